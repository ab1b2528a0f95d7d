/*
 * Storage contract for scenario analyses kept in a data set per library: checking, creating,
 * reshaping and deleting that data set, and saving, listing, opening and deleting named analyses
 * in it. RemoteScenarioAnalysisRmiImpl.save calls checkIfSADataSetExists first, then
 * createSADataSet or updateSADataSetColumns, then saveScenarioAnalysis. Every method reports
 * failure as ScenarioAnalysisException.
 */
package com.ralnoro.analytics.forecasting.rmi.sa;

import com.ralnoro.analytics.forecasting.dataspec.ByVariableValue;
import com.ralnoro.analytics.forecasting.dataspec.VariableMetaData;
import com.ralnoro.analytics.forecasting.sa.ScenarioAnalysisException;
import com.ralnoro.apps.session.RemoteSession;

public interface ScenarioAnalysisPersistance {
	
	/**
	 * The caller treats a null or empty result as "no data set yet" and otherwise passes the array
	 * back into updateSADataSetColumns.
	 */
	public VariableMetaData[] checkIfSADataSetExists(RemoteSession remoteSession, String libName) throws ScenarioAnalysisException;
	
	public void createSADataSet(RemoteSession remoteSession, String libName, ByVariableValue[] byVariableValues, String dependentVariableName, String timeIDName, String[] inputVariableNames) throws ScenarioAnalysisException;
	
	public void deleteSADataSet(RemoteSession remoteSession, String libName) throws ScenarioAnalysisException;
	
	public void updateSADataSetColumns(RemoteSession remoteSession, VariableMetaData[] variableMetaDatas, String libName, ByVariableValue[] byVariableValues, String dependentVariableName, String timeIDName, String[] inputVariableNames) throws ScenarioAnalysisException;
	
	public void saveScenarioAnalysis(RemoteSession remoteSession, ScenarioAnalysisRmi scenarioAnalysisRmi, String saName, String libName, ByVariableValue[] byVariableValues, String dependentVariableName, String timeIDName) throws ScenarioAnalysisException;
	
	/**
	 * Names for a unit are selected by by-variable values and dependent variable, while the level
	 * variant below takes only the library.
	 */
	public String[] getScenarioAnalysisNamesForUnit(RemoteSession remoteSession, String libName, ByVariableValue[] byVariableValues, String dependentVariableName) throws ScenarioAnalysisException;
	
	public String[] getScenarioAnalysisNamesForLevel(RemoteSession remoteSession, String libName) throws ScenarioAnalysisException;
	
	public ScenarioAnalysisRmi openScenarioAnalysis(RemoteSession remoteSession, String libName, String saName,ByVariableValue[] byVariableValues, String dependentVariableName, String timeIDName, String[] inputVariableNames) throws ScenarioAnalysisException;
	
	public void deleteScenarioAnalysis(RemoteSession remoteSession, String libName, String saName) throws ScenarioAnalysisException;
	
}
