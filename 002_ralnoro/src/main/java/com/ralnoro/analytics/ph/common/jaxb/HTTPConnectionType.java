package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * An HTTP connection: its URI and connection properties.
 */
public class HTTPConnectionType
{
    protected java.lang.String URI;
    protected List<PropertyType> connectionProperties;

    public java.lang.String getURI()
    {
        return URI;
    }

    public void setURI(java.lang.String value)
    {
        this.URI = value;
    }

    public List<PropertyType> getConnectionProperties()
    {
        if (connectionProperties == null) {
            connectionProperties = new ArrayList<PropertyType>();
        }
        return connectionProperties;
    }
}
