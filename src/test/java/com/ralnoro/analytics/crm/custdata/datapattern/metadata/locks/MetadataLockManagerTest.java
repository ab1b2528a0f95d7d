/*
 * Checks that acquireMetadataLockException throws CIException when the calling thread is already
 * interrupted, and that the interrupt flag is still set afterwards. The cache in WebAppContext is
 * swapped for a map-backed one for the test.
 */
package com.ralnoro.analytics.crm.custdata.datapattern.metadata.locks;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.ci.services.common.cache.CISharedCache;
import com.ralnoro.ci.services.common.error.CIException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.junit.jupiter.api.Test;

/**
 * A metadata lock asked for by an interrupted thread.
 */
class MetadataLockManagerTest
{
    /** One mid tier's cache: a map and one lock for every name. */
    private static class LocalCache implements CISharedCache
    {
        private final Map<String, Object> map = new HashMap<String, Object>();
        /**
         * Every lock name gets this same ReentrantLock.
         */
        private final Lock lock = new ReentrantLock();

        public Object get(String key) { return map.get(key); }
        public void put(String key, Object value) { map.put(key, value); }
        public void remove(String key) { map.remove(key); }
        public boolean containsKey(String key) { return map.containsKey(key); }
        public boolean isEmpty() { return map.isEmpty(); }
        @SuppressWarnings("unchecked")
        public <V> Map<String, V> asMap() { return (Map<String, V>) map; }
        public void addListener(Object listener) { }
        public Lock getDistributedLock(String name) { return lock; }
    }

    @Test
    void anInterruptedAcquireFailsInsteadOfPassingWithoutALock()
    {
        CISharedCache cache = WebAppContext.metadataGenerationActiveCache;
        // The static field is replaced before the call and restored in finally, so later tests see
        // the cache they had.
        WebAppContext.metadataGenerationActiveCache = new LocalCache();
        try {
            Thread.currentThread().interrupt();
            assertThrows(CIException.class, () -> MetadataLockManager.acquireMetadataLockException(
                    "/maps/customers", "MAMETA", true, true, true, true));
            // Thread.interrupted returns the flag and clears it, so true here shows that the
            // acquire left the interrupt set.
            assertTrue(Thread.interrupted());
        } finally {
            // Clears the flag again in case an assertion failed before the check above, so the
            // interrupt does not reach later tests on this thread.
            Thread.interrupted();
            WebAppContext.metadataGenerationActiveCache = cache;
        }
    }
}
