package com.ralnoro.analytics.forecasting.client.api.models;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;

/**
 * The components of a model and their cumulative impacts.
 */
public interface ModelComponentList {

     /**
      * Name of the variable whose components are listed.
      */
     public String getDependentVariableName();
     
     public String[] getComponentNames();
     
     /**
      * Throws if the component cannot be retrieved.
      */
     public ModelComponent getComponent(String componentName)
             throws ForecastableUnitException;

    
    /**
     * @param horizon
     * @throws ForecastableUnitException 
     */
     public Double getCumulativeOutlierImpact(double horizon)
    throws ForecastableUnitException;
    
    /**
     * @param horizon
     * @throws ForecastableUnitException 
     */
    public Double getCumulativeEventImpact(double horizon) throws ForecastableUnitException;
    
    
    /**
     * @param horizon
     * @throws ForecastableUnitException 
     */
    public Double getCumulativeEventAndInputImpact(double horizon) throws ForecastableUnitException;

}
