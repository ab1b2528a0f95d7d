/*
 * Runs a stored process, optionally attaches input streams, then turns each entry of its result
 * package into a StoredProcessResult and hands the array to the handler before sending the log.
 * doRun runs synchronously only when there is no stream input. Otherwise it waits for completion
 * itself before checking the execution status and reading results. The result package is closed in
 * an inner finally and the execution is destroyed in the outer one, so both are released even when
 * a step throws.
 */
package com.ralnoro.analytics.crm.services.storedprocess;

import com.ralnoro.analytics.crm.services.JPSUtility;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.TransportException;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.publish.EntryInterface;
import com.ralnoro.services.publish.ResultPackageInterface;
import com.ralnoro.services.storedprocess.ExecutionException;
import com.ralnoro.services.storedprocess.ExecutionInterface;
import com.ralnoro.services.storedprocess.StoredProcessInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.io.IOException;
import java.rmi.RemoteException;

/**
 * This class calls a stored process and passes the entries of its result
 * package to the results handler.
 */
public class ResultSetProcessRunner extends ProcessRunner
{
	
	private static String classname = ResultSetProcessRunner.class.getName();
	
	protected static String getClassname()
	{
		return classname;
	}
    
    
	public ResultSetProcessRunner(UserContextInterface appContext, String sessionId, StoredProcessInterface process, StoredProcessResultsHandler handler, ConnectionInterface connection, boolean closeConnectionOnDestroy)
	{
		super(appContext, sessionId,  process, handler, connection, closeConnectionOnDestroy);
	}
	
    public void doRun()  throws RemoteException, ExecutionException, IOException, ConnectionFactoryException, TransportException, ProcessRunnerException
    {
    	
    	StoredProcessStreamInput si = getStoredProcessStreamInput();
    	
    	// run synchronously unless streams have to be attached
        boolean sync = (si == null);
    	
        StoredProcessInterface process = (StoredProcessInterface) getProcess();
        ExecutionInterface run = null;
        if (null == getConnection())
        {
        	run = process.execute(sync, null, false, null);
        }
        else
        {
	        // Locking on the shared connection serializes this execute call with any other code
	        // that synchronizes on the same connection object.
	        synchronized(getConnection())
	        {
	        	run = process.execute(sync, null, false, getConnection());
	        }
        }
        
        
        
        // A non-null stream input with no streams still made the run asynchronous, so it is waited
        // for below even though nothing is attached.
        if (si != null && si.hasStreams())
        {
        	try {
				setStreams(si, process, run);
			} catch (ServiceException e) {
				throw new ProcessRunnerException(e);
			}
        }
       
        // Results and status are only valid after completion, so asynchronous runs block here;
        // remote and interruption failures both become ProcessRunnerException.
        if (!sync)
        {
        	try {
				run.waitForCompletion();
			} catch (RemoteException e) {
				throw new ProcessRunnerException("Problem waiting for stored process completion.", e);
			} catch (InterruptedException e) {
				throw new ProcessRunnerException("Problem waiting for stored process completion.", e);
			} 
        }
        
        
        try
        {
	        checkExecutionStatus(run);
	        
	        ResultPackageInterface result = run.getResultPackage();
	        // With no package the handler is still called, with an empty array, so it is notified
	        // in both branches.
	        if (null == result)
	        {
	            JPSUtility.getLogger(getAppContext(), getSessionId()).warn("result package was non-existent", getClassname());
	            StoredProcessResult[] results = new StoredProcessResult[0];
	            getHandler().handleResults(results);
	            sendSasLog(run);
	        }
	        else
	        {
		        try
		        {
		    		EntryInterface[] entries = result.getEntries();
		    		// Entry order is kept: entries[i] becomes results[i], and an empty package
		    		// gives an empty array.
		    		StoredProcessResult[] results = new StoredProcessResult[entries.length];
		    		for ( int i = 0; i < entries.length; i++)
		    		{
		    			results[i] = getResult(entries[i]);
		    		}
		    		getHandler().handleResults(results);
		    		sendSasLog(run);
			    }
		        finally
		        {
		        	result.close();
		        }
	        }
        }
        finally
        {
        	run.destroy();
        }
    }

}
