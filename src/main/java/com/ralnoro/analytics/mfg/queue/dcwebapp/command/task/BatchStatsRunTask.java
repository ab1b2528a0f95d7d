/*
 * Generates SAS code that copies the batch or non-batch rows of parmsl.jobperform into
 * work.jobperform and summarizes one timing column per subject type into work.jobperformstats,
 * whose N, MIN, MAX, MEAN, MEDIAN and STDDEV columns BatchStatsReadTask then reads.
 */
package com.ralnoro.analytics.mfg.queue.dcwebapp.command.task;

import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.wsps.TaskWspsSas;

public class BatchStatsRunTask extends TaskWspsSas
{
  private boolean _isBatch;
  /**
   * True summarizes waitseconds, false runseconds.
   */
  private boolean _isWaitTime;

  public BatchStatsRunTask(JobInterface job, 
                           boolean       isBatch,
                           boolean       getWaitSeconds)
  {
	super("BatchJobStats", job);
    _isBatch = isBatch;
    _isWaitTime = getWaitSeconds;
  }

  public String[] getSasCode()
  {
	// The ORDER BY is needed because the univariate BY step expects input sorted by subjecttype;
	// obscount weights each row.
	String[] code = {"proc sql;",
	                 "create table work.jobperform as",
                     "select * from parmsl.jobperform",
                     "where isbatch eq " + (_isBatch ? "'Y'" : "'N'"),
                     "order by subjecttype;",
                     "quit;",
                     "",
                     "proc univariate data=work.jobperform noprint;",
                     "output out=work.jobperformstats MAX=max MIN=min N=n STD=stddev MEAN=mean MEDIAN=median;",
                     "by subjecttype;",
                     "freq obscount;",
                     "var " + (_isWaitTime ? "waitseconds" : "runseconds") + ";",
                     "quit;"
	                };
	
	return code;
  }
}
