package com.ralnoro.analytics.crm.security;

import com.ralnoro.analytics.crm.security.client.SID;

import java.util.concurrent.Executor;

/**
 * <p>Intended to provide a means of an ExecutorService that allows the thread pool to be 
 * shared between security contexts. Every SID that enqueues a thread must be loaded
 * onto the thread before execution proceeds.</p>
 *
 * <p>The ExecutorService is required to return a Future during enqueue. This interface
 * returns void for all actions because we require the ability to identify and act on 
 * all currently queued actions for cancellation purposes. The underlying service interface
 * doesn't provide access to the currently active or queued threads.</p>
 */
public interface SecurityExecutorService {

	/**
	 * Enqueue the given runnable to the target SID. This call will assign a new SID to the supplied
	 * context. It will transfer all context assigned to the target SID onto the newly created
	 * SID before calling run.
	 * @param sid
	 * @param sr
	 */
	public void execute(SID sid, SecurityRunnable sr);
	
	/**
	 * Enqueue the given runnable to the target SID and run it using the supplied executor.
	 * @param forTargetSID
	 * @param r
	 * @param e
	 */
	public void executeUnderSource(SID forTargetSID, SecurityRunnable r, Executor e);
}
