package com.ralnoro.analytics.mfg.queue.dcwebapp.command;

import com.ralnoro.analytics.mfg.queue.JobCommand;
import com.ralnoro.analytics.mfg.queue.QueueManager;
import com.ralnoro.analytics.mfg.queue.dcwebapp.command.task.BatchStatsReadTask;
import com.ralnoro.analytics.mfg.queue.dcwebapp.command.task.BatchStatsRunTask;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.util.ArrayList;
import java.util.List;

/**
 * This command is responsible for fetching job perform table statistics. The batch
 * statistics run and read tasks are executed twice, once for each statistics variant.
 * 
 */
public class GetJobPerformTableStatisticsCommand extends JobCommand {

	private boolean _isBatch;
	
	/**
	 * This constructor is used to create the command
	 * 
	 * @param queueManager  {@link QueueManager} that owns  the job
	 */
	public GetJobPerformTableStatisticsCommand(QueueManager queueManager, boolean isBatch) {
		super(queueManager, null, "QueuingSubsystem");
		_isBatch = isBatch;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.mfg.queue.JobCommand#preProcess()
	 */
	@Override
	protected List<TaskInterface> preProcess() throws QueuingException {
		ArrayList<TaskInterface> tasks = new ArrayList<TaskInterface>();
		// There are two run/read pairs, with the last run flag false and then true. Each read
		// follows its own run.
		tasks.add(new BatchStatsRunTask(null, _isBatch, false));
		tasks.add(new BatchStatsReadTask(null));
		tasks.add(new BatchStatsRunTask(null, _isBatch, true));
		tasks.add(new BatchStatsReadTask(null));
		return tasks;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.mfg.queue.JobCommand#postProcess(com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface)
	 */
	@Override
	protected Object postProcess(JobInterface job) throws QueuingException {
		Object jobSpecs = null;
		
		try {
			// Only the single inter-task result "jobTypeBatchStats" is returned. What it holds
			// after both pairs is decided by those tasks.
			jobSpecs = job.getInterTaskResult("jobTypeBatchStats");
		} catch (Exception e) {
			throw new QueuingException("Failed post-processing of performance table", e);
		}

		return jobSpecs;
	}
}
