/*
 * Stand-in for the platform's com.ralnoro.analytics.timeseries.sync.treelock.HierarchalLockCollectionInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.analytics.timeseries.sync.treelock;

public class HierarchalLockCollectionInterface
{
    public HierarchalLockCollectionInterface() {}
    public HierarchalLockCollectionInterface(com.ralnoro.analytics.timeseries.sync.treelock.HierarchalLockPolicy a0) {}
    public <T> T addLock(com.ralnoro.analytics.timeseries.sync.treelock.HierarchalLock a0, java.util.HashSet a1) { return null; }
    public <T> T getLocks(com.ralnoro.analytics.timeseries.sync.treelock.ReferenceFilter a0, boolean a1, java.lang.Object a2) { return null; }
    public <T> T getLocks(com.ralnoro.analytics.timeseries.sync.treelock.OwnerFilter a0, boolean a1, java.lang.Object a2) { return null; }
    public <T> T getPolicy() { return null; }
    public boolean removeLock(com.ralnoro.analytics.timeseries.sync.treelock.HierarchalLock a0) { return false; }
    public <T> T removeLocks(java.util.Set a0) { return null; }
}
