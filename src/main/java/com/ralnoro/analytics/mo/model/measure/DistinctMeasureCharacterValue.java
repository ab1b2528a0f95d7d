package com.ralnoro.analytics.mo.model.measure;

/**
 * One of the distinct character values found for a measure, with its id.
 */
public class DistinctMeasureCharacterValue implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    private int id;
    private String value;

    public int getId ()
    {
        return id;
    }

    public void setId (int id)
    {
        this.id = id;
    }

    public String getValue ()
    {
        return value;
    }

    public void setValue (String value)
    {
        this.value = value;
    }

}
