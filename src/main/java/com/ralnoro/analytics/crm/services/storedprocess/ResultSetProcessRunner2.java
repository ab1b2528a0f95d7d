package com.ralnoro.analytics.crm.services.storedprocess;

import com.ralnoro.analytics.crm.services.JPSUtility;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.TransportException;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.publish.EntryInterface;
import com.ralnoro.services.publish.ResultPackageInterface;
import com.ralnoro.services.storedprocess.Execution2Interface;
import com.ralnoro.services.storedprocess.ExecutionException;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;
import com.ralnoro.services.user.UserContextInterface;

import java.io.IOException;
import java.rmi.RemoteException;

/**
 * a ProcessRunner2 that is for a process returning a result package
 *
 */
public class ResultSetProcessRunner2 extends ProcessRunner2 {
    
    /**
     * this class' static name 
     */
    @SuppressWarnings("unused")
    private static String classname = ResultSetProcessRunner2.class.getName();

    /**
     * get the classname
     * @return the classname
     */
    protected static String getClassname() {
        return classname;
    }

    /**
     * create a new instance
     * @param appContext the app context
     * @param sessionId the session identifier
     * @param process the stored process to run
     * @param handler the results handler
     * @param connection the connection to use to run the process
     * @param closeConnectionOnDestroy whether to close the connection on destroy
     */
    public ResultSetProcessRunner2(
            UserContextInterface appContext,
            String sessionId,
            StoredProcess2Interface process,
            StoredProcessResultsHandler handler,
            ConnectionInterface connection,
            boolean closeConnectionOnDestroy) {
        super(
                appContext,
                sessionId,
                process,
                handler,
                connection,
                closeConnectionOnDestroy);
    }
    
    @Override
    @SuppressWarnings("resource")
	public void doRun() throws RemoteException, ExecutionException, IOException, ConnectionFactoryException, TransportException, ProcessRunnerException {

        // sync is false whenever a stream input is set, even if hasStreams() is false. In that
        // case the run still goes through waitForCompletion.
        boolean sync = this.getStoredProcessStreamInput() == null;
        StoredProcess2Interface process = (StoredProcess2Interface) getProcess();

        // In safe mode the inputs are registered as lazy StreamAdapters before execute, and they
        // are filled when the process reads them. In live mode they are pushed into the
        // execution's output streams after execute. isUseSafeStreaming() is read twice; if the
        // property changed between the two reads, the streams would be set up twice or not at all.
        if (isUseSafeStreaming()) {
			// hand the input streams to the process before it is executed

			StoredProcessStreamInput si = this.getStoredProcessStreamInput();
			if (null != si && si.hasStreams()) {
				try {
					setStreams(si, process);
						
				} catch (ServiceException e) {
					throw new ProcessRunnerException(e);
				}
			}
		}
        
        
        Execution2Interface run = null;
        if (null == getConnection()) {
            run = process.execute(sync, null, false, null);
        }
        else {
            // Executions that share one connection are started one at a time. Only the execute
            // call is under this lock.
            synchronized (getConnection()) {
                run = process.execute(sync, null, false, this.getConnection());
            }
        }
        
        /*
         * with live streaming the process runs asynchronously, so the data streams
         * are filled after you get back your execution interface
         */
        if (!isUseSafeStreaming()) {
	        StoredProcessStreamInput si = getStoredProcessStreamInput();
	        if(si!=null && si.hasStreams()){
				try {
					// Must come after execute, because the output streams belong to the returned
					// execution. Each stream is closed once it is filled.
					setStreams(si, process, run);
					
				} catch (ServiceException e) {
					throw new ProcessRunnerException(e);
				}
	        }
        }
        
        // Only the asynchronous case waits here. Both failures are wrapped with the same message.
        if (!sync) {
            try {
				run.waitForCompletion();
			} catch (RemoteException e) {
				throw new ProcessRunnerException("Problem waiting for stored process completion.", e);
			} catch (InterruptedException e) {
				throw new ProcessRunnerException("Problem waiting for stored process completion.", e);
			}
        }
        
        // destroy() runs on every outcome once execution has started, including a failed status
        // check or a handler exception.
        try {
            checkExecutionStatus(run);
            
            ResultPackageInterface result = run.getResultPackage();
            // A missing result package still calls the handler, with an empty array, and still
            // sends the log.
            if (null == result) {
            	JPSUtility.getLogger(this.getAppContext(), getSessionId()).warn("result package was non-existent", getClassname());
				StoredProcessResult results[] = new StoredProcessResult[0];
				getHandler().handleResults(results);
                sendSasLog(run);
            }
            else {
                try {
                	EntryInterface entries[] = result.getEntries();
		            StoredProcessResult results[] = new StoredProcessResult[entries.length];
		            
                    for (int i = 0; i < entries.length; i++ ) {
			        	results[i] = getResult(entries[i]);
	                }
                    
		            getHandler().handleResults(results);
			        sendSasLog(run);

                } finally {
                    // Closed only after handleResults returns, so the handler runs while the
                    // package is still open.
                    result.close();
                }
            }

        } finally {
            run.destroy();
        }

    }
    
}
