package com.ralnoro.analytics.crm.security.ejb;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.SecurityException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.persistence.IOAuthorizationManager;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.client.SecurityManagerFactory;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;
import com.ralnoro.analytics.crm.services.JPSUtility;
import com.ralnoro.analytics.crm.task.client.TaskManagerFactory;
import com.ralnoro.analytics.crm.task.client.TaskManagerInterface;
import com.ralnoro.analytics.crm.task.ejb.TaskCache;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.analytics.crm.util.StopWatchHelper;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserIdentityInterface;
import com.ralnoro.svcs.authentication.client.SecurityContext;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class MASessionCache {
	// parameterized messages
	private final static String CREATING_SESSION = "Creating session for loginId={0}, authDomain={1}";
	private final static String RELEASING_SESSION = "Releasing session for user {0}, loginId={1}, authDomain={2}";
	private final static String CACHE_ENTRY = "user={0}, loginId={1}, authDomain={2}, sessionId={3}";

	private static Log _logWithoutSid = null;
	private static MASessionCache _instance = null;

	private Map<SID, MASession> _sessions;
	private String _appName;
	private UserContextInterface _proxyUser;
	private String _defaultAuthDomain;
	private String _omrRepositoryName;
	private String _bipDeploymentName;
	private String _schedulingServerName;
	private String _schedulingServerUserId;
	private String _schedulingServerPassword;
	private String _schedulingTriggerPath;
	private String _omrServerUserId;
	private String _omrServerPassword;

	private static final int MILLIS_IDLE_LOGOUT_QTS = 1000 * 60 * 30;

	static synchronized void initialize(String appName, UserContextInterface proxyUser, String userId,
			String password, String defaultAuthDomain, String omrRepositoryName, String bipDeploymentName,
			String schedulingServerName, String schedulingServerUserId, String schedulingServerPassword,
			String schedulingTriggerPath) throws ApplicationException {
		if (_logWithoutSid == null) {
			if (LoggingService.getInstance() != null)
				_logWithoutSid = LoggingService.getInstance().getLog(MASessionCache.class.getName());
		}
		if (_logWithoutSid.isInfoEnabled()) {
			try {
				_logWithoutSid.info("Proxy (privileged) user: " + proxyUser.getName());
			} catch (RemoteException e) {
				_logWithoutSid.error("Proxy (privileged) user problem", e);
			}
		}

		// Each call builds a new instance with an empty session map, so any sessions held by the
		// previous instance are no longer reachable through getInstance.
		_instance = new MASessionCache(appName, defaultAuthDomain, proxyUser, omrRepositoryName, bipDeploymentName,
				schedulingServerName, schedulingServerUserId, schedulingServerPassword, schedulingTriggerPath, userId,
				password);
	}

	static synchronized MASessionCache getInstance() {
		// Outside the "test" value of the MASession system property, this returns null until
		// initialize has run. The test instance has only an app name; the proxy user, domain,
		// server and credential fields are all null.
		if ((_instance == null) && (System.getProperty("MASession", "default").equals("test")))
			_instance = new MASessionCache("JUnit");

		return _instance;
	}

	private MASessionCache(String appName, String defaultAuthDomain, UserContextInterface proxyUser,
			String omrRepositoryName, String bipDeploymentName, String schedulingServerName,
			String schedulingServerUserId, String schedulingServerPassword, String schedulingTriggerPath, String omrUserId,
			String omrPassword) {
		super();

		if (_logWithoutSid == null) {
			if (LoggingService.getInstance() != null)
				_logWithoutSid = LoggingService.getInstance().getLog(MASessionCache.class.getName());
		}

		// The initial capacity of 50 only sizes the map; it does not limit the number of sessions.
		_sessions = new HashMap<SID, MASession>(50);
		_appName = appName;
		_defaultAuthDomain = defaultAuthDomain;
		_proxyUser = proxyUser;
		_omrRepositoryName = omrRepositoryName;
		_bipDeploymentName = bipDeploymentName;
		_schedulingServerName = schedulingServerName;
		_schedulingServerUserId = schedulingServerUserId;
		_schedulingServerPassword = schedulingServerPassword;
		_schedulingTriggerPath = schedulingTriggerPath;
		_omrServerUserId = omrUserId;
		_omrServerPassword = omrPassword;
	}

	private MASessionCache(String appName) {
		super();

		if (_logWithoutSid == null) {
			if (LoggingService.getInstance() != null)
				_logWithoutSid = LoggingService.getInstance().getLog(MASessionCache.class.getName());
		}

		_sessions = new HashMap<SID, MASession>(50);
		_appName = appName;

		_defaultAuthDomain = null;
		_proxyUser = null;
		_omrRepositoryName = null;
		_bipDeploymentName = null;
		_schedulingServerName = null;
		_schedulingServerUserId = null;
		_schedulingServerPassword = null;
	}

	String getDefaultAuthDomain() {
		return _defaultAuthDomain;
	}

	String getOMRRespositoryName() {
		return _omrRepositoryName;
	}

	String getSchedulingServerName() {
		return _schedulingServerName;
	}

	String getSchedulingServerUserId() {
		return _schedulingServerUserId;
	}

	String getSchedulingServerPassword() {
		return _schedulingServerPassword;
	}

	String getSchedulingTriggerPath() {
		return _schedulingTriggerPath;
	}

	/**
	 * Return the name of the deployment of the BIP Platform services.
	 *
	 * @return the BIP Platform services deployment name.
	 */
	String getPlatformServicesDeploymentName() {
		return _bipDeploymentName;
	}

	UserContextInterface getProxyUser() {
		return _proxyUser;
	}

	/**
	 * A RemoteException from the proxy user is logged and rethrown as ApplicationException.
	 */
	public String getProxyUserName() throws ApplicationException {
		try {
			return getProxyUser().getName();
		} catch (RemoteException e) {
			_logWithoutSid.error("Could not get proxy user name.", e);
			throw new ApplicationException("Could not get proxy user name.", e);
		}
	}

	MASessionInterface addSession(String userId, String password, String authDomain) throws ApplicationException {
		return addSession(userId, password, authDomain, null);
	}

	MASessionInterface addSession(String userId, String password, String authDomain, SecurityContext sc)
			throws ApplicationException {
		// authDomain is special, null or blank string == default
		if ((authDomain == null) || (authDomain.length() == 0))
			authDomain = _defaultAuthDomain;

		if (_logWithoutSid.isInfoEnabled())
			_logWithoutSid.info(MessageFormat.format(CREATING_SESSION,
					new Object[] { //
					userId, //
							authDomain }));

		MASession session = null;
		try {
			// create the session so we can put in cache with sid
			session = createSessionFromUserCredentials(userId, password, authDomain, sc);
			// The cache key is the SID built from the JPS session id, so a later create with the
			// same id replaces the earlier entry.
			MAUser user = session.getMAUser();
			synchronized (_sessions) {
				_sessions.put(user.getSessionId(), session);
			}
		} finally {
			// The dump runs in finally so the cache contents are logged at debug level even when
			// creation failed.
			if (_logWithoutSid.isDebugEnabled())
				dumpSessions();
		}
		return session;
	}

	/**
	 * This is synchronized on the cache itself, separate from the _sessions lock. getMAUser is
	 * synchronized on the same monitor, and the call is allowed because the lock is reentrant.
	 */
	synchronized void removeSession(SID sid) throws ApplicationException {
		MASession sessionImpl = (MASession) getSession(sid);
		if (sessionImpl == null)
			throw new UserException(ErrorCode.OBJECT_DOES_NOT_EXIST, "session, id=" + sid.asString());

		MAUser user = getMAUser(sid);

		MAConfigInterface maConfig;
		try {
			// Cleanup order: OMR locks for this session id, then orphaned task sequences and the
			// information map, then the DAV connection and JPS session, and finally the user logs
			// and the cache entry.
			try {
				// this will release locks associated to this session
				PersistenceSessionDO psdo = sessionImpl.getPersistenceSessionDO();
				int numFreed = MAOMRQueries.removeLocksForSession(psdo.getServerInterface(), user.getSessionId()
						.asString());
				if (_logWithoutSid.isInfoEnabled())
					_logWithoutSid.info("freed " + numFreed + " objects for user (" + user.getUserName() + ")");
			} finally {
				// Mop up any orphaned tasks.
				try {
					TaskCache taskCache = TaskCache.getInstance(sid);
					taskCache.removeOrphanedTaskSequences();
					// Clear the clipboard etc., and reset the information map.
					sessionImpl.resetInformationMap();
					if (_logWithoutSid.isInfoEnabled()) {
						_logWithoutSid.info(MessageFormat.format(RELEASING_SESSION, new Object[] { //
								user.getUserName(), user.getUserId(), user.getAuthDomain() }));
					}
					// Close down the DAV connection and release the JPS session
					releaseSession(sessionImpl);
				} finally {
					// remove the user's log
					removeUserLogs(sid);
					// remove the user session from the MASession cache
					synchronized (_sessions) {
						_sessions.remove(sid);
					}
					if (_logWithoutSid.isDebugEnabled())
						dumpSessions();
				}
			}
		} catch (Throwable e) {
			try {
				maConfig = (MAConfigInterface) MAConfigFactory.getInstance().getBusinessInterfaceImpl(user);
				maConfig.releaseAllFlowsForSession(sid);
			} catch (RemoteException e1) {
				throw new ApplicationException(e1);
			}
			throw e;
		}

		// release all flows associated to this session
		try {
			maConfig = (MAConfigInterface) MAConfigFactory.getInstance().getBusinessInterfaceImpl(user);
			maConfig.releaseAllFlowsForSession(sid);
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		}
	}

	MASessionInterface getSession(SID sid) throws ApplicationException {
		if (sid == null) {
			if (_logWithoutSid.isErrorEnabled())
				_logWithoutSid.error("Error getting session, sid is null");
			throw new CodingException("sid is null.");
		}

		// A missing entry is a UserException, so callers never receive null. The touch here feeds
		// the idle check in auditAndTouchSessions.
		MASession session;
		synchronized (_sessions) {
			session = (MASession) _sessions.get(sid);
		}
		if (session == null) {
			throw new UserException(ErrorCode.OBJECT_DOES_NOT_EXIST, "session, id=" + sid.asString());
		} else {
			// Update the session's 'last touched' time.
			session.touch();
		}

		return session;
	}

	synchronized MAUser getMAUser(SID sid) throws ApplicationException {
		MASession session = (MASession) getSession(sid);
		return session.getMAUser();
	}

	String getOMRUser() {
		return _omrServerUserId;
	}

	String getOMRPassword() {
		return _omrServerPassword;
	}

	List sessionsWithUserLoginIdentifier(String loginId) {
		ArrayList matches = new ArrayList();
		synchronized (_sessions) {
			Iterator sessions = _sessions.values().iterator();
			while (sessions.hasNext()) {
				MASession session = (MASession) sessions.next();
				MAUser user = session.getMAUser();
				// Login ids are compared with equals, so the match is case-sensitive. Every session of
				// that login is returned, one per SID.
				if (user.getUserId().equals(loginId))
					matches.add(session);
			}
		}
		return matches;
	}
	
	List getSessions(){
		Collection sessions = _sessions.values();
		// This returns a copy, made under the map lock, so the caller can iterate it while sessions
		// are added or removed.
		synchronized (_sessions) {
			return new ArrayList(sessions);
		}
	}

	List sessionsWithBusinessContext(String contextId) {
		ArrayList matches = new ArrayList();
		synchronized (_sessions) {
			Iterator sessions = _sessions.values().iterator();
			while (sessions.hasNext()) {
				MASession session = (MASession) sessions.next();
				BusinessContextDO bctx = session.getBusinessContext();
				if ((bctx != null) && (bctx.getId().equals(contextId)))
					matches.add(session);
			}
		}
		return matches;
	}

	synchronized MASessionInterface switchBusinessContext(SID sid, BusinessContextDO newBctx) throws ApplicationException {
		MASession session = (MASession) getSession(sid);
		// Clearing the clipboard and deduplicator and setting the new context happen under the
		// session's monitor. Code synchronizing on the same session sees either the old context or
		// the fully switched one.
		synchronized (session) {
			// Clear the clipboard etc., and reset the information map.
			session.resetInformationMap();
			session.removeAttribute("Clipboard");
			session.removeAttribute("Calculated Item Deduplicator");

			// Set the new business context.
			session.setBusinessContext(newBctx);
		}

		return session;
	}

	/**
	 * Create a cache session using the authentication credentials supplied by the caller. Without a security
	 * context a new JPS user session is created, otherwise the JPS session identified by the security context is
	 * used.
	 *
	 * @param userId
	 *            the user id.
	 * @param password
	 *            the user's password.
	 * @param authDomain
	 *            the authentication domain to use for authentication.
	 * @param sc
	 *            the security context of an existing session, or null.
	 * @return the newly created MA session.
	 * @throws ApplicationException
	 *             on a general problem.
	 */
	private MASession createSessionFromUserCredentials(String userId, String password, String authDomain,
			SecurityContext sc) throws ApplicationException {
		String sessionId = null;
		try {
			// With no security context, a new JPS session is opened with the credentials. With
			// one, its key is reused and the session is registered for this application after the
			// contexts have been read.
			if (sc == null) {
				sessionId = JPSUtility.newUserSession(userId, password, authDomain, _appName);
			} else {
				sessionId = sc.getKey();
			}

			SessionContextInterface sessionContext = JPSUtility.getSession(_proxyUser, sessionId);
			UserContextInterface userContext = JPSUtility.getUser(_proxyUser, sessionId);
			String userName = userContext.getName();
			if (null != sc) {
				// register the existing session for this application
				JPSUtility.useUserSession(_proxyUser, sessionId, _appName);
			}
			MASession session = createSession(sessionContext, userName, userId, password, authDomain, sessionId);
			return session;
		} catch (ServiceException e) {
			if ((sc == null) && (sessionId != null))
				releaseNewUserSession(sessionId);
			if (_logWithoutSid.isErrorEnabled())
				_logWithoutSid.error("Error creating session from user credentials", e);
			throw new SecurityException("Problem creating session.", e);
		} catch (RemoteException e) {
			if ((sc == null) && (sessionId != null))
				releaseNewUserSession(sessionId);
			if (_logWithoutSid.isErrorEnabled())
				_logWithoutSid.error("Error creating session from user credentials", e);
			throw new ApplicationException("Problem creating session.", e);
		}
	}

	private void releaseNewUserSession(String sessionId) {
		try {
			JPSUtility.releaseUserSession(_proxyUser, sessionId, _appName);
		} catch (Exception ae) {
			if (_logWithoutSid.isWarnEnabled())
				_logWithoutSid.warn("unable to release user session after create session", ae);
		}
	}

	/**
	 * Creates a new MASession entry.
	 *
	 * @param identity
	 *            the user identity to use for validation and subsequent operations.
	 * @return the newly created MASession
	 * @throws ApplicationException
	 *             when general exception
	 */
	private MASession createSessionFromUserIdentity(UserIdentityInterface identity) throws ApplicationException {
		String sessionId = null;
		try {
			String userId = (String) identity.getPrincipal();
			String password = (String) identity.getCredential();
			String authDomain = identity.getDomain();
			// The principal and credential are cast to String, so an identity holding other
			// credential types fails with ClassCastException. That is wrapped only if it escapes
			// through createSession.
			sessionId = JPSUtility.newUserSession(userId, password, authDomain, _appName);

			SessionContextInterface sessionContext = JPSUtility.getSession(_proxyUser, sessionId);
			UserContextInterface userContext = JPSUtility.getUser(_proxyUser, sessionId);
			String userName = userContext.getName();
			MASession session = createSession(sessionContext, userName, userId, password, authDomain, sessionId);
			return session;
		} catch (ServiceException e) {
			if (sessionId != null)
				releaseNewUserSession(sessionId);
			if (_logWithoutSid.isErrorEnabled())
				_logWithoutSid.error("Error creating session from user credentials", e);
			throw new SecurityException("Problem creating session.", e);
		} catch (RemoteException e) {
			if (sessionId != null)
				releaseNewUserSession(sessionId);
			if (_logWithoutSid.isErrorEnabled())
				_logWithoutSid.error("Error creating session from user credentials", e);
			throw new ApplicationException("Problem creating session.", e);
		}
	}

	/**
	 * @param sessionContext
	 *            the session context to be used for creating this session.
	 * @param userName
	 *            the user id resolved from the input userId for this session.
	 * @param userId
	 *            the user id used to validate this session creation.
	 * @param password
	 *            the password.
	 * @param authDomain
	 *            the authentication domain used for validation of the session creation.
	 * @param sessionId
	 *            the cache key (the JPS session id) to use for this record.
	 * @return the newly created MASession entry.
	 * @throws ApplicationException
	 *             if a general problem occurs.
	 */
	private MASession createSession(SessionContextInterface sessionContext, String userName, String userId,
			String password, String authDomain, String sessionId) throws ApplicationException {
		SID sid = null;
		MASession session = null;
		try {
			sid = new SID(sessionId);
			UserContextInterface userContext = sessionContext.getUserContext();

			// The login-group check happens before the MAUser is built. A denied user triggers the
			// JPS session release in handleExceptionDuringCreateSession.
			boolean canLogin = IOAuthorizationManager.canUserLogin(userContext);
			if (!canLogin) {
				_logWithoutSid.warn("user not in an authorized group, name " + userName + ", id " + userId);
				throw new SecurityException(ErrorCode.USER_NOT_IN_AUTHORIZED_GROUP);
			}

			Map appActions = IOAuthorizationManager.getApplicationActions(userContext);
			MAUser user = new MAUser(userName, userId, password, authDomain, sid, appActions);
			// The resolved user id comes from the identity in the requested domain, then from the
			// default domain. If neither exists, it falls back to the login userId.
			UserIdentityInterface identity = userContext.getIdentityByDomain(authDomain);
			if (identity == null)
				identity = userContext.getIdentityByDomain(_defaultAuthDomain);

			if (identity != null) {
				user.setResolvedUserId(identity.getResolvedUserName());
			} else {
				// If we can't find a user identity, use the userId here.
				user.setResolvedUserId(userId);

				_logWithoutSid.warn("Could not obtain a resolved user Identity for " + userName + ", id " + userId);
				_logWithoutSid.warn("Scheduling may not work properly for this user");
			}

			session = new MASession(sessionContext, user, null);
		} catch (SecurityException e) {
			handleExceptionDuringCreateSession(sessionId, e);
		} catch (RemoteException e) {
			handleExceptionDuringCreateSession(sessionId, e);
		} catch (RuntimeException e) {
			// catch everything else for better error reporting
			handleExceptionDuringCreateSession(sessionId, e);
		}

		// handleExceptionDuringCreateSession always throws, so this is reached only with a fully
		// built session.
		return session;
	}

	/**
	 * The JPS session is released before any exception propagates, so a failed create does not
	 * leave a session open. Errors from the release are only logged, at warn level. A
	 * SecurityException is rethrown unchanged; anything else is logged and wrapped in
	 * ApplicationException.
	 */
	private void handleExceptionDuringCreateSession(String sessionId, Throwable e) throws SecurityException,
			ApplicationException {
		try {
			// In case the JPS session has been created, release it before
			// throwing any exceptions.
			JPSUtility.releaseUserSession(_proxyUser, sessionId, _appName);
		} catch (Exception ae) {
			// ignore any errors from the release process.
			if (_logWithoutSid.isWarnEnabled()) {
				_logWithoutSid.warn("on createSession", e);
				_logWithoutSid.warn("unable to release user session after create session", ae);
			}
		}

		if (e instanceof SecurityException)
			throw (SecurityException) e;

		if (_logWithoutSid.isErrorEnabled())
			_logWithoutSid.error("Error creating session", e);
		throw new ApplicationException("Problem creating session.", e);
	}

	private void releaseSession(MASession session) throws ApplicationException {
		if (session == null) {
			if (_logWithoutSid.isErrorEnabled())
				_logWithoutSid.error("Error releasing session, sid is null");
			throw new CodingException("Session is null.");
		}

		try {
			// clean up DAV connection thread.
			session.releaseDavConnection();
			JPSUtility.releaseUserSession(_proxyUser, session.getSessionId().asString(), _appName);
		} catch (Exception e) {
			if (_logWithoutSid.isErrorEnabled())
				_logWithoutSid.error("Error releasing session", e);
			throw new ApplicationException("Problem releasing session.", e);
		}
	}

	private void dumpSessions() {
		try {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			pw.print("All sessions (");
			pw.print(_sessions.size());
			pw.println("):");
			Iterator itr = _sessions.keySet().iterator();
			SID sid = null;
			while (itr.hasNext()) {
				sid = (SID) itr.next();
				MASessionInterface s = (MASessionInterface) _sessions.get(sid);
				MAUser user = s.getMAUser();
				String entry = MessageFormat.format(CACHE_ENTRY,
						new Object[] { //
						user.getUserName(), user.getUserId(), user.getAuthDomain(), sid.asString() });
				pw.println(entry);
			}

			// The buffer is logged before the writer is closed. Any failure while building the
			// dump is dropped, so logging never affects the session operation.
			_logWithoutSid.debug(sw.getBuffer());
			pw.close();
		} catch (Exception e) {
			// ignore errors for logging;
		}
	}

	void removeUserLogs(SID sid) throws ApplicationException {
		LoggingService.getInstance().removeUserLogs(sid);
	}

	/**
	 * Returns a list of MASession objects that correspond to sessions that are using business
	 * contexts with the specified information map URL.
	 *
	 * @param informationMapUrl URL of the information map used for querying
	 * @return List of MASession objects.
	 */
	List sessionsWithInformationMapUrl(String informationMapUrl) {
		List list = new ArrayList();
		synchronized(_sessions) {
			Iterator iter = _sessions.values().iterator();
			while(iter.hasNext()) {
				MASession session = (MASession)iter.next();
				BusinessContextDO bctx = session.getBusinessContext();
				// Matching trims both URLs and ignores case, so informationMapUrl must not be
				// null. Contexts without an information map URL never match.
				if (bctx != null && bctx.getInformationMapUrl() != null &&
						bctx.getInformationMapUrl().trim().equalsIgnoreCase(informationMapUrl.trim())) {
					list.add(session);
				}
			}
		}

		return list;
	}

	/**
	 * Retrieve all of the current session entries from the MASession cache.
	 *
	 * @return a List containing all of the MASession objects.
	 * @throws ApplicationException thrown for general unchecked exceptions.
	 */
	public List allSessions() throws ApplicationException {
		ArrayList list;
		synchronized (_sessions) {
			// The copy is taken under the _sessions lock, so callers such as
			// releaseAllSessionLocks iterate a stable snapshot.
			list = new ArrayList(_sessions.values());
		}

		return list;
	}

	/**
	 * Increment the session counter for the session with the provided session ID.
	 *
	 * @param sid Session ID - can't be {@code null}
	 * @throws ApplicationException Thrown if there was a non-specific problem.
	 */
	public void incrementCounter(SID sid) throws ApplicationException {
		// This goes through getSession, so it also refreshes the session's last-touched time and
		// throws for an unknown or null sid.
		MASessionInterface session = getSession(sid);
		int oldValue = session.getCounter();
		int newValue = session.incrementCounter();
		if (_logWithoutSid.isDebugEnabled()) {
            StringBuilder sb = new StringBuilder(512);
            sb.append("Session counter incremented for session ID: ");
            sb.append(sid.asString());
            sb.append(" - ").append(oldValue).append(" -> ").append(newValue);
            _logWithoutSid.debug(sb.toString());
		}
	}

    /**
     * Decrement the session counter for the session with the provided session ID.
     * See {@link MASessionInterface#decrementCounter()}
     * for details. This will remove the session identified by {@code sid} from the session cache
     * iff the counter returns zero.
     *
     * @param sid Session ID - can't be {@code null}
     * @throws ApplicationException Thrown if there was a non-specific problem.
     */
	public void decrementCounter(SID sid) throws ApplicationException {
        MASessionInterface session = getSession(sid);
        int oldValue = session.getCounter();
        int newValue = session.decrementCounter();
        // && binds tighter than ||, so this reads as "debug enabled, or (count went negative and
        // warn enabled)". A negative count is logged as a warning even when debug is off.
        if (_logWithoutSid.isDebugEnabled() || 0 > newValue && _logWithoutSid.isWarnEnabled()) {
            StringBuilder sb = new StringBuilder(512);
            sb.append("Decremented session counter for session ID: ");
            sb.append(sid.asString());
            sb.append(" - ").append(oldValue).append(" -> ").append(newValue);
            if (0 > newValue) {
                _logWithoutSid.warn(sb.toString());
            } else {
                _logWithoutSid.debug(sb.toString());
            }
        }

        // The session is removed only when the count lands exactly on zero. A negative count is
        // logged but leaves the session cached.
        if (0 == newValue) {
            removeSession(sid);
        }
	}

	/**
	 * Return the current value of the session counter.
	 *
	 * @param sid The session identifier for the relevant MASession object.
	 * @return The current value of the session counter for the given session.
	 * @throws ApplicationException Thrown for various exceptions - none specifically detailed.
	 */
	public int getCounter(SID sid) throws ApplicationException {
		MASessionInterface session = getSession(sid);
		return session.getCounter();
	}

	/**
	 * Determine whether the session counter is zero for this session.
	 *
	 * @param sid The session identifier for the relevant MASession object.
	 * @return True if the session counter is zero, otherwise false.
	 * @throws ApplicationException Thrown for various exceptions - none specifically detailed.
	 */
	public boolean isCounterZero(SID sid) throws ApplicationException {
		MASessionInterface session = getSession(sid);
		return session.isCounterZero();
	}

	/**
	 * Releases all of the session locks for this session, if any exist. Failures are logged, not thrown.
	 *
	 * @param maSession The session for which to release locks.
	 */
	public static void releaseLocks(MASessionInterface maSession) {
		// Time the release of the locks.
		StopWatch timer = null;
		// No timer is started when logging is not yet set up. Lock failures are then swallowed
		// silently.
		if (_logWithoutSid != null)
			timer = StopWatchHelper.startTimer(_logWithoutSid);

		// Lock release and timer handling.
		try {
			// Locks are freed using the session id stored in the persistence session's MAUser.
			PersistenceSessionDO psdo = maSession.getPersistenceSessionDO();
			MAOMRQueries.removeLocksForSession(psdo.getServerInterface(), psdo.getMAUser().getSessionId().asString());
		} catch (Exception ex) {
			if ((_logWithoutSid != null) && (timer != null)) {
				_logWithoutSid.error(ex.getClass().getName() + " exception while releasing locks: " + ex.getMessage());
				StopWatchHelper.stopTimer(timer, "Failed releasing session locks after ", _logWithoutSid);
			}
			return;
		}

		StopWatchHelper.stopTimer(timer, "Released lock on session " + maSession.getSessionId() + " in ", _logWithoutSid);
	}

	/**
	 * Releases all of the session locks for all of the sessions.
	 */
	public static void releaseAllSessionLocks() {
		StopWatch timer = null;
		if (_logWithoutSid != null)
			timer = StopWatchHelper.startTimer(_logWithoutSid);

		// Without an initialized instance there is nothing to release. The timer started above is
		// simply dropped.
		if ((_instance == null) || (_instance.getSessions() == null))
			return;

		try {
			List<MASession> sessionList = getInstance().allSessions();
			if (sessionList != null) {
				Iterator<MASession> iter = sessionList.iterator();
				while (iter.hasNext()) {
					MASession maSession = iter.next();
					releaseLocks(maSession);
				}
			}

			if ((_logWithoutSid != null) && (timer != null))
				StopWatchHelper.stopTimer(timer, "Released locks on all sessions in ", _logWithoutSid);
		} catch (Exception ex) {
			if ((_logWithoutSid != null) && (timer != null)) {
				_logWithoutSid.error(ex.getClass().getName() + " exception while releasing all session locks: "
						+ ex.getMessage());
				StopWatchHelper.stopTimer(timer, "Failed releasing all session locks after ", _logWithoutSid);
			}
		}
	}

	/**
	 * Determine if a session exists for the provided session ID.
	 *
	 * @param sid Session ID - may be {@code null}, in which case false is returned
	 * @return True if the session exists, otherwise false.
	 * @throws ApplicationException Thrown for various specific exception conditions - see messages for detail.
	 */
	public boolean sessionExists(SID sid) throws ApplicationException {
        MASession session = null;

        // A null sid gives false instead of the CodingException that getSession throws.
        if (sid != null) {
	        synchronized(_sessions) {
	        	session = _sessions.get(sid);
	        }
        }

        return (session != null);
	}

	/**
	 * Creates a new MASession entry.
	 *
	 * @param identity the user identity to use for validation and subsequent operations.
	 * @param clientType the client type (not used).
	 * @return the newly created MASession
	 * @throws ApplicationException when general exception
	 */
	public MASession addSession(UserIdentityInterface identity, int clientType) throws ApplicationException {
		// The log line shows the resolved user name and the default domain, not the identity's own
		// domain. The clientType argument is not used.
		if (_logWithoutSid.isInfoEnabled())
			_logWithoutSid.info(MessageFormat.format(CREATING_SESSION,
					new Object[] { identity.getResolvedUserName(), _defaultAuthDomain}));

		MASession session = null;
		try {
			// create the session so we can put in cache with sid
			session = createSessionFromUserIdentity(identity);
			MAUser user = session.getMAUser();
			synchronized(_sessions) {
				_sessions.put(user.getSessionId(), session);
			}
		} finally {
			if (_logWithoutSid.isDebugEnabled())
				dumpSessions();
		}

		return session;
	}

    public void auditAndTouchSessions() throws ApplicationException {
        List<MAUser> potentialIdleQueryTransfers = new ArrayList<MAUser>();
        // One pass under the cache lock does two things: it collects idle Query Transfer Service
        // users and touches every JPS session context. A touch failure is logged per session and
        // does not stop the pass.
        synchronized(_sessions) {
            long currentTime = System.currentTimeMillis();
            for (Map.Entry<SID, MASession> entry : _sessions.entrySet()) {
                SID sid = entry.getKey();
                if (null == sid) {
                    continue;
                }

                MASession session = entry.getValue();
                if (null == session) {
                    continue;
                }

                // Check for any idle session if it is a Query Transfer Service (client type 14).
                if ((session.getMAUser() != null)
                        && (14 == session.getMAUser().getClientType())) {
                    // 1000 * 60 * 30 = 1,800,000 ms, so a Query Transfer Service session becomes a
                    // logout candidate after more than 30 minutes without a getSession call. It is
                    // reaped only if it also has no running tasks.
                    if (currentTime - session.getLastTouched() > MILLIS_IDLE_LOGOUT_QTS) {
                        potentialIdleQueryTransfers.add(session.getMAUser());
                    }
                }

                try {
                    SessionContextInterface sci = JPSUtility.getSession(_proxyUser, sid.asString());
                    if (null != sci) {
                        sci.touch();
                    }
                } catch (Exception e) {
                    if (_logWithoutSid.isErrorEnabled()) {
                        _logWithoutSid.error("Unable to audit session: " + sid.asString(), e);
                    }
                }
            }
        }

        // Logout runs only after the loop over _sessions has finished and its lock is released. If
        // logout removes the entry, doing it inside the entrySet iteration would throw
        // ConcurrentModificationException. A failure for one user is logged, and the rest are
        // still processed.
        for (MAUser user : potentialIdleQueryTransfers) {
            SID sid = user.getSessionId();
            if (null != sid) {
                boolean logout = false;
                try {
                    TaskManagerInterface tmi = (TaskManagerInterface) TaskManagerFactory.getInstance().getBusinessInterfaceImpl(user);
                    if (!tmi.checkForRunningTasks(sid)) {
                        logout = true;
                    }
                } catch (Exception e) {
                    _logWithoutSid.error("Failed to audit idle Query Transfer Service session: " + sid.asString(), e);
                }

                if (logout) {
                    _logWithoutSid.warn("Reaping idle Query Transfer Service session: " + sid.asString());
                    try {
                        SecurityManagerInterface smi = (SecurityManagerInterface) SecurityManagerFactory.getInstance().getBusinessInterfaceImpl(user);
                        if (null != smi) {
                            smi.logout(sid);
                        }
                    } catch (Exception e) {
                        _logWithoutSid.error("Failed to reap idle Query Transfer Service session: " + sid.asString(), e);
                    }
                }
            }
        }
    }
}
