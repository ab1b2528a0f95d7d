/*
 * Stand-in for the platform's com.ralnoro.analytics.timeseries.easysql.GenericSQLAccessAdapter (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.analytics.timeseries.easysql;

public class GenericSQLAccessAdapter extends com.ralnoro.analytics.timeseries.easysql.SQLAccessInterface
{
    public GenericSQLAccessAdapter() {}
    public GenericSQLAccessAdapter(java.sql.Connection a0) {}
    public <T> T submitObjectQuery(java.lang.String a0, int a1) { return null; }
    public <T> T submitStringQuery(java.lang.String a0, boolean a1) { return null; }
}
