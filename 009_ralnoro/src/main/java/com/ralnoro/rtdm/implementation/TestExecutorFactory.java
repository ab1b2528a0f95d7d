/*
 * Builds a TestExecutor in a fixed order. It gets an executor from the wrapped
 * RTDMExecutorFactory, loads that executor's cache from the working set through the CacheLoader,
 * then primes DS2 statements. When the profile logger has trace enabled, each of these three
 * phases is timed, including memory, and its timer is finished right after the phase.
 */
package com.ralnoro.rtdm.implementation;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.util.SASDSTimer;
import com.ralnoro.analytics.ph.common.util.WorkingSet;
import com.ralnoro.rtdm.implementation.cache.Cache;

import org.apache.log4j.Logger;

public class TestExecutorFactory {
	private static final Logger _logger = Logger.getLogger(TestExecutorFactory.class);
	private static final Logger _profileLogger = Logger.getLogger("com.ralnoro.rtdm.designserver.PROFILE");
	private final RTDMExecutorFactory _internal;
	private final CacheLoader _cacheLoader;
	
	public TestExecutorFactory(RTDMExecutorFactory internal, CacheLoader cacheLoader) {
		_internal = internal;
		_cacheLoader = cacheLoader;
	}
	
	public TestExecutor getExecutor(WorkingSetFactory wsf) throws RTDMException {
		SASDSTimer timer = null;
		if(_profileLogger.isTraceEnabled()) {
			timer = SASDSTimer.getTimerWithMem(_profileLogger, "Loading artifacts from repository");
		}
		RTDMExecutor executor = _internal.getExecutor();
		Cache cache = executor.getRTDMObjectFactory().getCache();
		// The working set is fetched inside the first timed phase, so its cost counts toward
		// "Loading artifacts from repository".
		WorkingSet ws = wsf.getWorkingSet();
		if(_profileLogger.isTraceEnabled()) {
			// The timer is non-null only if tracing was on when the phase started, so this null
			// check covers the logging level changing mid-phase.
			if(timer != null) {
				timer.finish();
				timer = null;
			}
		}
		
		if(_profileLogger.isTraceEnabled()) {
			timer = SASDSTimer.getTimerWithMem(_profileLogger, "Validating artifacts and loading cache");
		}
		_cacheLoader.load(cache, ws);
		if(_profileLogger.isTraceEnabled()) {
			if(timer != null) {
				timer.finish();
				timer = null;
			}
		}
			
		if(_profileLogger.isTraceEnabled()) {
			timer = SASDSTimer.getTimerWithMem(_profileLogger, "Priming DS2 statements");
		}
		executor.getRTDMObjectFactory().primeDS2Statements();
		if(_profileLogger.isTraceEnabled()) {
			if(timer != null) {
				timer.finish();
				timer = null;
			}
		}
		
		TestExecutor retVal = new TestExecutor(executor);
		
		return retVal;
	}
}
