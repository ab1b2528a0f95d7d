/*
 * Stand-in for the platform's com.ralnoro.analytics.timeseries.commons.StreamUtility (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.analytics.timeseries.commons;

public class StreamUtility
{
    public static void close(java.io.FileOutputStream a0) { }
    public static void close(java.io.PrintStream a0) { }
    public static void copyBinaryContents(java.io.InputStream a0, java.io.FileOutputStream a1, java.lang.Object a2) { }
    public static void copyBinaryContents(java.io.FileInputStream a0, java.io.FileOutputStream a1, java.lang.Object a2) { }
}
