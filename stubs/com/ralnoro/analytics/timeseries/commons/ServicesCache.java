/*
 * Stand-in for the platform's com.ralnoro.analytics.timeseries.commons.ServicesCache (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.analytics.timeseries.commons;

public class ServicesCache
{
    public void destroy() { }
    public <T> T loadService(java.lang.Class a0) { return null; }
    public void storeService(java.lang.Class a0, java.lang.Object a1) { }
}
