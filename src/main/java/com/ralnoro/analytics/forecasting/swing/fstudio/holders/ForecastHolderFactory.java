/*
 * Creates ForecastHolder objects for the forecasts of a unit's baseline model, a named or given
 * fitted model, a rolling simulation, and a scenario. Every path ends in the private
 * getForecastHolder, which calls the inherited getHolder and checks the result's type. Caching is
 * reported as unsupported, and one constant key is used for all forecasts.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.holders;

import com.ralnoro.analytics.forecasting.client.api.FittedModel;
import com.ralnoro.analytics.forecasting.client.api.Forecast;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.sa.ScenarioAnalysis;
import com.ralnoro.analytics.forecasting.client.api.simulations.RollingSimulation;

public class ForecastHolderFactory extends AbstractDomainHolderFactory
{

    public ForecastHolderFactory()
    {

    }

    /**
     * Returns null when the baseline model has no statistical forecast. The unit must have a
     * baseline model for this call.
     */
    public ForecastHolder getBaselineForecastHolder( ForecastableUnit unit ) throws ForecastingException
    {
        Forecast baselineForecast = unit.getBaselineFittedModel().getStatisticalForecast();

        if( baselineForecast != null )
            return getForecastHolder( baselineForecast );

        return null;
    }

    /**
     * Same as getBaselineForecastHolder, but reads the baseline model's reconciled forecast.
     */
    public ForecastHolder getReconciledForecastHolder( ForecastableUnit unit ) throws ForecastingException
    {
        Forecast reconciledForecast = unit.getBaselineFittedModel().getReconciledForecast();

        if( reconciledForecast != null )
            return getForecastHolder( reconciledForecast );

        return null;
    }
    
    /**
     * Same as getBaselineForecastHolder, but reads the reconciled override forecast.
     */
    public ForecastHolder getFinalForecastHolder( ForecastableUnit unit ) throws ForecastingException
    {
        Forecast finalForecast = unit.getBaselineFittedModel().getReconciledOverrideForecast();

        if( finalForecast != null )
            return getForecastHolder( finalForecast );

        return null;
    }    

    /**
     * @return newly created array of forecast holders
     */
    public ForecastHolder[] getSimulationForecasts( RollingSimulation rollingSimulation ) throws ForecastingException
    {
        // The holders are built in the order the simulation returns its forecasts in range, so
        // index i of the result wraps forecasts[i].
        Forecast forecasts[] = rollingSimulation.getForecastsInRange();
        ForecastHolder forecastHolders[] = new ForecastHolder[forecasts.length];

        for( int i = 0; i < forecasts.length; i++ )
            forecastHolders[i] = getForecastHolder( forecasts[i] );

        return forecastHolders;
    }

    /**
     * A null holder from getHolder is returned as null. A holder of the wrong type raises
     * ClassCastException.
     */
    private ForecastHolder getForecastHolder( Forecast forecast ) throws ForecastingException
    {
        ForecastHolder forecastHolder = null;

        DomainHolder domainHolder = super.getHolder( forecast );

        if( domainHolder != null )
        {
            if( domainHolder instanceof ForecastHolder )
                forecastHolder = (ForecastHolder) domainHolder;
            else
                throw new ClassCastException( "Expecting a ForecastHolder object" );
        }

        return forecastHolder;
    }

    
    public ForecastHolder getForcastHolderForModel( ForecastableUnit unit, String fittedModelName ) throws ForecastingException
    {
        // Finds the model by name in the unit's fitted model list, then takes the same path as
        // getForecastHolderForModel.
        return getForecastHolderForModel(unit.getFittedModelList().getFittedModel( fittedModelName ));
    }
    
    
    
    public ForecastHolder getForecastHolderForModel( FittedModel fittedModel ) throws ForecastingException
    {
        // Unlike the baseline getters, this passes the statistical forecast on without a null
        // check.
        Forecast forecast = fittedModel.getStatisticalForecast();
        return  getForecastHolder(forecast);
    }
    
    
    /**
     * Retrieve the forecast corresponding to the current model for a scenario
     * @param analysis targeted scenario analysis
     * @param periods number of periods
     * @return the forecast holder
     * @throws ForecastingException
     */
    public ForecastHolder getForecastForScenario(ScenarioAnalysis analysis,int periods) throws ForecastingException
    {
    	Forecast forecast = analysis.getForecastForCurrentModel(periods);
    	return getForecastHolder(forecast);
    }
    
    
    
    

    public boolean cachingSupported()
    {
        return false;
    }

    /**
     * Every forecast maps to this one key.
     */
    public Object computeKey( Object domainObject )
    {
        String key = "ForecastHolders";

        return key;
    }

    public DomainHolder createNewInstance( Object domainObject )
    {
        Forecast forecast = null;

        // Only Forecast objects are accepted. A null argument fails the instanceof test and is
        // rejected with ClassCastException.
        if( domainObject instanceof Forecast )
        {
            forecast = (Forecast) domainObject;

            return new ForecastHolder( forecast );
        }
        else
            throw new ClassCastException( "Expecting a Forecast object" );
    }
}
