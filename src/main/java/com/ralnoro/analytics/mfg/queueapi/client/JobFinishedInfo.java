/*
 * Counts one user's finished jobs on one day, identified by year and day of year, split into
 * interactive and batch counts, as a serializable value. The user and date are fixed by the
 * constructor, while the two counts can be replaced later.
 */
package com.ralnoro.analytics.mfg.queueapi.client;

import java.io.Serializable;

public class JobFinishedInfo implements Serializable
{
  private static final long serialVersionUID = 0x4040L;
  
  private String userId;
  private int year;
  private int dayOfYear;
  private int jobCountInteractive;
  private int jobCountBatch;
  
  
  public JobFinishedInfo(String userId,
                         int year,
                         int dayOfYear,
                         int jobCountInteractive,
                         int jobCountBatch)
  {
    super();
    this.userId = userId;
    this.year = year;
    this.dayOfYear = dayOfYear;
    this.jobCountInteractive = jobCountInteractive;
    this.jobCountBatch = jobCountBatch;
  }

  
  public String getUserId()
  {
    return userId;
  }

  public int getYear()
  {
    return year;
  }

  public int getDayOfYear()
  {
    return dayOfYear;
  }

  /**
   * Replaces rather than adds: a count of 4 set to 7 becomes 7, not 11.
   */
  public void setJobCountInteractive( int count )
  {
    jobCountInteractive = count;
  }
  
  
  public int getJobCountInteractive()
  {
    return jobCountInteractive;
  }

  
  public void setJobCountBatch( int count )
  {
    jobCountBatch = count;
  }
  
  public int getJobCountBatch()
  {
    return jobCountBatch;
  }
  
}
