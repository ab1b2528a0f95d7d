/*
 * Runnable that executes one stored process and records its outcome for an execution ticket. run()
 * calls callStoredProcess, which gives the stored process, a fresh result handler and the session
 * manager to a StoredProcessRunner. handleResults then turns either the handler's state or a
 * caught CICommonException into status and error maps. Those maps reach the environment's caches
 * only when the stored process reports to JMS. postExecuteJob is an empty hook called after
 * results are handled.
 */
package com.ralnoro.analytics.crm.ccs.ccsservice.tasks;

import com.ralnoro.analytics.crm.ccs.ccsservice.service.CICommonEnvironment;
import com.ralnoro.analytics.crm.ccs.ccsservice.session.SessionManager;
import com.ralnoro.analytics.crm.ccs.ccsservice.sp.AbstractStoredProcess;
import com.ralnoro.analytics.crm.ccs.ccsservice.sp.CIStoredProcessResultHandler;
import com.ralnoro.analytics.crm.ccs.ccsservice.sp.StoredProcessRunner;
import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.time.StopWatch;
import org.apache.log4j.Logger;

public class CIStoredProcessTask implements Runnable
{
   private static Logger                log                 = Logger.getLogger(CIStoredProcessTask.class);
   AbstractStoredProcess                storedProcess       = null;
   String                               executionTicket     = null;
   CICommonEnvironment environment = null;
   SessionManager                       sessionManager = null;
   public CIStoredProcessTask(AbstractStoredProcess  storedProcess,String executionTicket, CICommonEnvironment environment,SessionManager sessionManager)
   {
      this.storedProcess = storedProcess;
      this.executionTicket = executionTicket;
      this.environment = environment;
      this.sessionManager = sessionManager;
   }

   @Override
   public final void run()
   {

      // One watch times the whole run and is never reset, so the post-execute figure includes the
      // stored-process time.
      StopWatch watch = new StopWatch();
      watch.start();
      CIStoredProcessResultHandler resultsHandler = new CIStoredProcessResultHandler();
      CICommonException cice = null;
      boolean haveResults = false;
      try
      {
         callStoredProcess(storedProcess, resultsHandler);

         // If handleResults throws here, haveResults stays false and the finally block calls it
         // again with that exception.
         handleResults(resultsHandler, executionTicket, null);

         haveResults = true;
      }
      catch (CICommonException e)
      {
         cice = e;
        
      }
      finally
      {
         try
         {
            // if the results were not handled, report the failure
            if (!haveResults)
            {
            // A runtime exception leaves cice null, so this call treats the handler's state as a
            // normal result. The exception then propagates and postExecuteJob is skipped.
            handleResults(resultsHandler, executionTicket, cice);
         }
         }
         catch (CICommonException e)
         {
            // Failures while reporting are only logged, so run never throws a CICommonException.
            getLog().error("Error executing stored process", e);
         }
         
      }
      if (getLog().isDebugEnabled())
      {
         getLog().debug("Time taken to execute stored process " + storedProcess.getStoredProcessName() + " : -> " + watch.toString());
      }

      postExecuteJob();
      if (getLog().isDebugEnabled())
      {
         getLog().debug( "Time taken to post execute "+watch.toString());
      }
   }

   /**
    * Empty hook; run is final, so subclasses add behaviour here.
    */
   public void postExecuteJob()
   {
   }

   /**
    * There are three outcomes. An exception gives status.failed, with its error key (or
    * "storedprocesserror" when the key is null) and its stack trace. A result that is OK and not
    * special gives status.success. Any other result gives StpResultsError details, with
    * status.success plus specialErrorCode when the code is special and status.failed otherwise.
    */
   public void handleResults(CIStoredProcessResultHandler resultsHandler, String executionTicket, CICommonException cice)
                   throws CICommonException
   {

      StopWatch watch = new StopWatch();
      watch.start();
      Map<String,String> dataMapForStatus = new HashMap<String,String>();
      Map<String,String> dataMapForError = new HashMap<String,String>();
      dataMapForStatus.put("EXECUTION_TICKET", executionTicket);
      dataMapForError.put("EXECUTION_TICKET", executionTicket);
      String err;
      if (cice != null)
      {
         dataMapForStatus.put("EXECUTION_STATUS", "status.failed");
         err = cice.getErrorKey();
         if (err == null)
         {
            err = "storedprocesserror";
         }
         dataMapForError.put("Error_Code", err);
         dataMapForError.put("Error_Details", cice.getStackTraceAsString());
         dataMapForError.put("EXECUTION_TICKET", executionTicket);

         getLog().error("Sent an error message to error cache with key = " + executionTicket + " &&& dataMap = " + dataMapForError);
      }
      else
      // Results returned without any error
      {
         if (resultsHandler.isResultOK() && !resultsHandler.isErrorCodeSpecial())
         {

            // Determine stored process execution status
            dataMapForStatus.put("EXECUTION_STATUS", "status.success");
            dataMapForStatus.put("SPECIAL_ERROR_CODE", "notSpecialErrorCode");

         }
         else
         {
            // Stored Process returned one or more error codes

            String errorKey = "StpResultsError";
            
             if (resultsHandler.isErrorCodeSpecial())
             {
                 dataMapForStatus.put("EXECUTION_STATUS", "status.success");
                dataMapForStatus.put("SPECIAL_ERROR_CODE", "specialErrorCode");
         
             }
             else
             {
                 dataMapForStatus.put("EXECUTION_STATUS", "status.failed");
             }

            dataMapForError.put("Error_Code", errorKey);
            dataMapForError.put("Error_Details", resultsHandler.getExecutionErrorMessage().toString());
            dataMapForError.put("EXECUTION_TICKET", executionTicket);

            getLog().error("Sent an error message to error cache with key = " + executionTicket + " &&& dataMap = " + dataMapForError);
            getLog().error(
                            "Stp error for executionTicket=(" + executionTicket + ") is as follows\n"
                                            + resultsHandler.getExecutionErrorMessage().toString());
         }

      }
      // Nothing is cached unless the stored process reports to JMS. In that case the error map is
      // cached only for an exception, a result that is not OK or a special code, while the status
      // map is cached every time.
      if (storedProcess.reportToJMS())
      {
         if (cice != null){
            // put error details in error queue only when an error is there
            this.environment.getErrorCache().put(executionTicket, (Serializable)dataMapForError);
         } else {
            if(!resultsHandler.isResultOK() || resultsHandler.isErrorCodeSpecial()){
               this.environment.getErrorCache().put(executionTicket, (Serializable)dataMapForError);
            }    
         }

          this.environment.getStatusCache().put(executionTicket, (Serializable)dataMapForStatus);
        }
      if (getLog().isDebugEnabled())
      {
         getLog().debug("Time taken to handle results " + watch.toString());
      }

      getLog().info("Final Status :- TicketNo:" + executionTicket + " Status:" + dataMapForStatus.get("EXECUTION_STATUS"));

    }



   protected void callStoredProcess(AbstractStoredProcess storedProcess, CIStoredProcessResultHandler resultsHandler)
                   throws CICommonException
   {
      // Execute the stored process
       StoredProcessRunner runner = new StoredProcessRunner(storedProcess, resultsHandler,sessionManager);
       // Called directly on the current thread, so handleResults runs only after this call
       // returns.
       runner.run();

   }

   protected Logger getLog()
   {
      return log;
   }
}
