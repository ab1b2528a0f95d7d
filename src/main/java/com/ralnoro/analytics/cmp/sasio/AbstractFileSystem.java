/*
 * Gives FileSystem implementations shared behaviour: the file system map, file comparator and file
 * system view are each built on first request through an overridable create method and then
 * cached. Refresh requests are routed to the map, and the session temp directory is found by
 * creating and deleting a probe temp file. The class also opens a Swing tree browser over itself.
 * BaseFile is a placeholder that always reports itself as an absolute directory, is identified
 * only by its name and belongs to the enclosing file system.
 */
package com.ralnoro.analytics.cmp.sasio;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.util.Comparator;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.filechooser.FileSystemView;

/**
 * The abstract base class for implementations of FileSystem.
 */
public abstract class AbstractFileSystem implements FileSystem
{
	/*----------------------------------------------------------------------------
	 *  Member Variables
	 *----------------------------------------------------------------------------*/
	/** The temporary directory for this session */
	private String _tempDirectoryPath;
	
	/** The file system map for the file system */
	private FileSystemMap _fileSystemMap;
	
	/** The file system view for the file system */
	private FileSystemView _fileSystemView;
	
	/**
	 * Cached comparator, built by createFileComparator on the first getFileComparator call.
	 */
	private Comparator _comparator;
	
	/**
	 * Stored for callers through getRefreshRate; refresh does not read it, and setRefreshRate
	 * accepts any value, including zero or negative ones.
	 */
	private long _refreshRate = 500L;
	
	/*----------------------------------------------------------------------------
	 * AbstractFileSystem API
	 *----------------------------------------------------------------------------*/
	public FileSystemMap getFileSystemMap()
	{
		// The map is built on the first call only, so every later call and every refresh share one
		// instance; subclasses choose its type by overriding createFileSystemMap.
		_fileSystemMap = (_fileSystemMap == null ? createFileSystemMap() : _fileSystemMap);
		return _fileSystemMap;
	}
	
	protected FileSystemMap createFileSystemMap()
	{
		return new DefaultFileSystemMap();
	}
	
	public Comparator getFileComparator()
	{
		_comparator = (_comparator == null ? createFileComparator() : _comparator);
		return _comparator;
	}
	
	protected Comparator createFileComparator()
	{
		return new FileComparator();
	}
	
	public void refresh()
	{
		refresh(null);
	}
	
	public void refresh(File directory)
	{
		// A delay of zero milliseconds is passed on to the map.
		refresh(directory, 0l);
	}

	/**
	 * @see com.ralnoro.analytics.cmp.sasio.FileSystem#refresh(java.io.File, long)
	 */
	public void refresh(File directory, long millis)
	{
		// A plain file is replaced by its parent so the map refreshes the containing directory;
		// null is passed on unchanged.
		if (directory != null && directory.isFile())
		{
			directory = directory.getParentFile();
		}
		FileSystemMap fsMap = getFileSystemMap();
		fsMap.refresh(directory, millis);
	}
	
	public File getTempDirectory()
	{
		if (_tempDirectoryPath == null)
		{
			File temp = null;
			try
			{
				// The probe file exists only to learn its parent directory; because the path is
				// cached, this runs once per instance and an IOException surfaces as a
				// RuntimeException.
				temp = createTempFile("rfs", null, null);
				_tempDirectoryPath = temp.getParent();
			}
			catch (IOException e)
			{
				throw new RuntimeException(e);
			}
			finally
			{
				// Runs even when getParent fails, so the probe file is not left behind.
				if (temp != null)	temp.delete();
			}
		}
		// A new File object is built from the cached path on each call.
		return createFile(_tempDirectoryPath);
	}
	
	/**
	 * @see com.ralnoro.analytics.cmp.sasio.FileSystem#getRefreshRate()
	 */
	public long getRefreshRate()
	{
		return _refreshRate;
	}
	
	/**
	 * @see com.ralnoro.analytics.cmp.sasio.FileSystem#setRefreshRate(long)
	 */
	public void setRefreshRate(long refreshRate)
	{
		if (_refreshRate != refreshRate)
		{
			_refreshRate = refreshRate;
		}
	}
	
	/**
	 * @inheritDoc
	 */
	public String getCanonicalPath(String path) throws IOException
	{
		return path;
	}
	
	/**
	 *  The File System View responsible for creating files for the File System
	 */
	public FileSystemView getFileSystemView()
	{
		// Unless setFileSystemView was called first, this reaches createFileSystemView, which
		// throws unless a subclass overrides it.
		_fileSystemView = ( _fileSystemView == null ? createFileSystemView() : _fileSystemView );
		return _fileSystemView;
	}
	
	public void setFileSystemView(FileSystemView fileSystemView)
	{
		_fileSystemView = fileSystemView;
	}
	
	public OutputStream getFileOutputStream(File file) throws IOException
	{
		return getFileOutputStream(file, false);
	}
	
	public Writer getFileWriter(File file) throws IOException
	{
		return getFileWriter(file, false);
	}
	
	/**
	 *  Creates a File System View for this File System instance. 
	 */
	protected FileSystemView createFileSystemView()
	{
		throw new UnsupportedOperationException();
	}
	
	public JFrame createBrowser()
	{
		JFrame frame = new JFrame("FileSystem Test");
		frame.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
		// The tree reads the file system through this model; the frame is packed but not shown, so
		// the caller must make it visible.
		FileSystemTreeModel model = new FileSystemTreeModel(this);
		frame.setContentPane(new JScrollPane(new JTree(model)));
		frame.pack();
		
		return frame;
	}
	
	/*****************************************************************************
	 * Base File
	 *****************************************************************************/
	protected class BaseFile extends AbstractFile
	{
		private String _name;
		
		public BaseFile(String name)
		{
			_name = name;
		}
		
		/**
		 * @see com.ralnoro.analytics.cmp.sasio.AbstractFile#isFile()
		 */
		@Override
		public boolean isFile()
		{
			return false;
		}
		
		/**
		 * @see com.ralnoro.analytics.cmp.sasio.AbstractFile#isDirectory()
		 */
		@Override
		public boolean isDirectory()
		{
			return true;
		}
		
		/**
		 * @see java.io.File#isAbsolute()
		 */
		public boolean isAbsolute()
		{
			return true;
		}
		
		/**
		 * @see java.lang.Object#toString()
		 */
		@Override
		public String toString()
		{
			return _name;
		}
		
		/**
		 * @see java.lang.Object#equals(java.lang.Object)
		 */
		@Override
		public boolean equals(Object o)
		{
			// Equality depends on the name alone, so a BaseFile with a null name never equals
			// anything, even itself.
			if (!(o instanceof BaseFile)) return false;
			
			BaseFile b = (BaseFile)o;
			return _name != null && _name.equals(b._name);
		}
		
		/**
		 * @see java.io.File#getAbsolutePath()
		 */
		public String getAbsolutePath()
		{
			return _name;
		}
		
		/**
		 * @see java.io.File#getCanonicalPath()
		 */
		public String getCanonicalPath()
		{
			// The name already serves as the absolute path, so canonical and absolute forms are
			// the same string.
			return getAbsolutePath();
		}
		
		/**
		 * @see java.io.File#getCanonicalFile()
		 */
		public File getCanonicalFile()
		{
			return this;
		}
		
		/**
		 * @see java.io.File#getAbsoluteFile()
		 */
		public File getAbsouteFile()
		{
			return this;
		}
		
		/**
		 * @see com.ralnoro.analytics.cmp.sasio.AbstractFile#getFileSystem()
		 */
		@Override
		public FileSystem getFileSystem()
		{
			// Each BaseFile is tied to the file system instance that created it.
			return AbstractFileSystem.this;
		}
	}
}
