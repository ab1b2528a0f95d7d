package com.ralnoro.analytics.forecasting.events;

/**
 * Defines a LevelShiftEvent object.
 */
public interface LevelShiftEvent extends SimpleEvent {
}
