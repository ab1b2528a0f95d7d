package com.ralnoro.analytics.mfg.warranty.core.queue;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.util.MiscUtil;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.storedproc.TaskStoredProcess;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.SASLogLineItem;
import com.ralnoro.analytics.mfg.queueapi.client.SASLogSummary;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * This task handles the processing that is required for job control table synchronization with the execution
 * of the SAS driver stored process as well as for handling the information about abnormal SAS processing
 * associated with running analytics/emerging issues.
 *
 */
public class BatchFetchJobControlRequiredInfoTask extends TaskStoredProcess
{
   /**
    * Recovery types are matched case-insensitively against the text before the first '=' in a
    * warrantyAnalysis log message. Messages with any other type are ignored.
    */
   private static final String RECOVERYTYPE_ERROR = "ErrorRecovery";
   private static final String RECOVERYTYPE_SASFINISHED = "SASFinishedRecovery";

   private static final String MODULE_PARAM_NAME = "s_module";
   private static final String MODULE_PARAM_VALUE = "QUEUE_GETJOBCONTROLTABLEINFO";
   private static final String FIX_ORPHANED_ANALYSIS_WAIT_SECONDS = "s_fixOrphanedAnalysisWaitSeconds";

   /**
    * These names must match the inter-task result names inserted in
    * defineJustInTimeInterTaskResults and removed in removeJustAfterTimeInterTaskResults.
    */
   private static final String[] STP_PARAM_NAMES =
   {
      MODULE_PARAM_NAME, FIX_ORPHANED_ANALYSIS_WAIT_SECONDS
   };

   /**
    * Failures from handleJobRecovery are collected here so that one failed message does not stop
    * the rest. setSASLog reports only the first one, after the loop.
    */
   private List _errors = new ArrayList();

   /**
    * This constructor creates an instance for the supply job that will run the specified
    * task on the server.
    *
    * @param owningJob  The job that owns this task
    */
   public BatchFetchJobControlRequiredInfoTask(JobInterface owningJob)
   {
      super(
         owningJob,
         Configuration.SAS_DRIVER_PROGRAM_STORED_PROCESS_PATH.getValue(),
         STP_PARAM_NAMES,
         true,
         false);
   }


   /**
    * This method specifies that this task is a cleanup task.
    * @return  TRUE to show that this task is a cleanup task and FALSE to show otherwise
    */
   public boolean getIsCleanupTask()
   {
      return(true);
   }


   /**
    * Reads messages of the form "Type=Id" from the warrantyAnalysis application, for example
    * "ErrorRecovery=1234", and logs each recognised one. A recognised type with a missing or blank
    * id throws at once and is not collected.
    */
   public void setSASLog(SASLogSummary logSummary) throws QueuingException
   {
      super.setSASLog(logSummary);

      List appMessages;
      SASLogLineItem item;
      String appName = null;
      boolean wroteHeader = false;

      // Get the application messages from the SAS log
      appMessages = logSummary.getApplicationUserMessages();

      // Cycle through all my messages
      for(int i = 0; i < appMessages.size(); i++)
      {
         item = (SASLogLineItem)appMessages.get(i);

         // Parse out the driver program name
         appName = item.getAppName();

         // Only process messages come from my driver program.
         if(appName.equalsIgnoreCase("warrantyAnalysis"))
         {
            String message = item.getMessage();
            // Consecutive '=' characters collapse, so "SASFinishedRecovery==42" gives the id "42".
            // Text after a second '=' is dropped. A message with no tokens makes nextToken throw
            // NoSuchElementException.
            StringTokenizer tokens = new StringTokenizer(message, "=");

            // Grab the recover type.
            String recoveryType = tokens.nextToken();
            String recoveryId = null;

            // Check the recover type to make sure it is not NULL or length zero.
            if(recoveryType == null || recoveryType.trim().length() == 0)
            {
               throw new IllegalArgumentException("Failed to find server error recovery type");
            }

            // Sanitize the recover type and put it back into the recoveryType variable.
            recoveryType = recoveryType.trim();

            // Now check if it is one of my valid types.
            if(recoveryType.equalsIgnoreCase(RECOVERYTYPE_ERROR)
               || recoveryType.equalsIgnoreCase(RECOVERYTYPE_SASFINISHED))
            {
               // If we do not have another token... this will raise an exception.
               if(tokens.hasMoreTokens() == false)
               {
                  throw new IllegalArgumentException(
                     "Failed to find server error recovery type value for type [" + recoveryType + "]");
               }

               // Get the recover id
               recoveryId = tokens.nextToken().trim();

               // Check if it is properly filled in. Length zero is bad
               if(recoveryId.length() == 0)
               {
                  // Raise exception.
                  throw new IllegalArgumentException(
                     "Failed to find server error recovery type value for type [" + recoveryType + "]");
               }
               else
               {
                  // Handle the recovery type by logging to the stored process log
                  wroteHeader = this.handleJobRecovery(wroteHeader, appName, recoveryType, recoveryId);
               }
            }
         }
      }

      // If we got any errors, throw them!
      if(_errors.size() > 0)
      {
         // This is thrown only after every message has been handled. The first collected exception
         // becomes the cause.
         throw new QueuingException(
            "Failed to handle SAS log for JCT synchronization",
            (Exception)_errors.get(0));
      }
   }

   /**
    * This method logs information about the fact that an abnormal job recovery was faced.
    *
    * @param wroteHeader  Has the header been written.
    * @param appName      The name of server side process.
    * @param recoveryType The type of recovery attempted
    * @param jobId        The ID of the job recovered
    *
    * @return Whether the header is written yet
    */
   private boolean handleJobRecovery(
      boolean wroteHeader,
      String appName,
      String recoveryType,
      String jobId)
   {
      // Every failure, including an unknown type, is logged and added to _errors rather than
      // thrown, so the caller keeps processing messages.
      try
      {
         String metaMessage = null;

         if(recoveryType.equalsIgnoreCase(RECOVERYTYPE_ERROR))
         {
            metaMessage = MessageFormat.format(
               RB.getStringResource("queue.serverTierJobRecovery.error.fmt.txt"),
               new Object[]
               {
                  jobId,
                  appName
               });
         }
         else if(recoveryType.equalsIgnoreCase(RECOVERYTYPE_SASFINISHED))
         {
            metaMessage = MessageFormat.format(
               RB.getStringResource("queue.serverTierJobRecovery.sasFinished.fmt.txt"),
               new Object[]
               {
                  jobId,
                  appName
               });
         }
         else
         {
            throw new IllegalArgumentException(
               "Found invalid job recovery type: [" + recoveryType + "]");
         }

         if(wroteHeader == false)
         {
            // The flag is set before the heading is logged, so if logging the heading fails, later
            // messages will not try it again.
            wroteHeader = true;
            this.getOwningJob().logMetaHeading(
               RB.getStringResource("queue.serverTierJobRecovery.txt"));
         }

         this.getOwningJob().logMetaMessage(metaMessage);
      }
      catch(Exception e)
      {
         String message = MiscUtil.getRootFailureReason(e);
         _logger.error("Failed during job recovery logging: " + message);

         _errors.add(e);
      }

      return(wroteHeader);
   }


   public void defineJustInTimeInterTaskResults() throws QueuingException
   {
      // The rescue delay is configured in minutes but sent in seconds. For example, 30 minutes
      // becomes "1800".
      int waitSeconds = Configuration.JOB_CONTROL_SYNCH_ANALYSIS_RESCUE_AFTER_MINUTES.getNumericValue() * 60;

      insertInterTaskResult(MODULE_PARAM_NAME, MODULE_PARAM_VALUE);
      insertInterTaskResult(FIX_ORPHANED_ANALYSIS_WAIT_SECONDS, ("" + waitSeconds));
   }

   /**
    * Failures here are only logged, so a task that has already run is not failed by cleanup.
    */
   public void removeJustAfterTimeInterTaskResults()
   {
      try
      {
         this.removeInterTaskResult(MODULE_PARAM_NAME);
         this.removeInterTaskResult(FIX_ORPHANED_ANALYSIS_WAIT_SECONDS);
      }
      catch(Exception e)
      {
         _logger.error("Failed to remove after-execution inter-task results: " + e.getLocalizedMessage());
      }
   }
}
