/*
 * Runs a stored process asynchronously and gives the handler a single text/html result named
 * main.html whose stream is the live _WEBOUT output. The handler gets this stream while the
 * process may still be running. Only after handleResults returns does the code wait for
 * completion, check the status and send the log. The execution is destroyed in the finally block
 * whether or not any step fails.
 */
package com.ralnoro.analytics.crm.services.storedprocess;

import com.ralnoro.analytics.crm.services.JPSUtility;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.TransportException;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.storedprocess.ExecutionException;
import com.ralnoro.services.storedprocess.ExecutionInterface;
import com.ralnoro.services.storedprocess.StoredProcessInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;

/**
 * This class calls a stored process and passes its _WEBOUT output stream
 * to the results handler.
 */
public class StreamingProcessRunner extends ProcessRunner
{
	private static String classname = StreamingProcessRunner.class.getName();
	
	protected static String getClassname()
	{
		return classname;
	}
    
    
	public StreamingProcessRunner(UserContextInterface appContext, String sessionId,  StoredProcessInterface process, StoredProcessResultsHandler handler, ConnectionInterface connection, boolean closeConnectionOnDestroy)
	{
		super(appContext, sessionId, process, handler, connection, closeConnectionOnDestroy);
	}
	
    public void doRun() throws RemoteException, ExecutionException, ConnectionFactoryException, TransportException, ProcessRunnerException      {
        StoredProcessInterface process = (StoredProcessInterface) getProcess();
        StoredProcessStreamInput si = getStoredProcessStreamInput();
        
        // Always asynchronous, so _WEBOUT can be read before the process ends; the connection is
        // passed as returned, with no lock taken on it.
        ExecutionInterface run = process.execute(false, null, false, getConnection());
        try {
        
        
        if (si != null && si.hasStreams())
        {
        	try {
				setStreams(si, process, run);
			} catch (ServiceException e) {
				throw new ProcessRunnerException(e);
			}
        }
        
        StoredProcessResult[] results = new StoredProcessResult[1];
        results[0] = new StoredProcessResult("main.html", "text/html",run.getInputStream("_WEBOUT"));
        getHandler().handleResults(results);
			// Completion is awaited only after the handler has returned from handleResults.
			run.waitForCompletion();
	        checkExecutionStatus(run);
			sendSasLog(run);
		} catch (InterruptedException e) {
			JPSUtility.getLogger(getAppContext(), getSessionId()).warn("stored process execution interrupted on client side", getClassname());
			// The interrupt flag is restored before rethrowing, so callers further up the stack
			// can still detect the interruption.
			Thread.currentThread().interrupt();
			throw new RemoteException("stored process execution interrupted on client side", e);
		}
		finally
		{
			run.destroy();
		}
    }

}
