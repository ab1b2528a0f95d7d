/*
 * Describes a JDBC connection as a system resource, given by inline details and/or a JNDI name,
 * each with a null check, plus a timeout in milliseconds.
 */
package com.ralnoro.analytics.ph.common.jaxb;

/**
 * A JDBC connection resource: its connection details or JNDI name, and its connection timeout.
 */
public class JDBCConnectionResource extends SystemResourceDefinitionType
{
    protected JDBCConnectionDetailsType details;
    protected java.lang.String jndi;
    /**
     * Primitive long, so it reads 0 until set; this class puts no range on it.
     */
    protected long connectionTimeoutInMilliseconds;

    public JDBCConnectionDetailsType getDetails()
    {
        return details;
    }

    public void setDetails(JDBCConnectionDetailsType value)
    {
        this.details = value;
    }

    public boolean isSetDetails()
    {
        return details != null;
    }

    public java.lang.String getJNDI()
    {
        return jndi;
    }

    public void setJNDI(java.lang.String value)
    {
        this.jndi = value;
    }

    /**
     * Null test only, so an empty JNDI string still counts as set.
     */
    public boolean isSetJNDI()
    {
        return jndi != null;
    }

    public long getConnectionTimeoutInMilliseconds()
    {
        return connectionTimeoutInMilliseconds;
    }

    public void setConnectionTimeoutInMilliseconds(long value)
    {
        this.connectionTimeoutInMilliseconds = value;
    }
}
