package com.ralnoro.analytics.forecasting.midtier.impl;

/**
 * Property names read from both the JVM system properties and the product configuration. Values
 * from the product configuration take precedence.
 */
public abstract class MidtierProperties
{
	/**
	 * Specifies the key for disabling the override check.
	 */
	public static final String KEY_DO_NOT_USE_OVERRIDE_CHECK = "forecasting.donotuseovrdchk" ;
	
	/**
	 * Specifies the key to check for whether JDBC logging should occur.
	 */
	public static final String KEY_LOG_JDBC = "forecasting.log.jdbc" ;
	
	/**
	 * Specifies the key to check for whether log output should be filtered.
	 */
	public static final String KEY_FILTER_LOGS = "forecasting.log.filtering" ;
	
	/**
	 * Specifies the key to check for determining how many events can be held
	 * in an event queue.
	 */
	public static final String KEY_EVENT_LIMIT = "forecasting.event.limit" ;
	
	/**
	 * Specifies the key to check for determining how much inactive time is
	 * allowed before an event queue is closed.
	 */
	public static final String KEY_EVENT_POLL_TIMEOUT = "forecasting.event.poll.timeout" ;
	
	/**
	 * Specifies the key to check for determining the max heap size for the JWS
	 * client.
	 */
	public static final String KEY_JWS_MAX_HEAP_SIZE = "forecasting.jws.max.heap.size" ;
	
	/**
	 * Specifies the key to check for the URL of the JWS environment.
	 */
	public static final String KEY_JWS_ENVIRONMENT_URL = "forecasting.jws.environment.url" ;
	
	/**
	 * Specifies the key to check for the default JWS environment.
	 */
	public static final String KEY_JWS_DEFAULT_ENVIRONMENT = "forecasting.jws.default.environment" ;
	
	/**
	 * Specifies the key to check for whether the JWS environment is locked.
	 */
	public static final String KEY_JWS_LOCK_ENVIRONMENT = "forecasting.jws.lock.environment" ;
	
	/**
	 * Specifies the key to check for a name=value;name=value list of JVM
	 * arguments for the JWS client.
	 */
	public static final String KEY_JWS_VM_ARGUMENTS = "forecasting.jws.vm.arguments" ;
	
	public static final String KEY_JWS_CONFIG_FILE = "forecasting.jws.config.file" ;
	
	/**
	 * Specifies the key to check for an inactivity timeout, after which
	 * sessions can be reaped.
	 */
	public static final String KEY_TIMEOUT_LIMIT = "forecasting.timeout.limit" ;
	
	/**
	 * Specifies the key to check for the interval of time after which
	 * sessions should be cleaned for timeout limit violations.
	 */
	public static final String KEY_TIMEOUT_POLL_DELAY = "forecasting.timeout.poll.delay" ;
	
	/**
	 * How often session keepalive pings should be run.
	 */
	public static final String KEY_JPS_KEEPALIVE_PING_DELAY = "forecasting.jps.keepalive.ping.delay" ;
	
	/**
	 * Patterns matching exception types that should not be returned to remote
	 * clients.
	 */
	public static final String KEY_UNSAFE_REMOTE_EXCEPTION_PATTERNS = "forecasting.remote.exception.patterns.unsafe" ;
	
	/**
	 * The patterns that should be used to define the types that can be
	 * directly returned back to remote clients.
	 */
	public static final String KEY_SAFE_REMOTE_EXCEPTION_PATTERNS = "forecasting.remote.exception.patterns.safe" ;
	
	/**
	 * This key and the four after it are booleans. Each one is false unless set.
	 */
	public static final String KEY_MANUAL_META_LIBS = "forecasting.enable.manual.meta.libs" ;
	
	public static final String KEY_AUTO_ENV_LIBS = "forecasting.enable.auto.environment.libs" ;
	
	public static final String KEY_CONFIG_ENV_LIBS = "forecasting.enable.config.environment.libs" ;
	
	public static final String KEY_ENV_AUTOEXEC = "forecasting.enable.environment.autoexec" ;
	
	public static final String KEY_PROJECT_AUTOEXEC = "forecasting.enable.project.autoexec" ;
	
	/**
	 * An integer. When absent, archiveCompressionLevel stays null.
	 */
	public static final String KEY_ARCHIVE_COMPRESSION_LEVEL = "forecasting.archive.compression.level" ;
	
	/**
	 * This key and the next two take comma-separated extension lists. They are trimmed and
	 * lowercased, and each list replaces its single default.
	 */
	public static final String KEY_ARCHIVE_EXCLUDES = "forecasting.archive.extensions.ignore" ;
	
	public static final String KEY_ARCHIVE_CPORT_DATASETS = "forecasting.archive.extensions.cport.data" ;
	
	public static final String KEY_ARCHIVE_CPORT_CATALOGS = "forecasting.archive.extensions.cport.catalog" ;
	
	public static final String KEY_ARCHIVE_CPORT_OPTIONS = "forecasting.archive.cport.options" ;
	
	/**
	 * An integer read into sessionConcurrencyLimit, which defaults to 0.
	 */
	public static final String KEY_CONCURRENT_USER_REQUEST_LIMIT = "forecasting.concurrent.user.request.limit" ;
}
