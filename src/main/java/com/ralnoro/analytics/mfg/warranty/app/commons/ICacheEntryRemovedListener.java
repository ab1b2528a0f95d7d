package com.ralnoro.analytics.mfg.warranty.app.commons;

import java.util.EventListener;

/**
 * This interface defines a listener that is reported if an entry is removed from a cache.
 */
public interface ICacheEntryRemovedListener extends EventListener {

	/**
	 * This method is called with <code>CacheEntryRemovedEvent</code> event to notify listeners
	 * of a cache entry being removed.
	 */
	public void cacheEntryRemoved(CacheEntryRemovedEvent event);

}
