/*
 * Looks up the job ID and run code of a job-control row that matches a subject ID, application
 * name, job name and job type, and publishes them as inter-task results on the owning job. getSql
 * builds the query, taking the subject ID from an inter-task result when none was given.
 * handleResultSet then reads the first row and also stores whether a row was found. When no row
 * matches, _checkForTableRowOnly decides the outcome: either the found flag is set to false, or an
 * execution error is recorded instead.
 */
package com.ralnoro.analytics.mfg.queue.jct;

import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.queueapi.client.ErrorCode;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.ResultSet;

public class FetchJobIdForSpecificJobParametersTask
       extends TaskWspsJdbcSqlJctBase
{
   public static final String ITRNAME_ANALYSISID_FOR_REPORTID = "itrAnalsisIdForReportId";

   private String _jobControlTableLibraryName;
   private String _subjectId;
   private String _appName;
   private String _jobName;
   private String _jobType;
   /**
    * True by default, so a missing row is reported only through the found flag; false turns a
    * missing row into a JCT_RECORD_NOT_FOUND execution error.
    */
   private boolean _checkForTableRowOnly = true;

   /**
    * Create a new task to fetch the jobID for a specific subject/app/jobname
    * @param owningJob
    * @param jobControlTableLibraryName
    * @param subjectId
    * @param appName
    * @param jobName
    * @param jobType
    */
   public FetchJobIdForSpecificJobParametersTask(JobInterface owningJob, String jobControlTableLibraryName,
                                 String subjectId, String appName, String jobName, String jobType)
   {
      super(owningJob);
      _jobControlTableLibraryName = jobControlTableLibraryName;
      _subjectId = subjectId;
      _appName = appName;
      _jobName = jobName;
      _jobType = jobType;
   }

   /**
    * Create a new task to fetch the jobID for a specific subject/app/jobname
    * @param owningJob
    * @param jobControlTableLibraryName
    * @param subjectId
    * @param appName
    * @param jobName
    * @param jobType
    * @param checkForTableRowOnly
    */
   public FetchJobIdForSpecificJobParametersTask(JobInterface owningJob, String jobControlTableLibraryName,
                                 String subjectId, String appName, String jobName, String jobType, boolean checkForTableRowOnly)
   {
      this(owningJob, jobControlTableLibraryName, subjectId, appName, jobName, jobType);
      _checkForTableRowOnly = checkForTableRowOnly;
   }

   public boolean getIsCleanupTask()
   {
      return true;
   }

   /**
    * Return the SQL to be executed
    * @return SQL statement
    */
   public String getSql()
   {
      if (_subjectId==null)
      {
         try
         {
            ID subjectId = (ID)getInterTaskResult(ITRNAME_ANALYSISID_FOR_REPORTID);
            // The resolved ID is kept in _subjectId, so later calls reuse it without reading the
            // inter-task result again.
            _subjectId = subjectId.getInternalRep();
         }
         catch (Exception e)
         {
            // A failure while reading or converting the result leaves the subject ID null, which
            // the check below turns into an IllegalStateException.
            _subjectId = null;
         }
         if (_subjectId == null)
         {
            throw new IllegalStateException("Failed to retrieve subject ID from inter-task parameters");
         }
      }
      // Example: library jctlib, subject S1, app A, job J and type BATCH give: select jobid,
      // runcode from jctlib.jobcontrol where subjectid='S1' and appname='A' and jobname='J' and
      // jobtype='BATCH'.
      StringBuffer sb = new StringBuffer();
      sb.append("select ");
      sb.append("jobid").append(", ");
      sb.append("runcode").append(" from ");
      sb.append(_jobControlTableLibraryName);
      sb.append(".jobcontrol").append(" where ");
      sb.append("subjectid").append("='");
      sb.append(escapeSqlLiteral(_subjectId));
      sb.append("' and ");
      sb.append("appname").append("='");
      sb.append(escapeSqlLiteral(_appName));
      sb.append("' and ");
      sb.append("jobname");
      sb.append("='");
      sb.append(escapeSqlLiteral(_jobName));
      sb.append("' and ");
      sb.append("jobtype").append("='");
      sb.append(escapeSqlLiteral(_jobType));
      sb.append("'");
      String sql = sb.toString();

      return sql;
   }

   /**
    * Double any single quotes so the value stays inside its SQL string literal
    */
   private static String escapeSqlLiteral(String value)
   {
      // Example: O'Brien becomes O''Brien. A null value stays null, and the StringBuffer appends
      // it as the text null.
      return value == null ? null : value.replace("'", "''");
   }

   public void handleResultSet(ResultSet resultSet)
   {
      try
      {
         boolean foundJobId = false;
         // Only the first row is read; any further matching rows are ignored.
         if (resultSet.next())
         {
            foundJobId = true;
            String jobId = QueueUtil.getStringColumnValue(resultSet, "jobid");
            String runCode = QueueUtil.getStringColumnValue(resultSet, "runcode");
            getOwningJob().insertInterTaskResult("InterTaskResultName_JobIdSelectedByParameters", jobId);
            getOwningJob().insertInterTaskResult("InterTaskResultName_JobRuncodeSelectedByParameters", runCode);
         }
         else if (!_checkForTableRowOnly)
         {
            // This exception is caught below and handed to setExecutionError, so the found flag is
            // not inserted in this case.
            throw new QueuingException(ErrorCode.JCT_RECORD_NOT_FOUND);
         }

         getOwningJob().insertInterTaskResult("InterTaskResultName_JobIdFoundByParameters", new Boolean(foundJobId));
      }
      catch (Exception e)
      {
         setExecutionError(e);
      }
   }
}
