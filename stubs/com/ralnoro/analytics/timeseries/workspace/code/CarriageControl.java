/*
 * Stand-in for the platform's com.ralnoro.analytics.timeseries.workspace.code.CarriageControl (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.analytics.timeseries.workspace.code;

public class CarriageControl
{
    public static final int NORMAL = 1;
}
