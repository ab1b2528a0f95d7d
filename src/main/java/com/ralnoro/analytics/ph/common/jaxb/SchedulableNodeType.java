package com.ralnoro.analytics.ph.common.jaxb;

/**
 * A node that may run concurrently with the nodes beside it.
 */
public class SchedulableNodeType extends ForwardingNodeType
{
    protected boolean concurrent;

    public boolean isConcurrent()
    {
        return concurrent;
    }

    public void setConcurrent(boolean value)
    {
        this.concurrent = value;
    }
}
