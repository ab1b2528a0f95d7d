/*
 * Wraps a ForecastableUnit in an FSDomainEvent tagged with one of five constants, 0 through 4,
 * naming the kind of change to the unit, such as a reforecast, refitted models, or changed
 * overrides.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.swing.framework.notification.EventBroker;

public class ForecastableUnitEvent extends FSDomainEvent {

	private static final int LB_TAG = 0;
	public static final int REFORECASTED_TAG = 0;
	public static final int MODELS_REFITTED_TAG = 1;
	public static final int NOTES_CHANGED_TAG = 2;
	public static final int OVERRIDES_CHANGED_TAG = 3;
	public static final int OVERRIDES_LOCK_STATUS_CHANGED_TAG = 4;
	private static final int UB_TAG = 4;

	
	/**
	 * ForecastableUnitEvent tags indicate how this event may be interpreted by a subscriber.
	 */
   ForecastableUnitEvent(EventBroker broker, ForecastableUnit fUnit, int tag)
   {
       // The third argument is the literal 1 rather than a value derived from UB_TAG, and the tag
       // range passed is 0 through 4.
       super(broker, fUnit, 1, tag, LB_TAG, UB_TAG);
   }  
}
