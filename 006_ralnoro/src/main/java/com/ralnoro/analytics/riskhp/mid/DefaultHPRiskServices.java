package com.ralnoro.analytics.riskhp.mid;

import com.ralnoro.analytics.riskhp.mid.data.QueryOption;
import com.ralnoro.analytics.riskhp.mid.license.DefaultSasProductLicenseDesk;
import com.ralnoro.analytics.riskhp.mid.license.SasProduct;
import com.ralnoro.analytics.riskhp.mid.license.SasProductLicenseDesk;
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
import com.ralnoro.analytics.riskhp.mid.resources.ResourceLocator;
import com.ralnoro.analytics.riskhp.mid.resources.ResourceType;
import com.ralnoro.analytics.riskhp.mid.results.CashFlowLeg;
import com.ralnoro.analytics.riskhp.mid.results.CashFlowResult;
import com.ralnoro.analytics.riskhp.mid.results.ClassVariable;
import com.ralnoro.analytics.riskhp.mid.results.CubeData;
import com.ralnoro.analytics.riskhp.mid.results.CubeDimensions;
import com.ralnoro.analytics.riskhp.mid.results.CubeInfo;
import com.ralnoro.analytics.riskhp.mid.results.Density;
import com.ralnoro.analytics.riskhp.mid.results.Expression;
import com.ralnoro.analytics.riskhp.mid.results.ExpressionResult;
import com.ralnoro.analytics.riskhp.mid.results.FilterInfoResult;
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
import com.ralnoro.analytics.riskhp.mid.scenarios.ScenarioException;
import com.ralnoro.analytics.riskhp.mid.scenarios.ScenarioManager;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.risk.common.web.RiskSessionHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Maps client calls onto HpRiskConnection objects that are looked up by key within the current
 * thread's RiskSession. A key may also have a proxy (stress) connection. Filters and where clauses
 * are sent to both, and query and cash flow results take their scenarios from the stress side. The
 * collaborators are injected through the setters and must be set before any call.
 */
public class DefaultHPRiskServices implements HPRiskServicesInterface {

  ResourceLocator _resourceLocator;

  private HpRiskConnectionManager _connectionManager;
  private static final int DEFAULT_CONNECTION_TIMEOUT = 60000; // 60s connection timeout
  public static final String CONNECTION_TIMEOUT_KEY = "connection.timeout";

  /**
   * QUERY_NONE replaces null hierarchy keys before they are sent to a connection. QUERY_ALL
   * replaces a key of "ALL", in any case, in query.
   */
  public static final String QUERY_NONE = "_sas_NONE_";
  public static final String QUERY_ALL = "_sas_ALL_";

  private Logger log = Logger.getLogger(DefaultHPRiskServices.class);

  private CubeDeleter _cubeDeleter;
  private SessionHelper _sessionHelper;

  public static final int CONNECTION_ERROR = -99;
  /**
   * Name given to a join cube when the request's name is the empty string.
   */
  public static final String DEFAULT_JOIN_CUBE_NAME = "TempJoin";
  private ScenarioManager _scenarioManager;
  private SasProductLicenseDesk _licenseDesk;


  /**
   * Lists the price cubes
   * @return the set of cube names as a list of strings
   */
  @Override
  public List<String> getPriceCubeList() throws Exception {
    return getResourceList(getSession(), ResourceType.PRICE);
  }

  @Override
  public List<String> getStressCubeList() throws Exception {
    return getResourceList(getSession(), ResourceType.STRESS);
  }
  private List<String> getResourceList(RiskSession session, ResourceType type)
      throws Exception {
    
    // Names are returned in the order the locator gives the resources.
    final ResourceInfo [] info = _resourceLocator.getResources(session,type);
    final List<String> resourceList = new ArrayList<String>();
    for (int i = 0; i < info.length; i++) {
      resourceList.add(info[i].getName());
    }
    return resourceList;
  }

  public void setResourceLocator(ResourceLocator resourceLocator) {
    _resourceLocator = resourceLocator;
  }

  /**
   * Closes the connection to the factor models.
   * @param object  a String which is the unique ID of the connection.  This is returned in the openFactorModels call.
   * 
   */  
  @Override
  public void close(Object object) throws Exception {
    // object is the key returned by openCube or joinCube. Both the key and the current session are
    // needed to find the connection.
    _connectionManager.destroyConnection(getSession(), object);
  }

/**
 * This function runs a risk query and returns the results as an array of QueryResult objects. Note: There is one QueryResult per hierarchy based on the results. There will be two QueryResult objects for example when there are two hierarchies for a specified result.
 *
 * @param object - The open connection object that is called before your query function.
 * @param requests -- A QueryRequest object specifying which analyses to call. Available analyses depend on the input VARIAL cube and input STRESS cube.
 *
 * @return QueryResults This object contains an array of QueryResult
 */

  @Override
  public QueryResults query(Object object, QueryRequest requests) throws Exception {
    // Runs the query with no sort request.
    return query(object, requests, null);
  }

  @Override
  public Object openCube(OpenCubeRequest openCubeRequest) throws Exception  {
    
    if (openCubeRequest == null){
      throw new IllegalArgumentException("NULL OpenCubeRequest");
    }
    
    HpRiskConnection c = null;
    Object key = openCubeRequest.getKey();
    
    // A key means the caller already holds an open price connection, and this opens the matching
    // stress connection. getConnection throws when the key is unknown, so c is never null past
    // this point.
    if (key != null){   
      //  see if we can get it as a price cube
      c = getConnection(key);
      
      if (!c.stressSupported()) {
        log.error("Stress not supported -> " + key.toString());
        // A price connection that cannot carry stress yields null rather than an exception, and no
        // connection is opened.
        return null;
      }
    }

    RiskSession session = getSession();
    // The stress connection reuses the price connection's resource and is registered under the
    // existing key. The caller keeps the same handle for both sides, and key is returned
    // unchanged.
    if (c != null) {
      c = _connectionManager.newConnection(session,
                                          c.getResource(),  // will be stress info
                                          getConnectionTimeout(),
                                          ResourceType.STRESS,
                                          key,
                                          openCubeRequest.getParms());
    } else {
      // There is no existing key, so the resource is looked up by name and type, and the new
      // connection's own key becomes the handle.
      ResourceType type = ResourceType.fromInt(openCubeRequest.getType());
      Map<String, Object> parms = openCubeRequest.getParms();
      c = _connectionManager.newConnection(session,
                                           _resourceLocator.getResource(session,
                                                                        openCubeRequest.getName(), 
                                                                        type),
                                           getConnectionTimeout(),
                                           type, null,
                                           parms);
      key = c.getKey();
    }
    if (log.isDebugEnabled()) {
      log.debug("Returning " + (key == null?"null":key.toString()));
    }
    return key;
  }


  @Override
  public Object joinCube(OpenCubeRequest openCubeRequest) throws Exception  {
    
    if (openCubeRequest == null){
      throw new IllegalArgumentException("NULL OpenCubeRequest");
    }
    
    HpRiskConnection c = null;
    Object key = null;
    RiskSession session = getSession();
    ResourceType type = ResourceType.fromInt(openCubeRequest.getType());
    Map<String, Object> parms = openCubeRequest.getParms();
    // parms must not be null, and "subCubes" must hold a mutable List of cube names. The unchecked
    // cast fails with ClassCastException for any other type.
    List<String> subCubes = (ArrayList<String>)parms.get("subCubes");
    if (subCubes != null && subCubes.size() != 0 ) {
      // Each name is replaced in place by its path without extension, so the parms map passed to
      // newConnection carries paths, not names. An unknown name throws partway through, leaving
      // earlier entries already rewritten and no connection opened.
      for (int i = 0; i < subCubes.size(); i++) {
        String name = subCubes.get(i);
        ResourceInfo subCubeInfo = _resourceLocator.getResource(session, name, ResourceType.PRICE);
        if (subCubeInfo != null) {
          subCubes.set(i, subCubeInfo.getPathNoExtension());
        } else {
          throw new IllegalArgumentException("Missing subCube: " + name);
        }
      }
    } else {
      throw new IllegalArgumentException("Missing subCubes");
    }
    
    // Only an empty name falls back to "TempJoin". A null name is passed on as null, because
    // "".equals(null) is false.
    String joinCubeName = !"".equals(openCubeRequest.getName()) ? openCubeRequest.getName() : DEFAULT_JOIN_CUBE_NAME;
    // The join cube has no backing file, so it is described by name only, with empty path fields
    // and the PRICE_JOIN type. The connection itself uses the type from the request.
    ResourceInfo joinCubeInfo = new ResourceInfo(joinCubeName, "", "", ResourceType.PRICE_JOIN);
    
    c = _connectionManager.newConnection(session,
                                         joinCubeInfo,
                                         getConnectionTimeout(),
                                         type, null,
                                         parms);
    key = c.getKey();
 
    if (log.isDebugEnabled()) {
      log.debug("Returning " + (key == null?"null":key.toString()));
    }
    return key;
  }
  
  /**
   * The function reports the cubes that are available for the connection.
   *
   * @param object an open connection object returned by openCube ( )
   * @return list of CubeInfo objects that have cube info for all cubes served up by tkrisk
   */
  @Override
  public List<CubeInfo> getCubeInfo(Object object) throws Exception {
    HpRiskConnection connection = getConnection(object);
    return connection.getCubeInfo();
  }

  /**
   * The function reports the dimension names of the cube.
   *
   * @param object an open connection object returned by openCube ( )
   * @return a CubeDimensions object with Hierarchy objects that have cube dimension names for all hierarchies served up by tkrisk
   */
  @Override
  public CubeDimensions getCubeDimensions(Object object) throws Exception {
    HpRiskConnection connection = getConnection(object);
    if (connection == null) {
      // we must have a big problem so flag it
      log.error("NULL connection -> " + object.toString());
      return null;
    }
    
    return connection.getCubeDimensions();  
  }
  
  /**
   * This function returns a list of stress variable names from the risk factors tab in the Stress cube. 
   * These variables can be used as risk factor drivers in the various analyses, and will appear in the report. 
   *
   * @param object an open connection object returned by openFactorModels ( )
   * @return StressVariables object that has stress variables for all hierarchies served up by tkrisk
   */
  
  @Override
  public StressVariables getStressVariables(Object object) throws Exception {
    // Stress variables come from the proxy connection, which is null when no stress cube is loaded
    // for the key.
    HpRiskConnection connection = getProxyConnection(object);
    if (connection == null ) {
      // most likely we do not have stress loaded or an invalid key
      log.error("NULL connection -> " + object.toString());
      return null;
    }
    return connection.getStressVariables();
  }

  /**
   * This function lists the different risk factor drivers that are available for specific risk calculations 
   * from the input VARIAL cube. The information in this table is returned to the various analyses drop down 
   * boxes for user interaction in the client.
   *
   * @param object an open connection object returned by openFactorModels ( )
   * @return list of RiskFactorDriver objects served up by tkrisk
   */
  
  @Override
  public List<RiskFactorDriver> getRiskFactorDrivers(Object object) throws Exception {
    HpRiskConnection connection = getProxyConnection(object);
    if (connection == null) {
      // most likely we do not have stress loaded or an invalid key
      log.error("NULL connection -> " + object.toString());
      return null;
    }
    return connection.getRiskFactorDrivers();
  }

  /**
   * This function lists the different risk analyses that are available for selecting for a particular set of 
   * query analyses. For example, listing of the cross class variables for a particular risk factor analysis 
   * that is chosen by a user via the interface from the input VARIAL cube. The information is returned to the 
   * user interface to gather input for supporting risk factor analyses with cross class variables. 
   * @param object object an open connection object returned by openFactorModels ( )
   * @return list of RiskAnalyses object served up by tkrisk
   */
  
  @Override
  public List<RiskAnalysis> getRiskAnalyses(Object object) throws Exception {
    HpRiskConnection connection = getProxyConnection(object);
    if (connection == null) {
      // most likely we do not have stress loaded or an invalid key
      log.error("NULL connection -> " + object.toString());
      return null;
    }
    return connection.getRiskAnalyses();
  
  }
  
  /**
   * This function returns the query options for a query or query portfolio depending on the options selected.
   * @param object object an open connection object returned by openFactorModels ( )
   * @return list of query options object served up by tkrisk
   */
  @Override
  public List<QueryOption> getQueryOptions(Object object) throws Exception {
    HpRiskConnection connection = getConnection(object);
    return connection.getQueryOptions();
  }
  
  /**
   * This function sets the query options for a query or query portfolio depending on the options selected.
   * 
   * @param object object an open connection object returned by openFactorModels ( )
   * @param queryOptionRequest the query options to set
   */
  @Override
  public void setQueryOptions(Object object, QueryOptionRequest queryOptionRequest) throws Exception {
    if (queryOptionRequest == null){
      throw new IllegalArgumentException("NULL QueryOptionRequest  -> " + object.toString());
    }
    HpRiskConnection connection = getConnection(object);
    List<QueryOption> options = queryOptionRequest.getQueryOptions();
    // The option list must not be null. It is copied into an array because the connection takes an
    // array.
    QueryOption[] optionsArray = options.toArray(new QueryOption[options.size()]);
    connection.setQueryOptions(optionsArray);
  }
    
  public void setConnectionManager(HpRiskConnectionManager connectionManager) {
    _connectionManager = connectionManager;
  }

  @Override
  public void activateUserStatistics(Object object, UserStatisticRequest userStatRequest) throws Exception{
    // A null request is logged and ignored, and nothing is sent to the connection.
    if (userStatRequest == null){
      log.error("NULL UserStatisticRequest -> " + object.toString());     
      return;
    }
    // 1 = ACTIVATE
    if (userStatRequest.getType() != 1){
      log.error("Invalid UserStatisticRequest: Expecting ACTIVATE -> " + userStatRequest.getType());
    }
    HpRiskConnection connection = getConnection(object);
    if (connection == null) {
      // this should never happen but in case it does flag it
      log.error("no connection found");
    }
 
    connection.activateUserStatistics(userStatRequest.getIndexes());
  }

  
  @Override
  public void deactivateUserStatistics(Object object, UserStatisticRequest userStatRequest) throws Exception{
    if (userStatRequest == null){
      log.error("NULL UserStatisticRequest -> " + object.toString());     
      return;
    }
    // 2 = DEACTIVATE
    if (userStatRequest.getType() != 2){
      log.error("Invalid UserStatisticRequest: Expecting DEACTIVATE -> " + userStatRequest.getType());
    }
    HpRiskConnection connection = getConnection(object);
    
    connection.deactivateUserStatistics(userStatRequest.getIndexes());
  }

  @Override
  public ExpressionResult addExpressions(Object object, ExpressionRequest expressionRequest) throws Exception {
    if (expressionRequest == null){
      log.error("NULL ExpressionRequest -> " + object.toString());
      return new ExpressionResult(-998);
    }
  
    // 1 = ADD
    if (expressionRequest.getType() != 1){
      log.error("Invalid ExpressionRequest: Expecting ADD -> " + expressionRequest.getType());
      return new ExpressionResult(-998);
    }
  
    if(expressionRequest.getExpressions() == null || expressionRequest.getExpressions().size() == 0){
      log.error("Invalid ExpressionRequest ADD: Missing expressions");
      return new ExpressionResult(-998);
    }
    
    HpRiskConnection connection = getConnection(object);
    
    int error = 0;
    List<Expression> expressions = expressionRequest.getExpressions();
    // -998 above marks a rejected request. The result always carries the connection's full
    // expression list after the add, together with the add's status.
    error = connection.addExpressions(expressions);
    
    return new ExpressionResult(connection.getExpressions(), error);
  }
  
  @Override
  public ScenarioResult getScenarios() throws Exception {
    return _scenarioManager.getScenarios();
  }

  @Override
  public ScenarioResult createScenarios(Object connectionKey, List<Scenario> scens) throws Exception {
    // A null key is allowed, and the scenario manager then works without a connection. A non-null
    // key must resolve to a proxy connection, or ScenarioException is thrown.
    HpRiskConnection hprConn = connectionKey == null ? null : getRequiredProxyConnection(connectionKey);
    return _scenarioManager.createScenarios(hprConn, scens, null);
  }
  
  @Override
  public ScenarioResult readScenarios(Object connectionKey, List<Scenario> scens, boolean ignoreInvalidKeys) throws Exception {
    // Unlike create, update and delete, a key is required here, and null throws ScenarioException
    // with code 10.
    HpRiskConnection hprConn = getRequiredProxyConnection(connectionKey);
    return _scenarioManager.readScenarios(hprConn, scens, ignoreInvalidKeys);
  }
  
  @Override
  public ScenarioResult populateHorizonDates(Object connectionKey, List<Scenario> scens) throws Exception {
    HpRiskConnection hprConn = getRequiredProxyConnection(connectionKey);
    return _scenarioManager.populateHorizonDates(hprConn, scens);
  }

  @Override
  public ScenarioResult updateScenarios(Object connectionKey, List<Scenario> scens) throws Exception {
    HpRiskConnection hprConn = connectionKey == null ? null : getRequiredProxyConnection(connectionKey);
    return _scenarioManager.updateScenarios(hprConn, scens, null);
  }
  

  @Override
  public ScenarioResult deleteScenarios(Object connectionKey, List<Scenario> scens) throws Exception {
    HpRiskConnection hprConn = connectionKey == null ? null : getRequiredProxyConnection(connectionKey);
    return _scenarioManager.deleteScenarios(hprConn, scens);
  }
  
  @Override
  public ScenarioResult activateScenarios(Object connectionKey, List<Scenario> scens) throws Exception {
    HpRiskConnection hprConn = getRequiredProxyConnection(connectionKey);
    return _scenarioManager.activateScenarios(hprConn, scens);
  }
  
  @Override
  public ScenarioResult deactivateScenarios(Object connectionKey, List<Scenario> scens) throws Exception {
    HpRiskConnection hprConn = getRequiredProxyConnection(connectionKey);
    return _scenarioManager.deactivateScenarios(hprConn, scens);
  }

  @Override
  public ScenarioImportInfo getScenarioImportInfo(String datasetName) throws Exception {
    return _scenarioManager.getScenarioImportInfo(datasetName);
  }

  @Override
  public ScenarioImportInfo importScenariosFromDataset(Object connectionKey, String filename, boolean readOnly) throws Exception {
    // A null key is allowed for imports and passed on as a null connection.
    HpRiskConnection hprConn = (connectionKey==null?null:getRequiredProxyConnection(connectionKey));
    return _scenarioManager.importScenariosFromDataset(hprConn, filename, readOnly);
  }
  
  @Override
  public ScenarioImportInfo importScenarioExcelSpreadsheetBytesToDataset(Object connectionKey, byte[] bytesOfUploadedXlsxFile, String fileSuffix) throws Exception {
    HpRiskConnection hprConn = (connectionKey==null?null:getRequiredProxyConnection(connectionKey));
    return _scenarioManager.importScenarioExcelSpreadsheetBytesToDataset(hprConn, bytesOfUploadedXlsxFile,fileSuffix);
  }
  
  @Override
  public ScenarioImportInfo listScenariosFromExcel(byte[] bytesSpreadsheet) throws Exception {
    return _scenarioManager.listScenariosFromExcel(bytesSpreadsheet);
  }
  
  @Override
  public ScenarioImportInfo importScenariosFromExcel(
      Object connectionKey, byte[] bytesSpreadsheet, boolean readOnly) throws Exception {
    HpRiskConnection hprConn = (connectionKey==null?null:getRequiredProxyConnection(connectionKey));
    return _scenarioManager.importScenariosFromExcel(hprConn, bytesSpreadsheet, readOnly);
  }
  
  @Override
  public List<String> getDataSetNamesInImportExportDir() throws Exception {
    return _scenarioManager.getDataSetNamesInImportExportDir();
  }

  @Override
  public boolean isProductLicensed(int productKey) throws Exception {
    // The int key is converted to a product through SasProduct.getProductFromIndex before the
    // license check.
    return _licenseDesk.isProductLicensed(SasProduct.getProductFromIndex(productKey));
  }
  
  @Override
  public void exportScenarios(List<Integer> scenarioKeys, String datasetName) throws Exception {
    _scenarioManager.exportScenarios(scenarioKeys, datasetName);
  }
  
  @Override
  public ScenarioResult readProcRiskCompatibleScenarios(Object connectionKey, List<String> scenDsNames, String procRiskCompatibleDatasetName) throws Exception{
    HpRiskConnection hprConn = getRequiredProxyConnection(connectionKey);
    String scenDir = getRequiredScenarioDir();
    return _scenarioManager.readProcRiskCompatibleScenarios(hprConn, scenDsNames, procRiskCompatibleDatasetName, scenDir);
  }

  @Override
  public ScenarioResult writeProcRiskCompatibleScenarios(List<Scenario> scens, 
      
      String finalName, List<String> outExistingNames) throws Exception {
    
    String scenDir = getRequiredScenarioDir();
    
    return _scenarioManager.writeProcRiskCompatibleScenarios(scens, finalName, scenDir, outExistingNames);
  }

  private String getRequiredScenarioDir() throws Exception {
    // The scenario directory is looked up by type alone, with no name. A missing resource or path
    // throws ScenarioException.
    ResourceInfo resource = _resourceLocator.getResource(getSession(), null, ResourceType.SCENARIO_DIR);
    String path = (resource==null?null:resource.getPath());
    if(path==null){
      throw new ScenarioException("Could not get scenario directory");
    }
    return path;
  }

  @Override
  public void deleteScenarioFromProcRiskCompatibleDataset(String scenNameToDelete, String existingDatasetName, Map<String, Object> inheritedScenarioInfo) throws Exception {
    String scenDir = getRequiredScenarioDir();
    
     _scenarioManager.deleteScenarioFromProcRiskCompatibleDataset(scenNameToDelete, existingDatasetName, scenDir, inheritedScenarioInfo);
  }
  


  /**
   * This function applies a cross class variable filter specified in the filterRequest. The filter applies to all subsequent
   * query and instrument operations on the cube. Note: if a named instrument has been specifed the filter cannot be changed.
   *
   * @param object - an open connection object returned by openFactorModels()
   * @param classVariableFilterRequest - A ClassVariableFilterRequest that specifies a filter. Cross class filters use index values of an allowable cross class variable and a list of enumerated values of that same cross class variable.
   *
   * @return status of the filter 0 SUCCESS -1 FAILURE
   */
  
  @Override
  public int classVariableFilter(Object object, ClassVariableFilterRequest classVariableFilterRequest) throws Exception{
    
    HpRiskConnection connection = getConnection(object);
    int result;
    if (classVariableFilterRequest == null){
      log.debug("NULL FilterRequest - Clear Filter");
      // A null request clears the cross class filter on both the primary and the stress
      // connection.
      result = connection.setCrossClassFilter(null);
      
      // The same filter goes to the stress side when one exists. The returned status is then that
      // of the stress connection, and the primary connection's status is overwritten.
      HpRiskConnection stressConnection = getProxyConnection(object, connection);
      if (stressConnection != null) {
        result = stressConnection.setCrossClassFilter(null);
      }
    } else {
      result = connection.setCrossClassFilter(classVariableFilterRequest);
      
      HpRiskConnection stressConnection = getProxyConnection(object, connection);
      if (stressConnection != null) {
        result = stressConnection.setCrossClassFilter(classVariableFilterRequest);
      }
    }
    return result;
  }

  /**
   * This function applies a cross class variable filter specified in the where clause. The filter applies to all subsequent
   * query and instrument operations on the cube. Note: if a named instrument has been specifed the filter cannot be changed.
   *
   * @param object - an open connection object returned by openFactorModels()
   * @param whereClause - the where clause to apply; null clears the where clause.
   *
   * @return status of the filter 0 SUCCESS -1 FAILURE
   */
  
  @Override
  public int classVariableWhereClause(Object object, String whereClause) throws Exception{
    
    HpRiskConnection connection = getConnection(object);
    int result;
    if (whereClause == null){
      log.debug("NULL Where Clause - Clear where clause");
      // An empty string is what clears the where clause on both connections.
      whereClause = "";
    }
    
    result = connection.setCrossClassWhereClause(whereClause);
      
    HpRiskConnection stressConnection = getProxyConnection(object, connection);
    if (stressConnection != null) {
      result = stressConnection.setCrossClassWhereClause(whereClause);
    }
    
    return result;
  }


  
  /**
   * This function applies a portfolio filter specified in the PortfolioFilterRequest. The filter applies to all subsequent
   * query and instrument operations on the cube. Note: if a named instrument has been specifed the filter cannot be changed, and if supportPortfolio = false then all cross class filters will be ignored and an error will be returned.
   *
   * @param object - an open connection object returned by openFactorModels()
   * @param request - A PortfolioFilterRequest that specifies a filter. Cross class filters use index values of an allowable cross class variable and a list of enumerated values of that same cross class variable.
   *
   * @return status of the filter 0 SUCCESS -1 FAILURE
   */
  
 
  @Override
  public int portfolioFilter(Object object, PortfolioFilterRequest request) throws Exception{
    HpRiskConnection connection = getConnection(object);
    int result;
    if (request == null){
      log.debug("NULL FilterRequest - Clear Portfolio Filter");
      // Clearing is done by passing no indexes and a null filter array.
      int[] indexes = new int[0];
      String[] filters = null;
      result = connection.setPortfolioFilter(indexes, filters);
      
    } else {
      List<Integer> filterTypes = request.getFilterTypes();
      int[] indexes = new int[filterTypes.size()];
      List<String> portfolioFilters = request.getPortfolioFilters();
      String[] filters = new String[portfolioFilters.size()];
      // filterTypes and portfolioFilters are paired by position. portfolioFilters must be at least
      // as long as filterTypes, or get(i) throws IndexOutOfBoundsException.
      for (int i = 0; i < filterTypes.size(); i++) {
        indexes[i] = filterTypes.get(i).intValue();
        filters[i] = portfolioFilters.get(i);
      }
      result = connection.setPortfolioFilter(indexes, filters);
    }
    return result;
  }
  
  
  /**
   * This function deletes all expressions in the list with the specified indexes.The function returns the updated expressions in the returned ExpressionResult
   * @param object - The open connection object that is called before your query function.
   * @param expressionRequest - A ExpressionRequest object specifying the indexes of the expressions to delete.
   *
   * @return ExpressionResult This object contains expressions like List of Expression and error code(is 0 on success)
   */
  
  @Override
  public ExpressionResult deleteExpressions(Object object, ExpressionRequest expressionRequest) throws Exception{
    if (expressionRequest == null){
      log.error("NULL ExpressionRequest -> " + object.toString());
      return new ExpressionResult(-998);
    }
  
    // 3 = DELETE
    if (expressionRequest.getType() != 3){
      log.error("Invalid ExpressionRequest: Expecting DELETE -> " + expressionRequest.getType());
      return new ExpressionResult(-998);
    }
    
    HpRiskConnection connection = getConnection(object);
    
    int error = connection.deleteExpressions(expressionRequest.getIndexes());
    
    // Returns the expression list as it stands after the delete, so the caller sees the renumbered
    // indexes.
    return new ExpressionResult(connection.getExpressions(), error);
  }
  
  /**
   * This function returns the cashflows for the supplied parameters.
   * @param object - The open connection object that is called before your query function. Returned from openFactorModel call
   * @param cashFlowRequest - A CashflowRequest object specifying the hierachy keys and and cashflows to get.
   *
   * @return CashflowResult This object contains an array of results
   */
  
  @Override
  public CashFlowResult getCashFlow(Object object, CashFlowRequest cashFlowRequest) throws Exception {
    if (cashFlowRequest == null){
      log.error("NULL CashFlowRequest is null -> " + object.toString());
      return null;
    }
    
    HpRiskConnection connection = getConnection(object);
    
    String [] keyArray = cashFlowRequest.getKeyArray();

    // Null hierarchy keys are sent as QUERY_NONE. The array is changed in place.
    for (int i = 0; i < keyArray.length; i++) {
      if (keyArray[i] == null) {
        keyArray[i] = QUERY_NONE;
      } 
    }
 
    CashFlowResult cashFlowResult = connection.cashFlow(
                    keyArray,
                    cashFlowRequest.getCashFlow());
    if (cashFlowResult == null) {
      return null;
    }

    HpRiskConnection stressConnection = getProxyConnection(object, connection);
    if (stressConnection != null) {

      CashFlowResult stressResult = stressConnection.cashFlow(
                      keyArray,
                      cashFlowRequest.getCashFlow());
      if (stressResult == null) {
        return null;
      }

      // As in query, the first stress cube's scenarios are copied onto the first price cube. A
      // null stress result makes the whole call return null.
      CubeData cubeData = cashFlowResult.getCubes().get(0);
      CubeData stressCubeData = stressResult.getCubes().get(0);
      cubeData.setScenarios(stressCubeData.getScenarios());
    }

    return cashFlowResult;
  }

  /**
   * This function returns the cashflow legs for the cubes that are available.
   * @param object - The open connection object that is called before your query function. Returned from openFactorModel call
   *
   * @return list of the cashflow legs available in the cubes
   */
  
  @Override
  public List<CashFlowLeg> getCashFlowLegs(Object object) throws Exception{
    return getConnection(object).getCashFlowLegs();
  }
  

  @Override
  public List<ClassVariable> getClassVariables(Object object) throws Exception{
    return getConnection(object).getClassVariables();
  }
  
  @Override
  public List<ScenarioStates> getScenarioStates(Object object) throws Exception{
    
    // The key is cast to String, so a key of any other type throws ClassCastException.
    HpRiskConnection connection = getConnection((String)object);
    
    List<ScenarioStates> states = connection.getScenarioStates();
    
    return states;
  }
  
  /**
   * This function returns the density for the supplied parameters.
   * @param object - The open connection object that is called before your query function. Returned from openFactorModel call
   * @param densityRequest - A DensityRequest object specifying the hierachy keys, horizons and output variables to get.
   *
   * @return Density for the first requested horizon and output variable
   */
  
  @Override
  public Density getDensity(Object object, DensityRequest densityRequest) throws Exception {
    if (densityRequest == null){
      log.error("NULL DensityRequest is null -> " + object.toString());
      return null;
    }
    
    HpRiskConnection connection = getConnection(object);
    
    String [] keyArray = densityRequest.getKeyArray();

    for (int i = 0; i < keyArray.length; i++) {
      if (keyArray[i] == null) {
        keyArray[i] = QUERY_NONE;
      } 
    }
    
    // Only the first horizon and the first output variable are used. Empty arrays throw
    // ArrayIndexOutOfBoundsException.
    Density densityResult = connection.getDensity(
                    keyArray,
                    densityRequest.getHorizons()[0],
                    densityRequest.getOutvars()[0]);
                    
    return densityResult;
  }
  
  /**
   * This function returns the dollar sensitivities for the supplied parameters.
   * @param object - The open connection object that is called before your query function. Returned from openFactorModel call
   * @param sensitivityRequest - A SensitivityRequest object specifying the hierachy keys for the level of detail to get.
   *
   * @return Sensitivity for the first requested output variable
   */
  
  @Override
  public Sensitivity getSensitivity(Object object, SensitivityRequest sensitivityRequest) throws Exception {
    if (sensitivityRequest == null){
      log.error("NULL SensitivityyRequest is null -> " + object.toString());
      return null;
    }
    
    // Sensitivities are read from the proxy (stress) connection, not the primary one. Only the
    // first output variable is used.
    HpRiskConnection connection = getProxyConnection(object);
    if (connection == null) {
      // most likely we do not have stress loaded or an invalid key
      return null;
    }
    
    String [] keyArray = sensitivityRequest.getKeyArray();

    for (int i = 0; i < keyArray.length; i++) {
      if (keyArray[i] == null) {
        keyArray[i] = QUERY_NONE;
      } 
    }

    Sensitivity sensitivityResult = connection.getSensitivity(keyArray,
                    sensitivityRequest.getOutvars()[0],
                    sensitivityRequest.getTheta(),
                    sensitivityRequest.getRiskFactors());
                    
    return sensitivityResult;
  }

  /**
   * Callers may rely on a non-null result. An unknown key for the current session raises
   * IllegalArgumentException after logging.
   */
  private HpRiskConnection getConnection(Object object) throws Exception {
    HpRiskConnection c = _connectionManager.getConnection(getSession(), object);
    if (c == null) {
      // this should never happen but in case it does flag it
      log.error("No connection for object " + object);
      throw new IllegalArgumentException();
    }
    return c;
  }


  /**
   * Unlike getConnection, this returns null after logging an error, so callers must check the
   * result.
   */
  private HpRiskConnection getProxyConnection(Object object) throws Exception {
    HpRiskConnection c = _connectionManager.getProxyConnection(getSession(), object, null);
    if (c == null) {
      log.error("No connection for object " + object);
    }
    return c;
  }
  /**
   * Passes the already resolved primary connection. A missing stress side is normal here, so it is
   * logged only at debug level.
   */
  private HpRiskConnection getProxyConnection(Object object, HpRiskConnection connection) throws Exception {
    HpRiskConnection c = _connectionManager.getProxyConnection(getSession(), object, connection);
    if (c == null) {
      if (log.isDebugEnabled()){
        log.debug("No stress connection for object " + object);
      }
    }
    return c;
  }
  /**
   * ScenarioException code 10 means no key was given. Code 7 means the key has no proxy
   * connection.
   */
  private HpRiskConnection getRequiredProxyConnection(Object connectionKey) throws Exception {
    if (connectionKey == null) {
      throw new ScenarioException(10, "No connection key given");
    }
    HpRiskConnection c = this.getProxyConnection(connectionKey);
    if (c == null) {
      throw new ScenarioException(7, "No connection to HP RISK found for connection key: "+connectionKey);
    }
    return c;
  }

  /**
   * This function reports the columns available in the portfolio table of the connection.
   * @param object - The open connection object that is called before your portfolio function. Returned from openFactorModels call
   *
   * @return list of TypedVariable objects for all columns in a portfolio, or null if details are not supported.
   */
  
  @Override
  public List<TypedVariable> getPortfolioColumns(Object object) throws Exception {
    HpRiskConnection connection = getConnection(object);
    
    // A cube without detail support yields null rather than an exception.
    if (!connection.detailsSupported()){
      log.error("Details not supported -> " + object.toString());
      return null;
    }
    
    return connection.getPortfolioColumns();
  }
  
  
  /**
   * This function sets, but does not return, the columns to use and return in the futures portfolio results
   * @param object - The open connection object that is called before your portfolio function. Returned from openFactorModels call
   * @param portfolioColumnRequest PortfolioColumnRequest specifies the indexes of the columns; null uses all columns
   */

  @Override
  public void setPortfolioColumns(Object object, PortfolioColumnRequest portfolioColumnRequest) throws Exception {
    HpRiskConnection connection = getConnection(object);
    
    if (!connection.detailsSupported()){
      log.error("Details not supported -> " + object.toString());
      return;
    }
    
    // An empty index array is how all columns are selected.
    if (portfolioColumnRequest == null){
      log.debug("NULL PortfolioColumnRequest - Use All Columns");
      int indexes[] = new int[0];
      connection.setPortfolioColumns(indexes);
    } else {
      connection.setPortfolioColumns(portfolioColumnRequest.getIndexes()); 
    }
  }

  
  @Override 
  public PortfolioColumnInfoResult getPortfolioColumnInfo(Object object, PortfolioColumnRequest portfolioColumnRequest) throws Exception {
    
    HpRiskConnection connection = getConnection(object);
    
    if (!connection.detailsSupported()){
      log.error("Details not supported -> " + object.toString());
      return null;
    }
    
    // portfolioColumnRequest must not be null here. Unlike setPortfolioColumns, there is no
    // fallback.
    return connection.getPortfolioColumnInfo(portfolioColumnRequest.getIndexes(), 
                    portfolioColumnRequest.getMaxValues(),
                    portfolioColumnRequest.isDropFiltered());
  }
  
  /**
   * This function returns the unique values for the column specified in the filterInfo parameter.
   * The options in the parameters are: dropFiltered- when set, the function should return unique values  
   * when portfolio filters are active, but ignoring the filter values for the column requested. The dropFiltered option is generally used to refresh the portfolio data in the Portfolio Filter selection dialog, indicating that the results should ignore any filter currently set on the specified column only. However, the Portfolio Filter selections are still applied to the result set. 
   *
   * @param object - The open connection object that is called before your filter function. Returned from openFactorModels call
   * @param filterInfoRequest - A FilterInfoRequest object specifying the column name or index.
   *
   * @return FilterInfoResult object containing information/details about the column.
   */
 
  
 
  @Override
  public FilterInfoResult getFilterInfo(Object object, FilterInfoRequest filterInfoRequest) throws Exception {
    // The connection is resolved before the null check, so an unknown key throws even when the
    // request is null.
    HpRiskConnection connection = getConnection(object);
    if (filterInfoRequest == null){
      log.debug("NULL FilterInfoRequest -> " + object.toString());
      return null;
    }
    else {
      // type 1 requests class variable info
      if (filterInfoRequest.getType() == 1) {
        return connection.getClassInfo(filterInfoRequest);
      } else {                                                       
        if (!connection.detailsSupported()){
          log.error("Details not supported -> " + object.toString());
          return null;
        }
        return connection.getPortfolioColumnInfoNew(filterInfoRequest);
      }
    }
  }
  
  @Override
  public void clearFilterInfo (Object object, FilterInfoRequest filterInfoRequest) throws Exception{
    
    HpRiskConnection connection = getConnection(object);
    if (filterInfoRequest == null){
      log.debug("NULL FilterInfoRequest -> " + object.toString());
      return;
    }
    else {
      // type 1 requests class variable info
      if (filterInfoRequest.getType() == 1) {
         connection.clearClassInfo(filterInfoRequest);
      } else {                                                       
        if (!connection.detailsSupported()){
          log.error("Details not supported -> " + object.toString());
          return;
        }
        connection.clearPortfolioColumnInfo(filterInfoRequest);
      }
    }
  }
  
  /**
   * This function returns futures portfolio results. Results contain an array of arrays, where the number of element arrays matches the number of columns and the size of an element matches the number of rows in the portfolio.
   * @param object The open connection object that is called before your portfolio function. Returned from openFactorModels call
   * @param portfolioRequest A PortfolioRequest object specifying which analyses to call. Available analyses depend on the input VARIAL cube and input STRESS cube.
   * @param sortRequest A SortRequest object specifying the columns and sort order
   *
   * @return PortfolioQueryResult This object contains an array of all columns and data and the column types.
   */
  
  @Override
  public PortfolioQueryResult portfolioQuery(Object object, 
                  PortfolioRequest portfolioRequest, 
                  SortRequest sortRequest) throws Exception {
    
    if (portfolioRequest == null){
      log.error("NULL PortfolioRequest -> " + object.toString());
      return null;
    }
    
    HpRiskConnection connection = getConnection(object);
    // Locks the connection object so that concurrent portfolio queries on one key run one at a
    // time. That covers the key expansion, the class variable lookup and the query itself.
    synchronized(connection){           
      if (!connection.detailsSupported()){
        log.error("Details not supported -> " + object.toString());
        return null;
      }
 
      String [] keyArray = portfolioRequest.getKeyArray();
      
      // if we do not have filter keys then we need it because we have to set up all classes
      if (keyArray.length > 0) {     
        for (int i = 0; i < keyArray.length; i++) {    
          if (keyArray[i] == null) {
            keyArray[i] = QUERY_NONE;
          } 
        }
      } else {
        int size = connection.getClassVariables().size();
      
        keyArray = new String[size];
        for (int i = 0; i < keyArray.length; i++) {    

          keyArray[i] = QUERY_NONE;
        }
      }
    
      return connection.portfolioQuery(keyArray, 
                    portfolioRequest, 
                    sortRequest);
    }
  }
  
  
  /**
   * This function returns a list of horizons from VARIAL to query for risk results. Horizons represent the future date offsets from the current date or can be an absolute date such as 30AUG02.
   * @param object object an open connection object returned by openFactorModels()
   * @return list of horizons
   */
  
  @Override
  public List<Horizon> getHorizons(Object object) throws Exception {
    return getConnection(object).getHorizons();
  }
  
  /**
   * This function returns the risk hierarchy (output variables).
   *
   * @param object an open connection object returned by openFactorModel() 
   * @return list of query output variables (risk measures)
   */
  
  @Override
  public List<OutputVariable> getOutputVariables(Object object) throws Exception {
    return getConnection(object).getOutputVariables();
  }
  
  /**
   * This function returns the computed variables of the connection.
   *
   * @param object an open connection object returned by openFactorModels() 
   * @return list of the computed variables of the cube
   */
  
  @Override
  public List<TypedVariable> getComputedVariables(Object object) throws Exception {
    return getConnection(object).getComputedVariables();
  }

  /**
   * This function queries the variables that uniquely identify instruments in the cube. 
   * Any variables returned in this list can be selected in the Trades class variable to create a unique instrument. 
   * However, any variable not selected in this list cannot be used to create a unique instrument. 
   * Indicate an instrument when creating expressions by selecting all the variables 
   * that allow you to uniquely identify an instrument in the values field in the expression. 
   *
   * @param object an open connection object returned by openFactorModels() 
   * @return list of names and labels for instrument variables 
   */
  
  @Override
  public List<InstrumentVariable> getInstrumentVariables(Object object) throws Exception {
    return getConnection(object).getInstrumentVariables();
  }

  /**
   * This function allows you to use the instrument variables as part of your query call. 
   * You can flip the calculations from being done on each individual instrument to an entire 
   * group of instruments, creating a new instrument. In order to perform instrument calculations, 
   * the instruments variables in the input VARIAL cube must have an absolute date in the field. 
   * The selected instrument indexes are put in the instrument calculation mode. When a Tviar( ) variable is selected, setInstrumentVariables() becomes active and a query instrument can be created.
   *
   * @param object an open connection object returned by openFactorModels()  
   * @param instrumentVariableRequest InstrumentVariableRequest set of indexes to include in the instrument
   */
  
  @Override
  public void setInstrumentVariables(Object object, InstrumentVariableRequest instrumentVariableRequest) throws Exception {
    HpRiskConnection connection = getConnection(object);
    
    if (!connection.instrumentsSupported()){
      log.error("Instruments not supported -> " + object.toString());
      return;
    }
    
    // A null request is logged and nothing is changed. A cube without instrument support returns
    // earlier without any change.
    if (instrumentVariableRequest == null){
      log.error("NULL InstrumentVariableRequest -> " + object.toString());     
    }
    else{
      connection.setInstrumentVariables(instrumentVariableRequest.getIndicator(),
                      instrumentVariableRequest.getIndexes());
    }
  }

  /**
   * This function will return a list of the benchmark variables.
   *
   * @param object an open connection object returned by openFactorModels() 
   * @return list of benchmark variables
   */
 
  @Override
  public List<TypedVariable> getBenchmarkVariables(Object object) throws Exception {
    return getConnection(object).getBenchmarkVariables();
  }

  /**
   * This function returns the risk factor information measures of the connection.
   *
   * @param object an open connection object returned by openFactorModels() 
   * @param request RiskFactorInfoMeasureRequest
   * @return list of risk factor information measures and data for a specific measure
   */
  
  @Override  
  public List<RiskFactorInfoMeasure> getRiskFactorInfoMeasures(Object object, RiskFactorInfoMeasureRequest request) throws Exception {
    if (request == null){
      log.error("NULL RiskFactorInfoMeasureRequest -> " + object.toString());     
      return null;
    }
   
    HpRiskConnection connection = getConnection(object);
    
    String [] keyArray = request.getKeyArray();

    for (int i = 0; i < keyArray.length; i++) {
      if (keyArray[i] == null) {
        keyArray[i] = QUERY_NONE;
      } 
    }
    
    // Only the first horizon and the first output variable are used. Empty arrays throw
    // ArrayIndexOutOfBoundsException.
    return connection.getRiskFactorInformationMeasures(
                    request.getKeyArray(),
                    request.getHorizons()[0],
                    request.getOutvars()[0]);
  }
  
  /**
   * This function returns statistics from the Summary of Results table in the output VARIAL cube 
   * that contains data of type "PV Result - Row Factors". 
   * The list of statistics is generated from 
   * the Label field from the Summary of Results table column labelled 'Statistic'.
   *
   * @param object an open connection object returned by openFactorModels() 
   * @return list of row statistics
   */
 
  @Override
  public List<Statistic> getRowStatistics(Object object) throws Exception {
    return getConnection(object).getRowStatistics();
  }


  /**
   * This function returns the SAS Log of the connection and, if present, of the stress connection.
   *
   * @param object an open connection object returned by openFactorModels()
   * @return SASLog array of log messages
   */

  @Override
  public SASLog getSASLog(Object object) throws Exception {

    HpRiskConnection connection = getConnection(object);

    List<String> primary = connection.getSASLog();

    // The stress connection's log is added as a second part when that connection exists. Otherwise
    // only the primary log is returned.
    HpRiskConnection stressConnection = getProxyConnection(object, connection);
    
    if (stressConnection != null) {

      List<String> secondary = stressConnection.getSASLog();

      return new SASLog(primary, secondary);
      
    }
    return new SASLog(primary);
  }

  /**
   * This function returns a list of expressions that exist in VARIAL. The expressions are returned to the client interface to populate the picklist.
   *
   * @param object an open connection object returned by openFactorModels()
   * @return empty ExpressionResult with expressions set to list of current expressions of -999 for connection error
   */

  @Override
  public ExpressionResult getExpressions(Object object) throws Exception {
    HpRiskConnection connection = getConnection(object);

    if(connection == null){
      // -999 marks a missing connection, as distinct from the -998 used for rejected requests.
      return new ExpressionResult(-999);
    }

    return new ExpressionResult(connection.getExpressions());
  }

  @Override
  public List<Statistic> getStatistics(Object object) throws Exception {
    return getConnection(object).getStatistics();
  }

  /**
   * This function returns a risk query of the specified type and returns the results as an array of QueryResult objects. There is one QueryResult per hierarchy based on the results. There will be two QueryResult objects for example when there are two hierarchies for a specified result.
   * @param object The open connection object that is called before your query function.
   * @param queryRequest A QueryRequest object specifying which analyses to call. Available analyses depend on the input VARIAL cube and input STRESS cube.
   *        The QueryRequest object also specifies class keys array for the level of detail required. Leave a key array element empty to include all values for this variable.
   * @param sortRequest A SortRequest object specifying the columns required
   *
   * @return QueryResults This object contains an array_QueryResult_ and integer _count_ that indicates how many QueryResult objects are returned.
   */

  @Override
  public QueryResults query(Object object, 
                  QueryRequest queryRequest, 
                  SortRequest sortRequest) throws Exception {

    if (queryRequest == null){
      log.error("NULL QueryRequest -> " + object.toString());
      return null;
    }

    HpRiskConnection connection = getConnection(object);

    // must deal with values that are set to ALL before sending to MVA
    // if these indicate the top level then use queryTopLevel ()

    // check for ALL at all and if none at ALL then we use queryTopLevel()
    String [] keyArray = queryRequest.getKeyArray();
    
    boolean topLevel = true;
    // Nulls become QUERY_NONE and any case of "ALL" becomes QUERY_ALL. The array from getKeyArray
    // is rewritten in place. For example, {null, "all", "USD"} becomes {"_sas_NONE_", "_sas_ALL_",
    // "USD"}, and topLevel turns false.
    for (int i = 0; i < keyArray.length; i++) {     
      if (keyArray[i] == null) {
        keyArray[i] = QUERY_NONE;
      } else if (keyArray[i].equalsIgnoreCase("ALL")) {
        keyArray[i] = QUERY_ALL;
      }
      
      if (keyArray[i].equals(QUERY_ALL)) {
        // there is at least one key set to ALL so not top level
        topLevel = false;
      }
    }

    // No key asked for ALL, so only the sort request goes to queryTopLevel. Here the key array
    // only chooses the path; its values are not sent.
    if (topLevel) {
      QueryResult [] qr = new QueryResult[1];

      qr[0] = connection.queryTopLevel(sortRequest);
      if (qr[0] == null) return null;

      
      HpRiskConnection stressConnection = getProxyConnection(object, connection);
      if (stressConnection != null) {
        QueryResult [] stressQR = new QueryResult[1];

        stressQR [0] = stressConnection.queryTopLevel(sortRequest);
        if (stressQR[0] == null) return null;

        // The stress side supplies the scenarios. The first CubeData of the stress result replaces
        // the scenarios of the first CubeData of the price result. Both results must hold at least
        // one cube, or get(0) throws IndexOutOfBoundsException.
        CubeData cubeData = qr[0].getCubes().get(0);
        CubeData stressCubeData = stressQR[0].getCubes().get(0);
        cubeData.setScenarios(stressCubeData.getScenarios());
      }
      // create the QueryResults with a length 1 but with a count of 1
      return new QueryResults(1, qr, 1);
  
    }
    QueryResults qrs = connection.query(keyArray, queryRequest, sortRequest);
    if (qrs == null) return null;
    
    HpRiskConnection stressConnection = getProxyConnection(object, connection);
    if (stressConnection != null) {
      QueryResults stressQRS = stressConnection.query(keyArray, queryRequest, sortRequest);
      // If the stress query returns null, the whole call returns null, and the price results
      // already computed are discarded.
      if (stressQRS == null) return null;

      QueryResult [] qr = qrs.getResults();
      if (qr != null) {
        QueryResult [] stressQR = stressQRS.getResults();

        //for each element in qr we have a QuerResult
        for (int row = 0; row < qr.length; row++) {
          CubeData cubeData = qr[row].getCubes().get(0);
          CubeData stressCubeData = stressQR[row].getCubes().get(0);
          cubeData.setScenarios(stressCubeData.getScenarios());
        }
      }
    }
    return qrs;
  }
 
  /**
   * This function will turn on the debug mode within the SAS code for 
   * troubleshooting purposes. The debug logging will show up in the SASLOG.
   *
   * @param object an open connection object returned by openFactorModels()
   * @param debug true to turn debug mode on
   */
  @Override
  public void setProcDebug(Object object, boolean debug) throws Exception {
    getConnection(object).setProcDebug(debug);
  }
 
  /**
   * This function will set the level of the parent midtier logger
   *
   * @param loglevel log level 1 = INFO 2 = DEBUG 3 = TRACE, anything else = WARN
   */
  
  @Override
  public void setLogLevel(int loglevel) {
    // Changes the level of the parent logger, so every logger that inherits from it is affected,
    // not just this class. In log4j 1.x getParent returns a Category, hence the cast.
    Logger midtierLogger = (Logger)log.getParent();
    if (midtierLogger != null) {
      String logLevel = "Log Level " + midtierLogger.getEffectiveLevel().toString();
      switch (loglevel) {
      case 1:
        midtierLogger.setLevel(Level.INFO);
        logLevel += " -> INFO";
        break;
      case 2:
        midtierLogger.setLevel(Level.DEBUG);
        logLevel += " -> DEBUG";
        break;
      case 3:
        midtierLogger.setLevel(Level.TRACE);
        logLevel += " -> TRACE";
        break;
      default:
        midtierLogger.setLevel(Level.WARN);
        logLevel += " -> WARN";
        break;
      }
      // This is logged at INFO after the change, so it is suppressed when the new level is WARN.
      midtierLogger.info(logLevel);
    }
  }
  
  /**
   * Returns the version of the connection.
   *
   * @param object an open connection object returned by openFactorModels()
   * @return the version
   */
  
  @Override
  public Version getVersion( Object object ) throws Exception {
    return getConnection(object).getVersion();
  }

  @Override
  public RiskFactorHistory getRiskFactorHistory(List<String> riskFactors) throws Exception {
    return _scenarioManager.getRiskFactorHistory(riskFactors);    
    
  }
  
  /**
   * Deletes the price cube associated with the given resource name
   * @param cube  name of a price cube as returned from getPriceCubeList
   * @throws Exception
   */
  public void deletePriceCube(String cube) throws Exception {
    RiskSession session = getSession();
    // The name is resolved as a PRICE resource, so a stress cube of the same name is not touched.
    ResourceInfo cubeInfo = _resourceLocator.getResource(session, cube, ResourceType.PRICE);
    _cubeDeleter.deleteCube(session, cubeInfo);
  }
  
  /**
   * Deletes the stress cube associated with the given resource name
   * @param cube  name of a stress cube as returned from getStressCubeList
   * @throws Exception
   */
  public void deleteStressCube(String cube) throws Exception {
    RiskSession session = getSession();
    // The name is resolved as a STRESS resource, so a price cube of the same name is not touched.
    ResourceInfo cubeInfo = _resourceLocator.getResource(session, cube, ResourceType.STRESS);
    _cubeDeleter.deleteCube(session, cubeInfo);
  }

  /**
   * This function updates expressions that exist in VARIAL. The expressions are returned to the client interface to populate the picklist.
   *
   * @param object an open connection object returned by openFactorModels()
   * @param expressionRequest ExpressionRequest
   * @return an updated ExpressionResult
   */
  
  @Override
  public ExpressionResult updateExpressions(Object object, ExpressionRequest expressionRequest) throws Exception {
    if (expressionRequest == null){
      log.error("NULL ExpressionRequest -> " + object.toString());
      return new ExpressionResult(-998);
    }
  
    // 2 = UPDATE
    if (expressionRequest.getType() != 2){
      log.error("Invalid ExpressionResult: Expecting UPDATE -> " + expressionRequest.getType());
      return new ExpressionResult(-998);
    }
  
    if(expressionRequest.getIndexes() == null || expressionRequest.getIndexes().length == 0){
      log.error("Invalid ExpressionResult UPDATE: Missing indexes");
      return new ExpressionResult(-998);
    }
  
    if(expressionRequest.getExpressions() == null || expressionRequest.getExpressions().size() == 0){
      log.error("Invalid ExpressionRequest UPDATE: Missing expressions");
      return new ExpressionResult(-998);
    }
    
    HpRiskConnection connection = getConnection(object);
    
    int error = 0;
    List<Expression> expressions = expressionRequest.getExpressions();
    // Indexes and expressions are paired by position, so getIndexes must have at least as many
    // entries as the expression list. The last non-zero status is returned, or 0 when all succeed.
    for (int i = 0; i < expressions.size(); i++) {
      // set the index and expression
      int result = connection.updateExpression(expressionRequest.getIndexes()[i], expressions.get(i));
      if (result != 0) error = result;
    }
    return new ExpressionResult(connection.getExpressions(), error);
  }

    /**
   * This function validates expressions that exist in VARIAL. The expressions are returned to the client interface to populate the picklist.
   *
   * @param object an open connection object returned by openFactorModels()
   * @param expressionRequest ExpressionRequest
   * @return an ExpressionResult with the errorCodes valid true or false
   */
  
  @Override
  public ExpressionResult validateExpressions(Object object, ExpressionRequest expressionRequest) throws Exception {
    if (expressionRequest == null){
      log.error("NULL ExpressionRequest -> " + object.toString());
      return new ExpressionResult(-998);
    }
  
    // 4 = VALIDATE
    if (expressionRequest.getType() != 4){
      log.error("Invalid ExpressionRequest: Expecting VALIDATE -> " + expressionRequest.getType());
      return new ExpressionResult(-998);
    }
  
    if(expressionRequest.getExpressions() == null || expressionRequest.getExpressions().size() == 0){
      log.error("Invalid ExpressionRequest VALIDATE: Missing expressions");
      return new ExpressionResult(-998);
    }
    
    HpRiskConnection connection = getConnection(object);
    if (connection == null ) {
     // this should never happen but in case it does flag it
      log.error( "no connection found");
      return new ExpressionResult(-999);
    }
    int error = 0;
    List<Expression> expressions = expressionRequest.getExpressions();
    // Validation status comes back with the current expression list. The list itself is not
    // changed here.
    error = connection.validateExpressions(expressions);  
    
    return new ExpressionResult(connection.getExpressions(), error);
  }
  /**
   * Gets the RISK server connection timeout as set in the configuration.
   */
  private int getConnectionTimeout() {
    try {
      Properties p = _sessionHelper.getConfiguration(getSession());
      String timeoutOverride = p.getProperty(CONNECTION_TIMEOUT_KEY);
      if (timeoutOverride  != null && timeoutOverride .length() > 0) {
        try {
          // The configured value is in seconds and the connection wants milliseconds. For example,
          // "120" gives 120000.
          int newTimeout = (Integer.parseInt(timeoutOverride))*1000;
          // A value of zero or less, or one equal to the 60000 default, falls through to the
          // default without the override warning.
          if (newTimeout > 0 && newTimeout != DEFAULT_CONNECTION_TIMEOUT) {
            log.warn("Override connection timeout: " + DEFAULT_CONNECTION_TIMEOUT + " -> " + newTimeout);
            return newTimeout;
          }
          return DEFAULT_CONNECTION_TIMEOUT;
        } catch (NumberFormatException nfe) {
          log.error("Invalid timeout specification " + timeoutOverride + ". Using default connection timeout: " + DEFAULT_CONNECTION_TIMEOUT);
        }
      }
    } catch (Exception e) {
      log.error(e,e);      
    }
    return DEFAULT_CONNECTION_TIMEOUT;
  }

  /**
   * Gets the session - from thread local session holder.
   * @return the current session
   */
  private RiskSession getSession() {
    return RiskSessionHolder.getSession();
  }

  public void setCubeDeleter(CubeDeleter cubeDeleter)
  {
    _cubeDeleter = cubeDeleter;  
  }
  
  public void setSessionHelper(SessionHelper helper) {
    _sessionHelper = helper;
  }


  @Override
  public List<IntervalResult> getIntervalDates(Object object, 
                  List<IntervalRequest> interval) throws Exception {

    List<IntervalResult> result = getConnection(object).getIntervalDates(interval);

    return result;
  }
  
  public void setLicenseDesk(DefaultSasProductLicenseDesk desk) {
    _licenseDesk = desk;
  }


  /**
   * @param sm the scenario manager
   */
  public void setScenarioManager(ScenarioManager sm) {
    _scenarioManager = sm;
  }
  
}
