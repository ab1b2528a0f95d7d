/*
 * Holds one model component: the dependent variable's name, the component's name and that
 * component's forecast. All three are set at construction and the getters return them exactly as
 * given. ModelComponentListImpl creates these from query results and caches them by component
 * name.
 */
package com.ralnoro.analytics.forecasting.client.impl.models;

import com.ralnoro.analytics.forecasting.client.api.Forecast;
import com.ralnoro.analytics.forecasting.client.api.models.ModelComponent;

import java.io.Serializable;

/**
 * The model component implementation class.
 */
public class ModelComponentImpl implements ModelComponent, Serializable
{
    private static final long serialVersionUID = 1L;

    String variableName;
    String componentName;
    Forecast forecast;

    public ModelComponentImpl ( String variableName,
                                String componentName,
                                Forecast forecast)
    {
        this.variableName = variableName;
        this.componentName = componentName;
        this.forecast = forecast;
    }

    public Forecast getComponentForecast ()
    {
        return forecast;
    }

    public String getComponentName ()
    {
        return componentName;
    }

    public String getDependentVariableName ()
    {
        return variableName;
    }
}
