package com.ralnoro.analytics.crm.rdm;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One page of the decision flows that the decision services administration REST service lists.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DecisionFlowSummaries {

    private List<DecisionFlowSummary> items;

    public List<DecisionFlowSummary> getItems() {
        return items;
    }

    public void setItems(List<DecisionFlowSummary> items) {
        this.items = items;
    }
}
