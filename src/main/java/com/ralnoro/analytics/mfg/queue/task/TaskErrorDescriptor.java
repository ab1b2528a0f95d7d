/*
 * Pairs a task's failure with the job-wide error index it was given when recorded, so errors can
 * be ordered across a job's tasks.
 */
package com.ralnoro.analytics.mfg.queue.task;

/**
 * @exclude  
 */
public class TaskErrorDescriptor {
    
    private Throwable _t;
    private long _jobErrorIndex;
    
    public TaskErrorDescriptor(Throwable t, long jobErrorIndex) {
        _t = t;
        _jobErrorIndex = jobErrorIndex;
    }
    
    public Throwable getThrowable() {
        return _t;
    }
    
    public long getJobErrorIndex() {
        return _jobErrorIndex;
    }
}
