/*
 * Callback for process task failures: ServiceException and RemoteException while creating the
 * runner, ProcessRunnerException while it runs.
 */
package com.ralnoro.analytics.crm.services.tasksequence;

import com.ralnoro.analytics.crm.services.storedprocess.ProcessRunnerException;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;

public interface ProcessTaskErrorHandler {

	public void handle(ProcessRunnerException e);

	public void handle(ServiceException e);

	public void handle(RemoteException e);

} /* interface ProcessTaskErrorHandler */
