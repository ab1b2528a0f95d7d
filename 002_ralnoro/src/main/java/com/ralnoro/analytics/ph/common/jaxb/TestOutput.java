package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * The response of an event run as a test, with the faults handled and the server that ran it.
 */
public class TestOutput extends EventResponseType
{
    protected List<Object> handledFaults;
    protected java.lang.String serverIP;
    protected java.lang.String serverName;

    public List<Object> getHandledFaults()
    {
        if (handledFaults == null) {
            handledFaults = new ArrayList<Object>();
        }
        return handledFaults;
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
