/*
 * Event subclass whose only change is reporting the third keyword, "RAMP".
 */
package com.ralnoro.analytics.forecasting.rmi.events;

import com.ralnoro.analytics.forecasting.events.RampEvent;

public class RampEventRmi extends SimpleEventRmi implements RampEvent {

	public String getTypeDescription() {
		return (ForecastingEventRmi.TYPE_KEYWORDS[2]);
	}
	
}
