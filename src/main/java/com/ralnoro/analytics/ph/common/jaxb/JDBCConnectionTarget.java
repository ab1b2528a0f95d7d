package com.ralnoro.analytics.ph.common.jaxb;

/**
 * The kinds of JDBC connections to refresh.
 */
public enum JDBCConnectionTarget
{
    FED_SERVER_CONNECTION,
    GENERAL_IO_CONNECTION;

    public java.lang.String value()
    {
        return name();
    }

    public static JDBCConnectionTarget fromValue(java.lang.String v)
    {
        return valueOf(v);
    }
}
