package com.ralnoro.analytics.forecasting.midtier.impl;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.client.api.LicenseLevel;
import com.ralnoro.analytics.forecasting.client.api.MidtierDescription;
import com.ralnoro.analytics.ets.tsx.midtier.transport.ServerDescription;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.Version;
import com.ralnoro.analytics.forecasting.midtier.impl.archive.ArchiveService;
import com.ralnoro.analytics.forecasting.midtier.impl.change.ChangeService;
import com.ralnoro.analytics.forecasting.midtier.impl.dataspec.DataSpecificationService;
import com.ralnoro.analytics.forecasting.midtier.impl.environ.EnvironmentService;
import com.ralnoro.analytics.forecasting.midtier.impl.environ.LocalDirectoryEnvironmentRegistry;
import com.ralnoro.analytics.forecasting.midtier.impl.filter.FilterProcessorService;
import com.ralnoro.analytics.forecasting.midtier.impl.metadata.MetadataManager;
import com.ralnoro.analytics.forecasting.midtier.impl.overrides.OverrideProcessorService;
import com.ralnoro.analytics.forecasting.midtier.impl.platform.JPSContext;
import com.ralnoro.analytics.forecasting.midtier.impl.platform.JPSRemoteSessionListener;
import com.ralnoro.analytics.forecasting.midtier.impl.project.EventService;
import com.ralnoro.analytics.forecasting.midtier.impl.project.HierarchyService;
import com.ralnoro.analytics.forecasting.midtier.impl.project.ModelService;
import com.ralnoro.analytics.forecasting.midtier.impl.project.NoteService;
import com.ralnoro.analytics.forecasting.midtier.impl.project.ProjectService;
import com.ralnoro.analytics.forecasting.midtier.impl.reports.ReportService;
import com.ralnoro.analytics.forecasting.midtier.impl.sa.ScenarioAnalysisService;
import com.ralnoro.analytics.forecasting.midtier.impl.server.code.CodeService;
import com.ralnoro.analytics.forecasting.midtier.impl.server.code.ODSService;
import com.ralnoro.analytics.forecasting.midtier.impl.server.code.TimeService;
import com.ralnoro.analytics.forecasting.midtier.impl.server.data.BeanService;
import com.ralnoro.analytics.forecasting.midtier.impl.server.data.FileService;
import com.ralnoro.analytics.forecasting.midtier.impl.server.sql.QueryService;
import com.ralnoro.analytics.forecasting.midtier.impl.server.validate.ServerValidator;
import com.ralnoro.analytics.forecasting.midtier.impl.session.LockManager;
import com.ralnoro.analytics.forecasting.midtier.impl.session.MidtierSessionContext;
import com.ralnoro.analytics.forecasting.midtier.impl.session.SessionKeepAliveManager;
import com.ralnoro.analytics.forecasting.midtier.impl.session.SessionMap;
import com.ralnoro.analytics.forecasting.midtier.impl.session.SessionService;
import com.ralnoro.analytics.forecasting.midtier.impl.session.SessionTimeoutManager;
import com.ralnoro.analytics.timeseries.commons.ConversionUtility;
import com.ralnoro.analytics.timeseries.commons.PropertiesUtility;
import com.ralnoro.analytics.timeseries.commons.ResourceUtility;
import com.ralnoro.analytics.timeseries.commons.ServicesCache;
import com.ralnoro.analytics.timeseries.commons.jps.CredentialCallbackHandler;
import com.ralnoro.analytics.timeseries.commons.jps.FoundationServices;
import com.ralnoro.analytics.timeseries.commons.jps.FoundationServicesSession;
import com.ralnoro.framework.commons.holders.ClientApplicationNameHolder;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.security.ApplicationAuthorization;
import com.ralnoro.services.security.login.PFSCredential;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.audit.client.Audit;
import com.ralnoro.svcs.audit.client.AuditRecorderInterface;
import com.ralnoro.svcs.authentication.client.MissingIdentityForDomainException;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;
import com.ralnoro.svcs.authentication.helper.RemoteToLocalContextConverter;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.validation.client.SystemValidationServiceInterface;
import com.ralnoro.svcs.workspace.client.ConnectionExceptionHolder;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.IllegalArgumentExceptionHolder;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class MidtierContext {

    private static final Logger logger = Logger.getLogger(MidtierContext.class);
    private static ResourceBundle RB = ResourceUtility.getPackageBundle(MidtierContext.class.getPackage());
    
    // The name of the attribute under which to store the session listener for
    // the remote JPS context.
    private static final String LISTENER_ATTRIBUTE_NAME = "_FORECASTSRV_LISTENER";
    
    // Default product configuration for desktop mode, used when no product
    // configuration service is available.
    private static final Properties DEFAULT_DESKTOP_CONFIGURATION;
    
    static {
        // In desktop mode a ping delay of 0 and a timeout limit of 0 mean reload starts neither a
        // keep alive manager nor a timeout manager.
        DEFAULT_DESKTOP_CONFIGURATION = new Properties();
        DEFAULT_DESKTOP_CONFIGURATION.put("forecasting.enable.auto.environment.libs", "true");
        DEFAULT_DESKTOP_CONFIGURATION.put("forecasting.enable.config.environment.libs", "true");
        DEFAULT_DESKTOP_CONFIGURATION.put("forecasting.enable.environment.autoexec", "true");
        DEFAULT_DESKTOP_CONFIGURATION.put("forecasting.enable.project.autoexec", "true");
        DEFAULT_DESKTOP_CONFIGURATION.put("forecasting.jps.keepalive.ping.delay", "0");
        DEFAULT_DESKTOP_CONFIGURATION.put("forecasting.timeout.limit", "0");
    }
    
    // Singleton instance.
    public static MidtierContext midtier = null;
        
    // Remote JPS service container.
    private FoundationServices remoteJPSServices;

    // JVM level service containers.
    private ServicesCache wipServices;
    private FoundationServices localJPSServices;
    
    // Converter for remote context to local context.
    private RemoteToLocalContextConverter jpsConverter;
    
    // Timeout manager for midtier sessions.
    private SessionTimeoutManager timeoutManager;

    // Keep alive manager for remote JPS sessions.
    private SessionKeepAliveManager keepaliveManager;
    
    // Flag indicating operation in a desktop mode.
    public final boolean desktopMode;
    
    // In desktop mode, path to home directory where configuration, environments
    // and projects are managed.  This value is null in server mode.
    public final File desktopHome;
    
    // Indicates if midtier server has finished initializing.
    public volatile boolean initialized;
    
    // Product information: version and metadata server.
    public final MidtierDescription description;
        
    // Product options, as loaded from product configuration on reload.
    public MidtierOptions options;
    
    // Flag indicating remote or local JPS services.
    public final boolean useLocalJPS;
    
    // Local service container.
    public final MidtierServiceArray services;
    
    // Session map, used to load and track midtier sessions.
    public final SessionMap sessionMap;
    
    // Validator for the SAS products required on the server.
    public final ServerValidator serverValidator;
    
    // Lock "factory" shared by all components of the midtier that manages 
    // objects for concurrency control.
    public final LockManager lockManager;
    
    // Credential for midtier context to self-authenticate with server components
    // after construction is initiated.
    public final PFSCredential internalCredential;
    
    // Current level of product license, null in desktop mode.
    public LicenseLevel licenseLevel;
            
    public MidtierContext(

                // Map of JVM level services constructed during midtier software
                // component startup.
                Map<Class,Object> wipServiceMap,
                
                // Map of local JPS services constructed during midtier software
                // component startup.
                Map<Class,Object> localServiceMap,
                
                // Map of remote JPS services constructed during midtier software
                // component startup.
                Map<Class,Object> remoteServiceMap,
           
                // JPS context converter for converting remote contexts to local,
                // as necessary.
                RemoteToLocalContextConverter jpsConverter,
        
                // Trusted user context for retrieving action metadata and the
                // metadata server in server mode; null in desktop mode.
                UserContextInterface trustedUserContext,
                            
                // Credential the midtier uses to authenticate itself with
                // server components.
                PFSCredential internalIdentity,
            
                // HTTP port exported by the midtier, or null if none.
                String exportHttpPort,
            
                // Flag indicating if local JPS services are used.
                boolean useLocalJPS
                
      ) {
        
        logger.info("Creating midtier context");
        
        this.jpsConverter = jpsConverter;
        this.useLocalJPS = useLocalJPS;

        // Determine if the midtier runs in desktop or server mode.
        String desktopFlag = System.getProperty("forecasting.desktop.mode");
        // The specific property takes precedence. The generic one is read only when it is unset.
        // Boolean.parseBoolean gives server mode for null or for anything but "true" in any case.
        if(desktopFlag == null) {
            desktopFlag = System.getProperty("desktop.mode");
        }
        this.desktopMode = Boolean.parseBoolean(desktopFlag);
        
        // If in desktop mode, the home directory is a child named
        // "ForecastStudioDesktop" of the first system property set among:
        //
        //  (1) "forecasting.desktop.home"
        //  (2) "desktop.home"
        //  (3) "forecasting.user.home"
        //  (4) "user.home"
        //  (5) "user.dir"
        //
        if(!this.desktopMode) {
            this.desktopHome = null;
        }else {
            String home = System.getProperty("forecasting.desktop.home");
            if(home == null) {
                home = System.getProperty("desktop.home");
            }
            if(home == null) {
                home = System.getProperty("forecasting.user.home");
            }            
            if(home == null) {
                home = System.getProperty("user.home");
            }            
            if(home == null) {
                home = System.getProperty("user.dir");
            }            
            // For example, a home of "/home/a" gives "/home/a/ForecastStudioDesktop". If every
            // property were unset, a null parent would make this a path relative to the working
            // directory.
            this.desktopHome = new File(home,"ForecastStudioDesktop");
            if(logger.isInfoEnabled()) {
                logger.info("Desktop mode home directory: " + this.desktopHome.getAbsolutePath());
            }
        }
        
        // Store remote JPS service collection for creating new remote JPS sessions.
        this.remoteJPSServices = null;
        // Remote services are optional. A null map leaves remoteJPSServices null, so remote
        // monitoring requests are ignored and remote session creation throws.
        if(remoteServiceMap != null) {
            this.remoteJPSServices = new FoundationServices();
            for(Class key : remoteServiceMap.keySet()) {
                this.remoteJPSServices.storeService(key, remoteServiceMap.get(key));
            }
        }
            
        // Store local JPS service collection for creating new local JPS sessions.
        this.localJPSServices = null;
        // Local services are optional as well. A null map makes local session creation throw.
        if(localServiceMap != null) {
            this.localJPSServices = new FoundationServices();
            for(Class key : localServiceMap.keySet()) {
                this.localJPSServices.storeService(key, localServiceMap.get(key));
            }
        }
        
        // Store JVM level service collection for use in later service lookups.
        this.wipServices = new ServicesCache();
        // The JVM level map is required, and a null map throws NullPointerException here.
        // Configuration, validation, audit and workspace lookups all go through this cache.
        for(Class key : wipServiceMap.keySet()) {
            this.wipServices.storeService(key, wipServiceMap.get(key));
        }
        
        // Any failure reading build information becomes an IllegalStateException and stops
        // construction.
        try {
            this.description = new MidtierDescription();
            description.build.product = Version.getProductTitle();
            description.build.version = Version.getBuildVersion();
            description.build.date = Version.getBuildDate();
            description.metadataServer = null;
            if(exportHttpPort == null) {
                description.midtierServer = null;
            }else {
                // The exported port is advertised on localhost. Without a port no midtier server
                // is described.
                description.midtierServer = new ServerDescription("localhost", exportHttpPort, null);
            }
        }catch(Exception ex) {
            throw new IllegalStateException(ex);
        }
        
        // If server mode, attempt to load the host metadata server, and load the host
        // user action display names. If desktop mode, skip these operations.
        if(trustedUserContext != null) {
            
            // Load the metadata action labels.
            UserAction.displayNames = loadActionLabels(trustedUserContext);
            
            try {
                // The port is turned into a string for the description. Host, service and remote
                // failures all abort construction.
                ServerInterface metaServer = trustedUserContext.getAuthServer();
                description.metadataServer = new ServerDescription(metaServer.getHost(),"" + metaServer.getPort(),null); 
            }catch(UnknownHostException ex) {
                throw new IllegalStateException(ex);
            } catch (ServiceException ex) {
                throw new IllegalStateException(ex);
            } catch (RemoteException ex) {
                throw new IllegalStateException(ex);
            }
        }
        
        // Use inheritable thread locals so that threads started from the current
        // thread see its security context and client application name.
        SecurityContextHolder.setStrategyName("MODE_INHERITABLETHREADLOCAL");
        // Both strategies are set before any service is built and before the init thread starts.
        // Inheritable values are copied only when a child thread is created.
        ClientApplicationNameHolder.setStrategyName("MODE_INHERITABLETHREADLOCAL");
        
        this.initialized = false;
        this.options = null;
        
        // In server mode the lock manager receives a null home directory.
        this.lockManager = new LockManager(this.desktopHome);
        
        this.sessionMap = new SessionMap();
        
        this.internalCredential = internalIdentity;
        
        this.serverValidator = new ServerValidator();
        
        // Determine and log the mode in which this midtier server will operate.
        if(this.desktopMode) {
            
            // Desktop mode runs without a license level.
            this.licenseLevel = null;
        }else {
            // Server mode always resolves to FULL here, so the FULL branch below always registers
            // its products in server mode. Desktop mode registers none.
            this.licenseLevel = LicenseLevel.FULL;
            if (logger.isInfoEnabled()) {
                logger.info("Resolved license level: " + this.licenseLevel);
            }
        }
        
        // Register the SAS products required on the server.
        if(this.licenseLevel == null) {
            
            // No license level, no server validation.
            
        }else if(this.licenseLevel == LicenseLevel.FULL) {
            
            this.serverValidator.addSETINIT("prodnum442","forecastmva");
            this.serverValidator.addSETINIT("hpf","hpf");
        }

        // Construct the variety of services composed in the midtier.
        this.services = new MidtierServiceArray();
        // Each service gets this context while the constructor is still running. At this point
        // options is null, initialized is false and the midtier singleton is not yet set, so a
        // service constructor reading them sees those values.
        this.services.session = new SessionService(this);
        this.services.project = new ProjectService(this);
        this.services.dataSpecification = new DataSpecificationService(this);
        this.services.hierarchy = new HierarchyService(this);
        this.services.note = new NoteService(this);
        this.services.environment = new EnvironmentService(this);
        this.services.archive = new ArchiveService(this);
        this.services.file = new FileService(this);        
        this.services.ods = new ODSService(this);
        this.services.time = new TimeService(this);
        this.services.code = new CodeService(this);
        this.services.query = new QueryService(this);
        this.services.information = new InformationService(this);
        this.services.event = new EventService(this);
        this.services.model = new ModelService(this);
        this.services.filterProcessor = new FilterProcessorService(this);
        this.services.overrideProcessor = new OverrideProcessorService(this);
        this.services.scenarioAnalysis = new ScenarioAnalysisService(this);
        this.services.report = new ReportService(this);
        this.services.change = new ChangeService(this);
        this.services.bean = new BeanService(this);
        
        // If in desktop mode, ensure that a default local environment exists.
        if(this.desktopMode) {
            // The registry lives under desktopHome/Registry. A default environment is added only
            // when the registry describes none, so removing every environment brings the default
            // back on the next start.
            LocalDirectoryEnvironmentRegistry reg = new LocalDirectoryEnvironmentRegistry (new File(this.desktopHome,"Registry"));
            EnvironmentDescription [] ed = reg.describeAll(true, null);
            if(ed.length == 0) {
                // For example, the environment path becomes
                // "/home/a/ForecastStudioDesktop/Environments/Default" when the home directory is
                // "/home/a".
                reg.update(
                    RB.getString("MidtierContext.default.environment.name.txt"),
                    RB.getString("MidtierContext.default.environment.description.txt"),                    
                    new File(this.desktopHome,"Environments/Default").getAbsolutePath(), 
                    null,
                    null,
                    com.ralnoro.analytics.forecasting.client.api.Version.getReleaseVersion(), 
                    false
                );
            }
        }
        
        // Save the context as the singleton; the timeout and keep alive managers
        // are created on reload.
        this.timeoutManager = null;
        this.keepaliveManager = null;
        // The singleton is published before the init thread starts. Other code can therefore reach
        // this context while options is still null and initialized is still false.
        MidtierContext.midtier = this;
        
        // Load the configuration on a thread of its own so that construction
        // returns without waiting for it.
        Thread init = new Thread() {
            @Override
            public void run() { 
                // This runs on the init thread, while the constructor may already have returned.
                // Reload takes this object's monitor, so newJPSSession, reload and destroy calls
                // from other threads wait until it finishes.
                MidtierContext.this.reload();
                // This is set only if reload returns normally. If loading the configuration
                // throws, for example in server mode with no configuration service, the thread
                // ends and initialized stays false.
                MidtierContext.this.initialized = true;
                if(logger.isInfoEnabled()) logger.info("Midtier context initialization complete");
            }
        };
        
        // Begin initialization.
        init.start();
    }

    // Return a map of the user actions as loaded from metadata.  Used in server
    // mode, only, at the time of midtier initialization to capture the labels
    // of actions as configured in metadata.
    private EnumMap<UserAction,String> loadActionLabels(UserContextInterface trustedUserContext) {
        try {
            EnumMap<UserAction,String> labels = new EnumMap<UserAction, String>(UserAction.class);
            // Labels are keyed by action identifier. If the same identifier appears twice, the
            // later name wins.
            List<ApplicationAuthorization> list = trustedUserContext.getActions(MidtierDescription.CONFIG_NAME, false);
            HashMap<String,String> labelMap = new HashMap<String, String>();
            for(ApplicationAuthorization aa : list) {
                labelMap.put(aa.getActionIdentifier(), aa.getName());
            }
            ArrayList<String> missing = new ArrayList<String>();
            for(UserAction action : UserAction.values()) {
                String label = labelMap.get(action.key);
                if(label == null) {
                    missing.add(action.key);
                }else {
                    labels.put(action, label);
                }
            }
            // Every UserAction must have a label in metadata. A single missing one is logged and
            // thrown, which aborts the constructor before the singleton is set.
            if(!missing.isEmpty()) {
                Object [] values = missing.toArray();
                String msg = "No metadata found for action identifiers: " 
                        + ConversionUtility.join(values, 0, values.length - 1, ", ");
                logger.error(msg);
                throw new IllegalStateException(msg);
            }
            return labels;
        }catch(RemoteException ex) {
            throw new IllegalStateException(ex);
        }catch(ServiceException ex) {
            throw new IllegalStateException(ex);
        }
    }
    
    private Properties loadProductConfiguration() {            
        // A configuration service always wins, even in desktop mode. The desktop defaults and
        // config.properties are used only when no service is registered.
        ConfigurationServiceInterface svc = (ConfigurationServiceInterface) this.wipServices.loadService(ConfigurationServiceInterface.class);
        if(svc != null) {
            logger.info("Loading enterprise configuration");
            return svc.getSettings(MidtierDescription.CONFIG_NAME);
        }else if(this.desktopMode) {
            logger.info("Loading desktop configuration");
            Properties p = new Properties();
            // The defaults are copied into a fresh Properties object, so loading the file never
            // modifies the shared static defaults.
            for(Map.Entry e : MidtierContext.DEFAULT_DESKTOP_CONFIGURATION.entrySet()) {
                p.put(e.getKey(),e.getValue());
            }
            File f = new File(this.desktopHome,"config.properties");
            if(f.exists() && f.canRead()) {
                if(logger.isInfoEnabled()) logger.info("Loading extended desktop configuration from: " + f.getAbsolutePath());
                try {
                    // If the file disappears between the existence check and the open, the error
                    // is swallowed and only the defaults are returned.
                    PropertiesUtility.loadFileProperties(new FileInputStream(f), p, true);
                }catch(FileNotFoundException ex) {
                }
            }
            return p;
        }else {
            // In server mode a configuration service is required. Since reload runs on the init
            // thread, this exception ends that thread rather than the constructor.
            throw new IllegalStateException("No product configuration found");
        }
    }
    
    /**
     * Returns a flag indicating if the product is licensed.  If no system
     * validation service is available, the method returns true.
     * 
     * @return If a licensing check is successful.
     */
    public boolean isProductLicensed() {
        SystemValidationServiceInterface svc = (SystemValidationServiceInterface) this.wipServices.loadService(SystemValidationServiceInterface.class);
        // With no validation service registered, the product is always treated as licensed.
        return svc == null ? true : svc.check(MidtierDescription.CONFIG_NAME);
    }
    
    // Set the remote JPS session monitoring attribute on a remote session.
    public void setRemoteSessionMonitoring(MidtierSessionContext session, boolean activate) {
        
        // Exit if no remote JPS session support.
        if(this.remoteJPSServices == null) return;
        
        try {

            // Resolve the remote session, if it does not exist, exit.
            SessionServiceInterface remoteSessionService = this.remoteJPSServices.loadService(SessionServiceInterface.class);
            // The remote session is found by the key of the midtier session's security context.
            SessionContextInterface remoteSessionContext = remoteSessionService.getSessionContext(session.securityContext.getKey());
            if(remoteSessionContext == null) {
                if(logger.isInfoEnabled()) logger.info("Ignoring monitoring request due to backing session not existing");
                return;
            }else if(remoteSessionContext.isDestroyPending()) {
                if(logger.isInfoEnabled()) logger.info("Ignoring monitoring request due to pending session destruction");                
                return;
            }

            // If a request to activate the session monitoring, set the associated
            // listener attribute.  If a listener already exists, log a warning and
            // exit.
            if(activate) {
                // A remote session carries at most one listener, so a repeated activate request
                // leaves the first listener in place.
                Object obj = remoteSessionContext.getAttribute(MidtierContext.LISTENER_ATTRIBUTE_NAME);
                if(obj != null) {
                    logger.warn("Ignoring monitoring request on already monitored remote session");
                    return;
                }else {
                    remoteSessionContext.setAttribute(MidtierContext.LISTENER_ATTRIBUTE_NAME, new JPSRemoteSessionListener(session));
                }
            
            // If a request to deactivate the session monitoring, delete the 
            // associated listener.  If the listener does not exist, log a warning
            // and exit.
            }else {
                // removeAttribute returns false when no listener was set. That case only logs a
                // warning.
                if(!remoteSessionContext.removeAttribute(MidtierContext.LISTENER_ATTRIBUTE_NAME)) {
                    logger.warn("No listener found on given remote session");
                }
            }
            
        }catch(RemoteException ex) {
            throw new IllegalStateException(ex);
        }
    }
    
    // Record an audit entry, if an audit recorder service is available.
    public void log(Audit record) {
        if(logger.isDebugEnabled()) logger.debug("Logging audit record: " + record);
        AuditRecorderInterface auditRecorderService = (AuditRecorderInterface) this.wipServices.loadService(AuditRecorderInterface.class);
        // Without a recorder service, the audit record is silently dropped.
        if(auditRecorderService != null) auditRecorderService.log(record);
    }

    // Create a JPS session from a security context.
    public JPSContext newJPSSession(SecurityContext remoteContext, boolean useRemote) {
        
        // Fail if JPS is attempted without requisite services.
        if(useRemote && (this.remoteJPSServices == null)) throw new IllegalStateException("No remote JPS services available to create session");
        // The availability check happens before taking the lock. A missing container fails fast
        // with no JPS session started.
        if(!useRemote && (this.localJPSServices == null)) throw new IllegalStateException("No local JPS services available to create session");
        
        JPSContext metaCtx;
        // This uses the same monitor as reload and destroy. A session cannot be built while the
        // configuration is being reloaded or the context is being torn down.
        synchronized(this) {
            try {
                metaCtx = new JPSContext();
                if(useRemote) {
                    metaCtx.session = new FoundationServicesSession(this.remoteJPSServices, remoteContext.getKey(), null);
                }else {
                    // Local sessions need a local security context. The remote one is converted
                    // first, and only the converted key is used.
                    SecurityContext localContext = this.jpsConverter.convert(remoteContext);
                    metaCtx.session = new FoundationServicesSession(this.localJPSServices, localContext.getKey(), null);
                }            
                // Each JPS context gets its own metadata manager and challenge callback handler,
                // tied to that session's authentication server.
                metaCtx.manager = new MetadataManager(metaCtx.session.userContext.getAuthServer());
                metaCtx.callbackHandler = new CredentialCallbackHandler();
                metaCtx.session.userContext.setChallengeCallbackHandler(metaCtx.callbackHandler);
            }catch(ServiceException ex) {
                throw new IllegalStateException(ex);
            } catch (RemoteException ex) {
                throw new IllegalStateException(ex);
            }
        }
        
        return metaCtx;
    }
    
    // Create a JPS session, starting with a credential.
    public JPSContext newJPSSession(PFSCredential cred, boolean useRemote) {
        
        // Fail if JPS is attempted without requisite services.
        if(useRemote && (this.remoteJPSServices == null)) throw new IllegalStateException("No remote JPS services available to create session");
        if(!useRemote && (this.localJPSServices == null)) throw new IllegalStateException("No local JPS services available to create session");
        
        JPSContext metaCtx;
        synchronized(this) {
            try {
                metaCtx = new JPSContext();
                // The credential-based session uses the container selected by useRemote, with no
                // context conversion.
                metaCtx.session = new FoundationServicesSession((useRemote ? this.remoteJPSServices : this.localJPSServices), cred);
                metaCtx.manager = new MetadataManager(metaCtx.session.userContext.getAuthServer());
                metaCtx.callbackHandler = new CredentialCallbackHandler();
                metaCtx.session.userContext.setChallengeCallbackHandler(metaCtx.callbackHandler);
            }catch(ServiceException ex) {
                throw new IllegalStateException(ex);
            } catch (RemoteException ex) {
                throw new IllegalStateException(ex);
            }
        }
        
        return metaCtx;
    }

    // Open a workspace connection, by logical name if one is given.
    public WorkspaceServiceInterface createWorkspaceConnection(String name) throws MissingIdentityForDomainException {
        try {
            WorkspaceFactoryServiceInterface workspaceFactoryService = (WorkspaceFactoryServiceInterface) this.wipServices.loadService(WorkspaceFactoryServiceInterface.class);
            // A null name opens the factory's default workspace. Otherwise the logical name
            // selects the workspace.
            if(name == null) {
                return workspaceFactoryService.newWorkspace();
            }else {
                return workspaceFactoryService.newWorkspaceByLogicalName(name);
            }
        }catch(ConnectionExceptionHolder ex) {
            throw new IllegalStateException(ex);
        }catch(IllegalArgumentExceptionHolder ex) {
            throw new IllegalStateException(ex);
        }catch(GeneralServiceExceptionHolder ex) {
            throw new IllegalStateException(ex);
        }
    }
    
    // Reload the product configuration based options and related operatonal 
    // components here in the midtier context.  This action occurs using a synchronized
    // block to ensure that no other state altering operations quite literally mix
    // oil and water with this context reinitialization.
    public synchronized void reload() {

        logger.info("Loading configuration");
        
        // Shutdown the timeout manager, if active.
        if(this.timeoutManager != null) this.timeoutManager.destroy();
        
        // Load the product configuration properties.
        Properties p = this.loadProductConfiguration();
        this.options = MidtierOptions.load(p);

        // Keep alive only applies to remote JPS sessions.  Construct the manager
        // for keep alive activities only if using remote JPS sessions and if the
        // ping delay is greater than 0.
        if((!this.useLocalJPS) && (this.keepaliveManager == null) && (this.options.jpsKeepalivePingDelay > 0)) {
            this.keepaliveManager = new SessionKeepAliveManager(this.options.jpsKeepalivePingDelay);
        }
        
        // Start the timeout manager, if necessary.
        if(this.options.timeoutLimit > 0) {
            this.timeoutManager = new SessionTimeoutManager(this.options.timeoutLimit,this.options.timeoutPollDelay);
        }
    }    
    
    // Shutdown all component services and objects of process context, and reset
    // static componentry.
    public synchronized void destroy() {

        logger.info("Destroying midtier context");
        
        // Discard managers for session timeout and remote session keepalive.
        if(this.timeoutManager != null) this.timeoutManager.destroy();
        // Both managers are destroyed first, so no polling or ping runs against the service
        // containers being torn down.
        if(this.keepaliveManager != null) this.keepaliveManager.destroy();
        
        // Kill and services cached in groups connected to remote and local
        // service containers.
        if(this.remoteJPSServices != null) this.remoteJPSServices.destroy();
        if(this.localJPSServices != null) this.localJPSServices.destroy();
        
        // The JVM level cache is always present, so it is destroyed without a null check.
        this.wipServices.destroy();
        
        // The static instance points to this object.  Delete that link and
        // request garbage collection.
        MidtierContext.midtier = null;
        // The singleton link is cleared before requesting collection, so this context is no longer
        // reachable through the static field.
        System.gc();
    }
}
