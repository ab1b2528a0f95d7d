package com.ralnoro.analytics.crm.platformservices;

import com.ralnoro.analytics.crm.persistence.permissions.CIIdentities;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.IWorkspaceHelper;
import com.ralnoro.iom.SASStoredProcess.IStoredProcessServer;
import com.ralnoro.iom.SASStoredProcess.IStoredProcessServerHelper;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.connection.ConnectionFactoryConfiguration;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryConfiguration;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryInterface;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryManager;
import com.ralnoro.services.deployment.CorePlatformServices;
import com.ralnoro.services.deployment.MetadataSourceInterface;
import com.ralnoro.services.deployment.PlatformServicesConfiguration;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.information.metadata.ServerFilter;
import com.ralnoro.services.logging.LoggerInterface;
import com.ralnoro.services.session.LockingException;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserInitializationException;
import com.ralnoro.services.user.UserServiceInterface;

import java.rmi.RemoteException;
import java.util.List;
import java.util.NoSuchElementException;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * This class provides methods for starting up the JPS client API and for creating and maintaining
 * user sessions, providing access to users, loggers, server connections, etc.
 *
 */
public class JPSUtility {
	
	/**
	 * Used only by getUserDisplayName; newUser reports to standard output instead.
	 */
	private static Logger logger = Logger.getLogger(JPSUtility.class);
	
    /**
     * Indicates if the JPS client API services have been started.
     */
    protected static boolean servicesStarted = false;

    /**
     * Start the JPS client API services to interact with the metadata server. Use this method if the metadata server
     * is to be used as a local metadata source of the JPS client API.
     *
     * <b>Note:</b> This method is synchronized to prevent an application from trying to start the JPS client API
     * multiple times. The first call to this method will start the services, and the services will be left running
     * until the application explicitly calls {@link #terminateServices()} (prefered), or until the JVM shuts down.
     * Subsequent calls to {@link #startServicesLocally(String, String, String, String)} and
     * {@link #connectToServicesRemotely(String, String, String, String)} will have no effect.
     *
     * @param deploymentName Name of the deployment part associated with an application (not the name of the deployment
     *                       as given in Management Console)
     * @param metadataHost The name of the host that the metadata server is running on
     * @param metadataPort the port to use for connecting to the metadata server
     * @param repositoryName name of the metadata repository to connect to
     * @param username the name of the user to use
     * @param password password for the user
     */
    public static synchronized void startServicesLocally( String deploymentName,
                                                          String metadataHost,
                                                          String metadataPort,
                                                          String repositoryName,
                                                          String username,
                                                          String password)
            throws ServiceException {
        // Returning here skips building the URL. The four-argument overload repeats the check
        // under the same class lock.
        if (servicesStarted) {
            return;
        }

        StringBuffer url = new StringBuffer("sas-oma://");
        url.append(metadataHost);
        url.append(":");
        url.append(metadataPort);
        url.append(";reposname=");
        url.append(repositoryName);
        url.append(";");

        startServicesLocally(deploymentName, url.toString(), username, password);
    }

    /**
     * Start the JPS client API services to interact with the metadata server. Use this method if the metadata server
     * is to be used as a local metadata source of the JPS client API.
     *
     * <b>Note:</b> This method is synchronized to prevent an application from trying to start the JPS client API
     * multiple times. The first call to this method will start the services, and the services will be left running
     * until the application explicitly calls {@link #terminateServices()} (prefered), or until the JVM shuts down.
     * Subsequent calls to {@link #startServicesLocally(String, String, String, String)} and
     * {@link #connectToServicesRemotely(String, String, String, String)} will have no effect.
     *
     * @param deploymentName Name of the deployment part associated with an application (not the name of the deployment
     *                       as given in Management Console)
     * @param metadataUrl the url to use for connecting to the metadata server
     * @param username the name of the user to use
     * @param password password for the user
     */
    public static synchronized void startServicesLocally(String deploymentName,
                                                         String metadataUrl,
                                                         String username,
                                                         String password)
            throws ServiceException {
        // Without this check, a second call would set a new services configuration and call
        // startServices again.
        if (servicesStarted) {
            return;
        }

        MetadataSourceInterface mdSource = PlatformServicesConfiguration.createMetadataSource(metadataUrl, username, password);
        mdSource.setApplicationServiceDeployment(deploymentName);
        // The single metadata source is registered as local, with an empty remote array rather
        // than null. connectToServicesRemotely differs only in which array holds the source.
        MetadataSourceInterface[] localMdSources = {mdSource};
        MetadataSourceInterface[] remoteMdSources = new MetadataSourceInterface[0];
        PlatformServicesConfiguration psConfig = new PlatformServicesConfiguration(localMdSources, remoteMdSources);
        CorePlatformServices.setServicesConfiguration(psConfig);
        CorePlatformServices.startServices();

        // Set only after startServices returns, so a start that throws leaves the flag false and a
        // later call tries again.
        servicesStarted = true;
    }

    /**
     * Start the JPS client API services to interact with the metadata server. Use this method if the metadata server
     * is to be used as a remote metadata source of the JPS client API.
     *
     * <b>Note:</b> This method is synchronized to prevent an application from trying to start the JPS client API
     * multiple times. The first call to this method will start the services, and the services will be left running
     * until the application explicitly calls {@link #terminateServices()} (prefered), or until the JVM shuts down.
     * Subsequent calls to {@link #startServicesLocally(String, String, String, String)} and
     * {@link #connectToServicesRemotely(String, String, String, String)} will have no effect.
     *
     * @param deploymentName Name of the deployment part associated with an application (not the name of the deployment
     *                        as given in Management Console)
     * @param metadataHost The name of the host that the metadata server is running on
     * @param metadataPort the port to use for connecting to the metadata server
     * @param repositoryName name of the metadata repository to connect to
     * @param username the name of the user to use
     * @param password password for the user
     */
    public static synchronized void connectToServicesRemotely( String deploymentName,
                                                               String metadataHost,
                                                               String metadataPort,
                                                               String repositoryName,
                                                               String username,
                                                               String password)
            throws ServiceException {
        if (servicesStarted) {
            return;
        }

        StringBuffer url = new StringBuffer("sas-oma://");
        url.append(metadataHost);
        url.append(":");
        url.append(metadataPort);
        url.append(";reposname=");
        url.append(repositoryName);
        url.append(";");

        connectToServicesRemotely(deploymentName, url.toString(), username, password);
    }

    /**
     * Start the JPS client API services to interact with the metadata server. Use this method if the metadata server
     * is to be used as a remote metadata source of the JPS client API.
     *
     * <b>Note:</b> This method is synchronized to prevent an application from trying to start the JPS client API
     * multiple times. The first call to this method will start the services, and the services will be left running
     * until the application explicitly calls {@link #terminateServices()} (prefered), or until the JVM shuts down.
     * Subsequent calls to {@link #startServicesLocally(String, String, String, String)} and
     * {@link #connectToServicesRemotely(String, String, String, String)} will have no effect.
     *
     * @param deploymentName Name of the deployment part associated with an application (not the name of the deployment
     *                        as given in Management Console)
     * @param metadataUrl the url to use for connecting to the metadata server
     * @param username the name of the user to use
     * @param password password for the user
     */
    public static synchronized void connectToServicesRemotely( String deploymentName,
                                                               String metadataUrl,
                                                               String username,
                                                               String password)
            throws ServiceException {
        if (servicesStarted) {
            return;
        }

        MetadataSourceInterface mdSource = PlatformServicesConfiguration.createMetadataSource(metadataUrl, username, password);
        mdSource.setApplicationServiceDeployment(deploymentName);
        MetadataSourceInterface[] localMdSources = new MetadataSourceInterface[0];
        // This mirrors startServicesLocally, with the source in the remote array and an empty
        // local array.
        MetadataSourceInterface[] remoteMdSources = {mdSource};
        PlatformServicesConfiguration psConfig = new PlatformServicesConfiguration(localMdSources, remoteMdSources);
        CorePlatformServices.setServicesConfiguration(psConfig);
        CorePlatformServices.startServices();

        servicesStarted = true;
    }

    /**
     * Terminates the active services started by {@link #startServicesLocally(String, String, String, String)} or
     * {@link #connectToServicesRemotely(String, String, String, String)}.
     *
     * @throws ServiceException
     */
    public static synchronized void terminateServices()
            throws ServiceException {
        if (!servicesStarted) {
            return;
        }

        CorePlatformServices.terminateServices();

        // Cleared only when terminateServices returns normally. If it throws, the flag stays true
        // and the start methods keep returning early.
        servicesStarted = false;
    }

    /*
     * Utility method to lock a session
     *
     * @param session the session to lock
     * @param application name used to lock the session
     */
    private static void lockSession(SessionContextInterface session, String application)
            throws RemoteException {
        // There is one attribute per application name; for example, "crm" gives
        // "crm_session_lock". It holds the lock token that unlockSession later passes back to
        // session.unlock.
        String lockKey = application + "_session_lock";

        // Locking only when no token is stored yet means repeated calls for the same application
        // lock the session once.
        if (null == session.getAttribute(lockKey)) {
            session.setAttribute(lockKey, session.lock(application));
        }
    }

    /*
     * Utility method to unlock a session
     *
     * @param session the session to unlock
     * @param application name that was used to lock the session previously
     */
    private static void unlockSession(SessionContextInterface session, String application)
            throws RemoteException {
        Object sessionLock = session.getAttribute(application + "_session_lock");

        if (null != sessionLock) {
            try {
                // An IllegalArgumentException here means the session was already unlocked, so
                // releasing twice does not fail.
                session.unlock(sessionLock);
            } catch (IllegalArgumentException e) { // session was already unlocked
            }
            session.removeAttribute(application + "_session_lock");
        }
    }

    /*
     * Utility method to get the specified user
     *
     * @param userSvc An initialized reference to the UserService interface
     * @param userId Name of the user
     * @param password Users password
     * @param domain Users domain
     */
    private static UserContextInterface newUser(UserServiceInterface userSvc, String userId, String password, String domain)
            throws RemoteException, ServiceException {
        UserContextInterface rval;

        try {
            rval = userSvc.newUser(userId, password, domain);
        } catch (UserInitializationException e) {
            System.out.println("JPSUtility: Warning - user initialization problem: " + e.getMessage());
            // On UserInitializationException the warning goes to standard output and the user
            // carried by the exception is used, so a partly initialized user still gets a session.
            rval = e.getUser();
        }

        return rval;
    }

    /**
     * Get a session for the specified user.
     *
     * @param appContext Current UserContext
     * @param sessionId The Id of the session to return
     * @throws java.util.NoSuchElementException if the session does not exist
     * @return The session with the given Id
     */
    public static SessionContextInterface getSession( UserContextInterface appContext,
                                                      String sessionId)
            throws RemoteException {
        SessionServiceInterface sessionService = CorePlatformServices.getSessionService();
        SessionContextInterface session;

        // access to the session service is serialized
        synchronized (sessionService) {
            session = sessionService.getSessionContext(appContext, sessionId);
        }
        // A missing session becomes an unchecked NoSuchElementException, which getUser, getLogger,
        // useUserSession and releaseUserSession pass on to their callers.
        if (null == session) {
            throw new NoSuchElementException("SessionId: " + sessionId);
        }

        return session;
    }

    /**
     * Get the user for the specified session.
     *
     * @param appContext Current UserContext
     * @param sessionId The Id of the session
     * @throws java.util.NoSuchElementException if the session does not exist
     * @return A reference to the user
     */
    public static UserContextInterface getUser( UserContextInterface appContext,
                                               String sessionId)
            throws RemoteException {
        // Each call looks the session up again through getSession.
        return getSession(appContext, sessionId).getUserContext();
    }

    /**
     * Get a logger for the specified session.
     *
     * @param appContext Current UserContext
     * @param sessionId The session to use
     * @throws java.util.NoSuchElementException if the session does not exist
     * @return A reference to the session's logger
     */
    public static LoggerInterface getLogger( UserContextInterface appContext,
                                            String sessionId)
            throws RemoteException {
        return getSession(appContext, sessionId).getLogger();
    }

    /**
     * Creates a new session for the specified user and locks it for the given application. If the session
     * is no longer being used, the method {@link #releaseUserSession(UserContextInterface, String, String, boolean)}
     * should be called.
     *
     * @param userId The name of the user
     * @param password The users password.
     * @param domain The name of the directory to use
     * @param application The name of the application context.
     * @throws com.ralnoro.services.ServiceException If the referenced user cannot be returned
     * @return The Id of the new session.
     */
    public static String newUserSession( String userId,
                                         String password,
                                         String domain,
                                         String application)
            throws ServiceException, RemoteException {
        UserServiceInterface userService = CorePlatformServices.getUserService();
        SessionServiceInterface sessionService = CorePlatformServices.getSessionService();

        UserContextInterface user = newUser(userService, userId, password, domain);
        SessionContextInterface session;
        synchronized (sessionService) {
            session = sessionService.newSessionContext(user);
        }

        // The new session is returned already locked for this application, and callers release it
        // with releaseUserSession.
        lockSession(session, application);

        // This key is the sessionId that the other methods here expect.
        return session.getEntityKey();
    }

    /**
     * Looks up a users display name.
     * @param userName the name to look up.
     * @return The users display name or the argument userName if no display name could be found.
     */
    public static String getUserDisplayName(String userName)
    {
        try
        {
            // Any exception, a missing identity, or a null or empty display name all fall back to
            // the given name, so lookup failures are logged rather than thrown.
            IdentityInterface person = CIIdentities.instance().userOrGroupByName(userName);
            if ( person == null )
            {
                return userName;
            }
            else
            {
                String displayName = person.getDisplayName();
                if (StringUtils.isNotEmpty(displayName))
                {
                    return displayName;
                }
                else
                {
                    return userName;
                }
            }
        }
        catch (Exception ex)
        {
            logger.error(ex.getMessage(), ex);
            return userName;
        }

    }

    /**
     * Same as {@link #newUserSession(String, String, String, String)} but without a domain name.
     */
    public static String newUserSession( String userId,
                                         String password,
                                         String application)
            throws ServiceException, RemoteException {
        // Passes a null domain.
        return newUserSession(userId, password, null, application);
    }

    /**
     * Gets, then locks, the specified session for the specified application, unless it is already locked by this
     * application. The session should be unlocked when no longer used. See
     * {@link #releaseUserSession(UserContextInterface, String, String, boolean)}.
     *
     * @param appContext Current UserContext
     * @param sessionId The session to use
     * @param application Name of the application context
     * @throws java.util.NoSuchElementException if the session does not exist
     * @see #lockSession(SessionContextInterface, String)
     */
    public static void useUserSession( UserContextInterface appContext,
                                       String sessionId,
                                       String application)
            throws RemoteException {
        SessionContextInterface session = getSession(appContext, sessionId);

        // Nothing is locked if this application already holds a token in the session.
        lockSession(session, application);
    }

    /**
     * Unlocks the session for the specified application, and optionally destroys the session. See
     * {@link #useUserSession(UserContextInterface, String, String)}.
     *
     * @param appContext Current UserContext
     * @param sessionId The session to use
     * @param application Name of the application context
     * @param killSession True to destroy the session, false just unlocks the session
     * @throws java.util.NoSuchElementException if the session does not exist
     * @see #unlockSession(SessionContextInterface, String)
     */
    public static void releaseUserSession( UserContextInterface appContext,
                                           String sessionId,
                                           String application,
                                           boolean killSession)
            throws RemoteException, ServiceException {
        SessionContextInterface session = getSession(appContext, sessionId);

        unlockSession(session, application);

        if (killSession) {
            try {
                // access to the session service is serialized
                synchronized (CorePlatformServices.getSessionService()) {
                    // 30 * 1000 = 30000 is passed as the destroy wait. A LockingException or an
                    // already destroyed session is swallowed, so the method still returns
                    // normally.
                    session.destroy(30 * 1000);
                }
            } catch (LockingException e) { // didn't get an exclusive lock on the session
            } catch (IllegalStateException e) { // session already destroyed
            }
        }
    }

    /**
     * Create a security session (returns a root user).
     *
     * @param userId The name of the user
     * @param password The users password.
     * @throws com.ralnoro.services.ServiceException If the referenced user cannot be returned
     * @return The root session context, or null if there is none.
     */
    public static SessionContextInterface getRootSession( String userId,
                                                          String password)
            throws ServiceException, RemoteException {
        UserServiceInterface userService = CorePlatformServices.getUserService();
        SessionServiceInterface sessionService = CorePlatformServices.getSessionService();

        // No domain is passed when creating the user.
        UserContextInterface user = newUser(userService, userId, password, null);
        SessionContextInterface session;
        synchronized (sessionService) {
            session = sessionService.newSessionContext(user);
        }

        // The session created above serves only to reach the root context; it is neither locked
        // nor returned here. A null root context makes this method return null.
        SessionContextInterface rootContext = session.getRootSessionContext();
        if (null == rootContext) {
            return null;
        }

        // The user is assigned only when the root context has none yet; the recheck and the
        // assignment run while holding the user service's monitor.
        if (rootContext.getUserContext() == null) {
            synchronized (userService) {
                if (rootContext.getUserContext() == null) {
                    rootContext.setUserContext(user);
                }
            }
        }

        return rootContext;
    }

    /**
     * Get the specified logical server. Specify the name of the logical server exactly as it appears in the
     * metadata server.
     *
     * @param appContext Current UserContext
     * @param sessionId The session to use
     * @param name The name of the logical server.
     * @throws java.util.NoSuchElementException if the specified server does not exist
     * @throws com.ralnoro.services.ServiceException If an error occurred accessing the metadata server.
     * @return A reference to the specified logical server
     */
    public static LogicalServerInterface getLogicalServer( UserContextInterface appContext,
                                                           String sessionId,
                                                           String name)
            throws ServiceException, RemoteException {
        // The filter matches by name, and through getOMRType it matches only objects of type
        // "LogicalServer".
        ServerFilter filter = new LogicalServerFilter(name);
        List servers = CorePlatformServices.getInformationService().search(getUser(appContext, sessionId), filter);

        // No match logs an error and throws; several matches log a warning, and the first one is
        // used.
        if (0 == servers.size()) {
            getLogger(appContext, sessionId).error("server not found: " + name);
            throw new NoSuchElementException(name);
        } else if (servers.size() > 1) {
            getLogger(appContext, sessionId).warn("ignoring extra servers found: " + name);
        }

        // The first result must be a LogicalServerInterface; anything else is treated as not
        // found.
        if (servers.get(0) instanceof LogicalServerInterface) {
            return (LogicalServerInterface)servers.get(0);
        } else {
            getLogger(appContext, sessionId).error("server isn't a logical server: " + name);
            throw new NoSuchElementException(name);
        }
    }

    /**
     * Get a connection to the specified logical server.
     *
     * @param appContext Current UserContext
     * @param sessionId The session to use
     * @param serverName The name of the logical server
     * @throws java.util.NoSuchElementException if the specified server does not exist
     * @throws com.ralnoro.services.connection.ConnectionFactoryException If a connection to the server cannot be made
     * @throws com.ralnoro.services.ServiceException If an error occurred accessing the metadata server.
     * @return A connection to the specified logical server
     */
    public static ConnectionInterface getServerConnection( UserContextInterface appContext,
                                                           String sessionId,
                                                           String serverName)
            throws ServiceException, ConnectionFactoryException, RemoteException {
        LogicalServerInterface server = getLogicalServer(appContext, sessionId, serverName);
        // A connection factory configuration is built from the server's metadata on every call.
        ConnectionFactoryConfiguration cfConfig = new PlatformConnectionFactoryConfiguration(server);
        PlatformConnectionFactoryInterface cf = PlatformConnectionFactoryManager.getPlatformConnectionFactory(cfConfig);

        // The connection is opened as the session's user; getUser looks the session up again.
        return cf.getConnection(getUser(appContext, sessionId));
    }

    public static IWorkspace getWorkspaceServer( UserContextInterface appContext,
                                                 String sessionId,
                                                 String serverName)
            throws ServiceException, ConnectionFactoryException, RemoteException {
        ConnectionInterface conn = getServerConnection(appContext, sessionId, serverName);
        org.omg.CORBA.Object obj = conn.getObject();

        // Standard CORBA narrow, which throws org.omg.CORBA.BAD_PARAM if the remote object is not
        // a workspace.
        return IWorkspaceHelper.narrow(obj);
    }

    public static IStoredProcessServer getStoredProcessServer(UserContextInterface appContext,
                                                              String sessionId,
                                                              String serverName)
            throws ServiceException, ConnectionFactoryException, RemoteException {
        ConnectionInterface conn = getServerConnection(appContext, sessionId, serverName);
        org.omg.CORBA.Object obj = conn.getObject();

        // Standard CORBA narrow, which throws org.omg.CORBA.BAD_PARAM if the remote object is not
        // a stored process server.
        return IStoredProcessServerHelper.narrow(obj);
    }

    /**
     * Custom filter to find logical servers.
     */
    public static class LogicalServerFilter extends ServerFilter {
        public LogicalServerFilter() {
            super();
        }

        /**
         * Sets only the name; the search type comes from getOMRType.
         */
        public LogicalServerFilter(String name) {
            this.setName(name);
        }

        public LogicalServerFilter(String key, int relation, String value) {
            super(key, relation, value);
        }

        /**
         * Restricts the metadata search to objects of type LogicalServer.
         */
        public String getOMRType() {
            return "LogicalServer";
        }
    }
}
