package com.ralnoro.analytics.mfg.pam.dc.view;

import com.ralnoro.text.util.NLS;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Holds the localized messages for this view, with one instance per Locale. Each message has a
 * public static accessor in two forms. The no-argument form uses the locale captured at class
 * load, and the Locale form looks up or builds the instance for that locale. A private _impl
 * method then reads the instance field.
 */
public class Resources extends NLS {

    /**
     * This is the fully qualified name of this class, so the bundle shares the class's package and
     * simple name. The NON-NLS marker keeps string-externalization checks from flagging this
     * literal as text to translate.
     */
    private static final String BUNDLE_NAME = "com.ralnoro.analytics.mfg.pam.dc.view.Resources"; //$NON-NLS-1$

    /**
     * Read once, during class initialization. A later Locale.setDefault does not change which
     * messages the no-argument accessors return; they keep using this locale for the life of the
     * class.
     */
    private static final Locale defaultLocale = java.util.Locale.getDefault();

    /**
     * This is a raw, unsynchronized HashMap. After the static initializer runs, it is only read or
     * written inside getLocaleMessages while holding the Resources.class monitor. Entries are
     * never removed, so the map grows by one instance for each distinct Locale ever requested.
     */
    private static Map locales = new HashMap();

    static {
        // Builds the default-locale instance eagerly, so no-argument accessors find it already
        // cached. Class initialization is serialized by the JVM, so this put needs no explicit
        // lock.
        locales.put(defaultLocale, new Resources(BUNDLE_NAME, defaultLocale));
    }

    /**
     * Returns the cached instance for the locale, or builds and caches one on first use. Equal
     * Locale objects share one instance because HashMap compares keys with equals().
     */
    private static Resources getLocaleMessages(Locale locale) {
        // Holding the lock over both the lookup and the construction keeps two threads from
        // building separate instances for the same new locale. The cost is that loading one locale
        // blocks lookups for all others until it finishes.
        synchronized (Resources.class) {
            // The cast is needed because the map is raw. Only Resources values are ever put into
            // it.
            Resources messages = (Resources) locales.get(locale);
            if (messages == null) {
                // Not found.
                // Construct a new instance of Resources for the specified Locale.
                messages = new Resources(BUNDLE_NAME, locale);
                // The instance is cached only after its constructor returns. If construction
                // throws, nothing is stored, and the next request for that locale tries again.
                locales.put(locale, messages);
            }
            // The instance was fully constructed before it was put into the map under this lock,
            // and readers take the same lock. Another thread getting it here therefore sees the
            // fields as the constructor left them.
            return messages;
        }
    }
    
    /**
     * Private, so instances come only from the static initializer and getLocaleMessages, which
     * keeps at most one instance per cached locale.
     */
    private Resources(String bundleName, Locale locale) {
        // Fills the message fields for this locale through the inherited NLS method, before the
        // instance is cached and shared. No code in this class assigns the fields itself.
        initializeMessages(BUNDLE_NAME, locale);
    }

    /**
     * Uses the locale captured at class load, not the current default.
     */
    public static String dcError_errorStackTrace_txt() {
        return getLocaleMessages(defaultLocale).dcError_errorStackTrace_txt_impl();
    }

    /**
     * Every distinct locale passed here stays cached for the life of the class.
     */
    public static String dcError_errorStackTrace_txt(Locale locale) {
        return getLocaleMessages(locale).dcError_errorStackTrace_txt_impl();
    }

    /**
     * Returns the field as it stands. If initializeMessages left it unset, the result is null.
     */
    private String dcError_errorStackTrace_txt_impl() {
        return dcError_errorStackTrace_txt;
    }

    /**
     * Only the bundle choice depends on a locale here. Formatting of arg0 follows the rules noted
     * on the _impl method.
     */
    public static String martMetadataConfig_subjectUseCase_fmt_txt(Object arg0) {
        return getLocaleMessages(defaultLocale).martMetadataConfig_subjectUseCase_fmt_txt_impl(arg0);
    }

    /**
     * The locale selects which pattern is used. Numbers or dates in arg0 are still formatted as
     * described on the _impl method, not by this locale.
     */
    public static String martMetadataConfig_subjectUseCase_fmt_txt(Locale locale, Object arg0) {
        return getLocaleMessages(locale).martMetadataConfig_subjectUseCase_fmt_txt_impl(arg0);
    }

    /**
     * Formats the pattern with arg0 as {0}. For example, the pattern "Subject {0}" with arg0
     * "Sales" gives "Subject Sales". A null arg0 prints as "null", and a null pattern makes
     * MessageFormat throw NullPointerException.
     */
    private String martMetadataConfig_subjectUseCase_fmt_txt_impl(Object arg0) {
        // The static MessageFormat.format applies the JVM's default format locale to Number or
        // Date arguments, whatever locale chose the pattern. For example, 1234.5 may come out as
        // "1,234.5" even for a locale that writes it differently. A single apostrophe in the
        // pattern starts a quoted section, so a translation must write it as two apostrophes for
        // {0} after it to be replaced.
        return MessageFormat.format(martMetadataConfig_subjectUseCase_fmt_txt, new Object[] { arg0 });
    }

    /**
     * Uses the locale captured at class load.
     */
    public static String configView_changeContentOwnerCapabilityName_txt() {
        return getLocaleMessages(defaultLocale).configView_changeContentOwnerCapabilityName_txt_impl();
    }

    /**
     * Looks up or builds the instance for the given locale.
     */
    public static String configView_changeContentOwnerCapabilityName_txt(Locale locale) {
        return getLocaleMessages(locale).configView_changeContentOwnerCapabilityName_txt_impl();
    }

    /**
     * Returns the field unchanged, or null if it was never set.
     */
    private String configView_changeContentOwnerCapabilityName_txt_impl() {
        return configView_changeContentOwnerCapabilityName_txt;
    }

    /**
     * Uses the locale captured at class load.
     */
    public static String menuTitle_txt() {
        return getLocaleMessages(defaultLocale).menuTitle_txt_impl();
    }

    /**
     * Looks up or builds the instance for the given locale.
     */
    public static String menuTitle_txt(Locale locale) {
        return getLocaleMessages(locale).menuTitle_txt_impl();
    }

    /**
     * Returns the field unchanged, or null if it was never set.
     */
    private String menuTitle_txt_impl() {
        return menuTitle_txt;
    }

    /**
     * Only a no-argument form exists for this message, so it always reads the locale captured at
     * class load.
     */
    public static String dcHome_summaryPerformanceStatsDesc_txt() {
        return getLocaleMessages(defaultLocale).dcHome_summaryPerformanceStatsDesc_txt_impl();
    }

    /**
     * One field per message. Fields whose names contain _fmt_ hold MessageFormat patterns, as
     * martMetadataConfig_subjectUseCase_fmt_txt does in its accessor above; the others are
     * returned as they are. Each instance keeps its own copies, so each locale keeps its own
     * copies of every message.
     */
    private String dcError_errorStackTrace_txt;
    private String martMetadataConfig_subjectUseCase_fmt_txt;
    private String configView_changeContentOwnerCapabilityName_txt;
    private String menuTitle_txt;
    private String dcHome_summaryPerformanceStatsDesc_txt;
    private String commandStat_detailStats_txt;
    private String configView_notOperationalLabel_txt;
    private String finishedCmds_whatsUpPerSpecificUser_fmt_txt;
    private String objectOwnershipAcrossUsersView_tableTitle_dataExplorersByUser_txt;
    private String runtimeStatisticsView_submitToStartTime_txt;
    private String dcHome_interactive_txt;
    private String dcHome_runProcOptionsDesc_txt;
    private String commandFlowListingView_detailsTable_colCommandLogLink_txt;
    private String logFileSizeUsageView_colCommandLogSize_txt;
    private String orphanedDataView_colName_txt;
    private String commandPerformView_refreshMessage_txt;
    private String logFileSizeUsageView_colUserName_txt;
    private String commandFlowListingView_refreshListingLabel_txt;
    private String commandFlowListingView_commandCount_txt;
    private String commandStat_commandMonitor_colSubjectId_txt;
    private String martMetadataConfig_noConfigurationErrors_txt;
    private String commandStat_performanceLinks_txt;
    private String martMetadataConfig_contentTable_txt;
    private String commandFlowListingView_goToCommandDetailsLabel_txt;
    private String dcHome_retrieveByUserCommandLogLabel_txt;
    private String finishedCmds_whatsUpPerUser_interactiveCommands_fmt_txt;
    private String configView_batchStandardCommandConcurrencyMax_txt;
    private String dcHome_retrieveErrorCommandLogDesc_txt;
    private String commandFlowListingView_detailsTable_colCommandLog_txt;
    private String commandFlowListingView_catalogRead_txt;
    private String commandFlowListingView_commandUser_txt;
    private String commandStat_commandMonitor_colLocale_txt;
    private String commandStat_waitCountMax_txt;
    private String noData_txt;
    private String commandFlowListingView_elapsedTime_txt;
    private String commandFlowListingView_notAvailable_txt;
    private String runtimeStatisticsView_navigate_previous_txt;
    private String commandStat_commandMonitor_colWaitOnCommandId_txt;
    private String finishedCmds_whatsUpPerUser_batchCommands_fmt_txt;
    private String dcHome_retrieveAllCommandLogLabel_txt;
    private String commandPerformView_commandTypeStatsTable_colCommandType_txt;
    private String orphanedDataView_colId_txt;
    private String objectOwnershipAcrossUsersView_analyticCases_txt;
    private String commandFlowListingView_cumulativeAverages_txt;
    private String dcHome_manageOrphanedMetadataServerObjectsDesc_txt;
    private String dashboardBarView_configurationErrorsColHead_txt;
    private String configView_dataSelectionFolderName_txt;
    private String commandLogView_errorByUserLogs_title_txt;
    private String runtimeStatisticsView_executorCount_txt;
    private String objectOwnershipAcrossUsersView_dataSelections_txt;
    private String logFileSizeUsageView_colUserDirectory_txt;
    private String commandFlowListingView_basicFlowTable_colStatItem_txt;
    private String commandLogView_logFileDoesNotExist_fmt_txt;
    private String objectOwnershipAcrossUsersView_countsTable_userName_txt;
    private String commandPerformView_commandTypeStatsTable_colMin_txt;
    private String martMetadataConfig_contentFilters_txt;
    private String commandStat_commandQueue_txt;
    private String commandStat_commandMonitor_trainCar_txt;
    private String configView_disableLabel_txt;
    private String configView_minutesBetweenOldCommandLogDeletions_txt;
    private String commandStat_drillLabel_txt;
    private String commandStat_commandMonitor_colNum_txt;
    private String commandFlowListingView_commandStreamTransactionDetailsLabel_txt;
    private String commandStat_commandMonitor_colDoneDate_txt;
    private String martMetadataConfig_explanation_txt;
    private String commandFlowListingView_clearListingLabel_txt;
    private String dcHome_manageOrphanedDomainObjectTableContentLabel_txt;
    private String finishedCmds_whatsUpPerUser_txt;
    private String configView_etlAdminGroupName_txt;
    private String commandFlowListingView_nestedQueryCount_fmt_txt;
    private String commandLogView_allByUserLogs_title_txt;
    private String dcHome_summaryPerformanceStatsLabel_txt;
    private String configView_title_txt;
    private String note_txt;
    private String orphanedDataView_colOwner_txt;
    private String martMetadataConfig_contentUILabel_txt;
    private String commandStat_errorPageTitle_txt;
    private String commandStat_commandType_txt;
    private String commandPerformView_commandTypeStatsTable_colStdDev_txt;
    private String commandFlowListingView_commandLogLink_txt;
    private String dcHome_commandStatusInteractiveDesc_txt;
    private String commandFlowListingView_detailsTable_colCommandTime_txt;
    private String configView_runtimePropertyTable_colLastRan_txt;
    private String martMetadataConfig_subjects_txt;
    private String configView_resetCache_action_txt;
    private String runtimeStatisticsView_colStatItemCount_txt;
    private String configView_viewDiagnosticsCapabilityName_txt;
    private String configView_adminGroupName_txt;
    private String runtimeStatisticsView_snapshotRefreshRate_note_fmt_txt;
    private String martMetadataConfig_navigationUILabel_txt;
    private String commandFlowListingView_commandStreamTransactionDetailsForUserLabel_fmt_txt;
    private String objectOwnershipAcrossUsersView_cumTotal_txt;
    private String runtimeStatisticsView_colStatItemTime_txt;
    private String dashboardBarView_memoryCacheSizeColHead_txt;
    private String runtimeStatisticsView_executorFullLifecycleTime_txt;
    private String dcHome_objectOwnershipAcrossUsersDesc_txt;
    private String dcHome_batch_txt;
    private String configView_runtimePropertyTable_colStatus_txt;
    private String commandStat_batchCommands_row_txt;
    private String configView_minutesBetweenTempDatasetsDeletion_txt;
    private String dcHome_objectOwnershipAcrossUsersLabel_txt;
    private String commandStat_commandMonitor_colWaitOnCommandType_txt;
    private String commandFlowListingView_detailsTable_colCommandViewTime_txt;
    private String commandStat_commandMonitor_nameValuePair_fmt_txt;
    private String configView_manageContentCapabilityName_txt;
    private String objectOwnershipAcrossUsersView_countsTable_domainObjectSharedCount_txt;
    private String commandFlowListingView_clearLabel_txt;
    private String runtimeStatisticsView_logHarvestTime_txt;
    private String commandFlowListingView_commandStreamFlowViewLabel_txt;
    private String commandFlowListingView_detailsTable_colCommandThink_txt;
    private String objectOwnershipAcrossUsersView_tableTitle_dataSelectionsByUser_txt;
    private String logFileSizeUsageView_title_txt;
    private String commandFlowListingView_detailsTable_colCommandQueries_txt;
    private String configView_navigationPortletCapabilityName_txt;
    private String finishedCmds_errorLogs_title_txt;
    private String commandFlowListingView_userTransactionTable_colUserId_txt;
    private String runtimeStatisticsView_commandsProcessed_txt;
    private String runtimeStatisticsView_navigate_next_txt;
    private String configView_resetCache_txt;
    private String commandFlowListingView_goToCommandDetails_txt;
    private String commandLogView_errorByInteractive_title_txt;
    private String dcHome_runtimeBatchStatsDesc_txt;
    private String martMetadataConfig_portletNavigationItems_txt;
    private String dashboardBarView_failedCommands_interactiveCommandsColHead_txt;
    private String commandFlowListingView_detailsTable_colCommandCatalogAccesses_txt;
    private String configView_minutesBetweenCommandPerformanceDataWrites_txt;
    private String runtimeStatisticsView_executorExecutionTime_txt;
    private String logOff_txt;
    private String commandFlowListingView_queryCount_txt;
    private String dcHome_manageOrphanedDomainObjectTableContentDesc_txt;
    private String dcHome_retrieveErrorByUserCommandLogLabel_txt;
    private String martMetadataConfig_navPortletCodeColumnName_txt;
    private String martMetadataConfig_navPortletFunctionCode_txt;
    private String commandFlowListingView_timingsHeaderTable_colFlowTable_txt;
    private String finishedCmds_allLogs_title_txt;
    private String global_version_fmt_txt;
    private String dcHome_whatsUpByUserLabel_txt;
    private String dcError_title_txt;
    private String configView_midMetadataTierContentLocation_txt;
    private String commandLogView_errorByBatch_title_txt;
    private String dashboardBarView_cacheRefreshDate_txt;
    private String configView_interactiveLogCaptureToggleDesc_txt;
    private String commandFlowListingView_executorCount_txt;
    private String commandPerformView_commandTypeStatsTable_colNum_txt;
    private String runtimeStatisticsView_commandsWithErrors_txt;
    private String commandFlowListingView_basicFlowTable_colStatValue_txt;
    private String dcHome_manageOrphanedMetadataServerObjectsLabel_txt;
    private String commandLogView_logTable_colFileName_txt;
    private String commandPerformView_runTimeStatsTimings_txt;
    private String commandFlowListingView_noItems_txt;
    private String commandStat_commandMonitor_colApp_txt;
    private String dcHome_runtimeInteractiveStatsLabel_txt;
    private String unauthorized_closeLinkLabel_txt;
    private String commandFlowListingView_detailsTable_colCommandSASCodeTime_txt;
    private String dcHome_commandStatusInteractiveLabel_txt;
    private String objectOwnershipAcrossUsersView_tableTitle_analyticCasesByUser_txt;
    private String commandStat_commandMonitor_colRunDate_txt;
    private String dashboardBarView_failedCommands_batchCommandsColHead_txt;
    private String martMetadataConfig_navigationItems_txt;
    private String commandFlowListingView_userTransactionTable_colName_txt;
    private String runtimeStatisticsView_executorCumulativeHeading_txt;
    private String configView_dataDataVisualizationWorkspaceCapabilityName_txt;
    private String commandStat_doneCount_txt;
    private String commandStat_commandMonitor_colCommandType_txt;
    private String configView_housekeepingThreadHasNotRun_txt;
    private String dcHome_runtimeBatchStatsLabel_txt;
    private String runtimeStatisticsView_runtimeStats_colCum_txt;
    private String dcHome_commandStatusBatchDesc_txt;
    private String dcHome_commandFlowTimingsDesc_txt;
    private String commandFlowListingView_timingsHeaderTable_colCommandStatisticsTable_txt;
    private String dcHome_retrieveErrorByUserCommandLogDesc_txt;
    private String global_unknownPageTitle_txt;
    private String commandStat_commandMonitor_colRunCode_txt;
    private String runtimeStatisticsView_notAvailable_txt;
    private String martMetadataConfig_navigationFilters_txt;
    private String runtimeStatisticsView_runtimeBatchStats_txt;
    private String configView_runtimeProperties_txt;
    private String runtimeStatisticsView_logPostProcessTime_txt;
    private String runtimeStatisticsView_runtimeStats_colSnapshot_fmt_txt;
    private String configView_storedProcessDefinitionLocation_txt;
    private String martMetadataConfig_navPortletValidFromDateTimeColumnName_txt;
    private String martMetadataConfig_errorsHeading_txt;
    private String commandFlowListingView_usage_fmt_txt;
    private String objectOwnershipAcrossUsersView_dataExplorers_txt;
    private String commandLogView_logTable_colUserId_txt;
    private String commandPerformView_commandTypeStatsTable_colMedian_txt;
    private String orphanedDataView_noneToManage_txt;
    private String martMetadataConfig_navigationCode_txt;
    private String runtimeStatisticsView_waitToStartTime_txt;
    private String configView_normalCommandLogExpirationDays_txt;
    private String dcHome_configParametersDesc_txt;
    private String configView_batchHeavyCommandConcurrencyMax_txt;
    private String orphanedDataView_orphanedDomainObjects_title_txt;
    private String configView_systemLimitProperties_txt;
    private String commandStat_commandMonitor_colUserId_txt;
    private String commandFlowListingView_errorCount_txt;
    private String commandFlowListingView_refreshLabel_txt;
    private String runDs_title_txt;
    private String dashboardBarView_processing_txt;
    private String commandStat_commandMonitor_locomotive_txt;
    private String unauthorizedView_title_txt;
    private String configView_systemLocationProperties_txt;
    private String runProcOptionsView_title_txt;
    private String commandPerformView_commandTypeStatsTable_colMax_txt;
    private String dcHome_logs_txt;
    private String commandStat_commandMonitor_colCommandId_txt;
    private String martMetadataConfig_navPortletNameColumnName_txt;
    private String commandFlowListingView_commandStartDateTime_txt;
    private String configView_midTierCommandLogLocation_txt;
    private String commandFlowListingView_catalog_txt;
    private String martMetadataConfig_title_txt;
    private String commandFlowListingView_commandMetadataTime_txt;
    private String martMetadataConfig_subjectUILabel_txt;
    private String dcHome_commandStatusBatchLabel_txt;
    private String configView_typeAheadListLength_txt;
    private String global_tableHeader_colLineNumber_txt;
    private String martMetadataConfig_subjectCode_txt;
    private String dcHome_martMetadataConfigurationLabel_txt;
    private String orphanedDataView_orphanedMetadataObjects_title_txt;
    private String finishedCmds_whatsUpPerUser_userCol_txt;
    private String runtimeStatisticsView_serverConnections_txt;
    private String orphanedDataView_colDescription_txt;
    private String commandStat_interactiveCommands_row_txt;
    private String commandPerformView_commandTypeStatsTable_colCount_txt;
    private String commandFlowListingView_catalogWrite_txt;
    private String commandStat_commandMonitor_colTrainType_txt;
    private String runtimeStatisticsView_colStatItemAverage_txt;
    private String dcHome_whatsUpByUserDesc_txt;
    private String commandLogView_errorLogs_title_txt;
    private String orphanedDataView_deleteOrphanedMetadataOperation_txt;
    private String dcHome_metadataManagement_txt;
    private String dcHome_configParametersLabel_txt;
    private String home_title_txt;
    private String configView_metadataNames_txt;
    private String appTitle_fmt_txt;
    private String dashboardBarView_martRefreshDates_txt;
    private String commandPerformView_commandTypeStatsTable_colMean_txt;
    private String dashboardBarView_menuScreen_diagnosticTitle_txt;
    private String commandLogView_allLogs_title_txt;
    private String dcHome_martMetadataConfigurationDesc_txt;
    private String configView_batchLogCaptureToggleDesc_txt;
    private String runtimeStatisticsView_noStatisticsAvailable_txt;
    private String commandLogView_logTable_colModified_txt;
    private String runtimeStatisticsView_colStatItemName_txt;
    private String martMetadataConfig_navigationTable_txt;
    private String configView_runtimePropertyTable_colAction_txt;
    private String commandStat_commandMonitor_colCommandName_txt;
    private String configView_runtimePropertyTable_colProperty_txt;
    private String commandFlowListingView_catInOutCount_txt;
    private String configView_minutesBetweenStatisticsSnapshots_txt;
    private String typeAhead_title_txt;
    private String runtimeStatisticsView_runtimeInteractiveStats_txt;
    private String objectOwnershipAcrossUsersView_tableTitle_overallCounts_txt;
    private String commandFlowListingView_elapsedTimeShort_txt;
    private String configView_commandStreamTimingsToggleDesc_txt;
    private String martMetadataConfig_contentCode_txt;
    private String commandLogView_logFile_title_txt;
    private String objectOwnershipAcrossUsersView_countsTable_domainObjectType_txt;
    private String martMetadataConfig_contentItems_txt;
    private String commandFlowListingView_runTime_txt;
    private String dcHome_retrieveByUserCommandLogDesc_txt;
    private String commandStat_batchCommands_txt;
    private String commandPerformView_waitToStartTimeStatsTimings_txt;
    private String martMetadataConfig_subjectTableName_txt;
    private String commandStat_commandPerformance_txt;
    private String commandFlowListingView_userTransactionTable_colTiming_txt;
    private String configView_housekeepingProperties_txt;
    private String commandStat_interactiveCommands_refreshMessage_fmt_txt;
    private String dcHome_miscellaneous_txt;
    private String commandStat_commandMonitor_colSubjectType_txt;
    private String martMetadataConfig_navPortletTableName_txt;
    private String commandFlowListingView_commandStopDateTime_txt;
    private String commandPerformView_interactivePerformance_txt;
    private String dashboardBarView_logFileSizeColHead_txt;
    private String commandStat_interactiveCommands_txt;
    private String commandStat_runCount_txt;
    private String dcHome_commandFlowTimingsToggleDesc_txt;
    private String commandPerformView_batchPerformance_txt;
    private String configView_temporaryDatasetExpirationHours_txt;
    private String configView_minutesBetweenWarehouseRefreshDateChecks_txt;
    private String martMetadataConfig_navPortletValidToDateTimeColumnName_txt;
    private String runtimeStatisticsView_colStatItemPercent_txt;
    private String commandFlowListingView_timingsHeaderTable_colOperationsTable_txt;
    private String configView_runtimePropertyTable_colLimitValue_txt;
    private String copyright_txt;
    private String martMetadataConfig_configurationHeading_txt;
    private String configView_minutesBetweenCommandFinishedCountsDataWrites_txt;
    private String commandFlowListingView_detailsTable_colCommandWait_txt;
    private String runtimeStatisticsView_finishToRemoveTime_txt;
    private String runtimeStatisticsView_runtimeStats_colNoSnapshot_txt;
    private String commandFlowListingView_sasCodeCount_txt;
    private String runtimeStatisticsView_commandOptimizedTime_txt;
    private String commandFlowListingView_userCommandFlow_fmt_txt;
    private String commandFlowListingView_userTransactionTable_colType_txt;
    private String configView_enableLabel_txt;
    private String dcHome_retrieveAllCommandLogDesc_txt;
    private String runtimeStatisticsView_runtime_txt;
    private String dcHome_runProcOptionsLabel_txt;
    private String runtimeStatisticsView_commandCumulativeHeading_txt;
    private String configView_userGroupName_txt;
    private String objectOwnershipAcrossUsersView_countsTable_domainObjectCount_txt;
    private String commandStat_commandMonitor_colPriority_txt;
    private String commandFlowListingView_cumulativeTotals_txt;
    private String configView_dataSelectionWorkspaceCapabilityName_txt;
    private String error_txt;
    private String dcHome_runtimeInteractiveStatsDesc_txt;
    private String objectOwnershipAcrossUsersView_title_txt;
    private String orphanedDataView_createMetadataForOrphanedDomainObjectsOperation_txt;
    private String configView_operationalLabel_txt;
    private String dcHome_commandFlowTimingsLabel_txt;
    private String martMetadataConfig_navPortletFunctionLabel_txt;
    private String commandStat_batchCommands_refreshMessage_fmt_txt;
    private String runtimeStatisticsView_executorSequenceCount_txt;
    private String commandStat_waitCount_txt;
    private String dcHome_retrieveErrorCommandLogLabel_txt;
    private String configView_systemCommandLogExpirationHours_txt;
    private String finishedCmds_whatsUpPerUser_userActivity_txt;
    private String configView_interactiveCommandConcurrencyMax_txt;
    private String commandStat_commandMonitor_failedGetToolTip_txt;
    private String commandStat_runCountMax_txt;
}
