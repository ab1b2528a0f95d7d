/*
 * Authenticates users into cached sessions, chooses and switches the business context each session
 * works in, and reports sessions and object locks. The first ejbCreate starts or connects to the
 * foundation services and initializes MASessionCache, which every other method relies on for
 * sessions and the proxy user. A password login adds a session to the cache, verifies the WebDAV
 * repository, picks a business context for client types that restore one, checks licensing and
 * increments the session counter; logout only logs and decrements that counter. Context switches
 * go through the cache and, for real contexts outside client type 5, store the choice as the
 * user's preferred context for the next login. Static state (_servicesInitialized, _logWithoutSid,
 * the tuning intervals) is shared by all bean instances, while licensed belongs to one instance.
 */
package com.ralnoro.analytics.crm.security.ejb;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.bctx.ejb.BusinessContextLocal;
import com.ralnoro.analytics.crm.bctx.ejb.BusinessContextLocalFactory;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocal;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocalFactory;
import com.ralnoro.analytics.crm.ejb.AbstractSessionBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConst;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocal;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocalFactory;
import com.ralnoro.analytics.crm.persistence.IOAuthorizationManager;
import com.ralnoro.analytics.crm.persistence.client.LockedObject;
import com.ralnoro.analytics.crm.persistence.client.LockedObjectConciseInfoDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.persistence.objects.IODavUtil;
import com.ralnoro.analytics.crm.persistencemanagers.BusinessContextPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.IOUserPreferencesManager;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;
import com.ralnoro.analytics.crm.security.client.SessionListItemDO;
import com.ralnoro.analytics.crm.services.JPSUtility;
import com.ralnoro.analytics.crm.spring.CICoreContext;
import com.ralnoro.analytics.crm.spring.client.SASEnvironmentFactory;
import com.ralnoro.analytics.crm.util.SystemCheck;
import com.ralnoro.analytics.crm.util.client.ControlProperties;
import com.ralnoro.framework.config.ApplicationNotFoundException;
import com.ralnoro.framework.config.ConfigurationServiceInterface;
import com.ralnoro.report.repository.OMRID;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.connection.InvalidCredentialsException;
import com.ralnoro.services.deployment.CorePlatformServices;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserIdentityInterface;
import com.ralnoro.services.user.UserInitializationException;
import com.ralnoro.svcs.authentication.client.SecurityContext;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.ejb.CreateException;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Session bean handling login, logout and business context switching for the
 * Marketing Automation application. The login methods return an MAUser whose
 * SID (Session ID) identifies the session in later calls.
 */
public class SecurityManagerBean extends AbstractSessionBean implements SecurityManagerInterface {
	private static final long serialVersionUID = 1L;
	
	/** System property containing the name of the first Business Context the user should operate in. */
	private static final String SYSPROP_FIRSTCONTEXT = "com.ralnoro.analytics.crm.security.ejb.SecurityManagerBean.firstContext";
	
	/** Name of this application. */
	private static final String APP_NAME = "MA";
	
	/** System property identifying the name of the persistence factory to use. */
	private static final String PERSISTENCE_FACTORY_INSTANCE_KEY = "com.ralnoro.analytics.crm.security.ejb.SecurityManagerBean.PFI";
	
	/** Whether the foundational services for this application are running. */
	private static boolean _servicesInitialized = false;
	
    /** Logger for messages not tied to a session. */
    private static Log _logWithoutSid = null;
    
    /**
     * Tuning meta data tree refresh interval, INTERNAL.
     */
    private static int TUNING_METADATA_TREE_SEC = 30;
    /**
     * Tuning folder refresh interval, INTERNAL.<br>
     */
    private static int TUNING_FOLDER_REFRESH_SEC = 30;
    /**
     * Tuning meta data file (db objects) refresh interval, INTERNAL.<br>
     */
    private static int TUNING_FILES_REFRESH_SEC = 30;

	/** Indicates whether server licensing has been checked; once MA is licensed it can't get unlicensed...*/
    private boolean licensed = false;
    
	
	/* (non-Javadoc)
	 * @see javax.ejb.SessionBean#ejbCreate()
	 */
	@Override
	public void ejbCreate() throws CreateException {
		// Locking on the class object makes concurrent bean creations initialize one at a time;
		// together with the static _servicesInitialized flag checked inside, only the first
		// successful creation does the work and later ones return at once.
		synchronized (SecurityManagerBean.class) {
			initFoundationServices();
		}
	}


	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.security.client.SecurityManagerInterface#login(java.lang.String, java.lang.String)
	 */
	public MAUser login(String userId, String password) throws RemoteException, ApplicationException {
		// Delegates with a null domain, which in turn becomes client type 0 and a null
		// SecurityContext; type 0 restores the last business context and is logged as an unknown
		// client.
		return login(userId, password, null);
	}
	
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.security.client.SecurityManagerInterface#login(java.lang.String, java.lang.String, java.lang.String)
	 */
	public MAUser login(String userId, String password, String domain) throws RemoteException, ApplicationException {
		// Client type 0 is not among the types clientThatUsesLastBC excludes, so logins through
		// these overloads take the preferred-business-context path.
		return login(userId, password, domain, 0);
	}
	
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.security.client.SecurityManagerInterface#login(java.lang.String, java.lang.String, java.lang.String, int)
	 */
	public MAUser login(String userId, String password, String authDomain, int clientType) throws RemoteException, ApplicationException {
		// The null SecurityContext is passed on to MASessionCache.addSession in the full login.
		return login(userId, password, authDomain, clientType, null);
	}
	
	
	/**
	 * Log a user in based on userid and one time password.
	 * <br/><br/>
	 * ONLY Launcher is allowed to use this method.
	 * 
	 * Clients that request this service should have an existing user identity.
	 *
	 * @param userId
	 * @param clientType
	 * @return The current user
	 * @throws RemoteException
	 * @throws ApplicationException
	 */
	public MAUser login(String userId, int clientType) throws RemoteException, ApplicationException {
		// Audit is enabled first; the nested password login below repeats this, setting the same
		// flag again.
		beginAudit();
		MAUser user = null;
		SID sid = null;
		try {
		    if (getLog(null).isDebugEnabled()) {
		        final StringBuffer msg = new StringBuffer();
		        msg.append("Attempting to login user ");
		        msg.append(userId);
		        msg.append(" from ");
		        msg.append(clientString(clientType));
		        msg.append(" using one time password.");
		        getLog(null).debug(msg.toString());
		    }
		    
		    // Access restriction. Only Launcher is allowed to use it.
		    if (clientType != 4) {
		        // Any client type other than 4 is refused before a password is generated; e.g.
		        // type 1 gets GENERIC_ERROR wrapping an ApplicationException.
		        throw new UserException(
		                ErrorCode.GENERIC_ERROR, 
		                "Login without password is not supported.", 
		                new ApplicationException("Login without password is not supported."));
		    }
		    
		    // The proxy user held by the session cache owns the authentication server used to
		    // generate the one-time password, so this depends on initFoundationServices having
		    // initialized the cache.
		    final UserContextInterface proxyUser = MASessionCache.getInstance().getProxyUser();
		    final ServerInterface si = proxyUser.getAuthServer();
		    
		    /** ONE TIME PASSWORD: generate the one time password */
		    UserIdentityInterface uii = si.generatePassword(userId);
		    
		    //login user using one time password
		    user = this.login((String) uii.getPrincipal(), (String) uii.getCredential(), null, clientType);
		    sid = user.getSessionId();
		} catch (UserException e) {
		    getLog(sid).error(ErrorCodeHelper.getErrorMessage(e));							
			SystemCheck.handleExceptionForEJB(sid, "Problem logging in with one time password.", e);
		} catch (Exception e) {
			getLog(sid).error("Problem logging in", e);			
			SystemCheck.handleExceptionForEJB(sid, "Problem logging in with one time password.", e);
		}
		return user;		
	}
	
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.security.client.SecurityManagerInterface#login(java.lang.String, java.lang.String, java.lang.String, int, com.ralnoro.svcs.authentication.client.SecurityContext)
	 */
	public MAUser login(String userId, String password, String authDomain, int clientType, SecurityContext sc) throws RemoteException, ApplicationException {
		beginAudit();
		MAUser user = null;
		SID sid = null;
		try {
		    if (getLog(null).isDebugEnabled()) {
		        final StringBuffer msg = new StringBuffer();
		        msg.append("Attempting to login user ");
		        msg.append(userId);
				if (authDomain != null) {
					msg.append(" in domain ");
					msg.append(authDomain);
				}
				msg.append(" from ");
				msg.append(clientString(clientType));
				getLog(null).debug(msg.toString());
		    }
		    
			// Until this returns, sid stays null, so a failure inside addSession leaves nothing
			// for removeSessionAfterFailedLogin to remove.
			final MASession session = (MASession) MASessionCache.getInstance().addSession(userId, password, authDomain, sc);
			
			// Client type 12 marks its session context as migrating; the attribute is only set
			// when the session has a session context.
			if (12 == clientType && null != session.getSessionContext())
				// mark the session as migrating
				session.getSessionContext().setAttribute(  "CISessionIsMigrating", "CISessionIsMigrating");
				
			sid = session.getSessionId();
			getLog(sid).debug("Verifying WebDAV connection");
			// The first getDavConnection call opens the WebDAV connection and the folder lookup
			// proves it works; a null folder aborts the login as a UserException, which removes
			// the new session.
			session.getDavConnection();
			final IODavUtil ioDavUtil = new IODavUtil();
			final FolderDO folder = new FolderDO("Customer Intelligence");
			final FolderInterface fi = ioDavUtil.getFolder(session.getDavConnection(), folder);
			
			if (fi == null) 	throw new UserException("Exception geting DAV repository folder."); 
			getLog(sid).debug("Connection to WebDAV server successful");
			
			// Applies the system environment's debug message level through Log's static setter
			// once the repository check has passed.
			initDebugLoggingLevel(sid);

			// The MA configuration bean is fetched here because the licensing check after context
			// selection runs through it.
			MAConfigLocal maconfig = MAConfigLocalFactory.getMAConfig();
			BusinessContextDO bctx = null;

			// These flags only choose a debug message below; types 3, 5, 12 and 6 also make
			// clientThatUsesLastBC false, so they skip context selection, and type 11 skips it too
			// without any message.
			boolean typeSMC = (clientType == 3);
			boolean typeUtils = (clientType == 5);
			boolean typeMigration = (clientType == 12);
			boolean typeWebService = (clientType == 6);
			
			// For clients that restore a context, a stored preference wins, the firstContext
			// system property is tried only without one, and lookup failures are just logged so
			// the assignment count below can still decide the result.
			if (clientThatUsesLastBC(clientType)) {
				final PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
				final IOUserPreferencesManager persistor = new IOUserPreferencesManager(psdo);
				final BusinessContextPersistenceManager persistor2 = new BusinessContextPersistenceManager(psdo);
				// The preference is stored as an id while the system property holds a name, so the
				// two are resolved with different lookups.
				final String prefBctxName = persistor.getPreferredBusinessContext();
				BusinessContextLocal bcIf = BusinessContextLocalFactory.getBusinessContextBean();

				if (null == prefBctxName) {
					// no stored preference: try the context named by the system property
					String propCtxtName = System.getProperty(SYSPROP_FIRSTCONTEXT, null);
					// A missing property leaves bctx null and the decision to the assignment
					// count.
					if (null != propCtxtName)
						try {
							bctx = bcIf.getBusinessContextByName(sid, propCtxtName);
						} catch (UserException e) {
							if (getLog().isDebugEnabled()) {
								getLog().debug("Unable to get first preferred business context: " + ErrorCodeHelper.getErrorMessage(e));
							}
						} catch (Exception e) {
							getLog().error("Unable to get first preferred business context: ", e);
						}
				}
				// Because prefBctxName is null in the branch above, at most one of the two lookups
				// runs.
				if (prefBctxName != null) {
					try {
						bctx = bcIf.getBusinessContext(sid, prefBctxName);		
					} catch (UserException e) {
						if (getLog().isDebugEnabled()) {
							getLog().debug("Unable to get preferred business context: " + ErrorCodeHelper.getErrorMessage(e));
						}
					} catch (Exception e) {
						getLog().error("Unable to get preferred business context: ", e);
					}
				}
				// This clears a preference that no longer resolves, and also runs when neither
				// preference nor property produced a context.
				if (bctx == null) {
					// The preferred business context may have been removed and won't be set at this point.
					persistor.removePreferredBusinessContext();
				}
				// The number of contexts the user can see decides the outcome: none ends the login
				// with NO_BUSINESS_CONTEXTS_AVAILABLE, exactly one is selected and stored as the
				// preference, and two or more keep whatever bctx the preference or property gave,
				// possibly null.
				List assignedContext = persistor2.getConciseInfoList();
				if (assignedContext.size() == 0) {
					// if no business contexts remove session and throw exception
					MASessionCache.getInstance().removeSession(sid);
					// Nulling sid after removing the session keeps the catch handlers from
					// removing it a second time and sends their logging to the session-less log.
					sid = null;
					throw new UserException(ErrorCode.NO_BUSINESS_CONTEXTS_AVAILABLE);	
				} else if (assignedContext.size() == 1) {
					// With a single assignment its id is used directly, overriding any bctx found
					// above; e.g. a preference naming a removed context is replaced by the only
					// one left.
					final BusinessContextConciseInfoDO concise = (BusinessContextConciseInfoDO)assignedContext.get(0);
					bctx = bcIf.getBusinessContext(sid, concise.getId());
					persistor.setPreferredBusinessContext(concise.getId());
					// only need to populate notification folder if the user is going to switch to the business context
					bcIf.populateNotifications(bctx);
				}
				// make this the session's current business context
				session.setBusinessContext(bctx);				
			} 
			else if (typeSMC) {
				getLog(sid).debug("Logging on using client type SMC");
			} 
			else if (typeUtils) {
				getLog(sid).debug("Logging on using client type Utils");				
			}
			else if (typeMigration) {
				getLog(sid).debug("Logging on using client type Migration");
			}
			else if (typeWebService) {
				getLog(sid).debug("Logging on using client type WebService");
			}
			
			// The MAUser is taken after the session's context was set and is stamped with the
			// client type, which isNoContextAllowed and getSessionListing later read back.
			user = session.getMAUser();
			user.setClientType(clientType);

			// The license check runs until it succeeds once on this bean instance; after that,
			// logins served by the same instance skip it.
			if( !licensed) {
	            licensed = maconfig.setInitCheck(user.getSessionId());
	        }	
			    
			// An unlicensed server removes the just-created session and fails with SETINIT_ERROR,
			// nulling sid for the same reason as the no-context case.
			if( !licensed){ 
	            MASessionCache.getInstance().removeSession( sid);
	            sid = null;
	            throw new UserException(ErrorCode.SETINIT_ERROR);
	        }			

			// The counter is incremented only after every check has passed, so a failed login adds
			// no count; logout decrements it and getSessionListing reports it less one.
			MASessionHelper.incrementCounter(sid);
			
			if (getLog(session.getSessionId()).isInfoEnabled()) {
				final StringBuffer msg = new StringBuffer("user (");
				msg.append(user.getUserName());
				msg.append(") logged in as ");
				msg.append(user.getUserId());
				
				// The context name is left out of the message for client types 3 and 12 and
				// whenever no context was chosen.
				if (   clientType != 3
					&& clientType != 12
					&& bctx != null)
				{
					msg.append(", operating in Business Context: ");
					msg.append(bctx.getName());
				}
				msg.append(", from ");
				msg.append(clientString(user.getClientType()));
				getLog(session.getSessionId()).info(msg.toString());
			}
		}
		catch (com.ralnoro.analytics.crm.error.client.SecurityException e) {
			// Only an exception whose cause itself has a cause, with that inner cause not an
			// InvalidCredentialsException, counts as unexpected and is logged at debug level with
			// its stack trace.
			if( e.getCause()!=null && e.getCause().getCause()!=null &&
			    !(e.getCause().getCause() instanceof InvalidCredentialsException) ){
                if (getLog(sid).isDebugEnabled()) {
			        // root cause is NOT an invalid credentials exception
                    getLog(sid).debug("Problem logging in", e);
                }
			}
            else if (getLog(sid).isErrorEnabled()) {
                // invalid credentials (or no nested cause): log without stack trace
				final StringBuffer msg = new StringBuffer();
				msg.append("Error logging in user ");
		        msg.append(userId);			 
				if (authDomain != null) {
					msg.append(" in domain ");
					msg.append(authDomain);
				}
				msg.append(" from ");
				msg.append(clientString(clientType));
				getLog(sid).error(msg.toString());
            }
			// The session, if one was created before the failure, is removed and the
			// SecurityException is rethrown unchanged to the caller.
			removeSessionAfterFailedLogin(sid);
			throw e;
		}
		catch(UserException e) {
		    // Other user errors are logged by message, the session is removed and the exception
		    // goes to SystemCheck.handleExceptionForEJB; the method reaches its return only if
		    // that call returns.
		    getLog(sid).error(ErrorCodeHelper.getErrorMessage(e));							
			removeSessionAfterFailedLogin(sid);
			SystemCheck.handleExceptionForEJB(sid, "Problem logging in.", e);
		}
		catch (Exception e) {
			getLog(sid).error("Problem logging in", e);			
			// The finally removes the new session even if handleExceptionForEJB throws, which the
			// UserException branch gets by removing first.
			try {
				SystemCheck.handleExceptionForEJB(sid, "Problem logging in.", e);
			} finally {
				removeSessionAfterFailedLogin(sid);
			}
		}

		return user;
	}
	
	/**
	 * SMC, Utils, Migration, JUnit and WebService clients don't restore the last business context.
	 */
	private boolean clientThatUsesLastBC(int clientType) {
		// Starts true and is cleared for client types 3, 5, 12, 11 and 6; e.g. type 1 or 0 returns
		// true, type 12 returns false.
		boolean useLastBC = true;
		if (clientType == 3) {
			useLastBC = false;
		}
		if (clientType == 5) {
			useLastBC = false;
		}
		if (clientType == 12) {
			useLastBC = false;
		}
		if (clientType == 11) {
			useLastBC = false;
		}
		if (clientType == 6) {
			useLastBC = false;
		}
		
		return useLastBC;
	}
	
	private void removeSessionAfterFailedLogin(SID sid) {
		// A null sid means no session was created or it was already removed, so there is nothing
		// to do.
		if (sid == null) return;
		try {
			// A removal failure is only logged so the original login error is what propagates.
			MASessionCache.getInstance().removeSession(sid);
		} catch (ApplicationException e) {
			getLog().error("Unable to remove session after failed login.", e);
		}
	}

	/**
	 * Does nothing; foundation initialization happens in ejbCreate instead.
	 */
	public void bootstrap() throws RemoteException, ApplicationException {
	}
	
	private void beginAudit() {
		try {
		    // Enables auditing on the data pattern manager for the login that follows; any error
		    // is only logged so it cannot block the login.
		    final DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
		    if (null != dpml) {
		        dpml.setAllowAudit(true);
		    }
		} catch (Exception e) {
			getLog().error(e);
		}
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.security.client.SecurityManagerInterface#getAssignedBusinessContexts(com.ralnoro.analytics.crm.security.client.SID)
	 */
	public List getAssignedBusinessContexts(SID sid) throws ApplicationException {
	    
	    // The shared session-less logger is fetched again on every call before use.
	    _logWithoutSid = LoggingService.getInstance().getLog(SecurityManagerBean.class.getName());
	    if( _logWithoutSid.isDebugEnabled() )
	        _logWithoutSid.debug( "In getAssignedBusinessContexts, sid = " + sid.asString());
	    
		final PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		final BusinessContextPersistenceManager persistor = new BusinessContextPersistenceManager(psdo);		
		// Returns the list getAllBusinessContexts gives for the caller's persistence session
		// without further filtering here.
		List bctxList = persistor.getAllBusinessContexts();
		return bctxList;
	}

	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.security.client.SecurityManagerInterface#switchBusinessContext(com.ralnoro.analytics.crm.security.client.SID, java.lang.String)
	 */
	public MAUser switchBusinessContext(SID sid, String bctxId) throws ApplicationException {
		// The cached MAUser carries both the current context and the client type that decides
		// whether a context is optional.
		MAUser user = MASessionCache.getInstance().getMAUser(sid);
		BusinessContextDO currentContext = user.getBusinessContext();
		BusinessContextDO bctx;
		boolean noContextAllowed = isNoContextAllowed(user);
		
		// Only switch BC if there is no current BC or if the BC is changing.
		if (currentContext == null || !currentContext.getId().equals(bctxId)) {
			// Reached when there is no current context or the id differs; a null bctxId never
			// equals a current id, so it always leads here.
			BusinessContextLocal bcIf = BusinessContextLocalFactory.getBusinessContextBean();
			// For client type 5 a null id switches to no context, and a given id is looked up and
			// switched to without saving it as the preference.
			if (noContextAllowed) {
				bctx = null;
				if (bctxId != null) {
					bctx = bcIf.getBusinessContext(sid, bctxId);
				}
				user = switchBusinessContext(sid, bctx, false);
			} else {
				// Other clients must name a context they can get; a null result becomes
				// USER_NOT_MEMBER_OF_BUSINESS_CONTEXT with the user name and id, and success also
				// stores the id as the preference.
				bctx = bcIf.getBusinessContext(sid, bctxId);
				if (bctx == null) {
					throw new UserException(
							ErrorCode.USER_NOT_MEMBER_OF_BUSINESS_CONTEXT, 
							new StringBuilder("user=")
								.append(user.getUserName())
								.append(", bctx=")
								.append(bctxId)
								.toString());
				}
				user = switchBusinessContext(sid, bctx, true);
			}
		}

		// When the requested id equals the current one, the cached user is returned untouched.
		return user;
	}
	
	/**
	 * Change the business context by name. If the name is the same as the current
	 * BC name, nothing is done. Otherwise, if no BC name is supplied and a BC is not
	 * required, change to the no-BC case. If there is a BC name supplied, find the
	 * corresponding BC and switch to it.
	 * @param sid The session id.
	 * @param bctxName The name of the BC.
	 * @return The current user with the new BC set.
	 * @throws ApplicationException
	 */
	public MAUser switchBusinessContextByName(SID sid, String bctxName) throws ApplicationException {
		MAUser user = MASessionCache.getInstance().getMAUser(sid);
		BusinessContextDO currentContext = user.getBusinessContext();
		BusinessContextDO bctx;
		
		// Only switch BC if there is no current BC or if the BC is changing.
		if (currentContext == null || !currentContext.getName().equals(bctxName)) {
			// Only client type 5 with a null or empty name takes the no-context switch; any other
			// client passes even an empty name to the lookup.
			boolean noContext = false;

			if (isNoContextAllowed(user)) {
				if (bctxName == null || bctxName.length() == 0) {
					noContext = true;
				}
			}
			if (noContext) {
				// This is the only BC path for which neither the business context object
				// is needed nor the preferred business context persisted.
				user = switchBusinessContext(sid, null, false);
			} else {		
				BusinessContextLocal bcIf = BusinessContextLocalFactory.getBusinessContextBean();
				bctx = bcIf.getBusinessContextByName(sid, bctxName);
				// A name that doesn't resolve raises USER_NOT_MEMBER_OF_BUSINESS_CONTEXT instead
				// of clearing the context.
				if (bctx == null) {
					throw new UserException(
							ErrorCode.USER_NOT_MEMBER_OF_BUSINESS_CONTEXT, 
							new StringBuilder("user=")
								.append(user.getUserName())
								.append(", bctx=")
								.append(bctxName)
								.toString());
				}
				user = switchBusinessContext(sid, bctx, true);
			}
		}

		return user;
	}
	
	
	/*
	 *  (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.security.client.SecurityManagerInterface#switchBusinessContextByFolderPath(com.ralnoro.analytics.crm.security.client.SID, java.lang.String)
	 */
	public MAUser switchBusinessContextByFolderPath(SID sid, String folderPath) throws ApplicationException {
		final PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		final BusinessContextPersistenceManager persistor = new BusinessContextPersistenceManager(psdo);		 
		// The folder path is turned into a context name and handed to the by-name switch, so its
		// no-op, no-context and membership rules apply to that name.
		String bctxName = persistor.getBusinessContextNameFromFolderPath(folderPath);
		
		MAUser user = this.switchBusinessContextByName(sid, bctxName);
		return user;
	}
	
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.security.client.SecurityManagerInterface#switchToSystemDefaultBusinessContext(com.ralnoro.analytics.crm.security.client.SID)
	 */
	public MAUser switchToSystemDefaultBusinessContext(SID sid) throws ApplicationException {
		MAUser user = MASessionCache.getInstance().getMAUser(sid);
		// Only the cached MAUser's context is cleared; the cache's switchBusinessContext is not
		// called and the stored preference stays as it was.
		user.setBusinessContext(null);
		return user;
	}
	
	private MAUser switchBusinessContext(SID sid, BusinessContextDO newBctx, boolean changeUserPref) throws ApplicationException {
		// Set the new business context.
		// Update the business context in the database to be used at the next session login.
		final MASession session = (MASession) MASessionCache.getInstance().switchBusinessContext(sid, newBctx);
		// The session cache performs the switch and returns the session, whose MAUser reflects the
		// new context.
		final MAUser user = session.getMAUser();

		// Callers pass true only with a non-null newBctx, which getId needs; the saved id is what
		// login reads back as the preferred context.
		if (changeUserPref) {
			final PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			final IOUserPreferencesManager persistor = new IOUserPreferencesManager(psdo);		 
			persistor.setPreferredBusinessContext(newBctx.getId());
		}
		if (getLog(session.getSessionId()).isInfoEnabled()) {
			// A switch to no context is logged as '< none >'.
			String newName = "< none >";
			if (newBctx != null) {
				newName = newBctx.getName();				
			} 
			getLog(session.getSessionId()).info("user (" + user.getUserName() + ") who is logged in as "+ user.getUserId()  + ", switched to Business Context: " + newName + " (user preference changed: " + changeUserPref + ")");
		}	
		
		return user;
		
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.security.client.SecurityManagerInterface#login(com.ralnoro.analytics.crm.security.client.SID)
	 */
	public MAUser login(SID sid) throws RemoteException, ApplicationException {
		final MASessionCache sessions = MASessionCache.getInstance();
		MAUser user = sessions.getMAUser(sid);
		
		// A SID with no cached user fails with ERROR_NO_EXISTING_SESSION, so this overload only
		// reattaches to a live session and never authenticates.
		if (user == null) throw new UserException(ErrorCode.ERROR_NO_EXISTING_SESSION);
				
		return user;
	}


	public void logout(SID sid) throws RemoteException, ApplicationException {
		try {
            final MAUser user;
            // The user is looked up only for the info message; a missing user just skips it.
            if (getLog(sid).isInfoEnabled()) {			
            	final MASessionCache sessions = MASessionCache.getInstance();
            	user = sessions.getMAUser(sid);
            	if (user != null)
            		getLog(sid).info("user (" + user.getUserName() + ") logged out: " + user.getUserId());
            }
		} finally {		  
			// Decrementing in finally keeps the counter balanced with the login increment even if
			// logging fails; the session itself stays in the cache.
			MASessionHelper.decrementCounter(sid);
		}
	}


	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.security.client.SecurityManagerInterface#getSessionListing()
	 */
	public List getSessionListing(SID sid) throws ApplicationException	{
		final List sessions = MASessionCache.getInstance().getSessions();
		final List listing = new ArrayList(sessions.size());
		final MASessionInterface thisSession = MASessionHelper.getMASession(sid);
		// All locks are fetched once through the caller's own session and then matched to each
		// listed session by session id.
		final List allLockedObjects = MAOMRQueries.getAllLocks(thisSession.getPersistenceSessionDO().getServerInterface());
		final Iterator itr = sessions.iterator();
		
		while ( itr.hasNext()) {
		    final MASession session = (MASession) itr.next();
			final SessionListItemDO item = new SessionListItemDO();
			item.setSid(session.getSessionId());
			item.setCreationTime(session.getCreationTime());
			item.setLastTouched(session.getLastTouched());
			item.setAllowBCEdit(session.getAllowBCEdit());
			
			final BusinessContextDO bctx = session.getBusinessContext();
			// The business context name is only reported if the session has one.
			if (bctx != null) {
				item.setBusinessContextName(bctx.getName());
			}

			// Counts this session's locks by scanning the whole list, so the work grows with
			// sessions times locks; e.g. two locks carrying this SID give 2, and their ids go into
			// the debug message.
			int numLocks = 0;
			StringBuffer sb = new StringBuffer("In SecurityManagerBean:getSessionListing. Locked ids= ");			
			for( Iterator it = allLockedObjects.iterator(); it.hasNext(); ){
				final LockedObject lockedObject = (LockedObject)it.next();
				if( lockedObject.getSessionId().equals( session.getSessionId() ) ){
					numLocks++;
					sb.append(" ").append(lockedObject.getId());
				}
			}
			final MAUser user = session.getMAUser();
			item.setNumberOfLockedObjects(numLocks);
			// The shared logger is created here if no earlier call has set it.
			if (null == _logWithoutSid) {
				_logWithoutSid = LoggingService.getInstance().getLog(SecurityManagerBean.class.getName());
			}
			if( _logWithoutSid.isDebugEnabled() )
				_logWithoutSid.debug(sb.toString());			
			
			item.setUserId(user.getUserId());
			item.setUserName( user.getUserName());
			item.setClientType( user.getClientType());
			
			// One is subtracted from the session counter that login incremented; e.g. a counter of
			// 3 is reported as 2 pending or running processes.
			int numberOfTasks = session.getCounter() - 1;
			item.setNumberOfProcessesPendingOrRunning( numberOfTasks );			

			listing.add(item);
		}
		return listing;
	}	
	
    public List getGroupsForUser(SID sid, String userid) throws RemoteException, ApplicationException
    {
    	// The group lookup runs under the caller's persistence session for whatever user id is
    	// passed in.
    	final MASessionInterface maSession = MASessionHelper.getMASession(sid);
		final PersistenceSessionDO persistenceSessionDO = maSession.getPersistenceSessionDO();
    	final IOAuthorizationManager manager = new IOAuthorizationManager(persistenceSessionDO);
    	return manager.getGroupsForUser(userid);        
    }
	
	private void initDebugLoggingLevel(SID sid) throws InfrastructureException, ApplicationException {
		// A null environment leaves the current debug level unchanged.
		final EnvironmentDataDO edo = MAConfigLocalFactory.getMAConfig().getSystemEnvironment(sid);
		if (null != edo)
			Log.setDebugMessageLevel(edo.getDebugMessageLevel());
	}
	
	/**
	 * Initialize the foundation services. The persistence factory instance system
	 * property, if set, overrides the persistence factory instance in the MA
	 * configuration. Connection settings are read from the Spring configuration
	 * (bootstrap values when connecting remotely, defaults otherwise); services are
	 * then either started locally or connected to remotely. Scheduling settings are
	 * read from the configuration service when available, the proxy user is created
	 * and the session cache is initialized.
	 * 	 
	 * @throws CreateException If one of the foundation services could not be initialized.
	 */
	private void initFoundationServices() throws CreateException {		
		// The flag is set only after every step succeeds, so a failed attempt leaves it false and
		// the next ejbCreate tries again.
		if( _servicesInitialized )	return;
		
		// Local mode starts the services in-process with the default Spring values; remote mode
		// first tries bootstrap values and falls back to the same defaults.
		final boolean useLocal = ControlProperties.isMidtierRunningLocalServices();
		         
        final String persistenceFactoryInstance = System.getProperty(PERSISTENCE_FACTORY_INSTANCE_KEY);
        try {
        	// A set system property overrides the persistence factory instance in the MA
        	// configuration before anything connects; failing to store it aborts bean creation.
        	if (null != persistenceFactoryInstance) {
				MAConfigLocalFactory.getMAConfig().setPersistenceFactoryInstance(persistenceFactoryInstance);  
			}
		} catch (ApplicationException e1) {
			throw new CreateException (
				"Error updating getMAConfigLocal().setPersistenceFactoryInstance("
				+persistenceFactoryInstance + ")"
				+e1.getMessage()
				);
		}
		
		MASessionInterface session = null;
		try {	
			String omrServerHost = null;
			String omrServerPort = null;
			String omrRepositoryName = null;
			String bipDeploymentName = null;
			String omrServerUserId = null;
			String omrServerPassword = null;
			String defaultAuthDomain = null;
			if (!useLocal)
			{
				Properties envProps = null;
				Properties jpsProps = null;
				try
				{
				// The server config supplies the keys under which the JPS and environment
				// bootstrap properties are stored; any failure is printed and leaves both property
				// sets null.
				ApplicationContext context = new ClassPathXmlApplicationContext("classpath:spring-config/ci-server-config.xml");
					BeanFactory factory = (BeanFactory) context;
					jpsProps = (Properties)SASEnvironmentFactory.getBootStrapValue((String)factory.getBean("jpskey"));
					envProps = (Properties)SASEnvironmentFactory.getBootStrapValue((String)factory.getBean("environmentkey"));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}	

				// Both property sets must be present for any remote value to be used; otherwise
				// every connection value stays null and the defaults below apply.
				if (jpsProps != null && envProps != null)
				{
					omrServerHost = jpsProps.getProperty("omr_host");
					omrServerPort = jpsProps.getProperty("omr_port");

					omrRepositoryName = jpsProps.getProperty("omr_repository");
					bipDeploymentName = jpsProps.getProperty("software_component");
					
					omrServerUserId = envProps.getProperty("secure.userid");
	            	omrServerPassword = envProps.getProperty("secure.password");
	            	defaultAuthDomain = envProps.getProperty("metadata.domain");
	            	
				}				
			}	
			// Scheduling defaults and the local deployment name are always read from this file;
			// its connection values are used only when omrServerHost is still null.
			ApplicationContext context = new ClassPathXmlApplicationContext("classpath:spring-config/ci-default-properties-config.xml");
			BeanFactory factory = (BeanFactory) context;
			
        	String schedulingServerName = (String) factory.getBean("schedulingservername");
        	String schedulingServerUserId = (String) factory.getBean("schedulingserveruserid"); 
        	String schedulingServerPassword = (String) factory.getBean("schedulingserverpassword"); 
        	// The trigger path has no default of its own and stays 'unknown' unless the
        	// configuration service supplies one.
        	String schedulingTriggerPath = "unknown";
        	String localBipDeploymentName = (String) factory.getBean("localbipdeployment");
			
			// The fallback depends on the host alone: bootstrap properties without omr_host get
			// all seven values replaced, including the user id and password read from the
			// environment properties.
			if (omrServerHost == null)
			{
				omrServerHost = (String) factory.getBean("omrserver");
				omrServerPort = (String) factory.getBean("omrport");
				omrRepositoryName = (String) factory.getBean("reposname");
				bipDeploymentName = (String) factory.getBean("bipdeployment");
				omrServerUserId = (String) factory.getBean("omruser");
				omrServerPassword = (String) factory.getBean("omrpassword");
				defaultAuthDomain = (String) factory.getBean("omrdomain");
			}
			if (useLocal) {
				JPSUtility.startServicesLocally(localBipDeploymentName, omrServerHost, omrServerPort, omrRepositoryName, omrServerUserId, omrServerPassword);
				
				// report the metadata server's IP address during start-up with local services
				String ipAddress = null;
				String altHostName = null;
				try {
					// The host is resolved only for the start-up message; e.g. a canonical name
					// equal to the configured host, ignoring case, drops the ' aka ' part, and an
					// unresolvable host is shown as 'unknown IP address'.
					final InetAddress address = InetAddress.getByName(omrServerHost);
					ipAddress = address.getHostAddress();
					altHostName = address.getCanonicalHostName();
					if (altHostName.equalsIgnoreCase(omrServerHost)) {
						altHostName = "";
					} else {
						altHostName = " aka " + altHostName;
					}
				}
				catch (UnknownHostException e) {
					ipAddress = "unknown IP address";
					altHostName = "";
				}
							
				// The session-less logger is assigned in both branches because the configuration
				// block below writes its warnings through it.
				_logWithoutSid = LoggingService.getInstance().getLog(SecurityManagerBean.class.getName());		
				if( _logWithoutSid.isInfoEnabled() ) {
					final StringBuilder strb = new StringBuilder();
					strb.append("MA Core started local services...\n")
						.append("host: ").append(omrServerHost).append("(").append(ipAddress).append(")").append(altHostName).append("\n")
						.append("port: ").append(omrServerPort).append("\n")
						.append("repository: ").append(omrRepositoryName).append("\n")
						.append("deployment: ").append(bipDeploymentName).append("\n")
						;
					_logWithoutSid.info(strb.toString());
				}
			}		
			else
			{
				// Remote mode connects with the bootstrap or default bipdeployment name, whereas
				// local mode started with localbipdeployment.
				JPSUtility.connectToServicesRemotely(bipDeploymentName, omrServerHost, omrServerPort, omrRepositoryName, omrServerUserId, omrServerPassword);
				_logWithoutSid = LoggingService.getInstance().getLog(SecurityManagerBean.class.getName());		
				if( _logWithoutSid.isInfoEnabled() ) {
					final StringBuilder strb = new StringBuilder();
					strb.append("MA Core connected to remote services...\n")
						.append("host: ").append(omrServerHost).append("\n")
						.append("port: ").append(omrServerPort).append("\n")
						.append("repository: ").append(omrRepositoryName).append("\n")
						.append("deployment: ").append(bipDeploymentName).append("\n")
						;
					_logWithoutSid.info(strb.toString());
				}				
			}

			ConfigurationServiceInterface configService = CICoreContext.getInstance().getConfigurationService();
			
			// Scheduling values are replaced by the configuration service's settings when it has
			// them; a missing application keeps the defaults, while a missing key within present
			// settings becomes null.
			if (configService != null) {
				Properties settings = null;
				try {
					settings = configService.getSettings("Customer Intelligence Core 5.4");
				} catch (ApplicationNotFoundException anfe) {
					// no settings for this application; defaults are used
				}
				if (settings != null) {
					schedulingServerName = (String)settings.get("Scheduling Server Name");
					schedulingServerUserId = (String)settings.get("LSF Admin Name");
					schedulingServerPassword = (String)settings.get("LSF Admin Password");
					schedulingTriggerPath = (String)settings.get("Scheduling Trigger Path");
				} else {
					_logWithoutSid.warn("Not able to get settings for Customer Intelligence Core 5.4. Using default scheduling values.");
				}
				Properties moSettings = null;
				try {
					moSettings = configService.getSettings("Marketing Optimization 5.4");
				} catch (ApplicationNotFoundException anfe) {
					// no settings for this application
				}
				if (moSettings != null) {
					// These settings only affect logging here: a flag value of '1' produces an
					// info line.
					String flag = (String)moSettings.get(MAConst.MO_OPT_PRIORITIZATION_ONLY_FLAG);
					if (_logWithoutSid.isInfoEnabled() && flag != null && flag.equals("1")) {
						_logWithoutSid.info("Prioritization Optimization Only MOMA Integration Configured.\n");
					}
				}
			} else {
				_logWithoutSid.warn("Not able to connect to configuration service. Using default scheduling values.");
			}
			
			UserContextInterface user = null;
			try {
				// The proxy user is created with the metadata server credentials; an identity in
				// the scheduling credential domain overrides the scheduling user id and password
				// set by the steps above.
				user = CorePlatformServices.getUserService().newUser(omrServerUserId, omrServerPassword, defaultAuthDomain);
				UserIdentityInterface userIdent = user.getIdentityByDomain(MAConst.SCHEDULING_CREDENTIAL_AUTH_DOMAIN);
				if (userIdent != null) {
					schedulingServerUserId = (String)userIdent.getPrincipal().toString();
					schedulingServerPassword = (String)userIdent.getCredential().toString();
				}
			} catch (RemoteException re) {
			    // A remote failure aborts bean creation, whereas a UserInitializationException
			    // only warns and continues with a null proxy user handed to the cache.
			    _logWithoutSid.error("Proxy (privileged) user problem", re);
				throw new CreateException("Failed to create proxy user: " + re.getMessage());
			} catch (UserInitializationException e) {
				// continue without the proxy user
				if( _logWithoutSid.isWarnEnabled() )
					_logWithoutSid.warn("User initialization problem: " + e.getMessage());
			}	
			
			if( _logWithoutSid.isDebugEnabled() ){
			    final StringBuffer buff = new StringBuffer("Scheduling settings: Server=");
			    buff.append(schedulingServerName);
			    buff.append(", Admin user=");
			    buff.append(schedulingServerUserId);
			    buff.append(", Trigger path=");
			    buff.append(schedulingTriggerPath);
			    // Only whether a password exists is written to the log, never its value.
			    if( schedulingServerPassword == null ){
			        buff.append(", password not specified.");
			    }
			    else{
			        buff.append(", password specified.");
			    }
			    _logWithoutSid.debug(buff.toString());
			}
			// The cache receives the proxy user and all resolved connection and scheduling values;
			// the login paths and getProxyUser depend on this having run.
			MASessionCache.initialize(
					APP_NAME, 
					user, 
					omrServerUserId, 
					omrServerPassword,
					defaultAuthDomain,
					omrRepositoryName,
					bipDeploymentName,
					schedulingServerName,
					schedulingServerUserId,
					schedulingServerPassword,
					schedulingTriggerPath
			);
            
			// In local mode OMRID also gets the information service and the cache's proxy user.
			if (useLocal)
			{
				final UserContextInterface proxyUser = MASessionCache.getInstance().getProxyUser();
				final InformationServiceInterface info = CorePlatformServices.getInformationService();
				OMRID.setInformationService(info);
				OMRID.setSecuredUser(proxyUser);
			}
            
			_servicesInitialized = true;
		} catch (ApplicationException e) {
			// Configuration and service errors become CreateException keeping only their message.
			throw new CreateException("Error reading MA configurations: " + e.getMessage());
		} catch (ServiceException se) {
			throw new CreateException("Error initializing foundation services: " + se.getMessage());
		} finally {
			if (session != null) {
				try {
					MASessionCache.getInstance().removeSession(session.getSessionId());
				} catch (ApplicationException e) {
					_logWithoutSid.error("Unable to remove session after initializing system default Business Context.");
				}
			}
		}
	}
	

	protected void doPostInitServicesPerformanceTuning(SID sid) throws ApplicationException, RemoteException, ServiceException{
		try{
  		    // Sets the refresh intervals on the given session's information service; e.g. 30
  		    // seconds becomes 30000 milliseconds for each of the three options.
  		    final MASessionInterface maSession = MASessionCache.getInstance().getSession(sid);
	        final InformationServiceInterface infoService = maSession.getInformationService();
	                  
	        // refresh intervals in milliseconds: 0 metadata tree, 2 folders, 1 files
	        infoService.setOption( 0, new Integer( 1000 * TUNING_METADATA_TREE_SEC ) );
	        infoService.setOption( 2, new Integer( 1000 * TUNING_FOLDER_REFRESH_SEC ) );
	        infoService.setOption( 1, new Integer( 1000 * TUNING_FILES_REFRESH_SEC ) );
		}
		catch(Throwable e){
			throw e;
		}
     }	  

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.security.client.SecurityManagerInterface#refreshEnvironment()
	 */
	public void refreshEnvironment() throws RemoteException {
		// Release the DAV connection of every session.
		final List sessions = MASessionCache.getInstance().getSessions();
        final Iterator itr = sessions.iterator();
        while ( itr.hasNext()) {
            final MASession session = (MASession) itr.next();
            // Only the DAV connections are released; the sessions themselves stay cached.
            session.releaseDavConnection();
        }
	}

    private String clientString(int clientType) {
        // Maps a client type to the label used in login and error messages; any unlisted value,
        // such as 0 from the short login overloads, yields 'unknown client'.
        final String client;
        if (clientType == 1) {
            client = "SAS Customer Intelligence Studio";
        } else if (clientType == 2) {
            client = "SAS Campaign Web Studio";
        } else if (clientType == 5) {
            client = "Integration Utilities";
        } else if (clientType == 4) {
            client = "Launcher";
        } else if (clientType == 3) {
            client = "SAS Management Console CI plugin";
        } else if (clientType == 7) {
            client = "CI Common Services";
        } else if (clientType == 8) {
            client = "HTTP Connector (SAS Digital Marketing)";
        } else if (clientType == 12) {
            client = "Migration Utility";
        } else if (clientType == 11) {
            client = "JUnit";
        } else if (clientType == 10) {
            client = "JUnit with message listener";
        } else if (clientType == 13) {
            client = "Marketing Optimization";
        } else if (clientType == 14) {
	      client = "Query Transfer Service"; 
		} else if(clientType == 9) {
			client = "SMC Folder View";
        } else
            client = "unknown client";
        return client;
    }

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.security.client.SecurityManagerInterface#refreshEnvironmentData()
	 */
	public void refreshEnvironmentData() throws ApplicationException, RemoteException {
		final List sessions = MASessionCache.getInstance().getSessions();
        final Iterator itr = sessions.iterator();
        while ( itr.hasNext()) {
            final MASession session = (MASession) itr.next();
            // Each cached session's environment data is cleared while the session itself stays in
            // the cache.
            session.setEnvironmentData(null);
        }
	}

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.security.client.SecurityManagerInterface#isMidtierRunningLocalServices()
     */
    public boolean isMidtierRunningLocalServices() throws ApplicationException {
        return ControlProperties.isMidtierRunningLocalServices();
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.security.client.SecurityManagerInterface#setMidtierRunningLocalServices(boolean)
     */
    public void setMidtierRunningLocalServices(boolean localServices) throws ApplicationException {
        // Only the flag in ControlProperties changes; nothing here re-runs initFoundationServices,
        // which read the flag when it initialized.
        ControlProperties.setMidtierRunningLocalServices(localServices);
    }
    
    /**
	 * Check whether the user can be allowed to run without a BC. Only the
	 * Integration Utilities client may do so.
	 * @param user The current (cached SID) user.
	 * @return true if a Business Context is not required.
	 */
	private boolean isNoContextAllowed(MAUser user) {
		// A null user or any client type other than 5 requires a business context.
		boolean allowed = false;
		
		if (user != null) {
			if (user.getClientType() == 5) {
				allowed = true;
			}
		}
		
		return allowed;
	}

	@Override
	public List getLocks(SID sid) throws ApplicationException {
	    final PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		// Locks come keyed by session; their values are copied into a list and sorted by user id
		// before returning.
		final Map lockedObjectConciseInfoDOsBySession = MAOMRQueries.getAllLocksConciseBySession(psdo.getServerInterface());
        final Collection locks = lockedObjectConciseInfoDOsBySession.values();
        final List locksListBySession = new ArrayList(locks);
        final List locksList = LockedObjectConciseInfoDO.sortByUserId(locksListBySession);
		return locksList;
	}
	
	@Override
	
	public void releaseLock(SID sid, LockedObjectConciseInfoDO lockedObjConcise) throws ApplicationException {
		final PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		final ServerInterface serverInterface = psdo.getServerInterface();
		// No ownership check is made here; MAOMRQueries.releaseObject receives the lock as given
		// together with the caller's server interface.
		MAOMRQueries.releaseObject(lockedObjConcise, serverInterface);
	}
}
