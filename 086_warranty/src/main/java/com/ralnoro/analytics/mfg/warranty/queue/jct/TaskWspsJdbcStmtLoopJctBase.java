package com.ralnoro.analytics.mfg.warranty.queue.jct;

import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.jdbc.TaskJdbcStmtLoop;

public abstract class TaskWspsJdbcStmtLoopJctBase extends TaskJdbcStmtLoop {

	public TaskWspsJdbcStmtLoopJctBase(JobInterface owningJob) {
		super(owningJob, 3);
	}
	
	/**
	 * Default is for this to be a cleanup task
	 */
	@Override
	public boolean getIsCleanupTask() {
		return true;
	}
	
	@Override
	public void setExecutionError(Throwable error) {
		// log off to queue level error (warning only)
		super.setExecutionError(error);

		// log to meta messages explicit on the job control table error where error was in this particular task.
		JobInterface job = getOwningJob();
		// Uses the same job-control meta messages as TaskJavaQueueJCTBase, so errors from
		// statement-loop tasks are reported the same way.
		TaskJavaQueueJCTBase.logJobControlErrorToMetaMessages(job.getLogger(), job, this, error);
	}
}
