/*
 * Builds the process-wide midtier context: it creates the shared lock, session and validation
 * objects and wires each service in the service array with a back-reference to itself. It then
 * fills a server description from build version data, the export port, and the metadata server's
 * host and port. The constructor publishes the instance in the static midtier field and starts a
 * background thread that calls reload and only afterwards sets initialized, so options stays null
 * until that thread finishes. reload and destroy are synchronized on the instance; reload replaces
 * options and the timeout manager, while destroy stops both managers, destroys the platform bridge
 * and clears the static reference.
 */
package com.ralnoro.analytics.forecasting.midtier.impl;

import com.ralnoro.analytics.forecasting.client.api.MidtierDescription;
import com.ralnoro.analytics.ets.tsx.midtier.transport.ServerDescription;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.Version;
import com.ralnoro.analytics.forecasting.midtier.impl.archive.ArchiveService;
import com.ralnoro.analytics.forecasting.midtier.impl.change.ChangeService;
import com.ralnoro.analytics.forecasting.midtier.impl.dataspec.DataSpecificationService;
import com.ralnoro.analytics.forecasting.midtier.impl.environ.EnvironmentService;
import com.ralnoro.analytics.forecasting.midtier.impl.filter.FilterProcessorService;
import com.ralnoro.analytics.forecasting.midtier.impl.overrides.OverrideProcessorService;
import com.ralnoro.analytics.forecasting.midtier.impl.platform.PlatformBridge;
import com.ralnoro.analytics.forecasting.midtier.impl.project.EventService;
import com.ralnoro.analytics.forecasting.midtier.impl.project.HierarchyService;
import com.ralnoro.analytics.forecasting.midtier.impl.project.ModelService;
import com.ralnoro.analytics.forecasting.midtier.impl.project.NoteService;
import com.ralnoro.analytics.forecasting.midtier.impl.project.ProjectService;
import com.ralnoro.analytics.forecasting.midtier.impl.reports.ReportService;
import com.ralnoro.analytics.forecasting.midtier.impl.sa.ScenarioAnalysisService;
import com.ralnoro.analytics.forecasting.midtier.impl.server.code.CodeService;
import com.ralnoro.analytics.forecasting.midtier.impl.server.code.ODSService;
import com.ralnoro.analytics.forecasting.midtier.impl.server.code.TimeService;
import com.ralnoro.analytics.forecasting.midtier.impl.server.data.BeanService;
import com.ralnoro.analytics.forecasting.midtier.impl.server.data.FileService;
import com.ralnoro.analytics.forecasting.midtier.impl.server.sql.QueryService;
import com.ralnoro.analytics.forecasting.midtier.impl.server.validate.ServerValidator;
import com.ralnoro.analytics.forecasting.midtier.impl.session.LockManager;
import com.ralnoro.analytics.forecasting.midtier.impl.session.SessionKeepAliveManager;
import com.ralnoro.analytics.forecasting.midtier.impl.session.SessionMap;
import com.ralnoro.analytics.forecasting.midtier.impl.session.SessionService;
import com.ralnoro.analytics.forecasting.midtier.impl.session.SessionTimeoutManager;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.security.login.PFSCredential;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;

import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Provides configuration properties and interfaces to platform services that
 * are global in scope or operate outside the context of a client request.
 */
public class MidtierContext
{
	private final static Logger logger = Logger.getLogger ( MidtierContext.class ) ;
	
	/**
	 * Static handle to the most recently constructed context; assigned near the end of the
	 * constructor, before configuration has loaded, and reset to null by destroy.
	 */
	public static MidtierContext midtier = null ;
		
	/**
	 * Recreated on every reload, and the previous instance is destroyed first, so the context
	 * holds one timeout manager at a time.
	 */
	private SessionTimeoutManager timeoutManager ;
	
	/**
	 * Created on the first successful reload only, so later reloads keep the ping delay it was
	 * built with even if jpsKeepalivePingDelay changes.
	 */
	private SessionKeepAliveManager keepaliveManager ;
	
	/**
	 * Set to true by the init thread once the first reload returns; until then options may still
	 * be null.
	 */
	public boolean initialized ;
	
	/**
	 * An object describing this server.
	 */
	public final MidtierDescription description ;
	
	/**
	 * Null until the first reload returns; each reload assigns a fresh object rather than changing
	 * the existing one.
	 */
	public MidtierOptions options ;
	
	/**
	 * Services that are split out of the context object.
	 */
	public final MidtierServiceArray services ;
	
	/**
	 * Tracks the sessions of connected users.
	 */
	public final SessionMap sessionMap ;
	
	public final ServerValidator serverValidator ;
	
	/**
	 * Shared by every service; the lock helpers in MidtierService add and remove locks through it.
	 */
	public final LockManager lockManager ;
	
	/**
	 * Stored exactly as passed in; this class never reads it.
	 */
	public final PFSCredential internalCredential ;
	
	/**
	 * An object providing access to platform services and configuration.
	 */
	public final PlatformBridge platformBridge ;
	
	/**
	 * Bootstrap the server context and start loading the configuration.
	 */
	public MidtierContext ( final PlatformBridge bridge, final PFSCredential internal, final String exportPort )
	{
		logger.info ( "Creating midtier context" ) ;
		
		// Set before any service or thread is created here, so everything built below runs under
		// this strategy.
		SecurityContextHolder.setStrategyName ( "MODE_INHERITABLETHREADLOCAL" ) ;
		
		initialized = false ;
		
		options = null ;
		
		lockManager = new LockManager ( ) ;
		
		sessionMap = new SessionMap ( ) ;
		
		serverValidator = new ServerValidator ( ) ;
		
		platformBridge = bridge ;
		
		internalCredential = internal ;
		
		//	initialize service array
		
		services = new MidtierServiceArray ( ) ;
		
		// Each service receives this context while it is still being built, so a service
		// constructor that reads description or options sees null: description is assigned further
		// down and options only after reload.
		services.session              = new SessionService                ( this ) ;
		services.project              = new ProjectService                ( this ) ;
		services.dataSpecification	  = new DataSpecificationService	  ( this ) ;
		services.hierarchy            = new HierarchyService              ( this ) ;
		services.note                 = new NoteService                   ( this ) ;
		services.environment          = new EnvironmentService            ( this ) ;
		services.archive              = new ArchiveService                ( this ) ;
		services.file                 = new FileService                   ( this ) ;
		services.ods                  = new ODSService                    ( this ) ;
		services.time                 = new TimeService                   ( this ) ;
		services.code                 = new CodeService                   ( this ) ;
		services.query                = new QueryService                  ( this ) ;
		services.information          = new InformationService             ( this ) ;
		services.event                = new EventService                  ( this ) ;
		services.model                = new ModelService                  ( this ) ;
		services.filterProcessor	  = new FilterProcessorService		  ( this ) ;
		services.overrideProcessor    = new OverrideProcessorService      ( this ) ;
		services.scenarioAnalysis     = new ScenarioAnalysisService	      ( this ) ;
		services.report               = new ReportService		          ( this ) ;
		services.change               = new ChangeService 		          ( this ) ;
		services.bean				  = new BeanService					  ( this ) ;
		
		try
		{
			// Any failure while building the description, such as reading version data or the
			// metadata server interface, is rethrown unchecked, which aborts construction before
			// the static field is set or the init thread starts.
			description = new MidtierDescription ( ) ;
			
			description.build.product = Version.getProductTitle ( ) ;
			description.build.version = Version.getVersion      ( ) ;
			description.build.date    = Version.getBuildDate    ( ) ;
			
			// The midtier describes itself as localhost on the port it was given.
			description.midtierServer = new ServerDescription ( "localhost", exportPort, null ) ;
			
			final ServerInterface metaServer = bridge.getMetadataServerInterface ( ) ;
			
			// The port is appended to an empty string to get the string form that
			// ServerDescription takes.
			description.metadataServer = new ServerDescription ( metaServer.getHost ( ), "" + metaServer.getPort ( ), null ) ;
		}
		catch ( final Exception ex )
		{
			throw new IllegalStateException ( ex ) ;
		}
		
		// Writes the bridge's action labels into a static field on UserAction, shared by every
		// user of that class.
		UserAction.displayNames = platformBridge.getActionLabels ( ) ;
		
		timeoutManager = null ;
		
		keepaliveManager = null ;
		
		// Published before configuration loads, so code reaching the context through this field
		// may see initialized false and options null.
		midtier = this ;
		
		// Load the configuration in a separate thread
		
		final Thread init = new Thread ( )
		{
			@Override
			public void run ( )
			{
				// If reload throws, the thread ends here and initialized stays false.
				MidtierContext.this.reload ( ) ;
				MidtierContext.this.initialized = true ;
				
				if ( logger.isInfoEnabled ( ) )
				{
					logger.info ( "Midtier context initialization complete" ) ;
				}
			}
		} ; init.start ( ) ;
	}
	
	/**
	 * Synchronized so a manual reload cannot interleave with the init thread's reload or with
	 * destroy.
	 */
	public synchronized void reload ( )
	{
		logger.info ( "Loading configuration" ) ;
		
		// The old timeout manager is destroyed before anything else, so if loading below fails, no
		// timeout manager runs until a later reload succeeds.
		if ( timeoutManager != null )
		{
			timeoutManager.destroy ( ) ;
		}
		
		// The returned properties are overlaid on system properties by MidtierOptions.load, so
		// keys here win over same-named system properties.
		final Properties p = platformBridge.getProductConfiguration ( "Forecast Server 4.1" ) ;
		
		options = MidtierOptions.load ( p ) ;
		
		if ( keepaliveManager == null )
		{
			keepaliveManager = new SessionKeepAliveManager ( options.jpsKeepalivePingDelay ) ;
		}
		
		// Built from the newly loaded options, so timeout limit and poll delay changes take effect
		// on each reload.
		timeoutManager = new SessionTimeoutManager ( options.timeoutLimit, options.timeoutPollDelay ) ;
	}
	
	public synchronized void destroy ( )
	{
		logger.info ( "Destroying midtier context" ) ;
		
		if ( timeoutManager != null )
		{
			timeoutManager.destroy ( ) ;
		}
		
		if ( keepaliveManager != null )
		{
			keepaliveManager.destroy ( ) ;
		}
		
		// The bridge is destroyed after both managers are stopped, and the static handle is
		// cleared last.
		platformBridge.destroy ( ) ;
		midtier = null ;
	}
}
