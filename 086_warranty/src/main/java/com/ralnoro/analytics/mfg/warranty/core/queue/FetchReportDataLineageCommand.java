/*
 * Builds on the ancestry-snapshot command to return a ReportDataLineage for one analysis.
 * preprocess keeps the parent's task list and appends two tasks: one that looks up the report ID
 * for the analysis, then an inner JDBC task. The inner task reads that report ID from the
 * inter-task results and queries the workspace, analysis and data-selection tables. It then stores
 * the lineage in the shared _dataLineage field, which postprocess returns. The inner task
 * therefore needs the report ID to be in the inter-task results before its SQL is built.
 */
package com.ralnoro.analytics.mfg.warranty.core.queue;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.report.FetchReportIdForAnalysisIdTask;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.ReportDataLineage;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.queue.jdbc.TaskJdbcSql;

import java.sql.ResultSet;
import java.util.Date;
import java.util.List;

/**
 * Command to fetch report data lineage information.
 */
public class FetchReportDataLineageCommand extends FetchReportAncestrySnapshotCommand
{
    /**
     * Job identifier that is copied into the ReportDataLineage; the query does not use it.
     */
    private String _jobId;
    /**
     * Written by the inner task's handleResultSet from the first result row. It stays null if no
     * row was found or reading failed, and postprocess returns it as is.
     */
    private ReportDataLineage _dataLineage;


    public FetchReportDataLineageCommand(SessionInfo si, String reportType, String analysisType, String analysisId, String jobId)
    {
        super(si, reportType, analysisType, analysisId);

        _jobId = jobId;
    }


    protected List preprocess()
        throws WarrantyException
    {
        List tasks = super.preprocess();

        // The parent's tasks come first. The lineage task must follow the report-ID task because
        // its getSql reads the report ID from the inter-task results under
        // itrReportIdForAnalysisId.
        tasks.add(new FetchReportIdForAnalysisIdTask(null, new ID(_analysisId), _analysisType));
        tasks.add(new FetchReportDataLineageTask());

        return tasks;
    }


    protected Object postprocess(JobInterface job)
        throws WarrantyException
    {
        return _dataLineage;
    }


    private static String quoteLiteral(String value)
    {
        // Doubles each single quote so the value can sit inside a quoted SQL literal, e.g. O'Brien
        // becomes O''Brien.
        return value.replace("'", "''");
    }


    private class FetchReportDataLineageTask extends TaskJdbcSql
    {
        public FetchReportDataLineageTask()
        {
            super(null, 3);
        }

        public String getSql()
        {
            String reportId = null;

            String wsTableName = "Report_workspace"; // default for Smart Warranty Analytics
            // An analysis type that this EIType lookup recognises selects the Ei_workspace table.
            // Any type the lookup returns null for keeps Report_workspace.
            if(EIType.getSWASpecificSortaLikeAdHocAnalysesEITypeFromMetaName(_analysisType) != null)
            {
                wsTableName = "Ei_workspace";
            }

            try
            {
                // place previously-determined report ID into SQL
                ID id = (ID) getInterTaskResult("itrReportIdForAnalysisId");
                if(id != null)
                {
                    reportId = id.getInternalRep();
                }
            }
            catch(Exception e)
            {
                // Any failure reading the inter-task result is reported the same way as a missing
                // ID, so getSql never returns SQL without a report ID.
                throw new IllegalStateException("Failed to find report ID for analysis " + _analysisId);
            }

            if(reportId == null)
            {
                throw new IllegalStateException("Failed to find report ID for analysis " + _analysisId);
            }

            // Every table in the query is qualified with this configured schema name.
            String userDlLib = Configuration.USERDL_SCHEMA.getValue();

            StringBuffer sb = new StringBuffer();

            sb.append("SELECT WS.ID, WS.NAME, WS.DESCR, WS.ANALID, WS.AUTHOR, ");
            sb.append( "A.CRT_DATE, A.MOD_DATE, A.MOD_DATE AS RUNDATE, A.ATYPE, A.WARRANTYTYPE, A.DATASELECTIONID, A.STATUS, ");
            sb.append("F1.ID, F1.NAME, F1.CRT_DATE, F1.MOD_DATE, F1.ETL_DATETIME, F1.DATASOURCEID, ");
            sb.append("F2.ID, F2.NAME, F2.CRT_DATE, F2.MOD_DATE, F2.ETL_DATETIME, F2.DATASOURCEID ");

            sb.append("FROM ");
            sb.append(userDlLib).append(".").append(wsTableName);
            sb.append(" WS, ");
            sb.append(userDlLib).append(".ANALYSIS A, ");
            // F2 is the selection that F1 links to through WSLINK. The outer join keeps rows whose
            // F1 has no link and leaves the F2 columns null.
            sb.append("(").append(userDlLib).append(".USR_SFILTERS F1 LEFT OUTER JOIN ");
            sb.append(userDlLib).append(".USR_SFILTERS F2 ON F2.ID = F1.WSLINK) ");

            sb.append("WHERE WS.ANALID EQ A.ID AND A.DATASELECTIONID = F1.ID AND WS.ID EQ '");
            sb.append(quoteLiteral(reportId));
            sb.append("'");

            String sql = sb.toString();
            return sql;
        }


        public void handleResultSet(ResultSet rs)
        {
            try
            {
                // Only the first row is read. Columns are read by position, so reordering the
                // SELECT list shifts every value below: column 8 is the RUNDATE alias of
                // A.MOD_DATE, 13 to 17 are the primary selection F1, and 19 to 23 are the linked
                // selection F2.
                if(rs.next())
                {
                    String reportId = rs.getString(1);
                    String name = rs.getString(2);
                    String analId = rs.getString(4);

                    String author = rs.getString(5);

                    java.util.Date runDate = QueueUtil.getDateColumnValue(rs,8);

                    String primaryDSID = rs.getString(13);
                    String primaryDSName = rs.getString(14);
                    java.util.Date primaryDSCreateDateTime = QueueUtil.getDateColumnValue(rs, 15);
                    java.util.Date primaryDSModifyDateTime = QueueUtil.getDateColumnValue(rs, 16);
                    java.util.Date primaryDSETLDateTime = QueueUtil.getDateColumnValue(rs, 17);

                    // These linked-selection values are null when the outer join found no F2 row.
                    String wsLinkDSID = rs.getString(19);
                    String wsLinkDSName = rs.getString(20);
                    java.util.Date wsLinkDSCreateDateTime = QueueUtil.getDateColumnValue(rs, 21);
                    java.util.Date wsLinkDSModifyDateTime = QueueUtil.getDateColumnValue(rs, 22);
                    java.util.Date wsLinkDSETLDateTime = QueueUtil.getDateColumnValue(rs, 23);

                    // fetch the results of the task which autoupdated report objects, if any.
                    List reportSpecs = (List) getInterTaskResult("autoUpdateReportObjects");

                    _dataLineage = new ReportDataLineage(_jobId, reportId, name, author, analId, runDate,
                                                         primaryDSID, primaryDSName, primaryDSCreateDateTime, primaryDSModifyDateTime, primaryDSETLDateTime,
                                                         wsLinkDSID, wsLinkDSName, wsLinkDSCreateDateTime, wsLinkDSModifyDateTime, wsLinkDSETLDateTime, reportSpecs);

                }
                else
                {
                    throw new IllegalStateException("Failed to find result for analysis ID=" + _analysisId);
                }

            }
            catch(Exception e)
            {
                // Both the no-row case and any JDBC or date-conversion failure are recorded on the
                // task instead of being thrown, which leaves _dataLineage unset.
                setExecutionError(e);
            }
        }
    }
}
