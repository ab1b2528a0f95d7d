/*
 * Creates a ForecastableUnit by asking ObjectFactory for the implementation registered for the
 * interface and casting the result.
 */
package com.ralnoro.analytics.forecasting;

/**
 * Factory for producing implementations of ForecastableUnit.
 */
public class ForecastableUnitFactory
{
    public static ForecastableUnit createInstance( )
    throws ForecastingException
    {
        return (ForecastableUnit) ObjectFactory.getImplInstance(ForecastableUnit.class);

    }
}
