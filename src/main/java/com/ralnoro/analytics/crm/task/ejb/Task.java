package com.ralnoro.analytics.crm.task.ejb;

import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.task.client.JobUnit;
import com.ralnoro.analytics.crm.task.client.TaskStatus;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Completed Implementation of a Task
 * Includes task execution rules and task output handling
 */

abstract public class Task implements Serializable, JobUnit  {

	private static final long serialVersionUID = 1L;
	private String _name;
	/**
	 * Volatile because other threads read the status through getStatus without taking the lock
	 * that execute holds.
	 */
	private volatile TaskStatus _status = TaskStatus.NOT_EXECUTED;
	private TaskExecutionRule _executionRule;
	private SID _sid;
	private boolean _executedByTaskManagement;
	private ApplicationException _problem;
	private Object _executionResult;
	private long _finishedTime = -1;

	private List _tablesCreatedByTask;
	private int _priority = 5;
	
	/**
	 * -1 means no index has been assigned.
	 */
	private int _index = -1;
	private long _numDirectDependents = 0;
	private long _totalNumDependents = 0;
	
	public Task() {
		// Both arguments are non-null, so the rule keeps this scope and disposition and has no
		// strategy. TaskExecutionRule.shouldExecute then returns true whenever the running count
		// is below the maximum.
		_executionRule = new TaskExecutionRule(TaskScope.PREVIOUS, TaskStatus.COMPLETED);
	}
	
	/**
	 * Returns whether or not this task was submitted to the Task Management Service for execution. 
	 */
	final public boolean wasExecutedByTaskManagement() {
		return _executedByTaskManagement;
	}

	/**
	 * The flag is set before execute, so the hooks and doExecute already see
	 * wasExecutedByTaskManagement() as true.
	 */
	final void executeFromTaskManagement() {
		_executedByTaskManagement = true;
		execute();
	}
	
	 public void setPriority(int priority) {
		_priority = priority;
	}
	 
	public int getPriority() {
		return _priority;
	}


	/**
	 * Each phase has its own try, so a failure in one phase never skips the later ones;
	 * postExecute still runs after doExecute throws. The final status is FAILED when _problem is
	 * set or an Error escaped a phase, and each execution starts with _problem cleared.
	 */
	final public synchronized void execute() {
		_status = TaskStatus.EXECUTING;
		_problem = null;
		boolean allPhasesReturned = false;
		try
		{
			try{
				
				preExecute();
			}catch (Exception e){
				handleExecutionException(e);
			}
			try{
				
				doExecute();
			} catch (Exception e){
				handleExecutionException(e);
			}
			try{
				// The result is stored even when doExecute failed. If this call throws, the field
				// keeps its previous value, which is null on the first run.
				_executionResult = doGetExecutionResult();
			} catch (Exception e){
				handleExecutionException(e);
			}
			try {
				postExecute();
			} catch (Exception e){
				handleExecutionException(e);
			}
			allPhasesReturned = true;
		} finally{
			if (_problem != null || !allPhasesReturned) {
				_status = TaskStatus.FAILED;
			} else {
				_status = TaskStatus.COMPLETED;
			}
			// Set on every run, success or failure; it stays -1 until the first run finishes.
			_finishedTime = System.currentTimeMillis();
		}
	}
	
	private void handleExecutionException(Exception e) {
		// The first recorded problem wins and later exceptions are dropped. Any other exception
		// type is wrapped with the task name and kept as the cause.
		if(_problem == null){
			if(e instanceof ApplicationException){
				_problem = (ApplicationException)e;
			} else {
				try {
					throw new ApplicationException("Unexpected error while executing task " + getName(), e);
				} catch (ApplicationException ae) {
					_problem = ae;		
				}
			}
		}
	}

	final public Object getExecutionResult() {
		return _executionResult;

	}

	/**
	 * Return the name of the task.  If no name has been set, a new UUID
	 * is generated and used as the name.
	 */
	final public String getName() {
		// A generated name is kept, so equals and hashCode stay stable afterwards. Calling setName
		// later changes the hash of a task already placed in a hash-based collection.
		if (_name == null) {
       _name = new UUID().getUUID();
		}
		return _name;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.task.client.JobUnit#getLoggingName()
	 */
	@Override
	public String getLoggingName() {
		StringBuilder sb = new StringBuilder();
		// Reads _name directly rather than calling getName, so an unnamed task logs "null".
		// Example: "t1 for node N2 in campaignID [not set]".
		sb.append(_name);
		
		final String nodeName = stringValue(getProperty("node_name"));
		if (null != nodeName) {
			sb.append(" for node ").append(nodeName);
		}
		
		String campId = stringValue(getProperty("campaign_id"));
		if (null == campId) {
			campId = "[not set]";
		}
		sb.append(" in campaignID ").append(campId);
		
		return sb.toString();
	}
	
	/**
	 * Return the string representation of the object, if set
	 * @param o the object 
	 * @return the string value or null if no string value could be determined
	 */
	private String stringValue (Object o) {
		if (null == o) {
			return null;
		}
		
		return o.toString();
	}

	public final void setName(String name) {
		_name = name;
	}

	/**
	 * Return the session identifier of the task.
	 */
	public SID getSessionIdentifier() {
		return _sid;
	}
	
	public final void setSessionIdentifier(SID sid) {
		_sid = sid;
	}

    public final TaskStatus getStatus() {
        return _status ;
    }
    
    public final TaskExecutionRule getExecutionRule() {
        return _executionRule ;
    }

    public final void setExecutionRule(TaskExecutionRule rule) {
        _executionRule = rule;
    }

    public final ApplicationException getProblem() {
        return _problem ;
    }
    
    
    public long getFinishedTime() {
		return _finishedTime;
	}


	/**
	 * Two tasks are equal when their names match, whatever their state.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof Task) {
			return getName().equals(((Task) obj).getName());
		} else {
			return false;
		}
	}
	
	public int hashCode() {
	    return getName().hashCode();
	} 

	protected abstract void doExecute() throws ApplicationException;
	protected abstract Object doGetExecutionResult() throws ApplicationException;

	public List getTablesCreatedByTask(){
		return _tablesCreatedByTask;
	}
	public void setTablesCreatedByTask(List tablesCreatedByTask) {
		_tablesCreatedByTask  = tablesCreatedByTask;
	}

	
	/**
	 * Changes only the status; _problem and _finishedTime are left as they are.
	 */
	void fail() {
		_status = TaskStatus.FAILED;
	}

	
	/**
	 * Sets the task to submitted state to avoid double submission to TaskManagement.
	 */
	void submit() {
		_status = TaskStatus.SUBMITTED;
	}
	
	/**
	 * This method is called prior to any derived task's doExecute method.  Any exception thrown will
	 * cause the execute method to apply the FAILED state and record the task execution error.
	 * The default implementation is a no-op.
	 * @throws ApplicationException
	 *
	 */
	protected void preExecute() throws ApplicationException {}

	/**
	 * This method is called after doExecute.  The default implementation is a no-op.
	 * @throws ApplicationException
	 */
	protected void postExecute() throws ApplicationException{}
	
	/**
	 * Hook to update the pre-sort execution context.
	 * 
	 * The default implementation is a no-op
	 * @param context
	 * @param iteration
	 * @throws com.ralnoro.analytics.crm.error.client.ApplicationException
	 */
	public void updatePreSortContext(MAExecutionContext context, int iteration) throws ApplicationException{}
	
	/**
	 * Marks the task output as appended.  The default implementation is a no-op.
	 */
	protected void setOutputAppended(){}

	/**
	 * Returns a map of task properties
	 * 
	 * @return - Returns a map containing 0+ property key-values.
	 */
	public Map getProperties() {
		return null;
	}
	
	/**
	 * Fetch a task property
	 * 
	 * @param key - the property key
	 * @return the associated value or null if none exist for the key specified.
	 */
	public Object getProperty(String key) {
		// The base getProperties returns null, so every lookup here yields null unless a subclass
		// supplies a map.
		return null == getProperties() ? null : getProperties().get(key);
	}

	/**
	 * The Runnable entry point, which marks the task as executed by task management.
	 */
	public void run() {
		executeFromTaskManagement();
	}
	
	/**
	 * @param index the index to set
	 */
	public void setIndex(int index) {
		_index = index;
	}

	/**
	 * @return the index
	 */
	public int getIndex() {
		return _index;
	}

	/**
	 * @return the number of direct dependents
	 */
	public long getNumDirectDependents() {
		return _numDirectDependents;
	}
	
	/**
	 * @param numDirectDependents the number of direct dependents to set
	 */
	public void setNumDirectDependents(long numDirectDependents) {
		_numDirectDependents = numDirectDependents;
	}
	/**
	 * @return the total number of dependents
	 */
	public long getTotalNumDependents() {
		return _totalNumDependents;
	}
	
	/**
	 * @param totalNumDependents the total number of dependents to set
	 */
	public void setTotalNumDependents(long totalNumDependents) {
		_totalNumDependents = totalNumDependents;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.task.client.JobUnit#setupExecutionContext()
	 */
	@Override
	public void setupExecutionContext() {
		// do nothing - base task does not use sub-processes
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.task.client.JobUnit#teardownExecutionContext()
	 */
	@Override
	public void teardownExecutionContext() {
		// do nothing - base task does not use sub-processes
	}

}
