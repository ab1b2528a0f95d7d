package com.ralnoro.analytics.mfg.warranty.queue;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.WarrantyApplicationInitializer;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueuingException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.user.UserIdentityInterface;
import com.ralnoro.util.SasPasswordString;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Manages task instances that are executed using a SAS SHARE server through a JDBC connection pool.
 */
public class ExecutionQueueSHAREServer extends ExecutionQueue {

	private DBCPConnectionPool _connectionPool;

	/**
	 * Constructor for the execution queue for tasks executed on the SAS SHARE server
	 * 
	 * @param jobManager Manager for this task type
	 * @param configEntry Logical server configuration of the queue instance
	 */
	public ExecutionQueueSHAREServer(JobManager jobManager, LogicalServerConfigEntry configEntry) {

		super(jobManager, configEntry);
	}

	/**
	 * Flow stage "Initialize"
	 * 
	 * Initialize the execution queue.
	 * 
	 */
	@Override
	public void initialize() throws QueuingException, RemoteException, ServiceException, ConnectionFactoryException {

		try {
			
			// Base setup sits inside the try, so its failures are also registered as a fatal
			// server error.
			super.initialize();

			if (Configuration.SHARE_SERVER_IS_ACTIVE.getBooleanValue()) {
				
				// Get required configuration information
				String shareHost = _configEntry.getHostName();
				int sharePort = _configEntry.getHostPort();
				int maxActive = _configEntry.getMaxThreads();
				// Max idle and min idle both come from min threads, and max active from max
				// threads. With min 2 and max 5, up to 5 connections are open and 2 stay idle.
				int maxIdle = _configEntry.getMinThreads();
				int minIdle = _configEntry.getMinThreads();
				// An empty host or counts out of range abort before the system credential is read.
				if (QueueClientUtil.isEmpty(shareHost) || (maxActive < 1) || maxIdle < 1 || (minIdle < 0)) {
					throw new IllegalArgumentException("SHARE server max active and max idle connections must be at least 1, min idle connections at least 0");
				}

				// get user ID and pwd
				UserIdentityInterface systemUid = _jobManager.getSecurityManager().getServerOperatingSystemCredential();
				String serverUserId = (String) systemUid.getPrincipal();
				String serverUserPw = SasPasswordString.decode((String) systemUid.getCredential());

				// Initialize the DB connection pool
				_connectionPool = new DBCPConnectionPool();

				String connectUrl = "jdbc:sharenet://" + shareHost;
				if (sharePort != 0) {
					connectUrl += ":" + sharePort;
				}
				
				try {
					String driverClassName = "com.ralnoro.net.sharenet.ShareNetDriver";
					_connectionPool.initialize(connectUrl, driverClassName, serverUserId, serverUserPw, maxActive, maxIdle, minIdle);
				} catch (Exception e) {
					// Reset to null so getServerSpecificResources reports the missing pool instead
					// of using a partly initialized one.
					_connectionPool = null;
					throw new QueuingException("Failed to initialize SHARE connection pool", e);
				}
			}
		} catch (Exception e) {
			// Any failure is registered as a fatal server error using its root cause, then
			// rethrown wrapped. When SHARE is inactive, no pool is created and initialization
			// succeeds.
			Throwable rootCause = QueueClientUtil.getRootCause(e);
			WarrantyApplicationInitializer.registerServerFatalError(rootCause, true);
			throw new QueuingException("Failed to start SAS SHARE execution queue",e);
		}

		_logger.debug("created SAS SHARE server task queue for " + _configEntry.getLogicalServerName(), getClassname());
	}

	/**
	 * Provides implementation-specific user runtime resources needed to fulfill a user's task request
	 */
	@Override
	protected UserRuntimeResources getServerSpecificResources(UserCredential userCredential, TaskInterface task) throws ConnectionFactoryException, QueuingException {

		// No pool when SHARE is not configured, not activated or failed to initialize
		if (_connectionPool == null) {
			// Unchecked, so callers catching only QueuingException do not see it.
			throw new IllegalStateException("There was no configuration for SAS SHARE in app.config, it was not activated, or failed to initialize.");
		}
		
		// get a resource-specific container and put in it what is needed to access tables
		UserRuntimeResources userServerResources = new UserRuntimeResources(userCredential, _connectionPool.getConnectUrl());
		Connection connection = null;
		try {
			connection = _connectionPool.getConnection();
			Statement stmt = connection.createStatement();
			try {
				// Sets the session locale to the user's locale on the same connection the task
				// receives.
				stmt.executeUpdate("options locale=" + userCredential.getUserLocale().toString());
			} finally {
				stmt.close();
			}
			userServerResources.setJdbcConnection(connection);
			return userServerResources;
		} catch (SQLException sqle) {
			if (connection != null) {
				try {
					connection.close();
				} catch (SQLException closeEx) {
					// the original failure is reported below
				}
			}
			throw new QueuingException("Failed to get JDBC connection from SAS SHARE server",sqle);
		}
	}
}
