/*
 * Stand-in for the platform's com.ralnoro.analytics.timeseries.easysql.SQLResults (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.analytics.timeseries.easysql;

public class SQLResults
{
    public Object columns;
    public Object data;
}
