/*
 * Keeps a fixed pool of generic connection entries, built by initialize(), and hands each task
 * that needs a server connection the first unallocated entry wrapped in UserRuntimeResources.
 * Callers block on this queue's own monitor while every entry is allocated, so whatever frees an
 * entry must notify this object for waiters to continue.
 */
package com.ralnoro.analytics.mfg.queue.jobmgmt;

import com.ralnoro.analytics.mfg.queue.misc.ExecContext;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.connection.ConnectionFactoryException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * This is the derivation of execution queue which represents generic java
 * code that can be run.
 */
public class ExecutionQueueGenericJava extends ExecutionQueue
{
	private List<GenericServerConnectionInfo> _availableConnections = new ArrayList<>();

	public ExecutionQueueGenericJava(JobManager jobManager, LogicalServerConfigEntry configEntry) 
	{
		super(jobManager, configEntry);
	}
	
	@Override
	public void initialize() throws QueuingException, RemoteException,
		ServiceException, ConnectionFactoryException
	{
		super.initialize();
		// One entry per configured max thread, numbered from 1; for example, a max of 4 gives
		// entries 1 to 4.
		for (int i = 0; i < _configEntry.getMaxThreads(); i++)
		{
			GenericServerConnectionInfo connectInfo = new GenericServerConnectionInfo(i+1, this);
			_availableConnections.add(connectInfo);
		}
		_logger.debug("created generic task queue for " +
				_configEntry.getLogicalServerName() + " [" +
				getClassname() + "]");
	}

	@Override
	protected UserRuntimeResources getServerSpecificResources(
			ExecContext userCredential, TaskInterface task)
			throws ConnectionFactoryException 
	{
		GenericServerConnectionInfo assignedConnection = getAvailableConnection();
		return new UserRuntimeResources(userCredential,assignedConnection);
	}

	private GenericServerConnectionInfo 
				getAvailableConnection() 
	{
		// Synchronize the retrieval of the available session.
		GenericServerConnectionInfo assignedConnection = null;
		synchronized(this) 
		{
			while (assignedConnection == null) 
			{
				int cnt = _availableConnections.size();
				// The scan stops at the first free entry, so the lowest-indexed free connection is
				// chosen.
				for (int i = 0; (assignedConnection == null) && (i < cnt); i++) 
				{
					GenericServerConnectionInfo connectInfo = _availableConnections.get(i);
					if ( !connectInfo.getIsAllocated() ) 
					{
						// Use this connection
						connectInfo.open();
						assignedConnection = connectInfo;
					}
				}
				if (assignedConnection == null)
				{
					// no free connection; wait on this object until notified, then look again
					try 
					{
						// wait() releases the lock; after waking, the outer loop rescans because
						// another thread may have taken the freed entry first.
						this.wait();
					}
					catch (InterruptedException ie) 
					{
						/* keep the interrupt status and stop waiting */
						Thread.currentThread().interrupt();
						// shutDown() interrupts the thread group, so waiting threads end here; the
						// caller wraps this exception in a QueuingException.
						throw new IllegalStateException("interrupted while waiting for a free connection", ie);
					}
				}
			}
		}
		return assignedConnection;
	}
}
