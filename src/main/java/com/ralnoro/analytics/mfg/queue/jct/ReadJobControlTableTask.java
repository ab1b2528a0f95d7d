package com.ralnoro.analytics.mfg.queue.jct;

import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.queueapi.client.JobStatus;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Reads the rows of the job control table into memory as JobStatus objects.
 */
public class ReadJobControlTableTask extends TaskWspsJdbcSqlJctBase {

    private String _jobControlTableLibraryName;
    private String _subjectId;
    private String _jobId;

    public String[] ignoreSubjectTypes;

    /**
     * No subject or job filter is set, so every row is read. Rows whose subject type is listed in
     * ignoreSubjectTypes are dropped, and a null array drops none.
     */
    public ReadJobControlTableTask(JobInterface owningJob, String jobControlTableLibraryName, String[] ignoreSubjectTypes) {
        super(owningJob);
        _jobControlTableLibraryName = jobControlTableLibraryName;
        this.ignoreSubjectTypes = ignoreSubjectTypes;
    }

    /**
     * Construct the task to read the job control table. One can optionally
     * specify either a subject ID or a job ID to get only rows toward that
     * refinement back.
     * 
     * @param owningJob
     *            the job executing this task
     * @param jobControlTableLibraryName
     *            the job control table library name
     * @param subjectId
     *            the subject ID to filter for, or null for no subject filter
     * @param jobId
     *            the job ID to filter for, or null for no job ID filter
     */
    public ReadJobControlTableTask(JobInterface owningJob, String jobControlTableLibraryName, String subjectId, String jobId) {
        // ignoreSubjectTypes stays null here, so no row is dropped by subject type.
        super(owningJob);

        _jobControlTableLibraryName = jobControlTableLibraryName;
        // getSql can append only one where clause, so the two filters are mutually exclusive.
        if ((subjectId != null) && (jobId != null)) {
            throw new IllegalArgumentException("Cannot specify both subject and job ID filters");
        }
        _subjectId = subjectId;
        _jobId = jobId;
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
        String sql = "select * from " + _jobControlTableLibraryName + ".jobcontrol";
        // single quotes are doubled so filter values stay inside the string literal
        if (_subjectId != null) {
            sql = sql + " where subjectId='" + _subjectId.replace("'", "''") + "'";
        }
        // At most one filter is ever set, so at most one where clause is added. With neither set,
        // the whole table is read.
        if (_jobId != null) {
            sql = sql + " where jobId='" + _jobId.replace("'", "''") + "'";
        }
        return sql;
    }

    @Override
    public void handleResultSet(ResultSet resultSet) {
        try {
            // The list is stored only after every row is read. If reading fails partway, nothing
            // is stored and later tasks find no result under this name.
            List<JobStatus> jobControlTableRows = new ArrayList<JobStatus>();

            while (resultSet.next()) {
                String jobId = QueueUtil.getStringColumnValue(resultSet, "jobid");
                String waitOnJobId = QueueUtil.getStringColumnValue(resultSet, "waitonjobid");
                String waitOnJobType = QueueUtil.getStringColumnValue(resultSet, "waitonjobtype");
                String jobName = QueueUtil.getStringColumnValue(resultSet, "jobname");
                String jobType = QueueUtil.getStringColumnValue(resultSet, "jobtype");
                String jobLocale = QueueUtil.getStringColumnValue(resultSet, "locale");
                String subjectId = QueueUtil.getStringColumnValue(resultSet, "subjectid");
                String subjectType = QueueUtil.getStringColumnValue(resultSet, "subjecttype");
                String appName = QueueUtil.getStringColumnValue(resultSet, "appname");
                String userId = QueueUtil.getStringColumnValue(resultSet, "loginid");
                // Only "Y", in any case, marks a job cancelled. Null or any other value means not
                // cancelled.
                String cancelledStr = QueueUtil.getStringColumnValue(resultSet, "cancelled");
                String errorCode = QueueUtil.getStringColumnValue(resultSet, "errorcode");
                String runCode = QueueUtil.getStringColumnValue(resultSet, "runcode");
                // The float is truncated toward zero; e.g. 2.9 becomes 2.
                int priority = (int) resultSet.getFloat("priority");
                Date runDateTime = QueueUtil.getDateColumnValue(resultSet, "rundate");
                Date doneDateTime = QueueUtil.getDateColumnValue(resultSet, "donedate");
                // Truncated the same way; e.g. 59.7 seconds becomes 59.
                long waitSeconds = (long) resultSet.getFloat("waitseconds");

                //only record those that are not in the ignore list
                if (!isIgnoredSubjectType(subjectType)) {
                    //build the record
                    JobStatus jobStat = new JobStatus(jobId, waitOnJobId, waitOnJobType, jobName, jobType, jobLocale, subjectId,
                            subjectType, appName, userId, priority, runDateTime, doneDateTime, waitSeconds, (cancelledStr != null && cancelledStr.equalsIgnoreCase("Y") ? true : false),
                            errorCode, runCode);

                    //add it to the list
                    jobControlTableRows.add(jobStat);
                }

            } //while

            // save the list of rows read from the job control table
            getOwningJob().insertInterTaskResult("InterTaskResultName_JCTAllRows", jobControlTableRows);
        } catch (Exception e) {
            setExecutionError(e);
        }

    }

    /**
     * Determines if a subject type is to be ignored
     * 
     * @param subjectType
     * @return true - if it should be ignored, otherwise false to put it in the memory list
     */
    private boolean isIgnoredSubjectType(String subjectType) {
        boolean isIgnoredType = false;
        // The loop stops at the first case-insensitive match. A null subject type never matches.
        for (int i = 0; ignoreSubjectTypes != null && !isIgnoredType && i < ignoreSubjectTypes.length; i++) {
            //is the current subjectType ignored via the current subjectTypeToIgnoreString?
            if (ignoreSubjectTypes[i].equalsIgnoreCase(subjectType)) {
                isIgnoredType = true;
            }
        }
        return isIgnoredType;
    }

}
