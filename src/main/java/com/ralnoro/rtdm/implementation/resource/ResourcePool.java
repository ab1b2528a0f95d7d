package com.ralnoro.rtdm.implementation.resource;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.CaseInsensitiveMap;
import com.ralnoro.analytics.ph.common.ResourceHandle;
import com.ralnoro.analytics.ph.common.jaxb.SystemResourceTypes;
import com.ralnoro.rtdm.implementation.cache.Cache;
import com.ralnoro.rtdm.implementation.cache.ComputeDifferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * This class manages connection pools to a database metadata resource object.
 * 
 * It initializes a connection pool on demand for specific database metadata resource objects.
 * It also periodically synchronizes the connection pools against the metadata cache.
 * If any database metadata resources have changed in the metadata cache, their pools are
 * rebuilt to reflect the new information.
 * If any database metadata resource objects have been removed from the metadata cache, their
 * connection pools are shutdown and removed.
 * If any database metadata resource objects have been added
 * to the metadata cache, their connection pools are dynamically added here.
 *
 */
public class ResourcePool {
	private static final Logger _logger = Logger.getLogger(ResourcePool.class);
	private static final Logger _poolLogger = Logger.getLogger(ResourcePool.class.getName()+".POOLPARAMETERS");
	
	private final Cache _cache;
	/**
	 * Keys are resource names, matched regardless of case. Entries are added and removed only
	 * while this instance's lock is held, but acquire() reads the map first without the lock.
	 */
	private final CaseInsensitiveMap<Entry> _poolMap = new CaseInsensitiveMap<Entry>();
	private final long _syncCheckIntervalInSeconds; //seconds between cache check for resource changes.
	/**
	 * Counts sync runs so pool details are logged only on every _logPoolParametersEvery-th run.
	 * With a 10 second interval and the default of 6, that is once a minute.
	 */
	private long _logPoolParametersCount = 0;
	private long _logPoolParametersEvery = 6;
	
	private ScheduledExecutorService _syncCheckScheduler;
	
	/**
	 * <code>Entry</code> is a Container class holding the information needed to
	 * execute works with a pool for a given resource.
	 * 
	 *
	 */
	private static class Entry
	{
		/**
		 * Never null; the constructor rejects a null resource. _pool may be null.
		 */
		public final Resource _resource;
		public final Object _pool;
		
		
		public Entry(Resource resource, Object pool) {
			if(null == resource){
				throw new NullPointerException("Pool object added to ResourcePool may not be null");
			}
			
			_resource = resource;
			_pool = pool;
		}
	}
	
	/**
	 * Creates a ResourcePool which will use the cache to provide connection information.
	 * 
	 * @param cache
	 *            Metadata cache.  Used to look up database metadata resource objects.
	 * @param syncCheckIntervalInSeconds
	 *            Interval in seconds between cache check for resource changes.
	 */
	public ResourcePool(Cache cache, long syncCheckIntervalInSeconds) {
		_cache = cache;
		_syncCheckIntervalInSeconds = syncCheckIntervalInSeconds;
		// The first sync check runs one full interval after construction, not immediately.
		scheduleSyncCheck();
	}
	
	/**
	 * Releases any resource pools held by this instance as well as reset
	 * holding memory.
	 * This also shuts down the sync status checker.
	 */
	public synchronized void release()
	{
		_logger.info("ResourcePool sync monitor shutting down.");
		// Shutdown any sync scheduler
		if (_syncCheckScheduler != null) {
			// Interrupts a sync run in progress, so pools are not rebuilt while they are being
			// removed below.
			_syncCheckScheduler.shutdownNow();
			_syncCheckScheduler = null;
		}
		_logger.info("ResourcePool sync monitor shutdown complete.");

		// Clear out remaining resources (copy the keys first because
		//   removePoolEntry() removes entries from _poolMap.)
		Object [] keys = _poolMap.keySet().toArray();
		
		for (Object curKey: keys) {
			_logger.debug("ResourcePool removing pool entry " + (String)curKey);
			removePoolEntry((String)curKey);
		}
	}
	
	/**
	 * Acquire pooled (if supported) or un-pooled resource.
	 *
	 * @param name
	 *            Logical name of data source.
	 *            
	 * @throws RTDMException
	 *             Exception is thrown if resource is not in cache or a new pool
	 *             entry cannot be created for the resource.
	 *             Also if acquiring the resource from the pool (non-pooled
	 *             resources always acquire) fails, an exception is thrown.
	 */
	public ResourceHandle acquire(String name) throws RTDMException
	{
		Resource resource = _cache.getResource(name);
		
		if(resource == null)
		{
			throw new RTDMException("ResourcePool: Resource \""+name+"\" not found in cache");
		}
		
		//If the data is not pooled, create the handle and return it.
		if(!resource.isPooled())
		{
			ResourceHandle retVal = resource.acquire();
			_logger.trace("ResourcePool acquired non-pooled Resource \""+name+"\"");
			return retVal;
		}
		
		//process pooled data
		Entry entry = _poolMap.get(name);
		if(null == entry)
		{
			synchronized(this)
			{
				//check again for double-locking
				entry = _poolMap.get(name);
				if(null==entry)
				{
					//Now we've got the lock and know things are not there:
					//go create it
					entry = addPoolEntry(resource);
				}
			}
		}
		
		// Null only when addPoolEntry() failed. Nothing is stored in that case, so the next
		// acquire retries pool creation.
		if(null != entry)
		{
			// Runs outside the lock, so a slow acquire does not block other names.
			ResourceHandle retVal = entry._resource.acquire(entry._pool); 
			_logger.trace("ResourcePool acquired pooled Resource \""+name+"\"");
			return retVal;
		}

		throw new RTDMException("Unable to acquire pooled Resource \""+name+"\" because pool creation failed.");
	}
	
	/**
	 * Instantiate a pool for a specific resource.
	 * 
	 * @param resource
	 *            <code>Resource</code> object to add pool for.
	 * @return The <code>Entry</code> object added or <code>null</code> if add
	 *         failed.
	 */
	private Entry addPoolEntry(Resource resource) {
		try {
			Object pool = resource.initializePool();
			
			Entry retVal = new Entry(resource, pool);
			// Stored under the resource's own name. Because the map ignores case, a lookup
			// differing only in case finds it.
			_poolMap.put(resource.getName(), retVal);
			_logger.trace("ResourcePool initialized pool for Resource \""+resource.getName()+"\"");
			return retVal;
		} catch (Exception ex) {
			_logger.warn("ResourcePool failed to initialize pool entry for Resource \""+resource.getName()+"\"", ex);
		}
		// Any failure in initializePool() leaves the map unchanged.
		return null;
	}
	
	/**
	 * Remove a resource pool entry from pools. Destroys the pool and cleans up
	 * any memory.
	 * 
	 * @param name
	 *            Name of resource pool to remove the entry from.
	 */
	private void removePoolEntry(String name) {
		try {
			// For an unknown name, remove() yields null. The resulting exception is caught below
			// and only logged. The entry is removed from the map even if releasePool() fails.
			Entry entry = _poolMap.remove(name);
			entry._resource.releasePool(entry._pool);
			_logger.trace("ResourcePool removed and released pool for Resource \""+name+"\"");
		} catch (Exception ex) {
			_logger.warn("ResourcePool failed to remove pool entry for Resource \""+name+"\"", ex);
		}
	}
	
	/**
	 * Schedules process to check and handle sync for cached resources.
	 * 
	 * @throws RTDMException
	 *             Thrown if error occurs during scheduling process.
	 */
	private void scheduleSyncCheck() throws RTDMException {
		_logger.info("ResourcePool starting sync monitor thread");
		Runnable syncChecker = new Runnable() {
			@Override
			public void run() {
				try
				{
				synchronizeCacheWithPoolMap();
				// Runs after synchronization, so commands also reach pools rebuilt in this same
				// run.
				processRefreshConnectionsCommands();
				}
				catch(Throwable t)
				{
					// Catches everything because scheduleAtFixedRate cancels all later runs once a
					// run throws.
					_logger.warn("ResourcePool sync failure.",t);
				}
			}
		};

		_syncCheckScheduler = Executors.newSingleThreadScheduledExecutor();
		// scheduleAtFixedRate throws IllegalArgumentException for an interval of zero or less. A
		// run that overruns delays the next one; runs never overlap on the single thread.
		_syncCheckScheduler.scheduleAtFixedRate(syncChecker, _syncCheckIntervalInSeconds, _syncCheckIntervalInSeconds, TimeUnit.SECONDS);
		_logger.info("ResourcePool sync monitor scheduled to run every " + _syncCheckIntervalInSeconds + " seconds.");
	}
	
	/**
	 * Checks the retrieved list of Refresh JDBC Connection commands for
	 * applicability to this ResourcePool and if so, executes them.
	 */
	private void processRefreshConnectionsCommands()
	{
		_logger.trace("ResourcePool sync: starting to check Refresh JDBC Connections command(s) in distributed cache.");
			
		Collection<JDBCConnectionPool.RefreshJDBCConnectionsCmd> commands = _cache.getRefreshJDBCConnectionsCommands();
		
		if(null != commands)
		{
			for(JDBCConnectionPool.RefreshJDBCConnectionsCmd curCmd: commands)
			{	
				processSingleRefreshConnectionsCommand(curCmd);
			}
		}
		
		_logger.trace("ResourcePool sync: finished checking Refresh JDBC Connections command(s) in distributed cache.");
	}
	
	/**
	 * Passes the given RefreshJDBCConnectionsCmd to every JDBC connection pool
	 * held by this ResourcePool.
	 * 
	 * @param command
	 *            RefreshJDBCConnectionsCmd from the distributed cache.
	 */
	private void processSingleRefreshConnectionsCommand(
			JDBCConnectionPool.RefreshJDBCConnectionsCmd command) {
		for (Entry curEntry : _poolMap.values()) {
			// Only JDBC pools accept refresh commands; other pool types are skipped.
			if (curEntry._pool instanceof JDBCConnectionPool) {
				JDBCConnectionPool curPool = (JDBCConnectionPool) curEntry._pool;
				curPool.executeCommand(command);
			}
		}
	}
	
	private void logPoolDetails() {
		for (Entry curEntry : _poolMap.values()) {
			if (curEntry._pool instanceof JDBCConnectionPool) {
				JDBCConnectionPool curPool = (JDBCConnectionPool) curEntry._pool;
				if (curPool.getMetadata().getType() == SystemResourceTypes.JDBC_CONNECTION_RESOURCE) {
					try {
						List<JDBCConnectionPool.PoolData> pools = curPool.getConnectionPools();
						for (JDBCConnectionPool.PoolData poolData : pools ) {
							StringBuilder sb = new StringBuilder();
							sb.append("JDBC Pool Resource:[");
							sb.append(curPool.getName());
							sb.append("] URL:[");
							sb.append(poolData.getServerURL());
							sb.append("] Created:[");
							sb.append(new Date(poolData.getCreateTime()));
							sb.append("] Active:[");
							sb.append(poolData.getConnectionPool().getNumActive());
							sb.append("] High:[");
							sb.append(poolData.getMostActive());
							sb.append("] Max active:[");
							sb.append(poolData.getConnectionPool().getMaxActive());
							sb.append("] Idle:[");
							sb.append(poolData.getConnectionPool().getNumIdle());
							sb.append("] Max idle:[");
							sb.append(poolData.getConnectionPool().getMaxIdle());
							sb.append("] Min idle:[");
							sb.append(poolData.getConnectionPool().getMinIdle());
							sb.append("]");
							_poolLogger.trace(sb.toString());
						}
					}catch(Exception e) {
						_logger.error("Could not retrieve pool parameters for logging.", e);
					}
				}
			}
		}
	}

	/**
	 * This method is the core of the synchronization between the cache and resources.
	 * When resources are pooled - it is possible that they go stale - therefore
	 * a simple check is made to see if the metadata stored has changed, if it has then 
	 * we close the current pool and re-establish a new pool for new connections.
	 * When resources are added - a pool is added to be accessed.  When resources are
	 * removed - the pool is also removed.
	 */
	private synchronized void synchronizeCacheWithPoolMap() 
	{
		if (_syncCheckScheduler == null) {
			// release() has already run; do not rebuild pools.
			return;
		}
		// The counter advances only while trace is enabled. It is reset on each log, so it never
		// grows past the period.
		if (_poolLogger.isTraceEnabled() && ++_logPoolParametersCount % _logPoolParametersEvery == 0) {
			_logPoolParametersCount = 0;
			logPoolDetails();
		}
		_logger.trace("ResourcePool sync check starting");
		//Assemble the list so we can check names when changing the map
		CaseInsensitiveMap<Resource> cachedResources = new CaseInsensitiveMap<Resource>();
		
		for(Resource curRes : _cache.getResources())
		{
			// A resource that stops being pooled drops out here, so its pool is deleted below.
			if(curRes.isPooled()) //Only add the resources that are pooled
			{
				cachedResources.put(curRes.getName(), curRes);
			}
		}

		// Deletions and changes are collected first and applied afterwards, so _poolMap is not
		// modified while its key set is being iterated.
		List<String> deletions = new ArrayList<String>();
		CaseInsensitiveMap<Resource> changes = new CaseInsensitiveMap<Resource>();
		
		//Handle stuff already in the map which should be deleted or isn't in the cache anymore
		for(String poolEntryName : _poolMap.keySet())
		{
			Resource cachedResource = cachedResources.get(poolEntryName);
			if(null == cachedResource)
			{
				deletions.add(poolEntryName);
				continue;
			}
			
			Entry entry = _poolMap.get(poolEntryName);
			
			// if byte [] are different we've got a changed resource...change the map
			if(!ComputeDifferences.bytesEqual(cachedResource.getMetadata(), entry._resource.getMetadata()))
			{
				changes.put(poolEntryName, cachedResource);
			}
		}
		
		//Now process the accumulations of deletions etc
		for(String poolEntryName : deletions)
		{
			_logger.trace("ResourcePool sync check deleting entry \""+poolEntryName+"\"");
			removePoolEntry(poolEntryName);
		}
		
		for(Map.Entry<String, Resource> entry: changes.entrySet())
		{
			_logger.trace("ResourcePool sync check changing entry \""+entry.getKey()+"\"");
			// The old pool is released before the new one is created. If creation fails, the name
			// is absent and the add loop below retries it once in this run.
			removePoolEntry(entry.getKey());
			addPoolEntry(entry.getValue());
		}
		
		// Handle the case when the resource has been added to the cache
		for (Resource curRes : cachedResources.values()) {
			if (!_poolMap.containsKey(curRes.getName())) {
				_logger.trace("ResourcePool sync check adding entry \""+curRes.getName()+"\"");
				addPoolEntry(curRes);
			}
		}
		
		_logger.trace("ResourcePool sync check finished");
	}
}
