/*
 * Serves a stored process logical server through the platform connection factory. initialize runs
 * the base setup, then builds a factory configuration from the logical server metadata and the
 * system user's context. Each task then gets its connection from a factory looked up with that
 * configuration.
 */
package com.ralnoro.analytics.mfg.queue.jobmgmt;

import com.ralnoro.analytics.mfg.queue.misc.ExecContext;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryConfiguration;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryInterface;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryManager;
import com.ralnoro.services.information.metadata.LogicalServerInterface;

import java.rmi.RemoteException;

/**
 * this is for stored process server.
 */
public class ExecutionQueueSTPS extends ExecutionQueue {
	
	/**
	 * @param jobManager
	 * @param configEntry
	 */
	public ExecutionQueueSTPS(JobManager jobManager, LogicalServerConfigEntry configEntry) {
		super(jobManager, configEntry);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.mfg.queue.jobmgmt.ExecutionQueue#initialize()
	 */
	public void initialize() throws QueuingException, RemoteException, ServiceException, ConnectionFactoryException {
		// create the resources needed for all tasks
		super.initialize();
		// this sets up the connection factory
		LogicalServerInterface server = _jobManager.getSecurityManager().getLogicalServer(_configEntry);
		// The factory configuration uses the system user's context and user service, while
		// individual connections are opened per user later.
		_cfConfig = new PlatformConnectionFactoryConfiguration(server, _jobManager.getSecurityManager().getSystemUserExecContext().getContext(),
			_jobManager.getSecurityManager().getUserService(), false);
		_logger.debug("created stored-process-only task queue for " + _configEntry.getLogicalServerName() + " [" + getClassname() + "]");
	}

	protected PlatformConnectionFactoryInterface getConnectionFactory() throws QueuingException {
		PlatformConnectionFactoryInterface factory = null;
		try {
			// The factory is looked up on every call from the configuration set in initialize, so
			// initialize must run first.
			factory = PlatformConnectionFactoryManager.getPlatformConnectionFactory(_cfConfig);
		}
		catch (Exception e) {
			// Any lookup failure, checked or runtime, reaches callers as a QueuingException.
			throw new QueuingException("Failed to get a connection factory", e);
		}
		return factory;
	}

	protected UserRuntimeResources getServerSpecificResources(ExecContext userCredential, TaskInterface task)
			throws ConnectionFactoryException, QueuingException {
		// The connection is opened under the task user's context, not the system context used to
		// configure the factory.
		ConnectionInterface logicalServerConnection = getConnectionFactory().getConnection(userCredential.getContext());
		return (new UserRuntimeResources(userCredential, logicalServerConnection));
	}
}
