package com.ralnoro.analytics.mfg.queue;

import com.ralnoro.analytics.mfg.queueapi.client.PropertyInfo;

import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * This interface defines all of the necessary methods that a Queue
 * application needs in order to access configuration data specific to a
 * particular run-time environment. Prior to actually using the queue API there
 * should be an implementation of ConfigProviderInterface that is registered as
 * 
 * the active configuration provider. This can be accomplished as follows:
 * 
 * <pre>
 * com.ralnoro.analytics.mfg.queue.util.ServiceLookup.registerService(ConfigProviderInterface.class,
 *              <em>ConfigProviderInterface instance</em>)
 * </pre>
 * 
 * or by calling:
 * 
 * <pre>
 * ServiceLookup.registerService(ConfigProviderInterface.class, <em>fullyQualifiedClassToInstantiateAsSingleton</em>);
 * </pre>
 * 
 * ...where <em>fullyQualifiedClassToInstantiateAsSingleton</em> is a String
 * naming a class on the classpath that implements this interface.
 */
public interface ConfigProviderInterface {

    /**
     * The "raw properties" as they are used within the QueueServer to
     * initialize things may be requested from the current instance of a
     * ConfigProviderInterface implementation.
     * 
     * @return the "raw properties" of this implementation
     */
    Properties getRawProperties();

    //
    // The remaining methods are of what I call "Typically Used" (TU) type
    // configuration properties and/or settings.
    //
    // Although properties are generally the source of the initial value,
    // the getter methods themselves may do more than merely read the raw
    // property value. They may apply formatting, hard coded default limits,
    // etc...and yes, it is the configuration provider implementation that
    // determines what those behaviors are in a particular deployment
    // environment.
    //

    String getApplicationName();

    String getApplicationBaseUrl();

    // This property allows the login id of the system user to be obtained.
    public final static String RPN_SYSTEM_USER_LOGIN_ID = "systemUser.loginId";

    // This property allows the application to access the password of the
    // system user as configured in the metadata and the file system.
    public final static String RPN_SYSTEM_USER_LOGIN_PASSWORD = "systemUser.loginPassword";

    // This property allows the metadata server's host name to be obtained
    public final static String RPN_METADATA_HOST = "metadata.host";

    // This property allows the metadata server's port number to be obtained
    public final static String RPN_METADATA_PORT = "metadata.port";

    // This property allows the metadata repository name to be obtained
    public final static String RPN_METADATA_REPOSITORY = "metadata.repository";

    // This property allows the metadata authentication domain to be obtained
    public final static String RPN_METADATA_AUTH_DOMAIN = "metadata.authdomain";

    String getMetadataHost();

    int getMetadataPort();

    String getMetadataRepository();

    // This property provides the log directory location of the current web
    // archive...or instead...provides the fallback location for cases that
    // the WSPS fails but the job is already actually running in some other
    // process. In such a case the SAS log file location is not known to the
    // QueueServer unless the file can be readable/accessed from the file
    // system. This property value should be in the format of this example:
    // <em>/SAS/COMMON/LEV1/SASWebRepos83/Logs/Queue/Logs</em>
    public final static String RPN_QUEUE_LOG_LOCATION = "queue.logLocation";

    String getMetadataAuthDomain();

    String getSystemUserLoginId();

    String getSystemUserLoginPassword();

    // This property provides the SAS object name for the driver program
    // that is used by the queue to synchronize/update the currency of status
    // of job information in the JobControl table from what it is in Metadata.
    // The job run status of jobs that finished while the queue was down
    // for example need to be transferred to JC table...and the job run
    // status for jobs that are actually running beneath a queue that's down
    // need to have their starttime etc... transferred to the metadata.
    public final static String RPN_SAS_DRIVER_PROGRAM_STORED_PROCESS_PATH = "queue.jobSynchLock.driverProgramPath";

    String getQueueLogLocation();

    // This property provides an indication of how many sas log lines may be
    // read from the running JDBCSASWorkspaceClient based job in each read
    // sweep. For typical use cases 1000 is a good number.
    public final static PropertyInfo RPN_QUEUE_SAS_LOG_LINES_PER_READ = new PropertyInfo(
            "queue.log.wsps.linesPerRead", "1000");

    /**
     * This defaults to "false", so HTML tags stay in log lines unless the property is set to
     * "true".
     */
    boolean getQueueStripSASLogHtml();

    // The QueueServer's WSPS log searcher has a capability to sanitize sas
    // logs by stripping the HTML tags from the log lines. If the large number
    // of large log files makes the CPU work of performing the sanitization
    // task too resource expensive and we therefore deem it wise not to do
    // it at all then we should set this property value to "false".
    public final static PropertyInfo RPN_QUEUE_SAS_LOG_STRIP_HTML = new PropertyInfo(
            "queue.stripSASLogHtml", "false");

    /**
     * Every PropertyInfo default is a string, so int and boolean getters like this one must
     * convert it. For example, "1000" becomes 1000 lines per read.
     */
    int getQueueLogLinesPerRead();

    // Locale related settings...
    public final static PropertyInfo RPN_QUEUE_DEFAULT_LOCALE = new PropertyInfo(
            "queue.defaultLocale", Locale.getDefault().toString());

    /**
     * The default for queue.defaultLocale is read from Locale.getDefault() once, when this
     * interface is initialized, so a later Locale.setDefault call does not change it. On a JVM
     * that defaults to US English it reads "en_US".
     */
    String getQueueDefaultLocale();

    // Queue (timing) related settings...
    public final static PropertyInfo RPN_JOB_CONTROL_TABLE_SYNCH_INTERVAL_MINUTES = new PropertyInfo(
            "queue.jobControlTableSynchIntervalMinutes", "-1");

    /**
     * The default is 60 × 24 = 1440 minutes, one day.
     */
    public final static PropertyInfo RPN_FINISHED_JOB_EXPIRATION_INTERVAL_MINUTES = new PropertyInfo(
            "queue.finishedJobExpirationIntervalMinutes", String.valueOf(60 * 24));

    /**
     * This key is not the housekeeping key of RPN_JOB_STATISTIC_SNAPSHOT_INTERVAL_MINUTES: this
     * one defaults to 60 minutes and that one to 5.
     */
    public final static PropertyInfo RPN_QUEUING_SERVICE_JOB_STATISTICS_SNAPSHOT_INTERVAL_MINUTES = new PropertyInfo(
            "queue.jobStatisticsSnapshotIntervalMinutes", "60");

    /**
     * At the 60 minute snapshot default, 200 snapshots span 200 hours, a little over 8 days.
     */
    public final static PropertyInfo RPN_JOB_STATISTICS_SNAPSHOT_COUNT_MAX = new PropertyInfo(
            "queue.statisticsSnapshotCountMax", "200");

    /**
     * Normal job logs are aged in days and system job logs in hours. The defaults are 5 days (120
     * hours) and 4 hours.
     */
    public final static PropertyInfo RPN_DAYS_OLD_BEFORE_NORMAL_JOB_LOG_EXPIRES = new PropertyInfo(
            "queue.logging.jobLogNormalExpirationDaysOld", "5");

    public final static PropertyInfo RPN_HOURS_OLD_BEFORE_SYSTEM_JOB_LOG_EXPIRES = new PropertyInfo(
            "queue.logging.jobLogSystemExpirationHoursOld", "4");

    /**
     * The default for queue.jobControlTableSynchIntervalMinutes is "-1", so an implementation that
     * falls back to the default returns a negative number here. Callers must not use the result as
     * a delay without checking it.
     */
    int getQueueJobControlTableSynchIntervalMinutes();

    int getQueueJobExpirationIntervalMinutes();

    int getQueueJobStatisticsSnapshotIntervalMinutes();

    int getQueueJobStatisticsSnapshotCountMax();

    int getQueueDaysOldBeforeNormalJobLogExpires();

    int getQueueHoursOldBeforeSystemJobLogExpires();

    // The QueueServer uses the JobControl table to periodically sync the
    // Queue's view of job state as it exists in metadata with the sync that
    // is known to the running cluster of sas applications. If a suitable
    // write lock to the metadata cannot be obtained then this number is
    // used as the max number of times to attempt to connect (and register)
    // before giving up and simply terminating the queues job state syncher.
    public final static PropertyInfo RPN_SERVER_CONNECT_RETRY_ATTEMPT_MAX = new PropertyInfo(
            "queue.connectionRetry.maxAttempts", "5");

    // The QueueServer uses the JobControl table to periodically sync the
    // Queue's view of job state as it exists in metadata with the sync that
    // is known to the running cluster of sas applications. If a suitable
    // write lock to the metadata cannot be obtained then this number is
    // used as the duration in milliseconds that the queue will sleep
    // before attempting again to connect.
    public final static PropertyInfo RPN_SERVER_CONNECT_RETRY_WAIT_MILLIS = new PropertyInfo(
            "queue.connectionRetry.waitMilliseconds", "500");

    // defines schema name of JOB CONTROL table
    public final static String RPN_JOB_CONTROL_TABLE_SCHEMA_NAME = "queue.jobControl.schemaName";

    /**
     * With the defaults, the syncher makes at most 5 attempts and sleeps 500 ms before each retry.
     * That is 4 sleeps, about 2 seconds of waiting, before it gives up.
     */
    int getServerConnectRetryAttemptMax();

    int getServerConnectRetryWaitMillis();

    String getQueueJobControlTableSchemaName();

    // The QueueServer uses the JobControl table to periodically sync the
    // Queue's view of job state as it exists in metadata with the sync that
    // is known to the running cluster of sas applications. If a suitable
    // write lock to metadata could not be obtained and the job state
    // syncher is unable to connect (and register) at startup then this
    // number is used as the max time (in minutes) to hold the write lock.
    // If this time elapses and the driver sas program has not yet completed
    // then the lock is forcibly deleted and a new lock is obtained, etc...
    public final static PropertyInfo RPN_JOB_SYNCH_LOCK_RELEASE_LOCK_AFTER_MINUTES = new PropertyInfo(
            "queue.jobSynchLock.releaseAfterMinutes", "10");

    /**
     * By default a held synch lock is forcibly deleted and re-obtained after 10 minutes.
     */
    int getJobControlTableSynchLockReleaseAfterMinutes();

    // The QueueServer internally keeps track of interactive jobs in a
    // scheduled thread.
    public final static PropertyInfo RPN_INTERACTIVE_JOB_PERFORM_WRITE_INTERVAL_MINUTES = new PropertyInfo(
            "queue.jobSynchLock.releaseAfterMinutes", "10");

    int getQueueInteractiveJobPerformWriteIntervalMinutes();

    /**
     * The QueueServer periodically purges log files in the designated
     * directory that were created beforehand by the QueueServer. It does this
     * purge at this interval.
     */
    public final static PropertyInfo RPN_DELETE_OLD_LOG_FILES_RUN_INTERVAL_MINUTES = new PropertyInfo(
            "queue.housekeeping.deleteOldLogFilesRunIntervalMinutes", "10");

    public final static PropertyInfo RPN_JOB_STATISTIC_SNAPSHOT_INTERVAL_MINUTES = new PropertyInfo(
            "queue.housekeeping.jobStatisticsSnapshotIntervalMinutes", "5");

    /**
     * The default purge run interval is 10 minutes.
     */
    int getQueueLogFilePurgeRunIntervalMinutes();

    int getQueueStatisticsSnapshotIntervalMinutes();
    
    /**
     * Specifies a directory that is visible to the client and is writable
     * by the sas user account that runs the queue...where logs are to be
     * placed that are produced when the client successfully sends raw job
     * summary information for logging to the queue.
     */
    public final static PropertyInfo LOG_JOB_SUMMARIES_SHARE_LOG_DIRECTORY 
        = new PropertyInfo( "queue.logging.jobSummaries.shareLogDirectory" );
    
    /**
     * The QueueServer writes detailed statistics logs that provide
     * meaningful data about Queue performance to files in a common directory
     * that is shared by all QueueServers running in all application servers
     * that are using the same ".common" directory on the file system. This
     * setting defines the full path to that shared directory or "null" to
     * indicate that the queue.logLocation directory should be used.
     * 
     * @return the full path to a shared eventlog file directory or null
     */
    String getQueueShareLogDirectory();

    // Application Server related settings...
    public final static String RPN_QUEUE_APPLICATION_SERVER_PREFIX = "queue.appserver";

    /**
     * The IPN_ names below are the accepted app server property suffixes. A new one must also be
     * added to IPN_APP_SERVER_KEY_SUFFIXES to count as valid.
     */
    public final static String IPN_SERVER_CONTEXT_NAME = "serverContext";

    public final static String IPN_IS_FOR_INTERACTIVE_JOBS = "isforinteractivejobs";

    public final static String IPN_WORKSPACE_SERVER_MIN_THREADS = "workspaceserver.minthreads";

    public final static String IPN_WORKSPACE_SERVER_MAX_THREADS = "workspaceserver.maxthreads";

    public final static String IPN_STORED_PROCESS_SERVER_MIN_THREADS = "storedprocessserver.minthreads";

    public final static String IPN_STORED_PROCESS_SERVER_MAX_THREADS = "storedprocessserver.maxthreads";

    /**
     * Specifies the valid property suffixes that may be supplied for app
     * server configuration properties.
     */
    public final static String[] IPN_APP_SERVER_KEY_SUFFIXES = {
            IPN_SERVER_CONTEXT_NAME, IPN_IS_FOR_INTERACTIVE_JOBS,
            IPN_WORKSPACE_SERVER_MIN_THREADS, IPN_WORKSPACE_SERVER_MAX_THREADS,
            IPN_STORED_PROCESS_SERVER_MIN_THREADS,
            IPN_STORED_PROCESS_SERVER_MAX_THREADS };

    /**
     * This map defines the data to be used when allocating job runs across
     * several application servers. The ConfigProviderInterface may or may
     * not be able to provide this data...but if it can it must at least
     * provide these values: serverContext, isforinteractivejobs,
     * workspaceserver.minthreads, and workspaceserver.maxthreads.
     * 
     * @return a Map of properties describing different app server configs or
     *         an empty map to indicate this doesn't apply
     */
    Map<String, Properties> getApplicationServerConfiguration();

    // Platform services related settings...
    public final static String OPN_PLATFORM_SERVICES_DEPLOYMENT_NAME = "platform.deploymentName";

    public final static PropertyInfo OPN_PLATFORM_SERVICES_USE_REMOTELY = new PropertyInfo(
            "platform.startServicesRemotely", "false");

    String getPlatformServicesDeploymentName();

    boolean getPlatformServicesUseRemotely();

    /**
     * Each min/max thread pair here defaults to the same value, 10.
     */
    public final static PropertyInfo RPN_GENERIC_SERVICE_MIN_THREADS = new PropertyInfo(
            "queue.genericservice.minthreads", "10");

    public final static PropertyInfo RPN_GENERIC_SERVICE_MAX_THREADS = new PropertyInfo(
            "queue.genericservice.maxthreads", "10");

    public final static PropertyInfo RPN_INFORMATION_SERVICE_MIN_THREADS = new PropertyInfo(
            "queue.informationservice.minthreads", "10");

    public final static PropertyInfo RPN_INFORMATION_SERVICE_MAX_THREADS = new PropertyInfo(
            "queue.informationservice.maxthreads", "10");

    public final static PropertyInfo RPN_SHARE_SERVER_MIN_THREADS = new PropertyInfo(
            "queue.shareserver.minthreads", "10");

    public final static PropertyInfo RPN_SHARE_SERVER_MAX_THREADS = new PropertyInfo(
            "queue.shareserver.maxthreads", "10");

    public final static PropertyInfo RPN_TERADATA_SERVER_MIN_THREADS = new PropertyInfo(
            "queue.teradataserver.minthreads", "10");

    public final static PropertyInfo RPN_TERADATA_SERVER_MAX_THREADS = new PropertyInfo(
            "queue.teradataserver.maxthreads", "10");

    public final static PropertyInfo RPN_TABLE_SERVER_MIN_THREADS = new PropertyInfo(
            "queue.tablesserver.minthreads", "10");

    public final static PropertyInfo RPN_TABLE_SERVER_MAX_THREADS = new PropertyInfo(
            "queue.tableserver.maxthreads", "10");

    int getGenericJavaServerMinThreads();

    int getGenericJavaServerMaxThreads();

    int getInformationServiceServerMinThreads();

    int getInformationServiceServerMaxThreads();

    int getWorkspaceServerMinThreads();

    int getWorkspaceServerMaxThreads();

    // SHARE Server related settings...
    public final static PropertyInfo OPN_SHARE_IS_ACTIVE = new PropertyInfo(
            "share.isActive", "false");

    /**
     * Plain String keys such as this one have no default value attached here, unlike the
     * PropertyInfo constants that pass one.
     */
    public final static String OPN_SHARE_SELECT_HOST_NAME = "share.selectHostName";

    /**
     * share.isActive defaults to "false", so this returns false unless the property enables it.
     */
    boolean isShareActive();

    String getShareSelectHostName();

    int getShareServerMinThreads();

    int getShareServerMaxThreads();

    // Teradata Server related settings...
    public final static PropertyInfo OPN_TERADATA_IS_ACTIVE = new PropertyInfo(
            "teradata.isActive", "false");

    public final static String OPN_TERADATA_CONNECT_URL = "teradata.connectUrl";

    public final static PropertyInfo OPN_TERADATA_DRIVER_CLASS_NAME = new PropertyInfo(
            "teradata.driverClassName", "com.ncr.teradata.TeraDriver");

    public final static String OPN_TERADATA_USER_ID = "teradata.userId";

    public final static String OPN_TERADATA_USER_PW = "teradata.userPw";

    /**
     * teradata.isActive defaults to "false", so this returns false unless the property enables it.
     */
    boolean isTeradataActive();

    String getTeradataConnectUrl();

    String getTeradataDriverClassName();

    String getTeradataUserId();

    String getTeradataUserPw();

    int getTeradataServerMinThreads();

    int getTeradataServerMaxThreads();

    // TABLE Server related settings...
    int getTableServerMinThreads();

    int getTableServerMaxThreads();

    public final static PropertyInfo RPN_JDBC_SPINLOCK_MAXTRIES = new PropertyInfo(
            "jdbc.spinlock.maxTries", "200");

    public final static PropertyInfo RPN_JDBC_SPINLOCK_SLEEP_MILLIS = new PropertyInfo(
            "jdbc.spinlock.sleepMillis", "200");

    /**
     * With the defaults, a spinlock waits at most 200 tries × 200 ms = 40 seconds.
     */
    int getJDBCSpinlockMaxTries();

    int getJDBCSpinlockSleepMilliseconds();

    // The QueueServer uses the JobControl table to periodically sync the
    // Queue's view of job state as it exists in metadata with the sync that
    // is known to the running cluster of sas applications. If there are
    // certain job types that are to be ignored during the sync job (e.g.
    // etl jobs are entirely managed by etl scripts).
    String[] getIgnoreJCTSynchJobTypes();

    // This property provides the full path location of the driver program
    // that is used by the queue to synchronize/update the currency of status
    // of job information in the JobControl table from what it is in Metadata.
    // The job run status of jobs that finished while the queue was down
    // for example need to be transferred to JC table...and the job run
    // status for jobs that are actually running beneath a queue that's down
    // need to have their starttime etc... transferred to the metadata.
    String getPathToJCTSynchLockStoredProcDefinition();

    // INFOMAP security settings ...

    public final static PropertyInfo OPN_INFO_MAP_SECURITY_ENABLED = new PropertyInfo(
            "infoMap.security.enabled", "false");

    /**
     * Both LIBNAME templates are filled by position. {0} and {1} appear in both, but only the
     * share server form also takes {2} and {3}, so each template needs its own argument list.
     */
    public final static PropertyInfo OPN_INFO_MAP_SECURITY_LIBRARYNAME_STATEMENT_FOR_WORKSPACE_SERVER = new PropertyInfo(
            "infoMap.security.libname.stmt.workspace.server",
            "LIBNAME {0} " + "SASIOIME  MAPPATH={1}  metacredentials=no");

    public final static PropertyInfo OPN_INFO_MAP_SECURITY_LIBRARYNAME_STATEMENT_FOR_SHARE_SERVER = new PropertyInfo(
            "infoMap.security.libname.stmt.share.server", "LIBNAME {0} "
                    + "SASIOIME  MAPPATH={1} metauser={2} metapass={3}");

    /**
     * The single quotes are part of the default value itself, and the path inside them contains
     * spaces.
     */
    public final static PropertyInfo OPN_INFO_MAP_SECURITY_METADATA_PATH = new PropertyInfo(
            "infoMap.security.infomap.path",
            "'/Products/SAS Intelligence Platform'");

    public final static PropertyInfo OPN_INFO_MAP_SECURITY_SCHEMA_NAME = new PropertyInfo(
            "infoMap.schema", "SECMAP");

    /**
     * InfoMap security is off unless "infoMap.security.enabled" is set to "true".
     */
    boolean isInfoMapSecurityEnabled();

    String getInfoMapSecurityLibnameStatementForWSPS();

    String getInfoMapSecurityLibnameStatementForSHARE();

    String getInfoMapSecurityMetadataPath();

    String getInfoMapSecuritySchemaName();

    // job summary related settings ...

    /**
     * When a job summary page is rendered the job densities shown on the
     * page are determined by comparing a particular job's total runtime
     * against the average runtime of all the other instances of that same job
     * type. The "slowJobCutoff" setting determines when the job (summary)
     * page understands that a job is marginally slow. It therefore takes the
     * average jobTime and multiplies it by the slowJobCutoff setting to
     * determine what cutoff earns that title. Thus when the cutoff is 1.5 a
     * job of that type that runs for total more than 1.5 the average run
     * time... is deemed "slow".
     * 
     * NOTE: the really slow cutoff is determined by setting the
     * "reallySlowJobCutoff" property.
     */
    public final static PropertyInfo JOB_DENSITY_SLOW_JOB_CUTOFF = new PropertyInfo(
            "jobDensity.slowJobCutoff", "1.5");

    /**
     * When a job summary page is rendered the job densities shown on the
     * page are determined by comparing a particular job's total runtime
     * against the average runtime of all the other instances of that same job
     * type. The "reallySlowJobCutoff" setting determines when the job
     * (summary) page understands that a job is really slow. It therefore
     * takes the average jobTime and multiplies it by the "reallySlowCutoff"
     * setting to determine what cutoff earns that title. Thus when the
     * cutoff is 5 a job of that type that runs for total more than 5 the
     * average run time... is deemed "really slow".
     * 
     * NOTE: the slow cutoff is determined by setting the "slowJobCutoff"
     * property.
     */
    public final static PropertyInfo JOB_DENSITY_REALLY_SLOW_JOB_CUTOFF = new PropertyInfo(
            "jobDensity.reallySlowJobCutoff", "5.0");

    /**
     * These getters return the cutoffs as unparsed strings. With the defaults and an average run
     * of 10 minutes, a job is slow past 15 minutes (10 × 1.5) and really slow past 50 minutes (10
     * × 5.0). The slow cutoff has to stay below the really slow one for both bands to be
     * reachable.
     */
    String getJobDensitySlowJobCutoff();

    String getJobDensityReallySlowJobCutoff();

    // Jobs Finished page related settings ...

    /**
     * The jobs finished page shows how many jobs were run each day for a
     * particular job type. The timeline of statistics for this graph that
     * are presented to the user should be limited to N observations before
     * finally starting to roll up the earliest part of the timeline to a
     * weekly boundary summary dataset. Once the historical summaries become
     * sufficiently old (maxHistoryCutoff*2) they are wed to each other to
     * form monthly summary observations. This property returns the max
     * history cutoff.
     */
    public final static PropertyInfo JOB_FINISHED_COUNTS_GRAPH_HISTORY_MAX = new PropertyInfo(
            "jobsFinished.maxGraphHistoryCutoff", "15");

    /**
     * With the default cutoff of 15, observations start rolling up once the history passes 15.
     * Summaries older than 30 (15 × 2) are merged again.
     */
    int getReducedJobFinishedStatsGraphObservationMax();

    /**
     * The jobs finished page shows how many jobs were run each day for a
     * particular job type. The timeline of statistics for this graph that
     * are presented to the user should be limited to N observations before
     * finally starting to roll up the earliest part of the timeline to a
     * weekly boundary summary dataset. Once the historical summaries become
     * sufficiently old (maxHistoryCutoff*2) they are wed to each other to
     * form weekly summary observations. This property returns the max
     * history cutoff.
     */
    public final static PropertyInfo JOB_FINISHED_COUNTS_TABLE_HISTORY_MAX = new PropertyInfo(
            "jobsFinished.maxTableHistoryCutoff", "15");

    int getReducedJobFinishedStatsTableObservationMax();

    /**
     * The jobs finished page shows how many jobs were run each day for a
     * particular job type. This graph needs to know typically what pixel
     * height to make the graph's images on the page. This property returns
     * the height in pixels of the graph images.
     */
    public final static PropertyInfo JOB_FINISHED_COUNTS_GRAPH_PIXEL_HEIGHT = new PropertyInfo(
            "jobsFinished.graphPixelHeight", "300");

    /**
     * See notes above for {@link #JOB_FINISHED_COUNTS_GRAPH_PIXEL_HEIGHT}.
     */
    public final static PropertyInfo JOB_FINISHED_COUNTS_GRAPH_PIXEL_WIDTH = new PropertyInfo(
            "jobsFinished.graphPixelWidth", "420");

    /**
     * The defaults are 300 pixels high by 420 pixels wide.
     */
    int getReducedJobFinishedGraphPixelHeight();

    int getReducedJobFinishedGraphPixelWidth();
}
