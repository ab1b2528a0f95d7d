/*
 * Stand-in for the platform's com.ralnoro.analytics.timeseries.easysql.SQLAccessInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.analytics.timeseries.easysql;

public class SQLAccessInterface
{
    public <T> T getConnection() { return null; }
    public void submit(java.lang.String a0) { }
    public <T> T submitArrayQuery(java.lang.String a0, com.ralnoro.analytics.timeseries.easysql.DataType a1) { return null; }
    public <T> T submitObjectQuery(java.lang.String a0, com.ralnoro.analytics.timeseries.easysql.DataType a1) { return null; }
    public <T> T submitObjectQuery(java.lang.String a0, int a1) { return null; }
    public <T> T submitPreparedUpdate(java.lang.String a0, com.ralnoro.analytics.timeseries.easysql.DataType[] a1, java.lang.Object[] a2) { return null; }
    public <T> T submitStringArrayQuery(java.lang.String a0, boolean a1, boolean a2) { return null; }
    public <T> T submitStringQuery(java.lang.String a0, boolean a1) { return null; }
    public <T> T submitUpdate(java.lang.String a0) { return null; }
}
