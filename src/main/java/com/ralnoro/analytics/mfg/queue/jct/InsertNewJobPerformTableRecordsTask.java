package com.ralnoro.analytics.mfg.queue.jct;

import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.JobPerform;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.text.SASDateTimeFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * A task on the JobManager that inserts records tracking performance for completed jobs
 * to the client's JobPerform table.
 */
public class InsertNewJobPerformTableRecordsTask extends TaskJdbcStmtLoopJctBase
{
   private String _jobControlTableLibraryName;

   /**
    * Create an InsertNewJobPerformTableRecordsTask which is a task that interacts with logic on the job manager machine and a JDBC driver
    * to ensure SAS statements and prepared statements can be submitted to the database.
    *
    * @param owningJob the owner job
    * @param jobControlTableLibraryName the DBMS/SAS library name containing the JobPerform table
    */
   public InsertNewJobPerformTableRecordsTask(JobInterface owningJob, String jobControlTableLibraryName)
   {
      super(owningJob);
      _jobControlTableLibraryName   = jobControlTableLibraryName;
   }

   /**
    * Gets the Sql to execute as a prepared statement to insert job performance info into the database
    */
   @Override
   public String getSql()
   {
      // The library name is placed in the SQL text as given. The column order here must match the
      // parameter order built in getSqlStatementParametersSet.
      StringBuffer   sb =  new StringBuffer("INSERT INTO " + _jobControlTableLibraryName + ".jobperform (");

      sb.append("appname").append(", ");
      sb.append("jobname").append(", ");
      sb.append("subjectid").append(", ");
      sb.append("subjecttype").append(", ");
      sb.append("loginid").append(", ");
      sb.append("isbatch").append(", ");
      sb.append("rundate").append(", ");
      sb.append("runseconds").append(", ");
      sb.append("waitseconds").append(", ");
      sb.append("errorcode").append(") ");

      // Ten placeholders, one per column listed above.
      sb.append(" VALUES (?,?,?,?,?,?,?,?,?,?)");

      String   sql   = sb.toString();

      return sql;
   }

   /**
    * Get the job performance data to insert into the database that has been stored during the current iteration for the job.
    * This may create a list of zero, one, or many records.
    * @return the list of records to insert into the database
    */
   @Override
   public List<Object[]> getSqlStatementParametersSet() throws QueuingException
   {
      List<Object[]>   parameterSets   = null;

      try
      {
         parameterSets  = new ArrayList<Object[]>();

         // With no inter-task result the list stays empty and nothing is inserted.
         List<JobPerform>  recordsToAdd = (List<JobPerform>)getInterTaskResult("InterTaskResultName_JobPerformToAdd");

         for(int recordIdx = 0; (recordsToAdd != null) && (recordIdx < recordsToAdd.size()); recordIdx++)
         {
            JobPerform  jobPerform  = recordsToAdd.get(recordIdx);

            // Element order matches the columns in getSql. isbatch is stored as Y or N. The run
            // date becomes a SAS datetime value held as a Double. Run and wait seconds are
            // narrowed to int.
            Object[]    params   =
            {
               jobPerform.getAppName()
               ,jobPerform.getJobName()
               ,jobPerform.getSubjectId()
               ,jobPerform.getSubjectType()
               ,jobPerform.getUserUniqueName()
               ,jobPerform.getIsBatch() ? "Y" : "N"
               ,new Double(SASDateTimeFormat.javaDateToSASDateTime(jobPerform.getRunDate().getTime()))
               ,new Integer((int)jobPerform.getRunSeconds())
               ,new Integer((int)jobPerform.getWaitSeconds())
               ,jobPerform.getErrorCode()
            };

            parameterSets.add(params);
         }

         return parameterSets;
      }
      catch(Exception e)
      {
         throw new QueuingException("Failed to retrieve/create parameter sets for JCT inserts", e);
      }
   }
}
