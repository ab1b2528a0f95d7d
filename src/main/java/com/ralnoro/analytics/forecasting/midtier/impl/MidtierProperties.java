package com.ralnoro.analytics.forecasting.midtier.impl;

/**
 * The {@code MidtierProperties} class defines property name
 * keys used to access property values from the system property settings 
 * or from the DM service configuration file.
 * 
 * @see MidtierOptions 
 */
public abstract class MidtierProperties
{
   /**
    * The desktop installation directory.  If defined, indicates desktop mode.
    */
   public static final String KEY_DESKTOP_HOME = "forecasting.desktop.home";

   /**
    * Indicates the desktop operating mode.
    */
   public static final String KEY_DESKTOP_MODE = "forecasting.desktop.mode";

   /**
    * The desktop installation directory.  If defined, indicates desktop mode.
    */
   public static final String KEY_UNIVERSAL_DESKTOP_HOME = "desktop.home";

   /**
    * Indicates the desktop operating mode.
    */
   public static final String KEY_UNIVERSAL_DESKTOP_MODE = "desktop.mode";

   /**
    * Indicates the common user home path.  If defined, indicates the common location for project files and other resources.
    */
   public static final String KEY_USER_HOME = "forecasting.user.home";

   /**
    * Indicates only for internal/developer use - indicates that SAS Folder bypass checks should not be performed.
    * May cause problems with SAS Application Server and DM Service performance, and problems with use of locks. 
    * Internal QA use only.
    */
   public static final String KEY_DO_NOT_USE_OVERRIDE_CHECK = "forecasting.donotuseovrdchk";

   /**
    * The setting that determines if JDBC message logging should occur for the SAS Java Worker.
    */
   public static final String KEY_LOG_JDBC = "forecasting.log.jdbc";

   /**
    * The setting that determines if the logging of logs should occur, as well as the logging of code.
    */
   public static final String KEY_FILTER_LOGS = "forecasting.log.filtering";

   /**
    * The set limit to the maximum number of events returned to the DM client per request.
    */
   public static final String KEY_EVENT_LIMIT = "forecasting.event.limit";

   /**
    * The amount of time in seconds that the client will poll for events until it stops and attempts to reconnect.
    */
   public static final String KEY_EVENT_POLL_TIMEOUT = "forecasting.event.poll.timeout";

   /**
    * The set maximum Java Worker heap size for non-interactive requests. (Default 512m)
    */
   public static final String KEY_JWS_MAX_HEAP_SIZE = "forecasting.jws.max.heap.size";

   /**
    * The set URL to the Java Worker SAS environment.
    */
   public static final String KEY_JWS_ENVIRONMENT_URL = "forecasting.jws.environment.url";

   /**
    * The set of the default Java Worker environment.
    */
   public static final String KEY_JWS_DEFAULT_ENVIRONMENT = "forecasting.jws.default.environment";

   /**
    * The option that locks the Java Worker to the environment defined at DM service startup.  Only plain java calls will be able to override this.
    */
   public static final String KEY_JWS_LOCK_ENVIRONMENT = "forecasting.jws.lock.environment";

   /**
    * The default set of JVM arguments for the non-interactive Java Worker.
    */
   public static final String KEY_JWS_VM_ARGUMENTS = "forecasting.jws.vm.arguments";

   /**
    * The default file for user-defined Java Worker configuration.
    */
   public static final String KEY_JWS_CONFIG_FILE = "forecasting.jws.config.file";

   /**
    * The maximum number of seconds to wait for a submitted background code process to complete.
    */
   public static final String KEY_TIMEOUT_LIMIT = "forecasting.timeout.limit";

   /**
    * The delay between polling attempts to determine if a submitted process is complete.
    */
   public static final String KEY_TIMEOUT_POLL_DELAY = "forecasting.timeout.poll.delay";

   /**
    * The permanent JPS connections' keep-alive ping delay in seconds.  
    * (Setting the delay to 0 will disable the ping.)
    */
   public static final String KEY_JPS_KEEPALIVE_PING_DELAY = "forecasting.jps.keepalive.ping.delay";

   /**
    * The <UNSAFE> pattern exceptions property.
    */
   public static final String KEY_UNSAFE_REMOTE_EXCEPTION_PATTERNS = "forecasting.remote.exception.patterns.unsafe";

   /**
    * The <SAFE> pattern exceptions property.
    */
   public static final String KEY_SAFE_REMOTE_EXCEPTION_PATTERNS = "forecasting.remote.exception.patterns.safe";

   /**
    * Boolean option to load metadata libraries defined by the DM client prior to autoexec execution.
    */
   public static final String KEY_MANUAL_META_LIBS = "forecasting.enable.manual.meta.libs";

   /**
    * Boolean option to load automatic environment libraries.
    */
   public static final String KEY_AUTO_ENV_LIBS = "forecasting.enable.auto.environment.libs";

   /**
    * Boolean option to load configured environment libraries.
    */
   public static final String KEY_CONFIG_ENV_LIBS = "forecasting.enable.config.environment.libs";

   /**
    * Boolean option to execute environment autoexec code overrides.
    */
   public static final String KEY_ENV_AUTOEXEC = "forecasting.enable.environment.autoexec";

   /**
    * Boolean option to execute project autoexec code overrides.
    */
   public static final String KEY_PROJECT_AUTOEXEC = "forecasting.enable.project.autoexec";

   /**
    * Server archive packaging compression level.
    */
   public static final String KEY_ARCHIVE_COMPRESSION_LEVEL = "forecasting.archive.compression.level";

   /**
    * Server archive packaging files types to exclude as a comma separated list. 
    */
   public static final String KEY_ARCHIVE_EXCLUDES = "forecasting.archive.extensions.ignore";

   /**
    * Server archive packaging files types to bundle as data, as a comma separated list. 
    */
   public static final String KEY_ARCHIVE_CPORT_DATASETS = "forecasting.archive.extensions.cport.data";

   /**
    * Server archive packaging files types to bundle as a catalog, as a comma separated list. 
    */
   public static final String KEY_ARCHIVE_CPORT_CATALOGS = "forecasting.archive.extensions.cport.catalog";

   /**
    * Additional cport options on top of the base options used in proc cport(bundle) commands. 
    */
   public static final String KEY_ARCHIVE_CPORT_OPTIONS = "forecasting.archive.cport.options";

   /**
    * Sets the limit on concurrent requests in a user's session.  Has the side effect of blocking other (even unrelated) requests. 
    */
   public static final String KEY_CONCURRENT_USER_REQUEST_LIMIT = "forecasting.concurrent.user.request.limit";
}
