/*
 * Stand-in for the platform's com.ralnoro.analytics.timeseries.workspace.code.OutputUtility (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.analytics.timeseries.workspace.code;

public class OutputUtility
{
    public static <T> T join(com.ralnoro.analytics.timeseries.workspace.code.OutputLineHolder[] a0) { return null; }
    public static <T> T parseOutput(java.io.BufferedReader a0) { return null; }
}
