/*
 * Extends FlowNodeType with three lists: transitions, fault paths and error-to-fault-path
 * mappings. Each is created empty on first get and returned live, so callers fill them by adding
 * to the returned list.
 */
package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * A node that goes on to other nodes through its transitions.
 */
public class ForwardingNodeType extends FlowNodeType
{
    protected List<FaultPathDefinitionType> faultPaths;
    protected List<ED2FPMapType> errorToFaultPathMappings;
    protected List<TransitionType> transitions;

    /**
     * There are no setters. These getters never return null, and repeated calls hand back the same
     * list object.
     */
    public List<TransitionType> getTransitions()
    {
        if (transitions == null) {
            transitions = new ArrayList<TransitionType>();
        }
        return transitions;
    }

    public List<FaultPathDefinitionType> getFaultPaths()
    {
        if (faultPaths == null) {
            faultPaths = new ArrayList<FaultPathDefinitionType>();
        }
        return faultPaths;
    }

    public List<ED2FPMapType> getErrorToFaultPathMappings()
    {
        if (errorToFaultPathMappings == null) {
            errorToFaultPathMappings = new ArrayList<ED2FPMapType>();
        }
        return errorToFaultPathMappings;
    }
}
