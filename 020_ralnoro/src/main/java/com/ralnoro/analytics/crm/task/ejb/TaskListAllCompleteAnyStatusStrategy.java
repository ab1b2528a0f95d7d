/*
 * Lets a task run once every named precedent task found in the sequence has left NOT_EXECUTED,
 * EXECUTING and SUBMITTED, whatever status it finished with. Names are kept sorted and without
 * duplicates in a TreeSet. They can be listed for precedence analysis, logged, or removed.
 */
package com.ralnoro.analytics.crm.task.ejb;

import com.ralnoro.analytics.crm.task.client.TaskStatus;
import com.ralnoro.analytics.crm.util.MAUtil;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class TaskListAllCompleteAnyStatusStrategy extends TaskExecutionRule.BaseExecutionStrategy implements PrecedenceStrategy {

    private static final long serialVersionUID = 1L;

    @NonNull
    private final Set<String> precedentTasks = new TreeSet<String>();

    public TaskListAllCompleteAnyStatusStrategy(Collection<String> precedentTasks) {
        if (null != precedentTasks) {
            this.precedentTasks.addAll(precedentTasks);
        }
    }

    @Override
    public boolean shouldExecute(int toExecute, List<Task> tasksInSequence) {
        // With no precedents there is nothing to wait for.
        if (precedentTasks.isEmpty()) {
            return true;
        }

        // Only tasks present in the sequence can block; a precedent name that matches no task is
        // never waited for.
        Iterator<Task> tasks = MAUtil.nonNullList(tasksInSequence).iterator();
        Task t;
        while (tasks.hasNext()) {
            t = (Task) tasks.next();
            if (precedentTasks.contains(t.getName())) {
                TaskStatus ts = t.getStatus();
                if (TaskStatus.NOT_EXECUTED.equals(ts) || TaskStatus.EXECUTING.equals(ts) || TaskStatus.SUBMITTED.equals(ts)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void logDependencies(StringBuffer b, Map<String, Integer> taskMap) {
        b.append("Precedence List");
        appendNote(b).append(':');
        logTasks(b, precedentTasks, taskMap);
    }

    @Override
    public List<String> getPrecedenceTasks() {
        // Returns a new list in sorted order, so callers cannot change the set through it.
        return new ArrayList<String>(precedentTasks);
    }

    @Override
    public void removeDependencies(Set<String> dependenciesToRemove) {
        precedentTasks.removeAll(dependenciesToRemove);
    }

}
