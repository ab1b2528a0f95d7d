/*
 * Stores live sessions by session key in a SynchronizedReaderMap. add gives the start and last
 * access time one shared timestamp, so idle time counts from insertion. remove warns and returns
 * null when the key is absent, and close uses that null to see that a session was already closed.
 */
package com.ralnoro.analytics.ets.tsx.midtier;

import com.ralnoro.analytics.timeseries.commons.SynchronizedReaderMap;

import java.util.Collection;
import java.util.Set;

import org.apache.log4j.Logger;

public class SessionMap {
	private final static Logger logger = Logger.getLogger(SessionMap.class);
	
	private final SynchronizedReaderMap<String, MidtierSessionContext>map = new SynchronizedReaderMap<>(null);

	public SessionMap() {
	}

	public MidtierSessionContext get(String key) {
		return map.get(key);
	}

	public Set<String> keySet() {
		return map.keySet();
	}
	
	public Collection<MidtierSessionContext> values() {
		return map.values();
	}

	public void add(String key, MidtierSessionContext session) {
		session.lastAccessTime = session.startTime = System.currentTimeMillis();
		MidtierSessionContext value = map.put(key, session);
		if (value!=null) {
			logger.warn("New session context with key \""+key+"\" displaced an existing context");
		}
	}

	public MidtierSessionContext remove(String key) {
		MidtierSessionContext value = map.remove(key);
		if (value==null) {
			logger.warn("Remove session context with key \""+key+"\" found no context");
		}
		return value;
	}

}
