package com.ralnoro.analytics.ph.common.jaxb;

/**
 * An HTTP connection resource.
 */
public class HTTPConnectionResource extends SystemResourceDefinitionType
{
    protected HTTPConnectionType hTTPConnection;

    public HTTPConnectionType getHTTPConnection()
    {
        return hTTPConnection;
    }

    public void setHTTPConnection(HTTPConnectionType value)
    {
        this.hTTPConnection = value;
    }
}
