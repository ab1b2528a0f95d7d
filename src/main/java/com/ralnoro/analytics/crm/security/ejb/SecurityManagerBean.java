/*
 * Manages user sessions: it logs users in, keeps each session's business context, lists and
 * releases object locks, and logs sessions out. A login takes an existing Spring Security context
 * or builds one from the user id and password, stores it in the local session cache, and creates a
 * session in MASessionCache. It then checks the repository folder and the licence, and copies a
 * summary of the session into a distributed cache keyed by the session's shared key. Logout can
 * come from the session itself, from its security context, or from an administrator through a
 * direct listener or a filtered JMS message. initFoundationServices initializes MASessionCache
 * with the proxy user and configuration values, and the session methods here depend on that cache.
 */
package com.ralnoro.analytics.crm.security.ejb;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.bctx.ejb.BusinessContextBean;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.ejb.BaseProxyImpl;
import com.ralnoro.analytics.crm.ejb.LogAwareBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.ma.client.MAConst;
import com.ralnoro.analytics.crm.moma.MOMABridgeServiceUtil;
import com.ralnoro.analytics.crm.persistence.IOAuthorizationManager;
import com.ralnoro.analytics.crm.persistence.client.LockedObject;
import com.ralnoro.analytics.crm.persistence.client.LockedObjectConciseInfoDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.persistence.objects.IODavUtil;
import com.ralnoro.analytics.crm.persistencemanagers.AggregateObjectPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.BusinessContextPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.EnvironmentPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.IOUserPreferencesManager;
import com.ralnoro.analytics.crm.security.InternalSecurityService;
import com.ralnoro.analytics.crm.security.SIDHierarchy;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;
import com.ralnoro.analytics.crm.security.client.SessionListItemDO;
import com.ralnoro.analytics.crm.spring.CICoreContext;
import com.ralnoro.ci.services.common.config.ConfigurationService;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.ejb.TaskCache;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.SystemCheck;
import com.ralnoro.analytics.crm.util.client.ControlProperties;
import com.ralnoro.ci.services.common.ServiceContext;
import com.ralnoro.ci.services.common.bctx.BcUtil;
import com.ralnoro.ci.services.common.log.ServiceLogger;
import com.ralnoro.ci.services.common.messaging.CIJMSConsumer;
import com.ralnoro.ci.services.common.messaging.FilterHelper;
import com.ralnoro.ci.services.common.persistence.repository.FolderUtil;
import com.ralnoro.ci.services.common.persistence.repository.OmrUtil;
import com.ralnoro.ci.services.common.session.SessionAffinityServiceFactory;
import com.ralnoro.ci.services.common.session.SessionCacheAdmin;
import com.ralnoro.ci.services.common.util.ClusterUtil;
import com.ralnoro.ci.services.common.util.SessionUtil;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.framework.commons.holders.SessionHolder;
import com.ralnoro.report.repository.OMRID;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.connection.InvalidCredentialsException;
import com.ralnoro.services.deployment.CorePlatformServices;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.SimpleUserIdentity;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserIdentityInterface;
import com.ralnoro.svcs.authentication.helper.SpringSecurityContextFactory;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;
import com.ralnoro.svcs.config.client.ApplicationNotFoundException;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.text.SASDateTimeFormat;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.jms.Message;
import javax.jms.MessageListener;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Session bean whose static fields (JMS consumer, init flag, shared log) are shared by every
 * instance, while the licence flag and the injected Spring beans belong to each instance.
 */
public class SecurityManagerBean extends LogAwareBean implements SecurityManagerInterface {

    /**
     * Set once by synchronizedWorkAroundClassLoadingDeadlock, so that later logins skip its
     * synchronized block.
     */
    private static final AtomicBoolean classesLoaded = new AtomicBoolean(false);
	private static final String APP_NAME = "MA";
	/**
	 * System property key whose value, when present, is passed to the config bean as the
	 * persistence factory instance in initFoundationServices.
	 */
	private static final String PERSISTENCE_FACTORY_INSTANCE_KEY = "com.ralnoro.analytics.crm.security.ejb.SecurityManagerBean.PFI";
	/**
	 * Volatile so that a true value written by one thread at the end of initFoundationServices is
	 * seen by the others, which then return at once.
	 */
	private static volatile boolean _servicesInitialized = false;
	/**
	 * Class-level log that doesn't depend on a session, created lazily by getLogWithoutSid and
	 * also assigned directly by several methods.
	 */
	private static Log _logWithoutSid = null;
	
	/**
	 * Client types whose sessions pushSessionListItems publishes to the distributed cache. Types
	 * 13 and above, such as 15 for internal services, are never published.
	 */
	private static final int[] ADMIN_MANAGED_CLIENT_TYPES = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};

    /**
     * Intervals in seconds, turned into milliseconds in doPostInitServicesPerformanceTuning; the
     * default of 30 becomes 30000.
     */
    private static int TUNING_METADATA_TREE_SEC = 30;
    private static int TUNING_FOLDER_REFRESH_SEC = 30;
    private static int TUNING_FILES_REFRESH_SEC = 30;

    /**
     * Per-instance licence flag. Once a check succeeds, later logins on this instance skip the
     * check; while it stays false, every login repeats the check.
     */
    private boolean licensed = false;

    /**
     * Each new instance installs a DirectListener for logouts by an administrator, but the JMS
     * consumer is static and is created only while none exists yet.
     */
    public SecurityManagerBean() throws InfrastructureException
    {
    	super();
    	SessionCacheAdmin.setDirectLogoutListener(new DirectListener());
    	registerJmsListener();
    }

    
	/**
	 * Autowire
	 */
	@Autowired
	public void setAuthenticationManager(AuthenticationManager authManager)
	{
		// Used by the main login to authenticate a user id and password when neither the caller
		// nor the thread supplies a security context.
		this.authManager = authManager;
	}
	AuthenticationManager authManager;
	
	/**
	 * Autowire
	 */
	@Autowired
	public void setUserSessionFactory(UserSessionFactory userSessionFactory) {
		this.userSessionFactory = userSessionFactory;
	}
	/**
	 * Handed to MASessionCache.initialize in initFoundationServices, so it must be injected before
	 * that call.
	 */
	UserSessionFactory userSessionFactory;
	
	/**
	 * Shared by all instances; it stays null if registration fails, so the next construction tries
	 * again.
	 */
	private static CIJMSConsumer jmsConsumer;

	/**
	 * Register a consumer for cleanup admin logout messages of this application
	 */
	private void registerJmsListener()
	{
		if (jmsConsumer == null)
		{
			try
			{
				FilterHelper b = new FilterHelper();

				// The selector needs both properties to match; onMessage still checks CIMsgType
				// itself before acting.
				String filter1 = b.stringCompare("CIApplicationID","=","CIApplicationID");
				String filter2 = b.stringCompare("CIMsgType", "=", "CleanupAdminLogoutMessage");
				String filter = b.and(new String[] {filter1, filter2});

				// Subscribes to the internal event destination; a JMSMessageListener handles each
				// cleanup message that passes the filter.
				jmsConsumer = CIJMSConsumer.newFilteredConsumer(new JMSMessageListener(), filter, "jms/CIInternalEvent");

			}
			catch (Throwable t)
			{
				// Only a warning is logged and the cause isn't attached; construction continues
				// without cross-node cleanup messages.
				getLog().warn("Could not register cleanup listener");
			}
		}
	}

	/**
	 * Direct listener impl.
	 */
	private class DirectListener implements SessionCacheAdmin.DirectLogoutListener
	{
		/**
		 * Called by SessionCacheAdmin when an administrator removes a session. It finds the SID
		 * from the cached security context, or else by credentials, and skips the logout only when
		 * that session's user has client type 5.
		 */
		@Override
		public void directSessionRemovedByAdmin(String sharedKey) throws Throwable 
		{
			// Starts as true, so a missing context, a missing session or an error in the check
			// below still leads to a logout.
			boolean logoutProceed = true;

			// Guardrails: Redundant logout check
			// Integration Utilities sessions are not logged out again for the same session key
			try 
			{
				if (sharedKey != null)
				{
					SecurityContext sc = SessionCacheAdmin.getSecurityContext(sharedKey);
					if (null != sc)
					{
						SID sid = BaseProxyImpl.getSID(sc);
						if (sid == null)
						{
							// The SID isn't always attached to the context, so a session matching
							// the context's credentials is looked up instead.
							sid = getSIDWithCredentials(sc);
						}
						if (sid != null)
						{
							MASession session = (MASession) MASessionCache.getInstance().getSession(sid);
							if (session != null)
							{
								MAUser user = session.getMAUser();
								if (user != null)
								{
									// Integration Utilities
									if (user.getClientType() == 5)
									{
										logoutProceed = false;
										getLog().debug("Redundant Integration Utilities logout");
									}
								}
							}
						}
					}
				}
			} catch (Throwable t) {
				// Any failure while checking is only logged, and the logout below still runs.
				getLog().warn("Redundant logout call check - continue: "  + sharedKey, t);
			}

			if (logoutProceed)
			{
				// logoutByAdministrator does nothing when no security context is cached for the
				// key, so a null key or an unknown key ends here quietly.
				logoutByAdministrator(sharedKey);
			}
		}

	};


	/**
	 * Is context valid (and active) for a given session key
	 */
	private boolean validateContext(String sessionId)
	{
		// Returns true only when a security context is cached for the key and a SID can be found
		// for it, either attached to the context or found through its credentials. Any exception
		// gives false.
		boolean isValid = false;

		try
		{
			SecurityContext sc = SessionCacheAdmin.getSecurityContext(sessionId);
			if (sc != null)
			{
				// The thread's current context is saved so the finally block can put it back after
				// the candidate context is installed for the lookup.
				SecurityContext oldSc = SecurityContextHolder.getContext();
				
				try
				{
					SecurityContextHolder.setContext(sc);
					SID sid = BaseProxyImpl.getSID(sc);
					if (sid == null)
					{
						sid = getSIDWithCredentials(sc);
					}
					if (sid != null)
					{
						isValid = true;
					}
					else
					{
						if (getLog().isTraceEnabled())
						{
							getLog().trace("SID was not found using session: " + sessionId);
						}
					}
				}
				finally
				{
					// When no previous context was saved, the holder is cleared instead of being
					// set to null.
					if (null == oldSc)
					{
						SecurityContextHolder.clearContext();
					}
					else
					{
						SecurityContextHolder.setContext(oldSc);
					}
				}
			}
			else
			{
				if (getLog().isTraceEnabled())
				{
					getLog().trace("Security context was not found in cache: " + sessionId);
				}
			}
		}
		catch (Throwable t)
		{
			getLog().warn("Could not validate context", t);
		}

		return isValid;
	}


	/**
	 * Listens for messages and takes appropriate action
	 */
	private class JMSMessageListener implements MessageListener
	{
		/**
		 * For a cleanup message it looks up the session in the distributed cache. If the entry's
		 * node label equals this cluster ID and the local context is valid, the session is logged
		 * out here. If an entry exists but belongs elsewhere or has no valid local context, only
		 * the entry is removed. If there is no entry, nothing happens. Example: entry label
		 * "nodeB" received on "nodeA" is removed from the cache and nothing is logged out.
		 */
		public void onMessage(Message message)
		{
			try
			{
				if (message != null)
				{
					String msgType = message.getStringProperty("CIMsgType");
					if (msgType != null && msgType.equals("CleanupAdminLogoutMessage"))
					{
						// The session id property is used as the key of the distributed cache,
						// which pushSessionListItems fills by shared key.
						String sessionId  = message.getStringProperty("SASSessionID");
						// A null cache gives a null item, so the message is then ignored apart
						// from the context check.
						Map<String, SessionListItemDO> cache = MASessionHelper.getDistributedSessionCache();
						SessionListItemDO listItemDO = cache == null ? null : cache.get(sessionId);

						// The session could be found in the distributed collection without actually being active,
						// so the local security context is checked as well
						boolean validContext = validateContext(sessionId);
						if (listItemDO != null)
						{
							getLog().debug("Received cleanup logout by admin for session "
									+ sessionId + " - "
									+  listItemDO.getClusterNodeLabeL() + " - "
									+ validContext);
						}

						if (listItemDO != null && ClusterUtil.getClusterID().equals(listItemDO.getClusterNodeLabeL()) && validContext)
						{
							// The cached context of the target session is installed while
							// logoutByAdministrator runs, and the listener thread's previous
							// context is restored afterwards.
							SecurityContext oldSc = SecurityContextHolder.getContext();
							
							try
							{
								SecurityContext sc = SessionCacheAdmin.getSecurityContext(sessionId);
								SecurityContextHolder.setContext(sc);
								logoutByAdministrator(sessionId);
							}
							finally
							{
								if (null == oldSc)
								{
									SecurityContextHolder.clearContext();
								}
								else
								{
									SecurityContextHolder.setContext(oldSc);
								}
							}
						}
						else if (listItemDO != null)
						{
							// The entry is dropped even though the session itself isn't logged out
							// on this node.
							WebAppContext.getDistributedSessionCache().remove(sessionId);
						}
					}
				}
			}
			catch (Throwable t)
			{
				// Every error is caught so that onMessage never throws back into the JMS provider;
				// the message is only logged.
				getLog().error("Problem procesing cleanup admin logout JMS message " + message, t);
			}
		}
	}

	@Override
	public MAUser login(String userId, String password) throws RemoteException, ApplicationException
	{
		// Delegates with no domain; the chain goes through client type 0 to the five-argument
		// login with no platform context.
		return login(userId, password, null);
	}

    /**
     * Construct a user session object
     * @param userId
     * @param password
     * @param domain
     * @return
     * @throws RemoteException
     * @throws ApplicationException
     */
    public MAUser login(String userId, String password, String domain) throws RemoteException, ApplicationException {
        // Client type 0 is in ADMIN_MANAGED_CLIENT_TYPES, so sessions made this way are published
        // to the distributed cache.
        return login(userId, password, domain, 0);
    }

    /**
     * Construct a user session object
     * @param userId
     * @param password
     * @param authDomain
     * @param clientType
     * @return
     * @throws RemoteException
     * @throws ApplicationException
     */
    @Override
    public MAUser login(String userId, String password, String authDomain, int clientType) throws RemoteException, ApplicationException {
        // Passing a null platform context makes the main login use the thread's context, or else
        // authenticate with the password.
        return login(userId,password,authDomain,clientType,null);
    }
    

	/**
	 * Login with a generated one time password
	 */
	@Override
	public MAUser login(String userId, int clientType) throws RemoteException, ApplicationException {
		// Only client types 4 and 15 may log in without a password. A one-time user id and
		// password pair is generated for the user and passed to the four-argument login; other
		// types get a UserException. Errors go to SystemCheck.handleExceptionForEJB, and if that
		// returns, the result is null.
		synchronizedWorkAroundClassLoadingDeadlock();
        beginAudit();

		MAUser user = null;
		// Never assigned in this method, so the error logging below always uses a log without a
		// session id.
		SID sid = null;
		try {
			
			if ( getLog(null).isDebugEnabled()) {
				StringBuilder msg = new StringBuilder();
				msg.append("Attempting to login user ");
				msg.append(userId);
				msg.append(" from ");
				msg.append(clientString(clientType));
				msg.append(" using one time password.");
				getLog(null).debug(msg.toString());
			}

			// Launcher or internal services only
			if (clientType == 4 || clientType == 15) {
				// The login uses the generated USERID entry, not the userId argument.
				Map<InternalSecurityService.AuthKey, String> authMap = WebAppContext.getInternalSecurityService().generateOTP(userId);
				String otpUserid = authMap.get(InternalSecurityService.AuthKey.USERID);
				String otpPassword = authMap.get(InternalSecurityService.AuthKey.PASSWORD);
				user = login(otpUserid, otpPassword, null, clientType);
			} else {
				String message = "Login without password is not supported.";
				throw new UserException(ErrorCode.GENERIC_ERROR, message, new ApplicationException(message));
			}
		}
		catch (UserException e) {
			getLog(sid).error(ErrorCodeHelper.getErrorMessage(e));
			SystemCheck.handleExceptionForEJB(sid, "Problem logging in with one time password.", e);
		} catch (Exception e) {
			getLog(sid).error("Problem logging in", e);
			SystemCheck.handleExceptionForEJB(sid, "Problem logging in with one time password.", e);
		}
		return user;
	}

	
	
	/**
     * Construct a user session object. Main login method  
     * @param userId
     * @param password
     * @param domain
     * @param clientType
     * @param sc
     * @return
     * @throws RemoteException
     * @throws ApplicationException
     */
    @Override
    public MAUser login(String userId, String password,  String domain, int clientType, com.ralnoro.svcs.authentication.client.SecurityContext platformSc)
    	throws RemoteException, ApplicationException
    	{
        // Main login. The context is chosen in this order: the cached context for the platform
        // context's key, then the thread's context if it holds an authentication, then a new one
        // authenticated from userId and password. Next the context is cached, the service context
        // is reset, the session is created, verified, licence-checked and registered. Only a run
        // that reaches completed = true returns a user and is replicated; otherwise the finally
        // block removes the partial session.
        SecurityContext sc = null == platformSc ? null : SessionCacheAdmin.getSecurityContext(platformSc.getKey());
    	
			// Runs the class-loading guard and enables auditing before any login work.
			synchronizedWorkAroundClassLoadingDeadlock();
            beginAudit();

        MAUser user = null;
        SID sid = null;
        boolean completed = false;
        try {
        	
        	if ( getLog(null).isDebugEnabled()) {
        		StringBuffer msg = new StringBuffer();
        		msg.append("Attempting to login user ");
        		msg.append(userId);
        		if (domain != null)
        		{
        			msg.append(" in domain ");
        			msg.append(domain);
        		}
        		msg.append(" from ");
        		msg.append(clientString(clientType));
        		getLog(null).debug(msg.toString());
        	}
        	
            // A thread context that already holds an authentication wins over the one found for
            // platformSc.
            if (null != SecurityContextHolder.getContext() && null != SecurityContextHolder.getContext().getAuthentication()){
            	sc = SecurityContextHolder.getContext();
            }

        	/**
        	 *  If the context is null then we need to authenticate the user
        	 */
        	if (null == sc)
        	{
        		// Authenticates through the injected AuthenticationManager and installs the new
        		// context on the thread, so code called later in this login sees it.
        		SpringSecurityContextFactory securityContextFactory = new SpringSecurityContextFactory();
        		securityContextFactory.setAuthenticationManager(authManager);
        		sc = securityContextFactory.newSecurityContext(userId, password, false);
        	        SecurityContextHolder.setContext(sc);
        	}

            // Caches the context under its own key, which is the key that validateContext, the
            // listeners and logoutByAdministrator use to find it later.
            SessionCacheAdmin.updateLocalSessionCache(SessionCacheAdmin.getContextKey(sc), sc);

        	/**
        	 * Clear the service context before login
        	 */
        	ServiceContext.removeFromCache();
        	ServiceContext.clear();
        	ServiceContext.get();

            // The session is created here; once its SID is taken below, any later failure leads
            // the finally block to remove it.
            MASession session  = (MASession) MASessionCache.getInstance().addSession(userId, password, null, sc, clientType);
            session.setSecurityContext(sc);
            session.setLocale(LocaleHolder.get());
            // Keeps an existing session value on the thread and fills it only when it is empty.
            if (null == SessionHolder.get())
            {
                SessionHolder.set(SessionUtil.getSASSession(sc));
            }
            
            MASessionCache.addLogInformation(session);

            // Migration utility
            if (12 == clientType && null != session.getSessionContext())
            {
                session.getSessionContext().setAttribute("CISessionIsMigrating", "CISessionIsMigrating");
            }
            
            sid = session.getSessionId();

            // lock the session to prevent expiration
            MASessionCache.getInstance().lockSession(session.getMAUser());

            // getPrimaryUserFullyResolvedLoginId throws a RuntimeException on failure, which the
            // generic catch turns into a failed login.
            getLog().info(getPrimaryUserFullyResolvedLoginId(session.getSessionContext().getUserContext()));

            getLog(sid).debug("Verifying WebDAV connection");
            // Opening the WebDAV connection here makes a connection failure abort the login before
            // any other use of the session.
            session.getDavConnection();
            
            // we are checking if there exist Data Repository folder and how that is named
            FolderDO folder = new FolderDO(FolderUtil.getAppFolderName());
            // The application folder must exist in the repository; a null result fails the login
            // with a UserException.
            FolderInterface fi = new IODavUtil().getFolder(session.getDavConnection(), folder);
            if(null == fi){
            	throw new UserException("Exception geting DAV repository folder.");
            }
            
            getLog(sid).debug("Connection to WebDAV server successful");

            // set up the environment cache
            initEnvironmentCache(sid);

            MAConfigInterface _maconfig = WebAppContext.getMAConfigBean();
            user = session.getMAUser();
            
            // The licence check is run with the new session id only until it first succeeds on
            // this instance.
            if (!licensed) {
            	// This is done only until the first successful check, so later logins do not check the license again
            	licensed = _maconfig.setInitCheck(user.getSessionId());
            }
            
            if (!licensed) {
                // The session is removed and sid set to null before throwing, so clearPartialLogin
                // in the finally block doesn't try to remove it a second time.
                MASessionCache.getInstance().removeSession(sid);
                sid = null;
                throw new UserException(ErrorCode.SETINIT_ERROR);
            }
            
            // Customer Intelligence Studio
            if (1 == user.getClientType()) {
            	MOMABridgeServiceUtil.setBridgeLoginUnnecessary();
            }
            
            // Not for internal services
			if (15 != user.getClientType())
			{
				SessionAffinityServiceFactory.getInstance().setSessionAffinity();
			}
            
            // Increments the counter that logout(SID) decrements once, which lets
            // getSessionListing derive a task count from it.
            MASessionHelper.incrementCounter(sid);
            
            if (getLog(session.getSessionId()).isInfoEnabled()) {
                StringBuffer msg = new StringBuffer("user (");
                msg.append(user.getUserName());
                msg.append(") logged in as ");
                msg.append(user.getUserId());
                msg.append(", from ");
                msg.append(clientString(user.getClientType()));
                msg.append(", for ");
                msg.append(SessionUtil.getSASSession(sc)).append("/").append(SessionUtil.getSharedKey(sc));
                getLog(session.getSessionId()).info(msg.toString());
            }

            // completed becomes true only after the user is registered, so a failure at any
            // earlier step leaves the login incomplete.
            BaseProxyImpl.registerMAUser(user);
            completed = true;
        } 
        catch (com.ralnoro.analytics.crm.error.client.SecurityException e) 
        {
        	// Logged as an error only when the exception has no cause, its cause has no cause, or
        	// that second-level cause is InvalidCredentialsException; otherwise it goes to debug.
        	// Example: SecurityException → wrapper → InvalidCredentialsException logs an error.
        	// Unlike the other exceptions, it is rethrown to the caller.
        	if ( e.getCause() == null || e.getCause().getCause() == null || e.getCause().getCause() instanceof InvalidCredentialsException)
        	{
        		if (getLog(sid).isErrorEnabled()) {
        			StringBuffer msg = new StringBuffer();
        			msg.append("Error logging in user ");
        			msg.append(userId);
        			if (domain != null)
        			{
        				msg.append(" in domain ");
        				msg.append(domain);
        			}
        			msg.append(" from ");
        			msg.append(clientString(clientType));
        			getLog(sid).error(msg.toString());
        		}
        	}
        	else if ( getLog(sid).isDebugEnabled()) 
        	{
        		getLog(sid).debug("Problem logging in", new Object[]{e});
        	}

        	user = null;
        	throw e;

        }
        catch (UserException e) 
        {
            // What SystemCheck.handleExceptionForEJB does isn't visible here; if it returns, the
            // method returns null.
            user = null;
            getLog(sid).error(ErrorCodeHelper.getErrorMessage(e));
            SystemCheck.handleExceptionForEJB(sid, "Problem logging in.", e);
        } 
        catch (Exception e) 
        {
            user = null;
            getLog(sid).error("Problem logging in", e);
            SystemCheck.handleExceptionForEJB(sid, "Problem logging in.", e);
        } 
        finally
        {
        	// All preceding steps are required for a valid, saved session
        	// Only a completed login is replicated to the distributed session cache
        	if (!completed)
        	{
        		user = null;
        	}
        	// user is non-null only after a completed login. In that case the session is
        	// replicated to the distributed cache; otherwise any partial session is removed.
        	if (null != user)
        	{
                updateDistributedSession(user.getSessionId());
        	}
        	else
        	{
        		// With a null sid, meaning the failure came before the SID was taken or after the
        		// licence step removed the session, nothing is removed.
        		clearPartialLogin(sid, user);
        	}
        }
        
        return user;
    }
    

	/**
	 * Partial login
	 * @param sid
	 * @param user
	 */
	private void clearPartialLogin(SID sid, MAUser user)
	{
		// Removes the session only when a SID is known and no user was returned; a failure to
		// remove is logged and swallowed so the finally block in login doesn't throw.
		getLog(sid).debug("Clearing partial session: " + user+ " - " + sid);

		if (sid != null && user == null)
		{
			try
			{
				MASessionCache.getInstance().removeSession(sid);
			}
			catch (Exception e)
			{
				getLog(sid).warn("Error clearing partial session: " + sid, e);
			}
		}
	}



    /**
     * @throws RemoteException
     * @throws ApplicationException
     */
    @Override
    public void bootstrap() throws RemoteException, ApplicationException {
        // Only resolves the SID from the thread's context for logging; it does nothing else.
        SID sid = BaseProxyImpl.getSID(SecurityContextHolder.getContext());
        getLog(sid).debug("Called bootstrap");



    }

	/**
	 * Allow auditing on the data pattern manager
	 */
	private void beginAudit()
	{
		// Enables auditing on the data pattern bean when one exists; errors are only logged, so a
		// login isn't stopped by them.
		try
		{
			DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
			if (null != dpml)
			{
				dpml.setAllowAudit(true);
			}
		}
		catch (Exception e)
		{
			getLog().error(e);
		}
	}

	public List getAssignedBusinessContexts(SID sid) throws ApplicationException
	{
		// Recreates the shared log on every call instead of using getLogWithoutSid.
		_logWithoutSid = LoggingService.getInstance().getLog(SecurityManagerBean.class.getName());
		if ( _logWithoutSid.isDebugEnabled()) {
			_logWithoutSid.debug("In getAssignedBusinessContexts, sid = " + sid.asString());
		}
		// Returns whatever the business context persistence manager reports for this session's
		// persistence session.
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		BusinessContextPersistenceManager persistor = new BusinessContextPersistenceManager(psdo);
		List bctxList = persistor.getAllBusinessContexts();
		return bctxList;
	}

	@Override
	public MAUser switchBusinessContext(SID sid, String bctxId) throws ApplicationException, RemoteException
	{
		// Does nothing if the id equals the current context's id, but always refreshes the
		// distributed entry. Client type 5 may pass a null id, or an id that finds nothing, and
		// then gets no context and no preference change. Other users need a context the lookup
		// finds, else USER_NOT_MEMBER_OF_BUSINESS_CONTEXT, and their preference is saved. Example:
		// a type 2 user in context A asking for A only refreshes the cache.
		MAUser user = MASessionCache.getInstance().getMAUser(sid);
		BusinessContextDO currentContext = user.getBusinessContext();
		
		boolean noContextAllowed = isNoContextAllowed(user);
		if (currentContext == null || !currentContext.getId().equals(bctxId)) 
		{
			BusinessContextBean _bcmanager = WebAppContext.getBusinessContextBean();

			if (noContextAllowed)
			{
				BusinessContextDO bctx = null;
				if (bctxId != null)
				{
					bctx = _bcmanager.getBusinessContext(sid, bctxId);
				}
				user = switchBusinessContext(sid, bctx, false);
			}
			else
			{
				BusinessContextDO bctx = _bcmanager.getBusinessContext(sid, bctxId);
				if (bctx == null) {
					throw new UserException(ErrorCode.USER_NOT_MEMBER_OF_BUSINESS_CONTEXT, "user=" + user.getUserName() + ", bctx=" + bctxId);
				}
				user = switchBusinessContext(sid, bctx, true);
			}
		}

		// Runs even when no switch happened, so the distributed entry always shows the session's
		// current business context.
		updateDistributedSession(sid);

		return user;
	}

	/**
	 * Switches without changing the stored user preference; a null context clears it.
	 */
	public MAUser switchBusinessContext(SID sid, BusinessContextDO bcdo) throws ApplicationException 
	{
		return switchBusinessContext(sid, bcdo, false);
	}

	@Override
	public MAUser switchBusinessContextByName(SID sid, String bctxName) throws ApplicationException {
		// Same rules as the id-based variant, but matched by name: client type 5 with a null or
		// empty name gets no context. Unlike the id-based variant, this doesn't refresh the
		// distributed session entry.
		MAUser user = MASessionCache.getInstance().getMAUser(sid);
		BusinessContextDO currentContext = user.getBusinessContext();
		if (currentContext == null || !currentContext.getName().equals(bctxName)) {

			boolean noContext = false;

			if (isNoContextAllowed(user) && (bctxName == null || bctxName.length() == 0))
			{
				noContext = true;
			}

			if (noContext) 
			{
				user = switchBusinessContext(sid, null, false);
			}
			else
			{ 
				BusinessContextBean _bcmanager = WebAppContext.getBusinessContextBean();

				BusinessContextDO bctx = _bcmanager.getBusinessContextByName(sid, bctxName);
				if (bctx == null) {
					throw new UserException(ErrorCode.USER_NOT_MEMBER_OF_BUSINESS_CONTEXT, "user=" + user.getUserName() + ", bctx=" + bctxName);
				}
				user = switchBusinessContext(sid, bctx, true);
			}
		}
		return user;
	}

	/**
	 * Resolves the folder path to a business context name through the persistence manager, then
	 * applies the name-based switch rules.
	 */
	public MAUser switchBusinessContextByFolderPath(SID sid, String folderPath) throws ApplicationException {
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		BusinessContextPersistenceManager persistor = new BusinessContextPersistenceManager(psdo);
		String bctxName = persistor.getBusinessContextNameFromFolderPath(folderPath);
		MAUser user = switchBusinessContextByName(sid, bctxName);
		return user;
	}
	
	@Deprecated
	public MAUser switchToSystemDefaultBusinessContext(SID sid) throws ApplicationException
	{
		// Clears the context only on the user object; the session cache, BcUtil and the
		// distributed entry are left unchanged.
		MAUser user = MASessionCache.getInstance().getMAUser(sid);
		user.setBusinessContext(null);
		return user;
	}
	
	/**
	 * Set the session business context and check that its root folder can be read
	 */
	private void setupCacheValues(SID sid,  BusinessContextDO newBctx) throws ApplicationException
	{
		// A null context leaves everything as it is. Otherwise the context id is bound to the
		// session in BcUtil first, and then the root data folder is read, so a read failure leaves
		// the binding in place but throws.
		if (null == newBctx)
		{
			return;
		}

		BcUtil.setSessionBc(newBctx.getId(), sid.getSID());

		String bcReposKey = "bc.repos.key:" + newBctx.getId();

		String bcRoot = newBctx.getRootDataFolderPath();

		try
		{
			OmrUtil.getFolder(bcRoot, false);
		}
		catch (Exception e)
		{
			throw new ApplicationException(e);
		}
	}

	/**
	 * The order matters. The session cache switches first, then BcUtil is set and the root folder
	 * checked, and only then is the preference saved. A failing folder check leaves the session
	 * already switched but the preference unchanged.
	 */
	private MAUser switchBusinessContext(SID sid, BusinessContextDO newBctx, boolean changeUserPref) 
	throws ApplicationException
	{
		MASession session = (MASession) MASessionCache.getInstance().switchBusinessContext(sid, newBctx);
		MAUser user = session.getMAUser();

		setupCacheValues(sid, newBctx);
		
		if (changeUserPref)
		{
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			IOUserPreferencesManager persistor = new IOUserPreferencesManager(psdo);
			// Callers pass true only with a non-null context, so getId is safe here.
			persistor.setPreferredBusinessContext(newBctx.getId());
		}

		if (getLog(session.getSessionId()).isInfoEnabled()) 
		{
			String newName = "< none >";
			if (newBctx != null)
			{
				newName = newBctx.getName();
			}

			getLog(session.getSessionId()).info("user (" + user.getUserName() + ") who is logged in as " + user.getUserId() + ", switched to Business Context: " + newName + " (user preference changed: " + changeUserPref + ")" );
		}
		else 
		{
			String bcName = (newBctx == null ? " NULL" : newBctx.getName());
			getLog().debug("User " + user.getUserName() + "switched to Business Context: " + bcName );
		}

		return user;
	}


    /**
     * Returns the user of an existing session and creates nothing; a missing session gives
     * ERROR_NO_EXISTING_SESSION.
     */
    public MAUser login(SID sid) throws RemoteException, ApplicationException {
        MASessionCache sessions = MASessionCache.getInstance();
        MAUser user = sessions.getMAUser(sid); 
        if (user == null) {
            throw new UserException(ErrorCode.ERROR_NO_EXISTING_SESSION);
        }
        return user;
    }
    
    /**
     * User session logout
     * @param sid
     * @throws RemoteException
     * @throws ApplicationException
     */
    @Override
    public void logout(SID sid) throws RemoteException, ApplicationException {
    	// Marks the session closed rather than removing it. A second call on a closed session
    	// returns without decrementing, so the counter drops once per session. The finally block
    	// also decrements when the lookup throws, because shouldDecrement is still true then.
    	boolean shouldDecrement = true;
    	try
    	{
   			MASession session = (MASession) MASessionCache.getInstance().getSession(sid);
    		if (session.isClosedSession())
    		{
    			getLogWithoutSid().warn("Call to logout() when session already closed - not decrementing further");
    			shouldDecrement = false;
    			return;
    		}
    		session.setClosedSession(true);

	        if (getLogWithoutSid().isInfoEnabled()) 
	        {
	            MAUser user = session.getMAUser();
	            getLogWithoutSid().info("user (" + user.getUserName() + ") logged out: " + user.getUserId());
	        }
    	}
    	finally
    	{
    		if (shouldDecrement)
    		{
    			MASessionHelper.decrementCounter(sid);
    		}
    	}
    }
    
    /**
     * Log out this session by security context
     */
    @Override
    public void logout(SecurityContext sc) throws ApplicationException {
    	// Finds the SID attached to the context or by its credentials, and does nothing when
    	// neither gives one. SESSION_NOT_AVAILABLE and OBJECT_DOES_NOT_EXIST are taken to mean the
    	// session was already removed and are only logged; other UserExceptions and all other
    	// exceptions are wrapped in ApplicationException.
    	try
    	{
    		SID sid = BaseProxyImpl.getSID(sc);
    		if (sid == null)
    		{
    			sid = getSIDWithCredentials(sc);
    		}
    		
    		// If the user has a valid session, we may log out by session
    		if (sid != null)
    		{
    	        if (getLogWithoutSid().isDebugEnabled())
    	        {
    	        	String scIdentity = (null == sc) ? "" : sc.getAuthentication().getName();
    	        	String sidString = SID.toString(sid);
    	        	getLogWithoutSid().debug("Explicit logout request for SecurityContext identity {0}, local SID {1}", new Object[]{ scIdentity, sidString });
    	        }
    	        
    	    	logout(sid);
    		}
    	}
    	catch (UserException ue)
    	{
    		if (ErrorCode.SESSION_NOT_AVAILABLE.equals(ue.getErrorCode()) ||
    				ErrorCode.OBJECT_DOES_NOT_EXIST.equals(ue.getErrorCode()))
    		{
    			// no session, user session may have already been removed
    	        String scIdentity = (null == sc) ? "" : sc.getAuthentication().getName(); 
    			getLogWithoutSid().debug("Logout called but session was not found for SecurityContext identity: " + scIdentity);
    		}
    		else
    		{
    			throw new ApplicationException("Logout exeption", ue);
    		}
    	}
    	catch (Exception e)
    	{
    		throw new ApplicationException("Logout failure", e);
    	}
    }
    

    /**
     * Creates the shared log on first use; later calls return the same instance until another
     * method replaces it.
     */
    private static Log getLogWithoutSid()
    {
    	if (null == _logWithoutSid)
    	{
    		_logWithoutSid = LoggingService.getInstance().getLog(SecurityManagerBean.class.getName());
    	}
    	return _logWithoutSid;
    }
    
    /** 
	 * Return list of session-related attributes, including SIDHierarchy
	 */
	@SuppressWarnings("unchecked")
	public List getSessionListing(SID sid) throws ApplicationException {

		// Builds one item per session in the local session cache and counts that session's locks
		// by comparing each lock's session id with SID.toString of the session. All locks are read
		// once from the server and scanned for every session.
		ArrayList listing = new ArrayList();

		List sessions = MASessionCache.getInstance().getSessions();

		MASessionInterface thisSession = MASessionHelper.getMASession(sid);

		PersistenceSessionDO psdo = thisSession.getPersistenceSessionDO();

		List<LockedObject>allLockedObjects = MAOMRQueries.getAllLocks(psdo.getServerInterface());

		Iterator itr = sessions.iterator();
		while (itr.hasNext()) {
			MASession session = (MASession) itr.next();
			SessionListItemDO item = new SessionListItemDO();
			item.setSid(session.getSessionId());
			item.setCreationTime(session.getCreationTime());
			item.setLastTouched(session.getLastTouched());
			item.setAllowBCEdit(session.getAllowBCEdit());

			BusinessContextDO bctx = session.getBusinessContext();
			if (bctx != null) {
				item.setBusinessContextName(bctx.getName());
			}
			
			SIDHierarchy hierarchy = (SIDHierarchy)session.getAttribute("SIDHierarchy Class Instance");
			if (null != hierarchy)
			{
				item.setRelatedSIDs(hierarchy.getRelatedSIDs());
			}
			
			int numLocks = 0;
			
			StringBuffer sb = new StringBuffer("In SecurityManagerBean:getSessionListing. User: ");
			sb.append(session.getMAUser().getUserName()).append(" Locked ids= ");

			for (LockedObject lockedObject : allLockedObjects) {
				if (lockedObject.getSessionId().equals(SID.toString(session.getSessionId()))) {
					numLocks++;

					sb.append(" ").append(lockedObject.getId());
				}
			}
			
			MAUser user = session.getMAUser();
			item.setNumberOfLockedObjects(numLocks);

			// Guardrails
			if (null == _logWithoutSid)
			{
				_logWithoutSid = LoggingService.getInstance().getLog(SecurityManagerBean.class.getName());
			}
			if (_logWithoutSid.isDebugEnabled())
			{
				_logWithoutSid.debug(sb.toString());
			}

			item.setUserId(user.getUserId());
			item.setUserName(user.getUserName());

			item.setClientType(user.getClientType());

			// The session counter minus one is reported as the number of pending or running tasks;
			// a counter of 3 is shown as 2.
			int numberOfTasks=(session.getCounter()-1);
			item.setNumberOfProcessesPendingOrRunning(numberOfTasks);
			listing.add(item);
		}

		return listing;
	}
	
	/**
	 * Get the list of items per a session listing and optional filter collection of session ids
	 * @param filterIds
	 * @return
	 * @throws ApplicationException 
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<SessionListItemDO> getSessionListItems(List<String> filterIds) throws ApplicationException
	{
		// We have a collection of possibly up-to-date session records
		Map<String, SessionListItemDO> sessionMap = MASessionHelper.getDistributedSessionCache();
		// The values are copied into a new list, so removing items below doesn't change the
		// distributed map.
		List<SessionListItemDO> items = new ArrayList<SessionListItemDO>(sessionMap.values());
		// A null filter keeps every item. An empty list removes all of them, because no remote id
		// can match.
		Set<String> filterSet = null == filterIds ? null : new HashSet<String>(filterIds);
		
		// The distributed cache may hold a complete listing from a multiple cluster deployment.
		ListIterator<SessionListItemDO> iter = items.listIterator();
		while(iter.hasNext())
		{
			try
			{
				SessionListItemDO item = iter.next();
				if (null != filterSet)
				{
					// When filtering, items that are null or have no remote session id are dropped
					// as well.
					if (null == item || null == item.getRemoteSessionId() ||  !filterSet.contains(item.getRemoteSessionId()))
					{
						iter.remove();
						continue;
					}
				}
			}
			catch (Exception e)
			{
				// An item whose check throws is dropped instead of failing the whole listing.
				iter.remove();
			}
		}

		return items;
	}
	
	/**
	 * Push the session information on the distributed cache
	 */
	public void pushSessionListItems(String targetSession) throws ApplicationException {

		// Publishes local sessions with client types 0 to 12 to the distributed cache, keyed by
		// shared key. A closed session is shown as type 16 when an administrator closed it, or 17
		// while it still runs objects; otherwise it keeps its own type. clientString names 16 but
		// shows 17 as an unknown client.
		List<MASessionInterface> sessions = MASessionCache.getInstance().getSessions();
		ArrayList<SessionListItemDO> listing = new ArrayList<SessionListItemDO>(sessions.size());

		Iterator<MASessionInterface> itr = sessions.iterator();
		while (itr.hasNext())
		{
			MASessionInterface session = itr.next();
			
			if (session == null)
			{
				// Guardrails
				if (null == _logWithoutSid)
				{
					_logWithoutSid = LoggingService.getInstance().getLog(SecurityManagerBean.class.getName());
				}
				if (_logWithoutSid.isDebugEnabled())
				{
					_logWithoutSid.debug("Session is null (not valid)");
				}
				continue;
			}

			// Admin manged session cleanup
			boolean useSession = isClientTypeAdminManaged(session.getMAUser());
			if (!useSession)
			{
				// Not administrative managed session...continue
				continue;
			}

			// Mark sessions in closed state
			int overrideClientType = 0;
			if (session.isClosedSession())
			{
				if (null != session.getAttribute("ci_shell_closed_admin"))
				{
					useSession = true;
					// closed by administrator
					overrideClientType = 16;
				}
				else if (session.hasExecutingObjects())
				{
					useSession = true;
					// waiting to be closed by administrator
					overrideClientType = 17;
				}
			}

			if (useSession)
			{
				SessionListItemDO item = new SessionListItemDO();
				item.setSid(session.getSessionId());
				item.setRemoteSessionId(SessionUtil.getSharedKey(session.getSecurityContext()));
				item.setCreationTime(session.getCreationTime());
				item.setLastTouched(session.getLastTouched());
				item.setAllowBCEdit(session.getAllowBCEdit());
	
				// Populate node identifier
				item.setClusterNodeLabel(ClusterUtil.getClusterID());
	
				BusinessContextDO bctx = session.getBusinessContext();
				if (bctx != null) {
					item.setBusinessContextName(bctx.getName());
				}
	
				MAUser user = session.getMAUser();
	
				// Populate execution
				int numberOfTasks = 0;
				// Sums pending and executing tasks over every task sequence of the session;
				// sequences with 2+1 and 0+3 give 6.
				List<TaskSequence> seqList = TaskCache.getInstance(session.getSessionId()).getTaskSequenceList();
				for (TaskSequence seq : seqList)
				{
					int pt = seq.getPendingTasksCount();
					int ec = seq.getExecutingTasksCount();
					numberOfTasks += pt + ec;
				}

				item.setNumberOfProcessesPendingOrRunning(numberOfTasks);
	
				item.setUserId(user.getUserId());
				item.setUserName(user.getDisplayableUserName());
	
				// Set the output session value
				item.setClientType((0 == overrideClientType) ? user.getClientType() : overrideClientType);
	
				// Set the omr user name if possible
				try {
					SessionContextInterface sci = session.getSessionContext();
					UserContextInterface uci = null == sci ? null : sci.getUserContext();
					// Uses the user context's name when it isn't blank, and otherwise the MA user
					// id; any error also falls back to the user id.
					String omrUserName = (uci != null && MAUtil.isStringAllBlank(uci.getName())==false) ? uci.getName() : user.getUserId();
					item.setOmrUserName(omrUserName);
				} catch (Exception e) {
					getLog().debug("Error finding omrUserName: ", new Object[]{e});
					item.setOmrUserName(user.getUserId());
				}
	
				listing.add(item);
			}
			else 
			{
				if (null == _logWithoutSid)
				{
					_logWithoutSid = LoggingService.getInstance().getLog(SecurityManagerBean.class.getName());
				}
				if (_logWithoutSid.isDebugEnabled())
				{
					_logWithoutSid.debug("Session was closed by administrator: " + session.getSessionId() == null ? null
							: SID.toString(session.getSessionId()));
				}
			}
		}

		Map<String, SessionListItemDO> cache = MASessionHelper.getDistributedSessionCache();
		for (SessionListItemDO session : listing)
		{
			// With a target shared key, only the matching item is written; with null, every local
			// item is written.
			if (null != targetSession && !targetSession.equals(session.getRemoteSessionId()))
			{
				continue;
			}

			cache.put(session.getRemoteSessionId(), session);
		}

		// Optional pruning of entries not touched for five minutes
		if (ControlProperties.getProperty("sas.ci.prune.masession") != null)
		{
			List<String> listToDestroy = new ArrayList<String>();
			for (Map.Entry<String, SessionListItemDO> entry : cache.entrySet())
			{
				if (System.currentTimeMillis() - entry.getValue().getLastTouched() > 300000L)
				{
					listToDestroy.add(entry.getKey());
				}
			}

			for (String key : listToDestroy)
			{
				cache.remove(key);
			}
		}
	}
	

	/**
	 * Linear search of ADMIN_MANAGED_CLIENT_TYPES; a null user is not managed. Type 12 gives true
	 * and 15 gives false.
	 */
	private boolean isClientTypeAdminManaged(MAUser user)
	{
		if (user == null)
		{
			return false;
		}

		int clientType = user.getClientType();
		boolean adminManaged = false;
		for (int i = 0; i < ADMIN_MANAGED_CLIENT_TYPES.length; i++) {
			if (clientType == ADMIN_MANAGED_CLIENT_TYPES[i])
			{
				adminManaged = true;
				break;
			}
		}
		return adminManaged;
	}

	/**
	 * Fetch SID if available to this security context
	 * @param sc
	 * @return
	 */
	private SID getSIDWithCredentials(SecurityContext sc) 
	{
		// Finds a session whose credentials match the context, for contexts that have no SID
		// attached; returns null when none matches.
		MASession session = MASessionCache.getInstance().getSessionWithCredentials(sc);

		return (session != null ?  session.getSessionId() : null);
	}
	

    @Override
    public List getGroupsForUser(SID sid, String userid) throws RemoteException, ApplicationException {
        // Looks up the user's groups through an authorization manager built on the caller's
        // persistence session.
        MASessionInterface maSession = MASessionHelper.getMASession(sid);
        PersistenceSessionDO persistenceSessionDO = maSession.getPersistenceSessionDO();
        IOAuthorizationManager manager = new IOAuthorizationManager(persistenceSessionDO);
        List groups = manager.getGroupsForUser(userid);
        return groups;
    }

	/**
	 * When stored environment data exists, its debug level becomes the service trace level and the
	 * environment bean's cached copy is updated; when nothing is stored, both stay as they were.
	 */
	private void initEnvironmentCache(SID sid) 
	throws InfrastructureException, ApplicationException {
		EnvironmentPersistenceManager persistor = new EnvironmentPersistenceManager(sid);
		EnvironmentDataDO edo = persistor.loadObject();

		if (null != edo)
		{
			getLog(sid).info("Setting log level from System Environment Data to " + edo.getDebugMessageLevel());
			ServiceLogger.instance().setTraceLevel(edo.getDebugMessageLevel());
			WebAppContext.getEnvironmentBean().updateCachedEnvironmentData(edo);
		}
	}

    /**
     * Init foundation services: session affinity, configuration values,
     * session cache and OMR information service
     * @throws InfrastructureException
     */
	public void initFoundationServices() 
	throws InfrastructureException
	{
		// The flag is set only at the end of a successful run, so a failed run leaves it false and
		// the next call repeats every step.
		if(_servicesInitialized){
			return;
		}
		
		SessionAffinityServiceFactory.getInstance().initialize();
		
		// Only a non-null system property changes the persistence factory instance; a failure
		// there stops initialization with an InfrastructureException.
		String persistenceFactoryInstance = System.getProperty(PERSISTENCE_FACTORY_INSTANCE_KEY);
		try {
			if (null != persistenceFactoryInstance) {
				// Set the persistence factory instance using the information from the
				// system property.
				WebAppContext.getMAConfigBean().setPersistenceFactoryInstance(persistenceFactoryInstance);
			}
		}
		catch (ApplicationException e1) {
			throw new InfrastructureException("Error updating getMAConfig().setPersistenceFactoryInstance(" + persistenceFactoryInstance + ")" + e1.getMessage()); //$NON-NLS-1$
		}

		try
		{
			String omrRepositoryName = null;
			String omrServerUserId = null;
			String omrServerPassword = null;
			String defaultAuthDomain = null;

			Properties envProps = null;
			try
			{
				// A failure reading the environment properties is printed and ignored, leaving the
				// repository, server credential and domain values null.
				envProps = WebAppContext.getEnvironmentProperties();
			}
			catch (Throwable e)
			{
				e.printStackTrace();
			}

			if ( envProps != null ) {
				omrRepositoryName = envProps.getProperty("omr_repository");
				omrServerUserId = envProps.getProperty("secure.userid");
				omrServerPassword = envProps.getProperty("secure.password");
				defaultAuthDomain = envProps.getProperty("metadata.domain");
			}

			/* Scheduling defaults. */
			String schedulingServerName = null;
			String schedulingServerUserId = null;
			String schedulingServerPassword = null;
			String schedulingTriggerPath = null;

			_logWithoutSid = LoggingService.getInstance().getLog(SecurityManagerBean.class.getName());
			
			ConfigurationServiceInterface configService = new ConfigurationService().getConfigurationService();
			// if we have config database, then let's get values from there.
			if (configService != null){
				Properties settings = null;
				
				try {
		          // A missing application throws ApplicationNotFoundException, which is ignored,
		          // so both that case and a null result end in the warning and null scheduling
		          // values.
		          settings = configService.getSettings("Customer Intelligence Core 6.6");
		        } catch (ApplicationNotFoundException e) {
		          // Exception thrown when no properties are found
		          // Don't throw an Exception here so we continue through the logic for both
		          // the App not found case and the null case (nothing found case)
		        }
			
				if (settings != null){
					schedulingServerName = (String) settings.get("Scheduling Server Name");
					schedulingServerUserId = (String) settings.get("LSF Admin Name");
					schedulingServerPassword = (String) settings.get("LSF Admin Password");
					schedulingTriggerPath = (String) settings.get("Scheduling Trigger Path");
				} else {
			        _logWithoutSid.warn("Not able to get settings for Customer Intelligence Core 6.6. "
							+"Using default scheduling values.");
			    }
		        
		        if ("Customer Intelligence Core 6.6".contains("Customer Intelligence")) {
		        	// This second settings lookup only affects logging: an info line is written
		        	// when its prioritization flag equals "1".
		        	Properties moSettings = null;
		        	try {
		          		moSettings = configService.getSettings("Marketing Optimization 6.6");
			        } 
			        catch (ApplicationNotFoundException e) {
			          // Exception thrown when no properties are found.
			        }
		        
		        	if (moSettings != null){
		        		String flag = (String)moSettings.get(MAConst.MO_OPT_PRIORITIZATION_ONLY_FLAG);
		        		if (_logWithoutSid.isInfoEnabled() && flag != null && flag.equals("1")) {
	        				_logWithoutSid.info("Prioritization Optimization Only MOMA Integration Configured.\n");
		        		}
		        	}			        	
			    }
		        
			}
			else {
		        // if we are unable to connect to configuration service.
		        _logWithoutSid.warn("Not able to connect to configuration service.");
			}

			UserContextInterface user = null;
			try {
				// Credentials from the secured user's identity in the scheduling authentication
				// domain override the scheduling user and password read from configuration. A
				// RemoteException stops initialization.
				user = WebAppContext.getSecuredLocalUser();
				
				// Look up schedule credential. 
				UserIdentityInterface userIdent = user.getIdentityByDomain((String) MAConst.SCHEDULING_CREDENTIAL_AUTH_DOMAIN);
				if (userIdent != null)
				{
					schedulingServerUserId = userIdent.getPrincipal().toString();
					schedulingServerPassword = userIdent.getCredential().toString();
				}
			}
			catch (RemoteException re)
			{
				_logWithoutSid.error("Proxy (privileged) user problem", re);
				throw new InfrastructureException("Failed to create proxy user: " + re.getMessage());
			}

			// Only whether a scheduling password is present is logged, never its value.
			if (_logWithoutSid.isDebugEnabled()) {
				StringBuffer buff = new StringBuffer("Scheduling settings: Server=");
				buff.append(schedulingServerName).append(", Admin user=");
				buff.append(schedulingServerUserId).append(", Trigger path=");
				buff.append(schedulingTriggerPath);
				if (schedulingServerPassword == null) {
					buff.append(", password not specified.");
				}
				else {
					buff.append(", password specified.");
				}
				_logWithoutSid.debug (buff.toString());
			}

			// Initializes the session cache that every login and session lookup in this bean uses,
			// passing the injected user session factory along with the collected values.
			MASessionCache.initialize(APP_NAME, user, omrServerUserId, omrServerPassword, 
					defaultAuthDomain,
					omrRepositoryName,
					schedulingServerName,
					schedulingServerUserId,
					schedulingServerPassword,
					schedulingTriggerPath,
					userSessionFactory);


			// The proxy user is taken from the cache that was just initialized, so OMRID can only
			// be set up after that step.
			UserContextInterface proxyUser = MASessionCache.getInstance().getProxyUser();
			InformationServiceInterface info = CorePlatformServices.getInformationService();


			OMRID.setInformationService(info);
			OMRID.setSecuredUser(proxyUser);

			_servicesInitialized = true;
		}
		catch (ApplicationException e)
		{
			// Only the message of the ApplicationException is kept; the original cause isn't
			// attached.
			throw new InfrastructureException("Error reading MA configurations: " + e.getMessage()); //$NON-NLS-1$
		}
	}
	
	/**
	 * Set the metadata tree, folder and file refresh intervals of the information service
	 * @param sid
	 * @throws ApplicationException
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	protected void doPostInitServicesPerformanceTuning(SID sid) throws ApplicationException, RemoteException, ServiceException
    {
        
		// Sets three options on the session's information service to millisecond values made from
		// the tuning fields; 30 seconds becomes 30000.
		MASessionInterface maSession = MASessionCache.getInstance().getSession(sid);
        InformationServiceInterface infoService = maSession.getInformationService();
        infoService.setOption(0,
            new Integer(1000*TUNING_METADATA_TREE_SEC));
        infoService.setOption(2,
            new Integer(1000*TUNING_FOLDER_REFRESH_SEC));
        infoService.setOption(1,
            new Integer(1000*TUNING_FILES_REFRESH_SEC));
        
    }
	
    /**
     * Release dav connections
     */
    public void refreshEnvironment() throws RemoteException {
        // Release dav caches across  sessions
        List sessions = MASessionCache.getInstance().getSessions();
        // Releases the WebDAV connection of every session in the local session cache.
        Iterator itr = sessions.iterator();
        while (itr.hasNext()) {
            MASession session = (MASession) itr.next();
            session.releaseDavConnection();
        }
    }

	public static String clientString(int clientType)
	{
		// The system property override changes only the label for type 1. Any type not listed,
		// such as 0 or 17, gives "unknown client". The result is used only in log messages here.
		String applicationName = System
				.getProperty("sas.ci.appname.override");
		String client;
		if (clientType == 1)
		{
			if (applicationName == null)
			{
				client = "SAS Customer Intelligence Studio";
			}
			else
			{
				client = "SAS " + applicationName;
			}
		}
		else if (clientType == 2)
		{
			client = "SAS Campaign Web Studio";
		}
		else if (clientType == 5)
		{
			client = "Integration Utilities";
		}
		else if (clientType == 4)
		{
			client = "Launcher";
		}
		else if (clientType == 6)
		{
			client = "Web Services";
		}
		else if (clientType == 3)
		{
			client = "SAS Management Console CI plugin";
		}
		else if (clientType == 7)
		{
			client = "CI Common Services";
		}
		else if (clientType == 8)
		{
			client = "HTTP Connector (SAS Digital Marketing)";
		}
		else if (clientType == 12)
		{
			client = "Migration Utility";
		}
		else if (clientType == 11)
		{
			client = "JUnit";
		}
		else if (clientType == 10)
		{
			client = "JUnit with message listener";
		}
		else if (clientType == 13)
		{
			client = "Marketing Optimization";
		}
		else if (clientType == 14)
		{
			client = "Query Transfer Service";
		}
		else if (clientType == 9)
		{
			client = "SMC Folder View";
		}
		else if (clientType == 15)
		{
			client = "Internal Services";
		}
		else if (clientType == 16)
		{
			client = "-{Logged Out by Administrator - Controlled Logout in progress}-";
		}
		else
		{
			client = "unknown client";
		}	
		return client;
	}

    /**
     * Deliberately empty; nothing is refreshed.
     */
    public void refreshEnvironmentData() throws ApplicationException,
            RemoteException {
    }
    
    /** 
     * As stated in the interface, just ask ControlProperties
	 * @throws ApplicationException
     */
	public boolean isMidtierRunningLocalServices() throws ApplicationException {
		// Delegates to ControlProperties with no state of its own.
		return ControlProperties.isMidtierRunningLocalServices();
	}
	
    /** 
     * As stated in the interface, just pass off to ControlProperties
     * @param localServices
     */
	public void setMidtierRunningLocalServices(boolean localServices) throws ApplicationException {
		// Delegates to ControlProperties, so the setting is whatever ControlProperties stores, not
		// a field of this bean.
		ControlProperties.setMidtierRunningLocalServices(localServices);
	}

	/**
	 * Only Integration Utilities may work without a business context
	 * @param user
	 * @return
	 */
	private boolean isNoContextAllowed(MAUser user)
	{
		// Only client type 5 may work without a business context; a null user gets false.
		boolean allowed = false;
		
		if (user != null)
		{

			allowed = (user.getClientType() == 5);
		}
		
		return allowed;
	}

    @Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public List<LockedObjectConciseInfoDO> getLocks(SID sid) throws ApplicationException {
    	
        try {
            // Merges the server's locks, grouped by session, with the locks of aggregate objects
            // into one list, which LockedObjectConciseInfoDO.sortByUserId orders by user id. Any
            // failure is wrapped in ApplicationException.
            PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
            Map<String, List<LockedObjectConciseInfoDO>> lockedObjectConciseInfoDOsBySession = MAOMRQueries.getAllLocksConciseBySession(psdo.getServerInterface());
            lockedObjectConciseInfoDOsBySession.values();
            List<LockedObjectConciseInfoDO> locksList = new ArrayList<LockedObjectConciseInfoDO>();
            for(List<LockedObjectConciseInfoDO> lockList : lockedObjectConciseInfoDOsBySession.values()){
            	locksList.addAll(lockList);
            }
            List<LockedObjectConciseInfoDO> aggLockedObjectConciseInfoDOs = AggregateObjectPersistenceManager.allClassesGetAllLocksConcise(psdo);
            locksList.addAll(aggLockedObjectConciseInfoDOs);
            return LockedObjectConciseInfoDO.sortByUserId(java.util.Collections.singletonList(locksList));
        } catch (Exception e) {
            throw new ApplicationException(e);
        }
	}


    @Override
	public void releaseLock(SID sid, LockedObjectConciseInfoDO lockedObjConcise) throws ApplicationException {
        // The aggregate object manager is tried first, and the server release runs only when it
        // returns false. The unlock event fires in both cases, and a selection lock also cancels
        // its task sequence with QUERY_CANCELLED_UNLOCK.
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        ServerInterface serverInterface = psdo.getServerInterface();
        // Remove All locks on Data Objects.
        if (! AggregateObjectPersistenceManager.allClassesReleaseDataObject(psdo, lockedObjConcise)){
        	MAOMRQueries.releaseObject(lockedObjConcise, serverInterface);
        }
        WebAppContext.getTaskManagerBean().fireInternalUnlockEvent(sid, lockedObjConcise);
        if ("CICampaign_Selection".equals(lockedObjConcise.getObjectType())){
        	TaskCache.getInstance(sid).cancelTaskSequence(lockedObjConcise.getId(), ErrorCode.QUERY_CANCELLED_UNLOCK);
        }
	}


    @Override
	public int releaseLocks(SID sid, List<LockedObjectConciseInfoDO> lockedObjConcises) throws ApplicationException {
        // A null list gives 0. Objects the aggregate manager releases are neither counted nor
        // announced. Only objects the server reports as unlocked fire events and are counted.
        // Example: 5 locks, 2 aggregate, and 2 of the other 3 released by the server gives 2.
        if (lockedObjConcises == null) return 0;
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        ServerInterface serverInterface = psdo.getServerInterface();
        List<LockedObjectConciseInfoDO> locked = new ArrayList<LockedObjectConciseInfoDO>();
        for(LockedObjectConciseInfoDO lo : lockedObjConcises){
        	if (!AggregateObjectPersistenceManager.allClassesReleaseDataObject(psdo, lo)){
        		locked.add(lo);
        	}
        }
        List<LockedObjectConciseInfoDO> unlocked = MAOMRQueries.releaseObjects(locked, serverInterface);
        for(LockedObjectConciseInfoDO lo : unlocked){
            WebAppContext.getTaskManagerBean().fireInternalUnlockEvent(sid, lo);
            if ("CICampaign_Selection".equals(lo.getObjectType())){
            	TaskCache.getInstance(sid).cancelTaskSequence(lo.getId(), ErrorCode.QUERY_CANCELLED_UNLOCK);
            }
        }
        return unlocked.size();
	}
    
    /**
     * Touch the session
     */
    public void touch(SID sid) throws ApplicationException, RemoteException
    {
		// Marks the session context as used, through MASessionHelper.
		MASessionHelper.getSessionContext(sid).touch();
    }

	/**
	 * SSO Bc switch
	 */
	public void switchBusinessContext(String bcId, SecurityContext sc) throws ApplicationException, RemoteException
	{
		// The SID comes from the thread's ServiceContext, not from the sc argument. A missing
		// session is silently ignored. Errors are logged; ApplicationExceptions are rethrown as
		// they are and others are wrapped.
		try
		{
			SecurityContextHolder.getContext();
			SID sid = new SID(ServiceContext.get().getSessionId());
			MASessionInterface sess = MASessionCache.getInstance().getSession(sid);
			if (sess != null)
			{
				sess.getSessionContext().getUserContext(); 
				
				switchBusinessContext(sid, bcId);
			}
		}
		catch (Exception e)
		{
			 getLog().error(e.getMessage(), e);
			 if (e instanceof ApplicationException)
			 {
				 throw (ApplicationException) e;
			 }
			 throw new ApplicationException(e);
		}
	}

	
	/**
	 * Called on the exit point of login to replicate the session across the cluster
	 * @param sid
	 */
	public void updateDistributedSession(SID sid)
	{
		// Republishes only this session's entry, selected by its shared key. Errors are logged and
		// never thrown, so the finally block of login and the business context switch can't fail
		// here.
		try
		{
			MASessionInterface session = MASessionCache.getInstance().getSession(sid);
			pushSessionListItems(SessionUtil.getSharedKey(session.getSecurityContext()));
		}
		catch (Throwable t)
		{
			getLog(sid).error("Failed to update session list: ", t);
		}
	}
	
	/**
	 * The flag is read without a lock; the first caller does one date conversion inside a lock on
	 * the class, so that the classes it needs are loaded by one thread before logins go on.
	 */
	private static void synchronizedWorkAroundClassLoadingDeadlock() {
        if (!classesLoaded.get()) {
            synchronized (SecurityManagerBean.class) {
                SASDateTimeFormat.javaDateToSASDate(System.currentTimeMillis());
                classesLoaded.set(true);
            }
        }
    }

	/**
	 * Proxy method to MASessionHelper implementation.
	 * @throws ApplicationException 
	 */	  
    public MAUser getMAUser(SecurityContext sc) throws ApplicationException
    {
    	try 
    	{
            // A context without an attached SID fails at once; no credential lookup is tried.
            SID sid = BaseProxyImpl.getSID(sc);
            if (null == sid) throw new com.ralnoro.analytics.crm.error.client.ApplicationException("getMAUser(" + SessionUtil.getSASSession(sc) + ") failure");
            MAUser rv = MASessionHelper.getMAUser(sid);
            
            // If a ticket destroy interval is configured, the credentials are returned as the TICKET capability
            if (null != ControlProperties.getIntegerProperty("sas.ci.launcher.ticketDestroyMS")){

	            Authentication authentication = sc.getAuthentication();
	            Object key = authentication.getCredentials();
	            String ticket = String.valueOf(key);
	            getLog(sid).debug("Successful call to getMAUser(sc) for " + SessionUtil.getSASSession(sc) + " with ticket");
	            rv.getUserCapabilities().put("TICKET", ticket);
            }
            return rv;
    	}
    	catch (com.ralnoro.analytics.crm.error.client.ApplicationException e)
    	{
    		getLog().error("Failed in getMAUser(sc):", e);
    		throw e;
    	}
    	catch (Exception e)
    	{
    		throw new com.ralnoro.analytics.crm.error.client.ApplicationException("getMAUser() failure", e);
    	}
    }
    
	@Override
	public MAUser getMAUser() throws ApplicationException {
		// Uses whatever context the current thread holds.
		return getMAUser(SecurityContextHolder.getContext());
	}

	/**
	 * Distributed invoke of console-based logout browser-based logout
	 */
	@Override
	public void logoutByAdministrator(String sharedKey) throws ApplicationException
	{
		// Does nothing when no context is cached for the key. Otherwise it updates session
		// affinity for users other than client type 15, then installs the cached context and calls
		// logout(sc). The caller's context is restored afterwards, even when the logout throws.
		SecurityContext oldSecurityContext = SecurityContextHolder.getContext();

		SecurityContext sc = SessionCacheAdmin.getSecurityContext(sharedKey);
		if (null != sc)
		{
			try
			{

				SID sid = BaseProxyImpl.getSID(sc);
				MAUser user = null;
				if (sid == null)
				{
					sid = getSIDWithCredentials(sc);

				}
				if (sid != null)
				{
					user = MASessionCache.getInstance().getSession(sid).getMAUser();
					// Not for internal services
					if (15 != user.getClientType())
					{
						SessionAffinityServiceFactory.getInstance().updateSessionAffinity(user.getDisplayableUserName());
					}
				}

				SecurityContextHolder.setContext(sc);
				logout(sc);
			}
			finally
			{
				if (null == oldSecurityContext)
				{
					SecurityContextHolder.clearContext();
				}
				else
				{
					SecurityContextHolder.setContext(oldSecurityContext);
				}
			}
		}
	}
	
	
	/**
	 * Returns the resolved name of the first identity marked primary, or null if none is. Each
	 * identity is cast to SimpleUserIdentity, and any failure is printed and rethrown as a
	 * RuntimeException.
	 */
	public static String getPrimaryUserFullyResolvedLoginId(
			UserContextInterface userContext) {
		String loginId = null;
		try {
			List<UserIdentityInterface> userIdentities = userContext.getIdentities();
			UserIdentityInterface userIdentity;
			SimpleUserIdentity simpleUserIdentity;
			for (Iterator<UserIdentityInterface> iter = userIdentities.iterator(); iter.hasNext();) {
				userIdentity = iter.next();
				simpleUserIdentity = (SimpleUserIdentity) userIdentity;
				if (simpleUserIdentity.isPrimary()) {
					loginId = userIdentity.getResolvedUserName();
					break;
				}
			}
		}
		catch ( Exception e ) {
			e.printStackTrace();
			throw new RuntimeException("Failed to extract primary user login ID user context", e);
		}
		return loginId;
	}
	


}
