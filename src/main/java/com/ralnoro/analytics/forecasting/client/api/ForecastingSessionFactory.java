/*
 * Creates ForecastingSession objects, either by logging on with a logon manager or from a
 * LogonPackage the caller already holds. A static initializer reads desktop-mode system properties
 * and may instantiate special midtier and user resolvers by reflection. When those resolvers are
 * absent, the remote resolvers nested here build the midtier and user context from the logon
 * package. Session creation sets the thread's security context, loads action labels, builds the
 * session and then picks and connects an environment. Logon managers are configured from
 * getConfiguration, which merges an optional properties file with selected system properties.
 */
package com.ralnoro.analytics.forecasting.client.api;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.logon.ForecastServerNegotiator;
import com.ralnoro.analytics.forecasting.client.impl.ForecastingMidtier;
import com.ralnoro.analytics.forecasting.client.impl.ForecastingMidtierResolverInterface;
import com.ralnoro.analytics.forecasting.client.impl.ForecastingSessionImpl;
import com.ralnoro.analytics.forecasting.client.impl.UserContextResolverInterface;
import com.ralnoro.analytics.timeseries.commons.PropertiesUtility;
import com.ralnoro.analytics.timeseries.commons.ServicesCache;
import com.ralnoro.framework.commons.holders.ClientApplicationNameHolder;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;
import com.ralnoro.svcs.userinfo.client.UserInfoServiceInterface;
import com.ralnoro.swing.login.ApplicationContextLogonManager;
import com.ralnoro.swing.login.DirectEnvironmentLogonManager;
import com.ralnoro.swing.login.EnvironmentLogonManager;
import com.ralnoro.swing.login.LogonManager;
import com.ralnoro.swing.login.LogonPackage;
import com.ralnoro.swing.login.LogonStatus;
import com.ralnoro.swing.login.RegistryURLLogonManager;
import com.ralnoro.swing.login.context.DynamicServiceRegistryContextFactory;
import com.ralnoro.swing.login.negotiate.ValidatingNegotiator;
import com.ralnoro.swing.login.svcload.ServiceLoaderInterface;
import com.ralnoro.swing.login.visual.SwingEnvironmentLogonManager;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.reflect.Constructor;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;

public class ForecastingSessionFactory {
    protected static Logger logger = Logger.getLogger(ForecastingSessionFactory.class);

    /**
     * Names of the system properties that getConfiguration copies into its result after the
     * optional configuration file has been read.
     */
    private static final String[] SYSTEM_KEYS = new String[] { "forecasting.host.registry.url",
                                                               "forecasting.service.keepalive.period.mins", "forecasting.session.keepalive.period.mins",
                                                               "forecasting.sas.environment", "forecasting.sas.environment.lock",
                                                               "forecasting.environment.default", "forecasting.logon.username",
                                                               "forecasting.logon.password" };

    /**
     * Built eagerly, after the static fields above and before the static block runs; the
     * constructor touches no state, so that order has no effect.
     */
    private static final ForecastingSessionFactory singleton = new ForecastingSessionFactory();

    /**
     * These are set once in the static block and never changed afterwards. A null value selects
     * the remote path: RemoteMidtierResolver or WIPUserContextResolver built from the logon
     * package.
     */
    private static ForecastingMidtierResolverInterface specialMidtierResolver;
    private static UserContextResolverInterface specialUserResolver;

    static {
        logger.info("forecasting.desktop.mode=" + System.getProperty("forecasting.desktop.mode"));
        logger.info("desktop.mode=" + System.getProperty("desktop.mode"));
        // forecasting.desktop.mode wins over desktop.mode. "true" in any letter case points both
        // resolver properties at desktop classes. Any other value, such as "yes", clears both
        // properties. When neither property is set, whatever resolver classes were already
        // configured stay in place.
        String prop = System.getProperty("forecasting.desktop.mode");
        if (prop == null) {
            prop = System.getProperty("desktop.mode");
        }
        if (prop != null) {
            if (Boolean.parseBoolean(prop) == true) {
                logger.info("Setting control properties for desktop mode");
                System.setProperty("forecasting.midtier.resolver.class", "com.ralnoro.analytics.forecasting.midtier.embedded.DesktopMidtierResolver");
                System.setProperty("forecasting.user.resolver.class", "com.ralnoro.analytics.forecasting.midtier.embedded.LocalUserContextResolver");
            } else {
                logger.info("Setting control properties for enterprise mode");
                System.clearProperty("forecasting.midtier.resolver.class");
                System.clearProperty("forecasting.user.resolver.class");
            }
        }
        // Each named class needs a public no-argument constructor and must implement the matching
        // interface. Any failure, for example an unknown class or a bad cast, is rethrown as
        // IllegalStateException. Thrown from a static initializer, that error leaves the class
        // unusable.
        try {
            String resolverClass = System.getProperty("forecasting.midtier.resolver.class");
            if (resolverClass != null) {
                if (logger.isInfoEnabled()) {
                    logger.info("Using midtier resolver: " + resolverClass);
                }
                Class clazz = Class.forName(resolverClass);
                Constructor c = clazz.getConstructor();
                specialMidtierResolver = (ForecastingMidtierResolverInterface) c.newInstance();
            } else {
                specialMidtierResolver = null;
            }

            resolverClass = System.getProperty("forecasting.user.resolver.class");
            if (resolverClass != null) {
                if (logger.isInfoEnabled()) {
                    logger.info("Using user resolver: " + resolverClass);
                }
                Class clazz = Class.forName(resolverClass);
                Constructor c = clazz.getConstructor();
                specialUserResolver = (UserContextResolverInterface) c.newInstance();
            } else {
                specialUserResolver = null;
            }

        } catch (Exception ex) {

            throw new IllegalStateException(ex);
        }

    }

    public static ForecastingSessionFactory getInstance() {
        return singleton;
    }

    private ForecastingSessionFactory() {
    }

    /**
     * Without a special midtier resolver a login is always required; otherwise the resolver
     * decides.
     */
    public boolean requiresLogin() {
        return (specialMidtierResolver == null ? true : specialMidtierResolver.requiresLogin());
    }

    /**
     * An IllegalStateException raised while configuring or logging on is wrapped in
     * ForecastingException. A package whose status is not OK is also rejected, with the status
     * name as the message.
     */
    public ForecastingSession createForecastingSession(String sasEnvironment, String username, String password, String fsEnvironment, String desc) throws ForecastingException {
        LogonPackage pkg = null;
        try {
            DirectEnvironmentLogonManager mgr = new DirectEnvironmentLogonManager();
            applyStandardConfiguration(mgr);
            pkg = mgr.fireLogon(sasEnvironment, username, password);
        } catch (IllegalStateException ex) {
            throw new ForecastingException(ex);
        }
        if (pkg.status != LogonStatus.OK) {
            throw new ForecastingException(new IllegalStateException(pkg.status.toString()));
        }
        return createForecastingSession(pkg, fsEnvironment, desc);
    }

    /**
     * This overload logs on through a Spring ApplicationContext instead of a named server
     * environment; errors are handled the same way.
     */
    public ForecastingSession createForecastingSession(ApplicationContext applicationContext, String username, String password, String fsEnvironment, String desc)
            throws ForecastingException {
        LogonPackage pkg = null;
        try {
            ApplicationContextLogonManager mgr = new ApplicationContextLogonManager(applicationContext);
            applyStandardConfiguration(mgr);
            pkg = mgr.fireLogon(username, password);
        } catch (IllegalStateException ex) {
            throw new ForecastingException(ex);
        }
        if (pkg.status != LogonStatus.OK) {
            throw new ForecastingException(new IllegalStateException(pkg.status.toString()));
        }
        return createForecastingSession(pkg, fsEnvironment, desc);
    }

    /**
     * pkg may be null only when both special resolvers are configured, because the default
     * resolvers read pkg.serviceLoader and pkg.securityContext.
     */
    public ForecastingSession createForecastingSession(LogonPackage pkg, String fsEnvironment, String desc) throws ForecastingException {

        // The security context and application name go into holders before any midtier service is
        // called, so those calls run under this logon.
        if (pkg != null) {
            SecurityContextHolder.setSecurityContext(pkg.securityContext);
            ClientApplicationNameHolder.setName(desc);
        }

        ForecastingMidtierResolverInterface resolver = (specialMidtierResolver == null ? (new RemoteMidtierResolver(pkg)) : specialMidtierResolver);
        ForecastingMidtier midtier = resolver.getMidtier();
        try {
            // The labels are stored in a static field on UserAction, which every session shares. A
            // failure here escapes as IllegalStateException, not ForecastingException, because it
            // sits outside the try below.
            UserAction.displayNames = midtier.services.information.getActionLabels();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }

            UserContextResolverInterface uresolver = (specialUserResolver == null ? (new WIPUserContextResolver(pkg)) : specialUserResolver);
            UserContext uCtx = uresolver.getUserContext();

        ForecastingSession forecastingSession = null;
        try {
            try {
                // The loader is taken from the logon package when one exists and from the resolver
                // otherwise. The service cache below returns null for every service when there is
                // no loader.
                final ServiceLoaderInterface loader = (pkg == null ? resolver.getServiceLoader() : pkg.serviceLoader);
                forecastingSession = new ForecastingSessionImpl(midtier, pkg, uCtx, new ServicesCache() {
                    protected <T> T discoverService(Class<T> serviceInterface) {
                        return (loader == null ? null : loader.loadService(serviceInterface));
                    }
                }, desc);
            } catch (Exception e) {
                // This exception is thrown inside the outer try, so the outer catch wraps it again
                // in ForecastingException. The session is still null at that point, so nothing is
                // closed.
                throw new ForecastingSessionException("Forecasting Session can not be created.", 43, null, e);
            }

            // With exactly one environment, that environment is chosen whatever fsEnvironment
            // says. With several, fsEnvironment is kept only if it matches a name ignoring case; a
            // null fsEnvironment never matches. Example: environments Prod and Test with
            // fsEnvironment "test" select "test", in the caller's own spelling. When no logon
            // package was given, an unmatched choice falls back to the first environment.
            EnvironmentDescription[] environments = forecastingSession.getEnvironmentDescriptions();
            String selected = null;
            if ((environments != null) && (environments.length > 0)) {
                if (environments.length == 1) {
                    selected = environments[0].getName();
                } else {
                    selected = fsEnvironment;
                    boolean found = false;
                    for (int i = 0; i < environments.length; ++i) {
                        if (environments[i].getName().equalsIgnoreCase(selected)) {
                            found = true;
                            break;
                        }
                    }
                    if (found == false) {
                        selected = null;
                    }
                }
                if ((selected == null) && (pkg == null)) {
                    selected = environments[0].getName();
                }
            }

            if (selected != null) {
                // Failing to connect is only logged, so the caller can still receive a session
                // that has no environment set.
                try {
                    forecastingSession.setEnvironment(selected);
                } catch (Throwable t) {
                    logger.error("Failed to auto-connect during session creation to environment " + selected, t);
                }
            }
            return forecastingSession;

        } catch (Exception ex) {
            if (forecastingSession != null) {
                try {
                    forecastingSession.close();
                } catch (Exception ex2) {
                }
            }
            throw new ForecastingException(ex);
        }
    }

    /**
     * Configures any LogonManager. Each instanceof check is independent, so a manager that is
     * several of these types gets every matching setting.
     */
    public static void applyStandardConfiguration(LogonManager mgr) {
        Properties p = getConfiguration();
        mgr.setReferenceClass(ForecastingSessionFactory.class);

        // Keep-alive periods default to 10 and 15 minutes. A value that is not an integer makes
        // parseInt throw NumberFormatException out of this method.
        int sessionPeriod = Integer.parseInt(p.getProperty("forecasting.session.keepalive.period.mins", "10"));
        mgr.setSecurityContextKeepAlivePeriod(sessionPeriod);
        int servicePeriod = Integer.parseInt(p.getProperty("forecasting.service.keepalive.period.mins", "15"));
        mgr.setStatefulServiceKeepAlivePeriod(servicePeriod);

        if (mgr instanceof RegistryURLLogonManager) {
            RegistryURLLogonManager mgr2 = (RegistryURLLogonManager) mgr;
            mgr2.useApplicationContext(true);
            DynamicServiceRegistryContextFactory factory = new DynamicServiceRegistryContextFactory(ForecastingSessionFactory.class);
            factory.addImportGroup("wip");
            factory.addImportGroup("content");
            factory.addImportGroup("forecastserver");
            factory.setApplicationPropagationEnabled(true);
            factory.setSecurityContextPropagationEnabled(true);
            factory.setStatefulServicesEnabled(true);
            mgr2.setContextFactory(factory);
            mgr2.addStatefulServiceKeepAliveTarget("Web Infra Platfrm ClntAccss 9.3");
        }
        if (mgr instanceof EnvironmentLogonManager) {
            EnvironmentLogonManager mgr2 = (EnvironmentLogonManager) mgr;
            // Desktop or embedded setups, which have a special midtier resolver, use the generic
            // ValidatingNegotiator; the remote path uses ForecastServerNegotiator.
            mgr2.setNegotiatorDelegate((specialMidtierResolver != null ? new ValidatingNegotiator() : new ForecastServerNegotiator()));
        }
        if (mgr instanceof SwingEnvironmentLogonManager) {
            SwingEnvironmentLogonManager mgr2 = (SwingEnvironmentLogonManager) mgr;
            mgr2.setPreCheckSitePolicies(true);
        }
        if (mgr instanceof ApplicationContextLogonManager) {
            ApplicationContextLogonManager mgr2 = (ApplicationContextLogonManager) mgr;
            mgr2.addStatefulServiceKeepAliveTarget("Web Infra Platfrm ClntAccss 9.3");
        }
    }

    /**
     * Builds a new Properties object on every call. The file named by forecasting.config is read
     * only when that path is not blank, and a missing file only produces a warning. After that,
     * the listed system properties are copied in.
     */
    public static Properties getConfiguration() {
        Properties p = new Properties();
        String path = System.getProperty("forecasting.config");
        try {
            if ((path != null) && (path.trim().length() > 0)) {
                PropertiesUtility.loadFileProperties(new FileInputStream(path), p, true);
            }
        } catch (FileNotFoundException ex) {
            logger.warn("Configuration file not found: " + path);
        }
        PropertiesUtility.copy(System.getProperties(), p, SYSTEM_KEYS);
        return p;
    }

    /**
     * Builds a REMOTE midtier from the logon package's service loader once, when constructed; pkg
     * must not be null.
     */
    public static class RemoteMidtierResolver implements ForecastingMidtierResolverInterface {
        private final LogonPackage pkg;
        private final ForecastingMidtier midtier;

        public RemoteMidtierResolver(LogonPackage pkg) {
            this.pkg = pkg;
            midtier = new ForecastingMidtier(pkg.serviceLoader, ForecastingMidtier.MidtierType.REMOTE);
        }

        public ForecastingMidtier getMidtier() {
            return midtier;
        }

        public ServiceLoaderInterface getServiceLoader() {
            return pkg.serviceLoader;
        }

        public boolean requiresLogin() {
            return true;
        }
    }

    /**
     * Resolves the user context eagerly from the security context's id and name, plus the
     * preferred locale that the user-info service returns for that id.
     */
    public static class WIPUserContextResolver implements UserContextResolverInterface {
        private final UserContext ctx;

        public WIPUserContextResolver(LogonPackage pkg) {
            UserInfoServiceInterface userinfoSvc = pkg.serviceLoader.loadService(UserInfoServiceInterface.class);
            ctx = new UserContext(pkg.securityContext.getId(), pkg.securityContext.getName(), userinfoSvc.getPreferredLocale(pkg.securityContext.getId()));
        }

        public UserContext getUserContext() {
            return ctx;
        }
    }

}
