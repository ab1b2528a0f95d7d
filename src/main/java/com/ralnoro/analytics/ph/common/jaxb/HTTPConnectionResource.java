/*
 * Wraps an HTTPConnectionType as a system resource definition; httpConnection stays null until
 * setHTTPConnection is called.
 */
package com.ralnoro.analytics.ph.common.jaxb;

/**
 * An HTTP connection resource.
 */
public class HTTPConnectionResource extends SystemResourceDefinitionType
{
    protected HTTPConnectionType httpConnection;

    public HTTPConnectionType getHTTPConnection()
    {
        return httpConnection;
    }

    public void setHTTPConnection(HTTPConnectionType value)
    {
        this.httpConnection = value;
    }
}
