package com.ralnoro.analytics.ph.common.jaxb;

/**
 * A response of the design server web service (the body that it answers to `generateActivityFromDS2`): activityDefinition.
 */
public class GenerateActivityFromDS2Response implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    protected ActivityDefinition activityDefinition;

    public ActivityDefinition getActivityDefinition() {
        return activityDefinition;
    }

    public void setActivityDefinition(ActivityDefinition value) {
        this.activityDefinition = value;
    }
}
