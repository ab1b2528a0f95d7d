/*
 * Event subclass whose only change is reporting the first keyword, "POINT".
 */
package com.ralnoro.analytics.forecasting.rmi.events;

import com.ralnoro.analytics.forecasting.events.PointEvent;

public class PointEventRmi extends SimpleEventRmi implements PointEvent {
	public String getTypeDescription() {
		return (ForecastingEventRmi.TYPE_KEYWORDS[0]);
	}

}
