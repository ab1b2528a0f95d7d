/*
 * Holds an event's name, header and body for the decision engine. Each field has a plain getter
 * and setter that store the value unchecked, so any field may be null until it is set.
 */
package com.ralnoro.analytics.ph.common.jaxb;

/**
 * An event sent to the decision engine: its name, header and values.
 */
public class EventType
{
    protected java.lang.String name;
    protected HeaderType header;
    protected Body body;

    public java.lang.String getName()
    {
        return name;
    }

    public void setName(java.lang.String value)
    {
        this.name = value;
    }

    public HeaderType getHeader()
    {
        return header;
    }

    public void setHeader(HeaderType value)
    {
        this.header = value;
    }

    public Body getBody()
    {
        return body;
    }

    public void setBody(Body value)
    {
        this.body = value;
    }
}
