/*
 * Stand-in for the platform's com.ralnoro.analytics.timeseries.workspace.code.OutputLineType (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.analytics.timeseries.workspace.code;

public class OutputLineType
{
    public static final int DEFAULT = 1;
    public static final int ERROR = 2;
    public static final int NOTE = 3;
    public static final int WARNING = 4;
}
