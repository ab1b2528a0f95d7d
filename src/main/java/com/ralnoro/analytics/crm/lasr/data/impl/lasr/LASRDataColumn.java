package com.ralnoro.analytics.crm.lasr.data.impl.lasr;

import com.ralnoro.analytics.crm.lasr.data.client.DynamicDataColumn;

/**
 * A column of a table loaded on the LASR server: its name and its type.
 */
public class LASRDataColumn implements DynamicDataColumn
{
    private final String name;
    private final Type type;

    public LASRDataColumn(String name, Type type)
    {
        this.name = name;
        this.type = type;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public Type getType()
    {
        return type;
    }

    @Override
    public String toString()
    {
        return name + " (" + type + ")";
    }
}
