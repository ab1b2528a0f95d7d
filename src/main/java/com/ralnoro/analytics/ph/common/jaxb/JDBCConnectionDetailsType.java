/*
 * Bundles what a direct JDBC connection needs: driver class name, server URL, user and password,
 * an options string, and separate pooling controls for connections and for statements.
 */
package com.ralnoro.analytics.ph.common.jaxb;

/**
 * The details of a JDBC connection: driver, URL, credentials, options and pool controls.
 */
public class JDBCConnectionDetailsType
{
    protected java.lang.String driverClassName;
    protected java.lang.String serverURL;
    protected java.lang.String user;
    protected java.lang.String password;
    /**
     * The options are kept as one string exactly as given; this class does not parse or split
     * them.
     */
    protected java.lang.String conOpts;
    /**
     * The two pool control fields are independent PoolingControlsType objects and may be null; the
     * isSet methods report which of them were given.
     */
    protected PoolingControlsType connectionPoolControls;
    protected PoolingControlsType statementPoolControls;

    public java.lang.String getDriverClassName()
    {
        return driverClassName;
    }

    public void setDriverClassName(java.lang.String value)
    {
        this.driverClassName = value;
    }

    public java.lang.String getServerURL()
    {
        return serverURL;
    }

    public void setServerURL(java.lang.String value)
    {
        this.serverURL = value;
    }

    public java.lang.String getUser()
    {
        return user;
    }

    public void setUser(java.lang.String value)
    {
        this.user = value;
    }

    public java.lang.String getPassword()
    {
        return password;
    }

    public void setPassword(java.lang.String value)
    {
        this.password = value;
    }

    public java.lang.String getConOpts()
    {
        return conOpts;
    }

    public void setConOpts(java.lang.String value)
    {
        this.conOpts = value;
    }

    public PoolingControlsType getConnectionPoolControls()
    {
        return connectionPoolControls;
    }

    public void setConnectionPoolControls(PoolingControlsType value)
    {
        this.connectionPoolControls = value;
    }

    /**
     * True only while a PoolingControlsType is set; calling the setter with null makes it false
     * again.
     */
    public boolean isSetConnectionPoolControls()
    {
        return connectionPoolControls != null;
    }

    public PoolingControlsType getStatementPoolControls()
    {
        return statementPoolControls;
    }

    public void setStatementPoolControls(PoolingControlsType value)
    {
        this.statementPoolControls = value;
    }

    /**
     * Same null test as the connection pool check, applied to the statement pool controls.
     */
    public boolean isSetStatementPoolControls()
    {
        return statementPoolControls != null;
    }
}
