package com.ralnoro.analytics.cmp.sasio;

import com.ralnoro.iom.SAS.IFileInfo;
import com.ralnoro.iom.SAS.IFileInfoHelper;
import com.ralnoro.iom.SAS.IFileService;
import com.ralnoro.iom.SAS.IFileref;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SASIOMDefs.GenericError;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.omg.CORBA.StringHolder;

/**
 * Instances of this class represent files, with contents, which are accessed
 * through an <code>IFileref</code>. Instances of this class can be
 * transformed into a delegate class when the application requires a native
 * <code>File</code>.
 * 
 */
public class IFilerefFile extends RemoteFile implements SASio
{
  /**
   * Returns a file system for the specified workspace.
   * <p>
   * The returned file system should be used to construct SAS file objects
   * for the specified workspace.
   * 
   * @param workspace
   *          the workspace to own any file constructed by the returned file
   *          system.
   * @return the file system for the specified workspace.
   */
  public static FileSystem getFileSystem(IWorkspace workspace)
  {
    IFilerefFileSystem result = IFilerefFileSystem.getInstance(workspace);
    return(result);
  }

  /**
   * Returns the existing file reference with the specified name.
   * 
   * @param ws
   *          the workspace from which to get the file reference.
   * @param name
   *          the name of file reference to use.
   * @return the file reference with the specified name.
   * @exception FileNotFoundException
   *              if the file reference cannot be obtained.
   */
  public static IFileref useFileref(IWorkspace ws, String name)
    throws FileNotFoundException
  {
    IFileref result = null;
    try
    {
      IFileService fileService = ws.FileService();
      result = fileService.UseFileref(name);
    } catch (Exception e)
    {
      // The full stack trace of the cause becomes the message text, because the cause is not
      // chained. Every exception, checked or unchecked, is reported as FileNotFoundException.
      StringWriter message = new StringWriter();
      PrintWriter writer = new PrintWriter(message, true);
      e.printStackTrace(writer);
      throw new FileNotFoundException(message.toString());
    }
    return(result);
  }

  /**
   * De-assigns the specified file reference.
   * 
   * @param ws
   *          the workspace from which to get the file reference.
   * @param name
   *          the name of file reference to de-assign.
   * @return <code>true</code> if the de-assignment succeeded.
   * @exception FileNotFoundException
   *              if the de-assignment failed.
   */
  public static boolean deassignFileref(IWorkspace ws, String name)
    throws FileNotFoundException
  {
    boolean result = false;
    try
    {
      IFileService fileService = ws.FileService();
      fileService.DeassignFileref(name);
      // This line is reached only when DeassignFileref returns normally, so this method either
      // returns true or throws. It never returns false.
      result = true;
    } catch (Exception e)
    {
      StringWriter message = new StringWriter();
      PrintWriter writer = new PrintWriter(message, true);
      e.printStackTrace(writer);
      throw new FileNotFoundException(message.toString());
    }
    return(result);
  }

  /**
   * Returns a file reference for the specified file using a blank file
   * reference name.
   * 
   * @param ws
   *          the workspace from which to get the file reference.
   * @param path
   *          the local path for which to assign a file reference.
   * @return the file reference.
   * @exception FileNotFoundException
   */
  public static IFileref assignFileref(IWorkspace ws, String path)
    throws FileNotFoundException
  {
    // A single blank is passed as the name. The name actually in use can be read back from the
    // returned fileref with FilerefName().
    return(assignFileref(ws, " ", path));
  }

  /**
   * Returns a file reference for the specified file using the specified name.
   * <p>
   * If the specified name is <code>null</code> or blank, a single blank is
   * sent as the name.
   * 
   * @param ws
   *          the workspace from which to get the file reference.
   * @param name
   *          the name of file reference to use.
   * @param path
   *          the local path for which to assign a file reference.
   * @return the file reference.
   * @exception FileNotFoundException
   */
  public static IFileref assignFileref(IWorkspace ws, String name, String path)
    throws FileNotFoundException
  {
    IFileref result = null;
    try
    {
      IFileService fileService = ws.FileService();
      // DISK binds the fileref to the physical path given below.
      String method = "DISK";

      // A null or empty name is sent as a single blank
      name = name == null ? "" : name.trim();
      // For example, null, "" and "   " all become " ", while "  in " becomes "in".
      name = name.length() == 0 ? " " : name;

      // The options string is empty and the StringHolder output is discarded. Only GenericError is
      // converted below. Other exceptions, such as unchecked CORBA system exceptions, reach the
      // caller unchanged.
      result = fileService.AssignFileref(name, method, path, "",
        new StringHolder());
    } catch (GenericError e)
    {
      StringWriter message = new StringWriter();
      PrintWriter writer = new PrintWriter(message, true);
      e.printStackTrace(writer);
      throw new FileNotFoundException(message.toString());
    }
    return(result);
  }

  /**
   * Returns a file reference for a file in temporary disk space.
   * 
   * @param ws
   *          the workspace from which to get the file reference.
   * @return the file reference.
   * @exception FileNotFoundException
   */
  public static IFileref assignTempFileref(IWorkspace ws)
    throws FileNotFoundException
  {
    IFileref result = null;

    try
    {
      IFileService fileService = ws.FileService();
      // TEMP takes no path, so the fileref refers to temporary space in the workspace.
      String method = "TEMP";

      // No name is given, so the returned fileref's FilerefName() is the only handle for using or
      // de-assigning it later.
      result = fileService.AssignFileref("", method, "", "",
        new StringHolder());
    } catch (GenericError e)
    {
      StringWriter message = new StringWriter();
      PrintWriter writer = new PrintWriter(message, true);
      e.printStackTrace(writer);
      throw new FileNotFoundException(message.toString());
    }
    return(result);
  }

  /**
   * Assigns a temporary file reference, returns a file object for it and then
   * de-assigns the file reference.
   * 
   * @param ws
   *          the workspace from which to get the file reference.
   * @return the file object, or <code>null</code> if it could not be created.
   * @exception IllegalArgumentException
   * @exception IOException
   *              If the temporary file reference could not be de-assigned.
   * @exception SecurityException
   */
  public static File createTempFile(IWorkspace ws)
    throws IllegalArgumentException, IOException, SecurityException
  {
    IFileref fileref = null;
    File result = null;
    try
    {
      fileref = assignTempFileref(ws);
      // The constructor looks the fileref up again by name and takes its physical name as the
      // delegate path. The returned file therefore keeps that path after the de-assignment below.
      result = new IFilerefFile(ws, fileref.FilerefName());
    } catch (Exception e)
    {
      // Any failure yields null instead of an exception. The finally block still runs, and if
      // de-assignment there throws, that exception replaces this return.
      return(result);
    } finally
    {
      // The fileref is null when assignment failed, and then there is nothing to de-assign.
      if (fileref != null)
      {
        deassignFileref(ws, fileref.FilerefName());
      }
    }
    return(result);
  }

  /**
   * Creates a file object in the specified directory named after a temporary
   * file created in the directory's workspace.
   * 
   * @param directory
   *          the <code>IFilerefFile</code> representing a directory to contain
   *          the created temporary file.
   * @return the file object.
   * @exception IllegalArgumentException
   * @exception IOException
   *              If a file could not be created.
   * @exception SecurityException
   */
  public static File createTempFile(File directory)
    throws IllegalArgumentException, IOException, SecurityException
  {
    // directory must be an IFilerefFile; any other File throws ClassCastException.
    IFilerefFile dir = (IFilerefFile) directory;
    File temp = createTempFile(dir.getWorkspace());
    if (temp == null)
    {
      throw new IOException("Temporary file could not be created.");
    }
    String name = temp.getName();
    // Only the generated name is kept. The temporary file is deleted, and a new file object with
    // that name is made under directory, in the directory's file system.
    temp.delete();
    File result = new IFilerefFile(dir, name);
    return(result);
  }

  /**
   * Returns the workspace that currently owns this file object.
   * 
   * @return the workspace that currently owns this file object.
   */
  public IWorkspace getWorkspace()
  {
    // The workspace is held by the file system, not by this object.
    return(((IFilerefFileSystem) getFileSystem()).getWorkspace());
  }

  /**
   * Sets the workspace that owns this file object.
   * 
   * @param value
   *          the workspace that should own this file object.
   */
  public void setWorkspace(IWorkspace value)
  {
    // Only the file system is replaced; this method does not itself touch _fileref.
    setFileSystem(IFilerefFileSystem.getInstance(value));
  }

  /**
   * Constructs a IFilerefFile instance.
   */
  protected IFilerefFile()
  {

  }

  /**
   * Constructs a IFilerefFile instance.
   * 
   * @param fileSystem
   *          the file system.
   */
  protected IFilerefFile(FileSystem fileSystem)
  {
    this();
    // This throws ClassCastException unless fileSystem is an IFilerefFileSystem.
    setFileSystem((IFilerefFileSystem) fileSystem);
  }

  /**
   * Constructs a IFilerefFile instance.
   * 
   * @param workspace
   *          the application workspace.
   */
  protected IFilerefFile(IWorkspace workspace)
  {
    this();
    setFileSystem(IFilerefFileSystem.getInstance(workspace));
  }

  /**
   * Constructs a IFilerefFile instance by using an existing file reference.
   * 
   * @param workspace
   *          the application workspace.
   * @param fileref
   *          the file reference.
   * @exception FileNotFoundException
   *              if the specified file reference does not exist within the
   *              workspace.
   */
  public IFilerefFile(IWorkspace workspace, String fileref)
    throws FileNotFoundException
  {
    // The file system must be set before setFileref, which builds the delegate through
    // getFileSystem().
    this(workspace);
    IFileref f = useFileref(workspace, fileref);
    setFileref(f);
  }

  /**
   * Constructs a IFilerefFile instance using the delegate file. The file
   * reference is <code>null</code>.
   * 
   * @param fileSystem
   *          the file system.
   * @param pathName
   *          the path name of the file.
   * @exception NullPointerException
   *              If the value of <code>pathName</code> is <code>null</code>.
   */
  public IFilerefFile(FileSystem fileSystem, String pathName)
    throws NullPointerException
  {
    this((IFilerefFileSystem) fileSystem);
    File file = getFileSystem().createFile(pathName);
    setDelegate(file);
  }

  /**
   * Constructs a IFilerefFile instance using the delegate file. The file
   * reference is <code>null</code>.
   * 
   * @param fileSystem
   *          the file system.
   * @param parent
   *          the parent of the file.
   * @param child
   *          the child of the file.
   * @exception NullPointerException
   *              If the value of <code>child</code> is <code>null</code>.
   */
  public IFilerefFile(FileSystem fileSystem, String parent, String child)
    throws NullPointerException
  {
    this((IFilerefFileSystem) fileSystem);
    File file = getFileSystem().createFile(parent, child);
    setDelegate(file);
  }

  /**
   * Constructs a IFilerefFile instance using the delegate file. The file
   * reference is <code>null</code>.
   * 
   * @param parent
   *          the parent of the file.
   * @param child
   *          the child of the file.
   * @exception NullPointerException
   *              If the value of <code>child</code> is <code>null</code>.
   */
  public IFilerefFile(IFilerefFile parent, String child)
    throws NullPointerException
  {
    this((IFilerefFileSystem) (parent == null ? getFileSystem(WORKSPACE)
      : parent.getFileSystem()));
    File file = null;
    if (parent == null)
    {
      file = getFileSystem().createFile(child);
    } else
    {
      // child is resolved against the parent's absolute path, within the parent's file system.
      file = getFileSystem().createFile(parent.getAbsolutePath(), child);
    }
    setDelegate(file);
  }

  /**
   * Sets the file reference for the file. If the file reference is not
   * <code>null</code>, the delegate is replaced by a file for its physical
   * name. See {@link #setFilerefName(String)} to set the file reference by
   * name.
   * 
   * @param fileref
   *          the file reference to set.
   * @exception IllegalArgumentException
   *              if the file presently has a file reference which is different
   *              from the file reference being set.
   */
  public void setFileref(IFileref fileref)
  {
    File file = getDelegate();
    // A delegate that is itself an IFilerefFile gets the same fileref first. This happens before
    // the check below, so the delegate is updated even when this object then throws.
    if (file instanceof IFilerefFile)
    {
      IFilerefFile f = (IFilerefFile) file;
      f.setFileref(fileref);
    }
    // A fileref can be held only once. Setting the same one again is allowed, and so is setting
    // one when none is held. A different fileref, or null in place of a held one, throws.
    if (_fileref != null && !_fileref.equals(fileref))
    {
      throw new IllegalArgumentException();
    }
    _fileref = fileref;
    // A null fileref leaves the current delegate unchanged.
    if (_fileref != null)
    {
      IFileInfo value = IFileInfoHelper.narrow(_fileref);
      String pathname = value.PhysicalName();
      // The fileref's physical name becomes the new delegate path, replacing the earlier one.
      file = getFileSystem().createFile(pathname);
      setDelegate(file);
    }
  }

  /**
   * The file reference for the file. If none is set, one is assigned for the
   * absolute path of the file.
   * 
   * @return the file reference.
   * @exception FileNotFoundException
   *              if a file reference cannot be assigned.
   */
  public IFileref getFileref() throws FileNotFoundException
  {
    File file = getDelegate();
    // A delegate that is an IFilerefFile holds the fileref, so the lookup is forwarded to it.
    if (file instanceof IFilerefFile)
    {
      IFilerefFile f = (IFilerefFile) file;
      return(f.getFileref());
    }
    if (_fileref != null)
    {
      return(_fileref);
    }
    // This lazily assigns a DISK fileref under a blank name for the absolute path and caches it.
    // releaseFileref is the matching de-assignment.
    _fileref = assignFileref(getWorkspace(), getAbsolutePath());
    return(_fileref);
  }

  /**
   * Releases the file reference.
   * 
   * @return <code>true</code> if the file reference was released
   *         <code>false</code> otherwise.
   */
  public boolean releaseFileref()
  {
    File file = getDelegate();
    if (file instanceof IFilerefFile)
    {
      IFilerefFile f = (IFilerefFile) file;
      return(f.releaseFileref());
    }
    // Holding no fileref counts as already released.
    if (_fileref == null)
    {
      return(true);
    }
    try
    {
      // _fileref is cleared in finally whether or not de-assignment succeeds, so a failed release
      // is not retried. That case returns false.
      return(deassignFileref(getWorkspace(), _fileref.FilerefName()));
    } catch (FileNotFoundException e)
    {

    } finally
    {
      _fileref = null;
    }
    return(false);
  }

  /**
   * Sets the fileref with a name.
   *
   * @param value
   *          the name of the fileref to use.
   * @exception FileNotFoundException
   *              if there is no fileref with that name in the workspace.
   */
  protected void setFilerefName(String value) throws FileNotFoundException
  {
    try
    {
      // This throws ClassCastException unless the file system is an IFilerefFileSystem.
      IFilerefFileSystem ifrfs = (IFilerefFileSystem) getFileSystem();
      IFileService service = ifrfs.getFileService();
      IFileref fileref = service.UseFileref(value);
      // This throws IllegalArgumentException if a different fileref is already held. Only
      // GenericError from the lookup is converted to FileNotFoundException.
      setFileref(fileref);
    } catch (GenericError e)
    {
      StringWriter message = new StringWriter();
      PrintWriter writer = new PrintWriter(message, true);
      e.printStackTrace(writer);
      throw new FileNotFoundException(message.toString());
    }
  }

  /**
   * Returns the name of the fileref to use.
   * 
   * @return the name of the fileref to use.
   * @exception FileNotFoundException
   *              if the fileref name cannot be obtained.
   */
  public String getFilerefName() throws FileNotFoundException
  {
    // This may assign a new fileref for the absolute path as a side effect.
    IFileref fileref = getFileref();
    return(fileref.FilerefName());
  }

  /**
   * List the available filesystem roots of the file system for the specified
   * workspace.
   * 
   * @param ws
   *          the workspace which to query.
   * @return An array of <code>File</code> objects denoting the available
   *         filesystem roots.
   */
  public static File[] listRoots(IWorkspace ws)
  {
    File[] result = null;

    FileSystem filesystem = getFileSystem(ws);
    result = filesystem.listRoots();
    return(result);
  }

  /**
   * Creates a new empty file in the specified directory, using the given prefix
   * and suffix strings to generate its name. The file is created by the file
   * system of the specified directory.
   * 
   * @param prefix
   *          The prefix string to be used in generating the file name
   * @param suffix
   *          The suffix string to be used in generating the file name
   * @param directory
   *          the directory in which the file is to be created; must be an
   *          <code>AbstractFile</code>
   * @return An abstract pathname denoting a newly-created empty file
   * @exception IllegalArgumentException
   * @exception IOException
   *              If a file could not be created.
   * @exception SecurityException
   */
  public static File createTempFile(String prefix, String suffix, File directory) 
    throws IllegalArgumentException, IOException, SecurityException
  {
    File result = null;

      // directory must be an AbstractFile, otherwise ClassCastException is thrown. Creation is
      // handed to the file system that owns directory.
      AbstractFile af = (AbstractFile)directory;
      FileSystem fs = af.getFileSystem();
      result = fs.createTempFile(prefix, suffix, directory);

    return(result);
  }

  /**
   * List the available filesystem roots.
   * <p>
   * Calls {@link #listRoots(IWorkspace)} using <code>WORKSPACE</code>.
   * 
   * @return An array of <code>File</code> objects denoting available
   *         filesystem roots.
   */
  public static File[] listRoots()
  {
    File[] result = null;
    result = listRoots(WORKSPACE);
    return(result);
  }

  /** The file reference for this file. */
  private IFileref _fileref;
}
