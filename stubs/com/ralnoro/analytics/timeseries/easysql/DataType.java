/*
 * Stand-in for the platform's com.ralnoro.analytics.timeseries.easysql.DataType (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.analytics.timeseries.easysql;

public class DataType
{
    public static final int DOUBLE = 1;
    public static final int INT = 2;
    public static final int LONG = 3;
    public static final int STRING = 4;
}
