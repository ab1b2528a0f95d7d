/*
 * Stand-in for the platform's com.ralnoro.analytics.timeseries.sync.treelock.HierarchalLockPolicy (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.analytics.timeseries.sync.treelock;

public class HierarchalLockPolicy
{
    public HierarchalLockPolicy() {}
    public HierarchalLockPolicy(com.ralnoro.analytics.timeseries.sync.treelock.HierarchalLockLevel[] a0, boolean a1, java.lang.Object a2) {}
}
