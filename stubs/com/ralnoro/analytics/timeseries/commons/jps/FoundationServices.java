/*
 * Stand-in for the platform's com.ralnoro.analytics.timeseries.commons.jps.FoundationServices (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.analytics.timeseries.commons.jps;

public class FoundationServices
{
    public <T> T destroy() { return null; }
    public <T> T loadService(java.lang.Class a0) { return null; }
    public void storeService(java.lang.Class a0, java.lang.Object a1) { }
}
