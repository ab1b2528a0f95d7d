/*
 * Gives tasks pooled JDBC connections to a Teradata database, using a URL, driver class and fixed
 * credentials passed to the constructor. When the queue is active, initialize validates these
 * values and the thread limits, then builds a DBCP pool. Any failure there is registered as fatal
 * with the job manager. getServerSpecificResources then hands each task a borrowed connection with
 * no further setup.
 */
package com.ralnoro.analytics.mfg.queue.jobmgmt;

import com.ralnoro.analytics.mfg.queue.misc.DBCPConnectionPool;
import com.ralnoro.analytics.mfg.queue.misc.ExecContext;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.connection.ConnectionFactoryException;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * this is for generic teradata JDBC connections. 
 */
public class ExecutionQueueTeradataServer extends ExecutionQueue {
        /**
         * When false, no pool is built and every resource request throws IllegalStateException.
         */
        private boolean isTeradataActive;
	private String connectUrl;
	private String driverClassName;  
	private String userId;
	/**
	 * The same account is used for every pooled connection, whichever user runs the task.
	 */
	private String userPw;
    private DBCPConnectionPool _connectionPool;
	
	/**
	 * @param jobManager
	 * @param configEntry
	 * @param isTeradataActive 
	 * @param connectUrl 
	 * @param driverClassName 
	 * @param userId 
	 * @param userPw 
	 */
	public ExecutionQueueTeradataServer(JobManager jobManager, LogicalServerConfigEntry configEntry, 
			boolean isTeradataActive, String connectUrl, String driverClassName,  String userId, String userPw) {
		super(jobManager, configEntry);
		this.isTeradataActive = isTeradataActive;
		this.connectUrl = connectUrl;
		this.driverClassName = driverClassName;  
		this.userId = userId;
		this.userPw = userPw;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.mfg.queue.jobmgmt.ExecutionQueue#initialize()
	 */
	public void initialize() throws QueuingException, RemoteException, ServiceException, ConnectionFactoryException {
		// create the resources needed for all tasks
		try {
			super.initialize();
			if (isTeradataActive) {
				// All four values must be non-empty, even though the pool is sized from
				// configuration only afterwards.
				if (QueueClientUtil.isEmpty(connectUrl) || QueueClientUtil.isEmpty(driverClassName) || QueueClientUtil.isEmpty(userId) || QueueClientUtil.isEmpty(userPw)) {
					throw new IllegalArgumentException("One of Teradata connect URL, driver class name, user ID or user PW was null");
				}
				// Get the connection pool parameters
				int maxActive = _configEntry.getMaxThreads();
				int maxIdle = _configEntry.getMinThreads();
				int minIdle = _configEntry.getMinThreads();
				// Validate connection pool parameters
				if (maxActive < 1 || maxIdle < 1 || minIdle < 0) {
					throw new IllegalArgumentException("Teradata max active and max idle connections must be at least 1, min idle connections at least 0");
				}
				_connectionPool = new DBCPConnectionPool();
				// Initialize the connection pool
				try {
					_connectionPool.initialize(connectUrl, driverClassName, userId, userPw, maxActive, maxIdle, minIdle);
				}
				catch (Exception e) {
					// Cleared so a failed pool is reported as not initialized instead of being
					// used.
					_connectionPool = null;
					throw new QueuingException("Failed to initialize Teradata connection pool", e);
				}
			}
		}
		catch (Exception e) {
			Throwable rootCause = QueueClientUtil.getRootCause(e);
			// The root cause is kept for the helpful message given to later requests.
			_jobManager.registerServerFatalError(rootCause, true);  // inform so when requests come in later can return helpful msg
			throw new QueuingException("Failed to start Teradata execution queue", e);
		}
		_logger.debug("created teradata server task queue for " + _configEntry.getLogicalServerName() + " [" + getClassname() + "]");
	}
	
	protected UserRuntimeResources getServerSpecificResources(ExecContext userCredential, TaskInterface task)
			throws ConnectionFactoryException, QueuingException {
		// Checked first so a missing or failed pool gives a clear error before the resources
		// object is built.
		if (_connectionPool == null) throw new IllegalStateException("There was no configuration for Teradata in app.config, it was not activated or failed to initialize.");
		UserRuntimeResources userServerResources = new UserRuntimeResources(userCredential, _connectionPool.getConnectUrl());
		try {
			// The borrowed connection goes straight to the task's resources, which then hold it.
			Connection connection = _connectionPool.getConnection();
			userServerResources.setJdbcConnection(connection);
			return userServerResources;
		} catch (SQLException sqle) {
			throw new QueuingException("Failed to get JDBC connection from Teradata server", sqle);
		}
	}

}
