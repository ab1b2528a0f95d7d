/*
 * A cleanup task that, when executed, overrides the user directory name in the owning job's
 * execution context with a fixed value.
 */
package com.ralnoro.analytics.mfg.warranty.queue.jct;

import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.task.TaskJava;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

public class FetchDirectoryNameForSystemUserTask extends TaskJava {
	public FetchDirectoryNameForSystemUserTask(JobInterface job) {
		super(job);
	}

	public boolean getIsCleanupTask() {
		return true;
	}

	public void execute() throws QueuingException {
		/*
		 * The system user's directory name is eight zeros
		 */
		getOwningJob().getExecContext().overrideUserDirectoryName("00000000");
	}
}
