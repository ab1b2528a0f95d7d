/*
 * Builds RTDMConcurrentExecutor instances from an ExecutorService supplied by the
 * ThreadPoolExecutorFactory, all with the same system timeout.
 */
package com.ralnoro.rtdm.implementation.engine.concurrent;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.rtdm.implementation.thread.ThreadPoolExecutorFactory;

import org.apache.log4j.Logger;

public class RTDMConcurrentExecutorFactory {
    private static final Logger _logger = Logger.getLogger(RTDMConcurrentExecutorFactory.class);
    private final ThreadPoolExecutorFactory _threadPoolExecutorFactory;
    private long _systemTimeOut;

    public RTDMConcurrentExecutorFactory(ThreadPoolExecutorFactory threadPoolExecutorFactory, long systemTimeOut) {
        _threadPoolExecutorFactory = threadPoolExecutorFactory;
        _systemTimeOut = systemTimeOut;
    }

    /**
     * Each call asks the thread pool factory for an ExecutorService again; the timeout stays the
     * one passed at construction.
     */
    public RTDMConcurrentExecutor getExecutor()
            throws RTDMException {
        RTDMConcurrentExecutor retVal = new RTDMConcurrentExecutor(_threadPoolExecutorFactory.createInstance(), _systemTimeOut);
        return retVal;
    }
}
