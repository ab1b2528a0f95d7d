package com.ralnoro.analytics.forecasting.swing.fstudio.holders;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.gs.GoalSeekingAnalysis;
import com.ralnoro.analytics.forecasting.client.api.sa.InputForecast;
import com.ralnoro.analytics.forecasting.client.api.sa.ScenarioAnalysis;

public class InputForecastHolderFactory extends AbstractDomainHolderFactory {
	
	/**
	 * Return the holder for an input variable within a Scenario Analysis. 
	 * 
	 * @param scenario The scenario analysis object..
	 * @param actualName The name of the input for which to obtain the InputForecast object.
	 * 
	 * @return {@link InputForecastHolder}, or null if the input forecast cannot be opened
	 */
	
	public InputForecastHolder getScenarioInputForecast(ScenarioAnalysis scenario,
			String actualName) throws ForecastingException{
		
		// A null input forecast from the scenario yields null instead of an exception.
		InputForecast forecast = scenario.openInputForecast(actualName);
		if(forecast != null) {
			return getInputForecastHolder(forecast);
	    }
	    return null;
	}
	

	/**
	 * Return the holder for an input variable within a goal seeking analysis.
	 *
	 * @return {@link InputForecastHolder}, or null if the input forecast cannot be opened
	 */
	public InputForecastHolder getGoalSeekInputForecast(GoalSeekingAnalysis analysis,
			String actualName) throws ForecastingException{
		InputForecast forecast = analysis.openInputForecast(actualName);
		if(forecast != null) {
			return getInputForecastHolder(forecast);
	    }
	    return null;
	}

	/**
	 * The factory does not cache its holders.
	 * 
	 * @return false
	 */
	public boolean cachingSupported() {
		// Reports that holders from this factory are not cached.
		return false;
	}

	/**
	 * 
	 * @return The String (key) "InputForecastHolders"
	 */
	public Object computeKey(Object domainObject) throws ForecastingException{
		// The same key is returned for every domain object, including null.
		return "InputForecastHolders";
	}

	/**
	 * Create a new instance of {@link InputForecastHolder} for opening an InputForecast
	 * 
	 * @param domainObject The {@link InputForecast}
	 * @return The {@link InputForecastHolder} for object As domain object
	 * @throws {@link ForecastingException}
	 */
	
	public DomainHolder createNewInstance(Object domainObject) throws ForecastingException
	{
		InputForecast forecast = null;

		// instanceof is false for null, so a null domain object is rejected here as well.
		if(domainObject instanceof InputForecast){
			forecast = (InputForecast)domainObject;
			return new InputForecastHolder(forecast);
		}else{
			throw new ClassCastException("Expecting a InputForecast object");
		}
	}//end method createNewInstance
	
	/**
	 * Get a {@link InputForecastHolder} for the given {@link InputForecast} object. 
	 * 
	 * @param inputForecast The {@link InputForecast} for which a ui representation is needed.
	 * @return InputForecastHolder the UI representation of the domain object
	 * @throws ForecastingException
	 */
	private InputForecastHolder getInputForecastHolder(InputForecast inputForecast) throws ForecastingException{

		InputForecastHolder forecastHolder = null;
		
        DomainHolder domainHolder = super.getHolder(inputForecast);
		// A null result from the base class is returned as null. Any other non-InputForecastHolder
		// is a type error.
		if(domainHolder != null) {
			if(domainHolder instanceof InputForecastHolder) {
				forecastHolder = (InputForecastHolder) domainHolder; 
			}else{
				throw new ClassCastException("Expecting a InputForecastHolder object");
			}
		}
		return forecastHolder;
	}//end method getInputForecastHolder
}
