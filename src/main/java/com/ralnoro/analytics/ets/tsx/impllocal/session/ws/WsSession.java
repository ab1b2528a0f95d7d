package com.ralnoro.analytics.ets.tsx.impllocal.session.ws;

import com.ralnoro.analytics.ets.tsx.impllocal.util.TSXFileSystemException;
import com.ralnoro.analytics.ets.tsx.session.TSXSessionException;
import com.ralnoro.analytics.timeseries.workspace.interval.TimeIntervalAnalysisInterface;

import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.ResultSet;

/**
 * <strong>For internal use only.</strong>
 * <p>
 * Interface defining the session on the Workspace Server. It is used by the TSX
 * {@link AbstractPlugin#submitCode(String, String) submitCode(String, String)} and
 * {@link AbstractPlugin#executeSQL(String, boolean, String) executeSQL(String, boolean,
 * String)} methods on the client side. On the server, it is a wrapper for both the SAS
 * code submission (using the {@code IntegratedServer.Connection} object and the
 * {@code ConsoleLineProcess} object in the <code>sas_connect.jar</code>) and the SQL
 * connection between the client and the server, through the AccessProcess object. For full
 * details of the functionality of these underlying objects, refer to the <em>SAS/
 * IntegratedServer</em> documentation.
 */
public interface WsSession
{

   /**
    * Executes a SQL query against a SQL connection on the server. This query, which can
    * be either a pass-through SQL query for the underlying data source or a query for a
    * SAS table, executes it against the local data source (in our case, the SAS
    * database). If the query failed, this method throws an exception, with a message
    * containing the original SQL error message. If the query returned no data, then an
    * empty ResultSet is returned.
    * 
    * @throws TSXSessionException
    */
   public ResultSet executeSQLQuery(String sqlQuery, final boolean updatable)
      throws TSXSessionException;

   /**
    * Get the associated {@code Connection} on the server for direct server-side
    * access.
    * 
    * @return The {@code Connection} object for SQL access on the server.
    */
   public Connection getSQLConnection();

   /**
    * Get the associated {@code Connection} on the server for direct server-side
    * access.
    * @param boostStatementsSupport Flag passed on when creating the SQL connection.
    * @return The {@code Connection} object for SQL access on the server.
    */
   public Connection getSQLConnection(boolean boostStatementsSupport);

   /**
    * Submit SAS code to be directly executed on the server.
    * 
    * @param sasCode
    *           The code to execute on the server.
    * @return An HTML representation of the LOG output in the original session from which
    *         the code was submitted.
    * @throws TSXSessionException
    *            If the code was unable to run because of some kind of system error. SAS
    *            language errors are usually reported with the code output.
    */
   public String submitSASCode(String sasCode)
      throws TSXSessionException;

   /**
    * Get an array of the distinct names of all datasets/libnames available in the
    * requested SAS library. The list can be unpredictable if datasets with different
    * cases exist in the same library, because the distinct function will only retain one
    * of the strings of different cases.
    * 
    * @return Array of distinct datasets/libnames of the requested SAS library.
    * @throws TSXSessionException
    */
   public String[] listDatasets(String libref)
      throws TSXSessionException;
   
   public void createPath(String filepath);
   /* ------------------------------------------------------------------------------------------ */
   /*
    * Operations on the file system
    */
   /* ------------------------------------------------------------------------------------------ */
   /**
    * Create a directory within an existing parent directory.
    * 
    * @param parentPath
    *           Server path of the directory where the folder will be created.
    * @param directoryName
    *           Name of the directory to create within the parent directory.
    * @return The path of the created directory.
    * @throws TSXFileSystemException
    */
   public String createDirectory(String parentPath, String directoryName)
      throws TSXFileSystemException;

   /**
    * Get the list of directories available in the specified directory.
    * 
    * @param path
    *           Server path of the directory for which the list of directory names must
    *           be returned.
    * @return An array containing the names of the directories found within the server
    *         directory path specified by {@code path}.
    * @throws TSXFileSystemException
    */
   public String[] getDirectoryNames(String path)
      throws TSXFileSystemException;

   /**
    * Copies from the source path to the target path. The target path may be an existing
    * directory or file.
    * 
    * @param srcPath
    *           The server path of the file or directory to copy.
    * @param targetPath
    *           The server path of the file or directory at the target location.
    * @throws TSXFileSystemException
    *            Thrown if the copy action fails.
    * @throws IllegalArgumentException
    *            On either source path or target path being null.
    */
   public void copyFiles(String srcPath, String targetPath)
      throws TSXFileSystemException;

   /**
    * Deletes recursively all the files in this directory and its children.
    * 
    * @param directoryPath
    *           The path of the directory that should be emptied.
    * @throws TSXFileSystemException
    * @throws IllegalArgumentException
    *            If the path provided is {@code null} or does not point to an existing
    *            server directory.
    */
   public void emptyRecursively(String directoryPath)
      throws TSXFileSystemException;

   /**
    * Deletes recursively one directory and all its subdirectories and files.
    * 
    * @param directoryPath
    *           The path of the directory whose contents must be deleted.
    * @return {@code true} if the directory was entirely deleted; {@code false} if at
    *         least one file or directory could not be deleted.
    * @throws TSXFileSystemException
    * @throws IllegalArgumentException
    *            If the path provided is {@code null} or does not point to an existing
    *            server directory.
    */
   public boolean deleteRecursively(String directoryPath)
      throws TSXFileSystemException;

   /**
    * Determines if the indicated server path exists and if it is a directory.
    *
    * @param path
    *           The path on the server to test.
    * @return {@code true} if {@code path} exists on the server and it is a directory;
    *         {@code false}, otherwise.
    * @throws TSXFileSystemException
    */
   public boolean isDirectoryExisting(String path)
      throws TSXFileSystemException;

   /**
    * Returns the {@code boolean} value stating if the indicated file exists on the
    * server or not.
    *
    * @param path
    *           The path of the file whose existence must be checked.
    * @return {@code true} if the file exists on the server; {@code false}, otherwise.
    * @throws TSXFileSystemException
    */
   public boolean isFileExisting(String path)
      throws TSXFileSystemException;

   /**
    * Read the whole text from a file available on the server.
    *
    * @param filepath
    *           The path of the file to read from the server.
    * @param charsetName
    *           The character set name for encoding and decoding the text read (by way of
    *           a java.nio.charset.Charset instance). For example, UTF-8, BIG5 and LATIN1
    * @return <p>
    *         All the text present in the specified file decoded in a 16-bit Unicode
    *         escaped string.
    * @throws TSXFileSystemException
    *            If the text cannot be read from the file or if the character set used
    *            for decoding cannot be found.
    */
   public String readText(String filepath, String charsetName)
      throws TSXFileSystemException;

   /**
    * Write string text to a file.
    *
    * @param textPath
    *           The path to the file that should be written to. This may be the path
    *           including the file name, or be a directory (e.g. a backslash at the end
    *           of the path) which contains the filename in the <code>fileName</code>
    *           parameter.
    * @param fileName
    *           The name of the file to be created and written, This will be appended to
    *           the path in <code>textPath</code>
    * @param charsetName
    *           The character set name for encoding and decoding the text (by way of a
    *           java.nio.charset.Charset instance). For example, UTF-8, BIG5 and LATIN1.
    * @throws TSXFileSystemException
    *            If the text stream cannot be written or if the character set used for
    *            encoding cannot be found.
    */
   public void writeText(String textPath, String fileName, String charsetName)
      throws TSXFileSystemException;

   public InputStream getInputStream(String subpath);

   public OutputStream getOutputStream(String outputpath);

   public TimeIntervalAnalysisInterface getIntervalHandler();
   
}
