/*
 * Parses a multiple regression specification with the inherited ARIMA handler logic, seeding it
 * with a new MultipleRegression model to fill.
 */
package com.ralnoro.analytics.forecasting.client.impl.models.parsers;

import com.ralnoro.analytics.forecasting.client.api.models.MultipleRegression;

/**
 * Multiple regression spec handler.
 * 
 * 
 */
public class MultipleRegressionSpecHandler extends ArimaSpecHandler
{
    /**
     * Default constructor.
     * 
     */
    public MultipleRegressionSpecHandler()
    {
        super();
        setModel(new MultipleRegression());
    }
}
