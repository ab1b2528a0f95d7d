/*
 * Describes a source of jobs that reports whether more remain and hands out the next one; either
 * call may throw QueuingException.
 */
package com.ralnoro.analytics.mfg.warranty.queue.jct;

import com.ralnoro.analytics.mfg.warranty.queue.JobInterface;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueuingException;

public interface JobGeneratorInterface {
	boolean getHasMoreJobs() throws QueuingException;
	JobInterface getNextJob() throws QueuingException;
}
