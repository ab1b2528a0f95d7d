package com.ralnoro.analytics.mfg.queueapi.client;

import java.io.Serializable;

/**
 * Class for holding job summary line data for an event from the job log. Job summary lines occur
 * for an individual job when events occur which will have long-running delays in the job.
 * Currently: connects to a database, disconnects from a database, waits for previous connections
 * to disconnect, queries metadata stores and downloads the results, records are retrieved from
 * result sets, a job started or stopped, or SAS statements are executed while running the job.
 * 
 */
public class JobSummaryLine implements Serializable {
	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1;
	private String userId, jobId, type, name, lineText, jobLogPath;
    /**
     * Only queryTime and resultTime start at -1, meaning nothing has been recorded yet. Every
     * other time field starts at 0.
     */
    private long jobStartOrStopTime, runTime, startTime, waitTime, logTime, connectTime,
        disconnectTime, queryTime = -1, resultTime = -1;

    /**
     * All counts start at 0 and change only through their setters. Nothing here increments them.
     */
    private int connectCount, disconnectCount, nestedQueryCount, taskCount, sqlCount, catalogCount, sasCodeCount, metadataCount;

    public JobSummaryLine(String userId, String jobId, String type, String name, String lineText,
        long runTime) {
        this.userId = userId;
        this.jobId = jobId;
        this.type = type;
        this.name = name;
        this.lineText = lineText;
        this.runTime = runTime;
    }

    public JobSummaryLine(String userId, String jobId, String type, String name, String lineText,
        String jobLogPath, long jobStartOrStopTime) {
        // This form has no run time, so runTime is fixed at 0. startTime, waitTime, logTime,
        // connectTime and disconnectTime stay 0.
        this(userId, jobId, type, name, lineText, (long) 0);
        this.jobLogPath = jobLogPath;
        this.jobStartOrStopTime = jobStartOrStopTime;
    }

    public JobSummaryLine(String userId, String jobId, String type, String name, String lineText,
        String jobLogPath, long runTime, long startTime, long waitTime, long logTime,
        long connectTime, long disconnectTime, long jobStartOrStopTime) {
        // Counts, sqlTime, catalogTime, sasCodeTime, metadataTime and the retrieval flag are not
        // taken here and stay at their defaults until set.
        this(userId, jobId, type, name, lineText, runTime);
        this.jobLogPath = jobLogPath;
        this.startTime = startTime;
        this.waitTime = waitTime;
        this.logTime = logTime;
        this.connectTime = connectTime;
        this.disconnectTime = disconnectTime;
        this.jobStartOrStopTime = jobStartOrStopTime;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getJobId() {
        return this.jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLineText() {
        return this.lineText;
    }

    public void setLineText(String lineText) {
        this.lineText = lineText;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getJobStartOrStopTime() {
        return this.jobStartOrStopTime;
    }

    public void setJobStartOrStopTime(long jobStartOrStopTime) {
        this.jobStartOrStopTime = jobStartOrStopTime;
    }

    public long getRunTime() {
        return this.runTime;
    }

    public void setRunTime(long runTime) {
        this.runTime = runTime;
    }

    public long getWaitTime() {
        return this.waitTime;
    }

    public void setWaitTime(long waitTime) {
        this.waitTime = waitTime;
    }

    public long getLogTime() {
        return this.logTime;
    }

    public void setLogTime(long logTime) {
        this.logTime = logTime;
    }

    public long getConnectTime() {
        return this.connectTime;
    }

    public void setConnectTime(long connectTime) {
        this.connectTime = connectTime;
    }

    public long getDisconnectTime() {
        return this.disconnectTime;
    }

    public void setDisconnectTime(long disconnectTime) {
        this.disconnectTime = disconnectTime;
    }

    public String getJobLogPath() {
        return this.jobLogPath;
    }

    public void setJobLogPath(String jobLogPath) {
        this.jobLogPath = jobLogPath;
    }

    /**
     * Returns -1 until incrementQueryTime has received a value of 0 or more, so readers must treat
     * -1 as no query time.
     */
    public long getQueryTime() {
        return this.queryTime;
    }

    /**
     * Events may occur multiple times so query times should be summed to cover the total time spent
     * for the event. So start with a -1 as notification query times are not used and ignore any
     * negative values.
     */
    public void incrementQueryTime(long queryTime) {
        /* Ignore computations that have a negative value */
        if (queryTime >= 0) {
            /*
             * If this is the first time, just set the query time. Otherwise, we need to add to the
             * existing query time.
             */
            if (this.queryTime == -1) {
                // Replacing the -1 instead of adding to it keeps the total exact. For example, 250
                // then 100 gives 350, not 349. A first value of 0 also clears the -1.
                this.queryTime = queryTime;
            } else {
                this.queryTime += queryTime;
            }
        }
    }

    /**
     * Returns -1 until incrementResultTime has received a value of 0 or more, the same rule as
     * getQueryTime.
     */
    public long getResultTime() {
        return this.resultTime;
    }

    /**
     * This class only stores this flag. It is changed only through its setter and never read here
     * except by its getter.
     */
    private boolean updatedWithRetrievalTiming = false;

    public boolean isUpdatedWithRetrievalTiming() {
        return this.updatedWithRetrievalTiming;
    }

    public void setUpdatedWithRetrievalTiming(boolean updatedWithRetrievalTiming) {
        this.updatedWithRetrievalTiming = updatedWithRetrievalTiming;
    }

    /**
     * Events may occur multiple times so result times should be summed to cover the total time spent
     * for the event. So start with a -1 as notification result times are not used and ignore any
     * negative values.
     */
    public void incrementResultTime(long resultTime) {
        /* Ignore computations that have a negative value */
        if (resultTime >= 0) {
            /*
             * If this is the first time, just set the result time. Otherwise, we need to add to the
             * existing result time.
             */
            if (this.resultTime == -1) {
                this.resultTime = resultTime;
            } else {
                this.resultTime += resultTime;
            }
        }
    }

    public int getNestedQueryCount() {
        return this.nestedQueryCount;
    }

    public void setNestedQueryCount(int nestedQueryCount) {
        this.nestedQueryCount = nestedQueryCount;
    }

    /**
     * True once nestedQueryCount is above 0. A zero or negative count reads as not nested.
     */
    public boolean isNestedQuery() {
        return (this.nestedQueryCount > 0);
    }

    public int getConnectCount() {
        return connectCount;
    }

    public void setConnectCount(int connectCount) {
        this.connectCount = connectCount;
    }

    public int getDisconnectCount() {
        return disconnectCount;
    }

    public void setDisconnectCount(int disconnectCount) {
        this.disconnectCount = disconnectCount;
    }

    public int getTaskCount() {
    	return taskCount;
    }
    
    public void setTaskCount(int taskCount) {
    	this.taskCount = taskCount;
    }

    public int getSqlCount() {
    	return sqlCount;
    }
    
    public void setSqlCount(int count) {
    	this.sqlCount = count;
    }
    
    private long sqlTime;
    
    public long getSqlTime() {
    	return sqlTime;
    }
    
    public void setSqlTime(long sqlTime) {
    	this.sqlTime = sqlTime;
    }
    
    public int getCatalogCount() {
    	return catalogCount;
    }
    
    public void setCatalogCount(int count) {
    	this.catalogCount = count;
    }
    
    private long catalogTime;
    
    public long getCatalogTime() {
    	return catalogTime;
    }
    
    public void setCatalogTime(long catalogTime) {
    	this.catalogTime = catalogTime;
    }
    
    public int getSASCodeCount() {
    	return sasCodeCount;
    }
    
    public void setSASCodeCount(int count) {
    	this.sasCodeCount = count;
    }
    
    private long sasCodeTime;
    
    public long getSASCodeTime() {
    	return sasCodeTime;
    }
    
    public void setSASCodeTime(long sasCodeTime) {
    	this.sasCodeTime = sasCodeTime;
    }
    
    public int getMetadataCount() {
    	return metadataCount;
    }
    
    public void setMetadataCount(int count) {
    	this.metadataCount = count;
    }
    
    private long metadataTime;
    
    public long getMetadataTime() {
    	return metadataTime;
    }
    
    public void setMetadataTime(long metadataTime) {
    	this.metadataTime = metadataTime;
    }    
}
