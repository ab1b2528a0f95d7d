/*
 * Keeps a bounded key-value map ordered by access and evicts the least recently accessed entries
 * when the map grows past the configured size or the size is reduced. Every public method is
 * synchronized on the cache. Removal listeners learn only that something was removed, not which
 * entries.
 */
package com.ralnoro.analytics.mfg.warranty.app.commons;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LRUCache implements ICache {
	private static final float DEFAULT_LOAD_FACTOR = 0.75f;

	private Map _map;

	private int _cacheSize;

	private List _listeners = new ArrayList();

	/**
	 * Constructs a LRUCache with a maximum capacity of <code>cacheSize</code>.
	 */
	public LRUCache(int cacheSize) {
		_cacheSize = cacheSize;
		init();
	}

	public synchronized void addCacheEntryRemovedListener(ICacheEntryRemovedListener listener) {
		_listeners.add(listener);
	}

	public synchronized void removeCacheEntryRemovedListener(ICacheEntryRemovedListener listener) {
		_listeners.remove(listener);
	}

	public synchronized void setSize(int cacheSize) {
		if (_cacheSize != cacheSize) {
			_cacheSize = cacheSize;
			onCacheSizeChanged();
		}
	}

	public synchronized int getSize() {
		return _cacheSize;
	}

	/**
	 * A size of zero or less turns put into a no-op, so such a cache stays empty.
	 */
	public synchronized void put(Object key, Object value) {
		if (_cacheSize > 0) {
			_map.put(key, value);
		}
	}

	public synchronized Object get(Object key) {
		return _map.get(key);
	}

	/**
	 * An absent key, or one mapped to null, fires no event.
	 */
	public synchronized Object remove(Object key) {
		Object value = _map.remove(key);
		if (value != null) {
			fireCacheEntryRemovedEvent();
		}

		return value;
	}

	/**
	 * All removals share one event, which is sent only if at least one non-null value was removed.
	 */
	public synchronized void removeAll(Collection keys) {
		Set values = new HashSet();
		for (Iterator iter = keys.iterator(); iter.hasNext();) {
			Object value = _map.remove(iter.next());
			if (value != null) {
				values.add(value);
			}
		}
		if (!values.isEmpty()) {
			fireCacheEntryRemovedEvent();
		}
	}

	/**
	 * Returns the map's live view, so any iteration over it happens outside this lock.
	 */
	public synchronized Set keySet() {
		return _map.keySet();
	}

	public synchronized Collection values() {
		return _map.values();
	}

	public synchronized boolean isEmpty() {
		return _map.isEmpty();
	}

	public synchronized boolean containsKey(Object key) {
		return _map.containsKey(key);
	}

	public synchronized boolean containsValue(Object value) {
		return _map.containsValue(value);
	}

	public synchronized void clear() {
		if (!_map.isEmpty()) {
			_map.clear();
			fireCacheEntryRemovedEvent();
		}
	}

	/**
	 * Runs inside setSize's lock. Keys are collected first and removed afterwards because removing
	 * them while iterating the key set would fail. Example: 10 entries resized to 7 collect the 3
	 * least recently accessed keys and fire one event.
	 */
	protected void onCacheSizeChanged() {
		int nEntriesToRemove = _map.size() - _cacheSize;
		if (nEntriesToRemove > 0) {
			// remove the least recently accessed entries first
			Set keySet = new HashSet(nEntriesToRemove);
			for (Iterator iter = _map.keySet().iterator(); nEntriesToRemove > 0 && iter.hasNext(); nEntriesToRemove--) {
				Object key = iter.next();
				keySet.add(key);
			}
			if (!keySet.isEmpty()) {
				for (Iterator iter = keySet.iterator(); iter.hasNext();) {
					Object key = iter.next();
					_map.remove(key);
				}
				fireCacheEntryRemovedEvent();
			}

		}
	}

	/**
	 * Walks the listeners backwards by index, so a listener that removes itself during the
	 * callback does not cause another listener to be skipped.
	 */
	protected void fireCacheEntryRemovedEvent() {
		CacheEntryRemovedEvent evt = new CacheEntryRemovedEvent(this);
		for (int i = _listeners.size() - 1; i >= 0; i--) {
			((ICacheEntryRemovedListener) _listeners.get(i)).cacheEntryRemoved(evt);
		}
	}

	private void init() {
		// The third argument, true, orders iteration by access, so get moves an entry to the end
		// and iteration starts at the least recently accessed key. The initial capacity reuses the
		// cache size.
		_map = new LinkedHashMap(_cacheSize, DEFAULT_LOAD_FACTOR, true) {
			private static final long serialVersionUID = 16448L;

			@Override
			protected boolean removeEldestEntry(Map.Entry eldest) {
				// After an insert pushes the size past the limit, the eldest entry is removed here
				// directly and an event is fired. Returning false stops LinkedHashMap from
				// removing it again.
				if (size() > _cacheSize) {
					_map.remove(eldest.getKey());
					fireCacheEntryRemovedEvent();
				}

				return false;
			}
		};
	}
}
