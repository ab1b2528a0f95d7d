/*
 * Stand-in for the platform's com.ralnoro.analytics.timeseries.easysql.ColumnMetadata (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.analytics.timeseries.easysql;

public class ColumnMetadata
{
    public <T> T findColumn(java.lang.String a0) { return null; }
}
