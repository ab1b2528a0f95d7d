/*
 * Prepares a BatchService backed by a fully loaded engine. It takes an executor from the executor
 * factory and loads the working set into that executor's cache. It then stores each global value
 * in the cache, primes the DS2 statements and wraps a new Engine in an EngineBatchDriver. The
 * ExecutorService given to the constructor is shared by every BatchService this factory creates.
 */
package com.ralnoro.rtdm.batch;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.jaxb.GlobalValue;
import com.ralnoro.analytics.ph.common.util.WorkingSet;
import com.ralnoro.rtdm.implementation.CacheLoader;
import com.ralnoro.rtdm.implementation.Engine;
import com.ralnoro.rtdm.implementation.RTDMExecutor;
import com.ralnoro.rtdm.implementation.RTDMExecutorFactory;
import com.ralnoro.rtdm.implementation.WorkingSetFactory;
import com.ralnoro.rtdm.implementation.batch.EngineBatchDriver;
import com.ralnoro.rtdm.implementation.cache.Cache;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.apache.log4j.Logger;

public class BatchServiceFactory
{
    private static final Logger _logger = Logger.getLogger(BatchServiceFactory.class);
    private final RTDMExecutorFactory _internal;
    private final CacheLoader _cacheLoader;
    private final ExecutorService _executor;

    public BatchServiceFactory(RTDMExecutorFactory internal, CacheLoader cacheLoader, ExecutorService executor)
    {
        _internal = internal;
        _cacheLoader = cacheLoader;
        _executor = executor;
    }

    public BatchService getBatchService(WorkingSetFactory wsf, List<GlobalValue> globalValues) throws RTDMException
    {
        RTDMExecutor executor = _internal.getExecutor();
        Cache cache = executor.getRTDMObjectFactory().getCache();
        WorkingSet ws = wsf.getWorkingSet();

        // The load runs first, and the global-value loop and the statement priming that follow use
        // the same cache and object factory.
        _cacheLoader.load(cache, ws);

        for (GlobalValue globalValue : globalValues)
        {
            String name = globalValue.getName();
            // Each value list is copied into a new ArrayList before it is stored. A GlobalValue
            // with no values therefore stores an empty list, and an empty globalValues list sets
            // nothing.
            List<String> values = new ArrayList<String>();
            for (String value : globalValue.getValue())
            {
                values.add(value);
            }
            cache.setGlobalVariableValue(name, values);
        }

        executor.getRTDMObjectFactory().primeDS2Statements();

        Engine engine = new Engine(executor);

        // Each call builds a new Engine and driver around the executor obtained above.
        return new BatchService(new EngineBatchDriver(engine), _executor);
    }
}
