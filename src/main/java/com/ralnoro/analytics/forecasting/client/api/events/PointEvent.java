package com.ralnoro.analytics.forecasting.client.api.events;

/**
 * An instance of <code>PointEvent</code> represents a point event to be taken
 * into account when generating forecasts.
 *
 */
public interface PointEvent extends SimpleEvent
{

}
