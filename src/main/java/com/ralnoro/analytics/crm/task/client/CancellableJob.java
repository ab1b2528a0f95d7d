package com.ralnoro.analytics.crm.task.client;

import com.ralnoro.analytics.crm.error.client.ErrorCode;

/**
 * A job that can be cancelled before all of its work is done.
 */
public interface CancellableJob {

	/**
	 * Cancels the job.
	 * @param reason why the job is cancelled (null: a reason of the job's choosing)
	 */
	public void cancel(ErrorCode reason);
}
