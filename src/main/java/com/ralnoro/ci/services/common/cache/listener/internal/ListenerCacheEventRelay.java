package com.ralnoro.ci.services.common.cache.listener.internal;

import com.gemstone.gemfire.cache.CacheEvent;
import com.ralnoro.ci.services.common.cache.internal.UtilityCaches;
import com.ralnoro.ci.services.common.util.CollectionUtil;
import com.ralnoro.ci.services.common.util.ContextHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Class to relay cache events from the serialized event to the reified event 
 * for any listener in this JVM.
 * 
 *
 */
public class ListenerCacheEventRelay {
	
	private final String cacheName;
	/**
	 * Static and shared by every relay in the JVM, keyed by cache name and adapter class. Both
	 * maps are created once, lazily, under the class lock.
	 */
	private static Map<String, List<Runnable>> jvmLocalCallbacks = null;
	private static Map<String, CacheEvent<String, Serializable>> jvmLocalCallbackParameters = null;
	/** One lock per base name, so relays for the same cache and adapter class run one at a time. */
	private static final ConcurrentMap<String, Object> relayLocks = new ConcurrentHashMap<String, Object>();
	
	public ListenerCacheEventRelay(String cacheName) {
		initCaches();
		this.cacheName = cacheName;
	}

	// initialize local caches on first use
	private static synchronized void initCaches() {
		if (null == jvmLocalCallbacks) {
			jvmLocalCallbacks = UtilityCaches.localAdapterCache("jvmLocalCallbacks", ContextHolder.getContext());
		}
		if (null == jvmLocalCallbackParameters) {
			jvmLocalCallbackParameters = UtilityCaches.localAdapterCache("jvmLocalCallbackParameters", ContextHolder.getContext());
		}
	}

	/**
	 * Relays a cache event to all callbacks registered for the given listener.
	 *
	 * @param adapterClass	class of the listener adapter that is relaying the message
	 * @param event			cache event in question
	 */
	public void relay(Class<?> adapterClass, CacheEvent<String, Serializable> event) {
		final String baseName = createBaseName(adapterClass);
		List<Runnable> runnables = null;
		synchronized(jvmLocalCallbacks) {
			runnables = CollectionUtil.nonNullList(jvmLocalCallbacks.get(baseName));
		}
		// The list is copied under its own lock, the same one register uses. Callbacks then run
		// without holding any lock, and registrations made during a relay do not affect the
		// current pass.
		synchronized(runnables) {
			// get a clone so we don't have to worry about concurrent mods
			runnables = new ArrayList<>(runnables);
		}
		if (!runnables.isEmpty()) synchronized (relayLock(baseName)) {
			try {
				// The event is parked under the base name for callbacks to read through getEvent.
				// The finally block removes it, so getEvent returns null outside a relay.
				jvmLocalCallbackParameters.put(baseName, event);
				for (Runnable r : runnables) {
					try {
						// A failing callback does not stop the remaining callbacks.
						r.run();
					} catch (Throwable t) {
						// no one cares, protect the caches, continue onward to the next
						// runnable request
					}
				}
			} catch (Throwable t) {
				// going to exit, no one cares, protect the caches, mark as done
				return;
			} finally {
				// clean up
				jvmLocalCallbackParameters.remove(baseName);
			}
		}
	}

	/**
	 * Registers the given runnable for the given adapter class using the current cache.
	 *
	 * @param adapterClass	clas of the listener adapter registering the callback
	 * @param toCall			asynchronous runnable method to call when an event arrives
	 */
	@SuppressWarnings("unchecked")
	public void register(Class<?> adapterClass, Runnable toCall) {
		final String baseName = createBaseName(adapterClass);
		List<Runnable> runnables = null;
		synchronized(jvmLocalCallbacks) {
			runnables = jvmLocalCallbacks.get(baseName);
			if (null == runnables) {
				runnables = new ArrayList<>();
			}
			synchronized(runnables) {
				runnables.add(toCall);
				// The list is stored back after each add, so the map always holds the updated
				// list.
				jvmLocalCallbacks.put(baseName, runnables);
			}
		}
	}
	
	/** 
	 * Fetches the event for the given listener adapter.
	 *
	 * @param 	adapterClass class of the listener adapter retrieving the event
	 * @return	reified event, or null if none is being relayed
	 */
	@SuppressWarnings("unchecked")
	public <T extends CacheEvent<String, Serializable>> T getEvent(Class<?> adapterClass) {
		return (T) jvmLocalCallbackParameters.get(createBaseName(adapterClass));
	}
	
	private static Object relayLock(String baseName) {
		Object lock = new Object();
		Object existing = relayLocks.putIfAbsent(baseName, lock);
		return existing != null ? existing : lock;
	}
	
	private String createBaseName(Class<?> adapterClass) {
		// Class.toString prefixes "class ", so a name looks like "cacheA_class pkg.Adapter".
		return this.cacheName + "_" + adapterClass;
	}
	
}
