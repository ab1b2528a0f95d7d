/*
 * Stand-in for the platform's com.ralnoro.analytics.timeseries.workspace.file.MVAFileResourceType (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.analytics.timeseries.workspace.file;

public class MVAFileResourceType
{
    public static final int CATALOG = 1;
    public static final int FILEREF = 2;
    public static final int FILESYSTEM = 3;
}
