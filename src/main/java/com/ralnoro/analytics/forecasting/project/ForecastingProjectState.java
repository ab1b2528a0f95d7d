/*
 * Declares an empty interface with no methods or constants.
 */
package com.ralnoro.analytics.forecasting.project;

public interface ForecastingProjectState {


}
