package com.ralnoro.analytics.crm.services.storedprocess;

import com.ralnoro.analytics.crm.services.JPSUtility;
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
import java.io.OutputStream;
import java.rmi.RemoteException;

/**
 * a ProcessRunner that is for a process returning a result package
 *
 */
public class ResultSetProcessRunner extends ProcessRunner {
    
    /**
     * this class' static name 
     */
    @SuppressWarnings("unused")
    private static String classname = ResultSetProcessRunner.class.getName();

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
    public ResultSetProcessRunner(
            UserContextInterface appContext,
            String sessionId,
            StoredProcessInterface process,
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

        // Without stream input the process is executed synchronously. With stream input, execute
        // returns early so the streams can be fed, and waitForCompletion below waits for the end.
        boolean sync = this.getStoredProcessStreamInput() == null;
        StoredProcessInterface process = (StoredProcessInterface) getProcess();

        ExecutionInterface run = null;
        if (null == getConnection()) {
            run = process.execute(sync, null, false, null);
        }
        else {
            // Executions that share one connection are started one at a time. Only the execute
            // call, not the whole run, is under this lock.
            synchronized (getConnection()) {
                run = process.execute(sync, null, false, this.getConnection());
            }
        }

        /*
         * with stream input the process runs asynchronously, so the data streams
         * are filled after you get back your execution interface
         */
        StoredProcessStreamInput si = getStoredProcessStreamInput();
        // Filled in getOutputStreamNames() order, after execute, because the streams come from the
        // execution.
        if(si!=null && si.hasStreams()){
            String[] streamNames = process.getOutputStreamNames();
            for(int i=0; i<streamNames.length; i++){
                OutputStream stream = run.getOutputStream(streamNames[i]);
                si.fillStream(streamNames[i], stream);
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
