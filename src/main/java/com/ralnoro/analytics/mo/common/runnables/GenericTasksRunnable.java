package com.ralnoro.analytics.mo.common.runnables;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Runs tasks in array order and stops after the first task whose stopExecution() is true. Later
 * tasks are not executed.
 */
public class GenericTasksRunnable implements IRunnableWithProgress {

	private IRunnableTask[] tasks;
	/**
	 * Null until a task stops the run. It is never cleared, so a second run keeps the task
	 * recorded by an earlier one.
	 */
	private IRunnableTask taskStoppedException;
	
	public GenericTasksRunnable(IRunnableTask[] tasks) {
		this.tasks = tasks;
	}
	
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		for (int i = 0; i < tasks.length; i++) {
			IRunnableTask task = tasks[i];
			// beginTask is called once per task with UNKNOWN work, but done() is called only once,
			// after the loop.
			monitor.beginTask(task.getProgressMessage(), IProgressMonitor.UNKNOWN);
			task.execute();
			
			// If there is an exception, stop executing the other tasks.
			if (task.stopExecution()) {
				this.taskStoppedException = task;
				break;
			}
		}
		monitor.done();
	}
	
	/**
	 * Determines if an exception occurred executing one of the tasks.
	 * 
	 * @return Flag indicating whether a task stopped because of an exception (true) or not (false).
	 */
	public boolean isExceptionStopped() {
		return (this.taskStoppedException != null);
	}
	
	/**
	 * Returns the task that stopped execution because of an error.
	 * 
	 * @return Task that stopped execution because an exception occurred.
	 */
	public IRunnableTask getTaskThatStoppedException() {
		return this.taskStoppedException;
	}

}
