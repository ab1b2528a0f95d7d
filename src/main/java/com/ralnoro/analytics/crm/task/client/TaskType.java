/*
 * Defines the task types as shared constant instances and turns the integer event codes of
 * TaskConst into readable labels for messages. Equality and hashing both rest on the string form,
 * so two instances holding the same string compare equal and fall in the same hash bucket.
 */
package com.ralnoro.analytics.crm.task.client;

import java.io.Serializable;

/**
 * TaskType defines the type of task.
 * 
 *
 */
public final class TaskType implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Flow task type.
	 */
	public static final TaskType TASK_TYPE_FLOW = new TaskType("Task-Type_Flow");
	
	/**
	 * Task type without an event.
	 */
	public static final TaskType TASK_TYPE_NOEVENT = new TaskType("Task-Type-No-Event");
	
    /**
     * Fixed at construction; it is returned by toString and used as the key for both hashCode and
     * equals.
     */
    private String _strRep;

    /**
     * Looks the code up in a switch and returns its label; a code with no case, such as 10, gives
     * "Unknown: 10".
     */
    public static String eventString(int eventNumber)
    {
    	String event = null;
    	
    	// The case labels are compile-time constants from TaskConst, so each code maps to at most
    	// one label.
    	switch (eventNumber)
    	{
	    	case TaskConst.EVENT_NODE_TEXT_CHANGED: 		event = "Node Text Changed"; break;
	    	case TaskConst.EVENT_NODE_INPUTS_CHANGED: 		event = "Node Inputs Changed"; break;
	    	case TaskConst.EVENT_NODE_OUTPUTS_CHANGED: 		event = "Node Outputs Changed"; break;
	    	case TaskConst.EVENT_FLOW_EXECUTION_COMPLETED:	event = "Flow Execution Completed"; break;
	    	case TaskConst.EVENT_FLOW_SAVED: 				event = "Flow Saved"; break;
	    	case TaskConst.EVENT_MULTIPLE_NODES_CHANGED:	event = "Multiple Nodes Changed"; break;
	    	case TaskConst.EVENT_FLOW_EXECUTION_FAILED: 	event = "Flow Execution Failed"; break;
	    	case TaskConst.EVENT_NODE_DELETED: 				event = "Node Deleted"; break;
	    	case TaskConst.EVENT_FLOW_EXECUTION_CB_COMPLETED: event = "Flow Execution CB Completed"; break;
	    	case TaskConst.EVENT_FLOW_MODIFIED_CHANGED: 	event = "Flow Modified Changed"; break;
	    		
	    	
	    	case TaskConst.EVENT_CAMP_REF_DATA_CHANGED: 	event = "Campaign Reference Data Changed"; break;
	    	case TaskConst.EVENT_CAMP_STATUS_CHANGED: 		event = "Campaign Status Changed"; break;
	    						
	    	case TaskConst.EVENT_SERVER_DOWN: 				event = "Event Server Down"; break;
	    	
	    	case TaskConst.EVENT_TASK_CHANGED: 				event = "Event Task Changed"; break;
	    	case TaskConst.EVENT_TASK_ADDED: 				event = "Event Task Added"; break;
	    	case TaskConst.EVENT_TASK_READY: 				event = "Event Task Ready"; break;
	    	
	    	case TaskConst.EVENT_INDIV_TASK_SUBMITTED: 		event = "Individual Task Submitted"; break;
	    	case TaskConst.EVENT_INDIV_TASK_RUNNING: 		event = "Individual Task Running"; break;
	    	case TaskConst.EVENT_INDIV_TASK_COMPLETED: 		event = "Individual Task Completed"; break;
	    		
	    	case TaskConst.EVENT_REPORT_LIST_CHANGED: 		event = "Event Report List Changed"; break;
	    		
	    	case TaskConst.EVENT_LOG_ADDED: 				event = "Event Log Added"; break;
	    	
			// Every path assigns a string, so the method never returns null.
			default: event = "Unknown: "+eventNumber;
    	}
    	return event;
    }
    
    
    /**
     * Private, so no other class can construct a type directly.
     */
    private TaskType(String stringRep) {
        _strRep = stringRep;
    }

    /**
     * toString() for TaskType type.
     * 
     * @return This type as a String.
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
    	// Built from the same string as equals, so equal types share a hash code.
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
    	// A null argument fails the instanceof test and yields false.
    	if (obj instanceof TaskType)
    	{
    		// Comparing strings instead of references keeps deserialized copies equal to the
    		// constants.
    		return _strRep.equals(((TaskType)obj)._strRep);
    	}
    	else
    	{
    		return false;
    	}
    }
}
