/*
 * Scope values for TaskExecutionRule: three fixed constants for the previous, any previous and all
 * previous tasks, plus scopes created by specificTask that each name a single task. Equality and
 * hashing use only the string, so a specificTask scope whose name equals a constant's string
 * equals that constant.
 */
package com.ralnoro.analytics.crm.task.ejb;

import java.io.Serializable;

public final class TaskScope implements Serializable {
    private static final long serialVersionUID = 1L;

    // ANY-PREVIOUS-TASK-SCOPE
    public static final TaskScope ANY_PREVIOUS = new TaskScope("any-previous-task-scope");

    // ALL-PREVIOUS-TASKS-SCOPE
    public static final TaskScope ALL_PREVIOUS = new TaskScope("all-previous-tasks-scope");

    // PREVIOUS-TASK-SCOPE
    public static final TaskScope PREVIOUS = new TaskScope("previous-task-scope");

    private String _strRep;

    private TaskScope(String stringRep) {
        _strRep = stringRep;
    }

    public String toString() {
        return _strRep;
    }
    
    public int hashCode(){
        return _strRep.hashCode();
    }

    public boolean equals(Object obj) {
        if (obj instanceof TaskScope) {
            return _strRep.equals(((TaskScope) obj)._strRep);
        }
        return false;
    }

    /**
     * Ignores this instance and returns a new scope whose string is the task name, which
     * TaskExecutionRule matches against task names.
     */
    public TaskScope specificTask(String taskName) {
        return new TaskScope(taskName);
    }
}
