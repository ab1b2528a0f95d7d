/*
 * Holds the job total for one date and an array of slow-job counts, as a serializable value.
 */
package com.ralnoro.analytics.mfg.queueapi.client;

import java.io.Serializable;
import java.util.Date;

public class JobDensityDateInfo implements Serializable
{
  private static final long serialVersionUID = 0x4040L;
  
  private Date date;
  private int jobCount;
  private int[] slowJobCounts;
  
  public JobDensityDateInfo(Date date,
                            int jobCount,
                            String slowJobCountsStr)
  {
    super();
    this.date = date;
    this.jobCount = jobCount;
    // QueueClientUtil converts the ':'-delimited string into the int array; getSlowJobCounts
    // returns that same array, not a copy.
    this.slowJobCounts = QueueClientUtil.extractNumbersFromDelimitedList(slowJobCountsStr,":");
  }

  public Date getDate()
  {
    return date;
  }

  public int getJobCount()
  {
    return jobCount;
  }

  public int[] getSlowJobCounts()
  {
    return slowJobCounts;
  }
  
}
