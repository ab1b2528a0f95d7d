package com.ralnoro.analytics.forecasting.events;

/**
 * Defines a PointEvent.
 */
public interface PointEvent extends SimpleEvent {
}
