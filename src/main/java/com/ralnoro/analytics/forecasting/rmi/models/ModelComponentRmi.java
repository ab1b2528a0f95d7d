package com.ralnoro.analytics.forecasting.rmi.models;

import com.ralnoro.analytics.forecasting.Forecast;
import com.ralnoro.analytics.forecasting.models.ModelComponent;

import java.io.Serializable;

/**
 * A RMI wrapper for ModelComponent interface that enables client-server communication
 * via RMI when the underlying implementation is to run on the server (e.g. querying MVA) 
 *
 */
public class ModelComponentRmi implements ModelComponent, Serializable { 

    String variableName;
    String componentName;
    Forecast forecast;
    
    /**
     * Constructs a component for the remote API
     * @param variableName The name of the dependent variable
     * @param componentName The name of the Model Component
     * @param forecast The forecast of the component
     */
    public ModelComponentRmi(String variableName, String componentName, Forecast forecast) { 
        this.variableName  = variableName;
        this.componentName = componentName;
        this.forecast      = forecast;
    }
    
    /**
     * Returns a forecast for just the component.
     */
    public Forecast getComponentForecast() { 
        return this.forecast;
    }

    public String getComponentName() { 
        return this.componentName;
    }
    
    public String getDependentVariableName() { 
        return this.variableName;
    }
}
