/*
 * Carries a web service connection as a system resource: the base definition's fields plus
 * connection settings, which stay null until set.
 */
package com.ralnoro.analytics.ph.common.jaxb;

/**
 * A web service connection resource.
 */
public class WSConnectionResource extends SystemResourceDefinitionType
{
    protected WSConnectionType wsConnection;

    public WSConnectionType getWSConnection()
    {
        return wsConnection;
    }

    public void setWSConnection(WSConnectionType value)
    {
        this.wsConnection = value;
    }
}
