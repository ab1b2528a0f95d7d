/*
 * Base for tasks that run a named stored process. createRunnable asks the provider's process
 * factory for a runner bound to the given connection, then wraps that runner with the argument map
 * and error handler in a RunnableProcessTask. Subclasses supply getServerType. When the factory
 * fails, the error handler is told first and an IllegalStateException is then thrown, so the
 * caller learns that no Runnable could be made.
 */
package com.ralnoro.analytics.crm.services.tasksequence;

import com.ralnoro.analytics.crm.services.storedprocess.AbstractProcessRunner;
import com.ralnoro.analytics.crm.services.storedprocess.StoredProcessResultsHandler;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;
import java.util.Map;

public abstract class ProcessTask extends SingleSasTask {

	public ProcessTask(UserContextInterface appContext, String sessionId, String processName, Map args, StoredProcessResultsHandler handler, ProcessTaskErrorHandler errorHandler) {
		super(appContext, sessionId);
		this.processName = processName;
		this.args = args;
		this.handler = handler;
		this.errorHandler = errorHandler;
	} /* ctor */

	public Runnable createRunnable(FactoryProvider provider, ConnectionInterface conn) {
		try {
			AbstractProcessRunner process = provider.getProcessFactory().newProcessRunner(processName, new java.util.ArrayList<String>(), handler, conn, -1);
			// The args map is not given to the factory but kept for run time; a null map makes the
			// Runnable call the runner's no-argument run.
			return new RunnableProcessTask(process, args, errorHandler);
		} catch (ServiceException e) {
			errorHandler.handle(e);
			throw new IllegalStateException("unable to create runner");
		} catch (RemoteException e) {
			errorHandler.handle(e);
			throw new IllegalStateException("unable to create runner");
		}
	} /* function createRunnable */

	public String toString() {
		StringBuffer result = new StringBuffer();
		result.append("<SAS Stored Process Task: ");
		result.append(processName);
		result.append('>');
		return result.toString();
	} /* function toString */
	
	private String processName;
	private Map args;
	
	/** what to do with the results that are returned when the process runs */
	private StoredProcessResultsHandler handler;

	/** what to do in the event of an exception */
	private ProcessTaskErrorHandler errorHandler;

} /* class ProcessTask */
