package com.ralnoro.analytics.ph.common.jaxb;

/**
 * A response of the design server web service (the body that it answers to `getActivityMethod`): activityMethodDefinition.
 */
public class GetActivityMethodResponse implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    protected ActivityMethodDefinitionType activityMethodDefinition;

    public ActivityMethodDefinitionType getActivityMethodDefinition() {
        return activityMethodDefinition;
    }

    public void setActivityMethodDefinition(ActivityMethodDefinitionType value) {
        this.activityMethodDefinition = value;
    }
}
