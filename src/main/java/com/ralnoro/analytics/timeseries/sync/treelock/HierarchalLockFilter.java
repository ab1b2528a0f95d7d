package com.ralnoro.analytics.timeseries.sync.treelock;

/**
 * Chooses locks out of a collection.
 */
public interface HierarchalLockFilter
{
    boolean accept(HierarchalLock lock);
}
