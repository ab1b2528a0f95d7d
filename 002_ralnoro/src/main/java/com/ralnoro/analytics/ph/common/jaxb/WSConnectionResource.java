package com.ralnoro.analytics.ph.common.jaxb;

/**
 * A web service connection resource.
 */
public class WSConnectionResource extends SystemResourceDefinitionType
{
    protected WSConnectionType wSConnection;

    public WSConnectionType getWSConnection()
    {
        return wSConnection;
    }

    public void setWSConnection(WSConnectionType value)
    {
        this.wSConnection = value;
    }
}
