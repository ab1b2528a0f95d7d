package com.ralnoro.analytics.mfg.warranty.core.queue;

import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.queue.jct.TaskWspsJdbcSqlJctBase;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.JobSpec;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * This task handles a Warranty module supply job that reads from the work.allJobsToRunInfo table
 * and generates an inter-task result of job specs to be used by the Warranty module's batch JCT loading.
 *
 */
public class BatchJobControlTableLoaderTask extends TaskWspsJdbcSqlJctBase
{
   /**
    * Every column read in createBatchJobSpec must appear in the SELECT built by getSql, or reading
    * it fails.
    */
   private static final String COL_WARRANTY_JOB_TYPE = "jobtype";
   private static final String COL_ANALYSIS_TYPE = "atype";
   private static final String COL_ANALYSIS_EXE_TYPE = "exectype";
   private static final String COL_ANALYSIS_NAME = "name";
   private static final String COL_ANALYSIS_ID = "analid";
   private static final String COL_ANALYSIS_LOCALE = "locale";
   private static final String COL_ANALYSIS_COUNTER = "counter";
   private static final String COL_ANALYSIS_STATUS = "status";
   private static final String COL_AUTO_UPDATE_TYPE = "auto_update";
   private static final String COL_DATA_SELECTION_ID = "dataselectionid";
   private static final String COL_DATA_SOURCE_ID = "datasourceid";
   private static final String COL_DATA_SOURCE_GROUP = "datasourcegroup";
   private static final String COL_FILTER_SUBSET_ID = "fsid";
   private static final String COL_ON_BEHALF_OF_USER_ID = "authorloginid";
   private static final String COL_WORKSPACE_FLAG = "wsflag";
   private static final String COL_WORKSPACE_LINK = "wslink";

   private static final String COLVALUE_JOB_TYPE_ANALYSIS = "Analysis";
   private static final String COLVALUE_JOB_TYPE_EIANALYSIS = "EIAnalysis";
   private static final String COLVALUE_JOB_TYPE_REPORT = "Report";

   /**
    * This value is public, unlike the other job type values, and is matched case-insensitively
    * against the jobtype column.
    */
   public static final String COLVALUE_JOB_TYPE_EI_AUTOMATED = "EIAuto";

   /**
    * Creates an instance of this task to run under the supply of the specified job.
    *
    * @param owningJob  The job the task supplies for
    */
   public BatchJobControlTableLoaderTask(JobInterface owningJob)
   {
      super(owningJob);
   }


   /**
    * Implemented to provide the SQL to get the required information from work.allJobsToRunInfo
    *
    * @return  The SQL required
    */
   public String getSql()
   {
      StringBuffer sb = new StringBuffer();

      sb.append("SELECT ");
      sb.append(COL_WARRANTY_JOB_TYPE).append(", ");
      sb.append(COL_ANALYSIS_TYPE).append(", ");
      sb.append(COL_ANALYSIS_EXE_TYPE).append(", ");
      sb.append(COL_ANALYSIS_NAME).append(", ");
      sb.append(COL_ANALYSIS_ID).append(", ");
      sb.append(COL_ANALYSIS_LOCALE).append(", ");
      sb.append(COL_ANALYSIS_COUNTER).append(", ");
      sb.append(COL_ANALYSIS_STATUS).append(", ");
      sb.append(COL_AUTO_UPDATE_TYPE).append(", ");
      sb.append(COL_DATA_SELECTION_ID).append(", ");
      sb.append(COL_DATA_SOURCE_ID).append(", ");
      sb.append(COL_DATA_SOURCE_GROUP).append(", ");
      sb.append(COL_FILTER_SUBSET_ID).append(", ");
      sb.append(COL_WORKSPACE_FLAG).append(", ");
      sb.append(COL_WORKSPACE_LINK).append(", ");
      sb.append(COL_ON_BEHALF_OF_USER_ID);
      sb.append(" FROM work.allJobsToRunInfo");

      String sql = sb.toString();

      return(sql);
   }


   /**
    * Implemented to loop through the rows of the input result set and generate {@link JobSpec}s
    * that map to the meta data analyses and reports.
    *
    * @param resultSet  A resultSet containing the row information from
    *                   work.allJobsToRunInfo
    */
   public void handleResultSet(ResultSet resultSet)
   {
      try
      {
         List jobSpecs = new ArrayList();

         // All rows are turned into specs before anything is queued. Any exception skips the
         // insert and is recorded as the execution error, so no partial list is published.
         while(resultSet.next())
         {
            String analysisTypeCode = QueueUtil.getStringColumnValue(
               resultSet, COL_ANALYSIS_TYPE);

            // We ignore New models.
            if(analysisTypeCode.equalsIgnoreCase(EIType.NEWMODEL.getMetadataName()))
            {
               continue;
            }
            else
            {
               this.createBatchJobSpec(resultSet, jobSpecs, analysisTypeCode);
            }
         }

         // Put the results on the queue
         this.getOwningJob().insertInterTaskResult("InterTaskResultName_JCTRowGeneratorLists", jobSpecs);
      }
      catch(Exception e)
      {
         this.setExecutionError(e);
      }
   }

   /**
    * This method creates the batch job spec specific to analysis.
    *
    * @param resultSet        The result set to read the information out of
    * @param jobSpecs         The list to insert the job spec into
    * @param analysisTypeCode The analysis type string
    * @throws SQLException    The SQLException
    * @throws QueuingException The Queuing exception
    */
   private void createBatchJobSpec(
      ResultSet resultSet,
      List jobSpecs,
      String analysisTypeCode)
      throws SQLException,
      QueuingException,
      com.ralnoro.analytics.mfg.warranty.queueapi.client.QueuingException
   {
      String jobName = null;
      String executionJobType = null;

      String warrantyJobType = QueueUtil.getStringColumnValue(
         resultSet, COL_WARRANTY_JOB_TYPE);
      // The job type selects the job name and execution type. Analysis maps to AnalyticRunJob with
      // OFFPEAK. EIAnalysis maps to AnalyticRunJob with MARTREFRESH. Report maps to
      // BatchReportRefreshJob with MARTREFRESH. EIAuto maps to EmergingIssuesJob with MARTREFRESH.
      if(warrantyJobType.equalsIgnoreCase(COLVALUE_JOB_TYPE_ANALYSIS))
      {
         jobName = "AnalyticRunJob";
         executionJobType = "OFFPEAK";
      }
      else if(warrantyJobType.equalsIgnoreCase(COLVALUE_JOB_TYPE_EIANALYSIS))
      {
         jobName = "AnalyticRunJob";
         executionJobType = "MARTREFRESH";
      }
      else if(warrantyJobType.equalsIgnoreCase(COLVALUE_JOB_TYPE_REPORT))
      {
         jobName = "BatchReportRefreshJob";
         executionJobType = "MARTREFRESH";
      }
      else if(warrantyJobType.equalsIgnoreCase(COLVALUE_JOB_TYPE_EI_AUTOMATED))
      {
         jobName = "EmergingIssuesJob";
         executionJobType = "MARTREFRESH";
      }
      else
      {
         // An unknown job type aborts the whole result set through the catch in handleResultSet.
         throw new IllegalArgumentException(
            "Invalid warranty job type from table allJobsToRunInfo ["
               + warrantyJobType
               + "]");
      }

      String onBehalfOfUserId = QueueUtil.getStringColumnValue(
         resultSet, COL_ON_BEHALF_OF_USER_ID);
      // Is the userID empty?
      if(onBehalfOfUserId.length() == 0)
      {
         // Then use the system user's ID!
         onBehalfOfUserId = this.getOwningJob().getSystemUserUniqueName();
      }
      String analysisId = QueueUtil.getStringColumnValue(resultSet, COL_ANALYSIS_ID);
      // By the JDBC rules, getInt returns 0 for SQL NULL, so a missing counter becomes the
      // attribute "0".
      int analysisCounter = resultSet.getInt(COL_ANALYSIS_COUNTER);
      String analysisResultsStatus = QueueUtil.getStringColumnValue(resultSet, COL_ANALYSIS_STATUS);
      String analysisLocale = QueueUtil.getStringColumnValue(resultSet, COL_ANALYSIS_LOCALE);
      String autoUpdateType = QueueUtil.getStringColumnValue(resultSet, COL_AUTO_UPDATE_TYPE);
      String analysisExeType = QueueUtil.getStringColumnValue(resultSet, COL_ANALYSIS_EXE_TYPE);
      String analysisName = QueueUtil.getStringColumnValue(resultSet, COL_ANALYSIS_NAME);
      String dataSelectionId = QueueUtil.getStringColumnValue(resultSet, COL_DATA_SELECTION_ID);
      String dataSourceId = QueueUtil.getStringColumnValue(resultSet, COL_DATA_SOURCE_ID);
      String dataSourceGroup = QueueUtil.getStringColumnValue(
         resultSet, COL_DATA_SOURCE_GROUP);
      String filterSubsetId = QueueUtil.getStringColumnValue(resultSet, COL_FILTER_SUBSET_ID);
      String wsFlag = QueueUtil.getStringColumnValue(resultSet, COL_WORKSPACE_FLAG);
      String wsLink = QueueUtil.getStringColumnValue(resultSet, COL_WORKSPACE_LINK);

      // Map the analysis results status to a job run code
      String jobRunCode = "FINISHED";
      // The status is compared case-insensitively. NR and E map to LATER, S maps to SUBMITTED and
      // U maps to RUNNING. Any other value, including an empty one, stays FINISHED.
      if(analysisResultsStatus.equalsIgnoreCase("NR") || analysisResultsStatus.equalsIgnoreCase("E"))
      {
         jobRunCode = "LATER";
      }
      else if(analysisResultsStatus.equalsIgnoreCase("S"))
      {
         jobRunCode = "SUBMITTED";
      }
      else if(analysisResultsStatus.equalsIgnoreCase("U"))
      {
         jobRunCode = "RUNNING";
      }

      // Each row gets a fresh unique id. The job name is prefixed with "warrantyAnalysis.", for
      // example "warrantyAnalysis.AnalyticRunJob". The label is formatted from the data source id
      // and the analysis type.
      JobSpec jobSpec = new JobSpec(
         BatchJobIdGeneratorBridge.instance().nextUniqueBatchJobId(),
         null,
         "NOWAIT",
         ("warrantyAnalysis." + jobName),
         MessageFormat.format(
            RB.getStringResource("queue.batchReportJobLabel.fmt.txt"),
            new Object[]
            {
               dataSourceId,
               analysisTypeCode
            }),
         executionJobType,
         analysisLocale,
         onBehalfOfUserId,
         analysisId,
         analysisTypeCode,
         "warrantyAnalysis",
         jobRunCode);

      // Attribute values are stored as strings, which is why the counter is concatenated with an
      // empty string.
      jobSpec.insertJobAttribute(
         "DataSelectionId",
         dataSelectionId);
      jobSpec.insertJobAttribute(
         "DataSourceId",
         dataSourceId);
      jobSpec.insertJobAttribute(
         "DataSourceGroupId",
         dataSourceGroup);
      jobSpec.insertJobAttribute(
         "AnalysisName",
         analysisName);
      jobSpec.insertJobAttribute(
         "AnalysisExeType",
         analysisExeType);
      jobSpec.insertJobAttribute(
         "AnalysisCounter",
         ("" + analysisCounter));
      jobSpec.insertJobAttribute(
         "AnalysisResultsStatus",
         analysisResultsStatus);
      jobSpec.insertJobAttribute(
         "AutoUpdateType",
         autoUpdateType);
      jobSpec.insertJobAttribute(
         "FilterSubsetId",
         filterSubsetId);
      jobSpec.insertJobAttribute(
         "WorkspaceFlag",
         wsFlag);
      jobSpec.insertJobAttribute(
         "WorkspaceLink",
         wsLink);
      jobSpecs.add(jobSpec);
   }
}
