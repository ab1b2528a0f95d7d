package com.ralnoro.analytics.crm.task.ejb;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This interface will encapsulate a basic task dependency strategy
 */
public interface TaskExecutionStrategyInterface extends Serializable {
	/**
	 * Determine if a task should execute based on the provided helper information
	 * 
	 * @param toExecute the name of the task being tested
	 * @param helper the provider to which information regarding dependent tasks can
	 *        be obtained from.
	 * @return true - if the task should execute
	 * @return false - if the task should not execute
	 */
	public boolean shouldExecute(String toExecute, ShouldExecuteHelper helper);
	
	/**
	 * Determine if the strategy tree contains another strategy.
	 * @param strategy the strategy to look for
	 * @return true if the tree contains the provided strategy
	 */
	public boolean hasStrategy(TaskExecutionStrategyInterface strategy);
	
	/**
	 * Extract derived instances of a particular task strategy interface from the tree.
	 * @param c - the type to find.
	 * @return a list containing all Objects that are instances of the supplied Class.
	 *         null is returned if none can be found
	 */
	public List getChildrenOfType(Class<? extends TaskExecutionStrategyInterface> c);
	
	/**
	 * Append the dependency logging information  to a
	 * {@link StringBuffer} to identify the dependencies.
	 * 
	 * @param b the buffer to log to
	 * @param taskMap identifies a mapping of task names and an Integer index which identifies the logging order defined externally elsewhere.
	 */
	public void logDependencies(StringBuffer b, Map<String,Integer> taskMap);
	
	/**
	 * Configure a note to be logged as additional information during {@link #logDependencies(StringBuffer, Map)} calls.
	 * @param note the note to log.  This is optional.
	 */
	public void setNote(String note);

	/**
	 * This method should be able to handle removal or addition of dependencies to the strategy.
	 * The two sets of dependencies will be removed and added with no consideration of whether the
	 * task being passed in needs it or not.
	 * 
	 * @param dependenciesToRemove
	 * @param dependenciesToAdd
	 */
	public void updateDependencies(Set<String> dependenciesToRemove, Set<String> dependenciesToAdd);
}
