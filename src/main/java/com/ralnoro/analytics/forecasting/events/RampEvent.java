package com.ralnoro.analytics.forecasting.events;

/**
 * Defines a RampEvent.
 */
public interface RampEvent extends SimpleEvent {
}
