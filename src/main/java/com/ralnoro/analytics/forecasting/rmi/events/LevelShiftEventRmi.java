/*
 * Event subclass whose only change is reporting the second type keyword, "LS".
 */
package com.ralnoro.analytics.forecasting.rmi.events;

import com.ralnoro.analytics.forecasting.events.LevelShiftEvent;

public class LevelShiftEventRmi extends SimpleEventRmi implements
		LevelShiftEvent {
	public String getTypeDescription() {
		return (ForecastingEventRmi.TYPE_KEYWORDS[1]);
	}

}
