/*
 * Bundles the engine's response to an event: its name, a response header and a Body of named
 * output values, all plain references left null until set.
 */
package com.ralnoro.analytics.ph.common.jaxb;

/**
 * The engine's response to an event: its name, header and output values.
 */
public class EventResponseType
{
    protected java.lang.String name;
    protected ResponseHeaderType header;
    protected Body body;

    public java.lang.String getName()
    {
        return name;
    }

    public void setName(java.lang.String value)
    {
        this.name = value;
    }

    public ResponseHeaderType getHeader()
    {
        return header;
    }

    public void setHeader(ResponseHeaderType value)
    {
        this.header = value;
    }

    public Body getBody()
    {
        // May be null; a Body creates its own data list on demand.
        return body;
    }

    public void setBody(Body value)
    {
        this.body = value;
    }
}
