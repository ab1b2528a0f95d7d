package com.ralnoro.analytics.crm.task.client;

/**
 * Interface for work that needs to get done
 *
 */
public interface JobUnit extends Runnable {
	/**
	 * run() comes from Runnable; the name and type are read separately.
	 */
	public String getName();
	public boolean isExecuteImmediately();
	public long getNumDirectDependents();
	public long getTotalNumDependents();
	public JobType getType();
	public void setupExecutionContext();
	public void teardownExecutionContext();
	/** The name of the job as the log shows it. */
	public String getLoggingName();
}
