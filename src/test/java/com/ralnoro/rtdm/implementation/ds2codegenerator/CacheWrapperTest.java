/*
 * Checks that `CacheWrapper` hands the code generator copies of the cached resource definitions
 * rather than the cached objects themselves. The test caches a library resource whose library name
 * is `SCHEMA1`, renames the object the wrapper returns, and then reads the cached definition back
 * through the cache.
 */
package com.ralnoro.rtdm.implementation.ds2codegenerator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.ph.common.ResourceHandle;
import com.ralnoro.analytics.ph.common.jaxb.JDBCLibraryResource;
import com.ralnoro.analytics.ph.common.jaxb.SystemResourceTypes;
import com.ralnoro.rtdm.implementation.cache.Cache;
import com.ralnoro.rtdm.implementation.cache.provider.BackingCache;
import com.ralnoro.rtdm.implementation.resource.Resource;
import com.ralnoro.rtdm.implementation.statistics.StatisticsManager;

import org.junit.jupiter.api.Test;

/** The code generator works on copies of the cached metadata. */
class CacheWrapperTest
{
    /** Editing a resource definition that the wrapper returns leaves the cached one as it was. */
    @Test
    void resourcesAreCopies() throws Exception
    {
        JDBCLibraryResource lib = new JDBCLibraryResource();
        lib.setName("lib");
        lib.setType(SystemResourceTypes.LIBRARY_RESOURCE);
        lib.setLibraryName("SCHEMA1");
        // The resource factory wraps the definition in a resource whose pool methods do nothing,
        // because no handle is ever acquired.
        Cache cache = new Cache(new BackingCache(), metadata -> new Resource(metadata)
        {
            public boolean isPooled() { return false; }
            public Object initializePool() { return null; }
            public void releasePool(Object poolObj) { }
            public ResourceHandle acquire(Object poolObj) { return null; }
            public ResourceHandle acquire() { return null; }
            public void release(ResourceHandle rh) { }
        }, null, new StatisticsManager());
        cache.putResource(lib);

        // Index 0 relies on `lib` being the only resource put into the cache.
        JDBCLibraryResource copy = (JDBCLibraryResource) new CacheWrapper(cache).getResources().get(0);
        // If the wrapper returned the cached object itself, this rename would show through the
        // cache.
        copy.setLibraryName("OTHER");

        // The check reads through `getResource` rather than the local `lib`, so it sees what the
        // cache actually holds.
        assertEquals("SCHEMA1", ((JDBCLibraryResource) cache.getResource("lib").getMetadata()).getLibraryName());
    }
}
