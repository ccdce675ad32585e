package net.taldetec.neobin.plugin;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;

import net.taldetec.neobin.BinaryFormat;
import net.taldetec.neobin.NeoBin;
import net.taldetec.neobin.NeoBinException;

import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;
import org.apache.maven.project.MavenProject;

/**
 * This Maven goal scans sourceDirectory for stale neobin XML files and generates sources into
 * outputDirectory. It then registers that directory as a compile source root.
 *
 * @goal generate
 * @phase generate-sources
 */
public class NeoBinMojo extends AbstractMojo {
	/**
	 * @parameter default-value="${project}"
	 * @required
	 * @readonly
	 */
	private MavenProject project;
	/**
	 * The compile source roots that are not located below the build directory.
	 */
	private Collection nonGeneratedSourceRoots;
	protected File getSourceDirectory() {
		return sourceDirectory;
	}
	/**
	 * This is the directory where the .neobin source files are to be found.
	 * 
	 * @parameter default-value="${basedir}/src/main/neobin"
	 */
	private File sourceDirectory;
	protected File getOutputDirectory() {
		return outputDirectory;
	}
	/**
	 * The directory where compiled neobin files are deployed.
	 * 
	 * @parameter default-value="${project.build.directory}/generated-sources/neobin"
	 */
	private File outputDirectory;

	protected int getStaleMillis() {
		return staleMillis;
	}

	/**
	 * The languages to generate sources for ("java" or "c"). When none is
	 * given, java sources are generated.
	 * 
	 * @parameter
	 */
	private String[] languages;
	/**
	 * The staleMillis parameter is used to indicate the granularity of the
	 * stale-source detection mechanism: for the case that the
	 * neobin-generated classes are installed manually into a repository with
	 * preserveTimestamps=true, you will need to set the staleMillis parameter
	 * to a positive value. Otherwise neobin won't get recompiled because the
	 * theoretical execution up-to-date check will bail out.
	 * 
	 * @parameter expression="${staleMillis}" default-value=1000
	 */
	private int staleMillis;

	/**
	 * A set of Ant-like inclusion patterns used to select files from the source
	 * directory for processing. By default, the neobin plugin includes &#x2a;&#x2a;/&#x2a;.xml.
	 * 
	 * @parameter
	 */
	private String[] includes;

	/**
	 * A set of Ant-like exclusion patterns used to prevent certain files from
	 * being processed. By default, this set is empty such that no files are
	 * excluded.
	 * 
	 * @parameter
	 */
	private String[] excludes;

	/**
	 * The debug level to be used for compiling.
	 * 
	 * @parameter expression="${debugLevel}"
	 */
	private boolean debug;

	protected String[] getIncludes() {
		if (includes != null) {
			return includes;
		}
		// This default applies only when no includes are configured. Excludes default to null.
		return new String[]{"**/*.xml"};
	}
	protected String[] getExcludes() {
		return excludes;
	}
	protected File[] getCompileSourceRoots() {
		return new File[]{getOutputDirectory()};
	}
	public void execute() throws MojoExecutionException, MojoFailureException {
		// Null means the source directory does not exist; an empty array means every file is up to
		// date.
		final File[] neobins = scanForFiles(); // only when stale
		getLog().info("starting NeoBin compilation from: " + getSourceDirectory());
		// A missing directory returns before the source root is added. The up-to-date case still
		// adds it, so earlier generated sources keep compiling.
		if (neobins == null) {
			getLog().info( "Skipping non-existing neobin in directory: " + getSourceDirectory());
			return;
		} else if (neobins.length <= 0) {
			getLog().info("Skipping - all neobin files are up to date");
		} else {
			determineNonGeneratedSourceRoots();
			processNeobin(neobins);
			getLog().info("Processed " + neobins.length + " neobin" + (neobins.length != 1 ? "s" : ""));
		}

		final File[] compileSourceRoots = getCompileSourceRoots();
		for (int i = 0; i < compileSourceRoots.length; i++)
			addSourceRoot(compileSourceRoots[i]);

	}

	protected void processNeobin(File[] neobin) throws MojoExecutionException, MojoFailureException {
		try {

			BinaryFormat[] formats = NeoBin.parse(neobin);

			// With no languages, java is generated. Otherwise each entry runs in order,
			// case-insensitively. Unknown names are ignored, and a repeated name generates again.
			if (languages == null || languages.length == 0) {
				NeoBin.generateJava(outputDirectory, formats);
			}
			if (languages != null) {
				for (String language : languages) {
					if ("java".equalsIgnoreCase(language)) {
						NeoBin.generateJava(outputDirectory, formats);
					} else if ("c".equalsIgnoreCase(language)) {
						NeoBin.generateC(outputDirectory, formats);

					}
				}
			}
		} catch (NeoBinException e) {
			throw new MojoFailureException(e.getMessage());
		}
	}

	private File[] scanForFiles() throws MojoExecutionException {
		if (!getSourceDirectory().isDirectory()) {
			return null;
		}

		getLog().debug("Scanning for grammars: " + getSourceDirectory());

		File[] files;

		try {
			NeoBinDirectoryScanner scanner = new NeoBinDirectoryScanner();
			scanner.setSourceDirectory(getSourceDirectory());
			scanner.setIncludes(getIncludes());
			scanner.setExcludes(getExcludes());
			scanner.setOutputDirectory(getOutputDirectory());
			// Which files count as stale is decided by NeoBinDirectoryScanner using this
			// granularity in milliseconds.
			scanner.setStaleMillis(getStaleMillis());

			scanner.scan();

			files = scanner.getIncludedFiles();

			getLog().debug("Found files: " + Arrays.asList(files));
		} catch (Exception e) {
			throw new MojoExecutionException("Failed to scan for grammars: " + getSourceDirectory(), e);
		}

		return files;
	}

	/**
	 * Examines the compile source roots registered in the Maven project and
	 * registers all directories, that do not represent generated sources, i.e.
	 * that are not located below the project's build directory, in a member
	 * set. The resulting set of source roots is used by the
	 * {@code isSourceRoot(File)} method to determine whether a source root
	 * should be excluded during file scanning.
	 * 
	 * @throws MojoExecutionException
	 *           If the canonical file path of a source root cannot be
	 *           determined.
	 */
	private void determineNonGeneratedSourceRoots() throws MojoExecutionException {
		// This set is rebuilt on every run. It keeps the uncanonicalized File, so isSourceRoot
		// only matches an equal File.
		nonGeneratedSourceRoots = new LinkedHashSet();

		try {
			// The trailing separator keeps a sibling such as "target2" from matching the prefix
			// "target".
			final String targetPrefix = new File(project.getBuild().getDirectory()).getCanonicalPath() + File.separator;
			final Collection sourceRoots = project.getCompileSourceRoots();
			for (final Iterator it = sourceRoots.iterator(); it.hasNext();) {
				File sourceRoot = new File(it.next().toString());
				if (!sourceRoot.isAbsolute()) {
					// Relative roots are resolved against the project base directory before
					// canonicalizing, so the prefix test compares absolute paths.
					sourceRoot = new File(project.getBasedir(), sourceRoot.getPath());
				}
				final String sourcePath = sourceRoot.getCanonicalPath();
				if (!sourcePath.startsWith(targetPrefix)) {
					nonGeneratedSourceRoots.add(sourceRoot);
					getLog().debug("Non-generated compile source root: " + sourceRoot);
				} else {
					getLog().debug("Generated compile source root: " + sourceRoot);
				}
			}
		} catch (final IOException e) {
			throw new MojoExecutionException("Failed to determine non-generated source roots", e);
		}
	}

	/**
	 * Gets a value indicating whether the specified directory represents a
	 * compile source root for the Maven project.
	 * 
	 * @param directory
	 *          The directory to check, must not be {@code null}.
	 * @return {@code true} if the directory denotes a compile source root,
	 *         {@code false} otherwise.
	 */
	protected boolean isSourceRoot(File directory) {
		// This requires determineNonGeneratedSourceRoots to have run first. Otherwise the set is
		// null and this throws NullPointerException.
		return nonGeneratedSourceRoots.contains(directory);
	}

	/**
	 * Adds the specified directory to the compile source roots of the Maven
	 * project.
	 * 
	 * @param directory
	 *          The source directory to add.
	 */
	private void addSourceRoot(File directory) {
		// project is injected by Maven. When it is null, this does nothing.
		if (project != null) {
			getLog().debug("Adding compile source root: " + directory);
			project.addCompileSourceRoot(directory.getAbsolutePath());
		}
	}

}
