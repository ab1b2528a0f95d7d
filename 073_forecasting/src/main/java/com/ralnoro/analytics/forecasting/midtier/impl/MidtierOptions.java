/*
 * Holds midtier settings as public fields whose defaults are set in the constructor. load builds a
 * default instance, overlays values from the JVM system properties and then from the given
 * properties, so the given set wins on any key both define. It then reads three mutation rule
 * files from the classpath. populate overwrites a field only when its key yields a non-null value,
 * and list-valued keys go through parseExtensions, parsePatterns or parseProperties. Each load
 * returns a new object, so a holder that swaps its reference never sees a half-updated set.
 */
package com.ralnoro.analytics.forecasting.midtier.impl;

import com.ralnoro.analytics.forecasting.midtier.impl.server.data.MutationRules;
import com.ralnoro.analytics.timeseries.commons.PropertiesUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * Configuration parameters for the midtier. 
 */
public class MidtierOptions
{
	private static final Logger logger = Logger.getLogger ( MidtierOptions.class ) ;
	
	/**
	 * The leading slash makes getResourceAsStream resolve these paths from the classpath root
	 * rather than from this class's package.
	 */
	private static final String PROJECT_MUTATION_RULES_PATH = "/config/project.rules" ;
	
	private static final String PROJECT_PREFERENCES_MUTATION_RULES_PATH = "/config/project.preferences.rules" ;
	
	private static final String DATA_SPECIFICATION_MUTATION_RULES_PATH = "/config/data.specification.rules" ;
	
	/**
	 * The number of events to retain.
	 */
	public int eventLimit ;
	
	/**
	 * The amount of time client polls should tolerate event queue
	 * inactivity.
	 */
	public long eventTimeout ;
	
	/**
	 * The number of request threads that can be expected under the same key;
	 * defaults to 0.
	 */
	public int sessionConcurrencyLimit ;
	
	/**
	 * Indicates whether JDBC activity should be logged.
	 */
	public boolean logJDBC ;
	
	/**
	 * Whether log output should be filtered.
	 */
	public boolean filterLogs ;
	
	/**
	 * The maximum heap size for the JWS client.
	 */
	public String jwsMaxHeapSize ;
	
	/**
	 * The URL of the JWS environment.
	 */
	public String jwsEnvironmentURL ;
	
	/**
	 * Whether the JWS environment is locked.
	 */
	public boolean jwsLockEnvironment ;
	
	public String jwsDefaultEnvironment ;
	
	/**
	 * Replaced by parseProperties output when the VM argument key is set; empty by default.
	 */
	public Properties jwsVMArgs ;
	
	/**
	 * The amount of time after which an inactive, unlocked session is
	 * suitable for being reaped.
	 */
	public long timeoutLimit ;
	
	/**
	 * The amount of time to wait between session timeout checks.
	 */
	public long timeoutPollDelay ;
	
	/**
	 * The amount of time to wait between JPS keepalive pings.
	 */
	public long jpsKeepalivePingDelay ;
	
	/**
	 * These five switches default to false and are each set from their matching boolean key in
	 * populate.
	 */
	public boolean enableManualMetadataLibraries ;
	
	public boolean enableAutomaticEnvironmentLibraries ;
	
	public boolean enableConfiguredEnvironmentLibraries ;
	
	public boolean enableEnvironmentAutoexec ;
	
	public boolean enableProjectAutoexec ;
	
	/*
	 *	Archive options
	 */
	
	public Integer archiveCompressionLevel ;
	
	/**
	 * The defaults are single-element immutable sets from Collections.singleton; configured values
	 * are lowercased HashSets that replace the defaults entirely.
	 */
	public Set<String> archiveExcludeExtensions ;
	
	public Set<String> archiveCportDataExtensions ;
	
	public Set<String> archiveCportCatalogExtensions ;
	
	/**
	 * Null by default, meaning no options were configured.
	 */
	public String archiveCportOptions ;
	
	/**
	 * The three rule sets start empty from the constructor; load replaces each with rules read
	 * from the classpath unless building it throws FileNotFoundException.
	 */
	public MutationRules projectMutationRules ;
	
	public MutationRules projectPreferencesMutationRules ;
	
	public MutationRules dataSpecificationMutationRules ;
	
	/**
	 * Indicates which classes can be returned directly as the cause of a
	 * remote exception.
	 */
	public Pattern[] safeRemoteExceptions ;
	
	/**
	 * Indicates which classes should be repackaged as a response to a remote
	 * exception.
	 */
	public Pattern[] unsafeRemoteExceptions ;
	
	/**
	 * The time defaults 60, 5 and 10 carry no unit here; their meaning depends on the session
	 * managers and event code that read them.
	 */
	public MidtierOptions ( )
	{
		super ( ) ;
		
		eventLimit = 0 ;
		eventTimeout = 0 ;
		sessionConcurrencyLimit = 0 ;
		logJDBC = false ;
		filterLogs = true ;
		jwsMaxHeapSize = "512m" ;
		jwsEnvironmentURL = null ;
		jwsLockEnvironment = false ;
		jwsDefaultEnvironment = null ;
		jwsVMArgs = new Properties ( ) ;
		timeoutLimit = 60 ;
		timeoutPollDelay = 5 ;
		jpsKeepalivePingDelay = 10 ;
		enableManualMetadataLibraries = false ;
		enableAutomaticEnvironmentLibraries = false ;
		enableConfiguredEnvironmentLibraries = false ;
		enableEnvironmentAutoexec = false ;
		enableProjectAutoexec = false ;
		archiveCompressionLevel = null ;
		// sessionConcurrencyLimit stays at zero unless configured, and archiveCompressionLevel
		// stays null so that unset can be told apart from any number.
		archiveExcludeExtensions = Collections.singleton ( "sas7bndx" ) ;
		archiveCportDataExtensions = Collections.singleton ( "sas7bdat" ) ;
		archiveCportCatalogExtensions = Collections.singleton ( "sas7bcat" ) ;
		archiveCportOptions = null ;
		projectMutationRules = new MutationRules ( ) ;
		projectPreferencesMutationRules = new MutationRules ( ) ;
		dataSpecificationMutationRules = new MutationRules ( ) ;
		// The defaults match any class name under the java and javax packages and one further
		// package prefix; a configured safe list replaces all three rather than adding to them.
		safeRemoteExceptions = new Pattern[] { Pattern.compile ( "java\\..*" ), Pattern.compile ( "javax\\..*" ), Pattern.compile ( "com\\.sas\\.analytics\\.forecasting\\..*" ) } ;
		// Empty by default, so no class counts as unsafe unless patterns are configured.
		unsafeRemoteExceptions = new Pattern[0] ;
	}
	
	/**
	 * Every key is read independently, and a null result leaves the current value, so calling this
	 * twice layers the second property set over the first key by key.
	 */
	private static void populate ( final MidtierOptions options, final Properties p )
	{
		Boolean bvalue = PropertiesUtility.getBooleanProperty ( p, MidtierProperties.KEY_LOG_JDBC ) ;
		if ( bvalue != null )
		{
			options.logJDBC = bvalue.booleanValue ( ) ;
		}
		
		bvalue = PropertiesUtility.getBooleanProperty ( p, MidtierProperties.KEY_FILTER_LOGS ) ;
		if ( bvalue != null )
		{
			options.filterLogs = bvalue.booleanValue ( ) ;
		}
		
		bvalue = PropertiesUtility.getBooleanProperty ( p, MidtierProperties.KEY_JWS_LOCK_ENVIRONMENT ) ;
		if ( bvalue != null )
		{
			options.jwsLockEnvironment = bvalue.booleanValue ( ) ;
		}
		
		bvalue = PropertiesUtility.getBooleanProperty ( p, MidtierProperties.KEY_MANUAL_META_LIBS ) ;
		if ( bvalue != null )
		{
			options.enableManualMetadataLibraries = bvalue.booleanValue ( ) ;
		}
		
		bvalue = PropertiesUtility.getBooleanProperty ( p, MidtierProperties.KEY_AUTO_ENV_LIBS ) ;
		if ( bvalue != null )
		{
			options.enableAutomaticEnvironmentLibraries = bvalue.booleanValue ( ) ;
		}
		
		bvalue = PropertiesUtility.getBooleanProperty ( p, MidtierProperties.KEY_CONFIG_ENV_LIBS ) ;
		if ( bvalue != null )
		{
			options.enableConfiguredEnvironmentLibraries = bvalue.booleanValue ( ) ;
		}
		
		bvalue = PropertiesUtility.getBooleanProperty ( p, MidtierProperties.KEY_ENV_AUTOEXEC ) ;
		if ( bvalue != null )
		{
			options.enableEnvironmentAutoexec = bvalue.booleanValue ( ) ;
		}
		
		bvalue = PropertiesUtility.getBooleanProperty ( p, MidtierProperties.KEY_PROJECT_AUTOEXEC ) ;
		if ( bvalue != null )
		{
			options.enableProjectAutoexec = bvalue.booleanValue ( ) ;
		}
		
		// Integer and Long results unbox into the primitive fields; this only runs after the null
		// check, so an absent key cannot cause an unboxing failure.
		Integer ivalue = PropertiesUtility.getIntegerProperty ( p, MidtierProperties.KEY_EVENT_LIMIT ) ;
		if ( ivalue != null )
		{
			options.eventLimit = ivalue ;
		}
		
		ivalue = PropertiesUtility.getIntegerProperty ( p, MidtierProperties.KEY_ARCHIVE_COMPRESSION_LEVEL ) ;
		if ( ivalue != null )
		{
			options.archiveCompressionLevel = ivalue ;
		}
		
		ivalue = PropertiesUtility.getIntegerProperty ( p, MidtierProperties.KEY_CONCURRENT_USER_REQUEST_LIMIT ) ;
		if ( ivalue != null )
		{
			options.sessionConcurrencyLimit = ivalue ;
		}
		
		String svalue = PropertiesUtility.getStringProperty ( p, MidtierProperties.KEY_JWS_MAX_HEAP_SIZE, false ) ;
		if ( svalue != null )
		{
			options.jwsMaxHeapSize = svalue ;
		}
		
		svalue = PropertiesUtility.getStringProperty ( p, MidtierProperties.KEY_JWS_ENVIRONMENT_URL, false ) ;
		if ( svalue != null )
		{
			options.jwsEnvironmentURL = svalue ;
		}
		
		svalue = PropertiesUtility.getStringProperty ( p, MidtierProperties.KEY_JWS_DEFAULT_ENVIRONMENT, false ) ;
		if ( svalue != null )
		{
			options.jwsDefaultEnvironment = svalue ;
		}
		
		svalue = PropertiesUtility.getStringProperty ( p, MidtierProperties.KEY_JWS_VM_ARGUMENTS, false ) ;
		if ( svalue != null )
		{
			// The whole map is replaced, not merged, whenever the key is present.
			options.jwsVMArgs = MidtierOptions.parseProperties ( svalue ) ;
		}
		
		svalue = PropertiesUtility.getStringProperty ( p, MidtierProperties.KEY_UNSAFE_REMOTE_EXCEPTION_PATTERNS, false ) ;
		if ( svalue != null )
		{
			// A configured value replaces the whole array; if no entry compiles, the result is an
			// empty array rather than the defaults.
			options.unsafeRemoteExceptions = MidtierOptions.parsePatterns ( svalue ) ;
		}
		
		svalue = PropertiesUtility.getStringProperty ( p, MidtierProperties.KEY_SAFE_REMOTE_EXCEPTION_PATTERNS, false ) ;
		if ( svalue != null )
		{
			options.safeRemoteExceptions = MidtierOptions.parsePatterns ( svalue ) ;
		}
		
		svalue = PropertiesUtility.getStringProperty ( p, MidtierProperties.KEY_ARCHIVE_EXCLUDES, false ) ;
		if ( svalue != null )
		{
			// A value of only commas or spaces yields an empty set, which replaces the defaults.
			options.archiveExcludeExtensions = MidtierOptions.parseExtensions ( svalue ) ;
		}
		
		svalue = PropertiesUtility.getStringProperty ( p, MidtierProperties.KEY_ARCHIVE_CPORT_DATASETS, false ) ;
		if ( svalue != null )
		{
			options.archiveCportDataExtensions = MidtierOptions.parseExtensions ( svalue ) ;
		}
		
		svalue = PropertiesUtility.getStringProperty ( p, MidtierProperties.KEY_ARCHIVE_CPORT_CATALOGS, false ) ;
		if ( svalue != null )
		{
			options.archiveCportCatalogExtensions = MidtierOptions.parseExtensions ( svalue ) ;
		}
		
		svalue = PropertiesUtility.getStringProperty ( p, MidtierProperties.KEY_ARCHIVE_CPORT_OPTIONS, false ) ;
		if ( svalue != null )
		{
			options.archiveCportOptions = svalue ;
		}
		
		Long lvalue = PropertiesUtility.getLongProperty ( p, MidtierProperties.KEY_TIMEOUT_LIMIT ) ;
		if ( lvalue != null )
		{
			options.timeoutLimit = lvalue ;
		}
		
		lvalue = PropertiesUtility.getLongProperty ( p, MidtierProperties.KEY_TIMEOUT_POLL_DELAY ) ;
		if ( lvalue != null )
		{
			options.timeoutPollDelay = lvalue ;
		}
		
		lvalue = PropertiesUtility.getLongProperty ( p, MidtierProperties.KEY_JPS_KEEPALIVE_PING_DELAY ) ;
		if ( lvalue != null )
		{
			options.jpsKeepalivePingDelay = lvalue ;
		}
		
		lvalue = PropertiesUtility.getLongProperty ( p, MidtierProperties.KEY_EVENT_POLL_TIMEOUT ) ;
		if ( lvalue != null )
		{
			options.eventTimeout = lvalue ;
		}
	}
	
	/**
	 * Get configuration settings for the application. Options are loaded from
	 * {@code System.getProperties()}, then overwritten by the property set
	 * provided as an argument. Mutation rules are then loaded from the
	 * classpath.
	 */
	public static MidtierOptions load ( final Properties p )
	{
		// Starts from constructor defaults, so keys absent from both property sets keep those
		// values.
		final MidtierOptions options = new MidtierOptions ( ) ;
		
		//	get options from system properties and creator set
		
		MidtierOptions.populate ( options, System.getProperties ( ) ) ;
		MidtierOptions.populate ( options, p ) ;
		
		//	load project mutation rules
		
		try
		{
			// A missing rules file is logged and the empty default kept; the message asks for a
			// reload once the file is present, because only a new load reads it again.
			options.projectMutationRules = new MutationRules ( MidtierOptions.class.getResourceAsStream ( MidtierOptions.PROJECT_MUTATION_RULES_PATH ) ) ;
		}
		catch ( final java.io.FileNotFoundException ex )
		{
			logger.error ( "Unable to configure project mutation rules--path " + MidtierOptions.PROJECT_MUTATION_RULES_PATH + " not found; configuration must be re-loaded once corrected" ) ;
		}
		
		//	load project preferences mutation rules
		
		try
		{
			options.projectPreferencesMutationRules = new MutationRules ( MidtierOptions.class.getResourceAsStream ( MidtierOptions.PROJECT_PREFERENCES_MUTATION_RULES_PATH ) ) ;
		}
		catch ( final java.io.FileNotFoundException ex )
		{
			logger.error ( "Unable to configure project preferences mutation rules--path " + MidtierOptions.PROJECT_PREFERENCES_MUTATION_RULES_PATH + " not found; configuration must be re-loaded once corrected" ) ;
		}
		
		//	load data specification mutation rules
		
		try
		{
			options.dataSpecificationMutationRules = new MutationRules ( MidtierOptions.class.getResourceAsStream ( MidtierOptions.DATA_SPECIFICATION_MUTATION_RULES_PATH ) ) ;
		}
		catch ( final java.io.FileNotFoundException ex )
		{
			logger.error ( "Unable to configure data specification mutation rules--path " + MidtierOptions.DATA_SPECIFICATION_MUTATION_RULES_PATH + " not found; configuration must be re-loaded once corrected" ) ;
		}
		
		return options ;
	}
	
	/**
	 * Convert a comma-separated/whitespace-padded list of extensions like
	 * "ABC,1f1,B,   c1D1" into a values like "abc","1f1","b","c1d1".
	 */
	private static Set<String> parseExtensions ( final String s )
	{
		// Duplicates collapse in the set, and blank items are dropped: "a,,A, " splits into "a",
		// "", "A" and " ", which trim and lowercase to "a", "", "a" and "", leaving just {"a"}.
		if ( logger.isDebugEnabled ( ) )
		{
			logger.debug ( "Parsing file name extensions from [" + s + "]" ) ;
		}
		
		final String[] parts = s.split ( "," ) ;
		final HashSet<String> keep = new HashSet<String> ( ) ;
		
		for ( String p: parts )
		{
			p = p.trim ( ).toLowerCase ( ) ;
			
			if ( p.length ( ) > 0 )
			{
				if ( logger.isDebugEnabled ( ) )
				{
					logger.debug ( "Found valid file name extension [" + p + "]" ) ;
				}
				
				keep.add ( p ) ;
			}
		}
		
		return keep ;
	}
	
	/**
	 * Splits on semicolons, trims each item and compiles it; an item that fails to compile is
	 * logged and skipped, so "foo.*; ;[" yields one pattern: "foo.*" compiles, the blank item is
	 * ignored and "[" is rejected.
	 */
	private static Pattern[] parsePatterns ( final String s )
	{
		if ( logger.isDebugEnabled ( ) )
		{
			logger.debug ( "Parsing regex patterns from [" + s + "]" ) ;
		}
		
		final String[] parts = s.split ( ";" ) ;
		final ArrayList<Pattern> keep = new ArrayList<Pattern> ( ) ;
		
		for ( String p: parts )
		{
			p = p.trim ( ) ;
			
			if ( p.length ( ) > 0 )
			{
				try
				{
					// Added before the debug line, so only patterns that compiled are reported as
					// valid.
					keep.add ( Pattern.compile ( p ) ) ;
					
					if ( logger.isDebugEnabled ( ) )
					{
						logger.debug ( "Found valid pattern [" + p + "]" ) ;
					}
				}
				catch ( final Exception ex )
				{
					logger.warn ( "Regex pattern [" + p + "] rejected", ex ) ;
				}
			}
		}
		
		return keep.toArray ( new Pattern[0] ) ;
	}
	
	/**
	 * Splits on semicolons, then each item on "=": "a=1; b ;c=d=e" gives a=1, then b with an empty
	 * value, and rejects c=d=e. "x=" also gives x with an empty value, because split drops the
	 * trailing empty string.
	 */
	private static Properties parseProperties ( final String s )
	{
		if ( logger.isDebugEnabled ( ) )
		{
			logger.debug ( "Parsing name-value list from [" + s + "]" ) ;
		}
		
		final String[] parts = s.split ( ";" ) ;
		final Properties props = new Properties ( ) ;
		
		for ( String p: parts )
		{
			p = p.trim ( ) ;
			
			if ( p.length ( ) > 0 )
			{
				final String[] halves = p.split ( "=" ) ;
				
				switch ( halves.length )
				{
					case 1:
					{
						props.put ( halves[0].trim ( ), "" ) ;
						break ;
					}
					case 2:
					{
						props.put ( halves[0].trim ( ), halves[1].trim ( ) ) ;
						break ;
					}
					// Items with more than one "=" land here, so a value that itself contains "="
					// cannot be configured.
					default:
					{
						logger.warn ( "Name-value element [" + p + "] rejected" ) ;
					}
				}
			}
		}
		
		return props ;
	}
}
