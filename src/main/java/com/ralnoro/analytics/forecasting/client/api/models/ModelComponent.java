package com.ralnoro.analytics.forecasting.client.api.models;

import com.ralnoro.analytics.forecasting.client.api.Forecast;

/**
 * A component of a model, such as the demand, size, and interval components of an IDM,
 * each with its own forecast.  
 */
public interface ModelComponent {

    
    /**
     * Name of the variable this component forecasts.
     */
    public String getDependentVariableName();

    /**
     * For an IDM this would be one of Demand, Size or Interval
     * @return the component name
     */
    public String getComponentName();
    
    /**
     * The forecast for this component alone.
     */
    public Forecast getComponentForecast();
    
    
}
