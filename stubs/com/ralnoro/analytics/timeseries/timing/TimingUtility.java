/*
 * Stand-in for the platform's com.ralnoro.analytics.timeseries.timing.TimingUtility (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.analytics.timeseries.timing;

public class TimingUtility
{
    public static void close(java.lang.String key) { }
    public static void endTiming(java.lang.String key) { }
    public static void startTiming(java.lang.String key, java.lang.String description, java.lang.Object detail) { }
    public static void startTiming(java.lang.String key, java.lang.String description, java.lang.String detail) { }
}
