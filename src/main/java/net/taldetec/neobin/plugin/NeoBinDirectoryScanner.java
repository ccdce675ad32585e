package net.taldetec.neobin.plugin;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.plexus.util.DirectoryScanner;

/**
 * Finds the description files under a source directory that are stale: modified more than
 * staleMillis after the newest file under the output directory, or all of them when the output
 * directory holds no file.
 */
public class NeoBinDirectoryScanner {

	private File sourceDirectory;

	private String[] includes;

	private String[] excludes;

	private File outputDirectory;

	private int staleMillis;

	private File[] includedFiles;

	public void setSourceDirectory(File sourceDirectory) {
		this.sourceDirectory = sourceDirectory;
	}

	public void setIncludes(String[] includes) {
		this.includes = includes;
	}

	public void setExcludes(String[] excludes) {
		this.excludes = excludes;
	}

	public void setOutputDirectory(File outputDirectory) {
		this.outputDirectory = outputDirectory;
	}

	public void setStaleMillis(int staleMillis) {
		this.staleMillis = staleMillis;
	}

	public void scan() {
		DirectoryScanner scanner = new DirectoryScanner();
		scanner.setBasedir(sourceDirectory);
		scanner.setIncludes(includes);
		scanner.setExcludes(excludes);
		scanner.scan();
		long newest = newest(outputDirectory);
		List<File> stale = new ArrayList<File>();
		for (String name : scanner.getIncludedFiles()) {
			File file = new File(sourceDirectory, name);
			if (newest == Long.MIN_VALUE || file.lastModified() > newest + staleMillis) {
				stale.add(file);
			}
		}
		includedFiles = stale.toArray(new File[stale.size()]);
	}

	/**
	 * The stale files found by scan; empty when all are up to date.
	 */
	public File[] getIncludedFiles() {
		return includedFiles;
	}

	/**
	 * The last modification time of the newest file under file, or Long.MIN_VALUE when there is none.
	 */
	private static long newest(File file) {
		if (file.isFile()) {
			return file.lastModified();
		}
		long newest = Long.MIN_VALUE;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				newest = Math.max(newest, newest(child));
			}
		}
		return newest;
	}
}
