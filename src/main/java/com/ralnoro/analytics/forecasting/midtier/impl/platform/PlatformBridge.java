package com.ralnoro.analytics.forecasting.midtier.impl.platform;

import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.midtier.impl.metadata.MetadataManager;
import com.ralnoro.analytics.forecasting.midtier.impl.session.MidtierSessionContext;
import com.ralnoro.analytics.timeseries.commons.ConversionUtility;
import com.ralnoro.analytics.timeseries.commons.ServicesCache;
import com.ralnoro.analytics.timeseries.commons.jps.CredentialCallbackHandler;
import com.ralnoro.analytics.timeseries.commons.jps.FoundationServices;
import com.ralnoro.analytics.timeseries.commons.jps.FoundationServicesSession;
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
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.userinfo.client.UserInfoServiceInterface;
import com.ralnoro.svcs.validation.client.SystemValidationServiceInterface;
import com.ralnoro.svcs.workspace.client.ConnectionExceptionHolder;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.IllegalArgumentExceptionHolder;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * <p> This class bridges between the Forecasting Server backend logic and the SAS Platform.
 * Access to platform services such as metadata operations is proxied through
 * an owner of the PlatformBridge. </p>
 */
public class PlatformBridge implements ApplicationContextAware
{
    private static final Logger logger = Logger.getLogger(PlatformBridge.class);

    // constants
    private static final String LISTENER_ATTRIBUTE_NAME = "_FORECASTSRV_LISTENER";

    // remote foundation services
    private FoundationServices remoteServices;
    
    // wip services
    private ServicesCache wipServices;
    
    // trusted session (JPS credentials)
    private FoundationServicesSession trustedSession;
    
    // spring application context
    private ApplicationContext applicationContext = null;

    /**
     * Constructor -- specifies remote and work-in-progress services to provide by the
     * PlatformBridge, and the identity under which the PlatformBridge should operate.
     */
    public PlatformBridge(Map<Class,Object> wipServiceMap, Map<Class,Object> remoteServiceMap, UserContextInterface trustedUserContext) {
        // create services
        this.remoteServices = new FoundationServices();

        // Each entry is stored under its Class key. Every later loadService call on remoteServices
        // looks services up by that key.
        for(Class key : remoteServiceMap.keySet()) {
            this.remoteServices.storeService(key, remoteServiceMap.get(key));
        }
        
        this.wipServices = new ServicesCache();
        
        for(Class key : wipServiceMap.keySet()) {
            this.wipServices.storeService(key, wipServiceMap.get(key));
        }
        
        // The bridge's own session, built from the trusted user context. Its userContext serves
        // getMetadataServerInterface and getActionLabels, not the per-user JPS contexts.
        trustedSession = new FoundationServicesSession(null, trustedUserContext, null);
    }

    /**
     * Establish listeners to monitor the lifecycle of a given user session.
     *
     * <p> Calling this operation again with the same parameters in correspondence with
     * the underlying session is idempotent and will simply re-verify the current state
     * of the session and listener configuration. </p>
     *
     * @param session   the session context whose backing session is monitored
     * @param activate  whether monitoring is to be active
     * @throws IllegalStateException if the underlying SessionService invocation encounters an
     *                               (unexpected) remote exception.
     */
    public void setRemoteSessionMonitoring(MidtierSessionContext session, boolean activate) {
        try {
            SessionServiceInterface remoteSessionService = this.remoteServices.loadService(SessionServiceInterface.class);

            // The remote session is found through the key of the midtier session's security
            // context.
            SessionContextInterface remoteSessionContext = remoteSessionService.getSessionContext(session.securityContext.getKey());

            // A missing remote session, or one pending destruction, ends the call without touching
            // listeners, whatever activate says.
            if (remoteSessionContext == null) {
                if (logger.isInfoEnabled()) logger.info("Ignoring monitoring request due to backing session not existing");

                return;
            }

            if (remoteSessionContext.isDestroyPending()) {
                if (logger.isInfoEnabled()) logger.info("Ignoring monitoring request due to pending session destruction");

                return;
            }

            if (activate) {
                // check for existing listener
                Object obj = remoteSessionContext.getAttribute(LISTENER_ATTRIBUTE_NAME);

                // At most one listener per remote session. A second activation logs a warning and
                // keeps the existing listener, so repeated calls are harmless.
                if (obj != null) {
                    logger.warn("Ignoring monitoring request on already monitored remote session");

                    return;
                }

                // create and register the listener on the remote session
                remoteSessionContext.setAttribute(LISTENER_ATTRIBUTE_NAME, new JPSRemoteSessionListener(session));
            } else if (!remoteSessionContext.removeAttribute(LISTENER_ATTRIBUTE_NAME)) {
                logger.warn("No listener found on given remote session");
            }
        } catch(RemoteException ex) {
            // RemoteException is checked, so it is rethrown wrapped in an unchecked
            // IllegalStateException. The same pattern is used throughout this class.
            throw new IllegalStateException(ex);
        }
    }
    
    /** Returns the preferred locale of the given user. */
    public Locale getPreferredLocale(String userObjectName) {
        UserInfoServiceInterface sis = (UserInfoServiceInterface)this.wipServices.loadService(UserInfoServiceInterface.class);
        
        return sis.getPreferredLocale(userObjectName);
    }

    /** Returns the metadata server connection of the trusted session */
    public ServerInterface getMetadataServerInterface() {
        try {
            return this.trustedSession.userContext.getAuthServer();
        } catch(RemoteException ex) {
            throw new IllegalStateException(ex);
        } catch(ServiceException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** Checks whether a product is licensed. */
    public boolean checkLicense(String softwareComponent) {
        // check license service
        SystemValidationServiceInterface svc = (SystemValidationServiceInterface)this.wipServices.loadService(SystemValidationServiceInterface.class);

        return svc.check(softwareComponent);
    }

    /** Queries the connected metadata server for metadata label associated with the actions of the Forecast Server. */
    public EnumMap<UserAction,String> getActionLabels() {
        try {
            EnumMap<UserAction,String> labels = new EnumMap<UserAction,String>(UserAction.class);

            // load the actions registered for the application
            List<ApplicationAuthorization> list = this.trustedSession.userContext.getActions("Forecast Server 4.1",false);

            HashMap<String,String> labelMap = new HashMap<String,String>();

            for(ApplicationAuthorization aa : list)
                labelMap.put(aa.getActionIdentifier(),aa.getName());

            ArrayList<String> missing = new ArrayList<String>();

            for(UserAction action : UserAction.values()) {
                String label = labelMap.get(action.key);

                if (label == null) missing.add(action.key);
                else labels.put(action,label);
            }

            // If any UserAction has no label, the whole call fails, so callers never receive a
            // partial map. The error is logged before it is thrown.
            if (!missing.isEmpty()) {
                Object[] values = missing.toArray();
                String msg = "No metadata found for action identifiers: "+ConversionUtility.join(values,0,values.length-1,", ");

                logger.error(msg); throw new IllegalStateException(msg);
            }

            return labels;
        } catch(RemoteException ex) {
            throw new IllegalStateException(ex);
        } catch(ServiceException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Creates a new JPS context using the backing authentication given by a FoundationServices SecurityContext.
     * Remote and service exceptions are wrapped in an IllegalStateException.
     */
    public JPSContext newJPSSession(SecurityContext remoteContext) {
        // Synchronizing on the bridge keeps context creation from overlapping destroy(), which
        // locks the same monitor.
        synchronized(this) {
            try {
                // create new context based on existing FS credentials
                JPSContext metaCtx = new JPSContext();

                // The new session reuses the key of an existing security context instead of
                // logging in again.
                metaCtx.session = new FoundationServicesSession(this.remoteServices,remoteContext.getKey(),null);

                // create metadata manager to provide metadata access
                metaCtx.manager = new MetadataManager(metaCtx.session.userContext.getAuthServer());

                // create associated JPS credential callback
                metaCtx.callbackHandler = new CredentialCallbackHandler();

                // Registered last, after the session and manager exist. Credential challenges
                // raised on this user context are routed to the context's own callbackHandler.
                metaCtx.session.userContext.setChallengeCallbackHandler(metaCtx.callbackHandler);

                return metaCtx;
            } catch(RemoteException ex) {
                throw new IllegalStateException(ex);
            } catch(ServiceException ex) {
                throw new IllegalStateException(ex);
            }
        }
    }

    /**
     * Creates a new JPS context using the backing authentication in a PFSCredential context.
     * Remote and service exceptions are wrapped in an IllegalStateException.
     */
    public JPSContext newJPSSession(PFSCredential cred) {
        synchronized(this) {
            try {
                // create new context based on PFS Credential
                JPSContext metaCtx = new JPSContext();

                // Same steps as the SecurityContext variant. Only the way the session is
                // authenticated differs.
                metaCtx.session = new FoundationServicesSession(this.remoteServices,cred);

                // create metadata manager to provide metadata access
                metaCtx.manager = new MetadataManager(metaCtx.session.userContext.getAuthServer());

                // create associated JPS credential callback
                metaCtx.callbackHandler = new CredentialCallbackHandler();

                metaCtx.session.userContext.setChallengeCallbackHandler(metaCtx.callbackHandler);

                return metaCtx;
            } catch(RemoteException ex) {
                throw new IllegalStateException(ex);
            } catch(ServiceException ex) {
                throw new IllegalStateException(ex);
            }
        }
    }

    /**
     * Invokes a WorkspaceFactoryService to create a session with services running on the given
     * logical workspace.  IllegalStateExceptions will be thrown if service connection fails,
     * with the original exception wrapped inside it.
     */
    public WorkspaceServiceInterface createWorkspaceConnection(String name) throws MissingIdentityForDomainException {
        try {
            // MissingIdentityForDomainException is declared and passes through unwrapped. Only the
            // three holder exceptions become IllegalStateException.
            WorkspaceFactoryServiceInterface workspaceFactoryService = (WorkspaceFactoryServiceInterface)this.wipServices.loadService(WorkspaceFactoryServiceInterface.class);

            return workspaceFactoryService.newWorkspaceByLogicalName(name);
        } catch(ConnectionExceptionHolder ex) {
            throw new IllegalStateException(ex);
        } catch(IllegalArgumentExceptionHolder ex) {
            throw new IllegalStateException(ex);
        } catch(GeneralServiceExceptionHolder ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** Logs the given Audit report with the Audit Recorder Service. */
    public void log(Audit record) {
        AuditRecorderInterface auditRecorderService = (AuditRecorderInterface)this.wipServices.loadService(AuditRecorderInterface.class);

        auditRecorderService.log(record);
    }

    /** Destroys the remote and wip services */
    public void destroy() {
        // Both caches are cleared under the bridge lock so no JPS context can be created from
        // remoteServices midway.
        synchronized(this) {
            // clear foundation services sessions
            this.remoteServices.destroy();
            this.wipServices.destroy();
        }

        // request collection of released resources
        System.gc();
    }

    public Properties getProductConfiguration(String name) {
        ConfigurationServiceInterface sis = (ConfigurationServiceInterface)this.wipServices.loadService(ConfigurationServiceInterface.class);
      
        // Of the lookups in this class, only this one checks for a missing service. It fails with
        // a message rather than returning null.
        if (sis != null) return sis.getSettings(name);
        else throw new IllegalStateException("Unable to locate configuration service");
    }

    /** Notifies the Bridge of its Spring application context */
    public void setApplicationContext(ApplicationContext ctx) throws BeansException {
        // Called by Spring when the bridge is created as a bean, because the class implements
        // ApplicationContextAware.
        this.applicationContext = ctx;
    }

    /** Returns the Spring application context of the bridge, or null if none has been set */
    public ApplicationContext getApplicationContext() {
        return this.applicationContext;
    }
}
