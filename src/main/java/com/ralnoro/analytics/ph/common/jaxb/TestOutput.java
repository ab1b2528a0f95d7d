package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * The response of an event run as a test, with the faults handled and the server that ran it.
 */
public class TestOutput extends EventResponseType
{
    protected List<HandledFaultDetails> handledFaults;
    protected FaultException fault;
    protected TraceItem traceItem;
    protected java.lang.String serverIP;
    protected java.lang.String serverName;

    public List<HandledFaultDetails> getHandledFaults()
    {
        if (handledFaults == null) {
            handledFaults = new ArrayList<HandledFaultDetails>();
        }
        return handledFaults;
    }

    /** The fault that ended the test, or null. */
    public FaultException getFault()
    {
        return fault;
    }

    public void setFault(FaultException value)
    {
        this.fault = value;
    }

    /** The trace of the flow that ran. */
    public TraceItem getTraceItem()
    {
        return traceItem;
    }

    public void setTraceItem(TraceItem value)
    {
        this.traceItem = value;
    }

    public java.lang.String getServerIP()
    {
        return serverIP;
    }

    public void setServerIP(java.lang.String value)
    {
        this.serverIP = value;
    }

    public java.lang.String getServerName()
    {
        return serverName;
    }

    public void setServerName(java.lang.String value)
    {
        this.serverName = value;
    }
}
