/*
 * Groups member tasks that share one set of runtime resources and one connection, and schedules
 * them as a unit. The sequence is first handed out itself, while it is unstarted. Once started,
 * getNextIncompleteTask picks runnable members through QueueUtil. When none are left, it saves the
 * first-run statistics, starts fresh ones and hands itself out again, so the second run can finish
 * the sequence and release its resources in cleanUp. After a failure, only unfinished cleanup
 * members still count as pending. Errors, statistics and snapshots are collected over the sequence
 * and its members in list order.
 */
package com.ralnoro.analytics.mfg.queue.task;

import com.ralnoro.analytics.mfg.queue.jobmgmt.ConfigManager;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.queue.jobmgmt.UserRuntimeResources;
import com.ralnoro.analytics.mfg.queue.stats.StatisticsJob;
import com.ralnoro.analytics.mfg.queue.stats.StatisticsTask;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.queueapi.client.TaskStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @exclude
 */
public class TaskSequence extends Task implements TaskInterface, Runnable {
    /**
     * Kept in insertion order; scheduling, error lookup, composition and snapshots all walk the
     * list in this order.
     */
    private List<TaskInterface> _tasks = new ArrayList<TaskInterface>();
    /**
     * Null until every member has been dispatched; isCompleted and getTaskSnapshot use it to tell
     * the first pass from the final one.
     */
    private StatisticsTask _firstRunStats = null;
    /**
     * Separate from Task's protected field of the same name. Members reach this one through
     * getOwningTaskSequenceUserServerResources.
     */
    private UserRuntimeResources _userServerResources = null;
    /**
     * Once any member needs the info map this stays true, because later members are only consulted
     * while it is false.
     */
    private boolean _assignInfoMap = false;
    
    public TaskSequence(JobInterface owningJob, int serverType) {
        super(owningJob, serverType);		
    }
    
    public void addTask(TaskInterface task) {
        _tasks.add(task);
        // The back-reference makes each member report that it belongs to a sequence and leave
        // closing the connection to it.
        task.setOwningTaskSequence(this);
        if (!assignInfoMapForSecurity()) {
            _assignInfoMap = task.assignInfoMapForSecurity();
        }
    }
    
    @Override public boolean isCompleted() {
        boolean isCompleted = false;
        // Completion counts only for the second pass: the first-run statistics must exist and the
        // fresh statistics must be marked completed.
        if ((_firstRunStats != null) && (_stats.getIsCompleted())) {
            isCompleted = true;
        }
        return isCompleted;
    }
    
    @Override public boolean getIsCleanupTask() {
        boolean isCleanupTask = false;
        for (int taskIdx=0; taskIdx < _tasks.size(); taskIdx++) {
            TaskInterface testTask = _tasks.get(taskIdx);
            if (testTask.getIsCleanupTask()) {
                isCleanupTask = true;
                break;
            }
        }
        return isCleanupTask;
    }
    
    public TaskInterface getNextIncompleteTask() {
        TaskInterface nextIncompleteTask = null;
        boolean isStarted = isStarted();
        boolean isCompleted = isCompleted();
        JobInterface job = getOwningJob();

        // An unstarted sequence is handed out itself first, so it is scheduled before any of its
        // members.
        if(!isStarted) {
            nextIncompleteTask = this;
        }
        else if(isCompleted==false){  //task has been started but not finished yet		    	
            // is there an execution error on the sequence itself?
            boolean connectionError = (getExecutionError() != null);
            // After an error on the sequence itself, no member is chosen. The method falls through
            // to the final pass so the sequence can still be wound up.
            if (!connectionError) {
                // no connection error
                // is there subsequent flow to be processed?
                boolean runningClean = !job.hasFatalErrors();				    		
                // Whether the job has fatal errors is passed on, so the choice of the next member
                // can depend on it.
                nextIncompleteTask = QueueUtil.getNextTaskToRunGivenConditions(_tasks, runningClean, job);
            }
            if (nextIncompleteTask == null){
                // Runs once only. Saving the current statistics and starting fresh ones that are
                // already available makes the sequence schedulable again for its closing run.
                if (_firstRunStats == null) {
                    // keep the first run statistics and start fresh ones
                    _firstRunStats = getStatistics();
                    resetStatistics();
                    _stats.setCreated();
                    _stats.setAvailableForAssignment();
                }
                nextIncompleteTask = this;
            }
        }
        return nextIncompleteTask;
    }
    
    public StatisticsTask getFirstRunStats() {
        return _firstRunStats;
    }
    
    public boolean hasMoreTasks() {
        // once a task has failed, only cleanup tasks that have not yet run still count
        boolean isWorkCompleted = true;
        // One failure anywhere, on the sequence or on any member, makes the run dirty.
        Throwable error = getFirstJobTerminationError();
        boolean isWorkRunningDirty = (error != null);
        // An error on the sequence itself ends all work, so the loop is skipped and the method
        // returns false.
        if(_executionErrorDescr==null) {
            for (int taskIdx=0; isWorkCompleted && (taskIdx < _tasks.size()); taskIdx++) {
                TaskInterface task = _tasks.get(taskIdx);
                boolean taskHasNotYetRun = !(task.isCompleted());
                boolean isCleanupTask = task.getIsCleanupTask(); 
                // For example, if member two failed, an unfinished ordinary member three no longer
                // counts, but an unfinished cleanup member four still does.
                boolean taskShouldBeRun = (isWorkRunningDirty) ? (taskHasNotYetRun && isCleanupTask) : taskHasNotYetRun; 
                if (taskShouldBeRun) {							
                    isWorkCompleted = false;
                }						
            }
        }
        return !(isWorkCompleted);
    }
    
    @Override public boolean isConnectionClosable() {
        // The shared connection may be closed only when no member is pending under the rules of
        // hasMoreTasks.
        return !(hasMoreTasks());
    }
    
    @Override public boolean requiresServerConnection() {
        boolean requiresServerConnection = false;
        boolean connectionError = (getExecutionError() != null);
        // Any error on the sequence means no connection is needed. Otherwise one member that needs
        // a connection is enough.
        for (int taskIdx=0; !(connectionError) && (taskIdx < _tasks.size()); taskIdx++) {
            TaskInterface testTask = _tasks.get(taskIdx);
            if (testTask.requiresServerConnection()) {
                requiresServerConnection = true;
                break;
            }
        }
        return requiresServerConnection;
    }
    
    @Override public Runnable createRunnable(UserRuntimeResources userServerResources) {
        // Resources are kept only while work remains, so an existing reference is not replaced
        // when the sequence is handed out with nothing left to run.
        if (hasMoreTasks()) {
            _userServerResources = userServerResources;
        }
        return this;
    }
    
    public UserRuntimeResources getUserServerResources() {
        return _userServerResources;
    }
    
    @Override public void run() {
        try {
            // Nothing is thrown from here; failures are only logged and are not recorded as the
            // sequence's execution error.
            execute();
        } 
        catch(Exception e) {
            _logger.error("Failed to run task sequence: " + e.getLocalizedMessage());
        }
    }
    
    @Override public void execute() throws QueuingException {
        // the sequence itself has no work of its own
    }
    
    public Throwable getFirstJobTerminationError() {
        Throwable execError = getExecutionError();
        // The sequence's own error comes first, then the first failing member in list order.
        for (int taskIdx=0; (execError == null) && (taskIdx < _tasks.size()); taskIdx++) {
            TaskInterface task = _tasks.get(taskIdx);		    	
            execError = task.getExecutionError();
        }
        return execError;
    }
    
    public void getAllJobTerminationErrors(List<Throwable> allErrors) {
        // Appends to the caller's list without clearing it; the sequence's own error comes before
        // its members' errors.
        Throwable execError = getExecutionError();
        if(execError != null) {
            allErrors.add(execError);
        }
        for (int taskIdx=0; taskIdx < _tasks.size(); taskIdx++) {
            TaskInterface task = _tasks.get(taskIdx);		    	
            execError = task.getExecutionError();
            if(execError != null) {
                allErrors.add(execError);
            }
        }
    }

    public void getAllJobTerminationErrorDescriptors(List<TaskErrorDescriptor> allErrorDescriptors) {
        TaskErrorDescriptor execErrorDescr = getExecutionErrorDescr();
        if(execErrorDescr != null) {
            allErrorDescriptors.add(execErrorDescr);
        }
        for (int taskIdx=0; taskIdx < _tasks.size(); taskIdx++) {
            TaskInterface task = _tasks.get(taskIdx);		    	
            execErrorDescr = task.getExecutionErrorDescr();
            if(execErrorDescr != null) {
                allErrorDescriptors.add(execErrorDescr);
            }
        }
    }

    public void getJobStatistics(StatisticsJob jobStats) throws QueuingException {
        for (int taskIdx=0; taskIdx < _tasks.size(); taskIdx++) {
            TaskInterface task = _tasks.get(taskIdx);		    	
            // Each member is added to the job statistics; the sequence's own statistics are not
            // added.
            jobStats.addTaskInfo(task);
        }
    }

    @Override public String toString() {
        boolean hasMoreTasks = hasMoreTasks();
        boolean isStarted = isStarted();
        boolean isCompleted = isCompleted();
        
        String value = super.toString();
        if(!isStarted){
            value = value +" (before started)";
        } 
        else if(isCompleted){
            value = value +" (finished)";
        } 
        else if(hasMoreTasks){
            value = value +" (tasks in process)";
        }
        else if(isStarted){
            value = value +" (started)";
        }
        else {
            value = value +" (before finished)";
        }
        return value;
    }
    
    public String getTaskComposition() {
        StringBuffer sb = new StringBuffer();
        for (int taskIdx = 0; (taskIdx < _tasks.size()); taskIdx++) {
            TaskInterface task = _tasks.get(taskIdx);
            QueueUtil.appendTaskNameAndServerType(sb, task);
            // Separators go only between entries, so three members give entry|entry|entry and an
            // empty sequence gives "".
            if (taskIdx < _tasks.size() - 1)
            {
                sb.append("|");
            }
        }
        return sb.toString();
    }
    
    @Override public void cleanUp() throws QueuingException {
        try
        {
            // Closes the shared connection and drops the members. Afterwards hasMoreTasks returns
            // false and no member errors are reported.
            release(_userServerResources);
            _tasks.clear();
        }
        catch (Exception e) {
            // NOT DEALING WITH EXCEPTION
        }
        finally {
            super.cleanUp();
        }
    }
    
    @Override public void getTaskSnapshot(List<TaskStatus> snapshot) {
	String execStat = "INPROGRESS"; 
	
	if (!isStarted()) {
	    execStat = "TASKWAIT";
	}
	else if (isCompleted()) {
	    execStat = "COMPLETE";
	}

	// Both passes count towards wait time once the first-run statistics have been saved.
	long waittime = (_firstRunStats != null) ? _firstRunStats.getCumWaitTime() + _stats.getCumWaitTime() : _stats.getCumWaitTime(); 
	
	// A completed sequence measures from the first pass's start to the final pass's completion.
	// Before that, it measures from the current statistics' start to now.
	long runtime = isStarted() ? ((isCompleted()) ? (_stats.getExecutionCompleted() - _firstRunStats.getExecutionStarted()) : System.currentTimeMillis() - _stats.getExecutionStarted()) : 0;
	TaskStatus stat = new TaskStatus(getClass().getName(),
	        				   ConfigManager.getServerTypeName(getServerType()),
	        				   execStat,
	        				   waittime,
	        				   runtime,
	        				   null,
	        				   null);
	
	snapshot.add(stat);
	
	// Member rows come right after the sequence's row. Each member's row carries the sequence's
	// hash code, which links them.
	for(int i = 0; i < _tasks.size(); i++) {
	    TaskInterface task = _tasks.get(i);
	    task.getTaskSnapshot(snapshot);
	}
    }
    
    @Override public boolean assignInfoMapForSecurity() {
        return _assignInfoMap;
    }

}
