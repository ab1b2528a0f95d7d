/*
 * Runs a SQL statement on a SAS workspace server and returns its result set. Each run gets or
 * reuses a server connection and first submits the libname statements as SAS code through a
 * SasCodeRunner, whose log and output come back through handleResults. It then wraps the workspace
 * in a JDBC MVAConnection, prepares the SQL with positional arguments and executes it. The
 * connection, statement and result set stay open between calls until close or close(rs) releases
 * them, and the server connection itself is closed only when closeConnection is true.
 */
package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.custdata.ejb.MASqlInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.platformservices.JPSUtility;
import com.ralnoro.analytics.crm.platformservices.sascode.SasCodeResultsHandler;
import com.ralnoro.analytics.crm.platformservices.sascode.SasCodeRunner;
import com.ralnoro.analytics.crm.platformservices.sascode.SasCodeRunnerFactory;
import com.ralnoro.analytics.crm.platformservices.sql.SqlResultsHandler;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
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

public class MASql implements MASqlInterface, SqlResultsHandler, SasCodeResultsHandler
{
	private static final long	serialVersionUID	= 1L;
	/**
	 * Server connection, either supplied through setConnection or opened on the first run, and
	 * reused by later runs.
	 */
	private ConnectionInterface _conn = null;
	private Log _log = null;
	/**
	 * Separate log, under a fixed name, that receives the formatted SQL text of each run.
	 */
	private Log _SqlLog = null;
	private String _serverName;
	private String _userId;
	private String _sql;
	private String[] _libnames;
	/**
	 * Libnames joined with a ';' after each one, submitted as SAS code before the SQL.
	 */
	private String _libStmts;
	private Object[] _args;


    /**
     * JDBC view of the workspace, rebuilt for each run that has SQL.
     */
    private Connection _sqlConn;
	private ResultSet _rs;
    protected PreparedStatement _statement;

	/**
	 * Copied from _sid on first use and kept afterwards, so a later setSid does not change the
	 * session string used by run.
	 */
	private SID _sessionId;
    /**
     * True by default, so destroySqlRunner closes the server connection unless the caller turns
     * this off.
     */
    private boolean _closeConnection = true;
    private SasCodeRunner _codeRunner;
    private SID _sid;

	/**
	 * _serverName is still null here, so the server name always comes from DataPatternManager for
	 * this SID.
	 */
	public MASql(SID sid, String sql, String[] libnames) throws ApplicationException
	{
		setSid( sid );
		setSql( sql );
		setLibnames(libnames);
		if (this._serverName == null) {
			this._serverName = DataPatternManager.getInstance().getSasServerName(getSid());
		}
	}

	/**
	 * The server name is stored as given and passed to JPSUtility when run opens a connection.
	 */
	public MASql( SID sid, String sql, String[] libnames, String serverName ) throws ApplicationException
	{
		setSid( sid );
		setSql( sql );
		setLibnames(libnames);
		this._serverName = serverName;
	}

	@Override
	public String getUserId() throws ApplicationException
	{
		// The user name is looked up once from the MA session and then reused, unless setUserId
		// replaces it.
		if( this._userId == null )
			_userId = MASessionHelper.getMAUser(getSid()).getUserName();
		return _userId;
	}

	@Override
	public void setUserId( String userId )
	{
		this._userId = userId;
	}

	@Override
	public SID getSid()
	{
		return this._sid;
	}

	@Override
	public void setSid( SID sid )
	{
		this._sid = sid;
	}

	@Override
	public String[] getLibnames()
	{
		return this._libnames;
	}

    public void setCloseConnection(boolean close) {
        this._closeConnection = close;
    }
    
    public boolean isCloseConnection() {
        return this._closeConnection;
    }
    
	@Override
	public void setLibnames( String[] libnames )
	{
		this._libnames = libnames;
		// A null array leaves _libStmts as it was. For example, {"a","b"} gives "a;b;", and an
		// empty array gives "", which run skips.
		if (libnames != null) {
			StringBuffer buf = new StringBuffer();
			for (int i = 0; i < libnames.length; i++) 
			{
				buf.append( (String) libnames[i] );
				buf.append(";");
			}
			_libStmts = buf.toString();
		}
	}
	
	public void setConnection( ConnectionInterface conn )
	{
		this._conn = conn;
	}

	public ConnectionInterface getConnection() {return this._conn;}
	
	@Override
	public String getSql()
	{
		return this._sql;
	}

	@Override
	public void setSql( String sql )
	{
		this._sql = sql;
	}

	@Override
	public Object[] getArgs()
	{
		return this._args;
	}

	@Override
	public void setArgs( Object[] args )
	{
		this._args = args;
	}

	private SID getSessionId() throws ApplicationException
	{
		if( this._sessionId == null )
			this._sessionId = this.getSid();
		return this._sessionId;
	}

	/**
	 * The result set replaces _rs without closing the earlier one.
	 */
	@Override
	public void handleResultSet(ResultSet rs) {
		_rs = rs;
		
	}

	@Override
	public void handleUpdateCount(int count) {
		/*
		 * do nothing on update count
		 */
		
	}

	/**
	 * Log lines come first, then output lines, and each is followed by a newline. Before a line, a
	 * skip-line control adds one blank line and a skip-two-lines control adds two. Control i is
	 * read for line i, so the control arrays must be at least as long as the line arrays.
	 */
	@Override
	public void handleResults(CarriageControl[] logCarriageControls, LineType[] logLineTypes, String[] logLines, CarriageControl[] outputCarriageControls, LineType[] outputLineTypes, String[] outputLines) {
		StringBuffer buf = new StringBuffer();
		CarriageControl control;
		for (int i = 0; i < logLines.length; i++) 
		{
			control = logCarriageControls[i];
			if( CarriageControl.CarriageControlNormal == control ) {
				//do nothing
			} else if( CarriageControl.CarriageControlSkipLine == control ) {
				buf.append("\n");
			} else if( CarriageControl.CarriageControlSkipTwoLines == control ) {
				buf.append("\n\n");
			}
			buf.append( logLines[i] );
			buf.append("\n");
		}
		
		for (int i = 0; i < outputLines.length; i++) 
		{
			control = outputCarriageControls[i];
			if( CarriageControl.CarriageControlNormal == control ) {
				// do nothing
			} else if( CarriageControl.CarriageControlSkipLine == control ) {
				buf.append("\n");
			} else if( CarriageControl.CarriageControlSkipTwoLines == control ) {
				buf.append("\n\n");
			}
			buf.append( outputLines[i] );
			buf.append("\n");
		}
		getLog().info(buf.toString());
	}
	
	/**
	 * On a RemoteException the error is logged and _codeRunner keeps its reference.
	 */
	private void destroySasCodeRunner() {
		if( this._codeRunner != null ) {
			try {
				this._codeRunner.destroy();
				this._codeRunner = null;
			} catch( RemoteException e ) {
				this.getLog().error("MASql:destroySasCodeRunner()", e);
			}
		}
	}

	/**
	 * Closes in order: result set, statement, JDBC connection, then the server connection. The
	 * first SQLException stops the remaining steps and is logged, not thrown.
	 */
	private void destroySqlRunner() {
		try {
			if( this._rs != null ) {
				this._rs.close();
				this._rs = null;
			}

			if( this._statement != null ) {
				this._statement.close();
				this._statement = null;
			}
			
			if( this._sqlConn != null ) {
				this._sqlConn.close();
				this._sqlConn = null;
			}

			if( this._conn != null ) {
				if (isCloseConnection()) {
				    this._conn.close();
				}
				this._conn = null;
			}
			
		} catch( SQLException e ) {
			this.getLog().error("MASql:destroySqlRunner()", e);
		}
	}
		
	
	/**
	 * A result set other than _rs is closed here, and _rs itself is then closed by
	 * destroySqlRunner; an SQLException from closing rs skips the cleanup and is rethrown as
	 * ApplicationException.
	 */
	@Override
	public void close(ResultSet rs) throws ApplicationException {
		try {
			if (rs != null) {
				rs.close();
				if (rs == _rs){
					_rs = null;
				}
			}
			destroySasCodeRunner();
			destroySqlRunner();			
		} catch (SQLException ex) {
			throw new ApplicationException(ex);
		} 
	}

	@Override
	public void close() throws ApplicationException {
		destroySasCodeRunner();
		destroySqlRunner();			
	}

    /**
     * Used when no custom runtime arguments are provided
     */
    @Override
    public ResultSet run() throws ApplicationException
    {
        // Uses the arguments from setArgs; null means no parameters are bound.
        return run( getArgs() );
    }

	@Override
	public ResultSet run( Object[] args ) throws ApplicationException
	{
		try {
			// The result set of an earlier run is closed, so a run that makes none returns none.
			if( this._rs != null ) { this._rs.close(); this._rs = null; }
			String sidStr = getSessionId().asString();
			UserContextInterface proxyUser = MASessionHelper
					.getProxyUser();
				
			// A connection from an earlier run or from setConnection is reused rather than
			// reopened.
			if( this._conn == null ) {
				this._conn = JPSUtility.getServerConnection(proxyUser, sidStr, this._serverName);
			}

			// The libname code runs on the same connection before the SQL, so the libraries it
			// assigns apply to the query. The runner is destroyed in the finally block.
			if ((this._libStmts != null) && (this._libStmts.length() > 0)) {
		        SasCodeRunnerFactory sasFactory = new SasCodeRunnerFactory( proxyUser, sidStr );
		        this._codeRunner = sasFactory.newCodeRunner(this._libStmts, this, this._conn);
		        this._codeRunner.run();
			}
			
			// With no SQL, only the libname code runs and run returns null.
			if( getSql() != null )
			{
				getSqlLog().info(MAUtil.formatSqlLog( getSql(), "MASql.run()", getUserId()));

		        org.omg.CORBA.Object obj = this._conn.getObject();

		        IWorkspace workspace = IWorkspaceHelper.narrow((org.omg.CORBA.Object)obj);
				if (null == workspace) {
					throw new ApplicationException("not a Workspace connection");
				}
				
				// The statement and JDBC connection from an earlier run are closed before new ones
				// replace them.
				if( this._statement != null ) { this._statement.close(); this._statement = null; }
				if( this._sqlConn != null ) { this._sqlConn.close(); this._sqlConn = null; }
				this._sqlConn = new MVAConnection (workspace, new Properties() );
				this._statement = this._sqlConn.prepareStatement(getSql());
				// Parameters are bound from index 1, and a null argument is bound as a
				// DOUBLE-typed null. For example, {"x", null} binds "x" to the first parameter and
				// a null to the second.
				for (int i = 0; ((args!=null) && (i < args.length)); i++){
					getLog().info("args["+i+"] = " + args[i]);
					if (args[i] == null){
						this._statement.setNull(i+1, Types.DOUBLE);
					} else {
						this._statement.setObject(i+1, args[i]);
					}
				}
				// execute returns true only for a result set. For an update count, _rs stays null.
				if (this._statement.execute()){
					// get ResultSet here
					this._rs = this._statement.getResultSet();
				}
			}
		} catch( SQLException e ) {
			// On these failures everything is released, including the server connection when
			// closeConnection is true, before the error is wrapped.
			destroySqlRunner();			
			throw new ApplicationException(e);
		} catch (GenericError e) {
			destroySqlRunner();			
			throw new ApplicationException(e);
		} catch (RemoteException e) {
			destroySqlRunner();			
			throw new ApplicationException(e);
		} catch (ServiceException e) {
			destroySqlRunner();			
			throw new ApplicationException(e);
		} catch (ConnectionFactoryException e) {
			destroySqlRunner();			
			throw new ApplicationException(e);
		} finally {
			destroySasCodeRunner();
		}
		// Null when there was no SQL or when the statement produced an update count.
		return this._rs;
	}


	/**
	 * Lazily initialised getter for the log of this class.
	 * 
	 * @return An initialised log object, either from the cache or from a new instance.
	 */
	private Log getLog() {
		if (_log == null) {
			LoggingService ls = LoggingService.getInstance();
			String className = getClass().getName();
			_log = ls.getLog(this.getSid(), className);
		}
		return _log;
	}

	/**
	 * Uses the fixed logger name below, so SQL text can be logged separately from this class's own
	 * log.
	 */
	private Log getSqlLog() {
		if (_SqlLog == null) {
			LoggingService ls = LoggingService.getInstance();
			String className = "com.ralnoro.analytics.crm.custdata.sql";
			_SqlLog = ls.getLog(this.getSid(), className);
		}
		return _SqlLog;
	}
}
