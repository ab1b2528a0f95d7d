package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * A response of the design server web service (the body that it answers to `getEvents`): events.
 */
public class GetEventsResponse implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    protected List<EventDefinition> events;

    public List<EventDefinition> getEvents() {
        if (events == null) {
            events = new ArrayList<EventDefinition>();
        }
        return events;
    }
}
