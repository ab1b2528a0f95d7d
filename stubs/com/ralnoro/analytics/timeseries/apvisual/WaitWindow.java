/*
 * Stand-in for the platform's com.ralnoro.analytics.timeseries.apvisual.WaitWindow (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.analytics.timeseries.apvisual;

public class WaitWindow
{
    public static void setBusy(boolean busy, java.lang.String message, java.awt.Window window) { }
    public static void setBusy(boolean busy) { }
}
