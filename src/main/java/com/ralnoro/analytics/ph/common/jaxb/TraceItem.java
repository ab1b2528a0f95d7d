package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * An item of the trace of a test run: the node that ran, and the items it led to.
 */
public class TraceItem
{
    protected TraceItemType type;
    protected java.lang.String name;
    protected List<TraceItem> traceItem;
    protected java.lang.String nodeName;
    protected List<DataType> nodeInput;
    protected List<DataType> nodeOutput;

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

    /** The name of the flow, node, transition or fault path that the item traces. */
    public java.lang.String getNodeName()
    {
        return nodeName;
    }

    public void setNodeName(java.lang.String value)
    {
        this.nodeName = value;
    }

    /** The process variables when the item started. */
    public List<DataType> getNodeInput()
    {
        if (nodeInput == null) {
            nodeInput = new ArrayList<DataType>();
        }
        return nodeInput;
    }

    /** The process variables when the item ended. */
    public List<DataType> getNodeOutput()
    {
        if (nodeOutput == null) {
            nodeOutput = new ArrayList<DataType>();
        }
        return nodeOutput;
    }

    public TraceItemType getType()
    {
        return type;
    }

    public void setType(TraceItemType value)
    {
        this.type = value;
    }
}
