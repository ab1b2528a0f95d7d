/*
 * Serves Flex clients as a facade over an HPRiskServicesInterface delegate. Most calls pass
 * straight through, while opened cube connections are recorded in the current RiskSession and
 * export data is built for download. A static block sets how BlazeDS serializes result classes: it
 * registers a bean proxy that includes read-only properties and drops named properties from
 * several types. Each export call stores an ExportSessionContextData in the HTTP session under a
 * fresh key and returns an exportWriter URL carrying that key; crosstab and multi-dataset exports
 * run on a new thread that raises the stored progress, which getExportJobStatus reads back.
 * setHpRiskServices must run before any delegating method, since each one calls the delegate field
 * directly.
 */
package com.ralnoro.analytics.riskhp.mid.flex;

import com.ralnoro.analytics.riskhp.api.CubeDetails;
import com.ralnoro.analytics.riskhp.api.CubeInfo;
import com.ralnoro.analytics.riskhp.api.Folder;
import com.ralnoro.analytics.riskhp.mid.results.Restriction;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactor;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorArray;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorBase;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorDriver;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorGroup;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorHistory;
import com.ralnoro.analytics.riskhp.api.Statistic;
import com.ralnoro.analytics.riskhp.api.TypedVariable;
import com.ralnoro.analytics.riskhp.api.Variable;
import com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface;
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
import com.ralnoro.analytics.riskhp.mid.results.CashFlowBucket;
import com.ralnoro.analytics.riskhp.mid.results.CashFlowLeg;
import com.ralnoro.analytics.riskhp.mid.results.CashFlowResult;
import com.ralnoro.analytics.riskhp.mid.results.ComputedVariableResult;
import com.ralnoro.analytics.riskhp.mid.results.CubeData;
import com.ralnoro.analytics.riskhp.mid.results.CubeDimensions;
import com.ralnoro.analytics.riskhp.mid.results.Density;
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
import com.ralnoro.analytics.riskhp.mid.results.RiskAnalysis;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorInfoMeasure;
import com.ralnoro.analytics.riskhp.mid.results.SASLog;
import com.ralnoro.analytics.riskhp.mid.results.Scenario;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioData;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioImportInfo;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioResult;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioStates;
import com.ralnoro.analytics.riskhp.mid.results.Sensitivity;
import com.ralnoro.analytics.riskhp.mid.results.StressVariables;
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

public class HpRiskServicesFacade implements FlexSessionListener, HpRiskServicesFacadeInterface
{
	/**
	 * Export paths log failures through this logger instead of rethrowing them, so callers see an
	 * empty URL or a progress value rather than an exception.
	 */
	private Logger log = Logger.getLogger(HpRiskServicesFacade.class);
	public static String EXPORT_KEY = "EXPORTDATA_";
	/**
	 * Rows per page for crosstab export queries. A crosstab request whose page size is zero,
	 * negative or exactly this value turns on paging, which fetches every page of each sub-query.
	 */
	public static int PAGING_SIZE;
	
	/**
	 * Runs once when the class loads, before any facade instance exists, so the serialization
	 * settings are in place before the first result goes back to a client.
	 */
	static
	{
		// Each registration makes BlazeDS serialize the class through its own HPRiskBlazeBeanProxy
		// instance, which also sends getter-only properties.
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
		// Properties named here are left out when BeanProxy serializes instances of the given
		// class, so clients do not receive them for these types.
		BeanProxy.addIgnoreProperty(CubeDetails.class, "links");
		BeanProxy.addIgnoreProperty(CubeDetails.class, "dataSources");
		BeanProxy.addIgnoreProperty(Folder.class, "version");
		BeanProxy.addIgnoreProperty(Restriction.class, "id");
		BeanProxy.addIgnoreProperty(Restriction.class, "include");
		BeanProxy.addIgnoreProperty(RiskFactor.class, "volatilityByName");
		BeanProxy.addIgnoreProperty(RiskFactor.class, "volatilityOfName");
		BeanProxy.addIgnoreProperty(RiskFactorArray.class, "riskFactorNames");
		BeanProxy.addIgnoreProperty(RiskFactorBase.class, "itemType");
		BeanProxy.addIgnoreProperty(RiskFactorBase.class, "id");
		BeanProxy.addIgnoreProperty(RiskFactorBase.class, "assigned");
		BeanProxy.addIgnoreProperty(RiskFactorDriver.class, "riskFactorDriverNames");
		BeanProxy.addIgnoreProperty(RiskFactorGroup.class, "riskFactorNames");
		BeanProxy.addIgnoreProperty(RiskFactorGroup.class, "riskFactorArrayNames");
		BeanProxy.addIgnoreProperty(RiskFactorHistory.class, "version");
		BeanProxy.addIgnoreProperty(RiskFactorHistory.class, "dates");
		BeanProxy.addIgnoreProperty(Statistic.class, "index");
		BeanProxy.addIgnoreProperty(Statistic.class, "type");
		BeanProxy.addIgnoreProperty(TypedVariable.class, "classVariableId");
		BeanProxy.addIgnoreProperty(TypedVariable.class, "group");
		BeanProxy.addIgnoreProperty(Variable.class, "itemType");
		BeanProxy.addIgnoreProperty(Variable.class, "id");		
		// Assigned in the static initializer, which completes before any instance is built, so the
		// pageSize instance field initializer below reads 5000.
		PAGING_SIZE = 5000;
	}

	/**
	 * Bean proxy that includes getter-only properties; the no-argument form hands a null default
	 * instance to BeanProxy.
	 */
	static class HPRiskBlazeBeanProxy extends BeanProxy
	{
		private static final long serialVersionUID = -2419667992509680296L;

		public HPRiskBlazeBeanProxy()
		{
			this(null);
		}
		
		public HPRiskBlazeBeanProxy(Object defaultInstance)
		{
			super(defaultInstance);
			// Without this flag, properties that have a getter but no setter would be dropped from
			// the serialized object.
			setIncludeReadOnly(true);
		}
	}

	/**
	 * register, connectUser and connect do no work in this facade and return at once.
	 */
	@Override
	public void register()
	{
	}

	@Override
	public void connectUser(String username, String password) throws Exception
	{
	}
	
	@Override
	public void connect() throws Exception
	{
	}
		
	@Override
	public void setLogLevel(int level)
	{
		// Passed to the delegate unchanged; the facade keeps no log level of its own.
		_delegate.setLogLevel(level);
	}

	@Override
	public boolean canUseScenarios() throws Exception
	{
		return _delegate.canUseScenarios();
	}	
	
	@Override
	public Object openCube(OpenCubeRequest request)  throws Exception
	{
		// The delegate opens the cube first; the returned token is then recorded under the
		// request's name in the RiskSession connection list.
		Object token = _delegate.openCube(request);
		String name = request.getName();
		// An empty name leaves the connection untracked, so close later finds no record to remove;
		// a null name throws here, after the delegate call has already run.
		if (!name.equals(""))
			saveConnection(token, name);
		return token;
	}
	
	@Override
	public Object openInstance(OpenCubeRequest request)  throws Exception
	{
		// Same tracking as openCube, applied to the token returned for an instance.
		Object token = _delegate.openInstance(request);
		String name = request.getName();
		if (!name.equals(""))
			saveConnection(token, name);
		return token;
	}
	
	@Override
	public List<CubeDetails> getCubeList() throws Exception
	{
		return _delegate.getCubeList();
	}

	@Override
	public List<Folder> getCubeTree(Map<String, Object> parms) throws Exception
	{
		// The parameter map goes to the delegate as given; no keys are read or added here.
		return _delegate.getCubeTree(parms);
	}
	
	@Override
	public CubeDetails getCube(String cubeId)  throws Exception
	{
		return _delegate.getCube(cubeId);
	}

	@Override
	public CubeDetails getCube(String cubeId, Map<String, Object> parms)  throws Exception
	{
		return _delegate.getCube(cubeId, parms);
	}

	@Override
	public CubeDetails getInstance(Map<String, Object> parms)  throws Exception
	{
		return _delegate.getInstance(parms);
	}
	
	@Override
	public StressVariables getStressVariables(String token) throws Exception
	{
		return _delegate.getStressVariables(token);
	}	
	
	@Override
	public List<RiskFactorDriver> getRiskFactorDrivers(String token) throws Exception
	{
		return _delegate.getRiskFactorDrivers(token);
	}

	@Override
	public List<RiskAnalysis> getRiskAnalyses(String token) throws Exception
	{
		return _delegate.getRiskAnalyses(token);
	}

	@Override
	public void activateUserStatistics(String token, UserStatisticRequest request)  throws Exception
	{
		_delegate.activateUserStatistics(token, request);
	}

	@Override
	public void deactivateUserStatistics(String token, UserStatisticRequest request)  throws Exception
	{
		_delegate.deactivateUserStatistics(token, request);
	}
		
	@Override
	public ScenarioResult getScenarios()  throws Exception
	{
		return _delegate.getScenarios();
	}

	@Override
	public ScenarioResult createScenarios(String token, List<Scenario> scens)  throws Exception
	{
		return _delegate.createScenarios(token, scens);
	}

	@Override
	public ScenarioResult readScenarios(String token, List<Scenario> scens, boolean ignoreInvalidKeys)  throws Exception
	{
		return _delegate.readScenarios(token, scens, ignoreInvalidKeys);		
	}

	@Override
	public ScenarioResult populateHorizonDates(String token, List<Scenario> scens)  throws Exception
	{
		return _delegate.populateHorizonDates(token, scens);		
	}

	@Override
	public ScenarioResult updateScenarios(String token, List<Scenario> scens)  throws Exception
	{
		return _delegate.updateScenarios(token, scens);
	}

	@Override
	public ScenarioResult deleteScenarios(String token, List<Scenario> scens)  throws Exception
	{
		return _delegate.deleteScenarios(token, scens);		
	}	

	@Override
	public ScenarioResult activateScenarios(String token, List<Scenario> scens)  throws Exception
	{
		return _delegate.activateScenarios(token, scens);
	}

	@Override
	public ScenarioResult deactivateScenarios(String token, List<Scenario> scens)  throws Exception
	{
		return _delegate.deactivateScenarios(token, scens);
	}

	@Override
	public ScenarioImportInfo importScenariosFromDataset(String token, String filename, boolean readOnly)  throws Exception
	{
		return _delegate.importScenariosFromDataset(token, filename, readOnly);
	}

	@Override
	public ScenarioImportInfo listScenariosFromExcel(byte[] bytes)  throws Exception
	{
		return _delegate.listScenariosFromExcel(bytes);
	}

	@Override
	public ScenarioImportInfo importScenariosFromExcel(Object connectionKey, byte[] bytes, boolean readOnly)  throws Exception
	{
		return _delegate.importScenariosFromExcel(connectionKey, bytes, readOnly);
	}
	
	@Override
	public void exportScenarios(List<Integer> scenarios, String datasetName)  throws Exception
	{
		_delegate.exportScenarios(scenarios, datasetName);
	}
	
	@Override
	public List<String> getDataSetNamesInImportExportDir()  throws Exception
	{
		return _delegate.getDataSetNamesInImportExportDir();
	}	
	
	@Override
	public ComputedVariableResult validateExpressions(String token, ComputedVariableRequest request) throws Exception
	{
		return _delegate.validateExpressions(token, request);
	}

	@Override
	public ComputedVariableResult addExpressions(String token, ComputedVariableRequest request) throws Exception
	{
		return _delegate.addExpressions(token, request);
	}
	
	@Override
	public ComputedVariableResult getExpressions(String token) throws Exception
	{
		return _delegate.getExpressions(token);
	}
	
	@Override
	public ComputedVariableResult deleteExpressions(String token, ComputedVariableRequest request) throws Exception
	{
		return _delegate.deleteExpressions(token, request);
	}
	
	@Override
	public ComputedVariableResult updateExpressions(String token, ComputedVariableRequest request) throws Exception
	{
		return _delegate.updateExpressions(token, request);
	}
	
	@Override
	public Object openPortfolio(String cube)  throws Exception
	{
		// Opens through the same delegate method as openCube with the fixed second argument 4, and
		// records the connection under the cube name with no empty-name check.
		OpenCubeRequest request = new OpenCubeRequest(cube, 4);
		Object token = _delegate.openCube(request);
		saveConnection(token, cube);
		return token;
	}
		
	@Override
	public int portfolioFilter(Object token, PortfolioFilterRequest request)  throws Exception
	{
		return _delegate.portfolioFilter(token, request);
	}
	
	@Override
	public List<TypedVariable> getPortfolioColumns(Object token)  throws Exception
	{
		return _delegate.getPortfolioColumns(token);
	}

	@Override
	public void setPortfolioColumns(Object token, PortfolioColumnRequest request)  throws Exception
	{
		_delegate.setPortfolioColumns(token, request);
	}

	@Override
	public PortfolioQueryResult portfolioQuery(Object token, PortfolioRequest query, SortRequest sort)  throws Exception
	{
		return _delegate.portfolioQuery(token, query, sort);
	}
	
	@Override
	public PortfolioColumnInfoResult getPortfolioColumnInfo(Object object, PortfolioColumnRequest request) throws Exception
	{
		return _delegate.getPortfolioColumnInfo(object, request);
	}
	
	@Override
	public FilterInfoResult getFilterInfo(Object object, FilterInfoRequest request)  throws Exception
	{		
		return _delegate.getFilterInfo(object, request);
	}
	
	@Override
	public void clearFilterInfo(Object object, FilterInfoRequest request)  throws Exception
	{		
		_delegate.clearFilterInfo(object, request);
	}
	
	@Override
	public CubeDimensions getCubeDimensions(Object token)  throws Exception
	{
		return _delegate.getCubeDimensions(token);
	}
	
	@Override
	public void setInstrumentVariables(Object token, InstrumentVariableRequest request)  throws Exception
	{
		_delegate.setInstrumentVariables(token, request);
	}
	
	@Override
	public Density getDensity(String token, List<String> key, int horizonIdx, int outvarIdx)  throws Exception
	{
		return _delegate.getDensity(token, key, horizonIdx, outvarIdx);		
	}
	
	@Override
	public PLVectors getPLVectors(String token, List<String> key, int horizonIdx, int outvarIdx, int sortColumn, int sortDirection)  throws Exception
	{
		return _delegate.getPLVectors(token, key, horizonIdx, outvarIdx, sortColumn,  sortDirection);		
	}

	@Override
	public Sensitivity getSensitivity(String token, List<String> key, int outvarIdx, boolean theta, int[] riskFactors)  throws Exception
	{
		// Packs the flat client arguments into a SensitivityRequest, the form the delegate takes.
		SensitivityRequest sr = new SensitivityRequest(key, outvarIdx, theta, riskFactors);
		return _delegate.getSensitivity(token, sr);		
	}

	@Override
	public Sensitivity getDeltaNormalSensitivity(String token, List<String> key, int cubeId, int outvarIdx, int[] riskFactors)  throws Exception
	{
		// Delta-normal sensitivity is always requested with theta false; the cube id travels
		// separately through setCubeId.
		SensitivityRequest sr = new SensitivityRequest(key, outvarIdx, false, riskFactors);
		sr.setCubeId(cubeId);
		return _delegate.getDeltaNormalSensitivity(token, sr);
	}	

	@Override
	public CashFlowResult getCashFlow(String token, List<String> key, int cashFlow)  throws Exception
	{
		// Key and cash flow number are wrapped into a CashFlowRequest for the delegate.
		CashFlowRequest cr = new CashFlowRequest(key, cashFlow);		
		return _delegate.getCashFlow(token, cr);
	}
	
	@Override
	public List<ResultSet> getResultSets(String token) throws Exception
	{
		return _delegate.getResultSets(token);
	}

	@Override
	public List<Capabilities> getCapabilities(String token) throws Exception
	{
		return _delegate.getCapabilities(token);
	}
	
	@Override
	public List<RiskFactorInfoMeasure> getRiskFactorInfoMeasures(String token, List<String> key, int horizonIdx, int outvarIdx) throws Exception
	{
		// Key, horizon and outvar indexes are wrapped into one request object for the delegate.
		RiskFactorInfoMeasureRequest rfimr = new RiskFactorInfoMeasureRequest(key, horizonIdx, outvarIdx);
		return _delegate.getRiskFactorInfoMeasures(token, rfimr);
	}

	@Override
	public List<ScenarioStates> getScenarioStates(String token) throws Exception
	{
		return _delegate.getScenarioStates(token);
	}
	
	@Override
	public void classVariableFilter(Object object, ClassVariableFilterRequest request)  throws Exception
	{
		_delegate.classVariableFilter(object, request);
	}
	
	@Override
	public void close(Object token)  throws Exception
	{
		// Closes on the delegate first; if that throws, the tracking record stays in the
		// connection list.
		_delegate.close(token);
		removeConnection(token);
	}

	@Override
	public List<CubeInfo> getCubeInfo(String token)  throws Exception
	{
		return _delegate.getCubeInfo(token);
	}
	
	@Override
	public List<QueryOption> getQueryOptions(String token)  throws Exception
	{
		return _delegate.getQueryOptions(token);
	}
	
	@Override
	public void setQueryOptions(String token, List<QueryOption> queryOptions)  throws Exception
	{
		// The plain list from the client is wrapped in a QueryOptionRequest before it reaches the
		// delegate.
		QueryOptionRequest queryOptionRequest = new QueryOptionRequest(queryOptions);		
		_delegate.setQueryOptions(token, queryOptionRequest);
	}
		
	@Override
	public QueryResults query(String token, QueryRequest query, SortRequest sort)  throws Exception
	{
		return _delegate.query(token, query, sort);
	}

	@Override
	public SASLog getSASLog(String token) throws Exception 
	{
		return _delegate.getSASLog(token);
	}
	
	@Override
	public int getExportJobStatus(String key) throws Exception
	{
		// Stays 0 unless the stored context is found. An unknown key leaves escd null, the
		// resulting exception is caught and logged, and the call reads as 0. Workers store -1 on
		// failure and 100 when done.
		int progress = 0;
		try {
			HttpServletRequest request = FlexContext.getHttpRequest();			
			HttpSession session = request.getSession();
			ExportSessionContextData escd = (ExportSessionContextData) session.getAttribute(key);
			progress = escd.getProgress();
		}
		catch(Exception e)
		{
			log.error(e);
		}
		
		return progress;
	}

	@Override
	public String setDataSetForExport(ExportTableData gd) throws Exception
	{
		// Stays empty if anything below fails, since the error is logged and not rethrown.
		String url = "";
		
		try {
			HttpServletRequest request = FlexContext.getHttpRequest();
			String sessionDataKey = createSessionDataKey(request);
	
			// Table data needs no further processing, so the context is stored already at progress
			// 100 and is ready by the time the URL is returned.
			ExportSessionContextData escd = new ExportSessionContextData(System.currentTimeMillis(), 100, gd);
			request.getSession().setAttribute(sessionDataKey, escd);	
		
			// Example: context path "/app" and key "k" give "/app/exportWriter?exportKey=k".
			url = createURL(request.getContextPath(), sessionDataKey);
		}
		catch(Exception e)
		{
			log.error(e);
		}
		
		return url;
	}
	
	@Override
	public String setAllDataSetForExport(ExportData[] ed) throws Exception
	{
		String url = "";
		
		try {
			HttpServletRequest request = FlexContext.getHttpRequest();
			String sessionDataKey = createSessionDataKey(request);
			// Taken on the request thread and handed to the worker, which attaches it to every
			// filter and query request it makes.
			RiskSession riskSession = getSession();
			
			SetAllDataSetForExportRunnable exportRunnable = new SetAllDataSetForExportRunnable();
			exportRunnable.setRequest(request);
			exportRunnable.setHttpSession(request.getSession());
			exportRunnable.setRiskSession(riskSession);
			exportRunnable.setData(ed);
			exportRunnable.setSessionDataKey(sessionDataKey);
			
			// The URL is returned before the work finishes; completion shows as progress 100 (or
			// -1 on failure) under the same key, which getExportJobStatus returns.
			Thread t = new Thread(exportRunnable);
			t.start();
		
			url = createURL(request.getContextPath(), sessionDataKey);
		}
		catch(Exception e)
		{
			log.error(e);
		}
		
		return url;
	}
	
	
	/**
	 * Worker for setAllDataSetForExport: converts each export item into finished table data in
	 * place in the ed array, updating progress in the HTTP session as it goes.
	 */
	private class SetAllDataSetForExportRunnable implements ExportRunnableInterface
	{
		private ExportData[] ed;
		private String sessionDataKey;
		private HttpServletRequest request;
		private HttpSession httpSession;
		private RiskSession riskSession;
		
		public void run() 
		{			
			log.info("Starting SetAllDataSetForExportRunnable");
			
			// Stored at progress 0 before any work, so a status read made right after the URL is
			// returned finds the entry instead of reading the missing-key 0.
			ExportSessionContextData escd = new ExportSessionContextData(System.currentTimeMillis(), 0, ed);
			httpSession.setAttribute(sessionDataKey, escd);
			
			try {
				// Only the first item is checked for crosstab data; processCrosstabData moves
				// progress from 10 to 80, and its table replaces that item. An empty array throws
				// here and the job ends at -1.
				if (ed[0] instanceof ExportCrosstabData)
				{
					CrosstabTableData cd = processCrosstabData( (ExportCrosstabData)ed[0], riskSession, httpSession, sessionDataKey, escd);
					ed[0] = cd;
				}
				
				// Walks the items from last to first; crosstab items and any other non-portfolio
				// items are left as they are.
				for (int i = ed.length-1; i >= 0; i--)
				{
					if (ed[i] instanceof ExportPortfolioData)
					{
						ExportPortfolioData exportPortfolioData = (ExportPortfolioData)ed[i];
						PortfolioFilterRequest pfr = exportPortfolioData.portfolioFilterRequest;
						// Without a filter request, a new one with cube Integer.MIN_VALUE is
						// built, so the filter call still runs before the query.
						if (pfr == null)
						{
							pfr = new PortfolioFilterRequest();
							pfr.setCube(Integer.MIN_VALUE);
						}
						pfr.setRiskSession(riskSession);
						// Goes through this facade's own portfolioFilter, and so through the
						// delegate, on the item's server token; it runs before the query on the
						// same token.
						portfolioFilter(exportPortfolioData.serverToken, pfr);
						
						PortfolioRequest pr = exportPortfolioData.portfolioRequest;
						// A null portfolioRequest throws here, and the catch below then marks the
						// job -1.
						pr.setRiskSession(riskSession);
						PortfolioQueryResult portfolioQueryResult = portfolioQuery(exportPortfolioData.serverToken, exportPortfolioData.portfolioRequest, exportPortfolioData.sortRequest);
						
						ExportTableData exportTableData = new ExportTableData();
						exportTableData.data = new ArrayList<HashMap<String, Object>>();
						// A null query result still yields a table: no rows, but with title,
						// columns and page headers set.
						if (portfolioQueryResult != null)
						{
							List<List<Object>> portfolioData = portfolioQueryResult.getData();
							for (List<Object> row : portfolioData)
							{
								HashMap<String, Object> rowObj = new HashMap<String, Object>();
								for (int j = 0; j < row.size(); j++)
								{
									// Cells are looked up by position as a string, "0", "1" and so
									// on; positions without a column name are dropped from the row
									// map.
									String colName = exportPortfolioData.getColumnName(String.valueOf(j));
									if (colName != null)
									{
										Object value = row.get(j);
										// NaN doubles are stored as the string "NaN"; every other
										// value goes in unchanged.
										rowObj.put(colName, (value instanceof Double && Double.isNaN((Double)value)) ? "NaN" : value);
									}
								}
								
								exportTableData.data.add(rowObj);
							}
						}
						
						exportTableData.title = exportPortfolioData.title;
						exportTableData.columns = exportPortfolioData.columns;
						exportTableData.pageContextHeaders = exportPortfolioData.pageContextHeaders;
						
						// The built table replaces the portfolio item in the same slot of the
						// array.
						ed[i] = exportTableData;
					}				
				
					// Progress from 80 to 100 after the crosstab processing
					double dSize = (double) ed.length;
					// Counts up even though the loop runs backward: with 4 items, i = 3, 2, 1, 0
					// gives 85, 90, 95 and 100. Progress jumps to at least 80 here even when no
					// crosstab step ran.
					Double d = (ed.length - i) / dSize * 0.2 * 100.0 + 80.0;
					escd.setProgress(d.intValue());
					httpSession.setAttribute(sessionDataKey, escd);
				}
				
				// Marks completion; an exception anywhere before this point leaves -1 instead.
				escd.setProgress(100);
				httpSession.setAttribute(sessionDataKey, escd);				
				
				log.info("Ending SetAllDataSetForExportRunnable");
			}
			catch(Exception e) 
			{
				// -1 is the failure value status readers see.
				escd.setProgress(-1);//TODO: Define error codes
				httpSession.setAttribute(sessionDataKey, escd);
				log.error(e);
			}
		}

		public Object getData() 
		{
			return ed;
		}

		public void setData(Object o) 
		{				
			// Accepts only an ExportData array; anything else leaves ed unchanged. A null ed makes
			// run throw at its first array access and report -1.
			if (o instanceof ExportData[])
			{
				ed = (ExportData[])o;
			}
		}

		public String getSessionDataKey() 
		{
			return sessionDataKey;
		}

		public void setSessionDataKey(String s) 
		{
			sessionDataKey = s;			
		}

		public HttpServletRequest getRequest() 
		{
			return request;
		}

		public void setRequest(HttpServletRequest request) 
		{
			this.request = request;			
		}
		
		public void setHttpSession(HttpSession session)
		{
			httpSession = session;
		}
		
		public void setRiskSession(RiskSession riskSession)
		{
			this.riskSession = riskSession;
		}
	}	
	
	/**
	 * Instance field, left at PAGING_SIZE. processCrosstabData keeps its own page size for each
	 * call, so isPaging reads only this initial value.
	 */
	private int pageSize = PAGING_SIZE;
	public ArrayList<ActiveConnection> sessionConnections;
	
	@Override
	public String setCrosstabDataForExport(ExportCrosstabData cd) throws Exception
	{
		String url = "";
		
		try {
			HttpServletRequest request = FlexContext.getHttpRequest();
			String sessionDataKey = createSessionDataKey(request);
			RiskSession riskSession = getSession();
			
			SetCrosstabDataForExportRunnable exportRunnable = new SetCrosstabDataForExportRunnable();
			exportRunnable.setRequest(request);
			exportRunnable.setHttpSession(request.getSession());
			exportRunnable.setRiskSession(riskSession);
			// setData keeps the value only if it is ExportCrosstabData; otherwise the worker runs
			// with null data and goes straight to 100 with nothing built.
			exportRunnable.setData(cd);
			exportRunnable.setSessionDataKey(sessionDataKey);
			
			Thread t = new Thread(exportRunnable);
			t.start();
		
			url = createURL(request.getContextPath(), sessionDataKey);
		}
		catch(Exception e)
		{
			log.error(e);
		}
		
		return url;
	}
	
	/**
	 * Worker for setCrosstabDataForExport: builds one crosstab table and puts it into the stored
	 * context in place of the request data.
	 */
	private class SetCrosstabDataForExportRunnable implements ExportRunnableInterface
	{
		private ExportData ed;
		private String sessionDataKey;
		private HttpServletRequest request;
		private HttpSession httpSession;
		private RiskSession riskSession;
		
		public void run() 
		{			
			log.info("Starting SetCrosstabDataForExportRunnable");
			
			ExportSessionContextData escd = new ExportSessionContextData(System.currentTimeMillis(), 0, ed);
			httpSession.setAttribute(sessionDataKey, escd);
			
			try {
				if (ed instanceof ExportCrosstabData)
				{
					CrosstabTableData cd = processCrosstabData( (ExportCrosstabData)ed, riskSession, httpSession, sessionDataKey, escd);
					// The context's data is switched from the request to the built table, so the
					// same key now leads to the result.
					escd.setData(cd);
				}
				
				escd.setProgress(100);
				httpSession.setAttribute(sessionDataKey, escd);				
				
				log.info("Ending SetCrosstabDataForExportRunnable");
			}
			catch(Exception e) 
			{
				escd.setProgress(-1);//TODO: Define error codes
				httpSession.setAttribute(sessionDataKey, escd);
				log.error(e);
			}
		}

		public Object getData() 
		{
			return ed;
		}

		public void setData(Object o) 
		{				
			if (o instanceof ExportCrosstabData)
			{
				ed = (ExportCrosstabData)o;
			}
		}

		public String getSessionDataKey() 
		{
			return sessionDataKey;
		}

		public void setSessionDataKey(String s) 
		{
			sessionDataKey = s;			
		}

		public HttpServletRequest getRequest() 
		{
			return request;
		}

		public void setRequest(HttpServletRequest request) 
		{
			this.request = request;			
		}
		
		public void setHttpSession(HttpSession session)
		{
			httpSession = session;
		}
		
		public void setRiskSession(RiskSession riskSession)
		{
			this.riskSession = riskSession;
		}
	}	
	
	/**
	 * Builds the crosstab export table. It lays out one header column per class variable past the
	 * drill path, then one column per measure, then fills rows from each sub-query in list order.
	 * The first sub-query fills the total row; each later one is placed under the row that its
	 * fixed class-variable values point to, found by getInsertRow. A parent row must therefore
	 * come from an earlier sub-query than its children. Progress moves from 10 to 80 in equal
	 * steps per sub-query.
	 */
	private CrosstabTableData processCrosstabData(ExportCrosstabData cd, RiskSession riskSession, HttpSession httpSession, String sessionDataKey, ExportSessionContextData escd) throws Exception
	{		
		int pageSize = cd.queryPageSize;
		// A page size of zero or less falls back to PAGING_SIZE.
		if (pageSize <= 0)
			pageSize = PAGING_SIZE;
		// With paging, every query starts at row 1 and later pages are fetched until all rows are
		// in; without it, each sub-query gets one page from its own entry in queryStartRows. An
		// explicit 5000 also turns paging on.
		boolean paging = pageSize == PAGING_SIZE;
		
		CrosstabTableData td = new CrosstabTableData();
		td.title = cd.title;
		td.headers = cd.headers;
		td.footers = cd.footers;
		td.pageContextHeaders = cd.pageContextHeaders;

		int rowIndex = 0;
		int columnIndex = 0;		
		
		// Counts the class variables past the drill path, the ones that get a column below.
		td.numRowHeaderColumns = cd.classVarList.size() - cd.drillPath.size();

		/*
		 * If we are drilling down, we skip the columns that are already there
		 */
		int[] classvarIndex = new int[cd.classVarList.size()];
		// Drilled class variables get no column. Example: 3 class variables and a drill path of 1
		// give 2 row header columns, added at positions 0 and 1 with null headers.
		columnIndex = cd.drillPath.size();
	
		while(columnIndex < cd.classVarList.size())
		{
			classvarIndex[columnIndex] =  (Integer) cd.classVarList.get(columnIndex).get("index");
			td.addColumn(null);
			columnIndex++;
		}
		
		// Measure columns follow the row header columns in columnList order; processQueryResultRow
		// writes values in this same order.
		for (int x = 0; x < cd.columnList.size(); x++)
			td.addColumn(cd.columnList.get(x));	
		
		rowIndex = 0;	
		
		// 10 marks the table layout as done before the first query runs.
		escd.setProgress(10);
		httpSession.setAttribute(sessionDataKey, escd);

		double dEnd = (double) cd.subQueries.size();
		
		for (int subQueryIndex = 0; subQueryIndex < cd.subQueries.size(); subQueryIndex++)
		{
			ArrayList<String> subQuery = cd.subQueries.get(subQueryIndex);
			
			// Query request		
			int startRow = paging ? 1 : cd.queryStartRows.get(subQueryIndex);
			// Start rows are 1-based, matching the later page starts of i*PAGING_SIZE+1.
			QueryRequest queryReq = new QueryRequest(subQuery, null, null, startRow, pageSize);
			queryReq.setRiskSession(riskSession);	
			
			// Query 
			QueryResults queryResults = query((String)cd.key, queryReq, cd.sortRequest);
		
			if (subQueryIndex == 0)
			{
				// First query is MTM [ ALL VALUES ]...		
				td.addRow();
				// Labels of the class variables past the drill path fill the first cells of the
				// total row, and measures follow in the next column.
				columnIndex = 0;
	
				// Add class var labels
				int cvColumnIndex = cd.drillPath.size();
				while(cvColumnIndex < cd.classVarList.size())
				{
					td.setValueAt(cd.classVarList.get(cvColumnIndex).get("label"), rowIndex, columnIndex++);
					cvColumnIndex++;
				}
				
				// Grab query result
				QueryResult qr;
				// With a drill path, the row shown is the result whose value equals the last
				// drilled value. Without one, the first result is used, or none if the list is
				// empty.
				if ((queryResults != null) && (cd.drillPath != null) && (cd.drillPath.size() > 0))
				{
					// Find row to associate with
					qr = findQueryResult(cd.drillPath.get(cd.drillPath.size()-1), queryResults);
				}
				else
				{
					// First query - MTM values - always at the 0 position
					qr = (queryResults != null && queryResults.getResults().length > 0) ? queryResults.getResults()[0] : null;
				}
				
				// When no result matches, the measure cells of the total row stay unset.
				if (qr != null)
					processQueryResultRow(rowIndex, columnIndex, qr, cd, td);
			} 
			else
			{
				// For subqueries, column indexes start at the target expanded column.
				int cvListIndex = 0;
				// cvListIndex is where getInsertRow starts matching: 0 normally, or the drill path
				// length, because drilled class variables have no column in this table.
				if ((cd.drillPath != null) && (cd.drillPath.size() > 0))
				{
					cvListIndex = cd.drillPath.size(); // if in drill down, we know the expanded index will be at this position after all the drilled columns
				}
				
				// -1 means no parent row matched, and this sub-query adds nothing to the table.
				rowIndex = getInsertRow(0, cvListIndex, subQuery, cd, td);
				if (rowIndex >= 0)
				{
					// Rows are reserved up front: all rows across every page when paging,
					// otherwise only the rows in this result.
					int totalRows = paging ? queryResults.getTotalRows() : queryResults.getResultRows();
					// Blank rows go in right after the parent row; filling starts at the first of
					// them because of the post-increment.
					td.addRowsAfter(rowIndex++, totalRows);
					
					// First page of query
					rowIndex = processQueryResults(rowIndex, queryResults, subQuery, cd, td);
					
					// Any more pages?
					if (paging && queryResults.getTotalRows() > PAGING_SIZE)
					{
						// Example: 12000 total rows fetch pages starting at 1, 5001 and 10001; the
						// loop stops at i = 3 because 15000 is not below 12000.
						for (int i = 1; (i*PAGING_SIZE) < queryResults.getTotalRows(); i++)
						{
							queryReq = new QueryRequest(subQuery, null, null, (i*PAGING_SIZE)+1, PAGING_SIZE);
							queryReq.setRiskSession(riskSession);
							queryResults = query((String)cd.key, queryReq, cd.sortRequest);
							rowIndex = processQueryResults(rowIndex, queryResults, subQuery, cd, td);
						}
					}
				}
			}
			
			// Example: with 4 sub-queries, progress goes 20, 40, 60, 80, leaving 80 to 100 for the
			// caller.
			Double d = (subQueryIndex + 1) / dEnd * 0.8 * 100.0;
			escd.setProgress(d.intValue());
			httpSession.setAttribute(sessionDataKey, escd);
		}
		
		return td;
	}
	
	private boolean isPaging()
	{
		return pageSize == PAGING_SIZE;
	}
	
	/**
	 * Linear scan by value; the first equal result wins, and null is returned when none matches.
	 */
	private QueryResult findQueryResult(String value, QueryResults queryResults)
	{
		 for (QueryResult qr : queryResults.getResults())
		 {
			 if (qr.getValue().equals(value))
				 return qr;
		 }
		 
		 return null;
	}
	
	/**
	 * Writes one value per columnList entry into consecutive cells of the row, starting at
	 * columnIndex, with each value taken from getDataFromResult.
	 */
	private void processQueryResultRow(int rowIndex, int columnIndex, QueryResult qr, ExportCrosstabData cd, CrosstabTableData td)
	{
		int clColumnIndex = 0;
		while (clColumnIndex < cd.columnList.size())
		{
			Object data = getDataFromResult(cd.columnList.get(clColumnIndex), qr);
			td.setValueAt(data, rowIndex, columnIndex++);
			clColumnIndex++;
		}
	}
	
	/**
	 * Fills one table row per result, starting at rowIndex, and returns the index just past the
	 * last row written, so the next page continues from there.
	 */
	private int processQueryResults(int rowIndex, QueryResults queryResults, ArrayList<String> subQuery, ExportCrosstabData cd, CrosstabTableData td)
	{	
		int columnIndex;
		// All subqueries after the very first will have current row inserted into.
		for (QueryResult qr : queryResults.getResults())
		{
			// The result's own value goes in the column of the expanded class variable, shifted
			// left by the drill path length. Example: 3 class variables, a drill path of 1 and the
			// expanded variable at list position 2 put the value in column 1.
			columnIndex = cd.drillPath != null ? (getCVColumnIndex(subQuery, cd) - cd.drillPath.size()): getCVColumnIndex(subQuery, cd);
			td.setValueAt(qr.getValue(), rowIndex, columnIndex);
			// Measures start after all row header columns; in the same example, at column 2.
			columnIndex = cd.drillPath != null ? (cd.classVarList.size() - cd.drillPath.size()) : cd.classVarList.size();
			processQueryResultRow(rowIndex, columnIndex, qr, cd, td);
			rowIndex++;
		}
		
		return rowIndex;
	}
	
	/**
	 * Walks class variables in list order from cvListIndex, reading each one's sub-query value at
	 * its "index" entry. "_sas_ALL_" marks the expanded variable and returns the current row, and
	 * "_sas_NONE_" skips the variable. Any other value must match a cell at or below rIndex.
	 * Example: Region (index 0), Product (index 1) and sub-query ["East", "_sas_ALL_"] find the
	 * first "East" row, then return it. Running out of variables or rows gives -1.
	 */
	private int getInsertRow(int rIndex, int cvListIndex, ArrayList<String> subQuery, ExportCrosstabData cd, CrosstabTableData td)
	{
		if (cvListIndex < cd.classVarList.size())
		{
			int cvIndex = (Integer)cd.classVarList.get(cvListIndex).get("index");
			
			String cvValue = subQuery.get(cvIndex);
			if (cvValue.equals("_sas_ALL_"))
			{
				// Match - found location to add.
				return rIndex;
			}
			else if (cvValue.equals("_sas_NONE_"))
			{
				// Check next CV.
				cvListIndex++;
				return getInsertRow(rIndex, cvListIndex, subQuery, cd, td);
			}
				
			// Need to take drills path into account, in which case we start the cv list index at the first expanded column
			int cIndex = (cd.drillPath != null) ? (cvListIndex - cd.drillPath.size()) : cvListIndex;
			// On a match, the next variable is searched from the matched row downward, so deeper
			// values are only looked for at or below their parent's row.
			do
			{
				// Header cells are read as strings, so a non-string value in this column throws.
				String columnCV = (String)td.data.get(rIndex).get(cIndex);
				if (cvValue.equals(columnCV))
				{
					// Check next CV.
					cvListIndex++;
					return getInsertRow(rIndex, cvListIndex, subQuery, cd, td);
				}
				
				rIndex++;
			}while(rIndex < td.getRowCount());
		}
		
		return -1;
	}
	
	private int getCVColumnIndex(ArrayList<String> subQuery, ExportCrosstabData cd)
	{
		// Maps the sub-query's "_sas_ALL_" position to the classVarList position whose "index"
		// equals it; -1 if no entry has it.
		int idx = getExpandedClassvarIndex(subQuery);
		for (int i = 0; i < cd.classVarList.size(); i++)
		{
			if (idx == (Integer)cd.classVarList.get(i).get("index"))
				return i;
		}
		
		return -1;
	}
	
	private int getExpandedClassvarIndex(ArrayList<String> subQuery)
	{
		// Returns the first position holding "_sas_ALL_", or -1 when the sub-query expands
		// nothing.
		for (int index = 0; index < subQuery.size(); index++)
		{
			if (subQuery.get(index).equals("_sas_ALL_"))
				return index;
		}
		
		return -1;
	}
	
	/* 
	 * Helper method to extract data for particular measure from query result
	 */
	private Object getDataFromResult(HashMap<String, Object> columnInfo, QueryResult qr)
	{
		// The first key present, checked in this order, picks the source: benchvarIndex,
		// instvarIndex, compvarIndex, scenInfoKey, then cubeIndex. A column map with none of these
		// yields a Double 0 for a blank column.
		Set<String> keyset = columnInfo.keySet();
		
		if (keyset.contains("benchvarIndex")) 
		{
			int benchmarkIndex = (Integer)columnInfo.get("benchvarIndex");
			return qr.getBenchmarks().get(benchmarkIndex);
		}
		else if (keyset.contains("instvarIndex")) 
		{
			int instvarIndex = (Integer)columnInfo.get("instvarIndex");
			// Instrument values are read from the first cube only.
			return qr.getCubes().get(0).getInstruments()[instvarIndex];
		}
		else if (keyset.contains("compvarIndex")) 
		{
			int compvarIndex = (Integer)columnInfo.get("compvarIndex");
			Boolean adhoc = (Boolean)columnInfo.get("adhoc");
			// adhoc picks user expressions over computed variables; a missing adhoc entry throws
			// on unboxing.
			if (adhoc)
				return qr.getExpressions().get(compvarIndex);
			else 
				return qr.getComputed().get(compvarIndex);
		}
		else if (keyset.contains("scenInfoKey")) 
		{
			int scenResultSet = (Integer)columnInfo.get("scenResultSet");
			int scenInfoKey = (Integer)columnInfo.get("scenInfoKey");
			int shorizonIndex = (Integer)columnInfo.get("shorizonIndex");
			int scubeIndex = (Integer)columnInfo.get("scubeIndex");
			int ovIndex = (Integer)columnInfo.get("ovIndex");

			// Scenario cells take the first statistic of the selected outvar, reached through
			// cube, result set, scenario and horizon in turn.
			return qr.getCubes().get(scubeIndex).getResultSets().get(scenResultSet).getScenarios().get(scenInfoKey).getHorizons().get(shorizonIndex).getOutvars().get(ovIndex).getStatistics()[0];						
		}
		else if (keyset.contains("cubeIndex"))
		{
			int cubeIndex = (Integer)columnInfo.get("cubeIndex");
			if (keyset.contains("horizonIndex")) 
			{
				int horizonIndex = (Integer)columnInfo.get("horizonIndex");
				int ovIndex = (Integer)columnInfo.get("ovIndex");
				// User statistics and regular statistics are separate arrays, chosen by whether
				// userStatIndex is present.
				if (keyset.contains("userStatIndex")) 
				{						
					int userStatIndex = (Integer)columnInfo.get("userStatIndex");
					return qr.getCubes().get(cubeIndex).getHorizons().get(horizonIndex).getOutvars().get(ovIndex).getUserStatistics()[userStatIndex];
				}
				else
				{
					int statIndex = (Integer)columnInfo.get("statIndex");
					return qr.getCubes().get(cubeIndex).getHorizons().get(horizonIndex).getOutvars().get(ovIndex).getStatistics()[statIndex];
				}
			}
			else if (keyset.contains("ovIndex")) // MTM
			{
				int ovIndex = (Integer)columnInfo.get("ovIndex");
				// An outvar index without a horizon selects the first statistic of that outvar
				// under the cube's MTM values.
				return qr.getCubes().get(cubeIndex).getMTM().getOutvars().get(ovIndex).getStatistics()[0];
			}
			else //MTM
			{					
				// With neither horizon nor outvar keys, the value is a cube-level statistic chosen
				// by rowStatIndex.
				int statIndex = (Integer)columnInfo.get("rowStatIndex");
				return qr.getCubes().get(cubeIndex).getStatistics()[statIndex];
			}
		}
		else 
		{
			Double d = new Double(0);
			return d;	//Blank column		
		}
	}
	
	/**
	 * Creates the session data key.
	 */
	private String createSessionDataKey(HttpServletRequest request) 
	{
		// A random UUID followed by the current milliseconds.
		return UUID.randomUUID().toString() + System.currentTimeMillis();
	}	
	
	/**
	 * Creates the export URL.
	 */
	public static String createURL(String contextPath, String key)
	{
		// Example: contextPath "/app" and key "abc" give "/app/exportWriter?exportKey=abc".
		return String.format("%s/%s%s", contextPath, "exportWriter?exportKey=", key);
	}	
	
	private HPRiskServicesInterface _delegate;

	public void setHpRiskServices(HPRiskServicesInterface hpRiskServices)
	{
		// Must be called before any delegating method, since each one uses _delegate directly.
		_delegate = hpRiskServices;
	}
	
	/**
	 * Neither Flex session callback does any work; connection records live in the RiskSession and
	 * are removed only through close.
	 */
	public void sessionCreated(FlexSession session)
	{
	}
	
	public void sessionDestroyed(FlexSession session)
	{
	}
	
	/**
	 * Gets the current RiskSession.
	 */
	private RiskSession getSession() 
	{
		// Resolved through RiskSessionHolder on each call; export workers receive the session as a
		// parameter instead of calling this.
		return RiskSessionHolder.getSession();
	}

	private void saveConnection(Object token, String cube)
	{
		ActiveConnection ac = new ActiveConnection();
		ac.createDateTime = new Date();
		ac.cube = cube;
		// token.toString() is stored, so removeConnection later matches against that string. A
		// null token throws here.
		ac.token = token.toString();
		
		getSessionConnections().add(ac);
	}
	
	private void removeConnection(Object token)
	{
		removeConnection(token, getSessionConnections());
	}
	
	private void removeConnection(Object token, List<ActiveConnection> connections)
	{
		// Walks backward so removing by index does not skip the next element; every record with
		// the token is removed, duplicates included.
		for (int i = connections.size()-1; i >= 0; i--)
		{
			ActiveConnection ac = connections.get(i);
			// equals is called on the argument, so a String token equal to the stored text
			// matches.
			if (token.equals(ac.token))
				connections.remove(i);
		}
	}
	
	public List<ActiveConnection> getSessionConnections()
	{
		RiskSession session = getSession();
		
		// One list per RiskSession, stored under ActiveConnection's class name and created on
		// first use. Callers get the live list, so adding or removing records changes the
		// session's list directly.
		List<ActiveConnection> sessionConnections = (List<ActiveConnection>) session.getAttribute(ActiveConnection.class.getName());
		if (sessionConnections == null)
		{
			sessionConnections = new ArrayList<ActiveConnection>();
			session.setAttribute(ActiveConnection.class.getName(), sessionConnections);
		}
		
		return sessionConnections;
	}

	@Override
    public RiskFactorHistory getRiskFactorHistory(String token, List<String> rfNames)  throws Exception  
	{
		return _delegate.getRiskFactorHistory(token, rfNames);
	}

	@Override
    public ScenarioResult readProcRiskCompatibleScenarios(String token, List<String> scenNames, String datasetName) throws Exception {
		return _delegate.readProcRiskCompatibleScenarios(token, scenNames, datasetName);
    }

	@Override
    public ScenarioResult writeProcRiskCompatibleScenarios(List<Scenario> scens,
            String datasetName, List<String> disallowedScenarioNames) throws Exception {
		// Writes the scenarios to the named dataset through the delegate; no connection token is
		// passed.
		return _delegate.writeProcRiskCompatibleScenarios(scens, datasetName, disallowedScenarioNames);
    }

	@Override
	public void deleteScenarioFromProcRiskCompatibleDataset(
			String scenNameToDelete, String datasetName,
			Map<String, Object> inheritedScenarioInfo) throws Exception {
		_delegate.deleteScenarioFromProcRiskCompatibleDataset(scenNameToDelete, datasetName, inheritedScenarioInfo);
	}
	
	@Override
	public boolean isProductLicensed(int productIndex) throws Exception {
		return _delegate.isProductLicensed(productIndex);
    }

	@Override
    public List<IntervalResult> getIntervalDates(Object object, List<IntervalRequest> requests) throws Exception
	{		
		// The request list goes to the delegate unchanged, along with the object identifying the
		// open connection.
		return _delegate.getIntervalDates(object, requests);
	}
	
	@Override
	public ScenarioImportInfo getScenarioImportInfo(String datasetName) throws Exception
	{
		return _delegate.getScenarioImportInfo(datasetName);
	}

}
