/*
 * Stand-in for the platform's com.ralnoro.analytics.timeseries.workspace.code.InterruptInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.analytics.timeseries.workspace.code;

public class InterruptInterface
{
}
