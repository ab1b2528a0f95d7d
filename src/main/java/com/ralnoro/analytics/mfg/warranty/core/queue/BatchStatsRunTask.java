package com.ralnoro.analytics.mfg.warranty.core.queue;

import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.wsps.TaskWspsSas;

/**
 * This class can generate the SAS code for generating batch job statistics to be read by the BatchStatsReadTask.
 *
 */
public class BatchStatsRunTask extends TaskWspsSas
{
   /**
    * The flags pick the rows (isbatch Y or N) and the analysed variable (waitseconds or
    * runseconds).
    */
   private boolean _isBatch;
   private boolean _isWaitTime;

   /**
    * This method creates a new instance to describe the SAS code for running the stats.
    *
    * @param job          The job the task is for
    * @param isBatch      Is this for batch processing or not
    * @param getWaitSeconds   Do we get the run time or the wait time
    */
   public BatchStatsRunTask(JobInterface job, boolean isBatch, boolean getWaitSeconds)
   {
      super("BatchJobStats", job);

      _isBatch = isBatch;
      _isWaitTime = getWaitSeconds;
   }

   /**
    * This method returns the statistics SAS code
    * @return  The SAS code lines
    */
   public String[] getSasCode()
   {
      // The sort by subjecttype is required for the BY statement in proc univariate. The output
      // column names must match those read by BatchStatsReadTask.
      String[] code =
      {
         "proc sql;",
         "create table work.jobperform as",
         "select * from parmsl.jobperform",
         "where isbatch eq " + ((_isBatch == true) ? "'Y'" : "'N'"),
         "order by subjecttype;",
         "quit;",
         "",
         "proc univariate data=work.jobperform noprint;",
         "output out=work.jobperformstats MAX=max MIN=min N=n STD=stddev MEAN=mean MEDIAN=median;",
         "by subjecttype;",
         "var " + ((_isWaitTime == true) ? "waitseconds" : "runseconds") + ";",
         "quit;"
      };

      return(code);
   }
}
