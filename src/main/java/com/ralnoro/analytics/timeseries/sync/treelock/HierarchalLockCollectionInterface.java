package com.ralnoro.analytics.timeseries.sync.treelock;

import java.util.Map;
import java.util.Set;

/**
 * A set of granted tree locks, shared by the processes that use one store.
 */
public interface HierarchalLockCollectionInterface
{
    /** A lock request of this process for owner on location; it is not granted yet. */
    HierarchalLock newLock(String owner, String description, String[] location);

    /**
     * Grants the request and returns the granted lock, or returns null and puts the locks that
     * block it into conflicts.
     */
    HierarchalLock addLock(HierarchalLock request, Set<HierarchalLock> conflicts);

    /** Removes a granted lock; false when it was not held. */
    boolean removeLock(HierarchalLock lock);

    /** Removes each lock; the map tells for each whether it was held. */
    Map<HierarchalLock, Boolean> removeLocks(Set<HierarchalLock> locks);

    /**
     * The locks of every process that the filter accepts (all with a null filter), added to into
     * (a new set when null); refresh first drops the locks of processes that have ended.
     */
    Set<HierarchalLock> getSystemLocks(HierarchalLockFilter filter, boolean refresh, Set<HierarchalLock> into);

    /** The same over the locks that this process granted. */
    Set<HierarchalLock> getLocalLocks(HierarchalLockFilter filter, boolean refresh, Set<HierarchalLock> into);
}
