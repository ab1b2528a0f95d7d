package com.ralnoro.analytics.mfg.queue.jobmgmt;

import com.ralnoro.analytics.mfg.queue.misc.ExecContext;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.information.InformationServiceInterface;

import java.rmi.RemoteException;

/**
 * This is the derivation of ExecutionQueue which represents a logical metadata
 * server queue whose tasks use the information service.
 */
public class ExecutionQueueInformationService extends ExecutionQueue
{
	public ExecutionQueueInformationService(JobManager jobManager, LogicalServerConfigEntry configEntry) 
	{
		super(jobManager,configEntry);
	}
	
	@Override
	public void initialize() throws QueuingException, RemoteException, ServiceException, ConnectionFactoryException
	{
		// Unlike the generic queue, this one builds no connection pool; it only logs.
		super.initialize();
		_logger.debug("created logical metadata server task queue for " +
				_configEntry.getLogicalServerName() + " [" +
				getClassname() + "]");
	}

	/**
	 * This is a method which gets a connected resource object set for a
	 * "logical metadata server" queue.  Can be overridden.
	 * @return the server resources holding the information service
	 */
	@Override
	protected UserRuntimeResources getServerSpecificResources(
			ExecContext userCredential, TaskInterface task)
			throws ConnectionFactoryException 
	{
		// No connection is opened here. The resources wrap whatever information service the job
		// manager's security manager returns.
		InformationServiceInterface infoService = _jobManager.getSecurityManager().getInformationService();
		return new UserRuntimeResources(userCredential,infoService);
	}
}
