package com.ralnoro.analytics.ph.common.jaxb;

/**
 * One value of a message or table: a whole number; a missing value is null.
 */
public class Int
{
    protected java.lang.Long val;

    public java.lang.Long getVal()
    {
        return val;
    }

    public void setVal(java.lang.Long value)
    {
        this.val = value;
    }
}
