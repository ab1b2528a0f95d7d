/*
 * Contract for a runnable analysis job with an id, a name, a status, start and end times,
 * progress, cancellation, and listeners for status and progress changes.
 */
package com.ralnoro.solutions.risk.exec;

public interface AnalysisJob extends Runnable {
	public abstract String getId();
	public void addStatusListener(ExecutionStatusListener listener);
	public void removeStatusListener(ExecutionStatusListener listener);
	public void addProgressListener(ProgressListener<AnalysisJob> listener);
	public void removeProgressListener(ProgressListener<AnalysisJob> listener);
	public long getStartTime();
	public long getEndTime();
	public void cancel() throws Exception;
	public float getProgress();
	public ExecutionContext getExecutionContext() throws Exception;
	public String getName();
	public ExecutionStatus getStatus();
	
}
