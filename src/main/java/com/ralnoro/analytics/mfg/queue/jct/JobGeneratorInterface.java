package com.ralnoro.analytics.mfg.queue.jct;

import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

/**
 * Hands out the jobs that an application generates for the queue, one at a time.
 */
public interface JobGeneratorInterface {
	boolean getHasMoreJobs() throws QueuingException;
	JobInterface getNextJob() throws QueuingException;
	void notifyFailedJob(JobInterface job) throws QueuingException;
}
