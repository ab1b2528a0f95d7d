package com.ralnoro.analytics.riskhp.mid;

import com.ralnoro.analytics.riskhp.mid.beans.Capabilities;
import com.ralnoro.analytics.riskhp.mid.beans.CashFlowLeg;
import com.ralnoro.analytics.riskhp.mid.beans.ClassVariable;
import com.ralnoro.analytics.riskhp.mid.beans.CubeDimensions;
import com.ralnoro.analytics.riskhp.mid.beans.CubeInfo;
import com.ralnoro.analytics.riskhp.mid.beans.ExternalLink;
import com.ralnoro.analytics.riskhp.mid.beans.Hierarchy;
import com.ralnoro.analytics.riskhp.mid.beans.Horizon;
import com.ralnoro.analytics.riskhp.mid.beans.InstrumentVariable;
import com.ralnoro.analytics.riskhp.mid.beans.OutputVariable;
import com.ralnoro.analytics.riskhp.mid.beans.RiskAnalysis;
import com.ralnoro.analytics.riskhp.mid.beans.RiskFactor;
import com.ralnoro.analytics.riskhp.mid.beans.RiskFactorArray;
import com.ralnoro.analytics.riskhp.mid.beans.RiskFactorDriver;
import com.ralnoro.analytics.riskhp.mid.beans.RiskFactorGroup;
import com.ralnoro.analytics.riskhp.mid.beans.Statistic;
import com.ralnoro.analytics.riskhp.mid.beans.StressVariables;
import com.ralnoro.analytics.riskhp.mid.beans.SubCube;
import com.ralnoro.analytics.riskhp.mid.beans.TypedVariable;
import com.ralnoro.analytics.riskhp.mid.data.QueryOption;
import com.ralnoro.analytics.riskhp.mid.requests.ClassVariableFilterRequest;
import com.ralnoro.analytics.riskhp.mid.requests.FilterInfoRequest;
import com.ralnoro.analytics.riskhp.mid.requests.IntervalRequest;
import com.ralnoro.analytics.riskhp.mid.requests.PortfolioRequest;
import com.ralnoro.analytics.riskhp.mid.requests.QueryRequest;
import com.ralnoro.analytics.riskhp.mid.requests.SortRequest;
import com.ralnoro.analytics.riskhp.mid.resources.ResourceType;
import com.ralnoro.analytics.riskhp.mid.results.CashFlowResult;
import com.ralnoro.analytics.riskhp.mid.results.Density;
import com.ralnoro.analytics.riskhp.mid.results.Expression;
import com.ralnoro.analytics.riskhp.mid.results.FilterInfoResult;
import com.ralnoro.analytics.riskhp.mid.results.IntervalResult;
import com.ralnoro.analytics.riskhp.mid.results.PLVectors;
import com.ralnoro.analytics.riskhp.mid.results.PortfolioColumnInfoResult;
import com.ralnoro.analytics.riskhp.mid.results.PortfolioQueryResult;
import com.ralnoro.analytics.riskhp.mid.results.QueryResult;
import com.ralnoro.analytics.riskhp.mid.results.QueryResults;
import com.ralnoro.analytics.riskhp.mid.results.ResourceInfo;
import com.ralnoro.analytics.riskhp.mid.results.ResultSet;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorInfoMeasure;
import com.ralnoro.analytics.riskhp.mid.results.Scenario;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioStates;
import com.ralnoro.analytics.riskhp.mid.results.Sensitivity;

import java.util.List;

/**
 * Defines the public API for the Risk HPA services.
 * <br>
 */
public interface HpRiskConnection
{
  // SAS Lasr Analytic Server  Risk services categories(aka CUBE)
  public static final String CUBE_TYPE_PRICE   = "_P_";
  /**
   * getCubeType reports the cube type as a ResourceType, not as these strings.
   */
  public static final String CUBE_TYPE_STRESS  = "_S_";
  /**
   * QUERY_NONE and QUERY_ALL are plain strings. Compare values against them with equals, because
   * strings built at run time are not the same instances.
   */
  public static final String QUERY_NONE  = "_sas_NONE_";
  public static final String QUERY_ALL   = "_sas_ALL_";


  // get resource info
  ResourceInfo getResource(); 

  // cube handle
  String getKey();
  
  //key from a saved connection XML
  void setKey (String key);

  // enable and disable details (only on for sensitivity queries)
  void setEnableDetails(boolean en);

  // enable proc debug flag
  void setProcDebug(boolean enable) throws Exception;

  //------------ flags -------------------------------------  
  // is stress supported
  boolean stressSupported() throws Exception;
  /**
   * These flag checks can throw, so a failed check is distinct from a false answer and must be
   * handled separately.
   */
  boolean detailsSupported() throws Exception;
  boolean instrumentsSupported() throws Exception;

  // get dimensions of risk cube (Each dimension has column list)
  CubeDimensions getCubeDimensions() throws Exception;
 
  // get info for class variables    
  List<ClassVariable> getClassVariables() throws Exception;

  // get Hierarchy info
  List<Hierarchy> getHierarchies() throws Exception;
 
  // get class info  (Populates the filter info request with a list of filterable values for the dimension all other parameters are ignored. May return a cached value.)
  FilterInfoResult getClassInfo(FilterInfoRequest filterInfoRequest) throws Exception;
  
  //Clears all cached filter information for the given cube id
  void clearClassInfo(FilterInfoRequest filterInfoRequest) throws Exception;

  // get SubCubes ....
  List<SubCube> getSubCubes() throws Exception;

  // get horizons from scenario pointers
  List<Horizon> getHorizons() throws Exception;
 
  // get Variabled in output table (computed, instrument, or user statistics)
  List<OutputVariable> getOutputVariables() throws Exception;

  // get variables  that are user defined computed variables
  List<TypedVariable> getComputedVariables() throws Exception;

  // get instrument variables (input only for now) delivered as a list of columns from the external table ....
  List<InstrumentVariable> getInstrumentVariables() throws Exception;

  // set instrument variables (input only for now) delivered as a list of columns from the external table ....
  // instrType is an int reflecting input/output/sub-cube.
  void setInstrumentVariables(int instrType, int[] ids) throws Exception;

  // get benchmmark variables (input only for now) delivered as a list of columns from the external table ....
  List<TypedVariable> getBenchmarkVariables() throws Exception;
  
  //Returns a list of row statistics.
  List<Statistic> getRowStatistics() throws Exception;
  
  //Returns a list of the statistics.
  List<Statistic> getStatistics() throws Exception;
  
  //Retrieves the list of user statistics. Returns a list of user statistics.
  List<Statistic> getUserStatistics() throws Exception;

  //Activates user statistics.  Parameter statistics is an array of user statistics to activate.
  void activateUserStatistics(int[] statistics) throws Exception;
  
  //Deactivates user statistics. Parameter statistics is an array of user statistics to deactivate.
  void deactivateUserStatistics(int[] statistics) throws Exception;

  //Retrieve the list of result set information. 
  List<ResultSet> getResultSets() throws Exception;

  //Returns the capabilities of the cube.
  Capabilities getCapabilities() throws Exception;
  
  //Returns a list of calculation info used in PV.
  List<CashFlowLeg> getCashFlowLegs() throws Exception;
  
  //Returns the list with information details.
  List<ExternalLink> getExternalLinks() throws Exception;

  //Returns a table of stress variables
  StressVariables getStressVariables() throws Exception;
  
  //Returns a list of risk factors.
  List<RiskFactor> getRiskFactors() throws Exception;
  
  //Retrieves arrays of risk factors.
  List<RiskFactorArray> getRiskFactorArrays() throws Exception;
 
  //Retrieves information about risk factor drivers.
  List<RiskFactorDriver> getRiskFactorDrivers() throws Exception;

  //Returns the list of the risk groups.
  List<RiskFactorGroup> getRiskFactorGroups() throws Exception;
 
  //Returns a list of risk analysis objects.
  List<RiskAnalysis> getRiskAnalyses() throws Exception;
  
  //Returns a vector of risk factor information.
  List<RiskFactorInfoMeasure> getRiskFactorInformationMeasures(String[] requestColumns, int startHorizon, int endHorizon) throws Exception;
  
  //Returns an array of information about the sensitivities used to calculate P&L vectors. 
  Sensitivity getSensitivity(String[] type, int horizon, boolean isInstrument, int[] ids) throws Exception;
  
  //Returns a list of cube information.
  List<CubeInfo> getCubeInfo() throws Exception;
  
  // crank scenarios
  int[] runScenarios(List<Scenario> scenarios) throws Exception;

  // Delete scnearios
  int deleteScenarios(List<Scenario> scenarios) throws Exception;


  // get expressions list
  List<Expression> getExpressions() throws Exception;

  // validate expressions
  int validateExpressions(List<Expression> exprs) throws Exception;

  // add expressions
  int addExpressions(List<Expression> exprs) throws Exception;

  // update expression
  int updateExpression(int id, Expression expr) throws Exception;

  // delete expressions
  int deleteExpressions(int[] ids) throws Exception;
  
  //Applies one or more filters that apply to all classes within the scope of the current SAS LASR Analytic Server Connection — that is, a global 
  //filter.  The filters are temporarily applied to all class variables according to their classVariableType(for example, CATEGORICAL)
  //Note: The next call to the function, setCrossClassWhereClause, will recompute the where clause and reset active data to what is specified in the new where clause.
  int setCrossClassFilter(ClassVariableFilterRequest classVariableFilterRequest) throws Exception;
  
  //Specifies a where clause, which is applied to all class variables. The definition of the where clause is temporarily applied to all
  //class variables for the current session.  The function also recomputes the where clause.  Note: A call to the function,
  //setCrossClassFilter, will recompute the where clause adding/removing variables based on filtering options.
  //If no where clause is specified, then all data is used in the fit computation.  
  int setCrossClassWhereClause(String whereClause) throws Exception;

  // set query options (level id, query type, sort .... )
  void setQueryOptions(QueryOption[] qoList) throws Exception;

  // get query options
  List<QueryOption> getQueryOptions() throws Exception;

  // query top level (delegates to query method)
  QueryResult queryTopLevel(SortRequest sortReq) throws Exception;

  // query down the tree
  QueryResults query(String[] nodeKeys, QueryRequest queryReq, SortRequest sortReq) throws Exception;

  // return scenario states
  List<ScenarioStates> getScenarioStates() throws Exception;

   // get the cash flow data ....
  CashFlowResult cashFlow(String[] keys, int horizon) throws Exception;

  // query portfolio level and set query (may return 0 if called multiple times and state has not changed)
  //   which delegates to set portfolio filter if load is required
  int setPortfolioFilter(int[] cids, String[] cvals) throws Exception;

  //Retrieves an array containing portfolio information.
  List<TypedVariable> getPortfolioColumns() throws Exception;
  
  // sets the portfolio column ids(integer array corresponding to getPortfolioColumns())
  void setPortfolioColumns(int[] ids) throws Exception;
  
  //Returns portfolio query results. Used to display the query results form.
  //Parameters column_keys are array of strings representing keys of node in the tree.
  PortfolioQueryResult portfolioQuery(String[] column_keys, PortfolioRequest preq, SortRequest sortr) throws Exception;
  
  //Enables lower level and main level queries to see the sort order. Permits filters and column widths to be defined.
  //Parameter columns are array of the portfolio columns to return information about.   Parameter hSize is Optional Number of rows to include in the results.
  //Returns a portfolio column results object
  PortfolioColumnInfoResult getPortfolioColumnInfo(int[] columns, int hSize, boolean sameRisk) throws Exception;
  
  //return the filter info if it was requested
  FilterInfoResult getPortfolioColumnInfoNew(FilterInfoRequest filterInfoRequest) throws Exception; 

  /**
   * Pairs with getPortfolioColumnInfoNew through the same request type, the way clearClassInfo
   * pairs with getClassInfo.
   */
  void clearPortfolioColumnInfo (FilterInfoRequest filterInfoRequest) throws Exception; 

  // get density for the portfolio or portfolio member (form depends on cube type stress or price)
  Density getDensity(String[] keys, int column, int horizon) throws Exception;
  
  // get the P&L vectors for the given keys
  PLVectors getPLVectors(String[] keys, int column, int horizon, int start, int end) throws Exception;

  // close the connection
  void close() ;

 
  //Returns a Boolean value indicating if the connection has been already closed.
  boolean isClosed();

  //returns the current user info
  String getUser();

  //returns the host name
  String getHost();
  
  /**
   * Unlike most methods here, this declares no exception. It returns the port as an int.
   */
  int getPort();
 
  //Returns the SAS log contents. Whenever creating a connection or performing an action, a report is returned. 
  List<String> getSASLog() throws Exception;
  
  // Return a resource type value
  ResourceType getCubeType() throws Exception; 
  
  //Generate the Perturb info for a given subCubeName returns information about the risk factor information.
  Integer[] getPerturbVariableInfo(String subCubeName);
  
  //Find Risk factor for a given column name and horizon Id returns the risk factor name.
  String getRiskFactorName(int columnIndex, int horizonId);
  
  //Retrieve interval and report dates along with intervals based on cube filterby, scenario start date, and pv reporting level. 
  List <IntervalResult> getIntervalDates(List<IntervalRequest> intervalReqList) throws Exception;
}
