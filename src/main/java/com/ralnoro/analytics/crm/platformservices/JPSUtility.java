package com.ralnoro.analytics.crm.platformservices;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.ralnoro.analytics.crm.persistence.permissions.CIIdentities;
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
import java.util.UUID;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class JPSUtility {
    /**
     * Lock objects stay in this JVM-wide cache until unlockSession invalidates them. The builder
     * sets no size limit and no expiry, so an entry whose session is never unlocked stays here.
     * The session itself only carries the string key.
     */
    private static final Cache<String, Object> sessionLockCache = CacheBuilder.newBuilder().build();
    private static final Logger logger = Logger.getLogger(JPSUtility.class);
    // static boolean to track whether the JPS services have been started
    protected static boolean servicesStarted = false;

    /**
     * Starts the platform services when a standalone usage is desired.
     *
     * The connection to the metadata will be supplied by an embedded metadata source running locally
     *
     * An explicit username and password is provided for metadata connections, clear text
     *
     * If the services have already been started, this method does nothing.
     *
     * @param deploymentName
     * @param metadataHost
     * @param metadataPort
     * @param repositoryName
     * @param username
     * @param password
     * @throws ServiceException
     */
    public static synchronized void startServicesLocally(String deploymentName, String metadataHost,
                    String metadataPort, String repositoryName, String username, String password)
                                    throws ServiceException {

        // Repeating the check here skips building the URL. The overload called below checks again
        // and shares the same class monitor, since synchronized static methods are reentrant.
        if (servicesStarted) {
            return; // services have already been started
        }

        StringBuffer url = new StringBuffer("sas-oma://");
        url.append(metadataHost);
        url.append(":");
        url.append(metadataPort);
        url.append(";reposname=");
        url.append(repositoryName);
        url.append(";");

        startServicesLocally(deploymentName, url.toString(), username, password);

    } // startServicesLocally( String, String, String, String, String, String )

    /**
     * Starts the platform services when a standalone usage is desired.
     *
     * The connection to the metadata will be supplied by an embedded metadata source running locally
     *
     * An explicit username and password is provided for metadata connections, clear text
     *
     * If the services have already been started, this method does nothing.
     *
     * @param deploymentName
     * @param metadataUrl
     * @param username
     * @param password
     * @throws ServiceException
     */
    public static synchronized void startServicesLocally(String deploymentName, String metadataUrl, String username,
                    String password) throws ServiceException {

        if (servicesStarted) {
            return; // services have already been started
        }

        // build and configure the platform services, from existing libraries and config files
        MetadataSourceInterface mdSource = PlatformServicesConfiguration.createMetadataSource(metadataUrl, username,
                        password);

        mdSource.setApplicationServiceDeployment(deploymentName);

        // Listing the source as local is the only difference from connectToServicesRemotely, which
        // lists it as remote instead.
        MetadataSourceInterface[] localMdSources = { mdSource }; // start a local "metadata service"
        MetadataSourceInterface[] remoteMdSources = new MetadataSourceInterface[0]; // no remote metadata
        PlatformServicesConfiguration psConfig = new PlatformServicesConfiguration(localMdSources, remoteMdSources);

        // The configuration must be set before startServices, which starts whatever configuration
        // is current at that point.
        CorePlatformServices.setServicesConfiguration(psConfig);

        CorePlatformServices.startServices();

        // The flag is set only after startServices returns. If startup throws, it stays false and
        // a later call tries again.
        servicesStarted = true;

    } // startServicesLocally( String, String, String, String )

    /**
     * Connects to the platform services running remotely based on a configuration in a metadata repository.
     *
     * The connection to the metadata will be supplied by an embedded metadata source connecting to a remote machine
     *
     * An explicit username and password is provided for metadata connections, clear text
     *
     * If the services have already been started, this method does nothing.
     *
     * @param deploymentName
     * @param metadataHost
     * @param metadataPort
     * @param repositoryName
     * @param username
     * @param password
     * @throws ServiceException
     */
    public static synchronized void connectToServicesRemotely(String deploymentName, String metadataHost,
                    String metadataPort, String repositoryName, String username, String password)
                                    throws ServiceException {

        if (servicesStarted) {
            return; // services have already been started
        }

        StringBuffer url = new StringBuffer("sas-oma://");
        url.append(metadataHost);
        url.append(":");
        url.append(metadataPort);
        url.append(";reposname=");
        url.append(repositoryName);
        url.append(";");

        connectToServicesRemotely(deploymentName, url.toString(), username, password);

    } // connectToServicesRemotely( String, String, String, String, String, String )

    /**
     * Connects to the platform services running remotely based on a configuration in a metadata repository.
     *
     * The connection to the metadata will be supplied by an embedded metadata source connecting to a remote machine
     *
     * An explicit username and password is provided for metadata connections, clear text
     *
     * If the services have already been started, this method does nothing.
     *
     * @param deploymentName
     * @param metadataUrl
     * @param username
     * @param password
     * @throws ServiceException
     */
    public static synchronized void connectToServicesRemotely(String deploymentName, String metadataUrl,
                    String username, String password) throws ServiceException {

        if (servicesStarted) {
            return; // services have already been started
        }

        // create and configure the remote metadata source
        MetadataSourceInterface mdSource = PlatformServicesConfiguration.createMetadataSource(metadataUrl, username,
                        password);

        mdSource.setApplicationServiceDeployment(deploymentName);

        // build and configure the platform services, from existing libraries and config files
        MetadataSourceInterface[] localMdSources = new MetadataSourceInterface[0]; // no local metadata
        // The same metadata source is placed in the remote array here, with an empty local array.
        MetadataSourceInterface[] remoteMdSources = { mdSource }; // configure a "metadata client" (to a remote
                                                                  // service)
        PlatformServicesConfiguration psConfig = new PlatformServicesConfiguration(localMdSources, remoteMdSources);
        CorePlatformServices.setServicesConfiguration(psConfig);

        CorePlatformServices.startServices();

        servicesStarted = true;

    } // connectToServicesRemotely( String, String, String, String )

    /**
     * Terminates the platform services.
     *
     * If the services have not been started, this method does nothing.
     *
     * @throws ServiceException
     */
    public static synchronized void terminateServices() throws ServiceException {

        if (!servicesStarted) {
            return; // services have not been started
        }

        CorePlatformServices.terminateServices();

        // The flag is cleared only if termination returns normally. After a failure,
        // terminateServices can be called again.
        servicesStarted = false;

    } // terminateServices()

    /**
     * Obtains a lock on a session context for the given application, unless the session already records a lock
     * key for that application.
     *
     * The lock object is kept in a shared cache; its key is stored as a session attribute.
     *
     * @param session
     * @param application
     * @throws RemoteException
     */
    public static void lockSession(SessionContextInterface session, String application) throws RemoteException {
        // The attribute name is built per application, e.g. application "app1" gives
        // "app1_session_lock". unlockSession must build the same name from the same application
        // string.
        String lockKey = application+"_session_lock";

        // Locking only happens when the session holds no key for this application. Calling this
        // twice for the same application therefore locks once, while different applications each
        // hold their own lock on the same session.
        if (null == session.getAttribute(lockKey)) {
            Object lockObject = session.lock(application);
            // A random UUID serves as the cache key, so the session attribute stores only a string
            // that points back to the lock object in sessionLockCache.
            String lockObjectKey = UUID.randomUUID().toString(); // create a unique "lock object key"

            // store the lock object in the shared VMs cache, under the new key
            sessionLockCache.put(lockObjectKey, lockObject);

            // store the key of the lock object in the local session
            session.setAttribute(lockKey, lockObjectKey);
            logger.info("Locked session with key: "+lockObjectKey);
        }
    } // lockSession( SessionContext, String )

    /**
     * Unlocks a session context.
     *
     * The cached lock object and the session attribute holding its key are removed afterwards.
     *
     * @param session
     * @param application
     * @throws RemoteException
     */
    public static void unlockSession(SessionContextInterface session, String application) throws RemoteException {
        String lockKey = application+"_session_lock";
        String sessionLockKey = (String)session.getAttribute(lockKey);

        if (null != sessionLockKey) {
            // The result is null when the entry was already invalidated or was put in another
            // JVM's cache. In that case nothing is unlocked and only a log line is written.
            Object sessionLock = sessionLockCache.getIfPresent(sessionLockKey);
            if (null != sessionLock) {
                try {
                    session.unlock(sessionLock);
                } catch (IllegalArgumentException e) {
                    // Someone else must have unlocked this object or it got destroyed somehow. This type of error
                    // doesn't need to cause too much grief. We'll ignore the unlock attempt.
                } catch (Throwable e) {
                    // Rethrowing the caught Throwable still lets the finally block run. Because
                    // the variable is never reassigned, the compiler treats the rethrow as
                    // throwing only what the try body can throw, so no broader throws clause is
                    // needed.
                    throw e;
                } finally {
                    // This runs whether unlock succeeded, was ignored or threw. The cache entry
                    // and the session attribute are always cleared, so a later lockSession for
                    // this application takes a fresh lock.
                    logger.info("Made call to unlock lockKey="+lockKey+", sessionLockKey="+sessionLockKey);

                    // clean up the lock object at the end
                    sessionLockCache.invalidate(sessionLockKey);

                    try {
                        // Removing the attribute can fail once the session has expired. That
                        // failure is swallowed so it cannot replace an exception already thrown by
                        // unlock.
                        session.removeAttribute(lockKey);
                    }
                    catch (Throwable t) {
                        // this will happen from time to time if the session has expired
                        // between the getAttribute and removeAttribute calls
                        // don't care about that
                    }
                }
            } else {
                // No exception is raised when there is nothing to unlock. Callers cannot tell this
                // case apart from a successful unlock.
                logger.info("No object stored for lockKey="+lockKey+", sessionLockKey="+sessionLockKey);
            }
        } else {
            logger.info("No sessionLockKey for lockKey="+lockKey);
        }
    } // unlockSession( SessionContext, String )

    /**
     * Creates a new user context and returns it. If the user context cannot be created because of a
     * UserInitializationException, then the user context contained in the exception object is returned.
     *
     * @param userSvc
     * @param userId
     * @param password
     * @param domain
     * @return
     * @throws RemoteException
     * @throws ServiceException
     */
    private static UserContextInterface newUser(UserServiceInterface userSvc, String userId, String password,
                    String domain) throws RemoteException, ServiceException {

        UserContextInterface rval;
        try {
            rval = userSvc.newUser(userId, password, domain);
        } catch (UserInitializationException e) {
            System.out.println("JPSUtility: Warning - user initialization problem: " + e.getMessage());

            // A failed initialization still yields the user context carried by the exception, so
            // callers get a context rather than an error. The warning goes to standard output, not
            // to the log.
            rval = e.getUser();
        }

        return rval;
    } // newUser( UserServiceInterface, String, String, String )

    /**
     * Obtains a session context (without acquiring a lock on it) that is associated with the sessionId and userContext.
     *
     * @param appContext
     * @param sessionId
     * @return
     * @throws RemoteException
     */
    public static SessionContextInterface getSession(UserContextInterface appContext, String sessionId)
                    throws RemoteException {
        SessionContextInterface session;
        SessionServiceInterface sessionService = CorePlatformServices.getSessionService();

        // Every call into the session service from this class synchronizes on the service object:
        // here, in newUserSession, getRootSession and releaseUserSession. As a result, lookup,
        // creation and destroy are serialized among themselves.
        synchronized(sessionService) {
            try {
                session = sessionService.getSessionContext(appContext, sessionId);
            } catch (ServiceException e) {
                throw new RemoteException(e.getMessage(), e);
            }
        }

        // An unknown or expired session ID surfaces as an unchecked NoSuchElementException naming
        // the ID, never as a null return.
        if (null == session) {
            throw new NoSuchElementException("SessionId: " + sessionId);
        }

        return session;
    } // getSession( UserContextInterface, String )

    public static UserContextInterface getUser(UserContextInterface appContext, String sessionId) throws RemoteException {
        return getSession(appContext, sessionId).getUserContext();
    } // getUser( UserContextInterface, String )

    public static LoggerInterface getLogger(UserContextInterface appContext, String sessionId) throws RemoteException {
        return getSession(appContext, sessionId).getLogger();
    }

    /**
     * Creates a session, locks it for the given application and obtains the corresponding session ID for it.
     *
     * @param userId
     * @param password
     * @param domain
     * @param application
     * @return
     * @throws ServiceException
     * @throws RemoteException
     */
    public static String newUserSession(String userId, String password, String domain, String application)
                    throws ServiceException, RemoteException {

        UserServiceInterface userService = CorePlatformServices.getUserService();
        SessionServiceInterface sessionService = CorePlatformServices.getSessionService();

        SessionContextInterface session;
        UserContextInterface user = newUser(userService, userId, password, domain);
        synchronized(sessionService) {
            session = sessionService.newSessionContext(user);
        }
        // The session ID is returned only after the session is locked for the application.
        // Releasing it requires releaseUserSession with the same application string.
        lockSession(session, application);

        // The entity key is the session ID that getSession, useUserSession and releaseUserSession
        // look up.
        return session.getEntityKey();
    } // newUserSession( String, String, String, String )

    public static String getUserDisplayName(String userName) {
        try {
            // A missing identity, an empty display name or any exception all fall back to the user
            // name. The method therefore never returns null unless userName is null.
            IdentityInterface person = CIIdentities.instance().userOrGroupByName(userName);
            if (person == null) {
                return userName;
             }
            String displayName = person.getDisplayName();
            if (StringUtils.isNotEmpty(displayName)) {
                return displayName;
             } else {
                 return userName;
             }
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
            return userName;
        }
    }

    /**
     * Creates a session, locks it for the given application and obtains the corresponding session ID for it.
     *
     * @param userId
     * @param password
     * @param application
     * @return
     * @throws ServiceException
     * @throws RemoteException
     */
    public static String newUserSession(String userId, String password, String application)
                    throws ServiceException, RemoteException {
        // A null domain is passed through to the user service.
        return newUserSession(userId, password, null, application);
    } // newUserSession( String, String, String )

    public static void useUserSession(UserContextInterface appContext, String sessionId, String application)
                    throws RemoteException {
        SessionContextInterface session = getSession(appContext, sessionId);
        // This does nothing if the session already records a lock for this application.
        lockSession(session, application);

    } // useUserSession( UserContextInterface, String, String )

    public static void releaseUserSession(UserContextInterface appContext, String sessionId, String application,
                    boolean killSession) throws RemoteException, ServiceException {
        SessionContextInterface session = getSession(appContext, sessionId);
        // Unlocking happens before destroy, and it also happens when killSession is false.
        unlockSession(session, application);

        // explicitly destroy the session
        if (killSession) {
            try {
                synchronized(CorePlatformServices.getSessionService()) {
                    // Destroy runs under the session service monitor used elsewhere in this class.
                    // LockingException and IllegalStateException are swallowed here, while other
                    // exceptions propagate.
                    session.destroy(30000);
                }
            } catch (LockingException e) {
                // if we can't destroy the session, then don't worry about it
            } catch (IllegalStateException e) {
                // if the session object is already invalidated, then we don't want to lock up the thread
            }
        }

    } // releaseUserSession( UserContextInterface, String, String, boolean )

    /**
     * Gets the root session context of a newly created session for the specified user.
     *
     * @param userId
     * @param password
     * @return the root session context
     * @throws ServiceException
     * @throws RemoteException
     */
    public static SessionContextInterface getRootSession(String userId, String password)
                    throws ServiceException, RemoteException {
        UserServiceInterface userService = CorePlatformServices.getUserService();
        SessionServiceInterface sessionService = CorePlatformServices.getSessionService();

        SessionContextInterface session;
        UserContextInterface userContext = newUser(userService, userId, password, null);

        synchronized(sessionService) {
            session = sessionService.newSessionContext(userContext);
        }
        SessionContextInterface rootContext = session.getRootSessionContext();
        // A session without a root context yields null, so callers must check the result.
        if (null == rootContext) {
            return null;
        }

        // attach the new user context to the root session context if it has none yet
        if (rootContext.getUserContext() == null) {
            // The user context is attached under the user service monitor, and only when the root
            // still has none.
            synchronized(userService) {
                if (rootContext.getUserContext() == null) {
                    rootContext.setUserContext(userContext);
                }
            }
        }
        return rootContext;
    }

    /**
     * Server filter subclass for searching for a Logical Server by name.
     *
     */
    public static class LogicalServerFilter extends ServerFilter {

        public LogicalServerFilter() {
            super();
        }

        public LogicalServerFilter(String name) {
            super();
            // The name becomes the filter condition used by getLogicalServer.
            setName(name);
        }

        public LogicalServerFilter(String key, int relation, String value) {
            super(key, relation, value);
        }

        /**
         * This reports the metadata type the filter matches, so searches with this filter look for
         * LogicalServer objects.
         */
        public String getOMRType() {
            return "LogicalServer";
        }

    } // LogicalServerFilter

    /**
     * Obtains the logical server in the metadata repository based on its name.
     *
     * If there are multiple matches, the first one is used.
     *
     * @param appContext
     * @param sessionId
     * @param name
     * @return
     * @throws ServiceException
     * @throws RemoteException
     */
    public static LogicalServerInterface getLogicalServer(UserContextInterface appContext, String sessionId,
                    String name) throws ServiceException, RemoteException {
        ServerFilter filter = new LogicalServerFilter(name); // filter the server list by the name specified here
        List servers = CorePlatformServices.getInformationService().search(getUser(appContext, sessionId), filter);

        // No match is logged to the session's logger and raised as NoSuchElementException with the
        // requested name.
        if (0 == servers.size()) {
            getLogger(appContext, sessionId).error("server not found: " + name);
            throw new NoSuchElementException(name); // didn't find the requested logical server
        }

        // When several servers share the name, the first in the search result order is used.
        if (servers.size() > 1) {
            getLogger(appContext, sessionId).warn("ignoring extra servers found: " + name);
        }

        // Only the first element is type-checked. A non-logical-server first match fails just like
        // a missing one, even if a later element would qualify.
        if (servers.get(0) instanceof LogicalServerInterface) {
            return (LogicalServerInterface)servers.get(0);
        }

        getLogger(appContext, sessionId).error("server isn't a logical server: " + name);
        throw new NoSuchElementException(name); // didn't find the requested logical server

    } // getLogicalServer( UserContextInterface, String, String )

    /**
     * Obtains a connection to a particular server based on its name in the metadata repository.
     *
     * If there are multiple matches, the first one is used.
     *
     * @param appContext
     * @param sessionId
     * @param serverName
     * @return
     * @throws ServiceException
     * @throws ConnectionFactoryException
     * @throws RemoteException
     */
    public static com.ralnoro.services.connection.ConnectionInterface getServerConnection(UserContextInterface appContext,
                    String sessionId,
                    String serverName) throws ServiceException, ConnectionFactoryException, RemoteException {

        LogicalServerInterface server = getLogicalServer(appContext, sessionId, serverName);

        // build a logical server connection factory, and request a connection from this factory
        ConnectionFactoryConfiguration cfConfig = new PlatformConnectionFactoryConfiguration(server);
        PlatformConnectionFactoryInterface cf =
                        PlatformConnectionFactoryManager.getPlatformConnectionFactory(cfConfig);
        // The connection is requested for the session's user, not for appContext.
        return cf.getConnection(getUser(appContext, sessionId));
    } // getServerConnection( UserContextInterface, String, String )

    /**
     * Narrows a Connection to an IWorkspace object.
     *
     * @param appContext
     * @param sessionId
     * @param serverName
     * @return
     * @throws ServiceException
     * @throws ConnectionFactoryException
     * @throws RemoteException
     */
    public static com.ralnoro.iom.SAS.IWorkspace getWorkspaceServer(UserContextInterface appContext, String sessionId,
                    String serverName)
            throws ServiceException, ConnectionFactoryException, RemoteException {

        ConnectionInterface conn = getServerConnection(appContext, sessionId, serverName);
        org.omg.CORBA.Object obj = conn.getObject();
        // The CORBA helper's narrow fails with a system exception if the remote object is not an
        // IWorkspace.
        return (com.ralnoro.iom.SAS.IWorkspaceHelper.narrow(obj));
    } // getWorkspaceServer( UserContextInterface, String, String )

    /**
     * Narrows a Connection to an IStoredProcessServer object.
     *
     * @param appContext
     * @param sessionId
     * @param serverName
     * @return
     * @throws ServiceException
     * @throws ConnectionFactoryException
     * @throws RemoteException
     */
    public static com.ralnoro.iom.SASStoredProcess.IStoredProcessServer
            getStoredProcessServer(UserContextInterface appContext, String sessionId,
                    String serverName)
            throws ServiceException, ConnectionFactoryException, RemoteException {

        ConnectionInterface conn = getServerConnection(appContext, sessionId, serverName);
        org.omg.CORBA.Object obj = conn.getObject();
        // The CORBA helper's narrow fails with a system exception if the remote object is not an
        // IStoredProcessServer.
        return (com.ralnoro.iom.SASStoredProcess.IStoredProcessServerHelper.narrow(obj));
    } // getStoredProcessServer( UserContextInterface, String, String )

} // JPSUtility
