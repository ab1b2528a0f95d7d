package com.ralnoro.analytics.forecasting.midtier.impl.session;

import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierService;
import com.ralnoro.analytics.forecasting.midtier.impl.audit.AuditAction;
import com.ralnoro.analytics.forecasting.midtier.impl.audit.AuditContext;
import com.ralnoro.analytics.forecasting.midtier.impl.audit.AuditEntity;
import com.ralnoro.analytics.forecasting.midtier.impl.audit.AuditEntryNames;
import com.ralnoro.analytics.forecasting.midtier.impl.audit.AuditManager;
import com.ralnoro.analytics.forecasting.midtier.impl.change.ChangeManager;
import com.ralnoro.analytics.forecasting.midtier.impl.environ.LocalDirectoryEnvironmentRegistry;
import com.ralnoro.analytics.forecasting.midtier.impl.environ.MetadataEnvironmentRegistry;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.forecasting.midtier.impl.server.code.CodeManager;
import com.ralnoro.analytics.forecasting.midtier.impl.server.sql.QueryManager;
import com.ralnoro.analytics.timeseries.commons.IdentifierGenerator;
import com.ralnoro.analytics.timeseries.sync.treelock.HierarchalLock;
import com.ralnoro.analytics.timeseries.timing.TimingUtility;
import com.ralnoro.svcs.authentication.client.SecurityContext;

import java.io.File;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * This class defines session services
 */
public class SessionService extends MidtierService {

  private static Logger logger = Logger.getLogger( SessionService.class );
  
  /** Generator of unique session identifiers */
  private IdentifierGenerator idGen = new IdentifierGenerator( true, '_' ); 

  /**
   * Constructor
   * @param midtier the containing midtier context
   */
  public SessionService( MidtierContext midtier ) {
    super( midtier );
  }
  
  /**
   * Opens a session
   * @param request the current request
   * @param securityContext client security context, may be null
   * @param description session description
   * @param userContext user context
   * @return a new session context
   */
  public MidtierSessionContext open( MidtierRequestContext request, final SecurityContext securityContext, String description, UserContext userContext ) {

    logger.info( "Opening a midtier session" );
    // These checks come before the key and audit event are created, so a refused open leaves no
    // audit record.
    if( !midtier.initialized ) {
      logger.info( "Request received before midtier fully initialized" );
      throw new IllegalStateException( "Product has not completed initialization" );
    }
    
    if( !midtier.isProductLicensed() ) {
      logger.info( "License check failed" );
      throw new IllegalStateException( "Product is unlicensed or license has expired" );
    }

    final String key = idGen.next( "SESSION" ).toUpperCase();
    // Created before the try so the finally can record a failed open with it. Once the audit
    // commits, it stays with the session.
    AuditManager auditManager = new AuditManager( key );
    AuditContext auditCtx = request.startAuditEvent( AuditEntity.SESSION, key, AuditAction.OPEN );
    auditCtx.details.put( AuditEntryNames.DESCRIPTION, description );
    MidtierSessionContext context = null;
    try {
      context = new MidtierSessionContext();
      context.midtier = midtier;
      
      // save connection parameters for later use
      context.description = description==null ? "" : description; 
      context.securityContext = securityContext;
      context.key = key;
      if( logger.isInfoEnabled() )
        logger.info( "Session key is \"" + context.key + "\"" );
      // With no security context, both JPS contexts stay null.
      context.userJPSContext = securityContext==null ? null : midtier.newJPSSession( 
        securityContext, !context.midtier.useLocalJPS
      );
      // Must be set before refreshActions, which replaces this user's action catalogue.
      context.user = userContext;
      context.refreshActions();
      if( logger.isInfoEnabled() )
        logger.info( "Session user is \"" + context.user.name + "\"" );

      // set up for environment discovery and management
      context.trustedJPSContext = securityContext==null ? null : midtier.newJPSSession( 
        context.midtier.internalCredential, !context.midtier.useLocalJPS
      );
      // Desktop mode keeps the environment registry in a "Registry" directory under the desktop
      // home.
      if( midtier.desktopMode )
        context.environmentRegistry = new LocalDirectoryEnvironmentRegistry( new File( midtier.desktopHome, "Registry" ) );
      else
        context.environmentRegistry = new MetadataEnvironmentRegistry( context.userJPSContext.manager, context.trustedJPSContext.manager );

      // set up for data specification management
      context.dataSpecificationRegistry = null;
      
      context.projectRegistry = null;
      
      // set up the session-scoped change and audit managers
      context.changeManager = new ChangeManager( midtier.options.eventLimit, midtier.options.eventTimeout );
      context.auditManager = auditManager;
      
      // set up the application code manager for this session
      context.codeManager = new CodeManager();
      
      // set up the query manager for this session
      context.queryManager = new QueryManager();
      
      // add session context to the session map
      midtier.sessionMap.add( context.key, context );
      
      // associate with the session and return
      context.associate( request );
      // Monitoring is switched on only after the session is in the map and associated; close
      // switches it off.
      midtier.setRemoteSessionMonitoring( context, true );
      
      // finally, commit the audit event
      auditCtx.commit( true );
      
      return context;

    }
    finally {
      // Reached only on an exception. The open is audited as failed and its audit manager
      // destroyed.
      if( !auditCtx.committed() ) {
        auditCtx.commit( false, securityContext, auditManager );
        auditManager.destroy();
        if( context!=null ) {
          midtier.sessionMap.remove( context.key );
          if( context.userJPSContext!=null )
            context.userJPSContext.destroy();
          if( context.trustedJPSContext!=null )
            context.trustedJPSContext.destroy();
        }
      }
    }

  }
  
  /**
   * Closes a session
   * @param request the current request, associated with the session to close
   * @param force true to skip the open project check
   */
  public synchronized void close( MidtierRequestContext request, boolean force ) {
    // Synchronized on the service, so only one close runs at a time. The request must already be
    // associated with the session being closed.
    if( logger.isInfoEnabled() )
      logger.info( "Closing midtier session \"" + request.session.key + "\" for user \"" + request.session.user.name + "\"" );

    // Forced closes, such as those from SessionReaper, skip the open-project check.
    if( !force )
      assertProject(request, false);

    // Captured up front because disassociate later clears request.session, and the finally still
    // needs both values.
    AuditManager auditManager = request.session.auditManager;
    SecurityContext securityContext = request.session.securityContext;
    
    AuditContext auditCtx = request.startAuditEvent( AuditEntity.SESSION, request.session.key, AuditAction.CLOSE );
    auditCtx.details.put( AuditEntryNames.DESCRIPTION, request.session.description );
    auditCtx.details.put( AuditEntryNames.FORCE, force );
    auditCtx.details.put( AuditEntryNames.DAEMON, request.daemon );

    try {
      
      // A null result means another close already removed the session. The audit event is
      // cancelled and nothing else is torn down.
      MidtierSessionContext removed = midtier.sessionMap.remove( request.session.key );
      if( removed==null ) {
        logger.info( "Session context not present in map; assuming it was already removed and returning." );
        auditCtx.cancel();
        return;
      }

      // destroy event source
      removed.changeManager.destroy();
      
      // close down any dangling project, data spec, and environment
      try {
        midtier.services.project.closeCurrentProject( request );
        midtier.services.dataSpecification.close( request );
        // The environment is closed last, after the project and data specification inside it.
        midtier.services.environment.close( request, true );
      }
      finally {
        // unhook remote session monitoring
        midtier.setRemoteSessionMonitoring( removed, false );

        // destroy JPS contexts
        
        if( removed.userJPSContext!=null )
          removed.userJPSContext.destroy();
        
        if( removed.trustedJPSContext!=null )
          removed.trustedJPSContext.destroy();
        
        // remove any locks held by the session
        Set<HierarchalLock> set = midtier.lockManager.getSessionLocks( removed.key );
        // The locks are found by the session key as owner, matching the owner given in
        // LockManager.addLock.
        midtier.lockManager.removeLocks( set );
      }

      // now we disassociate from the session
      request.session.disassociate( request );
      
      // cleanup timing
      TimingUtility.close( removed.key );

      // finally, commit the audit event
      auditCtx.commit( true, securityContext, auditManager );
      
    }
    
    finally {
      // A close that fails part-way is audited as failed.
      if( !auditCtx.committed() )
        auditCtx.commit( false, securityContext, auditManager );
      // The audit manager is destroyed whether the close succeeded or not, since the session is
      // ending either way.
      auditManager.destroy();
    }
    
  }
  
}
