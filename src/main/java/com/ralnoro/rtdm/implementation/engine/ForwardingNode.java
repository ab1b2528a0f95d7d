package com.ralnoro.rtdm.implementation.engine;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.jaxb.ForwardingNodeType;
import com.ralnoro.analytics.ph.common.jaxb.TransitionType;

import java.util.ArrayList;
import java.util.List;

/**
 * A node with transitions out of it: after it runs, the first transition whose rule holds leads
 * to the next node of its path; where none holds, the path ends.
 */
public abstract class ForwardingNode extends Node
{
    private static final long serialVersionUID = 1L;

    private final List<Transition> _transitions = new ArrayList<Transition>();

    protected ForwardingNode(FlowInitializationContext ic, Path parent, ForwardingNodeType metadata)
    {
        super(ic, parent, metadata);
        for (TransitionType transition : metadata.getTransitions()) {
            _transitions.add(new Transition(ic, transition));
        }
    }

    @Override
    public Node getNextNode(FlowExecutionContext context) throws RTDMException
    {
        for (Transition transition : _transitions) {
            if (context.getExecutor().execute(context, transition)) {
                return getParent().getNode(transition.getDestinationNodeName());
            }
        }
        return null;
    }
}
