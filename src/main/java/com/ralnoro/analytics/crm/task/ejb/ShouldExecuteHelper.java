package com.ralnoro.analytics.crm.task.ejb;

import java.io.Serializable;
import java.util.List;

/**
 * To give {@link com.ralnoro.analytics.crm.task.ejb.TaskExecutionRule.BaseExecutionStrategy}s
 * efficient, cached looks up of task status and 'shouldExecute' status, we
 * build a class that is calculated once.
 */
public interface ShouldExecuteHelper extends Serializable {
    /**
     * For a given task, if it is in a valid state and all of its
     * strategies doesn't prevent its execution, return true.
     * Otherwise return false
     * @param taskName
     */
    public boolean shouldExecute(String taskName);
    /**
     * Answers the same as the name form for the task's name.
     */
    public boolean shouldExecute(Task t);
    public List<Task> getTasks();
    /**
     * Gives null for a name that is not in the sequence; callers treat that as an obsolete task.
     */
    public Task getTask(String name);
    
    /**
     * In the cases where tasks execute in parallel and have task execution strategies,
     * the ShouldExecuteHelper may need to be recalculated, so the cache is invalidated
     */
    public void invalidateCache();
}
