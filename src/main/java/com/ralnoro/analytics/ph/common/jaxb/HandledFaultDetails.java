package com.ralnoro.analytics.ph.common.jaxb;

/**
 * A fault that a fault path of the flow handled during a test run: the fault path's name and the
 * messages of the exception and of its causes.
 */
public class HandledFaultDetails extends FaultException
{
    protected java.lang.String faultPathName;

    public java.lang.String getFaultPathName()
    {
        return faultPathName;
    }

    public void setFaultPathName(java.lang.String value)
    {
        this.faultPathName = value;
    }
}
