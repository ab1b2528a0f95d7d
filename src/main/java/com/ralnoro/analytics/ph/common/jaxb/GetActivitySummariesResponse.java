package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * A response of the design server web service (the body that it answers to `getActivitySummaries`): activitySummaries.
 */
public class GetActivitySummariesResponse implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    protected List<ActivitySummaryType> activitySummaries;

    public List<ActivitySummaryType> getActivitySummaries() {
        if (activitySummaries == null) {
            activitySummaries = new ArrayList<ActivitySummaryType>();
        }
        return activitySummaries;
    }
}
