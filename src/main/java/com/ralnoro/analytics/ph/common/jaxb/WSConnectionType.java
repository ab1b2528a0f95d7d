/*
 * Holds a web service connection's settings: where the service lives, the client provider, a
 * timeout, credentials and proxy details. The fields are mutable, each with a matching getter and
 * setter, and no value is checked or given a default. Every number and the preemptive flag use
 * wrapper types, so each setting stays null until it is set, and readers must treat null as unset.
 */
package com.ralnoro.analytics.ph.common.jaxb;

/**
 * A web service connection: its WSDL, endpoint, client provider, timeout, credentials and proxy.
 */
public class WSConnectionType
{
    protected java.lang.String wsdlURI;
    protected java.lang.String endpointAddress;
    protected WSProviderTypes clientProvider;
    /**
     * Boxed, so null means no timeout was given; no unit and no range are enforced here.
     */
    protected java.lang.Integer timeout;
    protected java.lang.String authUser;
    protected java.lang.String authPassword;
    protected java.lang.String authDomain;
    /**
     * Null when unset, which is distinct from an explicit false.
     */
    protected java.lang.Boolean authPreemptive;
    protected java.lang.String proxyHost;
    /**
     * Null when unset; any int is accepted, with no check against the valid port range.
     */
    protected java.lang.Integer proxyPort;
    protected java.lang.String proxyUser;
    protected java.lang.String proxyPassword;

    public java.lang.String getWsdlURI()
    {
        return wsdlURI;
    }

    public void setWsdlURI(java.lang.String value)
    {
        this.wsdlURI = value;
    }

    public java.lang.String getEndpointAddress()
    {
        return endpointAddress;
    }

    public void setEndpointAddress(java.lang.String value)
    {
        this.endpointAddress = value;
    }

    public WSProviderTypes getClientProvider()
    {
        return clientProvider;
    }

    public void setClientProvider(WSProviderTypes value)
    {
        this.clientProvider = value;
    }

    public java.lang.Integer getTimeout()
    {
        return timeout;
    }

    public void setTimeout(java.lang.Integer value)
    {
        this.timeout = value;
    }

    public java.lang.String getAuthUser()
    {
        return authUser;
    }

    public void setAuthUser(java.lang.String value)
    {
        this.authUser = value;
    }

    public java.lang.String getAuthPassword()
    {
        return authPassword;
    }

    public void setAuthPassword(java.lang.String value)
    {
        this.authPassword = value;
    }

    public java.lang.String getAuthDomain()
    {
        return authDomain;
    }

    public void setAuthDomain(java.lang.String value)
    {
        this.authDomain = value;
    }

    /**
     * Returns the Boolean itself, so the result may be null, and unboxing it into a boolean
     * without a check throws NullPointerException.
     */
    public java.lang.Boolean isAuthPreemptive()
    {
        return authPreemptive;
    }

    public void setAuthPreemptive(java.lang.Boolean value)
    {
        this.authPreemptive = value;
    }

    public java.lang.String getProxyHost()
    {
        return proxyHost;
    }

    public void setProxyHost(java.lang.String value)
    {
        this.proxyHost = value;
    }

    public java.lang.Integer getProxyPort()
    {
        return proxyPort;
    }

    public void setProxyPort(java.lang.Integer value)
    {
        this.proxyPort = value;
    }

    public java.lang.String getProxyUser()
    {
        return proxyUser;
    }

    public void setProxyUser(java.lang.String value)
    {
        this.proxyUser = value;
    }

    public java.lang.String getProxyPassword()
    {
        return proxyPassword;
    }

    public void setProxyPassword(java.lang.String value)
    {
        this.proxyPassword = value;
    }
}
