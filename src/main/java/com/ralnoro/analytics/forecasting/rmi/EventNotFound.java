/*
 * Unchecked Error whose message names a symbol missing from the event mappings.
 */
package com.ralnoro.analytics.forecasting.rmi;

public class EventNotFound extends Error {
	public EventNotFound(String symbolName) {
        super("An Event was not found in the mappings for symbol named: " + symbolName);
    }
}
