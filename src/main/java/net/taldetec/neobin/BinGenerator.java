package net.taldetec.neobin;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import org.stringtemplate.v4.ST;
import org.stringtemplate.v4.STGroup;
import org.stringtemplate.v4.STGroupFile;

/**
 * Generates the Java class that writes and reads a format.
 */
public class BinGenerator {

	public static STGroup templates = new STGroupFile("net/taldetec/neobin/java.stg");

	/**
	 * Writes target/package/Start.java, where Start is the start state's name.
	 */
	public static void compile(BinaryFormat bf, File target) throws IOException {
		File folder = new File(target, bf.getPackageName().replace('.', File.separatorChar));
		render(templates.getInstanceOf("javaClass"), bf, new File(folder, bf.getStart().getName() + ".java"));
	}

	/**
	 * Renders a template of the format into file. Templates get the format, the types of its vars
	 * and the components of its buffers by type name, the format's name, and isStart, which maps
	 * only the start state to true.
	 */
	static void render(ST template, BinaryFormat bf, File file) throws IOException {
		Map<String, BinaryType> types = new TreeMap<String, BinaryType>();
		for (Transition t : bf.getTransitions()) {
			for (BinaryType p : t.getParams()) {
				types.put(p.getName(), p);
				if (p.isArray()) types.put(p.getComponent().getName(), p.getComponent());
			}
		}
		template.add("format", bf);
		template.add("types", types);
		template.add("name", bf.getStart().getName());
		template.add("isStart", Collections.singletonMap(bf.getStart(), true));
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), template.render());
	}
}
