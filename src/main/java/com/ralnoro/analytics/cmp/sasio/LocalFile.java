/*
 * Local-disk files on DefaultFile, all bound to the shared LocalFileSystem instance; the
 * File-parent constructor starts empty, then delegates to the file that file system creates.
 */
package com.ralnoro.analytics.cmp.sasio;

import java.io.File;

/**
 * The LocalFile provides an Abstract representation of a local file.
 */
public class LocalFile extends DefaultFile {
 
	/**
	 * Constructs a LocalFile.
	 * @see LocalFileSystem
	 */
	public LocalFile() {
		super(LocalFileSystem.getInstance());
	}
	  
  public LocalFile(String pathname) throws NullPointerException {
  	super(LocalFileSystem.getInstance(), pathname);
  }
  
  public LocalFile(String parent, String child) throws NullPointerException {
    super(LocalFileSystem.getInstance(), parent, child);
  }
  
  public LocalFile(AbstractFile parent, String child) throws NullPointerException {
    super(parent, child);
  }
  
  public LocalFile(File parent, String child) throws NullPointerException {
    this();
    FileSystem fs = getFileSystem();
    setDelegate(fs.createFile(parent, child));
  }
}
