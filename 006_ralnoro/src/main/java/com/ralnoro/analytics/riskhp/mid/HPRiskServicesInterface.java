package com.ralnoro.analytics.riskhp.mid;

import com.ralnoro.analytics.riskhp.mid.data.QueryOption;
import com.ralnoro.analytics.riskhp.mid.requests.CashFlowRequest;
import com.ralnoro.analytics.riskhp.mid.requests.ClassVariableFilterRequest;
import com.ralnoro.analytics.riskhp.mid.requests.DensityRequest;
import com.ralnoro.analytics.riskhp.mid.requests.ExpressionRequest;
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
import com.ralnoro.analytics.riskhp.mid.results.CashFlowLeg;
import com.ralnoro.analytics.riskhp.mid.results.CashFlowResult;
import com.ralnoro.analytics.riskhp.mid.results.ClassVariable;
import com.ralnoro.analytics.riskhp.mid.results.CubeDimensions;
import com.ralnoro.analytics.riskhp.mid.results.CubeInfo;
import com.ralnoro.analytics.riskhp.mid.results.Density;
import com.ralnoro.analytics.riskhp.mid.results.ExpressionResult;
import com.ralnoro.analytics.riskhp.mid.results.FilterInfoResult;
import com.ralnoro.analytics.riskhp.mid.results.Horizon;
import com.ralnoro.analytics.riskhp.mid.results.InstrumentVariable;
import com.ralnoro.analytics.riskhp.mid.results.IntervalResult;
import com.ralnoro.analytics.riskhp.mid.results.OutputVariable;
import com.ralnoro.analytics.riskhp.mid.results.PortfolioColumnInfoResult;
import com.ralnoro.analytics.riskhp.mid.results.PortfolioQueryResult;
import com.ralnoro.analytics.riskhp.mid.results.QueryResults;
import com.ralnoro.analytics.riskhp.mid.results.RiskAnalysis;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorDriver;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorHistory;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorInfoMeasure;
import com.ralnoro.analytics.riskhp.mid.results.SASLog;
import com.ralnoro.analytics.riskhp.mid.results.Scenario;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioImportInfo;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioResult;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioStates;
import com.ralnoro.analytics.riskhp.mid.results.Sensitivity;
import com.ralnoro.analytics.riskhp.mid.results.Statistic;
import com.ralnoro.analytics.riskhp.mid.results.StressVariables;
import com.ralnoro.analytics.riskhp.mid.results.TypedVariable;
import com.ralnoro.analytics.riskhp.mid.results.Version;

import java.util.List;
import java.util.Map;

/**
 * HPRiskServicesInterface defines the methods for the HP risk services.
 */
public interface HPRiskServicesInterface {

   /**
    * Activates the user-defined row statistics of the given type 
    * returned by a query on the risk cube.
    * 
    * @param key The connection key.
    * @param request The UserStatisticRequest.
    *
    * @throws Exception
    */   
   public void activateUserStatistics(Object key, UserStatisticRequest request) throws Exception ;

   
   /**
    * Adds risk measures for the portfolio.
    * 
    * @param key The connection key.
    * @param request The ExpressionRequest. 
    * 
    * @return The ExpressionResult.
    * 
    * @throws Exception
    */   
   public ExpressionResult addExpressions(Object key, ExpressionRequest request) throws Exception ;
   
   
   /**
    * Create package cube and stress cubes for scenarios that have not
    * been sent to the server.
    * 
    * @param key String used to access the MVACubeResults object.
    * @param scenarios: List containing the scenario info.
    * 
    * @return ScenarioResult
    *
    * @throws Exception
    */   
   public ScenarioResult createScenarios(Object key, List<Scenario> scenarios) throws Exception ;


   /**
    * Deactivates the user-defined row statistics of the given type 
    * returned by a query on the risk cube.
    * 
    * @param key The connection key.
    * @param request The UserStatisticRequest.
    *
    * @throws Exception
    */   
   public void deactivateUserStatistics(Object key, UserStatisticRequest request) throws Exception;


   /**
    * Deletes the package cube and/or stress cube for each scenario given.
    * 
    * @param key String used to access the MVACubeResults object.
    * @param scenarios: List containing the scenario info.
    * 
    * @return ScenarioResult
    *
    * @throws Exception
    */   
   public ScenarioResult deleteScenarios(Object key, List<Scenario> scenarios) throws Exception ;


   /**
    * Deletes risk measures for the portfolio.
    * 
    * @param key The connection key.
    * @param request The ExpressionRequest.
    * 
    * @return The ExpressionResult.
    * 
    * @throws Exception
    */   
   public ExpressionResult deleteExpressions(Object key, ExpressionRequest request) throws Exception ;


   /**
    * Update the risk measures for the portfolio.
    * 
    * @param key The connection key.
    * @param request The ExpressionRequest.
    * 
    * @return The ExpressionResult.
    * 
    * @throws Exception
    */   
   public ExpressionResult updateExpressions(Object key, ExpressionRequest request) throws Exception ;

   
   /**
    * Returns the cash flow information by position.
    * 
    * @param key The connection key.
    * @param request The CashFlowRequest. 
    * 
    * @return <code>CashFlowResult</code>
    * 
    * @throws Exception 
    */   
   public CashFlowResult getCashFlow(Object key, CashFlowRequest request) throws Exception ;
   
   
   /**
    * Returns the CashFlowLegs representing available cash flow variables.
    * 
    * @param key The connection key.
    * 
    * @return A list of <code>CashFlowLeg</code>
    * 
    * @throws Exception 
    */   
   public List<CashFlowLeg> getCashFlowLegs(Object key) throws Exception ;
   
  
   /**
    * Gets the class variables representing grouping/summary variables.
    * 
    * @param key The connection key.   
    * 
    * @return The grouping and summary variables.
    * 
    * @throws Exception
    */   
   public List<ClassVariable> getClassVariables(Object key) throws Exception ;
   
   
   /**
    * Returns all scenario states.
    * 
    * @param key String used to access the MVACubeResults object.   
    * 
    * @return A list of ScenarioStates.
    *
    * @throws Exception
    */   
   public List<ScenarioStates> getScenarioStates(Object key) throws Exception ;

   
   /**
    * Returns cube dimension information such as counts of items and columns
    * available for the portfolios.
    * 
    * @param key The connection key.
    * 
    * @return CubeDimensions
    * 
    * @throws Exception
    */   
   public CubeDimensions getCubeDimensions(Object key) throws Exception ;

   
   /**
    * Returns name to number mapping in the cubes.
    * 
    * @param key The connection key.
    * 
    * @return A list of CubeInfo.
    * 
    * @throws Exception
    */   
   public List<CubeInfo> getCubeInfo(Object key) throws Exception ;

   
   /**
    * Gets the density approximation.
    * 
    * @param key The connection key.
    * @param request The DensityRequest.
    * 
    * @return <code>Density</code> The Density.
    * 
    * @throws Exception
    */   
   public Density getDensity(Object key, DensityRequest request) throws Exception ;

   
   /**
    * Gets the expressions that were been added to this portfolio.
    * 
    * @param key The connection key.
    * 
    * @return <code>ExpressionResult</code> The ExpressionResult.
    * 
    * @throws Exception
    */   
   public ExpressionResult getExpressions(Object key) throws Exception ;

   
   /**
    * Returns the horizons for the cube.
    * 
    * @param key The connection key.
    * 
    * @return The horizons.
    * 
    * @throws Exception
    */   
   public List<Horizon> getHorizons(Object key) throws Exception;

   
   /**
    * Gets the output variables representing summary information.
    * 
    * @param key The connection key.
    *
    * @return The variables.
    *
    * @throws Exception
    */   
   public List<OutputVariable> getOutputVariables(Object key) throws Exception ;


   /**
    * Gets the computed variables allowed 
    * for Interface call risk services
    * 
    * @param key The connection key.
    *
    * @return The typed variables.
    *
    * @throws Exception
    */   
   public List<TypedVariable> getComputedVariables(Object key) throws Exception;

   
   /**
    * Gets the instrument variables representing/returning summary information.
    * 
    * @param key The connection key.   
    * 
    * @return The instrument variables.
    * 
    * @throws Exception
    */   
   public List<InstrumentVariable> getInstrumentVariables(Object key) throws Exception ;

   
   /**
    * Gets the benchmark variables
    * available for Interface call risk services.
    *  
    * @param key The connection key.
    * 
    * @return The typed variables.
    *  
    * @throws Exception
    */   
   public List<TypedVariable> getBenchmarkVariables(Object key) throws Exception;


   /**
    * Gets the variables that are
    * available for Interface Based risk services on original data.
    *
    * @param key The connection key.
    * 
    * @return The typed variables.
    *
    * @throws Exception
    */
   public List<TypedVariable> getPortfolioColumns(Object key) throws Exception;
   
   
   /**
    * Gets a list of available names of price cubes.
    * 
    * @return List<String> The cube names.
    * 
    * @throws Exception
    */   
   public List<String> getPriceCubeList() throws Exception;
   
   
   
    /**
     * Retrieves the version information.
     *
     * @param key The connection key.
     *
     * @return <code>Version</code> Version information.
     *
     * @throws Exception
     */
    public Version getVersion(Object key) throws Exception;

    
    /**
    * Return the query options for Interface risk services
    * 
    * @param key The connection key.   
    * 
    * @return A list of <code>QueryOption</code> objects.
    * 
    * @throws Exception
    */   
   public List<QueryOption> getQueryOptions(Object key) throws Exception;

   
   /**
    * Gets the risk factor drivers to be used in risk measures.
    * 
    * @param key The connection key.   
    * 
    * @return The risk factor drivers.
    * 
    * @throws Exception
    */   
   public List<RiskFactorDriver> getRiskFactorDrivers(Object key) throws Exception ;
   
   /**
    * Used to get information about the available Risk Analyses
    * for a given cube.
    * 
    * @param key The connection key.
    * 
    * @return A list of RiskAnalysis.
    * 
    * @throws Exception
    */   
   public List<RiskAnalysis> getRiskAnalyses(Object key) throws Exception ;

   
   /**
    * Gets the risk factor information measure by risk factor and the
    * summary statistic for the risk session.
    * 
    * @param key The connection key.   
    * @param request The RiskFactorInfoMeasureRequest.
    * 
    * @return The risk factor information measures.
    * 
    * @throws Exception
    */   
   public List<RiskFactorInfoMeasure> getRiskFactorInfoMeasures(Object key, RiskFactorInfoMeasureRequest request) throws Exception ;
   
   
   /**
    * Get the available row stats.
    * 
    * @param key The connection key.   
    * 
    * @return A list of Statistic.
    * 
    * @throws Exception
    */   
   public List<Statistic> getRowStatistics(Object key) throws Exception ;

   
   /**
    * Returns the SAS Log for the connection
    * 
    * @param key String used to access the MVACubeResults object.
    * 
    * @return SASLog The SAS Log.
    *
    * @throws Exception
    */   
   public SASLog getSASLog(Object key) throws Exception ;

   
   /**
    * Gets the sensitivity information.
    * 
    * @param key The connection key.   
    * @param request The SensitivityRequest.
    * 
    * @return Sensitivity The sensitivity.
    * 
    * @throws Exception
    */   
   public Sensitivity getSensitivity(Object key, SensitivityRequest request) throws Exception ; 

   
   /**
    * Gets the available summary statistics.
    * 
    * @param key The connection key.   
    * 
    * @return A list of Statistic.
    * 
    * @throws Exception
    */   
   public List<Statistic> getStatistics(Object key) throws Exception ;


   /**
    * Gets a list of available names of stress cubes.
    * 
    * @return List<String> The cube names.
    * 
    * @throws Exception
    */   
   public List<String> getStressCubeList() throws Exception;

   
   /**
    * Use this method to request a list of available
    * stress variable arrays and their elements.
    * 
    * @param key The connection key.
    * 
    * @return StressVariables The stress variables.
    * 
    * @throws Exception
    */   
   public StressVariables getStressVariables(Object key) throws Exception ;

   
   /**
    * Open the specified cube and filter on the requested
    * portfolioId.
    * 
    * @param request The OpenCubeRequest.
    * @return The key to the connection.
    * 
    * @throws Exception
    */   
   public Object openCube(OpenCubeRequest request) throws Exception ;
   
   /**
    * Join the specified cube and filter on the requested
    * portfolioId.
    * 
    * @param request The OpenCubeRequest.
    * @return The key to the connection.
    * 
    * @throws Exception
    */   
   public Object joinCube(OpenCubeRequest request) throws Exception ;
   
   
   /**
    * Filters the risk cube for a specific portfolio and scenario.
    * 
    * @param key The connection key.   
    * @param request PortfolioFilterRequest.
    *
    * @return int The portfolio ID.
    *
    * @throws Exception
    */   
   public int portfolioFilter(Object key, PortfolioFilterRequest request) throws Exception ;
  
   
   /**
    * The method <code>portfolioQuery</code> is used to create a  detail portfolio instrument level query.
    * 
    * @param key The connection key.   
    * @param request The PortfolioRequest.
    * @param sort The SortRequest. Can be null for no sort.
    * 
    * @return PortfolioQueryResult The PortfolioQueryResult.
    * 
    * @throws Exception
    */   
   public PortfolioQueryResult portfolioQuery(Object key,
      PortfolioRequest request, SortRequest sort) throws Exception;
  
  
   /**
    * Get the information for the portfolio columns.  This includes the id,
    * variable name, measure name, and flags indicating eligibility for
    * classes, summaries, etc. 
    *
    * @param key The connection key.   
    * @param request PortfolioColumnRequest
    * 
    * @return PortfolioColumnInfoResult The PortfolioColumnInfoResult.
    * 
    * @throws Exception
    */   
   public PortfolioColumnInfoResult getPortfolioColumnInfo(Object key, PortfolioColumnRequest request) throws Exception
   ;
   
   /**
    * Get the information about a filter.
    * 
    * @param key The connection key.   
    * @param request FilterInfoRequest
    * 
    * @return FilterInfoResult The FilterInfoResult.
    * 
    * @throws Exception
    */   
   public FilterInfoResult getFilterInfo(Object key, FilterInfoRequest request) throws Exception
   ;
  
   
   /**
    * Method to clear a filter status.
    * 
    * @param key The connection key.   
    * @param request FilterInfoRequest
    * 
    * @throws Exception
    */   
   public void clearFilterInfo(Object key, FilterInfoRequest request) throws Exception
   ;
   
   
   /**
    * The method <code>query</code> is used to create a summarized 
    * portfolio query.  Returned is all summary variables, class 
    * variables, and diagnostic measures of the portfolio.
    * 
    * @param key The connection key.   
    * @param request The QueryRequest.
    * 
    * @return <code>QueryResults</code> The QueryResults.
    * 
    * @throws Exception
    */   
   public QueryResults query(Object key, QueryRequest request) throws Exception ;
   
   
   /**
    * The method <code>query</code> is used to create a summarized 
    * portfolio query.  Returned is all summary variables, class 
    * variables, and diagnostic measures of the portfolio.
    * 
    * This form performs a sort.
    * 
    * @param key The connection key.   
    * @param request The QueryRequest.
    * @param sort The SortRequest.
    * 
    * @return <code>QueryResults</code> The QueryResults.
    * 
    * @throws Exception
    */   
   public QueryResults query(Object key, QueryRequest request, SortRequest sort) throws Exception ;

   
   /**
    * Sets the instrument variables representing variables returned by query().  
    * 
    * @param key The connection key.   
    * @param request The InstrumentVariableRequest. 
    * 
    * @throws Exception
    */   
   public void setInstrumentVariables(Object key, InstrumentVariableRequest request) throws Exception ;

   
   /**
    * Set the portfolio columns on the connection
    *  
    * @param key The connection key.   
    * @param request PortfolioColumnRequest
    * 
    * @throws Exception
    */   
   public void setPortfolioColumns(Object key, PortfolioColumnRequest request) throws Exception
   ;
  
   
   /**
    * Method to enable procdebug
    * @param key The connection key.   
    * @param enable Enable flag.
    * 
    * @throws Exception 
    */   
   public void setProcDebug(Object key, boolean enable) throws Exception;
   
   
   /**
    * Used to set the log level for the risk connection.
    * 
    * @param level The log level.
    */   
   public void setLogLevel(int level); 

   
   /**
    * Sets option(s) on HpRiskConnection
    * 
    * @param key The connection key.   
    * @param request The QueryOptionRequest.
    * 
    * @throws Exception 
    */   
   public void setQueryOptions(Object key, QueryOptionRequest request) throws Exception;


   /**
    * Validates the risk measures for the portfolio.
    * 
    * @param key The connection key.   
    * @param request The ExpressionRequest.
    * 
    * @return ExpressionResult
    * 
    * @throws Exception
    */   
   public ExpressionResult validateExpressions(Object key, ExpressionRequest request) throws Exception ;

   
   /**
    * Get the risk factor history.
    *  
    * @param names - names of risk factors to get History
    * 
    * @return RiskFactorHistory The risk factor history.
    *  
    * @throws Exception
    */   
   public RiskFactorHistory getRiskFactorHistory(List<String> names) throws Exception ;
   
   
   /**
    * Get the interval dates coming from Intervals API.
    *  
    * @param key The connection key.
    * @param requests The IntervalRequests to get interval dates for.
    * 
    * @return A list of IntervalResult objects.
    *  
    * @throws Exception
    */   
   public List<IntervalResult> getIntervalDates(Object key, List<IntervalRequest> requests) throws Exception;
   
   
   /**
    * Gets the scenario information.
    * 
    * @return ScenarioResult containing the scenario info. 
    *
    * @throws Exception
    */   
   public ScenarioResult getScenarios() throws Exception ;

   
   /**
    * Returns the scenario and the scenario results for the given set of scenarios.
    * 
    * @param key String used to access the MVACubeResults object.
    * @param scenarios: List containing scenarios to be populated.
    * @param populateResults Flag indicating if the results should be populated.
    * 
    * @return ScenarioResult
    *
    * @throws Exception
    */   
   public ScenarioResult readScenarios(Object key, List<Scenario> scenarios,
      boolean populateResults) throws Exception ;
   
   /**
    * Populates the Scenario Horizon start and end dates related with revaluation date.
    * 
    * @param key String used to access the MVACubeResults object.
    * @param scenarios: List containing scenarios to be populated.
    * 
    * @return ScenarioResult
    *
    * @throws Exception
    */   
   public ScenarioResult populateHorizonDates(Object key ,List<Scenario> scenarios) throws Exception;

   
   /**
    * Writes the given scenarios to the scenario filters.
    * 
    * @param key String used to access the MVACubeResults object.
    * @param scenarios: List containing the scenario info.
    * 
    * @return ScenarioResult
    *
    * @throws Exception
    */   
   public ScenarioResult updateScenarios(Object key, List<Scenario> scenarios) throws Exception ;
   
   /**
    * Activates specified scenarios
    * 
    * @param key String used to access the MVACubeResults object.
    * @param scenarios: List containing the scenario info.
    * 
    * @return ScenarioResult
    *
    * @throws Exception
    */   
   public ScenarioResult activateScenarios(Object key, List<Scenario> scenarios) throws Exception ;
   
   /**
    * Deactivates specified scenarios
    * 
    * @param key String used to access the MVACubeResults object.
    * @param scenarios: List containing the scenario info.
    * 
    * @return ScenarioResult
    *
    * @throws Exception
    */   
   public ScenarioResult deactivateScenarios(Object key, List<Scenario> scenarios) throws Exception ;
   
   /**
    * Reads a PROC RISK compatible SAS Dataset.
    * 
    * @param key The connection key.
    * @param scenarios List of Scenarios.
	* @param dataset The fully qualified dataset name.
    * 
    * @return ScenarioResult The ScenarioResult object. 
    * 
    * @throws Exception
    */   
   public ScenarioResult readProcRiskCompatibleScenarios(Object key, 
      List<String> scenarios, String dataset) throws Exception;
   
   /**
    * Writes a PROC RISK compatible SAS Dataset.
    * 
    * @param scenarios The List of scenarios.
	* @param dataset The fully qualified dataset name.
	* @param sasResources List of SAS Resources to include along with the 
    * dataset -- for example, if the dataset includes custom formats, a 
    * SASFormats resource can be included so they are distributed properly.
    * 
    * @return ScenarioResult The ScenarioResult object. 
    * 
    * @throws Exception
    */   
   public ScenarioResult writeProcRiskCompatibleScenarios(List<Scenario> scenarios, 
      String dataset, List<String> sasResources) throws Exception;
   
   /**
    * Deletes a scenario from a PROC RISK compatible SAS Dataset.
    * 
    * @param scenario The scenario name.
	* @param dataset The fully qualified SAS dataset name.
	* @param options Options map.
    * 
    * @throws Exception
    */   
   public void deleteScenarioFromProcRiskCompatibleDataset(String dataset, 
      String scenario, Map<String, Object> options) throws Exception;
   
   /**
    * Returns the scenario import information from the filesystem for the given 
    * scenario import filename.
    * 
    * This method will return a ScenarioImportInfo object describing the contents
    * of the Excel spreadsheet file.  After the contents of the file have been
    * reviewed, it may be imported by calling {@link #importScenariosFromExcel}.
    * 
    * @param fileName The name of the file for the scenario import information.
    * 
    * @return The ScenarioImportInfo.
    * 
    * @throws Exception If an exception occurs while importing.
    */   
   public ScenarioImportInfo getScenarioImportInfo(String fileName) throws Exception;
   
   /**
    * Imports scenarios from a dataset.  The returned ScenarioImportInfo
    * will describe items in the import source that were not imported - ie, if 
    * the scenario was already loaded and the 'overwrite' parameter was false.
    * 
    * @param key The connection key.
    * @param name The name of the dataset to import into the server.
    * @param overwrite True if scenarios already on the server should be replaced,
    * or False to only add new scenarios.
    * @return ScenarioImportInfo describing
    * scenarios that were not imported.
    * 
    * @throws Exception if an error occurs.
    */   
      public ScenarioImportInfo importScenariosFromDataset(Object key,
         String name, boolean overwrite) throws Exception;
      
      /**
       * Imports scenarios from an in-memory Excel spreadsheet contents as byte[].
       * The returned ScenarioImportInfo
       * will describe items in the import source that were not imported - ie, if 
       * the scenario was already loaded and the 'overwrite' parameter was false.
       * 
       * @param key The connection key.
       * @param contents Byte[] of Excel contents 
       * @param name The name of the dataset that the contents were loaded into
       * @return ScenarioImportInfo describing
       * scenarios that were not imported.
       * 
       * @throws Exception if an error occurs.
       */   
	  @Deprecated
      public ScenarioImportInfo importScenarioExcelSpreadsheetBytesToDataset(Object key,
         byte[] contents, String name) throws Exception;
      
      /**
       * Lists Scenarios after loading spreadsheet 
       * contents as byte[]. Call import scenario to import into server.
       *  
       * @param contents Byte[] of Excel contents
       * @return ScenarioImportInfo containing scenario import info.
       * 
       * @throws Exception 
       */   
      public ScenarioImportInfo listScenariosFromExcel(byte[] contents) throws Exception ;
      
      /**
       * Imports scenarios contents as byte[].
       * 
       * @param key the connection key
       * @param contents Byte[] of Excel contents
       * @param overwrite True if scenarios already on the server should be replaced.
       * @return ScenarioImportInfo
       * 
       * @throws Exception if an error occurs.
       */   
	  public ScenarioImportInfo importScenariosFromExcel(Object key, 
	      byte[] contents, boolean overwrite) throws Exception;
      
      /**
       * Returns a List of data sets of the sas7bdat files.  
       * 
       * @return List<String> List of data sets that exist within the import/export 
       * directory, based on user preferences.
       * 
       * @throws Exception if an error occurs.
       */   
      public List<String> getDataSetNamesInImportExportDir() throws Exception;
      
      /**
       * Checks if the product is licensed.
       * 
       * @param productId The id of the product to check.
       * @return boolean True if the product is licensed; False otherwise.
       * 
       * @throws Exception
       */   
      public boolean isProductLicensed(int productId) throws Exception;
      
      /**
       * Exports scenarios
       * 
       * @param scenarioIds The IDs of the scenarios that will be exported.
	   * @param path The path and scenario set name where scenarios will be exported.
       * 
       * @throws Exception if an error occurs.
       */   
	  public void exportScenarios(List<Integer> scenarioIds, String path) throws Exception;
      
      /**
       * Filters the risk cube for a specific portfolio and scenario.
       * 
       * @param key - Object used to access the MVACubeResults object.
       * @param request ClassVariableFilterRequest.
       *
       * @return int The variable ID.
       *
       * @throws Exception
       */   
      public int classVariableFilter(Object key, ClassVariableFilterRequest request) throws Exception;
     
      
      /**
       * Sets a SAS where clause
       * 
       * @param key - Object used to access the MVACubeResults object.
       * @param whereClause The SAS where clause.
       *
       * @return int The variable ID.
       *
       * @throws Exception
       */   
      public int classVariableWhereClause(Object key, String whereClause) throws Exception;

      /**
       * Close the Interface connection and removes all saved information on it.
       * 
       * @param key The connection key.   
       * 
       * @throws Exception
       */   
      public void close(Object key) throws Exception;

}
