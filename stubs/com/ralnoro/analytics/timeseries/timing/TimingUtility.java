/*
 * Stand-in for the platform's com.ralnoro.analytics.timeseries.timing.TimingUtility (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.analytics.timeseries.timing;

public class TimingUtility
{
    public static void close(java.lang.String a0) { }
    public static void endTiming(java.lang.String a0) { }
    public static void startTiming(java.lang.String a0, java.lang.String a1, java.lang.Object a2) { }
    public static void startTiming(java.lang.String a0, java.lang.String a1, java.lang.String a2) { }
}
