package com.ralnoro.rtdm.implementation.engine;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.jaxb.FlowNodeType;

/**
 * A node of a flow or fault path: it runs in the flow's context and then names the node that
 * follows it on its path (null at the end of the path).
 */
public abstract class Node extends NodePathBase
{
    private static final long serialVersionUID = 1L;

    private final Path _parent;

    protected Node(FlowInitializationContext ic, Path parent, FlowNodeType metadata)
    {
        super(metadata.getName(), metadata.getDisplayName());
        _parent = parent;
    }

    protected Path getParent()
    {
        return _parent;
    }

    public abstract Node getNextNode(FlowExecutionContext context) throws RTDMException;

    @Override
    public String toString()
    {
        return "Node: " + getDecoratedName();
    }
}
