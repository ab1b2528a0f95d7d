/*
 * Gives tasks on a SAS SHARE logical server pooled JDBC connections. When the queue is active,
 * initialize builds a DBCP pool to the SHARE host using the server's operating-system credential.
 * For each task, getServerSpecificResources borrows a connection, sets the locale, and may run a
 * per-user libname before handing the connection over. Any failure in initialize is registered as
 * fatal with the job manager before it is rethrown. After shutDown the pool reference is null, so
 * later resource requests throw IllegalStateException.
 */
package com.ralnoro.analytics.mfg.queue.jobmgmt;

import com.ralnoro.analytics.mfg.queue.misc.DBCPConnectionPool;
import com.ralnoro.analytics.mfg.queue.misc.ExecContext;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.queue.wsps.WspsUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.user.UserIdentityInterface;
import com.ralnoro.util.SasPasswordString;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;

/**
 * this is for SAS SHARE server. 
 */
public class ExecutionQueueSHAREServer extends ExecutionQueue {
    /**
     * Null until an active initialize succeeds; set back to null on pool failure or shutDown, and
     * checked before every borrow.
     */
    private DBCPConnectionPool _connectionPool;
	/**
	 * When false, initialize creates no pool, so every getServerSpecificResources call fails.
	 */
	private boolean isShareServerActive;
	private boolean isInfoMapSecurityEnabled;
	/**
	 * MessageFormat pattern filled in assignLibnameStmt as {0} schema name, {1} info map path, {2}
	 * quoted user id, {3} quoted password.
	 */
	private String infoMapSecurityLibnameStatement;
	private String infoMapSecuritySchemaName;
	private String infoMapSecurityInfoMapPath;
    
	/**
	 * @param jobManager
	 * @param configEntry
	 * @param isShareServerActive 
	 * @param isInfoMapSecurityEnabled 
	 * @param infoMapSecurityLibnameStatement 
	 * @param infoMapSecuritySchemaName 
	 * @param infoMapSecurityInfoMapPath 
	 */
	public ExecutionQueueSHAREServer(JobManager jobManager, LogicalServerConfigEntry configEntry, 
			boolean isShareServerActive, boolean isInfoMapSecurityEnabled, String infoMapSecurityLibnameStatement, String infoMapSecuritySchemaName, String infoMapSecurityInfoMapPath) {
		super(jobManager, configEntry);
		this.isShareServerActive = isShareServerActive;
		this.isInfoMapSecurityEnabled = isInfoMapSecurityEnabled;
		this.infoMapSecurityLibnameStatement = infoMapSecurityLibnameStatement;
		this.infoMapSecuritySchemaName = infoMapSecuritySchemaName;
		this.infoMapSecurityInfoMapPath = infoMapSecurityInfoMapPath;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.mfg.queue.jobmgmt.ExecutionQueue#initialize()
	 */
	public void initialize() throws QueuingException, ServiceException, ConnectionFactoryException {
		// create the resources needed for all tasks
	    	try {
			// Base setup runs first, so its failures are also caught below and registered as
			// fatal.
			super.initialize();
			if (isShareServerActive) {
				String shareHost = _configEntry.getHostName();
				int sharePort = _configEntry.getHostPort();
				// The pool allows as many active connections as the queue has threads. For
				// example, min threads 2 and max threads 8 give up to 8 active and 2 idle
				// connections.
				int maxActive = _configEntry.getMaxThreads();
				int maxIdle = _configEntry.getMinThreads();
				// Both idle limits come from min threads, so a min-thread count of 0 fails the
				// maxIdle check below.
				int minIdle = _configEntry.getMinThreads();
				// Validate the parameters
				if (QueueClientUtil.isEmpty(shareHost) || maxActive < 1 || maxIdle < 1 || minIdle < 0) {
					throw new IllegalArgumentException("SHARE server max active and max idle connections must be at least 1, min idle connections at least 0");
				}
				// Get the logical server userid and password
				UserIdentityInterface systemUid = _jobManager.getSecurityManager().getServerOperatingSystemCredential();
				String serverUserId = (String) systemUid.getPrincipal();
				// The stored credential is decoded here because the pool's driver needs the plain
				// value.
				String serverUserPw = SasPasswordString.decode((String) systemUid.getCredential());
				_connectionPool = new DBCPConnectionPool();
				// Create the URL and initialize the connection pool
				String connectUrl = "jdbc:sharenet://" + shareHost;
				if (sharePort != 0) {
					connectUrl += ":" + sharePort;
				}
				try {
					_connectionPool.initialize(connectUrl, "com.ralnoro.net.sharenet.ShareNetDriver", serverUserId, serverUserPw, maxActive, maxIdle, minIdle);
				}
				catch (Exception e) {
					// Cleared so later borrows report that SHARE is not initialized instead of
					// using a partly set-up pool.
					_connectionPool = null;
					throw new QueuingException("Failed to initialize SHARE connection pool", e);
				}
			}
	    	}
		catch (Exception e) {
			Throwable rootCause = QueueClientUtil.getRootCause(e);
			// The root cause, not the wrapper, is kept so later requests can report the real
			// reason, including the validation IllegalArgumentException above.
			_jobManager.registerServerFatalError(rootCause, true);  // inform so when requests come in later can return helpful msg
			throw new QueuingException("Failed to start SAS SHARE execution queue", e);
		}
		_logger.debug("created SAS SHARE server task queue for " + _configEntry.getLogicalServerName() + " [" + getClassname() + "]");
	}
	
	protected UserRuntimeResources getServerSpecificResources(ExecContext execContext, TaskInterface task)
			throws ConnectionFactoryException, QueuingException {
		if (_connectionPool == null) throw new IllegalStateException("There was no configuration for SAS SHARE in app.config, it was not activated, or failed to initialize.");
		UserRuntimeResources userServerResources = new UserRuntimeResources(execContext, _connectionPool.getConnectUrl());
		boolean assignSecurity = task.assignInfoMapForSecurity();
		Connection connection = null;
		// Ownership of the connection passes to the returned resources only once all setup has
		// succeeded; until then the finally block owns it.
		boolean handedOut = false;
		try {
			connection = _connectionPool.getConnection();
			// Set the locale for the invocation
			Statement stmt = connection.createStatement();
			String localeOptionSetStr = WspsUtil.getLocaleForSASCodeRun(task);
			// Pooled connections are reused across tasks, so the locale of the current task is set
			// on every borrow.
			stmt.executeUpdate("options locale=" + localeOptionSetStr);
			// If user has InfoMap security defined, have DBCP connection perform a libname to the security schema using the user's 
			// credentials. Then when code is run on the connection, the user's InfoMap data set access should apply.
			if (assignSecurity) {
				// The libname runs only when the task asks for it and security is enabled in
				// configuration.
				if (isInfoMapSecurityEnabled) {
					assignLibnameStmt(execContext, stmt);
				}
			}
			// Only the statement is closed; the connection stays open for the task.
			stmt.close();
			userServerResources.setJdbcConnection(connection);
			handedOut = true;
			return userServerResources;
		} catch (SQLException sqle) {
			throw new QueuingException("Failed to get JDBC connection from SAS SHARE server", sqle);
		} finally {
			// Reached on SQLException, on the QueuingException from assignLibnameStmt, or on any
			// runtime error, so a failed borrow still returns its connection to the pool.
			if (!handedOut && connection != null) {
				try {
					connection.close();
				} catch (SQLException closeEx) {
					_logger.debug("Failed to return SAS SHARE connection to pool: " + closeEx);
				}
			}
		}
	}
    
	public void shutDown() {
		// The reference is dropped before base shutdown, so later tasks get IllegalStateException
		// rather than a connection.
		_connectionPool = null;
		super.shutDown();
	}
	
	private void assignLibnameStmt(ExecContext execContext, Statement stmt) throws QueuingException {
		StringBuffer sb = new StringBuffer();
		UserIdentityInterface uii = _jobManager.getSecurityManager().getPrimaryUserIdentity(execContext);
		String id = (String) uii.getPrincipal();
		int ampIdx = id.indexOf('@');
		// The part from '@' on is removed, so user@domain becomes user.
		if (ampIdx != -1) {
			id = id.substring(0, ampIdx);
		}
		String pw = (String) uii.getCredential();
		// quotes inside a SAS string literal are escaped by doubling them
		String userid = "'" + id.replace("'", "''") + "'";
		// Each quote is doubled, so a'b becomes 'a''b' and stays one SAS literal.
		String passwd = "'" + String.valueOf(pw).replace("'", "''") + "'";
	
		String libName = MessageFormat.format(infoMapSecurityLibnameStatement, infoMapSecuritySchemaName, infoMapSecurityInfoMapPath, userid, passwd);
		sb.append(libName);
		// The semicolon ends the SAS statement built from the configured pattern.
		sb.append(";");
		String secLibName = sb.toString();
		try {
			stmt.executeUpdate(secLibName);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new QueuingException("Failed to execute the libname statement for user [" + userid + "]", e);
		}
	}
}
