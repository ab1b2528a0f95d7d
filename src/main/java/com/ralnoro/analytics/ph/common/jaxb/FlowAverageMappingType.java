/*
 * Pairs a flow average id with the name of the flow it tracks.
 */
package com.ralnoro.analytics.ph.common.jaxb;

/**
 * What a flow average tracks: a flow, by name.
 */
public class FlowAverageMappingType
{
    /**
     * A primitive long, so it reads 0 until set; name instead has an isSet check.
     */
    protected long id;
    protected java.lang.String name;

    public long getId()
    {
        return id;
    }

    public void setId(long value)
    {
        this.id = value;
    }

    public java.lang.String getName()
    {
        return name;
    }

    public void setName(java.lang.String value)
    {
        this.name = value;
    }

    public boolean isSetName()
    {
        return name != null;
    }
}
