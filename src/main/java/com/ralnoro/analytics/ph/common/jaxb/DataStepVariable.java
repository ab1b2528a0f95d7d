/*
 * Holds one DS2 method variable as plain fields: its position, name, type (CHAR or DOUBLE) and
 * length.
 */
package com.ralnoro.analytics.ph.common.jaxb;

/**
 * A variable of a DS2 method: its position, name, type and length.
 */
public class DataStepVariable
{
    /**
     * Primitive ints default to 0, so an unset index or length reads as 0, the same as a set 0.
     */
    protected int index;
    protected java.lang.String name;
    protected DataStepTypes type;
    protected int length;

    public int getIndex()
    {
        return index;
    }

    public void setIndex(int value)
    {
        this.index = value;
    }

    public java.lang.String getName()
    {
        return name;
    }

    public void setName(java.lang.String value)
    {
        this.name = value;
    }

    public DataStepTypes getType()
    {
        return type;
    }

    public void setType(DataStepTypes value)
    {
        this.type = value;
    }

    public int getLength()
    {
        return length;
    }

    public void setLength(int value)
    {
        this.length = value;
    }
}
