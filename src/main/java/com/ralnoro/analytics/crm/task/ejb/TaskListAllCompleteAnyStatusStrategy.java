package com.ralnoro.analytics.crm.task.ejb;

import com.ralnoro.analytics.crm.task.client.TaskStatus;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Implementation of a Precedence check. 
 * The task will not execute until all of the listed tasks
 * have finished, regardless of their final status.
 */
public class TaskListAllCompleteAnyStatusStrategy extends TaskExecutionRule.BaseExecutionStrategy implements PrecedenceStrategy {
	private static final long serialVersionUID = 1L;
	/**
	 * A TreeSet keeps the names sorted, so logging is alphabetical and duplicates collapse. A null
	 * name in the input makes addAll throw.
	 */
	@NonNull
	private final Set<String> precedentTasks = new TreeSet<String>();
	
	public TaskListAllCompleteAnyStatusStrategy(Collection<String> precedentTasks) {
		super();
		// A null collection leaves no precedents, so the task always executes.
		if (null != precedentTasks) {
			this.precedentTasks.addAll(precedentTasks);
		}
	}


	public boolean shouldExecute(String toExecute, ShouldExecuteHelper helper) {
		//as long as any of the listed tasks hasn't finished, then the task should not execute
		if (precedentTasks.isEmpty()) {
			return true;
		}
		
		for (String taskName : precedentTasks) {
			//if any status is NOT_EXECUTED or EXECUTING or SUBMITTED return false - task should not execute
			final Task t = helper.getTask(taskName);
			if (null == t) {
				continue;
			}
			
			final TaskStatus ts = t.getStatus();
			
			// FAILED counts as finished, so this task runs after a failed precedent too.
			if (TaskStatus.NOT_EXECUTED.equals(ts) || TaskStatus.EXECUTING.equals(ts) || TaskStatus.SUBMITTED.equals(ts)) {
				return false;
			}
		}
		return true;
	}

	public void logDependencies(StringBuffer b, Map<String, Integer> taskMap) {
		b.append("Precedence List");
		appendNote(b).append(':');
		logTasks(b, precedentTasks, taskMap);
	}

	public List<String> getPrecedenceTasks() {
		// Returns a copy, so callers cannot alter the dependency set.
		return new ArrayList<String>(precedentTasks);
	}

	public void updateDependencies(Set<String> dependenciesToRemove, Set<String> dependenciesToAdd) {
		// Removal happens before addition, so a name present in both sets ends up present.
		precedentTasks.removeAll(dependenciesToRemove);
		precedentTasks.addAll(dependenciesToAdd);
	}
}
