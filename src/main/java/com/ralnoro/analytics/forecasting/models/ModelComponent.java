/*
 * Contract for one named part of a model, exposing its dependent variable and forecast.
 */
package com.ralnoro.analytics.forecasting.models;

import com.ralnoro.analytics.forecasting.Forecast;

public interface ModelComponent {
  public String getDependentVariableName();
  public String getComponentName();
  public Forecast getComponentForecast();

}
