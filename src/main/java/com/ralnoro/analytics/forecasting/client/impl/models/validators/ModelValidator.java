package com.ralnoro.analytics.forecasting.client.impl.models.validators;

/**
 * The ModelValidator abstract class is a base class that the other model
 * validators are derived from
 * **/
public abstract class ModelValidator {
   
    /**
     * Constructor
     */
    public ModelValidator() {

    }

}
