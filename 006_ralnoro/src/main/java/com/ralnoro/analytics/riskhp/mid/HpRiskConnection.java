package com.ralnoro.analytics.riskhp.mid;

import com.ralnoro.analytics.riskhp.mid.data.QueryOption;
import com.ralnoro.analytics.riskhp.mid.requests.ClassVariableFilterRequest;
import com.ralnoro.analytics.riskhp.mid.requests.FilterInfoRequest;
import com.ralnoro.analytics.riskhp.mid.requests.IntervalRequest;
import com.ralnoro.analytics.riskhp.mid.requests.PortfolioRequest;
import com.ralnoro.analytics.riskhp.mid.requests.QueryRequest;
import com.ralnoro.analytics.riskhp.mid.requests.SortRequest;
import com.ralnoro.analytics.riskhp.mid.resources.ResourceType;
import com.ralnoro.analytics.riskhp.mid.results.CashFlowLeg;
import com.ralnoro.analytics.riskhp.mid.results.CashFlowResult;
import com.ralnoro.analytics.riskhp.mid.results.ClassVariable;
import com.ralnoro.analytics.riskhp.mid.results.Cube;
import com.ralnoro.analytics.riskhp.mid.results.CubeDimensions;
import com.ralnoro.analytics.riskhp.mid.results.CubeInfo;
import com.ralnoro.analytics.riskhp.mid.results.Density;
import com.ralnoro.analytics.riskhp.mid.results.Expression;
import com.ralnoro.analytics.riskhp.mid.results.FilterInfoResult;
import com.ralnoro.analytics.riskhp.mid.results.Hierarchy;
import com.ralnoro.analytics.riskhp.mid.results.Horizon;
import com.ralnoro.analytics.riskhp.mid.results.InstrumentVariable;
import com.ralnoro.analytics.riskhp.mid.results.IntervalResult;
import com.ralnoro.analytics.riskhp.mid.results.OutputVariable;
import com.ralnoro.analytics.riskhp.mid.results.PortfolioColumnInfoResult;
import com.ralnoro.analytics.riskhp.mid.results.PortfolioQueryResult;
import com.ralnoro.analytics.riskhp.mid.results.QueryResult;
import com.ralnoro.analytics.riskhp.mid.results.QueryResults;
import com.ralnoro.analytics.riskhp.mid.results.ResourceInfo;
import com.ralnoro.analytics.riskhp.mid.results.RiskAnalysis;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactor;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorArray;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorDriver;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorGroup;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorInfoMeasure;
import com.ralnoro.analytics.riskhp.mid.results.Scenario;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioStates;
import com.ralnoro.analytics.riskhp.mid.results.Sensitivity;
import com.ralnoro.analytics.riskhp.mid.results.Statistic;
import com.ralnoro.analytics.riskhp.mid.results.StressVariables;
import com.ralnoro.analytics.riskhp.mid.results.TypedVariable;
import com.ralnoro.analytics.riskhp.mid.results.Version;

import java.util.List;

/**
 * HpRiskConnection.class provides a thin API on top of the HP Interface.
 */
public interface HpRiskConnection {

   /** The visual cube type classifier for price */
   public static final String CUBE_TYPE_PRICE = "_P_";
   
   /** The visual cube type classifier for stress */
   public static final String CUBE_TYPE_STRESS = "_S_";
   
   /** Used to query no class variables */
   public static final String QUERY_NONE = "_sas_NONE_";
   
   /** Used to query all class variables */
   public static final String QUERY_ALL = "_sas_ALL_";
   
   
   /**
    * Get any resource information associated with this connection.
    * @return the resource information associated with this connection. 
    */
   ResourceInfo getResource();
   
   /**
    *  Return the key of the connection.
    *  @return The key of the connection.
    */
   public String getKey();
   
   /**
    *  Set the key of the connection.
    *  @param key The key to this connection.
    */
   public void setKey(String key);
   
   /**
    * Enabled, or disable details from being captured in connection results.
    * @param enabled <code>true</code> to enable details,
    * <code>false</code> to disable.
    */
   public void setEnableDetails(boolean enabled);
   
   /**
    * Returns version information for the HP Stub.
    * 
    * @return Version object.
    * 
    * @throws Exception
    */
   public Version getVersion() throws Exception;
   
   /**
    * Sets debugging for the connection.
    * 
    * @param enableDebug <code>true</code> to enable debugging,
    * <code>false</code> to disable.
    * 
    * @throws Exception
    */
   public void setProcDebug(boolean enableDebug) throws Exception;
   
   /**
    * Checks to see if stress is supported on the cube.
    * 
    * @return <code>true</code> attribute has been set
    * <code>false</code> attribute has not been set.
    * 
    * @throws Exception
    */
   public boolean stressSupported() throws Exception;
   
   /**
    * Checks to see if details are supported on the cube.
    * 
    * @return <code>true</code>  attribute has been set
    * <code>false</code> attribute has not been set
    * 
    * @throws Exception
    */
   public boolean detailsSupported() throws Exception;
   
   /**
    * Checks to see if Instruments are supported on the cube
    * 
    * @return <code>true</code>  attribute has been set
    * <code>false</code> attribute has not been set
    * 
    * @throws Exception
    */
   public boolean instrumentsSupported() throws Exception;
   
   /**
    * Returns information on the current cube dimensions.
    * 
    * @throws Exception
    */
   public CubeDimensions getCubeDimensions() throws Exception;
   
   /**
    * Returns all ClassVariables from the cube.
    * 
    * @return A List of ClassVariable objects.
    * 
    * @throws Exception
    */
   public List<ClassVariable> getClassVariables() throws Exception;
   
   /**
    * Gets the hierarchies in the cube.
    * 
    * @return List of hierarchy objects.
    * 
    * @throws Exception
    */
   public List<Hierarchy> getHierarchies() throws Exception;
   
   /**
    * Gets any information about a class variable. 
    * 
    * @param fr The FilterInfoRequest.
    * 
    * @return FilterInfoResult.
    * 
    * @throws Exception
    */
   public FilterInfoResult getClassInfo(FilterInfoRequest fr) throws Exception;
   
   /**
    * Clears status information out of class variable.
    * 
    * @param fr The FilterInfoRequest.
    * 
    * @throws Exception
    */
   public void clearClassInfo(FilterInfoRequest fr) throws Exception;
   
   /**
    * Retrieves the Cube information, summary variables and selected status.
    * 
    * @return List of cube objects.
    * 
    * @throws Exception
    */
   public List<Cube> getCubes() throws Exception;
   
   /**
    * Retrieves the horizon information.
    * 
    * @return List of horizon objects.
    * 
    * @throws Exception
    */
   public List<Horizon> getHorizons() throws Exception;
   

   /**
    * Retrieves the OutputVariable information, summary variables and selected status.
    * 
    * @return List of OutputVariable objects.
    * 
    * @throws Exception
    */
   public List<OutputVariable> getOutputVariables() throws Exception;
   
   /**
    * Retrieves the TypedVariable information, summary variables and selected status.
    * 
    * @return List of TypedVariable objects.
    * 
    * @throws Exception
    */
   public List<TypedVariable> getComputedVariables() throws Exception;
   
   
   /**
    * Retrieves the InstrumentVariable information, summary variables and selected status.
    * 
    * @return List of InstrumentVariable object.
    * 
    * @throws Exception
    */
   public List<InstrumentVariable> getInstrumentVariables() throws Exception;
   
   /**
    * Sets the instrument variables.
    * 
    * @param types     Bit code indicating what types to set.
    * @param purposes  The purposes to set.
    * 
    * @throws Exception
    */
   public void setInstrumentVariables(int types, int[] purposes) throws Exception;
   
   /**
    * Retrieves the Benchmark Arrays.
    * 
    * @return The Typed Variable Arrays;
    * 
    * @throws Exception
    */
   public List<TypedVariable> getBenchmarkVariables() throws Exception;
   
   /**
    * Retrieves a list of the row level statistics.
    * 
    * @return A list of Statistic objects.
    * 
    * @throws Exception
    */
   public List<Statistic> getRowStatistics() throws Exception;
   
   /**
    * Retrieves a list of the summary statistics.
    * 
    * @return A list of Statistic objects.
    * 
    * @throws Exception
    */
   public List<Statistic> getStatistics() throws Exception;
   
   /**
    * Gets the available user statistics.
    * 
    * @return A list of the user statistics.
    * 
    * @throws Exception
    */
   public List<Statistic> getUserStatistics() throws Exception;
   
   /**
    * Activates the given user statistics.
    * 
    * @param userStatistics An array containing the user statistics
    * to activate.
    * 
    * @throws Exception
    */
   public void activateUserStatistics(int[] userStatistics) throws Exception;
   
   /**
    * Deactivates the given user statistics.
    * 
    * @param userStatistics An array containing the user statistics
    * to deactivate.
    * 
    * @throws Exception
    */
   public void deactivateUserStatistics(int[] userStatistics) throws Exception;
   
   /**
    * Retrieves information on the available cash flows.
    * 
    * @return A list of the available cash flows.
    * 
    * @throws Exception
    */
   public List<CashFlowLeg> getCashFlowLegs() throws Exception;
   
   /**
    * Retrieves the stress variables.
    * 
    * @return StressVariables The stress variables.
    * 
    * @throws Exception
    */
   public StressVariables getStressVariables() throws Exception;
   
   /**
    * Gets a list of RiskFactor
    * 
    * @return The available risk factors.
    * 
    * @throws Exception
    */
   public List<RiskFactor> getRiskFactors() throws Exception;

   /**
    * Retrieves a list of RiskFactorArray
    *  
    * @return A list containing the information
    * of the arrays.
    *  
    * @throws Exception
    */
   public List<RiskFactorArray> getRiskFactorArrays() throws Exception;

   /**
    * Gets list of the available risk factor drivers.
    * 
    * @return The available drivers.
    * 
    * @throws Exception
    */
   public List<RiskFactorDriver> getRiskFactorDrivers() throws Exception;

   /**
    * Gets a list of RiskFactorGroup
    * object  representing risk factor groups.
    * 
    * @return The available risk factor groups.
    * 
    * @throws Exception
    */
   public List<RiskFactorGroup> getRiskFactorGroups() throws Exception;
   
   /**
    * Retrieves a list of the available Risk Analyses.
    * 
    * @return the RiskAnalysis objects.
    * @throws Exception
    */
   public List<RiskAnalysis> getRiskAnalyses() throws Exception;
   
   /**
    * Gets information on the given risk factors.
    * 
    * @param riskFactorNames Array containing the risk factors to analyze.
    * 
    * @param statistics The listing of available statistics to include in
    * the analysis.
    * 
    * @param horizon The horizon.
    * 
    * @return a list of RiskFactorInfoMeasure objects, containing the requested
    * measurements.
    * 
    * @throws Exception
    */
   public List<RiskFactorInfoMeasure> getRiskFactorInformationMeasures(String[] riskFactorNames, 
        int statistics, int horizon) throws Exception;
   
   /**
    * Retrieves the sensitivity of the risk factor.
    * 
    * @param riskFactorNames  names of the risk factors.
    * @param horizon The horizon.
    * @param generateData Flag to generate data.
    * @param purposes The purposes.
    * 
    * @return the sensitivity.
    * @throws Exception
    */
   public Sensitivity getSensitivity(String[] riskFactorNames, 
      int horizon, boolean generateData, int[] purposes) throws Exception;
   
   /**
    * Gets the available cubes for the connection.
    * 
    * @return List<CubeInfo> The available cubes.
    * 
    * @throws Exception
    */
   public List<CubeInfo> getCubeInfo() throws Exception;
   
   /**
    * Executes a scenario analysis session for a portfolio.
    * 
    * @param scenarios The scenarios to run.
    * 
    * @return int[] Information about the status of the run.
    * 
    * @throws Exception
    */
   public int[] runScenarios(List<Scenario> scenarios) throws Exception;
   
   /**
    * Delete scenarios.
    * 
    * @param scenarios The scenarios to delete.
    * 
    * @return int The status.
    * 
    * @throws Exception
    */
   public int deleteScenarios(List<Scenario> scenarios) throws Exception;
   
   /**
    * Gets the expressions that were been added to this portfolio.
    * 
    * @return A list of Expression objects.
    * 
    * @throws Exception
    */
   public List<Expression> getExpressions() throws Exception;
   
   /**
    * Validates expressions against the cube.
    * 
    * @param expressions - the expressions to validate.
    * 
    * @return the result of the validation.
    * 
    * @throws Exception
    */
   public int validateExpressions(List<Expression> expressions) throws Exception;
      
   /**
    * Validates and inserts an expression into the cube.
    * 
    * This method associates the expression with the cube.  This will be a
    * permanent addition to the cube's list that can be removed either by
    * setting a new list of expressions or by specifying the indexes of
    * expressions to delete.
    * 
    * @param expressions - the expressions to insert into the cube.
    * 
    * @return the index of the inserted expression.  The new expressions will
    * be placed at the end of the current added expression list on the cube. 
    * The statistic ids for each of the expressions will also be populated.
    * 
    * @throws Exception
    */
   public int addExpressions(List<Expression> expressions) throws Exception;
   
   /**
    * Updates an expression into the cube with new properties.
    * 
    * @param index - The index of the expression to replace.
    * @param expression - Expression object with new properties.
    * @return The id of the expression – zero based. It is possible that
    * when requesting an update on an existing index, that the statId
    * may be different from the one used in the request - in this case, the 
    * older expression is removed entirely and the statId assigned is placed
    * at the end of the expression array.
    * 
    * @throws Exception
    */ public int updateExpression(int index, Expression expression) throws Exception;

   /**
    * Delete the specified expressions.
    * 
    * @param index - indexes of the expressions to delete.
    * 
    * @return int The number of deleted items.
    * 
    * @throws Exception
    */
   public int deleteExpressions(int[] index) throws Exception;
   
   /**
    * Sets the cross class filter on the cube.
    * 
    * @param request The ClassVariableFilterRequest.
    * @return The number of elements returned by the filter
    * @throws Exception
    */
   public int setCrossClassFilter(ClassVariableFilterRequest request) throws Exception;
   
   /** Sets a SAS where clause */
   public int setCrossClassWhereClause(String whereClause) throws Exception;
   
   /**
    * Sets options on a HpRiskConnection
    * @param qOptions QueryOption[] objects for the connection.
    * @throws Exception
    */
   public void setQueryOptions(QueryOption[] qOptions) throws Exception;
   
   /**
    * Gets the options for a HpRiskConnection
    * @return QueryOption objects for the connection.
    * @throws Exception
    */
   public List<QueryOption> getQueryOptions() throws Exception;
   
   /**
    * Performs a top level query.
    * 
    * @param sort - null for no sort.
    * 
    * @return QueryResult depending on the option choice.
    * 
    * @throws Exception
    */
   public QueryResult queryTopLevel(SortRequest sort) throws Exception;
   
   /**
    * Query the cube.
    * 
    * @param variableNames   names of summary variables to query.
    * @param request         query request.
    * @param sort            sort options - null for no sort.
    * 
    * @return QueryResults depending on the option choice.
    * 
    * @throws Exception
    */
   public QueryResults query(String[] variableNames, QueryRequest request, SortRequest sort) throws Exception;
   
   /**
    * Retrieves the ScenarioStates for a cube.
    * 
    * @return A list of scenario states.
    * 
    * @throws Exception
    */
   public List<ScenarioStates> getScenarioStates() throws Exception;
   
   /**
    * Computes the cash flow on the cube.
    * 
    * @param inVariables   names of summary instrument variables.
    * @param horizon       The horizon available.
    * 
    * @return CashFlowResult - future cash flow dates.
    * 
    * @throws Exception
    */
   public CashFlowResult cashFlow(String[] inVariables, int horizon) throws Exception;
   
   /**
    * Sets the final filter mask from the WHERE clause.
    * 
    * @param columns
    * @param values
    * @return
    * @throws Exception
    */
   public int setPortfolioFilter(int[] columns, String[] values) throws Exception;
   
   /**
    * Get the portfolio columns available for the portfolio.
    * 
    * @return List<TypedVariable>
    * 
    * @throws Exception  
    */
   public List<TypedVariable> getPortfolioColumns() throws Exception;
   
   /**
    * Set the column data available from the portfolio data.  This
    * will load one to many columns of data from the original portfolio.
    * 
    * @param columns
    * 
    * @throws Exception
    */
   public void setPortfolioColumns(int[] columns) throws Exception;
   
   /**
    * Queries the original portfolio data.
    * 
    * @param variables
    * @param request - the PortfolioRequest.
    * @param sort - sort options - null for no sort.
    * 
    * @return PortfolioQueryResult
    * 
    * @throws Exception
    */
   public PortfolioQueryResult portfolioQuery(String[] variables, PortfolioRequest request, 
      SortRequest sort) throws Exception;
   
   /**
    * Get the information for the portfolio columns.  This includes the id,
    * variable name, measure name, and flags indicating eligibility for
    * classes, summaries, etc. 
    * 
    * @param columns The column numbers
    * @param maxSize The maximum size.
    * @param uniqueValues Flag for unique values.
    * 
    * @return PortfolioColumnInfoResult
    * 
    * @throws Exception
    */
   public PortfolioColumnInfoResult getPortfolioColumnInfo(int[] columns, int maxSize, boolean uniqueValues) throws Exception;
   
   /**
    * Request-based form of the portfolio column information lookup, taking the same
    * FilterInfoRequest as getClassInfo but for portfolio columns.
    */
   public FilterInfoResult getPortfolioColumnInfoNew(FilterInfoRequest fr) throws Exception;
   
   /**
    * Portfolio column counterpart of clearClassInfo; it clears the status held for the columns
    * named in the request.
    */
   public void clearPortfolioColumnInfo(FilterInfoRequest fr) throws Exception;
   
   /**
    * Obtain the density approximation of the summary variable
    * selected.
    * 
    * @param variableNames    summary variables to base the density on.
    * @param purpose          returns per/loss.
    * @param rType            the return type.
    * @return                 Density information
    * 
    * @throws Exception
    */
   public Density getDensity(String[] variableNames, int purpose, int rType) throws Exception;
   
   /**
    * Closes the connection.
    */
   public void close();
   
   /**
    * Used to determine if the HpRiskConnection has been closed.
    * 
    * @return true if the HpRiskConnection has been closed, otherwise false.
    */
   public boolean isClosed();
   
   /**
    * Gets the user of the connection.
    * 
    * @return The current user.
    */
   public String getUser();
   
   /**
    * Gets the machine domain for the connection.
    * 
    * @return The machine for the connection.
    */
   public String getHost();
   
   /**
    * Gets the port for the connection.
    * 
    * @return The port for the connection.
    */
   public int getPort();
   
   /**
    * Gets the SASLog for the connection.
    *
    * @return The SAS Log lines.
    *
    * @throws Exception
    */
   public List<String> getSASLog() throws Exception;
   
   /**
    * Gets the cube type for this connection
    *
    * @return the cube type for this connection.
    */
   public ResourceType getCubeType() throws Exception;
   
   /**
    * Gets the perturbation information associated with this variable name.
    *
    * @param varName The variable name.
    *
    * @return The perturbation information.
    */
   public Integer[] getPerturbVariableInfo(String varName);
   
   /**
    * Gets the risk factor name.
    * 
    * @param varName
    * @param h The horizon.
    * 
    * @return risk factor name.
    */
   public String getRiskFactorName(int varName, int h);
   
   /**
    * Obtain the dates for the requested intervals.
    * 
    * @param requests The interval requests.
    * 
    * @return A list of IntervalResult objects indicating the dates for the specified interval 
    *         as well as the predefined interval horizons.
    * @throws Exception.
    */
   public List<IntervalResult> getIntervalDates(List<IntervalRequest> requests) throws Exception;
}
