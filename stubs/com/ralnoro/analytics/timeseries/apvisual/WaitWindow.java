/*
 * Stand-in for the platform's com.ralnoro.analytics.timeseries.apvisual.WaitWindow (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.analytics.timeseries.apvisual;

public class WaitWindow
{
    public static void setBusy(boolean a0, java.lang.String a1, java.awt.Window a2) { }
    public static void setBusy(boolean a0) { }
}
