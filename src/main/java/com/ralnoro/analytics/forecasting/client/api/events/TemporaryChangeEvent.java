package com.ralnoro.analytics.forecasting.client.api.events;

/**
 * An instance of <code>TemporaryChangeEvent</code> represents a temporary
 * change event to be taken into account when generating forecasts.
 *
 */
public interface TemporaryChangeEvent extends SimpleEvent
{

}
