/*
 * Creates a new EventExecutor on each getExecutor call, pairing a fresh RTDMObjectFactory over the
 * cache factory's current cache with an executor from the concurrent executor factory and the
 * shared table access manager.
 */
package com.ralnoro.rtdm.implementation;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.rtdm.implementation.cache.Cache;
import com.ralnoro.rtdm.implementation.cache.CacheFactory;
import com.ralnoro.rtdm.implementation.engine.concurrent.RTDMConcurrentExecutorFactory;

import org.apache.log4j.Logger;

public class EventExecutorFactory implements RTDMExecutorFactory {

	private static final Logger _logger = Logger.getLogger(EventExecutorFactory.class);
	private final CacheFactory _cacheFactory;
	private final RTDMConcurrentExecutorFactory _rtdmConcurrentExecutorFactory;
	private final TableAccessManager _tableCacheManager;
	/**
	 * Passed to each new RTDMObjectFactory; defaults to 10 seconds.
	 */
	private long _resourcePoolSyncCheckIntervalInSeconds;
	
	public EventExecutorFactory(CacheFactory cacheFactory,
			RTDMConcurrentExecutorFactory rtdmConcurrentExecutorFactory, 
			TableAccessManager tableAccessManager) {
		_cacheFactory = cacheFactory;
		_rtdmConcurrentExecutorFactory = rtdmConcurrentExecutorFactory;
		_tableCacheManager = tableAccessManager;
		_resourcePoolSyncCheckIntervalInSeconds = 10;
	}
	
	/**
	 * Read only when an executor is built, so a new value affects only executors created after
	 * this call.
	 */
	public void setResourcePoolSyncCheckIntervalInSeconds(long value){
		_resourcePoolSyncCheckIntervalInSeconds = value;
	}
	
	public long getResourcePoolSyncCheckIntervalInSeconds(){
		return _resourcePoolSyncCheckIntervalInSeconds;
	}

	@Override
	public EventExecutor getExecutor() throws RTDMException {
		Cache cache = _cacheFactory.getCache();
		RTDMObjectFactory objectFactory = new RTDMObjectFactory( cache, _resourcePoolSyncCheckIntervalInSeconds);	

		return new EventExecutor(objectFactory, _rtdmConcurrentExecutorFactory.getExecutor(), _tableCacheManager);
	}

}
