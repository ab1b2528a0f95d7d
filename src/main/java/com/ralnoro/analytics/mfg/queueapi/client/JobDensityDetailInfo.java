/*
 * Describes one job run for density reporting as a serializable value: when it ran, its run time
 * in seconds, the user and job ids, and an integer performance level. All of these are fixed at
 * construction.
 */
package com.ralnoro.analytics.mfg.queueapi.client;

import java.io.Serializable;
import java.util.Date;

public class JobDensityDetailInfo implements Serializable
{
  private static final long serialVersionUID = 0x4040L;
  
  private Date runDate;
  private long runSeconds;
  private String userId;
  private String jobId;
  private int performLevel;
  
  public JobDensityDetailInfo(Date runDate,
                              long runSeconds,
                              String userId,
                              String jobId,
                              int performLevel)
  {
    super();
    // The runDate is held by reference, so edits to the Date given to the constructor, or to the
    // one returned by getRunDate, change this record.
    this.runDate = runDate;
    this.runSeconds = runSeconds;
    this.userId = userId;
    this.jobId = jobId;
    this.performLevel = performLevel;
  }

  public Date getRunDate()
  {
    return runDate;
  }

  public long getRunSeconds()
  {
    return runSeconds;
  }

  public String getUserId()
  {
    return userId;
  }

  public String getJobId()
  {
    return jobId;
  }

  public int getPerformLevel()
  {
    return performLevel;
  }

}
