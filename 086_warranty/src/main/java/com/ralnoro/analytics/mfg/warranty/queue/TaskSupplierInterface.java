/*
 * Contract for a per-server-type pool of tasks: producers put tasks in, execution queues register
 * and pull the next task for their server context, and callers can read the current and peak
 * available counts.
 */
package com.ralnoro.analytics.mfg.warranty.queue;

import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueuingException;

public interface TaskSupplierInterface {

	 int getServerTypeCode();
	 String getServerTypeName();
	 void putTask(TaskInterface task) throws QueuingException;
	 TaskInterface getNextTask(String serverContextName) throws QueuingException;
	 void registerConsumerQueue(ExecutionQueue execQueue);
	 boolean hasConsumerQueues();
	 
	 int getAvailableTaskCount();
	 int getAvailableTaskCountMax();
}
