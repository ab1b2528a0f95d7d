package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.table;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Makes page caches that hold at most the given number of entries, dropping the least recently
 * used one when a new entry would go past that size.
 */
public class LruCacheFactory implements CacheFactory {
	private final int maxSize;

	public LruCacheFactory(int maxSize) {
		this.maxSize = maxSize;
	}

	public Map createCache() {
		return Collections.synchronizedMap(new LinkedHashMap(16, 0.75f, true) {
			protected boolean removeEldestEntry(Map.Entry eldest) {
				return size() > maxSize;
			}
		});
	}
}
