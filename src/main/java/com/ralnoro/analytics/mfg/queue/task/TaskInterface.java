package com.ralnoro.analytics.mfg.queue.task;

import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.jobmgmt.UserRuntimeResources;
import com.ralnoro.analytics.mfg.queue.misc.ExecContext;
import com.ralnoro.analytics.mfg.queue.stats.StatisticsTask;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.queueapi.client.TaskStatus;

import java.util.List;
import java.util.Locale;

/** 
 * This interface defines the basic attributes that are exposed externally
 * for an execution unit. 
 */

public interface TaskInterface { 
		
    /**
     * Inter-task results and the default server context are taken from this job.
     */
    public JobInterface getOwningJob();
    
    public void setOwningJob(JobInterface owningJob);
 
    /** 
     * This method lets the task do its setup before it is run.
     * @exception QueuingException An error has occurred while initializing the task.
     */
    public void doPreRuntimeInitializations(ExecContext preRunTimeUserCredential) throws QueuingException;

    /**
     * Called just before the task runs, so that results it depends on exist at that point.
     */
    public void defineJustInTimeInterTaskResults() throws QueuingException;

    public void removeJustAfterTimeInterTaskResults();
    
    /** Sets the name of the server context assigned to this task.
     * @param serverContextName the assigned server context name
     */   
    public void setAssignedServerContextName(String serverContextName);

    public Locale getUserLocale();
    
    public String getUserLocaleStr();
    
    public String getResultName();
    
    /**
     * After a failure in a sequence, only cleanup tasks that have not yet run still count as
     * remaining work.
     */
    public boolean getIsCleanupTask();
    
    public void insertInterTaskResult(Object result) throws QueuingException;

    public void insertInterTaskResult(String name, Object result) throws QueuingException;

    public Object getInterTaskResult(String name) throws QueuingException;
    
    public void removeInterTaskResult(String name) throws QueuingException;

    
    public String getAssignedServerContextName();			

    public void setOwningTaskSequence(TaskSequence owningSequence);

    public TaskSequence getOwningTaskSequence();

    public UserRuntimeResources getOwningTaskSequenceUserServerResources();

    public void setExecutionError(Throwable error);
    
    public Throwable getExecutionError();
    
    public TaskErrorDescriptor getExecutionErrorDescr();

    /**
     * True when the task may close its connection itself, rather than leaving it to an enclosing
     * sequence.
     */
    public boolean isConnectionClosable();
    
    public boolean isMemberOfSequence();

    public void setServerType(int serverType);

    public int getServerType();
    
    public String getInvokingUserUniqueName();
    
    public StatisticsTask getStatistics();

    /** 
     * This method returns a boolean to identify if the task has been started.
     */

    public boolean isStarted();
    
    public boolean isCompleted();
    
    public boolean isAlreadyAvailable();
    
    public boolean requiresServerConnection();
    
    public boolean requiresScrollableResultSet();
    
    /**
     * register the name of the condition run required by the task.
     * 
     * @param runConditionName
     */
    
    public void setTaskRunConditionName(String runConditionName);
    
    public boolean getTaskShouldBeRun() throws QueuingException;

    /**
     * Receives the per-user connection resources and returns what the executor will run.
     */
    public Runnable createRunnable(UserRuntimeResources userServerResources) throws QueuingException;
    
    /** 
     * This method defines the core task functionality. 
     */
    
    public void execute() throws QueuingException;
	
    public void cleanUp() throws QueuingException;
    
    /**
     * Appends to the caller's list. A sequence adds its own entry followed by one entry per
     * member.
     */
    public void getTaskSnapshot(List<TaskStatus> snapshot);
    
    public boolean assignInfoMapForSecurity();
}
