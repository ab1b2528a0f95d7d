/*
 * Wraps a goal-seeking analysis's modified forecast in a ModifiedForecastHolder through the base
 * factory's getHolder lookup. The public entry opens the forecast from the analysis, returns null
 * when there is none, and otherwise asks the base class for a holder and checks its type.
 * createNewInstance builds the holder and rejects any other domain object with a
 * ClassCastException. computeKey gives one fixed string for every forecast, and cachingSupported
 * reports false.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.holders;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.gs.GoalSeekingAnalysis;
import com.ralnoro.analytics.forecasting.client.api.gs.ModifiedForecast;

public class ModifiedForecastHolderFactory extends AbstractDomainHolderFactory
{
    /**
     * Returns the ModifiedForecast associated with the "to forecast" analysis.
     * 
     * @return The ModifiedForecast associated with the "to forecast" analysis.
     * 
     * @throws ForecastingException
     *             If an error occurs while retrieving the ModifiedForecast associated with the "to forecast" analysis.
     */
    public ModifiedForecastHolder getModifiedForecast(GoalSeekingAnalysis analysis)
            throws ForecastingException
    {
        // A null forecast from the analysis yields a null holder rather than an exception.
        ModifiedForecast forecast = analysis.openModifiedForecast();

        if (forecast != null) {
            return getModifiedForecast(forecast);
        }

        return null;
    }

    @Override
    public Object computeKey(Object domainObject) throws ForecastingException
    {
        // Every modified forecast shares the same key
        return "ModifiedForecastHolder";
    }

    @Override
    public DomainHolder createNewInstance(Object domainObject) throws ForecastingException
    {
        ModifiedForecast forecast = null;

        if (domainObject instanceof ModifiedForecast) {
            forecast = (ModifiedForecast) domainObject;
        }
        else {
            throw new ClassCastException("Expecting a ModifiedForecast object");
        }

        return new ModifiedForecastHolder(forecast);
    }

    @Override
    public boolean cachingSupported()
    {
        return false;
    }

    private ModifiedForecastHolder getModifiedForecast(ModifiedForecast forecast) throws ForecastingException
    {
        // The base lookup may return null, and that null is passed back to the caller unchanged.
        DomainHolder domainHolder = super.getHolder(forecast);

        ModifiedForecastHolder forecastHolder = null;

        if (domainHolder != null) {
            if (domainHolder instanceof ModifiedForecastHolder) {
                forecastHolder = (ModifiedForecastHolder) domainHolder;
            }
            else {
                // A holder of any other type raises a ClassCastException instead of returning
                // null.
                throw new ClassCastException("Expecting a ModifiedForecast object");
            }
        }

        return forecastHolder;
    }
}
