package com.ralnoro.analytics.ph.common.jaxb;

/**
 * A table value of a message.
 */
public class Table
{
    protected TableType val;

    public TableType getVal()
    {
        return val;
    }

    public void setVal(TableType value)
    {
        this.val = value;
    }
}
