package com.ralnoro.rtdm.implementation;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.util.WorkingSet;
import com.ralnoro.rtdm.implementation.cache.Cache;

import org.apache.log4j.Logger;

/**
 * Factory for creating {@link TestExecutor}s.
 */
public class TestExecutorFactory {
    
	@SuppressWarnings("unused")
	private static final Logger _logger = Logger.getLogger(TestExecutorFactory.class);

	/**
	 * The {@link RTDMExecutorFactory} to use to create the actual executors
	 */
	private final RTDMExecutorFactory _internal;
	
	/**
	 * The {@link CacheLoader} used to populate the cache
	 */
	private final CacheLoader _cacheLoader;

	/**
     * Constructor
     * @param internal The {@link RTDMExecutorFactory} to use to create the actual executors
	 * @param cacheLoader the CacheLoader 
     */
	public TestExecutorFactory(RTDMExecutorFactory internal, CacheLoader cacheLoader) {
        _internal = internal;
        _cacheLoader = cacheLoader;
    }

	/**
	 * Returns the executor for the given working set factory.  The proper working set is extracted and used to populate the cache 
     * before returning the executor
	 * @param wsf The {@link WorkingSetFactory}
	 * @return The {@link TestExecutor}
	 * @throws RTDMException if an error occurred
	 */
	public TestExecutor getExecutor(WorkingSetFactory wsf) throws RTDMException {
	    // Each call takes a new executor from the wrapped factory and loads the working set into
	    // that executor's cache. DS2 statements are then primed, so the returned TestExecutor
	    // starts from a populated cache.
	    RTDMExecutor executor = _internal.getExecutor();
	    Cache cache = executor.getRTDMObjectFactory().getCache();
	    WorkingSet ws =  wsf.getWorkingSet();
	    _cacheLoader.load(cache, ws);
	    executor.getRTDMObjectFactory().primeDS2Statements();
	    
	    TestExecutor retVal = new TestExecutor(executor);
	    return retVal;
	}

}
