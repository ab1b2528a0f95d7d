/*
 * Tracks which BC names need a reload after other nodes change the shared aggregate object cache.
 * The listener registers itself on that cache when built, reacts only to remote add or update
 * events for its own key, and records the event value as a dirty name. Readers poll isCacheDirty
 * and call markCacheClean once they have reloaded. With bcSpecific false, every name collapses
 * into the ALL_BCS entry, so a remote change for "A" makes isCacheDirty("B") true as well.
 */
package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.ci.services.common.cache.CISharedCache;
import com.ralnoro.ci.services.common.cache.listener.AddEventListener;
import com.ralnoro.ci.services.common.cache.listener.UpdateEventListener;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Base Class for Cache Listener that will keep track of cache changes
 */
public class AggregateObjectCacheListener implements UpdateEventListener, AddEventListener {

    private static final String ALL_BCS = "ForAllBCs";

    private String              cacheKey;

    /**
     * A synchronized set, so cache callbacks and readers on other threads can add, remove and test
     * entries without extra locking.
     */
    private volatile Set<String>       dirtyCaches       = Collections.synchronizedSet(new HashSet<String>());

    private volatile boolean           bcSpecific;

    public AggregateObjectCacheListener(String cacheKey, boolean bcSpecific) {
        CISharedCache cache = WebAppContext.getAggregateObjectCache();
        this.cacheKey = cacheKey;
        this.bcSpecific = bcSpecific;
        cache.addListener(this);
    }

    public String getListenerName() {
        return "MA_AggregateObjectCacheListener" + cacheKey;
    }

    public void addedItem(String key, Serializable value, boolean originRemote) {
        // The event value must be a String, or the cast throws ClassCastException.
        if (originRemote && cacheKey.equals(key)) {
            markCacheDirty((String) value);
        }
    }

    public void updatedItem(String key, Serializable oldvalue, Serializable newvalue,
            boolean originRemote) {
        if (originRemote && cacheKey.equals(key)) {
            markCacheDirty((String) newvalue);
        }
    }

    public boolean isCacheDirty(String bcName) {
        if (bcSpecific) {
            return dirtyCaches.contains(bcName);
        }
        return dirtyCaches.contains(ALL_BCS);
    }

    public void markCacheClean(String bcName) {
        if (bcSpecific) {
            dirtyCaches.remove(bcName);
        } else {
            dirtyCaches.remove(ALL_BCS);
        }
    }

    public void markCacheDirty(String bcName) {
        if (bcSpecific) {
            dirtyCaches.add(bcName);
        } else {
            dirtyCaches.add(ALL_BCS);
        }
    }
}
