package com.ralnoro.analytics.crm.services.storedprocess;

import com.ralnoro.analytics.crm.services.JPSUtility;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.TransportException;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.storedprocess.Execution2Interface;
import com.ralnoro.services.storedprocess.ExecutionException;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;

public class StreamingProcessRunner2 extends ProcessRunner2 {
 
  private static String classname = StreamingProcessRunner2.class.getName();

  protected static String getClassname() {
    return classname;
  }
  
  public StreamingProcessRunner2(UserContextInterface appContext, String sessionId,  StoredProcess2Interface process, StoredProcessResultsHandler handler, ConnectionInterface connection, boolean  closeConnectionOnDestroy) { 
      super(appContext, sessionId,  process, handler, connection, closeConnectionOnDestroy);
  }
  
  public void doRun() throws RemoteException, ExecutionException, ConnectionFactoryException, TransportException, ProcessRunnerException {
    
     StoredProcess2Interface process = (StoredProcess2Interface)getProcess();
     StoredProcessStreamInput si = getStoredProcessStreamInput();
    
     /*
      *  the methodology for getting streams into the stored process depends
      *  on which streaming mode is being used  
      */
     
     // "safe" streaming mode
     if(isUseSafeStreaming() && null != si && si.hasStreams()) {
         
       // In safe mode the streams are loaded before execute, so the data is already in place when
       // the process starts.
       try {
      	   // pre-load the streams with data
     	   setStreams(si, process);
       } catch(ServiceException se) {
    		  // ServiceException is wrapped so doRun keeps its declared exception list.
    		  throw new ProcessRunnerException(se);
       }
    
     }
     
     Execution2Interface run = process.execute(false, null, false, getConnection());
     
     // Otherwise the streams are filled after execute and before _WEBOUT is read. When si has
     // streams, exactly one of the two branches runs.
     if(! isUseSafeStreaming() && si != null && si.hasStreams()) {
       try {
    	   // fill the streams with data *after* the process is executed, but *before* getting results back
    	   setStreams(si, process, run);
       } catch(ServiceException se) {
    		   throw new ProcessRunnerException(se);
       }
     }
     
     // Only _WEBOUT is passed on, as a single text/html result named main.html.
     StoredProcessResult[] results = { new StoredProcessResult("main.html", "text/html", run.getInputStream("_WEBOUT")) };

     // The handler reads the output before waitForCompletion and the status check, so it may see
     // output from an execution that later fails.
     getHandler().handleResults(results);
     
     try {
         //just to be safe... wait for completion
         run.waitForCompletion();
           // check execution status
         checkExecutionStatus(run);
         //retrieve the SAS log for output
         sendSasLog(run);
     } catch (InterruptedException e) {
         // An interruption is only logged. The status check and the SAS log are skipped, and
         // finally still destroys the execution.
         JPSUtility.getLogger(getAppContext(), getSessionId()).warn("stored process execution interrupted on client side", getClassname());
     } finally {
         run.destroy();
     }
    
  }
  
}
