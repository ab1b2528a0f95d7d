/*
 * Base for tasks whose work is supplied by subclasses through doExecute; execute wraps that call,
 * records any exception on the task instead of throwing it, and writes start and finish times to
 * the summary index under "Metadata" when job timings are enabled.
 */
package com.ralnoro.analytics.mfg.queue.infoserv;

import com.ralnoro.analytics.mfg.queue.dcwebapp.command.util.LogCaptureUtil;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.queue.task.Task;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

public abstract class TaskInformationService extends Task implements TaskInterface, Runnable
{
	public TaskInformationService(JobInterface owningJob)
	{
		super(owningJob, 2);
	}

	public final void execute() throws QueuingException
	{
		long startRunTime = System.currentTimeMillis();
		long finishRunTime = -1l;
		
		try
		{
			doExecute();
		}
		catch (Exception e)
		{
			setExecutionError(e);
			return;
		}
		finally
		{
			// The finally block runs after the early return in the catch too, so failed runs also
			// get their timings written.
			if (finishRunTime == -1l)
				finishRunTime = System.currentTimeMillis();
			if (LogCaptureUtil.isJobTimingsEnabled())
				QueueUtil.writeTimingsToSummaryIndex("Metadata", getInvokingUserUniqueName(), getOwningJob().getJobId(), startRunTime, -1l, finishRunTime);
		}
	}

	public abstract void doExecute() throws QueuingException;

	public boolean isConnectionClosable()
	{
		return false;
	}
}
