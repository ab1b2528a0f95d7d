/*
 * Looks up one job control table row by subject, application, job name and job type, then judges
 * what it found. preProcess queues a single fetch task, and postProcess reads the job ID and
 * runcode that task left as inter-task results. In row-only mode it returns the ID, or null when
 * none was found. Otherwise it demands a row whose runcode matches the expected one and turns each
 * mismatch into a QueuingException carrying an ErrorCode.
 */
package com.ralnoro.analytics.mfg.queue.dcwebapp.command;

import com.ralnoro.analytics.mfg.queue.JobCommand;
import com.ralnoro.analytics.mfg.queue.QueueManager;
import com.ralnoro.analytics.mfg.queue.jct.FetchJobIdForSpecificJobParametersTask;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.queueapi.client.ErrorCode;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.util.ArrayList;
import java.util.List;

public class CheckForJobControlRecordCommand extends JobCommand
{
   private String _parmslSchemaName;
   
   private String _subjectId;
   private String _appName;
   private String _jobName;
   private String _jobType;
   private String _expectedRunCode;
   /**
    * When true, postProcess skips the existence and runcode checks and may return null.
    */
   private boolean _checkForTableRowOnly;
   
   public CheckForJobControlRecordCommand(QueueManager queueManager, 
                                          String subjectId,
                                          String appName,
                                          String jobName,
                                          String jobType,
                                          String expectedRunCode,
                                          boolean checkForTableRowOnly)
   {
      super(queueManager, null, "QueuingSubsystem");
      // The schema name is read from configuration once, at construction.
      _parmslSchemaName = queueManager.getConfigurationPropertyProvider().getQueueJobControlTableSchemaName();
      
      _subjectId = subjectId;
      _appName = appName;
      _jobName = jobName;
      _jobType = jobType;
      _expectedRunCode = expectedRunCode;
      _checkForTableRowOnly = checkForTableRowOnly;
   }
   
   @Override
   protected List<TaskInterface> preProcess() throws com.ralnoro.analytics.mfg.queueapi.client.QueuingException
   {
      List<TaskInterface> tasks = new ArrayList<TaskInterface>();
      
      tasks.add(
         new FetchJobIdForSpecificJobParametersTask(null, 
                                                    _parmslSchemaName, 
                                                    _subjectId,
                                                    _appName,
                                                    _jobName,
                                                    _jobType));

      return tasks;
   }

   

   @Override
   protected Object postProcess(JobInterface job)
      throws QueuingException
   {
      String jobIdFound = null;
      
      try
      {
       // The key must match the name under which the fetch task stores its result; a non-String
       // value fails the cast and is wrapped below.
       jobIdFound = (String)job.getInterTaskResult("InterTaskResultName_JobIdSelectedByParameters");
       
       if (!_checkForTableRowOnly)
       {
          if (jobIdFound == null) throw new QueuingException(ErrorCode.JCT_RECORD_NOT_FOUND);
          // Returns normally only when the stored runcode equals the expected one, ignoring case;
          // the found ID is then returned.
          throwAppropriateExceptionForTheOccasion(job);
       }
       
       return jobIdFound;
      }
      catch (QueuingException we)
      {
         // QueuingExceptions, including the not-found code and the wrapper from the runcode check,
         // pass through unchanged; anything else gets a generic message.
         throw we;
      }
      catch (Exception e)
      {
         throw new QueuingException("Failed to find job control table record, or found one in wrong status", e);
      }
   }
   
   private void throwAppropriateExceptionForTheOccasion(JobInterface job) throws QueuingException
   {
      try
      {
         String runCodeFound = (String)job.getInterTaskResult("InterTaskResultName_JobRuncodeSelectedByParameters");
         // A null runcode counts as a mismatch; a null expected runcode then fails in the branch
         // below with a NullPointerException that the catch wraps.
         if (runCodeFound == null || !runCodeFound.equalsIgnoreCase(_expectedRunCode))
         {   
            //
            // Add more checks as necessary
            //
            if (_expectedRunCode.equalsIgnoreCase("LATER"))
            {   
              // Example: expecting LATER and finding finished, in any case, means the row must be
              // reset first; any other found value, or none, is treated as already in process.
              if ("FINISHED".equalsIgnoreCase(runCodeFound))
              {
                 throw new QueuingException(ErrorCode.JCT_ANALYSIS_NEEDS_RESET_TO_RUN_AGAIN);
              }
              else
              {
                 throw new QueuingException(ErrorCode.JCT_ANALYSIS_ALREADY_IN_PROCESS);
              }
            }
            else if (_expectedRunCode.equalsIgnoreCase("FINISHED"))
            {
              // The mirror case: expecting FINISHED but finding LATER means the analysis has not
              // run yet.
              if ("LATER".equalsIgnoreCase(runCodeFound))
              {
                 throw new QueuingException(ErrorCode.JCT_ANALYSIS_NEEDS_RUN_BEFORE_RESET_POSSIBLE);
              }
              else
              {
                 throw new QueuingException(ErrorCode.JCT_ANALYSIS_ALREADY_IN_PROCESS);
              }
            }
            else
            {
               throw new QueuingException(ErrorCode.JCT_UNEXPECTED_JOB_RELEASE_USE_CASE_SEE_ADMIN);
            }
         }
         
         return;
      }
      catch (Exception e)
      {
         // Every exception from the try, including the coded QueuingExceptions thrown above, lands
         // here, so callers receive this wrapper with the coded exception as its cause.
         throw new QueuingException("Failed to throw the appropriate exception for the job control row conditions found.", e);
      }
   }
   
 

}
