package com.ralnoro.analytics.ph.common.jaxb;

/**
 * A response of the design server web service (the body that it answers to `getEvent`): eventDefinition.
 */
public class GetEventResponse implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    protected EventDefinition eventDefinition;

    public EventDefinition getEventDefinition() {
        return eventDefinition;
    }

    public void setEventDefinition(EventDefinition value) {
        this.eventDefinition = value;
    }
}
