/*
 * Central midtier singleton. The constructor publishes itself in the static midtier field and
 * starts a thread that spins in reload until Spring delivers the application context through
 * setApplicationContext; the thread then loads configuration and marks the context initialized.
 * setApplicationContext builds the service cache, the local foundation services, the process
 * marker and the lock manager that later calls depend on. newMidtierSession checks initialization
 * and licensing, opens user and trusted JPS sessions, registers the session, links its lifetime to
 * HTTP session expiry, and audits the open. destroy releases the lock manager, timeout manager and
 * services and clears the singleton.
 */
package com.ralnoro.analytics.ets.tsx.midtier;

import com.gemstone.gemfire.cache.Region;
import com.ralnoro.analytics.ets.tsx.midtier.audit.AuditAction;
import com.ralnoro.analytics.ets.tsx.midtier.audit.AuditContext;
import com.ralnoro.analytics.ets.tsx.midtier.audit.AuditEntity;
import com.ralnoro.analytics.ets.tsx.midtier.audit.AuditEntryNames;
import com.ralnoro.analytics.ets.tsx.midtier.audit.AuditManager;
import com.ralnoro.analytics.ets.tsx.midtier.services.MidtierContentService;
import com.ralnoro.analytics.ets.tsx.midtier.services.MidtierServiceArray;
import com.ralnoro.analytics.ets.tsx.midtier.transport.ConfigurableOptions;
import com.ralnoro.analytics.ets.tsx.midtier.transport.LockManager;
import com.ralnoro.analytics.ets.tsx.midtier.transport.MidtierDescription;
import com.ralnoro.analytics.ets.tsx.midtier.transport.ServerDescription;
import com.ralnoro.analytics.ets.tsx.midtier.transport.UserContext;
import com.ralnoro.analytics.ets.tsx.midtier.transport.ValidationReport;
import com.ralnoro.analytics.ets.tsx.midtier.transport.Version;
import com.ralnoro.analytics.ets.tsx.midtier.web.HttpSessionListenerDispatcher;
import com.ralnoro.analytics.timeseries.commons.ConversionUtility;
import com.ralnoro.analytics.timeseries.commons.ServicesCache;
import com.ralnoro.analytics.timeseries.commons.jps.CredentialCallbackHandler;
import com.ralnoro.analytics.timeseries.commons.jps.FoundationServices;
import com.ralnoro.analytics.timeseries.commons.jps.FoundationServicesSession;
import com.ralnoro.analytics.timeseries.commons.jps.MetadataUtility;
import com.ralnoro.analytics.timeseries.procmark.MarkedEntity;
import com.ralnoro.analytics.timeseries.procmark.wip.GemfireProcessMarkerSet;
import com.ralnoro.analytics.timeseries.sync.treelock.wip.GemfireHierarchalLockCollection;
import com.ralnoro.framework.commons.holders.ClientApplicationNameHolder;
import com.ralnoro.framework.commons.holders.SessionHolder;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.security.login.PFSCredential;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserServiceInterface;
import com.ralnoro.svcs.audit.client.Audit;
import com.ralnoro.svcs.audit.client.AuditRecorderInterface;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.validation.client.SystemValidationServiceInterface;
import com.ralnoro.swing.login.svcload.ServiceLoaderInterface;
import com.ralnoro.swing.login.svcload.SpringContextServiceLoader;

import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

public class MidtierContext implements ApplicationContextAware {
    private static final Logger logger = Logger.getLogger(MidtierContext.class);

    /**
     * Static instance set by the constructor and cleared by destroy; newMidtierSession reads its
     * state through this field rather than through this.
     */
    public static MidtierContext midtier = null;

    /**
     * Volatile because the init thread writes it and request threads read it; it stays false until
     * the first reload returns.
     */
    public volatile boolean initialized;

    public final MidtierDescription description;
    public ConfigurableOptions options;
    public final SessionMap sessionMap;
    public final MidtierServiceArray services;

    /**
     * Built in setApplicationContext and null before that call; removeProcessMarker relies on it
     * whenever markerRegion is set.
     */
    public LockManager lockManager;

    public final PFSCredential internalCredential;

    private FoundationServices localJPSServices;
    private UserSessionFactory userSessionFactory;

    private SessionTimeoutManager timeoutManager;

    /**
     * Created in setApplicationContext; loadProductConfiguration, logAuditRecord,
     * isMidtierLicensed and destroy dereference it directly, so that call must come first.
     */
    private ServicesCache wipServices;

    public Map<String, ValidationReport> validationReports;

    public ServiceLoaderInterface serviceLoader;

    /**
     * Written last in setApplicationContext and read in reload's wait loop; being volatile, once
     * it is seen non-null every field set before it in that method is visible too.
     */
    private volatile ApplicationContext warApplicationContext = null;

    /**
     * Shared process-marker region used by removeProcessMarker; null means explicit marker removal
     * is refused.
     */
    private Region<Object, Object> markerRegion = null;

    public MidtierContext(UserContextInterface trustedUserContext, PFSCredential internalIdentity) {
        logger.info("Creating midtier context");

        // When this system property is absent, midtierServer stays null.
        final String exportHttpPort = System.getProperty("sas.auto.publish.port");

        description = new MidtierDescription();
        description.build.product = Version.getProductTitle();
        description.build.version = Version.getBuildVersion();
        description.build.date = Version.getBuildDate();
        description.metadataServer = null;
        description.midtierServer = null;

        // A failure building the local server description is only logged, leaving midtierServer
        // null.
        try {
            if (exportHttpPort != null) {
                description.midtierServer = new ServerDescription("localhost", exportHttpPort, null);
            }
        } catch (Exception ex) {
            logger.warn("Unable to determine midtier server location", ex);
        }

        // The metadata server comes from the trusted context's auth server, with the port turned
        // to a string by concatenation; any lookup failure aborts construction as
        // IllegalStateException.
        if (trustedUserContext != null) {
            try {
                ServerInterface metaServer = trustedUserContext.getAuthServer();
                description.metadataServer = new ServerDescription(metaServer.getHost(), "" + metaServer.getPort(), null);
            } catch (UnknownHostException ex) {
                throw new IllegalStateException(ex);
            } catch (ServiceException ex) {
                throw new IllegalStateException(ex);
            } catch (RemoteException ex) {
                throw new IllegalStateException(ex);
            }
        }

        // Inheritable thread-local strategies let threads started from the current thread,
        // including the init thread below, see its session ID, security context and client
        // application name.
        SessionHolder.setStrategyName("MODE_INHERITABLETHREADLOCAL");
        SecurityContextHolder.setStrategyName(SecurityContextHolder.MODE_INHERITABLETHREADLOCAL);
        ClientApplicationNameHolder.setStrategyName("MODE_INHERITABLETHREADLOCAL");

        initialized = false;

        options = null;
        sessionMap = new SessionMap();

        internalCredential = internalIdentity;

        validationReports = Collections.synchronizedMap(new HashMap<String, ValidationReport>());

        services = new MidtierServiceArray();
        services.content = new MidtierContentService();

        timeoutManager = null;

        // Published before initialization completes, so other code can reach this instance while
        // initialized is still false.
        midtier = this;

        // Initialization runs off the constructor thread because reload blocks until
        // setApplicationContext, which Spring calls only after construction.
        Thread init = new Thread() {
            public void run() {
                MidtierContext.this.reload();
                MidtierContext.this.initialized = true;

                if (logger.isInfoEnabled()) {
                    logger.info("Midtier context initialization complete");
                }
            }
        };

        init.start();
    }

    /**
     * Fetches the named settings from the configuration service found through the cache; throws
     * when no such service is available.
     */
    public Properties loadProductConfiguration(String name) {
        ConfigurationServiceInterface svc = (ConfigurationServiceInterface) wipServices
                .loadService(ConfigurationServiceInterface.class);

        if (svc != null) {
            logger.info("Loading enterprise configuration");
            return svc.getSettings(name);
        } else {
            throw new IllegalStateException("No product configuration found");
        }
    }

    /**
     * The record is dropped without error when no audit recorder service is found.
     */
    public void logAuditRecord(Audit record) {
        if (logger.isDebugEnabled()) {
            logger.debug("Logging audit record: " + record);
        }

        AuditRecorderInterface auditRecorderService = (AuditRecorderInterface) wipServices
                .loadService(AuditRecorderInterface.class);

        if (auditRecorderService != null) {
            auditRecorderService.log(record);
        }
    }

    /**
     * Synchronized with destroy and JPS session creation. It yields in a loop until the
     * application context arrives, then loads options from the configuration service and replaces
     * the timeout manager.
     */
    public synchronized void reload() {
        while (warApplicationContext == null) {
            Thread.yield();
        }

        logger.info("Initializing midtier state.");

        // Any manager from an earlier reload is destroyed before new options are loaded.
        if (timeoutManager != null) {
            timeoutManager.destroy();
        }

        Properties p = loadProductConfiguration(MidtierDescription.CONFIG_NAME);

        options = ConfigurableOptions.load(p);

        // A zero or negative limit disables timeouts: no manager is created, and an earlier one
        // stays destroyed.
        if (options.timeoutLimit > 0) {
            timeoutManager = new SessionTimeoutManager(options.timeoutLimit, options.timeoutPollDelay);

        }
    }

    /**
     * Tears down the lock manager, then the timeout manager, local JPS services and the service
     * cache, clears the singleton and requests a garbage collection.
     */
    public synchronized void destroy() {
        logger.info("Destroying midtier context");

        if (lockManager != null) {
            lockManager.dispose();
        }

        if (timeoutManager != null) {
            timeoutManager.destroy();
        }

        if (localJPSServices != null) {
            localJPSServices.destroy();
        }

        wipServices.destroy();

        midtier = null;

        System.gc();
    }

    /**
     * Creates a JPS session for a remote caller. It gets a local session keyed by a fresh random
     * UUID from the user session factory and wraps it with the local services. It then installs a
     * new credential callback handler as the challenge handler and turns off formatted dates on
     * the auth server. Service and remote failures become IllegalStateException.
     */
    @SuppressWarnings("synthetic-access")
    public JPSContext newJPSSession(SecurityContext remoteContext) {
        // Checked before taking the lock; only setApplicationContext assigns localJPSServices.
        if (localJPSServices == null) {
            throw new IllegalStateException("No local JPS services available to create session");
        }

        JPSContext metaCtx;

        // Session setup is serialized on this context, the same monitor that reload and destroy
        // hold.
        synchronized (this) {
            try {
                metaCtx = new JPSContext();

                SessionContextInterface localContext = userSessionFactory.getLocalSession(remoteContext, UUID
                        .randomUUID().toString());

                metaCtx.session = new FoundationServicesSession(localJPSServices, localContext, null);

                metaCtx.callbackHandler = new CredentialCallbackHandler();

                metaCtx.session.userContext.setChallengeCallbackHandler(metaCtx.callbackHandler);

                MetadataUtility.setUseFormattedDates(metaCtx.session.userContext.getAuthServer(), false);
            } catch (ServiceException ex) {
                throw new IllegalStateException(ex);
            } catch (RemoteException ex) {
                throw new IllegalStateException(ex);
            }
        }

        return metaCtx;
    }

    /**
     * Same steps as the SecurityContext variant, but the session is built directly from a
     * credential; newMidtierSession passes the internal credential here to form the trusted
     * context.
     */
    @SuppressWarnings("synthetic-access")
    public JPSContext newJPSSession(PFSCredential cred) {
        if (localJPSServices == null) {
            throw new IllegalStateException("No local JPS services available to create session");
        }

        JPSContext metaCtx;

        synchronized (this) {
            try {
                metaCtx = new JPSContext();
                metaCtx.session = new FoundationServicesSession(localJPSServices, cred);

                metaCtx.callbackHandler = new CredentialCallbackHandler();

                metaCtx.session.userContext.setChallengeCallbackHandler(metaCtx.callbackHandler);

                MetadataUtility.setUseFormattedDates(metaCtx.session.userContext.getAuthServer(), false);
            } catch (ServiceException ex) {
                throw new IllegalStateException(ex);
            } catch (RemoteException ex) {
                throw new IllegalStateException(ex);
            }
        }

        return metaCtx;
    }

    /**
     * A missing validation service counts as licensed; otherwise the service checks the midtier
     * configuration name.
     */
    public boolean isMidtierLicensed() {
        SystemValidationServiceInterface svc = (SystemValidationServiceInterface) wipServices
                .loadService(SystemValidationServiceInterface.class);

        return (svc == null ? true : svc.check(MidtierDescription.CONFIG_NAME));
    }

    /**
     * Opens a product session. It rejects the call until initialization and licensing pass and
     * keys the session with a random UUID. It builds user and trusted JPS contexts only when a
     * security context is given, registers the session and ties its end to HTTP session
     * destruction. userCtx.name is read on failure and when info logging is on.
     */
    public MidtierSessionContext newMidtierSession(MidtierRequestContext request, SecurityContext sc, String desc, UserContext userCtx) {
        logger.info("Opening a midtier session");

        // Every check and lookup here goes through the static singleton, not this.
        if (!midtier.initialized) {
            logger.info("Request received before midtier fully initialized");
            throw new IllegalStateException("Product has not completed initialization");
        }

        if (!midtier.isMidtierLicensed()) {
            logger.info("License check failed");
            throw new IllegalStateException("Product is unlicensed or license has expired");
        }

        // The caller's session ID from the holder is stored as sasSessionKey and also used when
        // auditing a failure.
        String sessionID = SessionHolder.get();
        String key = UUID.randomUUID().toString();

        AuditManager auditManager = new AuditManager(key);

        // The open event is started on the request's audit breadcrumb before anything can fail, so
        // the finally block can always record the outcome.
        AuditContext auditCtx = request.startAuditEvent(AuditEntity.SESSION, key, AuditAction.OPEN);
        auditCtx.details.put(AuditEntryNames.DESCRIPTION, desc);

        try {
            MidtierSessionContext context = new MidtierSessionContext();

            context.midtier = midtier;
            context.description = (desc == null ? "" : desc);
            context.securityContext = sc;

            context.key = key;

            if (logger.isInfoEnabled()) {
                logger.info("Session key is \"" + context.key + "\"");
            }

            context.sasSessionKey = sessionID;

            // With a null security context, both userJPSContext and trustedJPSContext stay null.
            context.userJPSContext = (sc == null ? null : midtier.newJPSSession(sc));
            context.user = userCtx;

            context.refreshCapabilities();
            context.refreshCapabilityLabels();

            if (logger.isInfoEnabled()) {
                logger.info("Session user is \"" + context.user.name + "\"");
            }

            context.trustedJPSContext = (sc == null ? null : midtier.newJPSSession(context.midtier.internalCredential));

            context.auditManager = auditManager;

            midtier.sessionMap.add(context.key, context);

            context.associate(request);

            // Destruction of an HTTP session now reaps this product session, and the session's own
            // HTTP-timeout handling is turned off.
            midtier.setLogoutMonitoring(context, true);
            context.setHttpSessionTimeoutEnabled(false);

            // Committing here is what tells the finally block the open succeeded.
            auditCtx.commit(true);

            return context;
        } finally {
            // Only an exception escaping the try block leaves the event uncommitted. The failure
            // is then audited with the caller's session ID and user name and the audit manager is
            // destroyed, while the exception still propagates.
            if (!auditCtx.committed()) {
                auditCtx.commit(false, sessionID, userCtx.name, auditManager);
                auditManager.destroy();
            }
        }
    }

    /**
     * With activate set, it stores on the session a listener that calls SessionReaper.killSession
     * when the dispatcher delivers a sessionDestroyed event. Otherwise it removes the listener
     * stored on the session, so deactivation must follow an activation. It does nothing when no
     * dispatcher instance exists.
     */
    @SuppressWarnings("synthetic-access")
    public void setLogoutMonitoring(final MidtierSessionContext session, boolean activate) {
        HttpSessionListenerDispatcher dispatcher = HttpSessionListenerDispatcher.getInstance();

        if (dispatcher == null) {
            return;
        }

        if (activate) {
            session.sessionListener = new HttpSessionListener() {
                public void sessionCreated(HttpSessionEvent event) {
                    // ignore
                }

                public void sessionDestroyed(HttpSessionEvent event) {
                    if (logger.isInfoEnabled()) {
                        logger.info("HTTP session " + event.getSession().getId()
                                + " ending; closing associated product session " + session.key);
                    }

                    SessionReaper.killSession(session);
                }
            };

            dispatcher.addHttpSessionListener(session.sessionListener);
        } else {
            dispatcher.removeHttpSessionListener(session.sessionListener);
        }
    }

    /**
     * Deletes another node's process marker from the shared region and returns its previous value,
     * or null if none existed. It throws when no marker region is set and returns null for this
     * node's own identifier.
     */
    public String removeProcessMarker(String id) {
        if (markerRegion == null) {
            throw new IllegalStateException("Explicit marker removal only supported in enterprise mode");
        }

        if (id.equals(lockManager.getLocalProcessIdentifier())) {
            logger.error("Operation failed -- midtier nodes cannot remove their own markers");
            return null;
        }

        return (String) markerRegion.remove(id);
    }

    /**
     * Resolves a bean of the given type, preferring the expected name. For example, beans [a,
     * userSessionFactory] with expected name userSessionFactory select index 1, while beans [a]
     * select a with a warning. It throws when no bean of the type exists.
     */
    @SuppressWarnings("unchecked")
    private <T> T getSpringResource(ApplicationContext appCtx, String expectedName, Class<T> clazz) {
        String[] beans = appCtx.getBeanNamesForType(clazz);

        if (beans.length == 0) {
            throw new IllegalStateException("No beans available of type " + clazz.getName());
        }

        String selected = null;

        if (expectedName == null) {
            selected = beans[0];
        } else {
            int at = ConversionUtility.locateString(beans, expectedName, true);

            if (at < 0) {
                selected = beans[0];

                logger.warn("No bean of type " + clazz.getName() + " was found under the expected name "
                        + expectedName + "; using arbitrary bean matching this type to satisfy request");
            } else {
                selected = beans[at];
            }
        }

        if (logger.isInfoEnabled()) {
            logger.info("Bean " + selected + " used to satisfy lookup request for type " + clazz.getName());
        }

        return appCtx.getBean(selected, clazz);
    }

    /**
     * Spring callback that builds all context-dependent state; warApplicationContext is assigned
     * last, and that assignment releases the waiting reload.
     */
    @SuppressWarnings("unchecked")
    public void setApplicationContext(ApplicationContext appCtx) throws BeansException {
        if (logger.isInfoEnabled()) {
            logger.info("Application context recieved - initializing internal state");
        }

        serviceLoader = new SpringContextServiceLoader(appCtx);

        // Service lookups through this cache delegate to the Spring-backed loader created just
        // above.
        wipServices = new ServicesCache() {
            @Override
            protected <T> T discoverService(Class<T> serviceInterface) {
                return serviceLoader.loadService(serviceInterface);
            }
        };

        userSessionFactory = getSpringResource(appCtx, "userSessionFactory", UserSessionFactory.class);

        // Local session and user services are stored here so newJPSSession can build sessions over
        // them.
        localJPSServices = new FoundationServices();
        localJPSServices.storeService(SessionServiceInterface.class, getSpringResource(appCtx,
                "localSessionService", SessionServiceInterface.class));
        localJPSServices.storeService(UserServiceInterface.class, getSpringResource(appCtx, "localUserService",
                UserServiceInterface.class));

        markerRegion = (Region<Object, Object>) getSpringResource(appCtx, "sas_gemfire_region_tss_procs",
                Region.class);

        // The marker identity is MT followed by the current millisecond clock value.
        MarkedEntity entity = new MarkedEntity(new GemfireProcessMarkerSet(markerRegion), "MT"
                + System.currentTimeMillis());
        entity.getIdentifier(); // result unused; called for its side effect

        // Locks live in a second region and are owned by the same marked entity as the process
        // marker, linking lock ownership to this node's marker.
        GemfireHierarchalLockCollection collection = new GemfireHierarchalLockCollection(LockManager.POLICY,
                (Region<Object, Object>) getSpringResource(appCtx, "sas_gemfire_region_tss_locks", Region.class),
                entity);

        lockManager = new LockManager(entity, collection);

        warApplicationContext = appCtx;
    }
}
