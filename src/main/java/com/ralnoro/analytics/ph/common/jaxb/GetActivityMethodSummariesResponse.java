package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * A response of the design server web service (the body that it answers to `getActivityMethodSummaries`): activityMethodSummaries.
 */
public class GetActivityMethodSummariesResponse implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    protected List<ActivityMethodDefinitionType> activityMethodSummaries;

    public List<ActivityMethodDefinitionType> getActivityMethodSummaries() {
        if (activityMethodSummaries == null) {
            activityMethodSummaries = new ArrayList<ActivityMethodDefinitionType>();
        }
        return activityMethodSummaries;
    }
}
