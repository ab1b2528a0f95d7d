package com.ralnoro.analytics.crm.rdm;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A decision flow as the decision services administration REST service lists it: its id and
 * whether it is active.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DecisionFlowSummary {

    private String id;

    private boolean active;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean getActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
