package com.ralnoro.analytics.forecasting.client.api.gs;

import com.ralnoro.analytics.forecasting.client.api.Forecast;
import com.ralnoro.analytics.forecasting.client.api.sa.InputForecast;

/**
 * An analysis that searches for the alternative inputs and models that will 
 * produce forecasts that meet one or more user-specified objectives.
 */
public interface GoalSeekingAnalysis {

	/**
	 * Flag provided to {@link GoalSeekingAnalysis#run(int)} to indicate forecast
	 * standard error should be included in analysis process.
	 */
	public static final int STDERR = 1 << 0;
	/**
	 * Flag provided to {@link GoalSeekingAnalysis#run(int)} to indicate forecast
	 * lower confidence limits should be included in analysis process.
	 */
	public static final int LOWER = 1 << 1;
	/**
	 * Flag provided to {@link GoalSeekingAnalysis#run(int)} to indicate forecast
	 * upper confidence limits should be included in analysis process.
	 */
	public static final int UPPER = 1 << 2;

	/**
	 * Obtains goal seeking analysis active name
	 * @return active name
	 */
	public String getName();
	
	/**
	 * Determines if optimization package is available based on current user,
	 * current project, forecast folder path, and model repository assignment.
	 * @return true iff Optimization package is available 
	 */
	public boolean isORAvailable() throws GoalSeekingAnalysisException;

	/**
	 * Sets goal seeking analysis active name.
	 * <p><strong>NOTE</strong>: when name of an existing analysis is passed in,
	 * the analysis object becomes the against the corresponsing analysis from 
	 * repository and all the memory changes are discarded.
	 * @param name analysis name
	 */
	public void setName(String name) throws GoalSeekingAnalysisException;

	/**
	 * Obtains currently active model name
	 * @return current model name
	 */
	public String getCurrentModelName() throws GoalSeekingAnalysisException;
	
	/**
	 * Sets current active model.
	 * @param modelName model name
	 */
	public void setCurrentModelName(String modelName) throws GoalSeekingAnalysisException;	

	/**
	 * Obtains current active description text
	 * @return description text
	 */
	public String getDescription() throws GoalSeekingAnalysisException;
	
	/**
	 * Sets current active description.
	 * @param description text
	 */
	public void setDescription(String description) throws GoalSeekingAnalysisException;

	/**
	 * Obtains goal seeking analysis system note.
	 * @return system note of this analysis
	 */
	public String getSystemNote();

	/**
	 * Determines if current analysis is saved.
	 * @return true if this analysis is saved already; false otherwise
	 */
	public boolean isSaved() throws GoalSeekingAnalysisException;	

	/**
	 * Provides the names of the controllable input variables, which have at least one
	 * ARM or ESM model in current active model; An empty list returned if none.
	 * @return names of controllable input variables for current model
	 */
	public String[] getControllableInputVariablesForCurrentModel() throws GoalSeekingAnalysisException;
	
	/**
	 * Provides names of all input variables for currently active model.
	 * @return names of all the input variable under current active model
	 */
	public String[] getInputVariables() throws GoalSeekingAnalysisException;

	/**
	 * Provides the input forecast object opened against given variable.
	 * Unsaved changes lost when input forecast is replaced.
	 * @param inputName input variable name
	 * @return input forecast object
	 */
	public InputForecast openInputForecast(String inputName) throws GoalSeekingAnalysisException;

	/**
	 * Saves current analysis.
	 */
	public void save() throws GoalSeekingAnalysisException;

	/**
	 * Saves current active analysis against given name.
	 * @param name analysis name
	 */
	public GoalSeekingAnalysis saveAs(String name) throws GoalSeekingAnalysisException;
	
	/**
	 * Instruct current analysis to run. There should be no other analysis currently
	 * running for the owner.
	 * @param flags 
	 * @throws GoalSeekingAnalysisException 
	 */
	public void run(int flags) throws GoalSeekingAnalysisException;

	/**
	 * Obtains forecast according to given model and forecast with {@link #STDERR}, 
	 * {@link #LOWER} or {@link #UPPER} flags for indicating what information is 
	 * included in the process of forecasting.
	 * @param flags flags to indicate included information for forecasting, 
	 * which can be 0, {@link #STDERR}, {@link #LOWER}, {@link #UPPER} flags 
	 * or any combination of the flags.
	 * @return Forecast object of current active model.
	 * @throws GoalSeekingAnalysisException 
	 */
	public Forecast getForecastForCurrentModel(int flags) throws GoalSeekingAnalysisException;

	/**
	 * Obtains forecast according given model and input and forecast with {@link #STDERR}, 
	 * {@link #LOWER} or {@link #UPPER} flags for indicating what information is 
	 * included in the process of forecasting.
	 * @param flags flags to indicate included information for forecasting, which can be 0, 
	 * {@link #STDERR}, {@link #LOWER}, {@link #UPPER} flags or any combination of the flags.
	 * @return Forecast object of current active model and current active input.
	 * @throws GoalSeekingAnalysisException
	 */
	public Forecast getForecastForCurrentModel(int flags, int clevel) throws GoalSeekingAnalysisException;

	/**
	 * Get a list of controllable input variable names that are enabled in model.
	 * @return list of controllable input variable names
	 */
	public String [] getEnabledControllableInputVariables() throws GoalSeekingAnalysisException;

	/**
	 * Set a list of controllable input variable names that are enabled in model.
	 * @param controllableInputVars controllable input variable name list
	 */
	public void setEnabledControllableInputVariables(String[] controllableInputVars) throws GoalSeekingAnalysisException;
	
	/**
	 * Restore model forecast input values to the last saved values with no prediction modification tags
	 * @throws GoalSeekingAnalysisException
	 */
	public void resetModifiedForecastToLastSavedState() throws GoalSeekingAnalysisException;
	
	/**
	 * Removes all changes made to the current active modified forecast.
	 * @throws GoalSeekingAnalysisException
	 */
	public void removeAllChangesToModifiedForecast() throws GoalSeekingAnalysisException;
	
	/**
	 * Obtains forecast with user-modified inputs.
	 * @return Modified forecast against current assigned model
	 * @throws GoalSeekingAnalysisException
	 */
	public ModifiedForecast openModifiedForecast() throws GoalSeekingAnalysisException;
	
	/**
	 * Save changes to the forecast, a name must be assigned previously
	 * @param forecast open and modified forecast with user-modified inputs from {@link #openModifiedForecast()}
	 * @throws GoalSeekingAnalysisException
	 */
	public void saveModifiedForecast(ModifiedForecast forecast) throws GoalSeekingAnalysisException;

	/**
	 * Save input forecast with a specified name.
	 * @param inputName input forecast name, cannot be null
	 * @param inputForecast input forecast object, cannot be null
	 * @throws GoalSeekingAnalysisException
	 */
	public void saveInputForecast(String inputName, InputForecast inputForecast) throws GoalSeekingAnalysisException;

	/**
	 * Obtains the objective definition for current active analysis
	 * @return objective
	 */
	public GoalSeekingObjective openGoalSeekingObjective() throws GoalSeekingAnalysisException;

	/**
	 * Saves the objective definition for current active analysis; the analysis
	 * should be saved.
	 * @param obj Objective object
	 */
	public void saveGoalSeekingObjective(GoalSeekingObjective obj) throws GoalSeekingAnalysisException;
	
	/**
	 * Obtains the constrains specification for current active analysis
	 * @return constraints
	 */
	public GoalSeekingConstraints openGoalSeekingConstraints() throws GoalSeekingAnalysisException;

	/**
	 * Saves the constrains specification for current active analysis; the analysis
	 * should be saved.
	 * @param constr Constraints object
	 */
	public void saveGoalSeekingConstraints(GoalSeekingConstraints constr)  throws GoalSeekingAnalysisException;
}
