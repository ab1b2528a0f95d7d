package com.ralnoro.analytics.modelmanager.metadata;

import java.rmi.RemoteException;
import java.util.Date;

/**
 * Every method may throw RemoteException, so any call can fail in the remote link.
 */
public interface ExecutionHandleInterface {
	/** Returns the most recent status of the task.
	 */
	public ExecutionStatus getLatestStatus() throws RemoteException;
	/**
	 * terminate reports its outcome with the same ExecutionStatus type as getLatestStatus.
	 */
	public ExecutionStatus terminate() throws RemoteException;
	/** Returns timestamp showing when this action run started.
	 */
	public Date getStartTime() throws RemoteException;
	/** Returns the name of the task executed
	 */
	public String getTaskName() throws RemoteException;
}
