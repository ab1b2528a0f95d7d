package com.ralnoro.analytics.crm.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The thread pool that the utilities run their work on; it can tell whether all work given to
 * it so far is done.
 */
public class UtilityExecutor extends ThreadPoolExecutor {

    public UtilityExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
            BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    /** True when no task is queued or running. */
    public boolean isDone() {
        return getQueue().isEmpty() && getActiveCount() == 0
                && getCompletedTaskCount() == getTaskCount();
    }
}
