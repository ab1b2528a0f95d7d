/*
 * Stand-in for the platform's com.ralnoro.analytics.timeseries.commons.PathUtility (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.analytics.timeseries.commons;

public class PathUtility
{
    public static <T> T clipOptionalSlash(java.lang.String a0) { return null; }
    public static <T> T extendPath(java.lang.String a0, java.lang.String a1, java.lang.Object a2, boolean a3) { return null; }
    public static <T> T extendPath(java.lang.String a0, java.lang.String a1, char a2, boolean a3) { return null; }
    public static <T> T extendPath(java.lang.String a0, java.lang.String a1, java.lang.Character a2, boolean a3) { return null; }
    public static <T> T getFileExtension(java.lang.String a0, boolean a1) { return null; }
    public static <T> T getPathPrefix(java.lang.String a0) { return null; }
    public static <T> T toCanonicalPath(java.lang.String a0, java.lang.Object a1, boolean a2, boolean a3) { return null; }
    public static <T> T toCanonicalPath(java.lang.String a0, java.lang.Object a1, java.lang.Object a2, boolean a3) { return null; }
    public static <T> T toCanonicalPath(java.lang.String a0, char a1, java.lang.Object a2, boolean a3) { return null; }
    public static <T> T toCanonicalPath(java.lang.String a0, char a1, boolean a2, boolean a3) { return null; }
    public static <T> T toFilePath(java.lang.String a0) { return null; }
    public static class FilePath {}
}
