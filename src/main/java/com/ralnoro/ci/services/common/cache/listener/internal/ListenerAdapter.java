package com.ralnoro.ci.services.common.cache.listener.internal;

import com.gemstone.gemfire.cache.EntryEvent;
import com.gemstone.gemfire.cache.util.CacheListenerAdapter;

import java.io.Serializable;

/**
 * The listener of a shared cache's region: relays each entry event (created, updated, destroyed) to the
 * callbacks registered in this JVM for the cache. Registered tells whether the adapter is the region's
 * listener (false when the region existed already and another adapter relays its events).
 */
public class ListenerAdapter extends CacheListenerAdapter<String, Serializable> {

	private final ListenerCacheEventRelay relay;
	private final boolean registered;

	public ListenerAdapter(ListenerCacheEventRelay relay, boolean registered) {
		this.relay = relay;
		this.registered = registered;
	}

	public ListenerCacheEventRelay getRelay() {
		return relay;
	}

	public boolean isRegistered() {
		return registered;
	}

	@Override
	public void afterCreate(EntryEvent<String, Serializable> event) {
		relay.relay(ListenerAdapter.class, event);
	}

	@Override
	public void afterUpdate(EntryEvent<String, Serializable> event) {
		relay.relay(ListenerAdapter.class, event);
	}

	@Override
	public void afterDestroy(EntryEvent<String, Serializable> event) {
		relay.relay(ListenerAdapter.class, event);
	}
}
