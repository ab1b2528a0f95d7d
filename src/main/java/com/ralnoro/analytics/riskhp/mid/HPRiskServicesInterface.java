package com.ralnoro.analytics.riskhp.mid;

import com.ralnoro.analytics.riskhp.api.CubeDetails;
import com.ralnoro.analytics.riskhp.api.CubeInfo;
import com.ralnoro.analytics.riskhp.api.CubeParms;
import com.ralnoro.analytics.riskhp.api.Folder;
import com.ralnoro.analytics.riskhp.mid.results.InstrumentVariable;
import com.ralnoro.analytics.riskhp.api.Metadata;
import com.ralnoro.analytics.riskhp.mid.resources.ResourceType;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactor;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorArray;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorDriver;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorGroup;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorHistory;
import com.ralnoro.analytics.riskhp.api.Statistic;
import com.ralnoro.analytics.riskhp.api.TypedVariable;
import com.ralnoro.analytics.riskhp.mid.beans.ComputedVariableParms;
import com.ralnoro.analytics.riskhp.mid.beans.OperationType;
import com.ralnoro.analytics.riskhp.mid.beans.Query;
import com.ralnoro.analytics.riskhp.mid.beans.QueryParms;
import com.ralnoro.analytics.riskhp.mid.beans.Values;
import com.ralnoro.analytics.riskhp.mid.beans.ValuesParms;
import com.ralnoro.analytics.riskhp.mid.data.QueryOption;
import com.ralnoro.analytics.riskhp.mid.requests.CashFlowRequest;
import com.ralnoro.analytics.riskhp.mid.requests.ClassVariableFilterRequest;
import com.ralnoro.analytics.riskhp.mid.requests.ComputedVariableRequest;
import com.ralnoro.analytics.riskhp.mid.requests.FilterInfoRequest;
import com.ralnoro.analytics.riskhp.mid.requests.InstrumentVariableRequest;
import com.ralnoro.analytics.riskhp.mid.requests.IntervalRequest;
import com.ralnoro.analytics.riskhp.mid.requests.OpenCubeRequest;
import com.ralnoro.analytics.riskhp.mid.requests.PortfolioColumnRequest;
import com.ralnoro.analytics.riskhp.mid.requests.PortfolioFilterRequest;
import com.ralnoro.analytics.riskhp.mid.requests.PortfolioRequest;
import com.ralnoro.analytics.riskhp.mid.requests.QueryOptionRequest;
import com.ralnoro.analytics.riskhp.mid.requests.QueryRequest;
import com.ralnoro.analytics.riskhp.mid.requests.RiskFactorInfoMeasureRequest;
import com.ralnoro.analytics.riskhp.mid.requests.SensitivityRequest;
import com.ralnoro.analytics.riskhp.mid.requests.SortRequest;
import com.ralnoro.analytics.riskhp.mid.requests.UserStatisticRequest;
import com.ralnoro.analytics.riskhp.mid.results.Capabilities;
import com.ralnoro.analytics.riskhp.mid.results.CashFlowLeg;
import com.ralnoro.analytics.riskhp.mid.results.CashFlowResult;
import com.ralnoro.analytics.riskhp.mid.results.ClassVariable;
import com.ralnoro.analytics.riskhp.mid.results.ComputedVariable;
import com.ralnoro.analytics.riskhp.mid.results.ComputedVariableResult;
import com.ralnoro.analytics.riskhp.mid.results.CubeDimensions;
import com.ralnoro.analytics.riskhp.mid.results.Density;
import com.ralnoro.analytics.riskhp.mid.results.ExternalLink;
import com.ralnoro.analytics.riskhp.mid.results.FilterInfoResult;
import com.ralnoro.analytics.riskhp.mid.results.Hierarchy;
import com.ralnoro.analytics.riskhp.mid.results.Horizon;
import com.ralnoro.analytics.riskhp.mid.results.IntervalResult;
import com.ralnoro.analytics.riskhp.mid.results.OutputVariable;
import com.ralnoro.analytics.riskhp.mid.results.PLVectors;
import com.ralnoro.analytics.riskhp.mid.results.PortfolioColumnInfoResult;
import com.ralnoro.analytics.riskhp.mid.results.PortfolioQueryResult;
import com.ralnoro.analytics.riskhp.mid.results.QueryResults;
import com.ralnoro.analytics.riskhp.mid.results.ResultSet;
import com.ralnoro.analytics.riskhp.mid.results.RiskAnalysis;
import com.ralnoro.analytics.riskhp.mid.results.RiskCube;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorInfoMeasure;
import com.ralnoro.analytics.riskhp.mid.results.SASLog;
import com.ralnoro.analytics.riskhp.mid.results.Scenario;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioImportInfo;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioResult;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioStates;
import com.ralnoro.analytics.riskhp.mid.results.Sensitivity;
import com.ralnoro.analytics.riskhp.mid.results.StressVariables;
import com.ralnoro.risk.common.RiskSession;

import java.util.List;
import java.util.Map;

/**
 * Interface representing a Risk Service middle-tier Services object.
 * 
 * This interface provides methods that expose HPRisk proc Interface capabilities that can be used within a Risk
 * middle-tier adapter class.
 * 
 */
public interface HPRiskServicesInterface {

  /**
   * Activates the requested user statistics.
   * 
   */
  void activateUserStatistics(Object connection, UserStatisticRequest request) throws Exception;

  /**
   * Deactivates the requested user statistics.
   * 
   */
  void deactivateUserStatistics(Object connection, UserStatisticRequest request) throws Exception;

  /**
   * Add multiple expressions with the specified interval type.
   * 
   * @return The result object.
   */
  ComputedVariableResult addExpressions(Object connection, ComputedVariableRequest request) throws Exception;

  /**
   * Determine if scenario analysis is allowed.
   * 
   * @return True if scenario analysis is allowed, false otherwise.
   */
  boolean canUseScenarios() throws Exception;

  /**
   * read-only Get the list of scenarios that are applied.
   * 
   * @return the result object.
   */
  ScenarioResult getScenarios() throws Exception;

  /**
   * Used to initialize portfolio scenarios that will be reevaluated.
   * 
   * @param scenarioList
   *          The list of scenarios.
   * @return The result object.
   */
  ScenarioResult createScenarios(Object connection, List<Scenario> scenarioList) throws Exception;

  /**
   * used to reevaluate scenarios over a portfolio.
   * 
   * @param checkExisting
   *          if <code>true</code>, a check is done using portfolio scenario ids to see if any of the scenarios already
   *          exist.
   * @return The result object.
   */
  ScenarioResult readScenarios(Object connection, List<Scenario> scenarioList, boolean checkExisting) throws Exception;

  /**
   * Populate the horizon dates for a scenario based on the interval.
   * 
   * @param connection
   *          The connection object.
   * @param scenarios
   *          A list of scenario objects.
   * @return A result object for the result of the call.
   * @throws Exception
   *           Occurs when an unexpected exception occurs.
   */
  ScenarioResult populateHorizonDates(Object connection, List<Scenario> scenarios) throws Exception;

  /**
   * Updates scenario information such as scenarioId, label, or scenarioName.
   * 
   * @param scenarioList
   *          The list of scenarios to update.
   * @return The result object.
   */
  ScenarioResult updateScenarios(Object connection, List<Scenario> scenarioList) throws Exception;

  /**
   * Used to delete specific scenarios with the indicate scenarioIds.
   * 
   * @param scenarios
   *          The list of scenarios to delete. Only one of id or scenarioId needs to be set.
   * @return The result object.
   */
  ScenarioResult deleteScenarios(Object connection, List<Scenario> scenarios) throws Exception;

  /**
   * Activate existing scenarios persisted by scenarioId.
   * 
   * @param scenarios
   *          The list of scenarios to activate. Only the scenarioId needs to be set.
   * @return The result object.
   */
  ScenarioResult activateScenarios(Object connection, List<Scenario> scenarios) throws Exception;

  /**
   * Deactivate existing scenarios persisted by scenarioId.
   * 
   * @param scenarios
   *          The list of scenarios to deactivate. Only the scenarioId needs to be set.
   * @return The result object.
   */
  ScenarioResult deactivateScenarios(Object connection, List<Scenario> scenarios) throws Exception;

  /**
   * Reads scenarios from a dataset that is compatible with the PROC SCEN functions.
   * 
   * @return the result object containing the scenarios.
   */
  ScenarioResult readProcRiskCompatibleScenarios(Object connection, List<String> riskCubeNames, String srcDataSet)
      throws Exception;

  /**
   * Writes scenarios to a data set compatible with the PROC SCEN functions
   * 
   * @param scenarioList
   *          Scenarios to write
   * @param dstDataSet
   *          name to write
   * @param riskCubeNames
   *          names
   * @return the result object.
   */
  ScenarioResult writeProcRiskCompatibleScenarios(List<Scenario> scenarioList, String dstDataSet, List<String> riskCubeNames) throws Exception;

  /**
   * Deletes scenarios in the specified data set.
   * 
   * @param libref
   *          The library reference where the data set resides.
   * @param memname
   *          Scenario data set
   */
  void deleteScenarioFromProcRiskCompatibleDataset(String libref, String memname, Map<String, Object> options)
      throws Exception;

  /**
   * Reports what a scenario data set holds without importing anything, so it takes no connection.
   * importScenariosFromDataset returns the same ScenarioImportInfo type for the same data set
   * name, so a caller can inspect a data set here first and then import it.
   */
  ScenarioImportInfo getScenarioImportInfo(String scenarioDataSetName) throws Exception;

  /**
   * Import counterpart of getScenarioImportInfo. It differs in taking a connection and a replace
   * flag, which is passed through as given.
   */
  ScenarioImportInfo importScenariosFromDataset(Object connection, String scenarioDataSetName, boolean replace) throws Exception;

  /**
   * Takes the raw bytes of the Excel file rather than a file name, and no connection. Like
   * getScenarioImportInfo, it only lists and does not import.
   */
  ScenarioImportInfo listScenariosFromExcel(byte[] excelFileContent) throws Exception;

  /**
   * Import counterpart of listScenariosFromExcel. It takes the same byte content plus a connection
   * and a replace flag, and returns the same ScenarioImportInfo type.
   */
  ScenarioImportInfo importScenariosFromExcel(Object connection, byte[] excelFileContent, boolean replace) throws Exception;

  /**
   * Lists the data sets in the import/export directory that exportScenarios writes to. Names
   * returned here can be passed as scenarioDataSetName to the two dataset import methods.
   */
  List<String> getDataSetNamesInImportExportDir() throws Exception;

  /**
   * Needs no connection. productId is a plain integer whose meaning is not defined in this
   * interface, so callers must pass the identifier the implementation expects.
   */
  boolean isProductLicensed(int productId) throws Exception;

  /**
   * Save the parameters of a list of scenarios to a pre-determined import/export directory.
   * 
   * @param scenarios
   *          The scenarios to export
   * @param fileName
   *          save scenario parameters to this file
   */
  void exportScenarios(List<Integer> scenarios, String fileName) throws Exception;

  /**
   * Specifies which instruments to include in the sensitivity and query routines.
   * 
   * 
   * @return The return code
   * 
   */
  int classVariableFilter(Object connection, ClassVariableFilterRequest request) throws Exception;

  /**
   * Specifies a filter expression that selects instruments in an instrument variable.
   * 
   * @param filterExpression
   *          The filter expression.
   * 
    * @return The return code
   * 
   */
  int classVariableWhereClause(Object connection, String filterExpression) throws Exception;

  /**
   * Close the instance, it may be opened again later, and the Risk Cube is not deleted.
   */
  void close(Object connection) throws Exception;

  /**
   * Closes this RiskCubeWorker and deletes the HPRisk instance.
   */
  void close(RiskSession riskSession, Object connection) throws Exception;

  /**
   * Delete multiple expressions from a portfolio variable.
   * 
   * @return The result object.
   */
  ComputedVariableResult deleteExpressions(Object connection, ComputedVariableRequest request) throws Exception;

  /**
   * Update an expression on a portfolio.
   * 
   * @return The result object.
   */
  ComputedVariableResult updateExpressions(Object connection, ComputedVariableRequest request) throws Exception;

  /**
   * Retrieves the computed variable expressions.
   * 
   * @return The result object.
   */
  ComputedVariableResult getExpressions(Object connection) throws Exception;

  /**
   * Retrieves an instrument's cash flow amount and/or cash flow date for a specified leg.
   * 
   * @return The result object.
   */
  CashFlowResult getCashFlow(Object connection, CashFlowRequest request) throws Exception;

  /**
   * Retrieves the cash flow legs in the active risk cube.
   * 
   * @return The list of cash flow legs.
   */
  List<CashFlowLeg> getCashFlowLegs(Object connection) throws Exception;

  /**
   * Retrieves the selected list of class variables and their values.
   * 
   * @return The list of class variables.
   */
  List<ClassVariable> getClassVariables(Object connection) throws Exception;

  /**
   * Retrieves the selected computed portfolio variable names.
   * 
   * @return The computed variables from the server.
   */
  List<TypedVariable> getComputedVariables(Object connection) throws Exception;

  /**
   * Retrieves the instrument variables.
   * 
   * @return The list of instrument variables.
   */
  List<InstrumentVariable> getInstrumentVariables(Object connection) throws Exception;

  /**
   * Retrieves the benchmark variables.
   * 
   * @return The list of benchmark variables.
   */
  List<TypedVariable> getBenchmarkVariables(Object connection) throws Exception;

  /**
   * Return a list of all cubes on the server.
   * 
   * @return List of cube information on the server.
   */
  List<CubeInfo> getCubeInfo(Object connection) throws Exception;

  /**
   * Return the dimensions of the active cube.
   * 
   * @return The dimensions of the active cube.
   */
  CubeDimensions getCubeDimensions(Object connection) throws Exception;

  /**
   * Get an object representing the metadata on the server.
   * 
   * @return The server metadata.
   * @throws Exception
   */
  Metadata getMetadata(RiskSession riskSession, Object connection) throws Exception;

  /**
   * Get an object representing the metadata on the server.
   * 
   * @return The server metadata.
   * @throws Exception
   */
  Metadata getMetadata(Object connection) throws Exception;

  /**
   * Retrieves a list open risk cubes.
   * 
   * @return The list of open risk cube names.
   */
  List<RiskCube> getRiskCubes(Object connection) throws Exception;

  /**
   * Retrieves list of scenario states.
   * 
   * @return The list of scenario states.
   */
  List<ScenarioStates> getScenarioStates(Object connection) throws Exception;

  /**
   * Retrieves hierarchies after HPRisk has been initialized and an instance has been joined to an existing server.
   * 
   * @return The active hierarchies.
   */
  List<Hierarchy> getHierarchies(Object connection) throws Exception;

  /**
   * Retrieves a list of the portfolio columns.
   * 
   * @return The list of original portfolio columns.
   */
  List<TypedVariable> getPortfolioColumns(Object connection) throws Exception;

  /**
   * Retrieves the selected list of query options.
   * 
   * @return The list of query options.
   */
  List<QueryOption> getQueryOptions(Object connection) throws Exception;

  /**
   * Retrieves a list of detailed density measures.
   * 
   * @return The detailed density measures.
   */
  Density getDensity(Object connection, List<String> names, int n1, int n2) throws Exception;

  /**
   * Retrieves a table of P&L vectors.
   * 
   * @return A set of P&L vectors.
   */
  PLVectors getPLVectors(Object connection, List<String> names, int n1, int n2, int n3, int n4) throws Exception;

  /**
   * The getDeltaNormalSensitivity method retrieves the plSensitivities table runDeltaNormalSensitivities.
   * 
   * The plSensitivities table contains Jacobian and singular value matrices as well as mean and covariance matrices for
   * the portfolio. It is useful for when supplying a Sensitivity object for another option, such as assessing the
   * distribution of a portfolio.
   * 
    * @param connection
   *          The Connection object.
   * @param request
   *          The SensitivityRequest parameters object.
   * @return the deltaNormalSensitivities requested.
   */
  Sensitivity getDeltaNormalSensitivity(Object connection, SensitivityRequest request) throws Exception;

  /**
   * Retrieves a list of the default vertices.
   * 
   * @return The list of vertices .
   */
  List<Horizon> getHorizons(Object connection) throws Exception;

  /**
   * Retrieves a list of the computed portfolio variable names.
   * 
   * @return The list of computed portfolio variable names
   */
  List<OutputVariable> getOutputVariables(Object connection) throws Exception;

  /**
   * Retrieves a list of sensitivity measures.
   * 
   * @return The list of sensitivity measures.
   */
  Sensitivity getSensitivity(Object connection, SensitivityRequest request) throws Exception;

  /**
   * Retrieves the selected list of capabilities.
   * 
   * @return The list of capabilities.
   */
  List<Capabilities> getCapabilities(Object connection) throws Exception;

  /**
   * Retrieves the result data set list to return.
   * 
   * @return The list of result data set names.
   */
  List<ResultSet> getResultSets(Object connection) throws Exception;

  /**
   * Retrieves the details of current row statistics.
   * 
   * @return The row statistics list.
   */
  List<Statistic> getRowStatistics(Object connection) throws Exception;

  /**
   * Retrieves the selected list of statistics.
   * 
   * @return The list of statistics.
   */
  List<Statistic> getStatistics(Object connection) throws Exception;

  /**
   * Retrieves the details of current user statistics.
   * 
   * @return The user statistics list.
   */
  List<Statistic> getUserStatistics(Object connection) throws Exception;

  /**
   * Retrieves the log for any previous asynchronous analytics operation.
   * 
   * @return The SASLog object.
   */
  SASLog getSASLog(Object connection) throws Exception;

  /**
   * Retrieves the external link information.
   * 
   * @return The external link information list.
   */
  List<ExternalLink> getExternalLinks(Object connection) throws Exception;

  /**
   * Retrieves the stress variables.
   * 
   * @return The stress variables.
   */
  StressVariables getStressVariables(Object connection) throws Exception;

  /**
   * Retrieves the input risk factors in the cube.
   * 
   * @return The list of risk factors.
   */
  List<RiskFactor> getRiskFactors(Object connection) throws Exception;

  /**
   * Retrieves the risk factor arrays in the cube.
   * 
   * @return The list of risk factor arrays.
   */
  List<RiskFactorArray> getRiskFactorArrays(Object connection) throws Exception;

  /**
   * Retrieves the risk factor groups in the cube.
   * 
   * @return The list of risk factor groups.
   */
  List<RiskFactorGroup> getRiskFactorGroups(Object connection) throws Exception;

  /**
   * Retrieves the risk factor drivers in the cube.
   * 
   * @return The list of risk factor drivers.
   */
  List<RiskFactorDriver> getRiskFactorDrivers(Object connection) throws Exception;

  /**
   * Retrieves the risk analyses for this client.
   * 
   * @return The list of risk analyses.
   */
  List<RiskAnalysis> getRiskAnalyses(Object connection) throws Exception;

  /**
   * Retrieves the information measures for a set of risk factors.
   * 
   * @return The list of risk factor information measures.
   */
  List<RiskFactorInfoMeasure> getRiskFactorInfoMeasures(Object connection, RiskFactorInfoMeasureRequest request)
      throws Exception;

  /**
   * Initializes the risk model server. After the server is initialized a risk cube and an instance are opened.
   * 
   * @param parms
   *          The parameter for the cube.
   * @return The instance name.
   * @throws Exception
   */
  Object openCube(OpenCubeRequest parms) throws Exception;

  /**
   * Opens a new client instance of the Risk Service server.
   * 
   * @param parms
   *          The connection parameters.
   * @return The instance name.
   * @throws Exception
   */
  Object openInstance(OpenCubeRequest parms) throws Exception;

  /**
   * Joins an existing risk cube on the Risk Service server.
   * 
   * @param parms
   *          The connection parameters.
   * @return The instance name.
   * @throws Exception
   */
  Object joinCube(OpenCubeRequest parms) throws Exception;

  /**
   * Starts a new portfolio filter on the portfolio.
   * 
   * @return The total number of rows.
   */
  int portfolioFilter(Object connection, PortfolioFilterRequest request) throws Exception;

  /**
   * Retrieves a query for detailed portfolio and risk measures at the level of each instrument.
   * 
   * @param request
   *          The request parameters.
   * @param sortRequest
   *          The sort parameters.
   * @return A <code>PortfolioQueryResult</code> object.
   */
  PortfolioQueryResult portfolioQuery(Object connection, PortfolioRequest request, SortRequest sortRequest) throws Exception;

  /**
   * Returns the values and levels of a portfolio column.
   * 
   * @param columnStructure
   *          The portfolio column request.
   * @return A <code>PortfolioColumnInfo</code> object.
   */
  PortfolioColumnInfoResult getPortfolioColumnInfo(Object connection, PortfolioColumnRequest columnStructure) throws Exception;

  /**
   * Returns the information for a specified class variable for the specified cube.
   * 
   * @param request
   *          The information of the class data to request.
   * @return A <code>ClassInfo</code> object.
   */
  FilterInfoResult getFilterInfo(Object connection, FilterInfoRequest request) throws Exception;

  /**
   * Tells the server that further paging or more max values are no longer needed for a specified class variable in a
   * specified cube. This allows the server to free up resources. Also, helps when having to switch pages for a class
   * variable in an instrument variable as only one instrument variable can be active at a time.
   * 
   * @param request
   *          The information on the class data to clear.
   */
  void clearFilterInfo(Object connection, FilterInfoRequest request) throws Exception;

  /**
   * Submits a query for detailed portfolio and risk measures.
   * 
   * @param request
   *          The request parameters.
   * @return A <code>QueryResults</code> object.
   */
  QueryResults query(Object connection, QueryRequest request) throws Exception;

  /**
   * Retrieves a query for detailed portfolio and risk measures where sort descriptions are specified.
   * 
   * @param queryRequest
   *          The request parameters.
   * @param sortRequest
   *          The sort parameters.
   * @return A <code>QueryResults</code> object.
   */
  QueryResults query(Object connection, QueryRequest queryRequest, SortRequest sortRequest) throws Exception;

  /**
   * Sets the instrument variables for the master location.
   * 
   * @param request
   *          The instrument variable request.
   */
  void setInstrumentVariables(Object connection, InstrumentVariableRequest request) throws Exception;

  /**
   * Sets the portfolio columns.
   * 
   * @param request
   *          The portfolio column request.
   */
  void setPortfolioColumns(Object connection, PortfolioColumnRequest request) throws Exception;

  /**
   * Enables the debugging information from the PROC RISKISEXECALL.
   * 
   * @param isProcRisk
   *          true: generate logs, false: do not.
   */
  void setProcDebug(Object connection, boolean isProcRisk) throws Exception;

  /**
   * Adjusts the logging level
   * 
   * @param logLevel
   *          - the level of logging with 0 being off and 100 being as much as possible.
   */
  void setLogLevel(int logLevel);

  /**
   * Sets the query options.
   * 
   * @param request
   *          The request object.
   */
  void setQueryOptions(Object connection, QueryOptionRequest request) throws Exception;

  /**
   * Takes the same ComputedVariableRequest type as addExpressions, updateExpressions and
   * deleteExpressions, so a request can be checked here before it is applied.
   */
  ComputedVariableResult validateExpressions(Object connection, ComputedVariableRequest request) throws Exception;

  /**
   * Overload that needs no connection. The caller identity is supplied through the clientInfo map
   * instead.
   */
  RiskFactorHistory getRiskFactorHistory(List<String> names, Map<String, Object> clientInfo) throws Exception;

  /**
   * Connection-based overload of getRiskFactorHistory. names are the risk factor filters to
   * report.
   */
  RiskFactorHistory getRiskFactorHistory(Object connection, List<String> names) throws Exception;

  /**
   * Sets the libref and member name of the data set holding the historical risk factor values. It
   * applies to the given connection, so it must be called on that same connection before
   * getRiskFactorHistory is expected to read from it.
   */
  void setRiskFactorHistoryDataSet(Object connection, String libref, String memname) throws Exception;

  /**
   * Takes a list of interval requests and returns a list of interval results. Each request yields
   * a set of curves with dates.
   */
  List<IntervalResult> getIntervalDates(Object connection, List<IntervalRequest> requests) throws Exception;

  /**
   * Overload with no ResourceType argument. getCubeList(ResourceType) is the variant that
   * restricts the list to one resource type.
   */
  List<CubeDetails> getCubeList() throws Exception;

  /**
   * Get a List of CubeDetails for the specified ResourceType
   * 
   * @param type
   *          The type of resource to return
   * @return The list of cube details.
   * @throws Exception
   */
  List<CubeDetails> getCubeList(ResourceType type) throws Exception;

  /**
   * Gets the tree of cubes available on the server using the specified options.
   * 
   * @param options
   *          The hash table of options.
   * @return The list of folders.
   * @throws Exception
   */
  List<Folder> getCubeTree(java.util.Map<String, Object> options) throws Exception;

  /**
   * Gets the named cube available on the server
   * 
   * @param name
   *          The name to return.
   * @return The cube details.
   * @throws Exception
   */
  CubeDetails getCube(String name) throws Exception;

  /**
   * Overload of getCube that takes typed CubeParms settings; the next overload takes the same kind
   * of settings as an untyped option map.
   */
  CubeDetails getCube(String name, CubeParms config) throws Exception;

  /**
   * Map-based form of getCube(String, CubeParms). Keys and value types in options are not checked
   * at compile time.
   */
  CubeDetails getCube(String name, java.util.Map<String, Object> options) throws Exception;

  /**
   * No name or id argument. Whatever identifies the instance must be carried in the options map.
   */
  CubeDetails getInstance(java.util.Map<String, Object> options) throws Exception;

  /**
   * Overload of openCube keyed by cube name. Unlike openCube(OpenCubeRequest), which returns
   * Object, it returns a String.
   */
  String openCube(String name, CubeParms config) throws Exception;

  /**
   * Map-based form of openCube(String, CubeParms). The settings are given as untyped options
   * rather than CubeParms.
   */
  String openCube(String name, java.util.Map<String, Object> options) throws Exception;

  /**
   * Opens an instance by id with typed CubeParms. openInstance(OpenCubeRequest) returns Object;
   * this overload returns a String.
   */
  String openInstance(String id, CubeParms config) throws Exception;

  /**
   * Map-based form of openInstance(String, CubeParms).
   */
  String openInstance(String id, Map<String, Object> options) throws Exception;

  /**
   * Connection-only overload of processQuery. The request is a QueryParms bean, not the
   * QueryRequest used by query.
   */
  Query processQuery(Object connection, QueryParms request) throws Exception;

  /**
   * Overload that also takes the RiskSession, following the same pattern as getMetadata and close.
   */
  Query processQuery(RiskSession riskSession, Object connection, QueryParms request) throws Exception;

  /**
   * Batch call: a list of ValuesParms goes in and a list of Values comes back.
   */
  List<Values> processValues(Object connection, List<ValuesParms> request) throws Exception;

  /**
   * Every ComputedVariableParms in the list is processed under the single OperationType oType.
   * Mixing operations needs separate calls.
   */
  List<ComputedVariable> processComputedVariables(Object connection, List<ComputedVariableParms> request, OperationType oType)
      throws Exception;
}
