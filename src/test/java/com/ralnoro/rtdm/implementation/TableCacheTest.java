/*
 * Checks that the table cache's periodic sync check attaches library metadata to a table that was
 * put directly through `TableCache.put`. The test declares a JDBC connection resource `db` and a
 * library `lib` that names `db` and marks its table `rates` as cached, then puts both into a
 * cache. The cache's resource factory wraps the connection in `JDBCConnectionResourceRTDM` and
 * anything else in a resource that never pools. After `initialize`, the test polls the single
 * entry until its metadata is set or five seconds pass. It then expects the entry to report `db`
 * as its connection resource name.
 */
package com.ralnoro.rtdm.implementation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.ph.common.ResourceHandle;
import com.ralnoro.analytics.ph.common.RTDMTable;
import com.ralnoro.analytics.ph.common.jaxb.JDBCConnectionResource;
import com.ralnoro.analytics.ph.common.jaxb.JDBCLibraryResource;
import com.ralnoro.analytics.ph.common.jaxb.LibraryTableType;
import com.ralnoro.analytics.ph.common.jaxb.SystemResourceTypes;
import com.ralnoro.rtdm.implementation.cache.Cache;
import com.ralnoro.rtdm.implementation.cache.provider.BackingCache;
import com.ralnoro.rtdm.implementation.resource.JDBCConnectionResourceRTDM;
import com.ralnoro.rtdm.implementation.resource.Resource;
import com.ralnoro.rtdm.implementation.statistics.StatisticsManager;

import org.junit.jupiter.api.Test;

/** The table cache follows the library resources that mark tables as cached. */
class TableCacheTest
{
    /** A table put through the Java API is taken over by the sync check once its library marks it as cached. */
    @Test
    void syncCheckTakesOverATablePutDirectly() throws Exception
    {
        JDBCConnectionResource db = new JDBCConnectionResource();
        db.setName("db");
        db.setType(SystemResourceTypes.JDBC_CONNECTION_RESOURCE);
        JDBCLibraryResource lib = new JDBCLibraryResource();
        lib.setName("lib");
        lib.setType(SystemResourceTypes.LIBRARY_RESOURCE);
        // The library reaches its connection only through this name, which is the value the final
        // assertion expects back.
        lib.setJDBCConnectionResourceName("db");
        LibraryTableType rates = new LibraryTableType();
        rates.setName("rates");
        // Marking the table as cached is what lets the sync check take over the entry put below.
        rates.setCached(true);
        lib.getTables().add(rates);

        // Every pool method here is inert, because the test never acquires a handle.
        Cache cache = new Cache(new BackingCache(), metadata -> metadata instanceof JDBCConnectionResource
                ? new JDBCConnectionResourceRTDM((JDBCConnectionResource) metadata) : new Resource(metadata)
        {
            public boolean isPooled() { return false; }
            public Object initializePool() { return null; }
            public void releasePool(Object poolObj) { }
            public ResourceHandle acquire(Object poolObj) { return null; }
            public ResourceHandle acquire() { return null; }
            public void release(ResourceHandle rh) { }
        }, null, new StatisticsManager());
        cache.putResource(db);
        cache.putResource(lib);

        TableCache tables = new TableCache(cache, new TableCacheJDBCLoader());
        // The entry starts with no metadata, which is the condition the polling loop waits on.
        tables.put("lib", "rates", new RTDMTable());
        // A one-second interval lets the sync check run several times within the five-second wait;
        // the interval is set before `initialize`.
        tables.setSyncCheckIntervalInSeconds(1);
        tables.initialize();
        try
        {
            // With 50 ms sleeps, the deadline allows roughly 100 polls.
            long end = System.currentTimeMillis() + 5000;
            // `iterator().next()` relies on the cache holding exactly the one table put above.
            while (tables.getEntries().iterator().next().getMetadata() == null && System.currentTimeMillis() < end)
            {
                Thread.sleep(50);
            }
            // If the deadline passed without metadata, this assertion is where the test fails.
            assertEquals("db", tables.getEntries().iterator().next().getConnectionResourceName());
        }
        finally
        {
            tables.shutdown();
        }
    }
}
