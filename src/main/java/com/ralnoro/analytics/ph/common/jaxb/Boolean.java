package com.ralnoro.analytics.ph.common.jaxb;

/**
 * One value of a message or table: a Boolean; a missing value is null.
 */
public class Boolean
{
    protected java.lang.Boolean val;

    public java.lang.Boolean isVal()
    {
        return val;
    }

    public void setVal(java.lang.Boolean value)
    {
        this.val = value;
    }
}
