package com.ralnoro.analytics.mfg.warranty.queue;

import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueuingException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.connection.ConnectionFactoryException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles Tasks for "generic" Java logical servers, handing out one of a
 * fixed set of generic connections (one per maximum thread) to each task.
 */
public class ExecutionQueueGenericJava extends ExecutionQueue {

	private List _availableConnections = new ArrayList();


	public ExecutionQueueGenericJava(JobManager jobManager, LogicalServerConfigEntry logServerConfigEntry) {
		super(jobManager, logServerConfigEntry);
	}



	/**
	 * Initialize this <code>GenericQueue</code>.
	 * 
	 * @throws QueuingException, RemoteException, ServiceException, ConnectionFactoryException
	 */
	@Override
	public void initialize()
	throws QueuingException, RemoteException, ServiceException,
			ConnectionFactoryException 
	{
		super.initialize();

		// One connection per maximum thread, numbered from 1. With a maximum of 3, the connections
		// are 1, 2 and 3.
		for (int i = 0; i < _configEntry.getMaxThreads(); i++) {
			GenericServerConnectionInfo connectInfo =
				new GenericServerConnectionInfo(i + 1, this);
			_availableConnections.add(connectInfo);
		}
		_logger.debug("created generic task queue for " +
			_configEntry.getLogicalServerName(), getClassname());
	}
	// End of method "initialize".


	@Override
	protected UserRuntimeResources
	getServerSpecificResources(UserCredential userCredential, TaskInterface task)
	throws ConnectionFactoryException {

		GenericServerConnectionInfo assignedConnection = getAvailableConnection();

		return new UserRuntimeResources(userCredential,
				assignedConnection);
	}
	// End of method "getServerSpecificResources".


	/**
	 * Claims the first unallocated generic connection, waiting until one
	 * becomes free.
	 */
	private GenericServerConnectionInfo getAvailableConnection() {
		GenericServerConnectionInfo assignedConnection = null;

		// Locks the queue instance, and wait() releases it. Waiting threads resume only on a
		// notify on this queue, which each connection receives at construction.
		synchronized(this) {
			while (assignedConnection == null) {
				// Find first available connection and associate assigned connection with it,
				// or wait if none are available:
				int cnt = _availableConnections.size();
				for (int i = 0; assignedConnection == null && i < cnt; i++) {
					GenericServerConnectionInfo connectInfo = (GenericServerConnectionInfo)
							_availableConnections.get(i);
					if (!connectInfo.getIsAllocated()) {
						// Checking and opening happen under the same lock, so no other thread can
						// claim this connection in between.
						connectInfo.open();
						assignedConnection = connectInfo;
					}
				}
				if (assignedConnection == null) {
					try {
						wait();
					}
					catch (InterruptedException e) {
						// Keep the interrupt status and stop waiting.
						Thread.currentThread().interrupt();
						throw new IllegalStateException("interrupted while waiting for a free connection", e);
					}
				}
			}
		}

		return assignedConnection;
	}
	// End of method "getAvailableConnection".
}
