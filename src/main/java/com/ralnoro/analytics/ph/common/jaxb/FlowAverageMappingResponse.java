/*
 * Wraps a list of flow average mappings, created empty on first access and filled through the
 * returned list.
 */
package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * The mappings of the flow averages.
 */
public class FlowAverageMappingResponse
{
    protected List<FlowAverageMappingType> flowAverageMapping;

    public List<FlowAverageMappingType> getFlowAverageMapping()
    {
        if (flowAverageMapping == null) {
            flowAverageMapping = new ArrayList<FlowAverageMappingType>();
        }
        return flowAverageMapping;
    }
}
