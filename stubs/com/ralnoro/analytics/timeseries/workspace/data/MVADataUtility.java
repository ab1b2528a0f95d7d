/*
 * Stand-in for the platform's com.ralnoro.analytics.timeseries.workspace.data.MVADataUtility (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.analytics.timeseries.workspace.data;

public class MVADataUtility
{
    public static <T> T dataSetExists(com.ralnoro.analytics.timeseries.workspace.data.MVADataInterface a0, java.lang.String a1, java.lang.String a2) { return null; }
}
