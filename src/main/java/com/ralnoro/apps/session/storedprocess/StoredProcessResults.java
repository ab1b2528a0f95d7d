/*
 * Wraps a remote stored-process results object, passing message, script and log queries on to it
 * and rethrowing each RemoteException as StoredProcessException. getResultsLocation is the main
 * path: it copies every binary entry of the remote result package into a local temporary file and
 * picks one of them as the results location. It then rewrites each HTML copy so that entry names
 * point at the local copies, and writes a log page beside the location. Every temporary file is
 * marked for deletion when the JVM exits.
 */
package com.ralnoro.apps.session.storedprocess;

import com.ralnoro.apps.session.LogList;
import com.ralnoro.apps.session.NetworkException;
import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.apps.session.process.TaskResults;
import com.ralnoro.services.publish.BinaryFileEntryInterface;
import com.ralnoro.services.publish.EntryInterface;
import com.ralnoro.services.publish.HTMLEntryInterface;
import com.ralnoro.services.publish.ResultPackageInterface;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class StoredProcessResults extends TaskResults
implements Serializable
{
  static final long serialVersionUID = 1;
  /**
   * The StoredProcess class is loaded once and cached in storedProcessClass. That field has no
   * initializer, so the value set here is kept.
   */
  protected static Logger _logger = Logger.getLogger((StoredProcessResults.storedProcessClass == null ? (StoredProcessResults.storedProcessClass = loadClass("com.ralnoro.apps.session.storedprocess.StoredProcess")) : StoredProcessResults.storedProcessClass).getName());

  /**
   * This is the same object passed to the superclass, kept under its specific remote type so the
   * stored-process calls below can be made on it.
   */
  private RemoteStoredProcessResults _derivedDelegate;
  static Class storedProcessClass;

  /**
   * Returns the new wrapper, or throws NetworkException when the constructor's remote call fails.
   */
  public static StoredProcessResults getInstance(RemoteSession session, RemoteStoredProcessResults results)
    throws PlatformException
  {
    StoredProcessResults storedProcessResults = null;
    try {
      storedProcessResults = new StoredProcessResults(session, results);
    }
    catch (RemoteException e) {
      throw new NetworkException(e);
    }
    return storedProcessResults;
  }

  private StoredProcessResults() {
  }

  private StoredProcessResults(RemoteSession session, RemoteStoredProcessResults results) throws RemoteException {
    super(session, results);
    this._derivedDelegate = results;
  }

  /**
   * Makes one remote call; a failure is logged at FINE and rethrown wrapped.
   */
  public String getErrorMessage() throws StoredProcessException
  {
    String message = null;
    try {
      message = this._derivedDelegate.getErrorMessage();
    } catch (RemoteException e) {
      logger.log(Level.FINE, e.getMessage(), e);
      throw new StoredProcessException(e);
    }
    return message;
  }

  public String getMessage() throws StoredProcessException
  {
    String message = null;
    try {
      message = this._derivedDelegate.getMessage();
    } catch (RemoteException e) {
      logger.log(Level.FINE, e.getMessage(), e);
      throw new StoredProcessException(e);
    }
    return message;
  }

  public ClientScript[] getScripts() throws StoredProcessException
  {
    ClientScript[] clientScripts = null;
    try {
      // The platform name is taken from the local file separator: a backslash gives "WIN",
      // anything else gives "UNIX".
      String platform = File.separatorChar == '\\' ? "WIN" : "UNIX";
      clientScripts = this._derivedDelegate.getClientScripts(platform);
      // An empty array becomes null, so callers need only test for null when there are no scripts.
      if ((clientScripts != null) && (clientScripts.length == 0))
        clientScripts = null;
    }
    catch (RemoteException e)
    {
      logger.log(Level.FINE, e.getMessage(), e);
      throw new StoredProcessException(e);
    }
    return clientScripts;
  }

  /**
   * Returns null when there is no package, no entries or no binary entry. Example: report.html
   * (text/html) and chart.png become two temporary files; the HTML copy becomes the location, and
   * the names in it are replaced by the temporary paths.
   */
  public String getResultsLocation() throws StoredProcessException {
    ResultPackageInterface resultPackage = null;
    String location = null;
    // fileMap maps each entry name to the absolute path of its local copy; htmlNames lists the
    // HTML entries that need rewriting.
    HashMap fileMap = new HashMap();
    ArrayList htmlNames = new ArrayList();
    try {
      resultPackage = this._derivedDelegate.getResultPackage();
      if (resultPackage != null) {
        EntryInterface[] entries = resultPackage.getEntries();
        if (entries != null) {
          for (int i = 0; i < entries.length; i++) {
            String filePath = null;
            String entryName = null;
            String mimeType = null;

            if ((entries[i] instanceof BinaryFileEntryInterface))
            {
              BinaryFileEntryInterface binaryEntry = (BinaryFileEntryInterface)entries[i];
              mimeType = binaryEntry.getMIMEType();

              InputStream entryStream = binaryEntry.getInputStream();
              entryName = binaryEntry.getName();

              String suffix = "";

              // The extension is kept so the temporary file has the same type, for example ".png"
              // for "chart.png". A name with no dot, or whose only dot is its first character,
              // gets no suffix.
              int j = entryName.lastIndexOf('.');
              if (0 < j) {
                suffix = entryName.substring(j);
              }
              File tempFile = File.createTempFile("hpf", suffix);
              filePath = tempFile.getAbsolutePath();
              fileMap.put(entryName, filePath);
              // available() is only an estimate and is used here only for the log message.
              logger.fine("Reading " + entryName + " as " + filePath + " (" + entryStream.available() + " bytes)");

              tempFile.deleteOnExit();

              FileOutputStream out = new FileOutputStream(tempFile);
              try
              {
                byte[] buffer = new byte[512];
                int m = 0;
                // Copies in 512-byte chunks until read returns zero or -1; m counts the bytes for
                // the log message.
                while (true) {
                  int k = entryStream.read(buffer);
                  if (0 >= k) {
                    break;
                  }
                  out.write(buffer, 0, k);

                  m += k;
                }

                logger.fine(" " + m + " bytes written");
              } finally {
                try {
                  out.close();
                }
                catch (IOException ignored) {
                }
              }
            }

            if ((entries[i] instanceof HTMLEntryInterface)) {
            }
            // Entries that are not binary leave filePath null and are skipped.
            if (filePath != null) {
              // a single entry, or otherwise an HTML entry, becomes the results location
              if (entries.length == 1)
                location = filePath;
              else if (isHTML(mimeType)) {
                location = filePath;
              }
              fileMap.put(entryName, filePath);
              if (isHTML(mimeType)) {
                htmlNames.add(entryName);
              }
            }
          }
          // Names are rewritten only when more than one file was written.
          if (fileMap.size() > 1)
            for (int i = 0; i < htmlNames.size(); i++) {
              String htmlPath = (String)fileMap.get(htmlNames.get(i));
              if (htmlPath != null)
                searchAndReplace(htmlPath, fileMap);
            }
        }
      }
      if (location != null)
        createLogFile(location);
    }
    catch (Exception e)
    {
      // Any failure, including local file I/O, reaches the caller as StoredProcessException.
      throw new StoredProcessException(e);
    } finally {
      // The package is closed on success and on failure, and errors while closing are ignored.
      if (resultPackage != null)
        try {
          resultPackage.close();
        }
        catch (Exception ignored)
        {
        }
    }
    return location;
  }

  /**
   * Writes a page with the remote log beside the results file, for example "/tmp/hpf1.html" gives
   * "/tmp/hpf1-log.html". If the path has no dot after its first character, nothing is written.
   */
  protected void createLogFile(String resultsPath)
    throws Exception
  {
    PrintWriter writer = null;

    int i = resultsPath.lastIndexOf('.');
    if (0 < i) {
      String logPath = resultsPath.substring(0, i) + "-log.html";
      File logFile = new File(logPath);
      logFile.deleteOnExit();
      try {
        writer = new PrintWriter(new FileOutputStream(logFile));

        String sasLogAsHTML = this._derivedDelegate.getSASLogAsHTML();

        StringBuffer header = new StringBuffer();
        header.append("<html>");
        header.append("<body>");
        // The header links back to the results file, so the log page refers to the output it
        // describes.
        header.append("SAS log for <a href=\"").append(resultsPath).append("\">");
        header.append(resultsPath).append("</a>");
        header.append("<p>");
        writer.println(header);
        writer.println(sasLogAsHTML);
        writer.println("</body></html>");
      } finally {
        if (writer != null)
          try {
            writer.close();
          }
          catch (Exception ignored)
          {
          }
      }
    }
  }

  // Rewrites the given file, replacing every map key with its mapped value.
  protected void searchAndReplace(String path, Map replacements)
    throws Exception
  {
    BufferedReader reader = null;
    PrintWriter writer = null;
    try
    {
      File originalFile = new File(path);
      reader = new BufferedReader(new FileReader(originalFile));
      // Output goes to a new temporary file, which replaces the original only after every line is
      // written.
      File tempFile = File.createTempFile("hpf", "tmp");
      tempFile.deleteOnExit();
      writer = new PrintWriter(new FileOutputStream(tempFile));
      // The map is copied once into parallel arrays so that the loop over lines does not walk the
      // map again.
      String[] keys = new String[replacements.size()];
      String[] values = new String[keys.length];

      Iterator entryIterator = replacements.entrySet().iterator();
      int j = 0;
      while (entryIterator.hasNext()) {
        Map.Entry entry = (Map.Entry)entryIterator.next();
        keys[j] = ((String)entry.getKey());
        values[j] = ((String)entry.getValue());
        j++;
      }

      while (true)
      {
        String line = reader.readLine();
        if (line == null) {
          break;
        }
        // Keys are applied in turn, so later keys also scan text inserted by earlier ones.
        for (int i = 0; i < keys.length; i++) {
          int k = 0;
          while (0 <= k) {
            k = line.indexOf(keys[i], k);
            if (0 <= k) {
              String replaced = line.substring(0, k);
              replaced = replaced + values[i];
              replaced = replaced + line.substring(k + keys[i].length());
              line = replaced;
              // Moving k past the inserted value stops a value that contains its own key from
              // being matched again. Example: key at 10 with an 8-character value resumes at 18.
              k = k + values[i].length();
            }
          }
        }
        // println writes the platform line separator, whatever the original line ending was.
        writer.println(line);
      }
      // Both streams are closed and set to null before the swap, so the finally block does not
      // close them a second time.
      reader.close();
      reader = null;
      writer.close();
      writer = null;
      originalFile.delete();

      tempFile.renameTo(originalFile);
    } finally {
      if (reader != null)
        reader.close();
      if (writer != null)
        writer.close();
    }
  }

  /**
   * Matches "text/html" exactly, ignoring case; null gives false, and a value such as "text/html;
   * charset=UTF-8" also gives false.
   */
  protected boolean isHTML(String mimeType)
  {
    boolean bool = false;
    if (mimeType != null)
      bool = mimeType.toLowerCase().equals("text/html");
    return bool;
  }

  public LogList getSASLog()
    throws StoredProcessException
  {
    LogList sasLog = null;
    try {
      sasLog = this._derivedDelegate.getSASLog();
    } catch (RemoteException e) {
      throw new StoredProcessException(e);
    }
    return sasLog;
  }

  /**
   * The checked ClassNotFoundException becomes NoClassDefFoundError, so this can be called from a
   * static field initializer.
   */
  static Class loadClass(String className)
  {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
