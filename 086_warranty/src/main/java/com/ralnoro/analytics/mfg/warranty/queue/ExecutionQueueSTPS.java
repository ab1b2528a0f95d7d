package com.ralnoro.analytics.mfg.warranty.queue;

import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueuingException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryConfiguration;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryInterface;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryManager;
import com.ralnoro.services.information.metadata.LogicalServerInterface;

import java.rmi.RemoteException;

/**
 * Manages task instances that require a stored-process-only connection to a SAS server.
 */
public class ExecutionQueueSTPS extends ExecutionQueue {

	public ExecutionQueueSTPS(JobManager jobManager, LogicalServerConfigEntry configEntry) {

		super(jobManager, configEntry);
	}

	/**
	 * Flow stage "Initialize"
	 * 
	 * Initialize the execution queue and the platform connection factory configuration.
	 * 
	 */
	@Override
	public void initialize() throws QueuingException, RemoteException, ServiceException, ConnectionFactoryException {

		// Base setup runs first; _cfConfig is set afterwards and getConnectionFactory depends on
		// it.
		super.initialize();

		LogicalServerInterface server = _jobManager.getSecurityManager().getLogicalServer(_configEntry);
		// The factory configuration uses the system user's context. Per-user connections are
		// opened later with each user's own context.
		_cfConfig =
		    new PlatformConnectionFactoryConfiguration(server, _jobManager.getSecurityManager().getSystemUserCredential().getContext(),
		        _jobManager.getSecurityManager().getUserService(), false);

		_logger.debug("created stored-process-only task queue for " + _configEntry.getLogicalServerName(), getClassname());
	}

	/**
	 * Override of base class version, returns a platform connection factory
	 */
	@Override
	protected PlatformConnectionFactoryInterface getConnectionFactory() throws QueuingException {

		PlatformConnectionFactoryInterface factory = null;
		try {
			// Any failure, checked or unchecked, is turned into QueuingException.
			factory = PlatformConnectionFactoryManager.getPlatformConnectionFactory(_cfConfig);
		} catch (Exception e) {
			throw new QueuingException("Failed to get a connection factory", e);
		}

		return factory;
	}

	/**
	 * Provides implementation-specific user runtime resources to fulfill a user's task request
	 */
	@Override
	protected UserRuntimeResources getServerSpecificResources(UserCredential userCredential, TaskInterface task) throws ConnectionFactoryException, QueuingException {

		// this class gets raw connections from a Platform Connection Factory
		ConnectionInterface logicalServerConnection = getConnectionFactory().getConnection(userCredential.getContext());
		UserRuntimeResources userServerResources = new UserRuntimeResources(userCredential, logicalServerConnection);
		return userServerResources;
	}
}
