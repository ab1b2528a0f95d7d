/*
 * Blocks a task from starting while another task in its sequence is executing, if that task's name
 * is in a configured set. The executing states are those listed in TaskStatus.FILTER_EXECUTING.
 * shouldExecute applies the block, logDependencies reports the name set, and removeDependencies
 * shrinks it, which loosens the block.
 */
package com.ralnoro.analytics.crm.task.ejb;

import com.ralnoro.analytics.crm.task.client.TaskStatus;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Prevents a task from executing while any of the named tasks in the same sequence is executing. This lets a set of
 * tasks run one at a time without adding explicit ordering pre-conditions to them.
 */
class NoConcurrentExecutionStrategy extends TaskExecutionRule.BaseExecutionStrategy {
    private static final long serialVersionUID = 1L;

    final Set<String> _tasksNotAllowedConcurrent;

    /**
     * A null collection gives an empty set, so nothing is ever blocked. Otherwise the names are
     * copied, which drops duplicates and detaches the set from the caller's collection.
     */
    public NoConcurrentExecutionStrategy(final Collection<String> taskNames) {
        if (null == taskNames) {
            _tasksNotAllowedConcurrent = new TreeSet<String>();
        } else {
            _tasksNotAllowedConcurrent = new HashSet<String>(taskNames);
        }
    }

    @Override
    public boolean shouldExecute(final int toExecute, final List<Task> tasksInSequence) {
        // A null or empty list, or an index at or past the list's end, cannot be checked, so
        // execution is allowed.
        if (null == tasksInSequence || tasksInSequence.isEmpty() || tasksInSequence.size() <= toExecute) {
            return true;
        }

        for (int i = 0; i < tasksInSequence.size(); i++) {
            Task t = tasksInSequence.get(i);
            
            // The candidate itself is skipped by index. Example: names {A}, list [A with a
            // FILTER_EXECUTING status, B], toExecute 1 returns false.
            if (null != t && i != toExecute && _tasksNotAllowedConcurrent.contains(t.getName())) {
                for (TaskStatus f : TaskStatus.FILTER_EXECUTING) {
                    if (f.equals(t.getStatus())) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    @Override
    public void logDependencies(final StringBuffer b, final Map<String, Integer> taskMap) {
        b.append("NoConcurrent List");
        appendNote(b).append(':');
        logTasks(b, _tasksNotAllowedConcurrent, taskMap);
    }

    @Override
    public void removeDependencies(final Set<String> dependenciesToRemove) {
        _tasksNotAllowedConcurrent.removeAll(dependenciesToRemove);
    }
}
