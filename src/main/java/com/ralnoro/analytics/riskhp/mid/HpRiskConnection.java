package com.ralnoro.analytics.riskhp.mid;

import com.ralnoro.analytics.riskhp.api.CubeInfo;
import com.ralnoro.analytics.riskhp.mid.results.InstrumentVariable;
import com.ralnoro.analytics.riskhp.api.Metadata;
import com.ralnoro.analytics.riskhp.mid.results.ResourceInfo;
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
import com.ralnoro.analytics.riskhp.mid.data.QueryOption;
import com.ralnoro.analytics.riskhp.mid.requests.ClassVariableFilterRequest;
import com.ralnoro.analytics.riskhp.mid.requests.FilterInfoRequest;
import com.ralnoro.analytics.riskhp.mid.requests.IntervalRequest;
import com.ralnoro.analytics.riskhp.mid.requests.PortfolioRequest;
import com.ralnoro.analytics.riskhp.mid.requests.QueryRequest;
import com.ralnoro.analytics.riskhp.mid.requests.SortRequest;
import com.ralnoro.analytics.riskhp.mid.results.Capabilities;
import com.ralnoro.analytics.riskhp.mid.results.CashFlowLeg;
import com.ralnoro.analytics.riskhp.mid.results.CashFlowResult;
import com.ralnoro.analytics.riskhp.mid.results.ClassVariable;
import com.ralnoro.analytics.riskhp.mid.results.ComputedVariable;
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
import com.ralnoro.analytics.riskhp.mid.results.QueryResult;
import com.ralnoro.analytics.riskhp.mid.results.QueryResults;
import com.ralnoro.analytics.riskhp.mid.results.ResultSet;
import com.ralnoro.analytics.riskhp.mid.results.RiskAnalysis;
import com.ralnoro.analytics.riskhp.mid.results.RiskCube;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorInfoMeasure;
import com.ralnoro.analytics.riskhp.mid.results.Scenario;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioStates;
import com.ralnoro.analytics.riskhp.mid.results.Sensitivity;
import com.ralnoro.analytics.riskhp.mid.results.StressVariables;
import com.ralnoro.analytics.riskhp.mid.utils.AltlogThread;

import java.io.IOException;
import java.util.List;

/**
 * Interface representing a Risk Service middle-tier Service connection.
 * 
 * This interface provides methods that expose HPRisk Interface capabilities that can be used within a Risk
 * middle-tier adapter class.
 * 
 */
public interface HpRiskConnection {
  // =====================================================================
  // ENUM CONSTANTS ======================================================
  // =====================================================================

  public final static String CUBE_TYPE_PRICE = "_P_";

  /**
   * Cube type marker paired with CUBE_TYPE_PRICE. Both are three-character strings that differ
   * only in the middle letter, so comparisons must use the whole value.
   */
  public final static String CUBE_TYPE_STRESS = "_S_";

  /**
   * Reserved query list entry. Passing this in the queryList of portfolioQuery requests no
   * queries.
   */
  public final static String QUERY_NONE = "_sas_NONE_";

  /**
   * Reserved query list entry. Passing this in the queryList of portfolioQuery requests all
   * queries.
   */
  public final static String QUERY_ALL = "_sas_ALL_";

  /**
   * The version of the API.
   * 
   */
  public static final int API_VERSION = 501;

  // =====================================================================
  // API METHODS =========================================================
  // =====================================================================

  /**
   * Retrieves the ResourceInfo object for this connection.
   * 
   * @return The resource information.
   */
  public ResourceInfo getResource();

  /**
   * Returns the unique instance name.
   * 
   * @return The instance name.
   */
  public String getKey();

  /**
   * Sets the instance name.
   * 
   * @param key
   *          The instance name.
   */
  public void setKey(String key);

  /**
   * Specifies whether not to log details request/response events
   * 
   * @param isEnabled
   *          true to enable, false otherwise.
   */
  public void setEnableDetails(boolean isEnabled);

  // =====================================================================
  // CONNECTION METHODS ==================================================
  // =====================================================================

  /**
   * Opens a connection to the server.
   * 
   * @exception IOException
   *              whenever an error occurs while attempting to connect to the server.
   */
  public void connect() throws IOException;

  /**
   * Sets the thread used for updating the HPRISK log to clients.
   * 
   * @param thread
   *          The thread for updating HPRISK logs.
   */
  public void setAltlogThread(AltlogThread thread);

  /**
   * Sets the number of filter entries that should be returned per page.
   * 
   * @param pageSize
   *          The number of filter entries per page.
   * 
   */
  public void setFilterPageSize(int pageSize);

  /**
   * Sets the maximum number of class information elements to return.
   * 
   * @param maxVals
   *          The maximum number of class information elements to return.
   */
  public void setFilterMaxValues(int maxVals);

  /**
   * Sets whether or not to drop out the responses that have been filtered out.
   * 
   * @param drop
   *          True, to drop values that are filtered out, there is not change in the interface.
   */
  public void setFilterDropFiltered(boolean drop);

  /**
   * Enables the debugging information from the PROC RISKISEXECALL.
   * 
   * @param isProcRisk
   *          true: generate logs, false: do not.
   */
  public void setProcDebug(boolean isProcRisk) throws Exception;

  /**
   * Determines whether methods/options that require the ability to "stress" the curves of an opened RiskCube are
   * allowed on this connection. It is important to note that not all instances allow for "stress" ability. Mostly this
   * depends on the initialization parameters passed to the opCube method of HPRisk.
   * 
   * @return true if it is allowable, false otherwise.
   */
  public boolean stressSupported() throws Exception;

  /**
   * Determines whether methods/options that require the ability to retrieve data from the details data set. It is
   * important to note that not all instances allow for details. Mostly this depends on the initialization parameters
   * passed to the opCube method of HPRisk, including the detailsDataset parameter.
   * 
   * @return true if it is allowable, false otherwise.
   */
  public boolean detailsSupported() throws Exception;

  /**
   * Determines whether methods/options that require the ability to allow instruments are supported on this connection.
   * This means allow query, position and cash flows to return data for instruments.
   * 
   * @return true if it is allowable, false otherwise.
   */
  public boolean instrumentsSupported() throws Exception;

  // =====================================================================
  // GET METHODS =========================================================
  // =====================================================================

  /**
   * Retrieves names of risk cube dimensions
   * 
   * @return The names of the dimensions of the RiskCube
   */
  public CubeDimensions getCubeDimensions() throws Exception;

  /**
   * Retrieves the selected list of class variables and their values.
   * 
   * @return The list of class variables.
   */
  public List<ClassVariable> getClassVariables() throws Exception;

  /**
   * Retrieves the hierarchies.
   * 
   * @return The list of hierarchies.
   */
  public List<Hierarchy> getHierarchies() throws Exception;

  /**
   * Returns the information for a specified class variable for the specified cube.
   * 
   * @param request
   *          The information of the class data to request.
   * @return A <code>ClassInfo</code> object.
   */
  public FilterInfoResult getClassInfo(FilterInfoRequest request) throws Exception;

  /**
   * Tells the server that further paging or more max values are no longer needed for a specified class variable in a
   * specified cube. This allows the server to free up resources. Also, helps when having to switch pages for a class
   * variable in an instrument variable as only one instrument variable can be active at a time.
   * 
   * @param request
   *          The information on the class data currently cleared.
   */
  public void clearClassInfo(FilterInfoRequest request) throws Exception;

  /**
   * Retrieves a list of open risk cubes.
   * 
   * @return The list of open risk cube names.
   */
  public List<RiskCube> getRiskCubes() throws Exception;

  /**
   * Retrieves a list of the default vertices.
   * 
   * @return The list of vertices .
   */
  public List<Horizon> getHorizons() throws Exception;

  /**
   * Retrieves a list of the computed portfolio variable names.
   * 
   * @return The list of computed portfolio variable names
   */
  public List<OutputVariable> getOutputVariables() throws Exception;

  /**
   * Retrieves a list of the computed portfolio variables.
   * 
   * @return The computed variables from the server.
   */
  public List<TypedVariable> getComputedVariables() throws Exception;

  /**
   * Retrieves the instrument variables.
   * 
   * @return The list of instrument variables.
   */
  public List<InstrumentVariable> getInstrumentVariables() throws Exception;

  /**
   * Sets the instrument variable for the master location.
   * 
   * @param size
   *          The size of the instrument variable selection.
   * @param indexes
   *          The zero-based indexes of the instrument columns to set.
   */
  public void setInstrumentVariables(int size, int[] indexes) throws Exception;

  /**
   * Retrieves the benchmark variables.
   * 
   * @return The list of benchmark variables.
   */
  public List<TypedVariable> getBenchmarkVariables() throws Exception;

  /**
   * Retrieves the details of current row statistics.
   * 
   * @return The row statistics list.
   */
  public List<Statistic> getRowStatistics() throws Exception;

  /**
   * Retrieves the selected list of statistics.
   * 
   * @return The list of statistics.
   */
  public List<Statistic> getStatistics() throws Exception;

  /**
   * Retrieves the details of current user statistics.
   * 
   * @return The user statistics list.
   */
  public List<Statistic> getUserStatistics() throws Exception;

  /**
   * Activate the vector of user statistics.
   * 
   * @param indexes
   *          The statistics to enable.
   */
  public void activateUserStatistics(int[] indexes) throws Exception;

  /**
   * Deactivate the vector of user statistics.
   * 
   * @param indexes
   *          The statistics to disable.
   */
  public void deactivateUserStatistics(int[] indexes) throws Exception;

  /**
   * Retrieves the result data set list to return.
   * 
   * @return The list of result data set names.
   */
  public List<ResultSet> getResultSets() throws Exception;

  /**
   * Retrieves the selected list of capabilities.
   * 
   * @return The list of capabilities.
   */
  public List<Capabilities> getCapabilities() throws Exception;

  /**
   * Get the cash flow legs that occur on an instrument.
   * 
   * @return The list of cash flow legs.
   */
  public List<CashFlowLeg> getCashFlowLegs() throws Exception;

  /**
   * Retrieves the external link information.
   * 
   * @return The external link information list.
   */
  public List<ExternalLink> getExternalLinks() throws Exception;

  /**
   * Retrieves the stress variables.
   * 
   * @return The stress variables.
   */
  public StressVariables getStressVariables() throws Exception;

  /**
   * Retrieves the names of the input risk factors in the cube.
   * 
   * @return The list of risk factor names.
   */
  public List<RiskFactor> getRiskFactors() throws Exception;

  /**
   * Retrieves the names of the arrays in the cube.
   * 
   * @return The list of risk factor arrays.
   */
  public List<RiskFactorArray> getRiskFactorArrays() throws Exception;

  /**
   * Retrieves the names of the drivers in the cube.
   * 
   * @return The list of risk factor drivers.
   */
  public List<RiskFactorDriver> getRiskFactorDrivers() throws Exception;

  /**
   * Retrieves the names of the groups in the cube.
   * 
   * @return The list of risk factor groups.
   */
  public List<RiskFactorGroup> getRiskFactorGroups() throws Exception;

  /**
   * Retrieves the names of the history of the risk factors.
   * 
   * @param names
   *          The risk factor filters.
   * @return History of the risk factors
   */
  public RiskFactorHistory getRiskFactorHistory(List<String> names) throws Exception;

  /**
   * Sets the semi-qualified name of the data set that contains the historical values for the risk factors.
   * 
   * @param libref
   *          The libref name.
   * @param memname
   *          The dataset name.
   */
  public void setRiskFactorHistoryDataSet(String libref, String memname) throws Exception;

  /**
   * Retrieves the names of the risk cubes currently analyses for this client.
   * 
   * @return The list of risk analyses.
   */
  public List<RiskAnalysis> getRiskAnalyses() throws Exception;

  /**
   * Retrieves the information measures for a set of risk factors.
   * 
   * @param filteredNames
   *          The list of risk factor filters.
   * @param riskHorizonIndex
   *          The index of the risk horizon of interest.
   * @param makeFit
   *          Specifies which information measures to return.
   * @return Individual information measures for the set of risk factors.
   */
  public List<RiskFactorInfoMeasure> getRiskFactorInformationMeasures(String[] filteredNames, int riskHorizonIndex,
      int makeFit) throws Exception;

  /**
   * Retrieves risk cube generated sensitivities, or grid-generated sensitivities.
   * 
   * @param riskFactorNames
   *          The list of risk factor filters.
   * @param riskHorizon
   *          The index of the risk horizon of interest.
   * @param makeFit
   *          Specifies whether to return information measures or not.
   * @param pvIndexes
   *          The computed variables of interest. Defaults to all computed variables.
   * @return Risk cube generated sensitivities.
   */
  public Sensitivity getSensitivity(String[] riskFactorNames, int riskHorizon, boolean makeFit, int[] pvIndexes)
      throws Exception;

  /**
   * The getDeltaNormalSensitivity method retrieves the plSensitivities table runDeltaNormalSensitivities.
   * 
   * The plSensitivities table contains Jacobian and singular value matrices as well as mean and covariance matrices for
   * the portfolio. It is useful for when supplying a Sensitivity object for another option, such as assessing the
   * distribution of a portfolio.
   * 
   * @param riskFactorFilters
   *          The risk factor filters.
   * @param riskHorizonIndex
   *          The index of the risk horizon of interest.
   * @param covarianceIndex
   *          The index of the covariance horizon, either RISK or TEST.
   * @param structFilter
   *          The structure filter indexes.
   * @return The delta normal sensitivities.
   */
  public Sensitivity getDeltaNormalSensitivity(String[] riskFactorFilters, int riskHorizonIndex, int covarianceIndex,
      int[] structFilter) throws Exception;

  /**
   * Return a list of all cubes on the server.
   * 
   * @return List of cube information on the server.
   */
  public List<CubeInfo> getCubeInfo() throws Exception;

  // =====================================================================
  // ACTION/COMPUTATIONAL METHODS ========================================
  // =====================================================================

  /**
   * Runs a set of scenarios.
   * 
   * @param scenarios
   *          List of stress scenarios.
   * @param outputDataSet
   *          The output data set.
   */
  public int[] runScenarios(List<Scenario> scenarios, String outputDataSet) throws Exception;

  /**
   * Deletes a set of scenarios.
   * 
   * @param scenarios
   *          List of stress scenarios to delete.
   */
  public int deleteScenarios(List<Scenario> scenarios) throws Exception;

  /**
   * Retrieves the selected list of computed variable expressions.
   * 
   * @return The variable expressions.
   */
  public List<ComputedVariable> getExpressions() throws Exception;

  /**
   * Validates the expressions provided on the server.
   * 
   * @param expressions
   *          The expressions to validate.
   * @return A value below zero indicates that the name/expression is not valid. A value of zero indicates that both the
   *         name and expression are valid. A value greater than zero indicates that the name is valid, but the
   *         expression is not.
   */
  public int validateExpressions(List<ComputedVariable> expressions) throws Exception;

  /**
   * Sets the expressions used by the computed portfolio variables.
   * 
   * @param expressions
   *          The array of computed variable expressions.
   * @return The return code from the server.
   */
  public int addExpressions(List<ComputedVariable> expressions) throws Exception;

  /**
   * Updates an existing computed variable expression.
   * 
   * @param index
   *          The zero-based index of the computed variable to update.
   * @param expression
   *          The parameters and values to update for a specified computed variable.
   *          <ul>
   *          <li> name - the name of the computed variable.
   *          <li> exp - the computed variable expression.
   *          </ul>
   * @return The return code from the server.
   */
  public int updateExpression(int index, ComputedVariable expression) throws Exception;

  /**
   * Deletes existing computed variable expressions.
   * 
   * @param indexes
   *          A list of computed variable indexes that should be deleted from the computed variable list. All computed
   *          variables are removed if indexes=null.
   * @return The return code from the server.
   */
  public int deleteExpressions(int[] indexes) throws Exception;

  /**
   * Specifies which instruments to include in the sensitivity and query routines.
   * 
   * @param request
   *          The filter request.
   * @return The return code from the server.
   */
  public int setCrossClassFilter(ClassVariableFilterRequest request) throws Exception;

  /**
   * Specifies a filter expression that selects instruments in an instrument variable.
   * 
   * @param filterExpression
   *          The filter expression.
   * @return The return code from the server.
   */
  public int setCrossClassWhereClause(String filterExpression) throws Exception;

  /**
   * Sets the query options.
   * 
   * @param options
   *          The option list.
   */
  public void setQueryOptions(QueryOption[] options) throws Exception;

  /**
   * Retrieves the selected list of query options.
   * 
   * @return The list of query options.
   */
  public List<QueryOption> getQueryOptions() throws Exception;

  /**
   * Retrieves a query for detailed portfolio and risk measures in which computed portfolio columns are returned.
   * 
   * @param request
   *          The sort parameters.
   * @return A <code>QueryResult</code> object which contains the query for position information and computed portfolio
   *         columns.
   */
  public QueryResult queryTopLevel(SortRequest request) throws Exception;

  /**
   * Retrieves a query for detailed portfolio and risk measures.
   * 
   * @param queryList
   *          The query list.
   * @param queryRequest
   *          The request parameters.
   * @param sortRequest
   *          The sort parameters.
   * @return A <code>QueryResults</code> object which contains the query for position information.
   */
  public QueryResults query(String[] queryList, QueryRequest queryRequest, SortRequest sortRequest) throws Exception;

  /**
   * Retrieves the selected list of scenario states.
   * 
   * @return The scenario states.
   */
  public List<ScenarioStates> getScenarioStates() throws Exception;

  /**
   * Retrieves an instrument's cash flow amount and/or cash flow date for a specified leg.
   * 
   * @param dataSets
   *          The data set flags.
   * @param instrumentIndex
   *          The instrument index.
   * @return A result object containing error information.
   */
  public CashFlowResult cashFlow(String[] dataSets, int instrumentIndex) throws Exception;

  /**
   * Starts a new portfolio filter.
   * 
   * @param colIndexes
   *          The indexes of columns by which to filter the portfolio.
   * @param filterMap
   *          The filters to include in the filter.
   * @return The number of rows left in the portfolio.
   */
  public int setPortfolioFilter(int[] colIndexes, String[] filterMap) throws Exception;

  /**
   * Retrieves a list of the portfolio columns.
   * 
   * @return The list of original portfolio columns.
   */
  public List<TypedVariable> getPortfolioColumns() throws Exception;

  /**
   * Set the columns that define the portfolio. These are only used in cubes that do not have a portfolio file. These
   * columns must already be registered on the server.
   * 
   * @param m
   *          The zero-based indexes of the portfolio columns.
   */
  public void setPortfolioColumns(int[] m) throws Exception;

  /**
   * Sets the portfolio columns.
   * 
   * @param m
   *          The variables to use for the portfolio.
   */
  public void setPortfolioColumns(List<TypedVariable> m) throws Exception;

  /**
   * Retrieves a query for detailed portfolio and risk measures at the level of each instrument.
   * 
   * @param queryList
   *          The name of the queries to use, '_sas_NONE_' for no queries, '_sas_ALL_' for all queries.
   * @param request
   *          The request parameters.
   * @param sortRequest
   *          The sort parameters.
   * @return A <code>PortfolioQueryResult</code> object.
   */
  public PortfolioQueryResult portfolioQuery(String[] queryList, PortfolioRequest request, SortRequest sortRequest)
      throws Exception;

  /**
   * Returns the values and levels of a portfolio column.
   * 
   * @param m
   *          The column and level indexes.
   * @param maxValues
   *          The maximum number of values to return.
   * @param dropFiltered
   *          If true, don't return responses that are filtered out.
   * @return A <code>PortfolioColumnInfoResult</code> object.
   */
  public PortfolioColumnInfoResult getPortfolioColumnInfo(int[] m, int maxValues, boolean dropFiltered)
      throws Exception;

  /**
   * Returns the information for a portfolio column.
   * 
   * @param request
   *          The request parameters.
   * @return A <code>FilterInfoResult</code> object.
   */
  public FilterInfoResult getPortfolioColumnInfoNew(FilterInfoRequest request) throws Exception;

  /**
   * Tells the server that further paging or more max values are no longer needed for a specified portfolio column.
   * This allows the server to free up resources.
   * 
   * @param request
   *          The information on the column data to clear.
   */
  public void clearPortfolioColumnInfo(FilterInfoRequest request) throws Exception;

  /**
   * Retrieves list of detailed density measures.
   * 
   * @param riskHorizon
   *          The names of the density measures.
   * @param riskHorizonIndex
   *          The index of the risk horizon of interest.
   * @param measureIndex
   *          The index of the density measure.
   * @return One set of density measures.
   */
  public Density getDensity(String[] riskHorizon, int riskHorizonIndex, int measureIndex) throws Exception;

  /**
   * The getPLVectors method retrieves a table of P&L vectors that can be visualized, such as the distributions for
   * either risk factors or computed portfolio variables.
   * 
   * @param vectorNames
   *          The names of the P&L vectors to retrieve.
   * @param measureIndex
   *          The index of the density measure.
   * @param riskHorizonIndex
   *          The index of the risk horizon of interest.
   * @param density
   *          Specifies whether to return density graphs.
   * @param pvIndex
   *          The computed variable of interest.
   * @return A set of P&L vectors.
   */
  public PLVectors getPLVectors(String[] vectorNames, int measureIndex, int riskHorizonIndex, int density,
      int pvIndex) throws Exception;

  // =====================================================================
  // TERMINAL METHODS ====================================================
  // =====================================================================

  /**
   * Destroys the instance on the server. This also sets this object as closed and throws client exception for all
   * preceding calls.
   */
  public void close();

  /**
   * Whether this connection is closed.
   * 
   * @return True, if this connection is closed.
   */
  public boolean isClosed();

  // =====================================================================
  // INTERNAL METHODS ====================================================
  // =====================================================================

  /**
   * The current user of this connection.
   * 
   * @return The user name.
   */
  public String getUser();

  /**
   * The host of this connection.
   * 
   * @return The host name.
   */
  public String getHost();

  /**
   * The port of this connection.
   * 
   * @return The port number.
   */
  public int getPort();

  /**
   * The getSASLog method retrieves the HPRISK log that contains any warning and error messages from the last
   * asynchronous analytics computation, such as calculating risk.
   * 
   * @return The list of log messages.
   */
  public List<String> getSASLog() throws Exception;

  /**
   * Retrieves the resource type of the cube.
   * 
   * @return The cube type.
   */
  public ResourceType getCubeType() throws Exception;

  /**
   * Gets Integer array relating risk factor and index of interest to index used for perturbation routines
   * 
   * @param varName
   *          risk factor name
   * @return Integer array
   */
  public Integer[] getPerturbVariableInfo(String varName);

  /**
   * Retrieves the name of the risk factor at the specified indexes.
   */
  public String getRiskFactorName(int index1, int index2);

  /**
   * Provides a set of curves with dates for a set of intervals.
   * 
   * @param request
   *          The request object with all the parameters.
   * @return The list of dates.
   * @throws Exception
   */
  public List<IntervalResult> getIntervalDates(List<IntervalRequest> request) throws Exception;

  /**
   * Get an object representing the metadata on the server.
   * 
   * @return The server metadata.
   * @throws Exception
   */
  public Metadata getMetadata() throws Exception;

  /**
   * This processComputedVariables calls PROC RISKISEXECALL in order to evaluate generic expressions.
   * 
   * @param options
   *          The list of options used as inputs to PROC RISKISEXECALL.
   * @return The list of results of PROC RISKISEXECALL.
   * @throws Exception
   */
  public List<ComputedVariable> processComputedVariables(List<ComputedVariableParms> options, OperationType operation)
      throws Exception;

  /**
   * Provides execute queries against the risk model, using the nodes CrossClassDimensions, Hierarchies, Instruments,
   * and Cash Flows. A query has the following features:
   * <ul>
   * <li>Specifies the names and other properties of the dimensions that define the query.
   * <li>Restricts or filters the queried information.
   * <li>Provides information required to satisfy the queries when these queries include analytic calculations.
   * <li>Specifies options to determine the structure of the result that is generated.
   * <li>Specifies the output data sets to create.
   * <li>Specifies the presentation of the output data sets.
   * </ul>
   * 
   * @param options
   *          The query parameters.
   * @return The list of results.
   * @throws Exception
   */
  public Query processQuery(QueryParms options) throws Exception;

}
