/*
 * Builds or looks up a replicated GemFire region wrapped as a CISharedCache, kept once per JVM
 * under a derived name in CISharedCaches.instantiatedCaches. The setters only record options in
 * this instance's fields and build() reads them, so every option must be set before build().
 * Lookup and creation both run under the map's lock, so two builds of one name in this JVM don't
 * both create a wrapper.
 */
package com.ralnoro.ci.services.common.cache;

import com.gemstone.gemfire.cache.Cache;
import com.gemstone.gemfire.cache.EvictionAttributes;
import com.gemstone.gemfire.cache.Region;
import com.gemstone.gemfire.cache.RegionFactory;
import com.gemstone.gemfire.cache.RegionShortcut;
import com.gemstone.gemfire.cache.Scope;
import com.ralnoro.ci.services.common.cache.expiry.ExpiryCallback;
import com.ralnoro.ci.services.common.cache.expiry.internal.ExpiryWrapper;
import com.ralnoro.ci.services.common.cache.listener.internal.ListenerAdapter;
import com.ralnoro.ci.services.common.cache.listener.internal.ListenerCacheEventRelay;
import com.ralnoro.ci.services.common.util.ContextHolder;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.Serializable;

/**
 * Implementation of CICacheBuilder.
 */
public class CICacheBuilderImpl implements CICacheBuilder {
	
	private final String applicationCacheId;
	private  CISharedCaches.Scope scope = CISharedCaches.Scope.DEFAULT;
	private  CICacheNameFactory nameFactory = null;
	/**
	 * Null means no eviction; setMaximumEntries replaces it with LRU-by-entry-count attributes,
	 * and the last call wins.
	 */
	private  EvictionAttributes ea = null;
	private ExpiryCallback expiryCallback = null;
	private boolean noListeners = false;

	/**
	 * A null id fails with IllegalStateException, not NullPointerException, as
	 * CISharedCaches.builder documents.
	 */
	CICacheBuilderImpl(@NonNull String applicationCacheId) {
		if (null == applicationCacheId) {
			throw new IllegalStateException("null == applicationCacheId");
		}
		this.applicationCacheId = applicationCacheId;
	}

	@Override
	public CICacheBuilder nameFactory(CICacheNameFactory factory) {
		this.nameFactory = factory;
		return this;
	}

	@Override
	public CICacheBuilder forceNoListeners() {
		noListeners = true;
		return this;
	}
	
	@Override
	public CICacheBuilder setMaximumEntries(int maximumEntries) {
		this.ea = EvictionAttributes.createLRUEntryAttributes(maximumEntries);
		return this;
	}
	
	@Override
	public CICacheBuilder scope(CISharedCaches.Scope scope) {
		this.scope = scope;
		return this;
	}

	@Override
	public CICacheBuilder expiry(ExpiryCallback callback) {
		this.expiryCallback = callback;
		return this;
	}

	@Override
	public CISharedCache build() {
		CISharedCache cache;
		synchronized(CISharedCaches.instantiatedCaches) {
			final Cache c = (Cache) ContextHolder.getBean("sas_gemfire_cache");
			final String baseCacheId = null == nameFactory ? 
					applicationCacheId : 
					nameFactory.getCacheName(applicationCacheId);

			// Example: base id "orders" with an empty partition id gives "ci_svcs_app_orders";
			// with partition id "p1" it gives "ci_svcs_app_p1orders".
			final String name = "ci_svcs_app_" + 
					CISharedCaches.getUniqueCacheID(baseCacheId) + 
					baseCacheId;
			if (!CISharedCaches.instantiatedCaches.containsKey(name)) {
				// ok, register it if we haven't seen it in this JVM yet
				boolean isGlobal = false;
				// These flags are declared outside the try so the catch can reuse isGlobal as far
				// as the switch set it; a failure before the switch leaves it false.
				boolean allowLocalAction = false;
				boolean statsEnabled = false;
				try {
					final RegionFactory<String, Serializable> rf = 
							c.createRegionFactory(RegionShortcut.REPLICATE);
					
					final ListenerCacheEventRelay relay = noListeners ?
							null : new ListenerCacheEventRelay(name);
					final ListenerAdapter la = noListeners ?
							null : new ListenerAdapter(relay, true);
					if (null != la) {
						rf.addCacheListener(la);
					}
					
					// A null scope makes this switch throw, and the catch treats that like any
					// other creation failure.
					switch(scope) {
					case DEFAULT:
						rf.setScope(Scope.DISTRIBUTED_ACK);
						break;
					case GLOBAL:
						rf.setScope(Scope.GLOBAL);
						isGlobal = true;
						break;
					case LOCAL:
						rf.setScope(Scope.LOCAL);
						allowLocalAction = true;
						break;
					default:
						break;
					}
					
					if (null != expiryCallback) {
						rf.setCustomEntryTimeToLive(new ExpiryWrapper(expiryCallback, allowLocalAction));
						statsEnabled = true;
					}
					if (null != ea) {
						rf.setEvictionAttributes(ea);
						statsEnabled = true;
					}
					if (statsEnabled) {
						rf.setStatisticsEnabled(true);
					}
					final Region<String, Serializable> region = rf.create(name);
					CISharedCaches.instantiatedCaches.put(name, 
							new CISharedCacheImpl(region, la, isGlobal));
				} catch (Exception ree) {
					// already exists, "break" to grab the cache from the connection
					final Region<String, Serializable> region = c.getRegion(name);
					// Any creation failure falls back to an existing region of this name, and the
					// failure is rethrown as the cause only when none exists. The found region
					// keeps its own attributes, so this builder's scope, expiry and eviction are
					// not applied, and its adapter is built with false and not added as a listener
					// here.
					if (null == region) {
						throw new IllegalStateException("Could not create region " + name, ree);
					}
					final ListenerCacheEventRelay relay = noListeners ?
							null : new ListenerCacheEventRelay(name);
					final ListenerAdapter la = noListeners ?
							null : new ListenerAdapter(relay, false);
					CISharedCaches.instantiatedCaches.put(name, 
							new CISharedCacheImpl(region, la, isGlobal));
				}
			}
			// For a name already in the map, the earlier wrapper is returned and this builder's
			// settings are ignored.
			cache = CISharedCaches.instantiatedCaches.get(name);
		}
		return cache;
	}
}
