/*
 * Stand-in for the platform's com.ralnoro.analytics.timeseries.commons.DoubleComparatorWithTolerance (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.analytics.timeseries.commons;

public class DoubleComparatorWithTolerance
{
}
