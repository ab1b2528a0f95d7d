package com.ralnoro.analytics.cmp.sasio;

import com.ralnoro.iom.SAS.IWorkspace;

/**
 * A file system view for IOM file systems using file references.
 * 
 */
public class IFilerefFileSystemView extends SASFileSystemView
{
  /**
   * Constructs a new IFilerefFileSystemView instance. This constructor sets
   * the owner workspace and the file system for it.
   * 
   * @param ws
   *          the workspace that owns the file system.
   */
  public IFilerefFileSystemView(IWorkspace ws)
  {
    // setWorkspace also installs the matching file system, so both are set by this constructor.
    setWorkspace(ws);
  }

  /**
   * Constructs a new IFilerefFileSystemView instance. This constructor sets
   * the file system.
   * 
   * @param filesystem
   *          the file system that is the root of the file system view.
   */
  public IFilerefFileSystemView(IFilerefFileSystem filesystem)
  {
    setFileSystem(filesystem);
  }

  /**
   * Returns the file system, creating one for the workspace if none is set.
   * 
   * @return the file system.
   */
  public FileSystem getFileSystem()
  {
    FileSystem s = super.getFileSystem();
    if (s == null)
    {
      // This path runs only when no file system is set, for example after construction with a null
      // file system.
      s = IFilerefFileSystem.getInstance(getWorkspace());
      setFileSystem(s);
    }
    return(s);
  }

  /**
   * Sets the SAS workspace to be used to create the file system.
   * <p>
   * The <code>FileSystem</code> is changed to reference the specified
   * workspace.
   * 
   * @param value
   *          the SAS workspace to be used to create the file system.
   */
  public void setWorkspace(IWorkspace value)
  {
    super.setWorkspace(value);
    // Setting the workspace always replaces the file system, including one passed to the other
    // constructor.
    FileSystem s = IFilerefFileSystem.getInstance(value);
    setFileSystem(s);
  }

}
