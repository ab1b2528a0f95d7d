/*
 * Stand-in for the platform's com.ralnoro.analytics.timeseries.commons.ResourceUtility (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.analytics.timeseries.commons;

public class ResourceUtility
{
    public void getKeyCollection(java.util.ResourceBundle a0, java.util.HashSet a1) { }
    public static <T> T getPackageBundle(java.lang.Package a0) { return null; }
    public static <T> T getPackageBundle(java.lang.Package a0, java.lang.Object a1, java.util.Locale a2) { return null; }
    public static <T> T getPackageBundle(java.lang.Package a0, java.lang.String a1) { return null; }
    public static <T> T getResourcePath(java.lang.Package a0, java.lang.String a1) { return null; }
}
