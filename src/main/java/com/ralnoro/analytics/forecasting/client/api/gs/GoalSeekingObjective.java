package com.ralnoro.analytics.forecasting.client.api.gs;

/**
 * The definition of objective for goal seeking analysis.
 */
public interface GoalSeekingObjective {

}
