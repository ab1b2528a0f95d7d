package com.ralnoro.analytics.simulation.entity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EntityTypeManager
{
	/**
	 * One insertion-ordered map per key. The outer map is concurrent, but the inner maps are plain
	 * LinkedHashMaps.
	 */
	final private static ConcurrentHashMap<Object, HashMap<String, Object>> ENTITY_TYPE_MAPS = new ConcurrentHashMap<Object, HashMap<String, Object>>();

	/**
	 * Creates and associates an entity type map with the key, unless one
	 * was already registered.
	 * @param key The key used to retrieve the map
	 */
	public static void register(Object key)
	{
		// Registering a key again keeps its existing map and contents.
		ENTITY_TYPE_MAPS.putIfAbsent(key, new LinkedHashMap<String, Object>());
	}

	/**
	 * Removes associated entity type map for the specified key.
	 * @param key The key used to retrieve the map
	 */
	public static void unregister(Object key)
	{
		ENTITY_TYPE_MAPS.remove(key);
	}

	/**
	 * Returns the associated entity type map for the specified key.
	 * @param key The key used to retrieve the map
	 * @return The <code>Map</code> or <code>null</code> if none is found for the key
	 */
	public static Map<String, Object> getFactorMap(Object key)
	{
		// Returns the live map, or null for an unregistered key.
		return ENTITY_TYPE_MAPS.get(key);
	}
}
