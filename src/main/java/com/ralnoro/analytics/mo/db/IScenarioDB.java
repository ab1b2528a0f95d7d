/*
 * Declares scenario queries by scenario, project, user and input data id, covering status, names,
 * messages, input data properties, scheduling and job flow. An implementation holds four
 * assignable collaborators: the input data, constraint and measure data access objects and a query
 * utility. Each data method takes a caller-supplied Connection and fails with MOException.
 */
package com.ralnoro.analytics.mo.db;

import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.model.scenario.ScenarioInfo;
import com.ralnoro.analytics.mo.model.scenario.ScenarioRefreshMessage;
import com.ralnoro.analytics.mo.model.scenario.ScenarioStatus;
import com.ralnoro.analytics.mo.model.scheduler.SchedulingInfo;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

public interface IScenarioDB {
	
	/**
	 * Returns the input data collaborator, which the setter below assigns.
	 */
	public IInputDataDB getInputDataDB();

	public void setInputDataDB(IInputDataDB inputDataDB);

	public IConstraintDB getConstraintDB();

	public void setConstraintDB(IConstraintDB constraintDB);
	
	public IMeasureDB getMeasureDB();

	public void setMeasureDB(IMeasureDB measureDB);

	public IDBQueryUtil getDbQueryUtil();

	public void setDbQueryUtil(IDBQueryUtil dbQueryUtil);

	public ArrayList getScenariosWithInputDataId(Connection con, int inputDataId) throws MOException;

	public ArrayList getUserScenarioList(Connection con, int userId) throws MOException;

	public ArrayList getScenarioList(Connection con, int projectId) throws MOException;
	
	public String getScenarioName(Connection con, int scenarioId) throws MOException;

	/**
	 * Takes a project id, not a scenario id, though it is declared on the scenario interface.
	 */
	public String getProjectName(Connection con, int projectId) throws MOException;

	public Scenario getScenario(Connection con, int scenarioId) throws MOException;

	public ScenarioStatus getScenarioStatus(Connection con, int scenarioId) throws MOException;

	/**
	 * Narrows the id match below to scenarios whose status is not submitted.
	 */
	public ArrayList getScenariosWithMatchingIdAndNotSubmittedStatus(Connection con, int[] scenarioIds) throws MOException;
	
	public ArrayList getScenariosWithMatchingIds(Connection con, int[] scenarioIds) throws MOException;
	
	/**
	 * Keyed by project id, like getScenarioList above, but declared as a separate method.
	 */
	public ArrayList getScenariosWithProjectId(Connection con, int projectId) throws MOException;
	
	public boolean isNameUnique(Connection con, String name, int projectId) throws MOException;

	/**
	 * Asks about the input data behind a scenario, so the scenario id is resolved to its input
	 * data first.
	 */
	public boolean isScenarioInputDataCreatedByMA(Connection con, int scenarioId) throws MOException;
	
	public boolean isScenarioInputDataAnOptimizationGroup(Connection con, int scenarioId) throws MOException;
	
	public String getScenarioInputDataLibraryMetadataId(Connection con, int scenarioId) throws MOException;

	public ArrayList getScenarioRefreshMessages(Connection con, int scenarioId) throws MOException;

	public ArrayList getCopyScenarioMessages(Connection con, int scenarioId) throws MOException;

	/**
	 * Takes no scenario id and returns a typed list of validation messages.
	 */
	public List<ScenarioRefreshMessage> getImportScenarioValidationMessages(Connection con) throws MOException;
	
	public String getPromotedSolutionDataSetName(Connection con, int scenarioId) throws MOException;

	public String getBusinessContext(Connection con, int scenarioId) throws MOException;
	
	/**
	 * Returns a primitive int, so a missing scenario cannot come back as null.
	 */
	public int getInputDataId(Connection con, int scenarioId) throws MOException;
	
	public List<ScenarioInfo> getScenarioInfoListWithMatchingIds(Connection con, List<Integer> scenarioIds) throws MOException;

	public SchedulingInfo getSchedulingInfo(Connection con, int scenarioId) throws MOException;

	public String getJobFlowId(Connection con, int scenarioId) throws MOException;

}
