package com.ralnoro.analytics.mfg.queueapi.client;

import java.io.Serializable;
import java.util.Date;

/**
 * Record of one job run, or of several runs of one job that updateTimings adds up. The error code is a plain string, not an ErrorCode, so it is
 * never compared with the ErrorCode constants through equals. Run time and wait time are separate
 * whole-second values. The Date is shared by reference.
 */
public class JobPerform implements Serializable
{
  private static final long serialVersionUID = 0x4040L;
  
  private String _appName;
  private String _jobName;
  private String _subjectId;
  private String _subjectType;
  private String _userUniqueName;
  private String _errorCode;
  private boolean _isBatch;
  private Date _runDate;
  private long _obsCount;
  private long _runSeconds;
  private long _waitSeconds;
  
  public JobPerform(String appName,
                    String jobName,
                    String subjectId,
                    String subjectType,
                    String userUniqueName,
                    String errorCode,
                    boolean isBatch,
                    Date runDate,
                    long obsCount,
                    long runSeconds,
                    long waitSeconds)
  {
    super();
    _appName = appName;
    _jobName = jobName;
    _subjectId = subjectId;
    _subjectType = subjectType;
    _userUniqueName = userUniqueName;
    _errorCode = errorCode;
    _isBatch = isBatch;
    _runDate = runDate;
    _obsCount = obsCount;
    _runSeconds = runSeconds;
    _waitSeconds = waitSeconds;
  }
  
  public String getAppName()
  {
    return _appName;
  }
  
  public String getJobName()
  {
    return _jobName;
  }
  
  public String getSubjectId()
  {
    return _subjectId;
  }
    
  public String getSubjectType()
  {
    return _subjectType;
  }
    
  public String getUserUniqueName()
  {
    return _userUniqueName;
  }
  
  public String getErrorCode()
  {
    return _errorCode;
  }
  
  public boolean getIsBatch()
  {
    return _isBatch;
  }
  
  public Date getRunDate()
  {
    return _runDate;
  }
  
  public long getObsCount()
  {
    return _obsCount;
  }
  
  public long getRunSeconds()
  {
    return _runSeconds;
  }
  
  public long getWaitSeconds()
  {
    return _waitSeconds;
  }

  /** Adds one run of the job: its wait and run times. */
  public void updateTimings(long waitTime, long runTime)
  {
    _obsCount++;
    _waitSeconds += waitTime;
    _runSeconds += runTime;
  }
}
