package com.ralnoro.analytics.ph.common.jaxb;

/**
 * One value of a message or table: a floating-point number; a missing value is null.
 */
public class Float
{
    protected java.lang.Double val;

    public java.lang.Double getVal()
    {
        return val;
    }

    public void setVal(java.lang.Double value)
    {
        this.val = value;
    }
}
