package com.ralnoro.analytics.mo.common.runnables;

/**
 * Interface representing a task to be run in a GenericTasksRunnable.
 *
 */
public interface IRunnableTask {

	/**
	 * Return the monitor progress message
	 * 
	 * @return Current task progress message.
	 */
	public String getProgressMessage();
	
	/**
	 * Execute the task
	 */
	public void execute();
	
	/**
	 * Flag indicating whether the task needs to stop execution of other tasks or not.
	 * 
	 * @return Flag indicating whether the other tasks should be stopped (true) or not (false).
	 */
	public boolean stopExecution();
	
	/**
	 * Flag indicating whether the task was executed or not.
	 * 
	 * @return Flag indicating whether the task was executed (true) or not (false).
	 */
	public boolean taskExecuted();
	
	/**
	 * If an exception was thrown, return the message.
	 * 
	 * @return Exception message
	 */
	public String getErrorMessage();

}
