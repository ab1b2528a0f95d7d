package com.ralnoro.analytics.forecasting.client.api.gs;

/**
 * The Constraints for goal seeking analysis, i.e., the allowed range of relative 
 * changes for the (controllable) inputs.
 */
public interface GoalSeekingConstraints {

}
