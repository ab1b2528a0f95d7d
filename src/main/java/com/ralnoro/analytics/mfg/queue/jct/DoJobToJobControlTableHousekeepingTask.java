/*
 * Reconciles the in-memory job list with the job control table rows that earlier tasks stored as
 * inter-task results. execute runs three passes, in order, over the same two lists. First it asks
 * the job manager to remove finished jobs older than its expiration interval. Next it queues an
 * insert for each job that has no row, except finished IMMEDIATE jobs, and then queues column
 * updates for each job whose row differs. Finally it asks the job manager to flush waiting jobs
 * whose dependencies have cleared. Inserts and updates are handed to the base class's
 * putJctRecordToInsert, putJctColumnValueToUpdate and putJctJobSpecToUpdate.
 */
package com.ralnoro.analytics.mfg.queue.jct;

import com.ralnoro.analytics.mfg.warranty.queue.jct.JCTColumnUpdateSpec;

import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobManager;
import com.ralnoro.analytics.mfg.queueapi.client.JobStatus;
import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.util.Date;
import java.util.List;

/**
 * This class is responsible for ensuring that any job objects that are running
 * memory do not have any unwanted discrepancies from the JCT.  It does this by
 * identifying the following conditions:
 * <ul>
 * <li>Jobs which have finished and are ripe for removal
 * <li>Jobs which don't have JCT records
 * <li>JCT records which are different than the corresponding job in memory
 * </ul>
 * This class automatically updates the JCT as needed.
 */
public class DoJobToJobControlTableHousekeepingTask
       extends TaskJavaQueueJCTBase
{

   /**
    * Supplies the finished-job expiration interval, removes expired jobs and flushes waiting jobs;
    * the same manager is used by every pass of execute.
    */
   private JobManager _jobManager;

   public DoJobToJobControlTableHousekeepingTask(JobInterface owningJob, JobManager jobManager)
   {
      super(owningJob);
      _jobManager = jobManager;
   }

   /**
    * Compare the running jobs with the JCT rows and queue the needed changes
    */
   public void execute()
          throws QueuingException
   {
      try
      {
         // Both lists come from inter-task results stored by earlier tasks under these names. The
         // record list may be null, which the passes below treat as an empty table.
         List<JobStatus> currentJobs = (List<JobStatus>)getInterTaskResult("InterTaskResultName_JCTAllMonitors");
         List<JobStatus> currentRecords = (List<JobStatus>)getInterTaskResult("InterTaskResultName_JCTAllRows");
         // With no in-memory jobs there is nothing to reconcile, so all three passes are skipped,
         // but the dependency flush below still runs.
         if (currentJobs != null && currentJobs.size() > 0)
         {
            // The passes run in this order: expired finished jobs are removed first, then missing
            // rows are queued for insert, then existing rows are compared for changes.
            findJobsThatHaveFinishedAndAreDeletable(currentJobs, currentRecords);
            findJobsWithNoMatchingJctRecords(currentJobs, currentRecords);
            findJctRecordsNeedingUpdateFromJobs(currentJobs, currentRecords);
         }
         // A flush failure is only logged, so it does not make this task fail once the passes have
         // completed.
         try
         {
            _jobManager.flushWaitingJobsWhoseDependenciesHaveCleared();
         }
         catch (Exception e)
         {
            _logger.error("Failed to flush waiting dependent jobs that are now free to run", e);
         }
      }
      catch (Exception e)
      {
         // Any failure from the passes, including the QueuingException they throw themselves, is
         // wrapped with this task's class name.
         throw new QueuingException("Failed to execute " + getClass().getName(), e);
      }
   }

   private void findJobsThatHaveFinishedAndAreDeletable(List<JobStatus> currentJobs, List<JobStatus> currentRecords)
                throws QueuingException
   {
      try
      {
         boolean outputHeaderComment = false;
         // Search for finished jobs to remove
         for (int jobIdx= currentJobs.size() - 1; jobIdx >= 0; jobIdx--)
         {
            JobStatus jobStat = currentJobs.get(jobIdx);
            Date doneDate = jobStat.getDoneDate();
            // A null done date, or one at time zero, means the job has not finished; only jobs
            // with a real completion time are aged.
            if (doneDate != null && doneDate.getTime() != 0)
            {
               // This job has finished running
               Date dateNow = new Date(System.currentTimeMillis());
               long millisecondsSinceFinished = dateNow.getTime() - doneDate.getTime();
               // Example: with an expiration interval of 3,600,000 ms, a job that finished
               // 7,200,000 ms ago gives 7,200,000 > 3,600,000 and is removed. A job that finished
               // exactly 3,600,000 ms ago is kept, because the test is strictly greater.
               if (millisecondsSinceFinished > _jobManager.getFinishedJobExpirationIntervalMilliseconds())
               {
                  // This job is finished and has expired
                  if (!outputHeaderComment)
                  {
                     outputHeaderComment = true;
                     // The heading is logged once per pass, before the first removal, and not at
                     // all when nothing expires.
                     getOwningJob().logMetaHeading(RB.getStringResource("Queue.jct.foundOldFinishedJobToRemove.txt"));
                  }
                  _jobManager.removeFinishedBatchJob(jobStat.getJobId());
               }
            }
         }
      }
      catch (Exception e)
      {
         throw new QueuingException("Failed to find jobs with no JCT records", e);
      }
   }

   private void findJobsWithNoMatchingJctRecords(List<JobStatus> currentJobs, List<JobStatus> currentRecords)
                throws QueuingException
   {
      try
      {
         boolean outputHeaderComment = false;
         // Search for jobs to add to the JCT
         for (int jobIdx= currentJobs.size() - 1; jobIdx >= 0; jobIdx--)
         {
            boolean foundMatch = false;
            JobStatus jobStat = currentJobs.get(jobIdx);
            // The scan stops at the first record whose job ID matches ignoring case. With a null
            // record list no match is ever found, so every eligible job is queued for insert.
            for (int recIdx=0; !foundMatch && currentRecords != null && recIdx < currentRecords.size(); recIdx++)
            {
               JobStatus recStat = currentRecords.get(recIdx);
               if (jobStat.getJobId().equalsIgnoreCase(recStat.getJobId()))
               {
                  // Job has matching JCT record
                  foundMatch = true;
               }
            }
            if (!foundMatch)
            {
               boolean isImmediate = jobStat.getJobType().equalsIgnoreCase("IMMEDIATE");
               // Unlike the removal pass, any non-null done date counts as finished here, even one
               // at time zero.
               boolean isFinished = jobStat.getDoneDate() != null;
               // Only the combination of IMMEDIATE type (matched ignoring case) and finished skips
               // the insert; batch jobs and unfinished immediate jobs both get a row queued.
               if (isImmediate && isFinished)
               {
                  // Finished immediate jobs are not written to the JCT
               }
               else
               {
                  // This job does not have a JCT record yet and is a batch job or is still running
                  if (!outputHeaderComment)
                  {
                     outputHeaderComment = true;
                     getOwningJob().logMetaHeading(RB.getStringResource("Queue.jct.foundJobsWithNoJctRecord.txt"));
                  }
                  putJctRecordToInsert(jobStat);
               }
            }
         }
      }
      catch (Exception e)
      {
         throw new QueuingException("Failed to find jobs with no JCT records", e);
      }
   }

   private void findJctRecordsNeedingUpdateFromJobs(List<JobStatus> currentJobs, List<JobStatus> currentRecords)
                throws QueuingException
   {
      try
      {
         // Search for JCT records to update with latest job information
         for (int jobIdx= currentJobs.size() - 1; jobIdx >= 0; jobIdx--)
         {
            JobStatus jobStat = currentJobs.get(jobIdx);
            // Find matching record in JCT
            for (int recIdx=0; currentRecords != null && recIdx < currentRecords.size(); recIdx++)
            {
               JobStatus recStat = currentRecords.get(recIdx);
               // This loop does not stop at the first match, so if several records share the job
               // ID ignoring case, each one is compared and can queue its own updates.
               if (jobStat.getJobId().equalsIgnoreCase(recStat.getJobId()))
               {
                  // Found matching record
                  generateColumnUpdatesForChanges(jobStat, recStat);
               }
            }
         }
      }
      catch (Exception e)
      {
         throw new QueuingException("Failed to find jobs with no JCT records", e);
      }
   }

   private void generateColumnUpdatesForChanges(JobStatus jobStat, JobStatus recStat)
                throws QueuingException
   {
      try
      {
         // Compare all values (job versus record, flagging parameters that are different)
         Date jobRunDate = jobStat.getRunDate();
         // A null date becomes 0 so the comparisons below work on plain millisecond values; the
         // record's dates are converted the same way.
         long jobRunTime = jobRunDate == null ? 0 : jobRunDate.getTime();

         Date jobDoneDate = jobStat.getDoneDate();
         long jobDoneTime = jobDoneDate == null ? 0 : jobDoneDate.getTime();

         long jobWaitSeconds = jobStat.getWaitSeconds();
         String jobRunCode = jobStat.getRunCode();
         boolean jobIsCancelled = jobStat.getIsCancelled();

         String jobWaitId = jobStat.getWaitOnJobId();
         String jobWaitType = jobStat.getWaitOnJobType();

         Date recRunDate = recStat.getRunDate();
         long recRunTime = recRunDate == null ? 0 : recRunDate.getTime();

         Date recDoneDate = recStat.getDoneDate();
         long recDoneTime = recDoneDate == null ? 0 : recDoneDate.getTime();

         long recWaitSeconds = recStat.getWaitSeconds();
         String recRunCode = recStat.getRunCode();
         boolean recIsCancelled = recStat.getIsCancelled();

         String recWaitId = recStat.getWaitOnJobId();

         boolean columnChanged = false;
         // The run code is compared through QueueClientUtil.isDifferent, and the job's value is
         // written whenever that call reports a difference.
         if (QueueClientUtil.isDifferent(jobRunCode, recRunCode))
         {
            columnChanged = true;
            JCTColumnUpdateSpec udSpec = new JCTColumnUpdateSpec("runcode", jobRunCode);
            putJctColumnValueToUpdate(jobStat.getJobId(), udSpec);
         }

         // Run date, done date and wait seconds are pushed only when the job's value is positive,
         // so a null or zero value in memory never overwrites the record. Example: a job run time
         // of 1,500,000 against a record with no run date (0) queues a rundate update. A job run
         // time of 0 against a record of 1,500,000 queues nothing.
         if (jobRunTime > 0 && jobRunTime != recRunTime)
         {
            columnChanged = true;
            JCTColumnUpdateSpec udSpec = new JCTColumnUpdateSpec("rundate", jobRunDate);
            putJctColumnValueToUpdate(jobStat.getJobId(), udSpec);
         }

         if (jobDoneTime > 0 && jobDoneTime != recDoneTime)
         {
            columnChanged = true;
            JCTColumnUpdateSpec udSpec = new JCTColumnUpdateSpec("donedate", jobDoneDate);
            putJctColumnValueToUpdate(jobStat.getJobId(), udSpec);
         }

         if (jobWaitSeconds > 0 && jobWaitSeconds != recWaitSeconds)
         {
            columnChanged = true;
            JCTColumnUpdateSpec udSpec = new JCTColumnUpdateSpec("waitseconds", new Long(jobWaitSeconds));
            putJctColumnValueToUpdate(jobStat.getJobId(), udSpec);
         }

         // Cancellation only moves the record from not cancelled to Y; a record already cancelled
         // is never reset by this comparison.
         if (jobIsCancelled && !recIsCancelled)
         {
            columnChanged = true;
            JCTColumnUpdateSpec udSpec = new JCTColumnUpdateSpec("cancelled", "Y");
            putJctColumnValueToUpdate(jobStat.getJobId(), udSpec);
         }

         // A wait-on job ID is written only when the job has one that the record lacks, or holds
         // differently ignoring case. The wait-on type is written alongside it with the job's
         // value, which may be null.
         if (jobWaitId != null &&
             (recWaitId == null || !recWaitId.equalsIgnoreCase(jobWaitId)) )
         {
            columnChanged = true;
            JCTColumnUpdateSpec udSpec = new JCTColumnUpdateSpec("waitonjobid", jobWaitId);
            putJctColumnValueToUpdate(jobStat.getJobId(), udSpec);
            udSpec = new JCTColumnUpdateSpec("waitonjobtype", jobWaitType);
            putJctColumnValueToUpdate(jobStat.getJobId(), udSpec);
         }
         // Attribute comparison runs for every matched pair regardless of columnChanged. The whole
         // job spec is queued for update only when at least one column above was queued.
         generateJobAttributeChanges(jobStat, recStat);
         if (columnChanged)
         {
            putJctJobSpecToUpdate(jobStat);
         }
      }
      catch (Exception e)
      {
         throw new QueuingException("Failed to detect job update column/value pairs", e);
      }
   }
}
