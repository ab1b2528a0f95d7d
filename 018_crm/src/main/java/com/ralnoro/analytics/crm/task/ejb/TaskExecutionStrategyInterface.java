package com.ralnoro.analytics.crm.task.ejb;

import java.io.Serializable;
import java.util.List;

/**
 * When added to a execution rule this strategy will be used to determine if the
 * task in question should execute or not.
 * 
 */
public interface TaskExecutionStrategyInterface extends Serializable {

	/**
	 * Given the collection containing the currently running tasks and their
	 * statuses makes a determination if the task to execute should execute.
	 * 
	 * @param indexOfTaskToExecute
	 *            index of task to execute.
	 * @param tasksInSequence
	 *            holds the current collection of tasks.
	 * 
	 * @return true if the task should execute, false otherwise.
	 */
	boolean shouldExecute(int indexOfTaskToExecute, List tasksInSequence);

}
