package com.ralnoro.analytics.forecasting.midtier.impl.request;

import com.ralnoro.analytics.timeseries.commons.SynchronizedReaderMap;

import java.util.Collection;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * 
 * Container for holding mapping between request keys and the corresponding contexts
 * that represent those requests.
 *
 */
public class RequestMap
{

	private static final Logger logger = Logger.getLogger(RequestMap.class);
	
	private final SynchronizedReaderMap<String, MidtierRequestContext> map = new SynchronizedReaderMap<String, MidtierRequestContext>(null);
	
	/**
	 * @param key - unique request key
	 * @return MidtierRequestContext associated with request key or null
	 */
	public MidtierRequestContext get(String key) 
	{
		return this.map.get(key);
	}
	
	/**
	 * @return Set view of existing request keys
	 */
	public Set<String> keySet() 
	{
		return this.map.keySet();
	}
	
	/**
	 * @return Collection of contexts of all currently active and in-flight requests
	 */
	public Collection<MidtierRequestContext> values() 
	{
		return this.map.values();
	}
	
	/**
	 * Associates specified request/context with key value.
	 * 
	 * @param key - a request's unique key identifier
	 * @param request - a request's associated context
	 */
	public void add(String key,MidtierRequestContext request) 
	{
		
		// The start time is stamped on every add, so adding the same context again resets it.
		request.startTime = System.currentTimeMillis();
		MidtierRequestContext value = this.map.put(key, request);
		
		// The displaced context is only logged. It is neither destroyed nor returned, so the
		// caller loses track of it.
		if (value != null)
		{
			logger.warn("New request context with key \"" + key + "\" displaced an existing context");
		}
		
	}
	
	/**
	 * Removes the mapping for a request with this key and returns the context associated with
	 * the key if present.
	 * 
	 * @param key request key
	 * @return request context associated with key
	 */
	public MidtierRequestContext remove(String key) 
	{
		
		MidtierRequestContext value = this.map.remove(key);
		
		// A missing key gives null plus a warning, so callers must handle null.
		if (value == null)
		{
			logger.warn("Remove request context with key \"" + key + "\" found no context");
		}
		
		return value;
		
	}
	
}
