package com.ralnoro.analytics.ph.common.jaxb;

/**
 * A mapping of a variable of the caller onto a variable of the callee, by name.
 */
public class NamedObjectMapType
{
    protected java.lang.String caller;
    protected java.lang.String callee;

    public java.lang.String getCaller()
    {
        return caller;
    }

    public void setCaller(java.lang.String value)
    {
        this.caller = value;
    }

    public java.lang.String getCallee()
    {
        return callee;
    }

    public void setCallee(java.lang.String value)
    {
        this.callee = value;
    }
}
