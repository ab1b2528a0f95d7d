/*
 * Keeps the lock set as one value under the key "locks" in a cache region. exclusive loads a copy
 * of that value, runs the change on it and puts the whole set back, with changes ordered on the
 * region object's monitor.
 */
package com.ralnoro.analytics.timeseries.sync.treelock.wip;

import com.gemstone.gemfire.cache.Region;
import com.ralnoro.analytics.timeseries.procmark.MarkedEntity;
import com.ralnoro.analytics.timeseries.sync.treelock.AbstractPersistedHierarchalLockCollection;
import com.ralnoro.analytics.timeseries.sync.treelock.HierarchalLock;
import com.ralnoro.analytics.timeseries.sync.treelock.HierarchalLockPolicy;

import java.util.HashSet;
import java.util.Set;

/**
 * Locks kept in a shared cache region under one key.
 */
public class GemfireHierarchalLockCollection extends AbstractPersistedHierarchalLockCollection
{
    private static final String KEY = "locks";
    private final Region<Object, Object> region;

    public GemfireHierarchalLockCollection(HierarchalLockPolicy policy, Region<Object, Object> region, MarkedEntity entity)
    {
        super(policy, entity);
        this.region = region;
    }

    @SuppressWarnings("unchecked")
    private Set<HierarchalLock> load()
    {
        Object locks = region.get(KEY);
        // An absent key reads as an empty set. Copying into a new HashSet means the change edits a
        // private set, so the region sees the edits only through store.
        return locks == null ? new HashSet<HierarchalLock>() : new HashSet<HierarchalLock>((Set<HierarchalLock>) locks);
    }

    private void store(Set<HierarchalLock> locks)
    {
        region.put(KEY, locks);
    }

    @Override
    protected <T> T exclusive(Change<T> change)
    {
        synchronized (region)
        {
            Set<HierarchalLock> locks = load();
            T result = change.apply(locks);
            // The set is put back after every change, including read-only ones and those that
            // changed nothing.
            store(locks);
            return result;
        }
    }
}
