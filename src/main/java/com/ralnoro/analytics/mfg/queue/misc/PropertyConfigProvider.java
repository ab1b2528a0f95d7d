/*
 * Supplies queuing configuration by reading a Java properties file from disk and answering each
 * interface getter with a lookup in it. The file is loaded once, on the first getter call, through
 * getPropUtil, which wraps the loaded Properties in a PropertyUtil that every getter then shares.
 * setPathToProperties must therefore be called before any getter, and later path changes are not
 * picked up. Most getters pass either a literal key or an interface constant to PropertyUtil,
 * whose overloads decide whether a missing value yields null, a default or a
 * QueuingConfigurationException. A few members do not touch the file at all: the job-timings flag,
 * the two application getters and the JCT synch job-type list.
 */
package com.ralnoro.analytics.mfg.queue.misc;

import com.ralnoro.analytics.mfg.queue.ConfigProviderInterface;

import java.io.File;
import java.io.FileInputStream;
import java.util.Map;
import java.util.Properties;

public class PropertyConfigProvider implements ConfigProviderInterface {

	/**
	 * Cached wrapper around the loaded file; it is null until the first getter call and is then
	 * reused for the provider's lifetime.
	 */
	protected PropertyUtil propUtil;
	/**
	 * The path is handed to java.io.File, so a relative path is resolved against the process
	 * working directory, which getPropUtil prints before loading.
	 */
	protected String pathToProperties;
	/**
	 * Plain in-memory flag set through setWriteToJobTimingsIndex; it is never read from the
	 * properties file and defaults to false.
	 */
	protected boolean writeToJobTimingsIndex = false;
	
	public void setPathToProperties(String pathToProperties) {
		this.pathToProperties = pathToProperties;
	}
	
		
	/**
	 * Loads the file lazily: the first call reads it into a fresh Properties and caches the
	 * PropertyUtil, and later calls return the cache without touching the disk. Any failure is
	 * rethrown as a RuntimeException wrapping the cause, including a missing file or a null path
	 * (java.io.File rejects null with a NullPointerException). propUtil then stays null, so the
	 * next call tries again.
	 */
	protected PropertyUtil getPropUtil() {
		if (propUtil == null) {
			try {
				System.out.println("Looking for file here: "+System.getProperty("user.dir"));
				Properties localProps = new Properties();
				// try-with-resources closes the stream even when load fails on malformed input.
				try (FileInputStream in = new FileInputStream(new File(pathToProperties))) {
					localProps.load(in);
				}
				propUtil = new PropertyUtil(localProps);
			}
			catch(Exception ex) {
				throw new RuntimeException("Failed to find properties file for queuing configuration", ex);
			}
		}
		return propUtil;
	}
	
	/**
	 * Returns the same Properties instance that PropertyUtil holds, not a copy, so edits made
	 * through it are seen by every later getter; calling it also triggers the file load.
	 */
	public Properties getRawProperties() {
		return getPropUtil().getRawProperties();
	}
	
	/**
	 * Neither application getter is backed by a property; both always throw
	 * UnsupportedOperationException.
	 */
	@Override
	public String getApplicationName() {
		throw new UnsupportedOperationException("getApplicationName is not supported by " + this.getClass().getName()); 
	}

	@Override
	public String getApplicationBaseUrl() {
		throw new UnsupportedOperationException("getApplicationName is not supported by " + this.getClass().getName());
	}


	public void setWriteToJobTimingsIndex(boolean set) {
		this.writeToJobTimingsIndex = set;
	}
	public boolean getWriteToJobTimingsIndex() {
		return writeToJobTimingsIndex;
	}
	
	/**
	 * Getters keyed by a plain string go through PropertyUtil.getValue(String), which returns null
	 * for an absent key instead of throwing, so callers must handle a null login id or password.
	 */
	@Override
	public String getSystemUserLoginId() {
		return getPropUtil().getValue("systemUser.loginId");
	}
	@Override
	public String getSystemUserLoginPassword() {
		return getPropUtil().getValue("systemUser.loginPassword");
	}
	
	@Override
	public String getMetadataHost() {
		return getPropUtil().getValue("metadata.host");
	}
	/**
	 * Numeric string-keyed lookups throw QueuingConfigurationException when the key is absent, and
	 * NumberFormatException from Integer.parseInt when the value is not an int: "8080" gives 8080
	 * but "abc" fails.
	 */
	@Override
	public int getMetadataPort() {
		return getPropUtil().getNumericValue("metadata.port");
	}
	@Override
	public String getMetadataRepository() {
		return getPropUtil().getValue("metadata.repository");
	}
	@Override
	public String getMetadataAuthDomain() {
		return getPropUtil().getValue("metadata.authdomain");
	}
		
	@Override
	public String getQueueLogLocation() {
		return getPropUtil().getValue("queue.logLocation");
	}
	/**
	 * Boolean lookups end in Boolean.valueOf, so only "true" in any letter case gives true; any
	 * other value that is present, such as "yes", gives false.
	 */
	@Override
	public boolean getQueueStripSASLogHtml() {
		return getPropUtil().getBooleanValue(RPN_QUEUE_SAS_LOG_STRIP_HTML);
	}
	@Override
	public int getQueueLogLinesPerRead() {
		return getPropUtil().getNumericValue(RPN_QUEUE_SAS_LOG_LINES_PER_READ);
	}
	@Override
	public String getQueueDefaultLocale() {
		return getPropUtil().getValue(RPN_QUEUE_DEFAULT_LOCALE);
	}
	/**
	 * Builds one entry per numbered server key queue.appserver1, queue.appserver2 and so on, with
	 * sub-keys named by IPN_APP_SERVER_KEY_SUFFIXES; throws IllegalStateException when
	 * queue.appserver1 is missing or empty.
	 */
	@Override
	public Map<String, Properties> getApplicationServerConfiguration() {
		return getPropUtil().getComplexValue("queue.appserver", IPN_APP_SERVER_KEY_SUFFIXES);
	}
	@Override
	public boolean isShareActive() {
		return getPropUtil().getBooleanValue(OPN_SHARE_IS_ACTIVE);
	}
	@Override
	public String getShareSelectHostName() {
		return getPropUtil().getValue("share.selectHostName");		
	}
	
	@Override
	public String getPlatformServicesDeploymentName() {
		return getPropUtil().getValue("platform.deploymentName");		
	}
	@Override
	public boolean getPlatformServicesUseRemotely() {
		return getPropUtil().getBooleanValue(OPN_PLATFORM_SERVICES_USE_REMOTELY);		
	}
	
	@Override
	public int getGenericJavaServerMinThreads() {
		return getPropUtil().getNumericValue(RPN_GENERIC_SERVICE_MIN_THREADS);	
	}
	@Override
	public int getGenericJavaServerMaxThreads() {
		return getPropUtil().getNumericValue(RPN_GENERIC_SERVICE_MAX_THREADS);	
	}
	
	@Override
	public int getInformationServiceServerMinThreads() {
		return getPropUtil().getNumericValue(RPN_INFORMATION_SERVICE_MIN_THREADS);	
	}
	@Override
	public int getInformationServiceServerMaxThreads() {
		return getPropUtil().getNumericValue(RPN_INFORMATION_SERVICE_MAX_THREADS);	
	}
	
	/**
	 * These literal keys sit under the second numbered block of the same queue.appserver prefix
	 * that getApplicationServerConfiguration scans, so the workspace server thread limits live
	 * under index 2.
	 */
	@Override
	public int getWorkspaceServerMinThreads() {
		return getPropUtil().getNumericValue("queue.appserver2.workspaceserver.minthreads");	
	}
	@Override
	public int getWorkspaceServerMaxThreads() {
		return getPropUtil().getNumericValue("queue.appserver2.workspaceserver.maxthreads");	
	}
	
	@Override
	public int getShareServerMinThreads() {
		return getPropUtil().getNumericValue(RPN_SHARE_SERVER_MIN_THREADS);	
	}
	@Override
	public int getShareServerMaxThreads() {
		return getPropUtil().getNumericValue(RPN_SHARE_SERVER_MAX_THREADS);	
	}
	
	
	@Override
	public int getTeradataServerMinThreads() {
		return getPropUtil().getNumericValue(RPN_TERADATA_SERVER_MIN_THREADS);	
	}
	@Override
	public int getTeradataServerMaxThreads() {
		return getPropUtil().getNumericValue(RPN_TERADATA_SERVER_MAX_THREADS);	
	}
	
	@Override
	public int getTableServerMinThreads() {
		return getPropUtil().getNumericValue(RPN_TABLE_SERVER_MIN_THREADS);	
	}
	@Override
	public int getTableServerMaxThreads() {
		return getPropUtil().getNumericValue(RPN_TABLE_SERVER_MAX_THREADS);	
	}
	
	@Override
	public int getQueueJobControlTableSynchIntervalMinutes() {
		return getPropUtil().getNumericValue(RPN_JOB_CONTROL_TABLE_SYNCH_INTERVAL_MINUTES);
	}
	@Override
	public int getQueueJobExpirationIntervalMinutes() {
		return getPropUtil().getNumericValue(RPN_FINISHED_JOB_EXPIRATION_INTERVAL_MINUTES);
	}
	
	@Override
	public int getQueueJobStatisticsSnapshotIntervalMinutes() {
		return getPropUtil().getNumericValue(RPN_QUEUING_SERVICE_JOB_STATISTICS_SNAPSHOT_INTERVAL_MINUTES);
	}
	@Override
	public int getQueueJobStatisticsSnapshotCountMax() {
		return getPropUtil().getNumericValue(RPN_JOB_STATISTICS_SNAPSHOT_COUNT_MAX);
	}


	@Override
	public int getQueueDaysOldBeforeNormalJobLogExpires() {
		return getPropUtil().getNumericValue(RPN_DAYS_OLD_BEFORE_NORMAL_JOB_LOG_EXPIRES);
	}
	@Override
	public int getQueueHoursOldBeforeSystemJobLogExpires() {
		return getPropUtil().getNumericValue(RPN_HOURS_OLD_BEFORE_SYSTEM_JOB_LOG_EXPIRES);
	}
	
	@Override
	public String getQueueJobControlTableSchemaName() {
		return getPropUtil().getValue("queue.jobControl.schemaName");
	}
	
	/**
	 * Qualifying the constants with ConfigProviderInterface is equivalent to the bare names used
	 * elsewhere, since the class inherits the interface's constants by implementing it.
	 */
	@Override
	public int getServerConnectRetryAttemptMax() {
		return getPropUtil().getNumericValue(ConfigProviderInterface.RPN_SERVER_CONNECT_RETRY_ATTEMPT_MAX);
	}
	@Override
	public int getServerConnectRetryWaitMillis() {
		return getPropUtil().getNumericValue(ConfigProviderInterface.RPN_SERVER_CONNECT_RETRY_WAIT_MILLIS);
	}	
	
	
	
	@Override	
	public boolean isTeradataActive() {
		return getPropUtil().getBooleanValue(OPN_TERADATA_IS_ACTIVE);
	}
	@Override
	public String getTeradataConnectUrl() {
		return getPropUtil().getValue("teradata.connectUrl");
	}
	@Override
	public String getTeradataDriverClassName() {
		return getPropUtil().getValue(OPN_TERADATA_DRIVER_CLASS_NAME);
	}
	
	@Override
	public String getTeradataUserId() {
		return getPropUtil().getValue("teradata.userId");
	}
	@Override
	public String getTeradataUserPw() {
		return getPropUtil().getValue("teradata.userPw");
	}	
	@Override
	public int getJDBCSpinlockMaxTries() {
		return getPropUtil().getNumericValue(RPN_JDBC_SPINLOCK_MAXTRIES);
	}	
	@Override
	public int getJDBCSpinlockSleepMilliseconds() {
		return getPropUtil().getNumericValue(RPN_JDBC_SPINLOCK_SLEEP_MILLIS);
	}	
	@Override
	public int getJobControlTableSynchLockReleaseAfterMinutes() {
		return getPropUtil().getNumericValue(RPN_JOB_SYNCH_LOCK_RELEASE_LOCK_AFTER_MINUTES);
	}	
	
	@Override
	public int getQueueInteractiveJobPerformWriteIntervalMinutes() {
		return getPropUtil().getNumericValue(RPN_INTERACTIVE_JOB_PERFORM_WRITE_INTERVAL_MINUTES);
	}	
	
	/**
	 * Not read from the file; the result is null.
	 */
	@Override
	public String[] getIgnoreJCTSynchJobTypes() {
		return null;
	}
	
	@Override
	public String getPathToJCTSynchLockStoredProcDefinition() {
		return getPropUtil().getValue("queue.jobSynchLock.driverProgramPath");
	}
	@Override
	public int getQueueLogFilePurgeRunIntervalMinutes() {
		return getPropUtil().getNumericValue(RPN_DELETE_OLD_LOG_FILES_RUN_INTERVAL_MINUTES);
	}
	@Override
	public int getQueueStatisticsSnapshotIntervalMinutes() {
		return getPropUtil().getNumericValue(RPN_JOB_STATISTIC_SNAPSHOT_INTERVAL_MINUTES);
	}
	
	
	/**
	 * Uses the allowEmpty overload, so when neither the file nor the constant's default supplies a
	 * directory the result is null rather than an exception.
	 */
	@Override
	public String getQueueShareLogDirectory() {
		return getPropUtil().getValue(LOG_JOB_SUMMARIES_SHARE_LOG_DIRECTORY, true);
	}
	
	@Override
	public boolean isInfoMapSecurityEnabled() {
		return getPropUtil().getBooleanValue(OPN_INFO_MAP_SECURITY_ENABLED);
	}
	@Override
	public String getInfoMapSecurityLibnameStatementForWSPS() {
		return getPropUtil().getValue(OPN_INFO_MAP_SECURITY_LIBRARYNAME_STATEMENT_FOR_WORKSPACE_SERVER);
	}
	@Override
	public String getInfoMapSecurityLibnameStatementForSHARE() {
		return getPropUtil().getValue(OPN_INFO_MAP_SECURITY_LIBRARYNAME_STATEMENT_FOR_SHARE_SERVER);
	}
	@Override
	public String getInfoMapSecurityMetadataPath() {
		return getPropUtil().getValue(OPN_INFO_MAP_SECURITY_METADATA_PATH);
	}
	@Override
	public String getInfoMapSecuritySchemaName() {
		return getPropUtil().getValue(OPN_INFO_MAP_SECURITY_SCHEMA_NAME);
	}
	
	
	@Override
	public String getJobDensitySlowJobCutoff() {
		return getPropUtil().getValue(JOB_DENSITY_SLOW_JOB_CUTOFF);
	}
	@Override
	public String getJobDensityReallySlowJobCutoff() {
		return getPropUtil().getValue(JOB_DENSITY_REALLY_SLOW_JOB_CUTOFF);
	}
	
	/**
	 * Graph and table observation caps and graph pixel sizes are plain integer lookups and fail
	 * the same way as the other numeric getters when absent or not numeric.
	 */
	@Override
	public int getReducedJobFinishedStatsGraphObservationMax() {
		return getPropUtil().getNumericValue(JOB_FINISHED_COUNTS_GRAPH_HISTORY_MAX);
	}
	@Override
	public int getReducedJobFinishedStatsTableObservationMax() {
		return getPropUtil().getNumericValue(JOB_FINISHED_COUNTS_TABLE_HISTORY_MAX);
	}
	@Override
	public int getReducedJobFinishedGraphPixelHeight() {
		return getPropUtil().getNumericValue(JOB_FINISHED_COUNTS_GRAPH_PIXEL_HEIGHT);
	}
	@Override
	public int getReducedJobFinishedGraphPixelWidth() {
		return getPropUtil().getNumericValue(JOB_FINISHED_COUNTS_GRAPH_PIXEL_WIDTH);	
	}
}
