package com.ralnoro.analytics.crm.task.ejb;

import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.task.client.TaskStatus;

import java.io.Serializable;
import java.util.List;

/**
 * Base class for one executable step. Equality and hash code come from the name, so renaming a
 * task already held in a hash collection loses it there.
 */
public abstract class Task implements Serializable {

    private static final long serialVersionUID = 1L;
	private String _name;
	private TaskStatus _status;
	private TaskExecutionRule _executionRule;
	private SID _sid;
	private boolean _executedByTaskManagement;
	private ApplicationException _problem;
	private Object _executionResult;
	private long _finishedTime = -1;
	
	private List _tablesCreatedByTask;

    public Task() {
		_status = TaskStatus.NOT_EXECUTED;
        // The default rule pairs TaskScope.PREVIOUS with TaskStatus.COMPLETED.
        _executionRule = new TaskExecutionRule(TaskScope.PREVIOUS, TaskStatus.COMPLETED);
    }
    
    /**
     * answers the question - "has this task been executed via the task 
     * management system.
     * 
     */
    public final boolean wasExecutedByTaskManagement() {
    	return _executedByTaskManagement;
    }
    
    /**
     * executes this task, utilizing the task management system to store the results
     * and status.
     */
    final void executeFromTaskManagement() {
		_executedByTaskManagement = true;
		execute();
    }

	/**
	 * Executes this task.
	 */
	public final synchronized void execute() {
		// Every stage runs even after an earlier stage fails. Only the first exception is kept as
		// the problem. The status ends FAILED if any stage threw and COMPLETED otherwise, and
		// synchronized allows one execution at a time.
		_status = TaskStatus.EXECUTING;
		_problem = null;
		boolean allPhasesReturned = false;
		try {
			// First, allow subclasses to execute any code they require before we
			// move on to the primary goal of this class.
			try {
				preExecute();
			} catch (Exception e) {
				handleExecutionException(e);
			}
			
			try {
				doExecute();
			} catch (Exception e) {
				handleExecutionException(e);
			}
			try {
				_executionResult = doGetExecutionResult();
			} catch (Exception e) {
				handleExecutionException(e);
			}
			
			try {
				// Allow subclasses to execute any code they require AFTER we
				// have already completed our primary goal.
				postExecute();
			} catch (Exception e) {
				handleExecutionException(e);
			}
			allPhasesReturned = true;
		} finally {
			if (_problem != null || !allPhasesReturned) {
				_status = TaskStatus.FAILED;
			} else {
				_status = TaskStatus.COMPLETED;
			}	
			// The finished time stays -1 until an execution ends.
			_finishedTime = System.currentTimeMillis();
		}
	}
	
	/**
	 * Non-ApplicationExceptions are wrapped with the task name. Once a problem is recorded, later
	 * exceptions are dropped.
	 */
	private void handleExecutionException(Exception e) {
		if (_problem == null) {
			if (e instanceof ApplicationException) {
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
	
	public final Object getExecutionResult() {
		return _executionResult;
	}
    
    // do not allow overriding of getName().  it must return a guaranteed unique
    // value
    public final String getName() {
        // A UUID name is assigned lazily and stays fixed unless setName replaces it.
        if (_name == null) {
            _name = new UUID().toString();
        }
        return _name;
    }
    
    // do not allow overriding of setName().
    public final void setName(String name) {
		_name = name;
    }
    
    public final SID getSessionIdentifier() {
        return _sid;
    }
    
    public final void setSessionIdentifier(SID sid) {
		_sid = sid;
    }
    
    public final TaskStatus getStatus() {
    	return _status;
    }
    
    public final TaskExecutionRule getExecutionRule() {
    	return _executionRule;
    }
    
    public final void setExecutionRule(TaskExecutionRule rule) {
    	_executionRule = rule;
    }
    
    public final ApplicationException getProblem() {
    	return _problem;
    }

    public long getFinishedTime() {
    	return _finishedTime;
    }
    
    public boolean equals(Object obj) {
		if (obj instanceof Task) {
			return getName().equals(((Task)obj).getName());
		}
    	return false;
    }
    
    public int hashCode() {
    	return getName().hashCode();
    }
    
    // methods/code that must be implemented
    
    /**
     * To be implemented by Task subclasses.
     */
    protected abstract void doExecute() throws ApplicationException;

    /**
     * Returns the execution result and is expected to be implemented by subclasses.
     */
    protected abstract Object doGetExecutionResult() throws ApplicationException;
    
    // methods/code that may be implemented
    
    // code to be executed before doExecute().
    protected void preExecute() throws ApplicationException {
    	// Do nothing
    }
    
    // code to be executed after doExecute().
    protected void postExecute() throws ApplicationException {
    	// Do nothing
    }

    // code that is able to access MAExecutionContext; default implementation is to ignore.
    protected void setExecutionContext(MAExecutionContext c) throws ApplicationException {
    }
    
	// If this task is going to append to its output, then this method will switch the internal
    // state of the class into Append mode.
    protected void setOutputAppended() {
    }
	
	// Gets and sets a list of tables / output that will be created (or refreshed) by this task
	public List getTablesCreatedByTask() {
		return _tablesCreatedByTask;
	}
	
	public void setTablesCreatedByTask(List tablesCreatedByTask) {
		_tablesCreatedByTask = tablesCreatedByTask;
	}
	
	/**
	 * Marks the task failed without recording a problem or a finished time.
	 */
	void fail() {
		_status = TaskStatus.FAILED;
	}
}
