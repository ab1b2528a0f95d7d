package com.ralnoro.analytics.mfg.warranty.core;

import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EITableDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableDescriptor;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Utility class that provides access to the site specific properties coming out of the Warranty Analysis app.config file:
 * [ap.home]/apps/SASWarrantyAnalysis/app.config.
 * 
 * To get a value (of String type), call the getValue method, getNumericValue method or getBooleanValue method on the appropriate
 * static Configuration field
 * 
 * 
 */
public final class Configuration {

	/**
	 * Also the default for the domain object content path. The two stored process driver defaults
	 * repeat this folder as literals, so moving the folder means changing them as well.
	 */
	private static final String SAS_FOLDER_PATH_TO_WARRANTY_SYSTEM_FOLDER = "System/Applications/SAS Warranty Analysis/Warranty Analysis 4.2";

	// --> START WARRANTY APP CONFIG PROPS
	/**
	 * Key for finding the Warranty version
	 * 
	 * String Value
	 */
	public static final Configuration APP_VERSION = new Configuration("application.version");

	/**
	 * Key for Warranty log file location on the server side. This should not be confused with end user PDF File Export location.
	 * 
	 * String Value
	 */
	public static final Configuration PATH_TO_LOG_FILE_ROOT = new Configuration("application.pathToLogFileRoot", "/apps/SASWarrantyAnalysis/logs/");

	/**
	 * Key indicating how many lines of log text should be read when paging down on job log viewer.
	 * 
	 * String Value
	 */
	public static final Configuration LOG_LINE_PER_READ = new Configuration("logging.linesPerRead", "1000");

	/**
	 * Key indicating metafile extension, appended to earlier portion of Job Log file name.
	 * 
	 * String Value
	 */
	public static final Configuration ANALYSIS_RESULTS_META_XML_FILE_SUFFIX = new Configuration("analysisResults.metaXmlFileSuffix", "_meta.xml");

	/**
	 * Key whose presence indicates that selected Warranty Analysis should be 'stubbed out'. Analytic types are space separated atypes.
	 * 
	 * String Value
	 */
	private static final Configuration STUBOUT = new Configuration("stubout", (String) null);

	/**
	 * Key for enabling ping requests at service init time
	 * 
	 * String Value
	 */
	private static final Configuration PING_ENABLE = new Configuration("ping.enable", "false");

	/**
	 * Key for defaulting all missing user records to specific values
	 * 
	 * String Value
	 */
	public static final Configuration DUMMY_LOGINID_WITH_DEFAULT_ATTRIBUTES = new Configuration("user.defaultAttributeValues.loginid", "swadeflt");

	/**
	 * Key for getting first directory name in user's /apps directory.
	 * 
	 * String Value
	 */
	public static final Configuration USER_DIRECTORY_NAME_PREFIX = new Configuration("user.dataDirectoryName.prefix");

	/**
	 * for setting override by end user of library resources such as EI logic/code
	 */
	public static final Configuration ALLOW_LIB_OVERRIDES = new Configuration("allow.lib.overrides", "false");

	/**
	 * allows skipping the check that client and server JAR versions match
	 */
	public static final Configuration ALLOW_SKIP_CLIENT_SERVER_JAR_VERSION_MATCH = new Configuration("allow.skipJARVersionMatch", "false");

	/**
	 * enables getting job snapshots from related midtiers on the network
	 */
	public static final Configuration RETRIEVE_JOB_SNAPSHOTS_FROM_RELATED_MID_TIERS_ON_NETWORK = new Configuration(
			"allow.retrieveJobSnapshotsFromRelatedMidTiersOnNetwork", "false");

	/**
	 * default to USERDL
	 * 
	 * String Value
	 */
	public static final Configuration USERDL_SCHEMA = new Configuration("userdl.schema", "USERDL");

	/**
	 * default to 'userdl.sql'
	 * 
	 * String Value
	 */
	public static final Configuration USERDL_SQL_FILE = new Configuration("userdl.sql", "userdl.sql");

	/**
	 * default to EIOUT
	 * 
	 * String Value
	 */
	public static final Configuration EIOUT_SCHEMA = new Configuration("eiout.schema", "EIOUT");

	/**
	 * default to 'eiout.sql'
	 * 
	 * String Value
	 */
	public static final Configuration EIOUT_SQL_FILE = new Configuration("eiout.sql", "eiout.sql");

	/**
	 * default to PARMSL
	 * 
	 * String Value
	 */
	public static final Configuration PARMSL_SCHEMA = new Configuration("parmsl.schema", "PARMSL");

	/**
	 * default to 'parmsl.sql'
	 * 
	 * String Value
	 */
	public static final Configuration PARMSL_SQL_FILE = new Configuration("parmsl.sql", "parmsl.sql");

	/**
	 * default to USERRL
	 * 
	 * String Value
	 */
	public static final Configuration USERRL_SCHEMA = new Configuration("userrl.schema", "USERRL");

	/**
	 * default to 'userrl.sql'
	 * 
	 * String Value
	 */
	public static final Configuration USERRL_SQL_FILE = new Configuration("userrl.sql", "userrl.sql");

	/**
	 * default to SASHELP
	 * 
	 * String Value
	 */
	public static final Configuration SASHELP_SCHEMA = new Configuration("sashelp.schema", "SASHELP");

	/**
	 * default to TERADATA
	 * 
	 * String Value
	 */
	public static final Configuration TERADATA_SCHEMA = new Configuration("teradata.schema", "TERADATA");

	/**
	 * default to LOOKUP
	 * 
	 * String Value
	 */
	public static final Configuration LOOKUP_SCHEMA = new Configuration("lookup.schema", "LOOKUP");

	/**
	 * default to 'lookup.sql'
	 * 
	 * String Value
	 */
	public static final Configuration LOOKUP_SQL_FILE = new Configuration("lookup.sql", "lookup.sql");

	/**
	 * default to 'sashelp.sql'
	 * 
	 * String Value
	 */
	public static final Configuration SASHELP_SQL_FILE = new Configuration("sashelp.sql", "sashelp.sql");
	/**
	 * Defaults to teradata.sql, following the same schema-name-plus-.sql pattern as the entries
	 * above.
	 */
	public static final Configuration TERADATA_SQL_FILE = new Configuration("teradata.sql", "teradata.sql");

	/**
	 * Key indicating number of rows in a single page table
	 * 
	 * String Value
	 */
	public static final Configuration LOOKUP_TABLE_PAGE_SIZE = new Configuration("lookupTablePageSize", "300");

	/**
	 * Key indicating number of rows in a single page EI Analytic Alert Table
	 * 
	 * String Value
	 */
	public static final Configuration EI_ANALYTIC_ALERT_TABLE_PAGE_SIZE = new Configuration("eiAnalyticAlertTablePageSize", "20");

	/**
	 * Key indicating maximum number of paged table pages included in a PDF export
	 * 
	 * String Value
	 */
	public static final Configuration MAX_PAGED_TABLE_PAGES_FOR_PDF_EXPORT = new Configuration("maxPagedTablePagesForPdfExport", "2");

	/**
	 * Key indicating maximum number of table rows included in a PDF export
	 * 
	 * String Value
	 */
	public static final Configuration MAX_ROWS_FOR_PDF_EXPORT = new Configuration("maxRowsForPdfExport");

	/**
	 * this is undoubtedly a site-specific decision
	 */
	public static final Configuration MAX_INDIVIDUAL_POINTS_TO_ANALYZE_AS_SUBSET = new Configuration("maxIndividualPointsToAnalyzeAsSubset", "10");

	/**
	 * period before an inactive filter subset is deleted
	 */
	public static final Configuration PERIOD_BEFORE_INACTIVE_FILTER_SUBSET_IS_DELETED = new Configuration(
			"periodBeforeInactiveFilterSubsetIsDeleted", "0");

	/**
	 * whether filter subsets may be deleted from the UI
	 */
	public static final Configuration ALLOW_FILTER_SUBSET_DELETE_FROM_UI = new Configuration("allowFilterSubsetDeleteFromUI", "true");

	/**
	 * Identifies user locale for metadata actions. This should probably match application server Java Virtual Machine locale setting specified in the
	 * AppServer configuration file.
	 * 
	 * String Value
	 */
	public static final Configuration METASERVER_TRUSTED_USERLOCALE = new Configuration("metaserver.trusteduserlocale", "en_US");

	/**
	 * Identifies a particular application server to MetaData services.
	 * 
	 * String Value
	 */
	public static final Configuration MIDTIERSERVER_HOST_NAME = new Configuration("apserver.host");

	/**
	 * Key for path to report cache on mid-tier server. must exist on this machine
	 * 
	 * String Value
	 */
	public static final Configuration MID_TIER_DATA_CACHE_LOCATION = new Configuration("midTier.dataCacheLocation");

	/**
	 * Key for the folder of the content server (below its DAV URL) that holds the warranty
	 * exports, ending in a slash
	 * 
	 * String Value
	 */
	public static final Configuration WARRANTY_DAV_LOCATION = new Configuration("contentServer.warrantyDAVLocation", "/warranty/exports/");

	/**
	 * Key for the factor by which the widths of an export's text columns are multiplied, so
	 * that multibyte (DBCS) values fit
	 * 
	 * Numeric Value
	 */
	public static final Configuration DBCS_SPECIFIC_COLUMN_LENGTH = new Configuration("export.dbcs.columnLengthFactor", "2");

	/**
	 * Key indicating how many days back can be the oldest cached file before being deleted
	 * 
	 * String Value
	 */
	public static final Configuration MID_TIER_DATA_CACHE_DELETE_AFTER_DAYS = new Configuration("midTier.dataCache.deleteAfterNDays", "5");

	/**
	 * Key for determining the relative path to the SAS Warranty Stored Process driver run on the workspace server.
	 * 
	 * String Value
	 */
	public static final Configuration SAS_DRIVER_PROGRAM_STORED_PROCESS_PATH = new Configuration("sas.wsps.driver.program",
			"System/Applications/SAS Warranty Analysis/Warranty Analysis 4.2/Stored Processes/SAS Warranty Analysis driver");

	/**
	 * Key for determining the relative path to the SAS Warranty Stored Process driver run on the stored process server.
	 * 
	 * String Value
	 */
	public static final Configuration SAS_STP_DRIVER_PROGRAM_STORED_PROCESS_PATH = new Configuration("sas.stps.driver.program",
			"System/Applications/SAS Warranty Analysis/Warranty Analysis 4.2/Stored Processes/SAS Warranty Analysis on STP Server");

	/**
	 * Key for locating Warranty-level metadata objects (Roles, Groups, etc.).
	 * 
	 * String Value
	 */
	public static final Configuration WARRANTY_SYSTEM_DOMAIN_OBJECT_CONTENT_PATH = new Configuration("warranty.domainObjectContentRootPath",
			SAS_FOLDER_PATH_TO_WARRANTY_SYSTEM_FOLDER);

	// <-- END WARRANTY PROPS FILE
	// --> START MAPPED PROPS

	/**
	 * Even analyses that write synch data, must do so within certain time limits. This specifies at what point to deem their synch data as orphaned.
	 */
	public static final Configuration JOB_CONTROL_SYNCH_ANALYSIS_RESCUE_AFTER_MINUTES = new Configuration("analysis.rescueOrphanedMinutes", "5");

	/**
	 * uses on extra database processing cycles on a periodic basis. For testing or load analysis on production versions, turning this off may be
	 * appropriate
	 * 
	 */
	public static final Configuration QUEUING_STATS = new Configuration("queuing.stats", "false");

	/**
	 * interval in minutes for synchronizing the job control table
	 */
	public static final Configuration JOB_CONTROL_TABLE_SYNCH_INTERVAL_MINUTES = new Configuration("queue.jobControlTableSynchIntervalMinutes", "5");

	/**
	 * minutes after which the job synch lock is released
	 */
	public static final Configuration JOB_SYNCH_LOCK_RELEASE_LOCK_AFTER_MINUTES = new Configuration("queue.jobSynchLock.releaseAfterMinutes", "20");

	/**
	 * sets how often, in minutes, the app takes snapshots of still-running SAS Warranty Analytic server data
	 */
	public static final Configuration QUEUING_SERVICE_JOB_STATISTIC_SNAPSHOT_INTERVAL_MINUTES = new Configuration("queue.jobStatisticsSnapshotIntervalMinutes",
			"60");

	/**
	 * how often, in minutes, old filter subsets are deleted
	 */
	public static final Configuration QUEUING_SERVICE_DELETE_OLD_FILTER_SUBSETS_RUN_INTERVAL_MINUTES = new Configuration(
			"queue.deleteOldFilterSubsetRunIntervalMinutes", "5");

	/**
	 * how often, in minutes, old cache items are deleted
	 */
	public static final Configuration QUEUING_SERVICE_DELETE_OLD_CACHE_ITEMS_RUN_INTERVAL_MINUTES = new Configuration(
			"queue.deleteOldCacheItemsRunIntervalMinutes", "30");

	/**
	 * how often, in minutes, old log files are deleted
	 */
	public static final Configuration QUEUING_SERVICE_DELETE_OLD_LOG_FILES_RUN_INTERVAL_MINUTES = new Configuration(
			"queue.deleteOldLogFilesRunIntervalMinutes", "10");

	/**
	 * sets how many actual snapshots of SAS Warranty Analytic server data are kept
	 */
	public static final Configuration JOB_STATISTICS_SNAPSHOT_COUNT_MAX = new Configuration("queue.statisticsSnapshotCountMax", "200");

	/**
	 * sets how many minutes finished job results remain in the system before expiring
	 */
	public static final Configuration FINISHED_JOB_EXPIRATION_INTERVAL_MINUTES = new Configuration("queue.finishedJobExpirationIntervalMinutes", "1440");

	/**
	 * sets whether to log SQL text to job log
	 * 
	 * Boolean Value
	 */
	public static final Configuration LOG_SQL = new Configuration("logging.sql", "false");

	/**
	 * Key for job log file location on the server side
	 * 
	 * String Value
	 */
	public static final Configuration JOB_LOG_LOCATION = new Configuration("logging.jobLog.location", "/apps/SASWarrantyAnalysis/logs");

	/**
	 * Key for the shared log directory of job summaries
	 */
	public static final Configuration LOG_JOB_SUMMARIES_SHARE_LOG_DIRECTORY = new Configuration("logging.jobSummaries.shareLogDirectory");

	/**
	 * Key for the image type (BMP or PNG) of the graphics rendered on the server
	 */
	public static final Configuration CONFIG_PARAM_SILK_GRAPHICS_TYPE = new Configuration("SILK.graphics.type");

	/**
	 * sets whether to log xml to job log
	 * 
	 * Boolean Value
	 */
	public static final Configuration LOG_XML = new Configuration("logging.xml", "false");

	/**
	 * Key for default decimal limits
	 * 
	 * String Value
	 */
	public static final Configuration DEFAULT_DECIMAL_FRACTION_DIGITS = new Configuration("default.decimal.fractiondigits", "0.001");

	/**
	 * Key for default currency limits
	 * 
	 * String Value
	 */
	public static final Configuration DEFAULT_CURRENCY_FRACTION_DIGITS = new Configuration("default.currency.fractiondigits", "0.01");

	/**
	 * Key for default percentage limits
	 * 
	 * String Value
	 */
	public static final Configuration DEFAULT_PERCENT_FRACTION_DIGITS = new Configuration("default.percent.fractiondigits", (String) null);

	/**
	 * Key for default integer limits
	 * 
	 * String Value
	 */
	public static final Configuration DEFAULT_INTEGER_FRACTION_DIGITS = new Configuration("default.integer.fractiondigits", (String) null);

	/**
	 * Key for determining if Teradata server is active
	 * 
	 * String Value
	 */
	public static final Configuration TERADATA_IS_ACTIVE = new Configuration("teradata.isActive", "false");

	/**
	 * Key for determining Teradata server connect url
	 * 
	 * String Value
	 */
	public static final Configuration TERADATA_CONNECT_URL = new Configuration("teradata.connectUrl", (String) null);

	/**
	 * Key for determining Teradata driver class name
	 * 
	 * String Value
	 */
	public static final Configuration TERADATA_DRIVER_CLASS_NAME = new Configuration("teradata.driverClassName", "com.ncr.teradata.TeraDriver");

	/**
	 * Key for determining Teradata db user id
	 * 
	 * String Value
	 */
	public static final Configuration TERADATA_DATABASE_USER_ID = new Configuration("teradata.userId", (String) null);

	/**
	 * Key for determining Teradata db user password
	 * 
	 * String Value
	 */
	public static final Configuration TERADATA_DATABASE_USER_PW = new Configuration("teradata.userPw", (String) null);

	/**
	 * Key for determining if Share Server is active
	 * 
	 * String Value
	 */
	public static final Configuration SHARE_SERVER_IS_ACTIVE = new Configuration("share.isActive", "false");

	/**
	 * Key for determining Share Server Name
	 * 
	 * String Value
	 */
	public static final Configuration SHARE_SERVER_HOST_NAME = new Configuration("share.hostName", (String) null);

	/**
	 * Key for determining Share Server Port
	 * 
	 * String Value
	 */
	public static final Configuration SHARE_SERVER_HOST_PORT = new Configuration("share.hostPort", "8551");

	/**
	 * Key for determining DUMMY_NUMERIC_TABLE_NAME
	 * 
	 * String Value
	 */
	public static final Configuration DUMMY_NUMERIC_TABLE_NAME = new Configuration("dummy.num.tableName", "DUMMY_NUM");

	/**
	 * Key for determining DUMMY_CHAR_TABLE_NAME
	 * 
	 * String Value
	 */
	public static final Configuration DUMMY_CHAR_TABLE_NAME = new Configuration("dummy.char.tableName", "DUMMY_CHAR");

	/**
	 * Key for determining DUMMY_CODE_COL_NAME
	 * 
	 * String Value
	 */
	public static final Configuration DUMMY_TABLE_CODE_COLUMN_NAME = new Configuration("dummy.codeColumnName", "DUMMY");

	/**
	 * Key for determining DUMMY_DESC_COL_NAME
	 * 
	 * String Value
	 */
	public static final Configuration DUMMY_TABLE_DESC_COLUMN_NAME = new Configuration("dummy.descColumnName", "DUMMY_DESC");

	/**
	 * Complex key holding thread settings for each application server context.
	 * 
	 * Keys of form key(N) where N starts at 1, with sub values of form key(N).suffix for each of the suffixes below.
	 */
	public static final Configuration APP_SERVER_CONFIG_INFO = new Configuration("queue.appserver", new String[] { "serverContext",
			"isforinteractivejobs",
			"workspaceserver.minthreads",
			"workspaceserver.maxthreads",
			"storedprocessserver.minthreads",
			"storedprocessserver.maxthreads" });

	/**
	 * whether the server context is used for interactive jobs
	 */
	public static final Configuration SERVER_CONTEXT_IS_FOR_INTERACTIVE_WORK = new Configuration("queue.isforinteractivejobs", "false");

	/**
	 * Flat keys with single defaults, separate from the per-server-context sub-keys such as
	 * queue.appserverN.workspaceserver.minthreads read through APP_SERVER_CONFIG_INFO.
	 */
	public static final Configuration GENERIC_JAVA_SERVICE_MINTHREADS = new Configuration("queue.genericservice.minthreads", "3");
	public static final Configuration GENERIC_JAVA_SERVICE_MAXTHREADS = new Configuration("queue.genericservice.maxthreads", "20");

	public static final Configuration GENERIC_INFORMATION_SERVICE_MINTHREADS = new Configuration("queue.informationservice.minthreads", "3");
	public static final Configuration GENERIC_INFORMATION_SERVICE_MAXTHREADS = new Configuration("queue.informationservice.maxthreads", "20");

	public static final Configuration WORKSPACE_SERVER_MINTHREADS = new Configuration("queue.workspaceserver.minthreads", "6");
	public static final Configuration WORKSPACE_SERVER_MAXTHREADS = new Configuration("queue.workspaceserver.maxthreads", "20");

	public static final Configuration STORED_PROCESS_SERVER_MINTHREADS = new Configuration("queue.storedprocessserver.minthreads", "6");
	public static final Configuration STORED_PROCESS_SERVER_MAXTHREADS = new Configuration("queue.storedprocessserver.maxthreads", "20");

	public static final Configuration SHARE_SERVER_INTERACTIVE_MINTHREADS = new Configuration("queue.shareserver.interactive.minthreads", "6");
	public static final Configuration SHARE_SERVER_INTERACTIVE_MAXTHREADS = new Configuration("queue.shareserver.interactive.maxthreads", "20");
	public static final Configuration SHARE_SERVER_BATCH_MINTHREADS = new Configuration("queue.shareserver.batch.minthreads", "2");
	public static final Configuration SHARE_SERVER_BATCH_MAXTHREADS = new Configuration("queue.shareserver.batch.maxthreads", "10");

	public static final Configuration TERADATA_SERVER_INTERACTIVE_MINTHREADS = new Configuration("queue.teradataserver.interactive.minthreads", "6");
	public static final Configuration TERADATA_SERVER_INTERACTIVE_MAXTHREADS = new Configuration("queue.teradataserver.interactive.maxthreads", "20");
	public static final Configuration TERADATA_SERVER_BATCH_MINTHREADS = new Configuration("queue.teradataserver.batch.minthreads", "2");
	public static final Configuration TERADATA_SERVER_BATCH_MAXTHREADS = new Configuration("queue.teradataserver.batch.maxthreads", "2");

	public static final Configuration TABLE_SERVER_MINTHREADS = new Configuration("queue.tablesserver.minthreads", "6");
	public static final Configuration TABLE_SERVER_MAXTHREADS = new Configuration("queue.tableserver.maxthreads", "20");

	// <--- END MAPPED PROPS

	// -->START UN-MAPPED KEYS
	/**
	 * Name of information consumer role
	 */
	public static final Configuration SYSTEM_INFORMATION_CONSUMER_ROLE_NAME = new Configuration("metaPersist.infoConsumerRoleName",
			"Warranty Analysis: Information Consumption");

	/**
	 * Name of advanced data analyst role
	 */
	public static final Configuration SYSTEM_DATA_ANALYST_ROLE_NAME = new Configuration("metaPersist.dataAnalystRoleName", "Warranty Analysis: Data Analysis");

	/**
	 * Name of data administrator role
	 */
	public static final Configuration SYSTEM_DATA_ADMINISTRATORS_ROLE_NAME = new Configuration("metaPersist.dataAdministratorRoleName",
			"Warranty Analysis: Data Administration");

	/**
	 * Name of EI Administration role
	 */
	public static final Configuration SYSTEM_BATCH_ADMINISTRATOR_ROLE_NAME = new Configuration("metaPersist.batchAdministratorRoleName",
			"Warranty Analysis: EI Administration");

	/**
	 * Name of system administration role
	 */
	public static final Configuration SYSTEM_SYSTEM_ADMINISTRATOR_ROLE_NAME = new Configuration("metaPersist.systemAdministratorRoleName",
			"Warranty Analysis: System Administration");

	/**
	 * Name of Warranty Application View-only user group
	 * 
	 */
	public static final Configuration VIEW_USERS_GROUP_NAME = new Configuration("metaPersist.viewUserGroupName", "SAS Warranty Analysis View Users");

	/**
	 * Name of Warranty Application Restricted user group
	 * 
	 */
	public static final Configuration RESTRICTED_USERS_GROUP_NAME = new Configuration("metaPersist.restrictedUsersGroupName",
			"SAS Warranty Analysis Restricted Users");

	/**
	 * Name of Warranty Application Normal user group
	 * 
	 */
	public static final Configuration NORMAL_USERS_GROUP_NAME = new Configuration("metaPersist.normalUsersGroupName", "SAS Warranty Analysis Normal Users");

	/**
	 * Name of EI Administrators group
	 * 
	 */
	public static final Configuration EI_ADMIN_GROUP_NAME = new Configuration("metaPersist.eiAdminGroupName", "SAS Warranty Analysis EI Administrators");

	/**
	 * Name of Warranty Application Admin User Group
	 * 
	 */
	public static final Configuration SYSTEM_ADMIN_GROUP_NAME = new Configuration("metaPersist.adminGroupName", "SAS Warranty Analysis Full Administrators");

	/**
	 * Name of Warranty Application Deny EI Access User Group
	 * 
	 */
	public static final Configuration DENY_EI_ACCESS_GROUP_NAME = new Configuration("metaPersist.denyEIAccessGroupName",
			"SAS Warranty Analysis Deny EI Access");

	/**
	 * Key for getting name of software component for custom metadata relationships or creation of application roles and objects.
	 */
	public static final Configuration SYSTEM_SOFTWARE_COMPONENT_NAME = new Configuration("warranty.softwareComponentName", "SAS Warranty Analysis");

	/**
	 * Key for getting name of the projects tree.
	 */
	public static final Configuration SYSTEM_PROJECT_TREE_NAME = new Configuration("warranty.projectTreeName", "Projects");

	/**
	 * Key for getting name of the data selections tree.
	 */
	public static final Configuration SYSTEM_DATA_SELECTION_TREE_NAME = new Configuration("warranty.dataSelectionTreeName", "Data Selections");

	/**
	 * Key for getting name of the analytic reports tree.
	 */
	public static final Configuration SYSTEM_ANALYTIC_REPORT_TREE_NAME = new Configuration("warranty.analyticReportTreeName", "Analytic Reports");

	/**
	 * Key for determining name of Deny EI Access Role
	 * 
	 * String Value
	 */
	public static final Configuration SYSTEM_DENY_EI_ACCESS_ROLE_NAME = new Configuration("metaPersist.denyEIAccessRoleName", "Warranty Analysis: Deny EI Access");

	
		/**
		 * name/value table auto update counter
		 * 
		 */
		public static final Configuration AUTO_UPDATE_COUNTER = new Configuration("report.autoUpdateCounter", "10000");
	
	
	
	/**
	 * Key for clearing normal user logs over x days/hours
	 */
	public static final Configuration DAYS_OLD_BEFORE_NORMAL_JOB_LOG_EXPIRES = new Configuration("logging.jobLogExpirationDaysOld", "5");
	/**
	 * System job logs expire by age in hours rather than days, 4 by default, while normal job logs
	 * use days.
	 */
	public static final Configuration HOURS_OLD_BEFORE_SYSTEM_JOB_LOG_EXPIRES = new Configuration("logging.jobLogSystemExpirationHoursOld", "4");

	/**
	 * maximum attempts to lookup or get the connection to logical server
	 */
	public static final Configuration LOGICAL_SERVER_CONNECTION_MAX_TRIES = new Configuration("logicalServer.connectionRetry.maxAttempts", "5");

	/**
	 * wait between logical server connection attempts
	 */
	public static final Configuration LOGICAL_SERVER_CONNECTION_RETRY_WAIT_MILLISECONDS = new Configuration("logicalServer.connectionRetry.waitMilliseconds",
			"200");

	/**
	 * to lightly thrash if JDBC connection is busy/in use
	 */
	public static final Configuration JDBC_SPIN_LOCK_MAX_TRIES = new Configuration("jdbc.spinlock.maxTries", "5");

	/**
	 * sleep between spin lock attempts because of lock contention
	 */
	public static final Configuration JDBC_SPIN_LOCK_MAX_SLEEP_MILLIS = new Configuration("jdbc.spinlock.sleepMillis", "200");

	/**
	 * duration or pause in milliseconds between attempts to get SAS Warranty analytic events
	 */
	public static final Configuration EVENTS_LOOP_SLEEP_MILLIS = new Configuration("events.retrieveSleepMillis", "2000");

	/**
	 * whether to use long polling when checking for events
	 */
	public static final Configuration EVENTS_LOOP_DO_LONG_POLLING = new Configuration("events.doLongPolling", "true");

	/**
	 * number of attempts to get SAS Warranty analytic events during the short polling phase
	 */
	public static final Configuration EVENTS_LOOP_SHORT_POLLING_RETRIES = new Configuration("events.shortPollingRetries", "5");

	/**
	 * slow job cutoff multiplier
	 */
	public static final Configuration JOB_DENSITY_SLOW_JOB_CUTOFF = new Configuration("jobDensity.slowJobCutoff", "1.5");

	/**
	 * really slow job cut off
	 */
	public static final Configuration JOB_DENSITY_REALLY_SLOW_JOB_CUTOFF = new Configuration("jobDensity.reallySlowJobCutoff", "5.0");

	/**
	 * whether to strip HTML from job log files
	 */
	public static final Configuration STRIP_HTML_FROM_JOB_LOG_FILES = new Configuration("logging.stripHtml", "N");

	/**
	 * Set by system administrator limiting number of most recent login/access failure recorded events to user
	 */
	public static final Configuration USER_LOGIN_HISTORY_THRESHOLD_LIMIT = new Configuration("user.login.history.threshold.limit", "5");

	/**
	 * key for ETL message counter setting this to zero will turn off ETL message
	 */
	public static final Configuration ETL_MESSAGE_COUNTER = new Configuration("ETL.messageCounter", "3");

	/**
	 * Key for getting name of filter if it is to be used, when determining if a shared report should be duplicated for specific users
	 */
	public static final Configuration SHARING_IDENTITY_FILTER = new Configuration("sharing.identityFilter.name");

	/**
	 * Key for determining page size/paper type for PDF/PS/Preview generation
	 */
	public static final Configuration PDFGEN_PAGE_SIZE_CODE = new Configuration("pdfGen.pageSizeCode", "LETTER");

	/**
	 * Key for determining font used for PDF/PS/Preview generation
	 */
	public static final Configuration PDFGEN_DEFAULT_FONTNAME = new Configuration("pdfgen.default.fontName", "Arial Unicode MS");

	/**
	 * Key for determining font size used for PDF/PS/Preview generation
	 */
	public static final Configuration PDFGEN_DEFAULT_FONTSIZE = new Configuration("pdfgen.default.fontSize", "12");

	/**
	 * Key for determining font used for EI PDF/PS/Preview generation for exported midTier images
	 */
	public static final Configuration PDFGEN_DEFAULT_MIDTIER_FONTNAME = new Configuration("pdfgen.default.midTier.fontName");

	/**
	 * analytic type name - detail
	 */
	public static final Configuration ANAL_TYPE_NAME_DETAIL = new Configuration("analtype.name.detail", "DETAIL");

	/**
	 * analytic type name - failure relationship
	 */
	public static final Configuration ANAL_TYPE_NAME_FAILREL = new Configuration("analtype.name.failrel", "FAILREL");

	/**
	 * analytic type name - crosstab
	 */
	public static final Configuration ANAL_TYPE_NAME_CROSSTAB = new Configuration("analtype.name.crosstab", "CROSSTAB");

	/**
	 * Key of the column that names the view in exported report tables
	 */
	public static final Configuration VIEW_EXPORT_COLUMN_NAME_KEY = new Configuration("view.export.columnNameKey", "ViewName");

	/**
	 * analytic type name - text analysis
	 */
	public static final Configuration ANAL_TYPE_NAME_TEXTANALYSIS = new Configuration("analtype.name.textanalysis", "TEXTANALYSIS");

	/**
	 * analytic type name - multivariate
	 */
	public static final Configuration ANAL_TYPE_NAME_MULTIVARIATE = new Configuration("analtype.name.multivariate", "MULTIVARIATE");

	/**
	 * analytic type name - time of claim
	 */
	public static final Configuration ANAL_TYPE_NAME_TIMEOFCLAIM = new Configuration("analtype.name.timeofclaim", "TIMEOFCLAIM");

	/**
	 * analytic type name - exposure
	 */
	public static final Configuration ANAL_TYPE_NAME_EXPOSURE = new Configuration("analtype.name.exposure", "EXPOSURE");

	/**
	 * analytic type name - trend by exposure
	 */
	public static final Configuration ANAL_TYPE_NAME_TRENDBYEXPOSURE = new Configuration("analtype.name.trendbyexposure", "TRENDEXP");

	/**
	 * analytic type name - trend control
	 */
	public static final Configuration ANAL_TYPE_NAME_TRENDCONTROL = new Configuration("analtype.name.trendcontrol", "TREND");

	/**
	 * analytic type name - pareto
	 */
	public static final Configuration ANAL_TYPE_NAME_PARETO = new Configuration("analtype.name.pareto", "PARETO");

	/**
	 * Key for determining what the name of the alert key column should be
	 */
	public static final Configuration EI_ALERT_KEY_COMLUMN_NAME = new Configuration("eiAlertKeyColumnName", "AlertKey");

	/**
	 * maximum history cutoff for the finished jobs graph
	 */
	public static final Configuration JOB_FINISHED_COUNTS_GRAPH_HISTORY_MAX = new Configuration("jobsFinished.maxGraphHistoryCutoff", "15");

	/**
	 * maximum history cutoff for the finished jobs table
	 */
	public static final Configuration JOB_FINISHED_COUNTS_TABLE_HISTORY_MAX = new Configuration("jobsFinished.maxTableHistoryCutoff", "15");

	/**
	 * finished jobs graph height in pixels
	 */
	public static final Configuration JOB_FINISHED_COUNTS_GRAPH_PIXEL_HEIGHT = new Configuration("jobsFinished.graphPixelHeight", "300");

	/**
	 * finished jobs graph width in pixels
	 */
	public static final Configuration JOB_FINISHED_COUNTS_GRAPH_PIXEL_WIDTH = new Configuration("jobsFinished.graphPixelWidth", "420");

	// <-- END UN-MAPPED KEYS

	private static Properties _siteSpecificConfigs = new Properties();

	static {
		// Runs once at class load, after every constant above is built. This works because the
		// constructors only store keys and defaults and never read _siteSpecificConfigs, which is
		// created just before this block. A missing ap.home system property makes new File(null)
		// throw NullPointerException, which the catch below turns into the same
		// IllegalArgumentException as a missing file.
		String serverStartDir = System.getProperty("ap.home");
		String serverLookDir = serverStartDir;
		try {
			File serverDirectory = new File(serverStartDir);
			String canonServerPath = serverDirectory.getCanonicalPath();
			System.out.println("Starting in server start dir [" + canonServerPath + "]");
			File warrantyAnalysisConfig = new File(canonServerPath + "/apps/SASWarrantyAnalysis/app.config");
			if (!warrantyAnalysisConfig.exists()) {
				// Reassigned to the full file path so the rethrown message names the exact file
				// looked for, not only the ap.home directory.
				serverLookDir = warrantyAnalysisConfig.getAbsolutePath();
				throw new Exception("Failed to find Warranty Analysis app.config file: [" + serverLookDir + "]");
			}
			Properties warrantyAppConfigProps = new Properties();
			FileInputStream configStream = new FileInputStream(warrantyAnalysisConfig);
			try {
				warrantyAppConfigProps.load(configStream);
			} finally {
				configStream.close();
			}
			// Values from app.config are merged into the shared table every getter reads. Keys
			// missing from the file fall back to each constant's default.
			_siteSpecificConfigs.putAll(warrantyAppConfigProps);
			System.out.println("Loaded Warranty app.config Analytics Platform properties from [" + warrantyAnalysisConfig.getAbsolutePath() + "]");
		} catch (Exception e) {
			// Any failure here escapes the static initializer. The first use of Configuration then
			// fails with ExceptionInInitializerError and later uses fail with
			// NoClassDefFoundError, so there is never a partly loaded configuration.
			e.printStackTrace();
			throw new IllegalArgumentException("Failed to find app.config file for Warranty Analysis in [" + serverLookDir + "]");
		}
	}

	private final String _key;
	private final String _defaultValue;
	private final String[] _keySuffixes;
	private Map _complexValue;
	/**
	 * Not final: both caches stay null until their getter is first called.
	 */
	private List _sequentialValues;
	private static final String SPACE = " ";

	/**
	 * 
	 * @param key
	 * @param defaultValue
	 */
	private Configuration(String key, String defaultValue) {
		// A null key is rejected because getValue, equals and hashCode all depend on the key.
		// Constants with no default pass (String) null, because a bare null would be ambiguous
		// between this constructor and the String[] one.
		if (key == null)
			throw new IllegalArgumentException("Expected key value in simple Configuration constructor");
		_key = key;
		_defaultValue = defaultValue;
		_keySuffixes = null;
	}

	/**
	 * For keys that will contain one key + one or more sequential values
	 * 
	 * 
	 * 
	 * @param keyPrefix
	 */
	private Configuration(String keyPrefix) {
		// Used for keys without a default, whose getValue returns null when absent, and for
		// prefixes read with getSequentialValues.
		if (keyPrefix == null)
			throw new IllegalArgumentException("Expected key prefix value in sequential Configuration constructor");
		_key = keyPrefix;
		_defaultValue = null;
		_keySuffixes = null;
	}

	/**
	 * For Complex Keys that will contain one key + one or more sequential values + one or more sub values. Each Key has the following form: key1,
	 * key1.suffix=xyz..., key2, key2.suffix=abc
	 * 
	 * 
	 * @param keyPrefix
	 * @param keySuffixes
	 */
	private Configuration(String keyPrefix, String[] keySuffixes) {
		// A prefix and at least one suffix are both required, since getComplexValue builds every
		// sub-key from them.
		if (keyPrefix == null || keySuffixes == null || keySuffixes.length == 0)
			throw new IllegalArgumentException("Expected key prefix value in sequential Configuration constructor");
		_key = keyPrefix;
		_keySuffixes = keySuffixes;
		_defaultValue = null;
		_complexValue = null;
	}

	/**
	 * Gets the site specific configuration property, falling back to the default value when it is not set.
	 * 
	 * @return null if unavailable
	 */
	/**
	 * Gets the site specific configuration property of any key.
	 * 
	 * @return null if unavailable
	 */
	public static String getMiscValue(String key) {
		return _siteSpecificConfigs.getProperty(key);
	}

	public String getValue() {
		// The default applies only when the key is absent. A key present with an empty value
		// returns the empty string, not the default. Null comes back only for constants built
		// without a default whose key is absent.
		return _siteSpecificConfigs.getProperty(_key, _defaultValue);
	}

	/**
	 * It attempts to get keys that may be of the following form: key(N)= value where N starts with 1 and values encountered after a key that is non
	 * sequential is encountered will be disregarded.
	 * 
	 * @return
	 */
	public List getSequentialValues() {
		// Built on the first call and kept. The table is filled only by the static block, so the
		// cached list matches what was loaded.
		if (_sequentialValues == null) {
			_sequentialValues = new ArrayList();
			int incrementIdx = 1;
			while (true) {
				// The index is appended directly to the key with no brackets or separator, so
				// prefix "abc." is read as "abc.1", "abc.2" and so on. With entries 1, 2 and 4,
				// only 1 and 2 are returned. No entries gives an empty list, not an exception.
				String queryKey = _key + incrementIdx;
				String primaryValue = _siteSpecificConfigs.getProperty(queryKey);
				if (primaryValue == null || primaryValue.length() == 0)
					break;
				_sequentialValues.add(primaryValue);
				incrementIdx++;
			}
		}
		return _sequentialValues;
	}

	/**
	 * Get Complex Value. It attempts to get keys that may be of the following form: <br>
	 * key1= value <br>
	 * key1.suffix1=xyz <br>
	 * key1.suffix2=abc <br>
	 * key2= value <br>
	 * key2.suffix1=lkj <br>
	 * key2.suffix2=ert <br>
	 * 
	 * @return
	 */
	public Map getComplexValue() {
		if (_complexValue == null) {
			_complexValue = new HashMap();
			int incrementIdx = 1;
			while (true) {
				String queryKey = _key + incrementIdx;
				String primaryValue = _siteSpecificConfigs.getProperty(queryKey);
				// Same stopping rule as getSequentialValues: the first missing or empty index ends
				// the scan.
				if (primaryValue == null || primaryValue.length() == 0)
					break;
				Properties valueProperties = new Properties();
				// Entries are keyed by the primary value, so two indexes with the same primary
				// value keep only the later one's sub-values. Example: queue.appserver1=SASApp and
				// queue.appserver1.workspaceserver.maxthreads=20 give {SASApp ->
				// {workspaceserver.maxthreads=20}}.
				_complexValue.put(primaryValue, valueProperties);
				// Needs _keySuffixes, which only the prefix-and-suffixes constructor sets. On any
				// other constant this loop throws NullPointerException as soon as a primary value
				// is found.
				for (int subSuffixIdx = 0; subSuffixIdx < _keySuffixes.length; subSuffixIdx++) {
					String querySubKey = _key + incrementIdx + "." + _keySuffixes[subSuffixIdx];
					String subValue = _siteSpecificConfigs.getProperty(querySubKey);
					// Absent sub-keys are left out of the inner Properties rather than stored as
					// empty, so callers must allow for a missing suffix.
					if (subValue != null) {
						valueProperties.put(_keySuffixes[subSuffixIdx], subValue);
					}
				}
				incrementIdx++;
			}

			// At least one indexed primary key is required; finding none is treated as a
			// configuration error.
			if (_complexValue.size() == 0) {
				_complexValue = null;
				throw new IllegalStateException("Expected to find at least one sequential key of form [" + _key + "N" + "] where N starts at 1");
			}

		}
		return _complexValue;
	}

	/**
	 * A null value will result in a value of false
	 * 
	 * @return
	 */
	public boolean getBooleanValue() {
		String s = getValue();
		// Boolean.valueOf gives true only for "true" in any letter case. Every other text,
		// including "Y", "yes" and "1", gives false.
		return (s == null) ? false : Boolean.valueOf(s).booleanValue();
	}

	/**
	 * A null value will result in a value of zero
	 * 
	 * @return
	 */
	public int getNumericValue() {
		String s = getValue();
		// Integer.parseInt accepts only whole numbers with an optional sign. An empty, decimal
		// (such as "1.5") or non-numeric value throws NumberFormatException rather than returning
		// zero.
		return (s == null) ? 0 : Integer.parseInt(s);
	}

	public String getKey() {
		return _key;
	}

	/**
	 * Returns the array itself rather than a copy, so writing to it changes the sub-keys
	 * getComplexValue reads on its first call.
	 */
	public String[] getKeySubSuffixes() {
		return _keySuffixes;
	}

	public String getDefaultValue() {
		return _defaultValue;
	}

	public String toString() {
		// Returns null, not the text "null", for an absent key with no default, although string
		// concatenation still prints "null".
		return getValue();
	}

	/*
	 * Two Configurations are equal if they point to the same configuration key.
	 */
	public boolean equals(Object o) {
		// Equality and hashCode use only the key, so two constants sharing a key are equal
		// whatever their defaults or suffixes.
		if (o instanceof Configuration) {
			return _key.equals(((Configuration) o)._key);
		} else {
			return false;
		}
	}

	public int hashCode() {
		return _key.hashCode();
	}

	/**
	 * Tables that are not EI tables always use the lookup table page size.
	 */
	public static int getPageSize(TableDescriptor td) {
		Configuration config;

		if (td instanceof EITableDescriptor) {
			// threshold alerts use the larger lookup table page size, other alerts the EI analytic alert page size
			config = EIType.THRESHOLD.equals(((EITableDescriptor) td).getEICategoryType()) ? LOOKUP_TABLE_PAGE_SIZE : EI_ANALYTIC_ALERT_TABLE_PAGE_SIZE;
		} else {
			config = LOOKUP_TABLE_PAGE_SIZE;
		}

		// Both candidate constants have defaults, so the result is 300 or 20 unless app.config
		// overrides them. An empty or non-numeric override throws from getNumericValue.
		return config.getNumericValue();

	}

	public static boolean isErrorOutAnalysisType(Analysis anal) {
		String stubbedOut = Configuration.STUBOUT.getValue();
		if (stubbedOut != null && stubbedOut.length() > 0) {
			// Splits on single spaces only. Tabs are not separators, and doubled spaces produce
			// empty tokens that match no type. Matching ignores case, so "trend pareto" stubs out
			// analyses whose internal representation is TREND or PARETO.
			String[] atypeStrings = stubbedOut.split(SPACE);
			int len = atypeStrings.length;
			for (int i = 0; i < len; i++) {
				if (atypeStrings[i].equalsIgnoreCase(anal.getAnalysisType().getInternalRepresentation()))
					return true;
			}
		}
		return false;
	}

	/**
	 * returns true if the stub out key is set at the global/system config level
	 * 
	 */
	public static boolean isStubOutModeEnabled() {
		String stubbedOut = Configuration.STUBOUT.getValue();
		// True whenever the key is present, even with an empty value, while isErrorOutAnalysisType
		// needs a non-empty list. An empty stubout entry therefore enables stub-out mode while
		// stubbing out no analysis type.
		return stubbedOut != null;
	}

	public static boolean isPingEnabled() {
		// False unless app.config sets ping.enable to "true", in any letter case.
		return PING_ENABLE.getBooleanValue();
	}

}
