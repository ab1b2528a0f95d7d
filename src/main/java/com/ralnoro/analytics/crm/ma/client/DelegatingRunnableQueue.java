package com.ralnoro.analytics.crm.ma.client;

import java.util.concurrent.Executor;

/**
 * A queue of work that runs its tasks one after another through an executor that it is handed.
 */
public interface DelegatingRunnableQueue {

	/**
	 * Queues the task; when the queue is not already running, it starts on the executor.
	 * @return false when the task was not taken (no task, or the executor refused it)
	 */
	boolean execute(Executor potentialExecutor, Runnable runnable);
}
