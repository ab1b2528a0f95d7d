package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * An item of the trace of a test run: the node that ran, and the items it led to.
 */
public class TraceItem
{
    protected java.lang.String name;
    protected List<TraceItem> traceItem;

    public java.lang.String getName()
    {
        return name;
    }

    public void setName(java.lang.String value)
    {
        this.name = value;
    }

    public List<TraceItem> getTraceItem()
    {
        if (traceItem == null) {
            traceItem = new ArrayList<TraceItem>();
        }
        return traceItem;
    }
}
