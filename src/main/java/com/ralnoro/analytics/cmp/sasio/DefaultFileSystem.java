package com.ralnoro.analytics.cmp.sasio;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

import javax.swing.filechooser.FileSystemView;

/**
 * The <strong><code>DefaultFileSystem</code></strong> class provides a
 * reference implementation for the <strong><code>FileSystem</code></strong>
 * interface.
 */
public class DefaultFileSystem extends AbstractFileSystem {

  /**
   * Constructs a <strong><code>DefaultFileSystem</code></strong>
   * object.
   */
  protected DefaultFileSystem() {
  }

  /**
   * Returns the system specific file separator character.
   * <p>
   * 
   * @return The system specific file separator character.
   */
  public char getSeparator() {
    // Platform dependent: '/' on Unix-like systems and '\\' on Windows. Code that builds paths by
    // hand should use this value, not a literal.
    return File.separatorChar;
  }

  /**
   * Returns the system specific path separator character.
   * <p>
   * 
   * @return The system specific path separator character.
   */
  public char getPathSeparator() {
    // This separates entries in a path list such as a class path: ':' on Unix-like systems and ';'
    // on Windows. It is not the separator between directory names; that is getSeparator().
    return File.pathSeparatorChar;
  }

  /**
   * Returns the underlying <strong><code>File</code></strong> object of the
   * file that was passed in as an argument.
   * <p>
   * 
   * @param file
   *            A File object associated with this file system. The underlying
   *            File is retrieved by following the delegates of
   *            <code><strong>AbstractFile</strong></code> objects; any other
   *            <code><strong>File</strong></code> is returned as is.
   */
  protected File getFileDelegate(File file) {
    // Unwraps nested AbstractFile wrappers until a plain File is reached, so a wrapper around a
    // wrapper resolves to the innermost File. A null argument, or a wrapper whose delegate is
    // null, ends the loop with null. Each caller below turns that null into an empty array or
    // false instead of throwing.
    for (; (file instanceof AbstractFile); file = ((AbstractFile) file).getDelegate()) {
      ;
    }
    return file;
  }

  /**
   * Returns a list of the files and directories in the root of the specified
   * directory object.
   * <p>
   * 
   * @param file
   *            The file object whose contents are to be listed.
   * @return An array of strings containing the contents of the file's base
   *         directory.
   * @throws SecurityException
   *             If the security manager determines that read access to the file
   *             is denied.
   */
  public String[] list(File file) throws SecurityException {
    // A null file gives an empty array. For a non-null file, File.list() itself returns null when
    // the path is not a directory or cannot be read, so callers may still receive null.
    file = getFileDelegate(file);
    return (file != null ? file.list() : new String[0]);
  }

  /**
   * Returns a filtered list of the files and directories in the root of the
   * specified file object.
   * <p>
   * 
   * @param file
   *            The file object to be listed.
   * @return A filtered array of strings containing the contents of the file's
   *         base directory.
   * @param filter
   *            Instance that provides a method <code>accept()</code> which
   *            returns true for files that should be included in the list, and
   *            false for files that should be excluded from the list.
   * @throws SecurityException
   *             If the security manager determines that read access to the file
   *             is denied.
   */
  public String[] list(File file, FilenameFilter filter) throws SecurityException {
    // Null handling matches list(File). File.list applies the filter, which receives the unwrapped
    // directory as its parent argument.
    file = getFileDelegate(file);
    return (file != null ? file.list(filter) : new String[0]);
  }

  /**
   * Returns a list of the files and directories in the root of the specified
   * directory.
   * <p>
   * 
   * @param file
   *            The file whose contents are to be listed.
   * @return An array of file objects containing the contents of the file's base
   *         directory.
   * @throws SecurityException
   *             If the security manager determines that read access to the file
   *             is denied.
   */
  public File[] listFiles(File file) throws SecurityException {
    // The entries are plain java.io.File objects built by File.listFiles, not AbstractFile
    // wrappers. A null file gives an empty array. File.listFiles returns null when the path is not
    // a readable directory.
    file = getFileDelegate(file);
    return (file != null ? file.listFiles() : new File[0]);
  }

  /**
   * Returns a filtered list of the files and directories in the root of the
   * specified directory.
   * <p>
   * 
   * @param file
   *            The file to be listed.
   * @param filter
   *            Instance that provides a method <code>accept()</code> which
   *            returns true for files that should be included in the list, and
   *            false for files that should be excluded from the list.
   * @return A filtered array of file objects containing the contents of the
   *         file's base directory.
   * @throws SecurityException
   *             If the security manager determines that read access to the file
   *             is denied.
   */
  public File[] listFiles(File file, FilenameFilter filter) throws SecurityException {
    file = getFileDelegate(file);
    return (file != null ? file.listFiles(filter) : new File[0]);
  }

  /**
   * Filter files on criteria other than names. This could incorporate
   * extensions, date, file size, etc.
   * <p>
   */
  public File[] listFiles(File file, FileFilter filter) throws SecurityException {
    // The FileFilter receives each child as a File, so it can test attributes such as length or
    // modification time, not just the name.
    file = getFileDelegate(file);
    return (file != null ? file.listFiles(filter) : new File[0]);
  }

  /**
   * Returns a list of the root directories.
   * <p>
   * 
   * @return A list of root directories.
   * @throws SecurityException
   *             If the security manager determines that read access to the roots
   *             is denied.
   */
  public File[] listRoots() throws SecurityException {
    // Nothing is cached, so every call queries the platform again. Unix-like systems normally give
    // the single root "/"; Windows gives one entry per drive.
    return File.listRoots();
  }

  /**
   * Returns true if the file is a directory.
   * <p>
   * 
   * @param file
   *            The file to be checked to see if it is a directory.
   * @return true if the file passed in is a directory.
   * @throws SecurityException
   *             If the security manager determines that read access to the file
   *             is denied.
   */
  public boolean isDirectory(File file) throws SecurityException {
    // A null file, or a path that does not exist, reports false instead of throwing.
    file = getFileDelegate(file);
    return (file != null ? file.isDirectory() : false);
  }

  /**
   * Deletes the specified file or directory object.
   * <p>
   * 
   * @param file
   *            The file to be removed.
   * @return true if the specified file or directory is successfully deleted.
   * @throws SecurityException
   *             If the security manager determines that access to the file
   *             is denied.
   */
  public boolean delete(File file) throws SecurityException {
    // File.delete removes a directory only when it is empty. A non-empty directory, or a null
    // file, gives false.
    file = getFileDelegate(file);
    return (file != null ? file.delete() : false);
  }

  /**
   * Creates a directory using the abstract pathname of the specified file. The
   * directory will not be created if it already exists, or if its parent
   * directory does not exist.
   * <p>
   * 
   * @return true if the directory was created and false otherwise.
   * @param file
   *            The file whose abstract pathname is to be used as the new
   *            directory.
   * @throws SecurityException
   *             If the security manager determines that read access to the file
   *             is denied.
   */
  public boolean makeDirectory(File file) throws SecurityException {
    file = getFileDelegate(file);
    // Gives false when the directory already exists or its parent is missing. Use makeDirectories
    // to create missing parents.
    return (file != null ? file.mkdir() : false);
  }

  /**
   * Creates the directory named by the abstract pathname of the specified file.
   * If the file's parent directory does not exist, this method creates any
   * necessary parent directories. Parent directories will not be created if the
   * directory already exists.
   * <p>
   * <b>Note:</b> If the operation fails, it may have succeeded in creating some
   * of the necessary parent directories.
   * <p>
   * 
   * @return true if the directory and all of its parents are created and false
   *         otherwise.
   * @param file
   *            The file whose abstract pathname is to be used as the
   *            directories.
   * @throws SecurityException
   *             If the security manager determines that read access to the file
   *             is denied.
   */
  public boolean makeDirectories(File file) throws SecurityException {
    file = getFileDelegate(file);
    // On failure, any parent directories already created are left in place.
    return (file != null ? file.mkdirs() : false);
  }

  /**
   * Renames the specified source file to the destination file.
   * <p>
   * <p>
   * 
   * @return <code>true</code> if the file is renamed
   * @param source
   *            Source file.
   * @param dest
   *            Destination file.
   * @throws SecurityException
   *             If a security manager exists and it denies write access to the
   *             file, or if security manager determines that read access to the
   *             file is denied.
   */
  public boolean renameFile(File source, File dest) throws SecurityException, NullPointerException {
    // Only the source is unwrapped; dest goes to File.renameTo as given. A null source gives
    // false, while a null dest makes renameTo throw NullPointerException. Whether a move across
    // file systems succeeds depends on the platform.
    source = getFileDelegate(source);
    return (source != null ? source.renameTo(dest) : false);
  }

  /**
   * Tests whether the file or directory denoted by this abstract pathname
   * exists.
   * <p>
   * 
   * @return true if the file or directory denoted by this abstract pathname
   *         exists; false otherwise.
   * @param file
   *            The file whose abstract pathname may be a file or directory.
   * @throws SecurityException
   *             If the security manager determines that read access to the file
   *             is denied.
   */
  public boolean fileExists(File file) throws SecurityException {
    file = getFileDelegate(file);
    return (file != null ? file.exists() : false);
  }

  /**
   * Creates a new instance of a file with the specified parent file and a
   * child.
   * <p>
   * 
   * @param file
   *            The parent file.
   * @param child
   *            The name of the object to create (file or directory).
   * @return The instance of the file or directory that was created. The file
   *         reference created is based off this object meaning the path this
   *         file resides in is the same directory as the parent directory
   *         argument to this method.
   * @throws SecurityException
   *             If a security manager exists and it denies write access to the
   *             file, or if security manager determines that read access to the
   *             file is denied.
   * @throws NullPointerException
   *             If there is a failure because of a null object.
   */
  public File createFile(File file, String child) throws SecurityException, NullPointerException {
    // The parent is not unwrapped. A null parent makes the child resolve on its own; a null child
    // throws NullPointerException. Only a pathname is built; nothing is created on disk.
    return new File(file, child);
  }

  /**
   * Creates a new file using the path and file name from the specified
   * pathname.
   * <p>
   * <p>
   * 
   * @param pathname
   *            The pathname that contains the path and file name.
   * @return A valid File instance with the pathname specified.
   * @throws SecurityException
   *             If a security manager exists and it denies write access to the
   *             file, or if security manager determines that read access to the
   *             file is denied.
   * @throws NullPointerException
   *             If there is a failure because of a null object.
   */
  public File createFile(String pathname) throws SecurityException, NullPointerException {
    // Only the abstract pathname is built; nothing is created on disk. A null pathname throws
    // NullPointerException.
    return new File(pathname);
  }

  /**
   * Creates a file using the specified string parent used as the
   * parent pathname string, and the base name of your new file 
   * which is used as the child pathname string.
   * <p>
   * <p>
   * 
   * @param parent
   *            The parent pathname string.
   * @param child
   *            The name of the object to create (file or directory).
   * @return The instance of the file or directory that was created.  The file
   *         reference created is based off this object meaning the path this
   *         file resides in is the same directory as the parent directory.
   * @throws SecurityException
   *             If a security manager exists and it denies write access to the
   *             file, or if security manager determines that read access to the
   *             file is denied.
   * @throws NullPointerException
   *             If there is a failure because of a null object.
   */
  public File createFile(String parent, String child) throws SecurityException, NullPointerException {
    // A null parent resolves the child alone; a null child throws NullPointerException. Example on
    // Unix-like systems: ("/data", "a.txt") gives "/data/a.txt".
    return new File(parent, child);
  }

  /**
   * Delegate: Creates a temporary file within the specified directory with specified
   * prefix and suffix (File base name).
   * <p>
   * 
   * @param prefix
   *            The prefix to be prepended to the actual filename.
   * @param suffix
   *            The suffix to be appended to the actual filename.
   * @param dir
   *            A file object representing the directory to be written to.
   * @return A temporary file object.
   * @throws IOException
   *             If an error occurs while trying to create the file.
   */
  public File createTempFile(String prefix, String suffix, File dir) throws IOException {

    // Remember and delete the temporary file on exit.
    File temp = File.createTempFile(prefix, suffix, dir);
    // The file already exists on disk at this point. It is removed only when the JVM terminates
    // normally, so it stays if the process is killed. File.createTempFile rejects a prefix shorter
    // than three characters. A null suffix becomes ".tmp", and a null dir means the default temp
    // directory.
    temp.deleteOnExit();
    return temp;
  }

  /**
   * Delegate: Creates a temporary file within the default temp directory with a
   * generated base file name.
   * <p>
   * 
   * @return A temporary file object.
   * @throws IOException
   *             If an error occurs while trying to create the file.
   */
  public File createTempFile() throws IOException {

    // Remember and delete the temporary file on exit.
    File temp = File.createTempFile("dfs", null, null);
    // "dfs" meets the three-character prefix minimum. The null suffix and dir select ".tmp" and
    // the default temp directory, so the name is "dfs", then generated characters, then ".tmp".
    temp.deleteOnExit();
    return temp;
  }

  /**
   * Creates a new empty file in the named directory of this abstract pathname
   * if and only if a file with this name does not yet exist.
   * <p>
   * <p>
   * 
   * @return true if the named file does not exist and was successfully created;
   *         false if the named file already exists.
   * @param file
   *            The file to be created.
   * @throws IOException
   *             If an I/O error occurred.
   */
  public boolean createNewFile(File file) throws IOException {
    // The existence check and the creation form a single atomic step, so for a given path only one
    // caller sees true. A null file gives false.
    file = getFileDelegate(file);
    return (file != null ? file.createNewFile() : false);
  }

  /**
   * Splits the specified pathname into directory and file components.
   * <p>
   * <p>
   * 
   * @return An array of <code>java.lang.String</code> whose element 0 is the
   *         path and element 1 is the file name.
   * @param pathname
   *            The pathname to parse.
   */
  public String[] splitFilename(String pathname) {
    // No file system access happens here. Example on Unix-like systems: "/data/report.txt" gives
    // {"/data", "report.txt"}, and "report.txt" gives {null, "report.txt"} because getParent
    // returns null when there is no separator.
    File file = createFile(pathname);
    String name = file.getName();
    String path = file.getParent();
    return new String[] { path, name };
  }

  /**
   * Joins the specified path and file to make a pathname.
   * <p>
   * 
   * @param path
   *            The parent path.
   * @param name
   *            The file name.
   * @return The absolute pathname representation of the specified file.
   */
  public String joinFilename(String path, String name) {
    // The result is always absolute; a relative path is resolved against user.dir. Example:
    // ("out", "a.txt") with user.dir "/home/u" gives "/home/u/out/a.txt". A null path resolves the
    // name alone against user.dir.
    String filename = createFile(path, name).getAbsolutePath();
    return filename;
  }
  
  /**
   * Returns a File specifying a user's home directory.
   * <p>
   * 
   * @return A file representing the user's home directory.
   */
  public File getHomeDirectory() {
    // If the property were unset, createFile(null) would throw NullPointerException.
    String home = System.getProperty("user.home");
    return createFile(home);
  }

  /**
   * Returns a file specifying the current directory.
   * <p>
   * 
   * @return A file representing the user's current directory.
   */
  public File getDefaultDirectory() {
    // user.dir is the JVM's working directory, and relative paths in joinFilename and
    // getCanonicalPath resolve against it.
    String here = System.getProperty("user.dir");
    File file = createFile(here);
    return file;
  }

  /**
   * Creates a reader for this file.
   * <p>
   * 
   * @param file
   *            The file for which a java.io.Reader is requested.
   * @return java.io.Reader assocated with this file.
   * @throws IOException
   *             If an I/O error occurred.
   */
  public Reader getFileReader(File file) throws IOException {
    // The file is not unwrapped. FileReader decodes with the platform default charset.
    return new FileReader(file);
  }

  /**
   * Creates a writer for this file.
   * <p>
   * 
   * @param file
   *            The file to open for writing.
   * @param append
   *            Set to true if writing should append to an existing file.
   * @return java.io.Writer associated with this file.
   * @throws IOException
   *             If an I/O error occurred.
   */
  public Writer getFileWriter(File file, boolean append) throws IOException {
    // Encodes with the platform default charset. With append false, an existing file is truncated
    // as soon as the writer opens.
    return new FileWriter(file, append);
  }

  /**
   * Creates an input stream for the specified file.
   * <p>
   * 
   * @param file
   *            The file to open for reading.
   * @return java.io.InputStream associated with this file.
   * @throws IOException
   *             If an I/O error occurred.
   */
  public InputStream getFileInputStream(File file) throws IOException {
    // A missing file or a directory throws FileNotFoundException, which is an IOException.
    return new FileInputStream(file);
  }

  /**
   * Creates an output stream for the specified file.
   * <p>
   * 
   * @param file
   *            The file to open for writing.
   * @param append
   *            Set to true if writing should append to an existing file.
   * @return java.io.OutputStream associated with this file.
   * @throws IOException
   *             If an I/O error occurred.
   */
  public OutputStream getFileOutputStream(File file, boolean append) throws IOException {
    // With append false, an existing file is truncated as soon as the stream opens.
    return new FileOutputStream(file, append);
  }

  /**
   * Resolves a path into a unique String representation.
   * <p>
   * @param path The path to resolve.
   * @return A unique String representation of this path.
   * 
   * @throws IOException If an I/O error occurred.
   */
  public String getCanonicalPath(String path) throws IOException {
    // Unlike getAbsolutePath, this accesses the file system. It resolves "." and ".." and, on most
    // platforms, follows symbolic links, so two spellings of the same file give one result.
    File file = createFile(path);
    return file.getCanonicalPath();
  }
  
  /**
   * Tests whether a path is absolute.
   * 
   * @param path The path to be tested to determine whether it is absolute.
   * @return true if the specified path is absolute, otherwise false 
   */
  public boolean isAbsolute(String path) {
    File file = createFile(path);
    // This check is purely syntactic and platform dependent. "C:\\temp" is absolute on Windows but
    // relative on Unix-like systems, and "/temp" is absolute on Unix-like systems only.
    return file.isAbsolute();   
  }
  
  protected FileSystemView createFileSystemView() {
    // Returns the Swing view for the platform the JVM runs on.
    return FileSystemView.getFileSystemView();
  }
}
