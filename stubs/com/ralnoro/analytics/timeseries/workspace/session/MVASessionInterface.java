/*
 * Stand-in for the platform's com.ralnoro.analytics.timeseries.workspace.session.MVASessionInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.analytics.timeseries.workspace.session;

public class MVASessionInterface
{
    public <T> T getOption(java.lang.String name) { return null; }
    public void setOption(java.lang.String name, java.lang.String value) { }
}
