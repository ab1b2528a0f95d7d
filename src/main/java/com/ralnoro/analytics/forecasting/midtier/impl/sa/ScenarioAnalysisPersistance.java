/*
 * Declares persistence operations for scenario analyses and goal-seeking analyses as two matching
 * sets. Each set covers checking, creating and deleting a backing data set and updating its
 * columns. It also covers saving an analysis, listing analysis names for a unit or a level,
 * opening one analysis, and deleting one by level and scenario name. Every method takes the
 * caller's MidtierRequestContext and reports failure as ScenarioAnalysisException. The
 * goal-seeking save differs from its scenario counterpart only by an extra ModifiedForecast.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.sa;

import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariableValue;
import com.ralnoro.analytics.forecasting.client.api.dataspec.VariableMetaData;
import com.ralnoro.analytics.forecasting.client.api.gs.ModifiedForecast;
import com.ralnoro.analytics.forecasting.client.api.sa.ScenarioAnalysisException;
import com.ralnoro.analytics.forecasting.client.impl.gs.GoalSeekingAnalysisImpl;
import com.ralnoro.analytics.forecasting.client.impl.sa.InputForecastImpl;
import com.ralnoro.analytics.forecasting.client.impl.sa.ScenarioAnalysisImpl;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;

import java.util.Map;

public interface ScenarioAnalysisPersistance {

	/**
	 * Takes metadataServer as a single String, whereas the column update methods take
	 * metadataServer as a String array.
	 */
	VariableMetaData[] checkIfSADataSetExists(MidtierRequestContext context,
			String metadataServer) throws ScenarioAnalysisException;

	/**
	 * Takes the same connection, repository path, server name and by-variable fields as
	 * updateSADataSetColumns, which also receives the VariableMetaData to apply.
	 */
	void createSADataSet(MidtierRequestContext context,
			String serverConnection, ByVariableValue[] byFields,
			String deployRepositoryPath, String serverName, String[] dataSetName)
			throws ScenarioAnalysisException;

	void deleteSADataSet(MidtierRequestContext context, String metadataServer)
			throws ScenarioAnalysisException;

	void updateSADataSetColumns(MidtierRequestContext context,
			VariableMetaData[] metaData, String deployRepositoryPath,
			ByVariableValue[] byFields, String serverConnection,
			String serverName, String[] metadataServer)
			throws ScenarioAnalysisException;

	/**
	 * The analysis inputs arrive as a map from String keys to InputForecastImpl. The comment and
	 * clientName are passed in with the save.
	 */
	void saveScenarioAnalysis(MidtierRequestContext context, String serverName,
			String serverConnection, String deployRepositoryPath,
			Map<String, InputForecastImpl> sa,
			String metadataServer, String codePath,
			ByVariableValue[] byValues, String comment, String clientName)
			throws ScenarioAnalysisException;

	/**
	 * The unit listing narrows by byValues and the deploy repository path, while the level listing
	 * needs only a server connection.
	 */
	String[] getScenarioAnalysisNamesForUnit(MidtierRequestContext context,
			String metadataServer, ByVariableValue[] byValues,
			String deployRepositoryPath) throws ScenarioAnalysisException;

	String[] getScenarioAnalysisNamesForLevel(MidtierRequestContext context,
			String serverConnection) throws ScenarioAnalysisException;

	/**
	 * Returns the client-side ScenarioAnalysisImpl. Unlike the other name parameters,
	 * originalLevelName is an array.
	 */
	ScenarioAnalysisImpl openScenarioAnalysis(MidtierRequestContext context,
			String metadataServer, String saName,
			ByVariableValue[] byFields, String serverConnection, String deployRepositoryPath,
			String[] originalLevelName) throws ScenarioAnalysisException;

	/**
	 * Identifies the analysis by level name and scenario name only, with no server or repository
	 * arguments.
	 */
	void deleteScenarioAnalysis(MidtierRequestContext context,
			String levelName, String scenarioName)
			throws ScenarioAnalysisException;

	/**
	 * The goal-seeking counterparts follow, with parameter lists identical to the scenario methods
	 * above.
	 */
	VariableMetaData[] checkIfGSDataSetExists(MidtierRequestContext context,
			String metadataServer) throws ScenarioAnalysisException;

	void createGSDataSet(MidtierRequestContext context,
			String serverConnection, ByVariableValue[] byFields,
			String deployRepositoryPath, String serverName, String[] dataSetName)
			throws ScenarioAnalysisException;

	void deleteGSDataSet(MidtierRequestContext context, String metadataServer)
			throws ScenarioAnalysisException;

	void updateGSDataSetColumns(MidtierRequestContext context,
			VariableMetaData[] metaData, String deployRepositoryPath,
			ByVariableValue[] byFields, String serverConnection,
			String serverName, String[] metadataServer)
			throws ScenarioAnalysisException;

	/**
	 * Takes the same parameters as saveScenarioAnalysis, plus the ModifiedForecast placed right
	 * after the input map.
	 */
	void saveGoalSeekingAnalysis(MidtierRequestContext context,
			String serverName, String serverConnection,
			String deployRepositoryPath, Map<String, InputForecastImpl> sa,
			ModifiedForecast mf, String metadataServer, String codePath,
			ByVariableValue[] byValues, String comment,
			String clientName) throws ScenarioAnalysisException;

	String[] getGoalSeekingAnalysisNamesForUnit(MidtierRequestContext context,
			String metadataServer, ByVariableValue[] byValues,
			String deployRepositoryPath) throws ScenarioAnalysisException;

	String[] getGoalSeekingAnalysisNamesForLevel(MidtierRequestContext context,
			String serverConnection) throws ScenarioAnalysisException;

	/**
	 * Matches openScenarioAnalysis but returns GoalSeekingAnalysisImpl.
	 */
	GoalSeekingAnalysisImpl openGoalSeekingAnalysis(
			MidtierRequestContext context, String metadataServer,
			String saName, ByVariableValue[] byFields, String serverConnection,
			String deployRepositoryPath, String[] originalLevelName)
			throws ScenarioAnalysisException;

	void deleteGoalSeekingAnalysis(MidtierRequestContext context,
			String levelName, String scenarioName)
			throws ScenarioAnalysisException;

}
