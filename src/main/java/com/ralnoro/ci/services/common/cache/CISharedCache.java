package com.ralnoro.ci.services.common.cache;

import java.util.Map;
import java.util.concurrent.locks.Lock;

/**
 * A cache that the mid tiers of the cluster share: values by key, listeners of its changes, and the
 * cluster-wide locks named in it.
 */
public interface CISharedCache {

	Object get(String key);

	void put(String key, Object value);

	void remove(String key);

	boolean containsKey(String key);

	boolean isEmpty();

	/** The entries as a map that reads and writes through to the cache. */
	<V> Map<String, V> asMap();

	/** Adds a listener of the cache's events (an add, update or destroy event listener). */
	void addListener(Object listener);

	/** The lock of that name, held by one mid tier of the cluster at a time. */
	Lock getDistributedLock(String name);
}
