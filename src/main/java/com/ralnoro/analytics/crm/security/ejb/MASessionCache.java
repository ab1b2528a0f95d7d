package com.ralnoro.analytics.crm.security.ejb;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.dataviewer.WorkspaceManagementServiceImpl;
import com.ralnoro.analytics.crm.ejb.BaseProxyImpl;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.persistence.IOAuthorizationManager;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.persistencemanagers.AggregateObjectPersistenceManager;
import com.ralnoro.analytics.crm.platformservices.JPSUtility;
import com.ralnoro.analytics.crm.security.ContextHelper;
import com.ralnoro.analytics.crm.security.ContextHelpers;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.client.SecurityManagerFactory;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.client.TaskManagerFactory;
import com.ralnoro.analytics.crm.task.client.TaskManagerInterface;
import com.ralnoro.analytics.crm.task.ejb.TaskCache;
import com.ralnoro.analytics.crm.util.client.ControlProperties;
import com.ralnoro.ci.dataviewer.execution.session.client.Session;
import com.ralnoro.ci.services.common.ServiceContext;
import com.ralnoro.analytics.crm.ejb.SimpleRunnableQueue;
import com.ralnoro.ci.services.common.util.SessionUtil;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.session.LockingException;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserIdentityInterface;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.time.StopWatch;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Session manager, for MA sessions.
 *
 */
public final class MASessionCache
        {
    /**
     * Static and shared by every instance. removeSession hands its cleanup to this queue on the
     * asynchronous executor.
     */
    private static final SimpleRunnableQueue logoutQueue = new SimpleRunnableQueue(new Object());
    
    private static final String CREATING_SESSION = "Creating session for loginId={0}, authDomain={1}";
    private static final String RELEASING_SESSION = "Releasing session for user {0}, loginId={1}, authDomain={2}";
    /**
     * The arguments follow dumpSessions: {0} display name, {1} login id, {2} domain, {3} SID, {4}
     * client string. {4} is printed second on purpose.
     */
    private static final String CACHE_ENTRY = "user={0}, client={4}, loginId={1}, authDomain={2}, sessionId={3}";
    private static Log _logWithoutSid = null;
    private static MASessionCache _instance = null;

    /**
     * Create the session cache singleton.
     */
    static synchronized void initialize ( final String appName,
                                          final UserContextInterface proxyUser,
                                          final String userId,
                                          final String password,
                                          final String defaultAuthDomain,
                                          final String omrRepositoryName,
                                          final String schedulingServerName,
                                          final String schedulingServerUserId,
                                          final String schedulingServerPassword,
                                          final String schedulingTriggerPath,
                                          final UserSessionFactory userSessionFactory )
        throws ApplicationException
    {
        if ( _logWithoutSid == null && LoggingService.getInstance() != null )
        {
            _logWithoutSid = LoggingService.getInstance().getLog(MASessionCache.class.getName());
        }

        if ( _logWithoutSid.isInfoEnabled() )
        {
            try 
            {
                _logWithoutSid.info("Proxy (privileged) user: "+proxyUser.getName());
            } 
            catch ( RemoteException e ) 
            {
                _logWithoutSid.error("Proxy (privileged) user problem", e);
            }
        }

        // Each call replaces the singleton. Sessions held by a previous instance are no longer
        // reachable through getInstance.
        _instance = new MASessionCache( appName, defaultAuthDomain, proxyUser, omrRepositoryName, schedulingServerName,
                                        schedulingServerUserId, schedulingServerPassword,
                                        schedulingTriggerPath,
                                        userId, password, userSessionFactory );
    }

    /**
     * Get the session cache singleton. It is assumed that this has been
     * initialized by the {@link #initialize initialize} method.
     */
    public static synchronized MASessionCache getInstance() 
    {
        // This fallback applies only before initialize and only when the MASession system property
        // is "test". Otherwise null is returned until initialize runs.
        if ( _instance == null && System.getProperty("MASession", "default").equals("test") )
        {
            _instance = new MASessionCache( "JUnit" );
        }

        return _instance;
    }

    /**
     * Keyed by MAUser.getSessionId(). Writers lock the map itself, and the copying readers do the
     * same.
     */
    private final Map<SID, MASession> _sessions =
            new HashMap<SID, MASession>(50);

    /**
     * Static and concurrent, so log info can be read without the cache instance or its lock.
     */
    private static final Map<SID, MASessionLogInfo> _sessionLogInfo =
            new ConcurrentHashMap<SID, MASessionLogInfo>(50);

    private final String _appName;
    private final UserContextInterface _proxyUser;
    private final String _defaultAuthDomain;
    private final String _omrRepositoryName;
    private final String _schedulingServerName;
    private final String _schedulingServerUserId;
    private final String _schedulingServerPassword;
    private String _schedulingTriggerPath;
    
    private String _omrServerUserId;
    private String _omrServerPassword;
    private final UserSessionFactory _userSessionFactory;
    /**
     * 30 minutes is 30 * 60 * 1000 = 1,800,000 ms, well within int range.
     */
    private static final int MILLIS_IDLE_LOGOUT_QTS = 1 * 1000 * 60 * 30; // 30 minutes
    /**
     * 5 minutes is 5 * 60 * 1000 = 300,000 ms.
     */
    private static final int MILLIS_IDLE_LOGOUT_SASMC = 1 * 1000 * 60 * 5; // 5 minutes

    /**
     * Only the {@link #initialize initialize} method should be constructing
     * this. Use the {@link #getInstance getInstance} method to obtain the
     * cache.
     */
    @SuppressWarnings( "cast" )
    private MASessionCache ( final String appName,
                             final String defaultAuthDomain,
                             final UserContextInterface proxyUser,
                             final String omrRepositoryName,
                             final String schedulingServerName,
                             final String schedulingServerUserId,
                             final String schedulingServerPassword,
                             final String schedulingTriggerPath, 
                             final String omrUserId,
                             final String omrPassword, 
                             final UserSessionFactory userSessionFactory )
    {
        if ( _logWithoutSid == null && LoggingService.getInstance() != null )
        {
            _logWithoutSid = LoggingService.getInstance().getLog(MASessionCache.class.getName());
        }

        _appName = appName;
        _defaultAuthDomain = defaultAuthDomain;
        _proxyUser = proxyUser;

        _omrRepositoryName = omrRepositoryName;
        _schedulingServerName = schedulingServerName;
        _schedulingServerUserId = schedulingServerUserId;
        _schedulingServerPassword = schedulingServerPassword;
        _schedulingTriggerPath = schedulingTriggerPath;

        _omrServerUserId = omrUserId;
        _omrServerPassword = omrPassword;
        _userSessionFactory = userSessionFactory;
    }

    /**
     * Can only be called from TEST classes
     */
    private MASessionCache ( final String appName )
    {
        // following constructor is for unit testing
        if ( _logWithoutSid == null && LoggingService.getInstance() != null )
        {
            _logWithoutSid = LoggingService.getInstance().getLog(MASessionCache.class.getName());
        }

        _appName = appName;
        _defaultAuthDomain = null;
        _proxyUser = null;
        _omrRepositoryName = null;
        _schedulingServerName = null;
        _schedulingServerUserId = null;
        _schedulingServerPassword = null;
        _userSessionFactory = null;
    }

    String getDefaultAuthDomain()
    {
        return _defaultAuthDomain;
    }

    String getOMRRespositoryName()
    {
        return _omrRepositoryName;
    }

    String getSchedulingServerName()
    {
        return _schedulingServerName;
    }

    String getSchedulingServerUserId()
    {
        return _schedulingServerUserId;
    }

    String getSchedulingServerPassword()
    {
        return _schedulingServerPassword;
    }
    
    String getSchedulingTriggerPath()
    {
        return _schedulingTriggerPath;
    }
    
    UserContextInterface getProxyUser()
    {
        return _proxyUser;
    }
  
    /**
     * A RemoteException from the proxy is logged and rethrown as ApplicationException.
     */
    public String getProxyUserName() throws ApplicationException
    {
      try {
        return getProxyUser().getName();
      }
      catch(RemoteException e)
      {
        _logWithoutSid.error("Could not get proxy user name.", e);
        throw new ApplicationException("Could not get proxy user name.", e);
      }
    }

    /**
     * Create a session from the user's credentials and add it to the cache.
     * The session can then be obtained from the cache by passing its SID to
     * {@link #getSession(SID) getSession}.
     * @return the new session
     */
    MASessionInterface addSession ( final String userId, final String password,
                                    String authDomain, SecurityContext sc, int clientType )
        throws ApplicationException
    {
        // A null or empty domain falls back to the default domain.
        if (authDomain == null || authDomain.length() == 0)
        {
            authDomain = this._defaultAuthDomain;
        }
        
        if ( _logWithoutSid.isInfoEnabled() )
        {
            _logWithoutSid.info( MessageFormat.format( CREATING_SESSION, userId, authDomain ) );
        }

        MASession session = null;
        MAUser user = null;
        try
        {
            // The platform session is created outside the map lock. Only the put below is locked.
            session = createSessionFromUserCredentials( userId, password, authDomain, sc, clientType );
            user = session.getMAUser();
            
            synchronized ( _sessions ) 
            {
              // An existing entry with the same SID is replaced.
              _sessions.put(user.getSessionId(), session);
            }
        }
        finally
        {
            // The dump runs even when creation threw, so the debug log shows the cache state after
            // a failed login too.
            if ( _logWithoutSid.isDebugEnabled() )
            {
                dumpSessions();
            }
        }

        return session;
    }

    /**
     * Remove the user with the given sid, and free associated resources.
     */
    synchronized void removeSession ( final SID sid )
        throws ApplicationException
    {
        final MASession sessionImpl = (MASession) getSession( sid );
        if ( sessionImpl == null )
        {
            throw new UserException( ErrorCode.OBJECT_DOES_NOT_EXIST,
                                     "session, id=" + sid.asString() );
        }

        final MAUser user = getMAUser( sid );

        // Get session information while we still have the proper identity.
        final String sharedSecurityKey = SessionUtil.getSharedKey(sessionImpl.getSecurityContext());

        // Each step is a Cleanup that runs in list order. A failing step adds its Throwable to
        // exceptions, and the steps after it still run. The _sessions entry is removed near the
        // end, so getSession and getMAUser can still find the session while the earlier steps run.
        final List<Cleanup> actionsToPerform = new ArrayList<Cleanup>();
        final List<Throwable> exceptions = new ArrayList<Throwable>();

        // Remove any static state.
        actionsToPerform.add(new Cleanup(exceptions) {
          @Override
          public void cleanup() throws Exception {
            // This uses the key captured above, because later steps clear or drop the security
            // context.
            BaseProxyImpl.finalCleanup(sharedSecurityKey);
          }
        });

        actionsToPerform.add(new Cleanup(exceptions) {
          @Override
          public void cleanup() throws Exception {
            // Also have to end & release the DV session if it exists.
            WorkspaceManagementServiceImpl workspaceManagementService = WorkspaceManagementServiceImpl.getInstance();
            if (workspaceManagementService != null)
            {
              Session session = workspaceManagementService.getSession(sid.asString());
              if (session != null)
              {
                workspaceManagementService.endSession(session);
                workspaceManagementService.releaseEndedSession(session);
              }
            }
          }
        });
        
        // Free associated locks in the OMR.
        actionsToPerform.add(new Cleanup(exceptions) {
          @Override
          public void cleanup() throws Exception {
            // The lock removal needs the session's security context; skip it if there is none.
            final SecurityContext sc = sessionImpl.getSecurityContext();
            // Without a stored security context, lock removal is skipped for this session.
            if (null != sc) {
              try  {
                // The session's identity is installed only for the OMR call and cleared
                // afterwards.
                SecurityContextHolder.setContext(sc);
                final PersistenceSessionDO psdo = sessionImpl.getPersistenceSessionDO();
                final int numFreed = MAOMRQueries.removeLocksForSession(psdo.getServerInterface(), user.getSessionId().asString());

                if ( _logWithoutSid.isDebugEnabled() )
                {
                    _logWithoutSid.debug( "freed " + numFreed + " objects for user (" + user.getUserName() + ")" );
                }
              } finally {
                SecurityContextHolder.clearContext();
              }
            }
          }
        });

        // Free up any aggregate object data objects associated with the user.
        actionsToPerform.add(new Cleanup(exceptions) {
          @Override
          public void cleanup() throws Exception {
            final PersistenceSessionDO psdo = sessionImpl.getPersistenceSessionDO();
            AggregateObjectPersistenceManager.allClassesReleaseDataObjectsForSession(psdo, psdo.getMAUser().getSessionId().asString());
          }
        });

        // Clean up any task sequences owned by this user.
        actionsToPerform.add(new Cleanup(exceptions) {
          @Override
          public void cleanup() throws Exception {          
            TaskCache.getInstance(sid).removeOrphanedTaskSequences();
          }
        });

        // reset datahandlers (e.g., clipboard)
        actionsToPerform.add(new Cleanup(exceptions) {
          @Override
          public void cleanup() throws Exception {  
            sessionImpl.resetInformationMap();
          }
        });

        // Clean up any leaked connections to the AppServer.
        actionsToPerform.add(new Cleanup(exceptions) {
          @Override
          public void cleanup() throws Exception {          
            sessionImpl.releaseDavConnection();
          }
        });

        // releaseSession wraps any release failure in ApplicationException, which the Cleanup
        // records.
        actionsToPerform.add(new Cleanup(exceptions) {
          @Override
          public void cleanup() throws Exception {    
            if ( _logWithoutSid.isInfoEnabled() )
            {
                _logWithoutSid.info( MessageFormat.format( RELEASING_SESSION, user.getUserName(), user.getUserId(), user.getAuthDomain() ) );
            }

            releaseSession( sessionImpl );
          }
        });

        // Drop the platform session.
        actionsToPerform.add(new Cleanup(exceptions) {
          @Override
          public void cleanup() throws Exception {
            // Only possible when the session's security context is available.
            final SecurityContext sc = sessionImpl.getSecurityContext();
            if (null != sc) {
              try  {
                SecurityContextHolder.setContext(sc);
                // release memory used by OMR objects associated with the user session
                if (ServiceContext.isAvailableNoCreate())
                {
                  try
                  {
                    if (_logWithoutSid.isDebugEnabled())
                    {
                      _logWithoutSid.debug("Freeing up UserContext");
                    }
          
                    ServiceContext ctxt = ServiceContext.getNoCreate();
        
                    // The ServiceContext may be missing, or may be returned without a
                    // SessionContext; in that case try to obtain it with get().
                    if((ctxt == null) || (ctxt.getSessionContext() == null))
                    {
                      if (_logWithoutSid.isDebugEnabled())
                      {
                        _logWithoutSid.debug("Freeing up UserContext using get() - missing or invalid context (" + (ctxt == null) + ")");
                      }
                        
                      try {
                        ctxt = ServiceContext.get();
                      } catch (Exception cie) {
                        _logWithoutSid.debug("Session was not found", cie);
                      }
                    }
                    
                    if((ctxt != null) && (ctxt.getSessionContext() != null))
                    {
                      final SessionContextInterface sci = ctxt.getSessionContext();
                      
                      // unlock the session
                      JPSUtility.unlockSession(sci, _appName);
                      
                      // The session is unlocked first, and destroy is skipped when a destroy is
                      // already pending. A LockingException is logged at debug level only.
                      if(!sci.isDestroyPending())
                      {
                        try
                        {
                          sci.destroy();
                        }
                        catch ( LockingException e )
                        {
                            _logWithoutSid.debug("Failed to destroy the session:",e);
                        }
                      }
                    }
                    else
                    {
                      _logWithoutSid.warn("Freeing up UserContext did not locate valid context (" + (ctxt == null) + ")");
                    }
                  }
                  finally
                  {
                    // The cached ServiceContext for this security context is dropped even when
                    // destroy failed.
                    ServiceContext.removeFromCache(sc);
                  }
                }
              } finally {
                SecurityContextHolder.clearContext();
              }
            }
          }
        });

        // Release any flows for the user.
        actionsToPerform.add(new Cleanup(exceptions) {
          @Override
          public void cleanup() throws Exception {
            WebAppContext.getMAConfigBean().releaseAllFlowsForSession(sid);
          }
        });

        // Drop the user info.
        actionsToPerform.add(new Cleanup(exceptions) {
          @Override
          public void cleanup() throws Exception {
            // removeSession locks the cache instance, while addSession and the lookups that lock
            // use _sessions itself. Because these are different monitors, the map must be locked
            // separately here.
            synchronized ( _sessions )
            {
                _sessions.remove( sid );
            }
          }
        });

        // Remove the session from the distributed session cache.
        actionsToPerform.add(new Cleanup(exceptions) {
          @Override
          public void cleanup() throws Exception {
            final SecurityContext sc = sessionImpl.getSecurityContext();
            if(null != sc)
            {
              final String key = SessionUtil.getSharedKey(sc);
              // The key is recomputed from the stored context at this point.
              WebAppContext.getDistributedSessionCache().remove(key);
            }
          }
        });

        // The dump step is added only if debug logging was on when removal started.
        if (_logWithoutSid.isDebugEnabled()) {
          actionsToPerform.add(new Cleanup(exceptions) {
            @Override
            public void cleanup() throws Exception {
              dumpSessions();
            }
          });
        }

        // This runnable performs all cleanup actions and logs any failures.
        ContextHelper context = ContextHelpers.defaultContext();
        // This runnable runs the steps and logs their failures. Nothing is rethrown, so callers of
        // removeSession never see a cleanup failure.
        Runnable finalCleanupRunnable = new Runnable() {
          @Override
          public void run() {
            context.load();
            try {
              for (Cleanup cleanup : actionsToPerform) {
                cleanup.run();
              }
              
              if (!exceptions.isEmpty()) {
                for (Throwable t : exceptions) {
                  _logWithoutSid.error("Error cleaning up session " + SID.toString(sid) + ": ", t);
                }
                // The exceptions are irrelevant at this point; logging covers it
              }
            } finally {
              context.restore();
            }
          }
        };

        // When the queue accepts the runnable, removeSession returns before any cleanup has run,
        // and the entry stays in _sessions until the "Drop the user info" step executes. When
        // execute returns false, every step runs on the calling thread while it still holds this
        // cache's monitor.
        if (!logoutQueue.execute(WebAppContext.getAsynchronousExecutor(), finalCleanupRunnable)) {
          // If the cleanup runnable couldn't be put on the queue, do the
          // cleanup right here, right now.
          _logWithoutSid.error("Could not send cleanup off to the queue, running inline.");
          finalCleanupRunnable.run();
        }

    }
    
    /**
     * This is an inner class, so steps can reach _logWithoutSid and the cache's private methods.
     * It catches Throwable, not just Exception, so an Error in one step does not skip the rest.
     * The shared exceptions list is only touched by the single thread that runs the whole list.
     */
    private abstract class Cleanup implements Runnable
    {
      private final List<Throwable> exceptions;

      Cleanup(final @NonNull List<Throwable> exceptions) {
        this.exceptions = exceptions;
      }
      
      @Override
      public void run() {
        try {
          cleanup();
        } catch (Throwable t) {
          this.exceptions.add(t);
        }
      }

      public abstract void cleanup() throws Exception;
    }
    
    /**
     * Get the session, given a session id.
     */
    public MASessionInterface getSession(final SID sid) throws ApplicationException
    {
        // A null SID is treated as a coding error, and an unknown SID as a user error. A
        // successful lookup touches the session; auditAndTouchSessions measures idleness from
        // getLastTouched.
        if ( sid == null  )
        {
            if ( _logWithoutSid.isErrorEnabled() )
            {
                _logWithoutSid.error( "Error getting session, sid is null" );
            }
            throw new CodingException( "sid is null." );
        }
        
        MASession session;
        synchronized ( _sessions )
        {
            session = _sessions.get( sid );
        }
        if ( session == null )
        {
            throw new UserException( ErrorCode.OBJECT_DOES_NOT_EXIST, "session, id=" + sid.asString() );
        }
        else
        {
            // mark session as 'touched', when accessed, so time out clock can be reset
            session.touch();
        }
        
        return session;
    }

    /**
     * Get a MAUser object, given a session id.
     */
    synchronized MAUser getMAUser ( final SID sid )
        throws ApplicationException
    {
        // getSession throws rather than returning null, so no null check is needed.
        MASession session = (MASession) getSession( sid );
        return session.getMAUser();
    }

    /**
     * Get the name of the user for OMR scheduling.
     */
    String getOMRUser()
    {
        return this._omrServerUserId;
    }

    /**
     * Get the password of the user for OMR scheduling.
     */
    String getOMRPassword()
    {
        return this._omrServerPassword;
    }

    /**
     * Returns a list of the MASessions whose user has the given login id.
     * @param loginId the login id to match
     * @return the matching sessions
     */
    List sessionsWithUserLoginIdentifier ( String loginId )
    {
        // Matching is on the login id, not the display name.
        ArrayList matches = new ArrayList();
        MASession session = null;
        MAUser user = null;
        synchronized ( _sessions )
        {
            Iterator sessions = _sessions.values().iterator();
            while ( sessions.hasNext() )
            {
                session = (MASession) sessions.next();
                user = session.getMAUser();
                if ( user.getUserId().equals( loginId ) )
                {
                    matches.add( session );
                }
            }
        }
        return matches;
    }
    
    /**
     * Returns a List of all MASessions
     * @return find all MASession
     */
    List getSessions ()
    {
    	Collection sessions = _sessions.values();
    	// Returns a copy, made under the map lock, so later cache changes do not affect the caller's list.
    	synchronized ( _sessions ) { return new ArrayList(sessions); }
    }
    
    /**
     * Returns a list of the MASessions that match the input business context id.
     * @param contextId the business context id to match
     * @return the matching sessions
     */
    List sessionsWithBusinessContext ( String contextId )
    {
        ArrayList matches = new ArrayList();
        MASession session = null;
        BusinessContextDO bctx = null;
        synchronized ( _sessions )
        {
            Iterator sessions = _sessions.values().iterator();
            while ( sessions.hasNext() )
            {
                session = (MASession) sessions.next();
                bctx = session.getBusinessContext();

                // Sessions without a business context are skipped.
                if ( bctx != null && bctx.getId().equals( contextId ) )
                {
                    matches.add( session );
                }
            }
        }
        return matches;
    }

    /**
     * Give the indicated session a different business context data. This will
     * also invalidate any information map session pertaining to the session.
     * @param sid
     * @param newBctx
     * @return an MASession instance.
     * @throws ApplicationException
     */
    synchronized MASessionInterface switchBusinessContext(SID sid, BusinessContextDO newBctx) throws ApplicationException
    {
        // explicitly release information map session
        MASession session = (MASession) getSession( sid );
        // The cache monitor is already held by this method, and the session monitor is taken
        // inside it. The clipboard and deduplicator attributes are dropped before the new context
        // is set, so no data cached under the old context survives.
        synchronized ( session )
        {
            session.resetInformationMap();
            session.removeAttribute( "Clipboard" ); // force to clear out any cached data in a datahandler before reset
            session.removeAttribute( "Calculated Item Deduplicator" );
            session.setBusinessContext(newBctx);
        }

        // Also update the user held by the proxy session holder
        BaseProxyImpl.SessionHolder holder = BaseProxyImpl.getSessionHolderBySid( sid );
        if ( holder != null && holder.getMAUser() != null ) {
          holder.getMAUser().setBusinessContext( newBctx );
        }

        return session;
    }
        
    /**
     * Create a session based upon the credentials of a user.
     */
    private MASession createSessionFromUserCredentials ( final String userId,
                                                         final String password,
                                                         String authDomain,
                                                         final SecurityContext sc,
                                                         final int clientType)
        throws ApplicationException
    {
        MASession session = null;
        String sessionId = null;

        try
        {
            SessionContextInterface sessionCtx = null;
            
            // With no SecurityContext, a new platform session is opened from the credentials. With
            // one, the platform session already tied to that context is reused.
            if ( sc == null )
            {
                // create a whole, brand spanking new session. no caller provided security context
                sessionId = JPSUtility.newUserSession( userId, password, authDomain, _appName );
                sessionCtx = JPSUtility.getSession( _proxyUser, sessionId );
            }
            else
            {
                // create a new authentication, reuse existing platform session, created already by web container
            	sessionCtx = this._userSessionFactory.getLocalSession(sc);
            }
            UserContextInterface userCtx = sessionCtx.getUserContext();
            String userName = userCtx.getName();
            
            // Only a reused platform session is marked in use for this application. A new one was
            // just created for this application by newUserSession.
            if ( null != sc )
              JPSUtility.useUserSession( _proxyUser, sessionCtx.getEntityKey(), _appName );             
            
            session = createSession( sessionCtx, userName, userId, password,
                                     authDomain, sessionCtx.getEntityKey(),
                                     clientType );
        } 
        catch ( ServiceException e )
        {
            releaseNewUserSession( sessionId );
            if ( _logWithoutSid.isErrorEnabled() )
            {
                _logWithoutSid.error( "Error creating session from user credentials", e );
            }

            // ServiceException is reported as a SecurityException, and RemoteException as a plain
            // ApplicationException.
            throw new com.ralnoro.analytics.crm.error.client.SecurityException( "Problem creating session.", e );
        }
        catch ( RemoteException e )
        {
            releaseNewUserSession( sessionId );
            if ( _logWithoutSid.isErrorEnabled() )
            {
                _logWithoutSid.error( "Error creating session from user credentials", e );
            }

            throw new ApplicationException( "Problem creating session.", e );
        }
        
        session.setLocale( LocaleHolder.get() );
        
        return session;
    }

    /**
     * Releases a platform session that newUserSession opened for a create that failed.
     */
    private void releaseNewUserSession ( String sessionId )
    {
        if ( sessionId == null )
        {
            return;
        }
        try
        {
            JPSUtility.releaseUserSession( _proxyUser, sessionId, _appName, true );
        }
        catch ( Exception ae )
        {
            if ( _logWithoutSid.isWarnEnabled() ) { _logWithoutSid.warn( "unable to release user session after create session", ae ); }
        }
    }

    /**
     * Create a JPS SessionContextInterface based upon the credentials of a user.
     */
    private MASession createSessionFromUserIdentity ( final UserIdentityInterface identity,
                                                      final int clientType )
        throws ApplicationException
    {
        MASession session = null;
        String sessionId = null;

        try
        {
            // Principal and credential are cast to String, so an identity holding other types
            // fails here with ClassCastException.
            String userId = (String) identity.getPrincipal();
            String password = (String) identity.getCredential();
            String authDomain = identity.getDomain();
            sessionId = JPSUtility.newUserSession( userId, password, authDomain, _appName );
            SessionContextInterface sessionContext = JPSUtility.getSession( _proxyUser, sessionId );
            UserContextInterface userContext = JPSUtility.getUser( _proxyUser, sessionId );
            String userName = userContext.getName();

            session = createSession( sessionContext, userName, userId, password, authDomain, sessionId, clientType );

        } catch ( ServiceException e )
        {
            releaseNewUserSession( sessionId );
            if ( _logWithoutSid.isErrorEnabled() )
            {
                _logWithoutSid.error( "Error creating session from user credentials", e );
            }

            throw new com.ralnoro.analytics.crm.error.client.SecurityException( "Problem creating session.", e );
        }
        catch ( RemoteException e )
        {
            releaseNewUserSession( sessionId );
            if ( _logWithoutSid.isErrorEnabled() )
            {
                _logWithoutSid.error( "Error creating session from user credentials", e );
            }

            throw new ApplicationException( "Problem creating session.", e );
        }

        session.setLocale( LocaleHolder.get() );
        
        return session;
    }

    /**
     * Create a MAUser from a JPS SessionContextInterface.
     */
    @SuppressWarnings( {"unused", "cast"} )
    private MASession createSession ( SessionContextInterface sessionContext,
                                      String userName, String userId,
                                      String password, String authDomain,
                                      String sessionId, final int clientType )
        throws ApplicationException
    {
        MASession session = null;
        MAUser user;
        SID sid = null;

        try 
        {
            // The SID is built from the platform session id, so the cache key, the lock owner id
            // in the OMR, and the id later passed to releaseUserSession all share one value.
            sid = new SID(sessionId);

            UserContextInterface userContext = null;
            userContext = sessionContext.getUserContext();
            IdentityInterface idIf = userContext.getPerson();
            String userDisplayName = null;
            // The display name is optional. A ServiceException only logs a warning and leaves
            // userDisplayName null.
            if( idIf != null )
            {
                try
                {
                    userDisplayName = idIf.getDisplayName();
                }
                catch ( ServiceException se )
                { 
                    final StringBuilder errMess = new StringBuilder(); 
                    errMess.append( "Unable to retrieve IdentityInterface for " ); 
                    errMess.append( "userID " ); 
                    errMess.append( userId );  
                    errMess.append( ", " );
                    errMess.append( "user name " );
                    errMess.append( userName );

                    _logWithoutSid.warn( errMess );
                }
            }            

            // An unauthorized user raises SecurityException, which is caught below. That path
            // releases the platform session opened for this attempt and then rethrows the
            // exception unchanged.
            boolean canLogin = IOAuthorizationManager.canUserLogin( userContext );
            if ( false == canLogin )
            {
                _logWithoutSid.warn( "user not in an authorized group, name " + userName + ", id " + userId );
                throw new com.ralnoro.analytics.crm.error.client.SecurityException( ErrorCode.USER_NOT_IN_AUTHORIZED_GROUP );
            }

            Map appActions = IOAuthorizationManager.getApplicationActions( userContext );

            user = new MAUser( userName, userDisplayName, userId, password, authDomain, sid, appActions );
            user.setClientType(clientType);
            
            // Each user has a set of identities. There is an identity 
            // associated with the authentication domain. We want to grab
            // this pertinent information and set it in the user.
                
            UserIdentityInterface identity = userContext.getIdentityByDomain(authDomain);

            if ( identity == null )
            {
            	// No identity for the authentication domain, so go with
            	// the default domain.
            	identity = userContext.getIdentityByDomain(this._defaultAuthDomain);
            }

            if ( identity != null )
            {
                String resolvedUserId = identity.getResolvedUserName();

                if ( resolvedUserId == null )
                {
                  try
                  {
                    resolvedUserId = (String) userContext.getResolvedUserId();
                  } 
                  catch (ServiceException e)
                  {
                    // This exception is actually unimportant since
                    // we are going to default to using the userId
                  }

                  // If the resolvedUserId is still null, then
                  // take a stab in the dark and simply try to use the userId
                  if ( resolvedUserId == null ) 
                  {
                    _logWithoutSid.warn( "Could not obtain a resolved user Identity for " + userName + ", id " + userId );
                    _logWithoutSid.warn( "Scheduling may not work properly for this user" );

                    if ( userId != null )
                    {
                      resolvedUserId = userId;
                    }
                  }
                  else
                  {
                    _logWithoutSid.debug( "Got resolved user id from userContext: " + resolvedUserId + " for " + userName + ", id " + userId );
                  }
                }

                user.setResolvedUserId( resolvedUserId );
                
                String userPW = (String) identity.getCredential();
                user.setPassword( userPW );
            }
            else
            {
            	// No identity exists in either domain, so the login id stands in as the resolved
            	// id and the login password is kept.
            	user.setResolvedUserId(userId); // send something in place of null
                _logWithoutSid.warn( "Could not obtain a resolved user Identity for " + userName + ", id " + userId );
                _logWithoutSid.warn("Scheduling may not work properly for this user");
            }

            session = new MASession( sessionContext, user, null );
            setDefaultSessionProperties(session);
        }
        catch( com.ralnoro.analytics.crm.error.client.SecurityException e )
        {
          handleExceptionDuringCreateSession( sessionId, e );
        }
        catch ( RemoteException e )
        {
          handleExceptionDuringCreateSession( sessionId, e );
        }
        catch( RuntimeException e )
        {
          handleExceptionDuringCreateSession( sessionId, e );
        }

        session.setLocale( LocaleHolder.get() );
        return session;
    }

    /**
     * Cleaup platform session after creation failed.
     */
    private void handleExceptionDuringCreateSession ( String sessionId, Throwable e )
        throws com.ralnoro.analytics.crm.error.client.SecurityException, ApplicationException
    {
        // need to release this, because the creation of the session failed.
        try 
        {
            // This releases the platform session created for the failed attempt. A failure to
            // release is only logged, so the original cause is the one that propagates.
            JPSUtility.releaseUserSession( _proxyUser, sessionId, _appName, true );
        }
        catch ( Exception ae )
        {
            if ( _logWithoutSid.isWarnEnabled() ) { _logWithoutSid.warn( "on createSession", e ); }
            if ( _logWithoutSid.isWarnEnabled() ) { _logWithoutSid.warn( "unable to release user session after create session", ae ); }
        }

        // rethrow this exception. This allows the login page to be displayed,
        // so the user can try again.
        if ( e instanceof com.ralnoro.analytics.crm.error.client.SecurityException )
        {
            // A SecurityException is rethrown as is, so callers can tell a login refusal apart
            // from other failures. Anything else is wrapped in ApplicationException.
            throw (com.ralnoro.analytics.crm.error.client.SecurityException) e;
        }

        if ( _logWithoutSid.isErrorEnabled() )
        {
            _logWithoutSid.error( "Error creating session", e );
        }

        throw new ApplicationException( "Problem creating session.", e );
    }

    /**
     * Release a session, to free resources.
     */
    private void releaseSession ( MASession session ) throws ApplicationException
    {
        // A null session is a coding error, and release failures are wrapped in
        // ApplicationException.
        if ( session == null )
        {
            if ( _logWithoutSid.isErrorEnabled() )
            {
                _logWithoutSid.error( "Error releasing session, sid is null" );
            }
            throw new CodingException( "Session is null." );
        }

        try
        {
            JPSUtility.releaseUserSession( _proxyUser, session.getSessionId().asString(), _appName, true );
        }
        catch ( Exception e )
        {
            if ( _logWithoutSid.isErrorEnabled() )
            {
                _logWithoutSid.error( "Error releasing session", e );
            }
            throw new ApplicationException( "Problem releasing session.", e );
        }
    }

    /**
     * Dump the contents of the session cache to the debug log.
     */
    private void dumpSessions ()
    {
        // Every exception is swallowed, so a debug dump never breaks adding or removing a session.
        try
        {
            StringWriter sw = new StringWriter(); 
            PrintWriter pw = new PrintWriter(sw);
            pw.print ("All sessions (");
            pw.print (_sessions.size());
            pw.println ("):");
            Iterator itr = _sessions.keySet().iterator();
            SID sid = null;
            while ( itr.hasNext() )
            {
                sid = (SID) itr.next();
                MASessionInterface s = _sessions.get(sid);
                MAUser user = s.getMAUser();

                String entry = MessageFormat.format( CACHE_ENTRY,
                                                     user.getDisplayableUserName(),
                                                     user.getUserId(),
                                                     user.getAuthDomain(),
                                                     sid.asString(),
                                                     SecurityManagerBean.clientString( user.getClientType() ) );

                pw.println( entry );
            }
            
            _logWithoutSid.debug(sw.getBuffer());
            pw.close();
            
        } catch (Exception e) // just do stuff quietly in a trace block
        {
            
        }
    }

    /**
     * Find the MA sessions which use a particular information map file.
     */
    List sessionsWithInformationMapUrl ( final String informationMapUrl )
    {
      final List list = new ArrayList();

      synchronized( _sessions )
      {
        Iterator iter = _sessions.values().iterator();
        while ( iter.hasNext() )
        {
          MASession session = (MASession) iter.next();
          BusinessContextDO bctx = session.getBusinessContext();
          
          // Sessions with no context or no URL are skipped. The URL match trims both sides and
          // ignores case.
          if ( bctx != null 
               && bctx.getInformationMapUrl() != null 
               && bctx.getInformationMapUrl().trim().equalsIgnoreCase(informationMapUrl.trim()))
          {
              list.add(session);
          }
        }
      }

      return list;
    }

  /**
   * Get the session ids for all active sessions
   */
  public List<SID> allSessionIds()
        throws ApplicationException
  {
    ArrayList list;
    synchronized( _sessions )
    {
        // The copy is made under the lock, so callers iterate a stable snapshot.
        list = new ArrayList<SID>( _sessions.keySet() );
    }

    return list;
  }

  /**
   * Get all active sessions.
   */
  public List allSessions()
        throws ApplicationException
  {
    ArrayList list;
    synchronized( _sessions )
    {
        list = new ArrayList( _sessions.values() );
    }
    return list;
  }

  /**
   * Increment counter on session specified by SID.
   */
  public void incrementCounter ( final SID sid )
        throws ApplicationException
  {
    final MASessionInterface session = getSession(sid);
    final int oldValue = session.getCounter();
    final int newValue = session.incrementCounter();
    
    if ( _logWithoutSid.isDebugEnabled(7) )
    {
        final StringBuilder sb = new StringBuilder(512);

        sb.append( "Session counter incremented for session ID: " );
        sb.append( sid.asString() ); 
        sb.append( " - ").append( oldValue ).append( " -> ").append( newValue );

        _logWithoutSid.debug(7, sb.toString());
    }
  }

  /**
   * Decrement counter on session specified by SID.
   * If the counter on the session becomes 0, remove the session 
   * (may want to put a time bomb before removal, 
   * to give Query Service a chance to reset the counter)
   */
  public void decrementCounter ( final SID sid )
        throws ApplicationException
  {
    final MASessionInterface session = getSession(sid);
    final int oldValue = session.getCounter();
    final int newValue = session.decrementCounter();

    // The message is written at debug level 7 normally, and as a warning whenever the counter went
    // below zero, even if debug is off. For example, 0 -> -1 warns.
    if ( _logWithoutSid.isDebugEnabled(7) || 
         ( 0 > newValue && _logWithoutSid.isWarnEnabled() ) )
    {
        final StringBuilder sb = new StringBuilder(512);

        sb.append( "Decremented session counter for session ID: " );
        sb.append( sid.asString() ); 
        sb.append( " - ").append( oldValue ).append( " -> ").append( newValue );

        if ( 0 > newValue ) 
        {
          _logWithoutSid.warn( sb.toString() );
        }
        else
        {
          _logWithoutSid.debug(7, sb.toString());
        }
    }

    // Only an exact transition to zero removes the session. For example, 1 -> 0 removes it, while
    // 0 -> -1 only warns.
    if (0 == newValue)
    {
      removeSession(sid);
    }
  }

  /**
   * Immediately terminate (FORCED) the session indicated by the SID.
   * 
   * The counter is not consulted. If the session is in the cache it is
   * removed; if it's not there, nothing is done.
   * 
   * @param sid the session id to be terminated
   * @throws ApplicationException passed thru from removeSession(sid)
   */
  @SuppressWarnings( {"unchecked", "cast"} )
  public void terminate(final SID sid) throws ApplicationException
  {
      // An absent SID is a no-op here, whereas removeSession would throw UserException.
      final MASession session = (MASession) _sessions.get(sid);
      if(null == session) return;
      
      _logWithoutSid.warn("Forcibly removing the session for " + SID.toString(sid));

      removeSession(sid);
  }

  /**
   * Returns current value (counter) of session specified by SID.
   */
  public int getCounter ( final SID sid )
        throws ApplicationException
  {
    final MASessionInterface session = getSession(sid);
    final int value = session.getCounter();
    
    return value;
  }

  /**
   * Determines if the counter (current value) of session specified by SID is zero.
   */
  public boolean isCounterZero ( final SID sid )
        throws ApplicationException
  {
    final MASessionInterface session = getSession(sid);
    final boolean isZero = session.isCounterZero();
    
    return isZero;
  }

  /**
   * Removes Locks for this session from the OMR
   */
  public static void releaseLocks(MASessionInterface maSession)
  {
      StopWatch timer = new StopWatch();
      timer.start();
      try
      {
          // Without a security context, nothing is released. Failures are logged with their
          // message only.
          if (maSession.getSecurityContext() != null)
          {
              final SecurityContext previousContext = SecurityContextHolder.getContext();
              SecurityContextHolder.setContext(maSession.getSecurityContext());
              try
              {
              PersistenceSessionDO psdo = maSession.getPersistenceSessionDO();
              MAOMRQueries.removeLocksForSession(psdo.getServerInterface(), psdo.getMAUser().getSessionId().asString());
              
              /* Free up any aggregate object data objects associated with the user */
              AggregateObjectPersistenceManager.allClassesReleaseDataObjectsForSession(psdo, psdo.getMAUser().getSessionId().asString());
              }
              finally
              {
                  SecurityContextHolder.setContext(previousContext);
              }
          }
      }
      catch (Exception ex )
      {
          if (_logWithoutSid != null)
          {
              _logWithoutSid.error(ex.getClass().getName() + " exception while releasing locks: " + ex.getMessage());
              if (_logWithoutSid.isDebugEnabled())
              {
                  _logWithoutSid.debug("Failed releasing session locks after " + timer);
              }
          }
          return;
      }
      if (_logWithoutSid != null && _logWithoutSid.isDebugEnabled())
      {
          _logWithoutSid.debug("Released lock on session " + maSession.getSessionId() + " in " + timer);
      }
      else if (_logWithoutSid == null)
      {
          // Before logging is set up, the timing goes to standard output.
          System.out.println("Released lock on session " + maSession.getSessionId() + " in " + timer);
      }
  }

  /**
   * Removes ALL Locks for ANY active session from the OMR
   */
  public static void releaseAllSessionLocks()
  {
      StopWatch timer = new StopWatch();
      timer.start();
      
      // This does nothing until the singleton exists.
      if (_instance != null && _instance.getSessions() != null)
      {
          try 
          {
              List<MASession> sessionList = MASessionCache.getInstance().allSessions();
              if (sessionList != null)
              {
                  Iterator<MASession> iter = sessionList.iterator();
                  while (iter.hasNext())
                  {
                      MASession maSession = iter.next();
                      releaseLocks(maSession);
                  }
              }
              
              if (_logWithoutSid != null && _logWithoutSid.isDebugEnabled())
              {
                  _logWithoutSid.debug("Released locks on all sessions in " + timer);
              }
          }
          catch (Exception ex )
          {
              if (_logWithoutSid != null )
              {
                  _logWithoutSid.error(ex.getClass().getName() + " exception while releasing all session locks: " + ex.getMessage() );
                  if ( _logWithoutSid.isDebugEnabled() )
                  {
                      _logWithoutSid.debug( "Failed releasing all session locks after " + timer );
                  }
              }
          }
      }
  }

  /**
   * Check for the existence of a specified session which is specified by the
   * SID
   * @param sid Session ID of target session to be checked
   * @return true if exists; false if not
   */
  public boolean sessionExists(final SID sid) throws ApplicationException
  {
      MASession session = null;
      // A null SID returns false instead of the CodingException that getSession raises.
      if(null != sid) synchronized(_sessions) { session = _sessions.get(sid); }
      return (null != session);
  }

  /**
   * Check the specified session for an applicable 'alive' status.
   * Basically this is to ascertain if the session should still be considered in use 'alive'.
   * The term 'killed' really means that it is considered to be timed out or has been terminated, but
   * regardless of the complexities the reality is: "IN USE" or "NOT IN USE".
   */
  public boolean sessionAlive( final SID sid ) throws ApplicationException
  {
      // A session is alive only if it is still cached and not marked closed.
      synchronized(_sessions)
      {
          // Check if the session exists.
          final MASession session = _sessions.get(sid);
          if(null == session) return false;
          
          // Check if the session has been 'closed' e.g., timed out, killed...
          if(session.isClosedSession()) return false;
          
          // If we've passed here, then we're good...session is 'alive'.
          return true;
      }
  }
  
  public MASession addSession(UserIdentityInterface identity, final int clientType) throws ApplicationException
  {
    if ( _logWithoutSid.isInfoEnabled() )
    {
        _logWithoutSid.info( MessageFormat.format( CREATING_SESSION, identity.getResolvedUserName(), _defaultAuthDomain ));
    }
    
    MASession session = null;
    
    try
    {
      session = createSessionFromUserIdentity(identity, clientType);
      MAUser user = session.getMAUser();
      synchronized ( _sessions ) 
      {
        _sessions.put(user.getSessionId(), session);
      }
    }
    finally
    {
      if ( _logWithoutSid.isDebugEnabled() )
      {
        dumpSessions();
      }
    }
    
    return session;
  }
  
	@SuppressWarnings({ "unchecked", "cast" })
	public void auditAndTouchSessions() throws ApplicationException {
		// Candidates are gathered while holding the _sessions lock and acted on after the lock is
		// released. logout can lead back to removeSession, which modifies _sessions.
		List<MAUser> potentialIdleQueryTransfers = new ArrayList<MAUser>();
		List<MAUser> sessionsToDestroy = new ArrayList<MAUser>();
		Set<String> localSASSessionKeys = new HashSet<String>();

		// Grab a chunk of time "now" to use as the basis for expiring sessions
		// base on their last access time
		synchronized (_sessions) {
			// currentTime is read once, so every session is measured against the same instant. For
			// example, a type 14 session last touched 31 minutes earlier is idle for 1,860,000 ms,
			// which is more than 1,800,000, so it becomes a candidate. A type 9 session idle for 6
			// minutes (360,000 ms) exceeds 300,000.
			long currentTime = System.currentTimeMillis();

			Iterator it = _sessions.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<SID,MASession> pairs = (Map.Entry<SID,MASession>)it.next();
				
				SID sid = (SID)pairs.getKey();
				if(null == sid) continue;
				
				MASession session = (MASession)pairs.getValue();
				if(null == session) continue;
				
				String sasSessionID = SessionUtil.getSASSession(session.getSecurityContext());
				if(null != sasSessionID) localSASSessionKeys.add(sasSessionID);

				// Since we have to be in a lock to look through the sessions, we'll
				// remember the ones that might need expiration. We can't alter
				// _sessions in this method because it's traversing through it's elements
				if (session.getMAUser() != null) {
					switch (session.getMAUser().getClientType()) {
					case 14: // Query Transfer Service
						if (currentTime - session.getLastTouched() > MILLIS_IDLE_LOGOUT_QTS) {
							potentialIdleQueryTransfers.add(session.getMAUser());
						}
						break;
					case 9: // SASMC folder view
						if (currentTime - session.getLastTouched() > MILLIS_IDLE_LOGOUT_SASMC) {
							sessionsToDestroy.add(session.getMAUser());
						}
						break;
					default:
						break;
					}
				}
				
				// call global platform session touch() regardless of session type
				try {
				  // Every cached session's platform session is touched, including ones queued for
				  // reaping above. A failure is logged for that SID and the loop continues.
				  SessionContextInterface sci =  JPSUtility.getSession(_proxyUser, sid.asString());
				  if(null != sci) sci.touch();
				}
				catch (Exception e) {
				  if (_logWithoutSid.isErrorEnabled()) {
				    _logWithoutSid.error("Unable to audit session: " + sid.asString(), e);
				  }
				}
			}
		}

		// Slurp up the Query Transfer sessions
		for (MAUser user : potentialIdleQueryTransfers) {

			SID sid = user.getSessionId();
			if (null != sid) {
				boolean logout = false;

				// Check and see if its ok to log out (if no tasks running)
				try {
					TaskManagerInterface tmi = TaskManagerFactory.getInstance().getBusinessInterfaceImpl(user);
					// The session is logged out only if the task manager reports no running tasks.
					// If the check throws, logout stays false and the session is reconsidered on a
					// later audit.
					if (!tmi.checkForRunningTasks(sid)) {
						logout = true;
					}
				} catch (Exception e) {
					_logWithoutSid.error("Failed to audit idle Query Transfer Service session: " + sid.asString(), e);
				}

				if (logout) {
					// Kill the session. Can't worry about exceptions here -- there's hope for the later
					// sessions in the list!
					_logWithoutSid.warn("Reaping idle Query Transfer Service session: " + sid.asString());

					try {
						// Logout goes through the security manager for that user rather than
						// calling removeSession directly. A null manager skips the logout, and a
						// failure is logged so the remaining sessions are still processed.
						SecurityManagerInterface smi = SecurityManagerFactory.getInstance().getBusinessInterfaceImpl(user);
						if (null != smi) {
							smi.logout(sid);
						}
					} catch (Exception e) {
						_logWithoutSid.error("Failed to reap idle Query Transfer Service session: " + sid.asString(), e);
					}
				}
			}
		}
		
		// Slurp up the SASMC sessions
    for (MAUser user : sessionsToDestroy) {

      SID sid = user.getSessionId();
      if (null != sid) {
        boolean logout = false;

        // Check and see if its ok to log out (if no tasks running)
        try {
          TaskManagerInterface tmi = TaskManagerFactory.getInstance().getBusinessInterfaceImpl(user);
          if (!tmi.checkForRunningTasks(sid)) {
            logout = true;
          }
        } catch (Exception e) {
          _logWithoutSid.error("Failed to audit session to destroy: " + SID.toString(sid), e);
        }

        if (logout) {
          // Kill the session. Can't worry about exceptions here -- there's hope for the later
          // sessions in the list!
          
          if ( user.getClientType() == 9 ) 
          {
              _logWithoutSid.debug("Reaping SASMC Folder View Session: " + SID.toString(sid));
          }
          else
          {
              _logWithoutSid.warn("Reaping type " + user.getClientType() + " Session: " + SID.toString(sid));
          }
          
          try {
            SecurityManagerInterface smi = SecurityManagerFactory.getInstance().getBusinessInterfaceImpl(user);
            if (null != smi) {
              smi.logout(sid);
            }
          } catch (Exception e) {
            _logWithoutSid.error("Failed to reap session: " + SID.toString(sid), e);
          }
        }
      }
    }
	}
    
    private void setDefaultSessionProperties( MASession session ) throws ApplicationException
    {
        //define any default properties here
        if ( null == ControlProperties.getProperty( "sas.ci.session.workspace.pool.force.disable" ) )
        {
            //set workspace factory properties, by default enabled.
            session.getSessionContext().setAttribute( "com.ralnoro.services.connection.platform.factoryReqServerPooling", "TRUE" );
        }
    }

    static void addLogInformation(MASessionInterface session)
    {
        if (null == session) return;

        SID sid = session.getSessionId();
        MAUser user = session.getMAUser();

        String userName = (null == user) ? null : user.getDisplayableUserName();
        String userId = (null == user) ? null : user.getUserId();
                
        // The SID must be non-null, because ConcurrentHashMap rejects null keys. A session without
        // a user stores null name and id.
        _sessionLogInfo.put(sid, MASessionLogInfo.newInfo(sid, userName, userId));
    }

    static MASessionLogInfo getLogInformation(SID sid)
    {
        return _sessionLogInfo.get(sid);
    }
    
	/**
	 * Get session information of an MASession for input security context
	 * 
	 * @param sc
	 * @return MASession
	 */
	MASession getSessionWithCredentials(SecurityContext sc) {
		MASession matchSession = null;

		// A missing context, authentication, or credential yields null without scanning.
		if (sc == null || (sc != null && (sc.getAuthentication() == null || sc.getAuthentication().getCredentials() == null))) {
			return null;
		} else {
			List<MASession> sessions = getSessions();
			Iterator<MASession> itr = sessions.iterator();
			while (itr.hasNext()) {
				MASession session = null;
				session = itr.next();

				if (session == null || 
					(session.getSecurityContext() == null) || 
					(session.getSecurityContext() != null 
						&& session.getSecurityContext().getAuthentication() == null) ) 
				{
					continue;
				}

				// The incoming credential is compared in its String form against the stored
				// credential object's equals. A stored credential that is not an equal String
				// never matches. The first match in the snapshot wins.
				String inCred = String.valueOf(sc.getAuthentication().getCredentials());

				if (inCred.equals(session.getSecurityContext().getAuthentication().getCredentials())) {
					matchSession = session;
					break;
				}
			}
			return matchSession;
		}
	}

	/**
	 * Lock session for user.
	 * 
	 * @param user
	 *            - authenticated user for this session
	 */
	public void lockSession(MAUser user) {
		if (null == user) return;

		// Only attempted when a ServiceContext already exists. The current context's session is
		// locked, and failures are rethrown through ApplicationException.transform.
		if (ServiceContext.isAvailableNoCreate()) {
			try {
		        final ServiceContext context = ServiceContext.get();
				JPSUtility.lockSession( context.getSessionContext(), this._appName );
			}
			catch (Exception e) {
				throw ApplicationException.transform(e);
			}
		}
	}  
}
