/*
 * Keeps the application's named settings as strings in a map keyed by the PROPNAME constants,
 * together with a few runtime logging and timing flags and a lookup table of library reference
 * names. The constructor fills the map with built-in defaults, so every getter that has a default
 * works at once. After the servlet context and configuration service are injected,
 * overrideDefaultValuesWithConfiguration fetches the application's Properties and replaces each
 * listed default whose "PAM."-prefixed key has a non-empty value. Typed getters read the map
 * through getStringPropertyValue, and the int getters parse the stored text on every call. The
 * flags change separately, through their setters or in bulk from RuntimeProperty records.
 */
package com.ralnoro.analytics.mfg.pam.common.util;

import com.ralnoro.analytics.mfg.pam.common.command.CommandFlowUtil;
import com.ralnoro.analytics.mfg.pam.model.domain.RuntimeProperty;
import com.ralnoro.framework.commons.holders.ClientApplicationNameHolder;
import com.ralnoro.framework.config.ConfigurationServiceInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletContext;

import org.springframework.web.context.ServletContextAware;

/**
 * Implements ServletContextAware so a Spring container can pass in the ServletContext. That
 * context is read only in overrideDefaultValuesWithConfiguration, to choose which application's
 * settings to load.
 */
public class ConfigProvider implements ServletContextAware {

	// Static setting constants for PAM
	public static final String PROPNAME_VERSIONED_APP_NAME = "versionedApplicationName";
	public static final String PROPNAME_WEB_APP_CONTEXT_NAME = "webApplicationContextName";
	public static final String PROPNAME_POOLED_WSPS_NAME = "pooledWorkspaceServerName";
	public static final String PROPNAME_USER_GROUP_NAME = "pamUserGroupName";
	public static final String PROPNAME_ADMIN_GROUP_NAME = "pamAdminGroupName";
	public static final String PROPNAME_ETL_ADMIN_GROUP_NAME = "pamETLAdminGroupName";
	public static final String PROPNAME_DATA_SELECTION_WS_CAPABILITY_NAME = "dataSelectionWorkspaceCapabilityName";
	public static final String PROPNAME_DATA_VISUALIZATION_WS_CAPABILITY_NAME = "dataVisualizationWorkspaceCapabilityName";
	public static final String PROPNAME_NAVIGATION_PORTLET_CAPABILITY_NAME = "navigationPortletCapabilityName";
	public static final String PROPNAME_MANAGE_CONTENT_CAPABILITY_NAME = "manageContentCapabilityName";
	public static final String PROPNAME_CHANGE_CONTENT_OWNER_CAPABILITY_NAME = "changeContentOwnerCapabilityName";
	public static final String PROPNAME_VIEW_DIAGNOSTICS_CAPABILITY_NAME = "viewDiagnosticsCapabilityName";
	public static final String PROPNAME_PATH_TO_PUBLIC_TYPE_DIRECTORES = "pathToPAMPublicTypeDirectories";
	public static final String PROPNAME_PATH_TO_REPORTING_PROJECT_SP_ROOT_FOLDER = "pathToReportingProjectRootFolderForSP";
	public static final String PROPNAME_PATH_TO_DRIVER_PROGRAM_STORED_PROCESS_DEFINITIONS = "pathToPAMDriverProgramStoredProcessDefinitions";
	public static final String PROPNAME_DATA_SELECTION_DIRECTORY_NAME = "dataSelectionDirectoryName";
	public static final String PROPNAME_ANALYTICAL_CASE_DIRECTORY_NAME = "analyticalCaseDirectoryName";
	public static final String PROPNAME_REPORTING_PROJECT_DIRECTORY_NAME = "reportingProjectDirectoryName";
	public static final String PROPNAME_STABILITY_ANALYSIS_DIRECTORY_NAME = "stabilityAnalysesDirectoryName";
	public static final String PROPNAME_TAG_EXPLORER_DIRECTORY_NAME = "tagExplorerDirectoryName";
	public static final String PROPNAME_LOG_DIRECTORY_PATH = "commandLogDirectoryPath";
	public static final String PROPNAME_LOG_FILE_PURGE_INTERVAL_MINUTES = "logFilePurgeRunIntervalMinutes";
	public static final String PROPNAME_STATISTICAL_SNAPSHOT_INTERVAL_MINUTES = "statisticsSnapshotIntervalMinutes";
	public static final String PROPNAME_CHECK_WAREHOUSE_REFRESH_DATE_CHANGE_INTERVAL_MINUTES = "checkWarehouseRefreshDateChangeIntervalMinutes";
	public static final String PROPNAME_DAYS_OLD_BEFORE_NORMAL_COMMAND_LOG_EXPIRES = "daysOldBeforeNormalCommandLogExpires";
	public static final String PROPNAME_HOURS_OLD_BEFORE_SYSTEM_COMMAND_LOG_EXPIRES = "hoursOldBeforeSystemCommandLogExpires";
	public static final String PROPNAME_HOURS_OLD_BEFORE_TEMPORARY_DATASET_EXPIRES = "hoursOldBeforeTemporaryDatasetExpires";
	public static final String PROPNAME_TEMPORARY_DATASET_DELETION_INTERVAL_MINUTES = "tempDatasetDeletionIntervalMinutes";
	public static final String PROPNAME_TYPE_AHEAD_LIST_LENGTH = "typeAheadListLength";
	public static final String PROPNAME_PERSIST_FINISHED_COMMAND_COUNTS_INTERVAL_MINUTES = "persistFinishedCommandCountsIntervalMinutes";
	public static final String PROPNAME_PERSIST_COMMAND_PERFORMANCE_RECORDS_INTERVAL_MINUTES = "persistCommandPerformanceRecordsIntervalMinutes";
	public static final String PROPNAME_MAX_INTERACTIVE_WSPS_COMMAND = "maxInteractiveWSPSCommands";
	public static final String PROPNAME_MAX_STANDARD_BATCH_WSPS_COMMANDS = "maxStandardBatchWSPSCommands";
	public static final String PROPNAME_MAX_HEAVY_BATCH_WSPS_COMMANDS = "maxHeavyBatchWSPSCommands";
	public static final String PROPNAME_REDUCED_COMMAND_FINISHED_STATS_GRAPH_OBSERVATION_MAX = "reducedCommandFinishedStatsGraphObservationMax";
	public static final String PROPNAME_REDUCED_COMMAND_FINISHED_STATS_TABLE_OBSERVATION_MAX = "reducedCommandFinishedStatsTableObservationMax";
	public static final String PROPNAME_REDUCED_COMMAND_FINISHED_STATS_GRAPH_PIXEL_HEIGHT = "reducedCommandFinishedStatsGraphPixelHeight";
	public static final String PROPNAME_REDUCED_COMMAND_FINISHED_STATS_GRAPH_PIXEL_WIDTH = "reducedCommandFinishedStatsGraphPixelWidth";
	public static final String PROPNAME_TRUNCATED_COMMAND_NAME_LENGTH_MAX = "maxCharactersInTruncatedCommandName";
	public static final String PROPNAME_RP_CONTENT_SERVER_BASE_FOLDER = "scsBaseFolderReportingProjects";
	public static final String PROPNAME_SERVER_CONTEXT_NAME = "serverContextName";
	public static final String PROPNAME_CONTENT_ITEM_RETRIEVAL_CUTOFF_COUNT = "contentItemRetrievalCutoffCount";
	public static final String PROPNAME_MAX_STRING_LENGTH_FOR_SAS_CODE_PARAMETER = "maxStringLengthForSASCodeParameter";
	public static final String PROPNAME_MAX_NUMBER_OF_DATAPOINTS_SM_GRAPH = "maxNumberOfDataPointsForStabilityMonitoringGraph";
	public static final String PROPNAME_MAX_NUMBER_OF_VIOLATED_DATAPOINTS_SM_GRAPH = "maxNumberOfViolatedDataPointsForStabilityMonitoringGraph";
	
	// Static setting constants for PAM runtime librefs
	public static final String LIBREFNAME_PAMAPP = "PAMAPP_LIBREF";
	/**
	 * Each libref constant is a lookup key, not the assigned libref itself; getLibrefForName maps
	 * it to the real name through libRefNameLookup.
	 */
	public static final String LIBREFNAME_PAMWH = "PAM_WHLIBREF";
	public static final String LIBREFNAME_PAMMARTDIM = "PAM_DMLIBREF";
	public static final String LIBREFNAME_PAMDO = "PAM_DOLIBREF";
	public static final String LIBREFNAME_PAMETL = "PAM_ETLIBREF";
	public static final String LIBREFNAME_PAMMARTFACT = "PAM_FACTLIBREF";
	public static final String LIBREFNAME_PAMMARTFACTQUERY = "PAM_FACTQLIBREF";
	public static final String LIBREFNAME_PAMFS = "PAM_FSLIBREF";
	public static final String LIBREFNAME_PAMRPT = "PAM_RPLIBREF";
	public static final String LIBREFNAME_PAMTMP = "PAM_TMPLIBREF";
	public static final String LIBREFNAME_PAMANALY = "PAMANALY_LIBREF";
	public static final String LIBREFNAME_PAMSM = "PAMSM_LIBREF";
	/**
	 * Fixed list of keys that getLibrefForName accepts. isKnownLibrefName scans it in order, and
	 * it never changes inside this class.
	 */
	private static String[] KNOWN_LIBREF_NAMES = {LIBREFNAME_PAMAPP, LIBREFNAME_PAMWH, LIBREFNAME_PAMMARTDIM, LIBREFNAME_PAMDO, LIBREFNAME_PAMETL,
			LIBREFNAME_PAMMARTFACT, LIBREFNAME_PAMMARTFACTQUERY, LIBREFNAME_PAMFS, LIBREFNAME_PAMRPT,
			LIBREFNAME_PAMTMP, LIBREFNAME_PAMANALY, LIBREFNAME_PAMSM};
	
	/**
	 * Returns the array itself, not a copy, so any change a caller makes to an element also
	 * changes what isKnownLibrefName accepts.
	 */
	public static String[] getKnownLibrefNames() {
		return KNOWN_LIBREF_NAMES;
	}
	
	/**
	 * Compares ignoring case, so "pam_whlibref" matches PAM_WHLIBREF. A null testName throws
	 * NullPointerException at the first comparison, because the array is never empty.
	 */
	public static boolean isKnownLibrefName(String testName) {
		boolean found = false;
		// Testing !found in the loop condition stops the scan at the first match instead of
		// checking the remaining names.
		for (int i=0; !found && i<KNOWN_LIBREF_NAMES.length; i++)
		{
			if (testName.equalsIgnoreCase(KNOWN_LIBREF_NAMES[i])) {
				found = true;
			}
		}
		return found;
	}
	
	// Configuration service handles obtaining value overrides at runtime
	private ServletContext servletContext;
	/**
	 * Must be set before overrideDefaultValuesWithConfiguration runs, which calls getSettings on
	 * it without a null check.
	 */
	private ConfigurationServiceInterface configurationService;

	// Control flags and logging settings
	private boolean commandFlowTimingsEnabled = false;
	private boolean enableInteractiveSASLogging = false;
	private boolean enableBatchSASLogging = true;
	private int loggingLevel = 0;
	
	// The property values are stored in a simple map that may be overridden by instances
	// of this class obtaining overridden values from the configuration service.
	private Map<String, String> propertyValues = new HashMap<>();
	
	// Lookup map of known librefs to the actual assigned libref
	private Map<String, String> libRefNameLookup = new HashMap<>();

	/**
	 * Loading defaults here means getters return usable values even if
	 * overrideDefaultValuesWithConfiguration is never called, for example in code built without a
	 * servlet container.
	 */
	public ConfigProvider() {
		// Start with the default settings; they may later be overridden
		// with values from the configuration service
		initializeDefaultValues();
	}

	/**
	 * Stored only; nothing is read until overrideDefaultValuesWithConfiguration, so the injection
	 * order of the two setters does not matter.
	 */
	@Override
	public void setServletContext(ServletContext servletContext) {
		this.servletContext = servletContext;
	}
	
	/**
	 * No check here; a missing service only shows up as a NullPointerException when
	 * overrideDefaultValuesWithConfiguration runs.
	 */
	public void setConfigurationService(ConfigurationServiceInterface configurationService) {
		this.configurationService = configurationService;
	}
	
	/**
	 * Call only after setConfigurationService, and after setServletContext if a context exists.
	 * The application name chosen here decides which Properties set is loaded.
	 */
	public void overrideDefaultValuesWithConfiguration() {
		// Obtain the configuration settings from the configuration service and update
		// any default values with those found, if present
		String appName = getVersionedApplicationName();
		// When a context is present its init parameter replaces the fallback completely. If the
		// parameter is absent, getInitParameter returns null and null is used as the name.
		if (servletContext != null) {
			appName = servletContext.getInitParameter("application-name");
		}
		// The chosen name is recorded in ClientApplicationNameHolder before the settings lookup,
		// so that holder reflects the name even when the lookup below fails.
		ClientApplicationNameHolder.setName(appName);
		
		Properties configurationPropsForApplication = configurationService.getSettings(appName);
		// A missing settings set is fatal: the exception leaves every default in the map
		// untouched, and the caller sees the application name in the message.
		if (configurationPropsForApplication == null) {
			throw new IllegalStateException("Failed to find configuration properties for application ["+appName+"]");
		}
		overrideDefaultValues(configurationPropsForApplication);
	}
	
	/**
	 * Each call, whether it enables or disables, also calls
	 * CommandFlowUtil.deleteCommandFlowTimingsLogFile. Setting the same value twice still triggers
	 * that call.
	 */
	public void setCommandFlowTimingsEnabled(boolean set) {
		this.commandFlowTimingsEnabled = set;
		CommandFlowUtil.deleteCommandFlowTimingsLogFile();
	}
	
	public boolean isCommandFlowTimingsEnabled() {
		return commandFlowTimingsEnabled;
	}

	public void setInteractiveSASLoggingEnabled(boolean enable) {
		enableInteractiveSASLogging = enable;
	}

	public boolean isInteractiveSASLoggingEnabled() {
		return enableInteractiveSASLogging;
	}

	public void setBatchSASLoggingEnabled(boolean enable) {
		enableBatchSASLogging = enable;
	}

	public boolean isBatchSASLoggingEnabled() {
		return enableBatchSASLogging;
	}
	
	public int getLoggingLevel() {
		return loggingLevel;
	}
	
	/**
	 * Any int is accepted. updateFromRuntimeProperties passes 0 when the stored text is not a
	 * number.
	 */
	public void setLoggingLevel(int loggingLevel) {
		this.loggingLevel = loggingLevel;
	}
	
	/**
	 * Keeps the caller's map by reference, replacing the empty map created at construction. Later
	 * changes the caller makes to that map are seen by getLibrefForName.
	 */
	public void putLibrefNameLookupMap(Map<String, String> libRefNameLookup) {
		this.libRefNameLookup = libRefNameLookup;
	}
	
	/**
	 * Two stages: the name must be one of the known keys (case ignored) or
	 * IllegalArgumentException is thrown. The map lookup then uses the name exactly as given and
	 * returns null if no entry exists, for example before putLibrefNameLookupMap has been called.
	 */
	public String getLibrefForName(String name) {
		if (!isKnownLibrefName(name))
		{
			throw new IllegalArgumentException("Unknown PAM library lookup name=["+name+"]");
		}
		return libRefNameLookup.get(name);
	}
	
	/**
	 * Also used as the fallback application name in overrideDefaultValuesWithConfiguration, so a
	 * configured value for it takes effect only on later reads, not on that lookup.
	 */
	public String getVersionedApplicationName() {
		return getStringPropertyValue(PROPNAME_VERSIONED_APP_NAME);
	}
	
	public String getWebApplicationContextName() {
		return getStringPropertyValue(PROPNAME_WEB_APP_CONTEXT_NAME);
	}
	
	public String getPooledWorkspaceServerName() {
		return getStringPropertyValue(PROPNAME_POOLED_WSPS_NAME);
	}
	
	public String getPAMUserGroupName() {
		return getStringPropertyValue(PROPNAME_USER_GROUP_NAME);
	}
	
	public String getPAMAdminGroupName() {
		return getStringPropertyValue(PROPNAME_ADMIN_GROUP_NAME);
	}
	
	public String getPAMETLAdminGroupName() {
		return getStringPropertyValue(PROPNAME_ETL_ADMIN_GROUP_NAME);
	}
	
	public String getDataSelectionWorkspaceCapabilityName() {
		return getStringPropertyValue(PROPNAME_DATA_SELECTION_WS_CAPABILITY_NAME);
	}
	
	public String getDataVisualizationWorkspaceCapabilityName() {
		return getStringPropertyValue(PROPNAME_DATA_VISUALIZATION_WS_CAPABILITY_NAME);
	}
	
	public String getNavigationPortletCapabilityName() {
		return getStringPropertyValue(PROPNAME_NAVIGATION_PORTLET_CAPABILITY_NAME);
	}
	
	public String getManageContentCapabilityName() {
		return getStringPropertyValue(PROPNAME_MANAGE_CONTENT_CAPABILITY_NAME);
	}
	
	public String getChangeContentOwnerCapabilityName() {
		return getStringPropertyValue(PROPNAME_CHANGE_CONTENT_OWNER_CAPABILITY_NAME);
	}
	
	public String getViewDiagnosticsCapabilityName() {
		return getStringPropertyValue(PROPNAME_VIEW_DIAGNOSTICS_CAPABILITY_NAME);
	}
	
	public String getPathToPAMPublicTypeDirectories() {
		return getStringPropertyValue(PROPNAME_PATH_TO_PUBLIC_TYPE_DIRECTORES);
	}
	
	public String getPathToPAMDriverProgramStoredProcessDefinitions() {
		return getStringPropertyValue(PROPNAME_PATH_TO_DRIVER_PROGRAM_STORED_PROCESS_DEFINITIONS);
	}
	
	public String getPathToReportingPojectRootFolder() {
		return getStringPropertyValue(PROPNAME_PATH_TO_REPORTING_PROJECT_SP_ROOT_FOLDER);
	}
	
	public String getDataSelectionDirectoryName() {
		return getStringPropertyValue(PROPNAME_DATA_SELECTION_DIRECTORY_NAME);
	}
	
	public String getAnalyticalCaseDirectoryName() {
		return getStringPropertyValue(PROPNAME_ANALYTICAL_CASE_DIRECTORY_NAME);
	}

	public String getReportingProjectDirectoryName() {
		return getStringPropertyValue(PROPNAME_REPORTING_PROJECT_DIRECTORY_NAME);
	}

	public String getStabilityAnalysesDirectoryName() {
		return getStringPropertyValue(PROPNAME_STABILITY_ANALYSIS_DIRECTORY_NAME);
	}
	
	public String getTagExplorerDirectoryName() {
		return getStringPropertyValue(PROPNAME_TAG_EXPLORER_DIRECTORY_NAME);
	}
	
	public String getCommandLogDirectoryPath() {
		return getStringPropertyValue(PROPNAME_LOG_DIRECTORY_PATH);
	}
	
	/**
	 * Like each int getter below, this parses the stored string on every call. A non-numeric
	 * configured value therefore fails here with NumberFormatException, not when the configuration
	 * is loaded.
	 */
	public int getLogFilePurgeRunIntervalMinutes() {
		return getNumericPropertyValue(PROPNAME_LOG_FILE_PURGE_INTERVAL_MINUTES);
	}
	
	public int getStatisticsSnapshotIntervalMinutes() {
		return getNumericPropertyValue(PROPNAME_STATISTICAL_SNAPSHOT_INTERVAL_MINUTES);
	}
	
	public int getCheckWarehouseRefreshDateChangeIntervalMinutes() {
		return getNumericPropertyValue(PROPNAME_CHECK_WAREHOUSE_REFRESH_DATE_CHANGE_INTERVAL_MINUTES);
	}
	
	public int getDaysOldBeforeNormalCommandLogExpires() {
		return getNumericPropertyValue(PROPNAME_DAYS_OLD_BEFORE_NORMAL_COMMAND_LOG_EXPIRES);
	}
	
	public int getHoursOldBeforeSystemCommandLogExpires() {
		return getNumericPropertyValue(PROPNAME_HOURS_OLD_BEFORE_SYSTEM_COMMAND_LOG_EXPIRES);
	}
	
	public int getHoursOldBeforeTemporaryDatasetExpires() {
		return getNumericPropertyValue(PROPNAME_HOURS_OLD_BEFORE_TEMPORARY_DATASET_EXPIRES);
	}
	
	public int getTempDatasetDeletionIntervalMinutes() {
		return getNumericPropertyValue(PROPNAME_TEMPORARY_DATASET_DELETION_INTERVAL_MINUTES);
	}

	public int getTypeAheadListLength() {
		return getNumericPropertyValue(PROPNAME_TYPE_AHEAD_LIST_LENGTH);
	}
	
	public int getPersistFinishedCommandCountsIntervalMinutes() {
		return getNumericPropertyValue(PROPNAME_PERSIST_FINISHED_COMMAND_COUNTS_INTERVAL_MINUTES);
	}

	public int getPersistCommandPerformanceRecordsIntervalMinutes() {
		return getNumericPropertyValue(PROPNAME_PERSIST_COMMAND_PERFORMANCE_RECORDS_INTERVAL_MINUTES);
	}
	
	public int getMaxInteractiveWSPSCommands() {
		return getNumericPropertyValue(PROPNAME_MAX_INTERACTIVE_WSPS_COMMAND);
	}
	
	public int getMaxStandardBatchWSPSCommands() {
		return getNumericPropertyValue(PROPNAME_MAX_STANDARD_BATCH_WSPS_COMMANDS);
	}
	
	public int getMaxHeavyBatchWSPSCommands() {
		return getNumericPropertyValue(PROPNAME_MAX_HEAVY_BATCH_WSPS_COMMANDS);
	}
	
	public int getReducedCommandFinishedStatsGraphObservationMax() {
		return getNumericPropertyValue(PROPNAME_REDUCED_COMMAND_FINISHED_STATS_GRAPH_OBSERVATION_MAX);
	}
	
	public int getReducedCommandFinishedStatsTableObservationMax() {
		return getNumericPropertyValue(PROPNAME_REDUCED_COMMAND_FINISHED_STATS_TABLE_OBSERVATION_MAX);
	}
	
	public int getReducedCommandFinishedStatsGraphPixelHeight() {
		return getNumericPropertyValue(PROPNAME_REDUCED_COMMAND_FINISHED_STATS_GRAPH_PIXEL_HEIGHT);
	}
	
	public int getReducedCommandFinishedStatsGraphPixelWidth() {
		return getNumericPropertyValue(PROPNAME_REDUCED_COMMAND_FINISHED_STATS_GRAPH_PIXEL_WIDTH);
	}
	
	public int getTruncatedCommandNameMaximumLength() {
		return getNumericPropertyValue(PROPNAME_TRUNCATED_COMMAND_NAME_LENGTH_MAX);
	}

	/**
	 * This key is not in the list overrideDefaultValues copies, so it always returns the built-in
	 * default of 5000.
	 */
	public int getContentItemRetrievalCutoffCount() {
		return getNumericPropertyValue(PROPNAME_CONTENT_ITEM_RETRIEVAL_CUTOFF_COUNT);
	}
	
	/**
	 * This key is also missing from the overrideDefaultValues list, so it always returns the
	 * built-in default of 10000.
	 */
	public int getMaxStringLengthForSASCodeParameter() {
		return getNumericPropertyValue(PROPNAME_MAX_STRING_LENGTH_FOR_SAS_CODE_PARAMETER);
	}
	
	public int getMaxDataPointsForStabilityMonitoringGraph() {
		return getNumericPropertyValue(PROPNAME_MAX_NUMBER_OF_DATAPOINTS_SM_GRAPH);
	}
	
	public int getMaxViolatedDataPointsForStabilityMonitoringGraph() {
		return getNumericPropertyValue(PROPNAME_MAX_NUMBER_OF_VIOLATED_DATAPOINTS_SM_GRAPH);
	}
	
	public String getBaseSCSFolderOfReportingProjects() {
		return getStringPropertyValue(PROPNAME_RP_CONTENT_SERVER_BASE_FOLDER);
	}

	/**
	 * initializeDefaultValues puts no entry for this name. It throws IllegalArgumentException
	 * unless the configuration supplied a non-empty PAM.serverContextName.
	 */
	public String getServerContextName() {
		return getStringPropertyValue(PROPNAME_SERVER_CONTEXT_NAME);
	}
	
	/**
	 * Central read path for every getter. A name with no entry in the map raises
	 * IllegalArgumentException naming the property, rather than returning null.
	 */
	private String getStringPropertyValue(String name) {
		String value = propertyValues.get(name);
		if (value == null) {
			throw new IllegalArgumentException("No value found for configuration property=["+name+"]");
		}
		return value;
	}
	
	/**
	 * Leading or trailing spaces, decimals or values beyond int range all make parseInt throw
	 * NumberFormatException. For example "15" gives 15, but "15 " or "2147483648" throw.
	 */
	private int getNumericPropertyValue(String name) {
		// The -1 is always overwritten: either parseInt succeeds or it throws, so -1 is never
		// returned.
		int intValue = -1;
		String strValue = getStringPropertyValue(name);
		intValue = Integer.parseInt(strValue);
		return intValue;
	}
	
	/**
	 * Synchronized so that two bulk updates cannot interleave their flag changes. Entries are
	 * applied in list order, so a later entry with the same name wins, and unrecognised names are
	 * skipped without error.
	 */
	public synchronized void updateFromRuntimeProperties(List<RuntimeProperty> runtimeProperties)
	{
		// The value is parsed before the name is checked, so every entry goes through parsing even
		// when its name matches none of the four settings.
		int intValue = 0;
		for (RuntimeProperty property : runtimeProperties) {
			String propName = property.getName();
			String propValue = property.getValue();
			// Integer.parseInt also throws NumberFormatException for a null value, so null, empty
			// or non-numeric values all become 0, which turns a flag off or sets logging level 0.
			try {
				intValue = Integer.parseInt(propValue);
			} catch (NumberFormatException nfe) {
				intValue = 0;
			}
			// Names match ignoring case, so "commandstreamtimings" works. A null name would throw
			// NullPointerException here, which stops the loop partway through.
			if (propName.equalsIgnoreCase("CommandStreamTimings"))
			{
				// Only exactly 1 enables a flag: "1" turns timing on, while "2", "-1" or "yes" all
				// turn it off. This branch also triggers the log-file deletion in
				// setCommandFlowTimingsEnabled.
				setCommandFlowTimingsEnabled(intValue == 1);
			}
			else if (propName.equalsIgnoreCase("AOXMLCapture"))
			{
				// The runtime name AOXMLCapture drives the interactive logging flag, using the
				// same 1-means-on rule.
				setInteractiveSASLoggingEnabled(intValue == 1);
			}
			else if (propName.equalsIgnoreCase("SQLCapture"))
			{
				// The runtime name SQLCapture drives the batch logging flag. Unlike most flags it
				// defaults to on, so sending 0 or a non-number is how it is switched off.
				setBatchSASLoggingEnabled(intValue == 1);
			}
			else if (propName.equalsIgnoreCase("LoggingLevel"))
			{
				// Unlike the boolean flags, the parsed number is kept as it is. "3" sets level 3,
				// and "high" sets level 0.
				setLoggingLevel(intValue);
			}
		}
	}
	
	/**
	 * Each listed key is applied on its own and keys do not depend on each other, so their order
	 * here has no effect. A key missing from this list keeps its default no matter what the
	 * configuration holds.
	 */
	private void overrideDefaultValues(Properties configurationPropsForApplication) {
		// Override the default values with any of the known property settings that may
		// come from configuration
		overrideDefaultValueIfPresent(configurationPropsForApplication, PROPNAME_VERSIONED_APP_NAME);
		overrideDefaultValueIfPresent(configurationPropsForApplication, PROPNAME_WEB_APP_CONTEXT_NAME);
		overrideDefaultValueIfPresent(configurationPropsForApplication, PROPNAME_POOLED_WSPS_NAME);
		overrideDefaultValueIfPresent(configurationPropsForApplication, PROPNAME_USER_GROUP_NAME);
		overrideDefaultValueIfPresent(configurationPropsForApplication, PROPNAME_ADMIN_GROUP_NAME);
		overrideDefaultValueIfPresent(configurationPropsForApplication, PROPNAME_ETL_ADMIN_GROUP_NAME);
		overrideDefaultValueIfPresent(configurationPropsForApplication, PROPNAME_DATA_SELECTION_WS_CAPABILITY_NAME);
		overrideDefaultValueIfPresent(configurationPropsForApplication, PROPNAME_DATA_VISUALIZATION_WS_CAPABILITY_NAME);
		overrideDefaultValueIfPresent(configurationPropsForApplication, PROPNAME_NAVIGATION_PORTLET_CAPABILITY_NAME);
		overrideDefaultValueIfPresent(configurationPropsForApplication, PROPNAME_MANAGE_CONTENT_CAPABILITY_NAME);
		overrideDefaultValueIfPresent(configurationPropsForApplication, PROPNAME_CHANGE_CONTENT_OWNER_CAPABILITY_NAME);
		overrideDefaultValueIfPresent(configurationPropsForApplication, PROPNAME_VIEW_DIAGNOSTICS_CAPABILITY_NAME);
		overrideDefaultValueIfPresent(configurationPropsForApplication, PROPNAME_PATH_TO_PUBLIC_TYPE_DIRECTORES);
		overrideDefaultValueIfPresent(configurationPropsForApplication, PROPNAME_PATH_TO_DRIVER_PROGRAM_STORED_PROCESS_DEFINITIONS);
		overrideDefaultValueIfPresent(configurationPropsForApplication, PROPNAME_DATA_SELECTION_DIRECTORY_NAME);
		overrideDefaultValueIfPresent(configurationPropsForApplication, PROPNAME_ANALYTICAL_CASE_DIRECTORY_NAME);
		overrideDefaultValueIfPresent(configurationPropsForApplication, PROPNAME_TAG_EXPLORER_DIRECTORY_NAME);
		overrideDefaultValueIfPresent(configurationPropsForApplication, PROPNAME_REPORTING_PROJECT_DIRECTORY_NAME);
		overrideDefaultValueIfPresent(configurationPropsForApplication, PROPNAME_STABILITY_ANALYSIS_DIRECTORY_NAME);
		overrideDefaultValueIfPresent(configurationPropsForApplication, PROPNAME_LOG_DIRECTORY_PATH);
		overrideDefaultValueIfPresent(configurationPropsForApplication, PROPNAME_LOG_FILE_PURGE_INTERVAL_MINUTES);
		overrideDefaultValueIfPresent(configurationPropsForApplication, PROPNAME_STATISTICAL_SNAPSHOT_INTERVAL_MINUTES);
		overrideDefaultValueIfPresent(configurationPropsForApplication, PROPNAME_CHECK_WAREHOUSE_REFRESH_DATE_CHANGE_INTERVAL_MINUTES);
		overrideDefaultValueIfPresent(configurationPropsForApplication, PROPNAME_DAYS_OLD_BEFORE_NORMAL_COMMAND_LOG_EXPIRES);
		overrideDefaultValueIfPresent(configurationPropsForApplication, PROPNAME_HOURS_OLD_BEFORE_SYSTEM_COMMAND_LOG_EXPIRES);
		overrideDefaultValueIfPresent(configurationPropsForApplication, PROPNAME_HOURS_OLD_BEFORE_TEMPORARY_DATASET_EXPIRES);
		overrideDefaultValueIfPresent(configurationPropsForApplication, PROPNAME_TEMPORARY_DATASET_DELETION_INTERVAL_MINUTES);
		overrideDefaultValueIfPresent(configurationPropsForApplication, PROPNAME_TYPE_AHEAD_LIST_LENGTH);
		overrideDefaultValueIfPresent(configurationPropsForApplication, PROPNAME_PERSIST_FINISHED_COMMAND_COUNTS_INTERVAL_MINUTES);
		overrideDefaultValueIfPresent(configurationPropsForApplication, PROPNAME_PERSIST_COMMAND_PERFORMANCE_RECORDS_INTERVAL_MINUTES);
		overrideDefaultValueIfPresent(configurationPropsForApplication, PROPNAME_MAX_INTERACTIVE_WSPS_COMMAND);
		overrideDefaultValueIfPresent(configurationPropsForApplication, PROPNAME_MAX_STANDARD_BATCH_WSPS_COMMANDS);
		overrideDefaultValueIfPresent(configurationPropsForApplication, PROPNAME_MAX_HEAVY_BATCH_WSPS_COMMANDS);
		overrideDefaultValueIfPresent(configurationPropsForApplication, PROPNAME_REDUCED_COMMAND_FINISHED_STATS_GRAPH_OBSERVATION_MAX);
		overrideDefaultValueIfPresent(configurationPropsForApplication, PROPNAME_REDUCED_COMMAND_FINISHED_STATS_TABLE_OBSERVATION_MAX);
		overrideDefaultValueIfPresent(configurationPropsForApplication, PROPNAME_REDUCED_COMMAND_FINISHED_STATS_GRAPH_PIXEL_HEIGHT);
		overrideDefaultValueIfPresent(configurationPropsForApplication, PROPNAME_REDUCED_COMMAND_FINISHED_STATS_GRAPH_PIXEL_WIDTH);
		overrideDefaultValueIfPresent(configurationPropsForApplication, PROPNAME_TRUNCATED_COMMAND_NAME_LENGTH_MAX);
		overrideDefaultValueIfPresent(configurationPropsForApplication, PROPNAME_RP_CONTENT_SERVER_BASE_FOLDER);
		overrideDefaultValueIfPresent(configurationPropsForApplication, PROPNAME_SERVER_CONTEXT_NAME);
		overrideDefaultValueIfPresent(configurationPropsForApplication, PROPNAME_PATH_TO_REPORTING_PROJECT_SP_ROOT_FOLDER);
		overrideDefaultValueIfPresent(configurationPropsForApplication, PROPNAME_MAX_NUMBER_OF_DATAPOINTS_SM_GRAPH);
		overrideDefaultValueIfPresent(configurationPropsForApplication, PROPNAME_MAX_NUMBER_OF_VIOLATED_DATAPOINTS_SM_GRAPH);
	}
	
	// Configuration keys are prefixed with "PAM."; empty values leave the default in place
	private void overrideDefaultValueIfPresent(Properties localProps, String propName) {
		// Configuration keys carry a "PAM." prefix while map keys do not. The setting for
		// typeAheadListLength must appear as PAM.typeAheadListLength.
		String key = "PAM."+propName;
		String value = localProps.getProperty(key);
		// Both null and an empty string leave the current value in place. With
		// PAM.typeAheadListLength set to "", the getter still returns 1000, while "500" would make
		// it return 500. No format check happens here.
		if (value != null && value.length() > 0 ) {
			propertyValues.put(propName, value);
		}
	}
	
	/**
	 * Puts a default for every PROPNAME constant except serverContextName. These entries are what
	 * the getters return unless a non-empty configured value replaces them.
	 */
	private void initializeDefaultValues() {
		propertyValues.put(PROPNAME_VERSIONED_APP_NAME, "Asset Perf Analytics 6.1");
		propertyValues.put(PROPNAME_WEB_APP_CONTEXT_NAME, "SASAssetPerformanceAnalytics");
		propertyValues.put(PROPNAME_POOLED_WSPS_NAME, "SASApp - Logical Pooled Workspace Server");
		propertyValues.put(PROPNAME_USER_GROUP_NAME, "Asset Perf Analytics - Users");
		propertyValues.put(PROPNAME_ADMIN_GROUP_NAME, "Asset Perf Analytics - Administrators");
		propertyValues.put(PROPNAME_ETL_ADMIN_GROUP_NAME, "Asset Perf Analytics - ETL Administrators");
		propertyValues.put(PROPNAME_DATA_SELECTION_WS_CAPABILITY_NAME, "PAMAccessDSWrksp");
		propertyValues.put(PROPNAME_DATA_VISUALIZATION_WS_CAPABILITY_NAME, "PAMAccessDVWrksp");
		propertyValues.put(PROPNAME_NAVIGATION_PORTLET_CAPABILITY_NAME, "PAMAccessNavPortlet");
		propertyValues.put(PROPNAME_MANAGE_CONTENT_CAPABILITY_NAME, "PAMManageContent");
		propertyValues.put(PROPNAME_CHANGE_CONTENT_OWNER_CAPABILITY_NAME, "PAMChangeContentOwner");
		propertyValues.put(PROPNAME_VIEW_DIAGNOSTICS_CAPABILITY_NAME, "PAMViewDiagnostics");
		propertyValues.put(PROPNAME_PATH_TO_PUBLIC_TYPE_DIRECTORES, "System/Applications/SAS Asset Performance Analytics/Asset Perf Analytics 6.1");
		propertyValues.put(PROPNAME_PATH_TO_DRIVER_PROGRAM_STORED_PROCESS_DEFINITIONS, "System/Applications/SAS Asset Performance Analytics/Asset Perf Analytics 6.1/Stored Process/");
		propertyValues.put(PROPNAME_DATA_SELECTION_DIRECTORY_NAME, "Data Selections"); // Default
		propertyValues.put(PROPNAME_ANALYTICAL_CASE_DIRECTORY_NAME, "Analytical Cases"); // Default
		propertyValues.put(PROPNAME_REPORTING_PROJECT_DIRECTORY_NAME, "Analytical Workbench"); // Default
		propertyValues.put(PROPNAME_STABILITY_ANALYSIS_DIRECTORY_NAME, "Stability Monitoring"); // Default
		propertyValues.put(PROPNAME_TAG_EXPLORER_DIRECTORY_NAME, "Tag Explorers"); // Default
		// This literal directory is kept unless configuration supplies
		// PAM.commandLogDirectoryPath.
		propertyValues.put(PROPNAME_LOG_DIRECTORY_PATH, "c:/temp/pamlogs");
		propertyValues.put(PROPNAME_LOG_FILE_PURGE_INTERVAL_MINUTES, "5");
		propertyValues.put(PROPNAME_STATISTICAL_SNAPSHOT_INTERVAL_MINUTES, "60"); // Default
		propertyValues.put(PROPNAME_CHECK_WAREHOUSE_REFRESH_DATE_CHANGE_INTERVAL_MINUTES, "30"); // Default
		propertyValues.put(PROPNAME_DAYS_OLD_BEFORE_NORMAL_COMMAND_LOG_EXPIRES, "5"); // Default
		propertyValues.put(PROPNAME_HOURS_OLD_BEFORE_SYSTEM_COMMAND_LOG_EXPIRES, "6"); // Default
		propertyValues.put(PROPNAME_HOURS_OLD_BEFORE_TEMPORARY_DATASET_EXPIRES, "1"); // Default
		propertyValues.put(PROPNAME_TEMPORARY_DATASET_DELETION_INTERVAL_MINUTES, "60"); // Default
		propertyValues.put(PROPNAME_TYPE_AHEAD_LIST_LENGTH, "1000"); // Default
		propertyValues.put(PROPNAME_PERSIST_FINISHED_COMMAND_COUNTS_INTERVAL_MINUTES, "15"); // Default
		propertyValues.put(PROPNAME_PERSIST_COMMAND_PERFORMANCE_RECORDS_INTERVAL_MINUTES, "30"); // Default
		// The three command limits default to 20, 4 and 1. They are returned as plain ints, and
		// nothing here checks that they stay positive.
		propertyValues.put(PROPNAME_MAX_INTERACTIVE_WSPS_COMMAND, "20"); // Default
		propertyValues.put(PROPNAME_MAX_STANDARD_BATCH_WSPS_COMMANDS, "4"); // Default
		propertyValues.put(PROPNAME_MAX_HEAVY_BATCH_WSPS_COMMANDS, "1"); // Default
		propertyValues.put(PROPNAME_REDUCED_COMMAND_FINISHED_STATS_GRAPH_OBSERVATION_MAX, "15"); // Default
		propertyValues.put(PROPNAME_REDUCED_COMMAND_FINISHED_STATS_TABLE_OBSERVATION_MAX, "15"); // Default
		propertyValues.put(PROPNAME_REDUCED_COMMAND_FINISHED_STATS_GRAPH_PIXEL_HEIGHT, "300"); // Default
		propertyValues.put(PROPNAME_REDUCED_COMMAND_FINISHED_STATS_GRAPH_PIXEL_WIDTH, "420"); // Default
		propertyValues.put(PROPNAME_TRUNCATED_COMMAND_NAME_LENGTH_MAX, "20"); // Default
		propertyValues.put(PROPNAME_CONTENT_ITEM_RETRIEVAL_CUTOFF_COUNT, "5000");
		propertyValues.put(PROPNAME_MAX_STRING_LENGTH_FOR_SAS_CODE_PARAMETER, "10000");
		propertyValues.put(PROPNAME_MAX_NUMBER_OF_DATAPOINTS_SM_GRAPH, "350000");
		propertyValues.put(PROPNAME_MAX_NUMBER_OF_VIOLATED_DATAPOINTS_SM_GRAPH, "2000");
		propertyValues.put(PROPNAME_RP_CONTENT_SERVER_BASE_FOLDER, "/Products/SASAssetPerformanceAnalytics/AnalyticalWorkbench");
		// This entry and PROPNAME_RP_CONTENT_SERVER_BASE_FOLDER are separate keys with separate
		// defaults, so changing one in configuration does not affect the other.
		propertyValues.put(PROPNAME_PATH_TO_REPORTING_PROJECT_SP_ROOT_FOLDER, "/Products/SAS Asset Performance Analytics/Analytical Workbench");
	}
}
