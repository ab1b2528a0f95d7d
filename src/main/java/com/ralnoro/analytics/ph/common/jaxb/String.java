package com.ralnoro.analytics.ph.common.jaxb;

/**
 * One value of a message or table: a character string; a missing value is null.
 */
public class String
{
    protected java.lang.String val;

    public java.lang.String getVal()
    {
        return val;
    }

    public void setVal(java.lang.String value)
    {
        this.val = value;
    }
}
