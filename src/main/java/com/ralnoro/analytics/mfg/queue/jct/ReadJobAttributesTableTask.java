package com.ralnoro.analytics.mfg.queue.jct;

import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.queueapi.client.JobStatus;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the job attributes table to get the attributes for each of the job
 * control table records.
 */
public class ReadJobAttributesTableTask extends TaskWspsJdbcSqlJctBase {

    private String _jobControlTableLibraryName;
    private List<JobStatus> jobControlTableRows = null;
    private Map<String, JobStatus> jobStatMap = new HashMap<String, JobStatus>();

    /**
     * Construct the task to read the job attributes of the job control table records.
     * 
     * @param owningJob
     *            the job executing this task
     * @param jobControlTableLibraryName
     *            the job control table library name
     */
    public ReadJobAttributesTableTask(JobInterface owningJob, String jobControlTableLibraryName) {
        super(owningJob);

        _jobControlTableLibraryName = jobControlTableLibraryName;
    }

    /**
     * Answer true indicating this interface is being implemented by a task
     * executing code that is only meant to read or cleanup from a run of a user
     * job (as opposed to a task that does some "real work" for a user job).
     * 
     * @return true to indicate that this interface is being implemented by a
     *         task executing code that is only meant to read or cleanup from a
     *         run of a user job
     */
    @Override
    public boolean getIsCleanupTask() {
        return true;
    }

    @Override
    public String getSql() {
        try {
            // The row list must already be stored under this name by an earlier task;
            // ReadJobControlTableTask stores its rows under the same name. The cast is unchecked.
            this.jobControlTableRows = (List<JobStatus>) getOwningJob().getInterTaskResult("InterTaskResultName_JCTAllRows");
            if (this.jobControlTableRows == null) {
                throw new IllegalStateException(getClass().getName() + " requires a list of JobStatus objects in the inter-task results");
            }
        } catch (QueuingException e) {
            throw new IllegalStateException("Failed to retrieve list of JobStatus objects for job attributes SQL query formation");
        }

        StringBuffer sbJobIds = new StringBuffer();
        int cnt = this.jobControlTableRows.size();
        for (int i = 0; i < cnt; i++) {
            JobStatus stat = this.jobControlTableRows.get(i);
            String jobId = stat.getJobId();
            // handleResultSet relies on this map to route each attribute row back to its
            // JobStatus, so getSql must run first. If two rows share a job ID, the later one wins.
            this.jobStatMap.put(jobId, stat);
            if (sbJobIds.length() > 0) {
                sbJobIds.append(",");
            }
            // E.g. job IDs A and B give 'A','B'.
            sbJobIds.append("'").append(jobId).append("'");
        }

        StringBuffer sbSql = new StringBuffer();
        sbSql.append("SELECT * from ");
        sbSql.append(this._jobControlTableLibraryName);
        sbSql.append(".jobattributes ");
        sbSql.append(" WHERE ");
        sbSql.append("jobid");

        if (sbJobIds.length() > 0) {
            sbSql.append(" IN (");
            sbSql.append(sbJobIds.toString());
            sbSql.append(")");
        } else {
            // With no job rows the list is empty, and "IN ()" is not valid SQL, so a plain
            // comparison is used instead.
            sbSql.append(" = ''"); // after this, the result set will have no
                                   // rows
        }

        sbSql.append(" ORDER BY ");
        sbSql.append("jobid");//order it by job-id

        String sql = sbSql.toString();
        return sql;
    }

    @Override
    public void handleResultSet(ResultSet resultSet) {
        try {
            while (resultSet.next()) {
                String jobId = QueueUtil.getStringColumnValue(resultSet, "jobid");
                String attrName = QueueUtil.getStringColumnValue(resultSet, "attrname");
                String attrValue = QueueUtil.getStringColumnValue(resultSet, "attrvalue");
                // A row whose job ID is not in the map stops the loop. Attributes already inserted
                // stay on their JobStatus objects.
                JobStatus jobStat = this.jobStatMap.get(jobId);
                if (jobStat == null) {
                    throw new IllegalStateException("Failed to match attribute to job ID=" + jobId);
                }
                jobStat.insertJobAttribute(attrName, attrValue);
            } // while

        } catch (Exception e) {
            // Errors are recorded on the task, not thrown.
            setExecutionError(e);
        }

    }

}
