/*
 * Stores in-flight requests by request key in a SynchronizedReaderMap. add stamps each request's
 * start time and warns when it replaces a request with the same key. remove warns when the key is
 * absent and returns null, which disassociate turns into an exception.
 */
package com.ralnoro.analytics.ets.tsx.midtier;

import com.ralnoro.analytics.timeseries.commons.SynchronizedReaderMap;

import java.util.Collection;
import java.util.Set;

import org.apache.log4j.Logger;

public class RequestMap {
	private static final Logger logger = Logger.getLogger(RequestMap.class);
	
	private final SynchronizedReaderMap<String, MidtierRequestContext>map = new SynchronizedReaderMap<>(null);

	public RequestMap() {
	}

	public MidtierRequestContext get(String key) {
		return map.get(key);
	}

	public Set<String> keySet() {
		return map.keySet();
	}
	
	public Collection<MidtierRequestContext> values() {
		return map.values();
	}

	/**
	 * Sets startTime before insertion, so a reader never sees an unstamped entry.
	 */
	public void add(String key, MidtierRequestContext request) {
		request.startTime = System.currentTimeMillis();
		MidtierRequestContext value = map.put(key, request);
		if (value!=null) {
			logger.warn("New request context with key \""+key+"\" displaced an existing context");
		}		
	}

	public MidtierRequestContext remove(String key) {
		MidtierRequestContext value = map.remove(key);
		if (value==null) {
			logger.warn("Remove request context with key \""+key+"\" found no context");
		}
		return value;
	}

}
