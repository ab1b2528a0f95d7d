/*
 * Copies process variables into the event's response each time the node runs, then moves on along
 * its transitions like any forwarding node.
 */
package com.ralnoro.rtdm.implementation.engine;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.jaxb.EventVariableToProcessVariableMapType;
import com.ralnoro.analytics.ph.common.jaxb.ReplyNodeType;

import java.util.List;

/**
 * Writes the mapped process variables into the event's response.
 */
public class ReplyNode extends ForwardingNode
{
    private static final long serialVersionUID = 1L;

    private final List<EventVariableToProcessVariableMapType> _replyMappings;

    public ReplyNode(FlowInitializationContext ic, Path parent, ReplyNodeType metadata)
    {
        super(ic, parent, metadata);
        _replyMappings = metadata.getReplyMappings();
    }

    @Override
    public void execute(FlowExecutionContext context) throws RTDMException
    {
        // The mapping list is taken from the metadata when the node is built; the context does the
        // copying for each pair.
        context.setEventResponseValuesFromProcessVariables(_replyMappings);
    }

    @Override
    public String toString()
    {
        return super.toString() + ", type=reply node";
    }
}
