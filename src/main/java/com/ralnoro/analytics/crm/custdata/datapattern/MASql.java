package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.custdata.ejb.MASqlInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.services.JPSUtility;
import com.ralnoro.analytics.crm.services.sascode.SasCodeResultsHandler;
import com.ralnoro.analytics.crm.services.sascode.SasCodeRunner;
import com.ralnoro.analytics.crm.services.sascode.SasCodeRunnerFactory;
import com.ralnoro.analytics.crm.services.sql.SqlResultsHandler;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControl;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineType;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.IWorkspaceHelper;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.rio.MVAConnection;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Properties;

//==========================================================================
/**
 * Handles all interaction between the PA server and the SAS application
 * server related to the running of SQL code and the generation of
 * a ResultSet. 
 * 
 * @exclude
 */
//==========================================================================
public class MASql
    implements MASqlInterface, SqlResultsHandler, SasCodeResultsHandler
{
        private static final long serialVersionUID = 1L;
    private ConnectionInterface _conn = null;
    private boolean _closeConnection = true;
    private Log _log = null;
    private Log _SqlLog = null;
    private String _serverName;
    private String _userId;
    private String _sql;
    private String[] _libnames;
    private String _libStmts;
    private Object[] _args;
    private Connection _sqlConn;
    private ResultSet _rs;
    protected PreparedStatement _statement;
    private SID _sessionId;
    private SasCodeRunner _codeRunner;
    private SID _sid;

    public MASql(SID sid, String sql, String[] libnames) throws ApplicationException
    {
        setSid(sid);
        setSql(sql);
        setLibnames(libnames);
        // Get Server name
        if (_serverName == null)
        {
            // Resolves the SAS server for this session. The other constructor takes the server
            // name directly.
            _serverName = DataPatternManager.getInstance().getSasServerName(getSid());
        }
    }

    public MASql(SID sid, String sql, String[] libnames, String serverName) throws ApplicationException
    {
        setSid(sid);
        setSql(sql);
        setLibnames(libnames);
        _serverName = serverName;
    }

    /**
     * Gets the user Id for the current session.
     * @return String userId
     * @throws ApplicationException
     */
    public String getUserId() throws ApplicationException
    {
        if (_userId == null)
        {
            // Looked up once per instance, then cached.
            _userId = MASessionHelper.getMAUser(getSid()).getUserName();
        }
        return _userId;
    }

    public void setUserId(String userId)
    {
        _userId = userId;
    }

    public SID getSid()
    {
        return _sid;
    }

    public void setSid(SID sid)
    {
        _sid = sid;
    }

    public String[] getLibnames()
    {
        return _libnames;
    }

    public void setLibnames(String[] libnames)
    {
        // Each entry is followed by ";". For example, {"libname a x", "libname b y"} gives
        // "libname a x;libname b y;". A null array leaves the earlier statements in place; an
        // empty array gives "", and run then skips the code runner.
        _libnames = libnames;
        if (libnames != null)
        {
            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < libnames.length; i++)
            {
                buf.append(libnames[i]);
                buf.append(";");
            }
            _libStmts = buf.toString();
        }
    }

    public void setConnection(ConnectionInterface conn)
    {
        _conn = conn;
    }

    public ConnectionInterface getConnection()
    {
        return _conn;
    }

    /**
     * @param close false to leave the connection open when this closes (a connection set by the caller
     * that others still use)
     */
    public void setCloseConnection(boolean close)
    {
        _closeConnection = close;
    }

    public String getSql()
    {
        return _sql;
    }

    public void setSql(String sql)
    {
        _sql = sql;
    }

    /**
     * Gets the arguments to be bound into the SQL call.
     * @return Object[] the arguments.
     */
    public Object[] getArgs()
    {
        return _args;
    }

    public void setArgs(Object[] args)
    {
        _args = args;
    }

    private SID getSessionId() throws ApplicationException
    {
        if (_sessionId == null)
        {
            // The session ID is simply the SID, cached on first use.
            _sessionId = getSid();
        }
        return _sessionId;
    }

    public void handleResultSet(ResultSet rs)
    {
        // Callback for the SQL runner; run returns whatever _rs holds.
        _rs = rs;
    }

    public void handleUpdateCount(int count)
    {
    }

    /**
     * Displays to the log file any output from the running of the 
     * SAS Code.
     * @param logCarriageControls the carriage controls.
     * @param logLineTypes
     * @param logLines
     * @param outputCarriageControls
     * @param outputLineTypes
     * @param outputLines
     */
    public void handleResults(CarriageControl[] logCarriageControls, LineType[] logLineTypes, String[] logLines,
        CarriageControl[] outputCarriageControls, LineType[] outputLineTypes, String[] outputLines)
    {
        // The line types are ignored
        StringBuffer buf = new StringBuffer();
        // Carriage controls are parallel to the lines and must be at least as long. Controls other
        // than skip-one and skip-two lines add nothing before the line.
        for (int i = 0; i < logLines.length; i++)
        {
            CarriageControl control = logCarriageControls[i];
            if (CarriageControl.CarriageControlNormal != control)
            {
                if (CarriageControl.CarriageControlSkipLine == control)
                {
                    buf.append("\n");
                }
                else if (CarriageControl.CarriageControlSkipTwoLines == control)
                {
                    buf.append("\n\n");
                }
            }
            buf.append(logLines[i]);
            buf.append("\n");
        }
        for (int i = 0; i < outputLines.length; i++)
        {
            CarriageControl control = outputCarriageControls[i];
            if (CarriageControl.CarriageControlNormal != control)
            {
                if (CarriageControl.CarriageControlSkipLine == control)
                {
                    buf.append("\n");
                }
                else if (CarriageControl.CarriageControlSkipTwoLines == control)
                {
                    buf.append("\n\n");
                }
            }
            buf.append(outputLines[i]);
            buf.append("\n");
        }
        // Log and output lines go out as a single info entry.
        getLog().info(buf.toString());
    }

    private void destroySasCodeRunner()
    {
        if (_codeRunner != null)
        {
            try
            {
                _codeRunner.destroy();
                // Cleared only after a successful destroy, so a failed destroy is tried again on
                // the next call.
                _codeRunner = null;
            }
            catch (RemoteException e)
            {
                getLog().error("MASql:destroySasCodeRunner()", e);
            }
        }
    }

    private void destroySqlRunner()
    {
        try
        {
            // Closes in dependency order: result set, statement, JDBC connection, then the server
            // connection. A SQLException stops the sequence, and the fields not yet reached stay
            // set.
            if (_rs != null)
            {
                _rs.close();
                _rs = null;
            }
            if (_statement != null)
            {
                _statement.close();
                _statement = null;
            }
            if (_sqlConn != null)
            {
                _sqlConn.close();
                _sqlConn = null;
            }
            if (_conn != null)
            {
                if (_closeConnection)
                {
                    _conn.close();
                }
                _conn = null;
            }

        }
        catch (SQLException e)
        {
            getLog().error("MASql:destroySqlRunner()", e);
        }
    }

    /**
     * Closes the ResultSet. This must be called when you are finished using the ResultSet.
     * @throws ApplicationException
     */
    public void close(ResultSet rs) throws ApplicationException
    {
        try
        {
            if (rs != null)
            {
                rs.close(); // ResultSet that was passed in.
                // The passed set is closed even when it is not this instance's; _rs is cleared
                // only when it is the same object.
                if (rs == _rs)
                {
                    _rs = null; // the internal ResultSet instance var
                }
            }
            // Also closes the statement and the connections, so a later run opens a new
            // connection.
            destroySasCodeRunner();
            destroySqlRunner();
        }
        catch (SQLException ex)
        {
            throw new ApplicationException(ex);
        }
    }

    public void close() throws ApplicationException
    {
        destroySasCodeRunner();
        destroySqlRunner();
    }

    /**
     * Run the SQL.
     * @return ResultSet for the SQL query.
     * @throws ApplicationException
     */
    public ResultSet run() throws ApplicationException
    {
        return run(getArgs());
    }

    /**
     * Run the SQL.
     * @param args arguments for the SQL query.
     * @return ResultSet for the SQL query.
     * @throws ApplicationException
     */
    public ResultSet run(Object[] args) throws ApplicationException
    {
        try
        {
            // The result set of an earlier run is closed, so a run that makes none returns none.
            if (_rs != null)
            {
                _rs.close();
                _rs = null;
            }
            // Create or reuse the connection, using the proxy user.
            String sidStr = getSessionId().asString();
            UserContextInterface proxyUser = MASessionHelper.getProxyUser();
            // The connection is reused across runs until close or a failure clears it.
            if (_conn == null)
            {
                _conn = JPSUtility.getServerConnection(proxyUser, sidStr, _serverName);
            }
            // Libname statements run before the query on every call, on the same connection, so
            // the query can see the librefs.
            if ((_libStmts != null) && (_libStmts.length() > 0))
            {
                SasCodeRunnerFactory sasFactory = new SasCodeRunnerFactory(proxyUser, sidStr);
                _codeRunner = sasFactory.newCodeRunner(_libStmts, this, _conn);
                _codeRunner.run();
            }
            // If there's no sql then no query is run; only the
            // libname statements have been executed.
            if (getSql() != null)
            {
                getSqlLog().info(MAUtil.formatSqlLog(getSql(), "MASql.run()", getUserId()));
                org.omg.CORBA.Object obj = _conn.getObject();
                IWorkspace workspace = IWorkspaceHelper.narrow(obj);
                if (null == workspace)
                {
                    throw new ApplicationException("not a Workspace connection");
                }
                // A JDBC connection over the workspace, used to prepare and run the SQL. Those of an
                // earlier run are closed first.
                if (_statement != null)
                    _statement.close();
                if (_sqlConn != null)
                    _sqlConn.close();
                _sqlConn = new MVAConnection(workspace, new Properties());
                _statement = _sqlConn.prepareStatement(getSql());
                // Bind any arguments to the call
                for (int i = 0; (null != args) && (i < args.length); i++)
                {
                    // Argument values are written to the log.
                    getLog().info("args[" + i + "] = " + args[i]);
                    if (args[i] == null)
                        _statement.setNull(i + 1, Types.DOUBLE);
                    else
                        _statement.setObject(i + 1, args[i]);
                }
                // there may be multiple results (or none) returned
                if (_statement.execute())
                {
                    // only the first result set returned is supported
                    _rs = _statement.getResultSet();
                }
            }
        }
        catch (java.sql.SQLException e)
        {
            // Any failure closes the statement and the connections, so the next run starts on a
            // fresh connection.
            destroySqlRunner();
            throw new ApplicationException(e);
        }
        catch (GenericError e)
        {
            destroySqlRunner();
            throw new ApplicationException(e);
        }
        catch (RemoteException e)
        {
            destroySqlRunner();
            throw new ApplicationException(e);
        }
        catch (ServiceException e)
        {
            destroySqlRunner();
            throw new ApplicationException(e);
        }
        catch (ConnectionFactoryException e)
        {
            destroySqlRunner();
            throw new ApplicationException(e);
        }
        finally
        {
            // The code runner is destroyed after every run, whether the run succeeded or failed.
            destroySasCodeRunner();
        }
        return _rs;
    }

    private Log getLog()
    {
        if (_log == null)
        {
            LoggingService ls = LoggingService.getInstance();
            String className = this.getClass().getName();
            _log = ls.getLog(getSid(), className);
        }
        return _log;
    }

    private Log getSqlLog()
    {
        if (_SqlLog == null)
        {
            LoggingService ls = LoggingService.getInstance();
            // A fixed logger name keeps the SQL text log separate from this class's log.
            String className = "com.ralnoro.analytics.crm.custdata.sql";
            _SqlLog = ls.getLog(getSid(), className);
        }
        return _SqlLog;
    }
}
