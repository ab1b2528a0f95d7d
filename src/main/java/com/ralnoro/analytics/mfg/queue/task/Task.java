/*
 * Provides the base for a queued unit of work. It ties a task to its owning job, gives it a serial
 * number, keeps its timing statistics and its execution error, and runs it as a Runnable. A caller
 * passes runtime resources through createRunnable. Then run sets the thread-local user and job id,
 * calls the subclass's execute, records any failure against the job's error count, and always
 * calls cleanUp. Inter-task results and the run condition are kept by the owning job, so those
 * calls need the job to be set first. Snapshots derive a status string from the statistics
 * timestamps.
 */
package com.ralnoro.analytics.mfg.queue.task;

import com.ralnoro.analytics.mfg.queue.jobmgmt.ConfigManager;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.jobmgmt.UserRuntimeResources;
import com.ralnoro.analytics.mfg.queue.misc.ExecContext;
import com.ralnoro.analytics.mfg.queue.stats.StatisticsJob;
import com.ralnoro.analytics.mfg.queue.stats.StatisticsTask;
import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.queueapi.client.RunningExceptionBaseSASCode;
import com.ralnoro.analytics.mfg.queueapi.client.RunningExceptionSolutionSASCode;
import com.ralnoro.analytics.mfg.queueapi.client.SASLogSummary;
import com.ralnoro.analytics.mfg.queueapi.client.TaskStatus;
import com.ralnoro.services.connection.ConnectionInterface;

import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * 
 * @exclude
 */
public abstract class Task implements TaskInterface, Runnable{
    /**
     * Shared by all instances across threads and read only under _staticLockObject, so serial
     * numbers start at 1 and are never handed out twice.
     */
    private static long _taskSerialNumberCounter = 1;
    private static Object _staticLockObject = new Object();
    /**
     * Stays 0 for tasks built with the no-arg constructor, so their toString ends in "-0".
     */
    private long _taskSerialNumber;
    private int _serverType;
    private String _assignedServerContextName;
    
    /**
     * Replaced by resetStatistics, so callers holding the old object keep the earlier run's
     * figures.
     */
    protected StatisticsTask _stats = new StatisticsTask();
    /**
     * Stays null until setExecutionError succeeds. getTaskSnapshot and TaskSequence use a non-null
     * value to mean the task failed.
     */
    protected TaskErrorDescriptor _executionErrorDescr = null;
    private JobInterface _owningJob = null;
    private TaskSequence _owningSequence = null;
    protected String _runConditionName = null;
    /**
     * Set only by createRunnable; getUserLocale dereferences it, so that call must come first.
     */
    protected UserRuntimeResources _userServerResources;

    /**
     * Each task instance holds its own logger.
     */
    protected Logger _logger = Logger.getLogger(Task.class.getName());

    /**
     * Leaves the owning job null, the serial number 0 and the statistics without a creation time.
     * Inter-task result calls then throw until setOwningJob is called.
     */
    protected Task() {
    }
    
    /**
     * The creation time is stamped here, so any wait time measured from it starts at construction.
     */
    public Task(JobInterface owningJob, int serverType) {
        _owningJob = owningJob;
        _taskSerialNumber = getNextTaskSerialNumber();
        _stats.setCreated();
        _serverType = serverType;
        
    }

    @Override
    public Locale getUserLocale() {
        // Both the credential and its locale are mandatory; a missing one fails fast with
        // IllegalStateException rather than running with a default locale.
        ExecContext execContext = _userServerResources.getUserCredential();
        if (execContext == null) {
            throw new IllegalStateException("Task user server resources does not have user credential in place to run.");
        }
        Locale userLocale = execContext.getUserLocale();
        if (userLocale == null) {
            throw new IllegalStateException("Locale required to run any task");
        }
        return userLocale;
    }
    
    @Override
    public String getUserLocaleStr() {
        //for saslocale we need underscore, not dash
        Locale userLocale = getUserLocale();
        // Locale.toString joins language and country with an underscore, for example en_US, which
        // is the form the comment above asks for.
        String localeStr = userLocale.toString().trim();
        return localeStr;
    }
    
    /**
     * Called by the one-argument insertInterTaskResult, so a subclass that uses that overload must
     * override this.
     */
    public String getResultName() {
        throw new UnsupportedOperationException("Derived classes must override the getResultName() method to define a default result name.");
    }
    
    public boolean getIsCleanupTask() {
        return false;
    }
    
    /**
     * Stores the result under the name from getResultName. It is equivalent to
     * insertInterTaskResult(getResultName(), result).
     */
    public void insertInterTaskResult(Object result) throws QueuingException {
        String taskResultName = getResultName();
        insertInterTaskResult(taskResultName, result);
    }

    /** 
     * This method allows a task to store an object into memory so that it is available to
     * subsequent tasks and task sequences. Tasks inheriting from TaskInterface are able to use inter-task result communication
     * to easily get outputs from predecessor tasks and pass them in as input
     * to successor tasks or successor task sequences.
     * \example
     * \code 
     *     public class MyNoArgJavaTask extends TaskJava {
     *         public MyNoArgJavaTask(JobInterface owningJob) {
     *             super(owningJob);
     *         }
     *         public void execute() throws QueuingException{
     *             String stuff = MySingleton.jaxbSerializeAnObject();            
     *             insertInterTaskResult("snapshotFile", stuff);
     *         }
     *     }
     * \endcode
     */
    public void insertInterTaskResult(String name, Object result) throws QueuingException {
        // Results live in the job and not in the task, which is how a later task or sequence of
        // the same job can read them.
        if (_owningJob == null) {
            throw new NullPointerException("Failed to set reference to owning job before calling method requiring it");
        }
        _owningJob.insertInterTaskResult(name, result);
    }

    public Object getInterTaskResult(String name) throws QueuingException{
        if (_owningJob == null) {
            throw new NullPointerException("Failed to set reference to owning job before calling method requiring it");
        }
        return _owningJob.getInterTaskResult(name);		    			 
    }

    public void removeInterTaskResult(String name) throws QueuingException{
        if (_owningJob == null) {
            throw new NullPointerException("Failed to set reference to owning job before calling method requiring it");
        }
        _owningJob.removeInterTaskResult(name);		    			 
    }

    @Override public void setExecutionError(Throwable error) {
        try {
            StatisticsJob stats = getOwningJob().getStatistics();
            // The count is read before it is incremented, so the job's first error gets index 0,
            // the second 1, and so on. If the job or its statistics fail, no descriptor is stored
            // and the error is only logged.
            long jobErrorIndex = stats.getErrorCount();
            _executionErrorDescr = new TaskErrorDescriptor(error, jobErrorIndex);
            stats.incrementErrorCount();
        }
        catch(Exception e) {
            // can't do much about this, but log it.
            _logger.error("Failed to set execution error for task");
        }
    }

    @Override public Throwable getExecutionError() {
        return (_executionErrorDescr != null)?_executionErrorDescr.getThrowable():null;
    }

    @Override public TaskErrorDescriptor getExecutionErrorDescr() {
        return _executionErrorDescr;
    }

    @Override public JobInterface getOwningJob() {
        return _owningJob;
    }

    @Override public void setOwningJob(JobInterface owningJob) {
        _owningJob = owningJob;
    }

    @Override public void doPreRuntimeInitializations(ExecContext preRunTimeUserCredential) throws QueuingException {
        // override if needed to help this task in its setup
        // reinitialize logger each time, named after the concrete task class
        String className = getClass().getName();
        // Each task has its own _logger, so this reassignment affects only this task.
        _logger = Logger.getLogger(className);
    }

    // hooks for defining and removing inter-task results around execution; no-ops by default
    @Override public void defineJustInTimeInterTaskResults() throws QueuingException{
    }

    @Override public void removeJustAfterTimeInterTaskResults() {
    }

    @Override public void setAssignedServerContextName(String serverContextName) {
        _assignedServerContextName = serverContextName;
    }

    @Override public String getAssignedServerContextName() {
        String assignedServerContextName = _assignedServerContextName;
        // A task without its own context inherits the owning job's one; this needs the job to be
        // set.
        if (assignedServerContextName == null) {
            assignedServerContextName = _owningJob.getAssignedServerContextName();
        }
        return assignedServerContextName;
    }

    @Override public void setOwningTaskSequence(TaskSequence owningSequence) {
        _owningSequence = owningSequence;
    }

    @Override public TaskSequence getOwningTaskSequence() {
        return _owningSequence;
    }

    @Override public UserRuntimeResources getOwningTaskSequenceUserServerResources() {
        return _owningSequence.getUserServerResources();
    }

    /**
     * A standalone task may close its connection. A task inside a sequence leaves that to the
     * sequence, which shares one connection among its members.
     */
    @Override public boolean isConnectionClosable() {
        return (_owningSequence == null);
    }

    @Override public boolean isMemberOfSequence() {
        return (_owningSequence != null);
    }

    @Override public void setServerType(int serverType) {
        _serverType = serverType;
    }

    @Override public int getServerType() {
        return _serverType;
    }

    public String getInvokingUserUniqueName() {
        return _owningJob.getExecContext().getUserUniqueName(); 
    }

    @Override public StatisticsTask getStatistics() {
        return _stats;
    }

    @Override public boolean isStarted() {
        return _stats.getIsInsertedIntoExecutionQueue();
    }

    @Override public boolean isCompleted() {
        return _stats.getIsCompleted();
    }
    
    /**
     * Only a nonzero availableForAssignment value counts; zero means not yet made available.
     */
    @Override public boolean isAlreadyAvailable() {
        return (_stats.getAvailableForAssignment() != 0);
    }

    // customer can override for a task that doesn't need a connection
    public boolean requiresServerConnection() {
        return true;
    }
    
    @Override public boolean requiresScrollableResultSet() {
        return false;
    }

    @Override
    public void setTaskRunConditionName(String runConditionName) {
		_runConditionName = runConditionName;
	}

    @Override
    public boolean getTaskShouldBeRun() throws QueuingException {
        boolean shouldRun = true;
        // With no condition name the task always runs. Otherwise the named inter-task result must
        // exist and be a Boolean. For example, a stored Boolean.FALSE skips the task, a stored
        // String throws IllegalArgumentException, and a missing entry throws as well.
        if (_runConditionName != null) {
            Object obj = getInterTaskResult(_runConditionName);
            if (obj == null) {
                String message = "Expected to find Boolean value for task execution condition [" + _runConditionName + "] but found nothing." +
                                     " Task=" + getClass().getName(); 
                throw new IllegalArgumentException(message);
            }
            if (!(obj instanceof Boolean)) {
                String message = "Expected to find Boolean value for task execution condition [" + _runConditionName + "] but found this instead: " +
                                     obj.getClass().getName() + " Task=" + getClass().getName(); 
                throw new IllegalArgumentException(message);
            }
            Boolean runCondition = (Boolean) obj;
            if (!(runCondition.booleanValue())) {
                shouldRun = false;
            }
        }
        return shouldRun;
    }

    /**
     * Keeps the resources for use during run and returns the task itself, so the Runnable and the
     * task are the same object.
     */
    public Runnable createRunnable(UserRuntimeResources userServerResources) throws QueuingException{
        _userServerResources = userServerResources;
        return this;
    }
    
    public void run() {
        try { 
            
            // Publishes the user and job id for code running on this worker thread before execute
            // starts.
            TaskThreadLocal.set(getOwningJob().getExecContext().getUserUniqueName(), getOwningJob().getJobId());
            execute();      
        }
        catch(Throwable t) {
            // Catches every Throwable, including Errors, so one failing task is recorded on the
            // task and job instead of ending the worker thread.
            setExecutionError(t);
            t.printStackTrace();
        }
        finally {
            // cleanUp runs whether execute succeeded or not; its own exceptions are dropped so
            // they do not hide the recorded execution error.
            try {
                cleanUp();
            }
            catch (Exception e) {
                // Not much to do about thrown exception
                // not even logging for now
            }
        }
    }
    
    /** 
     * This method defines the core task functionality. 
     * \example
     * \code 
     *     public class MyNoArgJavaTask extends TaskJava {
     *         public MyNoArgJavaTask(JobInterface owningJob) {
     *             super(owningJob);
     *         }
     *         public void execute() throws QueuingException{
     *             System.out.println("this is the body of the no arg java task");            
     *         }
     *     }
     * \endcode
     */
    public abstract void execute() throws QueuingException;
    
    public boolean assignInfoMapForSecurity() {
        return false;
    }

    public void cleanUp() throws QueuingException{
        // derived task types can optionally implement, but don't have to
    }
    
    /**
     * Gives cleanUp a last chance when the object is garbage collected, in case run never reached
     * its finally block.
     */
    @Override protected void finalize() throws Throwable {
        try {
            // making sure of clean up
            cleanUp();
        }
        finally {
            super.finalize();
        }
    }
    
    public boolean treatSASLogErrorsAsFatalToJob() {
        return true;
    }
    
    public boolean treatAppLogErrorsAsFatalToJob() {
        return false;
    }
    
    public void actOnPolicyForSASAndApplicationErrors(SASLogSummary logSummary) throws RunningExceptionBaseSASCode, RunningExceptionSolutionSASCode{

        // SAS errors are checked first. If both counts are nonzero and both policies are fatal,
        // only RunningExceptionBaseSASCode is thrown. By default, SAS errors are fatal and
        // application errors are not.
        if((logSummary.getSASErrorCount()>0) && treatSASLogErrorsAsFatalToJob()) {
            throw new RunningExceptionBaseSASCode("Stored process completed but had SAS errors in SAS code run. See log file.", logSummary);
        }
        if((logSummary.getApplicationErrorCount()>0) && treatAppLogErrorsAsFatalToJob()) {
            throw new RunningExceptionSolutionSASCode("Stored process completed but had application errors in SAS code run. See log file.");
        }
    }
    
    /**
     * A new object is used instead of clearing the old one; TaskSequence relies on this to keep
     * its first-run statistics apart.
     */
    protected void resetStatistics() {
        _stats = new StatisticsTask();
    }
    
    @Override public String toString() {
        String shortName = getClass().getName();
        // Strips the package. For example, class com.x.MyTask with serial number 7 gives
        // "MyTask-7".
        int lastDotIdx = shortName.lastIndexOf('.');
        if (lastDotIdx != -1) {
            shortName = shortName.substring(lastDotIdx+1);
        }
        return shortName + "-" + _taskSerialNumber;
    }
    
    /**
     * The post-increment inside the lock returns the current value and advances the counter
     * atomically: the first call gets 1 and the next gets 2.
     */
    private static long getNextTaskSerialNumber() {
        long l;
        synchronized (_staticLockObject) {
            l = _taskSerialNumberCounter++;
        }
        return l;
    }
    
    /**
     * Closes the connection held by the resources, if any. Null resources or a null connection are
     * skipped and close failures are ignored, so it can be called from cleanup paths.
     */
    protected void release(UserRuntimeResources resources) {
        try {
            if (resources != null) { 
                ConnectionInterface conn = resources.getConnectionIfc();
                if (conn != null) { 
                    conn.close();
                }
            }
        }
        catch (Exception e) {
            // NOT DEALING WITH EXCEPTION
        }
    }
    
    @Override public void getTaskSnapshot(List<TaskStatus> snapshot) { 
        String errorMessage = null;
        long started = getStatistics().getExecutionStarted();
        long connected= getStatistics().getConnected();
        long finished= getStatistics().getExecutionCompleted();
    
        // The checks run in order TASKWAIT, TASKCONNECT, ERROR, INPROGRESS, then COMPLETE. A start
        // time without a connect time reports TASKCONNECT even if an error is also recorded.
        String execStat = "COMPLETE";
        if (started == 0) { 
            execStat = "TASKWAIT";
        } else if((started > 0) && (connected == 0)) { 
            execStat = "TASKCONNECT";
        }
        else if(null != _executionErrorDescr) {
            execStat = "ERROR";
            Throwable execError = _executionErrorDescr.getThrowable();
            Throwable root = QueueClientUtil.getRootCause(execError);
            String localMessage = root.getMessage();
            
            // The reported message uses the root cause and not the outer wrapper. For example, a
            // root IllegalStateException("x") gives "java.lang.IllegalStateException: x", and a
            // root with a null message gives only the class name.
            errorMessage = root.getClass().getName() + ((localMessage != null) ? ": " + localMessage : "");
        }
        else if (finished == 0) { 
            execStat = "INPROGRESS";
        }
        
        // Run time is finished minus started once completed, now minus started while running, and
        // 0 before start. For example, started 1000 and finished 4500 gives 3500. The last field
        // is the sequence's hash code, which links a member row to its sequence row.
        TaskStatus stat = new TaskStatus(getClass().getName(),  
                                         ConfigManager.getServerTypeName(_serverType),
                                         execStat,
                                         getStatistics().getCumWaitTime(),
                                         (finished != 0) ? finished - started : (started != 0) ? System.currentTimeMillis() - started : 0,
                                         errorMessage, 
                                         ((_owningSequence != null) ? _owningSequence.hashCode() + "" : ""));
        snapshot.add(stat);
    }
}
