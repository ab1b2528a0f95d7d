package com.ralnoro.analytics.mfg.queueapi.client;

import java.io.Serializable;

/**
 * Summary information about a job submitted for diagnostics
 */
public class JobSummaryLine implements Serializable {
    /**
     * This class's serial version differs from the other classes in this package. Changing it
     * makes instances serialized under the current value fail to deserialize.
     */
    private static final long serialVersionUID = 1;

    private String userId;
    private String jobId;
    private String type;
    private String name;
    private String lineText;
    private String jobLogPath;
    /**
     * Set only by the constructors that take a log path, or by its setter. Otherwise it stays 0.
     */
    private long jobStartOrStopTime;
    private long runTime;
    private long startTime;
    private long waitTime;
    private long logTime;
    private long connectTime;
    /**
     * Independent of resultTime. incrementResultTime never sets this flag; callers must set it
     * themselves.
     */
    private boolean updatedWithRetrievalTiming;

    // query and processing metrics; -1 marks times not yet recorded
    private long queryTime = -1;
    private long resultTime = -1;
    /**
     * These counts and times start at 0, unlike query and result times. Here 0 cannot tell "none"
     * from "not recorded".
     */
    private int nestedQueryCount;
    private int taskCount;
    private int sqlCount;
    private long sqlTime;
    private int catalogCount;
    private long catalogTime;
    private int sasCodeCount;
    private long sasCodeTime;
    private int metadataCount;
    private long metadataTime;

    /**
     * Constructs a new job summary line
     * @param userId user ID
     * @param jobId job ID
     * @param type job type
     * @param name job name
     * @param lineText description text for the line
     * @param runTime time the job ran, in milliseconds
     */
    public JobSummaryLine(String userId, String jobId, String type, String name,
                          String lineText, long runTime) {
        this.userId = userId;
        this.jobId = jobId;
        this.type = type;
        this.name = name;
        this.lineText = lineText;
        this.runTime = runTime;
    }

    /**
     * Creates a new job summary line defining a start or stop for the job
     * (according to the value of lineText).
     * @param userId user ID
     * @param jobId job ID
     * @param type job type
     * @param name job name
     * @param lineText line text
     * @param jobLogPath path for the job log
     * @param jobStartOrStopTime time the line was created, as a linear time stamp
     */
    public JobSummaryLine(String userId, String jobId, String type, String name,
                          String lineText, String jobLogPath, long jobStartOrStopTime) {
        // Delegates with a run time of 0. Start, wait, log and connect times also stay 0.
        this(userId, jobId, type, name, lineText, 0L);
        this.jobLogPath = jobLogPath;
        this.jobStartOrStopTime = jobStartOrStopTime;
    }
    /**
     * Constructs a job summary line
     * @param userId user ID
     * @param jobId job ID
     * @param type job type
     * @param name job name
     * @param lineText description text for the line
     * @param jobLogPath path for the job's log
     * @param runTime time the job ran, in milliseconds
     * @param startTime time the job started running
     * @param waitTime wait time, in milliseconds
     * @param logTime log processing time, in milliseconds
     * @param connectTime time to connect the job, in milliseconds
     * @param jobStartOrStopTime time the line was created, as a linear time stamp
     */
    public JobSummaryLine(String userId, String jobId, String type, String name,
                          String lineText, String jobLogPath, long runTime,
                          long startTime, long waitTime, long logTime, long connectTime,
                          long jobStartOrStopTime) {
        // The shared fields are assigned in the base constructor first; the remaining timings are
        // layered on afterward.
        this(userId, jobId, type, name, lineText, runTime);
        this.jobLogPath = jobLogPath;
        this.startTime = startTime;
        this.waitTime = waitTime;
        this.logTime = logTime;
        this.connectTime = connectTime;
        this.jobStartOrStopTime = jobStartOrStopTime;
    }

    /**
     * Returns the user ID
     * @return user ID
     */
    public String getUserId() {
        return userId;
    }

    /**
     * Sets the user ID
     * @param userId user ID
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns the job ID
     * @return job ID
     */
    public String getJobId() {
        return jobId;
    }

    /**
     * Sets the job ID
     * @param jobId job ID
     */
    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    /**
     * Returns the job type
     * @return job type
     */
    public String getType() {
        return type;
    }

    /**
     * Sets the job type
     * @param type job type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the job name
     * @return job name
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the job name
     * @param name name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the line's text.
     * @return text for the summary line
     */
    public String getLineText() {
        return lineText;
    }

    /**
     * Sets the line's text
     * @param lineText line text
     */
    public void setLineText(String lineText) {
        this.lineText = lineText;
    }

    /**
     * Returns the job's start time
     * @return start time
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * Sets the job's start time
     * @param startTime start time
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Returns the start or stop time for a job diagnostic summary line
     * @return start or stop time
     */
    public long getJobStartOrStopTime() {
        return jobStartOrStopTime;
    }

    /**
     * Sets the start or stop time for a job
     * @param jobStartOrStopTime start or stop time
     */
    public void setJobStartOrStopTime(long jobStartOrStopTime) {
        this.jobStartOrStopTime = jobStartOrStopTime;
    }

    /**
     * Gets the job's run time
     * @return run time, in milliseconds
     */
    public long getRunTime() {
        return runTime;
    }

    /**
     * Sets the job's run time in milliseconds
     * @param runTime run time
     */
    public void setRunTime(long runTime) {
        this.runTime = runTime;
    }

    /**
     * Returns the job's wait time, in milliseconds
     * @return wait time
     */
    public long getWaitTime() {
        return waitTime;
    }

    /**
     * Sets the wait time for the job, in milliseconds
     * @param waitTime wait time, in milliseconds
     */
    public void setWaitTime(long waitTime) {
        this.waitTime = waitTime;
    }

    /**
     * Gets the log processing time for the job
     * @return log processing time, in milliseconds
     */
    public long getLogTime() {
        return logTime;
    }

    /**
     * Sets the log processing time for the job
     * @param logTime log processing time, in milliseconds
     */
    public void setLogTime(long logTime) {
        this.logTime = logTime;
    }

    /**
     * Gets the time to connect the job, in milliseconds
     * @return time to connect the job, in milliseconds
     */
    public long getConnectTime() {
        return connectTime;
    }

    /**
     * Sets the time to connect the job
     * @param connectTime connect time
     */
    public void setConnectTime(long connectTime) {
        this.connectTime = connectTime;
    }

    /**
     * Gets the path to the log for the job
     * @return path
     */
    public String getJobLogPath() {
        return jobLogPath;
    }

    /**
     * Sets the path to the job's log
     * @param jobLogPath path
     */
    public void setJobLogPath(String jobLogPath) {
        this.jobLogPath = jobLogPath;
    }

    /**
     * Gets the total time spent in query nodes for the job.  -1 if there are no
     * query nodes for this line.
     * @return total time spent processing queries
     */
    public long getQueryTime() {
        return queryTime;
    }

    /**
     * Increments the time spent processing for queries.  Negative values are ignored.
     * @param queryTime amount of time spent processing query nodes, in milliseconds
     */
    public void incrementQueryTime(long queryTime) {
        // Negative amounts are dropped, so the -1 marker is never added to. The first accepted
        // amount replaces the marker rather than summing with it. Example: -1, add 5 gives 5, add
        // 3 gives 8. Adding 0 turns -1 into 0, meaning "recorded, no time". There is no overflow
        // check.
        if (queryTime >= 0) {
	        if (this.queryTime == -1) {
	            this.queryTime = queryTime;
	        } else {
	            this.queryTime += queryTime;
	        }
        }
    }

    /**
     * Gets the total time spent retrieving query results for the job.  -1 if there is
     * no timing retrieval information for this line.
     * @return total time spent retrieving query results
     */
    public long getResultTime() {
        return resultTime;
    }

    /**
     * Indicates whether the result time has been updated with retrieval timing data.
     * @return true if updated with data
     */
    public boolean isUpdatedWithRetrievalTiming() {
        return updatedWithRetrievalTiming;
    }

    /**
     * Sets the updated indicator
     * @param updatedWithRetrievalTiming true if updated with data
     */
    public void setUpdatedWithRetrievalTiming(boolean updatedWithRetrievalTiming) {
        this.updatedWithRetrievalTiming = updatedWithRetrievalTiming;
    }

    /**
     * Increments the time spent retrieving query results.  Negative values are ignored.
     * @param resultTime amount of time spent retrieving results, in milliseconds
     */
    public void incrementResultTime(long resultTime) {
        // Same marker rule as query time: -1, add 2 gives 2, add 4 gives 6. Negative input is
        // ignored.
        if (resultTime >= 0) {
            if (this.resultTime == -1) {
                this.resultTime = resultTime;
            } else {
                this.resultTime += resultTime;
            }
        }
    }

    /**
     * Gets the number of nested query entries for this job.
     * @return count of nested query entries
     */
    public int getNestedQueryCount() {
        return nestedQueryCount;
    }

    /**
     * Sets the count of nested query entries.
     * @param nestedQueryCount count of nested query entries
     */
    public void setNestedQueryCount(int nestedQueryCount) {
        this.nestedQueryCount = nestedQueryCount;
    }

    /**
     * Indicates if this job has nested query entries.
     * @return true if there are nested query entries
     */
    public boolean isNestedQuery() {
        // Derived from the count, so a zero or negative count reads as not nested.
        return nestedQueryCount > 0;
    }

    /**
     * Gets the number of task entries found for this job
     * @return task entry count
     */
    public int getTaskCount() {
        return taskCount;
    }

    /**
     * Sets the number of task entries found for this job
     * @param taskCount task entry count
     */
    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
    }

    /**
     * Gets the number of SQL entries for this job.
     * @return count of SQL entries
     */
    public int getSqlCount() {
        return sqlCount;
    }

    /**
     * Sets the number of SQL entries for this job.
     * @param sqlCount count of SQL entries
     */
    public void setSqlCount(int sqlCount) {
        this.sqlCount = sqlCount;
    }

    /**
     * Gets the total time spent processing SQL entries for this job, in milliseconds.
     * @return total SQL processing time
     */
    public long getSqlTime() {
        return sqlTime;
    }

    /**
     * Sets the total time spent processing SQL entries for this job.
     * @param sqlTime total processing time for SQL entries
     */
    public void setSqlTime(long sqlTime) {
        this.sqlTime = sqlTime;
    }

    /**
     * Gets the count of catalog entries for this job.
     * @return count of catalog entries
     */
    public int getCatalogCount() {
        return catalogCount;
    }

    /**
     * Sets the count of catalog entries for this job.
     * @param catalogCount count of catalog entries
     */
    public void setCatalogCount(int catalogCount) {
        this.catalogCount = catalogCount;
    }

    /**
     * Gets the total time spent processing catalog entries for
     * this job, in milliseconds.
     * @return catalog processing time
     */
    public long getCatalogTime() {
        return catalogTime;
    }

    /**
     * Sets the total time spent processing catalog entries for this job.
     * @param catalogTime total catalog processing time, in milliseconds
     */
    public void setCatalogTime(long catalogTime) {
        this.catalogTime = catalogTime;
    }

    /**
     * Gets the count of SAS code entries for this job.
     * @return count of SAS code entries
     */
    public int getSASCodeCount() {
        return sasCodeCount;
    }

    /**
     * Sets the count of SAS code entries for this job.
     * @param sasCodeCount count of SAS code entries
     */
    public void setSASCodeCount(int sasCodeCount) {
        this.sasCodeCount = sasCodeCount;
    }

    /**
     * Gets the total time spent processing SAS code entries for this job, in
     * milliseconds.
     * @return total SAS code processing time
     */
    public long getSASCodeTime() {
        return sasCodeTime;
    }

    /**
     * Sets the total time spent processing SAS code entries for this job.
     * @param sasCodeTime total processing time for SAS code entries, in milliseconds
     */
    public void setSASCodeTime(long sasCodeTime) {
        this.sasCodeTime = sasCodeTime;
    }

    /**
     * Gets the count of metadata entries for this job.
     * @return count of metadata entries
     */
    public int getMetadataCount() {
        return metadataCount;
    }

    /**
     * Sets the count of metadata entries for this job.
     * @param metadataCount count of metadata entries
     */
    public void setMetadataCount(int metadataCount) {
        this.metadataCount = metadataCount;
    }

    /**
     * Gets the total time spent processing metadata entries for this job, in
     * milliseconds.
     * @return total metadata processing time
     */
    public long getMetadataTime() {
        return metadataTime;
    }

    /**
     * Sets the total time spent processing metadata entries for this job.
     * @param metadataTime total processing time for metadata entries, in milliseconds
     */
    public void setMetadataTime(long metadataTime) {
        this.metadataTime = metadataTime;
    }
}
