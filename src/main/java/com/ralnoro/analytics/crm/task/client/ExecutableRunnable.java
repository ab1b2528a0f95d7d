package com.ralnoro.analytics.crm.task.client;

/**
 * Work that can run where it is (run) or be handed to the executor that is meant for it
 * (execute), for example post processing on the task cleanup executor.
 */
public interface ExecutableRunnable extends Runnable {

	/**
	 * Runs the work on its executor; where that is not possible, runs it on the caller's thread.
	 */
	public void execute();
}
