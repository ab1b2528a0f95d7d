package com.ralnoro.analytics.mfg.warranty.app.commons;

import java.util.Collection;
import java.util.Set;

/**
 * This interface is used maintain a cache space.
 */
public interface ICache {

	/**
	 * Add a event listener object e for cache entry removed event.
	 * 
	 */
	public void addCacheEntryRemovedListener(ICacheEntryRemovedListener listener);

	/**
	 * Remove the event listener object for the cache entry removed event.
	 * 
	 */
	public void removeCacheEntryRemovedListener(ICacheEntryRemovedListener listener);

	/**
	 * Set the size of the cache.
	 * 
	 * @param size
	 */
	public void setSize(int size);

	/**
	 * Gets the size of the cache.
	 * 
	 * @return size
	 */
	public int getSize();

	/**
	 * Adds a cache entry using the passed in key and value.
	 * 
	 */
	public void put(Object key, Object value);

	/**
	 * Gets the cached value for the passed in key.
	 * 
	 * @param key
	 * @return The cached value object or <code>null</code> if the key is not found in the cache
	 *         map.
	 */
	public Object get(Object key);

	/**
	 * Removes the cache entry for the passed in key.<br>
	 * Call cacheEntryRemoved for the removed entry.
	 * 
	 * @param key
	 * @return The removed value or <code>null</code> if the key is not found in the cache map.
	 * @see ICacheEntryRemovedListener#cacheEntryRemoved
	 */
	public Object remove(Object key);

	/**
	 * Removes the cache entries for all the passed in keys.<br>
	 * Call cacheEntryRemoved for each removed entry.
	 * 
	 * @see ICacheEntryRemovedListener#cacheEntryRemoved
	 */
	public void removeAll(Collection keys);

	/**
	 * Gets the set of keys found int he cache.
	 * 
	 * @return The key set in the cache map.
	 */
	public Set keySet();

	/**
	 * Get the values of the table.
	 * 
	 * @return the cached values
	 */
	public Collection values();

	/**
	 * Returns true is the cache map is empty, cache hashtable size is zero.
	 * 
	 * @return TRUE is the cache map is empty.
	 */
	public boolean isEmpty();

	/**
	 * The key is checked to see if it is the cache map or hashtable.
	 * 
	 * @param key
	 * @return TRUE is the key is in the cache map hashtable.
	 */
	public boolean containsKey(Object key);

	/**
	 * The value is checked to see if it is the cache map or hashtable.
	 * 
	 * @param value
	 * @return TRUE is the value is in the cache map hashtable.
	 */
	public boolean containsValue(Object value);

	/**
	 * Clears the data from the table.
	 */
	public void clear();

}
