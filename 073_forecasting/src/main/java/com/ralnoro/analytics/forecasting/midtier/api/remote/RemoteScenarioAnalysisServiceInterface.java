package com.ralnoro.analytics.forecasting.midtier.api.remote;

import com.ralnoro.analytics.forecasting.client.api.Forecast;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariableValue;
import com.ralnoro.analytics.forecasting.client.impl.sa.InputForecastImpl;
import com.ralnoro.analytics.forecasting.client.impl.sa.ScenarioAnalysisImpl;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;

import java.util.Map;

/**
 * Calls identify a forecast by component name plus either a folder name or a folder path.
 * By-independent operations (delete, deleteAll, open) take a folder name, while getNames takes a
 * folder path. getForecastForCurrentModel selects its target with variableValueIndex, a position
 * in the BY variable values set, not a value.
 */
public interface RemoteScenarioAnalysisServiceInterface {

    /**
     * This is the only operation here that takes both a folder name and a folder path. It also
     * takes the component name and component path, and the available forecasts keyed by String.
     */
    void save(String componentName, String folderName, String informationMessage,
            String saveMessage, String code,
            Map<String, InputForecastImpl> availableForecasts,
            String saveType, ByVariableValue[] byVariableValues,
            String folderPath, String componentPath, String[] varNames) throws CheckedExceptionWrapper;

    /**
     * Gets computed forecast for specified variables and specified model on SAS server.
     * 
     * @param componentName component to be used
     * @param variableNames names of the variables for which forecast should be returned
     * @param variableValueIndex index (that is index in BY variable values set) of the variable
     *        for which forecast should be returned
     * @return appropriate by-dependent forecast
     */
    Forecast getForecastForCurrentModel(
            String componentName,
            String[] variableNames,
            int variableValueIndex,
            Map<String, InputForecastImpl> availableForecasts, int idInterval,
            String folder) throws CheckedExceptionWrapper;

    /**
     * 
     * Deletes by-independent input/output forecast information from DS2 infrastructure.
     */
    void delete(String componentName, String folderName, String inputForecastName) throws CheckedExceptionWrapper;

    /**
     * Delete all by-independent input forecasts from DS2 infrastructure
     */
    String[] deleteAll(String componentName, String folderName) throws CheckedExceptionWrapper;

    /**
     * Returns by-dependent input/output forecast names from current component.
     */
    String[] getNames(String componentName, String folderPath,
            ByVariableValue[] byVariableValues, String inputLibref, String outputLibref,
            String[] folderNames) throws CheckedExceptionWrapper;

    /**
     * Opens specified by-independent and by-dependent input/output forecast from DS2 infrastructure.
     */
    ScenarioAnalysisImpl open(String componentName, String folderName, String inputForecastName, ByVariableValue[] variableChoice,
            String forecastStartDate, String indepTableName, String[] startDates) throws CheckedExceptionWrapper;

}
