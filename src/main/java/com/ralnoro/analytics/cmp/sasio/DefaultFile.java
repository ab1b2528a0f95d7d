package com.ralnoro.analytics.cmp.sasio;

import java.io.File;

/**
 *   <CODE>DefaultFile</CODE> is a simple <CODE>AbstractFile</CODE> that delegates to a file
 *   created by its file system.
 */
public class DefaultFile extends AbstractFile
{
	/*----------------------------------------------------------------------------
	 *  Statics
	 *----------------------------------------------------------------------------*/
	/**
     * Returns the file roots on the specified FileSystem.
     */
	public static File[] listRoots(FileSystem filesystem)
	{
		return filesystem.listRoots();
	}
	
	/**
     * Returns the file roots of the local file system.
     */
	public static File[] listRoots()
	{
		// These are the local java.io roots, independent of any FileSystem.
		return File.listRoots();
	}
	
	/*----------------------------------------------------------------------------
	 *  Constructors
	 *----------------------------------------------------------------------------*/	
	protected DefaultFile()
	{	
	}
	
	protected DefaultFile(FileSystem filesystem)
	{
		// The file system must be set before the delegate is created, because createFile is called
		// on getFileSystem().
		this();
		setFileSystem(filesystem);
	}
	
	protected DefaultFile(FileSystem filesystem, String pathname) throws NullPointerException
	{
		this(filesystem);
		File file = getFileSystem().createFile(pathname);
		setDelegate(file);
	}
	
	protected DefaultFile(FileSystem filesystem, String parent, String child) throws NullPointerException
	{
		this(filesystem);
		File file = getFileSystem().createFile(parent, child);
		setDelegate(file);
	}
	
	protected DefaultFile(AbstractFile parent, String child) throws NullPointerException
	{
		this(parent != null ? parent.getFileSystem() : null);
		
		File file = null;
		if (parent == null)
		{
			// The child is resolved on its own, because a null parent also leaves the file system
			// unset.
			file = getFileSystem().createFile(child); 
		}
		else
		{
			// The child is resolved against the parent's absolute path, in the parent's file
			// system.
			file = getFileSystem().createFile(parent.getAbsolutePath(), child);
		}
		setDelegate(file);
	}
}
