package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.events.SimpleEvent;

/**
 * Models for SimpleEventView
 */
public interface SimpleEventViewModel extends BaseEventViewModel {

    /**
     * @return simple event
     */
    public SimpleEvent getEvent();

    /**
     * @return a deep copy of event occurrence model for this simple event
     * 
     * @throws ForecastingException if occurrence for this event could not be obtained.
     */
    public OccurenceModel getOccurence() throws ForecastingException;

    /**
     * @return a deep copy of formatted event occurrence model for this simple event
     * 
     * @throws ForecastingException if occurrence for this event could not be obtained.
     */
    public FormattedOccurenceModel getFormattedOccurence() throws ForecastingException;

}
