/*
 * Notifies listeners that the environment of a ForecastingSession changed, with the session as the
 * domain object.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents;

import com.ralnoro.analytics.forecasting.ForecastingSession;
import com.ralnoro.analytics.forecasting.swing.framework.notification.EventBroker;

public class EnvironmentChangeEvent extends FSDomainEvent {

	private static final int LB_TAG = 0;

	/**
	 * Indicates that the environment has changed
	 */
	public static final int ENVIRONMENT_CHANGED_TAG = 0;

	/**
	 * This equals the lower bound, so ENVIRONMENT_CHANGED_TAG (0) is the only tag the constructor
	 * accepts.
	 */
	private static final int UB_TAG = 0;

	EnvironmentChangeEvent(EventBroker eventBroker,
			ForecastingSession session, int tag) {
		super(eventBroker, session, ENVIRONMENT_CHANGE_EVENT_MASK, tag, LB_TAG,
				UB_TAG);
	}

}
