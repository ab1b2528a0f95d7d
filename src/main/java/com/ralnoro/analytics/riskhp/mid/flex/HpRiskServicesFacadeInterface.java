/*
 * Declares the contract a facade exposes for the HP Risk services. It covers connecting and
 * registering, opening cubes, instances and portfolios, scenario and computed-expression
 * management, filtering and querying, risk measures, and staging data for export. Calls are keyed
 * either by a server name string or by a handle. The handle is an untyped Object, matching what
 * openCube, openInstance and openPortfolio return, though a later group of calls takes a String
 * token instead. Every method except register and setLogLevel declares throws Exception, so
 * callers must be ready to catch Exception broadly.
 */
package com.ralnoro.analytics.riskhp.mid.flex;

import com.ralnoro.analytics.riskhp.mid.data.ExportCrosstabData;
import com.ralnoro.analytics.riskhp.mid.data.ExportData;
import com.ralnoro.analytics.riskhp.mid.data.ExportTableData;
import com.ralnoro.analytics.riskhp.mid.data.QueryOption;
import com.ralnoro.analytics.riskhp.mid.requests.ClassVariableFilterRequest;
import com.ralnoro.analytics.riskhp.mid.requests.ComputedVariableRequest;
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
import com.ralnoro.analytics.riskhp.mid.results.CubeDimensions;
import com.ralnoro.analytics.riskhp.api.CubeDetails;
import com.ralnoro.analytics.riskhp.api.CubeInfo;
import com.ralnoro.analytics.riskhp.api.Folder;
import com.ralnoro.analytics.riskhp.mid.results.Capabilities;
import com.ralnoro.analytics.riskhp.mid.results.Density;
import com.ralnoro.analytics.riskhp.mid.results.ComputedVariableResult;
import com.ralnoro.analytics.riskhp.mid.results.FilterInfoResult;
import com.ralnoro.analytics.riskhp.mid.results.IntervalResult;
import com.ralnoro.analytics.riskhp.mid.results.PLVectors;
import com.ralnoro.analytics.riskhp.mid.results.PortfolioColumnInfoResult;
import com.ralnoro.analytics.riskhp.mid.results.PortfolioQueryResult;
import com.ralnoro.analytics.riskhp.mid.results.QueryResults;
import com.ralnoro.analytics.riskhp.mid.results.RiskAnalysis;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorDriver;
import com.ralnoro.analytics.riskhp.mid.results.ResultSet;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorHistory;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorInfoMeasure;
import com.ralnoro.analytics.riskhp.mid.results.SASLog;
import com.ralnoro.analytics.riskhp.mid.results.Scenario;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioImportInfo;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioResult;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioStates;
import com.ralnoro.analytics.riskhp.mid.results.Sensitivity;
import com.ralnoro.analytics.riskhp.mid.results.StressVariables;
import com.ralnoro.analytics.riskhp.api.TypedVariable;

import java.util.List;
import java.util.Map;

public interface HpRiskServicesFacadeInterface {

    void register();

    /**
     * Takes an admin identity and a host as two strings, while connect takes no arguments. Neither
     * returns a value, so a failed connection reaches the caller only as a thrown exception.
     */
    void connectUser(String riskHorizonAdmin, String hpRiskHost) throws Exception;

    void connect() throws Exception;

    /**
     * The level is a plain int with no range fixed by this signature. This and register are the
     * only members that declare no checked exception.
     */
    void setLogLevel(int i);

    /**
     * Returns the opened cube as an untyped Object. The Object parameters of portfolioFilter,
     * getFilterInfo, classVariableFilter, close and getIntervalDates share that same type.
     */
    Object openCube(OpenCubeRequest cube) throws Exception;

    StressVariables getStressVariables(String serverName) throws Exception;

    List<RiskFactorDriver> getRiskFactorDrivers(String serverName) throws Exception;

    List<RiskAnalysis> getRiskAnalyses(String serverName) throws Exception;

    void activateUserStatistics(String serverName, UserStatisticRequest stat) throws Exception;

    void deactivateUserStatistics(String serverName, UserStatisticRequest stat) throws Exception;

    ScenarioResult getScenarios() throws Exception;

    List<ScenarioStates> getScenarioStates(String serverName) throws Exception;

    /**
     * The scenario list operations from here to deactivateScenarios all take a server name and a
     * List of Scenario and return a ScenarioResult. readScenarios alone adds the
     * retrieveStressValues flag.
     */
    ScenarioResult createScenarios(String serverName, List<Scenario> data) throws Exception;

    ScenarioResult readScenarios(String serverName, List<Scenario> data,boolean retrieveStressValues) throws Exception;

    ScenarioResult populateHorizonDates(String serverName, List<Scenario> data) throws Exception;

    ScenarioResult updateScenarios(String serverName, List<Scenario> data) throws Exception;

    ScenarioResult deleteScenarios(String serverName, List<Scenario> data) throws Exception;

    ScenarioResult activateScenarios(String serverName, List<Scenario> data) throws Exception;

    ScenarioResult deactivateScenarios(String serverName, List<Scenario> data) throws Exception;

    ScenarioImportInfo importScenariosFromDataset(String server, String dataArg, boolean allportfolios) throws Exception;

    /**
     * Takes raw file bytes, as importScenariosFromExcel does alongside an untyped Object and a
     * boolean b. Both report through ScenarioImportInfo.
     */
    ScenarioImportInfo listScenariosFromExcel(byte[] bytes) throws Exception;

    ScenarioImportInfo importScenariosFromExcel(Object object, byte[] filebytes, boolean b) throws Exception;

    /**
     * Returns nothing, so the only signal of failure is the declared exception.
     */
    void exportScenarios(List<Integer> list, String string) throws Exception;

    List<String> getDataSetNamesInImportExportDir() throws Exception;

    /**
     * The five expression methods share ComputedVariableRequest and ComputedVariableResult.
     * getExpressions alone takes just the server name.
     */
    ComputedVariableResult validateExpressions(String server, ComputedVariableRequest expressions) throws Exception;

    ComputedVariableResult addExpressions(String server, ComputedVariableRequest expressions) throws Exception;

    ComputedVariableResult getExpressions(String server) throws Exception;

    ComputedVariableResult deleteExpressions(String server, ComputedVariableRequest expressions) throws Exception;

    ComputedVariableResult updateExpressions(String server, ComputedVariableRequest expressions) throws Exception;

    Object openPortfolio(String dataSource) throws Exception;

    /**
     * Filters the portfolio identified by the untyped id and returns a plain int rather than a
     * result object.
     */
    int portfolioFilter(Object id, PortfolioFilterRequest filter) throws Exception;

    List<TypedVariable> getPortfolioColumns(Object id) throws Exception;

    void setPortfolioColumns(Object id, PortfolioColumnRequest columns) throws Exception;

    PortfolioQueryResult portfolioQuery(Object id, PortfolioRequest portfolioRequest, SortRequest sortRequest) throws Exception;

    PortfolioColumnInfoResult getPortfolioColumnInfo(Object sessionHandle, PortfolioColumnRequest colrequest) throws Exception;

    FilterInfoResult getFilterInfo(Object openCubeRequest, FilterInfoRequest filterRequest) throws Exception;

    void clearFilterInfo(Object openCubeRequest, FilterInfoRequest filterRequest) throws Exception;

    void setInstrumentVariables(Object body, InstrumentVariableRequest instVarRequest) throws Exception;

    Density getDensity(String serverName, List<String> symbols, int i, int j) throws Exception;

    Sensitivity getSensitivity(String serverName,List<String> symbols, int relative, boolean b, int[] bumps) throws Exception;

    CashFlowResult getCashFlow(String serverName, List<String> symbols, int numberResults) throws Exception;

    List<RiskFactorInfoMeasure> getRiskFactorInfoMeasures(String serverName, List<String> dataArg, int rfDepth, int simCount) throws Exception;

    void classVariableFilter(Object openCubeRequest, ClassVariableFilterRequest classreq) throws Exception;

    /**
     * Takes the same untyped Object id that the portfolio methods above accept.
     */
    void close(Object id) throws Exception;

    List<CubeInfo> getCubeInfo(String serverName) throws Exception;

    List<QueryOption> getQueryOptions(String serverName) throws Exception;

    void setQueryOptions(String serverName, List<QueryOption> options) throws Exception;

    QueryResults query(String serverName, QueryRequest body, SortRequest sort) throws Exception;

    SASLog getSASLog(String opCode) throws Exception;

    /**
     * Each of the three export staging methods returns a String. getExportJobStatus takes a String
     * key and returns an int.
     */
    String setDataSetForExport(ExportTableData tableData) throws Exception;

    String setAllDataSetForExport(ExportData[] dataArray) throws Exception;

    String setCrosstabDataForExport(ExportCrosstabData crossData) throws Exception;
    RiskFactorHistory getRiskFactorHistory(String serverName, List<String> riskFactorList) throws Exception;

    /**
     * Takes the server name first, then the library-and-name strings, then the description.
     */
    ScenarioResult readProcRiskCompatibleScenarios(String serverName, List<String> libAndNamesStrings, String descriptionString) throws Exception;


    /**
     * Unlike its read counterpart, this takes no server name. The scenario list comes first and
     * the library-and-name strings last, so the argument order differs between the pair.
     */
    ScenarioResult writeProcRiskCompatibleScenarios(List<Scenario> scenarios, String descriptionString, List<String> libAndNamesStrings) throws Exception;

    void deleteScenarioFromProcRiskCompatibleDataset(String serverName, String scenarioName, Map<String, Object> map) throws Exception;

    boolean isProductLicensed(int productId) throws Exception;

    List<IntervalResult> getIntervalDates(Object openCubeRequest, List<IntervalRequest> requests) throws Exception;

    ScenarioImportInfo getScenarioImportInfo(String serverName) throws Exception;

    boolean canUseScenarios() throws Exception;

    Object openInstance(OpenCubeRequest request) throws Exception;

    List<CubeDetails> getCubeList() throws Exception;

    List<Folder> getCubeTree(Map<String, Object> parms) throws Exception;

    /**
     * Overloaded with the next method. This form takes only the cube id, while the other adds a
     * String-to-Object parameter map, the same map type that getCubeTree and getInstance accept.
     */
    CubeDetails getCube(String cubeId) throws Exception;

    CubeDetails getCube(String cubeId, Map<String, Object> parms) throws Exception;

    CubeDetails getInstance(Map<String, Object> parms) throws Exception;

    /**
     * Takes the token as Object, whereas getPLVectors, getDeltaNormalSensitivity, getResultSets
     * and getCapabilities take it as a String.
     */
    CubeDimensions getCubeDimensions(Object token) throws Exception;

    /**
     * The horizon, output variable, sort column and sort direction arguments are all plain ints
     * with no range fixed by this signature.
     */
    PLVectors getPLVectors(String token, List<String> key, int horizonIdx, int outvarIdx, int sortColumn, int sortDirection) throws Exception;

    /**
     * Risk factors are passed as an int array and the cube as an int id, while the key is a List
     * of String as in getPLVectors.
     */
    Sensitivity getDeltaNormalSensitivity(String token, List<String> key, int cubeId, int outvarIdx, int[] riskFactors) throws Exception;

    List<ResultSet> getResultSets(String token) throws Exception;

    List<Capabilities> getCapabilities(String token) throws Exception;

    /**
     * Returns the status as an int. Only this signature links it to the export staging calls,
     * through its String key.
     */
    int getExportJobStatus(String key) throws Exception;

}
