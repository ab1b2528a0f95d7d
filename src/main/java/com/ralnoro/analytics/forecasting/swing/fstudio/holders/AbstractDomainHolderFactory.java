/*
 * A base class for factories that create and track DomainHolder objects for domain objects. It
 * keeps one holder per computed key in a map when cachingSupported is true; otherwise every
 * request appends a new holder to a list. Every public operation chooses the map or the list by
 * calling cachingSupported, so that answer should stay fixed for a given factory. Each instance
 * subscribes to session and project events and asks DomainHolderMap to clear on particular event
 * ID and tag pairs.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.holders;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionToken;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * Top-level implementation of the HolderFactory interface.
 * Concrete HolderFactory subclasses should override the createNewInstance(Object) method.
 */
abstract class AbstractDomainHolderFactory implements DomainHolderFactory {
    /**
     * Used when caching is on; maps each computeKey result to one holder.
     */
    private HashMap holderMap = new HashMap();
    /**
     * Used when caching is off; it may hold several holders for equal domain objects.
     */
    private ArrayList holderList = new ArrayList();

    protected AbstractDomainHolderFactory() {
        // Subscribing in the constructor means each factory receives events from the moment it is
        // created.
        SubscriptionToken token = SubscriptionTokenFactory.createToken();
        token.register(this, SessionEvent.class);
        token.register(this, ProjectEvent.class);
    }

    public final void cleanup() {
        // If both collections are already empty, nothing is cleaned up.
        if (!holderMap.isEmpty() || !holderList.isEmpty()) {
            DomainHolder[] holders = getHolders();
            for (int i = 0 ; i < holders.length ; i++) {
                // Each holder's own cleanup runs before the collection that holds it is emptied.
                holders[i].cleanup();
            }
            if (cachingSupported()) {
                holderMap.clear();
            } else {
                holderList.clear();
            }
        }
    }

    public final int getCount() {
        // The count is found by copying the holders into a new array each time.
        return getHolders().length;
    }

    public final DomainHolder[] getHolders() {
        if (cachingSupported()) {
            Collection values = holderMap.values();
            // toArray copies the values, so changing the returned array does not change the map.
            return (DomainHolder[])values.toArray(new DomainHolder[0]);
        } else {
            return (DomainHolder[])holderList.toArray(new DomainHolder[0]);
        }
    }

    /**
     * Reads the map whatever the caching mode, and returns null if the key is absent or maps to
     * something other than a DomainHolder.
     */
    protected DomainHolder getHolderByKey(Object key) {
        DomainHolder domainHolder = null;
        Object value = holderMap.get(key);
        if (value != null) {
            if (value instanceof DomainHolder) {
                domainHolder = (DomainHolder)value;
            }
        }
        return domainHolder;
    }

    public final DomainHolder getHolder(Object domainObject) throws ForecastingException {
        DomainHolder domainHolder = null;
        // The key is computed even when caching is off, where it is not used.
        Object key = computeKey(domainObject);
        if (cachingSupported()) {
            Object value = holderMap.get(key);
            if (value == null) {
                // The first request for a key creates and stores a holder, and later requests with
                // an equal key return that same holder; for example, two calls that map to key K
                // leave one map entry.
                domainHolder = createNewInstance(domainObject);
                holderMap.put(key, domainHolder);
            } else {
                if (value instanceof DomainHolder) {
                    domainHolder = (DomainHolder)value;
                }
            }
        } else {
            // Without caching, every call creates a holder; for example, two calls for the same
            // object leave two entries in the list.
            domainHolder = createNewInstance(domainObject);
            holderList.add(domainHolder);
        }

        return domainHolder;
    }

    public void processEvent(DomainEvent event) {
        // event ids and tags as numeric values
        if (event.getID() == 0) {
            int tag = event.getTag();
            // Event ID 0 with tag 7 or 8 clears with false, and event ID 11 with tag 1 clears with
            // true; any other pair is ignored.
            if (tag == 7 || tag == 8){
                DomainHolderMap.clear(false);
            }
        }
        if (event.getID() == 11 && event.getTag() == 1 ){
            DomainHolderMap.clear(true);
        }
    }
}
