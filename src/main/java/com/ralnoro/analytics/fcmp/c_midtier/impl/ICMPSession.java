/*
 * Session backed by a workspace. It opens one JDBC connection lazily through the workspace's data
 * service and reuses it until it is closed. It also hands out code submitters that write code to
 * the workspace and return the errors and log of the run. The library list methods return null or
 * false, and getLibraryPathsMap reads sashelp.vslib just as the repository does, but it rethrows
 * failures instead of printing them.
 */
package com.ralnoro.analytics.fcmp.c_midtier.impl;

import com.ralnoro.analytics.cmp.sasio.SASSubmitWriterWLog;
import com.ralnoro.analytics.fcmp.c_shared.CMPSession;
import com.ralnoro.analytics.fcmp.c_shared.SASCodeSubmitter;
import com.ralnoro.analytics.risk.c_midtier.util.JDBCConnectionProxy;
import com.ralnoro.analytics.risk.c_midtier.util.TrimmedResultSetProxy;
import com.ralnoro.iom.SAS.IDataService;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.rio.MVAConnection;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ICMPSession implements CMPSession
{
  protected IWorkspace _workspace = null;
  protected Connection _jdbc = null;

  protected ICMPSession(IWorkspace workspace) {
    System.out.println("\n\n\n\nICMPSession created. \n\n\n\n");
    _workspace = workspace;
  }

  public String getIndexProcCmdForWrite()
  {
    return "fcmp";
  }

  public SASCodeSubmitter getSASCodeWriter() {
    return new ISASCodeSubmitter(getWorkspace()) {
      // Each submit uses a new writer on the current workspace and returns two elements, errors
      // first and then the log. An IOException is rethrown unchecked.
      protected String[] submitCode(String code) {
        SASSubmitWriterWLog writer = new SASSubmitWriterWLog(getWorkspace());
        try {
          writer.write(code);
          writer.flush();
        } catch (IOException e) {
          throw new RuntimeException(e);
        }
        return new String[] { writer.getErrorsForRun(), writer.getLogForRun() };
      }
    };
  }

  public void setWorkspace(IWorkspace workspace) {
    _workspace = workspace;
  }

  public IWorkspace getWorkspace() {
    return _workspace;
  }

  public synchronized Connection getJDBCConnection() {
    try {
      // The cached connection is reused while it is open. If isClosed itself fails, that error is
      // ignored and a new connection is opened.
      if ((this._jdbc != null) && (!this._jdbc.isClosed())) {
        return this._jdbc;
      }
    }
    catch (SQLException sqle) {
    }
    try {
      IWorkspace workspace = getWorkspace();

      // Creation is also locked on the workspace. The connection gets empty Properties and is
      // wrapped in a proxy, and any failure is rethrown unchecked.
      synchronized (workspace) {
        IDataService dataService = workspace.DataService();

        Properties properties = null;
        properties = properties != null ? properties : new Properties();
        this._jdbc = new MVAConnection(dataService, properties);
        this._jdbc = JDBCConnectionProxy.newInstance(this._jdbc);
      }
      return this._jdbc;
    } catch (Exception createException) {
      throw new RuntimeException(createException);
    }
  }

  public synchronized void releaseJDBCConnection()
  {
    try {
      // Errors while closing are ignored. The field keeps the closed connection, so the next
      // getJDBCConnection opens a fresh one.
      if ((this._jdbc != null) && (!this._jdbc.isClosed()))
        this._jdbc.close();
    }
    catch (Throwable close)
    {
    }
  }

  public List getLibraryNamesList()
  {
    // Returns null here, as does each library list method below, and isLibraryWritable always
    // returns false.
    return null;
  }

  public List getWritableLibraryNamesList()
  {
    return null;
  }

  public boolean isLibraryWritable(String libraryName)
  {
    return false;
  }

  public List getVisibleLibraryNamesList()
  {
    return null;
  }

  public Map getLibraryPathsMap()
  {
    ResultSet rs = null;
    Map lookup = new HashMap();

    Statement statement = null;
    String currentLib = "";
    StringBuffer currentPaths = new StringBuffer();
    try {
      statement = getJDBCConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
      statement.setFetchSize(10);
      rs = statement.executeQuery("select libname, path from sashelp.vslib  order by libname");
      rs = TrimmedResultSetProxy.newInstance(rs);
      // Rows are ordered by library, so consecutive paths of one library are collected together
      while (rs.next()) {
        String path = rs.getString("path");
        String name = rs.getString("libname");
        // Rows arrive ordered by library, so each new name starts a buffer that is stored at once,
        // and later paths for that library are appended to it with a trailing space each.
        if (currentLib.equalsIgnoreCase(name)) {
          currentPaths.append(path + " ");
        }
        else {
          currentLib = name;
          currentPaths = new StringBuffer();
          currentPaths.append(path + " ");
          lookup.put(name, currentPaths);
        }
      } } catch (Exception w) { throw new RuntimeException(w);
    }
    finally {
      try { if (rs != null) rs.close();  } catch (Exception closeException) {
      }
      if (statement != null) try { statement.close();  } catch (Exception closeException) {
        }
    }
    return lookup;
  }
}
