/*
 * Stand-in for the platform's com.ralnoro.analytics.timeseries.commons.ConversionUtility (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.analytics.timeseries.commons;

public class ConversionUtility
{
    public static <T> T findSetDifference(java.lang.String[] a0, java.util.Set a1) { return null; }
    public static <T> T formatList(java.util.List a0, java.lang.String a1, java.lang.Object a2, java.lang.Object a3) { return null; }
    public static <T> T join(java.lang.String[] a0, int a1, int a2, java.lang.String a3) { return null; }
    public static <T> T join(java.lang.String[] a0, int a1, int a2, java.lang.Object a3) { return null; }
    public static <T> T join(java.lang.Object[] a0, int a1, int a2, java.lang.String a3) { return null; }
    public static boolean locateString(java.lang.String[] a0, java.lang.String a1, boolean a2) { return false; }
    public static <T> T nanFilter(java.lang.Double a0) { return null; }
    public static <T> T nullFilter(java.lang.String a0) { return null; }
    public static <T> T nullFilter(java.lang.Object a0, java.lang.Integer a1) { return null; }
    public static <T> T nullFilter(java.lang.Object a0, java.lang.Double a1) { return null; }
    public static <T> T toSqlTimestamp(java.util.Date a0) { return null; }
    public static <T> T trimEnd(java.lang.String a0) { return null; }
}
