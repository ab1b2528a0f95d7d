/*
 * Holds an ordered list of Task objects and runs them, either one after another on the calling
 * thread or by submitting itself to the task manager's executor. The executor then repeatedly asks
 * getJobOffer for the best ready pending task. Each accepted task moves from pendingTasks to
 * executingTasks in acceptJobOffer and then to completedTasks in completeTask, all under the
 * sequence's own lock. When the run ends, handleCompletedSequence runs once: it records a
 * cancellation as a problem, runs the post processor, notifies listeners, releases reserved
 * sessions, empties the sequence and sets the stop time, which is what makes isExecuted true.
 * Session reference counting is delegated to a nested helper that holds the source SID and, when
 * it differs, the execution SID.
 */
package com.ralnoro.analytics.crm.task.ejb;

import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.datapattern.QueryContext;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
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
import com.ralnoro.ci.services.common.config.AppConfigHolder;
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
 * List of tasks to be executed in proper order
 *
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class TaskSequence extends ArrayList implements Job, CancellableJob
{

    // Serialization version of this list type; changing it makes previously serialized sequences
    // unreadable.
    private static final long serialVersionUID = 3L;

    // Key under which getJobOffer looks up a TaskSequenceOverride user object in the execution
    // context to cap concurrent tasks.
    public static final String KEY_MAXCONCURRENT_PROVIDER = "TS_KEY_MAXCONCURRENT";

    public static final String PREFIX_TASK_NAME = "TS_NAME_";

    public static final String PROP_REFRESH_NODE_ID = "RefreshedNodeId";

    public static final String PROP_COMMNODEID_LIST = "commNodeIDList";

    public static final String CLEAREDFLOWLIST = "clearedFlowList";

    public static final String DIRTY_NODES = "dirtyNodes";

    public static final String ANCESTOR_NODES = "ancestorNodes";

    public static final String IS_EXECUTE_CAMPAIGN = "isExecuteCampaign";

    public static final String BC_ID = "metaGenBCID";

    // task sequence members
    private String _id;
    // Owning session; it is stamped onto every task in execute and is the source SID for query
    // contexts, logging and monitor events.
    private SID    _sid;
    private TaskType _taskType;
    // use a synchronized Map since the Map
    // may be modified from multiple threads
    private final Map _propMap = Collections.synchronizedMap(new HashMap());

    // volatile - when tasks are executing in parallel
    private volatile String _name;
    // Volatile fields below are read and written from executor threads while the sequence runs in
    // parallel.
    private volatile int _priority;
    // -1 until execute stamps it; getStatus reports NOT_EXECUTED while it stays -1.
    private volatile long _startTime;
    // The constructor resets this to -1; handleCompletedSequence sets it as its last state change,
    // so isExecuted turns true only after all cleanup is done.
    private volatile long _stopTime = 0;
    // Wall-clock form of the start time, set together with _startTime in execute and null before
    // that.
    private volatile Date _startDate = null;
    private volatile String _targetId;
    // Run once by handleCompletedSequence and cleared by minimizeTask to drop its references.
    private volatile TaskSequencePostProcessor _postProcessor;
    // Non-null means cancelled; cancel only sets it, so running tasks are not interrupted, but no
    // new offers are made.
    private volatile ErrorCode _cancelReason = null;

    // Created lazily by getLog, keyed by the owning SID and this class name.
    private Log _log = null;

    // volatile - when tasks are executing in parallel
    private volatile ProblemReport _problemReport = null;

    // Set once under the sequence's lock so that only the first call to handleCompletedSequence
    // does the post-processing.
    private boolean _postProcessHandled = false;
    private boolean _sendDetailedTaskEvents = false;

    // Non-null until minimizeTask; isMinimized tests it for null, and getDoneExecutingObject hands
    // it out.
    private Object _doneExecutingGC = new Object();
    // One-shot guard so setExecutionContextOnThreads pushes the context to the tasks at most once.
    private boolean _setContextOnThreads = false;

    // Shared by every task; nulled by minimizeTask, so the user-object and pend-export methods
    // need it before the sequence has completed.
    private MAExecutionContext _executionContext;

    private boolean updateClientEvent = false;

    // Replaced in the constructor with a context built from the owning SID; worker threads and
    // completeJob install copies of it.
    private ContextHelper contextHelper = ContextHelpers.defaultContext();
    // Built in the constructor with the owning SID as its first entry.
    private final TaskSessionReservationStatusImpl _sessionReservation;

    // mapping from table name to the object that created it
    private final Map<String, MAQueryInterface> _tableNameToCreatingTask = new HashMap<String, MAQueryInterface>();

    /**
     * the following are used when supporting calls to complete, ready the tasks
     */
    private final AtomicLong timeLastStartedTask = new AtomicLong((long) 0);

    // Both timestamps stay 0 until the first task is accepted or completed; getJobOffer copies
    // them into each offer.
    private final AtomicLong timeLastCompletedTask = new AtomicLong((long) 0);

    /**
     * track tasks present in the various states
     */

    List<Task> pendingTasks = new ArrayList<Task>();

    // Tasks accepted by the executor but not yet finished; the size is passed to offers as the
    // running count.
    List<Task> executingTasks = new ArrayList<Task>();

    // Also filled in sequential mode, since WrappedTask.run always calls completeTask;
    // logDisposition uses its size for progress.
    List<Task> completedTasks = new ArrayList<Task>();

    /**
     * Private helper class to hold session IDs reserved by the task sequence
     * and/or children tasks. SessionID's, once reserved, have to be kept in
     * a list and released if more than one source session is involved
     * This is the implementation of the interface that is returned by the
     * publics getters
     * 
     */
    private static class TaskSessionReservationStatusImpl implements TaskSessionReservationStatus
    {
        /**
         * Index 0 is the source SID; reserveSession may append the execution SID and drops entries
         * whose counter could not be incremented, so release decrements only those that were
         * reserved.
         */
        private final List<SID> _sids = new ArrayList<SID>();
        private final Log _log;
        private final MAExecutionContext execContext;

        /**
         * The two flags make reserve and release a one-way pair: a release is due only after a
         * successful reserve and only once.
         */
        private boolean _isSessionReserved = false;
        private boolean _isSessionReleased = false;

        /**
         * The execution context is kept so that reserveSession can switch it to the execution SID
         * in the mapped case.
         */
        TaskSessionReservationStatusImpl(Log log, MAExecutionContext execContext, SID sid)
        {
            _log = log;
            _sids.add(sid);
            this.execContext = execContext;
        }


        public final boolean isSessionReserved()
        {
            return _isSessionReserved;
        }

        public final boolean isSessionReleased()
        {
            return _isSessionReleased;
        }

        public final void markSessionReserved()
        {
            this._isSessionReserved = true;
        }

        public final void markSessionReleased()
        {
            this._isSessionReleased = true;
        }

        /**
         * Synchronized so the pair of flags is read together with reserveSession and
         * releaseSession.
         */
        public final synchronized boolean isReleaseSessionNeeded()
        {
            return (isSessionReserved() && !isSessionReleased());
        }

        /**
         * Return the underlying list of SID objects
         */
        public List<SID> getSIDs()
        {
            // Read-only view; callers see the live list, including SIDs added later by
            // reserveSession.
            return Collections.unmodifiableList(_sids);
        }


        /**
         * Reserve the sessions of this task sequence to keep them around.
         * The first source session is reserved. For requests in which the
         * source session is not the execution session, the execution session
         * is reserved as well.
         *
        */
        public synchronized void reserveSession()
        {

            /**
             * if the first SID is not the execution SID, then this is a mapped case.
             * Add the destination session to the list of items to reserve
             */

            SID source = (_sids.size() > 0) ? (SID) _sids.get(0) : null;

            // With an empty list (not possible after the constructor unless the passed SID was
            // null and removed) no execution SID is looked up.
            if (null != source) {
                SIDProvider sidProvider = WebAppContext.getExecutionSIDProvider();
                // When the source session maps to another execution session, both are reserved,
                // and the execution context then runs under the execution SID.
                SID execSID = sidProvider.getExecutionSID(source);
                if (!source.equals(execSID)) {
                    _sids.add(execSID);
                    this.execContext.setSID(execSID);
                }
            }


            // Reserved is marked in the finally block when at least one counter was incremented,
            // so a partial failure still lets releaseSession undo the successes.
            boolean hadOne = false;
            try {
                Iterator<SID> iter = _sids.iterator();
                while (iter.hasNext()) {
                    SID sid = iter.next();
                    // Null entries, such as a null constructor SID, are removed instead of being
                    // counted.
                    if (null == sid)
                        iter.remove();
                    else
                        try {
                            // Each increment must be matched by one decrement in releaseSession; a
                            // failed SID is removed so it is never decremented.
                            MASessionHelper.incrementCounter(sid);
                            hadOne = true;
                        } catch (Exception e) {
                            // A failure is logged and the loop carries on with the remaining SIDs
                            // instead of aborting the reservation.
                            _log.error("Error reserving " + SID.toString(sid) + ":", e);
                            iter.remove();
                        }
                }
            } finally {
                if (hadOne)
                    markSessionReserved();
            }
        }

        /**
        * Release the session for use by others
         * @return true if session was released, false otherwise
        */
        public synchronized boolean releaseSession()
        {
            // False when nothing was reserved or when a release already happened; e.g. a second
            // call returns false and decrements nothing.
            if (isReleaseSessionNeeded()) {
                // A failing decrement is logged and skipped, so the other sessions are still
                // released and the release is still marked.
                for (SID sid : _sids)
                    try {
                        MASessionHelper.decrementCounter(sid);
                    } catch (Exception e) {
                        _log.error("Failed to decrement counter for session " + SID.toString(sid) + ":", e);
                    }
                // Marked even if some decrements failed, so a retry will not decrement the
                // successful ones twice.
                markSessionReleased();
                return true;
            }
            return false;
        }
    }

    // A new sequence gets a unique id, uses that id as its default name, has no start or stop
    // time, and captures the caller's locale as the "Locale" property.
    public TaskSequence(SID sid, TaskType taskType)
    {
        super();
        _id = UUID.next();
        _sid = sid;
        _taskType = taskType;
        // Name defaults to the id; add uses the current name when generating upload table names,
        // so a new name must be set before query tasks are added.
        _name = _id;
        // -1 for both times is the "not started" and "not stopped" state read by getElapsedTime,
        // isExecuted and getStatus.
        _startTime = -1;
        _stopTime = -1;
        _priority = 0;
        _executionContext = new MAExecutionContext(sid);
        // getLog is safe to call here because _sid is already assigned above.
        _sessionReservation = new TaskSessionReservationStatusImpl(getLog(), _executionContext, sid);
        addProperty("Locale", LocaleHolder.getLocale());

        // Replaces the default context so that worker threads and completeJob act under the owning
        // session.
        contextHelper = ContextHelpers.sidContext(sid, AppConfigHolder.getAppConfig(), null);
    }


    public String getId() {
        return _id;
    }

    public SID getSID() {
        return _sid;
    }

    public TaskType getTaskType() {
        return _taskType;
    }

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    // The map is synchronized, so single get and put calls are safe across executor threads;
    // compound updates are not atomic.
    public Object getProperty(Object key) {
        return _propMap.get(key);
    }

    // A null value removes the key, so "absent" and "null" read the same through getProperty.
    public void addProperty(Object key, Object value) {
        if (value != null) {
            _propMap.put(key, value);
        }
        else {
            _propMap.remove(key);
        }
    }

    // Unlike addProperty, values are copied in as given, with no null-means-remove handling.
    public void addAllProperties(final Map propMap) {
        _propMap.putAll(propMap);
    }

    public int getPriority() {
        return _priority;
    }

    public void setPriority(int priority) {
        _priority = priority;
    }

    public void setSendDetailedTaskEvents(boolean v) {
        _sendDetailedTaskEvents = v;
    }

    public boolean isSendDetailedTaskEvents() {
        return _sendDetailedTaskEvents;
    }

    public String getTargetId() {
        return _targetId;
    }

    public void setTargetId(String targetId) {
        _targetId = targetId;
    }

    public long getStartTime() {
        return _startTime;
    }

    public long getStopTime() {
        return _stopTime;
    }

    // Example: start 1000 and stop 1500 gives 500; started at 1000 and still running at 1300 gives
    // 300; never started gives -1.
    public long getElapsedTime() {
        long elapsedTime;
        if (_stopTime != -1) {
            elapsedTime = _stopTime - _startTime;
        }
        else if (_startTime != -1) {
            elapsedTime = System.currentTimeMillis() - _startTime;
        }
        else {
            elapsedTime = -1;
        }
        return elapsedTime;
    }

    // Linear lookup by exact name through getTaskIndex; null when no task matches.
    public Task getTask(String name) {
        int idx = getTaskIndex(name);
        if (idx != -1) {
            return (Task) get(idx);
        }
        else {
            return null;
        }
    }

    // Returns the first matching position, which is unique once execute has rejected duplicate
    // names.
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

    public void setPostProcessor(TaskSequencePostProcessor postProcessor) {
        _postProcessor = postProcessor;
    }

    public TaskSequencePostProcessor getPostProcessor() {
        return _postProcessor;
    }

    public int getPendingTasksCount() {
        return pendingTasks.size();
    }

    public int getExecutingTasksCount() {
        return executingTasks.size();
    }

    public int getCompletedTasksCount() {
        return completedTasks.size();
    }

    /**
     * Executes tasks one at a time in order, even if unrelated/unordered.
     * @throws ApplicationException
     */
    public void execute() throws ApplicationException {
        // The public entry point always runs sequentially; the parallel path is reachable through
        // the package-level overload.
        execute(false);
    }

    // Validates the sequence and then runs it either inline or through the task manager; in both
    // cases completion ends in handleCompletedSequence.
    void execute(boolean useTaskManagement) throws ApplicationException {
        _startTime = System.currentTimeMillis();
        _startDate = new Date();

        // Fail the entire execution if we have 2 tasks with the same name.
        int nTasks = this.size();
        Map tasksByName = new HashMap();
        // The counter advances only when a task is accepted, because a duplicate throws before the
        // next iteration.
        for (int i = 0; i < nTasks;) {
            Task t1 = (Task) this.get(i);
            // Example: names A, B, A give A index 0 and B index 1, and the third entry finds the
            // first A here and fails the whole run before any task starts.
            Task t2 = (Task) tasksByName.get(t1.getName());
            if (null == t2) {
                tasksByName.put(t1.getName(), t1);
                // Each task carries the owning session and its list position; getJobOffer later
                // passes that index to the task's execution rule.
                t1.setSessionIdentifier(_sid);
                t1.setIndex(i++);
            }
            else {
                StringBuffer errMess = new StringBuffer();
                errMess.append("Task sequence ");
                errMess.append(this.getName());
                errMess.append(" contains multiple tasks with the same name: ");
                errMess.append(t1.getName());

                // When either task is a query task, its "node_name" property is added to the
                // message to show which nodes created the clash.
                String nodeName1 = null, nodeName2 = null;
                Map props;
                if (t1 instanceof MAQueryInterface) {
                    props = ((MAQueryInterface) t1).getProperties();
                    if (props != null)
                        nodeName1 = (String) props.get("node_name");
                }
                if (t2 instanceof MAQueryInterface) {
                    props = ((MAQueryInterface) t2).getProperties();
                    if (props != null)
                        nodeName2 = (String) props.get("node_name");
                }
                // Added when at least one side is known, so either name may print as null.
                if (nodeName1 != null || nodeName2 != null) {
                    errMess.append(". One task created by node '");
                    errMess.append(nodeName1);
                    errMess.append("' and other task created by node '");
                    errMess.append(nodeName2);
                    errMess.append("'");
                }

                this.getLog().error(errMess);
                // Thrown after the start time was set, so the sequence then reports EXECUTING
                // although nothing ran.
                throw new CodingException(errMess.toString());
            }
        }
        // Break the reference cycles with the tasks.
        tasksByName.clear();
        // Dropping the map releases its references to the tasks once validation is done.
        tasksByName = null;

        // An empty sequence goes the sequential way, which completes at once through
        // handleCompletedSequence instead of being submitted to the executor.
        if (0 >= nTasks)
            useTaskManagement = false;

        if (useTaskManagement) {
            // Returns once the sequence is submitted; tasks then run on executor threads.
            executeTasksParallel();
            // With the "pseudoSync" property set to Boolean.TRUE, the caller blocks until
            // completion even though tasks run in parallel.
            if (Boolean.TRUE.equals(this.getProperty("pseudoSync"))) {
                // Polls once a second until handleCompletedSequence sets the stop time; an
                // interrupt is swallowed and polling goes on.
                while (!isExecuted()) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
        else {
            // Runs on the calling thread and returns after post-processing.
            executeTasksSequential(this);
        }
    }

    // Rejects anything that is not a Task with UnsupportedOperationException.
    protected void checkObject(Object obj) {
        if (!(obj instanceof Task)) {
            throw new UnsupportedOperationException("Only " + Task.class.getName() + " instances may be added to a task sequence, got: " + obj.getClass().getName());
        }
    }

    // True only after handleCompletedSequence has finished its cleanup and stamped the stop time.
    public boolean isExecuted() {
        return (_stopTime != -1);
    }

    // Derived from the two timestamps plus the problem report: executed with any problem is
    // FAILED, executed without one is COMPLETED, not started is NOT_EXECUTED, otherwise EXECUTING.
    public TaskStatus getStatus() {
        TaskStatus status;
        if (isExecuted()) {
            // A cancelled sequence gets a problem added during post-processing, so it ends as
            // FAILED.
            if (isProblem()) {
                status = TaskStatus.FAILED;
            }
            else {
                status = TaskStatus.COMPLETED;
            }
        }
        else if (_startTime == -1) {
            status = TaskStatus.NOT_EXECUTED;
        }
        else {
            status = TaskStatus.EXECUTING;
        }
        return status;
    }

    // Runs each task in list order on the current thread, letting its execution rule skip it.
    private void executeTasksSequential(List tasks) {
        try {
            int nTasks = tasks.size();
            for (int i = 0; i < nTasks; ++i) {
                Task task = (Task) tasks.get(i);
                // The rule is given the task's position, the whole list and two further fixed
                // arguments; a task it rejects is not run and never enters completedTasks.
                TaskExecutionRule rule = task.getExecutionRule();
                // WrappedTask.run moves the task into completedTasks even if it throws, but the
                // exception still leaves this loop.
                if (rule.shouldExecute(i, tasks, 0, 1))
                    new WrappedTask(task).run();
            }
        } finally {
            // Post-processing runs even when a task throws, so sessions are released and the
            // sequence is emptied on failure too.
            handleCompletedSequence();
        }
    }

    // Seeds the pending list with every task and hands the sequence to the executor, which drives
    // it through getJobOffer, Offer.acceptJobOffer and completeJob.
    void executeTasksParallel() throws ApplicationException {
        // Make an original set of tasks to be run.
        this.pendingTasks.addAll(this);
        // The pending list must be filled before submission, since the executor may ask for an
        // offer at once.
        TaskManagerBean taskMgr = TaskManagerHelper.getTaskManager();
        // submit this to the executor
        taskMgr.submitJobToExecutor(this);
    }

    // Final cleanup for both modes; it may be reached from more than one path, so a flag makes it
    // run once.
    void handleCompletedSequence()
    {
        // The check and set sit under the lock so that two concurrent callers cannot both pass.
        synchronized (this) {
            if (_postProcessHandled)
                return;
            else
                _postProcessHandled = true;
        }

        // Turns a cancellation into a problem report entry carrying the cancel reason, which makes
        // getStatus return FAILED.
        if (isCancelled())
            addProblem(new MAProblem("userException", getCancelReason(), null, null));

        // Each failing step below is swallowed so that later cleanup, above all the session
        // release, still runs.
        String threadName = Thread.currentThread().getName();

        // new messaging for postprocessing
        try {
            // Monitor event marking the start of post-processing for the sequence as a whole.
            MonitorEventManager.getInstance().sendEvent(this.getSID(), "", this.getName(), this.getId(), threadName, MonitorEvent.Action.POSTPROCESS, MonitorEvent.Target.SEQUENCE);
        } catch (Exception e) {}

        // The post processor sees the full task list, since minimizeTask has not emptied it yet.
        if (_postProcessor != null) {
            try {
                _postProcessor.doProcess(this);
            } catch (Exception e) {}
        }


        // Cleanup is done before minimizeTask nulls the context reference.
        if (null != _executionContext) {
            try {
                _executionContext.cleanupTaskSequence();
            } catch (Exception e) {}
        }

        // old messaging for postprocessing
        TaskCache taskCache = TaskCache.getInstance(getSID());
        // Listeners are notified only while the sequence is still registered in the session's task
        // cache.
        if (taskCache.getTaskSequence(getId()) != null) {
            TaskManagerHelper.notifyTaskEventListeners(this, 400);
            TaskManagerHelper.notifyTaskEventListeners(this, 402);
            // The extra client error event goes out only when client updates are on, the run has
            // problems and a "campaign_id" property is present.
            if (isUpdateClientEvent() && (isProblem())) {
                if (getProperty("campaign_id") != null) {
                    // notify the client of an error event
                    TaskManagerHelper.notifyClientEventListeners(this, 406);
                }
            }
        }

        // Release the session.
        try {
            // Release runs at most once per reservation; a failure here does not stop completion.
            releaseSession();
        } catch (Exception e) {}

        // Shorten the task sequence since its done.
        minimizeTask();

        // No-event sequences are dropped from the cache because no listener will come for them;
        // the stop time is set only after this, so pseudo-sync waiters wake after cleanup.
        if (TaskType.TASK_TYPE_NOEVENT.equals(getTaskType())) {
            // no event has registered - remove the task sequence from the cache
            taskCache.removeTaskSequence(this.getId());
        }

        // new messaging for completed
        _stopTime = System.currentTimeMillis();
        // Monitor event marking the sequence as completed, sent after the stop time is set.
        try {
            MonitorEventManager.getInstance().sendEvent(this.getSID(), "", this.getName(), this.getId(), threadName, MonitorEvent.Action.COMPLETED, MonitorEvent.Target.SEQUENCE);
        } catch (Exception e) {}

    }

    // Decides completion from the tasks' own statuses, not from the three tracking lists.
    private synchronized boolean finished(List tasks) {
        int numTasks = tasks.size();
        int numExecutingTasks = 0;
        int numFinishedTasks = 0;
        int numReadyTasks = 0;

        // Each task is counted as executing, finished (FAILED or COMPLETED), or ready when its
        // rule would run it now.
        for (int i = 0; i < numTasks; ++i) {
            Task task = (Task) tasks.get(i);
            TaskStatus status = task.getStatus();

            // Anything that is neither executing nor finished counts as ready only if the sequence
            // is not cancelled and its rule allows it.
            if (status.equals(TaskStatus.EXECUTING)) {
                ++numExecutingTasks;
            }
            else if (status.equals(TaskStatus.FAILED) || status.equals(TaskStatus.COMPLETED)) {
                ++numFinishedTasks;
            }
            else {
                // "ready" means not already done and it's ready to run
                if (!isCancelled() && task.getExecutionRule().shouldExecute(i, tasks))
                    ++numReadyTasks;
            }
        }

        // Example: 3 tasks, 1 completed, none executing, the other 2 blocked by their rules gives
        // true; a cancelled sequence also turns true as soon as its running tasks stop.
        return (numFinishedTasks == numTasks) || (numExecutingTasks == 0 && numReadyTasks == 0);
    }

    // Only Task instances are accepted; null or another type is logged and refused with
    // ClassCastException.
    public boolean add(Object task) {
        if (task == null || !(task instanceof Task)) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Invalid type of object added to TaskSequence: ");
            if (task == null)
                errMess.append("Null");
            else
                errMess.append(task.getClass().getName());

            this.getLog().error(errMess);
            throw new ClassCastException(errMess.toString());
        }
        // Query tasks get unique upload table names derived from the sequence name at add time.
        if (task instanceof MAQueryInterface) {
            try {
                addUniqueTempFilenamesToMAQuery((MAQueryInterface) task);
            } catch (ApplicationException ae) {
                // Re-thrown unchecked so that add keeps the List signature.
                throw new IllegalArgumentException(ae.getMessage());
            }
        }
        // The task is appended only after name generation succeeded, so a failure leaves the list
        // unchanged.
        return super.add(task);
    }

    // Lazy creation is not synchronized; concurrent first calls may each create a log, with the
    // last assignment kept.
    public Log getLog() {
        if (_log == null) {
            LoggingService ls = LoggingService.getInstance();
            String className = this.getClass().getName();
            _log = ls.getLog(getSID(), className);
        }
        return _log;
    }

    // Asks the query task to generate upload table names unique to this sequence's current name.
    private void addUniqueTempFilenamesToMAQuery(MAQueryInterface maQuery) throws ApplicationException {
        if (maQuery == null) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Null MAQuery passed to addUniqueTempFIlenamesToMAQuery");
            this.getLog().error(errMess);
            throw new ApplicationException(errMess.toString());
        }
        maQuery.generateUniqueUploadTableNames(_name);
    }

    public ProblemReport getProblemReport() {
        return _problemReport;
    }

    // Synchronized so that concurrent tasks merging problems do not lose each other's entries;
    // ProblemReport.addProblem returns the combined report.
    public synchronized void addProblem(MAProblem problem) {
        _problemReport = ProblemReport.addProblem(problem, getProblemReport());
    }

    // Same merge as addProblem, for a whole report at once.
    public synchronized void addAll(ProblemReport newProblems) throws ApplicationException {
        _problemReport = ProblemReport.addAll(newProblems, getProblemReport());
    }

    // Reads the volatile report, so it may be called without holding the lock.
    public boolean isProblem() {
        return ProblemReport.hasProblems(_problemReport);
    }

    // Counts from the executing list, whatever list is passed.
    private int countExecutingTasks(List tasks) {
        return executingTasks.size();
    }

    // Drops the tasks and large references once the sequence is done; afterwards only ids,
    // timestamps, properties and the problem report remain.
    private void minimizeTask() {
        // Break reference loops with the execution context.
        _executionContext = null;

        // Tell anybody who's waiting on the jobs that finished.
        _doneExecutingGC = null;

        // Remove the tasks.
        super.clear();

        // Break reference loops with task sequence post processor references.
        _postProcessor = null;

        // Point pendingTasks/executingTasks/completedTasks to empty
        // immutable arrays to ensure we don't add more later.
        List l = new ArrayList(0);
        // All three lists share one unmodifiable empty list, so a late completeTask or
        // acceptJobOffer throws UnsupportedOperationException instead of quietly growing it.
        l = Collections.unmodifiableList(l);
        // Replacing rather than clearing the lists also makes logDisposition show no tasks after
        // completion.
        pendingTasks = l;
        executingTasks = l;
        completedTasks = l;
    }

    // True once minimizeTask has run, which happens during handleCompletedSequence.
    public boolean isMinimized() {
        return (null == _doneExecutingGC);
    }

    // Gives every task the shared execution context while a query context carries the source and
    // execution SIDs.
    public void setExecutionContextOnThreads() throws ApplicationException {
        // The check and set are not synchronized, so concurrent first calls can both proceed.
        if (_setContextOnThreads)
            return;
        else
            _setContextOnThreads = true;

        // Set the original source SID and the execution SID while the tasks
        // pick up the execution context.

        try {
            // The query context is begun and, in the finally block, terminated so nothing leaks
            // onto the calling thread.
            QueryContext.begin();

            QueryContext.setSourceSID(this.getSID());
            // After reserveSession in the mapped case, the execution SID differs from the owning
            // SID.
            QueryContext.setSID(_executionContext.getSID());

            // Every task currently in the list is given the context; tasks added later are not.
            for (Task t : ((Iterable<Task>) this)) {
                t.setExecutionContext(_executionContext);
            }
        } finally {
            QueryContext.terminate();
        }
    }

    // Ensures the tasks carry the execution context before the context adjusts dependencies across
    // this sequence.
    public void calculateAdditionalDependencies() throws ApplicationException {
        setExecutionContextOnThreads();
        // Delegates to the context's mainpulateTaskDependencies with the whole sequence.
        _executionContext.mainpulateTaskDependencies(this);
    }

    // Should be paired with releaseSession, which handleCompletedSequence calls at the end of the
    // run.
    public void reserveSession() throws ApplicationException {
        _sessionReservation.reserveSession();
    }

    // Returns nothing; the helper's true/false result is dropped here.
    public void releaseSession() throws ApplicationException {
        _sessionReservation.releaseSession();
    }

    // True between a successful reserveSession and the first releaseSession.
    public boolean isReleaseSessionNeeded() {
        return _sessionReservation.isReleaseSessionNeeded();
    }

    public TaskSessionReservationStatus getSessionReservationStatus() {
        return _sessionReservation;
    }


    // Non-null while the sequence still holds its tasks; null after minimizeTask.
    public Object getDoneExecutingObject() {
        return _doneExecutingGC;
    }

    /**
     * call over to the embedded execution context to return the value for
     * a named object
     */
    public Object getUserObject(String key) {
        // Delegates to the shared execution context, so values are visible to every task in the
        // sequence.
        return _executionContext.getUserObject(key);
    }

    /**
     * call over to the embedded execution context to add a value to the hashmap
     */
    public void putUserObject(String key, Object value) {
        // Like getUserObject, this needs the context that minimizeTask nulls.
        _executionContext.putUserObject(key, value);
    }

    // The flag can only be turned on through this method, not off.
    public void setPendAllExports() {
        this._executionContext.setPendAllExports(true);
    }

    public boolean isPendAllExports() {
        return this._executionContext.isPendAllExports();
    }

    // Copies settings from a parent sequence so that child tasks run under them; a null parent
    // changes nothing.
    public void mergeControlVariables(TaskSequence sequence) {
        if (null == sequence)
            return;

        // Pending all exports propagates from parent to child, never the other way.
        if (sequence.isPendAllExports())
            this.setPendAllExports();

        // the following properties are needed in the child
        // tasks - copy them over
        this.addProperty("Locale", sequence.getProperty("Locale"));
        // When the parent lacks a property, addProperty with null removes it here too, so the
        // child mirrors the parent exactly.
        this.addProperty("campaign_id", sequence.getProperty("campaign_id"));
    }

    /**
     * run the task sequence sequentially
     */
    public void run()
    {
        // Sequential run for Runnable callers; application errors are logged and not thrown.
        try {
            execute(false);
        } catch (ApplicationException e) {
            // Any CodingException from duplicate names is unchecked and still propagates.
            getLog().error(e);
        }
    }

    // Called by the executor to pick the next unit; null means nothing can start now, either
    // because of cancellation or because no pending task is ready.
    public synchronized JobOffer getJobOffer(JobContext c)
    {
        // Cancellation stops new offers; tasks already running finish normally.
        if (isCancelled())
            return null;
        // collect the pending tasks that are ready to run and order them

        WrappedTask t;
        // Building an offer does not move the task; until acceptJobOffer runs, the same task can
        // be offered again.
        List<Task> potentialTasks = new java.util.ArrayList<Task>(pendingTasks.size());
        // The index stored by execute lets each rule judge the task against the whole sequence.
        for (Task t1 : pendingTasks)
            if (t1.getExecutionRule().shouldExecute(t1.getIndex(), this))
                potentialTasks.add(t1);

        // Not an error: tasks may be waiting on executing dependencies.
        if (potentialTasks.isEmpty())
            return null;

        // Sorted by the executor's own order, with ties broken by name; names are unique, so the
        // pick is stable.
        Collections.sort(potentialTasks, new ReadyTaskComparator(c));
        // Only the top-ranked ready task is offered; the rest stay pending for later calls.
        t = new WrappedTask(potentialTasks.get(0));

        // look for a limit
        Object override = getUserObject(KEY_MAXCONCURRENT_PROVIDER);

        // Without an override object the cap is 0, which the executor reads through
        // getMaximumConcurrentProcess.
        int maxConcurrent = (override instanceof TaskSequenceOverride) ? ((TaskSequenceOverride) override).getMaxConcurrent() : 0;

        // The counts and timestamps are snapshots taken under this lock and do not track later
        // changes.
        Offer o = new Offer(t, maxConcurrent, executingTasks.size(), pendingTasks.size(), timeLastStartedTask.get(), timeLastCompletedTask.get());
        // Property 0 carries the owning SID for the executor.
        o.addProperty(0, getSID());
        return o;
    }

    // Evaluates over the whole sequence; after minimizeTask the list is empty and the result is
    // true.
    public boolean isFinished() {
        return finished(this);
    }

    // Adapts a Task to the executor's JobUnit, adding lifecycle bookkeeping and per-thread context
    // setup and teardown around its run.
    private class WrappedTask implements JobUnit
    {
        /**
         * Equality of this task is what completeTask and acceptJobOffer use to move it between
         * lists.
         */
        final Task t;
        /**
         * Holds the context installed by setupExecutionContext so teardown can restore what the
         * thread had before.
         */
        final AtomicReference<ContextHelper> myContext = new AtomicReference<ContextHelper>();

        WrappedTask(Task t)
        {
            this.t = t;
        }

        /**
         * Sends a BEGIN event, runs the task and records completion in a finally block, so a
         * failing task still leaves executingTasks.
         */
        public void run() {
            try {
                sendEvent(t, MonitorEvent.Action.BEGIN, MonitorEvent.Target.TASK);
                t.run();
            } finally {
                // Completion here does not check the task's status; failure is read later from the
                // task itself.
                completeTask(t);
            }
        }

        public boolean isExecuteImmediately() {
            return t.isExecuteImmediately();
        }

        public long getNumDirectDependents() {
            return t.getNumDirectDependents();
        }

        public long getTotalNumDependents() {
            return t.getTotalNumDependents();
        }

        public JobType getType() {
            return t.getType();
        }

        public Task getTask() {
            return t;
        }

        public String getName()
        {
            return t.getName();
        }

        public String getLoggingName()
        {
            return t.getLoggingName();
        }

        /**
         * Prepares a worker thread to run this task as the owning session and must be followed by
         * teardownExecutionContext on the same thread.
         */
        public void setupExecutionContext()
        {
            // Clears any authentication client left on a pooled thread before installing the
            // sequence's context.
            AuthenticationClientHolder.set(null);

            // A copy per thread lets parallel tasks install and restore context independently.
            ContextHelper myContext = ContextHelpers.duplicateContext(contextHelper);
            // storeAndOverwrite saves the thread's current context for restore in teardown.
            myContext.storeAndOverwrite();
            // keep it so the teardown can restore the previous context
            this.myContext.set(myContext);

            // Each task logs with its own thread info
            LogThreadContext.begin();
            // Logging from this thread includes thread names, which tells parallel tasks apart.
            LogThreadContext.setThreadNameLogging(true);

            // A nonzero result means an earlier user left a query context on the thread; it is
            // logged and cleared before starting fresh.
            if (0 != QueryContext.terminate())
                getLog().warn("ThreadLocal leak: QueryContext");
            QueryContext.begin();
            // Same SID pair as setExecutionContextOnThreads: owning SID as source, context SID for
            // execution.
            QueryContext.setSourceSID(getSID());
            QueryContext.setSID(_executionContext.getSID());
        }

        /**
         * Undoes setup in reverse order; nested finally blocks make each step run even if an
         * earlier one throws.
         */
        public void teardownExecutionContext() {
            try {
                QueryContext.terminate();
            } finally {
                    // Restoring the saved context and ending the log context both happen after the
                    // query context is gone.
                    try {
                        ContextHelper myContext2 = myContext.get();
                        // Null when setup never installed a context, in which case nothing is
                        // restored.
                        if (null != myContext2)
                            try {
                                myContext2.restore();
                            } finally {
                                myContext.set(null);
                            }
                    } finally {
                        // end logging context
                        LogThreadContext.end();
                    }
            }
        }
    }

    // A null reason is treated as a plain query cancellation, so cancel(null) still cancels.
    public void cancel(ErrorCode reason)
    {
        // Calling again replaces the reason; there is no way to clear it.
        if (null == reason)
            reason = ErrorCode.QUERY_CANCELLED;
        this._cancelReason = reason;
    }


    public ErrorCode getCancelReason() {
        return this._cancelReason;
    }

    // Derived from the reason, so any non-null reason means cancelled.
    public boolean isCancelled() {
        return null != getCancelReason();
    }

    // Orders ready tasks by the executor's JobContext, falling back to name.
    private class ReadyTaskComparator implements Comparator<Task>
    {
        private final JobContext context;

        ReadyTaskComparator(JobContext context)
        {
            this.context = context;
        }

        /**
         * Example: equal context rank for tasks "b" and "a" puts "a" first.
         */
        public int compare(Task o1, Task o2)
        {
            // sort by job context
            int rv = context.compare(o1, o2);
            // if it's the same, use name
            if (0 == rv)
                rv = o1.getName().compareTo(o2.getName());

            // Zero only for equal names, which execute rules out within one sequence.
            return rv;
        }
    }

    // An immutable snapshot of one offered task plus the sequence's load figures, handed to the
    // executor.
    private class Offer implements JobOffer
    {
        private final WrappedTask offeredTask;
        private final long numRunningUnits;
        private final long numReadyUnits;
        private final long timeLastStartedUnit;
        private final long timeLastCompletedUnit;
        private final int maxConcurrent;

        /**
         * Extra data keyed by integer; getJobOffer stores the owning SID under 0.
         */
        private final Map<Integer, Object> properties = new HashMap<Integer, Object>();

        /**
         * The arguments are taken as given; getJobOffer passes the pending count as the ready
         * count.
         */
        public Offer(WrappedTask t, int maxConcurrent, long numRunning, long numReady, long timeStart, long timeCompleted)
        {
            this.offeredTask = t;
            this.numRunningUnits = numRunning;
            this.numReadyUnits = numReady;
            this.timeLastStartedUnit = timeStart;
            this.timeLastCompletedUnit = timeCompleted;
            this.maxConcurrent = maxConcurrent;
        }

        /**
         * Private, so properties can only be set by the enclosing sequence before the offer is
         * returned.
         */
        private void addProperty(int propertyID, Object o) {
            this.properties.put(propertyID, o);
        }

        /**
         * Null for any id that was not set.
         */
        public Object getProperty(int propertyID) {
            return this.properties.get(propertyID);
        }


        /**
         * @return Returns the numRunningUnits.
         */
        public long getConcurrentRunningUnits()
        {
            return numRunningUnits;
        }

        /**
         * @return Returns the numReadyUnits.
         */
        public long getNumReadyUnits()
        {
            return numReadyUnits;
        }

        /**
         * @return Returns the timeLastStartedUnit.
         */
        public long getTimeLastStartedUnit()
        {
            return timeLastStartedUnit;
        }

        /**
         * @return Returns the timeLastCompletedUnit.
         */
        public long getLastCompletedUnit()
        {
            return timeLastCompletedUnit;
        }

        /**
         * The executor runs this unit, whose run records completion.
         */
        public JobUnit getOfferedUnit()
        {
            return offeredTask;
        }

        public Task getTask()
        {
            return offeredTask.getTask();
        }

        /**
         * Accepting moves the task into the executing list of the sequence that made the offer.
         */
        public void acceptJobOffer()
        {
            TaskSequence.this.acceptJobOffer(this);
        }

        /**
         * 0 when no override object was found in the execution context.
         */
        public int getMaximumConcurrentProcess()
        {
            return this.maxConcurrent;
        }

    }

    // Executor-side completion: runs handleCompletedSequence under the owning session's context
    // and a flow context, then restores the thread's previous state.
    public void completeJob() {
        // A fresh copy, because the executor thread may carry another session's context.
        ContextHelper myContext = ContextHelpers.duplicateContext(contextHelper);
        myContext.storeAndOverwrite();
        try {
            // The flow context is ended in its own finally block before the security context is
            // restored, so the two nest correctly.
            FlowContext.begin();
            try {
                // Work done during post-processing is attributed to the owning session.
                FlowContext.setDelegatingSID(this.getSID());

                // Harmless if the sequential path already ran it, since the handled flag returns
                // early.
                handleCompletedSequence();
            } finally {
                FlowContext.end();
            }
        } finally {
            // Restores whatever the thread had before, even if post-processing threw.
            myContext.restore();
        }
    }

    // Writes a status dump in pages of 100 tasks; progress selects the page, and the return value
    // is the last page index reached, so callers can page through by passing 0, 1, 2 and so on.
    public synchronized int logDisposition(final StringBuilder b, int indentLevel, final int logLevel, int progress)
    {
        // curProgress is the page being walked; only lines on the page equal to progress are
        // written.
        int curProgress = 0;
        // 1-based running count across all three lists; every 100th task closes a page. Example:
        // 250 tasks form pages 0 (tasks 1-100), 1 (101-200) and 2 (201-250), and the call returns
        // 2.
        int internalProgress = 1;
        // The header is written only for page 0.
        if (curProgress == progress) {
            bIndent(b, indentLevel, true).append("Task Sequence: ").append(getName());
            bIndent(b, indentLevel + 1, true).append("Owning Session: ").append(getSID().asString());
            bIndent(b, indentLevel + 1, true).append("Progress:        ").append(completedTasks.size()).append('/').append(size());
            // True only in the gap after post-processing has started but before the stop time is
            // set.
            bIndent(b, indentLevel + 1, true).append("Post Processing: ").append((_postProcessHandled && -1 == _stopTime)); //$NON-NLS-1$
        }

        // Section headings fall on whatever page the walk has reached, so a later page may begin
        // with one.
        ++indentLevel;
        if (curProgress == progress)
            bIndent(b, indentLevel, true).append("Pending Tasks:");
        for (Task t : pendingTasks) {
            if (curProgress == progress)
                logTask(b, t, indentLevel + 1);
            // The count goes on across lists, so pages are not aligned to sections.
            if (0 == (internalProgress++ % 100)) {
                // move on to the next chunk every 100 tasks
                ++curProgress;
            }
        }

        // After minimizeTask all three lists are empty, so only headings appear.
        if (curProgress == progress)
            bIndent(b, indentLevel, true).append("Executing Tasks:");
        for (Task t : executingTasks) {
            if (curProgress == progress)
                logTask(b, t, indentLevel + 1);
            if (0 == (internalProgress++ % 100)) {
                // move on to the next chunk every 100 tasks
                ++curProgress;
            }
        }

        if (curProgress == progress)
            bIndent(b, indentLevel, true).append("Completed Tasks:");
        for (Task t : completedTasks) {
            if (curProgress == progress)
                logTask(b, t, indentLevel + 1);
            if (0 == (internalProgress++ % 100)) {
                // move on to the next chunk every 100 tasks
                ++curProgress;
            }
        }

        // With exactly 200 tasks this returns 2 although page 2 holds only headings.
        return curProgress;
    }
    
    // Starts a new line when asked and indents three spaces per level; returns the builder for
    // chaining.
    private StringBuilder bIndent(StringBuilder b, int indentLevel, boolean cr) {
        if (cr)
            b.append('\n');
        // A level of 0 or less adds no indentation.
        while (indentLevel-- > 0)
            b.append("   "); //$NON-NLS-1$
        return b;
    }
    
    // One task as its name followed by status and dependent counts, one level deeper.
    private void logTask(StringBuilder b, Task t, int indentLevel) {
        bIndent(b, indentLevel, true).append(t.getName());
        ++indentLevel;
        bIndent(b, indentLevel, true).append("Status:   ").append(t.getStatus());
        bIndent(b, indentLevel, true).append("# Direct: ").append(t.getNumDirectDependents());
        bIndent(b, indentLevel, true).append("# Total:  ").append(t.getTotalNumDependents());
    }
    
    // Runs under the sequence lock, so the list move is atomic with getJobOffer's choice.
    private synchronized void acceptJobOffer(Offer o)
    {
        // Removal matches by the task's equality; a task already taken out does nothing here but
        // is still added to executing.
        pendingTasks.remove(o.getTask());
        executingTasks.add(o.getTask());
        // Read by later offers as the time the last unit started.
        timeLastStartedTask.set(System.currentTimeMillis());

        // A SUBMITTED event goes out for every accepted task; detailed task events are extra and
        // off by default.
        sendEvent(o.getTask(), MonitorEvent.Action.SUBMITTED, MonitorEvent.Target.TASK);
        if (isSendDetailedTaskEvents()) {
            try {
                // Any failure of the detailed event is ignored so that accepting the offer still
                // succeeds.
                TaskManagerHelper.getTaskManager().fireTaskEvent(getSID(), 403, getId(), o.getTask().getName());
            } catch (Throwable t) {
                // Do nothing.
            }
        }
    }

    // Synchronized with acceptJobOffer and getJobOffer so the three lists stay consistent.
    private synchronized void completeTask(Task t)
    {
        // In sequential mode the task was never in executingTasks, so only the add to completed
        // takes effect.
        executingTasks.remove(t);
        completedTasks.add(t);
        timeLastCompletedTask.set(System.currentTimeMillis());

        // The event is sent while holding the lock.
        sendEvent(t, MonitorEvent.Action.COMPLETED, MonitorEvent.Target.TASK);
    }

    // Publishes a monitor event for a task or the sequence; failures are logged at debug level and
    // never reach the caller.
    private void sendEvent(Task t, MonitorEvent.Action action, MonitorEvent.Target target)
    {
        try {
            SID sid = this.getSID();
            // A null task or name is sent as an empty task name.
            String taskName = (null != t && null != t.getName()) ? t.getName() : ""; //$NON-NLS-1$
            String seqName = this.getName();
            String seqID = this.getId();
            String threadName = Thread.currentThread().getName();
            // The optional "monitorIcon" task property goes with the event.
            String icon = (null != t && null != t.getProperties()) ? (String) t.getProperties().get("monitorIcon") : null;

            MonitorEventManager.getInstance().sendEvent(sid, taskName, seqName, seqID, threadName, action, target, icon);
        } catch (Throwable th) {
            // Throwable is caught so that monitoring problems never interrupt task flow.
            getLog().debug("Problem sending event: ", new Object[] { th });
        }
    }


    // Reorders the list in place with a TaskComparator built from the owning SID and this
    // sequence.
    public void sort() throws ApplicationException {
        // Indexes are assigned from list position in execute, so sorting must happen before
        // execute to keep getIndex in step with the order.
        Collections.sort(this, new TaskComparator(this.getSID(), this));
    }

    // Public view of the reservation helper; it exposes checking and releasing, not reserving or
    // the mark methods.
    public interface TaskSessionReservationStatus
    {
        public boolean isReleaseSessionNeeded();

        public List<SID> getSIDs();

        public boolean releaseSession() throws ApplicationException;
    }


    /**
     * @return the _startDate
     */
    public Date getStartDate() {
        // Null until execute has been called.
        return _startDate;
    }

    // Enables the client error event in handleCompletedSequence for failed sequences that carry a
    // "campaign_id" property.
    public void setUpdateClientEvent(boolean updateClient) {
        this.updateClientEvent = updateClient;
    }
    public boolean isUpdateClientEvent() {
        return updateClientEvent;
    }
}
