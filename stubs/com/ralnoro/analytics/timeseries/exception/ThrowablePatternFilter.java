/*
 * Stand-in for the platform's com.ralnoro.analytics.timeseries.exception.ThrowablePatternFilter (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.analytics.timeseries.exception;

public class ThrowablePatternFilter
{
    public ThrowablePatternFilter() {}
    public ThrowablePatternFilter(java.util.regex.Pattern[] a0, java.util.regex.Pattern[] a1, boolean a2) {}
}
