package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * A node that goes on to other nodes through its transitions.
 */
public class ForwardingNodeType extends FlowNodeType
{
    protected List<TransitionType> transitions;

    public List<TransitionType> getTransitions()
    {
        if (transitions == null) {
            transitions = new ArrayList<TransitionType>();
        }
        return transitions;
    }
}
