/*
 * Keeps one platform user context and one locked session for the web application, and reports its
 * availability to a HealthMonitor. When the servlet context is set, it reads the application name
 * and stores it in the shared Constants.CUSTINTELMID_APPNAME. It then hands login to a single
 * background thread, so setServletContext returns without waiting for WIP services. That thread
 * creates the user context for the configured services user, opens a session and locks the
 * application name, then publishes the results through volatile fields that the getters read.
 * shutdown() and the login step share this object's monitor and the _shutdown flag, so only one of
 * them acts on the session at a time.
 */
package com.ralnoro.analytics.crm.ccs.ccsservice.session;

import com.ralnoro.analytics.crm.ccs.common.Constants;
import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;
import com.ralnoro.analytics.crm.ccs.common.health.HealthMonitor;
import com.ralnoro.analytics.crm.ccs.common.health.ServiceHealth;
import com.ralnoro.ci.services.common.coordinator.StartupCompleteLatches;
import com.ralnoro.framework.commons.holders.ClientApplicationNameHolder;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.authentication.helper.TrustedUserFactory;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.servlet.ServletContext;

import org.apache.log4j.Logger;
import org.springframework.web.context.ServletContextAware;

/**
 * Wrapper class for USTA and CCS sessions.
 * Recommended instantiation through web application context property.
 *
 * Establishes a lock on the platform application on app initialization.
 *
 * Use getSessionContextForThisApp() to return the session context.
 * Use getUserContextForThisApp() to return the user context.
 */
public final class SessionManager implements ServletContextAware
{
    private static Logger log = Logger.getLogger(SessionManager.class);
    /**
     * Written by the login thread and read by the getters on other threads; volatile makes the
     * value visible without locking. It stays null until login finishes, and stays null if login
     * fails or shutdown came first.
     */
    private volatile SessionContextInterface _sessionContext;
    /**
     * Set as soon as the trusted user is created, before the session exists, so it can be non-null
     * while _sessionContext is still null.
     */
    private volatile UserContextInterface _userContext;
    private volatile String _sessionID;
    /**
     * Only read or written while this object's monitor is held (in shutdown() and in the login's
     * synchronized block), so it needs no volatile.
     */
    private boolean _shutdown;
    /**
     * Must be injected before setServletContext runs, because that method registers a health state
     * at once.
     */
    private HealthMonitor healthMonitor;

    private Properties envProps;

    private TrustedUserFactory trustedUserFactory;

    private ConfigurationServiceInterface configurationService;
    private SessionServiceInterface sessionService;
    private ServiceRegistryInterface serviceRegistry;

    /**
     * One worker thread, so at most one login runs at a time; shutdownNow() in shutdown()
     * interrupts that thread if the login is still running.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private SessionManager(){}

    public HealthMonitor getHealthMonitor() {
        return healthMonitor;
    }

    public void setHealthMonitor(HealthMonitor healthMonitor) {
        this.healthMonitor = healthMonitor;
    }

    public Properties getEnvProps() {
        return envProps;
    }

    public void setEnvProps(Properties envProps) {
        this.envProps = envProps;
    }

    public TrustedUserFactory getTrustedUserFactory() {
        return trustedUserFactory;
    }

    public void setTrustedUserFactory(TrustedUserFactory trustedUserFactory) {
        this.trustedUserFactory = trustedUserFactory;
    }

    public ConfigurationServiceInterface getConfigurationService() {
        return configurationService;
    }

    public void setConfigurationService(ConfigurationServiceInterface configurationService) {
        this.configurationService = configurationService;
    }

    public SessionServiceInterface getSessionService() {
        return sessionService;
    }

    public void setSessionService(SessionServiceInterface sessionService) {
        this.sessionService = sessionService;
    }

    public ServiceRegistryInterface getServiceRegistry() {
        return serviceRegistry;
    }

    public void setServiceRegistry(ServiceRegistryInterface serviceRegistry) {
        this.serviceRegistry = serviceRegistry;
    }

    /**
     * Logs the services user into the platform and locks the application
     * with a new session.
     */
    private void loginToFoundationServices() throws CICommonException
    {
        // Every failure below, including the rethrown interrupt and the missing-user
        // IllegalStateException, reaches the catch at the bottom and leaves as CICommonException,
        // which the background task turns into the failure health state.
        try
        {
            // Tell the API to do lookups against this application
            ClientApplicationNameHolder.set(Constants.CUSTINTELMID_APPNAME);

            // Stays null when no configuration service was injected; login then fails below,
            // because getCISvcsLogin returns null for null settings.
            Properties settings = null;
            // ========================================
            //  retrieve sassci service config values.
            // ========================================
            if(configurationService != null){
            	settings = configurationService.getSettings(Constants.CUSTINTELMID_APPNAME);
            }
            else {
        		log.warn("ConfigurationService not available. Unable to connect as CI services user.");
            }

            // Wait until WIP services are available
            try
            {
                log.debug("Waiting for WIP services to initialize...");
                // Blocks until WIP services report startup complete. An interrupt, such as the one
                // shutdown sends, fails the login, so no session is reported as available.
                StartupCompleteLatches.waitWIPAvailableLatch(getServiceRegistry()).waitForStartupComplete();
            }
            catch (InterruptedException e)
            {
                log.error("Interrupted: ", e);
                throw e;
            }
            // Create a user context for the services user
            // and have it lock the application with a session
            String sascisvc = getCISvcsLogin(settings);

            if (sascisvc != null)
            {
                // Show status regarding what user is being logged on
                log.debug("Attempting to log in as: "+sascisvc);
                // Assigned before the shutdown check, so a login that loses the race to shutdown
                // still creates this context; that case destroys it again below.
                _userContext = trustedUserFactory.create(sascisvc);
                _userContext.setAppSource(Constants.CUSTINTELMID_APPNAME);

                //try to get hostname of container
                try
                {
                    _userContext.setClientSource(InetAddress.getLocalHost().getHostName());
                }
                catch (UnknownHostException e){
                    // the client source is optional
                }
                // Same monitor as the synchronized shutdown(), so either shutdown finds the
                // finished session and releases it, or this block sees _shutdown and never creates
                // one.
                synchronized(this) {
                    if (_shutdown) {
                        _userContext.destroy();
                        return;
                    }
                    synchronized(sessionService) {
                    	_sessionContext = sessionService.newSessionContext(_userContext);
                    }
                    // Locks under the application name set in setServletContext; shutdown()
                    // unlocks by that same name when no stored lock object is found.
                    _sessionContext.lock(Constants.CUSTINTELMID_APPNAME);
                    _sessionID = _sessionContext.getEntityKey();
                }
                log.info("Logged into platform with services user.");
            }
            else{
            	log.warn("services.username not available.");
            	throw new IllegalStateException("services.username not available.");
            }
        }
        catch (Exception e)
        {
            throw new CICommonException("Could not initialize user for the foundation services", e);
        }
    }

    public UserContextInterface getUserContextForThisApp() {
        return _userContext;
    }

    public SessionContextInterface getSessionContextForThisApp() {
        return _sessionContext;
    }

    public String getSessionIDForThisApp() {
        return _sessionID;
    }

    /**
     * Builds the login name from the services.username setting plus a fixed domain suffix, so
     * "ciuser" becomes "ciuser@saspw". Returns null with a warning when the settings or the
     * property are missing.
     */
    private String getCISvcsLogin(Properties settings) throws ServiceException, RemoteException
    {
        if(settings != null) {
        	if (settings.getProperty("services.username") != null){
        		return settings.getProperty("services.username")+"@saspw";
        	}
        	else {
        		log.warn("Service user property not set on applicaton object. Unable to connect as services user.");
        	}
        }
        else {
        	log.warn("Settings null. Unable to connect as services user.");
        }
        return null;
    }

    /**
     * Setting _shutdown under the monitor stops a login that has not yet created its session.
     * Teardown runs in this order: unlock, destroy the session, then destroy the user context.
     */
    public synchronized void shutdown() throws CICommonException
    {
        _shutdown = true;
        executor.shutdownNow();
        // If no session was ever created, _sessionContext is null here; the resulting exception
        // falls into the generic catch, so only the health state changes.
        try
        {
            // Prefers the lock object stored on the session under the application name plus
            // "_SESSION_LOCK"; otherwise it unlocks by the application name itself.
            Object obj = _sessionContext.getAttribute(Constants.CUSTINTELMID_APPNAME+"_SESSION_LOCK");
            if (obj!=null)
            {
                // Release the lock and the session
                _sessionContext.unlock(obj);
            }
            else
            {
                _sessionContext.unlock(Constants.CUSTINTELMID_APPNAME);
            }

            synchronized(_sessionContext)
            {
            	_sessionContext.destroy();
            }

            _userContext.destroy();

            log.info("Lock released.");
        }
        catch (IllegalArgumentException e)
        {
            // Session is already destroyed
            log.debug("Lock already released.");
        }
        catch (Exception e)
        {
            log.debug("Problem on shutdown", e);
        }
        // Runs after either catch, so the health state is updated even when teardown failed.
        registerHealthState(-1002, null);
    }

    /**
     * Builds a ServiceHealth under the SERVICE_SESSIONMANAGER key with the fixed message key
     * "sessionmanagernotavailable" and the given arguments. The numeric state is passed through
     * unchanged.
     */
    private void registerHealthState(int healthState, String[] errorCodeArgs) {
    	ServiceHealth healthService = new ServiceHealth(ServiceHealth.SERVICE_SESSIONMANAGER, healthState, "sessionmanagernotavailable", errorCodeArgs);
    	getHealthMonitor().registerHealthState(ServiceHealth.SERVICE_SESSIONMANAGER, healthService);
    }

    /**
     * First registers health state -1001 and logs the connection settings; envProps must be set
     * when INFO is enabled. Login is queued only when the "application-name" init parameter is
     * present. Otherwise no login is attempted and the state stays -1001.
     */
    @Override
    public void setServletContext(ServletContext context)
    {
    	registerHealthState(-1001, null);

        if (log.isInfoEnabled())
        {
        	StringBuilder msg=new StringBuilder();
            String omrHost = envProps.getProperty("omr_host", "sastier");
            String omrPort = envProps.getProperty("omr_port", "8561");
            String omrUser = envProps.getProperty("secure.userid", "sastrust@saspw");
            String omrPassword = envProps.getProperty("secure.password", "PASSWORD_PLACEHOLDER");
            String omrDomain = envProps.getProperty("metadata.domain", "DefaultAuth");
            String omrRepository = envProps.getProperty("omr_repository", "Foundation");
            String omrBIP = envProps.getProperty("LocalBipDeploymentName", "Platform Local Services");
            msg.append("\nStarting services using parameters [\n");
            msg.append("OMR HOST : ").append(omrHost).append("\n");
            msg.append("OMR PORT : ").append(omrPort).append("\n");
            msg.append("OMR REPOSITORY : ").append(omrRepository).append("\n");
            msg.append("BIP DEPLOYMENT : ").append(omrBIP).append("\n");
            msg.append("OMR USER : ").append(omrUser).append("\n");
            msg.append("OMR Domain : ").append(omrDomain).append("\n");
            msg.append("]");
            log.info(msg);
        }

        String applicationName = context.getInitParameter("application-name");
        if (applicationName != null)
        {
            log.info("Application name: " + applicationName);
            // Written before submit(), which orders it before the task runs, so the login sees the
            // new name. This also changes the name for every other reader of this static field.
            Constants.CUSTINTELMID_APPNAME = applicationName;

            // Add Session Creator Task
            executor.submit(new Runnable()
            {
				@Override
                public void run() {
					// Login
	                try
	                {
	                	// Success or failure is reported only through the health state; the
	                	// exception is logged, not rethrown.
	                	loginToFoundationServices();
	                	registerHealthState(-1003, null);
	                }
	                catch(Exception e)
	                {
	                	log.error("Exception trying to start user session.", e);
	                	registerHealthState(-1004, new String[]{"Failed to login."});
	                }
				}
            });
        }
        else{
        	log.error("Application name not set.");
        }
    }
}
