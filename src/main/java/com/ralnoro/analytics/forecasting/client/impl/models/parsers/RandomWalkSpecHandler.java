/*
 * Parses a random walk specification with the inherited ARIMA handler logic, seeding it with a new
 * RandomWalk model.
 */
package com.ralnoro.analytics.forecasting.client.impl.models.parsers;

import com.ralnoro.analytics.forecasting.client.api.models.RandomWalk;

/**
 * Random walk spec handler.
 * 
 * 
 */
public class RandomWalkSpecHandler extends ArimaSpecHandler
{

    /**
     * Default constructor.
     */
    public RandomWalkSpecHandler()
    {
        super();
        setModel(new RandomWalk());
    }

}
