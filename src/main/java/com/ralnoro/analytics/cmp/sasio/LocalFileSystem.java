package com.ralnoro.analytics.cmp.sasio;

/**
 * The LocalFileSystem provides the global access to the local file system.
 */
public class LocalFileSystem extends DefaultFileSystem {
	
	/**
	 * Created when the class loads and shared by every LocalFile.
	 */
	private static final LocalFileSystem _fs = new LocalFileSystem();
	
	/**
	 * Returns the singleton LocalFileSystem instance.
	 */
	public static FileSystem getInstance() {
		return _fs;
	}

}
