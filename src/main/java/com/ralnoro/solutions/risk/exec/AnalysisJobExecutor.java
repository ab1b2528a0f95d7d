package com.ralnoro.solutions.risk.exec;

import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.solutions.risk.util.Filter;

/**
 * Provides an interface for the execution of risk analysis jobs.
 * @see AnalysisJob
 */
public interface AnalysisJobExecutor {
	public void execute(RiskSession session, AnalysisJob job) throws Exception;
	public AnalysisJobQueue getUserQueue(RiskSession session);
	public void suspend(RiskSession session) throws Exception;
	public void resume(RiskSession session) throws Exception;
	/**
	 * allJobs true cancels every unfinished job accepted by criteria. False cancels only each
	 * queue's current unfinished job.
	 */
	public void cancelJobs(RiskSession session, Filter<AnalysisJob> criteria, boolean allJobs) throws Exception;
	
}
