package com.ralnoro.analytics.mfg.queue.task;

/**
 * Holds one thread's values; they are filled only by TaskThreadLocal.set.
 */
public class TaskThreadLocalVars{
    String userId;
    String jobId;
    int taskIdx; 
}
