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
 * This abstract class represents a task.
 */
public abstract class Task implements Serializable, JobUnit {

    private static final long serialVersionUID = 1L;

    private String _name;

    /**
     * Volatile so threads polling the status see changes made by the executing thread without
     * locking.
     */
    private volatile TaskStatus _status;

    private TaskExecutionRule _executionRule;

    private SID _sid;

    private boolean _executedByTaskManagement;

    private ApplicationException _problem;

    private Object _executionResult;

    /**
     * -1 means the task has not finished; execute() sets it whether the task completed or failed.
     */
    private long _finishedTime = -1;

    private List _tablesCreatedByTask;

    private int _priority;

    /**
     * -1 until the task manager assigns an index.
     */
    private int _index;

    private long _numDirectDependents;
    private long _totalNumDependents;

    /**
     * Defaults: the previous task must be COMPLETED before this one runs, and priority is 5.
     */
    public Task() {

        _status = TaskStatus.NOT_EXECUTED;
        _index = -1;
        _numDirectDependents = 0;
        _totalNumDependents = 0;

        // default execution rule
        _executionRule = new TaskExecutionRule(TaskScope.PREVIOUS, TaskStatus.COMPLETED);
        _priority = 5;
    }

    /**
     * Returns whether this task was executed by task management
     * 
     * @return boolean indicating whether this task was executed by the task manager.
     */
    public final boolean wasExecutedByTaskManagement() {
        return _executedByTaskManagement;
    }

    /**
     * Final execution entry point from Task Management
     */
    final void executeFromTaskManagement() {
        // The flag is set before execute() so subclass code can test it while running.
        _executedByTaskManagement = true;
        execute();
    }

    /**
     * Set the tasks' relative priority.
     * 
     * @param p
     */
    public void setPriority(final int p) {
        _priority = p;
    }

    /**
     * Get the tasks' priority
     * 
     * @return the priority of this task
     */
    public int getPriority() {
        return _priority;
    }

    /**
     * Provide an empty implementation of this, but allow sub-classes to override it.
     */
    @Override
    public void setupExecutionContext() {
        // intentionally empty
    }

    /**
     * Provide an empty implementation of this, but allow sub-classes to override it.
     */
    @Override
    public void teardownExecutionContext() {
        // intentionally empty
    }

    /**
     * This method calls the sub-class implemented <code>doExecute</code> method.
     * 
     * It is synchronized so that a task is not run more than once at the same time.
     */
    public final synchronized void execute() {

        // Each phase is caught separately, so a failure in one phase still lets the later phases
        // run; only the first exception is recorded.
        _status = TaskStatus.EXECUTING;
        boolean allPhasesReturned = false;

        try {
            try {
                preExecute();
            } catch (final Exception e) {
                handleExecutionException(e);
            }

            try {
                doExecute();
            } catch (final Exception e) {
                handleExecutionException(e);
            }

            try {
                _executionResult = doGetExecutionResult();
            } catch (final Exception e) {
                handleExecutionException(e);
            }

            try {
                postExecute();
            } catch (final Exception e) {
                handleExecutionException(e);
            }
            allPhasesReturned = true;
        } finally {
            // Status is FAILED whenever _problem holds an exception or an Error escaped a phase; an
            // Error escaping a phase still sets the status and finish time here.
            if (_problem != null || !allPhasesReturned) {
                _status = TaskStatus.FAILED;
            } else {
                _status = TaskStatus.COMPLETED;
            }

            _finishedTime = System.currentTimeMillis();
        }
    }

    /**
     * Handle an exception thrown while executing a task. Only the first problem is kept.
     * 
     * @param e
     */
    private void handleExecutionException(final Exception e) {
        if (_problem == null) {
            if (e instanceof ApplicationException) {
                _problem = (ApplicationException) e;
            } else {
                ApplicationException ae;

                // The wrapping exception keeps e as its cause and names the task in its message.
                try {
                    throw new ApplicationException("Unexpected error while executing task " + getName(), e);
                } catch (final ApplicationException ap) {
                    ae = ap;
                }
                _problem = ae;
            }
        }
    }

    /**
     * Returns the execution result if any after the execution is complete.
     * 
     * @return An execution object.
     */
    public final Object getExecutionResult() {
        return _executionResult;
    }

    /**
     * Returns the name of the task, generating a unique one if none has been set.
     * 
     * @return A string containing the name.
     */
    public final String getName() {
        // A task without a name gets a generated UUID on first access; equals and hashCode depend
        // on it, so renaming a task already in a hash collection breaks lookups.
        if (_name == null) {
            _name = new UUID().getUUID();
        }

        return _name;
    }

    /**
     * Returns the name followed by the node name, if available, and the campaign id.
     */
    public String getLoggingName() {
        final StringBuilder sb = new StringBuilder();
        // Reads _name directly, so an unnamed task logs "null" instead of generating a name.
        sb.append(_name);
        final String nodeName = stringValue(getProperty("node_name"));
        if (null != nodeName) {
            sb.append(" for node ").append(nodeName);
        }

        String campId = stringValue(getProperty("campaign_id"));
        if (null == campId) {
            // Example output: "load for node N1 in campaignID [not set]".
            campId = "[not set]";
        }
        sb.append(" in campaignID ").append(campId);

        return sb.toString();
    }

    private String stringValue(final Object o) {
        if (null == o) {
            return null;
        }
        return o.toString();
    }

    /**
     * Sets the name of the task.
     */
    public final void setName(final String name) {
        _name = name;
    }

    /**
     * Returns the session identifier of the session that created this task.
     * 
     * @return A session identifier.
     * 
     */
    public SID getSessionIdentifier() {
        return _sid;
    }

    /**
     * @param sid
     *            The SID to set
     */
    public final void setSessionIdentifier(final SID sid) {

        _sid = sid;
    }

    /**
     * Returns the status of this task in the SAS MA session.
     * 
     * @return An enum task status.
     */
    public final TaskStatus getStatus() {
        return _status;
    }

    /**
     * Returns the task execution rule describing the relationship of this task to others executed in the same sequence.
     * 
     * @return A task execution rule.
     */
    public final TaskExecutionRule getExecutionRule() {
        return _executionRule;
    }

    /**
     * Sets the task execution rule describing the relationship of this task to others executed in the same sequence.
     * 
     * @param rule
     *            A task execution rule.
     */
    public final void setExecutionRule(final TaskExecutionRule rule) {
        _executionRule = rule;
    }

    /**
     * Returns a problem report that may have resulted during the pre, do and post task execution methods. If a problem
     * occurs during a task execution it is not immediately thrown allowing the execution to continue and deal with the
     * problem if possible.
     * 
     * @return An application exception if a problem occured during execution or null if none occured.
     */
    public final ApplicationException getProblem() {
        return _problem;
    }

    /**
     * Returns the time the task finished (whether it completed or failed), or -1 if the task is not finished.
     * 
     * @return a long containing the time that the task completed in milliseconds since 1970.
     */
    public long getFinishedTime() {
        return _finishedTime;
    }

    /**
     * Equality is by name only, so tasks of different subclasses with the same name are equal.
     */
    public boolean equals(final Object obj) {
        if (obj instanceof Task) {
            return getName().equals(((Task) obj).getName());
        }

        return false;
    }

    public int hashCode() {
        return getName().hashCode();
    }

    /**
     * Executes the task. This method must be implemented by the subclass.
     * 
     */
    protected abstract void doExecute() throws ApplicationException;

    /**
     * Returns the execution result object if any.
     * 
     * @return
     */
    protected abstract Object doGetExecutionResult() throws ApplicationException;

    public List getTablesCreatedByTask() {
        return _tablesCreatedByTask;
    }

    public void setTablesCreatedByTask(final List tablesCreatedByTask) {
        _tablesCreatedByTask = tablesCreatedByTask;
    }

    /**
     * Signal that this task has failed. This will set the status to {@link TaskStatus#FAILED}.
     */
    void fail() {
        // Only the status changes; no problem is recorded and the finish time stays as it was.
        _status = TaskStatus.FAILED;
    }

    /**
     * @throws ApplicationException
     */
    protected void preExecute() throws ApplicationException {
    }

    /**
     * @throws ApplicationException
     */
    protected void postExecute() throws ApplicationException {
    }

    /**
     * @param mtec
     */
    @SuppressWarnings("unused")
	public void setExecutionContext(final MAExecutionContext mtec) throws ApplicationException {
    }

    /**
     * Sets the task status to submitted.
     *
     */
    void submit() {
        _status = TaskStatus.SUBMITTED;
    }

    protected void setOutputAppended() {
    }

    /**
     * @return
     */
    @SuppressWarnings("rawtypes")
	public Map getProperties() {
        // The base class has no properties, so getProperty returns null for every key unless this
        // is overridden.
        return null;
    }

    /**
     * @return
     */
    public Object getProperty(final String key) {
        // getProperties is called twice, so overrides should return the same map each time.
        return null == getProperties() ? null : getProperties().get(key);

    }

    /**
     * Running through executeFromTaskManagement marks the task as executed by task management.
     */
    public void run() {
        executeFromTaskManagement();
    }

    /**
     * Set array index (task manager only)
     * 
     * @param i
     */
    public void setIndex(final int i) {
        _index = i;
    }

    /**
     * Get array index (task manager only)
     * 
     * @return
     */
    public int getIndex() {
        return _index;

    }

    /**
     * Get number of dependencies (task manager only)
     * 
     * @return
     */
    public long getNumDirectDependents() {
        return _numDirectDependents;
    }

    public void setNumDirectDependents(final long l) {
        _numDirectDependents = l;
    }

    public long getTotalNumDependents() {
        return _totalNumDependents;
    }

    public void setTotalNumDependents(final long l) {
        _totalNumDependents = l;
    }
}
