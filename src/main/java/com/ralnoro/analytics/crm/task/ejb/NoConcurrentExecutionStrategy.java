package com.ralnoro.analytics.crm.task.ejb;

import com.ralnoro.analytics.crm.task.client.TaskStatus;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Keeps the named tasks from overlapping. A listed task may not start while any other listed task
 * is in an executing status.
 */
class NoConcurrentExecutionStrategy extends TaskExecutionRule.BaseExecutionStrategy {
    private static final long serialVersionUID = 1L;
    final Set<String> _tasksNotAllowedConcurrent;

    public NoConcurrentExecutionStrategy(Collection<String> taskNames) {
	super();
	// A null collection yields an empty set, which never blocks.
	if (null == taskNames) {
	    this._tasksNotAllowedConcurrent = new TreeSet<String>();
	} else {
	    this._tasksNotAllowedConcurrent = new HashSet<String>(taskNames);
	}
    }

    @Override
    public boolean shouldExecute(String toExecute, ShouldExecuteHelper helper) {
	// A null name, a missing helper or an empty task list always allows execution.
	if (null == toExecute) {
	    return true;
	}
	List<Task> tasksInSequence = null == helper ? null : helper.getTasks();
	if (null != tasksInSequence && !tasksInSequence.isEmpty()) {
            // check to see if there is a task in this list
            // that is currently executing.  If so,
            // we can't execute a task from this list
	    for (String taskName : _tasksNotAllowedConcurrent) {
                // Names the helper does not know are skipped, and so is the task being asked
                // about, so its own status never blocks it.
                Task t = helper.getTask(taskName);
                // a null task is referencing an obsolete task
                if (null == t || toExecute.equals(t.getName())) {
                    continue;
                } else {
                    for (TaskStatus f : TaskStatus.FILTER_EXECUTING) {
                        if (f.equals(t.getStatus())) {
                            // We have a task currently executing.  This
                            // must wait, since these tasks cannot run in
                            // parallel
                            return false;
                        }
                    }
                }
	    }
	}
	return true;
    }

    @Override
    public void logDependencies(StringBuffer b, Map<String, Integer> taskMap) {
	b.append("NoConcurrent List");
	appendNote(b).append(':');
        logTasks(b, _tasksNotAllowedConcurrent, taskMap);
    }

    @Override
    public void updateDependencies(Set<String> dependenciesToRemove, Set<String> dependenciesToAdd) {
        // Replaces renamed or dropped task names in place. Both sets must be non-null.
        _tasksNotAllowedConcurrent.removeAll(dependenciesToRemove);
        _tasksNotAllowedConcurrent.addAll(dependenciesToAdd);
    }

}
