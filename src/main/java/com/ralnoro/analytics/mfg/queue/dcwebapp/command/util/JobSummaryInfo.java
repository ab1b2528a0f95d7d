package com.ralnoro.analytics.mfg.queue.dcwebapp.command.util;

import com.ralnoro.analytics.mfg.queueapi.client.JobSummaryLine;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** 
 * This class is a utility type (POJO) containing the job summary information broken
 * down by user. Each job summary number is available for all jobs belonging to the current
 * grouping (e.g., total job count, total task count, etc.). In addition, job start time, end
 * time and total wall-clock processing times are also supplied, as is each job's respective
 * run and wait times
 */
public class JobSummaryInfo
{
  /**
   * Public mutable fields; callers accumulate into them directly with no checks.
   */
  public String userId;
  public int    jobCount             = 0;
  public int    taskCount	       = 0;
  public int    queryCount           = 0;
  public int    catReadCount         = 0;
  public int    catWriteCount        = 0;
  public int    sasCodeCount         = 0;
  public int    metadataCount        = 0;
  public int    connectCount         = 0;
  public int    disconnectCount      = 0;
  public int    errorCount           = 0;
  public long   cumulativeRunTime    = 0;
  public long   cumulativeStartTime  = 0;
  public long   cumulativeWaitTime   = 0;
  public long   cumulativeLogTime    = 0;
  public long   cumulativeConnectTime    = 0;
  public long   cumulativeDisconnectTime = 0;
  public long   cumulativeQueryTime      = 0;
  public long   cumulativeCatReadTime    = 0;
  public long   cumulativeCatWriteTime   = 0;
  public long   cumulativeSASCodeTime    = 0;
  public long   cumulativeMetadataTime   = 0;
  /**
   * Zero until a caller records a job; the Date fields below likewise stay null until set.
   */
  public long   earliestJobStartTime = 0;
  public long   latestJobEndTime     = 0;
  /**
   * Starts empty rather than null, unlike userLogLines, which is null until assigned.
   */
  public List<JobSummaryLine> completedJobs  = new ArrayList<JobSummaryLine>();
  public List   userLogLines;
  public Date   earliestJobStart;
  public Date   latestJobEnd;
}
