package com.ralnoro.analytics.mfg.warranty.queue;

import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueuingException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.information.InformationServiceInterface;

import java.rmi.RemoteException;

/**
 * An execution queue that manages task instances that require a connection to the SAS logical server Information Service
 * (Metadata Server)
 */
public class ExecutionQueueInformationService extends ExecutionQueue {

	/**
	 * Constructor
	 * 
	 * @param jobManager Manager for this task type
	 * @param configEntry Logical server configuration of the queue instance
	 */
	public ExecutionQueueInformationService(JobManager jobManager, LogicalServerConfigEntry configEntry) {

		// Only the job manager and configuration entry are passed up; this queue keeps no state of
		// its own.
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

		// Base setup runs first; if it throws, the exception propagates and nothing is logged.
		super.initialize();

		_logger.debug("created logical metadata server task queue for " + _configEntry.getLogicalServerName(), getClassname());
	}

	/**
	 * Provides implementation-specific user runtime resources to fulfill a user's task request
	 */
	@Override
	protected UserRuntimeResources getServerSpecificResources(UserCredential userCredential, TaskInterface task) throws ConnectionFactoryException {

		// Each task's resources pair the user's credential with the information service from the
		// job manager's security manager. No connection is opened here.
		InformationServiceInterface infoService = _jobManager.getSecurityManager().getInformationService();
		UserRuntimeResources userServerResources;
		userServerResources = new UserRuntimeResources(userCredential, infoService);
		return userServerResources;
	}
}
