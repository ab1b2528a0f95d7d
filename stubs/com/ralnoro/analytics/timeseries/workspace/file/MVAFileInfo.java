/*
 * Stand-in for the platform's com.ralnoro.analytics.timeseries.workspace.file.MVAFileInfo (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.analytics.timeseries.workspace.file;

public class MVAFileInfo
{
    public Object category;
    public Object date;
    public Object engine;
    public Object name;
    public Object path;
    public Object size;
    public Object type;
    public static <T> T locateFile(java.util.List a0, java.lang.String a1, boolean a2) { return null; }
}
