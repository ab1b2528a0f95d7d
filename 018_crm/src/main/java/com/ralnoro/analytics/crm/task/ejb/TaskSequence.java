package com.ralnoro.analytics.crm.task.ejb;

import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocal;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocalFactory;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.task.client.TaskStatus;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.util.MAUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Used to define and execute a collection of tasks. Clients of this class build a TaskSequence
 * by adding Task objects to it. The tasks are executed either sequentially in the current
 * thread or in parallel by submitting them to the task manager.
 * 
 * The execution of every task is governed by a TaskExecutionRule object, which decides
 * whether the task should be executed.
 * 
 * TaskSession reservations are managed by the TaskSequence object. When a session is
 * reserved, the session counter for the SID is incremented; when the tasks are finished
 * executing, the TaskSequence decrements this counter.
 */
public final class TaskSequence
    extends java.util.ArrayList {

  private static final long serialVersionUID = 3L;

  private String _id;

  private SID _sid;

  private TaskType _taskType;

  private Map _propMap;

  /**
   * Names of tasks already handed to the task manager. The parallel submission block also locks on
   * this set. Because names are the keys, they must be unique within the sequence, which execute
   * enforces.
   */
  private Set<String> _executedTaskNames = new HashSet<String>();
  
  /**
   * -1 means the limit has not been looked up yet. See getMaxConcurrent.
   */
  private int _maxConcurrent = -1;

  private volatile String _name;

  private volatile int _priority;

  private volatile long _startTime;

  private volatile long _stopTime;

  private volatile String _targetId;

  /*
   * An optional post processor that can be executed by the TaskSequence class
   * after the contained Task instances have completed execution.
   */
  private volatile TaskSequencePostProcessor _postProcessor;

  private Log _log = null;

  /*
   * list of problems processed by the task execution logic in the TaskManager.
   */
  private volatile ProblemReport _problemReport = null;
  
  /**
   * Ensures handleCompletedSequence does its work only once.
   */
  private boolean _postProcessHandled = false;
  
  private boolean _sendDetailedTaskEvents = false;
  
  /**
   * Returned by getDoneExecutingObject. It becomes null once minimizeTask runs after completion.
   */
  private Object _doneExecutingGC = new Object();
  
  private final TaskSessionReservationStatusImpl _sessionReservation;
  
  /*
   * Task property names. 
   */
  public static final String CLEAREDFLOWLIST = "clearedFlowList";
  public static final String DIRTY_NODES = "dirtyNodes";
  public static final String ANCESTOR_NODES = "ancestorNodes";

  
 /**
  * Tracks the session reservation for one SID. Release decrements the counter at most once, and
  * only after a reservation. Reserve at most once per sequence, because a second reserveSession
  * increments the counter again while releaseSession decrements it only once.
  */
 private static class TaskSessionReservationStatusImpl
     implements TaskSessionReservationStatus 
 {
   private final SID _sid;
   private boolean _isSessionReserved = false;
   private boolean _isSessionReleased = false;
   TaskSessionReservationStatusImpl(SID sid) {
     this._sid = sid;
   }
   public final SID getSID() {
     return _sid;
   }
   public final boolean isSessionReserved() {
     return _isSessionReserved;
   }
   public final boolean isSessionReleased() {
     return _isSessionReleased;
   }
   public final void markSessionReserved() {
     this._isSessionReserved = true;
   }
   public final void markSessionReleased() {
     this._isSessionReleased = true;
   }
   /**
    * Synchronized with reserve and release, so the check and the decrement see consistent flags.
    */
   public final synchronized boolean isReleaseSessionNeeded() {
     return isSessionReserved() && !isSessionReleased();
   }
   public synchronized void reserveSession() throws ApplicationException {
     MASessionHelper.incrementCounter(getSID());
     markSessionReserved();
   }
   
   public synchronized boolean releaseSession() throws ApplicationException {
     if (isReleaseSessionNeeded()) {
       MASessionHelper.decrementCounter(getSID());
       markSessionReleased();
       return true;
     } 
     else {
       return false;
     }
   }
 }
 
 public static interface TaskSessionReservationStatus {
   public SID getSID();
   public boolean isReleaseSessionNeeded();
   public boolean releaseSession() throws ApplicationException;
 }

  /**
   * Constructor for the TaskSequence object.
   * @param sid the session identifier.
   * @param taskType the task type.
   */
  public TaskSequence(SID sid, TaskType taskType) {
    // A fresh UUID per sequence, also used as the default name.
    _id = (new UUID()).getUUID();
    _sid = sid;
    _taskType = taskType;
    _propMap = new Hashtable();
    _name = _id;
    // -1 means not started or not finished. isExecuted, getStatus and getElapsedTime rely on this.
    _startTime = -1;
    _stopTime = -1;
    _priority = 0;
    _sessionReservation = new TaskSessionReservationStatusImpl(sid);
  }


  /**
   * 
   * @return the unique identifier of this TaskSequence
   */
  public String getId() {
    return _id;
  }

  /**
   * 
   * @return the session identifier for this TaskSequence.
   */
  public SID getSID() {
    return _sid;
  }

  /**
   * 
   * @return the task type (e.g. the category of tasks executed). 
   */
  public TaskType getTaskType() {
    return _taskType;
  }

  /**
   * 
   * @return a suggested user friendly title for the book of work.
   */
  public String getName() {
    return _name;
  }

  /**
   * 
   * @param name set a name that may be displayed for this TaskSequence.
   */
  public void setName(String name) {
    this._name = name;
  }

  /**
   * 
   * @param key the identifier used to store a property.
   * @return the property settting associated with the key.
   */
  public Object getProperty(Object key) {
    return _propMap.get(key);
  }

  /**
   * Add a property name and value to this TaskSequence.
   * @param key the key used to look up the associated value
   * @param value the associated value
   */
  public void addProperty(Object key, Object value) {
    // A null value removes the key instead of storing it, because Hashtable rejects null values.
    if (value != null) {
      _propMap.put(key, value);
    }
    else {
      _propMap.remove(key);
    }
  }

  /**
   * Add all properties in the map.
   * See {@link java.util.Map#putAll(Map)}  
   * @param propMap the properties to add
   */
  public void addAllProperties(Map propMap) {
    // No null filtering here. A null key or value in propMap makes Hashtable throw
    // NullPointerException.
    _propMap.putAll(propMap);
  }

  /**
   * 
   * @return the task sequence priority.
   */
  public int getPriority() {
    return _priority;
  }

  /**
   * Set the priority for the tasks in this TaskSequence
   * @param priority the execution priority for this TaskSequence
   */
  public void setPriority(int priority) {
    _priority = priority;
  }

  /**
   * Set flag if detailed task event messages should be sent to the user
   * queue at runtime. The default is false.
   * @param v true to send detailed task events
   */
  public void setSendDetailedTaskEvents(boolean v) {
    _sendDetailedTaskEvents = v;
  }
  
  /**
   * @return true if task events should be sent to the user queue
   * @see {@link #setSendDetailedTaskEvents(boolean)}
   */
  public boolean isSendDetailedTaskEvents() {
    return _sendDetailedTaskEvents;
  }
  /**
   * 
   * @return the id of the node targeted by the tasks
   */
  public String getTargetId() {
    return _targetId;
  }

  /**
   * Set the node id that is targeted by tasks in this TaskSequence.
   * @param targetId the associated node that is targeted
   */
  public void setTargetId(String targetId) {
    _targetId = targetId;
  }

  /**
   * 
   * @return the time at which task execution started.
   */
  public long getStartTime() {
    return _startTime;
  }

  /**
   * 
   * @return the time task execution completed or -1 if not complete.
   */
  public long getStopTime() {
    return _stopTime;
  }

  /**
   * 
   * @return the magnitude of time elapsed from start to stop time.
   */
  public long getElapsedTime() {
    // Example: start 1000 and stop 4500 give 3500. Before the stop, the result is the current time
    // minus the start. Before the start, it is -1.
    long elapsedTime;
    if (_stopTime != -1) {
      elapsedTime = (_stopTime - _startTime);
    }
    else if (_startTime != -1) {
      elapsedTime = (System.currentTimeMillis() - _startTime);
    }
    else {
      elapsedTime = -1;
    }
    return elapsedTime;
  }
  
  /**
   * 
   * @param name the name of the task to get
   * @return the task instance matching the input <code> name </code> null if
   *         not found
   */
  public Task getTask(String name) {
    int idx = getTaskIndex(name);
    if (idx != -1) {
      return (Task)get(idx);
    }
    else {
      return null;
    }
  }

  /**
   * 
   * @param name the name of the task to get
   * @return the index of the task instance matching the input <code> name </code>
   *         -1 if not found
   */
  public int getTaskIndex(String name) {
    int len = size();
    for (int i = 0; i < len; i++) {
      Task task = (Task)get(i);
      // The first match wins. A task whose getName() returns null causes a NullPointerException
      // here.
      if (task.getName().equals(name)) {
        return i;
      }
    }
    return -1;
  }

  /**
   * 
   * @param postProcessor the associated post processor.
   */
  public void setPostProcessor(TaskSequencePostProcessor postProcessor) {
    _postProcessor = postProcessor;
  }

  /**
   * 
   * @return a post processor, if one is assigned.
   */
  public TaskSequencePostProcessor getPostProcessor() {
    return _postProcessor;
  }

  /**
   * Execute the tasks in this sequence sequentially in the current thread.
   * 
   * @exception ApplicationException anticipated errors during task sequence execution.
   */
  public void execute() throws ApplicationException {
    execute(false);
  }

  /**
   * Works on a snapshot, so later changes to this list do not affect the run. Duplicate names are
   * checked pairwise before anything runs and throw CodingException. The session id is given to
   * every task first.
   */
  void execute(boolean useTaskManagement) throws ApplicationException {
  	// The start time is set before validation. A duplicate-name failure therefore leaves getStatus
  	// reporting EXECUTING.
  	_startTime = System.currentTimeMillis();
  	ArrayList toExecute = new ArrayList(this);
  	int nTasks = toExecute.size();
    for (int i = 0; i < nTasks; i++) {
      Task t1 = (Task)toExecute.get(i);
      // task names must be unique within the sequence
      for (int j = i+1; j < nTasks; j++) {
        Task t2 = (Task)toExecute.get(j);
        if (t1.getName().equals(t2.getName())) {
          StringBuffer errMess = new StringBuffer();
          errMess.append("Task sequence ");
          errMess.append(getName());
          errMess.append(" contains multiple tasks with the same name: ");
          errMess.append(t1.getName());
          String nodeName1 = null;
          String nodeName2 = null;
          if (t1 instanceof MAQueryInterface) {
            Map props = ((MAQueryInterface)t1).getProperties();
            if (props != null) {
              nodeName1 = (String) props.get("node_name");
            }
          }
          if (t2 instanceof MAQueryInterface) {
            Map props = ((MAQueryInterface)t2).getProperties();
            if (props != null) {
              nodeName2 = (String) props.get("node_name");
            }
          }
          // Either node name may appear as "null" in the message.
          if ((nodeName1 != null) || (nodeName2 != null)) {
            errMess.append(". One task created by node '");
            errMess.append(nodeName1);
            errMess.append("' and other task created by node '");
            errMess.append(nodeName2);
            errMess.append("'"); 
          }
          getLog().error(errMess);
          throw new CodingException(errMess.toString());
        }
      }
        t1.setSessionIdentifier(_sid);
      }
    // Parallel mode submits the first batch and returns. Only when the property pseudoSync is
    // Boolean.TRUE (not the string "true") does it poll once a second until
    // handleCompletedSequence sets the stop time. Interrupts are swallowed, so only completion
    // ends the wait.
    if (useTaskManagement) {
      executeTasksParallel(toExecute);
      // Wait for completion when pseudo-synchronous execution is requested
      if (Boolean.TRUE.equals(getProperty("pseudoSync"))) {
        while (!isExecuted()) {
          try {
            Thread.sleep(1000);
          } catch (InterruptedException e) {
            // ignored, keep waiting
          }
        }
      }
    } else {
      // This path does not call handleCompletedSequence, so the post processor and listeners
      // are left alone. The session is released and the stop time set here.
      try {
        executeTasksSequential(toExecute);
      } finally {
        try {
          releaseSession();
        } finally {
          _stopTime = System.currentTimeMillis();
        }
      }
    }
  }


  /**
   * Rejects objects that are not Task instances.
   */
  protected void checkObject(Object obj) {
    if (!(obj instanceof Task)) {
      throw new UnsupportedOperationException(
          "Only "
              + Task.class.getName()
              + " instances may be added to a task sequence, got: "
              + obj.getClass().getName());
    }
  }

  /**
   * @return true iff execution of all Tasks has been attempted.
   */
  public boolean isExecuted() {
    return (_stopTime != -1);
  }

  /**
   * Failed means finished with at least one recorded problem.
   */
  public TaskStatus getStatus() {
    TaskStatus status;
    if (isExecuted()) {
      if (isProblem()) {
        status = TaskStatus.FAILED;
      } else {
        status = TaskStatus.COMPLETED;
      }
    } else {
      if (_startTime == -1) {
        status = TaskStatus.NOT_EXECUTED;
      } else {
        status = TaskStatus.EXECUTING;
      }
    }
    return status;
  }

  private void executeTasksSequential(List tasks) {
    int nTasks = tasks.size();
    Task task;
    TaskExecutionRule rule;
    // execute sequentially in the current execution context
    for (int i = 0; i < nTasks; i++) {
      task = (Task)tasks.get(i);
      rule = task.getExecutionRule();
      // Sequential execution reports 0 running out of a limit of 1 to the rule.
      if (rule.shouldExecute(i, tasks, 0, 1)) {
        task.execute();
      }
    }
  }

  /**
   * Submits runnable, not yet submitted tasks until the concurrency limit is reached, and can be
   * called again to top up. If nothing is running or ready, it completes the sequence instead.
   * Example: with a limit of 3, one EXECUTING task and one submitted but still NOT_EXECUTED, n
   * starts at 2 and one more task is submitted.
   */
  void executeTasksParallel(List tasks) throws ApplicationException {
    int numTasks = tasks.size();
    if (!finished(tasks)) {
      // How many tasks are running
      synchronized (_executedTaskNames) {
        int n = countExecutingTasks(tasks);   
        // How many tasks can run in total
        int maxConcurrent = getMaxConcurrent();
        Task task;
        TaskManagerLocal taskMgr;
        TaskExecutionRule rule;
        for (int i = 0; i < numTasks && n < maxConcurrent; i++) {
          task = (Task)tasks.get(i);
          if (!_executedTaskNames.contains(task.getName())) {
            rule = task.getExecutionRule();
            if (rule.shouldExecute(i, tasks, n, maxConcurrent)) {
              try {
                taskMgr = TaskManagerHelper.getTaskManager();
                // The name is recorded before submitTask, so a task whose submission fails is not
                // tried again on a later call.
                _executedTaskNames.add(task.getName());
                taskMgr.submitTask(getSID(), getId(), task);
                n++;
                if (getLog().isDebugEnabled()) {
                  getLog().debug("Task " + n + "/" + maxConcurrent + " Submitted");
                }
              } catch (Exception e) {
                // record the submission failure as a problem and fail the task
                getLog().error("Unable to submit task " + task.getName(), e);
                if (e.getStackTrace() != null) {
                  MAUtil.logStackTrace(getLog(), e);
                }
                String nodeID = null;
                String nodeName = null;
                if (task instanceof MAQueryInterface) {
                  Map taskMap = ((MAQueryInterface) task).getProperties();
                  if (taskMap != null) {
                    nodeID = (String)taskMap.get("node_id");
                    nodeName = (String)taskMap.get("node_name");
                  }
                }
                StringBuffer errMess = new StringBuffer();
                errMess.append("Unable to submit task for execution, probably application server error: ");
                if (e.getMessage() != null) {
                  errMess.append(e.getMessage());
                }
                else {
                  errMess.append(e.getClass().getName());
                }
                errMess.append(" See logfile for details");
                addProblem(new MAProblem(nodeID, nodeName, null, null, new ApplicationException(errMess.toString(), e)));
                task.fail();
                // A failed submit can leave nothing runnable, so completion must be triggered
                // here. Otherwise n is recounted from current task states.
                if (finished(tasks)) {
                  // nothing left to execute, so complete the sequence now
                  handleCompletedSequence();
                }
                else {
                  n = countExecutingTasks(tasks); 
                }
              }
            }
          }
        }
      }
    }
    else { 
      // all tasks are finished executing
      handleCompletedSequence();
    }
  }
  
  /**
   * Order matters: post processor, then listener events 400 and 402 (only if the sequence is still
   * cached), then session release, then drop or minimize. The stop time is set last, so isExecuted
   * and the pseudoSync wait only see completion after cleanup. Post processor and release failures
   * are suppressed so the rest still runs.
   */
  void handleCompletedSequence () {
    if (_postProcessHandled) {
      // already handled, don't duplicate processing
      return;
    }
    _postProcessHandled = true;
    if (_postProcessor != null) {
      try {
        _postProcessor.doProcess(this);
      } 
      catch (Exception e) {
        // Don't prevent cleanup from occuring, so suppress the exception.
      }
    }
    TaskCache taskCache = TaskCache.getInstance(getSID());
    // Only notify listeners if the sequence is still in the cache.
    if (taskCache.getTaskSequence(getId()) != null) {
      TaskManagerHelper.notifyTaskEventListeners(this, 400);
      TaskManagerHelper.notifyTaskEventListeners(this, 402);
    }  
    try {
      this.releaseSession();
    } 
    catch (Exception e) {
      // swallow the exception; releasing the session is cleanup only
    }
    // If no event is to be sent later, get rid of it.
    if (TaskType.TASK_TYPE_NOEVENT.equals(getTaskType())) {
      taskCache.removeTaskSequence(this.getId());
    }
    else {
      minimizeTask();
    }
    _stopTime = System.currentTimeMillis();
  }

  /**
   * True when every task is FAILED or COMPLETED, or when none is executing and no remaining task's
   * rule allows it to run, meaning no progress is possible.
   */
  private synchronized boolean finished(List tasks) {
    int numTasks = tasks.size();
    Task task;
    TaskStatus status;
    TaskExecutionRule rule;
    int numExecutingTasks = 0;
    int numFinishedTasks = 0;
    int numReadyTasks = 0;
    for (int i = 0; i < numTasks; i++) {
      task = (Task)tasks.get(i);
      status = task.getStatus();
      if (status.equals(TaskStatus.EXECUTING)) {
        numExecutingTasks++;
      }
      else if (status.equals(TaskStatus.FAILED)
          || status.equals(TaskStatus.COMPLETED)) {
        numFinishedTasks++;
      }
      else {
        rule = task.getExecutionRule();
        if (rule.shouldExecute(i, tasks)) {
          numReadyTasks++;
        }
      }
    }
    return ((numFinishedTasks == numTasks) || ((numExecutingTasks == 0) && (numReadyTasks == 0)));
  }

  /**
   * 
   * @param task the assoicated task
   * adds a Task object to an execution list.
   * Also tells an MAQuery task to generate unique upload table names,
   * which prevents multiple sessions from transferring
   * data onto the same tables. 
   * @return true if the specified element is added; false otherwise.
   */
  @Override
  public boolean add(Object task) {
    // Null and non-Task objects are rejected with ClassCastException. For MAQueryInterface tasks,
    // upload table names are generated from the current name, so setName must come before adding
    // them. The checked ApplicationException becomes IllegalArgumentException because add cannot
    // throw it.
    if (task == null || !(task instanceof Task)) {
      StringBuffer errMess = new StringBuffer();
      errMess.append("Invalid type of object added to TaskSequence: ");
      if (task == null) {
        errMess.append("Null");
      }
      else {
        errMess.append(task.getClass().getName());
      }
      getLog().error(errMess);
      throw new ClassCastException(errMess.toString());
    }
    
    if (task instanceof MAQueryInterface){
      try { 
        addUniqueTempFilenamesToMAQuery((MAQueryInterface)task);
      } catch (ApplicationException ae) {
        throw new IllegalArgumentException(ae.getMessage());
      }
    }
    return super.add(task);
  }
  
  /**
   * Created on first use, keyed by the SID and the class name.
   */
  public Log getLog() {
    if (_log == null) {
      LoggingService ls = LoggingService.getInstance();
      String className = getClass().getName();
      _log = ls.getLog(getSID(), className);
    }
    return _log;
  }

  private void addUniqueTempFilenamesToMAQuery ( MAQueryInterface maQuery )
    throws ApplicationException
  {
    if (maQuery == null) {
      StringBuffer errMess = new StringBuffer();
      errMess.append("Null MAQuery passed to addUniqueTempFIlenamesToMAQuery");
      getLog().error(errMess);
      throw new ApplicationException(errMess.toString());
    }
    
    maQuery.generateUniqueUploadTableNames(_name);
  }
  
  /**
   * 
   * @return task processing failure conditions or null if no problems. 
   */
  public ProblemReport getProblemReport() {
    return _problemReport;
  }
  
  /**
   * Add a problem to the problem report of this sequence.
   *
   * @param problem the problem to add
   */
  public void addProblem(MAProblem problem) {
    // The report starts as null and is replaced by whatever ProblemReport.addProblem returns.
    _problemReport = ProblemReport.addProblem(problem, getProblemReport());
  }
  
  /**
   * Whether any problems have been recorded.
   *
   * @return true if the problem report has problems
   */
  public boolean isProblem() {
    return ProblemReport.hasProblems(_problemReport);
  }

  private int countExecutingTasks(List tasks) {
    int n = 0;
    Iterator it = tasks.iterator();
    while (it.hasNext()) {
      Task t = (Task) it.next();
      TaskStatus status = t.getStatus();
      // Submitted tasks that have not started yet count as running, so repeated calls do not
      // exceed the limit.
      if (status.equals(TaskStatus.EXECUTING) || hasTaskBeenSubmitted(t)) {
        n++;
      }
    }
    return n;
  }
  
  private boolean hasTaskBeenSubmitted(Task t) {
    return _executedTaskNames.contains(t.getName()) &&
      (t.getStatus().equals(TaskStatus.NOT_EXECUTED));
  }
  
  /**
   * Looked up once and cached. Falls back to 1 when the environment data is null or the lookup
   * throws ApplicationException. A stored value below 1 triggers a new lookup on the next call.
   */
  private int getMaxConcurrent() {
    if (_maxConcurrent < 1) {
      _maxConcurrent = 1;
      try {
        MAConfigLocal maConfig = null;
        EnvironmentDataDO env = null;
        maConfig = MAConfigLocalFactory.getMAConfig();
        env = maConfig.getSystemEnvironment(getSID());
        if (env == null) {
          getLog().warn("Unable to get environment data from persistence " + 
            "while looking up maximum number of concurrent processes. " + 
            "Using 1.");
        } 
        else {
          _maxConcurrent = env.getMaximumConcurrentProcess(); 
        }
      }
      catch (ApplicationException e) {
        StringBuffer errMess = new StringBuffer();
        errMess.append("Exception getting environment setting for " +
            "the maximum number of concurrent ");
        errMess.append("processes. Using 1: ");
        errMess.append(e.getMessage());
        getLog().error(errMess);
      }
    }
    if (getLog().isDebugEnabled()) {
      StringBuffer stb = new StringBuffer();
      stb.append("Using a maximum of ");
      stb.append(_maxConcurrent);
      stb.append(" concurrent tasks when executing TaskSequence ");
      stb.append(getName());
      getLog().debug(stb);
    }
    return _maxConcurrent;
  }

  /**
   * Empties the task list and drops the post processor. Id, times and problem report stay, so
   * status queries still work while getTask returns null.
   */
  private void minimizeTask() {
    // null references, but keep task id, status, and completion
    // time in memory. Get rid of all task-related objects.
    _doneExecutingGC = null;
    super.clear();
    _postProcessor = null;
  }
  
  /**
   * Does nothing unless the append switch is enabled. All tasks share one context, which is set
   * before the extra dependencies are computed.
   */
  public void calculateAdditionalDependencies() 
    throws ApplicationException 
  {
      if (MAExecutionContext.isAppendSwitchEnabled()){
        MAExecutionContext context = new MAExecutionContext(getSID());
        for (Task t : (Iterable<Task>) this){
          t.setExecutionContext(context);
        }
        context.createAdditionalTaskDependencies(this);
      }
    }
  
  /**
   * Reserves an MA session for the duration of the processing of the tasks
   * in this TaskSequence object.
   * @throws ApplicationException anticipated errors when reserving the session.
   */
  public void reserveSession() throws ApplicationException {
    _sessionReservation.reserveSession();
  }
  
  /**
   * Release the MA session after the processing of the tasks in this 
   * TaskSequence object has finished.
   * @throws ApplicationException anticipated errors when releasing the session.
   */
  public void releaseSession() throws ApplicationException {
    _sessionReservation.releaseSession();
  }
  
  public boolean isReleaseSessionNeeded() {
    return _sessionReservation.isReleaseSessionNeeded();
  }
  public TaskSessionReservationStatus getSessionReservationStatus() {
    return _sessionReservation;
  }
  public Object getDoneExecutingObject() {
    return _doneExecutingGC;
  }
}
