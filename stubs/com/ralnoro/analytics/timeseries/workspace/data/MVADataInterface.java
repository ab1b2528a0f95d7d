/*
 * Stand-in for the platform's com.ralnoro.analytics.timeseries.workspace.data.MVADataInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.analytics.timeseries.workspace.data;

public class MVADataInterface
{
    public <T> T assignLibref(java.lang.Object a0, java.lang.String a1) { return null; }
    public void deassignLibref(java.lang.String a0) { }
    public <T> T listDataSets(java.lang.String a0) { return null; }
}
