/*
 * Runs a stored process and gives its _WEBOUT output to the handler as a single "main.html"
 * text/html result while the execution is still open. doRun starts the execution and writes any
 * client-supplied stream data into it. It then hands over the result, waits for completion, checks
 * the execution status and sends the SAS log. Once the execution exists, it is destroyed however
 * doRun exits.
 */
package com.ralnoro.analytics.crm.services.storedprocess;

import com.ralnoro.analytics.crm.services.JPSUtility;
import com.ralnoro.services.TransportException;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.storedprocess.ExecutionException;
import com.ralnoro.services.storedprocess.ExecutionInterface;
import com.ralnoro.services.storedprocess.StoredProcessInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.io.OutputStream;
import java.rmi.RemoteException;

public class StreamingProcessRunner extends ProcessRunner {

    private static String classname = StreamingProcessRunner.class.getName();
    
    protected static String getClassname() {
        return classname;
    }
    
    public StreamingProcessRunner(UserContextInterface appContext, String sessionId,  StoredProcessInterface process, StoredProcessResultsHandler handler, ConnectionInterface connection, boolean  closeConnectionOnDestroy) { 
        super(appContext, sessionId,  process, handler, connection, closeConnectionOnDestroy);
    }
    
    public void doRun() throws RemoteException, ExecutionException, ConnectionFactoryException, TransportException, ProcessRunnerException {
 
       StoredProcessInterface process = (StoredProcessInterface)getProcess();
      // This may be null, and then no input streams are written, just as when it reports having
      // none.
      StoredProcessStreamInput si = getStoredProcessStreamInput();
      
       // Every step after this call sits inside the try, so the execution is destroyed even if
       // writing the streams or the handler fails.
       ExecutionInterface run = process.execute(false, null, false, getConnection());
       try {
       
       if(si != null && si.hasStreams()) {
         String[] streamNames = process.getOutputStreamNames();
         // Each output stream name that the process declares is written from the stream input
         // under that same name, before any result is read.
         for(int i = 0; i < streamNames.length; i++) {
           OutputStream stream = run.getOutputStream(streamNames[i]);
           si.fillStream(streamNames[i], stream);
         }
       }
       
       // The handler receives a live stream rather than a finished file, so it reads the output
       // while the process may still be running.
       StoredProcessResult[] results = { new StoredProcessResult("main.html", "text/html", run.getInputStream("_WEBOUT")) };

       getHandler().handleResults(results);
       
           //just to be safe... wait for completion
           run.waitForCompletion();
           // check execution status
           checkExecutionStatus(run);
           //retrieve the SAS log for output
           sendSasLog(run);
       } catch (InterruptedException e) {
           // An interruption is logged and reported as a failure with the interrupt flag kept. The
           // status check and the SAS log are skipped, and finally still destroys the execution.
           JPSUtility.getLogger(getAppContext(), getSessionId()).warn("stored process execution interrupted on client side", getClassname());
           Thread.currentThread().interrupt();
           throw new RemoteException("stored process execution interrupted on client side", e);
       } finally {
           run.destroy();
       }
      
    }
    
}
