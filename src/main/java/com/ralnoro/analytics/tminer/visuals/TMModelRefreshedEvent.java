package com.ralnoro.analytics.tminer.visuals;

import java.util.EventObject;

/**
 * Event class that holds successful or unsuccessful event.
 */
public class TMModelRefreshedEvent extends EventObject {

    // Successful event.
    private boolean success;

    /**
     * The refreshed model becomes the event source; successEvent tells listeners whether the
     * refresh worked.
     */
    public TMModelRefreshedEvent(TMModel source, boolean successEvent) {
        super(source);
        this.success = successEvent;
    }

    public boolean getSuccess() {
        return success;
    }
}
