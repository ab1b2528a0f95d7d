/*
 * Logs a user on through one of several logon managers, then opens a midtier session and holds the
 * resulting logon package, session key, user context and options for callers. Each constructor
 * configures its manager through initializeLogonManager, fires the logon, and then calls
 * processLogin. processLogin reads the package and, only on OK status, calls newSession,
 * getUserContext and getConfiguration. ready() reports whether a package is held, and destroy()
 * closes the midtier session and disposes the package. loadService and the registry factories
 * depend on that same package and key.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.session;

import com.ralnoro.analytics.ets.tsx.exception.TSXException;
import com.ralnoro.analytics.ets.tsx.impllocal.logon.TSSNegotiator;
import com.ralnoro.analytics.ets.tsx.midtier.transport.ConfigurableOptions;
import com.ralnoro.analytics.ets.tsx.midtier.transport.EnvironmentRegistration;
import com.ralnoro.analytics.ets.tsx.midtier.transport.UserContext;
import com.ralnoro.analytics.ets.tsx.remote.client.MidtierServiceInterface;
import com.ralnoro.framework.commons.holders.ClientApplicationNameHolder;
import com.ralnoro.svcs.environment.Environment;
import com.ralnoro.svcs.security.authentication.client.AuthenticationClientHolder;
import com.ralnoro.swing.login.DirectEnvironmentLogonManager;
import com.ralnoro.swing.login.EnvironmentInjector;
import com.ralnoro.swing.login.LogonManager;
import com.ralnoro.swing.login.LogonPackage;
import com.ralnoro.swing.login.LogonStatus;
import com.ralnoro.swing.login.RegistryURLLogonManager;
import com.ralnoro.swing.login.ServiceRegistryLogonManager;
import com.ralnoro.swing.login.context.DynamicServiceRegistryContextFactory;
import com.ralnoro.swing.login.session.BasicLogonSessionHandler;
import com.ralnoro.swing.login.visual.SwingEnvironmentLogonManager;
import com.ralnoro.swing.login.visual.SwingLogon;
import com.ralnoro.swing.login.visual.SwingLogonAdapter;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Bridge implementation for enterprise environments.
 *
 */
public class EnterpriseSessionBridge implements SessionBridgeInterface {
    private static final Logger logger = Logger.getLogger(EnterpriseSessionBridge.class);
    
    /**
     * Passed to the logon manager only when holder management is enabled; it stays null when the
     * registry constructor without an application name is used.
     */
    private String applicationName;
    /**
     * Non-null only while a logon has succeeded and its midtier session is open; processLogin
     * nulls it on every failure path and destroy() nulls it after disposing it.
     */
    private LogonPackage pkg;
    private UserContext user;
    /**
     * Midtier session key returned by newSession, used to read the user and options and closed
     * again in destroy().
     */
    private String key;
    /**
     * Assigned only when getConfiguration succeeds; no failure path in processLogin and nothing in
     * destroy() resets it.
     */
    private ConfigurableOptions options;
    
    
    /**
     * Resumes a logon for an existing session key through the service registry at registryURL,
     * with holder management on and the given application name.
     */
    public EnterpriseSessionBridge (String applicationName, String registryURL,
            String sessionKey, BasicLogonSessionHandler.UsageMethod method) {
        this.applicationName = applicationName;
        final ServiceRegistryLogonManager mgr = new ServiceRegistryLogonManager(registryURL); 
        initializeLogonManager(mgr, true);
        mgr.fireLogon(new BasicLogonSessionHandler(sessionKey, method));
        processLogin(mgr);
    }
    
    
    /**
     * There is no application name, and holder management is off. This constructor sets the
     * authentication holder itself and calls afterHoldersSet before processLogin loads any
     * service. The package is stored first, so processLogin does not fetch it again.
     */
    public EnterpriseSessionBridge (String registryURL,
            String sessionKey, BasicLogonSessionHandler.UsageMethod method) {
        final ServiceRegistryLogonManager mgr = new ServiceRegistryLogonManager(registryURL); 
        initializeLogonManager(mgr, false);
        mgr.fireLogon(new BasicLogonSessionHandler(sessionKey, method));
        pkg = mgr.getLogonPackage();
        if (pkg != null) {
            AuthenticationClientHolder.set(pkg.authenticationClient);
            pkg.afterHoldersSet();
        }
        processLogin(mgr);
    }
    
    
    /**
     * Runs an interactive Swing logon dialog; title, splash and icon are applied only when
     * non-null, and a host environment built from registryURL is injected into the selectable
     * environments.
     */
    public EnterpriseSessionBridge (
            String applicationName, String registryURL, String hostLabel, String hostDescription,
            String hostTooltip, String preferredEnvironment,
            boolean lockEnvironment, String loginTitle, URL loginIcon, URL loginSplash) {
        this.applicationName = applicationName;
        final SwingEnvironmentLogonManager mgr = new SwingEnvironmentLogonManager(null, null);
        initializeLogonManager(mgr, true);
        mgr.setPreCheckSitePolicies(true);
        mgr.setNegotiatorDelegate(new TSSNegotiator(mgr));
        mgr.setLogonHandler(new SwingLogonAdapter());
        final SwingLogon logon = mgr.getSwingLogon();
        if (loginTitle != null) {
            logon.getDialog().setTitle(loginTitle);
        }
        if (loginSplash != null) {
            logon.setSplashImageURL(loginSplash);
        }
        if (loginIcon != null) {
            logon.setTitleIconURL(loginIcon);
        }
        Environment hostEnv = null;
        if (registryURL != null) {
            // Adding host to the view
            try {
                hostEnv = new Environment();
                final URL regURL = new URL(registryURL);
                // The port falls back to the scheme's default and then to 0, so an https registry
                // URL with host h and no explicit port gives port 443 and the name jws.h.443.
                int port = regURL.getPort();
                if (port < 0) {
                    port = regURL.getDefaultPort();
                }
                if (port < 0) {
                    port = 0;
                }
                hostEnv.setName("jws." + regURL.getHost() + "." + port);
                hostEnv.setDescription(hostLabel);
                hostEnv.setBlockDescription(hostDescription);
                hostEnv.setTooltip(hostTooltip);
                hostEnv.setPlatformVersion("9.4");
                hostEnv.setServiceRegistry(registryURL);
                final EnvironmentInjector injector = new EnvironmentInjector(new Environment[] { hostEnv });
                injector.register(mgr, true);
            } catch (final MalformedURLException ex) {
                logger.error("Ignoring malformed registry URL: " + registryURL, ex);
            }
        }
        // An explicit preferred environment takes precedence over the injected host.
        if (preferredEnvironment != null) {
            logon.setPreferredEnvironment(preferredEnvironment);
        } else if (hostEnv != null) {
            logon.setPreferredEnvironment(hostEnv.getName());
        }
        // Locking the environment turns off environment selection in the dialog, so the preferred
        // environment chosen above is the one used.
        logon.setEnvironmentSelectionAllowed(!lockEnvironment);
        mgr.fireLogon();
        processLogin(mgr);
    }
    
    
    /**
     * Logs on directly to the named environment with a default session handler and no credentials.
     */
    public EnterpriseSessionBridge (String applicationName,
            String environment) throws TSXException {
        this.applicationName = applicationName;
        try {
            final DirectEnvironmentLogonManager mgr = 
                    new DirectEnvironmentLogonManager();
            initializeLogonManager(mgr, true);
            // IllegalStateException from the direct logon manager is rethrown as TSXException, so
            // callers handle one checked type.
            mgr.fireLogon(environment, new BasicLogonSessionHandler());
            processLogin(mgr);
        } catch (final IllegalStateException ex) {
            throw new TSXException(ex);
        }
    }
    
    
    /**
     * Same direct logon as the constructor above, but passes the username and password to the
     * logon manager.
     */
    public EnterpriseSessionBridge (String applicationName, String environment,
            String username, String password) throws TSXException {
        this.applicationName = applicationName;
        try {
            final DirectEnvironmentLogonManager mgr = 
                    new DirectEnvironmentLogonManager();
            initializeLogonManager(mgr, true);
            mgr.fireLogon(environment, username, password);
            processLogin(mgr);
        } catch (final IllegalStateException ex) {
            throw new TSXException(ex);
        }
    }
    
    
    /**
     * On return, either pkg, key, user and options are set from a new midtier session, or pkg, key
     * and user are null and ready() is false. Failures are logged, not thrown, so callers must
     * check ready().
     */
    private void processLogin (LogonManager mgr) {
        // pkg is already set when the constructor has installed the holders itself.
        if (pkg == null) {
            pkg = mgr.getLogonPackage();
        }
        if (pkg != null) {
            // Any status other than OK is treated as a failed logon, and the package is disposed
            // without opening a midtier session.
            if (pkg.status == LogonStatus.OK) {
                try {
                    final MidtierServiceInterface mid = pkg.serviceLoader.loadService(MidtierServiceInterface.class);
                    // The user context sent to the midtier is built from the logon package's user
                    // id, display name and locale.
                    final UserContext uctx = new UserContext(pkg.user.id, pkg.user.displayName, pkg.user.locale);
                    // The application name is read from ClientApplicationNameHolder here, not from
                    // the applicationName field.
                    key = mid.newSession(ClientApplicationNameHolder.get(), uctx);
                    // If reading the user or the options fails, the session that was just opened
                    // is closed before rethrowing, so no midtier session stays open once key is
                    // cleared.
                    try {
                        user = mid.getUserContext(key);
                        options = mid.getConfiguration(key);
                    } catch (final Exception ex) {
                        mid.closeSession(key);
                        throw ex;
                    }
                    logger.info("Login successful");
                } catch (final Exception ex) {
                    logger.error("Post-login initialization failed", ex);
                    pkg.dispose();
                    pkg = null;
                    key = null;
                    user = null;
                }
            } else {
               logger.error("Login action failed, status=" + pkg.status);
               pkg.dispose();
               pkg = null;
               key = null;
               user = null;
            }
        } else {
            // No package means there is nothing to dispose; only key and user are cleared.
            logger.warn("Login action failed was cancelled");
            key = null;
            user = null;
        }
    }
    
    
    /**
     * With configureHolders false, holder setup is left to the caller, and applicationName is not
     * used.
     */
    private void initializeLogonManager (RegistryURLLogonManager mgr, boolean configureHolders) {
        // Every constructor routes through here, so all logon managers share the same context
        // factory, keepalive and reference class setup.
        mgr.setReferenceClass(EnterpriseSessionBridge.class);
        if (configureHolders) {
            mgr.setHolderManagementEnabled(true);
            mgr.setHolderStrategy("MODE_GLOBAL");
            mgr.setApplicationName(applicationName);
        } else {
            mgr.setHolderManagementEnabled(false);
        }
        // The factory is created per manager, and its import groups and propagation flags are the
        // same whichever constructor runs.
        final DynamicServiceRegistryContextFactory factory = new DynamicServiceRegistryContextFactory(EnterpriseSessionBridge.class);
        factory.addImportGroup("wip");
        factory.addImportGroup("content");
        factory.addImportGroup("tss");
        factory.setApplicationPropagationEnabled(true);
        factory.setSecurityContextPropagationEnabled(true);
        factory.setStatefulServicesEnabled(true);
        mgr.setContextFactory(factory);
        // The authentication and stateful-service keepalive periods are fixed at 15, while the IWA
        // period below can be set from outside.
        mgr.setAuthenticationKeepAlivePeriod(15);
        mgr.setStatefulServiceKeepAlivePeriod(15);
        mgr.addStatefulServiceKeepAliveTarget("Web Infra Platfrm ClntAccss 9.4");
        // The IWA keepalive period can be overridden through a system property.
        Properties props = System.getProperties();
        // A non-numeric property value throws NumberFormatException out of the constructor; it
        // defaults to 10 minutes when unset.
        int keepAliveIwa = Integer.parseInt(props.getProperty("tss.keepalive.period.mins.iwa",  "10" ));
        // For example, starting the JVM with -Dtss.keepalive.period.mins.iwa=30 logs and sets 30,
        // and leaving it unset gives 10.
        logger.info("The IWA keepalive period in minutes: " + keepAliveIwa);  
        mgr.setIwaKeepAliveMins(keepAliveIwa);
    }

    
    /**
     * True from a successful processLogin until destroy() runs; callers must check it, because
     * constructors log failures rather than throw them.
     */
    @Override public boolean ready () {
        return pkg != null;
    }
    
    
    /**
     * A second call returns at once because pkg is already null; key, user and options keep their
     * old values.
     */
    @Override public void destroy () {
        if (pkg == null) {
            return;
        }
        // The midtier session is closed before the package is disposed, because loading the
        // service needs the package's service loader.
        final MidtierServiceInterface mid = pkg.serviceLoader.loadService(MidtierServiceInterface.class);
        mid.closeSession(key);
        pkg.dispose();
        pkg = null;
    }
    

    /**
     * Null when the login failed or was cancelled.
     */
    @Override public String getDomainSessionKey () {
        return key;
    }
    
    
    /**
     * Null when the login failed or was cancelled; the value comes from the midtier's
     * getUserContext, not from the logon package.
     */
    @Override public UserContext getUser () {
        return user;
    }
    
    
    /**
     * Null whenever ready() is false, including after destroy().
     */
    @Override public LogonPackage getLogonPackage () {
        return pkg;
    }
    
    
    /**
     * Configuration read from the midtier for the current session key.
     */
    @Override public ConfigurableOptions getOptions () {
        return options;
    }

    
    /**
     * The unchecked cast relies on the service loader returning an instance of the requested
     * class.
     */
    @SuppressWarnings("unchecked")
    @Override public <T> T loadService (Class<T> clazz) {
        // pkg is dereferenced directly, so this needs ready() to be true.
        return pkg.serviceLoader.loadService(clazz);
    }
    
    
    @Override public EnvironmentRegistryInterface newEnvironmentRegistry () {
        // Each call returns a new registry bound to this bridge and its current session key.
        return new EnterpriseEnvironmentRegistry(this);
    }
    
    
    /**
     * Each call creates a new project registry bound to this bridge and the given environment
     * registration.
     */
    @Override public ProjectRegistryInterface newProjectRegistry (
            EnvironmentRegistration environment) {
        return new EnterpriseProjectRegistry(this, environment);
    }
}
