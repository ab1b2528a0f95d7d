package com.ralnoro.analytics.forecasting.client.api.events;

/**
 * An instance of <code>RampEvent</code> represents a ramp event to be taken
 * into account when generating forecasts.
 *
 */
public interface RampEvent extends SimpleEvent
{

}
