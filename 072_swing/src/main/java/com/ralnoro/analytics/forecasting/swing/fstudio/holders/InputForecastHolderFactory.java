package com.ralnoro.analytics.forecasting.swing.fstudio.holders;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.sa.InputForecast;
import com.ralnoro.analytics.forecasting.sa.ScenarioAnalysis;

/**
 * The Class InputForecastHolderFactory.
 */
public class InputForecastHolderFactory extends AbstractDomainHolderFactory {

    /**
     * Get a holder for the Input Forecast for provided scenario
     * 
     * @param scenario
     *            the scenario
     * @param inputVariableName
     *            the input variable name
     * @return the scenario input forecast
     * @throws ForecastingException
     *         the forecasting exception
     */
    public InputForecastHolder getScenarioInputForecast(ScenarioAnalysis scenario, String inputVariableName)
            throws ForecastingException {

        // Returns null, not an exception, when the scenario has no input forecast for the given
        // name.
        InputForecast inputForecast = scenario.openInputForecast(inputVariableName);
        InputForecastHolder holder = null;

        if (inputForecast != null) {
            holder = getInputForecastHolder(inputForecast);
        }

        return holder;
    }

    @Override
    public boolean cachingSupported() {
        // Caching is turned off for input forecast holders.
        return false;
    }

    /**
     * The key is the same constant for every input forecast, so it cannot tell two forecasts
     * apart. Keep it in step with cachingSupported returning false.
     */
    @Override
    public Object computeKey(Object domainObject) throws ForecastingException {

        // all InputForecastHolders share one constant key
        return "InputForecastHolders";
    }

    @Override
    public DomainHolder createNewInstance(Object domainObject) throws ForecastingException {

        InputForecast inputForecast = null;
        if (domainObject instanceof InputForecast) {
            inputForecast = (InputForecast) domainObject;
        }
        else {
            // A null domain object also takes this branch and throws.
            throw new ClassCastException("Expecting a InputForecast object");
        }

        return new InputForecastHolder(inputForecast);
    }

    private InputForecastHolder getInputForecastHolder(InputForecast inputForecast) throws ForecastingException {
        DomainHolder domainHolder = super.getHolder(inputForecast);
        InputForecastHolder forecastHolder = null;
        // A null holder from the base lookup is passed through as null. Any other holder type
        // throws ClassCastException.
        if (domainHolder != null) {
            // return the holder, if it's an input forecast holder
            if (domainHolder instanceof InputForecastHolder) {
                forecastHolder = (InputForecastHolder) domainHolder;
            }
            else {
                throw new ClassCastException("Expecting a InputForecastHolder object");
            }
        }
        return forecastHolder;
    }

}
