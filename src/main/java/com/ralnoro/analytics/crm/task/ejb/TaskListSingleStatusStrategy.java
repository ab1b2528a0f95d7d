/*
 * Decides whether a task may start by requiring every listed precedent task to be known to the
 * helper and to hold one exact status, COMPLETED unless the constructor gives another. A null or
 * empty list lets the task run at once. The list can be replaced, grown one name at a time, or
 * edited by updateDependencies, and logDependencies prints it in the shared precedence format.
 */
package com.ralnoro.analytics.crm.task.ejb;

import com.ralnoro.analytics.crm.flow.UniqueStringList;
import com.ralnoro.analytics.crm.task.client.TaskStatus;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class TaskListSingleStatusStrategy extends TaskExecutionRule.BaseExecutionStrategy implements PrecedenceStrategy {
	private static final long serialVersionUID = 1L;
	private UniqueStringList _precedenceTasks = null;
	private TaskStatus _status = null;


	public TaskListSingleStatusStrategy(List taskList, TaskStatus status) {
		super();
		setPrecedenceTasks(taskList);
		_status = status;
	}
	public TaskListSingleStatusStrategy(List taskList) {
		this(taskList, TaskStatus.COMPLETED);
	}

	public TaskListSingleStatusStrategy() {
		this(null);
	}

	public boolean shouldExecute(String toExecute, ShouldExecuteHelper helper) {
		//as long as any of the listed tasks isn't in the required status, then the task should not execute
		if (_precedenceTasks == null || _precedenceTasks.size() == 0){
			return true;
		}

		for (String precedentName : _precedenceTasks.toStringList()) {
			//if the task is unknown or not in the required status return false - task should not execute
			final Task task = helper.getTask(precedentName);
			
			// A precedent missing from the helper blocks execution, so a misspelled name keeps
			// this task waiting; a FAILED precedent also blocks under the default COMPLETED
			// status.
			if (null == task || !_status.equals(task.getStatus())) {
				return false;
			}
		}
		return true;
	}


	public List getPrecedenceTasks() {
		return _precedenceTasks;
	}

	public void setPrecedenceTasks(List precedenceTasks) {
		_precedenceTasks = new UniqueStringList(precedenceTasks);
	}

	public void addPrecedenceTask(String taskName) {
		if (_precedenceTasks == null) {
			_precedenceTasks	= new UniqueStringList();
		}
		_precedenceTasks.add(taskName);
	}

	public boolean hasStrategy(TaskExecutionStrategyInterface o){
		return this == o;
	}

	public void logDependencies(StringBuffer b, Map<String, Integer> taskMap) {
		b.append("Precedence List");
		appendNote(b).append(':');
		logTasks(b, _precedenceTasks, taskMap);
	}

	public void updateDependencies(Set<String> dependenciesToRemove, Set<String> dependenciesToAdd) {
		// Edits only an existing list; a null list stays null here.
		if (null != _precedenceTasks) {
			_precedenceTasks.removeAll(dependenciesToRemove);
			_precedenceTasks.addAll(dependenciesToAdd);
		}
	}
}
