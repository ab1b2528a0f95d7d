/*
 * Declares an empty interface, so implementers need supply no methods.
 */
package com.ralnoro.analytics.forecasting.client.api.gs;

public interface GoalSeekingStrategy {

}
