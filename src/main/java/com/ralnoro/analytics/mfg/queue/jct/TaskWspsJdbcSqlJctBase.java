package com.ralnoro.analytics.mfg.queue.jct;

import com.ralnoro.analytics.mfg.queue.jdbc.TaskJdbcSql;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;

/**
 * TaskWspsJdbcSqlJctBase updates The Queues job control table
 */
public abstract class TaskWspsJdbcSqlJctBase extends TaskJdbcSql {

	/**
	 * Constructor
	 * 
	 * @param owningJob the job to which this task belongs
	 */
	public TaskWspsJdbcSqlJctBase(JobInterface owningJob) {
		super(owningJob, 3);
	}

	/**
	 * Overridden from base class, marks this task as a cleanup task.
	 * 
	 * @return true
	 */
	public boolean getIsCleanupTask() {
		return true;
	}

	public void setExecutionError (Throwable error) {
		super.setExecutionError (error);

		final JobInterface job = getOwningJob();
		TaskJavaQueueJCTBase.logJobControlErrorToMetaMessages(job, this, error);
	}

} // END  public abstract class TaskWspsJdbcSqlJctBase extends TaskJdbcSql
