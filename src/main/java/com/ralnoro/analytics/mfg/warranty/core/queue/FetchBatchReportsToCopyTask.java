/*
 * Selects saved analyses that are candidates for copying by joining the analysis table in the user
 * schema with the job control table in the parmsl schema, then stores one
 * JobControlSubjectIdUpdateSpec per row. getSql supplies the query, and handleResultSet turns each
 * row into a spec and stores the list under the inter-task key "listOfReportsToCopy" so other
 * tasks of the owning job can read it.
 */
package com.ralnoro.analytics.mfg.warranty.core.queue;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.queue.jct.TaskWspsJdbcSqlJctBase;
import com.ralnoro.analytics.mfg.queueapi.client.JobControlSubjectIdUpdateSpec;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * Retrieve a list of saved analyses IDs that are candidates to be copied.
 */
public class FetchBatchReportsToCopyTask extends TaskWspsJdbcSqlJctBase {

    private static final String COL_ANALYSIS_STATUS = "status";
    private static final String COL_ANALYSIS_ID = "id";
    private static final String COL_ANALYSIS_AUTO_UPDATE = "auto_update";
    private static final String COL_ANALYSIS_COUNTER = "counter";
    private static final String COL_ANALYSIS_TYPE = "atype";

    /**
     * Constructor.
     * 
     * @param owningJob Job to which this task belongs.
     */
    public FetchBatchReportsToCopyTask(JobInterface owningJob) {
        super(owningJob);
    }

    /**
     * Metadata names of the analytical and threshold EI types, matched against the atype column in
     * the WHERE clause.
     */
    private static final String EIANALYTICAL_VALUE = EIType.ANALYTICAL.getMetadataName();
    private static final String EITHRESHOLD_VALUE = EIType.THRESHOLD.getMetadataName();

    @Override
    public String getSql() {
        StringBuffer sb = new StringBuffer();
        sb.append("SELECT ");
        sb.append(COL_ANALYSIS_ID).append(", ");
        sb.append("jobid").append(", ");
        sb.append("loginid").append(", ");
        sb.append("subjecttype");
        // Two tables are listed in FROM. The subjectid = id condition added below is what pairs
        // each job control row with its analysis; without it every analysis would pair with every
        // job.
        sb.append(" FROM ").append(Configuration.USERDL_SCHEMA.getValue()).append(".analysis, ");
        sb.append(Configuration.PARMSL_SCHEMA.getValue()).append(".jobcontrol ");
        sb.append("WHERE ");
        // The counter test is ORed inside these parentheses, so a row qualifies by type or by a
        // positive counter.
        sb.append("(").append(COL_ANALYSIS_TYPE).append(" in (").append("'").append(EIANALYTICAL_VALUE).append("' ");
        sb.append("'").append(EITHRESHOLD_VALUE).append("')");
        sb.append(" OR ");
        sb.append(COL_ANALYSIS_COUNTER).append(" > 0) ");
        sb.append("AND ");
        sb.append(COL_ANALYSIS_STATUS).append(" in ");
        sb.append("('").append("R").append("' '").append("E").append("') ");
        sb.append("AND ");
        sb.append(COL_ANALYSIS_AUTO_UPDATE).append(" = '").append("C").append("' ");
        sb.append("AND ");
        sb.append("subjectid").append(" = ").append(COL_ANALYSIS_ID).append(" ");
        sb.append("AND ");
        // Only job control rows whose runcode is RESET are picked up.
        sb.append("runcode").append(" = ").append("'").append("RESET").append("'");
        String sql = sb.toString();
        return sql;
    }

    @Override
    public void handleResultSet(final ResultSet resultSet) {
        try {
            // If no rows match, an empty list is still stored.
            List analysisIdsToCopy = new ArrayList();
            while (resultSet.next()) {
                String jobId = QueueUtil.getStringColumnValue(resultSet, "jobid");
                String analysisId = QueueUtil.getStringColumnValue(resultSet, COL_ANALYSIS_ID);
                String queuingOnBehalfOfUserId = QueueUtil.getStringColumnValue(resultSet, "loginid");
                String subjectType = QueueUtil.getStringColumnValue(resultSet, "subjecttype");

                // The login id becomes the user the job is queued on behalf of; the fifth field is
                // left null.
                JobControlSubjectIdUpdateSpec info = new JobControlSubjectIdUpdateSpec(jobId, analysisId, subjectType, queuingOnBehalfOfUserId, null);
                analysisIdsToCopy.add(info);
            }

            // store the inter-task result
            insertInterTaskResult("listOfReportsToCopy", analysisIdsToCopy);
        }
        catch (Exception e) {
            // Errors are recorded on the task rather than thrown, so a failure leaves no
            // inter-task result.
            setExecutionError(e);
        }
    }
}
