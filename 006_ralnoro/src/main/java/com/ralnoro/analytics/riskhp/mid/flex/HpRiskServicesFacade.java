/*
 * Exposes risk-analysis services to a Flex client over BlazeDS remoting, passing almost every call
 * to the HPRiskServicesInterface delegate set through setHpRiskServices and wrapping loose
 * arguments into request objects where the delegate expects them. Opening and closing cubes also
 * add and remove ActiveConnection entries in a list kept in the RiskSession. The export methods
 * put data in the HTTP session under a random key and return a servlet URL built by createURL.
 * Crosstab exports are first expanded into a CrosstabTableData: each sub-query runs through query,
 * and its rows are placed beneath their parent rows. setHpRiskServices must run before any
 * forwarding call, because _delegate starts out null.
 */
package com.ralnoro.analytics.riskhp.mid.flex;

import com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface;
import com.ralnoro.analytics.riskhp.mid.data.CrosstabTableData;
import com.ralnoro.analytics.riskhp.mid.data.ExportCrosstabData;
import com.ralnoro.analytics.riskhp.mid.data.ExportData;
import com.ralnoro.analytics.riskhp.mid.data.ExportOlapData;
import com.ralnoro.analytics.riskhp.mid.data.ExportPDFXMLData;
import com.ralnoro.analytics.riskhp.mid.data.ExportPortfolioData;
import com.ralnoro.analytics.riskhp.mid.data.ExportTableData;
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
import com.ralnoro.analytics.riskhp.mid.results.CashFlowBucket;
import com.ralnoro.analytics.riskhp.mid.results.CashFlowLeg;
import com.ralnoro.analytics.riskhp.mid.results.CashFlowResult;
import com.ralnoro.analytics.riskhp.mid.results.CubeData;
import com.ralnoro.analytics.riskhp.mid.results.CubeDimensions;
import com.ralnoro.analytics.riskhp.mid.results.CubeInfo;
import com.ralnoro.analytics.riskhp.mid.results.Density;
import com.ralnoro.analytics.riskhp.mid.results.ExpressionResult;
import com.ralnoro.analytics.riskhp.mid.results.FilterInfoResult;
import com.ralnoro.analytics.riskhp.mid.results.HorizonData;
import com.ralnoro.analytics.riskhp.mid.results.IntervalResult;
import com.ralnoro.analytics.riskhp.mid.results.OutvarData;
import com.ralnoro.analytics.riskhp.mid.results.PortfolioColumnInfoResult;
import com.ralnoro.analytics.riskhp.mid.results.PortfolioQueryResult;
import com.ralnoro.analytics.riskhp.mid.results.QueryResult;
import com.ralnoro.analytics.riskhp.mid.results.QueryResults;
import com.ralnoro.analytics.riskhp.mid.results.RiskAnalysis;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorArray;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorDriver;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorGroup;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorHistory;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorInfoMeasure;
import com.ralnoro.analytics.riskhp.mid.results.SASLog;
import com.ralnoro.analytics.riskhp.mid.results.Scenario;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioData;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioImportInfo;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioResult;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioStates;
import com.ralnoro.analytics.riskhp.mid.results.Sensitivity;
import com.ralnoro.analytics.riskhp.mid.results.StressVariables;
import com.ralnoro.analytics.riskhp.mid.results.TypedVariable;
import com.ralnoro.analytics.riskhp.mid.results.Version;
import com.ralnoro.dataservices.olap.OLAPViewData;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.risk.common.web.RiskSessionHolder;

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

import org.apache.log4j.Logger;

public class HpRiskServicesFacade implements FlexSessionListener, HpRiskServicesFacadeInterface {
	public static String EXPORT_KEY="EXPORTDATA_";
	
	/**
	 * Per-instance logger; the export methods use it to record the message of any exception they
	 * catch.
	 */
	private Logger log = Logger.getLogger(HpRiskServicesFacade.class);

	/**
	 * Not final; the second static block sets it to 5000. It serves as the default export page
	 * size and as the marker that paging is on.
	 */
	public static int PAGING_SIZE;

	static {
    	// Each registration makes BlazeDS serialize that result class through a proxy that
    	// includes read-only properties, so getter-only values reach the client. This runs once,
    	// when the class loads.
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
		PropertyProxyRegistry.getRegistry().register(OLAPViewData.class, new HPRiskBlazeBeanProxy());
    }

	@Override
	public
    void register () {

    }

	@Override
    public void connectUser(String userName, String password) throws Exception {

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
		// Passed unchanged to _delegate, as most methods here are; these one-line forwards add no
		// logic of their own.
		_delegate.setLogLevel(logLevel);
	}	

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#openCube(com.ralnoro.analytics.riskhp.mid.requests.OpenCubeRequest)
	 */
	@Override
	public Object openCube(OpenCubeRequest request) throws Exception {
		// The delegate opens the cube first. Only a non-empty name is then recorded as an
		// ActiveConnection. With an empty name, no entry is added, so a later close on that token
		// finds nothing to remove from the session list.
		Object token = _delegate.openCube(request);
		String cube =request.getName();
		if (!cube.equals("")) {
			saveConnection(token, cube);
		}
		return token;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#getPriceCubeList()
	 */
	@Override
	public List<String> getPriceCubeList() throws Exception {
		return _delegate.getPriceCubeList();
	}	

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#getStressCubeList()
	 */
	@Override
	public List<String> getStressCubeList() throws Exception {
		return _delegate.getStressCubeList();
	}	

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#getStressVariables(java.lang.String)
	 */
	@Override
	public StressVariables getStressVariables(String token) throws Exception {
		return _delegate.getStressVariables(token);
	}	

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#getRiskFactorDrivers(java.lang.String)
	 */
	@Override
	public List<RiskFactorDriver> getRiskFactorDrivers(String token) throws Exception {
		return _delegate.getRiskFactorDrivers(token);
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#getRiskAnalyses(java.lang.Object)
	 */
	@Override
	public List<RiskAnalysis> getRiskAnalyses(String token) throws Exception {
		return _delegate.getRiskAnalyses(token);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#activateUserStatistics(java.lang.String, com.ralnoro.analytics.riskhp.mid.requests.UserStatisticRequest)
	 */
	@Override
	public void activateUserStatistics(String token, UserStatisticRequest activateRequest) throws Exception {
		_delegate.activateUserStatistics(token, activateRequest);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#deactivateUserStatistics(java.lang.String, com.ralnoro.analytics.riskhp.mid.requests.UserStatisticRequest)
	 */
	@Override
	public void deactivateUserStatistics(String token, UserStatisticRequest deactivateRequest) throws Exception {
		_delegate.deactivateUserStatistics(token, deactivateRequest);
		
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
	public ScenarioResult createScenarios(String token, List<Scenario> scenarios) throws Exception {
		return _delegate.createScenarios(token, scenarios);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#readScenarios(java.lang.String, java.util.List, boolean)
	 */
	@Override
	public ScenarioResult readScenarios(String token, List<Scenario> scenarios, boolean ignoreInvalidKeys) throws Exception {
		return _delegate.readScenarios(token, scenarios, ignoreInvalidKeys);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#populateHorizonDates(java.lang.String, java.util.List)
	 */
	@Override
	public ScenarioResult populateHorizonDates(String token, List<Scenario> scenarios) throws Exception {
		return _delegate.populateHorizonDates(token, scenarios);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#updateScenarios(java.lang.String, java.util.List)
	 */
	@Override
	public ScenarioResult updateScenarios(String token, List<Scenario> scenarios) throws Exception {
		return _delegate.updateScenarios(token, scenarios);
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#deleteScenarios(java.lang.String, java.util.List)
	 */
	@Override
	public ScenarioResult deleteScenarios(String token, List<Scenario> scenarios) throws Exception {
		return _delegate.deleteScenarios(token, scenarios);
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#activateScenarios(java.lang.String, java.util.List)
	 */
	@Override
	public ScenarioResult activateScenarios(String token, List<Scenario> scenarios) throws Exception {
		return _delegate.activateScenarios(token, scenarios);
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#deactivateScenarios(java.lang.String, java.util.List)
	 */
	@Override
	public ScenarioResult deactivateScenarios(String token, List<Scenario> scenarios) throws Exception {
		return _delegate.deactivateScenarios(token, scenarios);
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#importScenariosFromDataset(java.lang.String, java.lang.String, boolean)
	 */
	@Override
	public ScenarioImportInfo importScenariosFromDataset(String token, String filename, boolean readOnly) throws Exception {
		return _delegate.importScenariosFromDataset(token, filename, readOnly);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#importScenarioExcelSpreadsheetBytesToDataset(java.lang.Object, byte[], java.lang.String)
	 */
	@Override
	public ScenarioImportInfo importScenarioExcelSpreadsheetBytesToDataset(Object connection, byte[] filebytes, String fileSuffix) throws Exception {
		return _delegate.importScenarioExcelSpreadsheetBytesToDataset(connection, filebytes, fileSuffix);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#listScenariosFromExcel(byte[])
	 */
	@Override
	public ScenarioImportInfo listScenariosFromExcel(byte[] filebytes) throws Exception {
		return _delegate.listScenariosFromExcel(filebytes);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#importScenariosFromExcel(java.lang.Object, byte[], boolean)
	 */
	@Override
	public ScenarioImportInfo importScenariosFromExcel(Object importToken, byte[] filebytes, boolean readOnly) throws Exception {
		return _delegate.importScenariosFromExcel(importToken, filebytes, readOnly);
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#exportScenarios(java.util.List, java.lang.String)
	 */
	@Override
	public void exportScenarios(List<Integer> scenarioSelection, String datasetName) throws Exception {
		_delegate.exportScenarios(scenarioSelection, datasetName);
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#getDataSetNamesInImportExportDir()
	 */
	@Override
	public List<String> getDataSetNamesInImportExportDir() throws Exception {
		return _delegate.getDataSetNamesInImportExportDir();
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#validateExpressions(java.lang.String, com.ralnoro.analytics.riskhp.mid.requests.ExpressionRequest)
	 */
	@Override
	public ExpressionResult validateExpressions(String token, ExpressionRequest expressionRequest) throws Exception {
		return _delegate.validateExpressions(token, expressionRequest);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#addExpressions(java.lang.String, com.ralnoro.analytics.riskhp.mid.requests.ExpressionRequest)
	 */
	@Override
	public ExpressionResult addExpressions(String token, ExpressionRequest expressionRequest) throws Exception {
		return _delegate.addExpressions(token, expressionRequest);
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#getExpressions(java.lang.String)
	 */
	@Override
	public ExpressionResult getExpressions(String token) throws Exception {
		return _delegate.getExpressions(token);

	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#deleteExpressions(java.lang.String, com.ralnoro.analytics.riskhp.mid.requests.ExpressionRequest)
	 */
	@Override
	public ExpressionResult deleteExpressions(String token, ExpressionRequest expressionRequest) throws Exception {
		return _delegate.deleteExpressions(token, expressionRequest);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#updateExpressions(java.lang.String, com.ralnoro.analytics.riskhp.mid.requests.ExpressionRequest)
	 */
	@Override
	public ExpressionResult updateExpressions(String token, ExpressionRequest expressionRequest) throws Exception {
		return _delegate.updateExpressions(token, expressionRequest);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#openPortfolio(java.lang.String)
	 */
	@Override
	public Object openPortfolio(String cube) throws Exception {
		// Always uses the fixed second argument 4 and, unlike openCube, records the connection
		// even when the cube name is empty.
		OpenCubeRequest request = new OpenCubeRequest(cube  , 4);
		Object token = _delegate.openCube(request);
		saveConnection(token, cube);
		return token;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#portfolioFilter(java.lang.Object, com.ralnoro.analytics.riskhp.mid.requests.PortfolioFilterRequest)
	 */
	@Override
	public int portfolioFilter(Object token, PortfolioFilterRequest filterRequest) throws Exception {
		return _delegate.portfolioFilter(token, filterRequest);	
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#getPortfolioColumns(java.lang.Object)
	 */
	@Override	
	public List<TypedVariable> getPortfolioColumns(Object token) throws Exception {
		return _delegate.getPortfolioColumns(token);	
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#setPortfolioColumns(java.lang.Object, com.ralnoro.analytics.riskhp.mid.requests.PortfolioColumnRequest)
	 */
	@Override
	public void setPortfolioColumns(Object token, PortfolioColumnRequest columnRequest) throws Exception {
		_delegate.setPortfolioColumns(token, columnRequest);	
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#portfolioQuery(java.lang.Object, com.ralnoro.analytics.riskhp.mid.requests.PortfolioRequest, com.ralnoro.analytics.riskhp.mid.requests.SortRequest)
	 */
	@Override
	public PortfolioQueryResult portfolioQuery(Object token, PortfolioRequest pr, SortRequest sortRequest) throws Exception {
		return _delegate.portfolioQuery(token, pr, sortRequest);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#getPortfolioColumnInfo(java.lang.Object, com.ralnoro.analytics.riskhp.mid.requests.PortfolioColumnRequest)
	 */
	@Override
	public PortfolioColumnInfoResult getPortfolioColumnInfo(Object token, PortfolioColumnRequest cr) throws Exception {
		return _delegate.getPortfolioColumnInfo(token, cr); 
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#getFilterInfo(java.lang.Object, com.ralnoro.analytics.riskhp.mid.requests.FilterInfoRequest)
	 */
	@Override
	public FilterInfoResult getFilterInfo(Object token, FilterInfoRequest filterInfoRequest) throws Exception {
		return _delegate.getFilterInfo(token, filterInfoRequest);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#clearFilterInfo(java.lang.Object, com.ralnoro.analytics.riskhp.mid.requests.FilterInfoRequest)
	 */
	@Override
	public void clearFilterInfo(Object token, FilterInfoRequest filterInfoRequest) throws Exception {
		_delegate.clearFilterInfo(token, filterInfoRequest);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#getCubeDetails(java.lang.Object)
	 */
	@Override
	public CubeDimensions getCubeDetails(Object token) throws Exception {
		// Maps to the delegate's getCubeDimensions; the facade name and the delegate name differ.
		return _delegate.getCubeDimensions(token);
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#setInstrumentVariables(java.lang.Object, com.ralnoro.analytics.riskhp.mid.requests.InstrumentVariableRequest)
	 */
	@Override
	public void setInstrumentVariables(Object token, InstrumentVariableRequest variableRequest) throws Exception {
		_delegate.setInstrumentVariables(token, variableRequest);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#getDensity(java.lang.String, java.util.List, int, int)
	 */
	@Override
	public Density getDensity(String token, List<String> key, int horizonIdx, int outvarIdx)
			throws Exception {
		// The client sends the key and indexes as separate arguments; they are packed into the
		// DensityRequest the delegate takes. getSensitivity, getCashFlow and
		// getRiskFactorInfoMeasures below do the same.
		DensityRequest dr = new DensityRequest(key, horizonIdx, outvarIdx);
		return _delegate.getDensity(token, dr);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#getSensitivity(java.lang.String, java.util.List, int, boolean, int[])
	 */
	@Override
	public Sensitivity getSensitivity(String token, List<String> key, int outvarIdx, boolean theta, int[] riskFactors)
			throws Exception {
		SensitivityRequest sr = new SensitivityRequest(key, outvarIdx, theta, riskFactors);
		return _delegate.getSensitivity(token, sr);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#getCashFlow(java.lang.String, java.util.List, int)
	 */
	@Override
	public CashFlowResult getCashFlow(String token, List<String> key, int cashFlow)
			throws Exception {
		CashFlowRequest cr = new CashFlowRequest(key, cashFlow);
		return _delegate.getCashFlow(token, cr);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#getRiskFactorInfoMeasures(java.lang.String, java.util.List, int, int)
	 */
	@Override
	public List<RiskFactorInfoMeasure> getRiskFactorInfoMeasures(String token, List<String> key,
			int horizonIdx, int outvarIdx) throws Exception {
		RiskFactorInfoMeasureRequest rfimr = new RiskFactorInfoMeasureRequest(key, horizonIdx, outvarIdx);
		return _delegate.getRiskFactorInfoMeasures(token, rfimr);
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#getScenarioStates(java.lang.String)
	 */
	@Override
	public List<ScenarioStates> getScenarioStates(String token) throws Exception {
		return _delegate.getScenarioStates(token);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#classVariableFilter(java.lang.Object, com.ralnoro.analytics.riskhp.mid.requests.ClassVariableFilterRequest)
	 */
	@Override
	public void classVariableFilter(Object token, ClassVariableFilterRequest classVariableFilterRequest) throws Exception {
		_delegate.classVariableFilter(token, classVariableFilterRequest);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#close(java.lang.Object)
	 */
	@Override
	public void close(Object token) throws Exception {
		// The delegate closes first. If that throws, removeConnection is skipped and the session
		// entry stays. An entry is removed only when the passed token equals the stored toString
		// form, as it does for a String token.
		_delegate.close(token);
		removeConnection(token);
	}

	// Queries

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#getCubeInfo(java.lang.String)
	 */
	@Override
	public List<CubeInfo> getCubeInfo(String token) throws Exception {
		return _delegate.getCubeInfo(token);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#getQueryOptions(java.lang.String)
	 */
	@Override
	public List<QueryOption> getQueryOptions(String token) throws Exception {
		return _delegate.getQueryOptions(token);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#setQueryOptions(java.lang.String, java.util.List)
	 */
	@Override
	public void setQueryOptions(String token, List<QueryOption> queryOptions) throws Exception {
		// Wraps the option list in a QueryOptionRequest, the form the delegate accepts.
		QueryOptionRequest queryOptionRequest = new QueryOptionRequest(queryOptions);
		_delegate.setQueryOptions(token, queryOptionRequest);
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#query(java.lang.String, com.ralnoro.analytics.riskhp.mid.requests.QueryRequest, com.ralnoro.analytics.riskhp.mid.requests.SortRequest)
	 */
	@Override
	public QueryResults query(String token, QueryRequest queryRequest, SortRequest sortRequest)
			throws Exception {
		return _delegate.query(token, queryRequest, sortRequest);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#getSASLog(java.lang.Object)
	 */
	@Override
	public SASLog getSASLog(String token) throws Exception {
		return _delegate.getSASLog(token);
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#getVersion(java.lang.Object)
	 */
	@Override
	public Version getVersion(String token) throws Exception {
		return _delegate.getVersion(token);
	}
	
    /**
     * A BeanProxy with read-only properties switched on. Instances are registered for the result
     * classes in the first static block.
     */
    static class HPRiskBlazeBeanProxy extends BeanProxy
    {

        public HPRiskBlazeBeanProxy()
        {
            // Chains to the one-argument constructor with a null default instance, so the
            // read-only setting is applied on both paths.
            this(null);
        }

        public HPRiskBlazeBeanProxy(Object defaultInstance)
        {
            super(defaultInstance);
            setIncludeReadOnly(true);
        }

        private static final long serialVersionUID = -2419667992509680296L;
    }
    
    static{
		// Static blocks run in source order, so this assignment runs after the proxy
		// registrations. It still runs before any instance exists, so instance code always sees
		// 5000.
		PAGING_SIZE = 5000;
    }
	
	/**
	 * Unlike the PDF, OLAP and table variants, this method stores the processed CrosstabTableData
	 * rather than its input. It also rethrows after logging, so the client sees any failure while
	 * the sub-queries run.
	 */
	@Override
	/**
	 *This puts the data in the Session so it can be picked up later by the servlet for processing. This also 
	 *calls another method createURL to give the URL that the servlet will translate into.
	 *
	 *@param ExportCrosstabData
	 *@return String
	 */	
	public String setCrosstabDataForExport(ExportCrosstabData cd) throws Exception {

		String exportAttributeKey = "";
		String url ="";
		try {
			HttpServletRequest request = flex.messaging.FlexContext.getHttpRequest();
			// The key is a random UUID string with the current millisecond count appended, with no
			// separator. The session attribute name adds the "exportKey" prefix, but the URL
			// carries only dataKey.
			String dataKey = UUID.randomUUID().toString() + System.currentTimeMillis();
			exportAttributeKey = "exportKey" + dataKey;
			request.getSession().setAttribute(exportAttributeKey, processCrosstabData(cd));
			url = createURL(request.getContextPath(),dataKey);
		} catch(Exception e) {
			log.error("Exception: " + e.getMessage());
			e.printStackTrace();
			throw e;
		}
		return url;
	}
	private int pageSize = PAGING_SIZE;
	
	/**
	 * Builds the export grid. First come numRowHeaderColumns label columns, one for each class
	 * variable past the drill path, then one column per columnList entry. The first sub-query
	 * yields a single summary row. Each later sub-query finds its parent row through getInsertRow,
	 * inserts empty rows after it and fills them with processQueryResults. Sub-query order
	 * matters: a parent row must already exist before a child sub-query can be placed under it.
	 */
	private CrosstabTableData processCrosstabData(ExportCrosstabData cd) throws Exception{
			// This local, not the instance field of the same name, controls paging and request
			// size in this method.
			int pageSize = cd.queryPageSize;

			// A page size of zero or less falls back to PAGING_SIZE. That also switches on paging,
			// which is on when the page size equals PAGING_SIZE.
			if(pageSize <= 0){
				pageSize = PAGING_SIZE;
			}
			// Example: queryPageSize 100 leaves paging off, so each sub-query makes one request of
			// up to 100 rows starting at its queryStartRows entry. A queryPageSize of 0 or 5000
			// both give paging on.
			boolean paging = pageSize == PAGING_SIZE;
			
			CrosstabTableData td = new CrosstabTableData();
			td.title = cd.title;
			td.headers = cd.headers;
			td.footers = cd.footers;
			td.pageContextHeaders = cd.pageContextHeaders;
			int columnIndex = 0;
			// Example: three class variables with a drill path of one leave two label columns.
			// drillPath must be non-null here.
			td.numRowHeaderColumns = cd.classVarList.size() - cd.drillPath.size();
			// add class var columns
			int[] classvarIndex = new int[cd.classVarList.size()];
			// Adds one untitled column per class variable past the drill path; each "index" value
			// must be an Integer, or the cast fails.
			for(columnIndex = cd.drillPath.size(); columnIndex < cd.classVarList.size(); columnIndex++){
				classvarIndex[columnIndex] = (Integer)cd.classVarList.get(columnIndex).get("index");
				td.addColumn(null);
			}
			
			// add data columns
			for(int x=0; x<cd.columnList.size(); x++){
				// Data columns follow the label columns, so columnList entry x lands in column
				// numRowHeaderColumns + x.
				td.addColumn(cd.columnList.get(x));
			}
			// Add query data
			int rowIndex = 0;
			for(int subQueryIndex=0; subQueryIndex<cd.subQueries.size(); subQueryIndex++){
				ArrayList<String> subQuery = cd.subQueries.get(subQueryIndex);
				// With paging on, every sub-query starts at row 1 and later pages are fetched
				// below. Otherwise queryStartRows needs one entry per sub-query.
				int startRow = paging ? 1 : cd.queryStartRows.get(subQueryIndex);
				QueryRequest queryReq = new QueryRequest(subQuery, null, null, startRow, pageSize) ;
				// Goes through this facade's own query, and so through the delegate, with cd.key
				// cast to String.
				QueryResults queryResults = query((String)cd.key, queryReq, cd.sortRequest);
				
				
				// Only the first sub-query creates the summary row, which is row 0.
				if(subQueryIndex==0){	
					td.addRow();

					// add class var row headers
					columnIndex = 0;
					// Writes the class-variable labels across the label columns. columnIndex ends
					// at numRowHeaderColumns, where data begins.
					for(int cvColumnIndex = cd.drillPath.size(); cvColumnIndex < cd.classVarList.size(); cvColumnIndex++){
						td.setValueAt(cd.classVarList.get(cvColumnIndex).get("label"), rowIndex, columnIndex);
						columnIndex++;
					}

					QueryResult qr = null;
					// With a drill path, the summary row shows the result whose label matches the
					// deepest drill entry; otherwise it shows the first result. If nothing
					// matches, the row keeps only its labels.
					if(queryResults != null && cd.drillPath != null && cd.drillPath.size() > 0){
						// Find the result matching the last entry of the drill path
						qr = findQueryResult(cd.drillPath.get(cd.drillPath.size()-1), queryResults);
					}else{
						// No drill down, just add the first record in the list of results
						qr = (queryResults != null && queryResults.getResults().length > 0) ? queryResults.getResults()[0] : null;
					}
				
					// Add data row
					if(qr != null){
						processQueryResultRow(rowIndex, columnIndex, qr, cd, td);
					}
					
				}else{
				
					// Matching starts at the first class variable that has its own column, which
					// is the one just past the drill path.
					int cvListIndex = 0;
					if(cd.drillPath != null && cd.drillPath.size() > 0){
						cvListIndex = cd.drillPath.size();
					}
					// Searches from row 0. A result of -1 means no parent row matched, and this
					// sub-query adds nothing.
					rowIndex = getInsertRow(0, cvListIndex, subQuery, cd, td);
					if(rowIndex >= 0){
						// With paging, the total row count reserves space for every page at once.
						// Without paging, only the rows in this response are reserved. The
						// post-increment inserts after the parent row and then moves rowIndex to
						// the first new row.
						int totalRows = paging ? queryResults.getTotalRows() : queryResults.getResultRows();
						td.addRowsAfter(rowIndex++, totalRows);
						rowIndex = processQueryResults(rowIndex, queryResults, subQuery, cd, td);
						
						// Fetches the remaining pages into the reserved rows. Example: 12000 total
						// rows fetches rows 5001 and 10001 onward; at i=3, 15000 is not below
						// 12000, so the loop stops.
						if(paging && queryResults.getTotalRows() > PAGING_SIZE){
							for(int i=1; (i*PAGING_SIZE)<queryResults.getTotalRows(); i++){
								queryReq = new QueryRequest(subQuery, null, null, (i*PAGING_SIZE)+1, PAGING_SIZE) ;
								queryResults = query((String)cd.key, queryReq, cd.sortRequest);
								rowIndex = processQueryResults(rowIndex, queryResults, subQuery, cd, td);
							}
						}
					}
				}

			}

		return td;
	}

	private boolean isPaging(){
			return (pageSize==PAGING_SIZE) ? true : false;
	}
	
	/**
	 * Linear search by exact label; the first match wins and null means no match.
	 */
	private QueryResult findQueryResult(String s, QueryResults queryResults){
		for(QueryResult qr : queryResults.getResults()){
			if(qr.getLabel().equals(s)){
				return qr; 
			}
		}
		return null;
	}
	
	/**
	 * Process all columns in the row
	 * @param rowIndex
	 * @param columnIndex
	 * @param qr
	 * @param cd
	 * @param td
	 */
	private void processQueryResultRow(int rowIndex, int columnIndex, QueryResult qr, ExportCrosstabData cd, CrosstabTableData td){
		// Process data columns for the query result
		int clColumnIndex = 0;
		// Writes one value per columnList entry, moving both indexes together. Example: a start
		// column of 2 with three entries fills columns 2, 3 and 4.
		while(clColumnIndex < cd.columnList.size()){
			Double d = getDataFromResult(cd.columnList.get(clColumnIndex), qr);
			td.setValueAt(d, rowIndex, columnIndex);
			clColumnIndex++;
			columnIndex++;
		}	
	}
	
	/**
	 * Method to process a list of query results
	 * @param rowIndex
	 * @param queryResults
	 * @param subQuery
	 * @param cd
	 * @param td
	 * @return
	 */
	private int processQueryResults(int rowIndex, QueryResults queryResults, ArrayList<String> subQuery, ExportCrosstabData cd, CrosstabTableData td){
		// Each result becomes one row, starting at rowIndex. The next free row is returned so
		// later pages continue below.
		for(QueryResult qr : queryResults.getResults()){
		
			// Process First Class Variable Column and label
			int columnIndex = (cd.drillPath!=null) ? (getCVColumnIndex(subQuery, cd)-cd.drillPath.size()) : getCVColumnIndex(subQuery, cd);
			String cvLabel = qr.getLabel();
			td.setValueAt(cvLabel, rowIndex, columnIndex);
		
			// Same start column as numRowHeaderColumns in processCrosstabData when drillPath is
			// non-null.
			columnIndex = (cd.drillPath!=null) ? (cd.classVarList.size()-cd.drillPath.size()) : cd.classVarList.size();

			// Get the column data for this query result
			processQueryResultRow(rowIndex, columnIndex, qr, cd, td);
			rowIndex++;
		}
		return rowIndex;
	}
	

	
	/**
	 * Get the row index to insert the subquery result
	 * @param rIndex
	 * @param cvListIndex
	 * @param subQuery
	 * @param cd
	 * @param td
	 * @return
	 */
	private int getInsertRow(int rIndex, int cvListIndex, ArrayList<String> subQuery, ExportCrosstabData cd, CrosstabTableData td){

		// Walks the class variables recursively. "_sas_ALL_" marks the expanded variable and
		// returns the current row as the parent. "_sas_NONE_" moves to the next variable without
		// moving the row. Any other value scans down from rIndex for a row holding that value in
		// its column, then recurses from that row. Example: indexes [0,1] and subQuery
		// ["East","_sas_ALL_"]; "East" is found at row 3, the next variable is "_sas_ALL_", and 3
		// is returned. Running out of class variables or rows returns -1.
		int cIndex;
		if(cvListIndex < cd.classVarList.size()){
			int cvIndex = (Integer)cd.classVarList.get(cvListIndex).get("index");
			
			// Each class variable's "index" is its position in subQuery, and the value there must
			// be a String.
			String cvValue = (String)subQuery.get(cvIndex);
			if(cvValue.equals("_sas_ALL_")){
				// Insert at the row we are currently at
				return rIndex;
			}else if(cvValue.equals("_sas_NONE_")){
				cvListIndex++;
				return getInsertRow(rIndex, cvListIndex, subQuery, cd, td);
			}
			
			// get the column index to look for the class var value
			cIndex = (cd.drillPath!=null) ? (cvListIndex-cd.drillPath.size()) : cvListIndex;
			do{
				// The body runs once before the bound check, so rIndex must be a valid row on
				// entry. The scan only looks at or below the current row, so deeper values match
				// beneath their parent, and the first match wins.
				String columnCV = (String) td.data.get(rIndex).get(cIndex);
				if(cvValue.equals(columnCV)){
					cvListIndex++;
					return getInsertRow(rIndex, cvListIndex, subQuery, cd, td);
				}
				rIndex++;
			}while(rIndex < td.getRowCount());
		}
		return -1;
	}
	
	/**
	 * Maps the expanded position in subQuery to a position in classVarList by comparing each
	 * "index". Returns -1 if there is no "_sas_ALL_" entry or no class variable has that index.
	 */
	private int getCVColumnIndex(ArrayList<String> subQuery, ExportCrosstabData cd){
		int idx = getExpandedClassvarIndex(subQuery);

		for(int i=0; i<cd.classVarList.size(); i++){
			if(idx == (Integer)cd.classVarList.get(i).get("index")){
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Get the index of the class variable that was expanded in the query
	 * @return
	 */
	private int getExpandedClassvarIndex(ArrayList<String> subQuery){
		
		// Only the first "_sas_ALL_" counts.
		for(int index = 0; index < subQuery.size(); index++){
			if(subQuery.get(index).equals("_sas_ALL_")){
				return index;
			}
		}
		
		return -1;
	}
	
	/**
	 * Picks the data source by testing keys in a fixed order: benchvarIndex, instvarIndex,
	 * compvarIndex, scenInfoKey, cubeIndex. The first key present wins, so a map holding both
	 * benchvarIndex and cubeIndex reads the benchmark. A map with none of these keys yields 0.0
	 * rather than null.
	 */
	private Double getDataFromResult(HashMap<String,Object> columnInfo, QueryResult qr){
		Double value = null;
		Set<String> keyset = columnInfo.keySet();
		if(keyset.contains("benchvarIndex")){
			int benchmarkIndex = (Integer)columnInfo.get("benchvarIndex");
			value = qr.getBenchmarks().get(benchmarkIndex);
		}else if(keyset.contains("instvarIndex")){
			int instvarIndex = (Integer)columnInfo.get("instvarIndex");
			// Instrument values always come from the first cube in the result.
			value = ((CubeData)qr.getCubes().get(0)).getInstruments()[instvarIndex];
		}else if(keyset.contains("compvarIndex")){
			int compvarIndex = (Integer)columnInfo.get("compvarIndex");
			Boolean adhoc = (Boolean)columnInfo.get("adhoc"); 
			// Entries with compvarIndex must also carry a Boolean "adhoc". True reads the
			// expressions list; false reads the computed list, using the same index.
			if(adhoc){
				value = qr.getExpressions().get(compvarIndex);
			}else{
				value = qr.getComputed().get(compvarIndex);
			}
		}else if(keyset.contains("scenInfoKey")){
			int scenInfoKey = (Integer)columnInfo.get("scenInfoKey");
			int shorizonIndex = (Integer)columnInfo.get("shorizonIndex");
			int scubeIndex = (Integer)columnInfo.get("scubeIndex");
			int ovIndex = (Integer)columnInfo.get("ovIndex");
			int statIndex = (Integer)columnInfo.get("statIndex");
			// Path: cube scubeIndex, scenario scenInfoKey used as a list index, horizon
			// shorizonIndex, outvar ovIndex, statistic statIndex.
			value = ((OutvarData)((HorizonData)((ScenarioData)((CubeData)qr.getCubes().get(scubeIndex)).getScenarios().get(scenInfoKey)).getHorizons().get(shorizonIndex)).getOutvars().get(ovIndex)).getStatistics()[statIndex];
		}else if(keyset.contains("cubeIndex")){
			int cubeIndex = (Integer)columnInfo.get("cubeIndex");
			// Inside a cube, horizonIndex selects horizon data, else ovIndex selects MTM data,
			// else the cube's own statistics are read. The cube-level case uses the key
			// "rowStatIndex", not "statIndex".
			if(keyset.contains("horizonIndex")){
				// Horizon Level Data
				int horizonIndex = (Integer)columnInfo.get("horizonIndex");
				int ovIndex = (Integer)columnInfo.get("ovIndex");
				int statIndex = (Integer)columnInfo.get("statIndex");
				value = ((OutvarData)((HorizonData)((CubeData)qr.getCubes().get(cubeIndex)).getHorizons().get(horizonIndex)).getOutvars().get(ovIndex)).getStatistics()[statIndex];
			}else if(keyset.contains("ovIndex")){
				// MTM Data
				int ovIndex = (Integer)columnInfo.get("ovIndex");
				int statIndex = (Integer)columnInfo.get("statIndex");
				value = ((OutvarData)((CubeData)qr.getCubes().get(cubeIndex)).getMTM().getOutvars().get(ovIndex)).getStatistics()[statIndex];
			}else{
				// Cube Level Data
				int statIndex = (Integer)columnInfo.get("rowStatIndex");
				value = ((CubeData)qr.getCubes().get(cubeIndex)).getStatistics()[statIndex];
			}
		}else{
			value = new Double(0);
		}
		
		return value;
	}
	
	/**
	 * Stores the input unchanged. Unlike the crosstab and all-data variants, any exception is
	 * logged and swallowed, and the method returns an empty string.
	 */
	@Override
	/**
	 *This puts the data in the Session so it can be picked up later by the servlet for processing. This also 
	 *calls another method createURL to give the URL that the servlet will translate into.
	 *
	 *@param ExportPDFXMLData
	 *@return String
	 */	
	public String setPDFXMLForExport(ExportPDFXMLData od) throws Exception {

		String exportAttributeKey = "";
		String url ="";
		try {
			HttpServletRequest request = flex.messaging.FlexContext.getHttpRequest();
			String dataKey = UUID.randomUUID().toString() + System.currentTimeMillis();
			exportAttributeKey = "exportKey" + dataKey;
			request.getSession().setAttribute(exportAttributeKey, od);
			url = createURL(request.getContextPath(),dataKey);
		} catch(Exception e) {
			log.error("Exception: " + e.getMessage());
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * Same store-and-link steps as setPDFXMLForExport, for ExportOlapData; a failure also yields
	 * an empty string.
	 */
	@Override
	/**
	 *This puts the data in the Session so it can be picked up later by the servlet for processing. This also 
	 *calls another method createURL to give the URL that the servlet will translate into.
	 *
	 *@param ExportOlapData
	 *@return String
	 */	
	public String setOlapDataSetForExport(ExportOlapData od) throws Exception {
		String exportAttributeKey = "";
		String url ="";
		try {
			HttpServletRequest request = flex.messaging.FlexContext.getHttpRequest();
			String dataKey = UUID.randomUUID().toString() + System.currentTimeMillis();
			exportAttributeKey = "exportKey" + dataKey;
			request.getSession().setAttribute(exportAttributeKey, od);
			url = createURL(request.getContextPath(),dataKey);
		} catch(Exception e) {
			log.error("Exception: " + e.getMessage());
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * Same store-and-link steps for ExportTableData; a failure also yields an empty string.
	 */
	@Override
	/**
	 *This puts the data in the Session so it can be picked up later by the servlet for processing. This also 
	 *calls another method createURL to give the URL that the servlet will translate into.
	 *
	 *@param ExportTableData
	 *@return String
	 */	
	public String setDataSetForExport(ExportTableData gd) throws Exception {
		String exportAttributeKey = "";
		String url ="";
		try {
			HttpServletRequest request = flex.messaging.FlexContext.getHttpRequest();
			String dataKey = UUID.randomUUID().toString() + System.currentTimeMillis();
			exportAttributeKey = "exportKey" + dataKey;
			request.getSession().setAttribute(exportAttributeKey, gd);
			url = createURL(request.getContextPath(),dataKey);
		} catch(Exception e) {
			log.error("Exception: " + e.getMessage());
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * Converts entries in place before storing the array. A crosstab is accepted only at position
	 * 0, and portfolio entries at any position become ExportTableData. An empty array fails on
	 * ed[0], and that exception is logged and rethrown like any other.
	 */
	@Override
	/**
	 *This puts the data in the Session so it can be picked up later by the servlet for processing. This also 
	 *calls another method createURL to give the URL that the servlet will translate into.
	 *
	 *@param ExportData array
	 *@return String
	 */	
	public String setAllDataSetForExport(ExportData[] ed) throws Exception {
		String exportAttributeKey = "";
		String url ="";
		try {
			// First check if ExportCrosstabData is included
			if(ed[0] instanceof ExportCrosstabData){
				CrosstabTableData cd = processCrosstabData((ExportCrosstabData)ed[0]);
				ed[0] = cd;
			}

			// Next check if ExportPortfolioData is included
			for(int i=(ed.length-1); i>=0; i--){
				if(ed[i] instanceof ExportPortfolioData){
					ExportPortfolioData exportPortfolioData = (ExportPortfolioData)ed[i];
					portfolioFilter(exportPortfolioData.serverToken, exportPortfolioData.portfolioFilterRequest);
					PortfolioQueryResult portfolioQueryResult = portfolioQuery(exportPortfolioData.serverToken, exportPortfolioData.portfolioRequest, exportPortfolioData.sortRequest);
					  
					ExportTableData exportTableData = new ExportTableData();
					exportTableData.data = new ArrayList<HashMap<String,Object>>();
					  
					List<List<Object>> portfolioData = portfolioQueryResult.getData();
					for(List<Object> row : portfolioData){
						HashMap<String,Object> rowObj = new HashMap<String,Object>();
						for(int j=0; j<row.size(); j++){
							// Column names are looked up by position as a string ("0", "1", …),
							// and positions without a name are dropped. Example: row [1.5, NaN,
							// "X"] with names only for "0" and "1" gives {name0: 1.5, name1:
							// "NaN"}, where NaN doubles become the string "NaN".
							String colName = exportPortfolioData.getColumnName(String.valueOf(j));
							if(colName!=null){
				            	Object value = row.get(j);
				            	rowObj.put(colName, value instanceof Double && ((Double)value).isNaN()?"NaN":value);
							}
						}
					 	exportTableData.data.add(rowObj);  
					}
					exportTableData.title = exportPortfolioData.title;
					exportTableData.columns = exportPortfolioData.columns;
					exportTableData.pageContextHeaders = exportPortfolioData.pageContextHeaders;
					
					ed[i] = exportTableData;
				}
			}
			
			HttpServletRequest request = flex.messaging.FlexContext.getHttpRequest();
			String dataKey = UUID.randomUUID().toString() + System.currentTimeMillis();
			exportAttributeKey = "exportKey" + dataKey;
			// The session holds the same array object, now carrying the converted entries.
			request.getSession().setAttribute(exportAttributeKey, ed);
			url = createURL(request.getContextPath(),dataKey);
		} catch(Exception e) {
			log.error("Exception: " + e.getMessage());
			e.printStackTrace();
			throw e;
		}
		return url;
	}
	
	/**
	 *This creates the URL that the servlet will use to pull out the data from the session.
	 *
	 *@param String context, String key used to look for data
	 *@return String
	 */	
	public static String createURL(String context, String key){
		// Example: context "/app" and key "abc" give "/app/export?exportKey=abc". The key is not
		// URL-encoded; keys made here contain only hex digits, hyphens and decimal digits.
		String url = context+"/"+"export?exportKey="+key;
		return url;
	}
		
    /**
     * Null until setHpRiskServices runs; every forwarding method dereferences it.
     */
    private HPRiskServicesInterface _delegate;
    
    public void setHpRiskServices(HPRiskServicesInterface hpRiskServices) {
        this._delegate = hpRiskServices;
    }


	public void sessionCreated(FlexSession arg0) {


	}


	public void sessionDestroyed(FlexSession arg0) {


	}

	private RiskSession getSession() {
		// The connection list is kept in this RiskSession, not in the HTTP session the exports
		// use.
		return RiskSessionHolder.getSession();
	}

	/**
	 * Stores the token's toString form with the cube name and creation time. Opening the same
	 * token twice adds two entries, and removeConnection later drops both.
	 */
	private void saveConnection( Object token, String name) {
		ActiveConnection ac = new ActiveConnection();
		ac.createDateTime = new Date();
		ac.cube = name;
		ac.token = token.toString();
		getSessionConnections().add(ac);
	}

	private void removeConnection(Object token) {
		removeConnection(token, getSessionConnections());
	}
	private void removeConnection(Object token, List<ActiveConnection> connections) {
		// Iterating backwards lets remove(i) run without shifting elements not yet visited, so
		// every matching entry is removed.
		for (int i=connections.size()-1; i>=0; i--) {
			ActiveConnection ac = connections.get(i);
			if (token.equals(ac.token)){
				connections.remove(i);
			}
		}
	}

	public ArrayList<ActiveConnection>sessionConnections ;
	/**
	 * Creates the list on first use and stores it under ActiveConnection's class name. It returns
	 * the stored list itself, so saveConnection and removeConnection change session state
	 * directly.
	 */
	public List<ActiveConnection>getSessionConnections() {
		RiskSession session = getSession();
		List<ActiveConnection>sessionConnections = (List<ActiveConnection>) session.getAttribute(ActiveConnection.class.getName());
		if (sessionConnections == null){
			sessionConnections = new ArrayList<ActiveConnection>();
			session.setAttribute(ActiveConnection.class.getName(), sessionConnections);
		}
		return sessionConnections;
	}

	@Override
	public RiskFactorHistory getRiskFactorHistory(List<String> rfNames) throws Exception {
		// Takes only risk factor names and no cube token.
		return  _delegate.getRiskFactorHistory(rfNames);
	}

	@Override
	public ScenarioResult readProcRiskCompatibleScenarios(String token,	List<String> scenNames, String dataset) throws Exception {
		// Forwards the token, scenario names and dataset name unchanged.
		return  _delegate.readProcRiskCompatibleScenarios(token, scenNames, dataset);
	}

	@Override
	public ScenarioResult writeProcRiskCompatibleScenarios(List<Scenario> scenarios, String dataset, List<String> disallowedScenarioNames)
			throws Exception {
		// Takes no token; the disallowed names list goes to the delegate as given.
		return  _delegate.writeProcRiskCompatibleScenarios(scenarios, dataset, disallowedScenarioNames);
	}
	
	@Override
	public void deleteScenarioFromProcRiskCompatibleDataset(String scenarioToDelete, String dataset,
			Map<String, Object> inheritedScenarioInfo) throws Exception {
		_delegate.deleteScenarioFromProcRiskCompatibleDataset(scenarioToDelete, dataset, inheritedScenarioInfo);
		
	}

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.riskhp.mid.flex.HpRiskServicesFacadeInterface#isProductLicensed(int)
     */
	@Override
    public boolean isProductLicensed(int productIndex) throws Exception
    {
		// Returns the delegate's answer for the given product index as is.
		return _delegate.isProductLicensed(productIndex);
        
    }
    
	@Override
    public List<IntervalResult> getIntervalDates(Object token, List<IntervalRequest> intervals) throws Exception
    {
    	// The token is typed Object here, unlike the String tokens of the query calls.
    	return _delegate.getIntervalDates(token, intervals);
    }

	@Override
	public ScenarioImportInfo getScenarioImportInfo(String datasetName) throws Exception {
		return _delegate.getScenarioImportInfo(datasetName);
	}
}
