package com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents;

import com.ralnoro.analytics.forecasting.ForecastableUnit;
import com.ralnoro.analytics.forecasting.swing.framework.notification.EventBroker;

/**
 * Domain object is the ForecastableUnit; tags 0 through 4 are accepted.
 */
public class ForecastableUnitEvent extends FSDomainEvent {

	private static final int LB_TAG = 0;

	/**
	 * Event fired to notify that the unit was reforecasted
	 */
	public static final int REFORECASTED_TAG = 0;
	
	/**
	 * Fired when the user forces its models to be refitted
	 */
	public static final int MODELS_REFITTED_TAG = 1;
	
	/**
	 * Fired when the notes property of the forecasting unit changes
	 */
	public static final int NOTES_CHANGED_TAG = 2;
	
	/**
	 * Fires when the overrides property of the forecastable unit changes
	 */
	public static final int OVERRIDES_CHANGED_TAG = 3;
	
	/**
	 * Fired when the lock/unlock status of an override cell changes
	 */
	public static final int OVERRIDES_LOCK_STATUS_CHANGED_TAG = 4;
	
	/**
	 * OVERRIDES_LOCK_STATUS_CHANGED_TAG is 4; a new tag above it throws until this is raised.
	 */
	private static final int UB_TAG = 4;
	
	ForecastableUnitEvent(EventBroker eventBroker, ForecastableUnit unit, int tag) {
		super(eventBroker, unit, FORECASTABLE_UNIT_EVENT_MASK, tag, LB_TAG, UB_TAG);
	}


}
