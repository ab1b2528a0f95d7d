package com.ralnoro.analytics.crm.task.ejb;

import com.ralnoro.analytics.crm.flow.UniqueStringList;
import com.ralnoro.analytics.crm.task.client.TaskStatus;

import java.util.Iterator;
import java.util.List;

/**
 * Simple strategy class that allows the execution of tasks if a list of tasks
 * are at desired disposition.  
 * 
 */
public class TaskListSingleStatusStrategy implements TaskExecutionStrategyInterface {

    private static final long serialVersionUID = 1L;

    private UniqueStringList _precedenceTasks = null;

    private TaskStatus _status = null;

    /*
     * Default constructor.
     */
    public TaskListSingleStatusStrategy() {
        // Passes a null list, so the required status is COMPLETED.
        this(null);
    }

    /**
     * Public constructor.
     * 
     * @param precedenceTasks
     *            is the task that need to be checked for completion.  Names must match task names!
     * @param status
     *            the status which precedence tasks must report before executing.
     */
    public TaskListSingleStatusStrategy(List precedenceTasks, TaskStatus status) {
        setPrecedenceTasks(precedenceTasks);
        _status = status;
    }

    /**
     * Public constructor.
     * 
     * @param precedenceTasks
     *            is the task that need to be checked for completion.
     */
    public TaskListSingleStatusStrategy(List precedenceTasks) {
        this(precedenceTasks, TaskStatus.COMPLETED);
    }

    /**
     * The index argument is unused; only the names and statuses of tasks in the sequence count.
     */
    public boolean shouldExecute(int indexOfTaskToExecute, List tasksInSequence) {
        boolean shouldExecute = false;

        // If no precedence tasks are defined, just allow it
        if (_precedenceTasks == null || _precedenceTasks.size() == 0) {
            shouldExecute = true;
        }

        else {
            int nbrTasks = _precedenceTasks.size();
            int nbrTasksComplete = 0;

            // Check the preceded against all previous tasks
            for (Iterator precedenceIter = _precedenceTasks.iterator(); precedenceIter.hasNext();) {
                String precedentName = (String) precedenceIter.next();

                // Check for each preceding task
                for (Iterator taskSequenceIter = tasksInSequence.iterator(); taskSequenceIter
                        .hasNext();) {
                    Task task = (Task) taskSequenceIter.next();
                    String taskName = task.getName();

                    // Increment the count
                    if (precedentName.equals(taskName)
                            && _status.equals(task.getStatus())) {
                        nbrTasksComplete++;
                    }
                }
            }
            shouldExecute = (nbrTasksComplete == nbrTasks);
        }
        return shouldExecute;
    }

    /**
     * This list contains the names of the tasks that must reach the required
     * status before this one executes.
     * 
     * @return List
     */
    public List getPrecedenceTasks() {
        // Returns the internal list itself, which TaskComparator reads as this task's dependency
        // list.
        return _precedenceTasks;
    }

    /**
     * @param precedenceTasks The precedenceTasks to set.
     */
    public void setPrecedenceTasks(List precedenceTasks) {
        // The given list is wrapped in a new UniqueStringList rather than kept as passed.
        _precedenceTasks = new UniqueStringList(precedenceTasks);
    }

    /**
     * Adds the task name to the precedence list.
     * 
     * @param taskName
     *            to add to precedence list.
     */
    public void addPrecedenceTask(String taskName) {
        if (_precedenceTasks == null) {
            _precedenceTasks = new UniqueStringList();
        }
        _precedenceTasks.add(taskName);
    }
}
