package com.ralnoro.analytics.mfg.warranty.queue;

import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueuingException;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.commons.dbcp.ConnectionFactory;
import org.apache.commons.dbcp.DriverManagerConnectionFactory;
import org.apache.commons.dbcp.PoolableConnectionFactory;
import org.apache.commons.dbcp.PoolingDataSource;
import org.apache.commons.pool.impl.GenericObjectPool;

/**
 * Creates a very basic DBCP-backed connection pool for use by the application.
 */
public class DBCPConnectionPool {

	private PoolingDataSource _dataSource;
	private PoolableConnectionFactory _poolableConnectionFactory;

	private String _connectUrl;
	private String _driverClassName;
	private String _userId;
	private String _userPw;

	private int _maxActive;
	private int _maxIdle;
	private int _minIdle;


	/**
	 * Initializes the instance (creates the connection pool).
	 * 
	 * @param connectUrl
	 * @param driverClassName
	 * @param userId
	 * @param userPw
	 * @param maxActive
	 * @param maxIdle
	 * @param minIdle
	 * @throws QueuingException
	 */
	public void initialize(String connectUrl, String driverClassName, String userId, String userPw, int maxActive, int maxIdle, int minIdle)
		throws QueuingException
	{
		_connectUrl = connectUrl;
		_driverClassName = driverClassName;
		_userId = userId;
		_userPw = userPw;

		_maxActive = maxActive;
		_maxIdle = maxIdle;
		_minIdle = minIdle;

		createConnectionPool();
	}


	public String getConnectUrl() {
		return _connectUrl;
	}

	

	private void createConnectionPool()
		throws QueuingException
	{
		try {
			try {
				// Loading the driver class lets it register with DriverManager before
				// DriverManagerConnectionFactory asks for connections. A missing class stops
				// initialization here.
				Class.forName(_driverClassName);
			}
			catch (ClassNotFoundException e) {
				throw new QueuingException("Failed to find JDBC driver class: " + _driverClassName, e);
			}
			
			// The pool is created without an object factory. It only becomes usable once the
			// PoolableConnectionFactory below has been constructed with it.
			GenericObjectPool connectionPool = new GenericObjectPool(null);
			connectionPool.setMaxActive(_maxActive);
			connectionPool.setMaxIdle(_maxIdle);
			connectionPool.setMinIdle(_minIdle);

			ConnectionFactory connectionFactory = new DriverManagerConnectionFactory(_connectUrl, _userId, _userPw);

			// Registers itself as the factory of the pool.
			_poolableConnectionFactory = new PoolableConnectionFactory(connectionFactory, connectionPool, null, null, false, true);

			// The data source borrows from and returns to the same pool that the factory fills.
			_dataSource = new PoolingDataSource(connectionPool);

			// Verify that a connection can be obtained.
			try {
				Connection c = _dataSource.getConnection();
				// Closing a pooled connection returns it to the pool instead of dropping it, so
				// this check leaves one idle connection behind.
				c.close();
			}
			catch (Exception e) {
				throw new QueuingException("Failed to get initial connection from connection pool", e);
			}
		}
		catch (Exception e) {
			// Every failure, including the QueuingExceptions thrown above, is wrapped once more
			// here.
			throw new QueuingException("Failed to create DBCP-based connection pool", e);
		}
	}


	/**
	 * Sets the default transaction auto-commit mode for checked out connections.
	 * 
	 * @param defaultAutoCommit
	 */
	public void setDefaultAutoCommit(boolean defaultAutoCommit) {
		// Requires a successful initialize(), since the factory is null before that. The factory
		// starts with auto-commit on and read-only off.
		_poolableConnectionFactory.setDefaultAutoCommit(defaultAutoCommit);
	}

	
	/**
	 * Sets the default read-only mode for checked out connections.
	 * 
	 * @param defaultReadOnly
	 */
	public void setDefaultReadOnly(boolean defaultReadOnly) {
		_poolableConnectionFactory.setDefaultReadOnly(defaultReadOnly);
	}

	
	/**
	 * Gets a connection from the DBCP-pool.
	 * 
	 * @return a pooled connection
	 * @throws SQLException
	 */
	public Connection getConnection()
		throws SQLException
	{
		// Requires a successful initialize(), since _dataSource is null before that.
		return _dataSource.getConnection();
	}
}
