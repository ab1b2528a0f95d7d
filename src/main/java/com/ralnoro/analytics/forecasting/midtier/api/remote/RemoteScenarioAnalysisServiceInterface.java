/*
 * Declares remote operations for two matching families of analysis. The scenario analysis family
 * has save, getForecastForCurrentModel, delete, deleteAll, getNames and open. Each of these has a
 * goal-seeking twin with the _GS suffix. The goal-seeking family also carries a ModifiedForecast
 * target and adds run_GS. Input forecasts are passed as a Map from String to InputForecastImpl.
 * isORavailable is a separate boolean query.
 */
package com.ralnoro.analytics.forecasting.midtier.api.remote;

import com.ralnoro.analytics.forecasting.client.api.Forecast;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariableValue;
import com.ralnoro.analytics.forecasting.client.api.gs.ModifiedForecast;
import com.ralnoro.analytics.forecasting.client.impl.gs.GoalSeekingAnalysisImpl;
import com.ralnoro.analytics.forecasting.client.impl.sa.InputForecastImpl;
import com.ralnoro.analytics.forecasting.client.impl.sa.ScenarioAnalysisImpl;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;

import java.util.Map;

public interface RemoteScenarioAnalysisServiceInterface {

	public void save(String sId, String projectName, String name, String description, String hierarchySelection, Map<String, InputForecastImpl> inputForecasts, String type,
			ByVariableValue[] variables, String start, String end, String[] labels) throws CheckedExceptionWrapper;
	/**
	 * The hierarchy selection comes last here, while getForecastForCurrentModel_GS takes hsel
	 * second and adds a type. Callers moving between the two families must reorder the arguments.
	 */
	public Forecast getForecastForCurrentModel(String sId, String labels[], int detailEndHorizon, Map<String, InputForecastImpl> forecasts, int offset, String hierarchyselection)throws CheckedExceptionWrapper;
	public void delete(String sId, String projectName, String identifier) throws CheckedExceptionWrapper;
	/**
	 * Returns a String array, unlike delete, which returns nothing.
	 */
	public String[] deleteAll(String sId, String projectName) throws CheckedExceptionWrapper;
	public String[] getNames(String sId, String projectName, ByVariableValue[] variables, String hierarchyselection, String type, String[] variableLabels) throws CheckedExceptionWrapper;
	/**
	 * Returns the concrete ScenarioAnalysisImpl. It is selected by project, name, by-variable
	 * values, a start and end string and labels.
	 */
	public ScenarioAnalysisImpl open(String sId, String projectName, String name, ByVariableValue[] variables,
			String start, String end, String[] labels) throws CheckedExceptionWrapper;

	/**
	 * Differs from save by the ModifiedForecast target, and by the hierarchy selection's position
	 * before the input forecasts.
	 */
	public void save_GS(String sId, String projectName, String name, String description, String hsel, Map<String, InputForecastImpl> inputForecasts, ModifiedForecast targetForecast,String type,
			ByVariableValue[] variables, String start, String end, String[] labels) throws CheckedExceptionWrapper;
	public Forecast getForecastForCurrentModel_GS(String sId, String hsel, String labels[], int detailEndHorizon, Map<String, InputForecastImpl> forecasts, int offset, String type)throws CheckedExceptionWrapper;
	/**
	 * Returns a raw Map with no type arguments, so callers must cast its entries themselves.
	 */
	public Map run_GS(String sId, String hsel, String labels[], int detailEndHorizon, Map<String, InputForecastImpl> inputForecasts,ModifiedForecast targetForecast, int offset, String type)throws CheckedExceptionWrapper;
	public void delete_GS(String sId, String projectName, String identifier) throws CheckedExceptionWrapper;
	public String[] deleteAll_GS(String sId, String projectName) throws CheckedExceptionWrapper;
	public String[] getNames_GS(String sId, String projectName, ByVariableValue[] variables, String hierarchyselection, String type, String[] variableLabels) throws CheckedExceptionWrapper;
	/**
	 * Returns the concrete GoalSeekingAnalysisImpl, with the same parameter list as open.
	 */
	public GoalSeekingAnalysisImpl open_GS(String sId, String projectName, String name, ByVariableValue[] variables,
			String start, String end, String[] labels) throws CheckedExceptionWrapper;
	
	public boolean isORavailable(String sdId)throws CheckedExceptionWrapper;

}
