/*
 * Extends BaseEventViewModel with a simple event, its occurrence model, and that model wrapped for
 * list display; both occurrence getters may throw ForecastingException.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.forecasting.client.api.events.SimpleEvent;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;

public interface SimpleEventViewModel extends BaseEventViewModel {
	
	public SimpleEvent getEvent();
	
	public OccurenceModel getOccurence() throws ForecastingException;
	
	public FormattedOccurenceModel getFormattedOccurence() throws ForecastingException;
}
