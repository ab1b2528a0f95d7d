package com.ralnoro.analytics.cmp.sasio;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.Comparator;

import javax.swing.filechooser.FileSystemView;

/**
 * Provides access to an underlying platform's file system using methods 
 * similar to <code>java.io.File</code>. 
 * 
 */
public interface FileSystem {
  /**
   * Empty directory to prevent multiple allocations of empty directory
   * objects and waste no memory while doing it.
   */
  File[] EMPTY_DIR = new File[0];
  
  /**
   * Specifies to the cache to use the default refresh time.
   */
  long DEFAULT_REFRESH = 500;

  /**
   * Specifies that the cache should perpetually cache the
   * information without continuously refreshing reducing
   * the number of IO calls.
   */
  long NEVER_REFRESH = Long.MAX_VALUE;
  
  /**
   * Gets the cache from file system.
   * @return The file system map.
   */
  FileSystemMap getFileSystemMap();
  
  /**
   * Returns the system specific file separator character.
   * <p>
   * 
   * @return The system specific file separator character.
   */
  char getSeparator();

  /**
   * Returns the system specific path separator character.
   * <p>
   * 
   * @return The system specific path separator character.
   */
  char getPathSeparator();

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
  String[] list(File file) throws SecurityException;

  /**
   * Returns a filtered list of the files and directories in the root of the
   * specified directory object.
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
  String[] list(File file, FilenameFilter filter) throws SecurityException;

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
  File[] listFiles(File file) throws SecurityException;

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
  File[] listFiles(File file, FilenameFilter filter) throws SecurityException;

  /**
   * Returns a list of the files and directories matching the specified
   * directory and file filter.
   * <p>
   * 
   * @param file
   *            The file to be listed.
   * @param filter
   *            Instance that provides a method <code>accept()</code> which
   *            returns true for files that should be included in the list, and
   *            false for files that should be excluded from the list.
   * @return An array of file objects containing the contents of the file's base
   *         directory.
   * @throws SecurityException
   *             If the security manager determines that read access to the file
   *             is denied.
   */
  File[] listFiles(File file, FileFilter filter) throws SecurityException;

  /**
   * Returns a list of the root directories.
   * <p>
   * 
   * @return An array of files containing the root directories.
   * @throws SecurityException
   *             If the security manager determines that read access to the roots
   *             is denied.
   */
  File[] listRoots() throws SecurityException;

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
  boolean isDirectory(File file) throws SecurityException;

  /**
   * Deletes the specified file or directory object.
   * <p>
   * 
   * @param file
   *            The file to be removed.
   * @return true if the specified file or directory is successfully deleted.
   * @throws SecurityException
   *             If the security manager determines that read access to the file
   *             is denied.
   */
  boolean delete(File file) throws SecurityException;

  /**
   * Creates a directory.
   * 
   * @param file
   *            The file whose abstract pathname is to be used as the new
   *            directory.
   * @return true if the directory was created and false otherwise.
   * @throws SecurityException
   *             If the security manager determines that read access to the file
   *             is denied.
   */
  boolean makeDirectory(File file) throws SecurityException;

  /**
   * Creates the directory and all necessary parent directories.
   * 
   * @param file
   *            The file whose abstract pathname is to be used as the
   *            directories.
   * @return true if the directory and all of its parents are created and false
   *         otherwise.
   * @throws SecurityException
   *             If the security manager determines that read access to the file
   *             is denied.
   */
  boolean makeDirectories(File file) throws SecurityException;

  /**
   * Rename the specified file to the destination file.
   * 
   * @param source
   *            Source file.
   * @param dest
   *            Destination file.
   * @return <code>true</code> if the file is renamed
   * @throws SecurityException
   *             If a security manager exists and it denies write access to the
   *             file, or if security manager determines that read access to the
   *             file is denied.
   */
  boolean renameFile(File source, File dest) throws SecurityException, NullPointerException;

  /**
   * Returns true if the file or directory already exists.
   * 
   * <p>
   * <p>
   * <b>Implementation Note </b>: Check <tt>File.exists()</tt> method in JDK for
   * checking for security manager and restrictions.
   * 
   * @param file
   *            The file whose abstract pathname may be a file or directory.
   * @return true if the file or directory denoted by this abstract pathname
   *         exists; false otherwise.
   * @throws SecurityException
   *             If the security manager determines that read access to the file
   *             is denied.
   */
  boolean fileExists(File file) throws SecurityException;

  /**
   * Creates a new instance of a file with the specified file object and a
   * relative filename.
   * 
   * @param parent
   *            The parent file.
   * @param file
   *            The name of the object to create (file or directory).
   * @return The instance of the file or directory that was created.
   * @throws SecurityException
   *             If a security manager exists and it denies write access to the
   *             file, or if security manager determines that read access to the
   *             file is denied.
   * @throws NullPointerException
   *             If there is a failure because of a null object.
   */
  File createFile(File parent, String file) throws SecurityException, NullPointerException;

  /**
   * Creates a new instance of a file with the specified pathname.
   * <p>
   * 
   * @param pathname
   *            The pathname for the file to create.
   * @return A new instance of a file representing this file.
   * @throws SecurityException
   *             If a security manager exists and it denies write access to the
   *             file, or if security manager determines that read access to the
   *             file is denied.
   * @throws NullPointerException
   *             If there is a failure because of a null object.
   */
  File createFile(String pathname) throws SecurityException, NullPointerException;

  /**
   * Creates a new instance of a file with the specified parent pathname string
   * and child pathname string.
   * 
   * @param parent
   *            Parent path (e.g. c:\\temp)
   * @param file
   *            Pathname for the new file.
   * @return A new instance of a file representing this file.
   * @throws SecurityException
   *             If a security manager exists and it denies write access to the
   *             file, or if security manager determines that read access to the
   *             file is denied.
   * @throws NullPointerException
   *             If there is a failure because of a null object.
   */
  File createFile(String parent, String file) throws SecurityException, NullPointerException;

	/**
	 * Generates a temporary name for a temp file.  The user should remember
	 * to delete the temp file when finished.
	 * 
	 * @param prefix Beginning filename without the extension.  The filename should be no
	 * less than 3 characters long.
	 * @param suffix File extension or postfix.  The extension must begin with a period.
	 * @param dir Directory to create the temp file or null to extract the platform specific
	 * location from the Java properties.
	 * @return An instance of the file that was named and created.
	 * @throws IOException If an error occurs trying to create the file.
	 */
  File createTempFile(String prefix, String suffix, File dir) throws IOException;

	/**
	 * Generates a temporary name for a temp file.  The user should remember
	 * to delete the temp file when finished.  The temp file is automatically
	 * created and managed in the platform specific directory as commonly
	 * named in Java.
	 * 
	 * @return An instance of the file that was named and created.
	 * @throws IOException If an error occurs trying to create the file.
	 */
  File createTempFile() throws IOException;

  /**
   * Atomically creates a new, unique empty file.
   * <p>
   * 
   * @param file
   *            The file to be created
   * @return true if the named file did not exist and was successfully created;
   *         false if the named file already exists.
   * @throws IOException
   *             If an I/O error occurred.
   */
  boolean createNewFile(File file) throws IOException;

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
  String[] splitFilename(String pathname);

  /**
   * Joins the specified path and file to make a pathname.
   * <p>
   * 
   * @param path
   *            The parent path.
   * @param relativeFile
   *            Relative file name.
   * @return The pathname representation of the specified file.
   */
  String joinFilename(String path, String relativeFile);

  /**
   * Returns the file comparator object.
   * 
   * @return The file comparator.
   */
  Comparator getFileComparator();

  /**
   * Refresh the file system root directory.
   * 
   * <p>
   * 
   */
  void refresh();

  /**
   * Refresh the file system directory.
   * 
   * @param directory
   *            Directory to refresh.
   * 
   *            <p>
   *            <p>
   * 
   */
  void refresh(File directory);
  
  /**
   * Refresh the file system directory.
   * 
   * @param directory
   *            Directory to refresh.
   * @param millis
   *            Time limit before refreshing the file system information.
   * 
   *            <p>
   *            <p>
   * 
   */
  void refresh(File directory, long millis);

  /**
   * Returns a file specifying a user's home directory.
   * 
   * <p>
   * 
   * @returns A file reference to the user's home directory.
   */
  File getHomeDirectory();

  /**
   * Returns a file specifying the current directory.
   * 
   * <p>
   * 
   * @returns A file reference to the user's current directory.
   */
  File getDefaultDirectory();

  /**
   * Returns a file specifying a temp directory.
   * 
   * <p>
   * 
   * @returns A file reference to the temp directory.
   */
  File getTempDirectory();

  /**
   * Returns the specified refresh rate of the file system.
   * <p>
   * 
   * @return long The refresh rate of the file system.
   */
  long getRefreshRate();

  /**
   * Sets the refresh rate of the file system.
   * <p>
   * 
   * @param rate
   *            The result that will be returned by <code>getRefreshRate()</code>
   */
  void setRefreshRate(long rate);

  /**
   * Return a file reader object for reading in characters. A java.io.Reader
   * object is returned. This can later be wrapped inside of additional IO
   * objects or it can be sub classed into more derived implementations.
   * 
   * @param file
   *            The file to open.
   * @returns A reader object for the file.
   * @throws IOException
   *             An error occurs trying to open the file.
   */
  Reader getFileReader(File file) throws IOException;

  /**
   * Return a file writer object for writing out characters. The file object
   * support the defaults of a file writer. The file object only needs to be
   * capable of returning an output stream for this to work.
   * 
   * @param file
   *            The file to open.
   * @returns A writer object for the file.
   * @throws IOException
   *             An error occurs trying to open the file.
   */
  Writer getFileWriter(File file) throws IOException;
  
  /**
   * Return a file writer object for writing out characters. The file object
   * support the defaults of a file writer. The file object only needs to be
   * capable of returning an output stream for this to work.
   * 
   * @param file
   *            The file to open.
   * @param append
   *            Set to true if writing should append to an existing file.
   * @returns A file writer object for the file.
   * @throws IOException
   *             An error occurs trying to open the file.
   */
  Writer getFileWriter(File file, boolean append) throws IOException;

  /**
   * Open a file for raw byte reading. This does not perform any
   * transcoding of bytes. For file objects supporting character streams
   * <code>getFileReader</code> is recommended over this method.
   * 
   * @param file
   *            The file object to open.
   * @returns Input stream for the file.
   * @throws IOException
   *             An error occurs trying to open the file.
   */
  InputStream getFileInputStream(File file) throws IOException;

  /**
   * Open a file for raw byte writing. This does not perform any
   * transcoding of bytes. For file objects supporting character streams
   * <code>getFileWriter</code> is recommended over this method.
   * 
   * @param file
   *            The file object to open.
   * @returns Output stream for the file.
   * @throws IOException
   *             An error occurs trying to open the file.
   */
  OutputStream getFileOutputStream(File file) throws IOException;

  /**
   * Open a file for raw byte writing. This does not perform any
   * transcoding of bytes. For file objects supporting character streams
   * <code>getFileWriter</code> is recommended over this method.
   * 
   * @param file
   *            The file object to open.
   * @param append
   *            set to true if appending to the file.
   * @returns Output stream for the file.
   * @throws IOException
   *             An error occurs trying to open the file.
   */
  OutputStream getFileOutputStream(File file, boolean append) throws IOException;

  /**
   * Resolves a path into a unique String representation.
   * <p>
   * 
   * @param path
   *            The path to resolve.
   * @return A unique String representation of this path.
   * 
   * @throws IOException
   *             If an I/O error occurred.
   */
  String getCanonicalPath(String path) throws IOException;

  /**
   * Tests whether a path is absolute.
   * 
   * @param path
   *            The path to be tested to determine whether it is absolute.
   * @return true if the specified path is absolute, otherwise false
   */
  boolean isAbsolute(String path);

  /**
   * Provides a file view according to the current operating system.
   * <p>
   * 
   * @return A file system view according to the operating system.
   */
  FileSystemView getFileSystemView();

  
  // ////////////////////////////////////////////////////////////////////////////////////////////////
  // SUPPORTING INNER CLASSES AND INTERACES
  // ////////////////////////////////////////////////////////////////////////////////////////////////
  /**
   * Compare files according to order specified. File objects are compared by
   * their absolute paths; other objects are compared by their string values.
   */
  public static class FileComparator implements Comparator {
    /**
     * Only compare reads this flag; it picks the case-insensitive or the case-sensitive string
     * order for the final step.
     */
    private boolean _ignoreCase;
    /**
     * Only compare reads this flag, and it takes effect only when both arguments are File
     * instances.
     */
    private boolean _directoriesFirst;

    /**
     * Default constructor. Sets the instance to ignore case and sort
     * directories first.
     * 
     */
    public FileComparator() {
      // The no-argument instance is case-insensitive and groups directories before files.
      _ignoreCase = true;
      _directoriesFirst = true;
    }

    /**
     * Constructor for customizing the instance.
     * 
     * @param ignoreCase
     *            set to true, if comparing should ignore case.
     */
    public FileComparator(boolean ignoreCase) {
      // Only the case flag is set here. _directoriesFirst keeps its default of false, so this
      // instance mixes directories and files until setDirectoriesFirst(true) is called. This
      // differs from the no-argument constructor.
      setIgnoreCase(ignoreCase);
    }

    /**
     * Sets whether names are compared without regard to case.
     * <p>
     * 
     * @param ignoreCase
     *            For case insensitive sorting, set to true.
     */
    public void setIgnoreCase(boolean ignoreCase) {
      _ignoreCase = ignoreCase;
    }

    /**
     * Returns whether names are compared without regard to case.
     * <p>
     * 
     * @return true for case insensitive sorting.
     */
    public boolean getIgnoreCase() {
      return _ignoreCase;
    }

    /**
     * Determines if directories should be sorted before files or should files
     * and directories be sorted together.
     * <p>
     * 
     * @param directoriesFirst
     *            if set to <code>true</code> then directories will be sorted
     *            together, then files will be sorted together.
     */
    public void setDirectoriesFirst(boolean directoriesFirst) {
      // Changes apply to later comparisons only. Changing this while a sort is running with this
      // comparator would make the ordering inconsistent.
      _directoriesFirst = directoriesFirst;
    }

    /**
     * Returns whether directories are sorted into a separate group placed
     * before the files.
     * <p>
     * 
     * @return Returns <code>true</code> if directories are sorted before files
     *         other wise files and directories will be compared together.
     */
    public boolean getDirectoriesFirst() {
      return _directoriesFirst;
    }

    /**
     * Compares using the FileSystem objects and the order specified for case
     * sensitive ordering.
     */
    public int compare(Object o1, Object o2) {
      // Anything that is not a File, including null, becomes null here and is ordered by its
      // string value only. Directory grouping needs both arguments to be File, so a File compared
      // with a String is ordered by text alone.
      File f1 = (o1 instanceof File ? (File) o1 : null);
      File f2 = (o2 instanceof File ? (File) o2 : null);

      // Sort by directories:
      if ((getDirectoriesFirst()) && (f1 != null && f2 != null)
          && ((f1.isDirectory() == false) || (f2.isDirectory() == false))) {
        // Reached only when at least one side is not a directory. Two directories fail the guard
        // and fall through to path order, and so do two plain files because neither return fires.
        // Example: directory "/b" against file "/a" gives -1, so the directory comes first despite
        // the later name. Each isDirectory call queries the file system, and a path that does not
        // exist counts as a file.
        if (f1.isDirectory()) {
          return -1;
        }

        if (f2.isDirectory()) {
          return 1;
        }
      }

      // Sort alphabetically.
      String s1 = (f1 != null ? f1.getAbsolutePath() : String.valueOf(o1));
      // Full absolute paths are compared, not just names, so entries from different directories
      // sort by their directories first. A relative File is first resolved against user.dir. A
      // null argument compares as the text "null".
      String s2 = (f2 != null ? f2.getAbsolutePath() : String.valueOf(o2));

      if (getIgnoreCase()) {
        // Case is ignored, so "/data/B.txt" sorts before "/data/c.txt". Two paths differing only
        // in case compare as 0, and a sorted set would treat them as one entry.
        return String.CASE_INSENSITIVE_ORDER.compare(s1, s2);
      } else {
        // Compares by character value, so every uppercase letter sorts before every lowercase
        // letter: "/data/Z.txt" comes before "/data/a.txt".
        return s1.compareTo(s2);
      }
    }

  }
}
