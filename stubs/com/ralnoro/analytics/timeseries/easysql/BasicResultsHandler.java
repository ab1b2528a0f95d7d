/*
 * Stand-in for the platform's com.ralnoro.analytics.timeseries.easysql.BasicResultsHandler (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.analytics.timeseries.easysql;

public class BasicResultsHandler extends com.ralnoro.analytics.timeseries.easysql.SQLResultsHandler
{
    public BasicResultsHandler() {}
    public BasicResultsHandler(com.ralnoro.analytics.timeseries.easysql.DataType[] a0, com.ralnoro.analytics.timeseries.easysql.DataType a1) {}
    public BasicResultsHandler(com.ralnoro.analytics.timeseries.easysql.DataType[] a0, java.lang.Object a1) {}
    public BasicResultsHandler(java.lang.Object a0, java.lang.Object a1) {}
}
