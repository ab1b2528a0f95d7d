/*
 * Carries one summary line for a job: user, job id, type, name and display text, plus timing and
 * count measures. The two longer constructors chain to the six-argument one, which sets the run
 * time; the others add the log path and start-or-stop time, and the longest also sets start, wait,
 * log and connect times. Query and result times accumulate through increment methods that begin
 * from a -1 sentinel. The task, nested query and per-category counts and times (SQL, catalog, SAS
 * code, metadata) are set outright.
 */
package com.ralnoro.analytics.mfg.warranty.queueapi.client;

import java.io.Serializable;

public class JobSummaryLine implements Serializable {
  private static final long serialVersionUID = 1L;

  private String userId;

  private String jobId;

  private String type;

  private String name;

  private String lineText;

  private String jobLogPath;

  /**
   * Set only by the two longer constructors or its setter; otherwise 0.
   */
  private long jobStartOrStopTime;

  private long runTime;

  private long startTime;

  private long waitTime;

  private long logTime;

  private long connectTime;

  /**
   * A plain flag that this class only stores.
   */
  private boolean updatedWithRetrievalTiming;

  // -1 until a first time is recorded
  private long queryTime = -1;

  /**
   * Uses the same -1 sentinel, so getResultTime tells an unrecorded time (-1) from a recorded 0.
   */
  private long resultTime = -1;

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

  public JobSummaryLine(String userId, String jobId, String type, String name,
      String lineText, long runTime) {
    this.userId = userId;
    this.jobId = jobId;
    this.type = type;
    this.name = name;
    this.lineText = lineText;
    this.runTime = runTime;
  }

  public JobSummaryLine(String userId, String jobId, String type, String name,
      String lineText, String jobLogPath, long jobStartOrStopTime) {
    // Run time is 0 in this form.
    this(userId, jobId, type, name, lineText, 0L);
    this.jobLogPath = jobLogPath;
    this.jobStartOrStopTime = jobStartOrStopTime;
  }

  public JobSummaryLine(String userId, String jobId, String type, String name,
      String lineText, String jobLogPath, long runTime, long startTime, long waitTime,
      long logTime, long connectTime, long jobStartOrStopTime) {
    this(userId, jobId, type, name, lineText, runTime);
    this.jobLogPath = jobLogPath;
    this.startTime = startTime;
    this.waitTime = waitTime;
    this.logTime = logTime;
    this.connectTime = connectTime;
    this.jobStartOrStopTime = jobStartOrStopTime;
  }

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public String getJobId() {
    return jobId;
  }

  public void setJobId(String jobId) {
    this.jobId = jobId;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getLineText() {
    return lineText;
  }

  public void setLineText(String lineText) {
    this.lineText = lineText;
  }

  public long getStartTime() {
    return startTime;
  }

  public void setStartTime(long startTime) {
    this.startTime = startTime;
  }

  public long getJobStartOrStopTime() {
    return jobStartOrStopTime;
  }

  public void setJobStartOrStopTime(long jobStartOrStopTime) {
    this.jobStartOrStopTime = jobStartOrStopTime;
  }

  public long getRunTime() {
    return runTime;
  }

  public void setRunTime(long runTime) {
    this.runTime = runTime;
  }

  public long getWaitTime() {
    return waitTime;
  }

  public void setWaitTime(long waitTime) {
    this.waitTime = waitTime;
  }

  public long getLogTime() {
    return logTime;
  }

  public void setLogTime(long logTime) {
    this.logTime = logTime;
  }

  public long getConnectTime() {
    return connectTime;
  }

  public void setConnectTime(long connectTime) {
    this.connectTime = connectTime;
  }

  public String getJobLogPath() {
    return jobLogPath;
  }

  public void setJobLogPath(String jobLogPath) {
    this.jobLogPath = jobLogPath;
  }

  public long getQueryTime() {
    return queryTime;
  }

  /**
   * Negative amounts are ignored. The first non-negative amount replaces the -1 rather than adding
   * to it, so 5 then 3 yields 8, not 7.
   */
  public void incrementQueryTime(long queryTime) {
    if (queryTime >= 0L) {
      if (this.queryTime == -1L) {
        this.queryTime = queryTime;
      } else {
        this.queryTime += queryTime;
      }
    }
  }

  public long getResultTime() {
    return resultTime;
  }

  public boolean isUpdatedWithRetrievalTiming() {
    return updatedWithRetrievalTiming;
  }

  public void setUpdatedWithRetrievalTiming(boolean updatedWithRetrievalTiming) {
    this.updatedWithRetrievalTiming = updatedWithRetrievalTiming;
  }

  /**
   * Same rules as incrementQueryTime: negatives are skipped, and the first amount replaces the -1
   * sentinel.
   */
  public void incrementResultTime(long resultTime) {
    if (resultTime >= 0L) {
      if (this.resultTime == -1L) {
        this.resultTime = resultTime;
      } else {
        this.resultTime += resultTime;
      }
    }
  }

  public int getNestedQueryCount() {
    return nestedQueryCount;
  }

  public void setNestedQueryCount(int nestedQueryCount) {
    this.nestedQueryCount = nestedQueryCount;
  }

  /**
   * True only for a positive count; zero or a negative value gives false.
   */
  public boolean isNestedQuery() {
    return nestedQueryCount > 0;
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

  public void setSqlCount(int sqlCount) {
    this.sqlCount = sqlCount;
  }

  public long getSqlTime() {
    return sqlTime;
  }

  public void setSqlTime(long sqlTime) {
    this.sqlTime = sqlTime;
  }

  public int getCatalogCount() {
    return catalogCount;
  }

  public void setCatalogCount(int catalogCount) {
    this.catalogCount = catalogCount;
  }

  public long getCatalogTime() {
    return catalogTime;
  }

  public void setCatalogTime(long catalogTime) {
    this.catalogTime = catalogTime;
  }

  public int getSASCodeCount() {
    return sasCodeCount;
  }

  public void setSASCodeCount(int sasCodeCount) {
    this.sasCodeCount = sasCodeCount;
  }

  public long getSASCodeTime() {
    return sasCodeTime;
  }

  public void setSASCodeTime(long sasCodeTime) {
    this.sasCodeTime = sasCodeTime;
  }

  public int getMetadataCount() {
    return metadataCount;
  }

  public void setMetadataCount(int metadataCount) {
    this.metadataCount = metadataCount;
  }

  public long getMetadataTime() {
    return metadataTime;
  }

  public void setMetadataTime(long metadataTime) {
    this.metadataTime = metadataTime;
  }

}
