/*
 * Manages the system user that the queuing subsystem runs under. `initialize` first starts local
 * services or connects to remote ones, unless the platform services are used directly. It then
 * logs the system user in, opens a session locked under the queue application id, and creates the
 * logger. The resulting `_systemUserCredential` is shared state: the logger, the server searches,
 * one-time credentials and session release all read it. So `initialize` must come first, and
 * `releaseSystemUserSession` clears the credential. Session service calls synchronize on the
 * service object returned by discovery.
 */
package com.ralnoro.analytics.mfg.warranty.queue;

import com.ralnoro.analytics.mfg.warranty.core.AnalyticsPlatformInfo;
import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.RemoteWarrantyAnalysisApplicationImpl;
import com.ralnoro.analytics.mfg.warranty.metadata.smartobj.SmartObjectUtil;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueuingException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.deployment.CorePlatformServices;
import com.ralnoro.services.discovery.DiscoveryService;
import com.ralnoro.services.discovery.DiscoveryServiceInterface;
import com.ralnoro.services.discovery.ServiceTemplate;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.metadata.LogicalServerFilter;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.information.metadata.ServerContextInterface;
import com.ralnoro.services.logging.LoggerInterface;
import com.ralnoro.services.logging.LoggingServiceInterface;
import com.ralnoro.services.session.LockingException;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserIdentityInterface;
import com.ralnoro.services.user.UserInitializationException;
import com.ralnoro.services.user.UserServiceInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;

public class SecurityManager 
	{
	/**
	 * Application name that keys the session lock attribute, so the system session's lock is
	 * stored under "QueuingSubsystem_session_lock".
	 */
	private static final String QUEUE_APP_ID = "QueuingSubsystem"; //$NON-NLS-1$
	
	/**
	 * When true, `initialize` starts nothing, and the user and information services come from the
	 * running application instance. `_useFoundationServicesRemotely` is only consulted when this
	 * is false.
	 */
	private boolean _useAnalyticsPlatformServicesDirectly;
	private boolean _useFoundationServicesRemotely;
	private JobManager _jobManager;
	private LoggerInterface _logger;
	private String _authenticationDomain;
	private String _systemUserLoginCredentialId;
	private String _systemUserLoginCredentialPw;
	private String _systemUserUniqueName;
	private Locale _systemUserLocale;
	private String _omrHost;
	private String _omrPort;
	private String _repositoryName;
	private String _deploymentName;
	/**
	 * Null until `initialize` succeeds, and null again after a successful
	 * `releaseSystemUserSession`. Most protected methods dereference it without a check, so they
	 * require `initialize` to have run.
	 */
	private UserCredential _systemUserCredential;
	/**
	 * Filled only as a side effect of `getServersInContext`; until then the getters return null
	 * and 0.
	 */
	private String _shareServerHostName;
	private int _shareServerHostPort;

	/**
	 * Only stores the settings. No service is contacted until `initialize`, and the unique name
	 * reads "unknown" until a user context has been created.
	 */
	public SecurityManager(JobManager jobManager, String systemLoginCredentialId, String systemLoginCredentialPw,
		Locale systemUserLocale, String authenticationDomain, String omrHost, String omrPort,
		String repositoryName, String deploymentName, boolean useFoundationServicesRemotely, 
		boolean useAnalyticsPlatformServicesDirectly) throws RemoteException
		{
		_systemUserUniqueName = "unknown";
		_systemUserCredential = null;

		_jobManager = jobManager;
		_systemUserLoginCredentialId = systemLoginCredentialId;
		_systemUserLoginCredentialPw = systemLoginCredentialPw;
		_systemUserLocale = systemUserLocale;
		_authenticationDomain = authenticationDomain;
		_omrHost = omrHost;
		_omrPort = omrPort;
		_repositoryName = repositoryName;
		_deploymentName = deploymentName;
		_useAnalyticsPlatformServicesDirectly = useAnalyticsPlatformServicesDirectly;
		_useFoundationServicesRemotely = useFoundationServicesRemotely;
		}
	
	public String getSystemUserLoginCredentialId()
		{
		return _systemUserLoginCredentialId;
		}
	
	public String getSystemUserUniqueName()
		{
		return _systemUserUniqueName;
		}
	
	public Locale getSystemUserLocale()
		{
		return _systemUserLocale;
		}
	
	public UserCredential getSystemUserCredential()
		{
		return _systemUserCredential;
		}
	
	/**
	 * Runs in two phases, each failing with its own `QueuingException`. The services must be
	 * available before the user and session can be created.
	 */
	protected void initialize() throws QueuingException
		{
		// Start private BIP services if desired
		
		try
			{
			if (!_useAnalyticsPlatformServicesDirectly)
				{
				if (_useFoundationServicesRemotely)
					{
					System.out.println("Connecting to services remotely."); //$NON-NLS-1$
					FoundationServicesDeploymentManager.connectToServicesRemotely(_deploymentName, _omrHost, _omrPort, 
						_repositoryName, _systemUserLoginCredentialId, _systemUserLoginCredentialPw);
					System.out.println("Connecting to services remotely - Success."); //$NON-NLS-1$
					}
				else
					{
					System.out.println("Starting services locally."); //$NON-NLS-1$
					FoundationServicesDeploymentManager.startServicesLocally(_deploymentName, _omrHost, _omrPort, 
						_repositoryName, _systemUserLoginCredentialId, _systemUserLoginCredentialPw);
					System.out.println("Starting services locally - Success."); //$NON-NLS-1$
					}
				}
			}
		catch (Exception e)
			{
			throw new QueuingException("Failed to start services", e);
			}
		
		// Get our application context
		
		try
			{
			// Passing false means a user initialization problem falls back to the partial user
			// carried by the exception instead of failing.
			_systemUserCredential = establishSystemUserAndSession(false, _systemUserLoginCredentialId, 
				_systemUserLocale, "00000000", _systemUserLoginCredentialPw, _authenticationDomain); //$NON-NLS-1$
			// Must follow the credential assignment, because `getLogger` binds the logger to the
			// session held in `_systemUserCredential`.
			_logger = getLogger(getClass().getName());
			}
		catch (Exception e)
			{
			throw new QueuingException("Failed to create system user session", e);
			}
		}
	
	/**
	 * Switches on local admin mode for the default authentication domain before listing that
	 * domain's identities. Any failure is wrapped in a `QueuingException`, including the null
	 * credential that exists before `initialize`.
	 */
	public UserIdentityInterface getServerOperatingSystemCredential() throws QueuingException
		{
		String userName;
		String domainName;
		UserIdentityInterface uid;
		String userId;
		UserIdentityInterface serverOperatingSystemCredential = null;
		
		try
			{
			userName = AnalyticsPlatformInfo.OMR_USER.getValue();
			domainName = AnalyticsPlatformInfo.OMR_DEFAULT_AUTH_DOMAIN.getValue();
			
			UserContextInterface systemUserContext = _systemUserCredential.getContext();
			systemUserContext.enableLocalAdminMode(domainName);
			List possibleIdentities = systemUserContext.getIdentitiesByDomain(domainName, false, null);
			// Stops at the first identity whose principal does not equal the configured user name,
			// ignoring case. For identities [omruser, svc] and a configured OMRUSER, svc is
			// returned. If the list is empty or every principal matches, null is returned.
			for (int i = 0; serverOperatingSystemCredential == null && i < possibleIdentities.size(); i++)
				{
				uid = (UserIdentityInterface) possibleIdentities.get(i);
				userId = (String) uid.getPrincipal();
				if (!userId.equalsIgnoreCase(userName))
					serverOperatingSystemCredential = uid;
				}
			return serverOperatingSystemCredential;
			}
		catch (Exception e)
			{
			throw new QueuingException("Failed to find a suitable operating system credential for server access", e);
			}
		}
	
	/** 
	 * Establishes a user/session for the given login credential.  It is not known whether the provided
	 * login credential is short-lived/one-time/temporary or long-term/systemic/fixed.
	 * 
	 * @param userLocale The Locale to associate with the user
	 * @return A UserCredential used to access the BI Services 
	 * @throws QueuingException Thrown if credential could not be established
	 */
	private UserCredential establishSystemUserAndSession(boolean oneTimeUseCredential, String userLoginCredentialId, 
		Locale userLocale, String userDirectoryName, String userLoginCredentialPassword, String authDomain) throws QueuingException 
		{
		UserCredential userCredential = null;
		
		try
			{
			UserContextInterface userContext = null;
			SessionContextInterface sessionContext = null;
			String sessionId = null;
			String userDisplayName = null;
			
			// Both services are resolved on each call through the flag-dependent getters. A null
			// from either aborts before any login is attempted.
			InformationServiceInterface infoService = getInformationService();
			UserServiceInterface userService = getUserService();

			if ((userService == null) || (infoService == null)) 
				throw new Exception("Servers no longer available"); //$NON-NLS-1$

			try 
				{
				// This login yields the context stored in the credential. `newUserSession` below
				// logs in again with the same values to create the session.
				userContext = userService.newUser(userLoginCredentialId, userLoginCredentialPassword, authDomain);
				userDisplayName = userContext.getPerson().getDisplayName();
				} 
			catch (UserInitializationException e) 
				{
				// One-time credentials fail hard. Otherwise the problem is only printed, and the
				// partial user attached to the exception is used.
				if (oneTimeUseCredential)
					throw new QueuingException("Failed to create user context with one-time-use credential", e);
				
				System.out.println("User initialization problem: " + e.getLocalizedMessage()); //$NON-NLS-1$
				userContext = e.getUser();
				userDisplayName = userContext.getPerson().getDisplayName();
				} 
			catch (Exception e) 
				{
				throw new QueuingException("Failed to create user context for login credential [" + userLoginCredentialId + "]", e);
				}

			if (userContext == null)
				throw new QueuingException("Failed to create user context for login credential [" + userLoginCredentialId + "]");
			
			try
				{
				// The unique name field is overwritten before the session is created, so it keeps
				// the new value even if session creation then fails.
				_systemUserUniqueName = userContext.getName();
				sessionId =  newUserSession(userLoginCredentialId, userLoginCredentialPassword, authDomain, QUEUE_APP_ID);
				// Resolves the returned entity key back to a session context; an unknown key
				// raises `NoSuchElementException`, which is wrapped below.
				sessionContext = getSession(userContext, sessionId);
				}
			catch (Exception e)
				{
				throw new QueuingException("Failed to create session for login credential [" + userLoginCredentialId + "]", e);
				}
			
			userCredential = new UserCredential(userLoginCredentialId, _systemUserUniqueName, userDisplayName,
				userLocale, userDirectoryName, userContext, sessionContext, sessionId);
			}
		catch (QueuingException qe) 
			{
			// Rethrowing keeps the specific messages above; only other exceptions get the generic
			// wrapper.
			throw qe;
			} 
		catch (Exception e) 
			{
	
			throw new QueuingException("Failed to create user/session credential", e);
			} 

		return userCredential;
		}

	protected String getSystemUserSessionId()
		{
		// Requires `initialize`; the credential is dereferenced directly.
		return _systemUserCredential.getSessionId();
		}
	
	
	/**
	 * Logs in, creates the session while holding the session service's monitor, then takes the
	 * application lock. The returned entity key is what `getSession` later resolves.
	 */
	protected String newUserSession(String userId, String password, String domain, String application)
		throws ServiceException, RemoteException 
		{
        UserServiceInterface userService = getUserService();
        SessionServiceInterface sessionService = getSessionService();
        UserContextInterface  user = newUser(userService, userId, password, domain);
        SessionContextInterface session;
        synchronized (sessionService) 
        	{       
            session = sessionService.newSessionContext(user);
	        }
        lockSession(session, application);
        return session.getEntityKey();
		}
 
 
	/**
	 * A `UserInitializationException` is not fatal here: the partial user from the exception is
	 * returned. Other service and remote exceptions propagate.
	 */
	private UserContextInterface newUser(UserServiceInterface userSvc, String userId, String password, String domain) 
		throws RemoteException, ServiceException 
		{	
		UserContextInterface rval;
		try
			{
			rval = userSvc.newUser(userId, password, domain);
			}
		catch(UserInitializationException e)
			{
	        System.out.println( "New user from BI Services experienced user initialization problem: "+e.getLocalizedMessage() ); //$NON-NLS-1$
	        rval = ( UserContextInterface )( ( UserInitializationException )e ).getUser();
			}
		return rval;
		}

	
   /**
    * Unlocks first and then destroys the session under the session service monitor. A
    * `LockingException` from `destroy` is dropped. A session id that no longer resolves raises
    * `NoSuchElementException` from `getSession`.
    */
   protected void releaseUserSession(UserContextInterface appContext, String sessionId, String application) 
   	throws RemoteException 
      {
      SessionContextInterface session = getSession(appContext, sessionId);
      unlockSession(session, application);
      try
         {
         synchronized (getSessionService()) 
           {
           session.destroy();
         }

         } 
      catch (LockingException e) 
         {
         }
      }

   /**
    * The lock is kept as the session attribute "<application>_session_lock". When that attribute
    * is already set, no second lock is taken, so a repeated call for the same application does
    * nothing.
    */
   private void lockSession(SessionContextInterface session, String application) 
   	throws RemoteException 
      {
	   String lockKey = application + "_session_lock"; //$NON-NLS-1$
	   if (null == session.getAttribute(lockKey)) 
	      {
	      session.setAttribute(lockKey, session.lock(application));
	      }
	   }


   /**
    * Reads the attribute written by `lockSession`; when it is absent there is nothing to unlock.
    * An `IllegalArgumentException` from `unlock` is ignored, so `releaseUserSession` still goes on
    * to destroy the session.
    */
   private void unlockSession(SessionContextInterface session, String application) 
   	throws RemoteException 
      {
      Object sessionLock = session.getAttribute(application + "_session_lock"); //$NON-NLS-1$
      if (sessionLock != null) 
	      {
         try 
         	{
         	session.unlock(sessionLock);
         	} 
         catch (IllegalArgumentException e) 
	         {
    	 	 }
      	}
   	  }
	
	/**
	 * Never throws: failures are logged, and the credential then stays set. It is cleared only
	 * after a successful release, and a null context leaves it untouched.
	 */
	protected void releaseSystemUserSession()
		{
		try
			{
			UserContextInterface userContextIfc = _systemUserCredential.getContext();
			if (userContextIfc != null)
				{
				releaseUserSession(userContextIfc, _systemUserCredential.getSessionId(), QUEUE_APP_ID);
				_systemUserCredential = null;
				}
			}
		catch (Exception e)
			{
			_logger.error("Failed to release system user session: " + e.getLocalizedMessage());
			}
		}
	
	/**
	 * Performs no new login. It reuses the system user's login id, context, session, session id
	 * and display name. Only the unique name, locale and directory name come from the caller, so
	 * `initialize` must have run.
	 */
	protected UserCredential getOneTimeSecurityCredential(String userUniqueName, Locale userLocale,
		String userDirectoryName) throws QueuingException
		{
		UserCredential credential = null;
		
		try
			{
			credential = new UserCredential(_systemUserLoginCredentialId, userUniqueName,
				_systemUserCredential.getContext().getPerson().getDisplayName(), userLocale, userDirectoryName,
				_systemUserCredential.getContext(), _systemUserCredential.getSession(), _systemUserCredential.getSessionId());
			}
		catch (Exception e)
			{
			throw new QueuingException("Failed to get one-time user credential", e);
			}
		
		return credential;
		}
	
	protected List getServersInContext() throws QueuingException
		{
		List<LogicalServerMetadata> logicalServers = new ArrayList<LogicalServerMetadata>();
		String serverContextName = null;
		
		try
			{
			// Caches the share server host and port before searching, so the getters reflect the
			// configuration even when the search below fails.
			_shareServerHostName = Configuration.SHARE_SERVER_HOST_NAME.getValue();
			_shareServerHostPort = Configuration.SHARE_SERVER_HOST_PORT.getNumericValue();
			LogicalServerFilter filter = new LogicalServerFilter();
			SmartObjectUtil.setFilterRestrictionsAndTemplate(filter); 

			UserContextInterface uci = _systemUserCredential.getContext();
			String sessionId = _systemUserCredential.getSessionId();
			// The user passed to the search is the one held by the system session, looked up
			// through `getUser`, not the stored context itself.
			List servers = getInformationService().search(getUser(uci, sessionId), filter);
			if (servers.size() == 0)
				{
				_logger.error("No logical servers found in context"); //$NON-NLS-1$
				// An empty search result is turned into this exception, which the catch below
				// wraps into a `QueuingException`, like every other failure here.
				throw new NoSuchElementException("No logical servers available"); //$NON-NLS-1$
				}
			
	 		//walk thru the logical servers found
	        for (int i = 0; i < servers.size(); i++) 
	        	{
	        	LogicalServerInterface logicalServer = (LogicalServerInterface) servers.get(i);
		           String logicalServerClassId = logicalServer.getClassIdentifier();
		         	String logicalServerName = logicalServer.getName();
		            List serverContexts = logicalServer.getServed();
		            // Only the first served context is used. A server serving contexts A and B is
		            // recorded with A, and one serving none gets an empty context name.
		            if (serverContexts != null && serverContexts.size() != 0) 
		          	{
		                ServerContextInterface serverContext = (ServerContextInterface) serverContexts.get(0);
		                serverContextName = serverContext.getName();
		            } 
		          	else 
		          		{
		                serverContextName = ""; //$NON-NLS-1$
		           		}
		        	LogicalServerMetadata logicalServerMetadata = new LogicalServerMetadata(serverContextName, logicalServerName, logicalServerClassId);
		        	logicalServers.add(logicalServerMetadata);			
	        	}
	        
	        return logicalServers;
			}
		catch (Exception e)
			{
			throw new QueuingException("Failed to retrieve logical server list", e);
			}
		}

	public String getShareServerHostName()
		{
		return _shareServerHostName;
		}
	
	public int getShareServerHostPort()
		{
		return _shareServerHostPort;
		}

	/**
	 * Searches by logical server name under the system session. No match raises
	 * `NoSuchElementException`. Several matches log a warning, and the first one is used. A first
	 * match that is not a logical server also raises `NoSuchElementException`. Unlike
	 * `getServersInContext`, exceptions here are not wrapped.
	 */
	protected LogicalServerInterface getLogicalServer(LogicalServerConfigEntry configEntry)
 		throws ServiceException, RemoteException
 		{
 		LogicalServerFilter filter = new LogicalServerFilter();
 		SmartObjectUtil.setFilterRestrictionsAndTemplate(filter);
 		String serverName = configEntry.getLogicalServerName();
 		filter.setName(serverName);
		List servers = getInformationService().search(getUser(_systemUserCredential.getContext(),
			_systemUserCredential.getSessionId()), filter);
 		if ( servers.size() == 0 ) 
 			{
 			_logger.error( "server not found: " + serverName ); //$NON-NLS-1$
 			throw new java.util.NoSuchElementException( serverName );
 			} 

		if ( servers.size() > 1 ) 
 			_logger.warn( "ignoring extra servers found: " + serverName ); //$NON-NLS-1$
		
 		if ( servers.get(0 ) instanceof LogicalServerInterface ) 
 				return (LogicalServerInterface)servers.get(0);
 		else 
 			{
 			_logger.error( "server isn't a logical server: " + serverName ); //$NON-NLS-1$
 			throw new java.util.NoSuchElementException( serverName );
 			}
	 	}

	protected LoggerInterface getLogger(String loggerContext) throws RemoteException, ServiceException 
		{
		// The logging service is always found through discovery, whatever the direct-services flag
		// says. Only the user and information services follow that flag.
		LoggingServiceInterface loggingService = (LoggingServiceInterface) DiscoveryService.defaultInstance().findService( 
			new ServiceTemplate (new Class[] { LoggingServiceInterface.class } ) );
		SessionContextInterface bipSession = getSession(_systemUserCredential.getContext(),
			_systemUserCredential.getSessionId());
	    LoggerInterface logger = loggingService.getLogger(loggerContext, bipSession);

	    return logger;
		}

	/**
	 * Looks the session up under the monitor of the session service object, the same object the
	 * other session calls synchronize on. A null result becomes `NoSuchElementException` carrying
	 * the session id.
	 */
	protected SessionContextInterface getSession(UserContextInterface appContext, String sessionId) 
		throws RemoteException 
		{
		SessionServiceInterface sessionService = getSessionService();
        SessionContextInterface session;
		synchronized (sessionService) 
			{
            session = sessionService.getSessionContext(appContext, sessionId);
		    }
	
		if ( null == session )
			throw new java.util.NoSuchElementException( "SessionId: "+sessionId ); //$NON-NLS-1$

		return session;
		}


	protected UserContextInterface getUser(UserContextInterface appContext, String sessionId) 
		throws RemoteException 
		{
		// Returns the user context as held by the resolved session, not the context that was
		// passed in.
		return getSession(appContext,sessionId).getUserContext();
		}

	
	/**
	 * Reads the logical server entries through a freshly initialized `ConfigManager` and builds
	 * one queue per entry from its server type, 1 through 7. Each queue is initialized before it
	 * is appended to the caller's list. The first failure stops the loop: the trace is printed and
	 * the exception is wrapped. Queues already appended remain in the list.
	 */
	protected void createExecutionQueues(List executionQueues) throws QueuingException
		{
		try
			{
			ConfigManager configMgr = new ConfigManager(_jobManager);
			configMgr.initialize();
			List configEntries = configMgr.getLogicalServerConfigSpecs();
			for (int configEntryIdx = 0; configEntryIdx < configEntries.size(); configEntryIdx++)
				{
				LogicalServerConfigEntry configEntry = (LogicalServerConfigEntry) configEntries.get(configEntryIdx);
				int serverType = configEntry.getServerType();
				ExecutionQueue execQueue = null;
				switch (serverType)
					{
					case 1:
						execQueue = new ExecutionQueueGenericJava(_jobManager, configEntry);
						break;
						
					case 2:
						execQueue = new ExecutionQueueInformationService(_jobManager, configEntry);
						break;
						
					case 3:
						execQueue = new ExecutionQueueWSPS(_jobManager, configEntry);
						break;

					case 4:
						execQueue = new ExecutionQueueSTPS(_jobManager, configEntry);
						break;

					case 5:
						execQueue = new ExecutionQueueSHAREServer(_jobManager, configEntry);
						break;

					case 6:
						execQueue = new ExecutionQueueTeradataServer(_jobManager, configEntry);
						break;

					case 7:
						execQueue = new ExecutionQueueTableServer(_jobManager, configEntry);
						break;

					default:
						// An unsupported type such as 8 stops creation at that entry; the catch
						// below wraps this exception.
						throw new IllegalArgumentException("Unsupported server type=" + serverType);
					}
				
				if (execQueue != null)
					{
					execQueue.initialize();
					executionQueues.add(execQueue);
					}
				}
			}
		catch (Exception e)
			{
			e.printStackTrace();
			throw new QueuingException("Failed to create execution queues", e);
			}
		}

	/**
	 * The source follows the direct-services flag. A null result is tolerated here and checked by
	 * `establishSystemUserAndSession`.
	 */
	protected UserServiceInterface getUserService()
		{
		UserServiceInterface userService = null;
		
		if (_useAnalyticsPlatformServicesDirectly)
			{
			RemoteWarrantyAnalysisApplicationImpl appImpl = RemoteWarrantyAnalysisApplicationImpl.getInstance();
			userService = appImpl.getUserService();
			}
		else
			userService = CorePlatformServices.getUserService();

		return userService;
		}
	
	protected InformationServiceInterface getInformationService()
		{
		InformationServiceInterface infoService = null;
		
		if (_useAnalyticsPlatformServicesDirectly)
			{
			RemoteWarrantyAnalysisApplicationImpl appImpl = RemoteWarrantyAnalysisApplicationImpl.getInstance();
			infoService = appImpl.getInformationService();
			}
		else
			infoService = CorePlatformServices.getInformationService();

		return infoService;
		}

	/**
	 * Always uses discovery, regardless of the direct-services flag. A lookup failure prints its
	 * trace and becomes an `IllegalStateException`.
	 */
	private SessionServiceInterface getSessionService() 
		{
		DiscoveryServiceInterface discoveryService = DiscoveryService.defaultInstance();
		SessionServiceInterface sessionService = null;
		
		try 
			{
			sessionService = 
				(SessionServiceInterface) discoveryService.findService( new ServiceTemplate(new Class[] {SessionServiceInterface.class}, null));
	    	} 
		catch (Exception e) 
			{
	    	e.printStackTrace();
	    	throw new IllegalStateException("Cannot discover session service");
	    	}

		return sessionService;
		}
	
	/**
	 * Inner (non-static) filter that queries Identity objects. Results carry each Person with its
	 * Logins, selected by a containment match on the login UserId.
	 */
	public class FindUserByUserUniqueNameFilter extends Filter implements FilterInterface {
        private static final long serialVersionUID = 0x4040;

        /**
         * Leaves `_userId` null; only the public constructor assigns it.
         */
        protected FindUserByUserUniqueNameFilter() {
            
        }

        /**
         * Construct a filter to locate the identities for user with a matching username
         * in Logins/Login[@UserId].
         */
        public FindUserByUserUniqueNameFilter(String userUniqueName) {
            // A null or empty name is rejected before any query string can be built from it.
            if (userUniqueName == null || userUniqueName.length() == 0) {
                throw new IllegalArgumentException("Found empty class name for " + getClass().getName());
            }
            this._userId = userUniqueName;
        }   

	    /**
     * Specifies the OMR query flags used for this filter.
     */
    public int getOMRFlags() 
    	    {
    	    // 0x90: template flag (0x10) combined with 0x80
    	    return 144;

    	    }	
    	
	    /**
     * Specifies that Logins should be in the result <code>MDObject</code>.
     */
    public String getOMRTemplate() 
    	    {
    			// Produces "<Templates><Person><Logins><Login/></Logins></Person></Templates>", so
    			// each result includes the person's login records.
    			StringBuffer gtemplate = new StringBuffer();
    			gtemplate.append("<Templates><");
    			gtemplate.append("Person");
    			gtemplate.append("><");
    			gtemplate.append("Logins");
    			gtemplate.append("><");
    			gtemplate.append("Login");
    			gtemplate.append("/></");
    			gtemplate.append("Logins");
    			gtemplate.append("></");
    			gtemplate.append("Person");
    			gtemplate.append("></Templates>");
    			return gtemplate.toString();
    		}

    	    /**
     * Method to return the MetadataType of the <code>MDObject</code>. 
     */
    public String getOMRType() 
    	    {
    		return "Identity";
    	    }		    
	
    /**
     * Returns an XML String for filtering User with  
     * term in id.
     * @return a filter string.
     */
    public String getXMLSelectString() 
    	    {
    		// The name is inserted as given, inside single quotes. For "abc" this yields
    		// Search="*[Logins/Login[@UserId contains 'abc']]", which also matches a UserId of
    		// "abcd".
    		String searchString="<XMLSelect Search=\"*[Logins/Login[@UserId contains \'"+_userId+"\']]\"/>\n";
    		return searchString;
    	    }

    	    protected String _userId;
        }
	}
