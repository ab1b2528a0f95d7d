package com.ralnoro.rtdm.implementation;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.rtdm.implementation.activity.ActivityExecutionContext;
import com.ralnoro.rtdm.implementation.resource.JDBCConnectionHandle;
import com.ralnoro.rtdm.implementation.resource.JDBCConnectionPool;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Random;

import org.apache.log4j.Logger;

/**
 * Holds one open connection at a time across the handle's pool list. It starts at a random pool
 * and rotates to the next pool on failure.
 */
public class JDBCConnectionResourceContext {
	private boolean _triedPoolReset = false;
	
	private List<JDBCConnectionPool.PoolData> _resourceList;
	private int _resourceIndex = 0;
	private int _startResourceIndex;
	private JDBCConnectionPool.PoolData _connectionPool = null;
	
	private Connection _conn = null;
	private final JDBCConnectionHandle _connHandle; 
	private final Logger _log;
	
	public JDBCConnectionResourceContext(JDBCConnectionHandle connHandle, ActivityExecutionContext context) {
		_connHandle = connHandle;

		if (context != null) {
			_log = context.getLogger();
		} else {
			_log = Logger.getLogger(JDBCConnectionResourceContext.class);
		}
		
		setConnectionPools();
	}
	
	public Connection getConnection() throws SQLException {
		// The pool is remembered so that handleException can validate against it and reset it.
		_connectionPool = _resourceList.get(_resourceIndex);
		_conn = _connectionPool.getDataSource().getConnection();
		return _conn;
	}
	
	private void setConnectionPools() {
		// Two attempts, 10 ms apart, and only a "Pool not open" failure is retried. If both
		// attempts fail, the second failure is thrown.
		for (int i = 0; i < 2; i++) {
			try {
				_resourceList = _connHandle.getConnectionPools();
				// The random start spreads load across pools. Random.nextInt throws if the list is
				// empty.
				_resourceIndex = new Random().nextInt(_resourceList.size());
				_startResourceIndex = _resourceIndex;
				break;
			} catch (IllegalStateException se) {
				if (!se.getMessage().contains("Pool not open") || i > 0) {
					throw se;
				}
				try { Thread.sleep(10); } catch (InterruptedException e1) { Thread.currentThread().interrupt(); }
			}
		}
	}
	
	/**
	 * A null exception is a no-op. Otherwise the current connection is always closed before moving
	 * on.
	 */
	public void handleException(Exception ex) {
		if (ex != null) {
			try {
				// Uses jdbc4 isValid to test the connection; taking more than 5 seconds to validate counts as failure,
				// so the activity can continue at the expense of losing a connection from the pool.
				if (_conn == null) {
					throw new SQLException("Connection failed to validate.");
				}
				if (_connectionPool.getServerURL().toLowerCase().startsWith("jdbc:teradata")) {
					// Teradata connections are validated with a query instead of isValid.
					_conn.createStatement().execute("Select 1");
				} else if (!_conn.isValid(5)) {
					throw new SQLException("Connection failed to validate.");
				}
			} catch (SQLException connException) {
				// Connection considered invalid have pool reset it.
				_connHandle.resetConnectionPool(_connectionPool);
			} finally {
				closeConnection();
			}
			
			// increment the resource index and loop through the connections looking for a valid one
			_resourceIndex = (_resourceIndex + 1) % _resourceList.size();
			if (_resourceIndex == _startResourceIndex && _triedPoolReset) {
				throw new RTDMException(ex);
			}
			if (_resourceIndex == _startResourceIndex) {
				// we have tried all the connections so lets see if we can reset the pools and have another crack at them.
				_triedPoolReset = true;
				setConnectionPools();
			} else {
				// This connection failed so log it and move to the next one.
				if (_log.isDebugEnabled()) {
					_log.debug("Unable to execute DS2 package using JDBC Connection resource "
							+ _connHandle.getResourceName() + " Server URL " + _connectionPool.getServerURL()
							+ ". Trying " + _resourceList.get(_resourceIndex).getServerURL(), ex);
				} else {
					_log.warn("Unable to execute DS2 package using JDBC Connection resource "
							+ _connHandle.getResourceName() + " Server URL " + _connectionPool.getServerURL()
							+ ". Trying " + _resourceList.get(_resourceIndex).getServerURL());
				}
			}
		}
	}
	
	public void closeConnection() {
		if (null != _conn) {
			try {
				_conn.close();
			} catch (SQLException warn) {
				_log.warn("JDBC Connection did not close properly.", warn);
			} finally {
				_conn = null;
			}
		}
	}
}
