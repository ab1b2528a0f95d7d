/*
 * Stand-in for the platform's com.ralnoro.analytics.timeseries.workspace.code.OutputLineHolder (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.analytics.timeseries.workspace.code;

public class OutputLineHolder
{
    public OutputLineHolder() {}
    public OutputLineHolder(com.ralnoro.analytics.timeseries.workspace.code.OutputLine[] a0) {}
    public boolean contains(int a0) { return false; }
    public <T> T format(java.lang.Object a0, java.lang.Object a1) { return null; }
    public <T> T getLines() { return null; }
    public <T> T getLogText() { return null; }
}
