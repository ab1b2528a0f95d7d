/*
 * Tracks which of a JDBC resource's connection pools one DS2 call is using, and after each failure
 * decides whether to give up or move to another pool. The constructor loads the pool list and
 * picks a random starting index. getConnection draws from the pool at the current index and
 * records both that pool and the connection. handleException works on those recorded values: it
 * throws when the connection still works and could be invalidated, and otherwise resets the pool
 * and advances the index. A caller must call getConnection before handleException and close
 * afterwards.
 */
package com.ralnoro.rtdm.implementation.activity.sasactivity;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.rtdm.implementation.resource.JDBCConnectionHandle;
import com.ralnoro.rtdm.implementation.resource.JDBCConnectionPool;
import com.ralnoro.rtdm.implementation.resource.dbcp.DSPoolableCallableStatement;
import com.ralnoro.rtdm.implementation.resource.dbcp.DSPoolableConnection;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Random;

import org.apache.commons.dbcp.DelegatingCallableStatement;
import org.apache.commons.dbcp.DelegatingConnection;
import org.apache.log4j.Logger;

/**
 * Contains logic required for handling errors and managing JDBC connection
 * pool 
 * 
 * 
 */
public class DS2JDBCConnectionResourceContext 
{
	private static final Logger _logger = Logger.getLogger(DS2JDBCConnectionResourceContext.class);

	// When true, a failed statement is not invalidated on its own; the connection is invalidated instead.
	private static final boolean _closeConnectionOnFSException = java.lang.Boolean.getBoolean("sasds.jdbc.fs.closeConnectionOnException");

	// Used when checking if the database connection is valid
	private static final int _validityTimeout = java.lang.Integer.getInteger("sasds.jdbc.fs.validityTimeout", 5);  // seconds

	/**
	 * Set when the index first wraps back to the start; the next wrap ends the retries.
	 */
	private boolean _triedPoolReset = false;

	private List<JDBCConnectionPool.PoolData> _resourceList; 

	private int _resourceIndex = 0;

	/**
	 * The index at which the current pass over the pool list began.
	 */
	private int _startResourceIndex;

	private JDBCConnectionPool.PoolData _connectionPool = null;

	/**
	 * Connection from the latest getConnection; closeConnection clears it.
	 */
	private Connection _conn = null;

	private final JDBCConnectionHandle _connHandle;

	private final Logger _log;

	private final String _resourceName;

	private String _logContext;

	public DS2JDBCConnectionResourceContext(JDBCConnectionHandle connHandle, Logger logger)
	{
		_resourceName = connHandle.getResourceName();
		_logContext = _resourceName;
		_connHandle = connHandle;

		if (null != logger) {
			_log = logger;
		} else {
			_log = _logger;
		}

		setConnectionPools();
	}

	public Connection getConnection() throws SQLException {
		_connectionPool = _resourceList.get(_resourceIndex);
		// Records the pool's server URL so that later log lines name the pool in use.
		_logContext = _resourceName + "(" + _connectionPool.getServerURL() + ")";

		_conn = _connectionPool.getDataSource().getConnection();
		return _conn;
	}

	private void setConnectionPools() {
		// Retrieves the list of connection pools.
		// Tried up to two times while the pool is not open.
		for (int i=0; i<2; i++) {
			try {
				// Refresh the pool list and pick a random starting pool.
				_resourceList = _connHandle.getConnectionPools();

				// A random start spreads calls across pools; an empty pool list makes nextInt
				// throw IllegalArgumentException.
				_resourceIndex = (new Random()).nextInt(_resourceList.size());
				_startResourceIndex = _resourceIndex;

				break;
			} catch (IllegalStateException e) {

				// Only a "Pool not open" failure on the first try is retried, after 10 ms; any
				// other IllegalStateException, or a second one, is rethrown.
				if (e.getMessage().contains("Pool not open") && i < 1) {
					// Pause briefly before retrying.
					try {Thread.sleep(10);}catch (InterruptedException e1){Thread.currentThread().interrupt();}
					continue;
				} else {
					throw e;
				}
			}
		}
	}

	private void logExceptions(Exception ex)
	{
		_log.error("Unable to execute jdbc statement for resource: " 
				+ _logContext + ". Enable debug logging to see details.", ex);	

		// SQLExceptions can be chained, so the loop logs each state and code in turn.
		if (_log.isDebugEnabled() && ex instanceof SQLException) {
			SQLException se = (SQLException)ex;
			while (se != null) {
				_log.debug("JDBC exception: " + _logContext + " SQLState: " + se.getSQLState() + " Err: " + se.getErrorCode() + " Msg: " + se.getLocalizedMessage());
				se = se.getNextException();
			}
		}
	}

	private boolean isConnectionValid()
	{
		_log.trace("Checking connecion validity" + _conn);

		if (_conn == null) {
			return false;
		}
		
		try {
			// The timeout is in seconds; any exception from the check counts as invalid.
			return _conn.isValid(_validityTimeout); 
		} catch (Exception e) {
			_log.debug("Unable to check connection validity for " + _logContext, e);
			return false;
		}
	}

	/**
	 * Invalidates statement previously created on the connection.
	 * 
	 * @param cs
	 * @return - true if the statement was successfully invalidated.
	 */
	private boolean invalidateStatement(CallableStatement cs)
	{
		_log.trace("Invalidating statement " + _logContext);

		try {
			// Unwraps two delegating layers to reach the poolable statement; any cast failure is
			// caught and reported as false.
			DelegatingCallableStatement dcs = (DelegatingCallableStatement)cs;
			dcs = (DelegatingCallableStatement)dcs.getDelegate();
			DSPoolableCallableStatement pcs = (DSPoolableCallableStatement)dcs.getDelegate();
			pcs.invalidate();
			return true;
		} catch(Exception e) {
			_log.error("Could not invalidate statement: " + _logContext, e);
		}

		return false;

	}

	private boolean invalidateConnection()
	{
		_log.trace("Invalidating connection " + _logContext);

		try {
			DelegatingConnection dc = (DelegatingConnection)_conn;
			DSPoolableConnection dpc = (DSPoolableConnection)dc.getDelegate();
			dpc.invalidate();
			return true;
		} catch(Exception e) {
			_log.error("Could not invalidate connection: " + _logContext, e);
		}

		return false;

	}


	private void prepareForNextConnectionPool(Exception ex)
	{
		_log.trace("DS2 Execution failed " + _logContext + ". Index: " + _resourceIndex 
				+ " of " + _resourceList.size());

		// Go to the next resource
		_resourceIndex = ( _resourceIndex + 1 ) % _resourceList.size();

		// The second time the index returns to the start, every pool has failed twice, so the
		// retries stop here.
		if (_resourceIndex == _startResourceIndex && _triedPoolReset) {
			throw new RTDMException("Unable to execute DS2. All " + _resourceList.size() 
					+ " pools attempted. Last error: ", ex);
		}

		if (_resourceIndex == _startResourceIndex) {
			_triedPoolReset = true;
			// Refreshing sets both the index and the start to a new random value, so retries go on
			// from there for one more full pass.
			setConnectionPools();
		} else {
			_log.trace("DS2 Execution failed " + _logContext + ". Retrying index: " + _resourceIndex + 
					" of " + _resourceList.size());
		}

	}
	
	public void handleException(CallableStatement cs, Exception ex)
	{
		logExceptions(ex);

		// If the connection is valid, invalidate the statement (or else the connection) and fail.
		// Otherwise reset the pool and move on to the next one.

		if (isConnectionValid()) {
			// A still-valid connection means the error came from the statement, so the call fails
			// at once without trying other pools.
			if (!_closeConnectionOnFSException && cs!=null && invalidateStatement(cs)) {
				close(null);
				throw new RTDMException("DS2 Execution failed " + _logContext, ex);
			} else {
				closeStatement(cs);
			}

			_log.trace("Invalidating connection because of exception received, or statement could not be invalidated."
					, ex);
			// If the connection was invalidated, the caller's finally block still closes it before
			// this exception leaves execute.
			if (invalidateConnection()) {
				throw new RTDMException("DS2 Execution failed " + _logContext, ex);
			}
		} 

		_log.trace("Resetting pool because the connection is invalid, or could not be invalidated.");
		// Reached only when the connection is invalid or could not be invalidated; after the pool
		// reset the index moves on and the caller retries.
		_connHandle.resetConnectionPool(_connectionPool);

		prepareForNextConnectionPool(ex);
	}

	private void closeStatement(Statement s) {
		_log.trace("Closing statement " + s);
		if (s != null) {
			try {
				s.close();
			} catch (Exception e) {
				_log.debug("Could not close statement for resource: " 
						+ _logContext, e);
			}
		}
	}

	private void closeConnection() {
		_log.trace("Closing connection " + _conn);
		if (null != _conn) {
			try {
				_conn.close();
			} catch (Exception e) {
				_log.debug("Could not close connection for resource: " 
						+ _logContext, e);
			} finally {
				// Cleared even when close fails, so a second close call does nothing.
				_conn = null;
			}
		}
	}

	public void close(Statement s) {
		closeStatement(s);
		closeConnection();
	}

}
