package com.ralnoro.analytics.crm.lasr.data.client;

/**
 * A column of a table of dynamic data (held in memory on an analytic server): its name and the
 * type of its values.
 */
public interface DynamicDataColumn
{
    /** The types of the values of a column. */
    enum Type
    {
        CHARACTER,
        NUMERIC
    }

    String getName();

    Type getType();
}
