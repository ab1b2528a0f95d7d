/*
 * Builds a parameterized insert into the job control table, with one parameter array per job spec
 * found in the InterTaskResultName_JCTToAdd inter-task result. Before a spec becomes a row, its
 * subject ID is looked up in a map built in the constructor from the running job monitors. If a
 * monitor for that subject has a different job ID, the spec is rewritten in place to use the
 * monitor's ID. Each rewrite is remembered and, after all rows are built, logged under one
 * heading. Every row gets the cancelled flag N and the task's fixed priority.
 */
package com.ralnoro.analytics.mfg.queue.jct;

import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.JobSpec;
import com.ralnoro.analytics.mfg.queueapi.client.JobStatus;
import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InsertNewJobControlTableRecordsTask
       extends TaskJdbcStmtLoopJctBase
{
   private String _jobControlTableLibraryName;
   private int _priority;
   /**
    * Keyed by subject ID. When two monitors share a subject, the one later in the list wins,
    * because put replaces the earlier entry.
    */
   private Map<String, String> _subjectIdToJobIdMapForMidTierJobs = new HashMap<String, String>();

   /**
    * Create a new copy of a task to insert new records into the jct using prepared statements
    * @param owningJob
    */
   public InsertNewJobControlTableRecordsTask(JobInterface owningJob,
                                              String jobControlTableLibraryName,
                                              List<JobStatus> jobMonitors,
                                              int priority)
   {
      super(owningJob);
      _jobControlTableLibraryName = jobControlTableLibraryName;
      _priority = priority;
      // The monitor list must be non-null; an empty list leaves the map empty, so no job IDs are
      // reassigned.
      int cnt = jobMonitors.size();
      for (int i=0; i<cnt; i++)
      {
         JobStatus js = jobMonitors.get(i);
         String jobId = js.getJobId();
         String subjectId = js.getSubjectId();
         _subjectIdToJobIdMapForMidTierJobs.put(subjectId, jobId);
      }
   }


   /**
    * Return the SQL to be executed
    * @return SQL statement
    */
   public String getSql()
   {
      StringBuffer sb = new StringBuffer("INSERT INTO " + _jobControlTableLibraryName +
                                         ".jobcontrol" + " (");
      sb.append("jobid").append(", ");
      sb.append("waitonjobid").append(", ");
      sb.append("waitonjobtype").append(", ");
      sb.append("jobname").append(", ");
      sb.append("jobtype").append(", ");
      sb.append("locale").append(", ");
      sb.append("subjectid").append(", ");
      sb.append("subjecttype").append(", ");
      sb.append("appname").append(", ");
      sb.append("loginid").append(", ");
      sb.append("cancelled").append(", ");
      sb.append("runcode").append(", ");
      sb.append("priority").append(") ");
      // The thirteen placeholders match the thirteen columns in order, and the parameter array
      // built in getSqlStatementParametersSet must follow the same order.
      sb.append(" VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)");
      String sql = sb.toString();
      return sql;
   }


   /**
    * Return the SQL Statement parameters to be applied to the statement
    * @return list of parameter arrays, one per JCT row
    */
   public List<Object[]> getSqlStatementParametersSet()
               throws QueuingException
   {
      List<Object[]> parameterSets = null;
      try
      {
         List<String> convertedFromJobIds = new ArrayList<String>();
         List<String> convertedToJobIds = new ArrayList<String>();
         List<String> convertedForSubjectIds = new ArrayList<String>();

         parameterSets = new ArrayList<Object[]>();

         List<JobSpec> recordsToAdd = (List<JobSpec>)getInterTaskResult("InterTaskResultName_JCTToAdd");
         for (int i=0; recordsToAdd != null && i < recordsToAdd.size(); i++)
         {
            JobSpec jobSpec = recordsToAdd.get(i);
            String jctJobId = jobSpec.getJobId();
            String testSubjectId = jobSpec.getSubjectId();
            String midTierJobId = _subjectIdToJobIdMapForMidTierJobs.get(testSubjectId);
            // A subject with no monitor, or one whose mapped job ID is empty, keeps the spec's own
            // job ID.
            if (!QueueClientUtil.isEmpty(midTierJobId))
            {
               // IDs that differ only in case are treated as the same job and are not reassigned.
               if (!midTierJobId.equalsIgnoreCase(jctJobId))
               {
                  // This job ID needs to be re-assigned to a running mid-tier job ID

                  // Reset JobSpec to have correct JobID
                  jobSpec.setJobId(midTierJobId);
                  // Record up a log item
                  convertedFromJobIds.add(jctJobId);
                  // The three lists stay parallel by index, so entry i of each describes the same
                  // reassignment when it is logged below.
                  convertedToJobIds.add(midTierJobId);
                  convertedForSubjectIds.add(testSubjectId);
               }
            }
            // Add a job record to the JCT
            Object[] params = new Object[]
            {  jobSpec.getJobId()
              ,jobSpec.getWaitOnJobId()
              ,jobSpec.getWaitOnJobType()
              ,jobSpec.getJobName()
              ,jobSpec.getJobType()
              ,jobSpec.getJobLocale()
              ,jobSpec.getSubjectId()
              ,jobSpec.getSubjectType()
              ,jobSpec.getApplicationName()
              ,jobSpec.getUserId()
              ,"N"
              ,jobSpec.getRunCode()
              ,new Integer(_priority)
            };
            // Each spec yields exactly one row, reassigned or not. Example: a spec with job ID J1
            // and subject S7, while a monitor runs J42 for S7, is stored as a row with job ID J42
            // and logged with J1, J42 and S7.
            parameterSets.add(params);
         }
         // The heading is written once, and only when at least one job ID was reassigned.
         if (convertedFromJobIds.size() > 0)
         {
            // Insert some informational messages into the job log
            getOwningJob().logMetaHeading(RB.getStringResource("Queue.jct.assignNewJobIdFromRunningJob.title.txt"));
            int cnt = convertedFromJobIds.size();
            for (int i=0; i<cnt; i++)
            {
               String fromJobId = convertedFromJobIds.get(i);
               if (QueueClientUtil.isEmpty(fromJobId))
               {
                  // An empty original job ID is replaced by a resource text so the log line does
                  // not show a blank.
                  fromJobId = RB.getStringResource("Queue.jct.assignNewJobIdFromRunningJob.emptyJobId.txt");
               }
               String toJobId = convertedToJobIds.get(i);
               String subjectId = convertedForSubjectIds.get(i);
               String message = MessageFormat.format(RB.getStringResource("Queue.jct.assignNewJobIdFromRunningJob.lineItem.fmt.txt"),
                                                     fromJobId,
                                                     toJobId,
                                                     subjectId);
               getOwningJob().logMetaMessage(message);
            }
         }

         return parameterSets;
      }
      catch (Exception e)
      {
         // Failures while building the rows, including a failure while logging, are wrapped, and
         // no partial list is returned.
         throw new QueuingException("Failed to retrieve/create parameter sets for JCT inserts", e);
      }
   }
}
