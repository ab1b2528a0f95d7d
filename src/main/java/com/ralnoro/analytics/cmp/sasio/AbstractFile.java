package com.ralnoro.analytics.cmp.sasio;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeListenerProxy;
import java.beans.PropertyChangeSupport;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Comparator;

/**
 * The class AbstractFile extends java.io.File so that file operations are
 * handled either by a delegate java.io.File object or by a FileSystem object
 * instead of the local file system.
 */
public abstract class AbstractFile extends File
{
  /**
   * File type constant for binary content.
   */
  public static final int BINARY = 0;

  /**
   * File type constant for text content.
   */
  public static final int TEXT = 1;

  /**
   * Property designated for use with PropertyChangeSupport to identify a 
   * PropertyChangeEvent fired when the file is read.
   */
  public static final String READ_PROPERTY = "READ_PROPERTY";

  /**
   * Property designated for use with PropertyChangeSupport to identify a 
   * PropertyChangeEvent fired when the file is written.
   */
  public static final String WRITE_PROPERTY = "WRITE_PROPERTY";

  /**
   * Hides File.separatorChar; no separator character is defined here.
   */
  public static final char separatorChar = '\0';

  /**
   * Hides File.separator; no separator is defined here.
   */
  public static final String separator = null;

  /**
   * Hides File.pathSeparatorChar; no path separator character is defined here.
   */
  public static final char pathSeparatorChar = '\0';

  /**
   * Hides File.pathSeparator; no path separator is defined here.
   */
  public static final String pathSeparator = null;

  /**
   * Not supported; always throws an UnsupportedOperationException. Use
   * <code>createTempFile(String, String, File)</code> instead.
   *
   * @param  prefix  The prefix string to be used in generating the file's name
   * @param  suffix  The suffix string to be used in generating the file's name
   *
   * @return  Never returns
   *
   * @throws  UnsupportedOperationException
   *          Always
   */
  public static File createTempFile(String prefix, String suffix)
  throws IllegalArgumentException, IOException, SecurityException
  {
    throw new UnsupportedOperationException();
  }

  /**
   * Creates a temporary file in the specified directory, using the given
   * prefix and suffix to generate its name. If the directory is an
   * AbstractFile, its file system creates the temporary file; otherwise
   * java.io.File does.
   *
   * @param  prefix  The prefix string to be used in generating the file's name;
   *         must be at least three characters long
   * @param  suffix  The suffix string to be used in generating the file's name;
   *         may be <code>null</code>, in which case the suffix <code>".tmp"
   *         </code> will be used
   * @param  directory  The directory in which the file is to be created
   *
   * @return  An abstract pathname built from the prefix, the temporary file's
   *          name and the suffix
   *
   * @throws  IllegalArgumentException
   *          If the <code>prefix</code> argument contains fewer than three
   *          characters
   *
   * @throws  IOException  
   *          If a file could not be created
   */
  public static File createTempFile(String prefix, String suffix, File directory)
  throws IllegalArgumentException, IOException, SecurityException
  {
    File file = null;
    if (prefix.length() < 3) {
      throw new IllegalArgumentException();  
    }

    // The suffix is trimmed and given a leading dot. For example, null becomes ".tmp", "txt"
    // becomes ".txt" and " .dat " becomes ".dat".
    suffix = (suffix == null ? ".tmp" : suffix.trim());
    suffix = (suffix.startsWith(".") ? suffix : "." + suffix);

    // A directory that is an AbstractFile with a file system gets its temporary file from that
    // file system. Any other directory, including null, goes to java.io.File.
    FileSystem fs = (directory instanceof AbstractFile ? ((AbstractFile)directory).getFileSystem() : null);
    if ( fs != null ) {
      file = fs.createTempFile(prefix, suffix, directory);
    }
    else {
      file = File.createTempFile(prefix, suffix, directory);
    }

    // Use the temporary file's name as a randomizer for the new file name
    String name = file.getName();
    file.delete();
    // The returned file's name is the prefix, then the temporary file's name, then the suffix.
    String filename = prefix + name + suffix;
    file = (fs != null ? fs.createFile(directory, filename) : new java.io.File(directory, filename));
    return file;
  }

  private FileSystem _filesystem;               // Delegate for file system specific handling.

  /*
  ----------------------------------------------------------------------------
  *** Non-File Methods ***
  ----------------------------------------------------------------------------
  */
  private PropertyChangeSupport _support;
  /**
   * The hash code is taken once at construction and is independent of the path.
   */
  private int _hashcode = (new Object()).hashCode();

  /***************************************************************************/

  /*
  ----------------------------------------------------------------------------
  *** Extended File Properties ***
  ----------------------------------------------------------------------------
  */
  private transient File _delegate;      // Delegated java.io.File object.
  private String _parent;                       // Path excluding file name.
  private String _path;                         // Path including file name.
  private String _name;                         // File name excluding path.
  private Boolean _isRoot;                      // True if is file system root.
  private Boolean _hasRoot;                     // True if has file system root.
  private Boolean _isAbsolute;
  private Boolean _canRead;                     // True if file or directory can be read.
  private Boolean _isDirectory;
  private Boolean _exists;

  private Boolean _canWrite;                    // True if file can be written.
  private String _canonicalPath;

  private long _length;                         // Length of file content.
  private long _lastModified;                   // Date of latest modification set on this object.

  /***************************************************************************/

  // Protected no argument constructor to construct an uninitialized file
  // object. A delegate can be set afterwards with setDelegate.
  protected AbstractFile()
  {
    // java.io.File rejects a null pathname, so an empty one is passed. The path fields of this
    // class are filled in afterwards through the setters or a delegate.
    super("");
  }

  /***************************************************************************/

  //
  // Extension of java.io.File constructors
  //

  /**
   * Constructs a file with the specified path name.
   */
  public AbstractFile(String pathname)
  throws NullPointerException
  {
    // With these constructors the pathname is held only by java.io.File. This class's own path
    // getters read _path, _parent and _name, which these constructors leave unset.
    super(pathname);
  }

  /**
   * Constructs a file with the specified parent path and child name.
   */
  public AbstractFile(String parent, String child)
  throws NullPointerException
  {
    super(parent, child);
  }

  /**
   * Constructs a file with the specified parent directory and child name.
   */
  public AbstractFile(File parent, String child)
  throws NullPointerException
  {
    super(parent, child);
  }

  /**
   * Constructs a file from the specified URI.
   */
  public AbstractFile(URI uri)
  throws NullPointerException, IllegalArgumentException
  {
    super(uri);
  }

  /***************************************************************************/

  // Protected constructor to construct an uninitialized file object and
  // set the delegate object of this file to be the passed in delegate.
  protected AbstractFile(File delegate)
  {
    this(); setDelegate(delegate);
  }

  // getDelegate gets the java.io.File object that this AbstractFile class has delegated
  // most of its method calls to.
  public File getDelegate()
  {
    return _delegate;
  }

  // setDelegate sets the java.io.File object that this AbstractFile class has delegated
  // most of its method calls to.
  protected void setDelegate(File delegate)
  {
    _delegate = delegate;
  }

  /***************************************************************************/

  public FileSystem getFileSystem()
  {
    // A delegate that is an AbstractFile supplies the file system, and the field of this object is
    // used only otherwise.
    return (_delegate instanceof AbstractFile ? ((AbstractFile)_delegate).getFileSystem() : _filesystem);
  }

  protected void setFileSystem(FileSystem filesystem)
  {
    // Setters propagate to an AbstractFile delegate, so values this object caches stay consistent
    // with the delegate's values.
    if ( _delegate instanceof AbstractFile ) {
      ((AbstractFile)_delegate).setFileSystem(filesystem);
    }
    if ( _filesystem == null || !_filesystem.equals(filesystem)) {
      _filesystem = filesystem;
    }
  }

  /***************************************************************************/

  /**
   * Not supported; always throws an UnsupportedOperationException. The roots
   * are listed by the file system of a file instead.
   */
  public static File[] listRoots()
  {
    throw new UnsupportedOperationException();
  }

  /**
   * Sets the name of the file. The name may be set only once; setting a
   * different name afterwards throws an IllegalArgumentException.
   */
  protected void setName(String name)
  {
    if ( _delegate instanceof AbstractFile ) {
      ((AbstractFile)_delegate).setName(name);
    }
    // The name is set once. Setting an equal name again is accepted, and a different one throws.
    if ( _name != null && !_name.equals(name) ) {
      throw new IllegalArgumentException();
    }
    _name = name;
  }

  /**
   * Returns the name of the file or directory denoted by this abstract 
   * pathname.  This is just the last name in the pathname's name sequence. 
   *
   * @return  The name of the file or directory denoted by this abstract 
   *          pathname
   */
  public String getName()
  {
    if ( _delegate != null ) {
      return _delegate.getName();
    }
    if ( _name != null ) {
      return _name;
    }
    FileSystem fs = getFileSystem();
    // splitFilename returns the parent at index 0 and the name at index 1. Both are cached, so the
    // next call returns _name without splitting again.
    String[] names = fs.splitFilename(_path);
    _parent = names[0];
    _name = names[1];
    return _name;
  }

  /**
   * Returns the pathname string of this abstract pathname's parent, or
   * <code>null</code> if this pathname is a root.
   *
   * @return  The pathname string of the parent directory named by this
   *          abstract pathname, or <code>null</code> if this pathname
   *          is a root
   */
  public String getParent()
  {
    if ( _delegate != null ) {
      return _delegate.getParent();
    }
    if ( isRoot() ) {
      return null;
    }

    // The parent is split from _path again on every call, and the cached _parent is not consulted.
    String path = _path;
    String[] names = getFileSystem().splitFilename(path);
    _parent = names[0];
    _name = names[1];
    return _parent;
  }

  protected void setParent(String parent)
  {
    if ( _delegate instanceof AbstractFile ) {
      ((AbstractFile)_delegate).setParent(parent);
    }
    // A parent that is unset or "." may be replaced. Any other parent may only be set again to an
    // equal value, otherwise IllegalArgumentException is thrown.
    if ( _parent == null || ".".equals(_parent) ) {
      _parent = parent;
    }
    else if ( !_parent.equals(parent) ) {
      throw new IllegalArgumentException();
    }
  }

  /**
   * Returns the abstract pathname of this abstract pathname's parent, or
   * <code>null</code> if this pathname does not name a parent directory.
   * The returned file is marked as an existing directory.
   *
   * @return  The abstract pathname of the parent directory named by this
   *          abstract pathname, or <code>null</code> if this pathname
   *          does not name a parent
   */
  public File getParentFile()
  {
    File file = null;
    if ( _delegate != null ) {
      return _delegate.getParentFile();
    }
    String parent = getParent();
    if ( parent == null ) {
      return null;
    }
    // The parent is marked as an existing directory without asking the file system. exists() and
    // isDirectory() on it then return true from the cached flags.
    file = getFileSystem().createFile(parent);
    if ( file instanceof AbstractFile ) {
      ((AbstractFile)file).setExists(true);
      ((AbstractFile)file).setDirectory(true);
    }
    return file;
  }

  protected void setPath(String path)
  {
    if ( _delegate instanceof AbstractFile ) {
      ((AbstractFile)_delegate).setPath(path);
    }
    // The path is set once. Setting an equal path again is accepted, and a different one throws.
    if ( _path != null && !_path.equals(path) ) {
      throw new IllegalArgumentException();
    }
    _path = path;
  }

  /**
   * Converts this abstract pathname into a pathname string. If no path has
   * been set, the path is joined from the parent and the name by the file
   * system.
   *
   * @return  The string form of this abstract pathname
   */
  public String getPath()
  {
    if ( _delegate != null ) {
      return _delegate.getPath();
    }
    // The joined path is cached in _path, so later changes to _parent or _name no longer affect
    // it.
    if ( _path == null ) {
      String parent = _parent;
      String name = _name;
      FileSystem fs = getFileSystem();
      _path = fs.joinFilename(parent, name);
    }
    return _path;
  }

  /**
   * Tests whether this abstract pathname is absolute. A root is absolute,
   * otherwise the pathname is absolute if it starts with one of the roots of
   * the file system.
   *
   * @return  <code>true</code> if and only if this abstract pathname is
   *          absolute, <code>false</code> otherwise
   */
  public boolean isAbsolute()
  {
    if ( _delegate != null ) {
      return _delegate.isAbsolute();
    }
    if ( isRoot() ) {
      return true;
    }
    // A root is always absolute. Any other path is absolute when it starts with a root, and that
    // result is cached.
    if ( _isAbsolute == null ) {
      _isAbsolute = (hasRoot() ? Boolean.TRUE : Boolean.FALSE);
    }
    return _isAbsolute;
  }

  /**
   * Sets whether this abstract pathname is absolute, for a file system that knows it better than
   * the roots do.
   */
  public void setIsAbsolute(boolean absolute)
  {
    _isAbsolute = Boolean.valueOf(absolute);
  }

  /**
   * Returns the absolute pathname string of this abstract pathname. If no
   * path has been set, the path is joined from the parent and the name by
   * the file system.
   *
   * @return  The absolute pathname string denoting the same file or
   *          directory as this abstract pathname
   */
  public String getAbsolutePath()
  throws SecurityException
  {
    if ( _delegate != null ) {
      return _delegate.getAbsolutePath();
    }
    String parent = _parent;
    String name = _name;
    // Without a delegate no resolution against a working directory happens, so the absolute path
    // is the same joined path that getPath returns.
    if ( _path == null ) {
      FileSystem fs = getFileSystem();
      _path = fs.joinFilename(parent, name);
    }
    return _path;
  }

  /**
   * Returns the absolute form of this abstract pathname, which is this
   * object itself unless a delegate is set.
   *
   * @return  The absolute abstract pathname denoting the same file or
   *          directory as this abstract pathname
   */
  public File getAbsoluteFile()
  throws SecurityException
  {
    if ( _delegate != null ) {
      return _delegate.getAbsoluteFile();
    }
    return this;
  }

  protected void setCanonicalPath(String canonicalPath)
  {
    if ( _delegate instanceof AbstractFile ) {
      ((AbstractFile)_delegate).setCanonicalPath(canonicalPath);
    }
    _canonicalPath = canonicalPath;
  }

  /**
   * Returns the canonical pathname string of this abstract pathname. For a
   * root this is the absolute path, otherwise the file system maps the
   * absolute path to its canonical form.
   *
   * @return  The canonical pathname string denoting the same file or directory 
   *          as this abstract pathname
   *
   * @throws  IOException
   *          If an I/O error occurs
   */
  public String getCanonicalPath()
  throws SecurityException, IOException
  {
    if ( _delegate != null ) {
      return _delegate.getCanonicalPath();
    }
    // The result is cached. A root is its own canonical path, so the file system is not asked.
    if ( _canonicalPath == null ) {
      String path = getAbsolutePath();
      if ( isRoot() ) {
        _canonicalPath = path;
      }
      else {
        FileSystem fs = getFileSystem();
        _canonicalPath = fs.getCanonicalPath(path);
      }
    }
    return _canonicalPath;
  }

  /**
   * Returns the canonical form of this abstract pathname. If the canonical
   * path differs from the absolute path and the file system creates an
   * AbstractFile for it, that file is returned; otherwise this object is.
   *
   * @return  The canonical abstract pathname denoting the same file or
   *          directory as this abstract pathname
   *
   * @throws  IOException
   *          If an I/O error occurs
   */
  public File getCanonicalFile()
  throws SecurityException, IOException
  {
    if ( _delegate != null ) {
      return _delegate.getCanonicalFile();
    }
    File file = this;
    FileSystem fs = getFileSystem();

    // getCanonicalPath must run before _canonicalPath is read below, because it fills that cached
    // field.
    String canonicalPath = getCanonicalPath();
    String absolutePath = getAbsolutePath();
    Comparator c = fs.getFileComparator();

    // The comparator decides whether the canonical path differs, so paths the file system treats
    // as equal keep this object. The new file is given the canonical path directly, so it does not
    // compute it again.
    if ( c.compare(absolutePath, canonicalPath) != 0 ) {
      file = fs.createFile(_canonicalPath);
      if ( file instanceof AbstractFile ) {
        ((AbstractFile)file).setCanonicalPath(canonicalPath);
        return file;
      }
    }
    return this;
  }

  /**
   * Converts this abstract pathname into a URL using the delegate. Without
   * a delegate this is not supported.
   *
   * @return  A URL object representing the equivalent file URL
   *
   * @throws  MalformedURLException
   *          If the path cannot be parsed as a URL
   *
   * @throws  UnsupportedOperationException
   *          If no delegate is set
   */
  public URL toURL()
  throws MalformedURLException
  {
    if ( _delegate != null ) {
      return _delegate.toURL();
    }
    throw new UnsupportedOperationException();
  }

  public URI toURI()
  {
    if ( _delegate != null ) {
      return _delegate.toURI();
    }
    throw new UnsupportedOperationException();
  }

  /**
   * Tests whether the application can read the file denoted by this abstract
   * pathname.
   *
   * @return <code>true</code> if and only if the file specified by this
   *          abstract pathname exists <em>and</em> can be read by the
   *          application; <code>false</code> otherwise
   */
  public boolean canRead()
  throws SecurityException
  {
    if ( _delegate != null ) {
      return _delegate.canRead();
    }
    if ( _canRead != null ) {
      return _canRead;
    }
    // The first answer is cached until the object is discarded. Directories are probed by listing
    // and files by opening an input stream.
    _canRead = (isDirectory() ? canReadDirectory() : canReadFile());
    return _canRead;
  }

  /**
   * Tests whether the application can modify to the file denoted by this 
   * abstract pathname.
   *
   * @return <code>true</code> if and only if the application is allowed to
   *          write to the file; <code>false</code> otherwise.
   */
  public boolean canWrite()
  throws SecurityException
  {
    if ( _delegate != null ) {
      return _delegate.canWrite();
    }
    if ( _canWrite != null ) {
      return _canWrite;
    }
    // The first answer is cached. Both probes write through the file system: a temporary child
    // file for a directory, and an empty write for a file.
    _canWrite = (isDirectory() ? canWriteDirectory() : canWriteFile());
    return _canWrite;
  }

  /**
   * Tests whether the file or directory denoted by this abstract pathname
   * exists.
   * <p>
   * If the file is known to exist or not, the _exists property of the file
   * can be set using the setExists method.
   *
   * @return  <code>true</code> if and only if the file or directory denoted
   *          by this abstract pathname exists; <code>false</code> otherwise
   */
  public boolean exists()
  throws SecurityException
  {
    if ( _delegate != null ) {
      return _delegate.exists();
    }
    if ( isRoot() ) {
      return true;
    }
    // A root always exists. Any other answer is cached after the first file system lookup, unless
    // setExists overrides it.
    if ( _exists == null ) {
      FileSystem fs = getFileSystem();
      _exists = (fs.fileExists(this) ? Boolean.TRUE : Boolean.FALSE);
    }
    return _exists;
  }

  /**
   * Property denoting whether or not this is a directory. Clients can set
   * this property explicitly after creating a file when the file system
   * cannot tell directories and files apart.
   *
   * @param isDirectory        Set true when this AbstractFile instance is a 
   *                           directory and false otherwise.
   */
  public void setDirectory(boolean isDirectory)
  {
    if (_delegate instanceof AbstractFile) {
      ((AbstractFile)_delegate).setDirectory(isDirectory);
    }
    _isDirectory = isDirectory ? Boolean.TRUE : Boolean.FALSE;
  }

  /**
   * Tests whether the file denoted by this abstract pathname is a
   * directory. A root is always a directory; otherwise the file system is
   * asked, and an error during that check counts as not a directory.
   *
   * @return <code>true</code> if and only if the file denoted by this
   *          abstract pathname is a directory; <code>false</code> otherwise
   */
  public boolean isDirectory()
  throws SecurityException
  {
    if ( _delegate != null ) {
      return _delegate.isDirectory();
    }
    if ( isRoot() ) {
      return true;
    }

    // Any exception from the file system check is cached as "not a directory".
    try {
      if ( _isDirectory == null ) {
        _isDirectory = isRoot() ? Boolean.TRUE : (getFileSystem().isDirectory(this) ? Boolean.TRUE : Boolean.FALSE);
      }
    }
    catch (Exception x) {
      _isDirectory = Boolean.FALSE;
    }
    return _isDirectory;
  }

  protected void setExists(boolean exists)
  {
    if ( _delegate instanceof AbstractFile ) {
      ((AbstractFile)_delegate).setExists(exists);
    }
    _exists = exists ? Boolean.TRUE : Boolean.FALSE;
  }

  /**
   * Tests whether the file denoted by this abstract pathname is a normal
   * file, that is, not a directory.
   *
   * @return  <code>true</code> if and only if the file denoted by this
   *          abstract pathname is not a directory; <code>false</code>
   *          otherwise
   */
  public boolean isFile()
  throws SecurityException
  {
    if ( _delegate != null ) {
      return _delegate.isFile();
    }

    // Without a delegate anything that is not a directory counts as a file, including a path that
    // does not exist.
    return !isDirectory();
  }

  /**
   * There is no way to determine whether a file is hidden or not so the answer
   * is always false unless a delegate is set.
   *
   * @return  <code>true</code> if and only if the delegate reports the file
   *          as hidden
   */
  public boolean isHidden()
  throws SecurityException
  {
    if ( _delegate != null ) {
      return _delegate.isHidden();
    }
    return false;
  }

  /**
   * Returns the time that the file denoted by this abstract pathname was
   * last modified, as set by the setLastModified method.
   * 
   * @return  A <code>long</code> value representing the time the file was
   *          last modified, measured in milliseconds since the epoch
   *          (00:00:00 GMT, January 1, 1970), or <code>0L</code> if no
   *          time has been set
   */
  public long lastModified()
  throws SecurityException
  {
    if ( _delegate != null ) {
      return _delegate.lastModified();
    }
    return _lastModified;
  }

  protected void setLength(long length)
  {
    if ( _delegate instanceof AbstractFile ) {
      ((AbstractFile)_delegate).setLength(length);
    }
    _length = length;
  }

  /**
   * Returns the length of the file denoted by this abstract pathname, as set
   * by the setLength method.
   *
   * @return  The length, in bytes, of the file denoted by this abstract
   *          pathname, or <code>0L</code> if no length has been set.
   */
  public long length()
  throws SecurityException
  {
    if ( _delegate != null ) {
      return _delegate.length();
    }
    return _length;
  }

  /**
   * Creates a new, empty file using the delegate. Without a delegate this is
   * not supported.
   *
   * @return  <code>true</code> if the named file does not exist and was
   *          successfully created; <code>false</code> if the named file
   *          already exists
   *
   * @throws  IOException
   *          If an I/O error occurred
   *
   * @throws  UnsupportedOperationException
   *          If no delegate is set
   */
  public boolean createNewFile()
  throws SecurityException, IOException
  {
    if ( _delegate != null ) {
      return _delegate.createNewFile();
    }
    throw new UnsupportedOperationException();
  }

  /**
   * Deletes the file denoted by this abstract pathname using the delegate,
   * or the file system when no delegate is set.
   *
   * @return  <code>true</code> if and only if the file or directory is
   *          successfully deleted; <code>false</code> otherwise
   */
  public boolean delete()
  throws SecurityException
  {
    if ( _delegate != null ) {
      return _delegate.delete();
    }
    FileSystem fs = getFileSystem();
    return fs.delete(this);
  }

  /**
   * Requests that the file or directory denoted by this abstract pathname be
   * deleted when the virtual machine terminates. Only supported when a
   * delegate is set.
   *
   * @throws  UnsupportedOperationException
   *          If no delegate is set
   */
  public void deleteOnExit()
  throws SecurityException
  {
    if ( _delegate != null ) {
      _delegate.deleteOnExit();
      return;
    }
    throw new UnsupportedOperationException();
  }

  /**
   * Returns an array of strings naming the files and directories in the
   * directory denoted by this abstract pathname, as listed by the file
   * system.
   *
   * @return   An array of strings naming the files and directories in the 
   *           directory denoted by this abstract pathname.
   */
  public String[] list()
    throws SecurityException
  {
    if ( _delegate != null ) {
      return _delegate.list();
    }
    return getFileSystem().list(this);
  }

  /**
   * Returns an array of strings naming the files and directories in the
   * directory denoted by this abstract pathname that satisfy the specified
   * filter. If the given <code>filter</code> is <code>null</code> then all
   * names are accepted.
   *
   * @param   filter  A filename filter
   *
   * @return   An array of strings naming the files and directories in the 
   *           directory denoted by this abstract pathname that were accepted 
   *           by the given <code>filter</code>.
   *
   * @see     java.io.FilenameFilter
   */
  public String[] list(FilenameFilter filter)
    throws SecurityException
  {
    if ( _delegate != null ) {
      return _delegate.list(filter);
    }
    String[] names = getFileSystem().list(this);
    // A null listing is returned as is. A null filter accepts every name.
    if ( names == null || filter == null ) {
      return names;
    }
    ArrayList accepted = new ArrayList();
    for ( int i = 0; i < names.length; i++ ) {
      if ( filter.accept(this, names[i]) ) {
        accepted.add(names[i]);
      }
    }
    return (String[])accepted.toArray(new String[accepted.size()]);
  }

  /**
   * Returns an array of abstract pathnames denoting the files in the
   * directory denoted by this abstract pathname, as listed by the file
   * system.
   *
   * @return  An array of abstract pathnames denoting the files and 
   *          directories in the directory denoted by this abstract pathname. 
   */
  public File[] listFiles()
    throws SecurityException
  {
    if ( _delegate != null ) {
      return _delegate.listFiles();
    }
    return getFileSystem().listFiles(this);
  }

  /**
   * Returns an array of abstract pathnames denoting the files and
   * directories in the directory denoted by this abstract pathname that 
   * satisfy the specified filename filter, as listed by the file system.
   *
   * @param   filter  A filename filter
   *
   * @return   An array of abstract pathnames denoting the files and 
   *          directories in the directory denoted by this abstract pathname. 
   *
   * @see     java.io.FilenameFilter
   */
  public File[] listFiles(FilenameFilter filter)
    throws SecurityException
  {
    if ( _delegate != null ) {
      return _delegate.listFiles(filter);
    }
    return getFileSystem().listFiles(this, filter);
  }

  /**
   * Returns an array of abstract pathnames denoting the files and
   * directories in the directory denoted by this abstract pathname that 
   * satisfy the specified file filter, as listed by the file system.
   *
   * @param   filter  A file filter
   *
   * @return   An array of abstract pathnames denoting the files and
   *          directories in the directory denoted by this abstract pathname. 
   *
   * @see     java.io.FileFilter
   */
  public File[] listFiles(FileFilter filter)
    throws SecurityException
  {
    if ( _delegate != null ) {
      return _delegate.listFiles(filter);
    }
    return getFileSystem().listFiles(this, filter);
  }

  /**
   * Creates the directory named by this abstract pathname using the
   * delegate, or the file system when no delegate is set.
   *
   * @return  <code>true</code> if and only if the directory was created; 
   *          <code>false</code> otherwise
   */
  public boolean mkdir()
  throws SecurityException
  {
    if ( _delegate != null ) {
      return _delegate.mkdir();
    }
    return getFileSystem().makeDirectory(this);
  }

  /**
   * Creates the directory named by this abstract pathname and all of its
   * parent directories, starting from the topmost parent.
   *
   * @return  <code>true</code> if and only if every directory was created;
   *          <code>false</code> otherwise
   */
  public boolean mkdirs()
  throws SecurityException
  {
    if ( _delegate != null ) {
      return _delegate.mkdirs();
    }

    // Each step inserts at index 0, so the list runs from the topmost ancestor down to this file.
    // For example, "/a/b" yields ["/", "/a", "/a/b"] when "/" is a root. The loop ends when
    // getParentFile returns null.
    ArrayList files = new ArrayList();
    File file = this;
    File parent;
    do {
      parent = file.getParentFile();
      files.add(0, file);
      file = (parent != null ? parent : file);
    } while ( parent != null );

    // Directories are created from the top down, and one that already is a directory is passed
    // over. The first that can neither be created nor found as a directory stops the loop, and
    // the directories created before it stay in place.
    for ( int i = 0; i < files.size() ; i++ ) {
      file = (File)files.get(i);
      if ( file.mkdir() == false && file.isDirectory() == false ) {
        return false;
      }
    }
    return true;
  }

  /**
   * Renames the file denoted by this abstract pathname. On success, the file
   * created by the file system for the destination path becomes the delegate
   * of this object.
   *
   * @param  dest  The new abstract pathname for the named file
   *
   * @return  <code>true</code> if and only if the renaming succeeded;
   *          <code>false</code> otherwise
   *
   * @throws  NullPointerException
   *          If parameter <code>dest</code> is <code>null</code>
   */
  public boolean renameTo(File dest)
  throws SecurityException, NullPointerException
  {
    if ( _delegate != null ) {
      return _delegate.renameTo(dest);
    }

    FileSystem fs = getFileSystem();
    if ( fs.renameFile(this, dest) == true ) {
      // On success the file created for the destination path becomes the delegate, so every later
      // call on this object is answered by that file. The cast requires createFile to return a
      // DefaultFile.
      String path = dest.getAbsolutePath();
      File file = (DefaultFile)fs.createFile(path);
      setDelegate(file);
      return true;
    }
    return false;
  }

  /**
   * Sets the last-modified time of the file. Without a delegate, the time is
   * only stored if no time has been set before.
   *
   * @param  time  The new last-modified time, measured in milliseconds since 
   *               the epoch (00:00:00 GMT, January 1, 1970)
   *
   * @return <code>true</code> without a delegate; otherwise the result of
   *         the delegate.
   */
  public boolean setLastModified(long time)
  throws SecurityException, IllegalArgumentException
  {
    if ( _delegate != null ) {
      return _delegate.setLastModified(time);
    }
    // Without a delegate only the first non-zero time is kept, and later calls are ignored but
    // still return true. A call with 0 leaves the time unset.
    if ( _lastModified == 0L ) {
      _lastModified = time ;
    }
    return true;
  }

  /**
   * Marks the file or directory as read only using the delegate. Without a
   * delegate this is not supported.
   *
   * @return  <code>true</code> if and only if the operation succeeded;
   *          <code>false</code> otherwise
   *
   * @throws  UnsupportedOperationException
   *          If no delegate is set
   */
  public boolean setReadOnly()
  throws SecurityException
  {
    if ( _delegate != null ) {
      return _delegate.setReadOnly();
    }
    throw new UnsupportedOperationException();
  }

  protected void setIsRoot(boolean isRoot)
  {
    if (_delegate instanceof AbstractFile) {
      ((AbstractFile)_delegate).setIsRoot(isRoot);
    }
    _isRoot = (isRoot ? Boolean.TRUE : Boolean.FALSE);
  }

  /**
   * Determines if this file is a root file by comparing its path with the
   * paths of the roots listed by the file system, using the file system's
   * comparator. The result is cached.
   *
   * @return  <code>true</code> if and only if the file is a root directory;
   *          <code>false</code> otherwise
   */
  public boolean isRoot()
  {
    // A flag set by setIsRoot is returned as is. Otherwise the path is compared with each root of
    // the file system using its comparator, and the result is cached.
    if ( _delegate instanceof AbstractFile ) {
      ((AbstractFile)_delegate).isRoot();
    }

    if ( _isRoot != null ) {
      return _isRoot;
    }
    File[] roots = getFileSystem().listRoots();
    String path = getPath();
    Comparator c = getFileSystem().getFileComparator();

    // _isRoot stays null until a root matches, so the loop stops at the first match.
    for ( int i = 0; _isRoot == null && i < roots.length; i++) {
      String r = roots[i].getPath();
      _isRoot = (c.compare(r, path) == 0 ? Boolean.TRUE : null); 
    }
    // The root flag is settled to FALSE when still unknown, so later calls return without listing
    // the roots again. A root also has a root; for other paths hasRoot decides.
    _hasRoot = (_hasRoot == null && _isRoot != null ? Boolean.TRUE : _hasRoot);
    _isRoot = (_isRoot == null ? Boolean.FALSE : _isRoot);
    return _isRoot;
  }

  public boolean hasRoot()
  {
    if ( _delegate instanceof AbstractFile ) {
      ((AbstractFile)_delegate).hasRoot();
    }

    if ( _hasRoot == null ) {
      File[] roots = getFileSystem().listRoots();
      String path = getPath();
      Comparator c = getFileSystem().getFileComparator();

      for (int i = 0; _hasRoot == null && i < roots.length; i++) {
        String r = roots[i].getPath();
        // A path shorter than a root cannot start with it and is skipped. For example, root "C:\"
        // (3 characters) and path "C:\data" give the prefix "C:\", which compares equal, so the
        // path has a root.
        if ( path.length() >= r.length() ) {
          String p = path.substring(0, r.length());
          _hasRoot = (c.compare(r, p) == 0 ? Boolean.TRUE : null);
        }
      }
      _hasRoot = (_hasRoot == null ? Boolean.FALSE : _hasRoot);
    }
    return _hasRoot;
  }

  protected void setHasRoot(boolean hasRoot)
  {
    if (_delegate instanceof AbstractFile) {
      ((AbstractFile)_delegate).setHasRoot(hasRoot);
    }
    _hasRoot = (hasRoot ? Boolean.TRUE : Boolean.FALSE);
  }

  /**
  ----------------------------------------------------------------------------
  *** Extended File Support ***
  ----------------------------------------------------------------------------
  */
  /**
   * Move this file or directory and its files to the destination.
   */
  public File move(File dest)
  throws IOException
  {
    return move(dest, null);
  }

  /**
   * Move this file or directory and its files accepted by the file filter to
   * the destination.
   */
  public File move(File dest, FileFilter filter)
  throws IOException
  {
    return move(dest, filter, -1);
  }

  /**
   * Move this file or directory and its files to the destination, using the
   * given buffer size.
   */
  public File move(File dest, int len)
  throws IOException
  {
    return move(dest, null, len);
  }

  /**
   * Move this file or directory and its files accepted by the file filter to
   * the destination.
   * <p>
   * If the destination is an AbstractFile and the file system can rename
   * this file to it, the renamed file is returned. Otherwise this file is
   * copied to the destination and the source files are deleted.
   */
  public File move(File dest, FileFilter filter, int len)
  throws IOException
  {
    // Renaming is tried only for an AbstractFile destination. On success the file created for the
    // destination's absolute path is returned, and no copying or deleting happens.
    if ( dest instanceof AbstractFile ) {
      FileSystem fs = getFileSystem();
      if ( fs.renameFile(this, dest) == true ) {
        return fs.createFile(dest.getAbsolutePath());
      }
    }

    // The rename attempt above did not apply, so the data is copied first and the source is
    // removed only after copy returns. An IOException from copy leaves the source untouched.
    dest = copy(dest, filter, len);

    // Delete the source files accepted by the filter, walking the tree depth
    // first; a directory is deleted once it has no accepted children left.
    ArrayList files = new ArrayList();

    files.add(this);
    ArrayList listed = new ArrayList();
    // Depth-first delete using the list as a stack. An entry is listed only on its first pass, so
    // a directory that is back on top after its subdirectories have been popped is deleted.
    // Files are deleted on sight and subdirectories are pushed. An entry is deleted and popped
    // when it was listed before or its filtered listing is null or empty, which includes a plain
    // file and a directory whose children the filter rejects.
    while ( files.isEmpty() == false ) {
      int index = files.size() - 1;
      File dir = (File)files.get(index);
      File[] children = (listed.contains(dir) ? null : dir.listFiles(filter));
      listed.add(dir);
      int count = (children != null ? children.length : 0);
      if ( count > 0 ) {
        for ( int i = 0; i < count; i++ ) {
          if ( children[i].isFile() ) {
            children[i].delete();
          }
          else {
            files.add(children[i]);
          }
        }
      }
      else {
        dir.delete();
        files.remove(index);
      }
    }
    return dest;
  }

  /**
   * Copy this file or directory and its files to the destination.
   */
  public File copy(File dest)
  throws IOException
  {
    return copy(dest, -1);
  }

  /**
   * Copy this file or directory and its files accepted by the file filter to
   * the destination.
   */
  public File copy(File dest, FileFilter filter)
  throws IOException
  {
    return copy(dest, filter, -1);
  }

  /**
   * Copy this file or directory and its files to the destination, using the
   * given buffer size.
   */
  public File copy(File dest, int len)
  throws IOException
  {
    return copy(dest, null, len);
  }

  /**
   * Copy this file or directory to the destination. A directory is copied
   * into the destination directory under its own name; a file is copied
   * into a destination directory under its own name, or onto a destination
   * file. Read and write property change events are fired for each buffer.
   * <p>
   * A buffer size below 1 uses a buffer of 8192 bytes.
   *
   * @throws  IOException
   *          If this is a directory and the destination is not a directory,
   *          or if an I/O error occurs
   */
  public File copy(File dest, FileFilter filter, int len)
  throws IOException
  {
    // A buffer size below 1 falls back to 8192 bytes. The same value sizes both buffered streams
    // and the transfer array.
    len = (len < 1 ? 8192 : len);

    // The listeners are captured before any work so they can be attached to each child source and
    // to the created destination directory. That lets events from nested copies reach the
    // listeners of the top-level source and destination. getPropertyChangeListeners returns null
    // when none were added, and addPropertyChangeListeners accepts null.
    java.beans.PropertyChangeListener[] srcListeners = getPropertyChangeListeners();
    AbstractFile afdest = (dest instanceof AbstractFile ? (AbstractFile)dest : null);
    java.beans.PropertyChangeListener[] destListeners = (afdest != null ? afdest.getPropertyChangeListeners() : null);

    FileSystem fs = getFileSystem();

    if ( isDirectory() ) {
      if ( dest.isDirectory() ) {
        dest.mkdir();
        // The copied directory is created inside dest under this directory's own name. For
        // example, copying "data" into "backup" creates "backup" joined with "data" by the file
        // system. dest then refers to that new directory, which is also what is returned.
        dest = fs.createFile(dest, getName());
        if ( dest instanceof AbstractFile ) {
          ((AbstractFile)dest).addPropertyChangeListeners(destListeners);
        }
        dest.mkdir();

        // Copy each child into the new directory.
        File[] files = listFiles(filter);
        for ( int i = 0; files != null && i < files.length; i++ ) {   
          // Children are cast to DefaultFile, so the file system's listFiles must return
          // DefaultFile instances here. Any other File type throws a ClassCastException.
          DefaultFile src = (DefaultFile)files[i];
          src.addPropertyChangeListeners(srcListeners);
          src.copy(dest, filter, len);
          src.removePropertyChangeListeners(srcListeners);
        }
        if ( dest instanceof AbstractFile ) {
          ((AbstractFile)dest).removePropertyChangeListeners(destListeners);
        }
      }
      else {
        throw new IOException(dest.getAbsolutePath());
      }
    }
    else {
      if ( dest.isDirectory() ) {
        dest.mkdir();
        // A file copied into a directory keeps its own name. The recursive call then takes the
        // file-to-file branch, and the returned value is the directory passed in, not the new
        // file.
        DefaultFile destFile = (DefaultFile)fs.createFile(dest, getName());
        destFile.addPropertyChangeListeners(destListeners);
        copy(destFile, len);
        destFile.removePropertyChangeListeners(destListeners);
      }

      else {
        // Source is a file and destination is a file

        // Wrap the input and output streams in buffered stream to improve
        // the speed and performance of the file input and output.
        InputStream is = new BufferedInputStream(fs.getFileInputStream(this), len);
        OutputStream os = null;
        try {
        os = new BufferedOutputStream(fs.getFileOutputStream(dest), len);

        // Read the file's content.
        byte[] bytes = new byte[len];
        // A read of -1 marks end of input. Each pass fires READ_PROPERTY (and WRITE_PROPERTY for
        // an AbstractFile destination) with the byte count of that read, so listeners see a
        // running tally. For example, 20000 bytes with an 8192 buffer would typically arrive as
        // 8192, 8192 and 3616. The old value is null so PropertyChangeSupport never suppresses an
        // event as unchanged, even when two reads return the same count. The loop reuses len for
        // the count, so after it len no longer holds the buffer size.
        while ((len = is.read(bytes, 0, bytes.length)) > -1)  {
          firePropertyChange(READ_PROPERTY, null, new Integer(len));
          // Write the file's content.
          os.write(bytes, 0, len);
          if ( afdest != null ) {
            afdest.firePropertyChange(WRITE_PROPERTY, null, new Integer(len));
          }
        }
        }
        finally {
          try {
            // Close the input and output streams.
            is.close();
          }
          finally {
            // The output stream is closed after the input stream, which writes out what remains in
            // its buffer.
            if ( os != null ) {
              os.close();
            }
          }
        }
      }
    }
    return dest;       
  }

  /**
  ----------------------------------------------------------------------------
  *** File Support ***
  ----------------------------------------------------------------------------
  */
  /**
   * Compares two abstract pathnames using the comparator of the file system.
   *
   * @param   pathname The abstract pathname to be compared to this abstract
   * pathname
   *
   * @return  Zero if the argument is equal to this abstract pathname, a
   *          value less than zero if this abstract pathname is less than the
   *          argument, or a value greater than zero if this abstract pathname
   *          is greater than the argument
   */
  public int compareTo(File pathname)
  {
    if ( _delegate != null ) {
      return _delegate.compareTo(pathname);
    }
    // The same comparator is given File objects here and path strings in isRoot, hasRoot and
    // getCanonicalFile, so it must accept both.
    Comparator c = getFileSystem().getFileComparator();
    return c.compare(this, pathname); 
  }

  /**
   * Tests this abstract pathname for equality with the given object.
   * Returns <code>true</code> if and only if the argument is an abstract
   * pathname that compares equal to this abstract pathname.
   *
   * @param   obj   The object to be compared with this abstract pathname
   *
   * @return  <code>true</code> if and only if the objects are the same;
   *          <code>false</code> otherwise
   */
  public boolean equals(Object obj)
  {
    if ( _delegate != null ) {
      return _delegate.equals(obj);
    }

    try {
      // A null or non-File argument, or any exception from the comparator, makes equals return
      // false.
      return compareTo((File)obj) == 0;
    }
    catch (Exception x) {
      return false;
    }
  }

  /**
   * Without a delegate the hash code is fixed when the object is created and does not follow later
   * changes to the path fields.
   */
  public final int hashCode()
  {
    if ( _delegate != null ) {
      return _delegate.hashCode();
    }
    return _hashcode;
  }

  /**
   * Returns the pathname string of this abstract pathname.  This is just the
   * string returned by the <code>{@link AbstractFile#getPath()}</code> method.
   *
   * @return  The string form of this abstract pathname
   */
  public String toString()
  {
    if ( _delegate != null ) {
      return _delegate.toString();
    }
    return getPath();
  }
  /***************************************************************************/

  /*
  ----------------------------------------------------------------------------
  *** Extended PropertyChangeSupport ***
  ----------------------------------------------------------------------------
  */
  public void addPropertyChangeListener(PropertyChangeListener listener)
  {
    // PropertyChangeSupport is created on first registration. Until then firePropertyChange does
    // nothing.
    _support = (_support == null ? new PropertyChangeSupport(this) : _support);
    _support.addPropertyChangeListener(listener);
  }

  public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener)
  {
    _support = (_support == null ? new PropertyChangeSupport(this) : _support);
    _support.addPropertyChangeListener(propertyName, listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener)
  {
    if ( _support != null ) {
      _support.removePropertyChangeListener(listener);
    }
  }

  public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener)
  {
    if ( _support != null ) {
      _support.removePropertyChangeListener(propertyName, listener);
    }
  }

  public PropertyChangeListener[] getPropertyChangeListeners()
  {
    // This returns null rather than an empty array when no listener has ever been added.
    return (_support != null ? _support.getPropertyChangeListeners() : null);
  }

  protected void addPropertyChangeListeners(PropertyChangeListener[] listeners)
  {
    if ( listeners == null ) {
      return;
    }
    for ( int i = 0; i < listeners.length; i++) {
      if ( listeners[i] != null ) {
        // getPropertyChangeListeners returns listeners registered for a single property wrapped in
        // PropertyChangeListenerProxy. Unwrapping them re-registers each one under its own
        // property name instead of for all properties.
        if ( listeners[i] instanceof PropertyChangeListenerProxy ) {
          PropertyChangeListenerProxy proxy = (PropertyChangeListenerProxy)listeners[i];
          String propertyName = proxy.getPropertyName();
          PropertyChangeListener listener = proxy.getListener();
          addPropertyChangeListener(propertyName, listener);
        }
        else {
          addPropertyChangeListener(listeners[i]);
        }
      }
    }
  }

  /**
   * This mirrors addPropertyChangeListeners, so the same array removes exactly what it added.
   */
  protected void removePropertyChangeListeners(PropertyChangeListener[] listeners)
  {
    if ( listeners == null ) {
      return;
    }
    for ( int i = 0; i < listeners.length; i++) {
      if ( listeners[i] != null ) {
        if ( listeners[i] instanceof PropertyChangeListenerProxy ) {
          PropertyChangeListenerProxy proxy = (PropertyChangeListenerProxy)listeners[i];
          String propertyName = proxy.getPropertyName();
          PropertyChangeListener listener = proxy.getListener();
          removePropertyChangeListener(propertyName, listener);
        }
        else {
          removePropertyChangeListener(listeners[i]);
        }
      }
    }
  }

  protected void firePropertyChange(String propertyName, Object oldValue, Object newValue)
  {
    if ( _support != null ) {
      _support.firePropertyChange(propertyName, oldValue, newValue);
    }
  }

  /***************************************************************************/

  /*
  ----------------------------------------------------------------------------
  *** Protected Methods ***
  ----------------------------------------------------------------------------
  */
  protected Boolean canReadDirectory()
  {
    // A directory counts as readable when listing it throws nothing.
    try {
      getFileSystem().list(this);
      return Boolean.TRUE;
    }
    catch (Exception x) {
    }
    return Boolean.FALSE;
  }

  protected Boolean canReadFile()
  {
    Boolean canRead = null;
    InputStream in = null;
    try {
      FileSystem fs = getFileSystem();
      in = fs.getFileInputStream(this);
      canRead = Boolean.TRUE;
    }
    catch (Exception x) {
    }
    finally {
      if ( in != null ) {
        try {
          in.close();
        }
        catch (IOException x) {
        }
      }
    }
    canRead = (canRead == null ? Boolean.FALSE : canRead);
    return canRead;
  }

  protected Boolean canWriteFile()
  {
    Boolean canWrite = null;
    // Existence is recorded before the probe, because opening an output stream may create the
    // file. A file that did not exist before is deleted again in the finally block.
    boolean temporary = !exists();
    OutputStream out = null;
    try {
      FileSystem fs = getFileSystem();
      // An empty write opens the file for output without changing its content.
      out = fs.getFileOutputStream(this, true);
      out.write(new byte[0]);
      canWrite = Boolean.TRUE;
    }
    catch (Exception x) {
    }
    finally {
      if ( out != null ) {
        try {
          out.close();
        }
        catch (IOException x) {
        }
      }
      // Remove the file again if the check created it.
      if ( temporary == true ) {
        // exists() was cached as false before the probe, so the flag is set to true around the
        // delete and reset to false afterwards. That keeps the cached state consistent with a file
        // that no longer exists.
        setExists(true);
        delete();
        setExists(false);
      }
      out = null;
    }
    canWrite = (canWrite == null ? Boolean.FALSE : canWrite);
    return canWrite;
  }

  protected Boolean canWriteDirectory()
  {
    File child = null;
    FileSystem fs = getFileSystem();
    OutputStream out = null;

    // The return inside the try still runs the finally block, so the probe file is closed and
    // deleted on success as well as on failure.
    try {
      // Write a single byte to a temporary child file to test the directory.
      child = fs.createTempFile("afd", null, this);
      out = fs.getFileOutputStream(child);
      out.write(1);
      out.flush();
      return Boolean.TRUE;
    }
    catch (Exception x) {
    }
    finally {
      if ( out != null ) {
        try {
          out.close();
        }
        catch (IOException x) {
        }
      }
      if ( child != null ) {
        child.delete();
      }
      out = null;
      child = null;
    }
    return Boolean.FALSE;
  }
  protected File getTempDirectory()
  throws IOException
  {
    return getFileSystem().getTempDirectory();
  }  
}
