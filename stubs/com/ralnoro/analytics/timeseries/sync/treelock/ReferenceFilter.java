/*
 * Stand-in for the platform's com.ralnoro.analytics.timeseries.sync.treelock.ReferenceFilter (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.analytics.timeseries.sync.treelock;

public class ReferenceFilter
{
    public ReferenceFilter() {}
    public ReferenceFilter(java.lang.Object a0, java.lang.String[] a1, boolean a2, boolean a3, boolean a4, boolean a5) {}
}
