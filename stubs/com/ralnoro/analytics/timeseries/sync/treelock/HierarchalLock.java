/*
 * Stand-in for the platform's com.ralnoro.analytics.timeseries.sync.treelock.HierarchalLock (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.analytics.timeseries.sync.treelock;

public class HierarchalLock
{
    public Object description;
    public Object location;
    public HierarchalLock() {}
    public HierarchalLock(java.lang.Object a0, java.lang.String a1, java.lang.String a2, java.lang.String[] a3) {}
}
