package com.ralnoro.analytics.mfg.queue.dcwebapp.command;

import com.ralnoro.analytics.mfg.queue.JobCommand;
import com.ralnoro.analytics.mfg.queue.QueueManager;
import com.ralnoro.analytics.mfg.queue.jct.ReadJobAttributesTableTask;
import com.ralnoro.analytics.mfg.queue.jct.ReadJobControlTableTask;
import com.ralnoro.analytics.mfg.queue.jct.TaskWspsJdbcSqlJctBase;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.misc.AppCon;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.util.ArrayList;
import java.util.List;

/**
 * This command is responsible for reading job control tables and resetting
 * the values of finished jobs if requested
<p>
 * 
 */
public class ReadJobControlTablesCommand extends JobCommand   {

	private String actionType;

	/**
	 * With no actionType, preProcess only reads the tables.
	 */
	public ReadJobControlTablesCommand(QueueManager queueManager) {
		super(queueManager, null, "QueuingSubsystem");
	}

	/**
	 * This constructor is used to create the command for resetting job control table finished jobs
	 * 
	 * @param queueManager  {@link QueueManager} that owns  the job
	 */
	public ReadJobControlTablesCommand(QueueManager queueManager, String actionType) {
		super(queueManager, null, "QueuingSubsystem");
		this.actionType = actionType;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.mfg.queue.JobCommand#preProcess()
	 */
	@Override
	protected List<TaskInterface> preProcess() throws QueuingException {
		String parmslSchemaName = getQueueManager().getConfigurationPropertyProvider().getQueueJobControlTableSchemaName();
		ArrayList<TaskInterface> tasks = new ArrayList<TaskInterface>();
		
		// The match is case-insensitive. Finished batch jobs are removed from memory right away in
		// preProcess, before any task runs, and stay removed even if later tasks fail. The reset
		// task is queued ahead of the reads so that they see the cleared columns.
		if ((actionType != null) && (actionType.equalsIgnoreCase("WipeRunDates"))) {
			AppCon.getQueueManager().removeFinishedBatchJobsAll();
			tasks.add(new ResetReadJobControlTableRunDatesTask(null, parmslSchemaName));
		}
		tasks.add(new ReadJobControlTableTask(null, parmslSchemaName, null));
		tasks.add(new ReadJobAttributesTableTask(null, parmslSchemaName));
		return tasks;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.mfg.queue.JobCommand#postProcess(com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface)
	 */
	@Override
	protected Object postProcess(JobInterface job) throws QueuingException {
		List jobSpecs = null;
		
		try {
			// This is an unchecked cast to the raw row list produced by ReadJobControlTableTask.
			jobSpecs = (List)job.getInterTaskResult("InterTaskResultName_JCTAllRows");
			return jobSpecs;
		} catch (Exception e) {
			throw new QueuingException("Failed to read job control table information", e);
		}
	}

	/**
	 * This nested class handles the wipe of the runDate, doneDate, and wait seconds information for finished jobs.
	 * 
	 */
	private class ResetReadJobControlTableRunDatesTask extends TaskWspsJdbcSqlJctBase {
		private String parmslSchemaName;
		public ResetReadJobControlTableRunDatesTask(JobInterface owningJob, String parmslSchemaName) {
			super(owningJob);
			this.parmslSchemaName = parmslSchemaName;
		}

		/* (non-Javadoc)
		 * @see com.ralnoro.analytics.mfg.queue.wsps.TaskWspsJdbcSqlAbstractBase#getSql()
		 */
		@Override
		public String getSql() {
			// In SAS SQL "." is the missing value. rundate, donedate and waitseconds are cleared
			// only on rows whose runcode is FINISHED.
			return "update " + parmslSchemaName + ".jobcontrol" + 
			" set rundate = ., donedate = ., waitseconds = . where runcode = '" + "FINISHED" + "'";
		}

	}
}
