package com.ralnoro.analytics.mfg.warranty.core.queue;

import com.ralnoro.analytics.mfg.warranty.core.ei.RemoteEIWorkspaceImpl;
import com.ralnoro.analytics.mfg.warranty.core.project.RemoteProjectImpl;
import com.ralnoro.analytics.mfg.warranty.core.report.RemoteReportWorkspaceImpl;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.event.client.EIAnalysisEvent;
import com.ralnoro.analytics.mfg.warranty.coreapi.event.client.ProjectNodeEvent;
import com.ralnoro.analytics.mfg.warranty.coreapi.event.client.ReportEvent;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.queue.jct.TaskWspsJdbcSqlJctBase;

import java.sql.ResultSet;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * This task handles a Warranty module supply job that recovers from failed server and/or SAS processing.
 *
 */
public class BatchRescuedAnalysesTableLoaderTask extends TaskWspsJdbcSqlJctBase
{
   // Column name constants
   private static final String COL_TYPE = "type";
   private static final String COL_ANALYSIS_ID = "analysisid";
   private static final String COL_ANALYSIS_TYPE = "analysistype";
   private static final String COL_PROJECT_ID = "projectid";
   private static final String COL_NODE_ID = "nodeid";
   private static final String COL_REPORT_ID = "reportid";

   // Column data constants
   private static final String COLVALUE_RECOVER_ANALYSIS = "Analysis";
   private static final String COLVALUE_RECOVER_REPORT = "Report";
   private static final String COLVALUE_RECOVER_EIREPORT = "EIReport";

   /**
    * This identity is the one passed with every project, report and EI analysis event fired by
    * this task.
    */
   private SessionInfo _si = null;

   /**
    * Creates an instance of this task to run under the supply of the specified job with the
    * specified user identity.
    *
    * @param owningJob  The job the task supplies for
    * @param si         The user identity
    */
   public BatchRescuedAnalysesTableLoaderTask(JobInterface owningJob, SessionInfo si)
   {
      super(owningJob);

      _si = si;
   }


   /**
    * Implemented to provide the SQL to get the required information from work.allAnalysesThatGotFixed
    *
    * @return  The SQL required
    */
   public String getSql()
   {
      StringBuffer sb = new StringBuffer();

      sb.append("SELECT ");
      sb.append(COL_ANALYSIS_ID).append(", ");
      sb.append(COL_ANALYSIS_TYPE).append(", ");
      sb.append(COL_TYPE).append(", ");
      sb.append(COL_PROJECT_ID).append(", ");
      sb.append(COL_NODE_ID).append(", ");
      sb.append(COL_REPORT_ID);
      sb.append(" FROM work.allAnalysesThatGotFixed");

      String sql = sb.toString();

      return(sql);
   }


   /**
    *
    * Implemented to loop through the rows of the input result set and take the appropriate action for the
    * job recovery
    *
    * @param resultSet  A resultSet containing the row information from
    *                   work.allAnalysesThatGotFixed
    */
   public void handleResultSet(ResultSet resultSet)
   {
      // Analysis rows fire an event immediately, one per row. Report and EI report ids are
      // gathered and sent as one event of each kind after all rows are read.
      try
      {
         List reportIds = new ArrayList();
         List eiReportIds = new ArrayList();

         while(resultSet.next())
         {
            String projectId = QueueUtil.getStringColumnValue(resultSet, COL_PROJECT_ID);
            String nodeId = QueueUtil.getStringColumnValue(resultSet, COL_NODE_ID);
            String reportId = QueueUtil.getStringColumnValue(resultSet, COL_REPORT_ID);
            String recoveryType = QueueUtil.getStringColumnValue(resultSet, COL_TYPE);

            // Is this a analysis recovery case?
            if(recoveryType.equalsIgnoreCase(COLVALUE_RECOVER_ANALYSIS) == true)
            {
               // Then handle it.
               RemoteProjectImpl.fireProjectNodeEvent(
                  this._si,
                  new ID(projectId),
                  new ID(nodeId),
                  ProjectNodeEvent.EVENT_TYPE_UPDATE);
            }
            else if(recoveryType.equalsIgnoreCase(COLVALUE_RECOVER_REPORT) == true)
            {
               // Then handle it.
               reportIds.add(new ID(reportId));
            }
            else if(recoveryType.equalsIgnoreCase(COLVALUE_RECOVER_EIREPORT) == true)
            {
               // Then handle it.
               eiReportIds.add(new ID(reportId));
            }
            else
            {
               // Throw a log meta data.
               this.getOwningJob().logMetaHeading(RB.getStringResource("queue.batchJobRecovery.heading.txt"));

               String message = MessageFormat.format(
                  RB.getStringResource("queue.batchJobRecovery.jobText.fmt.txt"),
                  new Object[]{recoveryType, projectId, nodeId, reportId});
               this.getOwningJob().logMetaMessage(message);
            }
         }

         // Send the report events if we got any.
         if(reportIds.size() > 0)
         {
            RemoteReportWorkspaceImpl.fireReportEvent(
               this._si,
               reportIds,
               ReportEvent.EVENT_TYPE_UPDATE);
         }

         // Send the EI analysis events if we got any.
         if(eiReportIds.size() > 0)
         {
            RemoteEIWorkspaceImpl.fireEIAnalysisEvent(
               this._si,
               eiReportIds,
               EIAnalysisEvent.EVENT_TYPE_UPDATE);
         }
      }
      catch(Exception e)
      {
         // An exception here stops the loop. Node events already fired stay fired, and the
         // gathered report events are not sent.
         this.setExecutionError(e);
      }
   }
}
