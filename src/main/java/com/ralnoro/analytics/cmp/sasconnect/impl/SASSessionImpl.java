/*
 * Holds one login's profile, user id and either a password or a credential, together with an
 * IWorkspace that is supplied from outside through setWorkspace. It builds a JDBC connection over
 * that workspace on first use and caches it in _jdbc. getJDBCConnection reuses the cached
 * connection while it is open, and releaseJDBCConnection closes it. Both methods synchronize on
 * the instance, so they never interleave their use of _jdbc. setWorkspace must run before
 * getJDBCConnection.
 */
package com.ralnoro.analytics.cmp.sasconnect.impl;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.sasconnect.SASSession2;
import com.ralnoro.analytics.cmp.ui.logon.ConnectionProfile;
import com.ralnoro.iom.SAS.IDataService;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.rio.MVAConnection;
import com.ralnoro.services.connection.Credential;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

public class SASSessionImpl implements SASSession2 {

  private Connection _jdbc;

  protected ConnectionProfile _loginConfig;

  protected String _userId;

  protected String _password;

  public SASSessionImpl(ConnectionProfile loginConfig, String userId, String password)
  {
    _loginConfig = loginConfig;
    _userId = userId;
    _password = password;
  }

  public SASSessionImpl(ConnectionProfile loginConfig, String userId, Credential credential)
  {
    // The password is null here, and the credential is stored once the delegated constructor
    // returns.
    this(loginConfig, userId, (String) null);
    _credential = credential;
  }

  public SASSessionImpl(ConnectionProfile loginConfig, String userId, String password, boolean startupSAS)
  {
    this(loginConfig, userId, password);
    _startupSAS = startupSAS;
  }

  private IWorkspace _workspace;

  /**
   * @return the workspace for this connection
   * 
   */
  public IWorkspace getWorkspace()
  {
    return _workspace;
  }

  public void setWorkspace(IWorkspace workspace)
  {
    _workspace = workspace;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ralnoro.analytics.cmp.sasconnect.SASSession#getUser()
   */
  public String getUser()
  {
    return _userId;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ralnoro.analytics.cmp.sasconnect.SASSession#getConnectionProfile()
   */
  public ConnectionProfile getConnectionProfile()
  {
    return _loginConfig;
  }

  public synchronized Connection getJDBCConnection()
  {
    try
    {
      // If isClosed throws, the exception is swallowed and a fresh connection is built below.
      if (_jdbc != null && !_jdbc.isClosed())
      {
        return _jdbc;
      }
    }
    catch (SQLException e)
    {
    }

    IWorkspace workspace = getWorkspace();

    try
    {
      IDataService dataService = workspace.DataService();

      Properties properties = new Properties();

      _jdbc = new MVAConnection(dataService, properties);

      return _jdbc;
    }
    catch (Exception e)
    {
      // Any failure, including a NullPointerException when no workspace was set, is rethrown
      // unchecked.
      throw new RuntimeException(e);
    }
  }

  public synchronized void releaseJDBCConnection()
  {
    try
    {
      if (_jdbc != null && !_jdbc.isClosed())
      {
        AbstractSystemManager.getInstance().getDebugLogger().fine("SASSessionImpl  closing database connection. ");
        // _jdbc keeps pointing at the closed connection, so the next getJDBCConnection sees it as
        // closed and builds a new one.
        _jdbc.close();

        AbstractSystemManager.getInstance().getDebugLogger().fine("SASSessionImpl  connection is closed " + _jdbc.isClosed());
        AbstractSystemManager.getInstance().getDebugLogger().fine("SASSessionImpl  connection closed done. ");
      }
    }
    catch (Throwable t)
    {
      // Errors while closing are only logged and never reach the caller.
      AbstractSystemManager.getInstance().getDebugLogger().throwing("SessionImpl", "closeConnection", t);
    }

  }

  protected boolean _startupSAS = false;

  private Credential _credential;
}
