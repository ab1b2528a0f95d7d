package com.ralnoro.ci.services.common.cache;

import com.ralnoro.ci.services.common.cache.expiry.ExpiryCallback;

/**
 * Cache builder interface, implemented by cache builder concrete implementations.
 *
 */
public interface CICacheBuilder {
	
	/**
	 * Builds a cache instance based on the settings configured.
	 * 
	 * If a cache already exists that matches the given settings, the found 
	 * cache will be returned instead.
	 *
	 * @return valid CISharedCache reference
	 */
	public CISharedCache build();
	
	/**
	 * Configure the cache name factory so that it can be modified for 
	 * specific use cases.  
	 * 
	 * Note that the name produced from the factory will not be seen by the 
	 * user when a cache is created.
	 *
	 * @param factory		CICacheNameFactory implementation
	 * @return this cache builder instance
	 */
	public CICacheBuilder nameFactory(CICacheNameFactory factory);
	
	/**
	 * NOT recommended and should be used only when absolutely required.
	 * 
	 * Instruct the cache to disregard any and all listeners and supress 
	 * notifications.
	 * 
	 * @return this cache builder instance
	 */
	public CICacheBuilder forceNoListeners();

	/**
	 * 
	 * Sets the maximum number of entries used by this cache before the oldest entires
	 * will be evicted.
	 * 
	 * @return this cache builder instance
	 */
	public CICacheBuilder setMaximumEntries(int maximumEntries);

	/**
	 * Sets the scope of this cache.
	 * 
	 * By default, this is set to DEFAULT scope.
	 * 
	 * @return this cache builder instance
	 */
	public CICacheBuilder scope(CISharedCaches.Scope scope);
	
	/**
	 * Sets the expiry callback for the cache.
	 * 
	 * By default, this is null.
	 * 
	 * @return this cache builder instance
	 */
	public CICacheBuilder expiry(ExpiryCallback callback);

}
