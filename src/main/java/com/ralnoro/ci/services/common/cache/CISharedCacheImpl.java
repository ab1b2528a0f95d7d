/*
 * Implements the shared cache over one region of the distributed cache. Reads, writes, removals,
 * the map view and the locks go straight to the region. Listeners are registered with the relay of
 * the region's listener adapter, and each listener receives only the entry events that match the
 * listener interfaces it implements. The adapter is null for a cache built without listeners, and
 * adding a listener to such a cache throws IllegalStateException.
 */
package com.ralnoro.ci.services.common.cache;

import com.gemstone.gemfire.cache.EntryEvent;
import com.gemstone.gemfire.cache.Region;
import com.ralnoro.ci.services.common.cache.listener.AddEventListener;
import com.ralnoro.ci.services.common.cache.listener.DestroyEventListener;
import com.ralnoro.ci.services.common.cache.listener.UpdateEventListener;
import com.ralnoro.ci.services.common.cache.listener.internal.ListenerAdapter;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.locks.Lock;

/**
 * A shared cache on a region of the distributed cache. Its listeners are told of the region's entry
 * events through the region's listener adapter (a cache built without listeners takes none).
 */
class CISharedCacheImpl implements CISharedCache {

	private final Region<String, Serializable> region;
	private final ListenerAdapter adapter;
	private final boolean global;

	CISharedCacheImpl(Region<String, Serializable> region, ListenerAdapter adapter, boolean global) {
		this.region = region;
		this.adapter = adapter;
		this.global = global;
	}

	/** Whether the cache is of global scope (its changes are made under the cluster's locks). */
	boolean isGlobal() {
		return global;
	}

	@Override
	public Object get(String key) {
		return region.get(key);
	}

	@Override
	public void put(String key, Object value) {
		// The cast throws ClassCastException for a value that is not Serializable, before the
		// region is touched.
		region.put(key, (Serializable) value);
	}

	@Override
	public void remove(String key) {
		region.remove(key);
	}

	@Override
	public boolean containsKey(String key) {
		return region.containsKey(key);
	}

	@Override
	public boolean isEmpty() {
		return region.isEmpty();
	}

	@Override
	@SuppressWarnings("unchecked")
	public <V> Map<String, V> asMap() {
		// The region itself is returned through an unchecked double cast, so writes through the
		// map reach the region and the element type V is not checked.
		return (Map<String, V>) (Map<String, ?>) region;
	}

	@Override
	public void addListener(final Object listener) {
		if (null == adapter) {
			throw new IllegalStateException("The cache was built without listeners");
		}
		// Each listener adds its own callback to the relay under the adapter's class. The callback
		// fetches the event that the relay holds for that class and returns when there is none.
		adapter.getRelay().register(ListenerAdapter.class, new Runnable() {
			@Override
			public void run() {
				EntryEvent<String, Serializable> event = adapter.getRelay().getEvent(ListenerAdapter.class);
				if (null == event) {
					return;
				}
				// An event reaches at most one method: a create goes to an add listener, an update
				// to an update listener, and a destroy to a destroy listener. A listener without
				// the matching interface ignores the event.
				if (event.getOperation().isCreate() && listener instanceof AddEventListener) {
					((AddEventListener) listener).addedItem(event.getKey(), event.getNewValue(), event.isOriginRemote());
				} else if (event.getOperation().isUpdate() && listener instanceof UpdateEventListener) {
					((UpdateEventListener) listener).updatedItem(event.getKey(), event.getOldValue(),
							event.getNewValue(), event.isOriginRemote());
				} else if (event.getOperation().isDestroy() && listener instanceof DestroyEventListener) {
					((DestroyEventListener) listener).destroyedItem(event.getKey(), event.getOldValue(),
							event.isOriginRemote());
				}
			}
		});
	}

	@Override
	public Lock getDistributedLock(String name) {
		return region.getDistributedLock(name);
	}

	@Override
	public String toString() {
		return String.valueOf(region);
	}
}
