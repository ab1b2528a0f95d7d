/*
 * Stand-in for the platform's com.ralnoro.analytics.timeseries.workspace.code.OutputLine (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.analytics.timeseries.workspace.code;

public class OutputLine
{
    public Object text;
    public Object type;
    public OutputLine() {}
    public OutputLine(int a0, int a1, java.lang.String a2) {}
}
