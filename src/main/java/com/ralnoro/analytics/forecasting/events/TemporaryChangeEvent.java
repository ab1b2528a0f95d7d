package com.ralnoro.analytics.forecasting.events;

/**
 * Defines a TemporaryChangeEvent object.
 */
public interface TemporaryChangeEvent extends SimpleEvent {
}
