package com.ralnoro.analytics.crm.persistence.metadata;

import java.util.HashMap;
import java.util.Map;

/**
 * The stored process details read while one export task sequence is built, kept per thread:
 * {@link #init()} starts an empty cache for the calling thread, {@link #clear()} drops it.
 */
public class STPDetailCache
{
	private static final ThreadLocal<Map<String, Object>> _cache = new ThreadLocal<Map<String, Object>>();

	public static void init()
	{
		_cache.set(new HashMap<String, Object>());
	}

	public static void clear()
	{
		_cache.remove();
	}
}
