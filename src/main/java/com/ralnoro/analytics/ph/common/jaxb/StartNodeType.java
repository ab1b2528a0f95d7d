package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * The start node of a flow, with the fault paths of the flow.
 */
public class StartNodeType extends ForwardingNodeType
{
    protected List<FaultPathDefinitionType> faultPaths;

    public List<FaultPathDefinitionType> getFaultPaths()
    {
        if (faultPaths == null) {
            faultPaths = new ArrayList<FaultPathDefinitionType>();
        }
        return faultPaths;
    }
}
