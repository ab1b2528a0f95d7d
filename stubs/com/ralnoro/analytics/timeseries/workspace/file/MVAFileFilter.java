/*
 * Stand-in for the platform's com.ralnoro.analytics.timeseries.workspace.file.MVAFileFilter (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.analytics.timeseries.workspace.file;

public class MVAFileFilter
{
    public static final int DIRECTORIES_ONLY = 1;
}
