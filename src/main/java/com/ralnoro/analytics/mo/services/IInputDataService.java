/*
 * Declares the operations on input data and optimization groups: browsing SAS libraries and
 * tables, and creating, refreshing, validating, renaming and deleting input data. It also covers
 * scheduling refreshes, assigning preferred scenarios and reporting refresh progress. Most entries
 * are addressed by an integer input data id, while library and table lookups use a name or a
 * metadata id. Every method declares MOException. Several collection results are raw ArrayList or
 * List, so callers cast the elements themselves.
 */
package com.ralnoro.analytics.mo.services;

import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.inputdata.ContactHistoryDO;
import com.ralnoro.analytics.mo.model.inputdata.CreateRefreshInputDataResult;
import com.ralnoro.analytics.mo.model.inputdata.DBTable;
import com.ralnoro.analytics.mo.model.inputdata.InputData;
import com.ralnoro.analytics.mo.model.inputdata.InputDataRefreshInfo;
import com.ralnoro.analytics.mo.model.inputdata.InputDataTableColumnMetadataNames;
import com.ralnoro.analytics.mo.model.inputdata.InputDataTables;
import com.ralnoro.analytics.mo.model.inputdata.InputDataTimestampsInfo;
import com.ralnoro.analytics.mo.model.inputdata.InputDataType;
import com.ralnoro.analytics.mo.model.inputdata.InputDataValidationResult;
import com.ralnoro.analytics.mo.model.inputdata.MatchingInputDataTables;
import com.ralnoro.analytics.mo.model.inputdata.ReValidateInputDataResult;
import com.ralnoro.analytics.mo.model.inputdata.SASLibraryDO;
import com.ralnoro.analytics.mo.model.inputdata.TasksInProgressDO;
import com.ralnoro.analytics.mo.model.inputdata.TimePeriodsModel;
import com.ralnoro.analytics.mo.model.moma.MOMAInputData;
import com.ralnoro.analytics.mo.model.scenario.PreferredScenarioAssignment;
import com.ralnoro.analytics.mo.model.scheduler.SchedulingInfo;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessReturnValueDO;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public interface IInputDataService {

	ArrayList getSASLibraries() throws MOException;

	/**
	 * Takes a list of library names to narrow the search, and the result is again an untyped
	 * ArrayList.
	 */
	ArrayList getSASLibrariesWithRequiredTablesAndColumns(List<String> libraries) throws MOException;

	/**
	 * The boolean tells the implementation whether tables should be returned together with the
	 * library.
	 */
	SASLibraryDO getSASLibrary(String libraryName, boolean returnTables) throws MOException;

	/**
	 * The validateAgainstAllTables flag selects how wide the check is, and the outcome is carried
	 * back in an InputDataValidationResult.
	 */
	InputDataValidationResult validateInputDataLibrary(String libraryName, boolean validateAgainstAllTables) throws MOException;

	String getInputDataLibraryMetadataId(int inputDataId) throws MOException;

	/**
	 * Two overloads locate a table: by library and table name, or by library, metadata table id
	 * and an integer table type.
	 */
	DBTable getTable(String libraryName, String name) throws MOException;

	DBTable getTable(String libraryName, String metadataTableId, int tableType) throws MOException;

	InputDataTables getInputDataTables(String inputDataMetadataURI, InputData restFulInputData) throws MOException;

	/**
	 * Three overloads find tables with the required columns. This one takes a library name, the
	 * next adds onlyIdRequiredColumns, and the third accepts an already loaded SASLibraryDO.
	 */
	MatchingInputDataTables getTablesWithRequiredColumns(String libraryName) throws MOException;

	MatchingInputDataTables getTablesWithRequiredColumns(String libraryName, boolean onlyIdRequiredColumns) throws MOException;

	MatchingInputDataTables getTablesWithRequiredColumns(SASLibraryDO library) throws MOException;

	CreateRefreshInputDataResult createInputData(InputData inputData) throws MOException;

	/**
	 * The longer overload also passes an implementation string and a version string, and both
	 * variants return the same CreateRefreshInputDataResult type as refreshInputData.
	 */
	CreateRefreshInputDataResult createInputData(InputData inputData, String implementation, String version) throws MOException;

	CreateRefreshInputDataResult refreshInputData(InputData inputData) throws MOException;

	ReValidateInputDataResult validateInputData(InputData restFulInputData) throws MOException;

	void renameInputData(int id, String name, String description) throws MOException;

	void updateOptimizationGroupDescription(int id, String description) throws MOException;

	/**
	 * Deletion takes an array of ids, so several entries go in one call. The outcome is reported
	 * through a StoredProcessReturnValueDO, and deleteOptimizationGroups follows the same shape.
	 */
	StoredProcessReturnValueDO deleteInputData(int[] ids) throws MOException;

	StoredProcessReturnValueDO deleteOptimizationGroups(int[] ids) throws MOException;

	/**
	 * The MOMA create and refresh pair share parameters: the target id, the MOMAInputData payload,
	 * and a flag about adding a version when the web service client is created.
	 */
	CreateRefreshInputDataResult createMOMAInputData(int id, MOMAInputData moma, boolean doNotAddVersionWhenCreatingWSClient) throws MOException;

	CreateRefreshInputDataResult refreshMOMAInputData(int id, MOMAInputData moma, boolean doNotAddVersionWhenCreatingWSClient) throws MOException;

	ArrayList getAllInputData() throws MOException;

	InputData getInputData(int id) throws MOException;

	String getInputDataName(int id) throws MOException;

	InputDataType getInputDataType(int id) throws MOException;

	ArrayList getAllOptimizationGroups(String sortBy) throws MOException;

	ArrayList getInputDataValidationMessages(int inputDataId) throws MOException;

	boolean isNameUnique(String name) throws MOException;

	/**
	 * This overload also takes oldName, the name before a rename, so the check can be made for an
	 * entry that already has a name.
	 */
	boolean isNameUnique(String name, String oldName) throws MOException;

	StoredProcessReturnValueDO getRequiredCustomerAttributeColumnNames(InputData inputData) throws MOException;

	ArrayList getObjectiveAttributeNames(int id) throws MOException;

	TimePeriodsModel getTimePeriodsModel(int id) throws MOException;

	ArrayList getCharacterCommunicationAttributes(int inputDataId) throws MOException;

	InputDataTableColumnMetadataNames getInputDataTableColumnMetadataNames(int inputDataId) throws MOException;

	/**
	 * A scheduled refresh is recorded here with a Calendar start time. cancelScheduledRefresh
	 * undoes it using the same input data id and job name, and rescheduleRefresh moves it using a
	 * Timestamp instead of a Calendar.
	 */
	StoredProcessReturnValueDO saveScheduledRefreshInputDataInfo(int inputDataId, String jobName, boolean logToStatusStream, Calendar startTime) throws MOException;

	StoredProcessReturnValueDO cancelScheduledRefresh(int inputDataId, String jobName) throws MOException;

	StoredProcessReturnValueDO rescheduleRefresh(int inputDataId, boolean updateJobStatus, Timestamp startTime) throws MOException;

	/**
	 * Runs a scheduled refresh from its SchedulingInfo and yields the same result type as an
	 * immediate refreshInputData.
	 */
	CreateRefreshInputDataResult processScheduledRefreshInputData(int inputDataId, SchedulingInfo schedulingInfo) throws MOException;

	ArrayList getScheduledRefreshJobs() throws MOException;

	List getPreferredScenarioAssignments(int inputDataId) throws MOException;

	StoredProcessReturnValueDO assignPreferredScenario(PreferredScenarioAssignment assignment) throws MOException;

	StoredProcessReturnValueDO unAssignPreferredScenario(PreferredScenarioAssignment assignment) throws MOException;

	String getJobFlowId(int inputDataId) throws MOException;

	boolean isInputDataRefreshInProgress(int inputDataId) throws MOException;

	/**
	 * This overload checks a whole list of ids at once, and getTasksInProgress takes the same
	 * List<Integer> form.
	 */
	boolean isInputDataRefreshInProgress(List<Integer> inputDataIds) throws MOException;

	List<TasksInProgressDO> getTasksInProgress(List<Integer> inputDataIds) throws MOException;

	/**
	 * Takes an int array, unlike the List<Integer> used by the in-progress checks above, so
	 * callers holding a list must convert it.
	 */
	List<InputDataRefreshInfo> getRefreshInfo(int[] inputDataIds) throws MOException;

	InputDataTimestampsInfo getInputDataTimestampsInfo(int inputDataId) throws MOException;

	boolean isPriorityOptimization(int inputDataId) throws MOException;

	ContactHistoryDO getContactHistory(int inputDataId) throws MOException;
}
