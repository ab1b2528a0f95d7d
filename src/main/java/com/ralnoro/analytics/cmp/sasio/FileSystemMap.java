package com.ralnoro.analytics.cmp.sasio;

import java.util.Map;

/**
 * File system map provides capabilities for managing a map of file objects with respect to
 * time.  Time sensitive maps allow objects to be cached when using them in intervals, yet
 * remove them as they become stale.  So using a File system map allow you to remain
 * synchronized with the file system you are caching.
 * <p>
 */
public interface FileSystemMap extends Map {
	/**
	 * Refresh the internal cache of the FileSystemMap object.  This normally happens
	 * on a specified interval and does not need to be called to get the file system
	 * information.
	 */
	public void refresh();

	/**
	 * Refresh the internal cache of the FileSystemMap object.  This normally happens
	 * on a specified interval and does not need to be called to get the file system
	 * information.
	 */
	public void refresh(long millis);
	
  /**
   * Refresh the cache for the key specified.
   * 
   * @param key
   *            Key to compare against
   */
	public void refresh(Object key);

	/**
	 * Refresh the cache for the key specified.
	 * 
	 * @param key Key to compare against
	 * @param millis Millisecond delay before checking the cache timestamp.
	 */
  public void refresh(Object key, long millis);

  /**
	 * Pause the system while accessing system data, so refreshes do not
	 * interfere with data retrieval or consumption.
	 */
	public void pause();
	
	/**
	 * Resume the map from data retrieval after having performed a pause
	 * operation.
	 */
	public void resume();
	
	/**
	 * <code>true</code> if the map is currently suspended from accepting refresh data while
	 * in a paused state.
	 * 
	 * @return <code>true</code> if the map has been paused.
	 */
	public boolean isPaused();
}
