/*
 * Wraps a list of FlowAverageType entries, created empty on the first getFlowAverage call and
 * returned live for callers to fill.
 */
package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * The flow averages.
 */
public class GetFlowAverageResponse
{
    protected List<FlowAverageType> flowAverage;

    public List<FlowAverageType> getFlowAverage()
    {
        if (flowAverage == null) {
            flowAverage = new ArrayList<FlowAverageType>();
        }
        return flowAverage;
    }
}
