/*
 * Tracks the refresh state of one data source and the jobs that depend on it. When a job starts,
 * the status moves from needs-refresh to refreshing; when a job finishes, it moves from refreshing
 * to refreshed. A newer definition timestamp puts it back to needs-refresh. Jobs are kept in a
 * list keyed by case-insensitive job id, with no duplicates. None of the methods are synchronized.
 */
package com.ralnoro.analytics.mfg.warranty.queue;

import java.util.ArrayList;
import java.util.List;

public class JobDataSource {
  // job refresh statuses
  public static final int STATUS_NEEDS_REFRESH = 1;
  public static final int STATUS_REFRESHING = 2;
  public static final int STATUS_REFRESHED = 3;

  private String _dataId;
  private String _applicationName;
  private int    _lifeCycleStatus;
  private long   _dataSourceDefinitionTimestamp;
  private List   _dependentJobs;

  public JobDataSource(String dataId, String applicationName, boolean needsRefresh, long dataSourceRefreshTimestamp) {
    super();
    _dependentJobs = new ArrayList();
    _dataId = dataId;
    _applicationName = applicationName;
    _dataSourceDefinitionTimestamp = dataSourceRefreshTimestamp;
    // A source created without needing a refresh starts as refreshed, so job starts do not move it
    // into refreshing.
    _lifeCycleStatus = (needsRefresh ? STATUS_NEEDS_REFRESH : STATUS_REFRESHED);
  }

  public String getDataId() {
    return _dataId;
  }

  public long getDataSourceDefinitionTimestamp() {
    return _dataSourceDefinitionTimestamp;
  }

  public String getApplicationName() {
    return _applicationName;
  }

  public void notifyJobStarting(JobInterface job) {
    // Only a source that needs a refresh changes state; a job starting on a refreshing or
    // refreshed source only registers the job.
    if (_lifeCycleStatus == STATUS_NEEDS_REFRESH) {
      _lifeCycleStatus = STATUS_REFRESHING;
    }
    addJob(job);
  }

  public void notifyJobFinishing(JobInterface job) {
    // The first job to finish while refreshing marks the source refreshed, even if other dependent
    // jobs are still listed.
    if (_lifeCycleStatus == STATUS_REFRESHING) {
      _lifeCycleStatus = STATUS_REFRESHED;
    }
    removeJob(job);
  }

  // a newer refresh timestamp marks the data source as needing a refresh
  public void setDatasourceRefreshTimestamp(long dataSourceRefreshTimestamp) {
    // Both timestamps must be positive, and the new one must be strictly greater. With a stored
    // value of 100, a new value of 150 updates it and sets needs-refresh, while 100 or 90 changes
    // nothing. A stored value of 0 is never updated.
    if (dataSourceRefreshTimestamp > 0 && _dataSourceDefinitionTimestamp > 0 && _dataSourceDefinitionTimestamp < dataSourceRefreshTimestamp) {
      _dataSourceDefinitionTimestamp = dataSourceRefreshTimestamp;
      _lifeCycleStatus = STATUS_NEEDS_REFRESH;
    }
  }

  public int getLifecycleStatus() {
    return _lifeCycleStatus;
  }

  private void addJob(JobInterface incommingJob) {
    boolean foundJob = false;
    String jobId = incommingJob.getJobId();
    // A linear scan by job id ignoring case, so "JOB1" and "job1" count as the same job and the
    // second is not added.
    for (int jobIdx = 0; jobIdx < _dependentJobs.size(); jobIdx++) {
      JobInterface job = (JobInterface) _dependentJobs.get(jobIdx);
      if (job.getJobId().equalsIgnoreCase(jobId)) {
        foundJob = true;
        break;
      }
    }
    if (!foundJob) {
      _dependentJobs.add(incommingJob);
    }
  }

  private void removeJob(JobInterface finishedJob) {
    String jobId = finishedJob.getJobId();
    // Removes only the first entry with a matching id; an id that is not listed leaves the list
    // unchanged.
    for (int jobIdx = 0; jobIdx < _dependentJobs.size(); jobIdx++) {
      JobInterface job = (JobInterface) _dependentJobs.get(jobIdx);
      if (job.getJobId().equalsIgnoreCase(jobId)) {
        _dependentJobs.remove(jobIdx);
        break;
      }
    }
  }

  public int getJobCount() {
    return _dependentJobs.size();
  }

  public int getJobsRunningCount(String exceptThisJobId) {
    int runningCount = 0;
    for (int jobIdx = 0; jobIdx < _dependentJobs.size(); jobIdx++) {
      JobInterface job = (JobInterface) _dependentJobs.get(jobIdx);
      // Jobs matching the excluded id, ignoring case, are skipped. A null id excludes nothing,
      // because equalsIgnoreCase(null) returns false.
      if (!job.getJobId().equalsIgnoreCase(exceptThisJobId)) {
        if (job.getIsWorkStarted())
          runningCount ++;
      }
    }
    return runningCount;
  }
}
