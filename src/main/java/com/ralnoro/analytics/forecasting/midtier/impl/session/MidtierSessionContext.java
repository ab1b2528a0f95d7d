package com.ralnoro.analytics.forecasting.midtier.impl.session;

import com.ralnoro.analytics.forecasting.client.api.MidtierDescription;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.impl.EnvironmentContext;
import com.ralnoro.analytics.forecasting.client.impl.dataspec.DataSpecificationContext;
import com.ralnoro.analytics.forecasting.client.impl.project.ProjectContext;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.audit.AuditManager;
import com.ralnoro.analytics.forecasting.midtier.impl.change.ChangeManager;
import com.ralnoro.analytics.forecasting.midtier.impl.environ.DataSpecificationRegistryInterface;
import com.ralnoro.analytics.forecasting.midtier.impl.environ.EnvironmentRegistryInterface;
import com.ralnoro.analytics.forecasting.midtier.impl.environ.ProjectRegistryInterface;
import com.ralnoro.analytics.forecasting.midtier.impl.filter.MidtierFilterProcessor;
import com.ralnoro.analytics.forecasting.midtier.impl.library.LibraryManager;
import com.ralnoro.analytics.forecasting.midtier.impl.overrides.MidtierOverrideProcessor;
import com.ralnoro.analytics.forecasting.midtier.impl.platform.JPSContext;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.forecasting.midtier.impl.request.RequestMap;
import com.ralnoro.analytics.forecasting.midtier.impl.server.ServerContext;
import com.ralnoro.analytics.forecasting.midtier.impl.server.code.CodeManager;
import com.ralnoro.analytics.forecasting.midtier.impl.server.sql.QueryManager;
import com.ralnoro.framework.commons.holders.ClientApplicationNameHolder;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;

import java.util.EnumMap;
import java.util.concurrent.Semaphore;

import org.apache.log4j.Logger;

/**
 * This class defines a session context for the midtier
 */
public class MidtierSessionContext {
  
  private static final Logger logger = Logger.getLogger(MidtierSessionContext.class);

  /** Reference to the containing context */
  public MidtierContext midtier = null;
  
  /** Session key */
  public String key = null;

  /** Security context wrapping the client's site token */
  public SecurityContext securityContext = null;
  
  /** Description supplied at session creation */
  public String description = null;
  
  /** The time session creation was requested, in milliseconds */
  public Long startTime = null;
  
  /** The time the session was (publicly) last accessed, in milliseconds */
  public Long lastAccessTime = null;
  
  /** Current number of user requests being serviced */
  private int userRequests = 0;
  
  /** Current number of daemon requests being serviced */
  private int daemonRequests = 0;
  
  /** Current environment registry */
  public EnvironmentRegistryInterface environmentRegistry = null;

  /** Current data specification registry */
  public DataSpecificationRegistryInterface dataSpecificationRegistry = null;

  /** Current project registry */
  public ProjectRegistryInterface projectRegistry = null;
  
  /** Current session's code manager */
  public CodeManager codeManager = null;

  /** Current session's query manager */
  public QueryManager queryManager = null;

  /** Current session's library manager */
  public LibraryManager libraryManager = null;
  
  /** Change manager */
  public ChangeManager changeManager = null;
  
  /** Audit manager */
  public AuditManager auditManager = null;
  
  /** User context */
  public UserContext user = null;
  
  /** JPS context created for this session */
  public JPSContext userJPSContext = null;
  
  /** Trusted JPS context created for this session */
  public JPSContext trustedJPSContext = null;
  
  /** Current environment, may be null */
  public EnvironmentContext environment = null;

  /** Shutdown code, may be null */
  public String shutdownCode = null;
  
  /** Current data specification, may be null */
  public DataSpecificationContext dataSpecification = null;
  
  /** Current project, may be null */
  public ProjectContext project = null;
  
  /** Pointer to the current server's context, may be null */
  public ServerContext server = null;
  
  /** Current filter rule set processor */
  public MidtierFilterProcessor filterProcessor = null;
  
  /** Current override processor */
  public MidtierOverrideProcessor overrideProcessor = null;
  
  /** Request map, exposed only via helper methods */
  private final RequestMap requestMap = new RequestMap();

  /** Optional semaphore used to enforce session-level concurrency */
  private final Semaphore semaphore = (MidtierContext.midtier.options.sessionConcurrencyLimit > 0) ? new Semaphore( MidtierContext.midtier.options.sessionConcurrencyLimit ) : null;
  
  /**
   * Indicates whether the given environment
   * is the current one, ignoring case.
   * @param name a possible environment name
   * @return true if the given name is the current session environment
   */
  public boolean isCurrentEnvironment( String name ) {
    // False whenever no environment is open. The name match ignores case.
    return environment!=null && environment.name.equalsIgnoreCase( name );
  }
  
  /**
   * Returns length of time the session has been idle,
   * expressed in seconds
   * @return prior access interval, in seconds
   */
  public long getIdleTime() {
    // While any user request is running, idle time is 0; daemon requests do not count. Integer
    // division truncates, so 59,999 ms idle gives 59.
    return ( userRequests>0 ? 0 : System.currentTimeMillis() - lastAccessTime ) / 1000;
  }
  
  /**
   * Returns a handle to a server interface for this session
   * @param trusted true for administrative access, false otherwise
   * @return a server interface handle
   */
  public ServerInterface getMetadataServerInterface( boolean trusted ) {
    // Both JPS contexts are null for a session opened without a security context, so this needs
    // one to have been supplied. Trusted selects the context opened with the internal credential.
    return (trusted ? trustedJPSContext : userJPSContext).manager.server;
  }

  /**
   * Updates user action catalog for the session, using the existing JPS session connection
   */
  public void refreshActions() { 
    // Without a user JPS context the existing action catalogue is left as is.
    if( userJPSContext==null ) return;
    // The map is filled completely before it replaces user.actions, so a failure part-way keeps
    // the previous catalogue and is only logged.
    try {
      EnumMap<UserAction,Boolean> actions = new EnumMap<UserAction,Boolean>( UserAction.class );
      for( UserAction action : UserAction.values() )
        actions.put( action, userJPSContext.session.userContext.hasCapability( MidtierDescription.CONFIG_NAME, action.key ) );
      this.user.actions = actions;
    }
    catch( Exception ex ) {
      logger.warn( "Failed to refresh user actions", ex );
    }
  }

  /**
   * Returns the count of unfinished user requests associated with this session
   * @return a request count
   */
  public int getUserRequestCount() {
    return userRequests;
  }
  
  /**
   * Gets the number of daemon requests associated with a session
   * @return a request count
   */
  public int getDaemonRequestCount() {
    return daemonRequests;
  }

  /**
   * Associates a request context with this session.<p>
   * WARNING: for user requests this method may block until the number of concurrent
   * requests in the session drops below the configured limit. A request that is already
   * associated with this session is ignored, with a warning.
   * @param request a request context
   */
  public void associate( MidtierRequestContext request ) {
    // This check comes before the semaphore, so a repeated association does not take a second
    // permit.
    if( request.session==this ) {
      logger.warn( "Received redundant request association" );
      return;
    }
    if( request.session!=null )
      throw new IllegalStateException( "Request is already associated with a different session" );
    // Only user requests take a permit. Daemon requests are never blocked by the concurrency
    // limit, even when user requests hold every permit.
    if( semaphore!=null && !request.daemon ) {
      try {
        semaphore.acquire();
      }
      catch( InterruptedException ex ) {
        // No permit was taken and the request stays unassociated.
        throw new IllegalStateException( ex );
      }
    }
    // The map, the request's session link and the counters change together under the map lock, so
    // the counts match the map contents.
    synchronized( requestMap ) {
      requestMap.add( request.key, request );
      request.session = this;
      this.lastAccessTime = System.currentTimeMillis();
      if( request.daemon )
        daemonRequests++;
      else
        userRequests++;
      // Sets the session's security context and description through the holders on every
      // association.
      SecurityContextHolder.setSecurityContext( securityContext );
      ClientApplicationNameHolder.setName( description );
    }
  }
  
  /**
   * Disassociates a request context from this session
   * @param request a request context
   */
  public void disassociate( MidtierRequestContext request ) {
    // The owner check runs before any state changes. A request from another session leaves this
    // session untouched.
    if( request.session!=this ) 
      throw new IllegalStateException( "Request is not associated with this session" );
    synchronized( requestMap ) {
      // The request must be in the map; a mismatch throws before the counters change.
      if( requestMap.remove( request.key )==null )
        throw new IllegalStateException( "Request not found in request map" );
      request.session = null;
      this.lastAccessTime = System.currentTimeMillis();
      if( request.daemon )
        daemonRequests--;
      else
        userRequests--;
    }
    // Matches the acquire in associate: only user requests return a permit, and only after the map
    // lock is released.
    if( semaphore!=null && !request.daemon )
      semaphore.release();
  }
  
  /**
   * Attempts to interrupt an active request by asking each
   * request associated with this session to interrupt itself.
   * @param requestId id of request to interrupt
   * @return true if interrupted, false otherwise
   */
  public boolean interrupt( String requestId ) {
    // Stops at the first request that accepts the id. It returns false when no request does,
    // including when the map is empty.
    synchronized( requestMap ) {
      for( MidtierRequestContext req : requestMap.values() )
        if( req.interrupt( requestId ) )
          return true;
      return false;
    }
  }

}
