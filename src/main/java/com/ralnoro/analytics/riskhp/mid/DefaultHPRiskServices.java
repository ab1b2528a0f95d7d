/*
 * Serves risk-cube browsing, opening and querying by delegating to a resource locator, a
 * connection manager, a session helper, a license desk and a scenario manager, all injected
 * through setters and dereferenced without null checks, so every setter must run before any call
 * that needs its collaborator. Cube ids, plain or joined with "+", are resolved to workspace
 * resources and wrapped as CubeDetails, and getDataSources expands one cube into price, stress and
 * portfolio entries with derived ids. Opening a cube asks the connection manager for a new
 * connection and returns its key. Most other methods take that key, look up the connection for the
 * current session, and delegate. When a stress proxy connection is paired with the key, filters go
 * to both connections, and query and cash-flow results take cache counts or result sets from the
 * stress side.
 */
package com.ralnoro.analytics.riskhp.mid;

import com.ralnoro.analytics.riskhp.api.CubeDetails;
import com.ralnoro.analytics.riskhp.api.CubeInfo;
import com.ralnoro.analytics.riskhp.api.CubeParms;
import com.ralnoro.analytics.riskhp.api.Folder;
import com.ralnoro.analytics.riskhp.mid.results.InstrumentVariable;
import com.ralnoro.analytics.riskhp.mid.beans.ItemType;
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
import com.ralnoro.analytics.riskhp.mid.beans.Values;
import com.ralnoro.analytics.riskhp.mid.beans.ValuesParms;
import com.ralnoro.analytics.riskhp.mid.data.QueryOption;
import com.ralnoro.analytics.riskhp.mid.license.DefaultSasProductLicenseDesk;
import com.ralnoro.analytics.riskhp.mid.license.SasProduct;
import com.ralnoro.analytics.riskhp.mid.license.SasProductLicenseDesk;
import com.ralnoro.analytics.riskhp.mid.nls.LocalizedException;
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
import com.ralnoro.analytics.riskhp.mid.resources.ResourceLocator;
import com.ralnoro.analytics.riskhp.mid.resources.WorkspaceBasedResourceLocator;
import com.ralnoro.analytics.riskhp.mid.results.Capabilities;
import com.ralnoro.analytics.riskhp.mid.results.CashFlowLeg;
import com.ralnoro.analytics.riskhp.mid.results.CashFlowResult;
import com.ralnoro.analytics.riskhp.mid.results.ClassVariable;
import com.ralnoro.analytics.riskhp.mid.results.ComputedVariable;
import com.ralnoro.analytics.riskhp.mid.results.ComputedVariableResult;
import com.ralnoro.analytics.riskhp.mid.results.CubeData;
import com.ralnoro.analytics.riskhp.mid.results.CubeDimensions;
import com.ralnoro.analytics.riskhp.mid.results.Density;
import com.ralnoro.analytics.riskhp.mid.results.ExternalLink;
import com.ralnoro.analytics.riskhp.mid.results.FilterInfoChar;
import com.ralnoro.analytics.riskhp.mid.results.FilterInfoNumeric;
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
import com.ralnoro.analytics.riskhp.mid.results.SASLog;
import com.ralnoro.analytics.riskhp.mid.results.Scenario;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioImportInfo;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioResult;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioStates;
import com.ralnoro.analytics.riskhp.mid.results.Sensitivity;
import com.ralnoro.analytics.riskhp.mid.results.StressVariables;
import com.ralnoro.analytics.riskhp.mid.scenarios.ScenarioException;
import com.ralnoro.analytics.riskhp.mid.scenarios.ScenarioManager;
import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.risk.common.UnavailableResourceException;
import com.ralnoro.risk.common.web.RiskSessionHolder;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Holds no per-cube state of its own: connections live in the connection manager and opened keys
 * in the session. Two getters are synchronized, so they also serialize on this instance.
 */
public class DefaultHPRiskServices implements HPRiskServicesInterface {
	
    //locates cubes, scenario directories and other resources in the workspace
    private ResourceLocator _resourceLocator;
    
    //delegates session based connection management and connection caching
    private HpRiskConnectionManager _connectionManager;
        
    //helper used to get configuration and software component properties
    private SessionHelper _sessionHelper;
    
    //checks whether SAS products are licensed
    private SasProductLicenseDesk _licenseDesk;
    
    //get/save scenarios in the scenario repository
    private ScenarioManager _scenarioManager;
    
    /**
     * Supplies the localized text for the ScenarioException messages raised by
     * getRequiredScenarioDir and getRequiredProxyConnection.
     */
    private static final ResourceBundle rb = 
        ResourceBundle.getBundle(
                "com.ralnoro.analytics.riskhp.mid.resources");
	
	//default connection timeout: 60 seconds
	private static final int DEFAULT_CONNECTION_TIMEOUT = 60000;
	
	/**
	 * Configuration property read by getConnectionTimeout; its value is in seconds, not
	 * milliseconds.
	 */
	public static final String CONNECTION_TIMEOUT_KEY = "connection.timeout";
	
	
	/**
	 * Every key-array entry that is null is replaced with this marker before it reaches a
	 * connection.
	 */
	public static final String QUERY_NONE = "_sas_NONE_";
	/**
	 * Written in place of an "ALL" key entry, in any letter case, by query; any such entry makes
	 * query drill down rather than run the top-level query.
	 */
	public static final String QUERY_ALL = "_sas_ALL_";
	
	/**
	 * setLogLevel changes the parent of this logger, not this logger itself.
	 */
	private Logger log = Logger.getLogger(DefaultHPRiskServices.class);
	
	public static final int CONNECTION_ERROR = -99;
	    
    /**
     * Used by joinCube when the request name is the empty string.
     */
    public static final String DEFAULT_JOIN_CUBE_NAME = "TempJoin";

	/**
	 * Dataset name that getInstance records in the parameter map and looks up in the run-instance
	 * directory.
	 */
	public static final String HPRUICFG_DS = "_hprui_cfg";
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#getCubeList()
	 */
	@Override
	public List<CubeDetails> getCubeList() throws Exception {
			// Price resources come first in the result and stress resources after them, each list
			// in the locator's order.
			List<CubeDetails> cubeDetailsList = new ArrayList<CubeDetails>();
			cubeDetailsList.addAll(getResourceList(getSession(), ResourceType.PRICE));
			cubeDetailsList.addAll(getResourceList(getSession(), ResourceType.STRESS));
		return cubeDetailsList;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#getCubeList(com.ralnoro.analytics.riskhp.api.ResourceType)
	 */
	@Override
	public List<CubeDetails> getCubeList(ResourceType type) throws Exception {
			List<CubeDetails> cubeDetailsList = new ArrayList<CubeDetails>();
			cubeDetailsList.addAll(getResourceList(getSession(), type));
		return cubeDetailsList;
	}
	

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#getCubeTree(Map<String, Object>)
	 */
	@Override
	public List<Folder> getCubeTree(Map<String, Object> parms) throws Exception {
		long startTime = System.currentTimeMillis();
		log.trace("Enter --> getCubeTree()");
		
		// The cast requires the injected locator to be a WorkspaceBasedResourceLocator; any other
		// ResourceLocator fails here with ClassCastException.
		List<ResourceInfo> infos = ((WorkspaceBasedResourceLocator)_resourceLocator).getResources(getSession(), ResourceType.CUBE, parms);
		
		// Only directory entries at the top level become folders, so a non-directory resource at
		// the top level does not appear in the tree; the media type is copied onto every nested
		// folder.
		List<Folder> folders = getFolders(infos, "application/vnd.sas.risk.cube.summary+json;charset=utf-8");
		log.trace("Exit <-- getCubeTree() took " + (System.currentTimeMillis() - startTime) + "ms");
		return folders;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#getCube(java.lang.String)
	 */
	@Override
	public CubeDetails getCube(String cubeId) throws Exception {
			// The two-argument getResource accepts only ids of the form "price+name" or
			// "stress+name"; any other id raises a LocalizedException.
			ResourceInfo info = getResource(getSession(), cubeId);
			CubeDetails cubeDetails = new CubeDetails(info);
			return cubeDetails;
	}
	
	@Override	
	public CubeDetails getCube(String cubeId, CubeParms parms) throws Exception {
		// parms.getParms() is passed on unchanged, so a compound id may add a relPath entry to
		// that map during resolution.
		ResourceInfo info = getResource(getSession(), cubeId, parms.getParms());
		CubeDetails cubeDetails = new CubeDetails(info);
		return cubeDetails;
	}
	/**
	 * Unlike the overloads above, the details keep the caller's cubeId, and data sources are built
	 * only when the server returned non-empty cube info; with no info the details keep whatever
	 * data sources the constructor set. Being synchronized, this call cannot run at the same time
	 * as getInstance on the same object.
	 */
	@Override
	public synchronized CubeDetails getCube(String cubeId, Map<String, Object> parms) throws Exception {
		ResourceInfo info = getResource(getSession(), cubeId, parms);
		CubeDetails cubeDetails = new CubeDetails(info, cubeId);
		Map<String, Object> cubeInfo = info.getInfo();
		if (cubeInfo != null && cubeInfo.size() > 0) {
    		List<CubeDetails> dataSources = getDataSources(cubeDetails, cubeInfo);
    		cubeDetails.setDataSources(dataSources);
		}
		return cubeDetails;
	}
	
	/**
	 * Works like the synchronized getCube, but the resource is a run instance found through the
	 * parameter map, and the details get a null id, so the derived data-source ids start with
	 * "null+".
	 */
	@Override
	public synchronized CubeDetails getInstance(Map<String, Object> cubeParms) throws Exception {
		ResourceInfo instanceInfo = getInstance(getSession(), cubeParms);
		CubeDetails cubeDetails = new CubeDetails(instanceInfo, null);
		Map<String, Object> cubeInfo = instanceInfo.getInfo();
		if (cubeInfo != null && cubeInfo.size() > 0) {
    		List<CubeDetails> dataSources = getDataSources(cubeDetails, cubeInfo);
    		cubeDetails.setDataSources(dataSources);
		}
		return cubeDetails;
	}
		
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#openCube(com.ralnoro.analytics.riskhp.mid.requests.OpenCubeRequest)
	 */
	@Override
	public Object openCube(OpenCubeRequest request)  throws Exception {
		// Resolves the requested cube with its data sources, picks the one matching the request
		// type, opens a connection on it and stores the new key in the session under that
		// data-source id.
		if (request == null) {
			throw new IllegalArgumentException("NULL OpenCubeRequest");
		}
		HpRiskConnection c = null;
		Map<String, Object> parms = request.getParms();
		CubeDetails cubeDetails = getCube(request.getName(), parms);
		Object parentKey = request.getKey();
		// With a parent key, the new cube is attached to an existing connection. That connection
		// must support stress, or null is returned before anything is opened. The parent key goes
		// into parms as "key", so the connection manager receives it as the current key.
		if (parentKey != null) {
			c = getConnection(parentKey);
			if (!c.stressSupported()) {
				log.error("Stress not supported -> " + parentKey.toString());
				return null;
			}
			parms.put("key", parentKey);
		}
		ResourceType type = ResourceType.fromInt(request.getType());
		CubeDetails dataSource = null;
		List<CubeDetails> dataSources = cubeDetails.getDataSources();
		// The match ignores case. Writing the matched type into parms is what lets
		// openCube(String, Map) and getResource resolve the data source as the right resource type
		// instead of the default CUBE type.
		for (int i=0;i<dataSources.size();i++) {
			dataSource = dataSources.get(i);
			if (dataSource.getType().equalsIgnoreCase(type.toString())) {
				parms.put("type", dataSource.getType());
				break;
			}
		}
		String cubeId = dataSource.getId();
    	// The data-source id, such as "price+C+0+0+0", is decoded again by getResource. setKey
    	// stores the key as a session attribute under that id, so a later getKey with the same id
    	// finds it.
    	String key = openCube(cubeId, parms);
    	setKey(cubeId,key);
		
		// When attached to a parent, the caller receives the parent key, so further calls keep
		// addressing the parent connection.
		if (parentKey != null) {
			key = (String) parentKey;
		}
		if (log.isDebugEnabled()) {
			log.debug("Returning " + (key == null ? "null" : key.toString()));
		}
		return key;
	}
	
	@Override
	public String openCube(String cubeId, CubeParms cubeParms)  throws Exception {
        return openCube(cubeId, cubeParms.getParms());
	}
	/**
	 * Requires a "type" entry in parms, which ResourceType.fromString converts; a "key" entry,
	 * when present, is passed to the connection manager as the current key. The timeout is read
	 * from configuration on every open.
	 */
	@Override
	public String openCube(String cubeId, Map<String, Object> parms)  throws Exception {
		RiskSession session = getSession();
		ResourceInfo info = getResource(session, cubeId, parms);
		String typeStr = (String) parms.get("type");
		ResourceType type = ResourceType.fromString(typeStr);
		String currentKey = (String) parms.get("key");
		HpRiskConnection c = _connectionManager.newConnection(session, info, 
				getConnectionTimeout(), 
				type,
                currentKey, parms);
		String key = c.getKey();
		if (log.isDebugEnabled()) {
			log.debug("Returning " + (key == null ? "null" : key));
		}
		return key;
	}
	
	@Override
	public Object openInstance(OpenCubeRequest request)  throws Exception {
		// Looks up the run instance from the request parameters. The request's name is overwritten
		// with the instance name so the caller can see which cube was opened. The connection type
		// comes from the instance resource, not from the request.
		if (request == null) {
			throw new IllegalArgumentException("NULL OpenCubeRequest");
		}
		HpRiskConnection c = null; 
		Object key = null;
		RiskSession session = getSession();
		ResourceInfo instanceInfo = getInstance(session, request.getParms());
		request.setName(instanceInfo.getName());
		c = _connectionManager.newConnection(session, instanceInfo, 
				getConnectionTimeout(),
				instanceInfo.getType(),
				null, request.getParms());
		key = c.getKey();
		if (log.isDebugEnabled()) {
			log.debug("Returning " + (key == null ? "null" : key.toString()));
		}
		return key;
	}
	
	@Override
	public String openInstance(String cubeId, CubeParms parms)  throws Exception {
		return openInstance(cubeId, parms.getParms());
	}
	
	/**
	 * Same flow as openInstance(OpenCubeRequest), but the instance is found only through parms,
	 * which getInstance extends with datasetPath and datasetName before the connection manager
	 * receives the same map.
	 */
	@Override
	public String openInstance(String cubeId, Map<String, Object> parms)  throws Exception {
		RiskSession session = getSession();
		ResourceInfo instanceInfo = getInstance(session, parms);
		HpRiskConnection c = _connectionManager.newConnection(session, instanceInfo, 
				getConnectionTimeout(),
				instanceInfo.getType(),
                null, parms);
		String key = c.getKey();
		if (log.isDebugEnabled()) {
			log.debug("Returning " + (key == null ? "null" : key));
		}
		return key;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#joinCube(com.ralnoro.analytics.riskhp.mid.requests.OpenCubeRequest)
	 */
	@Override
	public Object joinCube(OpenCubeRequest request) throws Exception {
		// Builds a join from the price cubes listed under "subCubes" in the request parameters.
		// The cast requires that value to be an ArrayList, and an absent or empty list is
		// rejected.
		if (request == null) {
			throw new IllegalArgumentException("NULL OpenCubeRequest");
		}
    	HpRiskConnection c = null; 
    	Object key = null;
    	RiskSession session = getSession();
    	ResourceType type = ResourceType.fromInt(request.getType());
    	Map<String, Object> parms = request.getParms();
		List<String> subCubes = (ArrayList<String>)parms.get("subCubes");
		if (subCubes == null || subCubes.size() == 0) {
			throw new IllegalArgumentException("Missing subCubes");
		}
		/* convert list of cubeIds to cube paths */
		for (int i=0;i<subCubes.size();i++) {
			String name = subCubes.get(i);
			ResourceInfo subCubeInfo = _resourceLocator.getResource(session, name, ResourceType.PRICE);
			if (subCubeInfo == null) {
				throw new IllegalArgumentException("Missing subCube: " + name);
			}
			subCubes.set(i, subCubeInfo.getPathNoExtension());
		}
		// An empty name becomes TempJoin. The join resource has empty path fields and type
		// PRICE_JOIN, while the connection type passed below comes from the request.
		String joinCubeName = !"".equals(request.getName()) ? request.getName() : DEFAULT_JOIN_CUBE_NAME;
		ResourceInfo joinCubeInfo = new ResourceInfo(joinCubeName, "", "", ResourceType.PRICE_JOIN);
		c = _connectionManager.newConnection(session, joinCubeInfo, 
				getConnectionTimeout(),
				type,
                null, parms);
		key = c.getKey();
		if (log.isDebugEnabled()) {
			log.debug("Returning " + (key == null ? "null" : key.toString()));
		}
		return key;
	}
		
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#close(java.lang.Object)
	 */
	@Override
	public void close(Object object) throws Exception {
		// Closes the connection for the current request's session; the two-argument overload lets
		// callers pass a session explicitly.
		close(getSession(), object);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#close(com.ralnoro.risk.common.RiskSession, java.lang.Object)
	 */
	@Override
	public void close(RiskSession session, Object object) throws Exception {
		_connectionManager.destroyConnection(session, object);
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#getCapabilities(java.lang.Object)
	 */
	@Override
	public List<Capabilities> getCapabilities(Object object) throws Exception {
		// Like most accessors below, resolves the key for the current session through
		// getConnection, which throws IllegalArgumentException for an unknown key, and returns the
		// connection's answer unchanged.
		return getConnection(object).getCapabilities();
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#getCubeInfo(java.lang.Object)
	 */
	@Override
	public List<CubeInfo> getCubeInfo(Object object) throws Exception {
		return getConnection(object).getCubeInfo();
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#getSASLog(java.lang.Object)
	 */
	@Override
	public SASLog getSASLog(Object object) throws Exception {
		// When a stress proxy is paired with this connection, the result carries both logs, the
		// primary first; otherwise only the primary log.
		HpRiskConnection connection = getConnection(object);
		List<String> primary = connection.getSASLog();
		HpRiskConnection stressConnection = getProxyConnection(object, connection);
		if (stressConnection != null) {
			List<String> secondary = stressConnection.getSASLog();
			return new SASLog(primary, secondary);
		}
		return new SASLog(primary);
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#getMetadata(java.lang.Object)
	 */
	@Override
	public Metadata getMetadata(Object object) throws Exception {
		// Passes the holder's session explicitly; the two-argument overload also falls back to the
		// holder when given null, so both paths end up using the same session.
		return getMetadata(RiskSessionHolder.getSession(), object);
	}
	
	@Override
	public Metadata getMetadata(RiskSession riskSession, Object object) throws Exception {
		if (riskSession == null) {
			riskSession = RiskSessionHolder.getSession();
		}
		// Taking the session as an argument lets code without a session in RiskSessionHolder, such
		// as work on another thread, still reach the connection.
		HpRiskConnection connection = getConnection(object, riskSession);
		return connection.getMetadata();
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#getCubeDimensions(java.lang.Object)
	 */
	@Override
	public CubeDimensions getCubeDimensions(Object object) throws Exception {
		return getConnection(object).getCubeDimensions();
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#getClassVariables(java.lang.Object)
	 */
	@Override
	public List<ClassVariable> getClassVariables(Object object) throws Exception {
		return getConnection(object).getClassVariables();
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#getHierarchies(java.lang.Object)
	 */
	@Override
	public List<Hierarchy> getHierarchies(Object object) throws Exception {
		return getConnection(object).getHierarchies();
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#getRiskCubes(java.lang.Object)
	 */
	@Override
	public List<RiskCube> getRiskCubes(Object object) throws Exception {
		return getConnection(object).getRiskCubes();
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#getHorizons(java.lang.Object)
	 */
	@Override
	public List<Horizon> getHorizons(Object object) throws Exception {
		return getConnection(object).getHorizons();
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#getOutputVariables(java.lang.Object)
	 */
	@Override
	public List<OutputVariable> getOutputVariables(Object object) throws Exception {
		return getConnection(object).getOutputVariables();
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#getRowStatistics(java.lang.Object)
	 */
	@Override
	public List<Statistic> getRowStatistics(Object object) throws Exception {
		return getConnection(object).getRowStatistics();
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#getStatistics(java.lang.Object)
	 */
	@Override
	public List<Statistic> getStatistics(Object object) throws Exception {
		return getConnection(object).getStatistics();
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#getUserStatistics(java.lang.Object)
	 */
	@Override
	public List<Statistic> getUserStatistics(Object object) throws Exception {
		return getConnection(object).getUserStatistics();
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#getBenchmarkVariables(java.lang.Object)
	 */
	@Override
	public List<TypedVariable> getBenchmarkVariables(Object object) throws Exception {
		return getConnection(object).getBenchmarkVariables();
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#getComputedVariables(java.lang.Object)
	 */
	@Override
	public List<TypedVariable> getComputedVariables(Object object) throws Exception {
		return getConnection(object).getComputedVariables();
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#getInstrumentVariables(java.lang.Object)
	 */
	@Override
	public List<InstrumentVariable> getInstrumentVariables(Object object) throws Exception {
		return getConnection(object).getInstrumentVariables();
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#setInstrumentVariables(java.lang.Object, com.ralnoro.analytics.riskhp.mid.requests.InstrumentVariableRequest)
	 */
	@Override
	public void setInstrumentVariables(Object object, InstrumentVariableRequest request) throws Exception {
		// Support is checked before the request, so an unsupported cube only logs and returns,
		// whatever the request. A null request on a supported cube is also only logged; neither
		// case throws.
		HpRiskConnection connection = getConnection(object);
		if (!connection.instrumentsSupported()) {
			log.error("Instruments not supported -> " + object.toString());
			return;
		}
		if (request == null) {
			log.error("NULL InstrumentVariableRequest -> " + object.toString());
		} else {
			connection.setInstrumentVariables(request.getIndicator(), request.getIndexes());
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#getCashFlowLegs(java.lang.Object)
	 */
	@Override
	public List<CashFlowLeg> getCashFlowLegs(Object object) throws Exception {
		return getConnection(object).getCashFlowLegs();
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#getExternalLinks(java.lang.Object)
	 */
	@Override
	public List<ExternalLink> getExternalLinks(Object object) throws Exception {
		return getConnection(object).getExternalLinks();
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#activateUserStatistics(java.lang.Object, com.ralnoro.analytics.riskhp.mid.requests.UserStatisticRequest)
	 */
	@Override
	public void activateUserStatistics(Object object, UserStatisticRequest request) throws Exception {
		// Type 1 is ACTIVATE. A null request returns at once, while a different type is logged and
		// the indexes are still applied.
		if (request == null) {
			log.error("NULL UserStatisticRequest -> " + object.toString());
			return;
		}
		if (request.getType() != 1) {
			log.error("Invalid UserStatisticRequest: Expecting ACTIVATE -> " + request.getType());
		}
		HpRiskConnection connection = getConnection(object);
		if (connection == null) {
			log.error("no connection found");
		}
		connection.activateUserStatistics(request.getIndexes());

	}

	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#deactivateUserStatistics(java.lang.Object, com.ralnoro.analytics.riskhp.mid.requests.UserStatisticRequest)
	 */
	@Override
	public void deactivateUserStatistics(Object object, UserStatisticRequest request) throws Exception {
		if (request == null) {
			log.error("NULL UserStatisticRequest -> " + object.toString());
			return;
		}
		// Type 2 is DEACTIVATE; as with activation, a mismatched type is logged and does not stop
		// the call.
		if (request.getType() != 2) {
			log.error("Invalid UserStatisticRequest: Expecting DEACTIVATE -> " + request.getType());
		}
		HpRiskConnection connection = getConnection(object);
		connection.deactivateUserStatistics(request.getIndexes());
	}

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#getExpressions(java.lang.Object)
     */
    @Override
	public ComputedVariableResult getExpressions(Object object) throws Exception {
        // The code -999 marks a missing connection, the same code validateExpressions returns.
        HpRiskConnection connection = getConnection(object);
        if (connection == null) {
            return new ComputedVariableResult(-999);
        }
        return new ComputedVariableResult(connection.getExpressions());
    }
    
	
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#validateExpressions(java.lang.Object, com.ralnoro.analytics.riskhp.mid.requests.ComputedVariableRequest)
     */
    @Override
	public ComputedVariableResult validateExpressions(Object object, ComputedVariableRequest request) throws Exception {
    // Type 4 is VALIDATE. Request problems return -998 and a missing connection returns -999; on
    // success the result pairs the connection's current expression list with the code from
    // validation.
    if (request == null) {
    	log.error("NULL ExpressionRequest -> " + object.toString());
    	return new ComputedVariableResult(-998);
    }
    if (request.getType() != 4) {
    	log.error("Invalid ExpressionRequest: Expecting VALIDATE -> " + request.getType());
		return new ComputedVariableResult(-998);
    }
    if (request.getExpressions() == null || request.getExpressions().size() == 0) {
    	log.error("Invalid ExpressionRequest VALIDATE: Missing expressions");
        return new ComputedVariableResult(-998);
    }
    HpRiskConnection connection = getConnection(object);
    if (connection == null) {
    	log.error("no connection found");
        return new ComputedVariableResult(-999);
    }
    int error = 0;
    List<ComputedVariable> expressions = request.getExpressions();
    error = connection.validateExpressions(expressions);
    return new ComputedVariableResult(connection.getExpressions(),error);
}

	
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#addExpressions(java.lang.Object, com.ralnoro.analytics.riskhp.mid.requests.ComputedVariableRequest)
     */
    @Override
	public ComputedVariableResult addExpressions(Object object, ComputedVariableRequest request) throws Exception {
    	
        // Type 1 is ADD. Validation returns -998 for a null request, a wrong type or an empty
        // list, before any connection lookup, so an unknown key is checked only after the request
        // passes.
        if (request == null) {
            log.error("NULL ExpressionRequest -> " + object.toString());
            return new ComputedVariableResult(-998);
        }
        if (request.getType() != 1) {
        	log.error("Invalid ExpressionRequest: Expecting ADD -> " + request.getType());
    		return new ComputedVariableResult(-998);
        }
        if (request.getExpressions() == null || request.getExpressions().size() == 0) {
        	log.error("Invalid ExpressionRequest ADD: Missing expressions");
            return new ComputedVariableResult(-998);
        }
        HpRiskConnection connection = getConnection(object);
        int error = 0;
        List<ComputedVariable> expressions = request.getExpressions();
        error = connection.addExpressions(expressions);
        return new ComputedVariableResult(connection.getExpressions(),error);
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#updateExpressions(java.lang.Object, com.ralnoro.analytics.riskhp.mid.requests.ComputedVariableRequest)
     */
    @Override
	public ComputedVariableResult updateExpressions(Object object, ComputedVariableRequest request) throws Exception {
    // Type 2 is UPDATE. Both indexes and expressions must be non-empty; otherwise -998 is returned
    // without touching the connection.
    if (request == null) {
        log.error("NULL ExpressionRequest -> " + object.toString());
        return new ComputedVariableResult(-998);
    }
    if (request.getType() != 2) {
        log.error("Invalid ExpressionResult: Expecting UPDATE -> " + request.getType());
        return new ComputedVariableResult(-998);
    }
    if (request.getIndexes() == null || request.getIndexes().length == 0) {
        log.error("Invalid ExpressionResult UPDATE: Missing indexes");
        return new ComputedVariableResult(-998);
    }
    if (request.getExpressions() == null || request.getExpressions().size() == 0) {
        log.error("Invalid ExpressionRequest UPDATE: Missing expressions");
        return new ComputedVariableResult(-998);
    }
    HpRiskConnection connection = getConnection(object);
    int error = 0;
    List<ComputedVariable> expressions = request.getExpressions();
    // Indexes and expressions are paired by position, so indexes needs at least as many entries as
    // expressions. The returned error is the last non-zero one, or 0 when every update succeeded.
    for (int i=0;i<expressions.size();i++) {
        int result = connection.updateExpression(request.getIndexes()[i], expressions.get(i));
        if (result != 0) error = result;
    }
    return new ComputedVariableResult(connection.getExpressions(),error);
	}
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#deleteExpressions(java.lang.Object, com.ralnoro.analytics.riskhp.mid.requests.ComputedVariableRequest)
     */
    @Override
	public ComputedVariableResult deleteExpressions(Object object, ComputedVariableRequest request) throws Exception {
    // Type 3 is DELETE. The indexes are not checked here and are passed to the connection as they
    // are; the result holds the expression list after the deletion.
    if (request == null) {
        log.error("NULL ExpressionRequest -> " + object.toString());
        return new ComputedVariableResult(-998);
    }
    if (request.getType() != 3) {
        log.error("Invalid ExpressionRequest: Expecting DELETE -> " + request.getType());
        return new ComputedVariableResult(-998);
    }
    HpRiskConnection connection = getConnection(object);
    int error = getConnection(object).deleteExpressions(request.getIndexes());
    return new ComputedVariableResult(connection.getExpressions(),error);
	}

    
    
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#setProcDebug(java.lang.Object, boolean) 
	 */
	@Override
	public void setProcDebug(Object object, boolean debug) throws Exception {
		getConnection(object).setProcDebug(debug);
	}
	    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#setLogLevel(int)
     */
    @Override
    public void setLogLevel(int level) {
    	// Changes the parent logger, so every logger that inherits its level from that parent
    	// changes too. Levels 1, 2 and 3 map to INFO, DEBUG and TRACE, and any other value, such
    	// as 0 or 5, to WARN.
    	Logger midtierLogger = (Logger)log.getParent();
    	if (midtierLogger != null) {
            // The old effective level is read before the change, so the message reads "old ->
            // new". Because the message is logged at INFO, it does not appear after a switch to
            // WARN.
            String logLevel = "Log Level " + midtierLogger.getEffectiveLevel().toString();
    		switch(level) {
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
            midtierLogger.info(logLevel);
    	}
    }
    

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#getStressVariables(java.lang.Object)
     */
    @Override
	public StressVariables getStressVariables(Object object) throws Exception {
    	// A null key asks the scenario manager for stress variables that are not tied to any
    	// connection.
    	if (object == null) {
    		return _scenarioManager.getStressVariables(null);
    	}
        // getRiskFactorSupportedConnection returns null when neither the connection nor a proxy
        // can answer risk-factor calls; that case becomes an IllegalArgumentException with no
        // message.
        HpRiskConnection connection = getRiskFactorSupportedConnection(object);
        if (connection == null) {
            throw new IllegalArgumentException();
        }
        return connection.getStressVariables();
    }

	/* (non-Javadoc)
     * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#getRiskFactors(java.lang.Object)
     */
    @Override
	public List<RiskFactor> getRiskFactors(Object object) throws Exception {
        // Uses the same connection choice and null check as getStressVariables, as do the
        // risk-factor, analysis and result-set getters that follow.
        HpRiskConnection connection = getRiskFactorSupportedConnection(object);
        if (connection == null) {
            throw new IllegalArgumentException();
        }
        return connection.getRiskFactors();
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#getRiskFactorGroups(java.lang.Object)
     */
    @Override
	public List<RiskFactorGroup> getRiskFactorGroups(Object object) throws Exception {
        HpRiskConnection connection = getRiskFactorSupportedConnection(object);
        if (connection == null) {
            throw new IllegalArgumentException();
        }
        return connection.getRiskFactorGroups();
    }
    
    /**
     * Return the list of RiskFactorArrays for Stress Tests
     */
    @Override
	public List<RiskFactorArray> getRiskFactorArrays(Object object) throws Exception {
        HpRiskConnection connection = getRiskFactorSupportedConnection(object);
        if (connection == null) {
            throw new IllegalArgumentException();
        }
        return connection.getRiskFactorArrays();
    }


    /**
     * Return the list of Risk Factor Drivers for Stress Tests
     */
    @Override
	public List<RiskFactorDriver> getRiskFactorDrivers(Object object) throws Exception {
        HpRiskConnection connection = getRiskFactorSupportedConnection(object);
        if (connection == null) {
            throw new IllegalArgumentException();
        }
        return connection.getRiskFactorDrivers();
    }

	
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#getRiskAnalyses(java.lang.Object)
     */
    @Override
	public List<RiskAnalysis> getRiskAnalyses(Object object) throws Exception {
        HpRiskConnection connection = getRiskFactorSupportedConnection(object);
        if (connection == null) {
            throw new IllegalArgumentException();
        }
        return connection.getRiskAnalyses();
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#getResultSets(java.lang.Object)
     */
    @Override
	public List<ResultSet> getResultSets(Object object) throws Exception {
        HpRiskConnection connection = getRiskFactorSupportedConnection(object);
        if (connection == null) {
            throw new IllegalArgumentException();
        }
        return connection.getResultSets();
    }
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#getQueryOptions(java.lang.Object)
	 */
	@Override
	public List<QueryOption> getQueryOptions(Object object) throws Exception {
		HpRiskConnection connection = getConnection(object);
		return connection.getQueryOptions();
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#setQueryOptions(java.lang.Object, com.ralnoro.analytics.riskhp.mid.requests.QueryOptionRequest)
	 */
	@Override
	public void setQueryOptions(Object object, QueryOptionRequest qor) throws Exception {
		// A null request throws here rather than being logged. The option list is copied into an
		// array of exactly its size for the connection.
		if (qor == null) {
			throw new IllegalArgumentException("NULL QueryOptionRequest  -> " + object.toString());
		}
		HpRiskConnection connection = getConnection(object);
		List<QueryOption> options = qor.getQueryOptions();
		QueryOption[] optionsArray = options.toArray(new QueryOption[options.size()]);
		connection.setQueryOptions(optionsArray);
	}
  
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#getFilterInfo(java.lang.Object, com.ralnoro.analytics.riskhp.mid.requests.FilterInfoRequest)
	 */
	@Override
    public FilterInfoResult getFilterInfo(Object object, FilterInfoRequest request) throws Exception {
        // The connection is resolved before the request is checked, so an unknown key throws even
        // when the request is null. Type 1 asks for class-variable values; any other type is
        // treated as a portfolio column and needs details support, otherwise null is returned.
        HpRiskConnection connection = getConnection(object);
        if (request == null) {
            log.debug("NULL FilterInfoRequest -> " + object.toString());
            return null;
        }
        if (request.getType() == 1) {
            return connection.getClassInfo(request);
        }
        // portfolio filters
        if (!connection.detailsSupported()) {
            log.error("Details not supported -> " + object.toString());
            return null;
        }
        return connection.getPortfolioColumnInfoNew(request);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#clearFilterInfo(java.lang.Object, com.ralnoro.analytics.riskhp.mid.requests.FilterInfoRequest)
     */
    @Override
    public void clearFilterInfo(Object object, FilterInfoRequest request) throws Exception {
        // Clears cached filter info with the same dispatch as getFilterInfo: type 1 clears
        // class-variable info, and any other type clears portfolio-column info when details are
        // supported.
        HpRiskConnection connection = getConnection(object);
        if (request == null) {
            log.debug("NULL FilterInfoRequest -> " + object.toString());
            return;
        }
        if (request.getType() == 1) {
            connection.clearClassInfo(request);
        } else {
            // portfolio filters
            if (!connection.detailsSupported()) {
                log.error("Details not supported -> " + object.toString());
                return;
            }
            connection.clearPortfolioColumnInfo(request);
        }
    }
    
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#classVariableFilter(java.lang.Object, com.ralnoro.analytics.riskhp.mid.requests.ClassVariableFilterRequest)
	 */
	@Override
	public int classVariableFilter(Object object, ClassVariableFilterRequest request) throws Exception {
		// A null request clears the filter. The same filter, or the clear, goes to the primary
		// connection and then to its stress proxy. When a proxy exists, the returned code is the
		// proxy's; for example, primary 0 and proxy 5 return 5, and primary 5 and proxy 0 return
		// 0.
		HpRiskConnection connection = getConnection(object);
		int result;
		if (request == null) {
			log.debug("NULL FilterRequest - Clear Filter");
			result = connection.setCrossClassFilter(null);
			HpRiskConnection stressConnection = getProxyConnection(object, connection);
			if (stressConnection != null) {
				result = stressConnection.setCrossClassFilter(null);
			}
		} else {
			result = connection.setCrossClassFilter(request);
			HpRiskConnection stressConnection = getProxyConnection(object, connection);
			if (stressConnection != null) {
				result = stressConnection.setCrossClassFilter(request);
			}
		}
		return result;
	}
    
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#classVariableWhereClause(java.lang.Object, java.lang.String)
	 */
	@Override
	public int classVariableWhereClause(Object object, String clause) throws Exception {
		// A null clause becomes the empty string, which clears the where clause. It is applied to
		// both connections, and, as with the filter, the proxy's code wins when there is one.
		HpRiskConnection connection = getConnection(object);
		if (clause == null) {
			log.debug("NULL Where Clause - Clear where clause");
			clause = "";
		}
		int result = connection.setCrossClassWhereClause(clause);
		HpRiskConnection stressConnection = getProxyConnection(object, connection);
		if (stressConnection != null) {
			result = stressConnection.setCrossClassWhereClause(clause);
		}
		return result;
	}
	
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#query(java.lang.Object, com.ralnoro.analytics.riskhp.mid.requests.QueryRequest)
     */
    @Override
	public QueryResults query(Object object, QueryRequest request) throws Exception {
        return query(object, request, null);
    }
    /**
     * Execute risk queries
     * @param object key for the connection
     * @param queryRequest object containing all the information about the query to be executed
     * @param sortRequest request object to control how the returned values will be sorted
     * @return the query results
     */
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#query(java.lang.Object, com.ralnoro.analytics.riskhp.mid.requests.QueryRequest, com.ralnoro.analytics.riskhp.mid.requests.SortRequest)
	 */
	@Override
	public QueryResults query(Object object, 
            QueryRequest queryRequest, 
            SortRequest sortRequest) 
            throws Exception 
    {
        if (queryRequest == null) {
            log.error("NULL QueryRequest -> " + object.toString());
            return null;
        }
        // The holder's session wins; the session carried in the request is used only when no
        // session is bound to the current thread.
        RiskSession riskSession = RiskSessionHolder.getSession();
        if (riskSession == null) {
            riskSession = (RiskSession)queryRequest.getRiskSession();
        }
        HpRiskConnection connection = getConnection(object, riskSession);
        String[] keyArray = queryRequest.getKeyArray();
        boolean topLevel = true;
        // Rewrites the entries of the array from getKeyArray: null becomes QUERY_NONE and "all" in
        // any case becomes QUERY_ALL. For example, ["ALL", null] becomes [QUERY_ALL, QUERY_NONE]
        // with topLevel false, while [null, "X"] keeps topLevel true.
        for (int i=0;i<keyArray.length;i++) {
            if (keyArray[i] == null) {
                keyArray[i] = QUERY_NONE;
            } else if (keyArray[i].equalsIgnoreCase("ALL")) {
                keyArray[i] = QUERY_ALL;
            }
            if (keyArray[i].equals(QUERY_ALL)) {
                topLevel = false;
            }
        }
        // With no QUERY_ALL entry, only the top-level query runs and the key array is not used. A
        // null result from either connection makes the whole call return null. The primary's first
        // cube then takes its cache counts and result sets from the stress proxy's first cube.
        if (topLevel) {
            QueryResult[] qr = new QueryResult[1];
            qr[0] = connection.queryTopLevel(sortRequest);
            if (qr[0] == null) {
            	return null;
            }
            HpRiskConnection stressConnection = getProxyConnection(object, connection, riskSession);
            if (stressConnection != null) {
                QueryResult[] stressQR = new QueryResult[1];
                stressQR[0] = stressConnection.queryTopLevel(sortRequest);
                if (stressQR[0] == null) {
                	return null;
                }
                CubeData cubeData = qr[0].getCubes().get(0);
                CubeData stressCubeData = stressQR[0].getCubes().get(0);
                cubeData.setCacheCounts(stressCubeData.getCacheCounts());
                cubeData.setResultSets(stressCubeData.getResultSets());
            }
            return new QueryResults(1, qr, 1);
        }
        // Drill-down path. The two result arrays are matched by position, so each primary row i
        // takes cache counts and result sets from stress row i. The stress query therefore needs
        // at least as many rows, in the same order.
        QueryResults qrs = connection.query(keyArray,queryRequest,sortRequest);
        if (qrs == null) {
        	return null;
        }
        HpRiskConnection stressConnection = getProxyConnection(object, connection, riskSession);
        if (stressConnection != null) {
            QueryResults stressQRS = stressConnection.query(keyArray,queryRequest,sortRequest);
            if (stressQRS == null) {
            	return null;
            }
            QueryResult[] qr = qrs.getResults();
            if (qr != null) {
                QueryResult[] stressQR = stressQRS.getResults();
                for (int row=0;row < qr.length;row++) {
                    CubeData cubeData = qr[row].getCubes().get(0);
                    CubeData stressCubeData = stressQR[row].getCubes().get(0);
                    cubeData.setCacheCounts(stressCubeData.getCacheCounts());
                    cubeData.setResultSets(stressCubeData.getResultSets());
                }
            }
        }
        return qrs;
    }
    
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#getPortfolioColumns(java.lang.Object)
	 */
	@Override
	public List<TypedVariable> getPortfolioColumns(Object object) throws Exception {
		HpRiskConnection connection = getConnection(object);
		if (!connection.detailsSupported()) {
			log.error("Details not supported -> " + object.toString());
			return null;
		}
		return connection.getPortfolioColumns();
	}
	/**
	 * Defines which columns from the portfolio/instrument object to return in string format.
	 * @param object key for the connection
	 * @param request indexes of column names to use for the portfolio/instrument string that 
	 *        is returned to identify an instrument in the portfolio; null uses all columns
     */
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#setPortfolioColumns(java.lang.Object, com.ralnoro.analytics.riskhp.mid.requests.PortfolioColumnRequest)
	 */
	@Override
	public void setPortfolioColumns(Object object, PortfolioColumnRequest request) throws Exception {
		// Without details support this only logs. An empty index array is what the connection
		// receives for a null request.
		HpRiskConnection connection = getConnection(object);
		if (!connection.detailsSupported()) {
			log.error("Details not supported -> " + object.toString());
			return;
		}
		if (request == null) {
			log.debug("NULL PortfolioColumnRequest - Use All Columns");
			connection.setPortfolioColumns(new int[0]);
		} else {
			connection.setPortfolioColumns(request.getIndexes());
		}
	}

	/**
	 * Defines which columns and values in the portfolio/instrument object to return info
     */
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#getPortfolioColumnInfo(java.lang.Object, com.ralnoro.analytics.riskhp.mid.requests.PortfolioColumnRequest)
	 */
	@Override
	public PortfolioColumnInfoResult getPortfolioColumnInfo(Object object, PortfolioColumnRequest request) throws Exception {
		// The request is dereferenced without a check, so it must be non-null. Its indexes, value
		// limit and drop-filtered flag are passed straight through.
		HpRiskConnection connection = getConnection(object);
		if (!connection.detailsSupported()) {
			log.error("Details not supported -> " + object.toString());
			return null;
		}
		return connection.getPortfolioColumnInfo(request.getIndexes(), request.getMaxValues(), request.isDropFiltered());
	}

    /**
     * Set filters on the portfolio/instrument object
     */
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#portfolioFilter(java.lang.Object, com.ralnoro.analytics.riskhp.mid.requests.PortfolioFilterRequest)
	 */
	@Override
    public int portfolioFilter(Object object, PortfolioFilterRequest request) throws Exception {
    	// Only when no session is bound to the thread is the session taken from the request; on
    	// that path a cube of Integer.MIN_VALUE marks the request as a clear, treated the same as
    	// a null request.
    	RiskSession riskSession = RiskSessionHolder.getSession();
    	if (riskSession == null) {
    		riskSession = (RiskSession)request.getRiskSession();
    		if (request.getCube() ==Integer.MIN_VALUE) {
    			request = null;
    		}
    	}
        HpRiskConnection connection = getConnection(object, riskSession);
        int result;
        // Clearing sends an empty type array and null filters. Otherwise types and filter strings
        // are paired by position, so the filter list needs at least as many entries as the type
        // list. Unlike the class-variable filter, no stress proxy receives this filter.
        if (request == null) {
            log.debug("NULL FilterRequest - Clear Portfolio Filter");
            result = connection.setPortfolioFilter(new int[0],null);
        } else {
        	List<Integer> filterTypes = request.getFilterTypes();
        	int[] types = new int[filterTypes.size()];
        	List<String> portfolioFilters = request.getPortfolioFilters();
            String[] filters = new String[portfolioFilters.size()];
            for (int i=0; i<filterTypes.size(); i++) {
            	types[i] = filterTypes.get(i);
                filters[i] = portfolioFilters.get(i);
            }

            result = connection.setPortfolioFilter(types,filters);
			
		
        }
        return result;
    }

    /**
     * Query the portfolio/instrument object for instrument identifiers.
     * @param object key for the connection
     * @param queryRequest request describing which portfolio instruments to return
     * @param sortRequest request object to control how the returned values will be sorted
     */
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#portfolioQuery(java.lang.Object, com.ralnoro.analytics.riskhp.mid.requests.PortfolioRequest, com.ralnoro.analytics.riskhp.mid.requests.SortRequest)
	 */
	@Override
    public PortfolioQueryResult portfolioQuery(Object object, 
            PortfolioRequest queryRequest,
            SortRequest sortRequest) throws Exception {
        if (queryRequest == null) {
            log.error("NULL PortfolioRequest -> " + object.toString());
            return null;
        }
        RiskSession riskSession = RiskSessionHolder.getSession();
        if (riskSession == null) {
            riskSession = (RiskSession)queryRequest.getRiskSession();
        }
        HpRiskConnection connection = getConnection(object, riskSession);
        // Locks on the connection object, so concurrent portfolio queries on the same connection,
        // and any other code locking on it, run one at a time.
        synchronized(connection) {
            if (!connection.detailsSupported()) {
                log.error("Details not supported -> " + object.toString());
                return null;
            }
            
            String[] keyArray = queryRequest.getKeyArray();
            // Null entries become QUERY_NONE. An empty key array is replaced by one QUERY_NONE per
            // class variable; for example, with three class variables the query uses [QUERY_NONE,
            // QUERY_NONE, QUERY_NONE].
            if (keyArray.length > 0) {
                for (int i=0;i<keyArray.length;i++) {
                    if (keyArray[i] == null) {
                        keyArray[i] = QUERY_NONE;
                    }
                }
            } else {
            	int size = connection.getClassVariables().size();
            	keyArray = new String[size];
                for (int i=0;i<keyArray.length;i++) {
                    keyArray[i] = QUERY_NONE;
                }
            }
            return connection.portfolioQuery(keyArray, queryRequest, sortRequest);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#getCashFlow(java.lang.Object, com.ralnoro.analytics.riskhp.mid.requests.CashFlowRequest)
     */
	@Override
	public CashFlowResult getCashFlow(Object object, CashFlowRequest request) throws Exception {
		// Unlike query, only result sets come from the stress proxy; the primary cube keeps its
		// own cache counts. A null result from either connection makes the call return null.
		if (request == null) {
			log.error("NULL CashFlowRequest is null -> " + object.toString());
			return null;
		}
		HpRiskConnection connection = getConnection(object);
		String[] keyArray = request.getKeyArray();
		for (int i=0;i<keyArray.length;i++) {
			if (keyArray[i] == null) {
				keyArray[i] = QUERY_NONE;
			}
		}
		CashFlowResult result = connection.cashFlow(keyArray, request.getCashFlow());
		if (result == null) {
			return null;
		}
		HpRiskConnection stressConnection = getProxyConnection(object, connection);
		if (stressConnection != null) {
			CashFlowResult stressResult = stressConnection.cashFlow(keyArray, request.getCashFlow());
			if (stressResult == null) {
				return null;
			}
			// take the result sets from the stress cube
			CubeData cubeData = result.getCubes().get(0);
			CubeData stressCubeData = stressResult.getCubes().get(0);
			cubeData.setResultSets(stressCubeData.getResultSets());
		}
		return result;
	}

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#getRiskFactorInfoMeasures(java.lang.Object, com.ralnoro.analytics.riskhp.mid.requests.RiskFactorInfoMeasureRequest)
     */
	@Override
	public List<RiskFactorInfoMeasure> getRiskFactorInfoMeasures(Object object, RiskFactorInfoMeasureRequest request) throws Exception {
		// Only the first horizon and the first output variable of the request are used, so both
		// arrays must be non-empty.
		if (request == null) {
			log.error("NULL RiskFactorInfoMeasureRequest -> " + object.toString());
			return null;
		}
		HpRiskConnection connection = getConnection(object);
		String[] keyArray = request.getKeyArray();
		for (int i=0;i<keyArray.length;i++) {
			if (keyArray[i] == null) {
				keyArray[i] = QUERY_NONE;
			}
		}
		return connection.getRiskFactorInformationMeasures(
                request.getKeyArray(),
                request.getHorizons()[0],
                request.getOutvars()[0]);
}
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#getDensity(java.lang.Object, java.util.List, int, int)
     */
	@Override
	public Density getDensity(Object object, List<String> key, int horizonIdx, int outvarIdx) throws Exception {
		// The key list is copied into a new array before nulls are replaced, so the caller's list
		// is not changed.
		HpRiskConnection connection = getConnection(object);
		String[] keyArray = new String[key.size()];
		key.toArray(keyArray);
		for (int i=0;i<keyArray.length;i++) {
			if (keyArray[i] == null) {
				keyArray[i] = QUERY_NONE;
			}
		}
		Density density = connection.getDensity(keyArray, horizonIdx, outvarIdx);
		return density;
	}

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#getPLVectors(java.lang.Object, java.util.List, int, int, int, int)
     */
	@Override
	public PLVectors getPLVectors(Object object, List<String> key, int horizonIdx, int outvarIdx, int sortColumn, int sortDirection) 
	throws Exception {
		// Same key handling as getDensity. The sort column and direction are passed through to the
		// connection without checks.
		HpRiskConnection connection = getConnection(object);
		String[] keyArray = new String[key.size()];
		key.toArray(keyArray);
		for (int i=0;i<keyArray.length;i++) {
			if (keyArray[i] == null) {
				keyArray[i] = QUERY_NONE;
			}
		}
		PLVectors plVectors = connection.getPLVectors(keyArray, horizonIdx, outvarIdx, sortColumn, sortDirection);
		return plVectors;
	}

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#getSensitivity(java.lang.Object, com.ralnoro.analytics.riskhp.mid.requests.SensitivityRequest)
     */
	@Override
	public Sensitivity getSensitivity(Object object, SensitivityRequest request) throws Exception {
		// Runs on the connection from the proxy lookup rather than on the key's own connection,
		// and only the first output variable of the request is used.
		if (request == null) {
			log.error("NULL SensitivityyRequest is null -> " + object.toString());
			return null;
		}
		HpRiskConnection connection = getProxyConnection(object);
		String[] keyArray = request.getKeyArray();
		for (int i=0;i<keyArray.length;i++) {
			if (keyArray[i] == null) {
				keyArray[i] = QUERY_NONE;
			}
		}
		Sensitivity sensitivity = connection.getSensitivity(
				keyArray, 
				request.getOutvars()[0], 
				request.getTheta(),
				request.getRiskFactors());
		return sensitivity;
	}
	
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#getDeltaNormalSensitivity(java.lang.Object, com.ralnoro.analytics.riskhp.mid.requests.SensitivityRequest)
     */
	@Override
	public Sensitivity getDeltaNormalSensitivity(Object object, SensitivityRequest request) throws Exception {
		if (request == null) {
			log.error("NULL SensitivityyRequest is null -> " + object.toString());
			return null;
		}
		// Unlike getSensitivity, this uses the risk-factor connection choice, which may be the
		// key's own connection, and also passes the request's cube id.
		HpRiskConnection connection = getRiskFactorSupportedConnection(object);
		if (connection == null) {
			throw new IllegalArgumentException();
		}
		String[] keyArray = request.getKeyArray();
		for (int i=0;i<keyArray.length;i++) {
			if (keyArray[i] == null) {
				keyArray[i] = QUERY_NONE;
			}
		}
		Sensitivity sensitivity = connection.getDeltaNormalSensitivity(
				keyArray, request.getCubeId(),
				request.getOutvars()[0], 
				request.getRiskFactors());
		return sensitivity;
	}

	@Override
	public boolean canUseScenarios() throws Exception {
		return _scenarioManager.canAccessScenarioRepo();
	}
    
	@Override
	public ScenarioResult getScenarios() throws Exception {
		return _scenarioManager.getScenarios();
	}
	
	@Override
	public ScenarioResult createScenarios(Object connectionKey, List<Scenario> scens) throws Exception {
		// A null key lets the scenario manager work without a cube connection. A non-null key must
		// have a proxy connection, or a ScenarioException is thrown. The create, read, update,
		// delete and import calls below use the same rule.
		HpRiskConnection hprConn = (connectionKey == null) ? 
				null : getRequiredProxyConnection(connectionKey);
		ScenarioResult res = _scenarioManager.createScenarios(hprConn, scens, null);
		return res;
	}
	
	@Override
	public ScenarioResult readScenarios(Object connectionKey, List<Scenario> scens, boolean ignoreInvalidKeys) throws Exception {
		HpRiskConnection hprConn = (connectionKey == null) ? 
				null : getRequiredProxyConnection(connectionKey);
		return _scenarioManager.readScenarios(hprConn, scens, ignoreInvalidKeys);
	}
	
	@Override
	public ScenarioResult populateHorizonDates(Object connectionKey, List<Scenario> scens) throws Exception {
		// Unlike create or read, a key is mandatory here, and a null key raises ScenarioException
		// code 10.
		HpRiskConnection hprConn = getRequiredProxyConnection(connectionKey);
		return _scenarioManager.populateHorizonDates(hprConn, scens);
	}

	@Override
	public ScenarioResult updateScenarios(Object connectionKey, List<Scenario> scens) throws Exception {
		HpRiskConnection hprConn = (connectionKey == null) ? 
				null : getRequiredProxyConnection(connectionKey);
		return _scenarioManager.updateScenarios(hprConn, scens, null);
	}
	
	@Override
	public ScenarioResult deleteScenarios(Object connectionKey, List<Scenario> scens) throws Exception {
		HpRiskConnection hprConn = (connectionKey == null) ? 
				null : getRequiredProxyConnection(connectionKey);
		return _scenarioManager.deleteScenarios(hprConn, scens);
	}
	
	@Override
	public ScenarioResult activateScenarios(Object connectionKey, List<Scenario> scens) throws Exception {
		// Activation and deactivation both need a proxy connection for the key, so a null key or a
		// key without a proxy raises a ScenarioException.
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
		HpRiskConnection hprConn = (connectionKey == null) ? 
    			null : getRequiredProxyConnection(connectionKey);
		return _scenarioManager.importScenariosFromDataset(hprConn, filename, readOnly);
	}
	
	@Override
	public ScenarioImportInfo listScenariosFromExcel(byte[] bytes) throws Exception {
		return _scenarioManager.listScenariosFromExcel(bytes);
	}
	
	@Override
	public ScenarioImportInfo importScenariosFromExcel(Object connectionKey, byte[] bytes, boolean readOnly) throws Exception {
		HpRiskConnection hprConn = (connectionKey == null) ? 
				null : getRequiredProxyConnection(connectionKey);
		return _scenarioManager.importScenariosFromExcel(hprConn, bytes, readOnly);
	}

	@Override
	public List<String> getDataSetNamesInImportExportDir() throws Exception {
		return _scenarioManager.getDataSetNamesInImportExportDir();
	}
	
	@Override
	public boolean isProductLicensed(int productKey) throws Exception {
		// The integer is converted to a product by SasProduct.getProductFromIndex before the
		// license desk checks it.
		return _licenseDesk.isProductLicensed(SasProduct.getProductFromIndex(productKey));
	}

	@Override
	public void exportScenarios(List<Integer> scenarioKeys, String datasetName) throws Exception {
		_scenarioManager.exportScenarios(scenarioKeys,datasetName);
	}
	
	@Override
	public ScenarioResult readProcRiskCompatibleScenarios(Object connectionKey,
														  List<String> scenNames,
														  String datasetName) throws Exception {
		// Needs both a proxy connection for the key and a scenario directory in the workspace;
		// either one missing raises a ScenarioException.
		HpRiskConnection hprConn = getRequiredProxyConnection(connectionKey);
		String scenDir = getRequiredScenarioDir();
		return _scenarioManager.readProcRiskCompatibleScenarios(hprConn, scenNames, datasetName, scenDir);
	}

	@Override
	public ScenarioResult writeProcRiskCompatibleScenarios(
	                                 List<Scenario> scens, 
	                                 String datasetName, 
	                                 List<String> disallowedScenarioNames)  
	 throws Exception {
		// Only the scenario directory is needed; no connection is involved in writing.
		String scenDir = getRequiredScenarioDir();
		return _scenarioManager.writeProcRiskCompatibleScenarios(scens, datasetName, scenDir,
				disallowedScenarioNames);
	}
	
	private String getRequiredScenarioDir() throws Exception {
		// Asks the locator for the scenario directory resource with a null name.
		ResourceInfo resource = 
		            _resourceLocator.getResource(getSession(), null, ResourceType.SCENARIO_DIR);
		String path = null;
		if (resource != null) {
			path = resource.getPath();
		}
		// A missing resource and a resource without a path are treated the same way, as a
		// ScenarioException with the localized access message.
		if (path == null) {
			String msg = rb.getString("scenario.exception.access.scenario.directory.txt");
			throw new ScenarioException(msg);
		}
		return path;
	}

	@Override
	public void deleteScenarioFromProcRiskCompatibleDataset(String scenNameToDelete, String datasetName, 
			Map<String, Object> inheritedScenarioInfo) throws Exception {
			String scenDir = getRequiredScenarioDir();
			_scenarioManager.deleteScenarioFromProcRiskCompatibleDataset(scenNameToDelete,
					datasetName, scenDir, inheritedScenarioInfo);

	}

	
	
	@Override
	public RiskFactorHistory getRiskFactorHistory(List<String> rfNames, Map<String, Object> parms) 
			                                                               throws Exception {
		return _scenarioManager.getRiskFactorHistory(rfNames, parms);
	}
	
	@Override
	public RiskFactorHistory getRiskFactorHistory(Object connectionKey, List<String> rfNames) 
			throws Exception {
			// With a null key no connection is consulted, and the returned history holds only the
			// requested names, in order, with no values.
			HpRiskConnection hprConn = (connectionKey == null) ? 
					null : getRequiredProxyConnection(connectionKey);
			if (hprConn != null) {
				return hprConn.getRiskFactorHistory(rfNames);
			}
			RiskFactorHistory rfHistory = new RiskFactorHistory();
			for (int i=0; i<rfNames.size(); i++) {
				rfHistory.addRiskFactorName(rfNames.get(i));
			}
			return rfHistory;
	}
	@Override
	public void setRiskFactorHistoryDataSet(Object connectionKey, String path, String filename) 
			throws Exception {
			// A null key makes this a no-op; a non-null key with no proxy connection throws a
			// ScenarioException.
			HpRiskConnection hprConn = (connectionKey == null) ? 
					null : getRequiredProxyConnection(connectionKey);
			if (hprConn != null) {
				hprConn.setRiskFactorHistoryDataSet(path, filename);
			}
	}

	@Override
	public List<ScenarioStates> getScenarioStates(Object object) throws Exception {
		// The key is cast to String, so a key of any other type fails with ClassCastException
		// before the lookup.
		HpRiskConnection connection = getConnection((String)object);
		List<ScenarioStates> states = connection.getScenarioStates();
		return states;
	}

	@Override
	public List<IntervalResult> getIntervalDates(Object object, List<IntervalRequest> requests) throws Exception {
		List<IntervalResult> result = getConnection(object).getIntervalDates(requests);
		return result;
	}

	/**
	 * Query API
	 */
	@Override
	public Query processQuery(Object object, QueryParms parms) throws Exception {
		return processQuery(RiskSessionHolder.getSession(), object, parms);
	}

	@Override
	public Query processQuery(RiskSession riskSession, Object object, QueryParms parms) throws Exception {
        // As with getMetadata, a null session falls back to the one bound to the current thread.
        if (riskSession == null) {
            riskSession = RiskSessionHolder.getSession();
        }
        HpRiskConnection connection = getConnection(object, riskSession);
		return connection.processQuery(parms);
	}
	
	/**
	 * Other values API
	 */
	@Override
	public List<Values> processValues(Object object, List<ValuesParms> parms) throws Exception {
		// Produces one Values per parameter, in order, each carrying the parameter's type and id.
		// The connection's metadata is fetched again for each parameter.
		HpRiskConnection connection = getConnection(object);
        List<Values> values = new ArrayList<Values>();
		for (ValuesParms parm : parms) {
			Values value = new Values();
			ItemType type = parm.getType();
			value.setType(type);
			String id = parm.getId();
			value.setId(id);
            FilterInfoRequest request = new FilterInfoRequest();
            Metadata metadata = connection.getMetadata();
            String riskCubeId = parm.getRiskCubeId();
            // A risk cube id that is absent, empty or unknown leaves the index at -1, and that
            // value is passed as the request's cube.
            int riskCubeIndex = -1;
			if (riskCubeId != null && riskCubeId.length() > 0) {
				Map<String, RiskCube> riskCubes = metadata.getRiskCubes();
				RiskCube riskCube = riskCubes.get(riskCubeId);
				if (riskCube != null) {
					riskCubeIndex = riskCube.getIndex();
				}
			}
			FilterInfoResult info;
			Object filterInfo;
			switch(type) {
				case classVariable:
					ClassVariable classVariable = metadata.getClassVariables().get(id);
					// Type 1 sends the request down the class-variable branch of getFilterInfo;
					// setUpdate(true) is set on every request this method builds.
					request.setType(1);
					request.setIndex(classVariable.getIndex());
					request.setCube(riskCubeIndex);
					request.setStartRow(parm.getStart());
					request.setPageSize(parm.getLimit());
					request.setTotalOnly(parm.getCountOnly());
					request.setClearCache(parm.getClearCache());
					request.setTalliesOnly(parm.getTalliesOnly());
					request.setIncludeMissingValues(parm.getIncludeMissingValues());
					request.setSearch(parm.getSearch());
					request.setUpdate(true);
					info = getFilterInfo(object, request);
					// format type 0 is character
					if (classVariable.getFormat().getType() == 0) {
						// The parameter's count-only flag and limit are copied onto whichever info
						// object matches the variable's format, so the caller sees the paging it
						// asked for.
						FilterInfoChar charInfo = info.getCharInfo();
	                    if (charInfo != null) {
	                        charInfo.setCountOnly(parm.getCountOnly());
	                        charInfo.setLimit(parm.getLimit());
	                    }
	                    filterInfo = charInfo;
					} else {
						FilterInfoNumeric numericInfo = info.getNumericInfo();
	                    if (numericInfo != null) {
	                        numericInfo.setCountOnly(parm.getCountOnly());
	                        numericInfo.setLimit(parm.getLimit());
	                    }
	                    filterInfo = numericInfo;
					}
					value.setInfo(filterInfo);
					break;
				case instrumentVariable:
					TypedVariable instrumentVariable = metadata.getInstrumentVariables().get(id);
					// Type 2 takes the portfolio branch of getFilterInfo, which needs details
					// support. Missing-value and search settings are not set for instrument
					// variables.
					request.setType(2);
					request.setIndex(instrumentVariable.getIndex());
					request.setCube(riskCubeIndex);
					request.setStartRow(parm.getStart());
					request.setPageSize(parm.getLimit());
					request.setTotalOnly(parm.getCountOnly());
					request.setClearCache(parm.getClearCache());
					request.setTalliesOnly(parm.getTalliesOnly());
					request.setUpdate(true);
					info = getFilterInfo(object, request);
					if (instrumentVariable.getFormat().getType() == 0) {
						FilterInfoChar charInfo = info.getCharInfo();
	                    if (charInfo != null) {
	                        charInfo.setCountOnly(parm.getCountOnly());
	                        charInfo.setLimit(parm.getLimit());
	                    }
	                    filterInfo = charInfo;
					} else {
						// Numeric instrument info is returned without the count-only flag and
						// limit that the other three branches copy onto it.
						filterInfo = info.getNumericInfo();
					}
					value.setInfo(filterInfo);
					break;
				// Item types without a branch still add a Values entry, with only type and id set.
				default:
					break;
			}
			values.add(value);
		}
		return values;
	}

	/**
	 * Additional Variables API
	 */
	@Override
	public List<ComputedVariable> processComputedVariables(Object object, List<ComputedVariableParms> parms, OperationType operationType) throws Exception {
		HpRiskConnection connection = getConnection(object);
		return connection.processComputedVariables(parms, operationType);
	}
	
	/** utility methods */
	
	/**
	 * @return the user session
	 */
	private RiskSession getSession() {
		// Reads the session bound to the current thread; it can be null when no session is bound,
		// which is why several methods accept or recover a session themselves.
		return RiskSessionHolder.getSession();
	}
	
	/**
	 * Returns the list of resources for a path in the workspace
	 * @param session
	 * @param type
	 * @return List of resources
	 * @throws Exception
	 */
	private List<CubeDetails> getResourceList(RiskSession session, ResourceType type) throws Exception {
	    // Each ResourceInfo is wrapped in its own CubeDetails; an empty array gives an empty list.
	    ResourceInfo [] infos = _resourceLocator.getResources(session, type);
	    List<CubeDetails> resourceList = new ArrayList<CubeDetails>();
	    for (int i=0;i<infos.length;i++) {
	    	resourceList.add(new CubeDetails(infos[i]));
	    }
	    return resourceList;
	}
	
	/**
	 * Returns a ResourceInfo for a path in the workspace
	 * @param session
	 * @param cubeId
	 * @param parms
	 * @return ResourceInfo
	 * @throws Exception
	 */
	private ResourceInfo getResource(RiskSession session, String cubeId, Map<String, Object> parms) throws Exception {
		try {
		    String relPath = null;
		    String type = null;
		    // A null map is replaced by a fresh one so a decoded relPath has somewhere to go; when
		    // the caller passes a map, its relPath entry may be added to that map.
		    if (parms != null) {
		    	relPath = (String)parms.get("relPath");
		    	type = (String)parms.get("type");
		    } else {
		    	parms = new HashMap<String, Object>();
		    }
		    boolean decoded = false;
		    String cubeName = cubeId;
		    //check if cubeId is compound
		    if (cubeName.contains("+")) {
		    	decoded = true;
		        String [] elements = cubeId.split(Pattern.quote("+"));
		        if (elements.length == 2) {
		        	if (relPath == null || relPath.length() == 0) {
			        	relPath = elements[0];
			        	parms.put("relPath", relPath);
		        	}
		        	cubeName = elements[1];
		        } else if (elements.length > 2) {
		        	cubeName = elements[1];
		        	if (type == null) {
		                type = elements[0];
		        	}
		        }
		    }
		    
		    // Defaults to CUBE when neither parms nor a compound id gave a type. For compound ids
		    // with a type, the result's type is overwritten with that type after the lookup.
		    ResourceType resourceType = ResourceType.CUBE;
		    if (type != null && type.length() > 0) {
		    	resourceType = ResourceType.fromString(type);
		    }
		    ResourceInfo resourceInfo = ((WorkspaceBasedResourceLocator)_resourceLocator).getResource(session, cubeName + ".rskcdesc", parms, resourceType);
		    if (decoded && type != null && type.length() > 0 ) {
		    	resourceInfo.setType(ResourceType.fromString(type));
		    }
		    return resourceInfo;
		} catch (UnavailableResourceException x) {
			// An unavailable resource becomes a LocalizedException naming the id as the caller
			// gave it, not the decoded name.
			throw new LocalizedException("cube.not.found.fmt.txt", new Object[] { cubeId } );
		}
	}

	/**
	 * Returns a ResourceInfo for a path in the workspace
	 * @param session
	 * @param cubeId
	 * @return ResourceInfo
	 * @throws Exception
	 */
	private ResourceInfo getResource(RiskSession session, String cubeId) throws Exception {
		try {
			// For example, "stress+C1" looks up "C1.rskcdesc" as STRESS. The prefix is compared in
			// upper case with the enum names, and an id without exactly two parts or with another
			// prefix falls through to the throw below.
			String [] elements = cubeId.split(Pattern.quote("+"));
			if (elements.length == 2) {
				String cubeLib = elements[0];
				String cubeName = elements[1] + ".rskcdesc";
				if (cubeLib.toUpperCase().equals(ResourceType.PRICE.name())) {
					return _resourceLocator.getResource(getSession(), cubeName, ResourceType.PRICE);
				} else if (cubeLib.toUpperCase().equals(ResourceType.STRESS.name())) {
					return _resourceLocator.getResource(getSession(), cubeName, ResourceType.STRESS);
				} 
			} 
		} catch (UnavailableResourceException x) {
			throw new LocalizedException("cube.not.found.fmt.txt", new Object[] { cubeId } );
		}
		throw new LocalizedException("cube.not.found.fmt.txt", new Object[] { cubeId } );
	}
	
	/**
	 * Returns a List of Folders where folders recursively drill down the workspace
	 * @param infos
	 * @param resourceMediaType
	 * @return List of folders
	 */
	private List<Folder> getFolders(List<ResourceInfo> infos, String resourceMediaType) {
	    List<Folder> folders = new ArrayList<Folder>();
		for (ResourceInfo info : infos) {
	    	// Only directories are kept here; getResourceDirectory then walks each one
	    	// recursively.
	    	if (info.getType() == ResourceType.DIR) {
	    		folders.add(getResourceDirectory(info, resourceMediaType));
	    	}
	    }
		return folders;
	}
	
	/**
	 * Returns a Folder populated with nested subfolders and resources
	 * @param resourceInfo
	 * @param resourceMediaType
	 * @return Folder
	 */
	private Folder getResourceDirectory(ResourceInfo resourceInfo, String resourceMediaType) {
		Folder folder = new com.ralnoro.analytics.riskhp.api.Folder();
        folder.setName(resourceInfo.getName());
        folder.setLabel(resourceInfo.getLabel());
        folder.setResourceMediaType(resourceMediaType);
	    
       	List<Folder> folders = new ArrayList<Folder>();
        List<Object> resources = new ArrayList<Object>();
	    // Subdirectories recurse with the same media type. Every other entry becomes CubeDetails
	    // with its links built and attached. A null or empty child list leaves both lists empty
	    // but still set on the folder.
	    List<ResourceInfo> resourceInfos = resourceInfo.getResourceInfos();
	    if (resourceInfos != null && resourceInfos.size() > 0) {
	    	for (ResourceInfo resource : resourceInfos) {
		    	if (resource.getType() == ResourceType.DIR) {
		       		folders.add(getResourceDirectory(resource, resourceMediaType));
		    	} else {
		    		CubeDetails cubeDetails = new CubeDetails(resource);
		    		Links links = cubeDetails.makeLinks();
		    		cubeDetails.setLinks(links.getLinks());
		    		resources.add(cubeDetails);
		    	}
	    	}
	    }
	    folder.setFolders(folders);
	    folder.setResources(resources);
	    return folder;
	}
	
	/**
	 * Returns the list of data sources for a cube
	 * @param baseDetails 
	 * in/out argument for cube information
	 * @param cubeInfo -
	 * information about the cube from the server
	 * @return List<CubeDetails>
	 */
	private List<CubeDetails> getDataSources(CubeDetails baseDetails, Map<String, Object> cubeInfo) {
		List<CubeDetails> dataSources = new ArrayList<CubeDetails>();
		CubeDetails cubeDetails;
		long hashKey = 0;
		String application = baseDetails.getApplication();
		// Each key hashes its field with String.hashCode and prints the hash in base 36; a default
		// field gives hash 0 and so "0". For application the default is "hprisksvrc", for
		// workgroup "Public", both compared ignoring case, and for relPath null or empty.
		if (application != null && !application.equalsIgnoreCase("hprisksvrc")) {
			hashKey = application.hashCode();
		}
		String applicationKey = Long.toString(hashKey, 36);
		// Replacing the minus sign keeps "+"-separated ids free of '-'; for example, a hash of -35
		// prints as "-z" and becomes "0z".
		applicationKey = applicationKey.replace('-','0');
		
		hashKey = 0;
		String workGroup = baseDetails.getWorkGroup();
		if (workGroup != null && !workGroup.equalsIgnoreCase("Public")) {
			hashKey = workGroup.hashCode();
		}
		String workGroupKey = Long.toString(hashKey, 36);
		workGroupKey = workGroupKey.replace('-','0');
		
		hashKey = 0;
		String relPath = baseDetails.getRelPath();
		if (relPath != null && !relPath.equals("")) {
			hashKey = relPath.hashCode();
		}
		String relPathKey = Long.toString(hashKey, 36);
		relPathKey = relPathKey.replace('-','0');
		
		// The base id joins the cube id with the three keys; for id "C" with all default fields it
		// is "C+0+0+0".
		String baseId = baseDetails.getId() +
		                "+" + applicationKey;
		baseId += "+" + workGroupKey +
		          "+" + relPathKey;

				
		cubeDetails = new CubeDetails(baseDetails);
		String baseType = baseDetails.getType();
		// A null type or "cube" yields an empty list. "stress" yields a stress entry, and any
		// other type yields a price entry. Each entry's id is its lower-case type, "+" and the
		// base id, for example "price+C+0+0+0".
		if (baseType == null || baseType.equals("cube")) {
		} else {
			boolean stressCube =  baseType.equals("stress") ? true : false;
		    ResourceType type = stressCube ? ResourceType.STRESS : ResourceType.PRICE;
		    String typeStr = type.toString().toLowerCase();
		    cubeDetails.setType(typeStr);
		    cubeDetails.setId(typeStr + "+" + baseId);
		    dataSources.add(cubeDetails);
	    	// A stress entry is added only for a price base whose server info has stressSupported
	    	// true. A portfolio entry follows for either base when detailsSupported is true;
	    	// absent flags count as false.
	    	if (type == ResourceType.PRICE) {
	    		Boolean stressSupported = (Boolean)cubeInfo.get("stressSupported");
				if (stressSupported != null && stressSupported) {
					cubeDetails = new CubeDetails(baseDetails);
				    typeStr = ResourceType.STRESS.toString().toLowerCase();
				    cubeDetails.setType(typeStr);
				    cubeDetails.setId(typeStr + "+" + baseId);
				    dataSources.add(cubeDetails);
				}
	    	}
			Boolean detailsSupported = (Boolean)cubeInfo.get("detailsSupported");
			if (detailsSupported != null && detailsSupported) {
				cubeDetails = new CubeDetails(baseDetails);
			    typeStr = ResourceType.PORTFOLIO.toString().toLowerCase();
			    cubeDetails.setType(typeStr);
			    cubeDetails.setId(typeStr + "+" + baseId);
			    dataSources.add(cubeDetails);
			}
		}
		
		return dataSources;
	}
	
	private ResourceInfo getInstance(RiskSession session, Map<String, Object> parms) throws Exception {
		
		// For example, a property value "base" and run instance "r1" give datasetPath "base/r1".
		// Both entries are written back into parms so later users of the same map, such as the
		// connection manager in openInstance, see them.
		String swcName = (String)parms.get("swcName");
		String swcProperty = (String)parms.get("swcProperty");
		String runInstance = (String)parms.get("runInstance");
		String cubeName = (String)parms.get("cubeName");
		Properties swcP = _sessionHelper.getSoftwareComponentProperties(swcName);

		String datasetPath = swcP.getProperty(swcProperty) + "/" + runInstance;
		parms.put("datasetPath", datasetPath);
		parms.put("datasetName", HPRUICFG_DS);

		if (log.isDebugEnabled()) {
			// Logs every entry, printing non-string values through toString, but only when debug
			// is enabled.
			for (Map.Entry<String, Object> obj : parms.entrySet()) {
				if (obj.getValue() instanceof String) {
					log.debug(obj.getKey() + " = " + (String)obj.getValue());
				} else {
					log.debug(obj.getKey() + " = [" + obj.getValue().toString() + "]");
				}
			}
		}
				
		// Requires the locator to be a WorkspaceBasedResourceLocator, as in getCubeTree.
		return ((WorkspaceBasedResourceLocator)_resourceLocator).getInstance(session, datasetPath, HPRUICFG_DS, cubeName);
	}
	
	/**
	 * @param object connection key or object
	 * @return the HpRiskConnection associated with the given connection
	 * @throws Exception
	 */
	private HpRiskConnection getConnection(Object object) throws Exception {
        // Uses the thread's session; an unknown key is logged and becomes an
        // IllegalArgumentException with no message, the error most service methods raise for a bad
        // key.
        HpRiskConnection c = _connectionManager.getConnection(getSession(), object);
        if (c == null) {
        	log.error("No connection for object " + object);
        	throw new IllegalArgumentException();
        }
        return c;
    }

	/**
	 * @param object connection key or object
	 * @param session the current RiskSession
	 * @return the HpRiskConnection associated with the given connection
	 * @throws Exception
	 */
    private HpRiskConnection getConnection(Object object, RiskSession session) throws Exception {
        HpRiskConnection c = _connectionManager.getConnection(session, object);
        if (c == null) {
        	log.error("No connection for object " + object);
        	throw new IllegalArgumentException();
        }
        return c;
    }

	/**
	 * @param object connection key or object
	 * @return the HpRiskConnection associated with the given connection
	 * @throws Exception
	 */
	private HpRiskConnection getRiskFactorSupportedConnection(Object object) throws Exception {
        // The key's own connection is used when it is a stress cube, or when any of its
        // capabilities reports sensitivities supported. Otherwise the proxy connection is
        // returned, which may be null.
        HpRiskConnection c = _connectionManager.getConnection(getSession(), object);
        if (c == null) {
        	log.error("No connection for object " + object);
        	throw new IllegalArgumentException();
        }
		if (c.getCubeType() == ResourceType.STRESS) {
			return c;
		}
		List<Capabilities> capabilities = c.getCapabilities();
		if (capabilities != null) {
			for (int i=0; i<capabilities.size(); i++) {
				Capabilities cubeCapabilities = capabilities.get(i);
				if (cubeCapabilities.getSensitivitiesSupported()) {
					return c;
				}
			}
		}
		return getProxyConnection(object);
    }

	/**
	 * @param object connection key or object
	 * @return the HpRiskConnection associate with the given price cube connection or null
	 * @throws Exception
	 */
	private HpRiskConnection getProxyConnection(Object object) throws Exception {
        // Passes no primary connection to the manager and logs a missing proxy as an error, unlike
        // the three-argument form, which only logs at debug level.
        HpRiskConnection c = _connectionManager.getProxyConnection(getSession(), object, null);
        if (c == null) {
        	log.error("No connection for object " + object);
        }
		return c;
	}

	/**
	 * @param object connection key or object
	 * @return the HpRiskConnection associate with the given stress cube connection or null
	 * @throws Exception
	 */
	private HpRiskConnection getProxyConnection(Object object, HpRiskConnection connection) throws Exception {
		return getProxyConnection(object,connection,getSession());
	}
    
	/**
	 * @param object connection key or object
	 * @param riskSession the current RiskSession
	 * @return the HpRiskConnection associate with the given price cube connection or null
	 * @throws Exception
	 */
	private HpRiskConnection getProxyConnection(Object object, 
	                                            HpRiskConnection connection,
	                                            RiskSession riskSession) throws Exception {
        // A missing proxy is normal here, since a cube without a paired stress connection simply
        // skips the stress steps in query and the filter methods.
        HpRiskConnection c = _connectionManager.getProxyConnection(riskSession, object, connection);
        if (c == null && log.isDebugEnabled()) {
        	log.debug("No stress connection for object " + object);
        }
		return c;
	}
    
	private HpRiskConnection getRequiredProxyConnection(Object connectionKey) throws Exception {
		// Code 10 marks a missing key and code 7 a key without a proxy connection; the key is cast
		// to String to fill the message, so keys must be strings.
		if (connectionKey == null) {
			String msg = rb.getString("scenario.exception.missing.key.txt");
			throw new ScenarioException(10, msg);
		}
		
		HpRiskConnection c = getProxyConnection(connectionKey);
		if (c == null) {
			String msg =rb.getString("scenario.exception.no.connection.fmt.txt");
			Object[] args = new String[] {(String)connectionKey}; 
			throw new ScenarioException(7, MessageFormat.format(msg, args));
		}
		return c;
	}
	
    /**
     * Returns the connection timeout in milliseconds. The default can be overridden
     * with the connection.timeout configuration property, given in seconds.
     */
    private int getConnectionTimeout() {
        // The property is read in seconds and multiplied by 1000. Only a positive result that
        // differs from the default is returned, with a warning; for example, "120" gives 120000,
        // while "60", "0" or "-5" give the default.
        try {
            Properties p = _sessionHelper.getConfiguration(getSession());
            String timeoutOverride = p.getProperty(CONNECTION_TIMEOUT_KEY);
            if (timeoutOverride != null && timeoutOverride.length() > 0) {
                try {
                    // The product is an int, so a large value wraps; for example, 3000000 times
                    // 1000 becomes negative and falls back to the default.
                    int newTimeout = Integer.parseInt(timeoutOverride)*1000;
                    if (newTimeout > 0 && newTimeout != DEFAULT_CONNECTION_TIMEOUT) {
						log.warn("Override connection timeout: " + DEFAULT_CONNECTION_TIMEOUT + " -> " + newTimeout);
                        return newTimeout;
                    }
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
     * Reads the key that setKey stored under a data-source id; an absent key, or one whose text is
     * empty, raises HpRiskConnectionException.
     */
    private Object getKey(String cubeId) throws HpRiskConnectionException {
    	String NO_CONNECTION = "no.connection";
        RiskSession session = getSession();
        Object key = session.getAttribute(cubeId);
        if (key != null && key.toString().length() > 0) {
            return key;
        }
    	throw new HpRiskConnectionException(NO_CONNECTION);
    }
    
    /**
     * Keys are stored in the session, so they are visible only to requests that share that
     * session.
     */
    private void setKey(String cubeId, Object key) {
        RiskSession session = getSession();
        session.setAttribute(cubeId, key);
    }

	/**
	 * @param resourceLocator the resourceLocator to set
	 */
	public void setResourceLocator(ResourceLocator resourceLocator) {
		this._resourceLocator = resourceLocator;
	}

	/**
	 * @param connectionManager the connectionManager to set
	 */
	public void setConnectionManager(
			HpRiskConnectionManager connectionManager) {
		this._connectionManager = connectionManager;
	}

	/**
	 * @param helper the session helper
	 */
	public void setSessionHelper(SessionHelper helper) {
		this._sessionHelper = helper;
	}

	/**
	 * @param desk the product license desk
	 */
	public void setLicenseDesk(DefaultSasProductLicenseDesk desk) {
		// The field is typed by the license-desk interface, but this setter accepts only the
		// default implementation.
		this._licenseDesk = desk;
	}
	
	/**
	 * @param sm the scenario manager
	 */
	public void setScenarioManager(ScenarioManager sm) {
		this._scenarioManager = sm;
	}
}
