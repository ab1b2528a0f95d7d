package com.ralnoro.analytics.cmp.sasio;

import com.ralnoro.analytics.cmp.log.NullOutput;
import com.ralnoro.analytics.cmp.utilities.StringUtility;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintStream;
import java.text.MessageFormat;
import java.util.Comparator;

import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.filechooser.FileSystemView;

/**
 *  <CODE>AbstractFileSystemView</CODE> implements a file system view that
 *  performs views on the file system returned by getFileSystem().
 *  The FileSystemView is a way for applications to get useful or standard
 *  information from the file system including home directories,
 *  default directories, roots, drives, etc.
 *  <p>
 *  This implementation defines capabilities that are common on most
 *  operating systems that support a file system.
 */
public abstract class AbstractFileSystemView extends FileSystemView
{
	/**
	 *  The FileSystemRoot represents the root of the selected file system for the
	 *  file system view.
	 */
	protected class FileSystemRoot extends AbstractFile
	{
		/**
		 *  Constructs a File System Root
		 */
		public FileSystemRoot()
		{
		}
		
		/*----------------------------------------------------------------------------
		 * FileSystemRoot API
		 *----------------------------------------------------------------------------*/
		/**
		 * @see com.ralnoro.analytics.cmp.sasio.AbstractFile#getFileSystem()
		 */
		public FileSystem getFileSystem()
		{
			// The owner is looked up through the enclosing view on every call, so the root follows
			// later setFileSystem changes.
			return AbstractFileSystemView.this.getFileSystem();
		}
		
		/**
		 * @see com.ralnoro.analytics.cmp.sasio.AbstractFile#isDirectory()
		 */
		public boolean isDirectory()
		{
			return true;
		}
		
		/**
		 * @see com.ralnoro.analytics.cmp.sasio.AbstractFile#isFile()
		 */
		public boolean isFile()
		{
			return false;
		}
		
		/**
		 * @see com.ralnoro.analytics.cmp.sasio.AbstractFile#getName()
		 */
		public String getName()
		{
			// The name, path, absolute path and canonical path all come from the file system's
			// toString. createFileObject(String) matches that same string to return this root.
			return getFileSystem().toString();
		}
		
		/**
		 * @see com.ralnoro.analytics.cmp.sasio.AbstractFile#getPath()
		 */
		public String getPath()
		{
			return getName();
		}
		
		/**
		 * @see com.ralnoro.analytics.cmp.sasio.AbstractFile#getAbsolutePath()
		 */
		public String getAbsolutePath()
		{
			return getPath();
		}
		
		/**
		 * @see com.ralnoro.analytics.cmp.sasio.AbstractFile#getCanonicalPath()
		 */
		public String getCanonicalPath()
		{
			return getAbsolutePath();
		}
		
		/**
		 * @see com.ralnoro.analytics.cmp.sasio.AbstractFile#getCanonicalFile()
		 */
		public File getCanonicalFile()
		{
			return this;
		}
		
		/**
		 * @see com.ralnoro.analytics.cmp.sasio.AbstractFile#getAbsoluteFile()
		 */
		public File getAbsoluteFile()
		{
			return this;
		}
		
		/**
		 * @see com.ralnoro.analytics.cmp.sasio.AbstractFile#list()
		 */
		public String[] list() throws SecurityException
		{
			File[] files = listFiles();
			String[] names = new String[files.length];
			// Names come from each root's toString, not from getName.
			for (int i=0; i<names.length; i++) names[i] = files[i].toString();
			return names;
		}
		
		/**
		 * @see com.ralnoro.analytics.cmp.sasio.AbstractFile#list(java.io.FilenameFilter)
		 */
		public String[] list(FilenameFilter filter) throws SecurityException
		{
			// The filter is ignored, so every root is always listed.
			return list();
		}
		
		/**
		 * @see com.ralnoro.analytics.cmp.sasio.AbstractFile#listFiles()
		 */
		public File[] listFiles() throws SecurityException
		{
			// The children of this virtual root are the file system's own roots.
			File[] roots = getFileSystem().listRoots();
			return roots;
		}
		
		/**
		 * @see com.ralnoro.analytics.cmp.sasio.AbstractFile#listFiles(java.io.FilenameFilter)
		 */
		public File[] listFiles(FilenameFilter filter) throws SecurityException
		{
			return listFiles();
		}
		
		/**
		 * @see com.ralnoro.analytics.cmp.sasio.AbstractFile#listFiles(java.io.FileFilter)
		 */
		public File[] listFiles(FileFilter filter) throws SecurityException
		{
			return listFiles();
		}
		
		/**
		 * @see com.ralnoro.analytics.cmp.sasio.AbstractFile#getParent()
		 */
		public String getParent()
		{
			// This is the top of the tree. getParentDirectory maps a null parent back to this
			// root.
			return null;
		}
		
		/**
		 * @see com.ralnoro.analytics.cmp.sasio.AbstractFile#getParentFile()
		 */
		public File getParentFile()
		{
			return null;
		}
		
		/**
		 * @see com.ralnoro.analytics.cmp.sasio.AbstractFile#exists()
		 */
		public boolean exists()
		{
			return true;
		}
		
		/**
		 * @see com.ralnoro.analytics.cmp.sasio.AbstractFile#isAbsolute()
		 */
		public boolean isAbsolute()
		{
			return true;
		}
		
		/**
		 * @see java.lang.Object#equals(java.lang.Object)
		 */
		public boolean equals(Object o)
		{
			if (!(o instanceof FileSystemRoot)) return false;
			
			FileSystemRoot root = (FileSystemRoot)o;
			// Two roots are equal when they view equal file systems and have the same path.
			return getFileSystem().equals(root.getFileSystem()) && getPath().equals(root.getPath());
	    }
		
		/**
		 * @see java.lang.Object#toString()
		 */
		public String toString()
		{
			return getName();
		}
	}
	
	/**
	 *  A<CODE>NewFolderNamingScheme</CODE> represents a naming scheme that allows callers
	 *  to retrieve a specific required name for a new folder.  The naming scheme can
	 *  have some aspects related to the selected directory/drive.  The getNewFolderName
	 *  is expected to return a folder name that doesn't already exists. 
	 */
	public static interface NewFolderNamingScheme
	{
		/**
		 *  Returns the next logical folder name according to the naming scheme of the 
		 *  calling <CODE>AbstractFileSystemView</CODE>. 
		 */
		public String getNewFolderName(File parent);
	}
	
	/**
	 * The Default implementation for the new folder naming scheme.
	 */
	public static class DefaultNewFolderNamingScheme implements NewFolderNamingScheme
	{
		/*----------------------------------------------------------------------------
		 * Member Variables Declarations
		 *----------------------------------------------------------------------------*/
		/**  Holds the name format for new folders. */
        private MessageFormat _format; 
		
        /**
         *  Constructs a DefaultNewFolderNamingScheme that utilizes the defaults for
         *  generating new folder names.
         */
        public DefaultNewFolderNamingScheme()
        {
        	// With a null format, names come from temp files instead of a pattern.
        	this((MessageFormat)null);
        }
        
        /**
         *  Constructs a new Folder Name Scheme with the specified new folder format.
         */
        public DefaultNewFolderNamingScheme(String format)
        {
        	setFormat(format);
        }
        
        /**
         *  Constructs a new Folder Name Scheme with the specified new folder format.
         */
        public DefaultNewFolderNamingScheme(MessageFormat format)
        {
        	setFormat(format);
        }
        
        /**
         *  The message format for the new folder naming scheme.
         */
        public MessageFormat getFormat()
        {
        	return _format;
        }
        
        /**
         *  Sets the message format for the new folder naming scheme to format
         */
        public void setFormat(String format)
        {
        	// The string is parsed as a MessageFormat pattern, and argument {0} receives the
        	// counter.
        	setFormat(new MessageFormat(format));
        }
        
        /**
         *  Sets the message format for the new folder naming scheme.
         */
        public void setFormat(MessageFormat format)
        {
        	_format = format;
        }
        
        /**
         * Generates names until one is found that does not exist in the parent folder.
         * 
         * @see com.ralnoro.analytics.cmp.sasio.AbstractFileSystemView.NewFolderNamingScheme#getNewFolderName(java.io.File)
         */
        public String getNewFolderName(File parent)
        {
        	// Indexes 0, 1, 2 and so on are tried until the name is not yet a child of parent. The
        	// loop only ends when it finds such a name. The parent must be an AbstractFile.
        	MessageFormat format = getFormat();
        	AbstractFile p = (AbstractFile)parent;
        	
        	int i=0;
        	String foldername; File folder;
        	do {
        		foldername = getNewFolderName(format, p, i++);
        		folder = p.getFileSystem().createFile(p, foldername);
        	} while (folder.exists());
			return foldername;
        }
        
        /**
         * Generates a name for the folder based on the given format, and index
         */
        public String getNewFolderName(MessageFormat format, File parent, int index)
        {
        	AbstractFile p = (AbstractFile)parent;
        	
    		if (format == null)
    		{
    			// A temp file is created only to get a fresh name and is deleted straight away.
    			// The index is ignored here, and any failure is rethrown unchecked.
    			File temp = null;
    			try { temp = p.getFileSystem().createTempFile(); }
    			catch (Exception e) { throw new RuntimeException(e); }
    			String name = temp.getName();
    			temp.delete();
        		return name;
    		}
    		else
    		{
    			Object[] args = new Object[1]; 
    			// Index 0 gives an empty argument. For example, the pattern "New Folder{0}" yields
    			// "New Folder", then "New Folder1", then "New Folder2".
    			args[0]= (index == 0 ? "" : ""+index);
    			return format.format(args);
    		}
        }
	}
	
	/*----------------------------------------------------------------------------
	 * Private Member Declarations
	 *----------------------------------------------------------------------------*/
	/**
	 * The root file for the given file system view instance.
	 */
	private File[] _fileSystemRoot = { new FileSystemRoot() };
	
	/*----------------------------------------------------------------------------
	 * Private Static Scheme Variable Declarations
	 *----------------------------------------------------------------------------*/
	/**
	 * The default naming scheme for folders.
	 */
	private static NewFolderNamingScheme _namingScheme = new DefaultNewFolderNamingScheme();
	
	/*----------------------------------------------------------------------------
	 * Member Method Declarations
	 *----------------------------------------------------------------------------*/
    /**
	 *  Returns the naming scheme for new folders.
	 *  @see #setNewFolderNamingScheme(NewFolderNamingScheme).
	 */
    public static NewFolderNamingScheme getNewFolderNamingScheme()
    {
    	return _namingScheme;
    }
	
	/**
	 *  Sets the naming scheme for new folders.
	 *  @see #getNewFolderNamingScheme().
	 */
    public static void setNewFolderNamingScheme(NewFolderNamingScheme namingScheme)
    {
    	// The scheme is static, so replacing it affects every view in the JVM.
    	_namingScheme = namingScheme;
    }
    
	/**
	 * The file system to associate with this new Abstract File view.
	 */
	private FileSystem _filesystem;
	
	/*----------------------------------------------------------------------------
	 * Member Method Declarations
	 *----------------------------------------------------------------------------*/
	/**
	 *  Protected instantiation.
	 */
	protected AbstractFileSystemView()
	{
	}
	
	/**
	 *  Protected instantiation with the file system to view.
	 */
	protected AbstractFileSystemView(FileSystem filesystem)
	{
		_filesystem = filesystem;
	}
	
	/**
	 * Retrieves the file system associated with this file system view.<br>
	 * <br>
	 * @return This file system view's file system.
	 */
	public FileSystem getFileSystem() {
		return _filesystem;
	}
	
	/**
	 * Allows for the setting of a File System on initialization.
	 * 
	 * @param filesystem The file system to associate with this file system view.
	 */
	protected void setFileSystem(FileSystem filesystem)
	{
		if (_filesystem != filesystem)
		{
			_filesystem = filesystem;
		}
	}
	
	/**
	 *  Returns true if the given File system is a root of this file system
	 *  
	 *  @param f the given File system
	 *  @return true if the given File system is a root of this file system.
	 */
	public boolean isRoot(File f)
	{
		// Check arguments
		if  (f == null || !f.isAbsolute())
		{
			// A null or relative file is never a root.
			return false;
		}
		
		// Get the roots.
		File[] roots = getRoots();
        FileSystem fs = getFileSystem();
		Comparator comparator = fs.getFileComparator();
        for (int i = 0; i < roots.length; i++)
        {
            // getRoots holds only the virtual FileSystemRoot, so this matches whatever the file
            // system comparator treats as equal to it.
            if (comparator.compare(roots[i], f) == 0)
            {
                return true;
            }
        }
		 
        return false;
    }
	
    /**
     * Returns true if the given File represents a traversable node in the file system.
     * A directory that does not exist yet is created.
     * 
	 * @see javax.swing.filechooser.FileSystemView#isTraversable(java.io.File)
     */
	public Boolean isTraversable(File f)
	{
		try {
			// This check has a side effect: a file that reports being a directory but does not
			// exist is created with mkdirs. TRUE is returned whatever mkdirs does. Any exception,
			// including one from a null f, gives FALSE.
			if (f.isDirectory())
			{
				if (!f.exists())
				{
					f.mkdirs();
				}
				return Boolean.TRUE;
			}
		}
		catch (Exception e) {}
		
		return Boolean.FALSE;
	}
	
	/**
	 *  Returns the display name of the file; roots lose their trailing separator.
	 *  
	 *  @see javax.swing.filechooser.FileSystemView#getSystemDisplayName(java.io.File)
	 */
	public String getSystemDisplayName(File f)
	{
		// A null file gives "", and an empty name gives ".". A root loses one trailing separator,
		// so "C:\" with separator '\' shows as "C:".
		String name = "";
		if (f != null)
		{
			name = f.getName();
			name = name == null ? f.getPath() : name;
			name = name.length() == 0 ? "." : name;
			if (f instanceof AbstractFile)
			{
				AbstractFile af = (AbstractFile)f;
				boolean root =  af.isRoot();
				if (root)
				{
					char separator = af.getFileSystem().getSeparator();
					if (name.endsWith(""+separator))
					{
						// Remove the separator
						name = name.substring(0, name.length()-1);
					}
				}
			}
		}
		return name;
	}

	/**
	 * Returns the system type description, or the absolute path of the file when
	 * no description is available.
	 * 
	 * @see javax.swing.filechooser.FileSystemView#getSystemTypeDescription(java.io.File)
	 */
	public String getSystemTypeDescription(File f)
	{
		try
		{
			// Any exception from the Swing lookup falls back to the absolute path, which requires
			// f to be non-null.
			return super.getSystemTypeDescription(f);
		}
		catch (Exception e)
		{
		}
		return f.getAbsolutePath();
	}

	/**
	 * Returns the system icon with console output suppressed, falling back to the
	 * look and feel icons when the system icon cannot be retrieved.
	 *
	 * @see javax.swing.filechooser.FileSystemView#getSystemIcon(java.io.File)
	 */
	public Icon getSystemIcon(File f)
	{
		Icon icon;
		// The standard streams are swapped for a null stream while the platform icon is looked up.
		// They are restored on both the success path and the fallback path.
		PrintStream out = System.out;
		PrintStream err = System.err;
		
		try	
		{
			System.setOut(NullOutput.getPrintStream());
			System.setErr(NullOutput.getPrintStream());
			icon = super.getSystemIcon(f);
		}
		catch (Exception e)
		{
			String name;
			// The order of these checks matters: the virtual root is the computer, then roots,
			// then directories, and anything else is a file.
			if (isFileSystemRoot(f))
			{
				name = "FileView.computerIcon";
			}
			else if (isRoot(f))
			{
				name = "FileView.hardDriveIcon";
			}
			else if (f.isDirectory())
			{
				name = "FileView.directoryIcon";
			}
			else
			{
				name = "FileView.fileIcon";
			}
	        icon = UIManager.getIcon(name);
		}
		
		System.setOut(out);
		System.setErr(err);
		
		return icon;
	}

	/**
	 *  Returns true if the given folder is the parent folder of the given file.
	 */
	public boolean isParent(File folder, File file)
	{
		boolean isParent;
		FileSystem fs = getFileSystem();
		Comparator comparator = fs.getFileComparator();
		
		// The file must not be null. A file with no parent is compared as null against the folder.
		File parent = file.getParentFile();
		isParent = comparator.compare(folder, parent) == 0; 
		
		return isParent;
	}
	
	/**
	 *  Returns an AbstractFile for the given parent folder and child filename.
	 */
	public File getChild(File parent, String fileName)
	{
		// ".." and "." are resolved here the same way as in createFileObject.
		return createFileObject(parent, fileName);
	}

	/**
	 *  Return true if this is a file system.
	 *  
	 * @see javax.swing.filechooser.FileSystemView#isFileSystem(java.io.File)
	 */
	public boolean isFileSystem(File f)
	{
		// Only AbstractFile instances count. A plain java.io.File never does.
		return (f instanceof AbstractFile);
	}

	/**
	 * Creates a new directory with the default name similar to new directory.
	 * 
	 * @see javax.swing.filechooser.FileSystemView#createNewFolder(java.io.File)
	 */
	public File createNewFolder(File containingDir) throws IOException
	{
		// The containing directory must be a writable directory and an AbstractFile. Otherwise an
		// IOException or a cast failure results.
		if (containingDir.isDirectory() && containingDir.canWrite())
		{
			// Figure out the file name.
			String name = getDirectoryDefaultName(containingDir);
			
			// Create a directory file.
			AbstractFile parent = (AbstractFile)containingDir;
			File file = parent.getFileSystem().createFile(parent, name);
			
			// Make the directory.
			if (!file.mkdir())
			{
				throw new IOException();
			}
			
			// Return the created dir.
			return file;
		}
		else
		{
			throw new IOException();
		}
	}

	/**
	 * Returns true if the file is hidden.
	 */
	public boolean isHiddenFile(File f)
	{
		return f.isHidden();
	}

	/**
	 *  Returns true if the given directory is a file system root for this file system.<br>
	 *  <br>
	 * @see javax.swing.filechooser.FileSystemView#isFileSystemRoot(java.io.File)
	 */
	public boolean isFileSystemRoot(File dir)
	{
		return (dir instanceof FileSystemRoot);
	}

	/**
	 * Returns true if the file is representative of a drive.
	 * 
	 * @see javax.swing.filechooser.FileSystemView#isDrive(java.io.File)
	 */
	public boolean isDrive(File dir)
	{
		// Any file without a parent, other than the virtual root, counts as a drive. null is never
		// a drive.
		return !isComputerNode(dir) && dir != null && dir.getParent() == null;
	}

	/**
	 * Returns false always.  
	 * 
	 * @see javax.swing.filechooser.FileSystemView#isFloppyDrive(java.io.File)
	 */
	public boolean isFloppyDrive(File dir)
	{
		return false;
	}

	/**
	 * Returns true if the give file represents an virtual directory for the
	 * file system.  This folder can be used by FileChooser to give the
	 * user a shortcut to all roots on the file system. This method uses the
	 * File isFileSystemRoot method.
	 * 
	 * @see javax.swing.filechooser.FileSystemView#isComputerNode(java.io.File)
	 */
	public boolean isComputerNode(File dir)
	{
		return isFileSystemRoot(dir);
	}

	/**
	 * Returns the roots of the Abstract File System view.<br>
	 * <br>
	 * @see FileSystemRoot
	 * @see FileSystem
	 * @see javax.swing.filechooser.FileSystemView#getRoots()
	 */
	public File[] getRoots()
	{
		// This is always the single virtual root. The file system's real roots appear as its
		// children.
		return _fileSystemRoot;
	}
	
	/**
	 * Returns the home directory for the file system.
	 * 
	 * @see javax.swing.filechooser.FileSystemView#getHomeDirectory()
	 */
	public File getHomeDirectory()
	{
		FileSystem fs = getFileSystem();
		return fs.getHomeDirectory();
	}

	/**
	 * Returns the default directory for the file system.
	 * @see javax.swing.filechooser.FileSystemView#getDefaultDirectory()
	 */
	public File getDefaultDirectory()
	{
		FileSystem fs = getFileSystem();
		// Once a current directory is set, it also serves as the default directory.
		return _currentDirectory == null ? fs.getDefaultDirectory() : _currentDirectory;
	}
	
	/**
	 *  The current directory
	 */
	public File getCurrentDirectory()
	{
		// This cannot recurse, because getDefaultDirectory returns _currentDirectory when that is
		// non-null and otherwise asks the file system.
		return _currentDirectory != null ? _currentDirectory : getDefaultDirectory();
	}
	
	/**
	 *  The current directory that is displayed in the files pane.
	 */
	private File _currentDirectory;

	/**
	 *  Sets the current directory.  If the directory is null or does not exist, the default
	 *  directory is used.
	 */
	public void setCurrentDirectory(File dir)
	{
		// Set the Current Directory, check to see if exists.
		_currentDirectory = dir != null && dir.exists() ? dir : null;
		
		// Peel back directories until we find something that exists and is traversable
		while (_currentDirectory != null && !isTraversable(_currentDirectory))
		{
			// The loop ends at the virtual root at the latest. getParentDirectory substitutes it
			// for a missing parent, and isTraversable accepts it because it exists and is a
			// directory.
			_currentDirectory = getParentDirectory(_currentDirectory);
		}
	}
	
	/**
	 *  Creates a File object for the given directory and file name.
	 */
	public File createFileObject(File dir, String filename)
	{
		FileSystem fs = getFileSystem();
		File[] roots = getRoots();
		
		if (dir == null)
		{
			// With no directory, ".." means the virtual root. Any other name, including ".", gives
			// the file system's default directory, and the name itself is ignored.
			if ("..".equals(filename))
			{
				return roots[0];
			}
			return fs.getDefaultDirectory();
		} 
		if (!(dir instanceof AbstractFile))
		{
			// A directory that is not an AbstractFile cannot be resolved, so it maps to the
			// virtual root.
			return roots[0];
		}
		
		if ("..".equals(filename))
		{
			File parent = dir.getParentFile();
			// ".." from a top-level directory leads to the virtual root.
			return parent != null ? parent : roots[0];
		} 
		else if (".".equals(filename))
		{
			return dir;
		}
		
		return fs.createFile(dir, filename);
	}
	
	/**
	 *  Returns an AbstractFile object for the given path.  Relative paths are resolved
	 *  against the current directory.
	 */
	public File createFileObject(String path)
	{
		FileSystem fs = getFileSystem();
		File[] roots = getRoots();
		
		// Check for a root directory
		if (path.equals(fs.toString()))	return roots[0];
		
		// Check for Absolute
		AbstractFile file = (AbstractFile)fs.createFile(path);
		
		// Initialize the Absolute parameter
		boolean absolute = isAbsolute(path);
	    // A relative path is joined, whole, to the current directory.
	    file = !absolute ? (AbstractFile)fs.createFile(getCurrentDirectory(), path) : 
	       	                                    (AbstractFile)fs.createFile(path);
	    // The absolute flag follows the file system's view of the original path string.
	    file.setIsAbsolute(absolute);
		
	    return file;
	}

	/**
	 * @see javax.swing.filechooser.FileSystemView#getFiles(java.io.File, boolean)
	 */
	public File[] getFiles(File dir, boolean useFileHiding)
	{
		FileSystem fs = getFileSystem();
		File[] files = null;
		
		if (!(dir instanceof AbstractFile)) { }
		
		// A null directory means the virtual root, which lists the file system's roots. Other
		// directories are listed through fs.listFiles.
		dir = (dir == null ? _fileSystemRoot[0] : dir) ;
		if (dir instanceof FileSystemRoot)
		{
			files = dir.listFiles();
		}
		try {
			files = (files == null ? (files = fs.listFiles(dir)) : files); 
		}
		catch (Exception e)
		{
			if (e.getMessage() != null)
			{
				System.err.println(e.getMessage());
			}
			// A listing failure is printed to stderr, and the method then returns the empty array.
			// It never returns null.
			System.err.println(StringUtility.getStackTrace(e));
		}
		
		return files == null ? FileSystem.EMPTY_DIR : files;
	}
	
	/**
	 * Returns the parent directory of dir.
	 * 
	 * @see javax.swing.filechooser.FileSystemView#getParentDirectory(java.io.File)
	 */
	public File getParentDirectory(File dir)
	{
		File parent = dir != null ? dir.getParentFile() : null;
		if (parent instanceof FileSystemRoot)
		{
		}
		
		if (parent == null)
		{
			// A missing parent, including the case of a null dir, maps to the virtual root, so a
			// walk upward always ends there.
			parent = _fileSystemRoot[0];
		}
		
		if (parent == null)
		{
			int x = 0;
		}

		return parent;
	}
	
	/**
	 *  Returns true if the given path is absolute on the file system.
	 */
	protected boolean isAbsolute(String path)
	{
        FileSystem fs = getFileSystem();
        boolean absolute = fs.isAbsolute(path);
		return absolute;
	}
	
	/*----------------------------------------------------------------------------
	 * Protected Member Methods
	 *----------------------------------------------------------------------------*/
	protected String getDirectoryDefaultName(File directory)
	{
		// The scheme is the static one shared by all views.
		NewFolderNamingScheme scheme = getNewFolderNamingScheme();
		String name = scheme.getNewFolderName(directory);
		return name;
	}
}
