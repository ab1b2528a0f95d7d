/*
 * Registry of live midtier sessions keyed by session key, backed by a synchronized reader map.
 * Adding a session stamps its start and last access times, and a duplicate add or a missing remove
 * is logged rather than rejected.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.session;

import com.ralnoro.analytics.timeseries.commons.SynchronizedReaderMap;

import java.util.Collection;
import java.util.Set;

import org.apache.log4j.Logger;

public class SessionMap {
	private static final Logger logger = Logger.getLogger(SessionMap.class);
	private final SynchronizedReaderMap<String, MidtierSessionContext> map = new SynchronizedReaderMap<String, MidtierSessionContext>(null);
	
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
		// Both times get the same instant, so a new session's idle time is counted from its
		// registration.
		session.lastAccessTime = session.startTime = System.currentTimeMillis();
		MidtierSessionContext value = map.put(key, session);
		// The new context stays in place of the old one; the displacement is only recorded as a
		// warning.
		if (value != null)
			logger.warn("New session context with key \"" + key + "\" displaced an existing context");
	}
	
	public MidtierSessionContext remove(String key) {
		MidtierSessionContext value = map.remove(key);
		// Returns null for an unknown key, which close relies on to detect a session that was
		// already closed.
		if (value == null)
			logger.warn("Remove session context with key \"" + key + "\" found no context");
		
		return value;
	}
}
