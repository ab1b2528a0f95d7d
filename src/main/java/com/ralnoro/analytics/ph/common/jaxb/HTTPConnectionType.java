/*
 * Holds one HTTP endpoint as a URI string plus a property list that callers fill in place.
 */
package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * An HTTP connection: its URI and connection properties.
 */
public class HTTPConnectionType
{
    protected java.lang.String uri;
    protected List<PropertyType> connectionProperties;

    public java.lang.String getURI()
    {
        return uri;
    }

    public void setURI(java.lang.String value)
    {
        this.uri = value;
    }

    /**
     * Creates the list on first call and returns the live list, so adding to it changes this
     * object; there is no setter.
     */
    public List<PropertyType> getConnectionProperties()
    {
        if (connectionProperties == null) {
            connectionProperties = new ArrayList<PropertyType>();
        }
        return connectionProperties;
    }
}
