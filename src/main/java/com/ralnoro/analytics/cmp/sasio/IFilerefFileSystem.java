package com.ralnoro.analytics.cmp.sasio;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.iom.SAS.IDataService;
import com.ralnoro.iom.SAS.IFileInfo;
import com.ralnoro.iom.SAS.IFileInfoHelper;
import com.ralnoro.iom.SAS.IFileInfoPackage.Status;
import com.ralnoro.iom.SAS.IFileService;
import com.ralnoro.iom.SAS.IFileServicePackage.ListFilesMode;
import com.ralnoro.iom.SAS.IFileServicePackage.TypeCategory;
import com.ralnoro.iom.SAS.IFileServicePackage.TypeCategorySeqHolder;
import com.ralnoro.iom.SAS.IFileref;
import com.ralnoro.iom.SAS.IHostSystem;
import com.ralnoro.iom.SAS.ILibref;
import com.ralnoro.iom.SAS.IUtilities;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SASIOMDefs.DateTimeSeqHolder;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.LongSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.iom.SASIOMDefs.VariableArray2dOfLongHolder;
import com.ralnoro.iom.SASIOMDefs.VariableArray2dOfStringHolder;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TimeZone;

import javax.swing.filechooser.FileSystemView;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.StringHolder;

/**
 * Classes in this package comprise implementations of route methods required to comprise 
 * implementations of java.io.File serving as compliant clients to SAS Itegreated Object Model 
 * for file input and output methods.
 */
public final class IFilerefFileSystem
    extends RemoteFileSystem
    implements SASio
{

/**
 * Constants.
 */

  /**
   * CORBA DATE OFFSET is the integer difference between corba and java date times. 
   */
  protected static long  CORBA_DATE_CONVERSION = 12219292800000L;
  /**
   * TIME ZONE OFFSET
   */
  protected static final long  TIME_ZONE_OFFSET = 
    TimeZone.getDefault().getRawOffset();


    /**
     * Static methods.
     * @param javadate  64-bit local offset datetime
     * @return CORBA 64-bit GMT datetime
     */
  protected static long toCorbaDateTime(long javadate)
  {
    // Convert memory to CORBA long delta and normalized decimal.
    long corbadate = ((javadate + CORBA_DATE_CONVERSION)*10000);
    // Example: javadate 0 gives (0 + 12219292800000) * 10000 = 122192928000000000. The product
    // overflows a long once javadate plus the offset passes about 9.2e14.
    return corbadate;
  }

  /**
   * 
   * @param corbadate 64-bit GMT datetime
   * @return 64-bit local offset datetime
   */
  protected static long fromCorbaDateTime(long corbadate)
  {
    // Convert CORBA long delta normalized decimal to memory longs.
    long javadate = 
      (long)(corbadate/10000.0) - CORBA_DATE_CONVERSION;
    // Inverse of toCorbaDateTime: 122192928000000000 gives 0. The division is done in double and
    // truncated toward zero.
    return javadate;
  }

  /**
   * 
   * @param gmtdate 64-bit GMT datetime
   * @return gmtdate 64-bit local offset datetime
   */
  protected static long toLocalDateTime(long gmtdate)
  {
    // Subtract zone local offset.
    long localdate = gmtdate - TIME_ZONE_OFFSET;

    // Subtract local DST offset.
    Calendar cal = Calendar.getInstance(); 
    // The DST offset is looked up at the already shifted instant in this JVM's default time zone.
    // Example: with a raw offset of +1 h, gmtdate 7200000 becomes 3600000 before the DST step.
    cal.setTimeInMillis(localdate);
    localdate -= cal.get(Calendar.DST_OFFSET);
    return localdate;
  }

  /**
   * 
   * @param localdate 64-bit local offset datetime
   * @return gmtdate 64-bit unit time datetime
   */
  protected static long fromLocalDateTime(long localdate)
  {
    // Add zone local offset.
    long gmtdate = localdate + TIME_ZONE_OFFSET;

    // Add local DST offset.
    Calendar cal = Calendar.getInstance(); 
    cal.setTimeInMillis(gmtdate);
    gmtdate += cal.get(Calendar.DST_OFFSET);
    return gmtdate;
  }

  /**
   * Variables static
   */
  private static Map _instances = new HashMap();


/**
 * Methods static
 */
  /**
   * Returns reference to IFilerefFileSystem instance.
   * 
   * @param workspace  object reference to an active workspace
   * @return reference to IFilerefFileSystem instance
   */
  public static IFilerefFileSystem getInstance(IWorkspace workspace)
  {
    // One instance per workspace, keyed by its UniqueIdentifier. The map lock makes lookup and
    // insert one step, so two callers cannot create two instances for the same workspace.
    IFilerefFileSystem filesystem = null;
    try
    {
      String id = workspace.UniqueIdentifier();
      synchronized (_instances)
      {
        filesystem = (IFilerefFileSystem) _instances.get(id);
        if (filesystem == null)
        {
          filesystem = new IFilerefFileSystem(workspace);
          _instances.put(id,filesystem);
        }
      }
    }
    catch (Exception e)
    {
      // Only a lost connection is handed to the system manager for reconnection. Any other failure
      // returns what was found so far, normally null.
      if (e instanceof COMM_FAILURE)
    	  return (AbstractSystemManager.getInstance().handleIFilerefFileSystemReconnection(workspace));
    }
    return filesystem;
  }


/**
 * Variables instance
 */
    private String _host;
    /**
     * Stays 0 until the name separator is known.
     */
    private char _pathSeparator;
    private String _separator;
    private static String _UNC = "\\\\";
    /**
     * UNC roots found in paths, merged into listRoots.
     */
    private List _uncRoots = new ArrayList();
    private IFilerefFile _unixRoot;
    /**
     * Caches listings: each directory file maps to its File[] children, or to the
     * SecurityException of its last failed listing.
     */
    private DefaultFileSystemMap _rfsMap
      = new DefaultFileSystemMap();
  private IWorkspace  _workspace;
  private FileSystemView _filesystemView;
  protected AbstractFile _roots;
  protected final AbstractFile _home;
  protected final AbstractFile _work;
  protected final AbstractFile _sasuser;
  /**
   * Maps each file being listed to its list of lister marks. A file is absent when no lister runs
   * for it.
   */
  private volatile Map _listing = new HashMap();


  /**
   * Constructor.
   * 
   * @param workspace object reference to an active workspace
   */
  protected IFilerefFileSystem(IWorkspace workspace)
  {
    setWorkspace(workspace);
    // These BaseFile objects serve as map keys for special listings. FileLister recognizes _roots
    // and _home through equals.
    _roots = new AbstractFileSystem.BaseFile("roots:////");
    _home = new AbstractFileSystem.BaseFile("home:////");
    _work = new AbstractFileSystem.BaseFile("work:////");
    _sasuser = new AbstractFileSystem.BaseFile("sasuser:////");
  }

  /**
   * Constructor.
   * 
   * @param fileservice reference to an instance of IFileService
   */
  protected IFilerefFileSystem(IFileService fileservice)
  {
    // Uses the workspace that owns the file service.
    this(fileservice.Parent());
  }


/**
 * Methods 
 */
  public FileSystemMap getFileSystemMap()
  {
    return _rfsMap;
  }

  /**
   * Resolves File reference type, data members and access values conform
   * to java.io.File methods usage convention for external file host access.
   * 
   * @param  file          IFilerefFile method is to resolve
   * @param  typeName
   * @param  typeCategory
   * @param  length
   * @param  lastModified
   * 
   * @return resolved reference to an IFileRef file
   */
  protected IFilerefFile resolveFilerefFile(IFilerefFile file, String typeName, TypeCategory typeCategory, long length, long lastModified)
  {
    // Every entry returned by a listing exists. Only the directory type category marks a
    // directory, and the host time is converted from CORBA to Java time, then to local time.
    file.setExists(true);
    file.setDirectory(TypeCategory.TypeCategoryDirectory.equals(typeCategory));
    file.setLength(length);
    file.setLastModified(toLocalDateTime(fromCorbaDateTime(lastModified)));
    return file;
  }

  /**
   * Resolves File data members and access values conform
   * to java.io.File methods usage convention for external file host access.
   * 
   * @param  file          IFilerefFile method is to resolve
   * 
   * @return resolved reference to an IFileRef file
   */
  protected IFilerefFile resolveFilerefFile(IFilerefFile file)
  {
    if (file.isAbsolute())
      return file;

    return file;
  }

/**
 * Returns workspace association with this file system.
 * 
 * @return workspace reference to an active workspace
 */
  public IWorkspace getWorkspace()
  { 
    return _workspace; 
  }

  /**
   * Sets workspace association with this file system.
   * 
   * @param workspace  object reference to an active workspace
   */
  public void setWorkspace(IWorkspace workspace)
  { 
    // The reference is replaced only when it differs; a null workspace is stored as is.
    if (_workspace == null || !(_workspace.equals(workspace)))
      _workspace = workspace;
  }

  /**
   * Return reference to a [generated] FileService instance
   * associated to a this workspace.
   * 
   * @return reference to an instance of IFileService
   */
  protected IFileService getFileService()
  { 
    // Fetched from the workspace on every call, not cached.
    IFileService fs = getWorkspace().FileService();
    return fs; 
  }

  protected boolean isRoot(File file)
  {
    return getRoot(file) != null;
  }

  protected boolean isRoot(String pathname)
  {
    return getRoot(pathname) != null;
  }

  protected File getRoot(File file)
  {
    return getRoot(file.getAbsolutePath());
  }

  /**
   * Compares against the listed roots first, then the UNC roots found so far, using the host
   * comparator. It may trigger a remote root listing.
   */
  protected File getRoot(String pathname)
  {
    File[] roots = listRoots();
    if (roots == null)
      return null;

    Comparator comparator = getFileComparator();
    for (int i=0; i<roots.length; i++)
    {
      if (comparator.compare(pathname,roots[i].getAbsolutePath()) == 0)
        return roots[i];
    }

    int size = _uncRoots != null ? _uncRoots.size() : 0;

    if (size > 0)
      for (int i=0; i<size; i++)
      {
        File root = (File) _uncRoots.get(i);
        if (comparator.compare(pathname,root.getAbsolutePath()) == 0)
          return root;
      }
    
    return null;
  }

  /**
   * A UNC path with a host part is absolute. Otherwise the path must start with a root's path.
   * Example on a '\' host with a root whose path is C:\: "c:\data" matches, because the comparison
   * ignores case.
   */
  public boolean isAbsolute(String pathname)
  {
    boolean hasRoot = false;

    File[] roots = listRoots();
    Comparator comparator = getFileComparator();

    hasRoot = hasLinkedRoot(pathname);

    for (int i=0; !hasRoot && i<roots.length; i++)
    {
      String r = roots[i].getPath();
      // Roots longer than the path cannot prefix it and are skipped, which also keeps substring in
      // range.
      if (r.length() <= pathname.length())
      {
        String p = pathname.substring(0,r.length());
        hasRoot = comparator.compare(r,p) == 0;
      }
    }      
    return hasRoot;
  }

  protected void setSeparator(char c)
  {
    // The first caller wins; later calls never change the separator.
    if (_separator == null)
      _separator = c + "";
  }

  protected boolean isListing()
  { 
    synchronized (_listing)
    {  return !_listing.isEmpty(); }
  }

  protected boolean isListing(File file)
  {
    synchronized (_listing)
    {  return _listing.containsKey(file); }
  }

  /**
   * Keeps one mark per active lister of a file: true adds a mark and false removes one, so nested
   * listers of the same file are counted. The map entry is dropped with its last mark. It is
   * synchronized on this object because the waiting loops in listFiles and getHomeDirectory wait
   * on this same monitor.
   */
  protected synchronized void setListing(File file, boolean listing)
  { 
    List locks = (List) _listing.get(file);
    long millis = getRefreshRate();
    boolean notify = false;

    if (locks == null)
    {
      locks = new ArrayList();
      _listing.put(file,locks);
    }

    if (listing)
    {
      locks.add(file);
    }
    else
    {
      int size = locks.size();
      locks.remove(file);
      // Waiters are woken only when this call removed the last mark, not when the list was already
      // empty.
      notify = locks.size() == 0 && size != 0;
    }

    if (locks.isEmpty())
      _listing.remove(file);

    // Once no file at all is being listed, a refresh is requested with the current refresh rate.
    if (_listing.isEmpty())
    {
      refresh(file,millis);
    }

    if (notify)
    {
      notifyAll();
    }
  }

  protected boolean isUnixFileSystem()
  {
    // False, not an error, while the separator is still unknown (0).
    return getSeparator() == '/';
  }

  protected File getUnixRoot()
  {
    // Created lazily and then reused, so the same "/" object serves as the map key for the UNIX
    // root listing.
    if (_unixRoot != null)
      return _unixRoot;
    _unixRoot = new IFilerefFile(this);
    _unixRoot.setPath("/");
    _unixRoot.setIsRoot(true);
    _unixRoot.setIsAbsolute(true);
    return _unixRoot;
  }

/**
 * Methods instance.
 */

/**
 * Implementation methods.
 */
    /**
     * Returns the file denoted by <code>pathname</code>: a matching root,
     * a cached file of the parent listing, or a new file reference.
     * 
     * @param pathname The path to look up
     *
     * @return file for the specified <code>pathname</code>
     */
  public File createFile(String pathname)
      throws SecurityException, NullPointerException
    {
    // Check for root note.
      File file = getRoot(pathname);
      // A root path returns the existing root object, not a new file.
      if (file != null)
        return file;

      String[] parts = splitFilename(pathname);
      String parent = parts[0];
      String child = parts[1];

      Comparator comparator = getFileComparator();
      Map rfsMap = getFileSystemMap();
      File[] files = null;
      file = null;

      // Reuses an entry of the parent's cached listing when one matches the name under the host
      // comparator.
      files = (File[]) rfsMap.get(parent);
      if (files != null)
      {
        int len = files.length;
        for (int i=0; i<len; i++)
        {
          if (comparator.compare(files[i].getName(),child) == 0)
          {
            file = files[i];
            break;
          }
        }
      }

      // A new file is not added to the file system map. Only UNC paths are marked absolute here.
      if (file == null)
      { 
        // Create pathname file reference, and add to tree.
        file = new IFilerefFile();
        ((IFilerefFile) file).setFileSystem(this);
        ((IFilerefFile) file).setPath(pathname);
        ((IFilerefFile) file).setParent(parent);
        ((IFilerefFile) file).setName(child);
        ((IFilerefFile) file).setIsAbsolute(hasLinkedRoot(pathname));
        // Registers a readable UNC prefix of the path as an extra root for listRoots.
        resolveLinkedRoots(pathname);
      }

      return file;
    }

  /**
   * Creates an instance of a file denoted by <code>parent</code> and
   * <code>child</code>. If a file already exists having the specified path,
   * then its returned.
   * 
   * This method is not specified in the <code>java.io.File</code> API.
   * 
   * @param parent parent pathname, may be null
   * @param child child file name
   * @return File new file created with <code>pathname</code> and a child of
   *         <code>parent</code>.
   * @throws SecurityException
   *             if a security manager exists and its
   *             <code>checkRead(String)</code> method does not permit the
   *             named file to be read.
   * @throws NullPointerException
   *             if <code>pathname</code> is <code>null</code>.
   */
  public File createFile(String parent, String child)
      throws SecurityException, NullPointerException
    {
      // Return File using parent file, or a null parent if none given.
      File file = parent == null ? null : createFile(parent);
      // A null parent gives a parentless file named by child.
      return createFile(file, child);
    }

  /**
   * Creates an instance of a file denoted by <code>parent</code> and
   * <code>child</code>. If a file already exists having the specified path,
   * then its returned.
   * 
   * This method is not specified in the <code>java.io.File</code> API.
   * 
   * @param parent parent file, used as the list cache key
   * @param child file name
   * 
   * @return new file created with <code>pathname</code> and a child of
   *         <code>parent</code>.
   * @throws SecurityException
   *             if a security manager exists and its
   *             <code>checkRead(String)</code> method does not permit the
   *             named file to be read.
   * @throws NullPointerException
   *             if <code>pathname</code> is <code>null</code>.
   */
  public File createFile(File parent, String child)
      throws SecurityException, NullPointerException
    {

      if (parent != null)
      {
        if (parent instanceof AbstractFile)
        {
          ; /* do nothing */
        }
        else
        {
          throw new IllegalArgumentException();
        }
      }

      File file = null;
      Comparator comparator = getFileComparator();
      Map rfsMap = getFileSystemMap();
      File[] files = null;

      synchronized (rfsMap)
      {
        files = (File[]) rfsMap.get(parent);
      }

      if (files != null)
      {
        int len = files.length;
        for (int i=0; i<len; i++)
        {
          if (comparator.compare(files[i].getName(),child) == 0)
          {
            file = files[i];
            break;
          }
        }
      }

      try
      {
        // Without a cached match, the file is built from the parent's absolute path and the child
        // name. It is not added to the parent's listing.
        if (file == null)
        { 
          file = (File) new IFilerefFile();
  
          // Create pathname file reference, and add to tree.
          String pathname =
              parent != null ? joinFilename(parent.getAbsolutePath(),child) : child;
          ((IFilerefFile) file).setFileSystem(this);
          ((IFilerefFile) file).setPath(pathname);
          ((IFilerefFile) file).setName(child);
          ((IFilerefFile) file).setIsAbsolute(hasLinkedRoot(pathname));
        } 
      } 
      catch (Exception e)
      { 
        // Failures reach the caller as they are; a half-made file is never returned.
        throw e;
      }

      return file;
    }

  /**
   * Marks the file as existing if and only if a file with this name does
   * not yet exist.
   * 
   * This method is not specified in the <code>java.io.File</code> API.
   * 
   * @param file file to create
   * 
   * @return true if file created, else false.
   * @throws SecurityException
   *             if a security manager exists and its
   *             <code>checkRead(String)</code> method does not permit the
   *             named file to be read.
   * @throws IOException
   *             if a serious I/O error occurs.
   */
    public boolean createNewFile(File file)
        throws SecurityException, IOException
      {
        // Only the local exists flag is set; no file is made on the host here.
        if (!file.exists())
        {
          ((AbstractFile) file).setExists(true);
          return true;
        }
        else
        {
          return false;
        }
      }

  /**
   * Deletes the file named by the File <code>file</code>. Returns true if the
   * file does not exist or was deleted, and drops its cached listing; returns
   * false if the file service fails to delete it.
   * 
   * @param file file path to delete
   * 
   * @return true if the file does not exist or was deleted; false otherwise
   * 
   * @throws SecurityException
   *             if a security manager exists and its <code>checkDelete</code>
   *             method denies delete access to the <code>file</code>.
   */
  public boolean delete(File file) throws SecurityException
    {
      // A missing file counts as deleted.
      if (!file.exists())
      {
        return true;
      }
      try
      {
        IFileService fs = getFileService();
        fs.DeleteFile(file.getAbsolutePath());
  
        // Only the cached listing keyed by this file is dropped. The parent's listing keeps its
        // entry.
        Map rfsMap = getFileSystemMap();
        synchronized (rfsMap)
        {
          rfsMap.remove(file);
        }
      }
      catch (GenericError e)
      {
        // A host error is reported as false rather than thrown.
        return false;
      }
  
      return true;
    }

  /**
   * Returns the path-separator character of the remote host: ':' for a
   * '/' name separator, ';' otherwise, or 0 if the name separator is unknown.
   * 
   * @return the path separator character 
   */
    public char getPathSeparator()
    {
      // Zero is not cached, so the value is worked out again until the name separator is known.
      // Example: '/' gives ':', and '\' gives ';'.
      if (_pathSeparator > 0)
      {
        return _pathSeparator;
      }
      char separator = getSeparator();
      _pathSeparator = 
        0 == separator ? 0 : 
        ('/' == separator ? ':' : ';');
      return _pathSeparator;
    }

  /**
   * Returns the name-separator character of the remote host.
   * 
   * @return the name separator character, or 0 if it is not yet known 
   */
    public char getSeparator()
    {
      return _separator != null ? _separator.charAt(0) : 0;
    }

  /**
   * Returns the names of the files in this directory accepted by given filter. 
   * 
   * @param file containing directory from which to list as root
   * @param filter optional selector by filename child node string expression    
   * 
   * @return array of file names of files in this directory accepted by 
   * given filter; an empty array if none
   * 
   * @throws SecurityException
   *             if the listing fails
   */
    public String[] list(File file, FilenameFilter filter)
        throws SecurityException
      {
        // listFiles never returns null, so names has one slot per listed file.
        File[] files = listFiles(file, filter);
        String[] names = null;
        names = new String[(files.length)];
        for (int i=0; i<names.length; i++)
        {
          names[i] = files[i].getName();
        }
        return (names);
      }

  /**
   * Returns the names of the files in this directory.
   * 
   * @param file containing directory from which to list as root
   * 
   * @return array of file names
   * 
   * @throws SecurityException
   *             if the listing fails
   */
      public String[] list(File file) throws SecurityException
    {
      return list(file,null);
    }

  /**
   * Returns a list of files in this directory. Unlike List, this list of files
   * does not include child files of child directories. 
   * 
   * @param file directory to list, used as the list cache key
   * 
   * @return file array of file objects cache String image path.
   * @throws SecurityException
   *             if the listing fails
   */
    public synchronized File[] listFiles(File file)
        throws SecurityException
      {
        File[] files = null;
        Map rfsMap = getFileSystemMap();
        synchronized (rfsMap)
        {
          Object o = rfsMap.get(file);
          files = (o instanceof File[]) ? (File[]) o : null;
          // A failed listing is cached as the exception itself. Later calls for the same file
          // rethrow it without another remote call until the entry is removed.
          if (o instanceof SecurityException)
          {
            throw (SecurityException) o;
          }
        }
    
        if (files == null)
        {
          FileLister lister = null;
    
          // Only one background lister runs per file. A caller arriving while one runs just waits
          // for its result.
          if (!isListing(file))
          {
            lister = new FileLister(file);
            // A daemon thread, so a hung remote listing does not keep the JVM alive.
            Thread t = new Thread(lister);
            t.setDaemon(true);
            t.start();
          }
    
          long millis = getRefreshRate();
          // The refresh rate doubles as the time limit for waiting on the background lister.
          long start = System.currentTimeMillis();
          boolean timedout = false;
    
          // Wake-up every 200ms to check if lister is ready.
          while (!timedout && isListing(file))
          {
            try
            {
              // wait releases this object's monitor, which setListing needs. A lister thread
              // cannot clear its mark, and notifyAll cannot reach this loop, while the monitor is
              // held. A plain sleep would keep it, and the loop could then end only by timeout.
              wait(200);
    
              // Timeout listing thread taking too long.
              if (System.currentTimeMillis()-start > millis)
              {
                // Thrown only to share the timeout handling below; a real interrupt takes the same
                // path.
                throw new InterruptedException();
              }
            }
            catch (InterruptedException e)
            {
              // One mark for the file is removed so the loop ends, even though the background
              // lister may still be running.
              timedout = true;
              if (lister != null)
              {
                lister.timeout();
              }
    
              if (isListing(file))
              {
                setListing(file,false);
              }
            }
          }
    
          // After a timeout the listing runs on the calling thread. The background lister object
          // is run again, or a new one is made when another caller's lister was awaited; a new
          // lister marks the file afresh in its constructor.
          if (timedout)
          {
            lister =
              lister == null ? new FileLister(file) : lister;
            lister.run();
          }
    
          // Only a lister this call created or ran has a result. Otherwise the map filled by
          // another caller's lister is read.
          SecurityException e =
            (lister != null) ? lister.getException() : null;
    
          synchronized (rfsMap)
          {
            if (lister == null)
            {
              files = (File[]) rfsMap.get(file);
            }
            else if (e == null)
            {
              files = lister.getFiles();
              rfsMap.put(file,files);
            }
            else
            {
              // The exception replaces any cached array, so the next call rethrows it instead of
              // listing again.
              rfsMap.put(file,e);
            }
    
            if (isListing(file))
            {
              setListing(file,false);
            }
          }
    
          if (e != null)
          {
            throw e;
          }
        }

        // Never returns null: an empty or missing listing yields EMPTY_DIR.
        return files == null ? EMPTY_DIR : files;
      }
  
  /**
   * Returns an array of files, each denoting one logical root or one UNC
   * network root found so far. 
   * 
   * @return array of root files
   * @throws SecurityException
   *             if the listing fails
   */
  public synchronized File[] listRoots()
        throws SecurityException
    {
      // On a '/' host, listing the roots key yields only the UNIX root.
      File[] files = listFiles(_roots);
      // UNC roots are merged in, and the whole list is sorted in File's natural order.
      if (!_uncRoots.isEmpty())
      {
        List l = new ArrayList();
        if (files != null)
        {
          l.addAll(Arrays.asList(files));
        }
        l.addAll(_uncRoots);
        Collections.sort(l);
        files = (File[]) l.toArray(new File[l.size()]);
      }
      return files == null ? EMPTY_DIR : files;
    }
  
  /**
   * Returns the user's home directory on the remote host.
   * 
   * @return home directory file
   */
  public synchronized File getHomeDirectory()
    {
      Map rfsMap = getFileSystemMap();
      File file = (File) _home;
      FileLister lister = null;
      File[] files;
  
      synchronized (rfsMap)
      {
        files = (File[]) rfsMap.get(file);
      }
  
      if (files != null)
      {
        // The home listing is a one-element array holding the home directory.
        return files[0];
      }
  
      // Unlike listFiles, this waits with no time limit and ignores interrupts. The lister thread
      // here is not a daemon.
      if (!isListing(file))
      {
        lister = new FileLister(file);
        Thread t = new Thread(lister);
        t.start();
      }
  
      // Wake-up every 200ms to check if lister is ready.
      while (isListing(file))
      {
        try
        {
          wait(200);
        }
        catch (InterruptedException e)
        {}
      }
  
      synchronized (rfsMap)
      {
        if (lister == null)
        {
          files = (File[]) rfsMap.get(file);
        }
        else if (lister.getException() != null)
        {
          rfsMap.remove(file);
          throw lister.getException();
        }
        else
        {
          files = lister.getFiles();
          rfsMap.put(file,files);
        }
      }

      return files[0];
    }

  /**
   * Returns a list of files in this directory accepted by given filter. Unlike
   * List, this list of files does not include files in subdirectories that 
   * are accepted by the filter.
   * 
   * @param file directory to list
   * @param filter optional selector by filename child node string expression    
   * 
   * @return file array of file objects cache String image path.
   * @throws SecurityException
   *             if the listing fails
   */
    public File[] listFiles(File file, FilenameFilter filter)
        throws SecurityException
      {
        File[] files = listFiles(file);
        // A null filter returns the unfiltered array as listFiles gave it.
        if (filter == null)
        {
          return files;
        }
        List filteredFiles = new ArrayList();
  
        int len = files.length;
        for (int i=0; i<len; i++)
        {
          // As with java.io.File, the filter gets the directory and the child name.
          if (filter.accept(file,files[i].getName()))
          {
            filteredFiles.add(files[i]);
          }
        }
  
        len = filteredFiles.size();
  
        return (File[]) filteredFiles.toArray(new File[len]);
      }
  
  /**
   * Returns a list of files in this directory accepted by given filter.
   * Filter method takes an object foundation base class as its parameter.
   * 
   * @param file directory to list
   * @param filter optional selector by object type path file class    
   * 
   * @return file array of file objects cache String image path.
   * @throws SecurityException
   *             if the listing fails
   */
    public File[] listFiles(File file, FileFilter filter)
        throws SecurityException
      {
        File[] files = listFiles(file);
        if (filter == null)
        {
          return files;
        }
        List filteredFiles = new ArrayList();
  
        int len = files.length;
        for (int i=0; i<len; i++)
        {
          if (filter.accept(files[i]))
          {
            filteredFiles.add(files[i]);
          }
        }
  
        len = filteredFiles.size();
  
        return (File[]) filteredFiles.toArray(new File[len]);
      }

  /**
   * Creates the directory named by <code>file</code> and sets the file data
   * members directory attribute to true. If a directory with this name
   * already exists, the method does nothing and returns true. If creation
   * fails, a SecurityException is thrown.
   * 
   * @param file operation file system file
   * 
   * @throws SecurityException
   * 
   * @return true if the directory exists or was created
   */
    public boolean makeDirectory(File file)
        throws SecurityException
      {
        if (!(file instanceof AbstractFile))
        {
          throw new IllegalArgumentException(file.getClass().getName());
        }
    
        // An existing directory is accepted without a remote call. An existing plain file falls
        // through to the host call.
        if (fileExists(file) && file.isDirectory())
        {
          return true;
        }
    
        try
        {
          IFileService fs = getFileService();
          synchronized (fs)
          {
            // The host creates the child name under the parent path. The directory flag is set
            // only after that call returns.
            fs.MakeDirectory(file.getParent(),file.getName());
            ((AbstractFile) file).setDirectory(true);
          } 
        }
        catch (Exception e)
        {
          StringWriter sw = new StringWriter();
          PrintWriter pw = new PrintWriter(sw,true);
          e.printStackTrace(pw);
          // Every failure, including a host error, becomes a SecurityException that carries the
          // cause, with an empty message when the cause has none.
          SecurityException se =
            new SecurityException(e.getMessage() == null ? ""
                : e.getMessage(),e);
          throw se;
        }
    
        return true;
      }

  /**
   * Creates the directory named by the Java LIO File reference <code>file</code>,
   * including any necessary but nonexistent parent directories. Note that if this
   * operation fails it may have succeeded in creating some of the necessary
   * parent directories.
   * 
   * @param file directory to create
   * 
   * @return <code>true</code> if and only if the directory was created,
   *             along with all necessary parent directories. <code>false</code>
   *             otherwise
   * 
   * @throws SecurityException
   */
    public boolean makeDirectories(File file) throws SecurityException
      {
        return file.mkdirs();
      }

  /**
   * Renames the file specified by the File <code>source</code> to the File argument
   * <code>dest</code>. Return true if the renaming succeeded or both denote the
   * same path; false otherwise. 
   * 
   * @param  source file to rename
   * @param  dest   new file name
   * 
   * @return true if the rename succeeded; false otherwise
   * @throws SecurityException
   */
    public boolean renameFile(File source, File dest)
      throws SecurityException, NullPointerException
    {
      IFileService fs = getFileService();
      try
      {
        // Both paths are canonicalized first, so "." and ".." segments are resolved on the host
        // before comparing.
        String sourcePath = source.getCanonicalPath();
        String destPath = dest.getCanonicalPath();
        Comparator c = getFileComparator();
        // Paths equal under the host comparator count as a successful no-op rename, with no remote
        // call.
        if (c.compare(sourcePath,destPath) != 0)
        {
          Map rfsMap = getFileSystemMap();
          synchronized (rfsMap)
          {
            // The source's cached listing is dropped before the rename is tried, so it is gone
            // even when the rename fails.
            rfsMap.remove(source);
          }
          fs.RenameFile(sourcePath,destPath);
        }
        else
        {
          // Allow null op. rename.
          ;
        }
      }
      catch (Exception e)
      {
        // Any failure, including canonicalization, returns false.
        return false;
      }

      return true;
    }


  /**
   * Returns a <code>boolean</code> indicating whether the File denoted by
   * <code>file</code> exists on the filesystem.
   * 
   * @param file file to check existence.
   * @return <code>true</code> if the file exists; <code>false</code> otherwise.
   * @throws SecurityException
   *             if reading from the file is not allowed
   */
    public boolean fileExists(File file)
        throws SecurityException
      {
        // Only IFilerefFile is accepted; any other File raises IllegalArgumentException with its
        // path.
        if (!(file instanceof IFilerefFile))
        { 
          throw new IllegalArgumentException(file.getPath());
        }

        boolean exists;

        try
        {
          IWorkspace workspace = getWorkspace();
          String path = file.getCanonicalPath();
          // Existence is asked of the host by assigning a temporary fileref and reading its
          // status.
          IFileref fileref = IFilerefFile.assignFileref(workspace,path);
          IFileInfo fileinfo = IFileInfoHelper.narrow(fileref);
          exists = Status.from_int(fileinfo.StatusValue()) == Status.StatusFileExists;
          if (!exists && hasLinkedRoot(path))
          {
            String[] parts = splitFilename(path);
            // A UNC path whose parent is exactly the UNC prefix is reported as existing, whatever
            // the host status says.
            if (_UNC.equals(parts[0]))
            {
              return true;
            }
          }
          IFilerefFile.deassignFileref(workspace,fileref.FilerefName());
        }
        catch (IOException e)
        {
          // An I/O failure while assigning counts as not existing.
          exists = false;
        }
        return exists;
      }

  /**
   * Splits a pathname into parent and child names using the remote file service.
   * 
   * @param pathname  path or file representation image string
   * 
   * @return two element array of parent and child names
   */
  public String[] splitFilename0(String pathname)
    {
      // Null becomes empty, and blank input gives {null, ""} without a remote call.
      pathname = pathname != null ? pathname.trim() : "";
      // Getting the separator may list the roots remotely on first use.
      String separator = getSeparatorString();

      // Remove a trailing separator unless the pathname is a root.
      if (!separator.equals(pathname) && pathname.endsWith(separator) && !isRoot(pathname))
      {
        pathname = pathname.substring(0,pathname.length()-separator.length());
      }

      String parent;
      String child;

      if (pathname != null && pathname.trim().length() > 0)
      {
        // A lone "." is resolved to the host's current directory. If that fails, it is split as
        // given.
        if (".".equals(pathname.trim()))
        {
          try
          {
            IWorkspace ws = getWorkspace();
            IFileref fileref = IFilerefFile.assignFileref(ws,".");
            pathname = IFileInfoHelper.narrow(fileref).PhysicalName();
            IFilerefFile.deassignFileref(ws,fileref.FilerefName());
          }
          catch (FileNotFoundException e)
          {
            // Keep the relative pathname.
          }
        }

        try
        {
          StringHolder shortName = new StringHolder();
          StringHolder parentName = new StringHolder();
          IFileService fs = getFileService();
          synchronized (fs)
          {
            // The file service is shared, so calls on it are serialized on the service object.
            fs.SplitName(pathname,shortName,parentName);
          }
          parent = parentName.value;
          // A host parent of a single backslash is turned into the UNC prefix.
          parent = "\\".equals(parent) ? _UNC : parent;
          child = shortName.value;
        }
        catch (Exception e)
        {
          StringWriter sw = new StringWriter();
          PrintWriter pw = new PrintWriter(sw,true);
          e.printStackTrace(pw);
          throw new RuntimeException(sw.toString());
        }
      }
      else
      {
        parent = null;
        child = pathname == null ? null : "";
      }

      return new String[] {parent,child};
    }

  /**
   * Joins parent and child names using the remote file service.
   * 
   * @param parent parent path name
   * @param child  child file name
   * 
   * @return joined path name
   */
  public String joinFilename0(String parent, String child)
    {
      String separator = getSeparatorString();

      // Remove a trailing separator unless the parent is a root.
      if (parent != null && !separator.equals(parent) && parent.endsWith(separator) && !isRoot(parent))
      {
        parent = parent.substring(0,parent.length()-separator.length());
      }

      // A child that is just the separator is dropped, leaving the parent.
      child = separator.equals(child) ? null : child;

      // A blank parent returns the child, which may be null; a blank child returns the parent.
      if (parent != null && parent.trim().length() != 0)
      {
        if (child != null && child.trim().length() != 0)
        {
          try
          {
            IFileService fs = getFileService();
            String pathname;
            synchronized (fs)
            {
              // FullName takes the child first and the parent second.
              pathname = fs.FullName(child,parent);
            }
            return pathname;
          }
          catch (Exception e)
          {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw,true);
            e.printStackTrace(pw);
            throw new RuntimeException(sw.toString());
          }
        }
        return parent;
      }

      return child;
    }

  /**
   * Splits a string of characters representing a file reference into a
   * tuple of parent and child path names. UNC prefixes are kept on the
   * parent, or on the child if there is no parent.
   * 
   * @param pathname  path or file representation image string
   * 
   * @return two element array of parent and child names
   */
  public String[] splitFilename(String pathname)
    {
      // Examples: on a '/' host "/usr/lib/" gives {"/usr/", "lib"}. On a '\' host "C:\data\x.txt"
      // gives {"C:\data\", "x.txt"}. The parent keeps a trailing separator, and a single-segment
      // path such as "/usr" gives a null parent.
      pathname = pathname != null ? pathname.trim() : "";
  
      String parent = null;
      String child = null;
  
      // UNC and a leading '/' are noted before normalizing, since the trims below strip them.
      boolean unc = isUNC(pathname);
      boolean unixRoot = (isUnixFileSystem() && pathname.startsWith("/"));
  
      // Remove any optional trailing separators.
      pathname = toInternalFilename(pathname);
      pathname = trim(pathname,"/");
  
      int index = pathname.lastIndexOf("/");
      if (index < 0)
      {
        parent = null;
        child = pathname;
      }
      else
      {
        parent = pathname.substring(0,index);
        child = pathname.substring(index+1);
        if (!parent.endsWith("/"))
          parent += "/";
      }
  
      // Restores the leading '/' that the trim removed on a '/' host.
      parent = (parent != null && unixRoot && parent.length() > 0) ? "/"+parent : parent;
  
      parent = toExternalFilename(parent);
      child = toExternalFilename(child);
  
      // The UNC prefix goes back on the parent, or on the child when there is no parent.
      if (unc)
      {
        if (parent != null)
          parent = _UNC+parent;
        else
          child = _UNC+child;
      }
  
      return new String[] {parent,child};
    }

  /**
   * Joins a parent and child name delimited by the system name separator
   * string, as returned by <code>getSeparatorString()</code>.
   * 
   * @param parent file system folder path name, may be null
   * @param child  file system file name, may be null
   * 
   * @return joined path name
   */
    public String joinFilename(String parent, String child)
    {
      // Example on a '/' host: ("/usr/", "lib") gives "/usr/lib". Both parts lose their leading
      // and trailing separators, and only a leading '/' of the parent is restored, so (null,
      // "/etc") gives "etc".
      String separator = getSeparatorString();
      String pathname = "";

      // UNC is taken from the parent, or from the child when there is no parent.
      boolean unc = parent != null ? isUNC(parent) : isUNC(child);
      boolean unixRoot = (isUnixFileSystem() && parent != null && parent.startsWith("/"));

      parent = toInternalFilename(parent);
      child = toInternalFilename(child);

      parent = trim(parent,"/");
      child = trim(child,"/");

      parent = (parent != null && unixRoot && parent.length() > 0) ? "/"+parent : parent;

      if (parent == null)
        pathname = child;
      else if (child == null)
        pathname = parent;
      else
        pathname = parent+separator+child;

      pathname = toExternalFilename(pathname);

      if (unc)
      {
        pathname = _UNC+pathname;
      }

      return pathname;
    }


  /**
   * Lists a directory, the roots or the home directory through the file
   * service and stores the result in the file system map.
   * 
   * @see        #createFile(String,String)
   */
  protected class FileLister
    implements Runnable
  {
	/**
     * Construct lister for specified file.
     * 
     * @param file file to list
     */
    public FileLister(File file)
    {
      // _files starts as EMPTY_DIR, so a lister that skips or fails still yields an empty array.
      _file = file;
      _files = FileSystem.EMPTY_DIR;
      _exception = null;
      // Read before this lister registers its own mark. True means another lister was already
      // running for the file; run() then does nothing and leaves the map to that lister.
      _isListing = IFilerefFileSystem.this.isListing(_file);
      _timeout = false;
      // Registering here, not in run(), makes the file count as being listed before any thread
      // starts. The waiting loop therefore cannot see an unmarked file and skip the wait.
      setListing(_file,true);
    }

    /**
     * Fill directory list cache table for this file with its' current
     * attributes. Nothing is done if the file was already being listed
     * when this lister was created. A listing error is kept as the
     * exception of this lister.
     */
    public void run()
    {
      if (_isListing)
      {
        return;
      }

      File root = getUnixRoot();

      try
      {
        IFileService fs = getFileService();
        if (fs != null)
        {
          // Both the roots key and the UNIX root "/" are listed in root mode, and the home key in
          // user mode. Anything else is listed by its path.
          if (_roots.equals(_file) || _file.equals(root))
          {
            _files = listRoots(fs);
          }
          else if (_home.equals(_file))
          {
            _files = getHomeDirectory(fs);
          }
          else
          {
            _files = listFiles(fs,_file); 
          }
          _exception = null;
        }
      }
      catch (Exception e)
      {
        // Any failure is kept as a SecurityException, with an empty message when the cause has
        // none, for listFiles to cache and rethrow.
        _exception = e instanceof SecurityException ? 
          (SecurityException) e : new SecurityException(e.getMessage() == null ? ""
            : e.getMessage(),e);
      }
      finally
      {
        FileSystemMap rfsMap = getFileSystemMap();
        synchronized (rfsMap)
        {
          if (!_timeout)
          {
            // On a '/' host the roots key maps to the single UNIX root, and that root maps to the
            // listed top-level entries. listRoots then returns just "/", while listing "/" returns
            // its children.
            if (_roots.equals(_file) && isUnixFileSystem())
            {
              // Map the roots to the UNIX root, and the UNIX root
              // to the listed files.
              rfsMap.put(_file,new File[] { root });
              rfsMap.put(root,_files);
              _files = new File[] { root };
            }
            else
            {
              // All other fine grain maps added here.
              rfsMap.put(_file,_files);
            }
            _isListing = false;
          }
        }
        // Always clears this lister's mark, also after a failure, so waiting loops end and waiters
        // are notified.
        setListing(_file,false);
      }
    }

    public boolean isListing()
    {
      return _isListing;
    }

    public SecurityException getException()
    {
      return _exception;
    }

    public void timeout()
    {
    }

    protected File[] listRoots(IFileService fs)
    {
      String path = _roots.getAbsolutePath();
      File[] roots = null;

      ListFilesMode mode = com.ralnoro.iom.SAS.IFileServicePackage.ListFilesMode.ListFilesModeRoot;
      boolean[] fieldInclusionMask = new boolean[0];
      StringHolder listedPath = new StringHolder();
      StringSeqHolder names = new StringSeqHolder();
      StringSeqHolder typenames = new StringSeqHolder();
      TypeCategorySeqHolder typeCategories = new TypeCategorySeqHolder();
      LongSeqHolder sizes = new LongSeqHolder();
      DateTimeSeqHolder modtimes = new DateTimeSeqHolder();
      StringSeqHolder engines = new StringSeqHolder();

      try
      {
        synchronized (fs)
        {
          fs.ListFiles(
            path,
            mode,
            fieldInclusionMask,
            listedPath,
            names,
            typenames,
            typeCategories,
            sizes,
            modtimes,
            engines);
        }

        int len = names.value != null ? names.value.length : 0;

        // An empty roots listing returns null, and the separator stays unknown. listFiles reads
        // the stored null as EMPTY_DIR.
        if (len == 0)
        { 
          return null;
        }

        roots = new File[len]; 
        File root = null;
  
        for(int i=0; i<len; i++)
        {
          String name = names.value[i];
          String typeName = typenames.value[i];
          TypeCategory typeCategory = typeCategories.value[i];
          long length = sizes.value[i];
          long lastModified = modtimes.value[i];
  
          // The separator is learned from the root names: a backslash in the name means '\'. Only
          // the first call takes effect, so the first listed root name decides.
          IFilerefFileSystem.this.setSeparator(name.indexOf('\\') > -1 ? '\\' : '/');
  
          // Root sub path file system is either UNIX, or discriminates.
          String parent = (getSeparator() == '/') ? "/" : null;
          IFilerefFile filerefFile;

          // On a '/' host each root becomes a child of the UNIX root. On other hosts root stays
          // null, and every listed entry is a root with no parent.
          if (parent != null)
          {
            root = getUnixRoot();
            filerefFile = (IFilerefFile) createFile(root,name);
          }
          else
          {
            filerefFile = (IFilerefFile) createFile((File) null,name);
          }

          filerefFile = resolveFilerefFile(filerefFile,typeName,typeCategory,length,lastModified);
          filerefFile.setIsAbsolute(true);
          // root is non-null here exactly when the UNIX root was used, so children of "/" get
          // false for hasRoot and isRoot.
          filerefFile.setHasRoot(root == null);
          filerefFile.setIsRoot(root == null);

          roots[i] = filerefFile; 
        }
  
        return roots;
      }
      catch(Exception e)
      {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw,true);
        e.printStackTrace(pw);
        roots = new File[0];
        throw new SecurityException(e.getMessage() == null ?
          "" : e.getMessage(),e);
      }
    }
  
    protected File[] listFiles(IFileService fs, File file)
    {
      // A directory that is not an AbstractFile lists as empty, with no remote call.
      if (!(file instanceof AbstractFile))
      {
        return new File[0];
      }

      String path = file.getAbsolutePath();
      int len = 0;
      List list = new ArrayList();

      ListFilesMode mode = ListFilesMode.ListFilesModePath;
      boolean[] fieldInclusionMask = new boolean[0];
      StringHolder listedPath = new StringHolder();
      StringSeqHolder names = new StringSeqHolder();
      StringSeqHolder typenames = new StringSeqHolder();
      TypeCategorySeqHolder typeCategories = new TypeCategorySeqHolder();
      LongSeqHolder sizes = new LongSeqHolder();
      DateTimeSeqHolder modtimes = new DateTimeSeqHolder();
      StringSeqHolder engines = new StringSeqHolder();
  
      try
      {
        // Get [parent] file [root] path information.
        synchronized (fs)
        {
          fs.ListFiles(
            path,
            mode,
            fieldInclusionMask,
            listedPath,
            names,
            typenames,
            typeCategories,
            sizes,
            modtimes,
            engines);
        }
  
        // A successful path listing marks the listed file as a directory, even when it has no
        // entries.
        len = names.value != null ? names.value.length : 0;
  
        // The listed file is a directory.
        ((IFilerefFile) file).setDirectory(true);

        // Create file reference instance for each child in tree.
        for(int i=0; i<len; i++)
        {
          String name = names.value[i];

          IFilerefFile filerefFile = (IFilerefFile) IFilerefFileSystem.this.createFile(file,name);
  
          String typeName = typenames.value[i];
          TypeCategory typeCategory = typeCategories.value[i];
          long length = sizes.value[i];
          long lastModified = modtimes.value[i];
  
          filerefFile = (IFilerefFile) IFilerefFileSystem.this.createFile(file,name);
          filerefFile = resolveFilerefFile(filerefFile,typeName,typeCategory,length,lastModified);

          // Children of an absolute directory are absolute and rooted; the others go through
          // resolveFilerefFile.
          if (file.isAbsolute())
          {
            filerefFile.setIsAbsolute(true);
            filerefFile.setHasRoot(true);
          }
          else
          {
            filerefFile = IFilerefFileSystem.this.resolveFilerefFile(filerefFile);
          }
  
          list.add(filerefFile);
        }
      }
      catch(Exception e)
      {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw,true);
        e.printStackTrace(pw);
        throw new SecurityException(e.getMessage() == null ?
          "" : e.getMessage(),e);
      }

      // len equals the list size here, since every name adds exactly one entry.
      File[] files = (File[]) list.toArray(new File[len]);

      return files; 
    }
  
    protected File[] getHomeDirectory(IFileService fs)
    {
      IFilerefFile home = null;
      String path = _home.getAbsolutePath();

      ListFilesMode mode = com.ralnoro.iom.SAS.IFileServicePackage.ListFilesMode.ListFilesModeUser;
      boolean[] fieldInclusionMask = new boolean[0];
      StringHolder listedPath = new StringHolder();
      StringSeqHolder names = new StringSeqHolder();
      StringSeqHolder typenames = new StringSeqHolder();
      TypeCategorySeqHolder typeCategories = new TypeCategorySeqHolder();
      LongSeqHolder sizes = new LongSeqHolder();
      DateTimeSeqHolder modtimes = new DateTimeSeqHolder();
      StringSeqHolder engines = new StringSeqHolder();

      try
      {
        synchronized (fs)
        {
          fs.ListFiles(
            path,
            mode,
            fieldInclusionMask,
            listedPath,
            names,
            typenames,
            typeCategories,
            sizes,
            modtimes,
            engines);
        }

        // The home path is the listed path the host returns, not the path that was sent.
        path = listedPath.value; 
        // createFile may return an existing root or cached entry; either way it is marked as an
        // existing directory.
        home = (IFilerefFile) createFile(path);
        home.setExists(true);
        home.setDirectory(true); 
      }
      catch(Exception e)
      {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw,true);
        e.printStackTrace(pw);
        throw new SecurityException(e.getMessage() == null ?
          "" : e.getMessage(),e);
      }
  
      return new File[] { home }; 
    }

    public File[] getFiles()
    {
      return _files;
    }

/**
* Local variables.
*/
    private volatile File _file;
    private volatile File[] _files;
    private volatile SecurityException _exception;
    private volatile boolean _isListing;
    private volatile boolean _timeout;
  }

  /**
   * {@inheritDoc}
   *
   */
  public Reader getFileReader(File file) throws IOException
  {
    // The file must be an IFilerefFile; other File types fail with ClassCastException.
    return (Reader) new IFilerefReader((IFilerefFile) file);
  }

  /**
   * {@inheritDoc}
   *
   */
  public InputStream getFileInputStream(File file) throws IOException
  {
    return (InputStream) new IFilerefInputStream((IFilerefFile) file);
  }

  /**
   * {@inheritDoc}
   *
   */
  public OutputStream getFileOutputStream(File file, boolean append) throws IOException
  {
    return (OutputStream) new IFilerefOutputStream((IFilerefFile) file,append);
  }

  /**
   * {@inheritDoc}
   *
   */
  public Writer getFileWriter(File file, boolean append) throws IOException
  {
    return (Writer) new IFilerefWriter((IFilerefFile) file,append);
  }

  /**
   * {@inheritDoc}
   *
   */
  public String getCanonicalPath(String path)
    throws IOException
  {
    // Only a path with a "." or ".." segment is resolved on the host, through a temporary fileref;
    // any other path is returned unchanged. Example on a '/' host: "/a/./b" is sent to the host,
    // and "/a/b" is not.
    String canonicalPath = path;
    // Each character of the separator string is a delimiter, and empty segments are skipped.
    StringTokenizer st = new StringTokenizer(path,getSeparatorString());
    boolean relative = "." .equals(path) || "..".equals(path);
    while (!relative && st.hasMoreTokens())
    {
      String token = st.nextToken();
      relative = "." .equals(token) || "..".equals(token);
    }

    if (relative)
    {
      IWorkspace ws = getWorkspace();
      IFileref fileref = IFilerefFile.assignFileref(ws,path);
      canonicalPath = IFileInfoHelper.narrow(fileref).PhysicalName();
      IFilerefFile.deassignFileref(ws,fileref.FilerefName());
    }
    else
    {
      canonicalPath = path;
    }

    return canonicalPath;
  }

  /**
   * Returns reference to a file system view   
   * @return file system view reference
   */
  public FileSystemView getFileSystemView()
  {
    _filesystemView = 
      (_filesystemView == null) ? new IFilerefFileSystemView(this) : _filesystemView;
    return _filesystemView;
  }

  /**
   * Returns File reference for temporary file with path prefix, suffix and directory specified.
   * @param prefix 
   * @param suffix 
   * @param directory expected File directory specifier for File created
   * @return file reference of temporary file
   * @throws IOException
   */
  public File createTempFile(String prefix, String suffix, File directory)
    throws IOException
  {
    // A host temporary file is obtained first, and its generated name is wrapped by the prefix and
    // suffix.
    File file = createTempFile();
    // As in java.io.File, a prefix shorter than three characters is rejected.
    if (prefix == null || prefix.length() < 3)
    {
      throw new IllegalArgumentException(prefix);
    }
    // The suffix defaults to "tmp" and gains a leading dot when it lacks one. Example: prefix
    // "abc", generated name "T1" and suffix "log" give "abcT1.log".
    suffix = suffix != null ? suffix : "tmp";
    suffix = suffix.startsWith(".") ? suffix : "."+suffix;
    String name = prefix+file.getName()+suffix;
    // Without a directory, the generated file's parent is used. The directory must be an
    // IFilerefFile.
    directory = directory != null ? directory : file.getParentFile();
    file = new IFilerefFile((IFilerefFile) directory,name);
    return file;
  }

  /**
   * Returns File reference for temporary file on the filesystem
   * @return temporary file refeference created
   * @throws IOException
   */
  public File createTempFile()
    throws IOException
  {
    File file = IFilerefFile.createTempFile(getWorkspace());
    return file;
  }

/**
 * Methods to normalize remote host filesystem input string
 * @param pathname
 * @return normalized pathname
 */
  protected String toInternalFilename(String pathname)
  {
    if (pathname == null || pathname.length() == 0)
    {
      return pathname;
    }
    // Example on a '\' host: \\srv\share\ becomes //srv/share. Separators are trimmed from both
    // ends, the UNC prefix comes back as "//", and backslashes become '/'.
    boolean unc = isUNC(pathname);
    String separator = getSeparatorString();
    pathname = trim(pathname,separator);
    if (unc) pathname = "//"+pathname;
    if (pathname.contains("\\"))
    {
      pathname = pathname.replace('\\','/');
    }
    return pathname;
  }

  /**
   * Reverses toInternalFilename for the host separator. Example on a '\' host: //srv/share becomes
   * \\srv\share, and a leading UNC prefix is put back as exactly two backslashes.
   */
  protected String toExternalFilename(String pathname)
  {
    if (pathname == null || pathname.length() == 0)
    {
      return pathname;
    }
    String separator = getSeparatorString();
    if (!separator.equals("/"))
    {
      if (pathname.contains("/"))
      {
        pathname = pathname.replace("/",separator);
      }
    }
    boolean unc = isUNC(pathname);
    // Each pass replaces pairs of backslashes with the separator, so a run of any length
    // collapses. The loop ends because each pass shortens the string.
    while (pathname.contains(_UNC))
    {
      pathname = pathname.replace(_UNC,separator);
    }
    if (unc) 
    {
      pathname = trim(pathname,separator);
      pathname = _UNC+pathname;
    }
    return pathname;
  }
  
  protected String normalizeFilename(String pathname)
  {
    // Support system normalization of string pathnames.
    pathname = toInternalFilename(pathname);
    pathname = toExternalFilename(pathname);

    return pathname;
  }

  /**
   * Strips each character of chars from the start, then from the end, one character of chars at a
   * time in order. Null and empty pass through. With the single-character sets used here, every
   * leading and trailing occurrence goes.
   */
  protected String trim(String string, String chars)
  {
    if (string == null || string.length() == 0)
      return string;

    for (int i=0; i<chars.length(); i++)
    {
      String prefix = chars.charAt(i)+"";
      while (string.startsWith(prefix))
      {
        string = (string.length() > 1) ? string.substring(1) : "";
      }
    }
    
    for (int i=0; i<chars.length(); i++)
    {
      String suffix = chars.charAt(i)+"";
      while (string.endsWith(suffix))
      {
        string = (string.length() > 1) ? string.substring(0,string.length()-1) : "";
      }
    }

    return string;
  }

  protected boolean isUNC(String pathname)
  {
    return pathname != null && pathname.startsWith(_UNC);
  }

  public boolean isDirectory(File file)
    throws SecurityException
  { 
    // A file with no parent is treated as a root directory. The parent must be an AbstractFile.
    AbstractFile filerefFile = (AbstractFile) file.getParentFile();
    if (filerefFile == null)
    {
      return true;
    }
    if (isRoot(file))
    {
      return true;
    }

    // Directory state comes from the parent's listing, which may be fetched remotely. The matching
    // entry's type, length and time are copied onto this file.
    File[] files = listFiles(filerefFile);

    AbstractFile f1 = (AbstractFile) file;
    String path = file.getAbsolutePath();
    Comparator comparator = getFileComparator();

    for (int i=0; files != null && i<files.length; i++)
    {
      if (comparator.compare(path,files[i].getAbsolutePath()) == 0)
      { 
        AbstractFile f2 = (AbstractFile) files[i];
        f1.setDirectory(f2.isDirectory());
        f1.setLength(f2.length());
        f1.setLastModified(f2.lastModified());
        return f1.isDirectory();
      }
    }

    // A file not found in its parent's listing is not a directory.
    return false;
  }

  /**
   * Names compare case-insensitively unless the host separator is '/'; this includes the time
   * before the separator is known.
   */
  public Comparator getFileComparator()
  {
    Comparator comparator = super.getFileComparator();
    if (comparator instanceof FileSystem.FileComparator)
    {
      ((FileSystem.FileComparator) comparator).setIgnoreCase(!isUnixFileSystem());
    }
    return comparator;
  }

  public File getDefaultDirectory()
  {
    return getHomeDirectory();
  }

  /**
   * Returns the directory of the WORK library.
   * @return WORK directory, or null if it cannot be determined
   */
  public File getWorkDirectory()
  {
    try
    {
      // The WORK library's first physical name is taken as its directory. Any failure, including
      // an empty result, returns null.
      IDataService dataService = getWorkspace().DataService();
      ILibref work = dataService.UseLibref("WORK");

      boolean[] fieldInclusionMask = new boolean[0]; 
      StringSeqHolder names = new StringSeqHolder();
      LongSeqHolder libraryAttrs = new LongSeqHolder(); 
      StringSeqHolder physicalName = new StringSeqHolder(); 
      VariableArray2dOfLongHolder whoCares = new VariableArray2dOfLongHolder();
      VariableArray2dOfStringHolder infoPropertyNames = new VariableArray2dOfStringHolder();
      VariableArray2dOfStringHolder infoPropertyValues = new VariableArray2dOfStringHolder();
      
      work.LevelInfo(
        fieldInclusionMask,
        names,
        whoCares,
        libraryAttrs,
        physicalName,
        infoPropertyNames,
        infoPropertyValues);

      String[] pathName = physicalName.value;
      return createFile(pathName[0]);
    }
    catch (Exception e)
    {
      return null;
    }
  }
  
  public File getSASUserDirectory()
  {
    try
    {
      // Same lookup as getWorkDirectory, for the SASUSER library.
      IDataService dataService = getWorkspace().DataService();
      ILibref sasuser = dataService.UseLibref("SASUSER");

      boolean[] fieldInclusionMask = new boolean[0]; 
      StringSeqHolder names = new StringSeqHolder();
      LongSeqHolder libraryAttrs = new LongSeqHolder(); 
      StringSeqHolder physicalName = new StringSeqHolder(); 
      VariableArray2dOfLongHolder whoCares = new VariableArray2dOfLongHolder();
      VariableArray2dOfStringHolder infoPropertyNames = new VariableArray2dOfStringHolder();
      VariableArray2dOfStringHolder infoPropertyValues = new VariableArray2dOfStringHolder();
      
      sasuser.LevelInfo(
        fieldInclusionMask,
        names,
        whoCares,
        libraryAttrs,
        physicalName,
        infoPropertyNames,
        infoPropertyValues);

      String[] pathName = physicalName.value;
      return createFile(pathName[0]);
    }
    catch (Exception e)
    {
      return null;
    }
  }

/**
 * Methods override Object.
 */
  public String toString()
  {
    // The DNS name is fetched once and cached. An empty string is cached too when the host is
    // unavailable, so it is not fetched again.
    if (_host != null)
      return _host;

    IWorkspace workspace = getWorkspace();
    IUtilities utilities = (workspace != null) ? workspace.Utilities() : null;
    IHostSystem host = (utilities != null) ? utilities.HostSystem() : null;
    _host = host != null ? host.DNSName() : "";

    return _host;
  }

  public boolean equals(Object o)
  {
    if (!(o instanceof IFilerefFileSystem))
      return false;

    IFilerefFileSystem filesystem = (IFilerefFileSystem) o; 
    // Two file systems are equal when they share a workspace.
    return getWorkspace().equals(filesystem.getWorkspace());
  }

  /**
   * Returns name-separator character
   * 
   * @return name-separator character
   */
  protected String getSeparatorString()
  {
    if (_separator != null)
      return _separator;
    // The separator is unknown until the roots have been listed once, and this remote listing sets
    // it. It stays null if the host returns no root names.
    listRoots();
    return _separator;
  }

  /**
   * Evaluates whether file path is a UNC URL with a linked logical root reference.
   * 
   * @param pathname  file system path name string
   * @return boolean true if there is a UNC linked root, otherwise false
   */
  protected boolean hasLinkedRoot(String pathname)
  {
    // The bare two-backslash prefix alone is not a linked root; the prefix followed by a host name
    // is.
    return isUNC(pathname) && pathname.length() > _UNC.length();
  }

  /**
   * Examines UNC pathname string for logical root linkages, if any, links
   * are added to the list root directory.
   * 
   * @param pathname  file system path name string
   */
  protected void resolveLinkedRoots(String pathname)
  {
    // Only UNC paths with a host part are examined.
    if (!hasLinkedRoot(pathname))
    {
      return;
    }

    List list = new ArrayList();
    String[] parts = splitFilename(pathname);
    String parent = parts[0];
    String child = parts[1];

    list.add(parent);
    list.add(child);
    IFilerefFile root = null;

    // Walks up the parents until the parent is the bare UNC prefix or no longer a UNC path. The
    // list is left holding the path components, outermost first.
    do
    {
      parent = (String) list.remove(0);
      parts = splitFilename(parent);
      parent = parts[0];
      child = parts[1];
      list.add(0,child);
      list.add(0,parent);
    }
    while (hasLinkedRoot(parent) && !parent.equals(_UNC));

    // The first two components joined form the shortest candidate root, a directory with no
    // parent.
    IFilerefFile file = new IFilerefFile();
    file.setFileSystem(this);
    parent = null;
    file.setParent(parent);
    String name = joinFilename((String) list.remove(0),(String) list.remove(0));
    String path = name;
    file.setName(name);
    file.setExists(true); 
    file.setPath(path); 
    file.setDirectory(true); 

    // Tries ever longer prefixes and stops at the first readable one. A SecurityException from the
    // check moves on to the next prefix.
    do 
    {
      try
      {
        root = new IFilerefFile();
        root.setIsRoot(true);
        root.setExists(true);
        root.setFileSystem(this);
        root.setPath(file.getPath());
        root.setName(root.getPath());
        if (root.canRead())
        {
          synchronized (_uncRoots)
          {
            // The contains check uses the files' equals, so the same root is not added twice.
            if (!_uncRoots.contains(root))
            {
              _uncRoots.add(root);
            }
          }
          return;
        }
      } 
      catch (SecurityException e)
      {
        ;
      }
      file = new IFilerefFile();
      file.setFileSystem(this);
      name = (String) list.remove(0);
      path = joinFilename(path,name);
      file.setExists(true); 
      file.setName(name); 
      file.setPath(path); 
      file.setDirectory(true); 
    }
    while (!list.isEmpty());
  }
}
