package com.ralnoro.analytics.crm.task.client;

import java.io.Serializable;

/**
 * TaskStatus is used by TaskManagerInterface to indicate the state of a task.
 * 
 * 
 */
public final class TaskStatus implements Serializable {

	private static final long serialVersionUID = 1L;

    private String _strRep;
    /**
     * The constructor is private, so code only obtains the four constants. Deserialization can
     * still create other instances, so compare statuses with equals, not ==.
     */
    private TaskStatus(String stringRep) {
        _strRep = stringRep;
    }

    /**
     * A task status of NOT_EXECUTED means that the task is being added to the queue.
     */
    public final static TaskStatus NOT_EXECUTED = new TaskStatus("Task-Status_Not-Executed");

    /**
     * A task status of EXECUTING means that task has been submitted to the task 
     * server and is currently being run.
     */
    public final static TaskStatus EXECUTING = new TaskStatus("Task-Status_Executing");

    /**
     * A task status of COMPLETED indicates the task ran successfully on the server.
     */
    public final static TaskStatus COMPLETED = new TaskStatus("Task-Status_Completed");

    /**
     * A task status of FAILED indicates the task either 1) could not be submitted
     * to the server and can never be run again, or 2) was unsuccessful upon an 
     * attempted run on the server.
     */
    public final static TaskStatus FAILED = new TaskStatus("Task-Status_Failed");

    public final static TaskStatus SUBMITTED = new TaskStatus("Task-Status_Submitted");

    // used for loading task lists; declared after the statuses so they are initialized
    public static final TaskStatus[] FILTER_PENDING_OR_RUNNING = new TaskStatus[] { 
        NOT_EXECUTED, EXECUTING };
    /**
     * Declared after the statuses because static initializers run in order. Moved earlier, the
     * arrays would hold nulls.
     */
    public static final TaskStatus[] FILTER_COMPLETED = new TaskStatus[] {
        COMPLETED, FAILED };
    public static final TaskStatus[] FILTER_EXECUTING = new TaskStatus[] {
        SUBMITTED, EXECUTING };

    /**
     * toString() for TaskStatus type.
     * 
     * @return This status as a String.
     */
    public String toString() 
    {
        return _strRep;
    }
    
    /**
     * Overridden to conform with equals() override.
     * 
     * @return int Uses the String rep hash code.
     */
    public int hashCode()
    {
    	return _strRep.hashCode();
    }
    
    /**
     * View as equal if the String representations are identical.
     * 
     * @param obj	A DO to compare.
     * @return 		True if identical.
     */
    public boolean equals(Object obj)
    {
    	if (obj instanceof TaskStatus)
    	{
    		// Equality is by string form, so a deserialized instance equals the matching constant.
    		return _strRep.equals(((TaskStatus)obj)._strRep);
    	}
    	else
    	{
    		return false;
    	}
    }
}
