/*
 * Contract for one user's queue of analysis jobs: adding jobs, seeing the one running, counting,
 * suspending and resuming, and notifying queue listeners.
 */
package com.ralnoro.solutions.risk.exec;

import java.util.List;

public interface AnalysisJobQueue  {
	public List<AnalysisJob> getJobs();
	public void addQueueListener(JobQueueListener listener);
	public void removeQueueListener(JobQueueListener listener);
	public void addJob(AnalysisJob job) throws ExecutorNotAvailableException;
	public AnalysisJob getCurrentExecution();
	public int getJobCount();
	public void suspend();
	public void resume();
	public boolean isSuspended();
}
