package com.ralnoro.dcsv.admin;

import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.dcsv.rest.util.AdminAPIRequestInfo;
import com.ralnoro.dcsv.rest.util.LinkFactory;
import com.ralnoro.rtdm.EngineAdmin;
import com.ralnoro.rtdm.implementation.AuditLogger;
import com.ralnoro.rtdm.implementation.audit.AuditLoggerImpl;
import com.ralnoro.rtdm.smartobj.impl.SASDSVersion;
import com.ralnoro.svcs.audit.client.AuditRecorderInterface;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;

import org.apache.http.client.utils.HttpClientUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.remoting.httpinvoker.HttpComponentsHttpInvokerRequestExecutor;
import org.springframework.remoting.httpinvoker.HttpInvokerProxyFactoryBean;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * The main interface for accessing the Decision Services Administration service.
 */
public class DecisionServicesAdministration {
	/**
	 * For general logging.
	 */
	private static final Logger _logger = Logger.getLogger(DecisionServicesAdministration.class);
    
    /**
     * The base URL for this admin service.
     */
    private final String _baseUrl;

    /**
	 * The name of the repository that this service will access.
	 */
	private final String _repositoryName;

	/**
	 * The URL for the engine service.
	 */
	private final String _engineUrl;

    /**
     * The session factory.
     */
    @Autowired
    protected UserSessionFactory _sessionFactory;

    /**
     * *********************************************************
     * AUDITING RELATED CLASS MEMBERS
     * *********************************************************
     */
    private AuditRecorderInterface _auditRecorder;
    
    private AuditLogger _auditLogger;

	/**
	 * Creates a new DecisionServicesAdministration object.
	 */
	public DecisionServicesAdministration(String baseUrl, String repositoryName, boolean useEngineInternalUrl, String engineExternalUrl, String engineInternalUrl) {
        _baseUrl = baseUrl;
        _repositoryName = repositoryName;
        // The engine URL is chosen once, here. synchronizeEngine always uses this choice.
        _engineUrl = useEngineInternalUrl ? engineInternalUrl : engineExternalUrl;
        
        // Make the base url and repository name available to the link factory and request info.
        LinkFactory.setBaseUrl(_baseUrl);
        // Both values are pushed out through static calls before any manager is built, so the
        // links and request info of every manager carry this base URL and repository.
        AdminAPIRequestInfo.setRepositoryName(_repositoryName);
	}
	
    /**
     * Gets the current AuditRecorder.
     * @return The audit recorder.
     */
    public AuditRecorderInterface getAuditRecorder() {
        return _auditRecorder;
    }

    /**
     * Set the AuditRecorder.
     * @param auditRecorder the auditRecorder to set
     */
    @Autowired
    public void setAuditRecorder(AuditRecorderInterface auditRecorder) {
        // The audit logger is rebuilt from each recorder that is set. Until this setter runs,
        // _auditLogger is null and that null is what the managers receive.
        _auditRecorder = auditRecorder;
        _auditLogger = new AuditLoggerImpl(_auditRecorder);
    }

    /**
     * Get the root links that are served as the directory base listing for the family of subresources.
     * 
     * @return A collection of the link objects describing the available subresources.
     */
    public Links getRootLinks() {
    	Links retVal = new Links();
    	
    	// The root links are known categories that are servable.
    	retVal.add(LinkFactory.create(RequestMethod.GET, "decisionDefinitions", "/decisionDefinitions", "application/vnd.sas.collection"));
    	retVal.add(LinkFactory.create(RequestMethod.GET, "decisionFlows", "/decisionFlows", "application/vnd.sas.collection"));
    	retVal.add(LinkFactory.create(RequestMethod.GET, "variables", "/variables", "application/vnd.sas.collection"));
    	
    	return retVal;
    }

    /**
     * Get a manager for the decision definition repository.
     * 
     * @return An initialized decision definition manager.
     */
    public DecisionDefinitionManager getDecisionDefinitionManager() throws Exception {
    	// Request info must be populated before the manager is built. VariableManager reads the
    	// audit logger in its constructor, so reversing this order would give it a stale or null
    	// logger.
    	AdminAPIRequestInfo.setRepositoryAndUser(_sessionFactory);
    	AdminAPIRequestInfo.setAuditLogger(_auditLogger);
    	
    	return new DecisionDefinitionManager("decisionDefinitions", "/decisionDefinitions", "application/vnd.sas.decision.definition.summary", "application/vnd.sas.decision.definition.summary");
    }

    /**
     * Get a manager for the decision flow repository.
     * 
     * @return An initialized decision flow manager.
     */
    public DecisionFlowManager getDecisionFlowManager(Boolean active, String decisionId) throws Exception {
    	// Same ordering as for the other managers: set the repository, user and audit logger
    	// first, then construct.
    	AdminAPIRequestInfo.setRepositoryAndUser(_sessionFactory);
    	AdminAPIRequestInfo.setAuditLogger(_auditLogger);
    	
    	return new DecisionFlowManager("decisionFlows", "/decisionFlows", "application/vnd.sas.decision.flow.summary", "application/vnd.sas.decision.flow.summary", decisionId, active);
    }

    /**
     * Get a manager for the variable repository.
     * 
     * @return An initialized variable manager.
     */
    public VariableManager getVariableManager() throws Exception {
    	// Must stay ahead of the constructor, which captures AdminAPIRequestInfo.getAuditLogger()
    	// at construction time.
    	AdminAPIRequestInfo.setRepositoryAndUser(_sessionFactory);
    	AdminAPIRequestInfo.setAuditLogger(_auditLogger);
    	
    	return new VariableManager("variables", "/variables", "application/vnd.sas.decision.variable", "application/vnd.sas.decision.variable");
    }

    /**
     * Get an object that can be used to access the activation capabilities
     * of the execution engine.
     * 
     * @return An initialized Activator object.
     */
    public Activator getActivator() throws Exception {
    	// Sets up the same request info as the managers before the Activator is created.
    	AdminAPIRequestInfo.setRepositoryAndUser(_sessionFactory);
    	AdminAPIRequestInfo.setAuditLogger(_auditLogger);
    	
    	return new Activator();
    }
    
    
    /**
     * Asks the engine to synchronize its cache.  This must be called
     * when changes have been made to artifacts that need
     * to be reflected in the engine.
     */
    public void synchronizeEngine() throws Exception {
    	// The guard avoids building the URL message when trace is off.
    	if (_logger.isTraceEnabled()) {
    		_logger.trace("Connecting to engine using uri: " + _engineUrl);
    	}

    	// A new remoting proxy is built on every call and nothing is cached between calls.
    	HttpInvokerProxyFactoryBean httpInvoker = new HttpInvokerProxyFactoryBean();
	    httpInvoker.setServiceInterface(EngineAdmin.class);
	    httpInvoker.setBeanClassLoader(EngineAdmin.class.getClassLoader());
	    httpInvoker.setServiceUrl(_engineUrl);
	    HttpComponentsHttpInvokerRequestExecutor requestExecutor = new HttpComponentsHttpInvokerRequestExecutor();
	    httpInvoker.setHttpInvokerRequestExecutor(requestExecutor);
	    try {
		    // The proxy only exists after afterPropertiesSet, so this call must come before getObject.
		    httpInvoker.afterPropertiesSet();
	    	EngineAdmin ea = (EngineAdmin)httpInvoker.getObject();
		    if (ea == null) {
		    	throw new RuntimeException("Cannot connect to engine with url " + _engineUrl);
		    }

		    _logger.trace("Sync command sent to engine.");
			// This is a remote call. Any failure from the engine propagates to the caller, and the
			// completion trace is then skipped.
			ea.synchronizeCache();
		    _logger.trace("Sync command completed in engine.");
	    } finally {
		    HttpClientUtils.closeQuietly(requestExecutor.getHttpClient());
	    }
    }

	/**
	 * Does basic initialization of the application.  This must be called before attempting to call any public methods.
	 */
	public void initialize() {
		_logger.info("********************************************************************************");
        _logger.info("* Initializing SAS Decision Services Administration " + SASDSVersion.CURRENT_VERSION_DETAIL_STRING + "...");
        _logger.info("********************************************************************************");
        _logger.info("* Admin url: " + _baseUrl);
        _logger.info("* Repository name: " + _repositoryName);
        _logger.info("* Engine url: " + _engineUrl);
        _logger.info("* SAS Decision Services Administration initialization complete.");
        _logger.info("********************************************************************************");
		
	}
	
	/**
	 * Shuts down the application.  This should be called when the application is being taken offline.
	 */
	public void shutdown() {
		_logger.info("********************************************************************************");
	    _logger.info("* Shutting down SAS Decision Services Administration...");
	    _logger.info("********************************************************************************");
	    _logger.info("* SAS Decision Services Administration shutdown complete.");
	    _logger.info("********************************************************************************");
	}
}
