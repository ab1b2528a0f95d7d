/*
 * Looks up the analysis ID stored for a workspace ID with a single JDBC query, then publishes it
 * as an inter-task result for later tasks in the owning job.
 */
package com.ralnoro.analytics.mfg.warranty.core.report;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.queue.jdbc.TaskJdbcSql;

import java.sql.ResultSet;

public class FetchAnalysisIdForReportIdTask extends TaskJdbcSql
{
    private ID _reportId;
    private String _subjectType;
    
    public FetchAnalysisIdForReportIdTask(JobInterface owningJob, ID reportId, String subjectType)
    {
        super(owningJob, 3);
        _reportId = reportId;
        _subjectType = subjectType;
    }
    
    public String getSql()
    {
        StringBuffer sb = new StringBuffer();
   
        String tableName = "report_workspace";
        // Analytical and threshold subject types, matched case-insensitively against their
        // metadata names, read ei_workspace; a null or any other type reads report_workspace.
        if (_subjectType != null && (_subjectType.equalsIgnoreCase(EIType.ANALYTICAL.getMetadataName()) || _subjectType.equalsIgnoreCase(EIType.THRESHOLD.getMetadataName())))
            tableName = "ei_workspace";
        
        sb.append("select ws.analid as analysisid ");
        sb.append("from ");
        sb.append(Configuration.USERDL_SCHEMA.getValue());
        sb.append(".");
        sb.append(tableName);
        sb.append(" ws ");
        sb.append("where ws.id = '");
        // escape quotes so the ID cannot break out of the SQL literal
        sb.append(String.valueOf(_reportId.getInternalRep()).replace("'", "''"));
        sb.append("'");
        // For an internal ID of a'b, the built clause ends with ws.id = 'a''b'.
        String sql = sb.toString();
        
        return sql;
    }

    // Handle result set from select.
    public void handleResultSet(ResultSet rs)
    {
        try
        {
            // Only the first row is read; an empty result throws, but the catch below turns that
            // into an execution error instead of letting it propagate.
            if (!rs.next())
               throw new IllegalArgumentException("No analysis ID found for report ID " + _reportId.getInternalRep() + " for subjectType " + _subjectType);

            String analysisid = QueueUtil.getStringColumnValue(rs, "analysisid");
             
            // The value is stored as a coreapi ID under the key itrAnalsisIdForReportId, spelled
            // exactly as later readers must use it.
            insertInterTaskResult("itrAnalsisIdForReportId", new com.ralnoro.analytics.mfg.warranty.coreapi.client.ID(analysisid));
        } catch (Exception e)
        {
            setExecutionError(e);
        }
    }
}
