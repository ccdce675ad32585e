/*
 * Runs NeoBinMojo against a temp project tree, setting its fields by reflection the way Maven
 * injects them. It then checks which files appear in the output folder and which compile source
 * roots the project gets. A test sets source through source() or directly, and execute fixes
 * output.
 */
package net.taldetec.neobin.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import org.apache.maven.plugin.MojoFailureException;
import org.apache.maven.project.MavenProject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NeoBinMojoTest {

	@TempDir
	File base;

	File source;

	File output;

	MavenProject project = new MavenProject();

	@Test
	void generatesStaleDescriptionsOnly() throws Exception {
		File description = new File(source(), "chat.xml");
		Files.copy(new File("src/test/resources/chat.xml").toPath(), description.toPath());
		execute("java", "c");
		File header = new File(output, "Chat.h");
		assertTrue(new File(output, "net/taldetec/chat/Chat.java").isFile());
		assertTrue(new File(output, "Chat.c").isFile());
		// The output folder becomes the project's only compile source root.
		assertEquals(List.of(output.getAbsolutePath()), project.getCompileSourceRoots());

		// up to date: nothing is generated, and the folder is still a source root
		assertTrue(header.delete());
		// This is Chat.c's time plus exactly staleMillis, and staleness needs strictly more than
		// that.
		description.setLastModified(new File(output, "Chat.c").lastModified() + 1000);
		project = new MavenProject();
		execute("java", "c");
		// The header stays deleted, which shows nothing was generated.
		assertFalse(header.exists());
		// A fresh project shows that the root is added even when nothing is generated.
		assertEquals(List.of(output.getAbsolutePath()), project.getCompileSourceRoots());

		// changed more than staleMillis after the newest output: generated again
		description.setLastModified(description.lastModified() + 1);
		// Only "c" is generated this time, which is enough to restore the header.
		execute("c");
		assertTrue(header.isFile());
	}

	@Test
	void missingSourceDirectoryIsSkipped() throws Exception {
		// The folder is named but not created.
		source = new File(base, "src/main/neobin");
		execute();
		assertTrue(project.getCompileSourceRoots().isEmpty());
	}

	@Test
	void badDescriptionFailsTheBuild() throws Exception {
		Files.writeString(new File(source(), "bad.xml").toPath(), "<neobin name='D' package='d'><expression>nobody</expression>"
				+ "<transitions><transition name='hello'/></transitions><states/></neobin>");
		MojoFailureException e = assertThrows(MojoFailureException.class, () -> execute());
		// The build failure carries the name that is not defined.
		assertTrue(e.getMessage().endsWith(": nobody"), e.getMessage());
	}

	private File source() {
		source = new File(base, "src/main/neobin");
		source.mkdirs();
		return source;
	}

	/** Runs the goal as Maven does, with its default folders and staleMillis. */
	private void execute(String... languages) throws Exception {
		// These folders mirror Maven's defaults under base.
		output = new File(base, "target/generated-sources/neobin");
		project.setFile(new File(base, "pom.xml"));
		project.getBuild().setDirectory(new File(base, "target").getPath());
		NeoBinMojo mojo = new NeoBinMojo();
		set(mojo, "project", project);
		set(mojo, "sourceDirectory", source);
		set(mojo, "outputDirectory", output);
		set(mojo, "staleMillis", 1000);
		set(mojo, "languages", languages);
		mojo.execute();
	}

	private static void set(Object mojo, String name, Object value) throws Exception {
		// getDeclaredField looks only at NeoBinMojo itself, so each field must be declared there.
		Field field = NeoBinMojo.class.getDeclaredField(name);
		// This allows setting a field that is not accessible from this class.
		field.setAccessible(true);
		field.set(mojo, value);
	}
}
