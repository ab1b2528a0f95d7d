package com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents;

import com.ralnoro.analytics.forecasting.swing.framework.notification.EventBroker;

public class PreferenceChangeEvent extends FSDomainEvent {

	private static final int LB_TAG = 0;
	
	/**
	 * Event fired to show the notes toggle
	 */
	public static final int SHOW_NOTESVIEW = 0;
	
	/**
	 * Event fired to apply the show properties toggle
	 */
	public static final int SHOW_PROPERTIESVIEW = 1;
	
	/**
	 * Event fired when the graph style has changed
	 */
	public static final int GRAPH_SYLE_CHANGED_TAG = 2;
	
	private static final int UB_TAG = 2;
	
	/**
	 * Std constructor with no domain object
	 * @param eventBroker
	 */
	public PreferenceChangeEvent(EventBroker eventBroker) {
		// Passes an empty string as domain object and makes an untagged event, so no range check
		// runs.
		super(eventBroker, new String(""), PREFERENCES_CHANGE_EVENT_MASK);
	}
	
	public PreferenceChangeEvent(EventBroker broker, int tag) {
		// Tags must lie in 0 through 2, or IllegalArgumentException is thrown.
		super(broker, new String(""), PREFERENCES_CHANGE_EVENT_MASK, tag, LB_TAG, UB_TAG);
	}
}
