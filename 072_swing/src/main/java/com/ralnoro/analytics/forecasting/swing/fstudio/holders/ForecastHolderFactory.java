/*
 * Builds ForecastHolder objects for a unit's forecasts. The three unit-based getters start from
 * the unit's baseline fitted model and pick its statistical, reconciled or reconciled-override
 * forecast. Other getters take a named or given fitted model, or a scenario analysis. Every path
 * ends in the private getForecastHolder, which hands the Forecast to the inherited getHolder and
 * checks the result's type, while createNewInstance wraps a Forecast in a new holder. Caching is
 * reported as unsupported, and computeKey returns one fixed string.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.holders;

import com.ralnoro.analytics.forecasting.FittedModel;
import com.ralnoro.analytics.forecasting.Forecast;
import com.ralnoro.analytics.forecasting.ForecastableUnit;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.sa.ScenarioAnalysis;

/*
 * ForecastHolderFactory returns a ForecastHolder Object containing a Forecast object
 */
public class ForecastHolderFactory extends AbstractDomainHolderFactory  {
    
    public ForecastHolderFactory() {
        super();
    }
    
    /**
     * Returns null, without calling getHolder, when the baseline model has no statistical
     * forecast.
     */
    public ForecastHolder getBaselineForecastHolder(ForecastableUnit unit) throws ForecastingException {
        
        Forecast baselineForecast = unit.getBaselineFittedModel().getStatisticalForecast();
        if (baselineForecast!=null) {
            return getForecastHolder(baselineForecast);
        } else {
            return null;
        }
        
    }
    
    /**
     * Same pattern, applied to the reconciled forecast.
     */
    public ForecastHolder getReconciledForecastHolder(ForecastableUnit unit) throws ForecastingException {
        
        Forecast reconciledForecast = unit.getBaselineFittedModel().getReconciledForecast();
        if (reconciledForecast != null) {
            return getForecastHolder(reconciledForecast);
        } else {
            return null;
        }
        
    }
    
    /**
     * Same pattern, applied to the reconciled override forecast, which this getter names as final.
     */
    public ForecastHolder getFinalForecastHolder(ForecastableUnit unit) throws ForecastingException {
        
        Forecast finalForecast = unit.getBaselineFittedModel().getReconciledOverrideForecast();
        if (finalForecast!=null) {
            return getForecastHolder(finalForecast);
        } else {
            return null;
        }
        
    }
    
    /**
     * A null from getHolder is returned as null; a holder of another type throws
     * ClassCastException.
     */
    private ForecastHolder getForecastHolder(Forecast forecast) throws ForecastingException {
        
        DomainHolder domainHolder = super.getHolder( (Object) forecast);
        ForecastHolder forecastHolder = null;
        if (domainHolder != null) {
            if ( !(domainHolder instanceof ForecastHolder)) {
                throw new ClassCastException("Expecting a ForecastHolder object");
            }
            forecastHolder = (ForecastHolder) domainHolder;
        }
        
        return forecastHolder;
        
    }
    
    /**
     * Resolves the model by name from the unit's fitted model list, then follows the same path as
     * getForecastHolderForModel.
     */
    public ForecastHolder getForcastHolderForModel(ForecastableUnit unit, String fittedModelName) throws ForecastingException {
        return getForecastHolderForModel(unit.getFittedModelList().getFittedModel(fittedModelName));
    }
    
    /**
     * Unlike the baseline getters, passes the forecast on without a null check.
     */
    public ForecastHolder getForecastHolderForModel(FittedModel fittedModel) throws ForecastingException {
        Forecast forecast = fittedModel.getStatisticalForecast();
        return getForecastHolder(forecast);
    }
    
    /**
     * Asks the analysis for a forecast of the given number of periods from its current model.
     */
    public ForecastHolder getForecastForScenario(ScenarioAnalysis analysis, int periods) throws ForecastingException {
        Forecast forecast = analysis.getForecastForCurrentModel(periods);
        return getForecastHolder(forecast);
    }
    
    public boolean cachingSupported() {
        return false;
    }
    
    public Object computeKey(Object domainObject) {
        // since caching is not supported, this is only a stub impl
        return "ForecastHolders";
    }
    
    /**
     * Accepts only a Forecast; anything else, null included, throws ClassCastException.
     */
    public DomainHolder createNewInstance(Object domainObject) {
        
        Forecast forecast = null;
        
        if (domainObject instanceof Forecast) {
            forecast = (Forecast)domainObject;
            return new ForecastHolder(forecast);
        } else {
            throw new ClassCastException("Expecting a Forecast object");
        }
    }
    
}
