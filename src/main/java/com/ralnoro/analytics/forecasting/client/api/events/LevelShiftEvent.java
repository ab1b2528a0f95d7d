package com.ralnoro.analytics.forecasting.client.api.events;

/**
 * An instance of <code>LevelShiftEvent</code> represents a level shift event to
 * be taken into account when generating forecasts.
 *
 */
public interface LevelShiftEvent extends SimpleEvent
{

}
