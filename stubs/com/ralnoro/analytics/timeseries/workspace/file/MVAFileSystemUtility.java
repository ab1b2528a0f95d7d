/*
 * Stand-in for the platform's com.ralnoro.analytics.timeseries.workspace.file.MVAFileSystemUtility (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.analytics.timeseries.workspace.file;

public class MVAFileSystemUtility
{
    public static void deleteDirectoryTree(com.ralnoro.analytics.timeseries.workspace.file.MVAFileSystemInterface a0, java.lang.String a1) { }
    public static boolean exists(com.ralnoro.analytics.timeseries.workspace.file.MVAFileSystemInterface a0, java.lang.String a1, boolean a2) { return false; }
    public static <T> T getBinaryContents(com.ralnoro.analytics.timeseries.workspace.file.MVAFileSystemInterface a0, java.lang.String a1, com.ralnoro.analytics.timeseries.workspace.file.MVAFileResourceType a2, int a3) { return null; }
    public static <T> T getTextContents(com.ralnoro.analytics.timeseries.workspace.file.MVAFileSystemInterface a0, java.lang.String a1, com.ralnoro.analytics.timeseries.workspace.file.MVAFileResourceType a2, java.lang.String a3, int a4) { return null; }
    public <T> T getTextContents(com.ralnoro.analytics.timeseries.workspace.file.MVAFileSystemInterface a0, java.lang.Object a1, int a2, java.lang.String a3, java.lang.Object a4) { return null; }
    public <T> T getTextContents(com.ralnoro.analytics.timeseries.workspace.file.MVAFileSystemInterface a0, java.lang.String a1, int a2, java.lang.Object a3, java.lang.Object a4) { return null; }
    public static <T> T listFileNames(com.ralnoro.analytics.timeseries.workspace.file.MVAFileSystemInterface a0, java.lang.String a1, int a2) { return null; }
    public static void putBinaryContents(com.ralnoro.analytics.timeseries.workspace.file.MVAFileSystemInterface a0, java.lang.String a1, int a2, byte[] a3) { }
    public static void putTextContents(com.ralnoro.analytics.timeseries.workspace.file.MVAFileSystemInterface a0, java.lang.Object a1, int a2, java.lang.String a3, java.lang.String a4) { }
}
