/*
 * Declares the queries for input data, optimization groups, preferred scenario assignments,
 * timestamps, scheduling and contact history. Each data method takes a java.sql.Connection from
 * the caller and reports failure as MOException, so opening, committing and closing the connection
 * stay with the caller. Three collaborators (a query utility, a validation-messages store and an
 * IMOMAInputDataDB) are held through getter and setter pairs that an implementation exposes for
 * assignment. Many lookups come in parallel forms keyed either by the int input data id or by a
 * String optimization group id or library metadata id.
 */
package com.ralnoro.analytics.mo.db;

import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.inputdata.ContactHistoryDO;
import com.ralnoro.analytics.mo.model.inputdata.InputData;
import com.ralnoro.analytics.mo.model.inputdata.InputDataDefinition;
import com.ralnoro.analytics.mo.model.inputdata.InputDataRefreshInfo;
import com.ralnoro.analytics.mo.model.inputdata.InputDataStatus;
import com.ralnoro.analytics.mo.model.inputdata.InputDataTableColumnMetadataNames;
import com.ralnoro.analytics.mo.model.inputdata.InputDataTimestampsInfo;
import com.ralnoro.analytics.mo.model.inputdata.InputDataType;
import com.ralnoro.analytics.mo.model.inputdata.OptimizationGroupDO;
import com.ralnoro.analytics.mo.model.inputdata.SASLibraryDO;
import com.ralnoro.analytics.mo.model.scenario.PreferredScenarioAssignment;
import com.ralnoro.analytics.mo.model.scheduler.SchedulingInfo;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface IInputDataDB {
	
	/**
	 * Returns the query helper currently assigned, which the setter below replaces.
	 */
	public IDBQueryUtil getDbQueryUtil();

	public void setDbQueryUtil(IDBQueryUtil dbQueryUtil);
	
	/**
	 * Typed by a concrete class rather than an interface, unlike the other two collaborators.
	 */
	public InputDataValidationMessagesDB getInputDataValidationMessagesDB();

	public void setInputDataValidationMessagesDB(
			InputDataValidationMessagesDB inputDataValidationMessagesDB);
	
	/**
	 * Gives access to the IMOMAInputDataDB used for MOMA parameters, campaign ids and tasks.
	 */
	public IMOMAInputDataDB getMomaInputDataDB();

	public void setMomaInputDataDB(IMOMAInputDataDB momaInputDataDB);
	
	/**
	 * Takes the Connection last, unlike most methods here. The user id list and the result are raw
	 * types, so caller and implementation must agree on the element types; elsewhere in this
	 * package user ids are passed as int.
	 */
	public ArrayList getInputDataList(List userIds, Connection con) throws MOException;

	public ArrayList getOptimizationGroups(List userIds, Connection con) throws MOException;

	/**
	 * Needs a SASLibraryDO as well as the id, so the caller must resolve the library before
	 * loading the full InputData.
	 */
	public InputData getInputData(Connection con, int id, SASLibraryDO sasLibraryDO) throws MOException;

	public HashMap getInputDataMetadataNamesMap(Connection con) throws MOException;

	public InputDataTableColumnMetadataNames getInputDataMetadataNames(Connection con, int id) throws MOException;

	public List getInputDataLibraryMetadataIdList(Connection con) throws MOException;

	public List getInputDataAndOptimizationGroupLibraryMetadataIdList(Connection con) throws MOException;

	public List getAllOptimizationGroupIds(Connection con) throws MOException;

	/**
	 * Narrows the library metadata ids to those under one parent job metadata id string.
	 */
	public List getOptimizationGroupLibraryMetadataIdList(Connection con, String parentJobMetadataId) throws MOException;

	public OptimizationGroupDO getOptimizationGroupDOUsingScenarioId(Connection con, int scenarioId) throws MOException;

	public String getInputDataLibraryMetadataId(Connection con, int inputDataId) throws MOException;

	/**
	 * Returns a primitive int, so a missing match cannot come back as null. How that case is
	 * signalled is left to the implementation.
	 */
	public int getInputDataIdUsingLibraryMetadataId(Connection con, String libraryMetadataId) throws MOException;

	public int getInputDataIdUsingOptimizationGroupId(Connection con, String optimizationGroupId) throws MOException;

	public ArrayList getCharacterCommunicationAttributes(Connection con, int inputDataId) throws MOException;

	/**
	 * The overload below also takes an optimization group id, so the same name can be checked
	 * within that group's scope.
	 */
	public boolean isNameUnique(Connection con, String name) throws MOException;
	
	public boolean isNameUnique(Connection con, String name, String optimizationGroupId) throws MOException;

	public ArrayList getScheduledRefreshInputDataJobs(Connection con) throws MOException;
	
	public String getInputDataName(Connection con, int inputDataId) throws MOException;
	
	public InputDataStatus getInputDataStatus(Connection con, int inputDataId) throws MOException;
	
	public InputDataStatus getInputDataStatusUsingOptimizationGroupId(Connection con, String optimizationGroupId) throws MOException;
	
	public InputDataType getInputDataTypeUsingInputDataId(Connection con, int inputDataId) throws MOException;
	
	public InputDataType getInputDataTypeUsingOptimizationGroupId(Connection con, String optimizationGroupId) throws MOException;
	
	public String getInputDataNameUsingOptimizationGroupId(Connection con, String optimizationGroupId) throws MOException;

	public String getInputDataNameUsingLibraryMetadataId(Connection con, String libraryMetadataId) throws MOException;

	public String getSubjectIdUsingOptimizationGroupId(Connection con, String optimizationGroupId) throws MOException;
	
	public int getNumberOfCustomersInInputData(Connection con, int inputDataId) throws MOException;

	public int getNumberOfHistoricalContactsInInputData(Connection con, int inputDataId) throws MOException;

	/**
	 * Returns all assignments for one input data id. The map form further down covers every
	 * assignment and takes no id.
	 */
	public List getPreferredScenarioAssignments(Connection con, int prefInputDataId) throws MOException;
	
	public PreferredScenarioAssignment getPreferredScenarioAssignment(Connection con, int scenarioId) throws MOException;
	
	/**
	 * Needs both the input data id and the scenario id to pick out the latest unassignment.
	 */
	public PreferredScenarioAssignment getMostRecentPreferredScenarioUnAssignment(Connection con, int inputDataId, int scenarioId) throws MOException;
	
	public PreferredScenarioAssignment getPreferredScenarioAssignmentUsingOptimizationGroupId(Connection con, String optimizationGroupId) throws MOException;
	
	public HashMap getPreferredScenarioAssignmentsHashMap(Connection con) throws MOException;
	
	public String getBusinessContext(Connection con, int inputDataId) throws MOException;
	
	public InputDataTimestampsInfo getInputDataTimestamps(Connection con, int inputDataId) throws MOException;
	
	/**
	 * Takes no id and returns a typed list, unlike most collection results here, which are raw.
	 */
	public List<InputDataTimestampsInfo> getTimestampsInfoForOptimizationGroupsInProgress(Connection con) throws MOException;
	
	public InputDataRefreshInfo getRefreshData(Connection con, int inputDataId) throws MOException;
	
	public SchedulingInfo getSchedulingInfo(Connection con, int inputDataId) throws MOException;

	public String getJobFlowId(Connection con, int inputDataId) throws MOException;
	
	public List<InputDataDefinition> getAllInputDataDefinitions(Connection con) throws MOException;

	public boolean isPriorityOptimization(Connection con, int inputDataId) throws MOException;

	/**
	 * Pairs with getContactHistory below, so a caller can test for contact history before fetching
	 * it.
	 */
	public boolean containsContactHistory(Connection con, int inputDataId) throws MOException;

	public ContactHistoryDO getContactHistory(Connection con, int inputDataId) throws MOException;

	public String getOptimizationGroupId(Connection con, int inputDataId) throws MOException;
	
	/**
	 * Answers for an int input data id; getOptimizationGroupId above maps the same id to its
	 * String group id.
	 */
	public boolean isOptimizationGroup(Connection con, int inputDataId) throws MOException;
	
}
