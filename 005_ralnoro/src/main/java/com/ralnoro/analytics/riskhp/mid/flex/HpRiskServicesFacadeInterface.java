package com.ralnoro.analytics.riskhp.mid.flex;

import com.ralnoro.analytics.riskhp.mid.beans.Capabilities;
import com.ralnoro.analytics.riskhp.mid.beans.CubeDetails;
import com.ralnoro.analytics.riskhp.mid.beans.CubeDimensions;
import com.ralnoro.analytics.riskhp.mid.beans.CubeInfo;
import com.ralnoro.analytics.riskhp.mid.beans.RiskAnalysis;
import com.ralnoro.analytics.riskhp.mid.beans.RiskFactorDriver;
import com.ralnoro.analytics.riskhp.mid.beans.StressVariables;
import com.ralnoro.analytics.riskhp.mid.beans.TypedVariable;
import com.ralnoro.analytics.riskhp.mid.data.ExportCrosstabData;
import com.ralnoro.analytics.riskhp.mid.data.ExportData;
import com.ralnoro.analytics.riskhp.mid.data.ExportTableData;
import com.ralnoro.analytics.riskhp.mid.data.QueryOption;
import com.ralnoro.analytics.riskhp.mid.requests.ClassVariableFilterRequest;
import com.ralnoro.analytics.riskhp.mid.requests.ExpressionRequest;
import com.ralnoro.analytics.riskhp.mid.requests.FilterInfoRequest;
import com.ralnoro.analytics.riskhp.mid.requests.InstrumentVariableRequest;
import com.ralnoro.analytics.riskhp.mid.requests.IntervalRequest;
import com.ralnoro.analytics.riskhp.mid.requests.OpenCubeRequest;
import com.ralnoro.analytics.riskhp.mid.requests.PortfolioColumnRequest;
import com.ralnoro.analytics.riskhp.mid.requests.PortfolioFilterRequest;
import com.ralnoro.analytics.riskhp.mid.requests.PortfolioRequest;
import com.ralnoro.analytics.riskhp.mid.requests.QueryRequest;
import com.ralnoro.analytics.riskhp.mid.requests.SortRequest;
import com.ralnoro.analytics.riskhp.mid.requests.UserStatisticRequest;
import com.ralnoro.analytics.riskhp.mid.results.CashFlowResult;
import com.ralnoro.analytics.riskhp.mid.results.Density;
import com.ralnoro.analytics.riskhp.mid.results.ExpressionResult;
import com.ralnoro.analytics.riskhp.mid.results.FilterInfoResult;
import com.ralnoro.analytics.riskhp.mid.results.IntervalResult;
import com.ralnoro.analytics.riskhp.mid.results.PLVectors;
import com.ralnoro.analytics.riskhp.mid.results.PortfolioColumnInfoResult;
import com.ralnoro.analytics.riskhp.mid.results.PortfolioQueryResult;
import com.ralnoro.analytics.riskhp.mid.results.QueryResults;
import com.ralnoro.analytics.riskhp.mid.results.ResultSet;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorHistory;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorInfoMeasure;
import com.ralnoro.analytics.riskhp.mid.results.SASLog;
import com.ralnoro.analytics.riskhp.mid.results.Scenario;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioImportInfo;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioResult;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioStates;
import com.ralnoro.analytics.riskhp.mid.results.Sensitivity;

import java.util.List;
import java.util.Map;

/**
 * The HpRiskServicesFacadeInterface defines all the services of the MID tier that are available
 * to the web tier. These services revolve around HPRisk workflow.
 * 
 * The main features of this interface are:
 * <ul>
 * <li> Connect web user with MID Tier
 * <li> Open LASR cubes
 * <li> Create Portfolios
 * <li> Create Portfolio queries
 * <li> Create scenarios
 * <li> Create expressions
 * <li> View query results
 * </ul>
 */
public interface HpRiskServicesFacadeInterface {

	/**
	 * Registers proxy objects for this interface.
	 */
	void register();

	/**
	 * Opens a connection to the MID Tier server. If the
	 * connection is already open it is reused.
	 * 
	 * @param usernName the username used to authenticate user with MID tier.
	 * @param password the password of the user.
	 * @throws Exception
	 */
	void connectUser(String usernName, String password) throws Exception;
	
	/**
	 * Opens a connection to the MID Tier server if not already open.
	 * <p>This method throws an exception if a username and password were
	 * not previously specified.
	 * 
	 * @throws Exception
	 */
	void connect() throws Exception;

	/**
	 * Sets the log level used in subsequent operations of the MID Tier.
	 * @param logLevel[in] The log level.
	 */
	void setLogLevel(int logLevel);

	/**
	 * Queries the MID tier for a list of LASR cubes detailing:
	 * <ul>
	 * <li>name of the cube
	 * <li>LASR host
	 * <li>LASR port
	 * <li>table name
	 * </ul>
	 * 
	 * @return list of cubes
	 * @throws Exception
	 */
	List<CubeDetails> getCubeList() throws Exception;

	/**
	 * Returns a CubeDetails object associated with the cube name.
	 * @param cubeName
	 * @return
	 * @throws Exception
	 */
	CubeDetails getCube( String cubeName ) throws Exception;
	
	/**
	 * Creates a DIM instance and returns the name of the DIM instance as well as its connect string.
	 * @param parameters map of name and values used to create the instance
	 * @return a CubeDetails object containing DIM instance information
	 * @throws Exception
	 */
	CubeDetails getInstance(Map<String, Object> parameters) throws Exception;
	
	/**
	 * Creates a connection to a LASR cube and returns a hash
	 * code representing the connection. If the connection to the cube already 
	 * exists, the hash code associated with the connection is returned.
	 * 
	 * @param cubeName the name of the cube the user is connecting to.
	 * @return the handle associated with tht connection.
	 * @throws Exception
	 */
	Object openCube(OpenCubeRequest cubeName) throws Exception;

	/**
	 * Creates a connection to a LASR cube and returns a hash code representing the connection.
	 * @param instanceDetails - the cube object as returned by getInstance
	 * @return the handle associated with the connection
	 * @throws Exception
	 */
	Object openInstance(OpenCubeRequest instanceDetails) throws Exception; 
	
	/**
	 * Retrieve the stress variables associated with a LASR cube.
	 * @param cubeHandle the handle of the cube.
	 * @return stress variable information associated with the cube.
	 * @throws Exception
	 */
	StressVariables getStressVariables(String cubeHandle) throws Exception;

	/**
	 * Retrieve the list of risk factor driver variables associated with a LASR cube.
	 * @param cubeHandle the handle of the cube.
	 * @return risk factor driver information associated with the cube.
	 * @throws Exception
	 */
	List<RiskFactorDriver> getRiskFactorDrivers(String cubeHandle) throws Exception;

	/**
	 * Retrieves list of riskAnalysis names, either dataset or directory names, associated
	 * with a LSAR cube
	 * @param cubeHandle the handle of the cube.
	 * @return a list of risk analysis directory names and dataset names, if any
	 * @throws Exception
	 */
	List<RiskAnalysis> getRiskAnalyses(String cubeHandle) throws Exception;
	
	/**
	 * Activate the capturing of user statistics for a particular dimension/variable (such as risk 
	 * factors, scenarios, etc.) combination.
	 * 
	 * @param cubeHandle the handle of the cube.
	 * @param statisticRequest The name of the variable (e.g. "RISKFACTORGROUP") to capture statistics
	 *  for and the class variables (e.g. category of risk factors).
	 * @throws Exception
	 */	
	void activateUserStatistics(String cubeHandle, UserStatisticRequest statisticRequest) throws Exception;

	/**
	 * Deactivate the capturing of user statistics for a particular dimension/variable (such as risk 
	 * factors, scenarios, etc.) combination.
	 * 
	 * @param cubeHandle the handle of the cube.
	 * @param statisticRequest The name of the variable (e.g. "RISKFACTORGROUP") to capture statistics
	 *  for and the class variables (e.g. category of risk factors).
	 * @throws Exception
	 */	
	void deactivateUserStatistics(String cubeHandle, UserStatisticRequest statisticRequest) throws Exception;
	
	/**
	 * Returns a list of all scenarios in the metadata scenario table.
	 * 
	 * @return a list of scenarios
	 * @throws Exception
	 */
	ScenarioResult getScenarios() throws Exception;

	/**
	 * Get the distinct scenario states and the number of scenarios that have each state. The set of states is as follows:
	 * no dates specified of any kind, one or more scenarios with dates missing, inactive scenarios exist, active scenarios exist.
	 * @param cubeHandle
	 * @return List<ScenarioState> An array indicating the number of scenarios that are in each of the following states:
	 * no dates specified, missing dates, all dates specified, deactivated.
	 * @throws Exception
	 */
	List<ScenarioStates> getScenarioStates(String cubeHandle) throws Exception;
		
	/**
	 * Creates a scenario for each date in the list of scenarios.
	 * All horizon and history days will be set to 0
	 * 
	 * @param scenarios
	 * @throws Exception
	 */
	ScenarioResult createScenarios(String cubeHandle, List<Scenario> scenarios) throws Exception;

	/**
	 * Requests data pertaining to the scenarios and returns the data in a ScenarioResult structure.  Specifying true
	 * for the 'calculate' parameter will cause the metadata server to refresh lists of names of exceptions, identifiers and 
	 * setting missing scenarios to inactive.
	 * @param cubeHandle the handle of the cube.
	 * @param scenarios the scenario name queried specifying 'ALL' will have the same result as calling getScenarios();
	 * @param calculate=true will execute the 4 read modes.
	 * @throws Exception
	 */
	ScenarioResult readScenarios(String cubeHandle, List<Scenario> scenarios, boolean calculate) throws Exception;

	/**
	 * Calls the metadata server to generate all scenario dates.
	 * @param cubeHandle
	 * @param scenarios
	 * @return ScenarioResult  Returns the set of properly populated scenarios without writing to metadata report table. 
	 * This is to see if the dates were calculated properly or not.
	 * @throws Exception
	 */
	ScenarioResult populateHorizonDates( String cubeHandle, List<Scenario> scenarios) throws Exception;

	/**
	 * Updates scenarios in the metadata scenario table.
	 * 
	 * @param scenarios
	 * @throws Exception
	 */
	ScenarioResult updateScenarios(String cubeHandle, List<Scenario> scenarios) throws Exception;
	
	/**
	 * Deletes scenarios in the metadata scenario table.  This call does not result in scenario table inconsistency 
	 * because the metadata server automatically recalculates scenario dates.
	 * 
	 * @param scenariosToDelete
	 * @throws Exception
	 */
	ScenarioResult deleteScenarios(String cubeHandle, List<Scenario> scenariosToDelete) throws Exception;

	/**
	 * Activates scenarios in the metadata scenario table.
	 * 
	 * @param scenariosToActivate
	 */
	ScenarioResult activateScenarios(String cubeHandle, List<Scenario> scenariosToActivate) throws Exception;
	
	/**
	 * Deactivates scenarios in the metadata scenario table.
	 * 
	 * @param scenariosToDeactivate
	 * @throws Exception
	 */
	ScenarioResult deactivateScenarios(String cubeHandle, List<Scenario> scenariosToDeactivate) throws Exception;
	 
	/**
	 * Generates a data set containing scenarios from a procedure PROC RISK compatible data set. Returns a list of
	 * scenarios, and information such as unrecognized non-flag columns, that are in the dataset,
	 * but are not suitable for import, and a datasetHandle for the new created dataset.
	 * If both dataSetName and overwrite are specified, the dataset is overwritten((without affecting the dataset at the 
	 * source of import.)
	 * 
	 * @param cubeHandle
	 * @param dataSetName
	 * @param overwrite
	 * @return
	 * @throws Exception
	 */
	 ScenarioImportInfo importScenariosFromDataset(String cubeHandle,  String dataSetName, boolean overwrite) throws Exception;

	 /**
	  * Create the scenario info dataset for the portfolio viewing hook. The dataset is stored under the 
	  * appropriate datasetHandle.  A scenarioImportInfo is returned that contains scenario info (names of 
	  * scenarios in the dataset and information about the number of non-flag columns that are in the dataset,
	  * but not available for instantaneous import. The name of the dataset is mimics the name of the 
	  * original dataset with an appended 't' indicating that it is a temporary dataset.
	  * 
	  * @param excelImportDataSet
	  * @param excelSpreadsheetBytes
	  * @param dataSetName
	  * @throws Exception
	  */
	 ScenarioImportInfo importScenarioExcelSpreadsheetBytesToDataset(Object excelImportDataSet, byte[] excelSpreadsheetBytes, String dataSetName)
	 	throws Exception;
	 
	 /**
	  * Makes dataset containing valid scenario names from an excel spreadsheet (wave 1)
	  * 
	  * @param excel_spreadsheet
	  */
	 ScenarioImportInfo listScenariosFromExcel( byte[] excel_spreadsheet ) throws Exception;
	 
	 /**
	 * Reads the scenario data from an Excel spreadsheet into the original
	 * (wave 1) dataset and imports the data for the scenarios therein into the
	 * Scenario table.  The original dataset is returned along with information about the
	 * number of rows in the dataset, the number of exceptions caught by the metadata server,
	 * the names of scenarios that were imported, the names of factors that weren't proper to import, 
	 * and has information about column import that may have followed the 'import to dataset'.
	 * 
	 * @param cubeHandle
	 * @param excel_spreadsheet a byte array representation of an excel spreadsheet that contains scenarios
	 * @param overwrite specifies whether the scenarios listed as valid to import in the excel spreadsheet should be overwritten. 
	 * @return the metadata rows in the scenario table
	 * @throws Exception
	 */
	ScenarioImportInfo importScenariosFromExcel (Object cubeHandle, byte[] excel_spreadsheet, boolean overwrite) throws Exception;
	
	 /**
	  * Generates a csv scenario file from the scenarios in the Scenario table and persists the 
	  * scenario datasets in a flat file.
	  * @param cubeHandles
	  * @param datasetName
	  * @throws Exception
	  */
	void exportScenarios( List<Integer> cubeHandles, String datasetName) throws Exception;

	/**
	 * Accesses the import/export directory and queries the datasets that
	 * are available to be imported into the scenario table.  Returns a list of 
	 * dataset names that are in the import/export directory.
	 * @return
	 * @throws Exception
	 */
	List<String> getDataSetNamesInImportExportDir() throws Exception;
	
	/**
	 * Validates a list of expressions.
	 * 
	 * @param name handle of the cube.
	 * @param expressionRequest list of expressions to validate
	 * @return list of expressions that are valid.
	 * @throws Exception
	 */
	ExpressionResult validateExpressions(String name, ExpressionRequest expressionRequest) throws Exception;

	/**
	 * Adds a list of expressions to the specified cube.
	 * 
	 * @param name handle of the cube.
	 * @param expressionRequest list of expressions
	 * @return list of expressions added to the metadata server.
	 * @throws Exception
	 */
	ExpressionResult addExpressions(String name, ExpressionRequest expressionRequest) throws Exception;

	/**
	 * Retrieve a list of all expressions for a given cube.
	 * 
	 * @param name handle of the cube.
	 * @return list of expressions associated with the cube.
	 * @throws Exception
	 */
	ExpressionResult getExpressions(String name) throws Exception;
	
	/**
	 * Removes the given expressions from the cube.
	 * 
	 * @param name handle of the cube.
	 * @param expressionRequest list of expressions
	 * @return list of expressions deleted from metadata server.
	 * @throws Exception
	 */
	ExpressionResult deleteExpressions(String name, ExpressionRequest expressionRequest) throws Exception;

	/**
	 * Updates the specified list of expressions.
	 * 
	 * @param name handle of the cube.
	 * @param expressionRequest list of expressions to update
	 * @return list of expressions updated in metadata server.
	 * @throws Exception
	 */
	ExpressionResult updateExpressions(String name, ExpressionRequest expressionRequest) throws Exception;

	/**
	 * Creates a connection to a LASR table for use by a portfolio.
	 * @param tableName the name of the LASR table.
	 * @return the handle of the portfolio.
	 * @throws Exception
	 */
	Object openPortfolio(String tableName) throws Exception;

	/**
	 * Filters a portfolio (DPL or VA).
	 * 
	 * @param portfolioHandle the handle of the portfolio that is being filtered.
	 * @param filter a FilterRequest object detailing how to filter the data.
	 * @return the number of rows after filtering.
	 * @throws Exception
	 */
	int portfolioFilter(Object portfolioHandle, PortfolioFilterRequest filter) throws Exception;
	
	/**
	 * Returns the column names for the portfolio that is being viewed.
	 * 
	 * @param portfolioHandle the handle of the portfolio that is being viewed.
	 * @return list of columns and their respective types.
	 * @throws Exception
	 */
	List<TypedVariable> getPortfolioColumns(Object portfolioHandle) throws Exception;
		
	/**
	 * Returns an object detailing column name, column label, column type, column width
	 * column index and column format of the columns to be viewed from the portfolio.
	 * 
	 * @param portfolioHandle the handle of the portfolio that is being viewed.
	 * @param columns list of columns to view.
	 * @return an object detailing column name, column label, column type,
	 * column width, column index and column format of the columns in the list.
	 * @throws Exception
	 */
	PortfolioColumnInfoResult getPortfolioColumnInfo(Object portfolioHandle, PortfolioColumnRequest columns) throws Exception;
	
	/**
	 * Sets the columns to display when viewing portfolio.
	 *  
	 * @param portfolioHandle the handle of the portfolio that is being viewed.
	 * @param columns list of column names to select.
	 * @throws Exception
	 */
	void setPortfolioColumns(Object portfolioHandle, PortfolioColumnRequest columns) throws Exception;

	/**
	 * Queries portfolio and returns the requested data to display.
	 * 
	 * @param portfolioHandle the handle of the portfolio that is being viewed.
	 * @param page the page number of the data to return.  A page is a subset of the current view.
	 * @param sort sort order
	 * @return portfolio data from the requested page number.
	 * @throws Exception
	 */
	PortfolioQueryResult portfolioQuery(Object portfolioHandle, PortfolioRequest page, SortRequest sort) throws Exception;

	/**
	 * Get information about the portfolio filters.
	 * @param portfolioHandle
	 * @param direction
	 * @return
	 */
	FilterInfoResult getFilterInfo(Object portfolioHandle, FilterInfoRequest direction) throws Exception;

	/**
	 * Clears the filter from the given direction.
	 * @throws Exception
	 */
	void clearFilterInfo(Object porfolioHandle, FilterInfoRequest direction) throws Exception;
	
	/**
	 * get the portfolio dimensions.
	 * @param portfolioHandle
	 * @return
	 * @throws Exception
	 */
	CubeDimensions getCubeDimensions(Object portfolioHandle) throws Exception;
	
	/**
	 * Set the portfolio instrument variables. That is, the instrument type variable for polymorphic
	 * instrument types.
	 * 
	 * @param portfolioHandle
	 * @param request
	 * @throws Exception
	 */
	void setInstrumentVariables( Object portfolioHandle, InstrumentVariableRequest request) throws Exception;
	
	/**
	 * Request density information for the given horizon-scenario of the given 
	 * risk factors.
	 * 
	 * @param cubeHandle the handle of the cube.
	 * @param riskFactorsInFilter the risk factors in the filter
	 * @param riskMeasureIndex the index of the measure to query, i.e. NPV or PV
	 * @param scenarioIndex the index of the scenario associated with the histogram
	 * @return
	 * @throws Exception
	 */
	Density getDensity(String cubeHandle, List<String> riskFactorsInFilter , int riskMeasureIndex, int scenarioIndex) throws Exception;

	/**
	 * Retrieves a subset of p&l vectors for a histogram.
	 * @param cubeHandle
	 * @param riskFactorsInFilter
	 * @param riskMeasureIndex
	 * @param scenarioIndex
	 * @param start the first result to retrieve
	 * @param rows the number of rows to return
	 * @return
	 */
	PLVectors getPLVectors(String cubeHandle, List<String> riskFactorsInFilter,
			int riskMeasureIndex, int scenarioIndex, int start, int rows )  throws Exception ;
	
	/**
	 * 
	 * Get the sensitivity result based on the filters and level
	 * @param cubeHandle the handle of a cube
	 * @param riskFactorsInFilter the risk factors in the filter
	 * @param riskMeasureIndex the type of value
	 * @param isRelative the type of sensitivity to compute
	 * @param levels the levels of sensitivity to compute
	 * @return an object containing the results of the sensitivity computation.
	 * @throws Exception
	 */
	Sensitivity getSensitivity( String cubeHandle,
								List<String> riskFactorsInFilter,
								int riskMeasureIndex, 
								boolean isRelative, 
								int[] levels)
		throws Exception;
	
	/**
	 * Obtain the cash flow for the given valuation measure(NPV, etc.) and scenario index
	 * @param cubeHandle
	 * @param riskFactorsInFilter
	 * @param riskMeasureIndex
	 * @param scenarioIndex
	 * @return
	 * @throws Exception
	 */
	CashFlowResult getCashFlow( String cubeHandle, List<String> riskFactorsInFilter , int riskMeasureIndex, int scenarioIndex) throws Exception;
	
	/**
	 * Lists the risk analysis in a given cube.
	 * @param cubeHandle 
	 * @return - a list of ResultSet objects containing information about the location and type
	 * of risk analysis in a cube
	 * @throws Exception
	 */
	List<ResultSet> getResultSets( String cubeHandle) throws Exception;
	
	/**
	 * For the given scenario, the method returns the info measures and the history of the
	 * risk factors in the selection.
	 *  
	 * @param cubeHandle
	 * @param riskFactorsInFilter
	 * @param scenarioIndex
	 * @param historyOption controls what information is computed: 0: no history, 1: the entire history, 
	 * 	and 2: only the portion of the history used in the risk statistic calculation.	
	 * 
	 * @return
	 * @throws Exception
	 */
	List<RiskFactorInfoMeasure> getRiskFactorInfoMeasures( String cubeHandle,
			List<String> riskFactorsInFilter, int scenarioIndex, int historyOption)
			throws Exception;
	
	
	/** Filters the portfolio by class variable. The input is a 1D array of strings, with each 
	 * element containing the a class variable, followed by the class levels.
	 * @param portfolioHandle
	 * @param val class variables: class name followed by the list of class levels.
	 * @throws Exception
	 */
	void classVariableFilter( Object portfolioHandle, ClassVariableFilterRequest val) throws Exception;

	/**
	 * Close a connection object. The type of object is determined by the
	 * type of handle.
	 * @param handle
	 * @throws Exception
	 */
	void close(Object handle) throws Exception;
	
	/**
	 * Get the capabilities of the cube.
	 * 
	 * @param name the handle of the cube to query.
	 * @return the capabilities.
	 * @throws Exception
	 */
	Capabilities getCapabilities(String name) throws Exception;

	/**
	 * Get information of a cube
	 * 
	 * @param portfolioHandle or the "name" found in CubeListEntry.
	 *
	 * @return list of cube information
	 * @throws Exception
	 */
	List<CubeInfo> getCubeInfo(String portfolioHandle) throws Exception;
	
	/**
	 * Return the list of class variables excused SAS symbols, which have been removed. 
	 * In order to see all symbols use the "all symbols" option.
	 *  
	 * @param cubeHandle
	 * @return
	 * @throws Exception
	 */
	List<QueryOption> getQueryOptions( String cubeHandle) throws Exception;
	
	/**
	 * Set new values into the query options.
	 * @param cubeHandle
	 * @param class_list
	 * @throws Exception
	 */
	void setQueryOptions( String cubeHandle, List<QueryOption> class_list) throws Exception;

	/**
	 * Make a data query, with sort.
	 * 
	 * @param name of the cube to query.
	 * @param qr the query definition
	 * @param so sort order
	 * @return query result object
	 * @throws Exception
	 */
	QueryResults query(String name, QueryRequest qr, SortRequest so) throws Exception;
	

	/**
	 * Gets a SAS log, which is created from zero or more previous calls.
	 * 
	 * @param name
	 * @return
	 * @throws Exception
	 */
	SASLog getSASLog(String name) throws Exception;
	
	/**
	 * Check the job status of a table export. This is a LASR operation. The return
	 * value is zero when job starts, one on successful completion, and a value 
	 * less one when a problem has occured.
	 * @param handle
	 * @return status of export job
	 * @throws Exception
	 */
	int getExportJobStatus(String handle) throws Exception;
	
	/**
	 * Generates the data set for exporting result data. 
	 * @param data the table data to export.
	 * @return handle of the generated data set.
	 */
	String setDataSetForExport(ExportTableData data) throws Exception;
	
	/**
	 * Generates all the data set for exporting all portfolio overview data.
	 * @param data the data to export.
	 * @return handle of the generated data set.
	 */
	String setAllDataSetForExport(ExportData[] data) throws Exception;
	
	/**
	 * Generates crosstab tables to export crosstab data.
	 * 
	 * @param data the crosstab data to export.
	 * @return handle of the generated data set.
	 */
	String setCrosstabDataForExport(ExportCrosstabData data) throws Exception;
	
	/**
	 * Get the timeseries history of a set of risk factors. The result contains the
	 * time series values, its set of distinct dates, the minimum and maximum values 
	 * of the entire data set. 
	 * @param riskFactors
	 * @return RiskFactorHistory
	 * @throws Exception
	 */
	RiskFactorHistory getRiskFactorHistory( List<String> riskFactors) throws Exception;
	
	/**
	 * Reads a PROC RISK compatible dataset and converting it to scenarios.  Validates
	 * any risk factors specified and reports any preferences for scenarios to be deleted
	 * or ultimately imported to the metadata server.
	 * 
	 * @param cubeHandle
	 * @param riskFactorNames
	 * @param datasetPath
	 * @return returns a ScenarioResult to be rendered to the GUI presumably for editing and ultimately 
	 * 	imported into the metadata server
	 * @throws Exception
	 */
	ScenarioResult readProcRiskCompatibleScenarios(String cubeHandle, List<String> riskFactorNames, String datasetPath) throws Exception;
		
	/**
	 * The list of Scenario objects is presumably edited and returned from 
	 * the previous call  readProcRiskCompatibleScenarios(...).
	 * All of the scenarios should be present in order to maintain identifier consistency.
	 * 
	 * @param modifiedScenarios
	 * @param cubeHandle
	 * @param riskFactorNames
	 * @return
	 * @throws Exception
	 */
	ScenarioResult writeProcRiskCompatibleScenarios(List<Scenario> modifiedScenarios, String cubeHandle, List<String> riskFactorNames) throws Exception;
	
	/**
	 * 	Deletes the specified scenarios from the existing dataset.
	 *  To delete from a procRisk compatible dataset, the list of scenarios is presumably edited
	 *  from the previous call of readProcRiskCompatibleScenarios(...).  It is therefore assumed that
	 *  the list of scenarios for deletion is NOT maintained on the java side.
	 *  
	 * @param cubeHandle
	 * @param scenarioDatasetPath
	 * @param parameters
	 * @throws Exception
	 */
	void deleteScenarioFromProcRiskCompatibleDataset(String cubeHandle, String scenarioDatasetPath, Map<String,Object> parameters) throws Exception;

	/**
	 * Returns true, if the SAS product currently requested is licensed,
	 * and false, if it is not licensed.
	 * 
	 * @param product
	 * @return
	 * @throws Exception
	 */
	boolean isProductLicensed( int product ) throws Exception;

         /**
          * Get dates that describes the portfolio over a particular interval given the 
          * an index for the as of date and plus an endpoint. This can be used for getting 
          * the dates to create an interval based scenario. 
          * 
          * @param portHandle
          * @param interval_list - the list of intervals to request
          * @return an integer (pointing to the date) and an optional array of strings deatiling the dates of the interval
          * @throws Exception
          */
         public List<IntervalResult> getIntervalDates(Object portHandle, List<IntervalRequest> interval_list ) throws Exception;

         /**
          * This method returns a ScenarioImportInfo object that contains a list temporary scenario names, 
          * unincluded, extra factor column names, the level at which the uploaded spreadheet
          * contains information about.
          *  
		 * @param cubeHandle
		 * @return
		 * @throws Exception
		 */
		public ScenarioImportInfo getScenarioImportInfo(String cubeHandle) throws Exception;
}
