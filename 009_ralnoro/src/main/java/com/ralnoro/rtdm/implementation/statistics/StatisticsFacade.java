/*
 * Keeps a statistics-collection flag in the cache and pushes it to the statistics manager on a
 * timer. Enable and disable write the flag only when it differs from the current value. initialize
 * seeds the flag from _enableOnStartup only when the cache has none, then starts a single-thread
 * scheduler that reads the flag every _monitorCacheCheckEveryMilliSeconds and passes it to
 * updateStatsMap. Changing the interval restarts that scheduler, and shutdown stops it.
 */
package com.ralnoro.rtdm.implementation.statistics;

import com.ralnoro.rtdm.implementation.Engine;
import com.ralnoro.rtdm.implementation.cache.Cache;
import com.ralnoro.tap.controller.monitor.SystemStatistics;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * This class abstracts the interaction with the cache for statistics.
 * 
 *
 */
public class StatisticsFacade {
	private static final Logger _logger = Logger.getLogger(StatisticsFacade.class);
	
	private final Engine _engine;
	private final Cache _cache;
	private final StatisticsManager _statsMgr;
	
	/**
	 * Null whenever no timer is running.
	 */
	private ScheduledExecutorService _monitorCacheCheckScheduler = null;
	private long _monitorCacheCheckEveryMilliSeconds = 1000;
	private boolean _enableOnStartup = false;
	
	/**
	 * The constructor initialized the facade with the required engine and cache.
	 * 
	 * @param engine
	 *            Engine instance this facade is tied to
	 */
	public StatisticsFacade(Engine engine)
	{
		_engine = engine;
		_cache = _engine.getRTDMObjectFactory().getCache();
		_statsMgr = _cache.getstatisticsManager();
	}
	
	public boolean isStatisticsCollectionOn(){
		// A flag never set in the cache (null) counts as off.
		Boolean retVal = _cache.isStatisticsCollectionOn();
		return retVal!=null?retVal:false;
	}
	
	public SystemStatistics getSystemStatistics(boolean queryCounts){
		return _statsMgr.getSystemStatistics(queryCounts);
	}
	
	public void enableStatisticsCollection(){
		if(!isStatisticsCollectionOn()){
			_cache.setStatisticsCollectionOn(true);
		}
	}
	
	public void disableStatisticsCollection(){
		if(isStatisticsCollectionOn()){
			_cache.setStatisticsCollectionOn(false);
		}
	}
	
	public void initialize(){	 
		//The flag is set only if it has not been set in the cache yet.
		//A value already present in the cache is left as is.
		Boolean retVal = _cache.isStatisticsCollectionOn();
		if(retVal == null)
		{
			_cache.setStatisticsCollectionOn(_enableOnStartup);
		}
		// restartScheduler stops any earlier scheduler first, so calling initialize twice does not
		// leave two timers running.
		restartScheduler();
	}
	
	public void shutdown(){
		if(_monitorCacheCheckScheduler != null){
			_logger.debug("Statistics Collection flag check scheduler shutting down.");
			_monitorCacheCheckScheduler.shutdown();
			_monitorCacheCheckScheduler = null;
			_logger.debug("Statistics Collection flag check scheduler shutdown complete.");
		}
	}
	
	protected void restartScheduler(){
		shutdown();
		ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
		// An initial delay of 0 makes the first sync run at once, then every interval (1000 ms by
		// default).
		scheduler.scheduleAtFixedRate(new Runnable(){
			@Override
			public void run(){
				// Catching Throwable keeps the timer alive, because a scheduleAtFixedRate task
				// whose run throws gets no further runs.
				try{
					boolean flag = isStatisticsCollectionOn();
					if (_logger.isTraceEnabled()) { _logger.trace("Setting statisticCollection to " + flag); }
					_statsMgr.updateStatsMap(flag, _cache);
				}catch(Throwable t){ _logger.error("Could not synchronize monitor status.", t); }
			}
		}, 0, _monitorCacheCheckEveryMilliSeconds, TimeUnit.MILLISECONDS);
		
		_monitorCacheCheckScheduler = scheduler;
		_logger.debug("Monitor cache check scheduled every " + _monitorCacheCheckEveryMilliSeconds + " milliseconds.");
	}

	public long getMonitorCacheCheckEveryMilliSeconds() {
		return _monitorCacheCheckEveryMilliSeconds;
	}

	public void setMonitorCacheCheckEveryMilliSeconds(
			long monitorCacheCheckEveryMilliSeconds) {
		_monitorCacheCheckEveryMilliSeconds = monitorCacheCheckEveryMilliSeconds;
		// This starts the timer even if initialize has not run yet; a value of zero or less makes
		// scheduleAtFixedRate throw IllegalArgumentException.
		restartScheduler();
	}

	public boolean isEnableOnStartup() {
		return _enableOnStartup;
	}

	/**
	 * Only initialize reads this, so it must be set before initialize and takes effect only when
	 * the cache holds no flag yet.
	 */
	public void setEnableOnStartup(boolean enableOnStartup) {
		_enableOnStartup = enableOnStartup;
	}
}
