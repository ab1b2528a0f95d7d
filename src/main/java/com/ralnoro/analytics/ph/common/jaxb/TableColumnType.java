package com.ralnoro.analytics.ph.common.jaxb;

/**
 * One column of a table: its name and data type.
 */
public class TableColumnType
{
    protected java.lang.String name;
    protected DataTypes type;

    public java.lang.String getName()
    {
        return name;
    }

    public void setName(java.lang.String value)
    {
        this.name = value;
    }

    public DataTypes getType()
    {
        return type;
    }

    public void setType(DataTypes value)
    {
        this.type = value;
    }
}
