/*
 * Stand-in for the platform's com.ralnoro.analytics.timeseries.sync.treelock.OwnerFilter (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.analytics.timeseries.sync.treelock;

public class OwnerFilter
{
    public OwnerFilter() {}
    public OwnerFilter(java.lang.String a0, boolean a1, java.lang.Object a2) {}
}
