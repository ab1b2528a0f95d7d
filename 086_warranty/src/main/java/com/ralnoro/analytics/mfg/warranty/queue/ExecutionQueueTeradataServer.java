package com.ralnoro.analytics.mfg.warranty.queue;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.WarrantyApplicationInitializer;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueuingException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.connection.ConnectionFactoryException;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * Manages task instances that are executed using the Teradata database server.
 */
public class ExecutionQueueTeradataServer extends ExecutionQueue {

	private DBCPConnectionPool _connectionPool;

	/**
	 * Constructor for the execution queue for tasks executed on the Teradata server
	 * 
	 * @param jobManager Manager for this task type
	 * @param configEntry Logical server configuration of the queue instance
	 */
	public ExecutionQueueTeradataServer(JobManager jobManager, LogicalServerConfigEntry configEntry) {

		super(jobManager, configEntry);
	}

	/**
	 * Flow stage "Initialize"
	 * 
	 * Initialize the execution queue and, if Teradata is active, its connection pool
	 * 
	 */
	@Override
	public void initialize() throws QueuingException, RemoteException, ServiceException, ConnectionFactoryException {

		try {

			// Base setup sits inside the try, so its failures are also registered as a fatal
			// server error.
			super.initialize();

			boolean isActive = Configuration.TERADATA_IS_ACTIVE.getBooleanValue();
			if (isActive) {

				// Get required configuration information
				String connectUrl = Configuration.TERADATA_CONNECT_URL.getValue();
				String driverClassName = Configuration.TERADATA_DRIVER_CLASS_NAME.getValue();
				String userId = Configuration.TERADATA_DATABASE_USER_ID.getValue();
				String userPw = Configuration.TERADATA_DATABASE_USER_PW.getValue();
				// All four settings are required whenever Teradata is active; any empty one aborts
				// initialization.
				if (QueueClientUtil.isEmpty(connectUrl) || QueueClientUtil.isEmpty(driverClassName) || QueueClientUtil.isEmpty(userId) || QueueClientUtil.isEmpty(userPw)) {
					throw new IllegalArgumentException("One of Teradata connect URL, driver class name, user ID or user PW was null");
				}

				int maxActive = _configEntry.getMaxThreads();
				// Both idle limits come from min threads, and max active from max threads. With
				// min 2 and max 5, up to 5 connections are open and 2 stay idle.
				int maxIdle = _configEntry.getMinThreads();
				int minIdle = _configEntry.getMinThreads();
				if (maxActive < 1 || maxIdle < 1 || (minIdle < 0)) {
					throw new IllegalArgumentException("Teradata max active and max idle connections must be at least 1, min idle connections at least 0");
				}

				// Initialize the DB connection pool
				_connectionPool = new DBCPConnectionPool();

				try {
					_connectionPool.initialize(connectUrl, driverClassName, userId, userPw, maxActive, maxIdle, minIdle);
				} catch (Exception e) {
					// Reset to null so getServerSpecificResources reports the missing pool instead
					// of using a partly initialized one.
					_connectionPool = null;
					throw new QueuingException("Failed to initialize Teradata connection pool", e);
				}
			}
		} catch (Exception e) {
			// Any failure is registered as a fatal server error using its root cause, then
			// rethrown wrapped.
			Throwable rootCause = QueueClientUtil.getRootCause(e);
			WarrantyApplicationInitializer.registerServerFatalError(rootCause, true);
			throw new QueuingException("Failed to start Teradata execution queue",e);
		}

		_logger.debug("created teradata server task queue for " + _configEntry.getLogicalServerName(), getClassname());
	}

	/**
	 * Provides implementation-specific user runtime resources to fulfill a user's task request
	 */
	@Override
	protected UserRuntimeResources getServerSpecificResources(UserCredential userCredential, TaskInterface task) throws ConnectionFactoryException, QueuingException {

		// No pool when Teradata is not configured, not activated or failed to initialize
		if (_connectionPool == null) {
			// Unchecked, so callers catching only QueuingException do not see it.
			throw new IllegalStateException("There was no configuration for Teradata in app.config, it was not activated or failed to initialize.");
		}

		// get a resource-specific container and put in it what is needed to access tables
		UserRuntimeResources userServerResources = new UserRuntimeResources(userCredential, _connectionPool.getConnectUrl());
		try {
			// The connection is handed over without any session options being set.
			Connection connection = _connectionPool.getConnection();
			userServerResources.setJdbcConnection(connection);
			return userServerResources;
		} catch (SQLException sqle) {
			throw new QueuingException("Failed to get JDBC connection from Teradata server",sqle);
		}
	}
}
