package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * A response of the design server web service (the body that it answers to `getFlowSummaries`): flowSummaries.
 */
public class GetFlowSummariesResponse implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    protected List<FlowSummaryType> flowSummaries;

    public List<FlowSummaryType> getFlowSummaries() {
        if (flowSummaries == null) {
            flowSummaries = new ArrayList<FlowSummaryType>();
        }
        return flowSummaries;
    }
}
