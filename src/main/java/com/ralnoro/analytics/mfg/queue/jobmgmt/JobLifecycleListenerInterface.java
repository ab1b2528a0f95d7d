package com.ralnoro.analytics.mfg.queue.jobmgmt;

import com.ralnoro.analytics.mfg.queue.task.TaskInterface;

/*
The JobLifecycleListener abstraction allows callbacks to abstract products about key stage milestones about this job.
*/

public interface JobLifecycleListenerInterface
{
	/**
	 * Task callbacks get only the task and job callbacks get the job, so a listener shared by
	 * several jobs must look up the owner itself.
	 */
	public void notifyTaskStarted(TaskInterface task);

	public void notifyTaskFinished(TaskInterface task);

	public void notifyJobStarted(JobInterface job);

	public void notifyJobFinished(JobInterface job);

}
