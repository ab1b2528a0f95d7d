/*
 * An event input: it differs from the base only in reporting true from isEvent.
 */
package com.ralnoro.analytics.forecasting.client.impl.models.support;

public class EventSymbol extends AbstractInput {

    private static final long serialVersionUID = 1L;

    public EventSymbol(String name) {
        super(name);
    }

    public boolean isEvent() {
        return true;
    }
    
}
