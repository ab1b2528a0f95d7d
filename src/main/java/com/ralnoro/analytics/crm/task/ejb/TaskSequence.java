package com.ralnoro.analytics.crm.task.ejb;

import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.ProgressReporter;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.datapattern.MAQuery;
import com.ralnoro.analytics.crm.custdata.datapattern.QueryContext;
import com.ralnoro.analytics.crm.custdata.ejb.ExportStoredProcessData;
import com.ralnoro.analytics.crm.custdata.storedprocess.StoredProcess;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.QueryPropMap;
import com.ralnoro.analytics.crm.flow.ejb.FlowContext;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LogThreadContext;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.ContextHelper;
import com.ralnoro.analytics.crm.security.ContextHelpers;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.client.SIDProvider;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.client.CancellableJob;
import com.ralnoro.analytics.crm.task.client.Job;
import com.ralnoro.analytics.crm.task.client.JobContext;
import com.ralnoro.analytics.crm.task.client.JobOffer;
import com.ralnoro.analytics.crm.task.client.JobType;
import com.ralnoro.analytics.crm.task.client.JobUnit;
import com.ralnoro.analytics.crm.task.client.TaskStatus;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.task.event.MonitorEvent;
import com.ralnoro.analytics.crm.task.event.MonitorEventManager;
import com.ralnoro.ci.services.common.communication.AsyncKey;
import com.ralnoro.ci.services.common.config.AppConfigHolder;
import com.ralnoro.ci.services.common.session.UIClientTypeHolder;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.svcs.security.authentication.client.AuthenticationClientHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A sequence of {@link Task}s that are separated by dependencies and/or
 * control-specified order.  Task sequences can implement a post execute
 * handler ({@link TaskSequencePostProcessor}) to do something additional after
 * all tasks in the sequence have been executed.  A client can wait for all the
 * tasks to execute by polling the result of {@link #isExecuted}.
 * Task sequences are executed with {@link #execute()}.
 */
public final class TaskSequence extends ArrayList implements Job, CancellableJob {
    /**
	 * Key to register an instance of {@link TaskSequenceOverride} with a
	 * TaskSequence so that the maximum number of concurrent processes used
	 * when scheduling a Task on the TaskManager is set.  If not provided,
	 * a maximum of 0 is offered.
	 */
	public static final String KEY_MAXCONCURRENT_PROVIDER = "TS_KEY_MAXCONCURRENT";
    public static final String PREFIX_TASK_NAME = "TS_NAME_";

    public static final String PROP_REFRESH_NODE_ID = "RefreshedNodeId";
    public static final String PROP_COMMNODEID_LIST = "commNodeIDList";
    public static final String PROP_COMMNODEID_FAILED_LIST = "commNodeIDFailedList";
    public static final String CLEAREDFLOWLIST = "clearedFlowList";
    public static final String DIRTY_NODES = "dirtyNodes";
    public static final String ANCESTOR_NODES = "ancestorNodes";
    public static final String IS_EXECUTE_CAMPAIGN = "isExecuteCampaign";

    /**
     * Property key for the backward compatibility (BC) id.
     */
    public static final String BC_ID = "metaGenBCID";

    /** Serialization */
    private static final long serialVersionUID = 3L;

    /** The unique id assigned to the task sequence when created. */
    private String _id;

    /**  The owning {@link SID}. */
    private SID _sid;

    /** The {@link TaskType} of this sequence. */
    private TaskType _taskType;

    /** The property map. */
    private final Map _propMap = Collections.synchronizedMap(new HashMap());

    /** The friendly name of the task sequence. */
    private volatile String _name;

    /** The priority of this task sequence relative to the other task sequences currently active in the session. */
    private volatile int _priority;

    /** System time in ms when the task sequence execution was started or -1 if not started. */
    private volatile long _startTime;

    /** System time in ms when the task sequence execution was finished or -1 if not finished. */
    private volatile long _stopTime = 0;

    /** Date when the task sequence execution was started or null if not started. */
    private volatile Date _startDate = null;

    /** Target identifier for events. */
    private volatile String _targetId;

    /** The post processor that will be run before the task is set to done. */
    private volatile TaskSequencePostProcessor _postProcessor;

    /** Holds the reason why the sequence was cancelled.  If not null, then the sequence was cancelled. */
    private volatile ErrorCode _cancelReason = null;

    /** The log facility. */
    private Log _log = null;

    /** The problems collected for this sequence. */
    private volatile ProblemReport _problemReport = null;

    /** True if the post processing code has been started. */
    private boolean _postProcessHandled = false;

    /**
     * Whether events are sent for the start of each task.
     */
    private boolean _sendDetailedTaskEvents = false;

    /** Special object used to detect finished but uncollected task sequences. */
    private Object _doneExecutingGC = new Object();

    /** Set to true when the execution context has been set on threads (via {@link #setExecutionContextOnThreads()}). */
    private boolean _setContextOnThreads = false;

    /**
     * The execution context shared by the tasks of this sequence.
     */
    private MAExecutionContext _executionContext;

    /**
     * Indicates whether a client event is sent when the sequence completes with problems.
     */
    private boolean updateClientEvent = false;

    /**
     * Contains identifiers for the reference security context.
     */
    private ContextHelper contextHelper = ContextHelpers.defaultContext();

    /**
     * Implementation of a tracking class for session reservations.
     */
    private static class TaskSessionReservationStatusImpl implements TaskSessionReservationStatus {
        /** The list of sessions that participate in this reservation. */
    	private final List<SID> _sids = new ArrayList<SID>();

    	/** Log facility to write messages to. */
        private final Log _log;

        /**
         * This is shared with the owning sequence so reserveSession() can swap in the execution
         * SID. It is dropped on release.
         */
        private MAExecutionContext execContext = null;

    	/** Internal flag to track that a reservation has been made or not. */
    	private boolean _isSessionReserved = false;

    	/** Internal flag to track that a reservation has been released. */
    	private boolean _isSessionReleased = false;

		/**
		 * Instantiate the object.
		 * 
		 * @param sid the sid we track this for
		 */
		TaskSessionReservationStatusImpl(Log log, MAExecutionContext execContext, SID sid) {
			this._log = log;
			_sids.add(sid);
			this.execContext = execContext;
		}

        public final boolean isSessionReserved() { return _isSessionReserved; }

        public final boolean isSessionReleased() { return _isSessionReleased; }

        /**
         * Marks that this object has reserved the session.
         */
        public final void markSessionReserved() { this._isSessionReserved = true; }

        /**
         * Marks that this object has released the session.
         */
        public final void markSessionReleased() { this._isSessionReleased = true; }

        /**
         * Determines whether releasing the session is needed.
		 * True if we had reserved but had not yet released a session, false otherwise.
         * 
         * @return true if a release session is needed
         */
        public final synchronized boolean isReleaseSessionNeeded() { return isSessionReserved() && !isSessionReleased(); }

        @Override public List<SID> getSIDs() { return Collections.unmodifiableList(this._sids); }

        /**
         * Reserves a session for this job.
         */
        public synchronized void reserveSession() {

            // The first SID is the owning session. If the execution SID provider maps it to a
            // different SID, that SID is also reserved, and the shared execution context is
            // switched to it so queries run there.
            SID source = this._sids.size() > 0 ? this._sids.get(0) : null;
            if (null != source) {
                SIDProvider sidProvider = WebAppContext.getExecutionSIDProvider();
                SID execSID = sidProvider.getExecutionSID(source);
                if(!source.equals(execSID)) {
                    this._sids.add(execSID);
                    //need to set the new execution SID to the existing MAExecutionContext if it is not null
                    if (null != execContext) {
                    	execContext.setSID(execSID);
                    }
                }
            }

            // SIDs that are null or whose counter could not be incremented are dropped from the
            // list. releaseSession() then decrements only the counters that were actually
            // incremented. The reservation is marked only if at least one increment succeeded;
            // otherwise a later release does nothing.
            boolean hadOne = false;
        	try {
        		Iterator<SID> iter = this._sids.iterator();
        		while (iter.hasNext()) {
        		    SID sid = iter.next();
        		    if (null == sid) {
        		        iter.remove();
        		        continue;
        		    }
        		    try {
            			MASessionHelper.incrementCounter(sid);
            			hadOne = true;
        		    } catch (final Exception e) {
        		        this._log.error("Error reserving " + SID.toString(sid) + ":", e);
        		        iter.remove();
            		}
        		}
        	} finally {
        		if (hadOne) {
        			markSessionReserved();
        		}
        	}
        }

        /**
         * Releases the session associated with this instance if needed.
         * 
         * @see #isReleaseSessionNeeded()
         * @return true, if the session has been successfully released, false otherwise
         */
        @Override public synchronized boolean releaseSession() {
        	// This returns false when there is nothing to release, so repeated calls are harmless.
        	// A failed decrement is logged and the rest still run, and the reservation is marked
        	// released either way.
        	try {
            	if (!isReleaseSessionNeeded())
            		return false;
            	
            	for (SID sid : this._sids) {
            		try {
                    	MASessionHelper.decrementCounter(sid);
            		} catch (Exception e) {
                        this._log.error("Failed to decrement counter for session " + SID.toString(sid) + ":", e);
            		}
            	}
            	markSessionReleased();
            	return true;
        	} finally {
        		// The execution context reference is dropped on every call, including a call that
        		// had nothing to release.
        		this.execContext = null;
        	}
        }
    }

    // ==================================================
    //              Constructors
    // ==================================================

    /**
     * Construct a new task sequence.
     * 
     * @param sid  the {@link SID} of the seesion that owns this task sequence
     * @param taskType the {@link TaskType}
     */
    public TaskSequence(final SID sid, final TaskType taskType) {
        this._id = UUID.next();
        this._sid = sid;
        this._taskType = taskType;
        // The name and "campaign_code" both default to the id. mergeControlVariables() treats a
        // campaign code equal to the id as not yet handed out.
        this._name = this._id;
        this._startTime = -1;
        this._stopTime = -1;
        this._priority = 0;
        this._executionContext = new MAExecutionContext(sid);
        // The reservation gets the same execution context the tasks use, so an execution SID
        // chosen at reservation time reaches the queries.
        this._sessionReservation = new TaskSessionReservationStatusImpl(getLog(), this._executionContext, sid);
        // Provide default values for Locale and Campaign Code
        addProperty("Locale", LocaleHolder.getLocale());
        addProperty("campaign_code", this._id);
        contextHelper = ContextHelpers.sidContext(sid, AppConfigHolder.getAppConfig(), null, null, 
                                                  UIClientTypeHolder.get() );
    }

    // ==================================================
    //               Exposed methods
    // ==================================================

    /**
     * Returns the task sequence identifier.
     * 
     * @return the task sequence identifier
     */
    public String getId() {
        return this._id;
    }

    /**
     * Returns the {@link SID} of the session in which the task sequence is executing.
     * 
     * @return the {@link SID} of the session in which the task sequence is executing
     */
    public SID getSID() {
        return this._sid;
    }

    public TaskType getTaskType() {
        return this._taskType;
    }

    /**
     * Returns the friendly name of the task sequence.
     * 
     * @return the friendly name of the task sequence.
     */
    public String getName() {
        return this._name;
    }

    /**
     * Sets the friendly name for this task sequence.
     * 
     * @param name the friendly name for this task sequence
     */
    public void setName(final String name) {
        this._name = name;
    }

    /**
     * Gets the property from this task sequence with the given property name or <code>null</code> if not found.
     * 
     * @param key the property name.
     * 
     * @return the property from this task sequence with the given property name or <code>null</code> if not found
     */
    public Object getProperty(final Object key) {
        return this._propMap.get(key);
    }

    /**
     * Adds the provided name/object pair to the property table.
     * To delete a property, provide null as the value.
     * 
     * @param key   the Map key
     * @param value the corresponding Map value
     */
    public void addProperty(Object key, Object value) {
        // A null value removes the key. Setting "campaign_code" also pushes the new value into
        // every query task already in the list.
        if ( null != value ) {
            this._propMap.put( key, value );
            if ( "campaign_code".equals( key ) ) {
                for ( Object t : this ) {
                    if ( t instanceof MAQueryInterface ) {
                        setCampCode( (MAQueryInterface)t );
                    }
                }
            }
        } else {
            this._propMap.remove(key);
        }
    }

    private void setCampCode( MAQueryInterface cast ) {
        if ( null != cast && null != this.getProperty( "campaign_code" ) ) {
            try {
                Map<String,Object> props = cast.getProperties();
                // A query task with no property map gets a new QueryPropMap so the campaign code
                // can still be stored. An ApplicationException is rethrown unchecked.
                if ( null == props ) {
                    props = new QueryPropMap();
                }
                props.put( "campaign_code", this.getProperty( "campaign_code" ) );
                cast.setProperties( props );
            } catch ( ApplicationException ae ) {
                throw new IllegalArgumentException("Error setting Campaign Code", ae );
            }
        }
    }

    /**
     * Adding all the provided name/value pairs to the property table.
     * 
     * @param propMap the property table
     */
    public void addAllProperties(Map propMap) {
        // Unlike addProperty(), this keeps null values and does not push "campaign_code" into
        // tasks already added.
        this._propMap.putAll(propMap);
    }

    /**
     * Returns the priority of this task sequence relative to the other task sequences in the session.
     * 
     * @return the priority of this task sequence relative to the other task sequences in the session
     */
    public int getPriority() {
        return this._priority;
    }

    /**
     * Sets the priority of this task sequence relative to the other task sequences in the session.
     * 
     * @param priority the priority of this task sequence relative to the other task sequences in the session.
     */
    public void setPriority(int priority) {
        this._priority = priority;
    }

    /**
     * Should detail events for task execution be sent.  By default this is false.
     * @param v  set true to send detail task events
     */
    public void setSendDetailedTaskEvents(final boolean v) {
    	this._sendDetailedTaskEvents = v;
    }

    /**
     * Send detail task events.
     * @return <code>true</code> if detail task events are sent; otherwise, <code>false</code>.
     */
    public boolean isSendDetailedTaskEvents() {
    	return this._sendDetailedTaskEvents;
    }

    /**
     * Returns the targetId sent in the monitor events for this task sequence.
     * 
     * @return the targetId sent in the monitor events for this task sequence.
     */
    public String getTargetId() {
        return this._targetId;
    }

    /**
     * Sets the targetId sent in the monitor events for this task sequence
     * @param targetId the targetId sent in the monitor events for this task sequence
     */
    public void setTargetId(String targetId) {
        this._targetId = targetId;
    }

    /**
     * Returns the time this task sequence started in system ms or -1 if not started.
     * 
     * @return the time this task sequence started in system ms or -1 if not started
     */
    public long getStartTime() {
        return this._startTime;
    }

    /**
     * Returns the time this task sequence stopped in system ms or -1 if not finished.
     * 
     * @return the time this task sequence stopped in system ms or -1 if not finished.
     */
    public long getStopTime() {
        return this._stopTime;
    }

    /**
     * Gets the elapsed time of the task sequence. This is the time between startTime and stopTime, or, if not finished, between startTime and now(), or
     * returns -1 if TaskSequence has not been started yet.
     * 
     * @return the elapsed time of the task sequence.
     */
    public long getElapsedTime() {
        long elapsedTime;
        // Once stopped, elapsed time is stop minus start. While running it is measured against the
        // current time, and it is -1 before start.
        if (this._stopTime != -1) {
            elapsedTime = (this._stopTime - this._startTime);
        } else if (this._startTime != -1) {
            elapsedTime = (System.currentTimeMillis() - this._startTime);
        } else {
            elapsedTime = -1;
        }
        return elapsedTime;
    }

    /**
     * Get task with specified name, if any
     * 
     * @param name  name of the task
     * 
     * @return task with specified name, if any, or null
     */
    public Task getTask(String name) {
        int idx = getTaskIndex(name);
        if (idx != -1) {
            return (Task) get(idx);
        }
        return null;
    }

    /**
     * Get task index with specified name, if any
     * 
     * @param name  name of the task
     * 
     * @return task index with specified name, if found or -1 if not found.
     */
    public int getTaskIndex(String name) {
        int len = size();
        for (int i = 0; i < len; i++) {
            Task task = (Task) get(i);
            if (task.getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Assigns a {@link TaskSequencePostProcessor} instance to this task sequence. This handler is executed after the last task in the sequence is
     * completed.
     * 
     * @param postProcessor the {@link TaskSequencePostProcessor} instance to this task sequence.
     */
    public void setPostProcessor(TaskSequencePostProcessor postProcessor) {
        this._postProcessor = postProcessor;
    }

    /**
     * Returns the post processor for this task sequence.
     * 
     * @return the post processor for this task sequence
     */
    public TaskSequencePostProcessor getPostProcessor() {
        return this._postProcessor;
    }

    /**
     * Returns the number of tasks that are pending (not ready to execute yet).
     * 
     * @return the number of tasks that are pending (not ready to execute yet)
     */
    public int getPendingTasksCount() {
        return pendingTasks.size();
    }

    /**
     * Returns the number of tasks that are executing.
     * 
     * @return the number of tasks that are currently executing
     */
    public int getExecutingTasksCount() {
        return executingTasks.size();
    }

    /**
     * Returns the number of tasks that completed.
     * 
     * @return the number of tasks that have completed
     */
    public int getCompletedTasksCount() {
        return completedTasks.size();
    }

    /**
     * Executes the tasks of the sequence one after the other on the calling thread.
     * 
     * @throws ApplicationException if there was an error executing the task sequence.
     */
    public void execute() throws ApplicationException {
        execute( false );
    }

    void execute(boolean useTaskManagement) throws ApplicationException {
    	this._startTime = System.currentTimeMillis();
        this._startDate = new Date();
        final int nTasks = size();

        // check for tasks with the same name
        Map<String,Task> tasksByName = new HashMap<String,Task>();
        // The index advances only for a task whose name is new. A duplicate name throws before the
        // loop can repeat, so the loop never stalls. Each unique task gets the owning SID and its
        // position in the list.
        for (int i = 0; i < nTasks; ){
            Task t1 = (Task) get(i);
            Task t2 = tasksByName.get(t1.getName());
            if (null == t2) {
            	tasksByName.put(t1.getName(), t1);
            	t1.setSessionIdentifier(this._sid);
            	t1.setIndex(i++);
            	continue;
            }
            StringBuffer errMess = new StringBuffer();
            errMess.append("Task sequence ");
            errMess.append( this.getName() );
            errMess.append(" contains multiple tasks with the same name: ");
            errMess.append(t1.getName());

            String nodeName1 = null;
            String nodeName2 = null;
            if (t1 instanceof MAQueryInterface) {
                Map<String,Object> props = ((MAQueryInterface)t1).getProperties();
                if (props != null) {
                    nodeName1 = (String) props.get("node_name");
                }
            }
            if (t2 instanceof MAQueryInterface) {
                Map<String,Object> props = ((MAQueryInterface)t2).getProperties();
                if (props != null) {
                    nodeName2 = (String) props.get("node_name");
                }
            }

            // Node names are appended only if at least one task carries "node_name". Either name
            // may print as "null".
            if (nodeName1 != null || nodeName2 != null) {
                errMess.append(". One task created by node '");
                errMess.append(nodeName1);
                errMess.append("' and other task created by node '");
                errMess.append(nodeName2);
                errMess.append("'");
            }

            getLog().error(errMess);
            throw new CodingException(errMess.toString());
        }
        tasksByName.clear();

        // An empty sequence is never handed to the task manager. It runs the sequential path
        // instead, which goes straight to handleCompletedSequence() and marks the sequence
        // executed.
        if (0 >= nTasks) {
        	useTaskManagement = false;
        }
        if (useTaskManagement) {
        	executeTasksParallel();
        	// With "pseudoSync" set to Boolean.TRUE, the caller polls once a second until the
        	// sequence is executed. An interrupt is ignored and the wait continues.
        	if (Boolean.TRUE.equals(this.getProperty("pseudoSync"))) {
        		while (!isExecuted()) {
        			try {
            			Thread.sleep(1000);
        			} catch (InterruptedException e) {
        			}
        		}
        	}
        } else {
        	executeTasksSequential(this);
        }
    }

    /** Hook to allow subclasses to only store specified types of objects in the class. */
    protected void checkObject( Object obj ) {
        if ( !( obj instanceof Task ) ) {
            throw new UnsupportedOperationException("Only " + Task.class.getName() +
                " instances may be added to a task sequence, got: " + obj.getClass().getName());
        }
    }

    /**
     * Checks if all tasks in sequence have finished executing.
     * 
     * @return True if all tasks in sequence have finished executing.
     */
    public boolean isExecuted() {
        // This becomes true only at the very end of handleCompletedSequence().
        return this._stopTime != -1;
    }

    /**
     * Get the overall status of the sequence
     * 
     * @return  the overall status of the sequence
     * 
     */
    public TaskStatus getStatus() {
        TaskStatus status;
        if (isExecuted()) {
            // If it is done there must be some problem or not
            if (isProblem()) {
                status = TaskStatus.FAILED;
            } else {
                status = TaskStatus.COMPLETED;
            }

        } else {
            if (this._startTime == -1) {
                status = TaskStatus.NOT_EXECUTED;
            } else {
                status = TaskStatus.EXECUTING;
            }
        }
        return status;
    }

    /**
     * Execute all tasks sequentially in the list
     * 
     * @param tasks the list of tasks to execute sequentially
     */
    private void executeTasksSequential(final List<Task> tasks) {
	    try {
	    	// Each rule is evaluated against the current statuses of all tasks. The helper's cache
	    	// is invalidated after every task so the next rule sees the outcome of the one just
	    	// run.
	    	final ShouldExecuteHelper helper = new ShouldExecuteHelperImpl(tasks);
	    	for (final Task task : tasks) {
	    		final TaskExecutionRule rule = task.getExecutionRule();
		    	if (rule.shouldExecute(task.getName(), helper, 0, 1)) {
			    	// WrappedTask.run() always ends in completeTask(), so even on this path each
			    	// run task is added to completedTasks and progress is reported. A task whose
			    	// rule declines is never run and never counted as completed.
			    	new WrappedTask(task).run();
		    	}
	    		helper.invalidateCache();
	    	}
	    } finally {
	    	// The finally block ensures completion handling runs even when a task throws.
	    	handleCompletedSequence();
	    }
	}

    /**
     * Submits this sequence to the task manager for execution.
     * 
     * @throws ApplicationException if the sequence could not be submitted
     */
	void executeTasksParallel() throws ApplicationException {
		// Every task starts out pending. getJobOffer() picks from this list and acceptJobOffer()
		// moves tasks on from it.
		pendingTasks.addAll(this);
		
		// submit the job to task manager
		TaskManagerBean taskMgr = TaskManagerHelper.getTaskManager();
		taskMgr.submitJobToExecutor(this);
	}

	void handleCompletedSequence() {
        // Post processing must run only once per sequence, even when this is reached from both the
        // sequential finally block and completeJob(). The flag is checked and set under the object
        // lock; any later caller returns at once.
        synchronized (this) {
            if (this._postProcessHandled) {
                return;
            }
            this._postProcessHandled = true;
        }

        // A cancelled sequence gets a problem recorded, so getStatus() reports FAILED rather than
        // COMPLETED once it finishes.
        if (isCancelled()) {
            addProblem(new MAProblem("userException", getCancelReason(), null, null));
        }

        String threadName = Thread.currentThread().getName();

        // This event is for transparency/debuggability.
        try {
        	MonitorEventManager.getInstance().sendEvent(getSID(), "", getName(),
                    getId(), threadName, MonitorEvent.Action.POSTPROCESS, MonitorEvent.Target.SEQUENCE);

        } // just in case.
        catch (Exception e) {
        }

        // If there is a post processor, do it before setting the done flag
        if (this._postProcessor != null) {
            // The post processor runs before _stopTime is set and before the execution context is
            // cleaned up, so it can still use the tasks and temp tables. Any exception it throws
            // is swallowed so the remaining completion steps still run.
            try {
                this._postProcessor.doProcess(this);
            }
            catch (Exception e) {
            }
        }

        // Cleanup temp tables, etc after the post processor is called.
        if (null != this._executionContext) {
            try {
                this._executionContext.cleanupTaskSequence();
            } catch (Exception e) {
                // ignore.
            }
        }

        // Only send events while the task sequence is still in the cache
        TaskCache taskCache = TaskCache.getInstance(getSID());
        if (taskCache.getTaskSequence(getId()) != null) {
            TaskManagerHelper.notifyTaskEventListeners(this, 400);
            TaskManagerHelper.notifyTaskEventListeners(this, 402);

            if (isUpdateClientEvent() && isProblem() && null != getProperty("campaign_id")) {
                TaskManagerHelper.notifyClientEventListeners(this, 406);
            }

        }

        // Release the session before the completion event is sent.
        try {
            // The session is released before the COMPLETED monitor event and before _stopTime is
            // set, so a waiting client never sees a finished sequence that still holds a session
            // reservation.
            releaseSession();
        } catch (Exception e) {
        }

        // Clean up the task references and such.
        minimizeTask();

        // Clean up TaskType.NO_EVENT sequences that were added to the cache.
        if (TaskType.TASK_TYPE_NOEVENT.equals(getTaskType())) {
            taskCache.removeTaskSequence(getId());
        }

        // Marks the sequence as executed.
        this._stopTime = System.currentTimeMillis();

        try {
        	MonitorEventManager.getInstance().sendEvent(getSID(), "", getName(),
                    getId(), threadName, MonitorEvent.Action.COMPLETED, MonitorEvent.Target.SEQUENCE);
        } // just in case.
        catch (Exception e) {
        }
    }

	private synchronized boolean finished(final List<Task> tasks) {
		int numTasks = tasks.size();
		int numExecutingTasks = 0;
		int numFinishedTasks = 0;
		int numReadyTasks = 0;
		final ShouldExecuteHelper helper = new ShouldExecuteHelperImpl(tasks);
		for (Task task : tasks) {
			final TaskStatus status = task.getStatus();
			if (status.equals(TaskStatus.EXECUTING)) {
				++numExecutingTasks;
				continue;
			}
			if (status.equals(TaskStatus.FAILED) || status.equals(TaskStatus.COMPLETED)) {
				++numFinishedTasks;
				continue;
			}
			// Only tasks that are neither executing nor finished are checked against their
			// execution rule.
			if (!isCancelled() && helper.shouldExecute(task)) {
				++numReadyTasks;
			}
		}
		// The sequence is finished when every task has completed or failed, or when nothing is
		// executing and nothing more is ready. For example, with 3 tasks, 1 completed, 0 executing
		// and 2 pending whose rules decline to run, it counts as finished. Once cancelled, no task
		// counts as ready, so the sequence finishes as soon as the executing tasks drain.
		return (numFinishedTasks == numTasks) || (numExecutingTasks == 0 && numReadyTasks == 0);
	}

    /**
     * Adds the specified {@link Task} to the task sequence
     * 
     * @param task  the {@link Task} to add
     * 
     * @return the return status from ArrayList.add
     */
    @Override public boolean add(Object task) {
        if (null != task && task instanceof Task) {
            // Query tasks get unique upload table names based on the sequence name at the time
            // they are added, plus the current campaign code. Renaming the sequence later does not
            // rename those tables.
            if (task instanceof MAQueryInterface) {
                final MAQueryInterface cast = (MAQueryInterface)task;
                try {
                    addUniqueTempFilenamesToMAQuery(cast);
                } catch (final ApplicationException ae) {
                    // An ApplicationException is rethrown as IllegalArgumentException because
                    // add() cannot declare a checked exception.
                    throw new IllegalArgumentException(ae.getMessage());
                }
                setCampCode(cast);
            }
            return super.add(task);
        }

        StringBuffer errMess = new StringBuffer();
        errMess.append("Invalid type of object added to TaskSequence: ");
        if (null == task) {
            errMess.append("Null");
        } else {
            errMess.append(task.getClass().getName());
        }
        getLog().error(errMess);
        // Null or non-Task objects are logged and rejected with ClassCastException, and the list
        // is unchanged.
        throw new ClassCastException(errMess.toString());
    }

    // ==================================================
    //               Internal methods
    // ==================================================

    /**
     * Returns the log.
     * 
     * @return the log
     */
    public Log getLog() {
    	if (this._log == null) {
	        LoggingService ls = LoggingService.getInstance();
	        String className = this.getClass().getName();
	        this._log = ls.getLog(getSID(), className);
    	}
        return this._log;
    }

    /**
     * Has the query generate unique upload table names, so that multiple MAQuery's on the same node don't try to
     * use the same temp table names.
     * 
     * @param maQuery the query to process
     * @exception ApplicationException if there was an error creating the unique table names
     */
    private void addUniqueTempFilenamesToMAQuery(final MAQueryInterface maQuery) throws ApplicationException {
        if (null == maQuery) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Null MAQuery passed to addUniqueTempFIlenamesToMAQuery");
            getLog().error(errMess);
            throw new ApplicationException(errMess.toString());
        }

        // The sequence name is the basis for the unique names, so query tasks on the same node in
        // different sequences do not collide on temp tables.
        maQuery.generateUniqueUploadTableNames(this._name);
    }

    /**
     * Return the ProblemReport objects encountered while running on the server
     * @return the ProblemReport objects encountered while running on the server
     */
    public ProblemReport getProblemReport() {
        return this._problemReport;
    }

    /**
     * Add a single MAProblem object to this TaskSequence
     * @param problem  the object to be added
     */
	public synchronized void addProblem(MAProblem problem) {
		this._problemReport = ProblemReport.addProblem(problem, getProblemReport());
	}

    public synchronized void addAll(final ProblemReport newProblems) throws ApplicationException {
        this._problemReport = ProblemReport.addAll( newProblems, getProblemReport() );
    }

    /** Return true if there have been any problems reported so far. */
    public boolean isProblem() {
        return ProblemReport.hasProblems(this._problemReport);
    }

    /** Determines the number of tasks that are executing now. */
    private int countExecutingTasks(List tasks) {
        return executingTasks.size();
    }

    /**
     * Garbage collection optimization.
     * 
     * Frees the task references, the execution context and the post processor, leaving the
     * object able to answer basic queries such as its name, times, status and problems.
     */

    private void minimizeTask() {
        this._executionContext = null;
        // isMinimized() and getDoneExecutingObject() detect minimizing through this field becoming
        // null.
        this._doneExecutingGC = null;
        super.clear();
        this._postProcessor = null;

        // All three lists become one shared, empty, unmodifiable list. Their counts read 0, and
        // any later attempt to add to them throws UnsupportedOperationException.
        this.pendingTasks = Collections.unmodifiableList(new ArrayList(0));
        this.executingTasks = this.pendingTasks;
        this.completedTasks = this.pendingTasks;
    }

    /**
     * Return whether this TaskSequence has been minimized.
     * @return  true if the object has been minimized, false if it is still using alot of memory.
     */
    public boolean isMinimized() {
        return null == this._doneExecutingGC;
    }

    /**
     * Lets every task update its pre-sort context, repeating while the execution context asks for
     * another iteration.  Only runs once per sequence.
     */
    public void setExecutionContextOnThreads() throws ApplicationException {
        // The flag is set before the work starts, so a failed attempt is not retried on a later
        // call.
        if (this._setContextOnThreads) return;
        this._setContextOnThreads = true;

        try {
            // Tell query context about all our stuff.
            QueryContext.begin();
            QueryContext.setSourceSID(this.getSID()); // The owning session as the source.
            QueryContext.setSID(this._executionContext.getSID());
            int iteration = 0;
            // Every task sees each pass, with iteration counting 0, 1, 2 and so on. Passes repeat
            // while any task asks the execution context for another.
            do {
                this._executionContext.setNextIterationNeeded(false);
                for (Task t : (Iterable<Task>) this) {
                    t.updatePreSortContext(this._executionContext, iteration);
                }
                ++iteration;
            } while (this._executionContext.isNextIterationNeeded());
        }
        finally {
    		QueryContext.terminate();
        }
    }

    public void calculateAdditionalDependencies() throws ApplicationException {
        // Dependencies are adjusted only after the pre-sort context has been built.
        setExecutionContextOnThreads();
        this._executionContext.mainpulateTaskDependencies(this);
    }

    /**
     * Reserve a session in order to run a task.
     * 
     * @throws ApplicationException exception occurred
     */
	public void reserveSession() throws ApplicationException {
		this._sessionReservation.reserveSession();
	}

	/**
	 * Release the reserved session.
	 * 
	 * @throws ApplicationException exception occurred
	 */
	public void releaseSession() throws ApplicationException {
	    this._sessionReservation.releaseSession();
	}

    /**
     * Determine if a session must be released.  True if we had reserved but had not yet released a session, false otherwise.
     * 
     * @return true if a release session is needed
     */
    public boolean isReleaseSessionNeeded() {
        return this._sessionReservation.isReleaseSessionNeeded();
    }

    /**
     * Get the SessionReservation object
     * @return the SessionReservation object
     */
    public TaskSessionReservationStatus getSessionReservationStatus() {
        return this._sessionReservation;
    }

    /**
     * Get the garbage collection watch dog.
     * @return the garbage collection watch dog
     */
    public Object getDoneExecutingObject() {
        return this._doneExecutingGC;
    }

    public Object getUserObject(String key) {
        return this._executionContext.getUserObject(key);
    }

    public void putUserObject(String key, Object value) {
        this._executionContext.putUserObject(key, value);
    }

    public void setPendAllExports() {
        this._executionContext.setPendAllExports(true);
    }

    public boolean isPendAllExports() {
        return this._executionContext.isPendAllExports();
    }

    public void mergeControlVariables(TaskSequence sequence) {
        if (null == sequence) {
            return;
        }

        if (sequence.isPendAllExports()) {
            setPendAllExports();
        }

        // Overwrite our locale.
        addProperty("Locale", sequence.getProperty("Locale"));

        // Take over the campaign id of the other sequence.
        addProperty("campaign_id", sequence.getProperty("campaign_id"));

        // If we have been given a new code, and we had not handed one out yet... adopt this one.
        if (this._id == null || this._id.equals(getProperty("campaign_code"))) {
            addProperty("campaign_code", sequence.getProperty("campaign_code"));
        }

    }

    public  void run() {
        try {
            // Errors are logged rather than thrown, since run() cannot throw checked exceptions.
            // Execution here is always sequential on the calling thread.
            execute( false );
        } catch ( ApplicationException e ) {
            getLog().error(e);
        }
    }






// ########################## Job Interface ################################

    // The job context decides how many concurrent processes are allowed;
    // this class only offers the next ready task.
    public synchronized JobOffer getJobOffer( JobContext c ) {
        // A cancelled sequence offers no more work. Tasks already running are left to finish.
        if (isCancelled())
            return null;

        final ShouldExecuteHelper helper = new ShouldExecuteHelperImpl(this);
        final List<Task> potentialTasks = new ArrayList<Task>( pendingTasks.size() );
        for ( Task t : pendingTasks ) {
            if ( helper.shouldExecute(t) ) {
                potentialTasks.add( t );
            }
        } 
        // null means nothing is ready right now. It does not mean the sequence is finished;
        // isFinished() decides that.
        if ( potentialTasks.isEmpty() ) {
            return null;
        }
        // Only the first ready task, in the job context's order, is offered per call.
        Collections.sort( potentialTasks, new ReadyTaskComparator( c ) );
        final WrappedTask t = new WrappedTask( potentialTasks.get(0) );
        final Object override = this.getUserObject(KEY_MAXCONCURRENT_PROVIDER);
        // Without a TaskSequenceOverride registered under KEY_MAXCONCURRENT_PROVIDER, a maximum of
        // 0 is offered.
        final int maxConcurrent = (override instanceof TaskSequenceOverride) ? 
                ((TaskSequenceOverride)override).getMaxConcurrent() : 0;
        // Success!
        final Offer o = new Offer( t, 
                                   maxConcurrent, 
                                   this.executingTasks.size(), 
                                   this.pendingTasks.size(), 
                                   this.timeLastStartedTask.get(), 
                                   this.timeLastCompletedTask.get());
        // Attach the owning SID to the offer.
        o.addProperty( 0, this.getSID() );
        return o;
    }

    public boolean isFinished() {
        return finished(this);
    }
    public void completeJob() {
        // Completion runs with a copy of this sequence's security context and with the owning SID
        // as the FlowContext delegating SID. Both are set up before handleCompletedSequence() and
        // undone afterwards, in reverse order.
        final ContextHelper myContext = ContextHelpers.duplicateContext(contextHelper);
        myContext.storeAndOverwrite();
        try {
            FlowContext.begin();
            try {
                FlowContext.setDelegatingSID( this.getSID() );
                handleCompletedSequence();
            } finally {
                FlowContext.end();
            }
        } finally {
            myContext.restore();
        }
    }

    public synchronized int logDisposition( StringBuilder b, 
                                            int indentLevel, 
                                            int logLevel,
                                            int progress ) {
        int curProgress = 0;
        int internalProgress = 1;
        // Output is paged: every 100 tasks listed, across all three lists in order, advance the
        // page counter. Only headers and tasks on the page equal to progress are written. For
        // example, with 250 tasks, tasks 1–100 fall on page 0, 101–200 on page 1 and 201–250 on
        // page 2, and the method returns 2.
        if ( curProgress == progress ) { 
            bIndent(b, indentLevel, true).append("Task Sequence: ").append( this.getName() );
            bIndent(b, indentLevel+1, true).append("Owning Session: ").append(this.getSID().asString());
            bIndent(b, indentLevel+1, true).append("Progress:        ").append(this.completedTasks.size()).append('/').append(this.size());
            // This prints true only while the post-processing flag is set and _stopTime is still -1.
            bIndent(b, indentLevel+1, true).append("Post Processing: ").append(_postProcessHandled && -1 == _stopTime); 
        }
        ++indentLevel;
        if ( curProgress == progress ) { 
            bIndent(b, indentLevel, true).append("Pending Tasks:"); 
        }
        for ( Task t : this.pendingTasks ) { 
            if ( curProgress == progress ) { logTask(b, t, indentLevel+1); }
            if ( internalProgress++ % 100 == 0 ) { ++curProgress; }
        }
            if ( curProgress == progress ) { 
                bIndent(b, indentLevel, true).append("Executing Tasks:"); 
            }
            for ( Task t : this.executingTasks ) { 
                if ( curProgress == progress ) { logTask(b, t, indentLevel+1); }
                if ( internalProgress++ % 100 == 0 ) { ++curProgress; }
            }
            if ( curProgress == progress ) { bIndent(b, indentLevel, true).append("Completed Tasks:"); }
            for ( Task t : this.completedTasks ) { 
                if ( curProgress == progress ) { logTask(b, t, indentLevel+1); }
                if ( internalProgress++ % 100 == 0 ) { ++curProgress; }
            }
            return curProgress;
        }

    private StringBuilder bIndent( StringBuilder b, int indentLevel, boolean cr ) {
        if ( cr ) { b.append('\n'); }
        // Each indent level adds three spaces. A negative level adds none.
        while ( indentLevel-- > 0 ) { b.append("   "); }
        return b;
    }

    private void logTask( StringBuilder b, Task t, int indentLevel ) {
        bIndent(b, indentLevel, true).append( t.getName() );
        ++indentLevel;
        bIndent(b, indentLevel, true).append( "Status:   " ).append( t.getStatus() );
        bIndent(b, indentLevel, true).append( "# Direct: " ).append( t.getNumDirectDependents() );
        bIndent(b, indentLevel, true).append( "# Total:  " ).append( t.getTotalNumDependents() );

    }

// ########################## Job Offer and Wrapped Task Classes ################################
    private class Offer implements JobOffer {
        private final WrappedTask offeredTask;
        private final long numRunningUnits;
        private final long numReadyUnits;
        private final long timeLastStartedUnit;
        private final long timeLastCompletedUnit;
        private final int maxConcurrent;
        private final Map<Integer,Object> properties = new HashMap<Integer,Object>();

        public Offer( WrappedTask t, 
                      int maxConcurrent,
                      long numRunning, 
                      long numReady, 
                      long timeStart, 
                      long timeCompleted ) {
            this.offeredTask = t;
            this.numRunningUnits = numRunning;
            this.numReadyUnits = numReady;
            this.timeLastStartedUnit = timeStart;
            this.timeLastCompletedUnit = timeCompleted;
            this.maxConcurrent = maxConcurrent;
        }

        private void addProperty( int propertyID, Object o ) {
            this.properties.put( propertyID, o );
        }
        public Object getProperty( int propertyID ) {
            return this.properties.get( propertyID );
        }

        @Override
        public long getConcurrentRunningUnits() {
            return this.numRunningUnits;
        }
        public long getNumReadyUnits() {
            return this.numReadyUnits;
        }
        @Override
        public long getTimeLastStartedUnit() {
            return this.timeLastStartedUnit;
        }
        @Override
        public long getLastCompletedUnit() {
            return this.timeLastCompletedUnit;
        }
        @Override
        public JobUnit getOfferedUnit() {
            return this.offeredTask;
        }
        public Task getTask() {
            return this.offeredTask.getTask();
        }
        @Override
        public void acceptJobOffer() {
            TaskSequence.this.acceptJobOffer( this );
        }
        @Override
        public int getMaximumConcurrentProcess() {
            return maxConcurrent;
        }
    }

    private class WrappedTask implements JobUnit {
        final Task t;
        final AtomicReference<ContextHelper> myContext = new AtomicReference<ContextHelper>();

        WrappedTask( Task t ) {
            this.t = t;
        }
        @Override
        public void run() {
            try {
                sendEvent(t, MonitorEvent.Action.BEGIN, MonitorEvent.Target.TASK);
                t.run();
            } finally {
                completeTask( this.t );
            }
        }
        @Override
        public boolean isExecuteImmediately() {
            return this.t.isExecuteImmediately();
        }
        public long getNumDirectDependents() {
            return this.t.getNumDirectDependents();
        }
        public long getTotalNumDependents() {
            return this.t.getTotalNumDependents();
        }
        @Override
        public JobType getType() {
            return this.t.getType();
        }
        public Task getTask() {
            return this.t;
        }
        public String getName() {
            return this.t.getName();
        }
        @Override
        public String getLoggingName() {
            return this.t.getLoggingName();
        }
        

        /** {@inheritDoc} */
        @Override
        public void setupExecutionContext() {
            // Clear the authentication client, then store the current context and overlay the one of this sequence.
            AuthenticationClientHolder.set(null);
            final ContextHelper context = ContextHelpers.duplicateContext(contextHelper);
            context.storeAndOverwrite();
            myContext.set(context);

            LogThreadContext.begin();
            LogThreadContext.setThreadNameLogging(true);

            // Get rid of any leftover context
            if (0 != QueryContext.terminate()) {
                getLog().warn("ThreadLocal leak: QueryContext");
            }

            // Tell query context about all our stuff.
            QueryContext.begin();
            // The owning session is the source SID. The execution context's SID may differ once
            // reserveSession() has swapped in an execution SID.
            QueryContext.setSourceSID(getSID()); // The owning session as the source.
            QueryContext.setSID( TaskSequence.this._executionContext.getSID() );
        }

        /** {@inheritDoc} */
        @Override
        public void teardownExecutionContext() {
            // Teardown runs in the reverse order of setup. Each step sits in its own finally so a
            // failure in one still lets the security context restore and LogThreadContext.end()
            // run. The stored context is cleared even if restore throws.
            try {
                //Clear QueryContext.
                QueryContext.terminate();
            }
            finally {
                //Restore old context
                try {
                    if (null != myContext.get()) {
                        try {
                            myContext.get().restore();
                        }
                        finally {
                            myContext.set(null);
                        }
                    }
                }
                finally {
                    LogThreadContext.end();
                }
            }
        }

    }

    private class ReadyTaskComparator implements Comparator<Task> {
        private final JobContext context;
        ReadyTaskComparator( JobContext context ) {
            this.context = context;
        }
        @Override
        public int compare( Task o1, Task o2 ) {
            int rv = context.compare( o1, o2 );
            // Sort them alphabetically by name just so there is *something*
            if ( 0 == rv ) {
                // Ties are broken by task name. Names are unique within an executed sequence, so
                // the order is total and repeatable.
                rv = o1.getName().compareTo( o2.getName() );
            }
            return rv;
        }
    }
    
    private class ProgressReportingConfiguration {
    	private SID _sid;
    	private String _objectType;
    	private String _objectId;
    	private AsyncKey _launcherKey;
    	private String _phaseKey;
    	
    	public ProgressReportingConfiguration(SID sid, String objectType, String objectId, AsyncKey launcherKey, String phaseKey) {
    		this._sid = sid;
    		this._objectType = objectType;
    		this._objectId = objectId;
    		this._launcherKey = launcherKey;
    		this._phaseKey = phaseKey;
    	}
    	
    	public SID getSid() {
			return _sid;
		}
		public String getObjectType() {
			return _objectType;
		}
		public String getObjectId() {
			return _objectId;
		}
		public AsyncKey getLauncherKey() {
			return _launcherKey;
		}
		public String getPhaseKey() {
			return _phaseKey;
		}

    }

    public void sort() throws ApplicationException {
        // The list itself is reordered in place. Task indexes are reassigned only when execute()
        // runs.
        Collections.sort( this, new TaskComparator( getSID(), this) );
    }
    
    public void cancel( final ErrorCode reason ) {
        // If no reason given, put something reasonable
        ErrorCode r = reason;
        // A null reason still cancels, using QUERY_CANCELLED, because isCancelled() tests only for
        // a non-null reason.
        if ( null == r ) {
            r = ErrorCode.QUERY_CANCELLED;
        }
        this._cancelReason = r;
    }
    public ErrorCode getCancelReason() { return this._cancelReason; }
    public boolean isCancelled() { return null != getCancelReason(); }

    /**
     * get the start date of this TaskSequence
     * @return the start date of this TaskSequence
     */
    public Date getStartDate() {
        return this._startDate;
    }

    /**
     * Sets the value of send client event. Default value is false.
     * 
     * @param updateClient when true, client event will be updated once the task completes
     */
    public void setUpdateClientEvent(boolean updateClient) {
        this.updateClientEvent = updateClient;
    }

    /**
     * Indicate if the a client event is to be sent when the task completes.
     *
     * @return if a client event will be sent when the task completes
     */
    public boolean isUpdateClientEvent() {
        return this.updateClientEvent;
    }
    
	/**
	 * The method prodcue a TaskSeuquencePerfData object from this class. A
	 * TaskSequencePerfData object consists of a list of TaskPerfData objects.
	 * The TaskPerfData object holds some performance relevant data of a
	 * completed task inside the task sequence.
	 * 
	 * @return TaskSequencePerfData
	 * 
	 * @throws ApplicationException
	 */
	public synchronized TaskSequencePerfData getTaskSequencePerfData()	throws ApplicationException {
		TaskSequencePerfData tsData = new TaskSequencePerfData();
		tsData.setNumTasksCompleted(completedTasks.size());
		tsData.setNumTasksExecuting(executingTasks.size());
		tsData.setNumTasksPending(pendingTasks.size());
		// Only completed query tasks produce entries. A task whose data cannot be read is logged
		// and skipped, so one bad task does not stop the report.
		for (Task t : completedTasks) {
			TaskPerfData taskData = new TaskPerfData();
			try {
				String maQueryName = null;
				Map propertyMap = null;
				if (t instanceof MAQueryInterface) {
					taskData.setTaskName(t.getName());
					maQueryName = ((MAQueryInterface) t).getName();
					propertyMap = ((MAQueryInterface) t).getProperties();
					if (propertyMap != null) {
						taskData.setNodeId((String) propertyMap.get("node_id"));
						StoredProcessInterface stpIfc = ((MAQueryInterface) t).getStoredProcess();
						if (stpIfc != null) {
							if (stpIfc instanceof StoredProcess) {
								taskData.setExecutionTime(((StoredProcess)stpIfc).getExecutionTime());
							}
							Object stpObj = stpIfc.getData();
							if (stpObj instanceof ExportStoredProcessData) {
								taskData.setMomaExportName(
										((ExportStoredProcessData)stpObj).getExportName());
							}
						} else if (t instanceof MAQuery) {
							taskData.setExecutionTime(((MAQuery)t).getExecutionTime());
						}
						taskData.setNodeName((String) propertyMap.get("node_name"));
					}
					tsData.addTaskPerfData(taskData);
				}
			} catch (Throwable ex) {
	            getLog().error("getTaskSequencePerfData() - this task monitoring "+
	               "error was ignored:", ex);
			}
		}
		return tsData;
	} // end of getTaskSequencePerfData

	/**
	 * The method produces a TaskPerfData object for the given task. The
	 * TaskPerfData object holds some performance relevant data of a
	 * task inside the task sequence.
	 * 
	 * @return TaskPerfData
	 * 
	 */
	public TaskPerfData getTaskPerfData(Task t) {
		TaskPerfData taskData = new TaskPerfData();
		try {
            String maQueryName = null;
            Map propertyMap = null;
			// A non-query task yields a TaskPerfData with no fields set. Any Throwable is logged
			// and the partly filled object is still returned.
			if (t instanceof MAQueryInterface) {
				taskData.setTaskName(t.getName());
				maQueryName = ((MAQueryInterface) t).getName();
	            propertyMap = ((MAQueryInterface) t).getProperties();
	            if (propertyMap != null) {
	                taskData.setNodeId( (String)propertyMap.get("node_id"));
	                StoredProcessInterface stpIfc = ((MAQueryInterface)t).getStoredProcess();
	                // The stored process supplies execution time and export name when present.
	                // Without one, a plain MAQuery's own execution time is used.
	                if (stpIfc != null) {
	                	if (stpIfc instanceof StoredProcess) {
	                		taskData.setExecutionTime(((StoredProcess)stpIfc).getExecutionTime());
	                	}
	                	Object stpObj = stpIfc.getData();
	                	if (stpObj instanceof ExportStoredProcessData) {
	                		taskData.setMomaExportName(((ExportStoredProcessData)stpObj).getExportName());
	                	}
	                }
	                else {
	                	if (t instanceof MAQuery) {
	                		taskData.setExecutionTime(((MAQuery)t).getExecutionTime());
	                	}
	                }
	                taskData.setNodeName( (String)propertyMap.get("node_name"));
	            } 
			}
        } catch (Throwable ex) {
            getLog().error("getTaskPerfData() - this task monitoring "+
               "error was ignored:", ex);
        }
        return taskData;
	} // end of getTaskPerfData


    
    public interface TaskSessionReservationStatus {
        public boolean isReleaseSessionNeeded();
        public List<SID> getSIDs();
        public boolean releaseSession() throws ApplicationException;
    }

    /**
     * A TaskSessionReservationStatus for this sequence of tasks
     */
    private final TaskSessionReservationStatusImpl _sessionReservation;
	/**
	 * Maps table names to creating tasks.
	 */
	private final Map<String, MAQueryInterface> _tableNameToCreatingTask = new HashMap<String, MAQueryInterface>();

	private ProgressReportingConfiguration _progressReportingConfig;

    private final AtomicLong timeLastStartedTask = new AtomicLong( 0 );
    private final AtomicLong timeLastCompletedTask = new AtomicLong( 0 );
	List<Task> pendingTasks = new ArrayList<Task>();
	List<Task> executingTasks = new ArrayList<Task>();
	List<Task> completedTasks = new ArrayList<Task>();

	/** Empty SID array. */
	private static final SID[] nullSIDs = new SID[0];

	private synchronized void acceptJobOffer(final Offer o) {
		// This runs under the same lock as getJobOffer() and completeTask(), so a task moves from
		// pending to executing atomically. The start time stamped here is passed with the next
		// offer.
		pendingTasks.remove(o.getTask());
		executingTasks.add(o.getTask());
		timeLastStartedTask.set(System.currentTimeMillis());
		// send events
		sendEvent(o.getTask(), MonitorEvent.Action.SUBMITTED, MonitorEvent.Target.TASK);
        if (isSendDetailedTaskEvents()) {
            try {
                // Event 403 is sent only when detailed task events are on. Any failure is
                // swallowed so it cannot stop the task from starting.
                TaskManagerHelper.getTaskManager().fireTaskEvent(getSID(), 403, getId(),
                                              o.getTask().getName());
            } catch (Throwable e) {
            	//do not report task event failure - these are not critical to continuation of processing
            }
        }
	}

	/**
	 * completeTask() is called from WrappedTask.run()'s finally block, so a task that throws still
	 * moves to completedTasks and still triggers the COMPLETED event and a progress report.
	 */
	private synchronized void completeTask( final Task t ) {
		executingTasks.remove( t );
		completedTasks.add( t );
		timeLastCompletedTask.set( System.currentTimeMillis() );
		sendEvent(t, MonitorEvent.Action.COMPLETED, MonitorEvent.Target.TASK);
		reportTaskProgress(t);
	}
	
	private void reportTaskProgress(Task t) {
		if (this._progressReportingConfig != null) {
			int completedNumTasks = getCompletedTasksCount();
			// The total is the number of tasks in the sequence, which also holds on the sequential
			// path where the pending and executing lists stay empty.
			int totalNumTasks = size();
			TaskPerfData tdata = getTaskPerfData(t);
			String[] args = null;
			String resourceKey;
			// The message format is chosen by which details exist: the node name first, then the
			// export name, otherwise the task name alone.
			if (tdata.getNodeName()!= null) {
				args = new String[] {tdata.getNodeName(), tdata.getTaskName(), tdata.getExecutionTime().toLocalizedString()};
				resourceKey = "MOMA.Progress.NodeTaskCompleted.fmt.txt";
			} else if (tdata.getMomaExportName() != null) {
				args = new String[] {tdata.getTaskName(), tdata.getMomaExportName(), tdata.getExecutionTime().toLocalizedString()};
				resourceKey = "MOMA.Progress.MomaTableTaskCompleted.fmt.txt";
			} else {
				args = new String[] {tdata.getTaskName(), tdata.getExecutionTime().toLocalizedString()};
				resourceKey = "MOMA.Progress.TaskCompleted.fmt.txt";
			}
			Integer percentComplete;
			if (totalNumTasks == 0) {
				percentComplete = 100;
			} else {
				// Integer division rounds down: 3 of 8 tasks done gives 37. An empty total gives
				// 100.
				percentComplete = new Integer( 100 * completedNumTasks / totalNumTasks );
			}
			final ProgressReporter progRpt = new ProgressReporter( this._progressReportingConfig.getSid(),
			                                                       this._progressReportingConfig.getObjectType(),
			                                                       this._progressReportingConfig.getObjectId() );
			progRpt.setLauncherKey(this._progressReportingConfig.getLauncherKey());
			progRpt.sendProgressMessage(resourceKey,
			                            args, 
			                            this._progressReportingConfig.getPhaseKey(),
			                            percentComplete);	
		}

	}
	
	public void setProgressReportingConfig(SID sid, String objectType, String objectId, AsyncKey launcherKey, String phaseKey) {
		this._progressReportingConfig = new ProgressReportingConfiguration(sid,objectType, objectId, launcherKey, phaseKey);
	}

	private void sendEvent( final Task t, final MonitorEvent.Action action, final MonitorEvent.Target target ) {
        try {
            SID sid = getSID();
            // Null tasks or names are sent as an empty string. Any failure is logged only at debug
            // level, so monitoring never interrupts task execution.
            String taskName = null != t && null != t.getName() ? t.getName() : "";
            String seqName = this.getName();
            String seqID =  this.getId();
            String threadName =  Thread.currentThread().getName();
            String icon = null != t && null != t.getProperties() ? ((String)t.getProperties().get("monitorIcon")) : null;
            
            MonitorEventManager.getInstance().sendEvent(sid, taskName, seqName,
                    seqID, threadName, action, target, icon);
        }
        catch ( Throwable th ) {
            getLog().debug( (Object) "Problem sending event: ", th );
        }
	}

}
