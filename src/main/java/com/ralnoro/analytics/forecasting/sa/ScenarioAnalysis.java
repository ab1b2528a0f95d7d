package com.ralnoro.analytics.forecasting.sa;

import com.ralnoro.analytics.forecasting.Forecast;

/**
 * This interface defines a scenario analysis study element. It forwards the ability for
 * modifying one or more input forecasts to the chosen forecasting models of a study.
 */
public interface ScenarioAnalysis
{
    /**
     * @return    The name of this Scenario Analysis
     */
    String getName();
    
    /**
     * Sets the name
     */
    void setName(String name) throws ScenarioAnalysisException;
    
    /**
     * @return The current forecasting model name. This is "" if no model has been assigned. Otherwise, it is the name of the model
     * that is currently used for forecasting in this scenario analysis study.
     */
    String getCurrentModelName() throws ScenarioAnalysisException;
    
    /**
     * Sets a new current model name. It is assumed that this model is defined for the study the scenario is based in.
     */
    void setCurrentModelName(String modelName) throws ScenarioAnalysisException;
    
    /**
     * @return    The description of this Scenario Analysis
     */
    String getDescription() throws ScenarioAnalysisException;
    
    /**
     * Sets the description
     */
    void setDescription(String description) throws ScenarioAnalysisException;
    
    /**
     * @return    The system note of this Scenario Analysis if any, or <CODE>null</CODE> if none.
     */
    String getSystemNote();

    /**
     * Saves an input forecast in this Scenario. A current model must be defined.
     * @param userName     The name to set for the saved input forecast.
     * @param inputForecast    The input forecast to save.
     * @throws ScenarioAnalysisException When the input forecast cannot be saved.
     */
    void saveInputForecast(String userName, InputForecast inputForecast) throws ScenarioAnalysisException;
    
    /**
     * @return boolean whether this Scenario Analysis is saved or has unsaved changes.
     */
    boolean isSaved() throws ScenarioAnalysisException;

    /**
     * @return A set of names listing the controllable input variables of the active forecasting model.
     * Must not be <CODE>null</CODE>, and must omit all non-controllable inputs ("raw inputs").
     */
    String[] getControllableInputVariablesForCurrentModel() throws ScenarioAnalysisException;
    
    /**
     * @return A set of names listing the input variables.
     */
    String[] getInputVariables() throws ScenarioAnalysisException;
    
    /**
     * @return An object of a class that implements InputForecast.
     * @param inputForecastName the name of the input forecast that was saved using 'saveInputForecast'.
     * @throws ScenarioAnalysisException When the input forecast cannot be opened.
     */
    InputForecast openInputForecast(String inputForecastName) throws ScenarioAnalysisException;
    
    /**
     * Saves the working ScenarioAnalysis definition as the current Scenario Analysis definition.
     * @throws ScenarioAnalysisException When the Scenario Analysis project either does not exists or is
     * read-only locked for some other reason, or where the save operation fails for any other reason.
     */
    void save() throws ScenarioAnalysisException;
    
    /**
     * Saves the current working Scenario Analysis project as a new (other) project.
     * @param newName    The name of the other project
     * @throws ScenarioAnalysisException When the other project either already exists or is
     * read-only locked for some other reason, or where the save operation fails for any other reason.
     */
    void saveAs(String newName) throws ScenarioAnalysisException;
    
    /**
     * @return An object of a class that is compatible with the active forecasting model on this Scenario
     * model. Cast the return to a type supported by that unit.
     * @param horizon The number of forecast points requested. This number must be positive.
     * @throws ScenarioAnalysisException If the focus unit of this request does not allow scenario analysis.
     */
    Forecast getForecastForCurrentModel(int horizon) throws ScenarioAnalysisException;
     
    /**
     * @return An object of a class that is compatible with the active forecasting model on this Scenario
     * model. Cast the return to a type supported by that unit.
     * @param startTime The time stamp where to start getting forecasts at. The time stamp
     * must be after the end of the available data.
     * @param endTime   The time stamp where to end getting forecasts at. The time stamp
     * must be greater than or equal to <CODE>startTime</CODE> (returning a partial result) but no
     * greater than the time stamp for the last available forecast.
     * @throws ScenarioAnalysisException If the focus unit of this request does not allow scenario analysis.
     */
    Forecast getForecastForCurrentModel(int startTime,int endTime) throws ScenarioAnalysisException;
    
    /**
     * Resets this object, which means that all changes to the input forecasts in use in this
     * scenario are restored to the original value or pattern.
     * @throws ScenarioAnalysisException  When the operation cannot be performed by the underlying
     *                                    implementation for some reason. 
     */
    void reset() throws ScenarioAnalysisException;
    
    /**
     * Symbol to use for query standard errors of forecasts.
     */
    public static final int STDERR=1;
    
    /**
     * Symbol to use for query lower prediction confidence limits of forecasts.
     */
    public static final int LOWER=2;
    
    /**
     * Symbol to use for query upper prediction confidence limits of forecasts. 
     */
    public static final int UPPER=4;
}
