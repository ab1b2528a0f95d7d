/*
 * Declares the operations offered by the high-performance risk middleware layer, grouped under
 * scenario, data and connection headings. Most methods take an untyped Object key as their first
 * argument, and openCube, openInstance and joinCube each return an Object, so the compiler cannot
 * check what kind of value is passed as a key. A smaller set takes no key, including getScenarios,
 * writeProcRiskCompatibleScenarios, listScenariosFromExcel, getRiskFactorHistory and getCubeList.
 * Every method except setLogLevel declares throws Exception, so callers must catch or rethrow a
 * checked exception on each call.
 */
package com.ralnoro.analytics.riskhp.mid;

import com.ralnoro.analytics.riskhp.mid.beans.Capabilities;
import com.ralnoro.analytics.riskhp.mid.beans.CashFlowLeg;
import com.ralnoro.analytics.riskhp.mid.beans.ClassVariable;
import com.ralnoro.analytics.riskhp.mid.beans.CubeDetails;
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
import com.ralnoro.analytics.riskhp.mid.beans.parms.OpenParms;
import com.ralnoro.analytics.riskhp.mid.data.QueryOption;
import com.ralnoro.analytics.riskhp.mid.requests.CashFlowRequest;
import com.ralnoro.analytics.riskhp.mid.requests.ClassVariableFilterRequest;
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
 * Defines the public interface to the Risk Analytics High Performance Middleware layer.
 * 
 */
public interface HPRiskServicesInterface
{

    
    //*************************************
    //Scenario related
    //*************************************
    void activateUserStatistics(Object key, UserStatisticRequest usReq) throws Exception;

    void deactivateUserStatistics(Object key, UserStatisticRequest usReq) throws Exception;
 
    /**
     * Takes the same ExpressionRequest type as deleteExpressions, updateExpressions and
     * validateExpressions, so one request shape serves all four expression calls.
     */
    ExpressionResult addExpressions(Object key, ExpressionRequest eReq) throws Exception;
 
    /**
     * Unlike its scenario neighbours, takes neither a key nor a scenario list, so nothing in its
     * arguments ties the result to an opened cube.
     */
    ScenarioResult getScenarios() throws Exception;

    /**
     * From here through deactivateScenarios, each method takes a key and a List of Scenario and
     * returns a ScenarioResult, so they share one calling pattern.
     */
    ScenarioResult createScenarios(Object key, List<Scenario> scenarios) throws Exception;

    /**
     * Differs from the other list-based scenario calls only by the boolean clean flag; what the
     * flag changes is up to the implementation.
     */
    ScenarioResult readScenarios(Object key, List<Scenario> scenarios, boolean clean) throws Exception;
    
    ScenarioResult populateHorizonDates(Object key, List<Scenario> scenarios) throws Exception;

    ScenarioResult updateScenarios(Object key, List<Scenario> scenarios) throws Exception;

    ScenarioResult deleteScenarios(Object key, List<Scenario> scenarios) throws Exception;

    ScenarioResult activateScenarios(Object key, List<Scenario> scenarios) throws Exception;

    ScenarioResult deactivateScenarios(Object key, List<Scenario> scenarios) throws Exception;

    /**
     * Takes its selection as a list of strings named whereParts plus a dataset name, and is the
     * only proc-risk dataset method here that also takes a key.
     */
    ScenarioResult readProcRiskCompatibleScenarios(Object key, List<String> whereParts, String dataset) throws Exception;
    
    ScenarioResult writeProcRiskCompatibleScenarios(List<Scenario> scenarios, String dataset, List<String> options) throws Exception;

    /**
     * Takes its options as a Map from name to value, while writeProcRiskCompatibleScenarios takes
     * a List of strings, so an options value cannot be passed between the two unchanged.
     */
    void deleteScenarioFromProcRiskCompatibleDataset (String dataset, String scenarioName, Map<String, Object> options) throws Exception;
    
    /**
     * Takes a String named session rather than the Object key used by most other methods.
     */
    ScenarioImportInfo getScenarioImportInfo(String session) throws Exception;
    
    ScenarioImportInfo importScenariosFromDataset(Object key, String dataset, boolean replace) throws Exception;
    
    /**
     * Marked deprecated, so code compiling against it gets a warning; unlike
     * listScenariosFromExcel and importScenariosFromExcel it also takes a filename and has no
     * replace flag.
     */
    @Deprecated
    ScenarioImportInfo importScenarioExcelSpreadsheetBytesToDataset(Object key, byte[] excelBytes,String excelFilename) throws Exception;

	ScenarioImportInfo listScenariosFromExcel(byte[] excelBytes) throws Exception;
	
	/**
	 * Takes the same raw workbook bytes as listScenariosFromExcel, plus a key and a replace flag.
	 */
	ScenarioImportInfo importScenariosFromExcel(Object key, byte[] excelBytes, boolean replace) throws Exception;
	
    List<String> getDataSetNamesInImportExportDir()throws Exception;

    boolean isProductLicensed(int requestedProduct) throws Exception;
   
    /**
     * Identifies scenarios by Integer values, whereas the other scenario methods take Scenario
     * objects, and it takes no key.
     */
    void exportScenarios(List<Integer> scenarios, String dataset) throws Exception;
    
    
    //**************************************
    //Data related
    //**************************************
    int classVariableFilter(Object key, ClassVariableFilterRequest cvfRequest) throws Exception;
    
    /**
     * Takes a raw where-clause string and returns the same int type as classVariableFilter, which
     * builds its filter from a request object instead.
     */
    int classVariableWhereClause(Object key, String whereClause) throws Exception;

    void close(Object key) throws Exception;
    
    ExpressionResult deleteExpressions(Object key, ExpressionRequest eReq) throws Exception;
    
    ExpressionResult updateExpressions(Object key, ExpressionRequest eReq) throws Exception;
    
    CashFlowResult getCashFlow(Object key, CashFlowRequest cReq) throws Exception;

    List<CashFlowLeg> getCashFlowLegs(Object key) throws Exception;

    List<ClassVariable> getClassVariables(Object key) throws Exception;
    
    List<Hierarchy> getHierarchies(Object key) throws Exception;
    
    List<SubCube> getSubCubes(Object key) throws Exception;
    
    List<ScenarioStates> getScenarioStates(Object key) throws Exception;
 
    CubeDimensions getCubeDimensions(Object key) throws Exception;
    
    List<CubeInfo> getCubeInfo(Object key) throws Exception;

    /**
     * Column comes before horizon here, while getPLVectors takes horizon before column; all are
     * plain ints, so swapping them still compiles.
     */
    Density getDensity(Object key, List<String> riskFactors, int plcolumn, int plhorizon) throws Exception;
      
    PLVectors getPLVectors(Object key, List<String> riskFactors, int horizon, int in_column, int start, int end) throws Exception;

    ExpressionResult getExpressions(Object key) throws Exception;
    
    List<Horizon> getHorizons(Object key) throws Exception;

    List<OutputVariable> getOutputVariables(Object key) throws Exception;
    
    /**
     * getComputedVariables, getBenchmarkVariables and getPortfolioColumns all return lists of
     * TypedVariable, so the element type alone does not show which call produced a list.
     */
    List<TypedVariable> getComputedVariables(Object key) throws Exception;
    
    List<InstrumentVariable> getInstrumentVariables(Object key) throws Exception;
    
    List<TypedVariable> getBenchmarkVariables(Object key) throws Exception;
    
    List<TypedVariable> getPortfolioColumns(Object key) throws Exception;
    
    List<QueryOption> getQueryOptions(Object key) throws Exception;
    
    Capabilities getCapabilities(Object key) throws Exception;
    
    List<ResultSet> getResultSets(Object key) throws Exception;
    
    List<RiskFactor> getRiskFactors(Object key) throws Exception;

    List<RiskFactorArray> getRiskFactorArrays(Object key) throws Exception;
    
    List<RiskFactorGroup> getRiskFactorGroups(Object key) throws Exception;
    
    List<RiskFactorDriver> getRiskFactorDrivers(Object key) throws Exception;

    List<RiskAnalysis> getRiskAnalyses(Object key) throws Exception;
    
    List<RiskFactorInfoMeasure> getRiskFactorInfoMeasures(Object key, RiskFactorInfoMeasureRequest rfim) throws Exception;
    
    List<Statistic> getRowStatistics(Object key) throws Exception;
    
    List<Statistic> getUserStatistics(Object key) throws Exception;
    
    SASLog getSASLog(Object key) throws Exception;
    
    Sensitivity getSensitivity(Object key, SensitivityRequest sReq) throws Exception;
      
    List<Statistic> getStatistics(Object key) throws Exception;
    
    List<ExternalLink> getExternalLinks(Object key) throws Exception;
    
    StressVariables getStressVariables(Object key) throws Exception;
    
    /**
     * openCube, openInstance and joinCube each take an OpenCubeRequest and return an Object, the
     * same static type as the key parameter of the data methods above.
     */
    Object openCube(OpenCubeRequest ocRequest) throws Exception;

    Object openInstance(OpenCubeRequest ocRequest) throws Exception;

    Object joinCube(OpenCubeRequest ocRequest) throws Exception;

    /**
     * Returns an int like classVariableFilter and classVariableWhereClause.
     */
    int portfolioFilter(Object key, PortfolioFilterRequest portfolioFilterRequest) throws Exception;
    
    PortfolioQueryResult portfolioQuery(Object key, PortfolioRequest portfolioRequest, SortRequest sortRequest) throws Exception;

    PortfolioColumnInfoResult getPortfolioColumnInfo(Object key, PortfolioColumnRequest pcrequest) throws Exception;
    
    FilterInfoResult getFilterInfo(Object key, FilterInfoRequest fiRequest) throws Exception;
    
    void clearFilterInfo(Object key, FilterInfoRequest fiRequest) throws Exception;
    
    QueryResults query(Object key, QueryRequest qrequest) throws Exception;
    
    /**
     * The two query overloads differ only by the trailing SortRequest; the two-argument form takes
     * no sort order.
     */
    QueryResults query(Object key, QueryRequest qrequest, SortRequest sortReq) throws Exception;

    void setInstrumentVariables(Object key, InstrumentVariableRequest instVarRequest) throws Exception;

    void setPortfolioColumns(Object key, PortfolioColumnRequest pcRequest) throws Exception;

    void setProcDebug(Object key, boolean status) throws Exception;
    
    /**
     * The only method in this interface without a throws clause, so callers can invoke it without
     * exception handling; it takes no key.
     */
    void setLogLevel(int level);
    
    void setQueryOptions(Object key, QueryOptionRequest qoRequest) throws Exception;

    ExpressionResult validateExpressions(Object key, ExpressionRequest eReq) throws Exception;
    
    /**
     * Takes only risk factor names and no key, so nothing in its arguments ties it to an opened
     * cube.
     */
    RiskFactorHistory getRiskFactorHistory(List<String> riskFactors) throws Exception;
    
    /**
     * Takes a list of requests and returns a list of IntervalResult rather than a single result.
     */
    List<IntervalResult> getIntervalDates(Object key, List<IntervalRequest> intervalRequests) throws Exception;


    //****************************************
    //Connection related
    //****************************************
    List<CubeDetails> getCubeList() throws Exception;

    /**
     * getCube looks up by name and getInstance by a property map; both return CubeDetails, the
     * same element type as getCubeList.
     */
    CubeDetails getCube(String name) throws Exception;

    CubeDetails getInstance(Map<String, Object> instanceProperties) throws Exception;

    /**
     * Overloads openCube with a String key and OpenParms and returns a String, while the other
     * openCube returns an Object; since a String is also an Object, a returned String can still be
     * passed to any key parameter.
     */
    String openCube(String key, OpenParms openParms) throws Exception;




}
