/*
 * Lets a task run only when every named precedent task appears in the sequence with one required
 * status, COMPLETED unless another is given. The names live in a UniqueStringList that can be
 * replaced, extended one name at a time, logged or pruned.
 */
package com.ralnoro.analytics.crm.task.ejb;

import com.ralnoro.analytics.crm.flow.UniqueStringList;
import com.ralnoro.analytics.crm.task.client.TaskStatus;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TaskListSingleStatusStrategy extends TaskExecutionRule.BaseExecutionStrategy implements PrecedenceStrategy {

    private static final long serialVersionUID = 1L;

    private UniqueStringList _precedenceTasks = null;

    private TaskStatus _status = null;

    public TaskListSingleStatusStrategy(List taskList, TaskStatus status) {
        setPrecedenceTasks(taskList);
        this._status = status;
    }

    public TaskListSingleStatusStrategy(List taskList) {
        this(taskList, TaskStatus.COMPLETED);
    }

    public TaskListSingleStatusStrategy() {
        this(null);
    }

    @Override
    public boolean shouldExecute(int toExecute, List<Task> tasksInSequence) {
        // A null or empty precedence list means the task may run at once.
        if (_precedenceTasks == null || _precedenceTasks.size() == 0) {
            return true;
        }

        String precedentName;
        String taskName;
        Task task;
        Iterator precedenceIter;
        Iterator taskSequenceIter;

        // Counts matching (precedent name, task) pairs over a nested loop and requires the count
        // to equal the number of names. For example, precedents A and B with A COMPLETED and B
        // FAILED give 1 of 2, so the result is false.
        int nbrTasks = _precedenceTasks.size();
        int nbrTasksComplete = 0;
        precedenceIter = _precedenceTasks.iterator();
        while (precedenceIter.hasNext()) {
            precedentName = (String) precedenceIter.next();
            taskSequenceIter = tasksInSequence.iterator();
            while (taskSequenceIter.hasNext()) {
                task = (Task) taskSequenceIter.next();
                taskName = task.getName();
                if (precedentName.equals(taskName) && _status.equals(task.getStatus())) {
                    nbrTasksComplete++;
                }
            }
        }

        return (nbrTasksComplete == nbrTasks);
    }

    @Override
    public List getPrecedenceTasks() {
        // Returns the live list itself, so changes a caller makes to it alter this strategy's
        // dependencies.
        return _precedenceTasks;
    }

    public void setPrecedenceTasks(List precedenceTasks) {
        // Replaces any earlier names with a fresh UniqueStringList built from the argument; the
        // no-arg constructor passes null through here.
        _precedenceTasks = new UniqueStringList(precedenceTasks);
    }

    public void addPrecedenceTask(String taskName) {
        // Creates the list on demand if it is null before adding the name.
        if (_precedenceTasks == null) {
            _precedenceTasks = new UniqueStringList();
        }
        _precedenceTasks.add(taskName);
    }

    @Override
    public boolean hasStrategy(TaskExecutionStrategyInterface o) {
        return this == o;
    }

    @Override
    public void logDependencies(StringBuffer b, Map<String, Integer> taskMap) {
        b.append("Precedence List");
        appendNote(b).append(':');
        logTasks(b, _precedenceTasks, taskMap);
    }

    @Override
    public void removeDependencies(Set<String> dependenciesToRemove) {
        if(null != _precedenceTasks) {
            _precedenceTasks.removeAll(dependenciesToRemove);
        }
    }

}
