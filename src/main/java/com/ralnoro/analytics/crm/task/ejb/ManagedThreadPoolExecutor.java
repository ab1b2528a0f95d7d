package com.ralnoro.analytics.crm.task.ejb;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Sort of a multi-tasking capacity planning thread pool.
 *
 * Also a version of a thread pool which is considerate of the JAVA EE container's direction to not create
 * additional user / control threads:  restricted version.
 *
 * Would set the thread pool sizing
 */
public interface ManagedThreadPoolExecutor extends Executor {

    /**
     * Target thread count; the implementation sets both core and maximum size to it and ignores
     * values of zero or less.
     */
    void updateThreadPoolSize(int poolSize);

    /**
     * Increase caution here.
     * This is just added here on the off chance that you need to report about or directly poke the managed thread pool
     */
    ThreadPoolExecutor getThreadPoolExecutor();
}
