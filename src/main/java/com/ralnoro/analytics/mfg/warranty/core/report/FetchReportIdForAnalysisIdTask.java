/*
 * Looks up the report or workspace ID that belongs to an analysis ID, with one SQL query. getSql
 * joins the analysis table to a workspace table in the USERDL schema, and the subject type chooses
 * which workspace table. handleResultSet stores the ID under
 * FetchReportTask.ITRNAME_REPORTID_FOR_ANALYSISID. FetchReportTask reads that result when it is
 * built without a report ID.
 */
package com.ralnoro.analytics.mfg.warranty.core.report;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.queue.jdbc.TaskJdbcSql;

import java.sql.ResultSet;

/**
 * Queuing framework task to retrieve the associated Report ID for a given analysis ID.
 * 
 */
public class FetchReportIdForAnalysisIdTask extends TaskJdbcSql {

	private ID _analysisId;
	private String _subjectType;
	
    public FetchReportIdForAnalysisIdTask(JobInterface owningJob, ID analysisId, String subjectType) {
		super(owningJob,3);
		_analysisId = analysisId;
		_subjectType = subjectType;
	}

    @Override
    public String getSql() {

    	StringBuffer sb = new StringBuffer();
		//prepare user valued sql to attempt to get the id
    	String wsTableName = "report_workspace";
    	// A subject type that resolves to an EI type selects ei_workspace. A null or unmatched
    	// type keeps report_workspace.
    	if (_subjectType!=null && EIType.getSWASpecificSortaLikeAdHocAnalysesEITypeFromMetaName(_subjectType)!=null) wsTableName = "ei_workspace";
    	
    	// The full statement reads "select ws.id as reportid from S.analysis an,
    	// S.report_workspace ws where ws.analid = an.id and an.id = '<id>'", with S as the
    	// configured schema. _analysisId must not be null, because its internal rep is read
    	// without a check.
    	String tempSql="select ws.id as reportid ";
    	sb.append(tempSql);
    	tempSql="from ";
    	sb.append(tempSql);
    	sb.append(Configuration.USERDL_SCHEMA.getValue());
    	sb.append(".");
    	
    	tempSql="analysis an, ";
    	sb.append(tempSql);
    	sb.append(Configuration.USERDL_SCHEMA.getValue());
    	sb.append(".");
    	sb.append(wsTableName);
    	sb.append(" ws ");
    	
		// escape single quotes so the ID cannot break out of the literal
		tempSql="where ws.analid = an.id and an.id = '" + String.valueOf(_analysisId.getInternalRep()).replace("'", "''") + "'";
		sb.append(tempSql);
        
    	String sql = sb.toString();
		
        return sql;
    }


    @Override
    public void handleResultSet(ResultSet rs) {
        try {
            // should be one and only one row.
            if (rs.next()) {
               String reportId = QueueUtil.getStringColumnValue(rs, "reportId");
               insertInterTaskResult(FetchReportTask.ITRNAME_REPORTID_FOR_ANALYSISID, new ID(reportId));
            } else {
                throw new IllegalArgumentException("No report ID found for analysis ID " + _analysisId.getInternalRep() + " for subjectType " + _subjectType);
            }
        } catch (Exception e) {
            // Failures are recorded on the task rather than thrown, so the framework reports them
            // as this task's execution error.
            setExecutionError(e);
        }
    }


}
