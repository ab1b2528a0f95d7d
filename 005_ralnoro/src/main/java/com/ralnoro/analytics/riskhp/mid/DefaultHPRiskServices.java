/*
 * Implements the risk service interface by resolving cubes through a resource locator and sending
 * each call to a connection held by a connection manager. Connections are found by the key that
 * the open methods return. The open and join methods create connections and return their keys, and
 * the other methods mostly look a connection up by that key in the current session and delegate to
 * it. When a stress companion exists for a key, the log, filter, query and cash-flow calls also
 * run against it and merge its cache counts or result sets into the primary result. Scenario,
 * license and scenario-directory work goes to the injected scenario manager, license desk and
 * locator, so the setters must run before use.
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
import com.ralnoro.analytics.riskhp.mid.license.DefaultSasProductLicenseDesk;
import com.ralnoro.analytics.riskhp.mid.license.SasProduct;
import com.ralnoro.analytics.riskhp.mid.license.SasProductLicenseDesk;
import com.ralnoro.analytics.riskhp.mid.nls.LocalizedException;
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
import com.ralnoro.analytics.riskhp.mid.resources.ResourceLocator;
import com.ralnoro.analytics.riskhp.mid.resources.ResourceType;
import com.ralnoro.analytics.riskhp.mid.resources.WorkspaceBasedResourceLocator;
import com.ralnoro.analytics.riskhp.mid.results.CashFlowResult;
import com.ralnoro.analytics.riskhp.mid.results.CubeData;
import com.ralnoro.analytics.riskhp.mid.results.Density;
import com.ralnoro.analytics.riskhp.mid.results.Expression;
import com.ralnoro.analytics.riskhp.mid.results.ExpressionResult;
import com.ralnoro.analytics.riskhp.mid.results.FilterInfoResult;
import com.ralnoro.analytics.riskhp.mid.results.IntervalResult;
import com.ralnoro.analytics.riskhp.mid.results.PLVectors;
import com.ralnoro.analytics.riskhp.mid.results.PortfolioColumnInfoResult;
import com.ralnoro.analytics.riskhp.mid.results.PortfolioQueryResult;
import com.ralnoro.analytics.riskhp.mid.results.QueryResult;
import com.ralnoro.analytics.riskhp.mid.results.QueryResults;
import com.ralnoro.analytics.riskhp.mid.results.ResourceInfo;
import com.ralnoro.analytics.riskhp.mid.results.ResultSet;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorHistory;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorInfoMeasure;
import com.ralnoro.analytics.riskhp.mid.results.SASLog;
import com.ralnoro.analytics.riskhp.mid.results.Scenario;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioImportInfo;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioResult;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioStates;
import com.ralnoro.analytics.riskhp.mid.results.Sensitivity;
import com.ralnoro.analytics.riskhp.mid.scenarios.ScenarioException;
import com.ralnoro.analytics.riskhp.mid.scenarios.ScenarioManager;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.risk.common.UnavailableResourceException;
import com.ralnoro.risk.common.web.RiskSessionHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Pattern;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Per-connection state lives in the connection manager and is looked up on each call by session
 * and key. The fields here are constants and injected collaborators.
 */
public class DefaultHPRiskServices implements HPRiskServicesInterface {
    
    /**
     * Resolves cube names and types to ResourceInfo. getInstance casts it to
     * WorkspaceBasedResourceLocator, so instance lookups need that implementation.
     */
    ResourceLocator _resourceLocator;
    
    /**
     * Holds every open connection. Keys returned by the open methods come back here through
     * getConnection, getProxyConnection and close.
     */
    private HpRiskConnectionManager _connectionManager;
	
    /**
     * 60000 ms (60 seconds). getConnectionTimeout uses it when the configuration gives no usable
     * override.
     */
    private static final int DEFAULT_CONNECTION_TIMEOUT = 60 * 1000;

    /**
     * Configuration property holding a timeout in seconds. getConnectionTimeout multiplies it by
     * 1000.
     */
    public static final String CONNECTION_TIMEOUT_KEY = "connection.timeout";

    /**
     * Written over every null entry in a key array before the array is sent to a connection.
     */
    public static final String QUERY_NONE = "_sas_NONE_";

    /**
     * A key of "ALL" in any case is rewritten to this value. Its presence makes query run the full
     * query instead of the top-level one.
     */
    public static final String QUERY_ALL = "_sas_ALL_";

    private Logger log = Logger.getLogger(DefaultHPRiskServices.class);

    private CubeDeleter _cubeDeleter;
	
	/**
	 * Supplies the configuration read for the timeout and the software component properties used
	 * to build instance paths.
	 */
	private SessionHelper _sessionHelper;
	
    public static final int CONNECTION_ERROR = -99;

	/**
	 * Name given to the join resource when the request carries an empty name.
	 */
	public static final String DEFAULT_JOIN_CUBE_NAME = "TempJoin";
	
	/**
	 * Dataset name that getInstance stores under "datasetName" in the parms and passes to the
	 * locator with the run instance path.
	 */
	public static final String HPRUICFG_DS = "_hprui_cfg";
    
    private ScenarioManager _scenarioManager;
    
    private SasProductLicenseDesk _licenseDesk;
    
    /**
     * @throws Exception
     * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#getCubeList()
     */
    
    @Override
	public List<CubeDetails> getCubeList() throws Exception {
		// PRICE resources are listed before STRESS resources, and each is wrapped in CubeDetails
		// by getResourceList.
		List<CubeDetails> cubeDetailsList = new ArrayList<CubeDetails>();
		cubeDetailsList.addAll(getResourceList(getSession(), ResourceType.PRICE));
		cubeDetailsList.addAll(getResourceList(getSession(), ResourceType.STRESS));
		return cubeDetailsList;
    }
	
    /**
     * @param cubeId
     * @throws Exception
     * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#getCube(java.lang.String)
     */
    @Override
	public CubeDetails getCube(String cubeId) throws Exception {		
		// cubeId has the form LIB+name, e.g. "PRICE+Rates". getResource holds the parsing rules
		// and the not-found exception.
		ResourceInfo info = getResource(getSession(), cubeId);	 
		return new CubeDetails(info);
	}
    
    /**
	 * @param cubeParms
	 * @throws Exception
	 * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#getInstance(java.util.Map)
	 */
	@Override
	public CubeDetails getInstance(Map<String, Object> cubeParms) throws Exception {		
        // getInstance builds the dataset path from the software component settings in cubeParms
        // and writes datasetPath and datasetName back into that map.
        ResourceInfo instanceInfo = getInstance(getSession(), cubeParms);
        return new CubeDetails(instanceInfo);
	}
	
    /**
     * @param request
     * @throws Exception
     * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#openCube(com.ralnoro.analytics.riskhp.mid.requests.OpenCubeRequest)
     */
    @Override
	public Object openCube(OpenCubeRequest request) throws Exception {
    	if (request == null) {
    		throw new IllegalArgumentException("NULL OpenCubeRequest");
    	}
 
    	HpRiskConnection c = null;
    	// A non-null key names a connection that is already open. The call then opens its stress
    	// companion instead of a new cube.
    	Object key = request.getKey();
       	if (key != null) { // check Stress
    		// getConnection throws IllegalArgumentException for an unknown key, so only known
    		// connections reach the stress check.
    		c = getConnection(key);
        	// Returning null instead of throwing tells the caller that no stress connection was
        	// made for this key.
        	if (!c.stressSupported()) {
                log.error("Stress not supported -> " + key.toString());
                return null;
        	}
    	}
       	
    	RiskSession session = getSession();        
       	if (c != null) {
    		// The stress connection reuses the primary connection's resource and is registered
    		// under the primary key. That is why the original key is returned, not a new one.
    		c = _connectionManager.newConnection(session, c.getResource(), getConnectionTimeout(), ResourceType.STRESS, key, request.getParms());
    	}
       	else {
       		// Without a key, the integer type and the request name pick the resource, and the new
       		// connection's own key becomes the result.
       		ResourceType type = ResourceType.fromInt(request.getType());
        	Map<String, Object> parms = request.getParms();
            c = _connectionManager.newConnection(session, _resourceLocator.getResource(session, request.getName(), type), getConnectionTimeout(), type, null, parms);
        	key = c.getKey();
       	}
       	
		if (log.isDebugEnabled()) {
			log.debug("Returning " + (key == null ? "null" : key.toString()));
		}
		
		return key;      
    }
    
    /**
     * @param cubeId
     * @param parms
     * @throws Exception
     * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#openCube(java.lang.String, com.ralnoro.analytics.riskhp.mid.beans.parms.OpenParms)
     */
    @Override
	public String openCube(String cubeId, OpenParms parms) throws Exception {

        // Unlike the request form, the type arrives as a string and the connection gets an empty
        // parameter map. parms must be non-null.
        RiskSession session = getSession();        
        ResourceInfo info = getResource(session, cubeId);
        ResourceType type = ResourceType.fromString(parms.getType());        
        HpRiskConnection c = _connectionManager.newConnection(session, info, getConnectionTimeout(), type, null, new HashMap<String, Object>());
        String key = c.getKey();
		if (log.isDebugEnabled()) {
			log.debug("Returning " + (key == null ? "null" : key));
		}		
		return key;    
    }
    
    /**
     * @param request
     * @throws Exception
     * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#openInstance(com.ralnoro.analytics.riskhp.mid.requests.OpenCubeRequest)
     */
    @Override
	public Object openInstance(OpenCubeRequest request) throws Exception {    	
 

    	if (request == null) {
    		throw new IllegalArgumentException("NULL OpenCubeRequest");
    	}
    	
    	HpRiskConnection c = null;
    	Object key = null; 
    	
    	RiskSession session = getSession();
        // Resolving the instance also writes datasetPath and datasetName into the parms map that
        // newConnection receives below.
        ResourceInfo instanceInfo = getInstance(session, request.getParms());
        // The request's name is replaced by the resolved instance name, so the caller's request
        // object shows what was opened.
        request.setName(instanceInfo.getName());
        
        // The resource type comes from the resolved instance, not from the request.
        c = _connectionManager.newConnection(session, instanceInfo, getConnectionTimeout(), instanceInfo.getType(), null, request.getParms());
    	key = c.getKey();
        
        if (log.isDebugEnabled()) {
			log.debug("Returning " + (key == null ? "null" : key.toString()));
		}		

    	return key;        
    }
    
    /**
     * @param request
     * @throws Exception
     * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#joinCube(com.ralnoro.analytics.riskhp.mid.requests.OpenCubeRequest)
     */
    @Override
	public Object joinCube(OpenCubeRequest request) throws Exception {
    	if (request == null) {
    		throw new IllegalArgumentException("NULL OpenCubeRequest");
    	}
    	
    	HpRiskConnection c = null;
    	Object key = null;
    	
    	RiskSession session = getSession();
    	ResourceType type = ResourceType.fromInt(request.getType());
    	Map<String, Object> parms = request.getParms();
    	
    	// The cast expects the subCubes entry to be an ArrayList of names. Another List
    	// implementation fails with ClassCastException.
    	List<String> subCubes = (ArrayList<String>)parms.get("subCubes");
    	if (subCubes == null || subCubes.size() == 0) {
    		throw new IllegalArgumentException("Missing subCubes");
    	}
    	
    	// Each name is resolved as a PRICE cube and replaced in the same list by its path without
    	// extension, so the join connection reads paths from parms. The first name that cannot be
    	// resolved aborts with IllegalArgumentException, and the earlier entries stay rewritten.
    	for (int i = 0; i < subCubes.size(); i++) {
    		String name = subCubes.get(i);
    		ResourceInfo subCubeInfo = _resourceLocator.getResource(session, name, ResourceType.PRICE);
    		if (subCubeInfo == null) {
    			throw new IllegalArgumentException("Missing subCube: " + name);
    		}
    		subCubes.set(i, subCubeInfo.getPathNoExtension());
    	}
    	
    	// Create the join ResourceInfo directly and open a connection on it
    	String joinCubeName = !"".equals(request.getName()) ? request.getName() : DEFAULT_JOIN_CUBE_NAME;
    	// Only an empty name selects DEFAULT_JOIN_CUBE_NAME, and a null name is passed through as
    	// it is. The join resource has empty path fields and type PRICE_JOIN, while the connection
    	// type comes from the request.
    	ResourceInfo joinCubeInfo = new ResourceInfo(joinCubeName, "", "",ResourceType.PRICE_JOIN);
		c = _connectionManager.newConnection(session, joinCubeInfo, getConnectionTimeout(), type, null, parms);
    	key = c.getKey();
		if (log.isDebugEnabled()) {
			log.debug("Returning " + (key == null ? "null" : key.toString()));
		}		
		
		return key;   
    }

    /**
     * @param object
     * @throws Exception
     * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#close(java.lang.Object)
     */
    @Override
	public void close(Object object) throws Exception {    	
        // Destroys the connection registered under this key in the current session.
        _connectionManager.destroyConnection(getSession(), object);
    }

    /**
     * @param object
     * @throws Exception
     * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#getCapabilities(java.lang.Object)
     */
    @Override
	public Capabilities getCapabilities(Object object) throws Exception {    	
        // Like the plain getters below, this throws IllegalArgumentException through getConnection
        // when the key has no connection in the current session.
        return getConnection(object).getCapabilities();
    }
	
    @Override
	public List<CubeInfo> getCubeInfo(Object object) throws Exception {    	
        return getConnection(object).getCubeInfo();
    }
	
    /**
     * @param object
     * @throws Exception
     * @see com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface#getSASLog(java.lang.Object)
     */
    @Override
	public SASLog getSASLog(Object object) throws Exception {    	
        HpRiskConnection connection = getConnection(object);
        // Get from HP RISK Cube
        List<String> primary = connection.getSASLog();
		
        // Get from Stress Cube            
		HpRiskConnection stressConnection = getProxyConnection(object, connection);
		// When a stress companion exists, its log lines become the secondary part of the SASLog.
		if (stressConnection != null) {
			List<String> secondary = stressConnection.getSASLog();
			return new SASLog(primary, secondary);
		}
		return new SASLog(primary);
    }
  
    @Override
	public CubeDimensions getCubeDimensions(Object object) throws Exception {    	
        return getConnection(object).getCubeDimensions();
    }
  
    @Override
	public List<ClassVariable> getClassVariables(Object object) throws Exception {    	
        return getConnection(object).getClassVariables();
    }
  
    @Override
	public List<Hierarchy> getHierarchies(Object object) throws Exception {    	
        return getConnection(object).getHierarchies();
    }
  
    @Override
	public List<SubCube> getSubCubes(Object object) throws Exception {    	
        return getConnection(object).getSubCubes();
    }
    
    @Override
	public List<Horizon> getHorizons(Object object) throws Exception {    	
        return getConnection(object).getHorizons();
    }
    
    @Override
	public List<OutputVariable> getOutputVariables(Object object) throws Exception {    	
        return getConnection(object).getOutputVariables();
    }
    
    @Override
	public List<Statistic> getRowStatistics(Object object) throws Exception {    	
        return getConnection(object).getRowStatistics();
    }
	
    @Override
	public List<Statistic> getStatistics(Object object) throws Exception {    	
        return getConnection(object).getStatistics();
    }
	
    @Override
	public List<Statistic> getUserStatistics(Object object) throws Exception {    	
	    return getConnection(object).getUserStatistics();
	}
    
	
    @Override
	public List<TypedVariable> getBenchmarkVariables(Object object) throws Exception {    	
        return getConnection(object).getBenchmarkVariables();
    }
    
    @Override
	public List<TypedVariable> getComputedVariables(Object object) throws Exception {    	
        return getConnection(object).getComputedVariables();
    }
	
    @Override
	public List<InstrumentVariable> getInstrumentVariables(Object object) throws Exception {      
        return getConnection(object).getInstrumentVariables();
    }
  
    @Override
	public void setInstrumentVariables (Object object, InstrumentVariableRequest request) throws Exception {   	 
        HpRiskConnection connection = getConnection(object);
        // When instruments are unsupported the call ends with only a log entry, and the request is
        // checked afterwards.
        if (!connection.instrumentsSupported()) {
            log.error("Instruments not supported -> " + object.toString());
            return;
        }
        
        // A null request is logged and ignored. It does not clear the selection.
        if (request == null) {
            log.error("NULL InstrumentVariableRequest -> " + object.toString());
        } else {
            connection.setInstrumentVariables(request.getIndicator(), request.getIndexes());
        }
    }
  
    @Override
	public List<CashFlowLeg> getCashFlowLegs (Object object) throws Exception {    	
        return getConnection(object).getCashFlowLegs();
    }
    
    @Override
	public List<ExternalLink> getExternalLinks(Object object) throws Exception {
	    return getConnection(object).getExternalLinks();
    }
  
    @Override
	public void activateUserStatistics (Object object, UserStatisticRequest request) throws Exception {   	 
        if (request == null) {
            log.error("NULL UserStatisticRequest -> " + object.toString());
            return;
        }
        // Type 1 means ACTIVATE. A different type is only logged, and activation still proceeds
        // with the request's indexes.
        if (request.getType() != 1) {
            log.error("Invalid UserStatisticRequest: Expecting ACTIVATE -> " + request.getType());
        }
        HpRiskConnection connection = getConnection(object);
        if (connection == null) {
        	log.error("no connection found");
        }
        connection.activateUserStatistics(request.getIndexes());
    }
  
    @Override
	public void deactivateUserStatistics (Object object, UserStatisticRequest request) throws Exception {   	 
         if (request == null) {
            log.error("NULL UserStatisticRequest -> " + object.toString());
            return;
         }
          // Type 2 means DEACTIVATE. A mismatch is logged and deactivation still runs.
          if (request.getType() != 2) {
           log.error("Invalid UserStatisticRequest: Expecting DEACTIVATE -> " + request.getType());
        }
          getConnection(object).deactivateUserStatistics(request.getIndexes());
        
    }
  
    @Override
	public ExpressionResult getExpressions(Object object) throws Exception {    	
        // The ExpressionResult codes here and below are -999 for a missing connection and -998 for
        // a malformed request. A normal result carries the connection's current expressions.
        HpRiskConnection connection = getConnection(object);
        if (connection == null) {
        	return new ExpressionResult(-999);
        }
        return new ExpressionResult(connection.getExpressions());
    }
	
    @Override
	public ExpressionResult validateExpressions (Object object, ExpressionRequest request) throws Exception {   	 
        if (request == null) {
            log.error("NULL ExpressionRequest -> " + object.toString());
            return new ExpressionResult(-998);
        }
        // Type 4 means VALIDATE, and validation needs at least one expression.
        if (request.getType() != 4) {
            log.error("Invalid ExpressionRequest: Expecting VALIDATE -> " + request.getType());
            return new ExpressionResult(-998);
        }

        if (request.getExpressions() == null || request.getExpressions().size() == 0) {
            log.error("Invalid ExpressionRequest VALIDATE: Missing expressions");
            return new ExpressionResult(-998);
        }

        HpRiskConnection connection = getConnection(object);
        if (connection == null) {
        	log.error("no connection found");
        	return new ExpressionResult(-999);
        }
        int error = 0;
        List<Expression> expressions = request.getExpressions();
        // The connection's status code is returned together with its expression list, which is
        // read again after validation.
        error = connection.validateExpressions(expressions);
        return new ExpressionResult(connection.getExpressions(), error);
    }
    
    @Override
	public ExpressionResult addExpressions (Object object, ExpressionRequest request) throws Exception {   	 
        if (request == null) {
            log.error("NULL ExpressionRequest -> " + object.toString());
            return new ExpressionResult(-998);
        }
        // Type 1 means ADD. The returned list is read after the add, so it shows the connection's
        // state after the change.
        if (request.getType() != 1) {
            log.error("Invalid ExpressionRequest: Expecting ADD -> " + request.getType());
            return new ExpressionResult(-998);
        }

        if (request.getExpressions() == null || request.getExpressions().size() == 0) {
            log.error("Invalid ExpressionRequest ADD: Missing expressions");
            return new ExpressionResult(-998);
        }

        HpRiskConnection connection = getConnection(object);
        int error = 0;
        List<Expression> expressions = request.getExpressions();
        error = connection.addExpressions(expressions);
        return new ExpressionResult(connection.getExpressions(), error);
    }
    
    @Override
	public ExpressionResult updateExpressions (Object object, ExpressionRequest request) throws Exception {   	 
        if (request == null) {
            log.error("NULL ExpressionRequest -> " + object.toString());
            return new ExpressionResult(-998);
        }
        // Type 2 means UPDATE. Both indexes and expressions must be present.
        if (request.getType() != 2) {
            log.error("Invalid ExpressionResult: Expecting UPDATE -> " + request.getType());
            return new ExpressionResult(-998);
        }

        if (request.getIndexes() == null || request.getIndexes().length == 0) {
        	log.error("Invalid ExpressionResult UPDATE: Missing indexes");
            return new ExpressionResult(-998);
        }
        
        if (request.getExpressions() == null || request.getExpressions().size() == 0) {
            log.error("Invalid ExpressionRequest UPDATE: Missing expressions");
            return new ExpressionResult(-998);
        }

        HpRiskConnection connection = getConnection(object);
        int error = 0;
        List<Expression> expressions = request.getExpressions();
        
        // Expressions are paired with indexes by position, so the index array needs at least as
        // many entries as the expression list. Every pair is tried even after a failure, and only
        // the last nonzero status is kept: statuses 0, 5, 0, 3 give 3.
        for (int i = 0; i < expressions.size(); i++) {
        	int result = connection.updateExpression(request.getIndexes()[i], expressions.get(i));
        	if (result != 0) {
        		error = result;
        	}
        }
        
        return new ExpressionResult(connection.getExpressions(), error);
    }
    
    
    @Override
	public ExpressionResult deleteExpressions (Object object, ExpressionRequest request) throws Exception {   	 
        if (request == null) {
            log.error("NULL ExpressionRequest -> " + object.toString());
            return new ExpressionResult(-998);
        }
        // Type 3 means DELETE. Unlike update, the indexes are passed on without a presence check.
        if (request.getType() != 3) {
           	log.error("Invalid ExpressionRequest: Expecting DELETE -> " + request.getType());
            return new ExpressionResult(-998);
        }

        HpRiskConnection connection = getConnection(object);
    	int error = 0;
        error = getConnection(object).deleteExpressions(request.getIndexes());
        return new ExpressionResult(connection.getExpressions(), error);
    }
    
    
    @Override
	public void setProcDebug(Object object, boolean debug) throws Exception {   	        
        getConnection(object).setProcDebug(debug);
    }
    
    @Override
	public void setLogLevel(int level) {
    	// The level is set on the parent of this class's logger, so child loggers without a level
    	// of their own follow the change.
    	Logger midtierLogger = (Logger)log.getParent();
    	if (midtierLogger != null) {
    		String logLevel = "Log Level " + midtierLogger.getEffectiveLevel().toString();
    		// 1 is INFO, 2 is DEBUG, 3 is TRACE, and any other value, including 0 or a negative
    		// number, is WARN.
    		switch (level) {
        		case 1:
        			midtierLogger.setLevel(Level.INFO);
        			logLevel+= " -> INFO";
        			break;
    			case 2:
    				midtierLogger.setLevel(Level.DEBUG);
        			logLevel+= " -> DEBUG";
    				break;
    			case 3:
    				midtierLogger.setLevel(Level.TRACE);
        			logLevel+= " -> TRACE";
    				break;
    			default:
    				midtierLogger.setLevel(Level.WARN);
        			logLevel+= " -> WARN";
    		}
    		// The message reads like "Log Level WARN -> DEBUG". It is logged at INFO after the
    		// change, so it is not written when the new level is WARN.
    		midtierLogger.info(logLevel);
    	}
    }
     
    @Override
	public StressVariables getStressVariables(Object object) throws Exception {    	
        // Stress-side data comes from the proxy connection. A key without one yields a bare
        // IllegalArgumentException, as in the risk factor getters below.
        HpRiskConnection connection = getProxyConnection(object);
        if (connection == null) {
        	throw new IllegalArgumentException();
        }
        return connection.getStressVariables();
    }
   
    @Override
	public List<RiskFactor> getRiskFactors(Object object) throws Exception {    	
        HpRiskConnection connection = getProxyConnection(object);
        if (connection == null) {
        	throw new IllegalArgumentException();
        }
        return connection.getRiskFactors();
    }
  
    @Override
	public List<RiskFactorArray> getRiskFactorArrays(Object object) throws Exception {    	
        HpRiskConnection connection = getProxyConnection(object);
        if (connection == null) {
        	throw new IllegalArgumentException();
        }
        return connection.getRiskFactorArrays();
    }

    @Override
	public List<RiskFactorGroup> getRiskFactorGroups(Object object) throws Exception {    	
        HpRiskConnection connection = getProxyConnection(object);
        if (connection == null) {
        	throw new IllegalArgumentException();
        }
        return connection.getRiskFactorGroups();
    }
   
    @Override
	public List<RiskFactorDriver> getRiskFactorDrivers(Object object) throws Exception {    	
        HpRiskConnection connection = getProxyConnection(object);
        if (connection == null) {
        	throw new IllegalArgumentException();
        }
        return connection.getRiskFactorDrivers();
    }
  
    @Override
	public List<RiskAnalysis> getRiskAnalyses(Object object) throws Exception {    	
        HpRiskConnection connection = getProxyConnection(object);
        if (connection == null) {
        	throw new IllegalArgumentException();
        }
        return connection.getRiskAnalyses();
    }
     
    @Override
	public List<ResultSet> getResultSets(Object object) throws Exception {    	
        HpRiskConnection connection = getConnection(object);
        if (connection == null) {
        	throw new IllegalArgumentException();
        }
        return connection.getResultSets();
    }
    
    @Override
	public List<QueryOption> getQueryOptions(Object object) throws Exception {
    	HpRiskConnection connection = getConnection(object);
        return connection.getQueryOptions();
    }
    
    @Override
	public void setQueryOptions(Object object, QueryOptionRequest qor) throws Exception {
   	// A null request is rejected with the key in the message. The option list is copied into an
   	// array for the connection.
   	if (qor == null) {
    		throw new IllegalArgumentException("NULL QueryOptionRequest  -> " + object.toString());
    	}
			
		HpRiskConnection connection = getConnection(object);
		List<QueryOption> options = qor.getQueryOptions();
		QueryOption[] optionsArray = options.toArray(new QueryOption[options.size()]); 
		connection.setQueryOptions(optionsArray);
    }

    @Override
	public FilterInfoResult getFilterInfo(Object object, FilterInfoRequest request) throws Exception {
        // The connection is looked up before the null check, so an unknown key throws even when
        // request is null.
        HpRiskConnection connection = getConnection(object);
        if (request == null) {
            log.debug("NULL FilterInfoRequest -> " + object.toString());
            return null;
        }
        
        // Type 1 asks for class variable info. Any other type is treated as a portfolio column
        // request and needs details support.
        if (request.getType() == 1) {
        	return connection.getClassInfo(request); 
        }
         if (!connection.detailsSupported()) {
                    log.error("Details not supported -> " + object.toString());
                    return null;
                }
      return connection.getPortfolioColumnInfoNew(request);
            
       
    }
    
    @Override
	public void clearFilterInfo(Object object, FilterInfoRequest request) throws Exception {
        HpRiskConnection connection = getConnection(object);
        if (request == null) {
            log.debug("NULL FilterInfoRequest -> " + object.toString());
            return;
        }
        
        // Clearing follows the same split as getFilterInfo: type 1 clears class info, and other
        // types clear portfolio column info when details are supported.
        if (request.getType() == 1) {
        		connection.clearClassInfo(request); 
        }
        else {
        	 if (!connection.detailsSupported()) {
               log.error("Details not supported -> " + object.toString());
               return;
          	 }
        	 connection.clearPortfolioColumnInfo(request);
        }
    }

    @Override
	public int classVariableFilter(Object object, ClassVariableFilterRequest request) throws Exception {
        HpRiskConnection connection = getConnection(object);
        int result;
        // The filter, or null to clear it, goes first to the primary connection and then to the
        // stress companion. When both exist, the stress status replaces the primary one as the
        // return value.
        if (request == null) {
            log.debug("NULL FilterRequest - Clear Filter");
            result = connection.setCrossClassFilter(null);
            HpRiskConnection stressConnection = getProxyConnection(object, connection);
			if (stressConnection != null) {
	            result = stressConnection.setCrossClassFilter(null);
			}
		}
        else {
            result = connection.setCrossClassFilter(request);
			HpRiskConnection stressConnection = getProxyConnection(object, connection);
			if (stressConnection != null) {
	            result = stressConnection.setCrossClassFilter(request);
			}
        }
        return result;
    }

    @Override
	public int classVariableWhereClause(Object object, String clause) throws Exception {
        HpRiskConnection connection = getConnection(object);
        int result;        
        // A null clause becomes an empty one, which is how the where clause is cleared on both
        // connections. When a stress connection exists, its status is the one returned.
        if (clause == null) {
            log.debug("NULL Where Clause - Clear where clause");
            clause = "";
            }
            result = connection.setCrossClassWhereClause(clause);
            HpRiskConnection stressConnection = getProxyConnection(object, connection);
            if (stressConnection != null) {
                result = stressConnection.setCrossClassWhereClause(clause);
            }
        return result;
    }
    
    @Override
	public QueryResults query(Object object, QueryRequest request)
			throws Exception {
		// Queries without sorting by passing a null SortRequest.
		return query(object, request, null);
	}

    @Override
	public QueryResults query(Object object, QueryRequest queryRequest, SortRequest sortRequest) throws Exception {
		
		if (queryRequest == null) {
			log.error("NULL QueryRequest -> " + object.toString());
			return null;
		}

		// The thread-bound session is preferred, and the request's session is the fallback for
		// calls made without one. The same session is used for the stress lookup below.
		RiskSession riskSession = RiskSessionHolder.getSession();
		if (riskSession == null) {
			riskSession = (RiskSession) queryRequest.getRiskSession();
		}

		HpRiskConnection connection = getConnection(object, riskSession);
		
		// Keys are normalized in place: null becomes QUERY_NONE and "ALL" in any case becomes
		// QUERY_ALL, so [null, "all", "X"] becomes [_sas_NONE_, _sas_ALL_, X].
		String[] keyArray = queryRequest.getKeyArray();
		boolean topLevel = true;
		for (int i = 0; i < keyArray.length; i++) {
			if (keyArray[i] == null) {
			    keyArray[i] = QUERY_NONE;
			} else if (keyArray[i].equalsIgnoreCase("ALL")) {
				keyArray[i] = QUERY_ALL;
			}

			// One QUERY_ALL anywhere switches to the full multi-row query, including a key that
			// was passed in already in that form.
			if (keyArray[i].equals(QUERY_ALL)) {
				topLevel = false;
			}
		}

		// With no ALL keys only the top level is queried, and it is wrapped as a one-element
		// QueryResults.
		if (topLevel) {
			QueryResult[] qr = new QueryResult[1];
			qr[0] = connection.queryTopLevel(sortRequest);
			if (qr[0] == null) {
				return null;
			}

			// Stress
			HpRiskConnection stressConnection = getProxyConnection(object, connection, riskSession);
			if (stressConnection != null) {
				QueryResult[] stressQR = new QueryResult[1];
				stressQR[0] = stressConnection.queryTopLevel(sortRequest);
				// If the stress side returns null the whole call returns null, even though the
				// primary query succeeded.
				if (stressQR[0] == null) {
					return null;
				}		

				// Add stress results
				CubeData cubeData = (CubeData)qr[0].getCubes().get(0);
				CubeData stressCubeData = (CubeData)stressQR[0].getCubes().get(0);

				// Add stress cache counts
				cubeData.setCacheCounts(stressCubeData.getCacheCounts());

				// Add stress result sets
				cubeData.setResultSets(stressCubeData.getResultSets());
			}								
			return new QueryResults(1, qr, 1);
		}
		else {
			QueryResults qrs = connection.query(keyArray, queryRequest, sortRequest);				
			if (qrs == null) {
				return null;
			}
			// Stress
			HpRiskConnection stressConnection = getProxyConnection(object, connection, riskSession);
			if (stressConnection != null) {
				QueryResults stressQRS = stressConnection.query(keyArray, queryRequest, sortRequest);
				if (stressQRS == null) {
					return null;
				}
				QueryResult[] qr = qrs.getResults();
				if (qr != null) { // query result set can be null

					QueryResult[] stressQR = stressQRS.getResults();			

					// Add stress results
					for (int row = 0; row < qr.length; row++) {
						CubeData cubeData = (CubeData)qr[row].getCubes().get(0);
						CubeData stressCubeData = (CubeData)stressQR[row].getCubes().get(0);

						// Add stress cache counts
						cubeData.setCacheCounts(stressCubeData.getCacheCounts());

						// Add stress result sets
						cubeData.setResultSets(stressCubeData.getResultSets());
					}
				}
			}
			return qrs;
		}
    }


    
    @Override
	public List<TypedVariable> getPortfolioColumns (Object object) throws Exception {    	
        HpRiskConnection connection = getConnection(object);
       // The portfolio column methods log and then return null or nothing when the connection
       // lacks details support.
       if (!connection.detailsSupported()) {
            log.error("Details not supported -> " + object.toString());
            return null;
        }
        return connection.getPortfolioColumns();
    }
	
    @Override
	public void setPortfolioColumns(Object object, PortfolioColumnRequest request) throws Exception {   	 
        HpRiskConnection connection = getConnection(object);
        if (!connection.detailsSupported()) {
            log.error("Details not supported -> " + object.toString());
            return;
        }
        
        // A null request sends an empty index array, which the log entry describes as using all
        // columns.
        if (request == null) {
            log.debug("NULL PortfolioColumnRequest - Use All Columns");
            connection.setPortfolioColumns(new int[]{});
        } else {
        	connection.setPortfolioColumns(request.getIndexes());
        }
    }	
	
    
    @Override
	public PortfolioColumnInfoResult getPortfolioColumnInfo(Object object, PortfolioColumnRequest request)  throws Exception {
        HpRiskConnection connection = getConnection(object);
        if (!connection.detailsSupported()) {
            log.error("Details not supported -> " + object.toString());
            return null;
        }
		// request must be non-null here. Its indexes, maximum value count and drop-filtered flag
		// are passed through unchanged.
		return connection.getPortfolioColumnInfo(request.getIndexes(), request.getMaxValues(), request.isDropFiltered());
    }
        
    @Override
	public int portfolioFilter(Object object, PortfolioFilterRequest request) throws Exception {
        // Without a thread-bound session the session is read from the request. A cube value of
        // Integer.MIN_VALUE then marks it as a clear-filter request.
        RiskSession riskSession = RiskSessionHolder.getSession();
        if (riskSession == null) { 
    		riskSession = (RiskSession) request.getRiskSession();
    		if (request.getCube() == -2147483648) {
    			request = null;
    		}
    		
    	}
    	
        HpRiskConnection connection = getConnection(object, riskSession);
		int result;		
        if (request == null) {
            log.debug("NULL FilterRequest - Clear Portfolio Filter");
            // Clearing passes an empty type array and a null filter array.
            result = connection.setPortfolioFilter(new int[] {}, null);
        }
		else {
			List<Integer> filterTypes = request.getFilterTypes();
			int[] types = new int[filterTypes.size()];
			List<String> portfolioFilters = request.getPortfolioFilters();
			String[] filters = new String[portfolioFilters.size()];
			// Types and filter strings are paired by position, so the filter list must be at least
			// as long as the type list. A null Integer among the types fails on unboxing.
			for (int i=0; i<filterTypes.size(); i++) {				
				types[i] = (int)filterTypes.get(i);
				filters[i] = portfolioFilters.get(i);
			}
            result = connection.setPortfolioFilter(types, filters);
        }
        return result;
    }
    
    @Override
	public PortfolioQueryResult portfolioQuery(Object object, PortfolioRequest queryRequest, SortRequest sortRequest) throws Exception {	     	    
        if (queryRequest == null) {
            log.error("NULL PortfolioRequest -> " + object.toString());
            return null;
        }
  
		// Fall back to the session carried by the request when none is bound to the thread
		RiskSession riskSession = RiskSessionHolder.getSession();
		if (riskSession == null) { 
			riskSession = (RiskSession) queryRequest.getRiskSession();
		}
		
		HpRiskConnection connection = getConnection(object, riskSession);
		
		// Holding the connection's monitor serializes portfolio queries on the same connection.
		// The lock covers the support check, the key defaulting and the query itself.
		synchronized (connection) {

			if (!connection.detailsSupported()) {
				log.error("Details not supported -> " + object.toString());
				return null;
			}

			String[] keyArray = queryRequest.getKeyArray();
			if (keyArray.length > 0) {
				for (int i = 0; i < keyArray.length; i++) {
					if (keyArray[i] == null) {
						keyArray[i] = QUERY_NONE;
					}
				}
			} else {
				// No keys given: one NONE key per class variable
				int size = connection.getClassVariables().size();
				keyArray = new String[size];
				for (int i = 0; i < keyArray.length; i++) {
					keyArray[i] = QUERY_NONE;
				}
			}
			return connection.portfolioQuery(keyArray, queryRequest, sortRequest);
		}
	}

    @Override
	public CashFlowResult getCashFlow(Object object, CashFlowRequest request) throws Exception {
        if (request == null) {
            log.error("NULL CashFlowRequest is null -> " + object.toString());
            return null;
        }
		HpRiskConnection connection = getConnection(object);
        String[] keyArray = request.getKeyArray();		
		// Null keys become QUERY_NONE. Unlike query, "ALL" is not rewritten here.
		for (int i=0; i<keyArray.length; i++) {
			if (keyArray[i] == null){
				keyArray[i] = QUERY_NONE;
			}
		}
        CashFlowResult result = connection.cashFlow(keyArray, request.getCashFlow());
		if (result == null) {
			return null;
		}
			
		// Stress
		HpRiskConnection stressConnection = getProxyConnection(object, connection);
		if (stressConnection != null) {
			CashFlowResult stressResult = stressConnection.cashFlow(keyArray, request.getCashFlow());
			if (stressResult == null) {
				return null;
			}

			// Add stress results
			CubeData cubeData = (CubeData)result.getCubes().get(0);
			CubeData stressCubeData = (CubeData)stressResult.getCubes().get(0);

			// Add stress result sets
			cubeData.setResultSets(stressCubeData.getResultSets());
		}					
        return result;
    }

	@Override
	public List<RiskFactorInfoMeasure> getRiskFactorInfoMeasures(Object object,  RiskFactorInfoMeasureRequest request) throws Exception {
        if (request == null) {
            log.error("NULL RiskFactorInfoMeasureRequest -> " + object.toString());
            return null;
        }
		HpRiskConnection connection = getConnection(object);
        String[] keyArray = request.getKeyArray();		
		for (int i=0; i<keyArray.length; i++) {
			if (keyArray[i] == null){
				keyArray[i] = QUERY_NONE;
			}
		}
        // Only the first horizon and the first output variable are used, so both arrays need at
        // least one entry.
        return connection.getRiskFactorInformationMeasures(request.getKeyArray(), request.getHorizons()[0], request.getOutvars()[0]);        
	}
	
	
	@Override
	public Density getDensity(Object object, List<String> key, int horizonIdx, int outvarIdx) throws Exception {

		HpRiskConnection connection = getConnection(object);
		
		// Get keys
		String[] keyArray = new String[key.size()];
		// The list is copied into a new array of the same size, so normalizing nulls to QUERY_NONE
		// leaves the caller's list unchanged.
		key.toArray(keyArray);
		for (int i = 0; i < keyArray.length; i++) {
			if (keyArray[i] == null) {
			    keyArray[i] = QUERY_NONE;
			}
		}
		
		Density density = connection.getDensity(keyArray, horizonIdx, outvarIdx);
		
		return density;
	}

	@Override
	public PLVectors getPLVectors(Object object, List<String> key, int horizonIdx, int outvarIdx,  int sortColumn, int sortDirection) throws Exception {

		HpRiskConnection connection = getConnection(object);
		
		// Get keys
		String[] keyArray = new String[key.size()];
		key.toArray(keyArray);
		for (int i = 0; i < keyArray.length; i++) {
			if (keyArray[i] == null) {
			    keyArray[i] = QUERY_NONE;
			}
		}
		
		// The sort column and direction are passed straight through to the connection.
		PLVectors plVectors = connection.getPLVectors(keyArray, horizonIdx, outvarIdx, sortColumn, sortDirection); 
		
		return plVectors;
	}
	
	
	@Override
    public Sensitivity getSensitivity(Object object, SensitivityRequest request) throws Exception {
        if (request == null) {
            log.error("NULL SensitivityyRequest is null -> " + object.toString());
            return null;
        }
		// Sensitivities come only from the proxy connection, and a missing one yields null instead
		// of an exception. Only the first output variable is sent.
		HpRiskConnection connection = getProxyConnection(object);
		if (connection == null) {
			return null;
		}
        String[] keyArray = request.getKeyArray();		
		for (int i=0; i<keyArray.length; i++) {
			if (keyArray[i] == null){
				keyArray[i] = QUERY_NONE;
			}
		}
		
        Sensitivity sensitivity = connection.getSensitivity(keyArray, request.getOutvars()[0], request.getTheta(), request.getRiskFactors()); 
		
		return sensitivity;
	}
	
	
	@Override
	public ScenarioResult getScenarios() throws Exception {
		// Needs no connection: the scenario manager serves the stored scenarios directly.
		return _scenarioManager.getScenarios(); 
	}
	
	

	@Override
	public ScenarioResult createScenarios(Object connectionKey, List<Scenario> scens) throws Exception {
		// A null key is allowed and passes a null connection to the manager. A non-null key must
		// resolve to a proxy connection, or ScenarioException is thrown.
		HpRiskConnection hprConn = connectionKey == null ? null : getRequiredProxyConnection(connectionKey);
		ScenarioResult res = _scenarioManager.createScenarios(hprConn, scens, null);
		return res; 
	}
	
	
	@Override
	public ScenarioResult readScenarios(Object connectionKey, List<Scenario> scens, boolean ignoreInvalidKeys) throws Exception {
		// Reading needs a proxy connection, so a null key fails with ScenarioException code 10.
		HpRiskConnection hprConn = getRequiredProxyConnection(connectionKey);
		return _scenarioManager.readScenarios(hprConn, scens, ignoreInvalidKeys);
	}
	

	@Override
	public ScenarioResult populateHorizonDates(Object connectionKey,List<Scenario> scens) throws Exception {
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
		HpRiskConnection hprConn = connectionKey == null ? null : getRequiredProxyConnection(connectionKey);
		return _scenarioManager.importScenariosFromDataset(hprConn, filename, readOnly); 
	}
	
	@Override
	public ScenarioImportInfo importScenarioExcelSpreadsheetBytesToDataset(Object connectionKey, byte[] bytes, String fileSuffix) throws Exception {
		HpRiskConnection hprConn = connectionKey == null ? null : getRequiredProxyConnection(connectionKey);
		return _scenarioManager.importScenarioExcelSpreadsheetBytesToDataset(hprConn, bytes, fileSuffix); 
	}
	
	@Override
	public ScenarioImportInfo listScenariosFromExcel(byte[] bytes) throws Exception { 
		return _scenarioManager.listScenariosFromExcel(bytes); 
	}
	
	@Override
	public ScenarioImportInfo importScenariosFromExcel(Object connectionKey, byte[] bytes, boolean readOnly) throws Exception {
		HpRiskConnection hprConn = connectionKey == null ? null : getRequiredProxyConnection(connectionKey);
		return _scenarioManager.importScenariosFromExcel(hprConn, bytes, readOnly); 
	}
	
	
	@Override
	public List<String> getDataSetNamesInImportExportDir() throws Exception {
		return _scenarioManager.getDataSetNamesInImportExportDir();
	}
	

	@Override
	public boolean isProductLicensed(int productKey) throws Exception {
		// productKey is an index that is mapped to a SasProduct before the license desk is asked.
		return _licenseDesk.isProductLicensed(SasProduct.getProductFromIndex(productKey));
	}
	
	@Override
	public void exportScenarios(List<Integer> scenarioKeys, String datasetName) throws Exception {
		_scenarioManager.exportScenarios(scenarioKeys, datasetName);
	}
	

	@Override
	public ScenarioResult readProcRiskCompatibleScenarios(Object connectionKey, List<String> scenNames, String datasetName) throws Exception {
		HpRiskConnection hprConn = getRequiredProxyConnection(connectionKey);		
		// Both a proxy connection and the scenario directory are required, and the connection is
		// checked first.
		String scenDir = getRequiredScenarioDir();
		return _scenarioManager.readProcRiskCompatibleScenarios(hprConn, scenNames, datasetName, scenDir); 
	}
	
	@Override
	public ScenarioResult writeProcRiskCompatibleScenarios(List<Scenario> scens, String datasetName, List<String> disallowedScenarioNames) throws Exception {
		// Writing needs no connection but does need the scenario directory.
		String scenDir = getRequiredScenarioDir();
		return _scenarioManager.writeProcRiskCompatibleScenarios(scens, datasetName, scenDir, disallowedScenarioNames);
	}
	
	
	private String getRequiredScenarioDir() throws Exception {				
		// The directory is found by type alone, with a null name. A missing resource and a null
		// path both end in ScenarioException.
		ResourceInfo resource = _resourceLocator.getResource(getSession(), null, ResourceType.SCENARIO_DIR);
		String path = null;
		if (resource != null) {
			path = resource.getPath();
		}

		if (path == null) {
			throw new ScenarioException("Could not get scenario directory");
		}
		return path;
	}
	


	@Override
	public void deleteScenarioFromProcRiskCompatibleDataset(String scenNameToDelete, String datasetName, Map<String, Object> inheritedScenarioInfo)	throws Exception {
		String scenDir = getRequiredScenarioDir();
		_scenarioManager.deleteScenarioFromProcRiskCompatibleDataset(scenNameToDelete, datasetName, scenDir, inheritedScenarioInfo); 
	}
	
	@Override
	public RiskFactorHistory getRiskFactorHistory(List<String> rfNames) throws Exception {
		return _scenarioManager.getRiskFactorHistory(rfNames); 
	}
	
	@Override
	public List<ScenarioStates> getScenarioStates(Object object) throws Exception {
        // The key is cast to String, so a key of another type fails with ClassCastException before
        // the lookup.
        HpRiskConnection connection = getConnection((String)object);
        List<ScenarioStates> states =  connection.getScenarioStates();
        return states;
	}
	
    @Override
	public List<IntervalResult> getIntervalDates(Object object, List<IntervalRequest> requests) throws Exception {
        List<IntervalResult> result = getConnection(object).getIntervalDates(requests);
    	return result;
    }
       
    /**
     * Returns the session bound to the current thread. It can be null, which is why the query
     * methods fall back to the request's session.
     */
    private RiskSession getSession() {
        return RiskSessionHolder.getSession();
    }
	
	private List<CubeDetails> getResourceList(RiskSession session, ResourceType type) throws Exception{
        
		// Each located resource is wrapped in CubeDetails, in locator order.
		ResourceInfo[] infos = _resourceLocator.getResources(session, type);
		
		List<CubeDetails> resourceList = new ArrayList<CubeDetails>();
		
		for (int i = 0; i < infos.length; i++) {
			resourceList.add(new CubeDetails(infos[i]));
		}
		return resourceList;
	}

    private ResourceInfo getResource(RiskSession session, String cubeId) throws Exception { 
        try {        	
			// cubeLib+cubeName
			String[] elements = cubeId.split(Pattern.quote("+"));

			// The plus sign is quoted so it splits literally: "price+Rates" gives library "price"
			// and name "Rates.rskcdesc", and the library is matched case-insensitively against
			// PRICE or STRESS. One part (including "PRICE+", whose trailing empty part is
			// dropped), three parts or any other library reach the exception below.
			if (elements.length == 2) {
				String cubeLib = elements[0];
				String cubeName = elements[1] + ".rskcdesc";
				if(cubeLib.toUpperCase().equals(ResourceType.PRICE.name())) {
					return (_resourceLocator.getResource(getSession(), cubeName, ResourceType.PRICE));						
				}
				else if(cubeLib.toUpperCase().equals(ResourceType.STRESS.name())) {
					return (_resourceLocator.getResource(getSession(), cubeName, ResourceType.STRESS));
				}
			}
		} catch (UnavailableResourceException x) {
			// A locator failure is reported with the same localized not-found message, carrying
			// the cubeId.
			throw new LocalizedException("cube.not.found.fmt.txt", new Object[]{cubeId});
		}
		throw new LocalizedException("cube.not.found.fmt.txt", new Object[]{cubeId});
    }
    
    
    private ResourceInfo getInstance(RiskSession session, Map<String, Object> parms) throws Exception {    	    		    	        
        // For example, a software component property value "/data/runs" and runInstance "r7" give
        // datasetPath "/data/runs/r7".
        String swcName = (String)parms.get("swcName");
        String swcProperty = (String)parms.get("swcProperty");
        String runInstance = (String)parms.get("runInstance");
        if (log.isDebugEnabled()) {
        	log.debug("swcName = " + swcName);
        	log.debug("swcProperty = " + swcProperty);
        	log.debug("runInstance = " + runInstance);
        }
        Properties swcP = _sessionHelper.getSoftwareComponentProperties(swcName);
		String datasetPath = swcP.getProperty(swcProperty) + "/" + runInstance;
		// Both values are written into the caller's map so the connection opened next can read
		// them.
		parms.put("datasetPath", datasetPath);
		parms.put("datasetName", HPRUICFG_DS);
        // The cast requires the injected locator to be a WorkspaceBasedResourceLocator. Any other
        // implementation fails with ClassCastException.
        return ((WorkspaceBasedResourceLocator)_resourceLocator).getInstance(session, datasetPath, HPRUICFG_DS);
    }

    /**
     * Never returns null: a missing connection is logged and becomes IllegalArgumentException.
     */
    private HpRiskConnection getConnection(Object object) throws Exception {
        HpRiskConnection c = _connectionManager.getConnection(getSession(), object);
        if (c == null) {
            log.error("No connection for object " + object);
            throw new IllegalArgumentException();
        }
        return c;
    }

	// Uses the given session, which may come from the request when none is bound to the thread
    private HpRiskConnection getConnection(Object object, RiskSession session) throws Exception {
       // Same contract as the one-argument form, but with an explicit session.
       HpRiskConnection c = _connectionManager.getConnection(session, object);
        if (c == null) {
            log.error("No connection for object " + object);
            throw new IllegalArgumentException();
        }
		return c;
	}
    
    private HpRiskConnection getProxyConnection(Object object) throws Exception {
        // Asks for the proxy without a primary connection. When none exists it logs an error and
        // returns null, and each caller chooses between returning null and throwing.
        HpRiskConnection c = _connectionManager.getProxyConnection(getSession(), object, null);
        if (c == null) {
            log.error("No connection for object " + object);            
        }
        return c;
    }

    private HpRiskConnection getProxyConnection(Object object, HpRiskConnection connection) throws Exception {       
    	return getProxyConnection(object, connection, getSession()); // getSession() => riskSession
	}
    
    // Uses the given session, which may come from the request when none is bound to the thread
    private HpRiskConnection getProxyConnection(Object object, HpRiskConnection connection, RiskSession riskSession) throws Exception {    	       
        // Passes the primary connection that was already found. A missing stress companion is
        // normal here and is only logged at debug level.
        HpRiskConnection c = _connectionManager.getProxyConnection(riskSession, object, connection); 		
        if (c == null && log.isDebugEnabled()) {
            log.debug("No stress connection for object " + object);            
        }
        return c;
    }
    
    /**
     * Codes 10 (no key) and 7 (no proxy connection) let scenario callers tell the two failures
     * apart.
     */
    private HpRiskConnection getRequiredProxyConnection(Object connectionKey) throws Exception {
    	if (connectionKey == null) {
    		throw new ScenarioException(10, "No connection key given");
    	}
    	HpRiskConnection c = getProxyConnection(connectionKey);
    	if (c == null ) {
    		throw new ScenarioException(7, 
                    "No connection to HP RISK found for connection key: " + connectionKey);
    	}
    	return c;
    }
	
	/**
	 * "120" gives 120000 ms and a warning, while "60" equals the default and returns it without a
	 * warning. "0", "-5" and "3000000", whose product overflows to a negative int, fall back to
	 * 60000, and "abc" logs an error and also falls back. Any failure while reading the
	 * configuration is logged, and the default is used.
	 */
	private int getConnectionTimeout() {
		try {
        Properties p = _sessionHelper.getConfiguration(getSession());
        String timeoutOverride = p.getProperty(CONNECTION_TIMEOUT_KEY);
        if (timeoutOverride != null && timeoutOverride.length() > 0) {          
	          try {
	        	  int newTimeout = Integer.parseInt(timeoutOverride) * 1000; // sec to msec conversion
		          if (newTimeout > 0 && newTimeout != DEFAULT_CONNECTION_TIMEOUT ) {
		        	  log.warn("Override connection timeout: " + DEFAULT_CONNECTION_TIMEOUT + " -> " +newTimeout);
		        	  return newTimeout;
		          }
	          }
	          catch (NumberFormatException nfe) {
	        	  log.error("Invalid timeout specification " + timeoutOverride + ". Using default connection timeout: " + DEFAULT_CONNECTION_TIMEOUT) ;
	          }
        }
		} catch (Exception e) {
			log.error(e,e);
		}
        return DEFAULT_CONNECTION_TIMEOUT;        
	}
	
	/**
	 * Each setter injects a collaborator that must be set before the methods using it are called.
	 */
	public void setCubeDeleter(CubeDeleter cubeDeleter) {
        _cubeDeleter = cubeDeleter;
    }	

	public void setSessionHelper(SessionHelper helper) {
		_sessionHelper = helper;
	}
	
	/**
	 * Accepts the default desk class but stores it as the SasProductLicenseDesk interface that
	 * isProductLicensed uses.
	 */
	public void setLicenseDesk(DefaultSasProductLicenseDesk desk) {
		_licenseDesk = desk;
	}
	

	public void setScenarioManager(ScenarioManager sm) {
		_scenarioManager = sm;		
	}
	
    
	/**
	 * @param connectionManager the connectionManager to set
	 */
	public void setConnectionManager(HpRiskConnectionManager connectionManager) {
		_connectionManager = connectionManager;
	}

	public void setResourceLocator(ResourceLocator resourceLocator) {
		_resourceLocator = resourceLocator;
	}
      
}
