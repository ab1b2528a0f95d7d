package com.ralnoro.solutions.risk.exec;

/**
 * 
 * Interface for classes that want to know when the progress of a stored process changes
 *
 */
public interface ExecutionStatusListener {

	/**
	 * @param job the analysis job for which the stored process is being run
	 * @param context the execution context the process runs in
	 * @param status the status of the process
	 */
	public void statusChanged(AnalysisJob job, ExecutionContext context, ExecutionStatus status); 
	
}
