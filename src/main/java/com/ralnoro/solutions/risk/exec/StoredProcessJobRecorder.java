package com.ralnoro.solutions.risk.exec;

import com.ralnoro.risk.common.RiskSession;

import java.util.List;
import java.util.Map;

/**
 * Interface for logging stored process jobs.
 */
public interface StoredProcessJobRecorder {
	/**
	 * Record results of a Stored Process job.
	 */
	void record(StoredProcessJob job, ExecutionStatus status) throws Exception;
	
	/**
	 * Update the result status for a task.
	 */
	void updateResultStatus(StoredProcessJobTask task, ExecutionStatus status)
			throws Exception;
	
	/**
	 * Remove all log entries for a session.
	 */
	void removeAllEntries(RiskSession session)
	throws Exception;

	/**
	 * Remove a list of jobs from the log for a session.
	 */
	void removeEntries(RiskSession session, List<String> jobIds)
	throws Exception;

	/**
	 * Returns all log entries for a session.
	 * 
	 * Each element in the returned list is a map describing one entry.
	 */
	List<Map<String, Object>> listEntries(RiskSession session)
	throws Exception;
}
