package com.ralnoro.analytics.forecasting.client.api.sa;

import com.ralnoro.analytics.forecasting.client.api.Forecast;

/**
 * Methods for interacting with and editing a scenario analysis.
 */
public interface ScenarioAnalysis {

	/**
	 * Specifies standard error data.
	 */
	public static final int STDERR = 1;
	/**
	 * Specifies lower confidence limit data.
	 */
	public static final int LOWER  = 2;
	/**
	 * Specifies upper confidence limit data.
	 */
	public static final int UPPER  = 4;
	
	/**
	 * Returns the name of this scenario analysis.
	 */
	String getName();
	
	/**
	 * Renames this scenario analysis.
	 * 
	 * @param newName the new name for this scenario analysis
	 * @throws ScenarioAnalysisException if an error occurs while renaming this scenario analysis
	 */
	void setName(String newName) throws ScenarioAnalysisException;
	
	/**
	 * Returns the name of the forecast model used to generate this scenario analysis, or null if no model was used.
	 *
	 * @throws ScenarioAnalysisException if an error occurs while obtaining the model name
	 */
	String getCurrentModelName() throws ScenarioAnalysisException;
	
	/**
	 * Sets a forecast model to use as a basis for this scenario analysis. This assumes
	 * a model has previously been added to this scenario analysis. If a model was previously set,
	 * it will be removed. Any input forecasts from the previous model will be disabled.
	 * 
	 * @param modelName the name of the model to use
	 * @throws ScenarioAnalysisException if an error occurs while setting this scenario's model
	 */
	void setCurrentModelName(String modelName) throws ScenarioAnalysisException;
	
	/**
	 * Returns the description of this scenario analysis.
	 * 
	 * @throws ScenarioAnalysisException if an error occurs while obtaining this scenario analysis's description
	 */
	String getDescription() throws ScenarioAnalysisException;
	
	/**
	 * Sets a description to associate with this scenario analysis.
	 * 
	 * @param description the new description
	 * @throws ScenarioAnalysisException if an error occurs while updating this scenario analysis's description
	 */
	void setDescription(String description) throws ScenarioAnalysisException;
	
	/**
	 * Returns notes about the default status of this scenario analysis. The default status of a scenario analysis
	 * can be undefined, defined, or defined with a conflict. A conflict arises when this
	 * scenario analysis has recalculated points that overlap existing points in another scenario analysis.
	 */
	String getSystemNote();
	
	/**
	 * Adds or updates the data for an input forecast. This is a copy of the current state of the input forecast, not a reference to the actual input forecast.
	 * 
	 * @param inputName the name of the forecast to update, or null if this is a new input forecast
	 * @param inputForecast the instance of the input forecast
	 * @throws ScenarioAnalysisException if an error occurs while saving the input forecast
	 */
	void saveInputForecast(String inputName, InputForecast inputForecast) throws ScenarioAnalysisException;
	
	/**
	 * Used to determine whether an input forecast for this scenario analysis exists.
	 * 
	 * @throws ScenarioAnalysisException if an error occurs while determining an input forecast exists for this scenario analysis
	 */
	boolean isSaved() throws ScenarioAnalysisException;
	
	/**
	 * Returns a list of names of the saved input forecasts for the given model.
	 * 	   
	 * @throws ScenarioAnalysisException if an error occurs while retrieving the list of saved input forecasts
	 */
	String[] getControllableInputVariablesForCurrentModel() throws ScenarioAnalysisException;
	
	/**
	 * Returns a list of all input variables in the data set.
	 * 
	 * @throws ScenarioAnalysisException if an error occurs while retrieving the list of input variables
	 */
	String[] getInputVariables() throws ScenarioAnalysisException;
	
	/**
	 * Returns an instance of an input forecast within this scenario analysis.
	 * 
	 * @param inputName the name of the input forecast to retrieve
	 * @throws ScenarioAnalysisException if an error occurs while retrieving the input forecast
	 */
	InputForecast openInputForecast(String inputName) throws ScenarioAnalysisException;
	
	/**
	 * Saves the input forecasts for this scenario analysis.
	 * 
	 * @throws ScenarioAnalysisException if an error occurs while saving this scenario analysis
	 */
	void save() throws ScenarioAnalysisException;
	
	/**
	 * Saves this scenario analysis under a unique name identifier.
	 * 
	 * @param saveAsName the new scenario's name
	 * @return the saved scenario
	 * @throws ScenarioAnalysisException if an error occurs while saving this scenario analysis
	 */
	ScenarioAnalysis saveAs(String saveAsName) throws ScenarioAnalysisException;
	
	/**
	 * Returns a forecast instance for the given model name for this scenario.
	 * 
	 * @param horizon the number of forecast points to generate
	 */
	Forecast getForecastForCurrentModel(int horizon) throws ScenarioAnalysisException;
	
	/**
	 * Returns a forecast instance for the given model name for this scenario.
	 * 
	 * @param horizon the number of forecast points to generate
	 * @param extraData a bitwise value indicating extra data that should be included with this forecast (such as standard error)
	 */
	Forecast getForecastForCurrentModel(int horizon, int extraData) throws ScenarioAnalysisException;
	
	/**
	 * Resets all input forecasts in this scenario analysis.
	 */
	void resetInputForecastsToLastSavedState() throws ScenarioAnalysisException;

	/**
	 * Removes all modifications made to input forecasts which haven't been saved.
	 */
	void removeAllChangesToInputForecasts() throws ScenarioAnalysisException;
	
}
