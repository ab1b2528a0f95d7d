package com.ralnoro.analytics.mfg.warranty.app.commons;

import java.util.EventObject;

/**
 * This event is fired by the Cache management classes each time an entry is removed from cache.
 * @exclude
 */ 
public class CacheEntryRemovedEvent extends EventObject {
	/**
	 * This is a fixed serialization id. Changing it stops events written with the old id from
	 * being read.
	 */
	private static final long serialVersionUID = 0x4040;

	/**
	 * Constructor.
	 * 
	 * @param source the object sending the event.
	 */
	public CacheEntryRemovedEvent(Object source) {
		super(source);
	}
}
