/*
 * Totals runtime statistics over many jobs under one name. Each `addJob` passes the job's own
 * statistics to the inherited `addJobStats`, and `toString` prints them under a cumulative header.
 */
package com.ralnoro.analytics.mfg.warranty.queue;

import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueuingException;

public class StatisticsJobCumulative extends StatisticsJob
   {
	private static final long serialVersionUID = 0x4040;

	public StatisticsJobCumulative(String name)
	   {
		super(name);
		// The job count starts at zero and grows only through the jobs added.
		_jobCount = 0;
	   }
	
	public void addJob(JobInterface job) throws QueuingException
		{
		StatisticsJob jobStats = job.getStatistics();
		addJobStats(jobStats, true);
		}
	
	public String toString()
		{
		StringBuffer sb = new StringBuffer("*** Cumulative runtime summary for [" + _name + "]");
		sb.append(QueueUtil.EL);
		toStringFiller(sb);
			
		return sb.toString();
		}
	}
