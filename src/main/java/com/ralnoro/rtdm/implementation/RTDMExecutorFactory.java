package com.ralnoro.rtdm.implementation;

import com.ralnoro.analytics.ph.RTDMException;

/**
 * Makes the executors that run events (over the cache current at the time of the call).
 */
public interface RTDMExecutorFactory
{
    RTDMExecutor getExecutor() throws RTDMException;
}
