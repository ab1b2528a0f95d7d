package com.ralnoro.analytics.crm.custdata.datapattern.metadata.locks;

import com.ralnoro.ci.services.common.cache.expiry.Expiry;
import com.ralnoro.ci.services.common.cache.expiry.ExpiryCallback;
import com.ralnoro.ci.services.common.cache.expiry.TimeoutAction;

import java.io.Serializable;

/**
 * The class provides the expiration times for the cache entries
 * that store metadata generation 'lock' information. At the moment expiry implies
 * cache destruction.
 */
public class MetadataGenerationLockExpiry implements ExpiryCallback {

    /**
     * One shared Expiry object serves every lock entry. Its expiration of 10 * 60 = 600 is the ten
     * minutes named below, and the action destroys the entry.
     */
    private final Expiry expiry = new Expiry() {
        @Override
        public int getExpiration() {
            // 10 minutes
            return 10 * 60;
        }
        @Override
        public TimeoutAction getAction() {
            return TimeoutAction.CACHE_DESTROY;
        }  
    }; 
    @Override
    public Expiry getExpiry(String k, Serializable v) {
        // Only MetadataLock values get an expiry. Any other value, including null, gets null.
        if (v instanceof MetadataLock) {
            //Expiration of 10 minutes
            return expiry;
        }

       return null;
    }
}
