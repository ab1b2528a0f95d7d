package com.ralnoro.analytics.crm.services;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.connection.ConnectionFactoryConfiguration;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryConfiguration;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryInterface;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryManager;
import com.ralnoro.services.deployment.CorePlatformServices;
import com.ralnoro.services.deployment.PlatformServicesConfiguration;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.logging.LoggerInterface;
import com.ralnoro.services.session.LockingException;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserInitializationException;
import com.ralnoro.services.user.UserServiceInterface;

import java.rmi.RemoteException;
import java.util.NoSuchElementException;

/**
 * Contains utility methods for working with the JPS environment.
 * Allows for starting services and connecting to a server.
 */
public class JPSUtility {

	/**
	 * Shared by the local and the remote start methods, so whichever is called first wins. Until
	 * terminateServices clears it, any later start call of either kind returns without touching
	 * the configuration. It is read and written only inside static synchronized methods.
	 */
	protected static boolean servicesStarted = false;

	public JPSUtility() {
	}
	
	/**
	 * Start the JPS services locally.
	 * @see #startServicesLocally(String, String, String, String)
	 * @param deploymentName
	 * @param metadataHost metadata server hostname
	 * @param metadataPort metadata server port
	 * @param repositoryName metadata repository name
	 * @param username metadata server user id
	 * @param password metadata server password
	 * @throws ServiceException
	 */
	public static synchronized void startServicesLocally(String deploymentName,
			String metadataHost, String metadataPort, String repositoryName,
			String username, String password)
		throws ServiceException
	{
		// Checked here so the URL is not built when services are already up; the delegated
		// overload checks again.
		if (servicesStarted)
			return;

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
	 * Start the JPS services locally.
	 * This starts the metadata-side JPS services, using the given application
	 * deployment name and metadata connection information.
	 * @param deploymentName
	 * @param metadataUrl metadata URL of the form "sas-oma://metahost:port;reposname=name;"
	 * @param username metadata server user id
	 * @param password metadata server password
	 * @throws ServiceException
	 */
	public static synchronized void startServicesLocally(String deploymentName,
			String metadataUrl, String username, String password)
		throws ServiceException
	{
		if (servicesStarted)
			return;

		com.ralnoro.services.deployment.MetadataSourceInterface mdSource =
			PlatformServicesConfiguration.createMetadataSource(metadataUrl, username, password);
		mdSource.setApplicationServiceDeployment(deploymentName);

		// The metadata source goes in the local array and the remote array stays empty;
		// connectToServicesRemotely differs only in swapping the two.
		com.ralnoro.services.deployment.MetadataSourceInterface[] localMdSources =
			{ mdSource };
		com.ralnoro.services.deployment.MetadataSourceInterface[] remoteMdSources =
			{};
		com.ralnoro.services.deployment.PlatformServicesConfiguration psConfig =
			new com.ralnoro.services.deployment.PlatformServicesConfiguration(localMdSources, remoteMdSources);

		CorePlatformServices.setServicesConfiguration(psConfig);
		CorePlatformServices.startServices();

		// Set only after startServices returns, so if configuration or startup throws, the flag
		// stays false and a later call tries again.
		servicesStarted = true;
	}

	/**
	 * Connect to the JPS metadata-side services remotely.
	 * @see #connectToServicesRemotely(String, String, String, String)
	 * @param deploymentName
	 * @param metadataHost metadata server hostname
	 * @param metadataPort metadata server port
	 * @param repositoryName metadata repository name
	 * @param username metadata server user id
	 * @param password metadata server password
	 * @throws ServiceException
	 */
	public static synchronized void connectToServicesRemotely(String deploymentName,
			String metadataHost, String metadataPort, String repositoryName,
			String username, String password)
		throws ServiceException
	{
		if (servicesStarted)
			return;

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
	 * Connect to the JPS metadata-side services remotely.
	 * @param deploymentName
	 * @param metadataUrl metadata URL of the form "sas-oma://metahost:port;reposname=name;"
	 * @param username metadata server user id
	 * @param password metadata server password
	 * @throws ServiceException
	 */
	public static synchronized void connectToServicesRemotely(String deploymentName,
			String metadataUrl, String username, String password)
		throws ServiceException
	{
		if (servicesStarted)
			return;

		com.ralnoro.services.deployment.MetadataSourceInterface mdSource =
			PlatformServicesConfiguration.createMetadataSource(metadataUrl, username, password);
		mdSource.setApplicationServiceDeployment(deploymentName);

		com.ralnoro.services.deployment.MetadataSourceInterface[] localMdSources =
			{};
		// The single source is registered as remote and the local array is empty, the reverse of
		// startServicesLocally.
		com.ralnoro.services.deployment.MetadataSourceInterface[] remoteMdSources =
			{ mdSource };
		com.ralnoro.services.deployment.PlatformServicesConfiguration psConfig =
			new com.ralnoro.services.deployment.PlatformServicesConfiguration(localMdSources, remoteMdSources);

		CorePlatformServices.setServicesConfiguration(psConfig);
		CorePlatformServices.startServices();

		servicesStarted = true;
	}

	/**
	 * Shuts down the JPS services.
	 * @throws ServiceException
	 */
	public static synchronized void terminateServices()
		throws ServiceException
	{
		// Calling this when nothing was started, or calling it twice, does nothing.
		if (!servicesStarted)
			return;

		CorePlatformServices.terminateServices();

		// Cleared only after terminateServices returns; if that throws, the flag stays true and
		// later start calls still return early.
		servicesStarted = false;
	}

	/**
	 * Stores the lock object in the session under "<application>_session_lock", e.g.
	 * "crm_session_lock" for application "crm". A second call for the same application finds the
	 * attribute and does not lock again; different application names each take their own lock.
	 */
	private static void lockSession(SessionContextInterface session, String application)
		throws RemoteException
	{
		String lockKey = application + "_session_lock";
		if (null == session.getAttribute(lockKey))
		{
			session.setAttribute(lockKey, session.lock(application));
		}
	}
	/**
	 * Looks up the lock that lockSession stored under the same key; if none is stored, nothing is
	 * unlocked.
	 */
	private static void unlockSession(SessionContextInterface session, String application)
		throws RemoteException
	{
		String lockKey = application + "_session_lock";
		Object sessionLock = session.getAttribute(lockKey);
		if (null != sessionLock)
		{
			// An IllegalArgumentException from unlock is swallowed so that releaseUserSession
			// still goes on to destroy the session.
			try {
				session.unlock(sessionLock);
			} catch (IllegalArgumentException | LockingException iae) {
				// ignore
			}
		}
	}

	/**
	 * On UserInitializationException a warning is printed to standard output and the user carried
	 * by the exception is returned instead of failing.
	 */
	private static UserContextInterface newUser(UserServiceInterface userSvc, String userId, String password, String domain)
		throws RemoteException, ServiceException
	{
		UserContextInterface rval;
		try
		{
			rval = userSvc.newUser(userId, password, domain);
		}
		catch (UserInitializationException ex)
		{
			System.out.println("JPSUtility: Warning - user initialization problem: " + ex.getMessage());
			rval = ex.getUser();
		}
		return rval;
	}

	/**
	 * Returns the {@link SessionContextInterface} for the given sessionId.
	 * Throws NoSuchElementException if there is no such session.
	 * @param appContext
	 * @param sessionId
	 * @return
	 * @throws RemoteException
	 */
	public static SessionContextInterface getSession(UserContextInterface appContext, String sessionId)
		throws RemoteException
	{
		SessionServiceInterface sessionService = CorePlatformServices.getSessionService();
		SessionContextInterface session;
		// The lookup runs under the session service monitor, the same one releaseUserSession holds
		// while destroying, so a session is not fetched mid-destroy.
		synchronized(sessionService)
		{
			try {
				session = sessionService.getSessionContext(appContext, sessionId);
			} catch (ServiceException se) {
				throw new RemoteException(se.getMessage(), se);
			}
		}
		// A missing session surfaces as the unchecked NoSuchElementException rather than null, so
		// getUser, getLogger and their callers throw it too.
		if (null == session)
			throw new NoSuchElementException("SessionId: " + sessionId);
		return session;
	}

	/**
	 * Returns the {@link UserContextInterface} for the specified sessionId.
	 * @param appContext
	 * @param sessionId
	 * @return
	 * @throws RemoteException
	 */
	public static UserContextInterface getUser(UserContextInterface appContext, String sessionId)
		throws RemoteException
	{
		return getSession(appContext, sessionId).getUserContext();
	}
	
	/**
	 * Returns the {@link LoggerInterface} for the specified sessionId.
	 * @param appContext The application's user context
	 * @param sessionId The session id
	 * @return The logger
	 * @throws RemoteException
	 */
	public static LoggerInterface getLogger(UserContextInterface appContext, String sessionId)
		throws RemoteException
	{
		return getSession(appContext, sessionId).getLogger();
	}

	/**
	 * Create a new user and a new user session.
	 * <br><br>
	 * The caller will be responsible for invoking 
	 * {@link #releaseUserSession(UserContextInterface, String, String) releaseUserSession} 
	 * to release the lock and free up resources.
	 * @param userId Remote credential
	 * @param password Remote credential
	 * @param domain Remote user's authentication domain
	 * @param application The name of the application, to help identify who
	 * is using the session.
	 * @return the session id
	 * @throws ServiceException
	 * @throws RemoteException
	 */
	public static String newUserSession(String userId, String password, String domain, String application)
		throws ServiceException, RemoteException
	{
		UserServiceInterface userService = CorePlatformServices.getUserService();
		SessionServiceInterface sessionService = CorePlatformServices.getSessionService();
		// The user is created before the session service monitor is taken, so only session
		// creation is serialized.
		UserContextInterface user = newUser(userService, userId, password, domain);
		SessionContextInterface session;
		synchronized(sessionService)
		{
			session = sessionService.newSessionContext(user);
		}
		// The session is locked before its key is returned, so the caller already holds the lock
		// and must release it with releaseUserSession.
		lockSession(session, application);
		return session.getEntityKey();
	}

	/**
	 * Create a new user and a new user session.
	 * <br><br>
	 * The caller will be responsible for invoking 
	 * {@link #releaseUserSession(UserContextInterface, String, String) releaseUserSession} 
	 * to release the lock and free up resources.
	 * @param userId Remote credential
	 * @param password Remote credential
	 * @param application The name of the application, to help identify who
	 * is using the session.
	 * @return the session id
	 * @throws ServiceException
	 * @throws RemoteException
	 */
	public static String newUserSession(String userId, String password, String application)
		throws ServiceException, RemoteException
	{
		// Passes a null domain to the four-argument form.
		return newUserSession(userId, password, null, application);
	}

	/**
	 * Lock a user session so it is safe for you to interact with it.
	 * This method assumes the caller already has an active {@link UserContextInterface} 
	 * for JPS to use.
	 * <br><br>
	 * The caller will be responsible for invoking 
	 * {@link #releaseUserSession(UserContextInterface, String, String) releaseUserSession} 
	 * to release the lock and free up resources.
	 * @param appContext The application's user context
	 * @param sessionId The session id
	 * @param application The name of the application, to help identify who
	 * is using the session.
	 * @throws RemoteException
	 */
	public static void useUserSession(UserContextInterface appContext, String sessionId, String application)
		throws RemoteException
	{
		SessionContextInterface session = getSession(appContext, sessionId);
		// Locks under this application's key; if this application already holds a lock on the
		// session, no new lock is taken.
		lockSession(session, application);
	}

	/**
	 * This method is intended for releasing use of a user session you have acquired from 
	 * {@link JPSUtility#newUserSession(String, String, String, String)}
	 * or
	 * {@link JPSUtility#useUserSession(UserContextInterface, String, String)}.
	 * It releases the lock on the user session and destroys the session.
	 * @param appContext
	 * @param sessionId
	 * @param application
	 * @throws RemoteException
	 * @throws ServiceException 
	 */
	public static void releaseUserSession(UserContextInterface appContext, String sessionId,
			String application)
		throws RemoteException, ServiceException
	{
		SessionContextInterface session = getSession(appContext, sessionId);
		// An unknown sessionId throws NoSuchElementException from getSession before anything is
		// unlocked or destroyed.
		unlockSession(session, application);
		// LockingException and IllegalStateException from destroy are swallowed, so this returns
		// normally when destroy fails with either; other exceptions propagate.
		try
		{
			synchronized(CorePlatformServices.getSessionService())
			{
				// prevent another thread from fetching the session while it is destroyed
				session.destroy(30000);
			}
		}
		catch (LockingException lex) {}
		catch (IllegalStateException isex) {}
	}

	/**
	 * Creates a new session for the specified user and returns its root SessionContext.
	 * If the root session context has no user attached, the new user is attached to it.
	 * Returns null if there is no root session context.
	 * @param userId					Remote credential.
	 * @param password					Remote credential.
	 * @return							The root session context.
	 * @throws ServiceException
	 * @throws RemoteException
	 */
	public static SessionContextInterface getRootSession(String userId, String password)
		throws ServiceException, RemoteException
	{
		UserServiceInterface userService = CorePlatformServices.getUserService();
		SessionServiceInterface sessionService = CorePlatformServices.getSessionService();
		UserContextInterface user = newUser(userService, userId, password, null);
		SessionContextInterface session;
		synchronized(sessionService)
		{
			// Every call creates a new session for the user, but only its root context is
			// returned.
			session = sessionService.newSessionContext(user);
		}
        SessionContextInterface rootContext = session.getRootSessionContext();
		if (null == rootContext)
		{
			return null;
		}
        // The root context may lack a user; attach ours in that case.
        if (rootContext.getUserContext() == null)
        {
        	synchronized(userService)	//need to prevent changes to the root context while user is added
        	{
        		if (rootContext.getUserContext() == null)	// still no user?
        			rootContext.setUserContext(user);
        	}
        }
		return rootContext;
	}
	
	/**
	 * A specific ServerFilter for LogicalServer objects.
	 */
	public static class LogicalServerFilter extends com.ralnoro.services.information.metadata.ServerFilter
	{
		public LogicalServerFilter()
		{
			super();
		}

		public LogicalServerFilter(String name)
		{
			super();
			setName(name);
		}

		public LogicalServerFilter(String key, int relation, String value)
		{
			super(key, relation, value);
		}

		/**
		 * Fixes the searched metadata type to "LogicalServer", whatever name or key the filter was
		 * built with.
		 */
		public String getOMRType()
		{
			return "LogicalServer";
		}

	}

	/**
	 * Finds a logical server by name and returns the LogicalServer object.
	 * If the server is not found or appears to not be a server object, throws
	 * NoSuchElementException.
	 * @param appContext The application's user context
	 * @param sessionId Retrieve the user's SessionContext
	 * @param name The server name
	 * @return The LogicalServerInterface for the server
	 * @throws ServiceException
	 * @throws RemoteException
	 */
	public static LogicalServerInterface getLogicalServer(UserContextInterface appContext, String sessionId,
				String name)
		throws ServiceException, RemoteException
	{
		java.util.List servers;
		com.ralnoro.services.information.metadata.ServerFilter filter = new LogicalServerFilter(name);
		// The user is resolved through getSession, so an unknown sessionId throws
		// NoSuchElementException before any search runs.
		servers = CorePlatformServices.getInformationService().search(getUser(appContext, sessionId), filter);
		if (0 == servers.size())
		{
			getLogger(appContext, sessionId).error("server not found: " + name);
			throw new java.util.NoSuchElementException(name);
		}
		// With duplicate names the first match wins and only a warning is logged.
		if (servers.size() > 1)
		{
			getLogger(appContext, sessionId).warn("ignoring extra servers found: " + name);
		}
		// Only the first match is type-checked; a non-logical first match throws even if a later
		// match would qualify.
		if (!(servers.get(0) instanceof LogicalServerInterface))
		{
			getLogger(appContext, sessionId).error("server isn't a logical server: " + name);
			throw new java.util.NoSuchElementException(name);
		}
		return (LogicalServerInterface) servers.get(0);
	}

	/**
	 * Finds a logical server by name and open a connection to it via JPS.
	 * Each call looks the server up again through
	 * {@link #getLogicalServer(UserContextInterface, String, String)}.
	 * @param appContext The application's user context.
	 * @param sessionId Retrieve the user's SessionContext.
	 * @param serverName The server name.
	 * @return The connection to the server.
	 * @throws ServiceException
	 * @throws ConnectionFactoryException
	 * @throws RemoteException
	 */
	public static ConnectionInterface getServerConnection(UserContextInterface appContext,
				String sessionId, String serverName)
		throws ServiceException, ConnectionFactoryException, RemoteException
	{
		LogicalServerInterface server = getLogicalServer(appContext, sessionId, serverName);
		// A fresh factory configuration is built on every call, and the connection is opened as
		// the session's user, not as appContext. Nothing here closes the returned connection.
		ConnectionFactoryConfiguration cfConfig = new PlatformConnectionFactoryConfiguration(server);
		PlatformConnectionFactoryInterface cf = PlatformConnectionFactoryManager.getPlatformConnectionFactory(cfConfig);
		ConnectionInterface connection = cf.getConnection(getUser(appContext, sessionId));
		return connection;
	}

	/**
	 * Gets the workspace server referred to by the ConnectionInterface.
	 * @param appContext
	 * @param sessionId
	 * @param serverName
	 * @return
	 * @throws ServiceException
	 * @throws ConnectionFactoryException
	 * @throws RemoteException
	 */
	public static com.ralnoro.iom.SAS.IWorkspace getWorkspaceServer(UserContextInterface appContext,
			String sessionId, String serverName)
		throws ServiceException, ConnectionFactoryException, RemoteException
	{
		ConnectionInterface conn = getServerConnection(appContext, sessionId, serverName);
		org.omg.CORBA.Object obj = conn.getObject();
		// The generated CORBA helper's narrow throws org.omg.CORBA.BAD_PARAM if the object is not
		// a workspace.
		return com.ralnoro.iom.SAS.IWorkspaceHelper.narrow(obj);
	}

	/**
	 * Gets the stored process server referred to by the ConnectionInterface.
	 * @param appContext
	 * @param sessionId
	 * @param serverName
	 * @return
	 * @throws ServiceException
	 * @throws ConnectionFactoryException
	 * @throws RemoteException
	 */
	public static com.ralnoro.iom.SASStoredProcess.IStoredProcessServer getStoredProcessServer(UserContextInterface appContext,
			String sessionId, String serverName)
		throws ServiceException, ConnectionFactoryException, RemoteException
	{
		ConnectionInterface conn = getServerConnection(appContext, sessionId, serverName);
		org.omg.CORBA.Object obj = conn.getObject();
		// As in getWorkspaceServer, narrow throws BAD_PARAM if the object is not a stored process
		// server.
		return com.ralnoro.iom.SASStoredProcess.IStoredProcessServerHelper.narrow(obj);
	}
}
