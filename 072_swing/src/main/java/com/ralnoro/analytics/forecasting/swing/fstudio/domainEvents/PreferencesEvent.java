/*
 * Tells listeners that preferences of a ForecastingSession changed, optionally with a raw Map of
 * the changed entries. The event takes no tag.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents;

import com.ralnoro.analytics.forecasting.ForecastingSession;
import com.ralnoro.analytics.forecasting.swing.framework.notification.EventBroker;

import java.util.Map;

public class PreferencesEvent extends FSDomainEvent {

	private Map changedPreferences;

	PreferencesEvent(EventBroker eventBroker, ForecastingSession session) {
		// This leaves the map null, so getChangedPreferences returns null for events built this
		// way.
		this(eventBroker, session, null);
	}
	
	PreferencesEvent(EventBroker eventBroker, ForecastingSession session, Map changedPreferences) {
		super(eventBroker, session, PREFERENCES_EVENT_MASK);
		this.changedPreferences = changedPreferences;
	}
	
	/**
	 * @return the changedPreferences
	 */
	public Map getChangedPreferences() {
	    return changedPreferences;
	}
	
}
