/*
 * Exposes server operations to Flex remoting clients by forwarding most calls to an injected
 * HPRiskServicesInterface delegate, adding three things of its own. Opening a cube, instance or
 * portfolio records an ActiveConnection in a list held on the current RiskSession, and close
 * removes matching records. Export requests store an ExportSessionContextData in the HTTP session
 * under a random key and return a URL carrying that key. Crosstab and multi-dataset exports are
 * built on a new thread that updates progress there (rising to 100, or -1 on failure), which
 * getExportJobStatus reads back. setHpRiskServices must run before any forwarding call, because
 * _delegate starts out null.
 */
package com.ralnoro.analytics.riskhp.mid.flex;

import com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface;
import com.ralnoro.analytics.riskhp.mid.beans.Capabilities;
import com.ralnoro.analytics.riskhp.mid.beans.CashFlowBucket;
import com.ralnoro.analytics.riskhp.mid.beans.CashFlowLeg;
import com.ralnoro.analytics.riskhp.mid.beans.CubeDetails;
import com.ralnoro.analytics.riskhp.mid.beans.CubeDimensions;
import com.ralnoro.analytics.riskhp.mid.beans.CubeInfo;
import com.ralnoro.analytics.riskhp.mid.beans.RiskAnalysis;
import com.ralnoro.analytics.riskhp.mid.beans.RiskFactorArray;
import com.ralnoro.analytics.riskhp.mid.beans.RiskFactorDriver;
import com.ralnoro.analytics.riskhp.mid.beans.RiskFactorGroup;
import com.ralnoro.analytics.riskhp.mid.beans.StressVariables;
import com.ralnoro.analytics.riskhp.mid.beans.TypedVariable;
import com.ralnoro.analytics.riskhp.mid.data.CrosstabTableData;
import com.ralnoro.analytics.riskhp.mid.data.ExportCrosstabData;
import com.ralnoro.analytics.riskhp.mid.data.ExportData;
import com.ralnoro.analytics.riskhp.mid.data.ExportPortfolioData;
import com.ralnoro.analytics.riskhp.mid.data.ExportTableData;
import com.ralnoro.analytics.riskhp.mid.data.QueryOption;
import com.ralnoro.analytics.riskhp.mid.export.ExportRunnableInterface;
import com.ralnoro.analytics.riskhp.mid.export.ExportSessionContextData;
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
import com.ralnoro.analytics.riskhp.mid.results.CubeData;
import com.ralnoro.analytics.riskhp.mid.results.Density;
import com.ralnoro.analytics.riskhp.mid.results.ExpressionResult;
import com.ralnoro.analytics.riskhp.mid.results.FilterInfoResult;
import com.ralnoro.analytics.riskhp.mid.results.HorizonData;
import com.ralnoro.analytics.riskhp.mid.results.IntervalResult;
import com.ralnoro.analytics.riskhp.mid.results.OutvarData;
import com.ralnoro.analytics.riskhp.mid.results.PLVectors;
import com.ralnoro.analytics.riskhp.mid.results.PortfolioColumnInfoResult;
import com.ralnoro.analytics.riskhp.mid.results.PortfolioQueryResult;
import com.ralnoro.analytics.riskhp.mid.results.QueryResult;
import com.ralnoro.analytics.riskhp.mid.results.QueryResults;
import com.ralnoro.analytics.riskhp.mid.results.ResultSet;
import com.ralnoro.analytics.riskhp.mid.results.ResultSetData;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorHistory;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorInfoMeasure;
import com.ralnoro.analytics.riskhp.mid.results.SASLog;
import com.ralnoro.analytics.riskhp.mid.results.Scenario;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioData;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioImportInfo;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioResult;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioStates;
import com.ralnoro.analytics.riskhp.mid.results.Sensitivity;
import com.ralnoro.dataservices.olap.OLAPViewData;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.risk.common.web.RiskSessionHolder;

import flex.messaging.FlexContext;
import flex.messaging.FlexSession;
import flex.messaging.FlexSessionListener;
import flex.messaging.io.BeanProxy;
import flex.messaging.io.PropertyProxyRegistry;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * This class is a facade for the HPRiskServices object. Its purpose is to provide
 * Flex clients to access the server.
 */

public class HpRiskServicesFacade implements FlexSessionListener, HpRiskServicesFacadeInterface {
	public static String EXPORT_KEY = "EXPORTDATA_";
	private Logger log = Logger.getLogger(HpRiskServicesFacade.class);

	static {
		/* Register a Bean Proxy to serialize the Java Objects to AS3 Objects */
		PropertyProxyRegistry.getRegistry().register(QueryResults.class, new HPRiskBlazeBeanProxy());
		PropertyProxyRegistry.getRegistry().register(QueryResult.class, new HPRiskBlazeBeanProxy());
		PropertyProxyRegistry.getRegistry().register(CubeData.class, new HPRiskBlazeBeanProxy());
		PropertyProxyRegistry.getRegistry().register(HorizonData.class, new HPRiskBlazeBeanProxy());
		PropertyProxyRegistry.getRegistry().register(ScenarioData.class, new HPRiskBlazeBeanProxy());
		PropertyProxyRegistry.getRegistry().register(ScenarioStates.class, new HPRiskBlazeBeanProxy());
		PropertyProxyRegistry.getRegistry().register(OutvarData.class, new HPRiskBlazeBeanProxy());
		PropertyProxyRegistry.getRegistry().register(CashFlowLeg.class, new HPRiskBlazeBeanProxy());
		PropertyProxyRegistry.getRegistry().register(CashFlowBucket.class, new HPRiskBlazeBeanProxy());
		PropertyProxyRegistry.getRegistry().register(CashFlowResult.class, new HPRiskBlazeBeanProxy());
		PropertyProxyRegistry.getRegistry().register(CubeInfo.class, new HPRiskBlazeBeanProxy());
		PropertyProxyRegistry.getRegistry().register(QueryOption.class, new HPRiskBlazeBeanProxy());
		PropertyProxyRegistry.getRegistry().register(RiskFactorArray.class, new HPRiskBlazeBeanProxy());
		PropertyProxyRegistry.getRegistry().register(RiskFactorGroup.class, new HPRiskBlazeBeanProxy());
		PropertyProxyRegistry.getRegistry().register(RiskFactorDriver.class, new HPRiskBlazeBeanProxy());
		PropertyProxyRegistry.getRegistry().register(PortfolioQueryResult.class, new HPRiskBlazeBeanProxy());
		// Registration runs once when the class loads, before any facade instance exists. Each
		// listed type gets its own proxy, built with the no-argument constructor of
		// HPRiskBlazeBeanProxy.
		PropertyProxyRegistry.getRegistry().register(OLAPViewData.class, new HPRiskBlazeBeanProxy());
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#register()
	 */
	public void register() {
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#connectUser(java.lang.String, java.lang.String)
	 */
	@Override
	public void connectUser(String username, String password) throws Exception {
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#connect()
	 */
	@Override
	public void connect() throws Exception {
	}	

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#setLogLevel(int)
	 */
	@Override
	public void setLogLevel(int logLevel) {
		// A pure pass-through, like most methods below. Exceptions from the delegate reach the
		// Flex caller unchanged, unlike the export methods further down, which log and swallow
		// them.
		_delegate.setLogLevel(logLevel);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#openCube(com.ralnoro.analytics.riskhp.mid.requests.OpenCubeRequest)
	 */
	@Override
	public Object openCube(OpenCubeRequest openCubeRequest) throws Exception {
		// The delegate's token goes back to the client unchanged; close later looks up the
		// connection record by this same token.
		Object token = _delegate.openCube(openCubeRequest);
		String name = openCubeRequest.getName();
		// Only requests with a non-empty name are recorded in the session connection list. An
		// unnamed cube is still open but never appears in getSessionConnections, and a null name
		// throws here after the delegate has opened the cube.
		if (!name.equals(""))
			saveConnection(token, name);
		return token;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#openInstance(com.ralnoro.analytics.riskhp.mid.requests.OpenCubeRequest)
	 */
	@Override
	public Object openInstance(OpenCubeRequest openCubeRequest) throws Exception {
		Object token = _delegate.openInstance(openCubeRequest);
		String name = openCubeRequest.getName();
		// Same recording rule as openCube: an empty name opens the instance without adding a
		// connection record.
		if (!name.equals(""))
			saveConnection(token, name);
		return token;
	}	

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#getCubeList()
	 */
	@Override
	public List<CubeDetails> getCubeList() throws Exception {
		// Returned as the delegate builds it. The static block registers no proxy for CubeDetails.
		return _delegate.getCubeList();
	}	

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#getCube(java.lang.String)
	 */
	@Override
	public CubeDetails getCube(String baseCube) throws Exception {
		return _delegate.getCube(baseCube);
	}	
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#getInstance(java.util.Map)
	 */
	@Override
	public CubeDetails getInstance(Map<String, Object> cubeParms) throws Exception {
		return _delegate.getInstance(cubeParms);
	}		

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#getStressVariables(java.lang.String)
	 */
	@Override
	public StressVariables getStressVariables(String key) throws Exception {
		return _delegate.getStressVariables(key);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#getRiskFactorDrivers(java.lang.String)
	 */
	@Override
	public List<RiskFactorDriver> getRiskFactorDrivers(String key) throws Exception {
		return _delegate.getRiskFactorDrivers(key);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#getRiskAnalyses(java.lang.String)
	 */
	@Override
	public List<RiskAnalysis> getRiskAnalyses(String key) throws Exception {
		return _delegate.getRiskAnalyses(key);
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#activateUserStatistics(java.lang.String, com.ralnoro.analytics.riskhp.mid.requests.UserStatisticRequest)
	 */
	@Override
	public void activateUserStatistics(String key, UserStatisticRequest userStatistics) throws Exception {
		_delegate.activateUserStatistics(key, userStatistics);
	}	
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#deactivateUserStatistics(java.lang.String, com.ralnoro.analytics.riskhp.mid.requests.UserStatisticRequest)
	 */
	@Override
	public void deactivateUserStatistics(String key, UserStatisticRequest userStatistics) throws Exception {	
		_delegate.deactivateUserStatistics(key, userStatistics);
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#getScenarios()
	 */
	@Override
	public ScenarioResult getScenarios() throws Exception {
		return _delegate.getScenarios();
	}	
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#createScenarios(java.lang.String, java.util.List)
	 */
	@Override
	public ScenarioResult createScenarios(String key, List<Scenario> scenarios) throws Exception {	
		return _delegate.createScenarios(key, scenarios);
	}	
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#readScenarios(java.lang.String, java.util.List, boolean)
	 */
	@Override
	public ScenarioResult readScenarios(String key, List<Scenario> scenarios, boolean checkingScenarioDates) throws Exception {
		return _delegate.readScenarios(key, scenarios, checkingScenarioDates);
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#populateHorizonDates(java.lang.String, java.util.List)
	 */
	@Override
	public ScenarioResult populateHorizonDates(String key, List<Scenario> scenarios) throws Exception {	
		return _delegate.populateHorizonDates(key, scenarios);
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#updateScenarios(java.lang.String, java.util.List)
	 */
	@Override
	public ScenarioResult updateScenarios(String key, List<Scenario> scenarios) throws Exception {	
		return _delegate.updateScenarios(key, scenarios);
	}	
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#deleteScenarios(java.lang.String, java.util.List)
	 */
	@Override
	public ScenarioResult deleteScenarios(String key, List<Scenario> scenarios) throws Exception {
		return _delegate.deleteScenarios(key, scenarios);
	}	
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#activateScenarios(java.lang.String, java.util.List)
	 */
	@Override
	public ScenarioResult activateScenarios(String key, List<Scenario> scenarios) throws Exception {
		return _delegate.activateScenarios(key, scenarios);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#deactivateScenarios(java.lang.String, java.util.List)
	 */
	@Override
	public ScenarioResult deactivateScenarios(String key, List<Scenario> scenarios) throws Exception {
		return _delegate.deactivateScenarios(key, scenarios);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#importScenariosFromDataset(java.lang.String, java.lang.String, boolean)
	 */
	@Override
	public ScenarioImportInfo importScenariosFromDataset(String key, String dsetname, boolean isProcRiskCompatible) throws Exception {
		return _delegate.importScenariosFromDataset(key, dsetname, isProcRiskCompatible);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#importScenarioExcelSpreadsheetBytesToDataset(java.lang.Object, byte[], java.lang.String)
	 */
	@Override
	public ScenarioImportInfo importScenarioExcelSpreadsheetBytesToDataset(Object key, byte[] excelFileData, String datasetNameToUse) throws Exception {
		// Both the key and the spreadsheet bytes pass straight through; any parsing of the bytes
		// happens in the delegate.
		return _delegate.importScenarioExcelSpreadsheetBytesToDataset(key, excelFileData, datasetNameToUse);
	}	
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#listScenariosFromExcel(byte[])
	 */
	@Override
	public ScenarioImportInfo listScenariosFromExcel(byte[] excelFileData) throws Exception {
		return _delegate.listScenariosFromExcel(excelFileData);
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#importScenariosFromExcel(java.lang.Object, byte[], boolean)
	 */
	@Override
	public ScenarioImportInfo importScenariosFromExcel(Object key, byte[] excelFileData, boolean isProcRiskCompatible) throws Exception {
		return _delegate.importScenariosFromExcel(key, excelFileData, isProcRiskCompatible);
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#exportScenarios(java.util.List, java.lang.String)
	 */
	@Override
	public void exportScenarios(List<Integer> keys, String dsetname) throws Exception {
		_delegate.exportScenarios(keys, dsetname);
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#getDataSetNamesInImportExportDir()
	 */
	@Override
	public List<String> getDataSetNamesInImportExportDir() throws Exception {
		return _delegate.getDataSetNamesInImportExportDir();
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#validateExpressions(java.lang.String, com.ralnoro.analytics.riskhp.mid.requests.ExpressionRequest)
	 */
	@Override
	public ExpressionResult validateExpressions(String key, ExpressionRequest expressionRequest) throws Exception {
		return _delegate.validateExpressions(key, expressionRequest);
	}
	
	/*
	 * Add an expression.
	 * @see ExpressionResult
	 */
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#addExpressions(java.lang.String, com.ralnoro.analytics.riskhp.mid.requests.ExpressionRequest)
	 */
	@Override	
	public ExpressionResult addExpressions(String key, ExpressionRequest expressionRequest) throws Exception {
		return _delegate.addExpressions(key, expressionRequest);
	}
	
	/*
	 * Get all expressions for the cube specified by key.
	 * @see ExpressionResult
	 */
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#getExpressions(java.lang.String)
	 */
	@Override	
	public ExpressionResult getExpressions(String key) throws Exception {
		return _delegate.getExpressions(key);
	}
	
	/*
	 * Delete an expression.
	 * @see ExpressionResult
	 */	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#deleteExpressions(java.lang.String, com.ralnoro.analytics.riskhp.mid.requests.ExpressionRequest)
	 */
	@Override	
	public ExpressionResult deleteExpressions(String key, ExpressionRequest expressionRequest) throws Exception {
		return _delegate.deleteExpressions(key, expressionRequest);
	}	
	
	/*
	 * Update an expression.
	 * @see ExpressionResult
	 */		
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#updateExpressions(java.lang.String, com.ralnoro.analytics.riskhp.mid.requests.ExpressionRequest)
	 */
	@Override
	public ExpressionResult updateExpressions(String key, ExpressionRequest expressionRequest) throws Exception {	
		return _delegate.updateExpressions(key, expressionRequest);
	}

	/*
	 * Open a portfolio and get a connection key that identifies the portfolio and its session info.
	 */
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#openPortfolio(java.lang.String)
	 */
	@Override
	public Object openPortfolio(String name) throws Exception {
		// A portfolio is opened through the same delegate openCube call, using the request
		// constructor's second argument 4. Unlike openCube, the connection is recorded whatever
		// the name is, even an empty one.
		OpenCubeRequest openCubeRequest = new OpenCubeRequest(name, 4);		
		Object token = _delegate.openCube(openCubeRequest);
		saveConnection(token, name);
		return token;
	}
	
	/*
	 * Apply filter to a portfolio specified by portfolioToken.
	 */	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#portfolioFilter(java.lang.Object, com.ralnoro.analytics.riskhp.mid.requests.PortfolioFilterRequest)
	 */
	@Override
	public int portfolioFilter(Object portfolioToken, PortfolioFilterRequest portfolioFilterRequest) throws Exception {
		// The delegate's int result is passed back as is; the export worker below calls this
		// method and discards that result.
		return _delegate.portfolioFilter(portfolioToken, portfolioFilterRequest);
	}	
	
	/*
	 * Get the list of columns from an portfolio specified by portfolioToken.
	 */	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#getPortfolioColumns(java.lang.Object)
	 */
	@Override
	public List<TypedVariable> getPortfolioColumns(Object portfolioToken) throws Exception {
		return _delegate.getPortfolioColumns(portfolioToken);
	}
	
	/*
	 * Set the columns in a portfolio specified by portfolioToken.
	 */	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#setPortfolioColumns(java.lang.Object, com.ralnoro.analytics.riskhp.mid.requests.PortfolioColumnRequest)
	 */
	@Override
	public void setPortfolioColumns(Object portfolioToken, PortfolioColumnRequest portfolioColumnsRequest) throws Exception {
		_delegate.setPortfolioColumns(portfolioToken, portfolioColumnsRequest);
	}	
	
	/*
	 * Read an portfolio specified by portfolioToken.
	 */
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#portfolioQuery(java.lang.Object, com.ralnoro.analytics.riskhp.mid.requests.PortfolioRequest, com.ralnoro.analytics.riskhp.mid.requests.SortRequest)
	 */
	@Override
	public PortfolioQueryResult portfolioQuery(Object portfolioToken, PortfolioRequest portfolioRequest, SortRequest sortRequest) throws Exception {
		// The export worker also calls this method, after portfolioFilter on the same token, so
		// filtering happens before the rows are read.
		return _delegate.portfolioQuery(portfolioToken, portfolioRequest, sortRequest);
	}
	
	/*
	 * Query the column information for specified column list.
	 * 
	 * @see PortfolioColumnInfoResult
	 */	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#getPortfolioColumnInfo(java.lang.Object, com.ralnoro.analytics.riskhp.mid.requests.PortfolioColumnRequest)
	 */
	@Override
	public PortfolioColumnInfoResult getPortfolioColumnInfo(Object portfolioToken, PortfolioColumnRequest cr) throws Exception {
		return _delegate.getPortfolioColumnInfo(portfolioToken, cr);
	}
	
	/*
	 * Get the active column filters/mappings for a portfolio specified by portfolioToken.
	 */
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#getFilterInfo(java.lang.Object, com.ralnoro.analytics.riskhp.mid.requests.FilterInfoRequest)
	 */
	@Override
	public FilterInfoResult getFilterInfo(Object portfolioToken, FilterInfoRequest request) throws Exception {
		return _delegate.getFilterInfo(portfolioToken, request);
	}	
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#clearFilterInfo(java.lang.Object, com.ralnoro.analytics.riskhp.mid.requests.FilterInfoRequest)
	 */
	@Override
	public void clearFilterInfo(Object portfolioToken, FilterInfoRequest request) throws Exception {
		_delegate.clearFilterInfo(portfolioToken, request);
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#getCubeDimensions(java.lang.Object)
	 */
	@Override
	public CubeDimensions getCubeDimensions(Object token) throws Exception {
		return _delegate.getCubeDimensions(token);
	}	
	
	/*
	 * Set the active instrument variables for the server.
	 */
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#setInstrumentVariables(java.lang.Object, com.ralnoro.analytics.riskhp.mid.requests.InstrumentVariableRequest)
	 */
	@Override
	public void setInstrumentVariables(Object token, InstrumentVariableRequest request) throws Exception {
		_delegate.setInstrumentVariables(token, request);
	}	
	
	/*
	 *  (non-Javadoc)
	 * @see Density
	 */
	@Override
	public Density getDensity(String key, List<String> path, int horzIndex, int outvarIndex) throws Exception {
		return 	_delegate.getDensity(key, path, horzIndex, outvarIndex);
	}	
	
	/*
	 *  (non-Javadoc)
	 * @see PLVectors
	 */
	@Override
	public PLVectors getPLVectors(String key, List<String> path, int horzIndex, int outvarIndex, int outvarSort, int order) throws Exception {
		return 	_delegate.getPLVectors(key, path, horzIndex, outvarIndex, outvarSort, order);
	}	
	
	/*
	 * Get the sensitivity data for the server.
	 * 
	 * @see Sensitivity
	 */
	@Override
	public Sensitivity getSensitivity(String key, List<String> path, int outvarIndex, boolean isThetaChecked, int[] varsChecked) throws Exception {
		// The flat arguments from the client are packed into one SensitivityRequest, because the
		// delegate takes only the key and a request object.
		SensitivityRequest sr = new SensitivityRequest(path, outvarIndex, isThetaChecked, varsChecked);
		return _delegate.getSensitivity(key, sr);
	}	
	
	/*
	 * Get the cashflow data for the server.
	 * 
	 * @see CashFlowResult
	 */
	@Override
	public CashFlowResult getCashFlow(String key, List<String> path, int horizonIndex) throws Exception {
		// As in getSensitivity, the path and horizon index are wrapped in a CashFlowRequest for
		// the delegate.
		CashFlowRequest cr = new CashFlowRequest(path, horizonIndex);
		return _delegate.getCashFlow(key, cr);
	}	
	
	/*
	 *  (non-Javadoc)
	 * @see ResultSet
	 */
	@Override
	public List<ResultSet> getResultSets(String key) throws Exception {
		return _delegate.getResultSets(key);
	}	
	
	/*
	 *  (non-Javadoc)
	 * @see Capabilities
	 */
	@Override
	public Capabilities getCapabilities(String key) throws Exception {
		return _delegate.getCapabilities(key);
	}	
	
	/*
	 *  (non-Javadoc)
	 * @see RiskFactorInfoMeasure
	 */
	@Override
	public List<RiskFactorInfoMeasure> getRiskFactorInfoMeasures(String key, List<String> path, int horzIndex,	int outvarIndex) throws Exception {
		// The path and both indexes are wrapped into a single request object before the call.
		RiskFactorInfoMeasureRequest rfimr = new RiskFactorInfoMeasureRequest(path, horzIndex, outvarIndex);
		return _delegate.getRiskFactorInfoMeasures(key, rfimr);
	}	
	

	/*
	 *  (non-Javadoc)
	 * @see ScenarioStates
	 */
	@Override
	public List<ScenarioStates> getScenarioStates(String key) throws Exception {
		return _delegate.getScenarioStates(key);
	}	

	/*
	 * Set the class variable filter for the cube specified by key.
	 */
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#classVariableFilter(java.lang.Object, com.ralnoro.analytics.riskhp.mid.requests.ClassVariableFilterRequest)
	 */
	@Override
	public void classVariableFilter(Object key, ClassVariableFilterRequest filterRequest) throws Exception {
		_delegate.classVariableFilter(key, filterRequest);
	}	
	
	/*
	 * Close the cube specified by key.
	 */
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#close(java.lang.Object)
	 */
	@Override
	public void close(Object key) throws Exception {
		// The delegate closes first. If it throws, removeConnection is skipped and the connection
		// record stays in the session list.
		_delegate.close(key);
		// Drops every record whose stored token text equals key; see removeConnection.
		removeConnection(key);
	}

	
	/*
	 *  (non-Javadoc)
	 * @see CubeInfo
	 */
	@Override
	public List<CubeInfo> getCubeInfo(String key) throws Exception {
		return _delegate.getCubeInfo(key);
	}	
	
	/*
	 *  (non-Javadoc)
	 * @see QueryOption
	 */
	@Override
	public List<QueryOption> getQueryOptions(String key) throws Exception {
		return _delegate.getQueryOptions(key);		
	}	
	
	/*
	 *  (non-Javadoc)
	 * @see QueryOption
	 */
	@Override
	public void setQueryOptions(String key, List<QueryOption> options) throws Exception {
		// The list is wrapped in a QueryOptionRequest; processCrosstabData below reaches the
		// delegate's query through query(), not through these options.
		QueryOptionRequest queryOptionRequest = new QueryOptionRequest(options);
		_delegate.setQueryOptions(key, queryOptionRequest);
	}		
	
	/*
	 * Read classVariables specified by queryActions.
	 */
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#query(java.lang.String, com.ralnoro.analytics.riskhp.mid.requests.QueryRequest, com.ralnoro.analytics.riskhp.mid.requests.SortRequest)
	 */
	@Override
	public QueryResults query(String key, QueryRequest queryActions, SortRequest sortRequest) throws Exception {
		return _delegate.query(key, queryActions, sortRequest);
	}

	/*
	 *  (non-Javadoc)
	 * @see SASLog
	 */
	@Override
	public SASLog getSASLog(String key) throws Exception {
		return _delegate.getSASLog(key);
	}
	
	/**
	 * Reads the progress of the ExportSessionContextData stored under id in the caller's HTTP
	 * session. The export jobs below set this to 100 when done and -1 on failure. Any exception is
	 * logged and 0 is returned: no Flex request, no entry for id yet, or an entry of another type.
	 * An export whose worker thread has not yet stored its entry therefore also reads 0.
	 */
	@Override
	public int getExportJobStatus(String id) throws Exception {
		int progress = 0;
		try {
			HttpSession session = null;
			HttpServletRequest request = FlexContext.getHttpRequest();
			session = request.getSession();
			ExportSessionContextData escd = (ExportSessionContextData) session.getAttribute(id);
			// A missing entry gives null here and throws on this call; the exception is caught
			// below.
			progress = escd.getProgress();
		} catch (Exception e) {
			log.error(e);
		}
		return progress;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#setDataSetForExport(com.ralnoro.analytics.riskhp.mid.data.ExportTableData)
	 */
	public String setDataSetForExport(ExportTableData etd) throws Exception {
		// Stores ready-made table data for download without any server query, so the whole job
		// finishes inside this call.
		String url = "";
		try {
			HttpSession session = null;
			HttpServletRequest request = FlexContext.getHttpRequest();
			String sessionDataKey = createSessionDataKey(request);
			// Created with progress 100, because the data is complete now and a status poll should
			// report it finished at once.
			ExportSessionContextData escd = new ExportSessionContextData(System.currentTimeMillis(), 100, etd);
			session = request.getSession();
			session.setAttribute(sessionDataKey, escd);
			// The URL carries the session key. If any step above throws, the error is logged and
			// the initial empty url is returned instead.
			url = createURL(request.getContextPath(), sessionDataKey);
		} catch (Exception e) {
			log.error(e);
		}
		return url;
	}

	/**
	 * Starts a background export of several datasets and returns its URL at once. The HTTP
	 * request, its session and the RiskSession from RiskSessionHolder are collected here on the
	 * calling thread and handed to the worker. The same key can be passed to getExportJobStatus to
	 * follow progress.
	 */
	public String setAllDataSetForExport(ExportData[] eds) throws Exception {
		String url = "";
		try {
			HttpServletRequest request = FlexContext.getHttpRequest();
			String sessionDataKey = createSessionDataKey(request);
			RiskSession rs = RiskSessionHolder.getSession();
			SetAllDataSetForExportRunnable aer = new SetAllDataSetForExportRunnable();
			aer.setRequest(request);
			aer.setHttpSession(request.getSession());
			aer.setRiskSession(rs);
			aer.setData(eds);
			aer.setSessionDataKey(sessionDataKey);
			// A new thread is started per export and is not joined. The URL may therefore reach
			// the client before the worker has stored its session entry, and in that window status
			// polls read 0.
			Thread t = new Thread(aer);
			t.start();
			url = createURL(request.getContextPath(), sessionDataKey);
		} catch (Exception e) {
			log.error(e);
		}
		return url;
	}

	/**
	 * Background job for multi-dataset exports. It converts a leading crosstab entry into table
	 * data, then turns each portfolio entry into ExportTableData by filtering and querying it, and
	 * writes progress into the session after every step. All setters must be called before the
	 * thread starts, because run uses the fields without checking them.
	 */
	private class SetAllDataSetForExportRunnable implements ExportRunnableInterface {
		private ExportData[] eds;
		private String sessionDataKey;
		private HttpServletRequest request;
		private HttpSession httpSession;
		private RiskSession rs;

		public void run() {
			log.info("Starting SetAllDataSetForExportRunnable");
			// The entry is stored at progress 0 before any work starts, so that a poll made during
			// the job finds it.
			ExportSessionContextData escd = new ExportSessionContextData(System.currentTimeMillis(), 0, eds);
			httpSession.setAttribute(sessionDataKey, escd);
			try {
				// Only index 0 is checked for crosstab data. processCrosstabData moves progress
				// from 10 up to 80, and the loop below carries it from 80 to 100. An empty or null
				// array throws here and the job ends at -1.
				if (eds[0] instanceof ExportCrosstabData) {
					CrosstabTableData cd = processCrosstabData((ExportCrosstabData) eds[0], rs, httpSession, sessionDataKey, escd);
					// The array is changed in place, so getData afterwards returns the converted
					// entries.
					eds[0] = cd;
				}
				// Iterate backwards through the data sets, converting portfolio data to table data.
				for (int i=eds.length-1; i>=0; i--) {
					if (eds[i] instanceof ExportPortfolioData) {
						ExportPortfolioData epd = (ExportPortfolioData) eds[i];
						PortfolioFilterRequest pfr = epd.portfolioFilterRequest;
						// When no filter was supplied, a fresh request with cube set to
						// Integer.MIN_VALUE is sent through portfolioFilter like any other filter.
						if (pfr == null) {
							pfr = new PortfolioFilterRequest();
							pfr.setCube(Integer.MIN_VALUE);
						}
						// The RiskSession captured on the calling thread is attached to each
						// request object that this worker passes to the facade methods.
						pfr.setRiskSession(rs);
						portfolioFilter(epd.serverToken, pfr);
						PortfolioRequest pr = epd.portfolioRequest;
						// A null portfolioRequest throws here and ends the job at -1. The query
						// then receives this same object, taken again from the field.
						pr.setRiskSession(rs);
						PortfolioQueryResult result = portfolioQuery(epd.serverToken, epd.portfolioRequest, epd.sortRequest);
						ExportTableData etd = new ExportTableData();
						etd.data = new ArrayList<HashMap<String,Object>>();
						// A null result still yields a table with title, columns and headers, but
						// with no rows.
						if (result != null) {
							List<List<Object>> resultData = result.getData();
							for (List<Object> resultRow : resultData) {
								HashMap<String, Object> row = new HashMap<String, Object>();
								for (int j=0; j<resultRow.size(); j++) {
									// Column names are looked up by position turned into a string;
									// for example cell 2 uses getColumnName("2"). Cells without a
									// name are left out of the row map.
									String colName = epd.getColumnName(String.valueOf(j));
									if (colName != null) {
										Object o = resultRow.get(j);
										// Double NaN values are stored as the string "NaN"; every
										// other value, including null, passes through unchanged.
										row.put(colName, ((o instanceof Double) && Double.isNaN(((Double) o).doubleValue()))? "NaN" : o);
									}
								}
								etd.data.add(row);
							}	
						}
						etd.title = epd.title;
						etd.columns = epd.columns;
						etd.pageContextHeaders = epd.pageContextHeaders;
						eds[i] = etd;
					}
					double dI = i;
					double dSize = eds.length;
					// Maps the backward loop onto 80 to 100. For example, with 4 entries i=3 gives
					// (1/4)*20+80=85, then 90 and 95, and i=0 gives 100.
					Double d = ((dSize - dI) / dSize) * 0.2 * 100.0 + 80;
					escd.setProgress(d.intValue());
					httpSession.setAttribute(sessionDataKey, escd);
				}
				// Written again so that the final state is stored explicitly once the loop ends.
				escd.setProgress(100);
				httpSession.setAttribute(sessionDataKey, escd);
				log.info("Ending SetAllDataSetForExportRunnable");
			} catch (Exception e) {
				// Any failure, including one inside processCrosstabData, leaves the entry at -1,
				// which getExportJobStatus returns as is.
				escd.setProgress(-1);
				httpSession.setAttribute(sessionDataKey, escd);
				log.error(e);
			}
		}

		/**
		 * Returns the same array that run changes in place.
		 */
		public Object getData() {
			return eds;
		}

		/**
		 * A value of any other type, including null, is ignored and eds keeps its previous value.
		 */
		public void setData(Object data) {
			if (data instanceof ExportData[])
				this.eds = (ExportData[])data;
		}

		public String getSessionDataKey() {
			return sessionDataKey;
		}

		public void setSessionDataKey(String sessionDataKey) {
			this.sessionDataKey = sessionDataKey;
		}

		public HttpServletRequest getRequest() {
			return request;
		}

		public void setRequest(HttpServletRequest request) {
			this.request = request;
		}

		public void setHttpSession(HttpSession httpSession) {
			this.httpSession = httpSession;
		}
		
		public void setRiskSession(RiskSession rs) {
			this.rs = rs;
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#setCrosstabDataForExport(com.ralnoro.analytics.riskhp.mid.data.ExportCrosstabData)
	 */
	public String setCrosstabDataForExport(ExportCrosstabData cd) throws Exception {
		// Same pattern as setAllDataSetForExport, for one crosstab: the worker gets the request,
		// the HTTP session and the RiskSession from this thread, and the URL is returned before
		// the work finishes.
		String url = "";
		try {
			HttpServletRequest request = FlexContext.getHttpRequest();
			String sessionDataKey = createSessionDataKey(request);
			RiskSession rs = RiskSessionHolder.getSession();
			SetCrosstabDataForExportRunnable aer = new SetCrosstabDataForExportRunnable();
			aer.setRequest(request);
			aer.setHttpSession(request.getSession());
			aer.setRiskSession(rs);
			aer.setData(cd);
			aer.setSessionDataKey(sessionDataKey);
			Thread t = new Thread(aer);
			t.start();
			url = createURL(request.getContextPath(), sessionDataKey);
		} catch (Exception e) {
			log.error(e);
		}
		return url;
	}
	
	/**
	 * Background job for a single crosstab export. Unlike the multi-dataset job, it puts the
	 * converted table into the session entry through escd.setData instead of replacing an array
	 * element.
	 */
	private class SetCrosstabDataForExportRunnable implements ExportRunnableInterface {
		private ExportData ed;
		private String sessionDataKey;
		private HttpServletRequest request;
		private HttpSession httpSession;
		private RiskSession rs;
		
		public void run() {
			log.info("Starting SetCrosstabDataForExportRunnable");
			ExportSessionContextData escd = new ExportSessionContextData(System.currentTimeMillis(), 0, ed);
			httpSession.setAttribute(sessionDataKey, escd);
			try {
				// ed is either null or crosstab data, because setData accepts nothing else. When
				// it is null, conversion is skipped and the job still reports 100.
				if (ed instanceof ExportCrosstabData) {
					CrosstabTableData cd = processCrosstabData((ExportCrosstabData) ed, rs, httpSession, sessionDataKey, escd);
					escd.setData(cd);
				}
				escd.setProgress(100);
				httpSession.setAttribute(sessionDataKey, escd);
				log.info("Ending SetCrosstabDataForExportRunnable");
			} catch (Exception e) {
				escd.setProgress(-1);
				httpSession.setAttribute(sessionDataKey, escd);
				log.error(e);
			}
		}
		
		public Object getData() {
			return ed;
		}

		/**
		 * Any other type, including null, is ignored and ed keeps its previous value.
		 */
		public void setData(Object data) {
			if (data instanceof ExportCrosstabData)
				this.ed = (ExportCrosstabData)data;
		}

		public String getSessionDataKey() {
			return sessionDataKey;
		}

		public void setSessionDataKey(String sessionDataKey) {
			this.sessionDataKey = sessionDataKey;
		}

		public HttpServletRequest getRequest() {
			return request;
		}

		public void setRequest(HttpServletRequest request) {
			this.request = request;
		}

		public void setHttpSession(HttpSession httpSession) {
			this.httpSession = httpSession;
		}
		
		public void setRiskSession(RiskSession rs) {
			this.rs = rs;
		}
	}
	
	/**
	 * The number of rows fetched per query page in crosstab exports. processCrosstabData also
	 * compares the effective page size against this value to decide whether to page.
	 */
	public static int PAGING_SIZE = 5000;
	/**
	 * Instance copy read only by isPaging. processCrosstabData declares a local variable with the
	 * same name, so a request's page size never changes this field.
	 */
	private int pageSize = PAGING_SIZE;
	/**
	 * Builds a CrosstabTableData by running one query per sub-query. The first sub-query fills the
	 * single overall row. Each later one finds its parent row through getInsertRow, inserts blank
	 * rows after it and fills them, so a parent's row must exist before its children's sub-query
	 * runs. Progress goes to 10 after the columns are set up, then to (n/count)*80 after sub-query
	 * n; with 4 sub-queries that is 20, 40, 60 and 80.
	 */
	private CrosstabTableData processCrosstabData(ExportCrosstabData cd,
			RiskSession rs, HttpSession httpSession, String sessionDataKey, ExportSessionContextData escd) throws Exception {
		// The page size is kept for this call only. A zero or negative size falls back to
		// PAGING_SIZE.
		int pageSize = cd.queryPageSize;
		if (pageSize <= 0)
			pageSize = PAGING_SIZE;
		// Paging is on only when the effective size equals PAGING_SIZE. For example, 0 or 5000
		// starts at row 1 and fetches extra pages below, while 200 runs one query per sub-query
		// from its queryStartRows entry with size 200.
		boolean paging = pageSize == PAGING_SIZE;
		CrosstabTableData td = new CrosstabTableData();
		td.title = cd.title;
		td.headers = cd.headers;
		td.footers = cd.footers;
		td.pageContextHeaders = cd.pageContextHeaders;
		int rowIndex, columnIndex;
		// Header columns are counted only for class variables past the drill path. For example, 5
		// class variables with 2 drill-path entries give 3 header columns.
		td.numRowHeaderColumns = cd.classVarList.size() - cd.drillPath.size();
		// Indexed by position in classVarList; only the slots from drillPath.size() onward are
		// filled.
		int [] classvarIndex = new int[cd.classVarList.size()];
		// Header columns are added only for class variables past the drill path.
		for (columnIndex =cd.drillPath.size(); columnIndex < cd.classVarList.size(); columnIndex++) {
			// Each class variable map must hold an Integer under "index"; a missing value throws
			// when it is unboxed.
			classvarIndex[columnIndex] = (Integer) cd.classVarList.get(columnIndex).get("index");
			// The header columns are added with null descriptors, ahead of the data columns taken
			// from columnList.
			td.addColumn(null);
		}
		for (int x=0; x < cd.columnList.size(); x++) {
			td.addColumn(cd.columnList.get(x));
		}
		rowIndex = 0;
		escd.setProgress(10);
		httpSession.setAttribute(sessionDataKey, escd);
		int daSize = cd.subQueries.size();
		for (int daIndex = 0; daIndex < cd.subQueries.size(); daIndex++) {
			ArrayList<String> subQuery = cd.subQueries.get(daIndex);
			int startRow = (paging)? 1 : cd.queryStartRows.get(daIndex).intValue() ;	
			QueryRequest queryReq = new QueryRequest(subQuery, null, null, startRow, pageSize);
			queryReq.setRiskSession(rs);
			// cd.key must be a String, or this cast throws and the export ends at -1.
			QueryResults queryResults = query((String) cd.key, queryReq, cd.sortRequest);
			if (daIndex == 0) {
				// All results - single row.
				td.addRow();
				// The first row's header cells receive the labels of the class variables past the
				// drill path, one label per header column.
				columnIndex = 0;
				for (int cvColumnIndex = cd.drillPath.size(); cvColumnIndex < cd.classVarList.size(); cvColumnIndex++) {
					td.setValueAt(cd.classVarList.get(cvColumnIndex).get("label"), rowIndex, columnIndex);
					columnIndex++;
				}
				QueryResult qr;
				// With a drill path, the result whose label equals the last drill-path entry is
				// used; otherwise the first result is used. If nothing matches or there are no
				// results, the row keeps its labels but its data cells stay unset.
				if (queryResults != null && cd.drillPath != null && cd.drillPath.size() > 0)
					qr = findQueryResult(cd.drillPath.get(cd.drillPath.size()-1), queryResults);
				else
					qr = (queryResults != null && queryResults.getResults().length > 0) ? queryResults.getResults()[0] : null;
				if (qr != null)
					processQueryResultRow(rowIndex, columnIndex, qr, cd, td);
			} else {
				// The search starts after the drill path, because those class variables have no
				// header column to search.
				int cvListIndex = 0;
				if (cd.drillPath != null && cd.drillPath.size() > 0)
					cvListIndex = cd.drillPath.size();
				// A value of -1 means no parent row matched, and this sub-query's results are left
				// out entirely; progress still advances.
				rowIndex = getInsertRow(0, cvListIndex, subQuery, cd, td);
				if (rowIndex >= 0) {	
					// With paging, rows are reserved for every result on the server; without it,
					// only for the results returned now. For example, 12,000 total rows reserve
					// 12,000 blank rows after the parent.
					int totalRows = (paging)? queryResults.getTotalRows() : queryResults.getResultRows();
					// The postfix increment passes the parent's index to addRowsAfter, then moves
					// rowIndex to the first inserted row.
					td.addRowsAfter(rowIndex++, totalRows);
					rowIndex = processQueryResults(rowIndex, queryResults, subQuery, cd, td);
					if (paging && queryResults.getTotalRows() > PAGING_SIZE) {
						// The extra pages start at 5001, 10001 and so on until totalRows is
						// covered. For 12,000 rows the first query returned rows 1 to 5000, then
						// i=1 and i=2 fetch pages from 5001 and 10001, and i=3 stops because 15000
						// is not below 12000.
						for (int i = 1; (i * PAGING_SIZE) < queryResults.getTotalRows(); i++) {
							queryReq = new QueryRequest(subQuery, null, null, (i * PAGING_SIZE) + 1, PAGING_SIZE);
							queryReq.setRiskSession(rs);
							queryResults = query((String) cd.key, queryReq, cd.sortRequest);
							rowIndex = processQueryResults(rowIndex, queryResults, subQuery, cd, td);
						}	
					}
				}
		    } 
			// For example, with daSize 4, the second sub-query gives (2/4)*0.8*100 = 40.
			Double d = ((daIndex + 1) / (double) daSize) * 0.8 * 100.0;
			escd.setProgress(d.intValue());
			httpSession.setAttribute(sessionDataKey, escd);
		}
		return td;
	}
	
	/**
	 * Compares the instance field, not the local page size that processCrosstabData works out for
	 * each call.
	 */
	private boolean isPaging() {
		return (pageSize == PAGING_SIZE);
	}
	
	/**
	 * Linear search by exact label; the first match wins and null means none. A result with a null
	 * label throws here.
	 */
	private QueryResult findQueryResult(String label, QueryResults queryResults) {
		for (QueryResult qr : queryResults.getResults()) {
			if (qr.getLabel().equals(label))
				return qr;
		}
		return null;
	}
	
	/**
	 * Writes one cell per columnList entry into consecutive columns starting at columnIndex;
	 * callers pass the position just after the header columns.
	 */
	private void processQueryResultRow(int rowIndex, int columnIndex, QueryResult qr,
			ExportCrosstabData cd, CrosstabTableData td) {
		for(int clColumnIndex = 0; clColumnIndex < cd.columnList.size(); clColumnIndex++) {
			Object data = getDataFromResult(cd.columnList.get(clColumnIndex), qr);
			td.setValueAt(data, rowIndex, columnIndex);
			columnIndex++;
		}
	}
	
	/**
	 * Writes each result into consecutive rows from rowIndex. The label goes into the header
	 * column of the class variable this sub-query expands, and the data cells follow the header
	 * columns. It returns the next free row, so later pages continue directly below.
	 */
	private int processQueryResults(int rowIndex, QueryResults queryResults, ArrayList<String> subQuery,
			ExportCrosstabData cd, CrosstabTableData td) {
		int columnIndex;
		for (QueryResult qr : queryResults.getResults()) {
			// The expanded variable's position in classVarList, shifted left by the drill-path
			// length. For example, position 3 with a 2-entry drill path lands in header column 1.
			columnIndex = (cd.drillPath != null)? getCVColumnIndex(subQuery, cd) - cd.drillPath.size() : getCVColumnIndex(subQuery, cd);
			td.setValueAt(qr.getLabel(), rowIndex, columnIndex);	
			// Data cells start right after the header columns, the same offset used for the first
			// row.
			columnIndex = (cd.drillPath != null)? cd.classVarList.size() - cd.drillPath.size() : cd.classVarList.size();
			processQueryResultRow(rowIndex, columnIndex, qr, cd, td);
			rowIndex++;
		}
		return rowIndex;
	}
	
	/**
	 * Finds the row under which a sub-query's results belong by walking the class variables in
	 * classVarList order from cvListIndex. The sub-query's value for each variable is read at that
	 * variable's "index". The ALL sentinel makes the current row the parent. The NONE sentinel
	 * skips the variable. Any other value is searched for downward in that variable's header
	 * column from rIndex, and the search continues from the matching row. The method returns -1
	 * when a value is never found or the class variables run out.
	 */
	private int getInsertRow(int rIndex, int cvListIndex, ArrayList<String> subQuery, ExportCrosstabData cd, CrosstabTableData td) {
		if (cvListIndex < cd.classVarList.size()) {	
			int cvIndex = (Integer) cd.classVarList.get(cvListIndex).get("index");
			String cvValue = subQuery.get(cvIndex);
			if (cvValue.equals("_sas_ALL_")) {
				return rIndex;
			}
			if (cvValue.equals("_sas_NONE_")) {
				return getInsertRow(rIndex, ++cvListIndex, subQuery, cd, td);
			}
			int cIndex = (cd.drillPath != null)? cvListIndex - cd.drillPath.size() : cvListIndex;
			// For example, with no drill path and sub-query values EU for the first class variable
			// and the ALL sentinel for the second, column 0 is scanned from row 0 until a cell
			// reads EU, say at row 4. The next step then meets ALL and returns 4.
			do {
				// Header cells must hold Strings or null; a null cell simply does not match.
				String columnCV = (java.lang.String) td.data.get(rIndex).get(cIndex);
				if (cvValue.equals(columnCV)) {
					return getInsertRow(rIndex, ++cvListIndex, subQuery, cd, td);
				}
				rIndex++;
			} while (rIndex < td.getRowCount());
		}
		return -1;
	}
	
	/**
	 * Maps the sub-query's expanded position, which is its first ALL entry, to that variable's
	 * position in classVarList through the "index" values. Returns -1 when nothing matches.
	 */
	private int getCVColumnIndex(ArrayList<String> subQuery, ExportCrosstabData cd) {
		int idx = getExpandedClassvarIndex(subQuery);
		for (int i = 0; i < cd.classVarList.size(); i++) {
			if (idx == ((Integer) cd.classVarList.get(i).get("index")).intValue())
				return i;
		}
		return -1;
	}
	
	/**
	 * Returns the position of the first ALL sentinel in the sub-query, or -1 when there is none.
	 */
	private int getExpandedClassvarIndex(ArrayList<String> subQuery) {
		for (int index=0; index <subQuery.size(); index++) {
			if (subQuery.get(index).equals("_sas_ALL_"))
				return index;
		}
		return -1;
	}
	
	/**
	 * Picks one cell value from a QueryResult according to which keys the column descriptor holds.
	 * The keys are tested in a fixed order: benchmark, instrument, computed or ad hoc expression,
	 * scenario statistic, then cube statistic. A descriptor with none of these keys yields 0.0.
	 * Index values must be in-range Integers; otherwise the exception propagates to the export
	 * job, which then reports -1.
	 */
	private Object getDataFromResult(HashMap<String, Object> columnInfo,
			QueryResult queryResult) {
		Set<String> keyset = columnInfo.keySet();	
		if (keyset.contains("benchvarIndex")) {
			// get the benchmark from the query results
			int benchmarkIndex = (Integer) columnInfo.get("benchvarIndex");
			return queryResult.getBenchmarks().get(benchmarkIndex);
		} else if (keyset.contains("instvarIndex")) {
			// get the instrument from the query results
			int instvarIndex = (Integer) columnInfo.get("instvarIndex");
			// Instruments are always read from the first cube in the result.
			return ((CubeData) queryResult.getCubes().get(0)).getInstruments()[instvarIndex];
		} else if (keyset.contains("compvarIndex")) {
			// get the computed variable or ad hoc expression from the query results
			int compvarIndex = (Integer) columnInfo.get("compvarIndex");
			// adhoc must be present whenever compvarIndex is; a missing value unboxes null and
			// throws.
			Boolean adhoc = (Boolean) columnInfo.get("adhoc");
			if (adhoc)
				return queryResult.getExpressions().get(compvarIndex);
			return queryResult.getComputed().get(compvarIndex);
		} else if (keyset.contains("scenInfoKey")) {
			// get the scenario statistic from the query results
			int scenResultSet = (Integer) columnInfo.get("scenResultSet");
			int scenInfoKey = (Integer) columnInfo.get("scenInfoKey");
			int shorizonIndex = (Integer) columnInfo.get("shorizonIndex");
			int scubeIndex = (Integer) columnInfo.get("scubeIndex");
			int ovIndex = (Integer) columnInfo.get("ovIndex");
			List<?> resultSets = ((CubeData) queryResult.getCubes().get(scubeIndex)).getResultSets();
			ResultSetData resultSetData = (ResultSetData) resultSets.get(scenResultSet);
			List<?> scenarios = resultSetData.getScenarios();
			ScenarioData scenario = (ScenarioData) scenarios.get(scenInfoKey);
			List<?> horizons = scenario.getHorizons();
			HorizonData horizon = (HorizonData) horizons.get(shorizonIndex);
			// For scenario columns, only the first statistic of the chosen output variable is
			// returned.
			return ((OutvarData) horizon.getOutvars().get(ovIndex)).getStatistics()[0];
		} else if (keyset.contains("cubeIndex")) {
			// get the cube statistic from the query results
			int cubeIndex = (Integer) columnInfo.get("cubeIndex");			
			// Within a cube, horizonIndex selects an output variable at that horizon: its user
			// statistic when userStatIndex is present, otherwise statIndex. ovIndex alone picks
			// the first statistic of the MTM output variable. With neither key, rowStatIndex
			// selects a cube-level statistic.
			if (keyset.contains("horizonIndex")) {
				int horizonIndex = (Integer) columnInfo.get("horizonIndex");
				int ovIndex = (Integer) columnInfo.get("ovIndex");
				if (keyset.contains("userStatIndex")) {
					int userStatIndex = (Integer) columnInfo.get("userStatIndex");
					return ((OutvarData) ((HorizonData) ((CubeData) queryResult.getCubes().get(cubeIndex)).getHorizons().get(horizonIndex)).getOutvars().get(ovIndex)).getUserStatistics()[userStatIndex];
				} else {
					int statIndex = (Integer) columnInfo.get("statIndex");
					return ((OutvarData) ((HorizonData) ((CubeData) queryResult.getCubes().get(cubeIndex)).getHorizons().get(horizonIndex)).getOutvars().get(ovIndex)).getStatistics()[statIndex];
				}
			} else if (keyset.contains("ovIndex")) {
				int ovIndex = (Integer) columnInfo.get("ovIndex");
				return ((OutvarData) ((CubeData) queryResult.getCubes().get(cubeIndex)).getMTM().getOutvars().get(ovIndex)).getStatistics()[0];
			} else {
				int statIndex = (Integer) columnInfo.get("rowStatIndex");
				return ((CubeData) queryResult.getCubes().get(cubeIndex)).getStatistics()[statIndex];
			}
		} 
		Double d = new Double(0.0);
		return d;
	}

	/**
	 * For example, context path /app and key k give "/app/export?exportKey=k". The key is inserted
	 * without URL encoding; keys from createSessionDataKey contain only hex digits, hyphens and
	 * decimal digits.
	 */
	public static String createURL(String contextPath, String dataKey) {
		return String.format("%s/%s%s", contextPath, "export?exportKey=", dataKey);
	}

	private String createSessionDataKey(HttpServletRequest request) {
		// The key is a random UUID followed by the current time in milliseconds.
		return UUID.randomUUID().toString() + System.currentTimeMillis();
	}
	
	/**
	 * Bean proxy that also serializes properties that have only a getter, so read-only fields of
	 * the registered result types reach the client. The no-argument constructor builds a proxy
	 * with no bound instance, which is the form the static registrations use.
	 */
	static class HPRiskBlazeBeanProxy extends BeanProxy {
		private static final long serialVersionUID = -2419667992509680296L;

		public HPRiskBlazeBeanProxy() {
			this(null);
		}

		public HPRiskBlazeBeanProxy(Object instance) {
			super(instance);
			
			setIncludeReadOnly(true);
		}
	}
	
	/**
	 * Injection point for the delegate. It must be called before any forwarding method, or those
	 * calls fail with a NullPointerException.
	 */
	public void setHpRiskServices(HPRiskServicesInterface service) {
		_delegate = service;
	}

	private HPRiskServicesInterface _delegate;

	/**
	 * The listener callbacks do nothing, so connection records kept on the RiskSession are not
	 * removed here when a Flex session ends.
	 */
	@Override
	public void sessionCreated(FlexSession arg0) {
	}

	@Override
	public void sessionDestroyed(FlexSession arg0) {
	}
	
	/**
	 * Fetches the RiskSession from RiskSessionHolder on each call; getSessionConnections uses it
	 * to find the connection list.
	 */
	private RiskSession getSession(){
		return RiskSessionHolder.getSession();
	}
	
	/**
	 * Appends a record holding the open time, the given name and the token's string form.
	 * Duplicates are not checked, so opening the same token twice adds two entries, and
	 * removeConnection later drops both. A null token throws at toString.
	 */
	private void saveConnection(Object token, String cube) {
		ActiveConnection ac = new ActiveConnection();
		ac.createDateTime = new Date();
		ac.cube = cube;
		ac.token = token.toString();
		getSessionConnections().add(ac);
	}

	private void removeConnection(Object token) {
		removeConnection(token, getSessionConnections());
	}

	/**
	 * Iterating backwards keeps the indexes of the entries not yet visited valid while entries are
	 * removed.
	 */
	private void removeConnection(Object token, List<ActiveConnection> acs) {
		// Remove all connections with the same token.
		for (int i = acs.size() - 1; i >= 0; i--) {
			ActiveConnection ac = acs.get(i);
			// ac.token holds the text stored by saveConnection, so for a String token this is
			// plain string equality.
			if (token.equals(ac.token))
				acs.remove(i);
		}
	}
	
	/**
	 * Creates the list the first time and stores it as a RiskSession attribute named after
	 * ActiveConnection's class, so later calls in the same session get the same list. If an
	 * attribute of another type is stored under that name, the cast throws a ClassCastException.
	 */
	public List<ActiveConnection> getSessionConnections() {
		RiskSession session = getSession();
		List<ActiveConnection> sessionConnections = (List<ActiveConnection>) session.getAttribute(ActiveConnection.class.getName());
		if (sessionConnections == null) {
			sessionConnections = new ArrayList<ActiveConnection>();
			session.setAttribute(ActiveConnection.class.getName(), sessionConnections);
		}
		return sessionConnections;
	}

	/**
	 * This is not the list returned by getSessionConnections, which is kept on the RiskSession.
	 */
	public ArrayList<ActiveConnection> sessionConnections;

	public RiskFactorHistory getRiskFactorHistory(java.util.List<String> idList) throws Exception {
		return _delegate.getRiskFactorHistory(idList);
	}

	/**
	 * Passes the dataset names and the hint straight to the delegate; any reading happens there.
	 */
	public ScenarioResult readProcRiskCompatibleScenarios(String key, List<String> datasetsToRead, String libRefHint) throws Exception {
		return _delegate.readProcRiskCompatibleScenarios(key, datasetsToRead, libRefHint);
	}

	public ScenarioResult writeProcRiskCompatibleScenarios(List<Scenario> scenariosToWrite, String datasetToWrite, List<String> scenariosToLeaveAlone) throws Exception {
		return _delegate.writeProcRiskCompatibleScenarios(scenariosToWrite, datasetToWrite, scenariosToLeaveAlone);
	}
	
	public void deleteScenarioFromProcRiskCompatibleDataset(String scenarioToDelete, String tenantDataSet, Map<String, Object> cubeInfo) throws Exception {
		_delegate.deleteScenarioFromProcRiskCompatibleDataset(scenarioToDelete, tenantDataSet, cubeInfo);
	}

	/**
	 * Returns the delegate's answer unchanged; exceptions reach the Flex caller.
	 */
	public boolean isProductLicensed(int productId) throws Exception {
		return _delegate.isProductLicensed(productId);
	}

	/**
	 * Like the other forwarding methods, it adds no checks of its own before calling the delegate.
	 */
	@Override
	public List<IntervalResult> getIntervalDates(Object key, List<IntervalRequest> iRequest) throws Exception {
		return _delegate.getIntervalDates(key, iRequest);
	}
	
	@Override
	public ScenarioImportInfo getScenarioImportInfo(String datasetName) throws Exception {
		return _delegate.getScenarioImportInfo(datasetName);
	}
}
