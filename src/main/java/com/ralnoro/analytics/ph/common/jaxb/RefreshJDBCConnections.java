/*
 * Carries a resource name and a JDBCConnectionTarget, each null until set. Each has an isSet check
 * that reports whether it was given, so a caller can pass either one or both.
 */
package com.ralnoro.analytics.ph.common.jaxb;

/**
 * A request to refresh the JDBC connections of one resource, or of one kind.
 */
public class RefreshJDBCConnections
{
    protected java.lang.String connectionResourceName;
    protected JDBCConnectionTarget type;

    public java.lang.String getConnectionResourceName()
    {
        return connectionResourceName;
    }

    public void setConnectionResourceName(java.lang.String value)
    {
        this.connectionResourceName = value;
    }

    public boolean isSetConnectionResourceName()
    {
        return connectionResourceName != null;
    }

    public JDBCConnectionTarget getType()
    {
        return type;
    }

    public void setType(JDBCConnectionTarget value)
    {
        this.type = value;
    }

    /**
     * Passing null to setType makes this false again, and setConnectionResourceName works the same
     * way.
     */
    public boolean isSetType()
    {
        return type != null;
    }
}
