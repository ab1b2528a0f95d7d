package com.ralnoro.analytics.mfg.queue.task;

import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;

/**
 * The base class TaskJava for developers to extend to create custom tasks executing
 * Java code that needs no server connection.
 */

public abstract class TaskJava extends Task implements TaskInterface, Runnable {
    
	/**  
	 * Creates a new TaskJava. 
	 * 
     * @param owningJob The job that owns the TaskJava.  
     */
    
    public TaskJava(JobInterface owningJob) {
        // Every TaskJava starts with server type 1. setServerType can change it afterwards.
        super(owningJob, 1);
    }
    
    /**
     * A sequence made up only of TaskJava members therefore asks for no connection.
     */
    @Override public boolean requiresServerConnection() {
        return false;
    }
}
