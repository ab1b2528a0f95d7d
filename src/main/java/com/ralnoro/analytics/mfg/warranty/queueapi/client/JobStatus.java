/*
 * Extends JobSpec with a job's run state: priority, run and done dates, wait seconds, cancellation
 * flag and error code, all fixed at construction. Ownership by the current user, the task snapshot
 * list and the next task status code are filled in later through setters. Equality and hashing are
 * inherited, so two statuses with the same job id compare equal whatever their state.
 */
package com.ralnoro.analytics.mfg.warranty.queueapi.client;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class JobStatus extends JobSpec implements Serializable {
  private static final long serialVersionUID = 16448L;

  private int _priority;

  private Date _runDate;

  private Date _doneDate;

  private long _waitSeconds;

  private boolean _ownedByCurrentUser;

  private boolean _jobCancelled;

  private String _errorCode;

  /**
   * Starts empty; setTaskSnapshots replaces the reference, and the getter returns the live list.
   */
  private List _taskSnapshots = new ArrayList();

  private String _nextTaskStatusCode;

  public JobStatus(String jobId, String waitOnJobId, String waitOnJobType, String jobName,
      String jobLabel, String jobType, String jobLocale, String subjectId,
      String subjectType, String applicationName, String userId, int priority,
      Date runDate, Date doneDate, long waitSeconds, boolean jobCancelled,
      String errorCode, String runCode) {

    // This constructor takes subjectId, subjectType and applicationName before userId, while
    // JobSpec takes userId first, so the arguments are reordered here.
    super(jobId, waitOnJobId, waitOnJobType, jobName, jobLabel, jobType, jobLocale, userId,
          subjectId, subjectType, applicationName, runCode);

    _priority = priority;
    _runDate = runDate;
    _doneDate = doneDate;
    _waitSeconds = waitSeconds;
    _jobCancelled = jobCancelled;
    _errorCode = errorCode;
  }

  public void setNextTaskStatusCode(String code) {
    _nextTaskStatusCode = code;
  }

  /**
   * Returns whatever setNextTaskStatusCode stored, null until it is called.
   */
  public String getNextStatusCode() {
    return _nextTaskStatusCode;
  }

  public int getPriority() {
    return _priority;
  }

  public List getTaskSnapshots() {
    return _taskSnapshots;
  }

  public void setTaskSnapshots(List snapshots) {
    _taskSnapshots = snapshots;
  }

  public Date getRunDate() {
    return _runDate;
  }

  public Date getDoneDate() {
    return _doneDate;
  }

  public long getWaitSeconds() {
    return _waitSeconds;
  }

  public void setOwnedByCurrentUser(boolean ownedByCurrentUser) {
    _ownedByCurrentUser = ownedByCurrentUser;
  }

  public boolean getOwnedByCurrentUser() {
    return _ownedByCurrentUser;
  }

  public boolean getIsCancelled() {
    return _jobCancelled;
  }

  public String getErrorCode() {
    return _errorCode;
  }

 }
