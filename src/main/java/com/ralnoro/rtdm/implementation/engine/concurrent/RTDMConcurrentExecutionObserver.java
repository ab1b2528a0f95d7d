package com.ralnoro.rtdm.implementation.engine.concurrent;

import java.util.Collection;
import java.util.Observable;
import java.util.Observer;

import org.apache.log4j.Logger;

/**
 * Watches a batch of concurrent tasks: registers itself with the manager and logs each change of
 * the completed tasks that the manager reports.
 */
public class RTDMConcurrentExecutionObserver<V> implements Observer
{
    private static final Logger _logger = Logger.getLogger(RTDMConcurrentExecutionObserver.class);

    public RTDMConcurrentExecutionObserver(RTDMConcurrentExecutionManager<V> manager)
    {
        manager.addObserver(this);
    }

    @Override
    public void update(Observable manager, Object completedTasks)
    {
        if (_logger.isDebugEnabled() && completedTasks instanceof Collection) {
            _logger.debug("Concurrent tasks completed: " + ((Collection<?>) completedTasks).size());
        }
    }
}
