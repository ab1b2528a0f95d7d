package com.ralnoro.analytics.mfg.warranty.queue.infoserv;

import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.warranty.queue.QueueUtil;
import com.ralnoro.analytics.mfg.queue.task.Task;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueuingException;

/**
 * TaskInformationService<br />
 *
 * This is the base class for this package's metadata tasks.
 *
 *
 */
public abstract class TaskInformationService extends Task implements TaskInterface,
		Runnable {

	public TaskInformationService(JobInterface job) {
		super(job, 2);
	}

	
	/**
	 * This method runs the subclass implementation and records any error
	 * as the execution error of the task. Run timings are written to the
	 * summary index.
	 *
	 * @throws QueuingException
	 */
	@Override
	public final 
	void execute() throws QueuingException {
		
		long startRunTime = System.currentTimeMillis();
		long finishRunTime = -1L;

		try {
			// An exception from the subclass is recorded on the task and not rethrown. execute()
			// then returns normally and the timing write below still runs.
			doExecute();
		}
		catch (Exception ex) {
			setExecutionError(ex);
		}
		finally {
			// finishRunTime is still -1 at this point, so the finish time is always taken here,
			// after success or failure.
			if (finishRunTime == -1L) {
				finishRunTime = System.currentTimeMillis();
			}

			QueueUtil.writeTimingsToSummaryIndex("Metadata", 
					getInvokingUserUniqueName(), 
					getOwningJob().getJobId(), 
					startRunTime, -1L, finishRunTime
					);
		}

	}
	
	
	/**
	 * This is the method to be implemented by the actual subclass.
	 *
	 * @throws QueuingException
	 */
	public abstract void doExecute() throws QueuingException;

	/*
	 * (non-Javadoc)
	 *
	 * @see com.ralnoro.analytics.mfg.warranty.queue.task.Task#isConnectionClosable()
	 */
	@Override
	public boolean isConnectionClosable() {
	
		return false;
	}
}
