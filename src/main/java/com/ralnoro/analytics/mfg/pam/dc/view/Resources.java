/*
 * Serves translated display texts for a set of administration views, one Resources instance per
 * Locale, through a large family of static accessors. Each text has a no-argument form that uses
 * the JVM default locale captured when the class loads, and a form that takes a Locale. Both forms
 * call getLocaleMessages, which returns the cached instance or builds one under the class lock,
 * and then a private _impl method that reads one String field of that instance. The constructor
 * hands the bundle name and locale to the inherited initializeMessages, and no statement in this
 * class writes the String fields, so what the accessors return rests on that call. Accessors that
 * take arguments use their field as a MessageFormat pattern; the rest return the field unchanged.
 */
package com.ralnoro.analytics.mfg.pam.dc.view;

import com.ralnoro.text.util.NLS;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Holds one locale's texts per instance. The constructor is private and getLocaleMessages is
 * private too, so instances are created only by the static initializer and by that lookup. They
 * never leave the class; outside code sees only the Strings that the static accessors return.
 */
public class Resources extends NLS {

    /**
     * Bundle name given to initializeMessages for every locale. It spells out this class's own
     * package and simple name as a literal, so moving or renaming the class leaves this string at
     * the old name unless it is edited as well.
     */
    private static final String BUNDLE_NAME = "com.ralnoro.analytics.mfg.pam.dc.view.Resources"; //$NON-NLS-1$

    /**
     * Read once, during class initialization. A later Locale.setDefault does not change it, so
     * every no-argument accessor keeps answering from the instance built for the default in effect
     * when the class loaded.
     */
    private static final Locale defaultLocale = java.util.Locale.getDefault();

    /**
     * Raw HashMap from Locale to Resources, shared by all threads. HashMap is not thread-aware, so
     * after class initialization every read and write goes through the synchronized block in
     * getLocaleMessages. No code removes entries, so each distinct locale ever requested keeps its
     * instance, with all of its fields, for the life of the class.
     */
    private static Map locales = new HashMap();

    static {
        // Seeds the cache with the default-locale instance, so no-argument accessors find it
        // without constructing. This put runs without the lock, which holds up because the JVM
        // finishes class initialization before another thread can use the class. If this
        // construction throws, class initialization fails and the class cannot be used at all.
        locales.put(defaultLocale, new Resources(BUNDLE_NAME, defaultLocale));
    }

    /**
     * Returns the cached instance for a locale, building it on first request. Trace with a default
     * of en_US: getLocaleMessages(Locale.GERMAN) finds no entry, constructs an instance for de,
     * stores it and returns it; a second call with Locale.GERMAN returns that same object and
     * constructs nothing.
     */
    private static Resources getLocaleMessages(Locale locale) {
        // Locks on the class object for the whole check-then-create, so two threads asking for a
        // new locale at the same moment build only one instance. The cost is that every lookup,
        // for any locale, queues on this one monitor, and a slow construction holds up all other
        // callers meanwhile.
        synchronized (Resources.class) {
            // The raw map returns Object, hence the cast. Keys compare with Locale.equals, so
            // Locale.US and new Locale("en", "US") hit one entry, while Locale.ENGLISH and
            // Locale.US are different keys and each gets its own instance.
            Resources messages = (Resources) locales.get(locale);
            // A null result can only mean there is no entry yet, because the only values ever
            // stored are newly built instances. A null locale is not rejected here: HashMap
            // accepts a null key, so it is passed to the constructor and then cached like any
            // other key.
            if (messages == null) {
                // Not found.
                // Construct a new instance of Resources for the specified Locale.
                messages = new Resources(BUNDLE_NAME, locale);
                // The instance is stored only after its constructor returns. If construction
                // throws, nothing is cached, the exception reaches the caller, and the next
                // request for that locale tries again from scratch.
                locales.put(locale, messages);
            }
            // The same instance goes to every caller for this locale. It was built while this lock
            // was held, and each later caller takes the same lock before receiving it, so values
            // set during construction are visible to those callers without more synchronization.
            return messages;
        }
    }
    
    /**
     * Used only by the static initializer and by getLocaleMessages inside its lock, so no thread
     * can reach a half-built instance through the map.
     */
    private Resources(String bundleName, Locale locale) {
        // Passes BUNDLE_NAME and the locale to the inherited initializer; both call sites also
        // supply BUNDLE_NAME as bundleName, so the two agree. Since nothing else in the class sets
        // the message fields, any field this call leaves alone reads as null.
        initializeMessages(BUNDLE_NAME, locale);
    }

    /**
     * No-argument form. The defaultLocale instance is in the map before any static method can run,
     * so this lookup always finds it and never constructs; the result is the raw field, with no
     * formatting.
     */
    public static String dcError_errorStackTrace_txt() {
        return getLocaleMessages(defaultLocale).dcError_errorStackTrace_txt_impl();
    }

    /**
     * Locale form. For a locale not yet cached, this call builds and initializes a whole instance
     * while holding the class lock before returning one field; later calls with an equal Locale
     * only do the map lookup.
     */
    public static String dcError_errorStackTrace_txt(Locale locale) {
        return getLocaleMessages(locale).dcError_errorStackTrace_txt_impl();
    }

    /**
     * Returns the field exactly as stored, with no MessageFormat pass, so a quote or brace in the
     * text comes back as written. A field left unset returns null, and if a caller concatenates
     * it, Java prints the word null.
     */
    private String dcError_errorStackTrace_txt_impl() {
        return dcError_errorStackTrace_txt;
    }

    /**
     * Fills placeholder {0} of the default-locale pattern with arg0. For a pattern such as "Use
     * case {0}" and arg0 "Sales" the result is "Use case Sales"; a pattern without a placeholder
     * returns its text and ignores arg0.
     */
    public static String martMetadataConfig_subjectUseCase_fmt_txt(Object arg0) {
        return getLocaleMessages(defaultLocale).martMetadataConfig_subjectUseCase_fmt_txt_impl(arg0);
    }

    /**
     * Only the pattern comes from the given locale. The static MessageFormat.format builds its
     * formatter with the JVM default format locale, so a Number or Date passed as arg0 is rendered
     * by the default locale's rules even when another locale is requested here.
     */
    public static String martMetadataConfig_subjectUseCase_fmt_txt(Locale locale, Object arg0) {
        return getLocaleMessages(locale).martMetadataConfig_subjectUseCase_fmt_txt_impl(arg0);
    }

    /**
     * Wraps arg0 in a one-element array. A null arg0 prints as null, a placeholder such as {1}
     * with no matching argument stays in the output as the literal {1}, and a null pattern field
     * makes MessageFormat throw NullPointerException.
     */
    private String martMetadataConfig_subjectUseCase_fmt_txt_impl(Object arg0) {
        return MessageFormat.format(martMetadataConfig_subjectUseCase_fmt_txt, new Object[] { arg0 });
    }

    /**
     * Default-locale capability name. Because defaultLocale was fixed at class load, a
     * Locale.setDefault made afterwards does not change which instance answers here; pass a Locale
     * explicitly to follow a new default.
     */
    public static String configView_changeContentOwnerCapabilityName_txt() {
        return getLocaleMessages(defaultLocale).configView_changeContentOwnerCapabilityName_txt_impl();
    }

    /**
     * Two different Locale objects that compare equal, such as Locale.US and new Locale("en",
     * "US"), reach the same cached instance, so both calls return the identical String object.
     */
    public static String configView_changeContentOwnerCapabilityName_txt(Locale locale) {
        return getLocaleMessages(locale).configView_changeContentOwnerCapabilityName_txt_impl();
    }

    /**
     * A plain field read with no lock of its own; the lock was already taken in getLocaleMessages
     * before this instance was handed over, and that handover is what makes the field's value
     * visible here.
     */
    private String configView_changeContentOwnerCapabilityName_txt_impl() {
        return configView_changeContentOwnerCapabilityName_txt;
    }

    /**
     * Even this fixed menu title goes through the synchronized map lookup on every call, so code
     * that fetches texts in a tight loop across many threads contends on the class lock each time.
     */
    public static String menuTitle_txt() {
        return getLocaleMessages(defaultLocale).menuTitle_txt_impl();
    }

    /**
     * A null locale is not rejected: the first such call builds and caches an instance under the
     * null key, and later null calls reuse it; what the inherited initializer does with a null
     * locale decides the text returned.
     */
    public static String menuTitle_txt(Locale locale) {
        return getLocaleMessages(locale).menuTitle_txt_impl();
    }

    private String menuTitle_txt_impl() {
        return menuTitle_txt;
    }

    /**
     * Only the no-argument form comes before the field list; its Locale overload and _impl reader
     * are declared after the fields, which Java allows because member order has no effect on how
     * calls resolve.
     */
    public static String dcHome_summaryPerformanceStatsDesc_txt() {
        return getLocaleMessages(defaultLocale).dcHome_summaryPerformanceStatsDesc_txt_impl();
    }

    /**
     * Message fields, one per text. None is final or assigned in this class, so each starts as
     * null when an instance is created and holds whatever the inherited initialization stores.
     * Each _impl method reads one of them. Where an accessor takes arguments, its field is used as
     * a MessageFormat pattern; commandFlowListingView_usage_fmt_txt is read without formatting
     * even though fmt is in its name.
     */
    private String dcError_errorStackTrace_txt;
    /**
     * Pattern for the one-argument subject use-case accessor; its {0} receives arg0, and a
     * translation that drops {0} silently omits that value.
     */
    private String martMetadataConfig_subjectUseCase_fmt_txt;
    private String configView_changeContentOwnerCapabilityName_txt;
    private String menuTitle_txt;
    private String dcHome_summaryPerformanceStatsDesc_txt;
    private String commandStat_detailStats_txt;
    private String configView_notOperationalLabel_txt;
    /**
     * Pattern filled with a user name as {0}. The text for each locale must keep that placeholder,
     * or the name disappears from the output with no error raised.
     */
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
    /**
     * Pattern for the interactive per-user message; like its batch counterpart, its accessor
     * passes exactly one argument, the user name, as {0}.
     */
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
    /**
     * Batch counterpart of the interactive per-user pattern; its accessor also passes only the
     * user name, so any {1} in a translation prints literally.
     */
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
    /**
     * Pattern with three arguments, {0} to {2}, supplied in that order as p0, p1 and p2 by its
     * accessor; a placeholder beyond {2} would print literally.
     */
    private String runtimeStatisticsView_snapshotRefreshRate_note_fmt_txt;
    private String martMetadataConfig_navigationUILabel_txt;
    /**
     * One-argument pattern; its accessor passes p0 as {0} for a user's transaction details label.
     */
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
    /**
     * Two-argument pattern: the accessor passes p0 as {0} and p1 as {1}. To show the value before
     * the name, a translation moves the placeholders; the call order stays the same.
     */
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
    /**
     * Pattern for the version text; its accessor passes arg0 as {0}, so a numeric argument is
     * grouped by the JVM default locale, for example 1200 prints as 1,200 under an English
     * default.
     */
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
    /**
     * Pattern filled with a single value as {0} by the snapshot column accessor; a Date value is
     * rendered in short date-and-time style.
     */
    private String runtimeStatisticsView_runtimeStats_colSnapshot_fmt_txt;
    private String configView_storedProcessDefinitionLocation_txt;
    private String martMetadataConfig_navPortletValidFromDateTimeColumnName_txt;
    private String martMetadataConfig_errorsHeading_txt;
    /**
     * Despite fmt in its name, its accessor returns this text without calling MessageFormat, so
     * placeholders and doubled apostrophes in it reach the caller unchanged.
     */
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
    /**
     * Read through a single accessor that requires a Locale argument, unlike most texts here,
     * which also have a default-locale form.
     */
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
    /**
     * Pattern for the interactive refresh message; its accessor supplies the timestamp object as
     * {0}, and MessageFormat itself renders it when it is a Date.
     */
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
    /**
     * One-argument pattern for the user command flow accessor, which passes arg0 as {0}.
     */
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
    /**
     * Batch refresh pattern; like the interactive one, it receives a single argument as {0} from
     * its accessor.
     */
    private String commandStat_batchCommands_refreshMessage_fmt_txt;
    private String runtimeStatisticsView_executorSequenceCount_txt;
    private String commandStat_waitCount_txt;
    private String dcHome_retrieveErrorCommandLogLabel_txt;
    private String configView_systemCommandLogExpirationHours_txt;
    private String finishedCmds_whatsUpPerUser_userActivity_txt;
    private String configView_interactiveCommandConcurrencyMax_txt;
    private String commandStat_commandMonitor_failedGetToolTip_txt;
    private String commandStat_runCountMax_txt;

	/**
	 * Locale overload of the summary statistics description; it shares the lookup of the
	 * no-argument form and differs only in which map key it uses.
	 */
	public static String dcHome_summaryPerformanceStatsDesc_txt( Locale locale ) {
		return getLocaleMessages( locale ).dcHome_summaryPerformanceStatsDesc_txt_impl();
	}
	/**
	 * Reads the field of the chosen instance. Each locale's instance has its own set of fields, so
	 * a German and a French lookup return different texts along the same code path.
	 */
	private String dcHome_summaryPerformanceStatsDesc_txt_impl() {
		return dcHome_summaryPerformanceStatsDesc_txt;
	}
	/**
	 * Detail-statistics label for the default locale, read from the instance that was put in the
	 * map during class initialization.
	 */
	public static String commandStat_detailStats_txt() {
		return getLocaleMessages( defaultLocale ).commandStat_detailStats_txt_impl();
	}
	/**
	 * A locale that differs only by variant, such as new Locale("en", "US", "POSIX") against
	 * Locale.US, is a separate key, so it causes a separate instance to be built and kept.
	 */
	public static String commandStat_detailStats_txt( Locale locale ) {
		return getLocaleMessages( locale ).commandStat_detailStats_txt_impl();
	}
	private String commandStat_detailStats_txt_impl() {
		return commandStat_detailStats_txt;
	}
	/**
	 * Label for the not-operational state, returned as stored; its operational counterpart is
	 * configView_operationalLabel_txt further down.
	 */
	public static String configView_notOperationalLabel_txt() {
		return getLocaleMessages( defaultLocale ).configView_notOperationalLabel_txt_impl();
	}
	public static String configView_notOperationalLabel_txt( Locale locale ) {
		return getLocaleMessages( locale ).configView_notOperationalLabel_txt_impl();
	}
	private String configView_notOperationalLabel_txt_impl() {
		return configView_notOperationalLabel_txt;
	}
	/**
	 * Formats the per-user pattern for the default locale with userName as {0}. Any object is
	 * accepted; MessageFormat calls toString on objects that are not numbers, dates or strings, so
	 * passing a whole user object prints its toString.
	 */
	public static String finishedCmds_whatsUpPerSpecificUser_fmt_txt(Object userName) {
		return getLocaleMessages( defaultLocale ).finishedCmds_whatsUpPerSpecificUser_fmt_txt_impl(userName);
	}
	/**
	 * Locale overload. Only the pattern is looked up by locale; userName is inserted unchanged,
	 * not translated.
	 */
	public static String finishedCmds_whatsUpPerSpecificUser_fmt_txt( Locale locale, Object userName) {
		return getLocaleMessages( locale ).finishedCmds_whatsUpPerSpecificUser_fmt_txt_impl(userName);
	}
	/**
	 * Builds the one-element array explicitly. Passing userName alone would give the same array,
	 * since a parameter typed Object is wrapped by the varargs call; a null userName prints as
	 * null.
	 */
	private String finishedCmds_whatsUpPerSpecificUser_fmt_txt_impl(Object userName) {
		return MessageFormat.format( finishedCmds_whatsUpPerSpecificUser_fmt_txt, new Object[] { userName });
	}
	/**
	 * Table title text for data explorers by user; the data selections and analytic cases titles
	 * have their own fields and accessors.
	 */
	public static String objectOwnershipAcrossUsersView_tableTitle_dataExplorersByUser_txt() {
		return getLocaleMessages( defaultLocale ).objectOwnershipAcrossUsersView_tableTitle_dataExplorersByUser_txt_impl();
	}
	public static String objectOwnershipAcrossUsersView_tableTitle_dataExplorersByUser_txt( Locale locale ) {
		return getLocaleMessages( locale ).objectOwnershipAcrossUsersView_tableTitle_dataExplorersByUser_txt_impl();
	}
	private String objectOwnershipAcrossUsersView_tableTitle_dataExplorersByUser_txt_impl() {
		return objectOwnershipAcrossUsersView_tableTitle_dataExplorersByUser_txt;
	}
	/**
	 * All no-argument forms resolve to the single defaultLocale instance, so they return text from
	 * the same initialization whatever language the current user works in.
	 */
	public static String runtimeStatisticsView_submitToStartTime_txt() {
		return getLocaleMessages( defaultLocale ).runtimeStatisticsView_submitToStartTime_txt_impl();
	}
	/**
	 * Pass the user's locale here to get that user's translation; the first request for a new
	 * locale builds its instance while other threads wait on the class lock.
	 */
	public static String runtimeStatisticsView_submitToStartTime_txt( Locale locale ) {
		return getLocaleMessages( locale ).runtimeStatisticsView_submitToStartTime_txt_impl();
	}
	private String runtimeStatisticsView_submitToStartTime_txt_impl() {
		return runtimeStatisticsView_submitToStartTime_txt;
	}
	/**
	 * Interactive label for the default locale; its batch counterpart, dcHome_batch_txt, follows
	 * the same two-overload pattern further down.
	 */
	public static String dcHome_interactive_txt() {
		return getLocaleMessages( defaultLocale ).dcHome_interactive_txt_impl();
	}
	public static String dcHome_interactive_txt( Locale locale ) {
		return getLocaleMessages( locale ).dcHome_interactive_txt_impl();
	}
	private String dcHome_interactive_txt_impl() {
		return dcHome_interactive_txt;
	}
	/**
	 * Run-procedure options description; its label counterpart, dcHome_runProcOptionsLabel_txt, is
	 * declared near the end of the class.
	 */
	public static String dcHome_runProcOptionsDesc_txt() {
		return getLocaleMessages( defaultLocale ).dcHome_runProcOptionsDesc_txt_impl();
	}
	public static String dcHome_runProcOptionsDesc_txt( Locale locale ) {
		return getLocaleMessages( locale ).dcHome_runProcOptionsDesc_txt_impl();
	}
	private String dcHome_runProcOptionsDesc_txt_impl() {
		return dcHome_runProcOptionsDesc_txt;
	}
	/**
	 * Header text for the command log link column of the details table; the plain colCommandLog
	 * header is a separate field with its own accessors.
	 */
	public static String commandFlowListingView_detailsTable_colCommandLogLink_txt() {
		return getLocaleMessages( defaultLocale ).commandFlowListingView_detailsTable_colCommandLogLink_txt_impl();
	}
	public static String commandFlowListingView_detailsTable_colCommandLogLink_txt( Locale locale ) {
		return getLocaleMessages( locale ).commandFlowListingView_detailsTable_colCommandLogLink_txt_impl();
	}
	private String commandFlowListingView_detailsTable_colCommandLogLink_txt_impl() {
		return commandFlowListingView_detailsTable_colCommandLogLink_txt;
	}
	/**
	 * Column header for command log size. It returns the header only; no size value passes through
	 * this method.
	 */
	public static String logFileSizeUsageView_colCommandLogSize_txt() {
		return getLocaleMessages( defaultLocale ).logFileSizeUsageView_colCommandLogSize_txt_impl();
	}
	public static String logFileSizeUsageView_colCommandLogSize_txt( Locale locale ) {
		return getLocaleMessages( locale ).logFileSizeUsageView_colCommandLogSize_txt_impl();
	}
	private String logFileSizeUsageView_colCommandLogSize_txt_impl() {
		return logFileSizeUsageView_colCommandLogSize_txt;
	}
	/**
	 * Name column header of the orphaned data view; its id, owner and description headers are
	 * separate fields.
	 */
	public static String orphanedDataView_colName_txt() {
		return getLocaleMessages( defaultLocale ).orphanedDataView_colName_txt_impl();
	}
	/**
	 * Locale form; the instance for the given locale is looked up or built exactly as for every
	 * other text.
	 */
	public static String orphanedDataView_colName_txt( Locale locale ) {
		return getLocaleMessages( locale ).orphanedDataView_colName_txt_impl();
	}
	private String orphanedDataView_colName_txt_impl() {
		return orphanedDataView_colName_txt;
	}
	/**
	 * Refresh message of the command performance view, returned as plain text; unlike the
	 * commandStat refresh messages, it takes no timestamp argument.
	 */
	public static String commandPerformView_refreshMessage_txt() {
		return getLocaleMessages( defaultLocale ).commandPerformView_refreshMessage_txt_impl();
	}
	public static String commandPerformView_refreshMessage_txt( Locale locale ) {
		return getLocaleMessages( locale ).commandPerformView_refreshMessage_txt_impl();
	}
	private String commandPerformView_refreshMessage_txt_impl() {
		return commandPerformView_refreshMessage_txt;
	}
	/**
	 * User name column header of the log file size view; the returned text does not depend on any
	 * user.
	 */
	public static String logFileSizeUsageView_colUserName_txt() {
		return getLocaleMessages( defaultLocale ).logFileSizeUsageView_colUserName_txt_impl();
	}
	public static String logFileSizeUsageView_colUserName_txt( Locale locale ) {
		return getLocaleMessages( locale ).logFileSizeUsageView_colUserName_txt_impl();
	}
	private String logFileSizeUsageView_colUserName_txt_impl() {
		return logFileSizeUsageView_colUserName_txt;
	}
	/**
	 * Refresh-listing label; the shorter refresh label, commandFlowListingView_refreshLabel_txt,
	 * is a separate text.
	 */
	public static String commandFlowListingView_refreshListingLabel_txt() {
		return getLocaleMessages( defaultLocale ).commandFlowListingView_refreshListingLabel_txt_impl();
	}
	public static String commandFlowListingView_refreshListingLabel_txt( Locale locale ) {
		return getLocaleMessages( locale ).commandFlowListingView_refreshListingLabel_txt_impl();
	}
	private String commandFlowListingView_refreshListingLabel_txt_impl() {
		return commandFlowListingView_refreshListingLabel_txt;
	}
	/**
	 * Command count label; a count shown next to it is formatted by the caller, not here.
	 */
	public static String commandFlowListingView_commandCount_txt() {
		return getLocaleMessages( defaultLocale ).commandFlowListingView_commandCount_txt_impl();
	}
	public static String commandFlowListingView_commandCount_txt( Locale locale ) {
		return getLocaleMessages( locale ).commandFlowListingView_commandCount_txt_impl();
	}
	private String commandFlowListingView_commandCount_txt_impl() {
		return commandFlowListingView_commandCount_txt;
	}
	/**
	 * Subject id column header of the command monitor table, for the default locale.
	 */
	public static String commandStat_commandMonitor_colSubjectId_txt() {
		return getLocaleMessages( defaultLocale ).commandStat_commandMonitor_colSubjectId_txt_impl();
	}
	public static String commandStat_commandMonitor_colSubjectId_txt( Locale locale ) {
		return getLocaleMessages( locale ).commandStat_commandMonitor_colSubjectId_txt_impl();
	}
	private String commandStat_commandMonitor_colSubjectId_txt_impl() {
		return commandStat_commandMonitor_colSubjectId_txt;
	}
	/**
	 * Text for the case with no configuration errors, returned as is, with no placeholders filled.
	 */
	public static String martMetadataConfig_noConfigurationErrors_txt() {
		return getLocaleMessages( defaultLocale ).martMetadataConfig_noConfigurationErrors_txt_impl();
	}
	public static String martMetadataConfig_noConfigurationErrors_txt( Locale locale ) {
		return getLocaleMessages( locale ).martMetadataConfig_noConfigurationErrors_txt_impl();
	}
	private String martMetadataConfig_noConfigurationErrors_txt_impl() {
		return martMetadataConfig_noConfigurationErrors_txt;
	}
	/**
	 * Performance links text; both overloads read the same field name, only from different
	 * per-locale instances.
	 */
	public static String commandStat_performanceLinks_txt() {
		return getLocaleMessages( defaultLocale ).commandStat_performanceLinks_txt_impl();
	}
	public static String commandStat_performanceLinks_txt( Locale locale ) {
		return getLocaleMessages( locale ).commandStat_performanceLinks_txt_impl();
	}
	private String commandStat_performanceLinks_txt_impl() {
		return commandStat_performanceLinks_txt;
	}
	/**
	 * Content table label of the mart metadata configuration view, for the default locale.
	 */
	public static String martMetadataConfig_contentTable_txt() {
		return getLocaleMessages( defaultLocale ).martMetadataConfig_contentTable_txt_impl();
	}
	public static String martMetadataConfig_contentTable_txt( Locale locale ) {
		return getLocaleMessages( locale ).martMetadataConfig_contentTable_txt_impl();
	}
	private String martMetadataConfig_contentTable_txt_impl() {
		return martMetadataConfig_contentTable_txt;
	}
	/**
	 * Label text for going to command details; commandFlowListingView_goToCommandDetails_txt is a
	 * separate text.
	 */
	public static String commandFlowListingView_goToCommandDetailsLabel_txt() {
		return getLocaleMessages( defaultLocale ).commandFlowListingView_goToCommandDetailsLabel_txt_impl();
	}
	public static String commandFlowListingView_goToCommandDetailsLabel_txt( Locale locale ) {
		return getLocaleMessages( locale ).commandFlowListingView_goToCommandDetailsLabel_txt_impl();
	}
	private String commandFlowListingView_goToCommandDetailsLabel_txt_impl() {
		return commandFlowListingView_goToCommandDetailsLabel_txt;
	}
	/**
	 * Label for retrieving the command log of one user; its description text has its own accessors
	 * near the end.
	 */
	public static String dcHome_retrieveByUserCommandLogLabel_txt() {
		return getLocaleMessages( defaultLocale ).dcHome_retrieveByUserCommandLogLabel_txt_impl();
	}
	public static String dcHome_retrieveByUserCommandLogLabel_txt( Locale locale ) {
		return getLocaleMessages( locale ).dcHome_retrieveByUserCommandLogLabel_txt_impl();
	}
	private String dcHome_retrieveByUserCommandLogLabel_txt_impl() {
		return dcHome_retrieveByUserCommandLogLabel_txt;
	}
	/**
	 * Fills the interactive per-user pattern for the default locale; userName appears wherever {0}
	 * occurs, and appears each time if the pattern repeats {0}.
	 */
	public static String finishedCmds_whatsUpPerUser_interactiveCommands_fmt_txt(Object userName) {
		return getLocaleMessages( defaultLocale ).finishedCmds_whatsUpPerUser_interactiveCommands_fmt_txt_impl(userName);
	}
	/**
	 * Locale form; only the pattern is localized, and numbers inside userName, if it is a Number,
	 * use default format rules.
	 */
	public static String finishedCmds_whatsUpPerUser_interactiveCommands_fmt_txt( Locale locale, Object userName) {
		return getLocaleMessages( locale ).finishedCmds_whatsUpPerUser_interactiveCommands_fmt_txt_impl(userName);
	}
	/**
	 * Same array wrapping as the other one-argument formatters. A lone apostrophe opens a quoted
	 * section, so a pattern "user's {0}" yields "users {0}" with no substitution; translations
	 * need two apostrophes to show one.
	 */
	private String finishedCmds_whatsUpPerUser_interactiveCommands_fmt_txt_impl(Object userName) {
		return MessageFormat.format( finishedCmds_whatsUpPerUser_interactiveCommands_fmt_txt, new Object[] { userName });
	}
	/**
	 * Label for the batch standard command concurrency maximum. It returns only the label text; no
	 * limit value passes through this method.
	 */
	public static String configView_batchStandardCommandConcurrencyMax_txt() {
		return getLocaleMessages( defaultLocale ).configView_batchStandardCommandConcurrencyMax_txt_impl();
	}
	public static String configView_batchStandardCommandConcurrencyMax_txt( Locale locale ) {
		return getLocaleMessages( locale ).configView_batchStandardCommandConcurrencyMax_txt_impl();
	}
	private String configView_batchStandardCommandConcurrencyMax_txt_impl() {
		return configView_batchStandardCommandConcurrencyMax_txt;
	}
	/**
	 * Description for retrieving the error command log, for the default locale; its label is
	 * dcHome_retrieveErrorCommandLogLabel_txt.
	 */
	public static String dcHome_retrieveErrorCommandLogDesc_txt() {
		return getLocaleMessages( defaultLocale ).dcHome_retrieveErrorCommandLogDesc_txt_impl();
	}
	public static String dcHome_retrieveErrorCommandLogDesc_txt( Locale locale ) {
		return getLocaleMessages( locale ).dcHome_retrieveErrorCommandLogDesc_txt_impl();
	}
	private String dcHome_retrieveErrorCommandLogDesc_txt_impl() {
		return dcHome_retrieveErrorCommandLogDesc_txt;
	}
	/**
	 * Command log column header of the details table, distinct from the link column header above.
	 */
	public static String commandFlowListingView_detailsTable_colCommandLog_txt() {
		return getLocaleMessages( defaultLocale ).commandFlowListingView_detailsTable_colCommandLog_txt_impl();
	}
	public static String commandFlowListingView_detailsTable_colCommandLog_txt( Locale locale ) {
		return getLocaleMessages( locale ).commandFlowListingView_detailsTable_colCommandLog_txt_impl();
	}
	private String commandFlowListingView_detailsTable_colCommandLog_txt_impl() {
		return commandFlowListingView_detailsTable_colCommandLog_txt;
	}
	/**
	 * Catalog-read label; the catalog-write and plain catalog labels are separate fields.
	 */
	public static String commandFlowListingView_catalogRead_txt() {
		return getLocaleMessages( defaultLocale ).commandFlowListingView_catalogRead_txt_impl();
	}
	public static String commandFlowListingView_catalogRead_txt( Locale locale ) {
		return getLocaleMessages( locale ).commandFlowListingView_catalogRead_txt_impl();
	}
	private String commandFlowListingView_catalogRead_txt_impl() {
		return commandFlowListingView_catalogRead_txt;
	}
	/**
	 * Command user label of the command flow listing, default locale.
	 */
	public static String commandFlowListingView_commandUser_txt() {
		return getLocaleMessages( defaultLocale ).commandFlowListingView_commandUser_txt_impl();
	}
	public static String commandFlowListingView_commandUser_txt( Locale locale ) {
		return getLocaleMessages( locale ).commandFlowListingView_commandUser_txt_impl();
	}
	private String commandFlowListingView_commandUser_txt_impl() {
		return commandFlowListingView_commandUser_txt;
	}
	/**
	 * Locale column header. It is fixed text, unrelated to the Locale argument of the overload
	 * beside it, which only picks the translation.
	 */
	public static String commandStat_commandMonitor_colLocale_txt() {
		return getLocaleMessages( defaultLocale ).commandStat_commandMonitor_colLocale_txt_impl();
	}
	public static String commandStat_commandMonitor_colLocale_txt( Locale locale ) {
		return getLocaleMessages( locale ).commandStat_commandMonitor_colLocale_txt_impl();
	}
	private String commandStat_commandMonitor_colLocale_txt_impl() {
		return commandStat_commandMonitor_colLocale_txt;
	}
	/**
	 * Label for the maximum wait count; the plain wait count label is commandStat_waitCount_txt.
	 */
	public static String commandStat_waitCountMax_txt() {
		return getLocaleMessages( defaultLocale ).commandStat_waitCountMax_txt_impl();
	}
	public static String commandStat_waitCountMax_txt( Locale locale ) {
		return getLocaleMessages( locale ).commandStat_waitCountMax_txt_impl();
	}
	private String commandStat_waitCountMax_txt_impl() {
		return commandStat_waitCountMax_txt;
	}

	/**
	 * No-data text for the default locale. If initialization left the field unset, this returns
	 * null rather than an empty string, so a caller that renders it directly sees null.
	 */
	public static String noData_txt() {
		return getLocaleMessages( defaultLocale ).noData_txt_impl();
	}
	public static String noData_txt( Locale locale ) {
		return getLocaleMessages( locale ).noData_txt_impl();
	}
	private String noData_txt_impl() {
		return noData_txt;
	}
	/**
	 * Elapsed time label; a shorter variant, commandFlowListingView_elapsedTimeShort_txt, has its
	 * own field and accessors.
	 */
	public static String commandFlowListingView_elapsedTime_txt() {
		return getLocaleMessages( defaultLocale ).commandFlowListingView_elapsedTime_txt_impl();
	}
	public static String commandFlowListingView_elapsedTime_txt( Locale locale ) {
		return getLocaleMessages( locale ).commandFlowListingView_elapsedTime_txt_impl();
	}
	private String commandFlowListingView_elapsedTime_txt_impl() {
		return commandFlowListingView_elapsedTime_txt;
	}
	/**
	 * Not-available text of the command flow listing; runtimeStatisticsView_notAvailable_txt is a
	 * separate field, so the two can be translated differently.
	 */
	public static String commandFlowListingView_notAvailable_txt() {
		return getLocaleMessages( defaultLocale ).commandFlowListingView_notAvailable_txt_impl();
	}
	public static String commandFlowListingView_notAvailable_txt( Locale locale ) {
		return getLocaleMessages( locale ).commandFlowListingView_notAvailable_txt_impl();
	}
	private String commandFlowListingView_notAvailable_txt_impl() {
		return commandFlowListingView_notAvailable_txt;
	}
	/**
	 * Previous-page navigation text; the matching next text is
	 * runtimeStatisticsView_navigate_next_txt.
	 */
	public static String runtimeStatisticsView_navigate_previous_txt() {
		return getLocaleMessages( defaultLocale ).runtimeStatisticsView_navigate_previous_txt_impl();
	}
	public static String runtimeStatisticsView_navigate_previous_txt( Locale locale ) {
		return getLocaleMessages( locale ).runtimeStatisticsView_navigate_previous_txt_impl();
	}
	private String runtimeStatisticsView_navigate_previous_txt_impl() {
		return runtimeStatisticsView_navigate_previous_txt;
	}
	/**
	 * Header for the column of the command id being waited on, default locale.
	 */
	public static String commandStat_commandMonitor_colWaitOnCommandId_txt() {
		return getLocaleMessages( defaultLocale ).commandStat_commandMonitor_colWaitOnCommandId_txt_impl();
	}
	public static String commandStat_commandMonitor_colWaitOnCommandId_txt( Locale locale ) {
		return getLocaleMessages( locale ).commandStat_commandMonitor_colWaitOnCommandId_txt_impl();
	}
	private String commandStat_commandMonitor_colWaitOnCommandId_txt_impl() {
		return commandStat_commandMonitor_colWaitOnCommandId_txt;
	}
	/**
	 * Batch per-user message for the default locale, built like the interactive one with userName
	 * as {0}.
	 */
	public static String finishedCmds_whatsUpPerUser_batchCommands_fmt_txt(Object userName) {
		return getLocaleMessages( defaultLocale ).finishedCmds_whatsUpPerUser_batchCommands_fmt_txt_impl(userName);
	}
	/**
	 * Locale form of the batch per-user message; an equal Locale reuses the cached instance.
	 */
	public static String finishedCmds_whatsUpPerUser_batchCommands_fmt_txt( Locale locale, Object userName) {
		return getLocaleMessages( locale ).finishedCmds_whatsUpPerUser_batchCommands_fmt_txt_impl(userName);
	}
	/**
	 * Formats with exactly one argument; extra placeholders in a translation, such as {1}, come
	 * out as literal braces.
	 */
	private String finishedCmds_whatsUpPerUser_batchCommands_fmt_txt_impl(Object userName) {
		return MessageFormat.format( finishedCmds_whatsUpPerUser_batchCommands_fmt_txt, new Object[] { userName });
	}
	/**
	 * Label for retrieving all command logs; the description text is
	 * dcHome_retrieveAllCommandLogDesc_txt.
	 */
	public static String dcHome_retrieveAllCommandLogLabel_txt() {
		return getLocaleMessages( defaultLocale ).dcHome_retrieveAllCommandLogLabel_txt_impl();
	}
	public static String dcHome_retrieveAllCommandLogLabel_txt( Locale locale ) {
		return getLocaleMessages( locale ).dcHome_retrieveAllCommandLogLabel_txt_impl();
	}
	private String dcHome_retrieveAllCommandLogLabel_txt_impl() {
		return dcHome_retrieveAllCommandLogLabel_txt;
	}
	/**
	 * Command type column header of the command type statistics table.
	 */
	public static String commandPerformView_commandTypeStatsTable_colCommandType_txt() {
		return getLocaleMessages( defaultLocale ).commandPerformView_commandTypeStatsTable_colCommandType_txt_impl();
	}
	public static String commandPerformView_commandTypeStatsTable_colCommandType_txt( Locale locale ) {
		return getLocaleMessages( locale ).commandPerformView_commandTypeStatsTable_colCommandType_txt_impl();
	}
	private String commandPerformView_commandTypeStatsTable_colCommandType_txt_impl() {
		return commandPerformView_commandTypeStatsTable_colCommandType_txt;
	}
	/**
	 * Id column header of the orphaned data view.
	 */
	public static String orphanedDataView_colId_txt() {
		return getLocaleMessages( defaultLocale ).orphanedDataView_colId_txt_impl();
	}
	public static String orphanedDataView_colId_txt( Locale locale ) {
		return getLocaleMessages( locale ).orphanedDataView_colId_txt_impl();
	}
	private String orphanedDataView_colId_txt_impl() {
		return orphanedDataView_colId_txt;
	}
	/**
	 * Analytic cases text of the object ownership view, default locale.
	 */
	public static String objectOwnershipAcrossUsersView_analyticCases_txt() {
		return getLocaleMessages( defaultLocale ).objectOwnershipAcrossUsersView_analyticCases_txt_impl();
	}
	public static String objectOwnershipAcrossUsersView_analyticCases_txt( Locale locale ) {
		return getLocaleMessages( locale ).objectOwnershipAcrossUsersView_analyticCases_txt_impl();
	}
	private String objectOwnershipAcrossUsersView_analyticCases_txt_impl() {
		return objectOwnershipAcrossUsersView_analyticCases_txt;
	}
	/**
	 * Cumulative averages label; cumulative totals has its own accessors near the end of the
	 * class.
	 */
	public static String commandFlowListingView_cumulativeAverages_txt() {
		return getLocaleMessages( defaultLocale ).commandFlowListingView_cumulativeAverages_txt_impl();
	}
	public static String commandFlowListingView_cumulativeAverages_txt( Locale locale ) {
		return getLocaleMessages( locale ).commandFlowListingView_cumulativeAverages_txt_impl();
	}

	private String commandFlowListingView_cumulativeAverages_txt_impl() {
		return commandFlowListingView_cumulativeAverages_txt;
	}

	//Methods to access MessageBundle
	public static String configView_resetCache_action_txt() {
		// No-argument forms from here to the grouped readers call _impl methods that are declared
		// together further down, starting with configView_resetCache_action_txt_impl; the split is
		// only in layout.
		return getLocaleMessages(defaultLocale).configView_resetCache_action_txt_impl();
	}
	/**
	 * pLocale is just the parameter name used in this block; it serves only as the cache key,
	 * exactly like the locale parameters elsewhere, and a null value is cached like any other key.
	 */
	public static String configView_resetCache_action_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).configView_resetCache_action_txt_impl();
	}

	/**
	 * Count column header of the runtime statistics table, default locale.
	 */
	public static String runtimeStatisticsView_colStatItemCount_txt() {
		return getLocaleMessages(defaultLocale).runtimeStatisticsView_colStatItemCount_txt_impl();
	}
	public static String runtimeStatisticsView_colStatItemCount_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).runtimeStatisticsView_colStatItemCount_txt_impl();
	}

	/**
	 * Capability name text for viewing diagnostics; it is display text only.
	 */
	public static String configView_viewDiagnosticsCapabilityName_txt() {
		return getLocaleMessages(defaultLocale).configView_viewDiagnosticsCapabilityName_txt_impl();
	}
	public static String configView_viewDiagnosticsCapabilityName_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).configView_viewDiagnosticsCapabilityName_txt_impl();
	}

	/**
	 * Admin group name text. It returns display text only and does not look up or check any group.
	 */
	public static String configView_adminGroupName_txt() {
		return getLocaleMessages(defaultLocale).configView_adminGroupName_txt_impl();
	}
	public static String configView_adminGroupName_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).configView_adminGroupName_txt_impl();
	}

	/**
	 * Three-argument note for the default locale; p0, p1 and p2 fill {0}, {1} and {2} in that
	 * order. With a pattern such as "every {0} min, {1} of {2}" and values 5, 3 and 10, the result
	 * is "every 5 min, 3 of 10".
	 */
	public static String runtimeStatisticsView_snapshotRefreshRate_note_fmt_txt(Object p0, Object p1, Object p2) {
		return getLocaleMessages(defaultLocale).runtimeStatisticsView_snapshotRefreshRate_note_fmt_txt_impl(p0, p1, p2);
	}
	/**
	 * Locale form. The three values are formatted with JVM default format rules, so 1500 as p0
	 * prints as 1,500 under an English default even when pLocale is German.
	 */
	public static String runtimeStatisticsView_snapshotRefreshRate_note_fmt_txt(Locale pLocale, Object p0, Object p1, Object p2) {
		return getLocaleMessages(pLocale).runtimeStatisticsView_snapshotRefreshRate_note_fmt_txt_impl(p0, p1, p2);
	}

	/**
	 * Navigation label of the mart metadata configuration, default locale.
	 */
	public static String martMetadataConfig_navigationUILabel_txt() {
		return getLocaleMessages(defaultLocale).martMetadataConfig_navigationUILabel_txt_impl();
	}
	public static String martMetadataConfig_navigationUILabel_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).martMetadataConfig_navigationUILabel_txt_impl();
	}

	/**
	 * One-argument label for a user's transaction details; p0 fills {0} of the default-locale
	 * pattern.
	 */
	public static String commandFlowListingView_commandStreamTransactionDetailsForUserLabel_fmt_txt(Object p0) {
		return getLocaleMessages(defaultLocale).commandFlowListingView_commandStreamTransactionDetailsForUserLabel_fmt_txt_impl(p0);
	}
	/**
	 * Locale form; p0 is inserted unchanged into that locale's pattern.
	 */
	public static String commandFlowListingView_commandStreamTransactionDetailsForUserLabel_fmt_txt(Locale pLocale, Object p0) {
		return getLocaleMessages(pLocale).commandFlowListingView_commandStreamTransactionDetailsForUserLabel_fmt_txt_impl(p0);
	}

	/**
	 * Cumulative total text of the object ownership view.
	 */
	public static String objectOwnershipAcrossUsersView_cumTotal_txt() {
		return getLocaleMessages(defaultLocale).objectOwnershipAcrossUsersView_cumTotal_txt_impl();
	}
	public static String objectOwnershipAcrossUsersView_cumTotal_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).objectOwnershipAcrossUsersView_cumTotal_txt_impl();
	}

	/**
	 * Time column header of the runtime statistics table.
	 */
	public static String runtimeStatisticsView_colStatItemTime_txt() {
		return getLocaleMessages(defaultLocale).runtimeStatisticsView_colStatItemTime_txt_impl();
	}
	public static String runtimeStatisticsView_colStatItemTime_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).runtimeStatisticsView_colStatItemTime_txt_impl();
	}

	/**
	 * Column header for memory cache size; no size value is part of this text.
	 */
	public static String dashboardBarView_memoryCacheSizeColHead_txt() {
		return getLocaleMessages(defaultLocale).dashboardBarView_memoryCacheSizeColHead_txt_impl();
	}
	public static String dashboardBarView_memoryCacheSizeColHead_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).dashboardBarView_memoryCacheSizeColHead_txt_impl();
	}

	/**
	 * Label for the executor full lifecycle time in the runtime statistics view.
	 */
	public static String runtimeStatisticsView_executorFullLifecycleTime_txt() {
		return getLocaleMessages(defaultLocale).runtimeStatisticsView_executorFullLifecycleTime_txt_impl();
	}
	public static String runtimeStatisticsView_executorFullLifecycleTime_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).runtimeStatisticsView_executorFullLifecycleTime_txt_impl();
	}

	/**
	 * Description of the object ownership across users page, for the default locale.
	 */
	public static String dcHome_objectOwnershipAcrossUsersDesc_txt() {
		return getLocaleMessages(defaultLocale).dcHome_objectOwnershipAcrossUsersDesc_txt_impl();
	}
	public static String dcHome_objectOwnershipAcrossUsersDesc_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).dcHome_objectOwnershipAcrossUsersDesc_txt_impl();
	}

	/**
	 * Batch label, the counterpart of dcHome_interactive_txt.
	 */
	public static String dcHome_batch_txt() {
		return getLocaleMessages(defaultLocale).dcHome_batch_txt_impl();
	}
	public static String dcHome_batch_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).dcHome_batch_txt_impl();
	}

	/**
	 * Status column header of the runtime property table.
	 */
	public static String configView_runtimePropertyTable_colStatus_txt() {
		return getLocaleMessages(defaultLocale).configView_runtimePropertyTable_colStatus_txt_impl();
	}
	public static String configView_runtimePropertyTable_colStatus_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).configView_runtimePropertyTable_colStatus_txt_impl();
	}

	/**
	 * Row text for batch commands in the command statistics.
	 */
	public static String commandStat_batchCommands_row_txt() {
		return getLocaleMessages(defaultLocale).commandStat_batchCommands_row_txt_impl();
	}
	public static String commandStat_batchCommands_row_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).commandStat_batchCommands_row_txt_impl();
	}

	/**
	 * Label for the minutes between temporary dataset deletions; the minute value is not part of
	 * it.
	 */
	public static String configView_minutesBetweenTempDatasetsDeletion_txt() {
		return getLocaleMessages(defaultLocale).configView_minutesBetweenTempDatasetsDeletion_txt_impl();
	}
	public static String configView_minutesBetweenTempDatasetsDeletion_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).configView_minutesBetweenTempDatasetsDeletion_txt_impl();
	}

	/**
	 * Object ownership across users label; its description is
	 * dcHome_objectOwnershipAcrossUsersDesc_txt.
	 */
	public static String dcHome_objectOwnershipAcrossUsersLabel_txt() {
		return getLocaleMessages(defaultLocale).dcHome_objectOwnershipAcrossUsersLabel_txt_impl();
	}
	public static String dcHome_objectOwnershipAcrossUsersLabel_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).dcHome_objectOwnershipAcrossUsersLabel_txt_impl();
	}

	/**
	 * Header for the command type being waited on in the command monitor.
	 */
	public static String commandStat_commandMonitor_colWaitOnCommandType_txt() {
		return getLocaleMessages(defaultLocale).commandStat_commandMonitor_colWaitOnCommandType_txt_impl();
	}
	public static String commandStat_commandMonitor_colWaitOnCommandType_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).commandStat_commandMonitor_colWaitOnCommandType_txt_impl();
	}

	/**
	 * View time column header of the details table.
	 */
	public static String commandFlowListingView_detailsTable_colCommandViewTime_txt() {
		return getLocaleMessages(defaultLocale).commandFlowListingView_detailsTable_colCommandViewTime_txt_impl();
	}
	public static String commandFlowListingView_detailsTable_colCommandViewTime_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).commandFlowListingView_detailsTable_colCommandViewTime_txt_impl();
	}

	/**
	 * Name-value pair text: p0 fills {0} and p1 fills {1}. With a pattern such as "{0}: {1}", the
	 * arguments "Priority" and 5 give "Priority: 5".
	 */
	public static String commandStat_commandMonitor_nameValuePair_fmt_txt(Object p0, Object p1) {
		return getLocaleMessages(defaultLocale).commandStat_commandMonitor_nameValuePair_fmt_txt_impl(p0, p1);
	}
	/**
	 * Locale form. The order p0 then p1 is fixed by the call, so a translation that needs the
	 * value first writes {1} before {0}.
	 */
	public static String commandStat_commandMonitor_nameValuePair_fmt_txt(Locale pLocale, Object p0, Object p1) {
		return getLocaleMessages(pLocale).commandStat_commandMonitor_nameValuePair_fmt_txt_impl(p0, p1);
	}

	/**
	 * Capability name for managing content, default locale.
	 */
	public static String configView_manageContentCapabilityName_txt() {
		return getLocaleMessages(defaultLocale).configView_manageContentCapabilityName_txt_impl();
	}
	public static String configView_manageContentCapabilityName_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).configView_manageContentCapabilityName_txt_impl();
	}

	/**
	 * Shared count column header of the object ownership counts table.
	 */
	public static String objectOwnershipAcrossUsersView_countsTable_domainObjectSharedCount_txt() {
		return getLocaleMessages(defaultLocale).objectOwnershipAcrossUsersView_countsTable_domainObjectSharedCount_txt_impl();
	}
	public static String objectOwnershipAcrossUsersView_countsTable_domainObjectSharedCount_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).objectOwnershipAcrossUsersView_countsTable_domainObjectSharedCount_txt_impl();
	}

	/**
	 * Clear label; the clear-listing label is a separate field.
	 */
	public static String commandFlowListingView_clearLabel_txt() {
		return getLocaleMessages(defaultLocale).commandFlowListingView_clearLabel_txt_impl();
	}
	public static String commandFlowListingView_clearLabel_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).commandFlowListingView_clearLabel_txt_impl();
	}

	/**
	 * Log harvest time label of the runtime statistics view.
	 */
	public static String runtimeStatisticsView_logHarvestTime_txt() {
		return getLocaleMessages(defaultLocale).runtimeStatisticsView_logHarvestTime_txt_impl();
	}
	public static String runtimeStatisticsView_logHarvestTime_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).runtimeStatisticsView_logHarvestTime_txt_impl();
	}

	/**
	 * Command stream flow view label.
	 */
	public static String commandFlowListingView_commandStreamFlowViewLabel_txt() {
		return getLocaleMessages(defaultLocale).commandFlowListingView_commandStreamFlowViewLabel_txt_impl();
	}
	public static String commandFlowListingView_commandStreamFlowViewLabel_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).commandFlowListingView_commandStreamFlowViewLabel_txt_impl();
	}

	/**
	 * Think-time column header of the details table.
	 */
	public static String commandFlowListingView_detailsTable_colCommandThink_txt() {
		return getLocaleMessages(defaultLocale).commandFlowListingView_detailsTable_colCommandThink_txt_impl();
	}
	public static String commandFlowListingView_detailsTable_colCommandThink_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).commandFlowListingView_detailsTable_colCommandThink_txt_impl();
	}

	/**
	 * Title of the data selections by user table.
	 */
	public static String objectOwnershipAcrossUsersView_tableTitle_dataSelectionsByUser_txt() {
		return getLocaleMessages(defaultLocale).objectOwnershipAcrossUsersView_tableTitle_dataSelectionsByUser_txt_impl();
	}
	public static String objectOwnershipAcrossUsersView_tableTitle_dataSelectionsByUser_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).objectOwnershipAcrossUsersView_tableTitle_dataSelectionsByUser_txt_impl();
	}

	/**
	 * Title of the log file size usage view.
	 */
	public static String logFileSizeUsageView_title_txt() {
		return getLocaleMessages(defaultLocale).logFileSizeUsageView_title_txt_impl();
	}
	public static String logFileSizeUsageView_title_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).logFileSizeUsageView_title_txt_impl();
	}

	/**
	 * Queries column header of the details table.
	 */
	public static String commandFlowListingView_detailsTable_colCommandQueries_txt() {
		return getLocaleMessages(defaultLocale).commandFlowListingView_detailsTable_colCommandQueries_txt_impl();
	}
	public static String commandFlowListingView_detailsTable_colCommandQueries_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).commandFlowListingView_detailsTable_colCommandQueries_txt_impl();
	}

	/**
	 * Capability name for the navigation portlet, default locale.
	 */
	public static String configView_navigationPortletCapabilityName_txt() {
		return getLocaleMessages(defaultLocale).configView_navigationPortletCapabilityName_txt_impl();
	}
	public static String configView_navigationPortletCapabilityName_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).configView_navigationPortletCapabilityName_txt_impl();
	}

	/**
	 * Title of the error-log list in the finished-commands area.
	 */
	public static String finishedCmds_errorLogs_title_txt() {
		return getLocaleMessages(defaultLocale).finishedCmds_errorLogs_title_txt_impl();
	}
	public static String finishedCmds_errorLogs_title_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).finishedCmds_errorLogs_title_txt_impl();
	}

	/**
	 * User id column header of the user transaction table.
	 */
	public static String commandFlowListingView_userTransactionTable_colUserId_txt() {
		return getLocaleMessages(defaultLocale).commandFlowListingView_userTransactionTable_colUserId_txt_impl();
	}
	public static String commandFlowListingView_userTransactionTable_colUserId_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).commandFlowListingView_userTransactionTable_colUserId_txt_impl();
	}

	/**
	 * Commands-processed label of the runtime statistics view.
	 */
	public static String runtimeStatisticsView_commandsProcessed_txt() {
		return getLocaleMessages(defaultLocale).runtimeStatisticsView_commandsProcessed_txt_impl();
	}
	public static String runtimeStatisticsView_commandsProcessed_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).runtimeStatisticsView_commandsProcessed_txt_impl();
	}

	/**
	 * Next-page navigation text; the previous text is runtimeStatisticsView_navigate_previous_txt.
	 */
	public static String runtimeStatisticsView_navigate_next_txt() {
		return getLocaleMessages(defaultLocale).runtimeStatisticsView_navigate_next_txt_impl();
	}
	public static String runtimeStatisticsView_navigate_next_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).runtimeStatisticsView_navigate_next_txt_impl();
	}

	/**
	 * Reset-cache text; the wording of the action itself is the separate
	 * configView_resetCache_action_txt.
	 */
	public static String configView_resetCache_txt() {
		return getLocaleMessages(defaultLocale).configView_resetCache_txt_impl();
	}
	public static String configView_resetCache_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).configView_resetCache_txt_impl();
	}

	/**
	 * Go-to-command-details text, distinct from the label version above.
	 */
	public static String commandFlowListingView_goToCommandDetails_txt() {
		return getLocaleMessages(defaultLocale).commandFlowListingView_goToCommandDetails_txt_impl();
	}
	public static String commandFlowListingView_goToCommandDetails_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).commandFlowListingView_goToCommandDetails_txt_impl();
	}

	/**
	 * Title for interactive error logs; the batch counterpart is
	 * commandLogView_errorByBatch_title_txt.
	 */
	public static String commandLogView_errorByInteractive_title_txt() {
		return getLocaleMessages(defaultLocale).commandLogView_errorByInteractive_title_txt_impl();
	}
	public static String commandLogView_errorByInteractive_title_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).commandLogView_errorByInteractive_title_txt_impl();
	}
	/**
	 * Start of the grouped private readers for the no-argument and pLocale forms above; each
	 * returns its field from the instance chosen by getLocaleMessages.
	 */
	private String configView_resetCache_action_txt_impl() {
		return configView_resetCache_action_txt;
	}
	private String runtimeStatisticsView_colStatItemCount_txt_impl() {
		return runtimeStatisticsView_colStatItemCount_txt;
	}
	private String configView_viewDiagnosticsCapabilityName_txt_impl() {
		return configView_viewDiagnosticsCapabilityName_txt;
	}
	private String configView_adminGroupName_txt_impl() {
		return configView_adminGroupName_txt;
	}
	/**
	 * Passes the three values straight to the varargs MessageFormat.format, which puts them in a
	 * three-element array; arguments beyond the placeholders in the pattern are ignored.
	 */
	private String runtimeStatisticsView_snapshotRefreshRate_note_fmt_txt_impl(Object p0, Object p1, Object p2) {
		return MessageFormat.format(runtimeStatisticsView_snapshotRefreshRate_note_fmt_txt, p0, p1, p2);
	}
	private String martMetadataConfig_navigationUILabel_txt_impl() {
		return martMetadataConfig_navigationUILabel_txt;
	}
	/**
	 * Passes p0 directly. Because p0 is typed Object, the compiler wraps it in a new one-element
	 * array, so even an Object[] given as p0 counts as one argument.
	 */
	private String commandFlowListingView_commandStreamTransactionDetailsForUserLabel_fmt_txt_impl(Object p0) {
		return MessageFormat.format(commandFlowListingView_commandStreamTransactionDetailsForUserLabel_fmt_txt, p0);
	}
	private String objectOwnershipAcrossUsersView_cumTotal_txt_impl() {
		return objectOwnershipAcrossUsersView_cumTotal_txt;
	}
	private String runtimeStatisticsView_colStatItemTime_txt_impl() {
		return runtimeStatisticsView_colStatItemTime_txt;
	}
	private String dashboardBarView_memoryCacheSizeColHead_txt_impl() {
		return dashboardBarView_memoryCacheSizeColHead_txt;
	}
	private String runtimeStatisticsView_executorFullLifecycleTime_txt_impl() {
		return runtimeStatisticsView_executorFullLifecycleTime_txt;
	}
	private String dcHome_objectOwnershipAcrossUsersDesc_txt_impl() {
		return dcHome_objectOwnershipAcrossUsersDesc_txt;
	}
	private String dcHome_batch_txt_impl() {
		return dcHome_batch_txt;
	}
	private String configView_runtimePropertyTable_colStatus_txt_impl() {
		return configView_runtimePropertyTable_colStatus_txt;
	}
	private String commandStat_batchCommands_row_txt_impl() {
		return commandStat_batchCommands_row_txt;
	}
	private String configView_minutesBetweenTempDatasetsDeletion_txt_impl() {
		return configView_minutesBetweenTempDatasetsDeletion_txt;
	}
	private String dcHome_objectOwnershipAcrossUsersLabel_txt_impl() {
		return dcHome_objectOwnershipAcrossUsersLabel_txt;
	}
	private String commandStat_commandMonitor_colWaitOnCommandType_txt_impl() {
		return commandStat_commandMonitor_colWaitOnCommandType_txt;
	}
	private String commandFlowListingView_detailsTable_colCommandViewTime_txt_impl() {
		return commandFlowListingView_detailsTable_colCommandViewTime_txt;
	}
	/**
	 * Hands p0 and p1 to the varargs MessageFormat.format; a null p1 prints as null in place of
	 * {1}.
	 */
	private String commandStat_commandMonitor_nameValuePair_fmt_txt_impl(Object p0, Object p1) {
		return MessageFormat.format(commandStat_commandMonitor_nameValuePair_fmt_txt, p0, p1);
	}
	private String configView_manageContentCapabilityName_txt_impl() {
		return configView_manageContentCapabilityName_txt;
	}
	private String objectOwnershipAcrossUsersView_countsTable_domainObjectSharedCount_txt_impl() {
		return objectOwnershipAcrossUsersView_countsTable_domainObjectSharedCount_txt;
	}
	private String commandFlowListingView_clearLabel_txt_impl() {
		return commandFlowListingView_clearLabel_txt;
	}
	private String runtimeStatisticsView_logHarvestTime_txt_impl() {
		return runtimeStatisticsView_logHarvestTime_txt;
	}
	private String commandFlowListingView_commandStreamFlowViewLabel_txt_impl() {
		return commandFlowListingView_commandStreamFlowViewLabel_txt;
	}
	private String commandFlowListingView_detailsTable_colCommandThink_txt_impl() {
		return commandFlowListingView_detailsTable_colCommandThink_txt;
	}
	private String objectOwnershipAcrossUsersView_tableTitle_dataSelectionsByUser_txt_impl() {
		return objectOwnershipAcrossUsersView_tableTitle_dataSelectionsByUser_txt;
	}
	private String logFileSizeUsageView_title_txt_impl() {
		return logFileSizeUsageView_title_txt;
	}
	private String commandFlowListingView_detailsTable_colCommandQueries_txt_impl() {
		return commandFlowListingView_detailsTable_colCommandQueries_txt;
	}
	private String configView_navigationPortletCapabilityName_txt_impl() {
		return configView_navigationPortletCapabilityName_txt;
	}
	private String finishedCmds_errorLogs_title_txt_impl() {
		return finishedCmds_errorLogs_title_txt;
	}
	private String commandFlowListingView_userTransactionTable_colUserId_txt_impl() {
		return commandFlowListingView_userTransactionTable_colUserId_txt;
	}
	private String runtimeStatisticsView_commandsProcessed_txt_impl() {
		return runtimeStatisticsView_commandsProcessed_txt;
	}
	private String runtimeStatisticsView_navigate_next_txt_impl() {
		return runtimeStatisticsView_navigate_next_txt;
	}
	private String configView_resetCache_txt_impl() {
		return configView_resetCache_txt;
	}
	private String commandFlowListingView_goToCommandDetails_txt_impl() {
		return commandFlowListingView_goToCommandDetails_txt;
	}
	/**
	 * Last reader of the grouped block; from the next method on, each reader is declared right
	 * after its two public forms again.
	 */
	private String commandLogView_errorByInteractive_title_txt_impl() {
		return commandLogView_errorByInteractive_title_txt;
	}

	/**
	 * Batch runtime statistics description for the default locale.
	 */
	public static String dcHome_runtimeBatchStatsDesc_txt(){
		return getLocaleMessages(defaultLocale).dcHome_runtimeBatchStatsDesc_txt_impl() ;
	}

	/**
	 * Same lookup with a caller-chosen locale. The instance built for it holds every field, so
	 * later accessors for that locale cost only the lookup.
	 */
	public static String dcHome_runtimeBatchStatsDesc_txt(Locale locale){
		return getLocaleMessages(locale).dcHome_runtimeBatchStatsDesc_txt_impl() ;
	}


	private String dcHome_runtimeBatchStatsDesc_txt_impl(){
		return dcHome_runtimeBatchStatsDesc_txt ;
	}

	/**
	 * Portlet navigation items text of the mart metadata configuration.
	 */
	public static String martMetadataConfig_portletNavigationItems_txt(){
		return getLocaleMessages(defaultLocale).martMetadataConfig_portletNavigationItems_txt_impl() ;
	}

	public static String martMetadataConfig_portletNavigationItems_txt(Locale locale){
		return getLocaleMessages(locale).martMetadataConfig_portletNavigationItems_txt_impl() ;
	}


	private String martMetadataConfig_portletNavigationItems_txt_impl(){
		return martMetadataConfig_portletNavigationItems_txt ;
	}

	/**
	 * Column head for failed interactive commands; its batch counterpart is
	 * dashboardBarView_failedCommands_batchCommandsColHead_txt.
	 */
	public static String dashboardBarView_failedCommands_interactiveCommandsColHead_txt(){
		return getLocaleMessages(defaultLocale).dashboardBarView_failedCommands_interactiveCommandsColHead_txt_impl() ;
	}

	public static String dashboardBarView_failedCommands_interactiveCommandsColHead_txt(Locale locale){
		return getLocaleMessages(locale).dashboardBarView_failedCommands_interactiveCommandsColHead_txt_impl() ;
	}


	private String dashboardBarView_failedCommands_interactiveCommandsColHead_txt_impl(){
		return dashboardBarView_failedCommands_interactiveCommandsColHead_txt ;
	}

	/**
	 * Catalog accesses column header of the details table.
	 */
	public static String commandFlowListingView_detailsTable_colCommandCatalogAccesses_txt(){
		return getLocaleMessages(defaultLocale).commandFlowListingView_detailsTable_colCommandCatalogAccesses_txt_impl() ;
	}

	public static String commandFlowListingView_detailsTable_colCommandCatalogAccesses_txt(Locale locale){
		return getLocaleMessages(locale).commandFlowListingView_detailsTable_colCommandCatalogAccesses_txt_impl() ;
	}


	private String commandFlowListingView_detailsTable_colCommandCatalogAccesses_txt_impl(){
		return commandFlowListingView_detailsTable_colCommandCatalogAccesses_txt ;
	}

	/**
	 * Label for the minutes between command performance data writes; it carries no minute value.
	 */
	public static String configView_minutesBetweenCommandPerformanceDataWrites_txt(){
		return getLocaleMessages(defaultLocale).configView_minutesBetweenCommandPerformanceDataWrites_txt_impl() ;
	}

	public static String configView_minutesBetweenCommandPerformanceDataWrites_txt(Locale locale){
		return getLocaleMessages(locale).configView_minutesBetweenCommandPerformanceDataWrites_txt_impl() ;
	}


	private String configView_minutesBetweenCommandPerformanceDataWrites_txt_impl(){
		return configView_minutesBetweenCommandPerformanceDataWrites_txt ;
	}

	/**
	 * Executor execution time label of the runtime statistics view.
	 */
	public static String runtimeStatisticsView_executorExecutionTime_txt(){
		return getLocaleMessages(defaultLocale).runtimeStatisticsView_executorExecutionTime_txt_impl() ;
	}

	public static String runtimeStatisticsView_executorExecutionTime_txt(Locale locale){
		return getLocaleMessages(locale).runtimeStatisticsView_executorExecutionTime_txt_impl() ;
	}


	private String runtimeStatisticsView_executorExecutionTime_txt_impl(){
		return runtimeStatisticsView_executorExecutionTime_txt ;
	}

	/**
	 * Log-off text for the default locale.
	 */
	public static String logOff_txt(){
		return getLocaleMessages(defaultLocale).logOff_txt_impl() ;
	}

	/**
	 * Locale form of the log-off text; a locale requested for the first time builds its instance
	 * here.
	 */
	public static String logOff_txt(Locale locale){
		return getLocaleMessages(locale).logOff_txt_impl() ;
	}


	private String logOff_txt_impl(){
		return logOff_txt ;
	}

	/**
	 * Query count label; a nested query count pattern is a separate field.
	 */
	public static String commandFlowListingView_queryCount_txt(){
		return getLocaleMessages(defaultLocale).commandFlowListingView_queryCount_txt_impl() ;
	}

	public static String commandFlowListingView_queryCount_txt(Locale locale){
		return getLocaleMessages(locale).commandFlowListingView_queryCount_txt_impl() ;
	}


	private String commandFlowListingView_queryCount_txt_impl(){
		return commandFlowListingView_queryCount_txt ;
	}

	/**
	 * Description of managing orphaned domain object table content; its label has separate
	 * accessors.
	 */
	public static String dcHome_manageOrphanedDomainObjectTableContentDesc_txt(){
		return getLocaleMessages(defaultLocale).dcHome_manageOrphanedDomainObjectTableContentDesc_txt_impl() ;
	}

	public static String dcHome_manageOrphanedDomainObjectTableContentDesc_txt(Locale locale){
		return getLocaleMessages(locale).dcHome_manageOrphanedDomainObjectTableContentDesc_txt_impl() ;
	}


	private String dcHome_manageOrphanedDomainObjectTableContentDesc_txt_impl(){
		return dcHome_manageOrphanedDomainObjectTableContentDesc_txt ;
	}

	/**
	 * Label for retrieving error logs by user; the description is
	 * dcHome_retrieveErrorByUserCommandLogDesc_txt.
	 */
	public static String dcHome_retrieveErrorByUserCommandLogLabel_txt(){
		return getLocaleMessages(defaultLocale).dcHome_retrieveErrorByUserCommandLogLabel_txt_impl() ;
	}

	public static String dcHome_retrieveErrorByUserCommandLogLabel_txt(Locale locale){
		return getLocaleMessages(locale).dcHome_retrieveErrorByUserCommandLogLabel_txt_impl() ;
	}


	private String dcHome_retrieveErrorByUserCommandLogLabel_txt_impl(){
		return dcHome_retrieveErrorByUserCommandLogLabel_txt ;
	}

	/**
	 * Code column name of the navigation portlet table.
	 */
	public static String martMetadataConfig_navPortletCodeColumnName_txt(){
		return getLocaleMessages(defaultLocale).martMetadataConfig_navPortletCodeColumnName_txt_impl() ;
	}

	public static String martMetadataConfig_navPortletCodeColumnName_txt(Locale locale){
		return getLocaleMessages(locale).martMetadataConfig_navPortletCodeColumnName_txt_impl() ;
	}


	private String martMetadataConfig_navPortletCodeColumnName_txt_impl(){
		return martMetadataConfig_navPortletCodeColumnName_txt ;
	}

	/**
	 * Function code text of the navigation portlet configuration.
	 */
	public static String martMetadataConfig_navPortletFunctionCode_txt(){
		return getLocaleMessages(defaultLocale).martMetadataConfig_navPortletFunctionCode_txt_impl() ;
	}

	public static String martMetadataConfig_navPortletFunctionCode_txt(Locale locale){
		return getLocaleMessages(locale).martMetadataConfig_navPortletFunctionCode_txt_impl() ;
	}


	private String martMetadataConfig_navPortletFunctionCode_txt_impl(){
		return martMetadataConfig_navPortletFunctionCode_txt ;
	}

	/**
	 * Flow table column text of the timings header table.
	 */
	public static String commandFlowListingView_timingsHeaderTable_colFlowTable_txt(){
		return getLocaleMessages(defaultLocale).commandFlowListingView_timingsHeaderTable_colFlowTable_txt_impl() ;
	}

	public static String commandFlowListingView_timingsHeaderTable_colFlowTable_txt(Locale locale){
		return getLocaleMessages(locale).commandFlowListingView_timingsHeaderTable_colFlowTable_txt_impl() ;
	}


	private String commandFlowListingView_timingsHeaderTable_colFlowTable_txt_impl(){
		return commandFlowListingView_timingsHeaderTable_colFlowTable_txt ;
	}

	/**
	 * Title for the list of all logs in the finished-commands area.
	 */
	public static String finishedCmds_allLogs_title_txt(){
		return getLocaleMessages(defaultLocale).finishedCmds_allLogs_title_txt_impl() ;
	}

	public static String finishedCmds_allLogs_title_txt(Locale locale){
		return getLocaleMessages(locale).finishedCmds_allLogs_title_txt_impl() ;
	}


	private String finishedCmds_allLogs_title_txt_impl(){
		return finishedCmds_allLogs_title_txt ;
	}

	/**
	 * Version text for the default locale with arg0 as {0}. A String arg0 is inserted as is,
	 * whereas a number passes through the default locale's NumberFormat, so 12345 becomes 12,345
	 * under an English default.
	 */
	public static String global_version_fmt_txt(Object arg0){
		return getLocaleMessages(defaultLocale).global_version_fmt_txt_impl(arg0) ;
	}

	/**
	 * Locale form; the pattern is translated, the version value is not.
	 */
	public static String global_version_fmt_txt(Locale locale, Object arg0){
		return getLocaleMessages(locale).global_version_fmt_txt_impl(arg0) ;
	}


	/**
	 * Passes arg0 as the single varargs argument. Nothing from the formatting is cached, so each
	 * call parses the pattern again.
	 */
	private String global_version_fmt_txt_impl(Object arg0){
		return MessageFormat.format(global_version_fmt_txt,arg0 ) ;
	}

	/**
	 * Label for the what's-up-by-user page; the description is dcHome_whatsUpByUserDesc_txt.
	 */
	public static String dcHome_whatsUpByUserLabel_txt(){
		return getLocaleMessages(defaultLocale).dcHome_whatsUpByUserLabel_txt_impl() ;
	}

	public static String dcHome_whatsUpByUserLabel_txt(Locale locale){
		return getLocaleMessages(locale).dcHome_whatsUpByUserLabel_txt_impl() ;
	}


	private String dcHome_whatsUpByUserLabel_txt_impl(){
		return dcHome_whatsUpByUserLabel_txt ;
	}

	/**
	 * Error page title, default locale; the stack trace text is dcError_errorStackTrace_txt.
	 */
	public static String dcError_title_txt(){
		return getLocaleMessages(defaultLocale).dcError_title_txt_impl() ;
	}

	public static String dcError_title_txt(Locale locale){
		return getLocaleMessages(locale).dcError_title_txt_impl() ;
	}


	private String dcError_title_txt_impl(){
		return dcError_title_txt ;
	}

	/**
	 * Label for the mid-tier metadata content location setting.
	 */
	public static String configView_midMetadataTierContentLocation_txt(){
		return getLocaleMessages(defaultLocale).configView_midMetadataTierContentLocation_txt_impl() ;
	}

	public static String configView_midMetadataTierContentLocation_txt(Locale locale){
		return getLocaleMessages(locale).configView_midMetadataTierContentLocation_txt_impl() ;
	}


	private String configView_midMetadataTierContentLocation_txt_impl(){
		return configView_midMetadataTierContentLocation_txt ;
	}

	/**
	 * Title for batch error logs, the counterpart of the interactive error title.
	 */
	public static String commandLogView_errorByBatch_title_txt(){
		return getLocaleMessages(defaultLocale).commandLogView_errorByBatch_title_txt_impl() ;
	}

	public static String commandLogView_errorByBatch_title_txt(Locale locale){
		return getLocaleMessages(locale).commandLogView_errorByBatch_title_txt_impl() ;
	}


	private String commandLogView_errorByBatch_title_txt_impl(){
		return commandLogView_errorByBatch_title_txt ;
	}

	/**
	 * Cache refresh date text of the dashboard bar; it contains no date itself.
	 */
	public static String dashboardBarView_cacheRefreshDate_txt(){
		return getLocaleMessages(defaultLocale).dashboardBarView_cacheRefreshDate_txt_impl() ;
	}

	public static String dashboardBarView_cacheRefreshDate_txt(Locale locale){
		return getLocaleMessages(locale).dashboardBarView_cacheRefreshDate_txt_impl() ;
	}


	private String dashboardBarView_cacheRefreshDate_txt_impl(){
		return dashboardBarView_cacheRefreshDate_txt ;
	}

	/**
	 * Description of the interactive log-capture toggle; configView_batchLogCaptureToggleDesc_txt
	 * is the batch field.
	 */
	public static String configView_interactiveLogCaptureToggleDesc_txt(){
		return getLocaleMessages(defaultLocale).configView_interactiveLogCaptureToggleDesc_txt_impl() ;
	}

	public static String configView_interactiveLogCaptureToggleDesc_txt(Locale locale){
		return getLocaleMessages(locale).configView_interactiveLogCaptureToggleDesc_txt_impl() ;
	}


	private String configView_interactiveLogCaptureToggleDesc_txt_impl(){
		return configView_interactiveLogCaptureToggleDesc_txt ;
	}

	/**
	 * Executor count label of the command flow listing; runtimeStatisticsView_executorCount_txt is
	 * a different field.
	 */
	public static String commandFlowListingView_executorCount_txt(){
		return getLocaleMessages(defaultLocale).commandFlowListingView_executorCount_txt_impl() ;
	}

	public static String commandFlowListingView_executorCount_txt(Locale locale){
		return getLocaleMessages(locale).commandFlowListingView_executorCount_txt_impl() ;
	}


	private String commandFlowListingView_executorCount_txt_impl(){
		return commandFlowListingView_executorCount_txt ;
	}

	/**
	 * Number column header of the command type statistics table.
	 */
	public static String commandPerformView_commandTypeStatsTable_colNum_txt(){
		return getLocaleMessages(defaultLocale).commandPerformView_commandTypeStatsTable_colNum_txt_impl() ;
	}

	public static String commandPerformView_commandTypeStatsTable_colNum_txt(Locale locale){
		return getLocaleMessages(locale).commandPerformView_commandTypeStatsTable_colNum_txt_impl() ;
	}


	private String commandPerformView_commandTypeStatsTable_colNum_txt_impl(){
		return commandPerformView_commandTypeStatsTable_colNum_txt ;
	}

	/**
	 * Label for commands with errors in the runtime statistics view.
	 */
	public static String runtimeStatisticsView_commandsWithErrors_txt(){
		return getLocaleMessages(defaultLocale).runtimeStatisticsView_commandsWithErrors_txt_impl() ;
	}

	public static String runtimeStatisticsView_commandsWithErrors_txt(Locale locale){
		return getLocaleMessages(locale).runtimeStatisticsView_commandsWithErrors_txt_impl() ;
	}


	private String runtimeStatisticsView_commandsWithErrors_txt_impl(){
		return runtimeStatisticsView_commandsWithErrors_txt ;
	}

	/**
	 * Value column header of the basic flow table; the item column header is a separate field.
	 */
	public static String commandFlowListingView_basicFlowTable_colStatValue_txt(){
		return getLocaleMessages(defaultLocale).commandFlowListingView_basicFlowTable_colStatValue_txt_impl() ;
	}

	public static String commandFlowListingView_basicFlowTable_colStatValue_txt(Locale locale){
		return getLocaleMessages(locale).commandFlowListingView_basicFlowTable_colStatValue_txt_impl() ;
	}


	private String commandFlowListingView_basicFlowTable_colStatValue_txt_impl(){
		return commandFlowListingView_basicFlowTable_colStatValue_txt ;
	}

	/**
	 * Label for managing orphaned metadata server objects.
	 */
	public static String dcHome_manageOrphanedMetadataServerObjectsLabel_txt(){
		return getLocaleMessages(defaultLocale).dcHome_manageOrphanedMetadataServerObjectsLabel_txt_impl() ;
	}

	public static String dcHome_manageOrphanedMetadataServerObjectsLabel_txt(Locale locale){
		return getLocaleMessages(locale).dcHome_manageOrphanedMetadataServerObjectsLabel_txt_impl() ;
	}


	private String dcHome_manageOrphanedMetadataServerObjectsLabel_txt_impl(){
		return dcHome_manageOrphanedMetadataServerObjectsLabel_txt ;
	}

	/**
	 * File name column header of the command log table.
	 */
	public static String commandLogView_logTable_colFileName_txt(){
		return getLocaleMessages(defaultLocale).commandLogView_logTable_colFileName_txt_impl() ;
	}

	public static String commandLogView_logTable_colFileName_txt(Locale locale){
		return getLocaleMessages(locale).commandLogView_logTable_colFileName_txt_impl() ;
	}


	private String commandLogView_logTable_colFileName_txt_impl(){
		return commandLogView_logTable_colFileName_txt ;
	}

	/**
	 * Run-time statistics timings text of the command performance view.
	 */
	public static String commandPerformView_runTimeStatsTimings_txt(){
		return getLocaleMessages(defaultLocale).commandPerformView_runTimeStatsTimings_txt_impl() ;
	}

	public static String commandPerformView_runTimeStatsTimings_txt(Locale locale){
		return getLocaleMessages(locale).commandPerformView_runTimeStatsTimings_txt_impl() ;
	}


	private String commandPerformView_runTimeStatsTimings_txt_impl(){
		return commandPerformView_runTimeStatsTimings_txt ;
	}

	/**
	 * Text for an empty listing in the command flow view.
	 */
	public static String commandFlowListingView_noItems_txt(){
		return getLocaleMessages(defaultLocale).commandFlowListingView_noItems_txt_impl() ;
	}

	public static String commandFlowListingView_noItems_txt(Locale locale){
		return getLocaleMessages(locale).commandFlowListingView_noItems_txt_impl() ;
	}


	private String commandFlowListingView_noItems_txt_impl(){
		return commandFlowListingView_noItems_txt ;
	}

	/**
	 * App column header of the command monitor.
	 */
	public static String commandStat_commandMonitor_colApp_txt(){
		return getLocaleMessages(defaultLocale).commandStat_commandMonitor_colApp_txt_impl() ;
	}

	public static String commandStat_commandMonitor_colApp_txt(Locale locale){
		return getLocaleMessages(locale).commandStat_commandMonitor_colApp_txt_impl() ;
	}


	private String commandStat_commandMonitor_colApp_txt_impl(){
		return commandStat_commandMonitor_colApp_txt ;
	}

	/**
	 * Label for interactive runtime statistics; the description is
	 * dcHome_runtimeInteractiveStatsDesc_txt.
	 */
	public static String dcHome_runtimeInteractiveStatsLabel_txt(){
		return getLocaleMessages(defaultLocale).dcHome_runtimeInteractiveStatsLabel_txt_impl() ;
	}

	public static String dcHome_runtimeInteractiveStatsLabel_txt(Locale locale){
		return getLocaleMessages(locale).dcHome_runtimeInteractiveStatsLabel_txt_impl() ;
	}


	private String dcHome_runtimeInteractiveStatsLabel_txt_impl(){
		return dcHome_runtimeInteractiveStatsLabel_txt ;
	}

	/**
	 * Close-link label of the unauthorized page; it is text only and builds no link.
	 */
	public static String unauthorized_closeLinkLabel_txt(){
		return getLocaleMessages(defaultLocale).unauthorized_closeLinkLabel_txt_impl() ;
	}

	public static String unauthorized_closeLinkLabel_txt(Locale locale){
		return getLocaleMessages(locale).unauthorized_closeLinkLabel_txt_impl() ;
	}


	private String unauthorized_closeLinkLabel_txt_impl(){
		return unauthorized_closeLinkLabel_txt ;
	}

	/**
	 * Code-time column header of the details table.
	 */
	public static String commandFlowListingView_detailsTable_colCommandSASCodeTime_txt(){
		return getLocaleMessages(defaultLocale).commandFlowListingView_detailsTable_colCommandSASCodeTime_txt_impl() ;
	}

	public static String commandFlowListingView_detailsTable_colCommandSASCodeTime_txt(Locale locale){
		return getLocaleMessages(locale).commandFlowListingView_detailsTable_colCommandSASCodeTime_txt_impl() ;
	}


	private String commandFlowListingView_detailsTable_colCommandSASCodeTime_txt_impl(){
		return commandFlowListingView_detailsTable_colCommandSASCodeTime_txt ;
	}

	/**
	 * Label for interactive command status; the batch label is dcHome_commandStatusBatchLabel_txt.
	 */
	public static String dcHome_commandStatusInteractiveLabel_txt(){
		return getLocaleMessages(defaultLocale).dcHome_commandStatusInteractiveLabel_txt_impl() ;
	}

	public static String dcHome_commandStatusInteractiveLabel_txt(Locale locale){
		return getLocaleMessages(locale).dcHome_commandStatusInteractiveLabel_txt_impl() ;
	}


	private String dcHome_commandStatusInteractiveLabel_txt_impl(){
		return dcHome_commandStatusInteractiveLabel_txt ;
	}

	/**
	 * Title of the analytic cases by user table.
	 */
	public static String objectOwnershipAcrossUsersView_tableTitle_analyticCasesByUser_txt(){
		return getLocaleMessages(defaultLocale).objectOwnershipAcrossUsersView_tableTitle_analyticCasesByUser_txt_impl() ;
	}

	public static String objectOwnershipAcrossUsersView_tableTitle_analyticCasesByUser_txt(Locale locale){
		return getLocaleMessages(locale).objectOwnershipAcrossUsersView_tableTitle_analyticCasesByUser_txt_impl() ;
	}


	private String objectOwnershipAcrossUsersView_tableTitle_analyticCasesByUser_txt_impl(){
		return objectOwnershipAcrossUsersView_tableTitle_analyticCasesByUser_txt ;
	}

	/**
	 * Run date column header of the command monitor.
	 */
	public static String commandStat_commandMonitor_colRunDate_txt(){
		return getLocaleMessages(defaultLocale).commandStat_commandMonitor_colRunDate_txt_impl() ;
	}

	public static String commandStat_commandMonitor_colRunDate_txt(Locale locale){
		return getLocaleMessages(locale).commandStat_commandMonitor_colRunDate_txt_impl() ;
	}


	private String commandStat_commandMonitor_colRunDate_txt_impl(){
		return commandStat_commandMonitor_colRunDate_txt ;
	}

	/**
	 * Column head for failed batch commands.
	 */
	public static String dashboardBarView_failedCommands_batchCommandsColHead_txt(){
		return getLocaleMessages(defaultLocale).dashboardBarView_failedCommands_batchCommandsColHead_txt_impl() ;
	}

	public static String dashboardBarView_failedCommands_batchCommandsColHead_txt(Locale locale){
		return getLocaleMessages(locale).dashboardBarView_failedCommands_batchCommandsColHead_txt_impl() ;
	}


	private String dashboardBarView_failedCommands_batchCommandsColHead_txt_impl(){
		return dashboardBarView_failedCommands_batchCommandsColHead_txt ;
	}

	/**
	 * Navigation items text of the mart metadata configuration.
	 */
	public static String martMetadataConfig_navigationItems_txt(){
		return getLocaleMessages(defaultLocale).martMetadataConfig_navigationItems_txt_impl() ;
	}

	public static String martMetadataConfig_navigationItems_txt(Locale locale){
		return getLocaleMessages(locale).martMetadataConfig_navigationItems_txt_impl() ;
	}


	private String martMetadataConfig_navigationItems_txt_impl(){
		return martMetadataConfig_navigationItems_txt ;
	}

	/**
	 * User transaction table name column, default locale.
	 */
	public static String commandFlowListingView_userTransactionTable_colName_txt(){
		return getLocaleMessages(defaultLocale).commandFlowListingView_userTransactionTable_colName_txt_impl() ;
	}

  /**
   * From here the locale parameter is declared final and fields are read with this.; neither
   * changes behaviour, and the parameter is still used only as the map key.
   */
  public static String commandFlowListingView_userTransactionTable_colName_txt(final Locale locale) {
    return getLocaleMessages(locale).commandFlowListingView_userTransactionTable_colName_txt_impl();
  }

  private String commandFlowListingView_userTransactionTable_colName_txt_impl() {
    // this. names the same instance field an unqualified read would reach, since no local variable
    // or parameter shadows it.
    return this.commandFlowListingView_userTransactionTable_colName_txt;
  }

  /**
   * Executor cumulative heading of the runtime statistics view.
   */
  public static String runtimeStatisticsView_executorCumulativeHeading_txt() {
    return getLocaleMessages(defaultLocale)
        .runtimeStatisticsView_executorCumulativeHeading_txt_impl();
  }

  public static String runtimeStatisticsView_executorCumulativeHeading_txt(final Locale locale) {
    return getLocaleMessages(locale)
        .runtimeStatisticsView_executorCumulativeHeading_txt_impl();
  }

  private String runtimeStatisticsView_executorCumulativeHeading_txt_impl() {
    return this.runtimeStatisticsView_executorCumulativeHeading_txt;
  }

  /**
   * Capability name text for the visualization workspace, default locale.
   */
  public static String configView_dataDataVisualizationWorkspaceCapabilityName_txt() {
    return getLocaleMessages(defaultLocale)
        .configView_dataDataVisualizationWorkspaceCapabilityName_txt_impl();
  }

  public static String configView_dataDataVisualizationWorkspaceCapabilityName_txt(
      final Locale locale) {
    return getLocaleMessages(locale)
        .configView_dataDataVisualizationWorkspaceCapabilityName_txt_impl();
  }

  private String configView_dataDataVisualizationWorkspaceCapabilityName_txt_impl() {
    return this.configView_dataDataVisualizationWorkspaceCapabilityName_txt;
  }

  /**
   * Done-count label of the command statistics.
   */
  public static String commandStat_doneCount_txt() {
    return getLocaleMessages(defaultLocale).commandStat_doneCount_txt_impl();
  }

  public static String commandStat_doneCount_txt(final Locale locale) {
    return getLocaleMessages(locale).commandStat_doneCount_txt_impl();
  }

  private String commandStat_doneCount_txt_impl() {
    return this.commandStat_doneCount_txt;
  }

  /**
   * Command type column header of the command monitor.
   */
  public static String commandStat_commandMonitor_colCommandType_txt() {
    return getLocaleMessages(defaultLocale).commandStat_commandMonitor_colCommandType_txt_impl();
  }

  public static String commandStat_commandMonitor_colCommandType_txt(final Locale locale) {
    return getLocaleMessages(locale).commandStat_commandMonitor_colCommandType_txt_impl();
  }

  private String commandStat_commandMonitor_colCommandType_txt_impl() {
    return this.commandStat_commandMonitor_colCommandType_txt;
  }

  /**
   * Text for a housekeeping thread that has not run; it is fixed wording and checks no thread
   * state.
   */
  public static String configView_housekeepingThreadHasNotRun_txt() {
    return getLocaleMessages(defaultLocale).configView_housekeepingThreadHasNotRun_txt_impl();
  }

  public static String configView_housekeepingThreadHasNotRun_txt(final Locale locale) {
    return getLocaleMessages(locale).configView_housekeepingThreadHasNotRun_txt_impl();
  }

  private String configView_housekeepingThreadHasNotRun_txt_impl() {
    return this.configView_housekeepingThreadHasNotRun_txt;
  }

  /**
   * Label for batch runtime statistics.
   */
  public static String dcHome_runtimeBatchStatsLabel_txt() {
    return getLocaleMessages(defaultLocale).dcHome_runtimeBatchStatsLabel_txt_impl();
  }

  public static String dcHome_runtimeBatchStatsLabel_txt(final Locale locale) {
    return getLocaleMessages(locale).dcHome_runtimeBatchStatsLabel_txt_impl();
  }

  private String dcHome_runtimeBatchStatsLabel_txt_impl() {
    return this.dcHome_runtimeBatchStatsLabel_txt;
  }

  /**
   * Cumulative column header of the runtime statistics table.
   */
  public static String runtimeStatisticsView_runtimeStats_colCum_txt() {
    return getLocaleMessages(defaultLocale).runtimeStatisticsView_runtimeStats_colCum_txt_impl();
  }

  public static String runtimeStatisticsView_runtimeStats_colCum_txt(final Locale locale) {
    return getLocaleMessages(locale).runtimeStatisticsView_runtimeStats_colCum_txt_impl();
  }

  private String runtimeStatisticsView_runtimeStats_colCum_txt_impl() {
    return this.runtimeStatisticsView_runtimeStats_colCum_txt;
  }

  /**
   * Description of batch command status.
   */
  public static String dcHome_commandStatusBatchDesc_txt() {
    return getLocaleMessages(defaultLocale).dcHome_commandStatusBatchDesc_txt_impl();
  }

  public static String dcHome_commandStatusBatchDesc_txt(final Locale locale) {
    return getLocaleMessages(locale).dcHome_commandStatusBatchDesc_txt_impl();
  }

  private String dcHome_commandStatusBatchDesc_txt_impl() {
    return this.dcHome_commandStatusBatchDesc_txt;
  }

  /**
   * Description of command flow timings; its label is dcHome_commandFlowTimingsLabel_txt.
   */
  public static String dcHome_commandFlowTimingsDesc_txt() {
    return getLocaleMessages(defaultLocale).dcHome_commandFlowTimingsDesc_txt_impl();
  }

  public static String dcHome_commandFlowTimingsDesc_txt(final Locale locale) {
    return getLocaleMessages(locale).dcHome_commandFlowTimingsDesc_txt_impl();
  }

  private String dcHome_commandFlowTimingsDesc_txt_impl() {
    return this.dcHome_commandFlowTimingsDesc_txt;
  }

  /**
   * Command statistics table column of the timings header table.
   */
  public static String commandFlowListingView_timingsHeaderTable_colCommandStatisticsTable_txt() {
    return getLocaleMessages(defaultLocale)
        .commandFlowListingView_timingsHeaderTable_colCommandStatisticsTable_txt_impl();
  }

  public static String commandFlowListingView_timingsHeaderTable_colCommandStatisticsTable_txt(
      final Locale locale) {
    return getLocaleMessages(locale)
        .commandFlowListingView_timingsHeaderTable_colCommandStatisticsTable_txt_impl();
  }

  private String commandFlowListingView_timingsHeaderTable_colCommandStatisticsTable_txt_impl() {
    return this.commandFlowListingView_timingsHeaderTable_colCommandStatisticsTable_txt;
  }

  /**
   * Description for retrieving error logs by user.
   */
  public static String dcHome_retrieveErrorByUserCommandLogDesc_txt() {
    return getLocaleMessages(defaultLocale).dcHome_retrieveErrorByUserCommandLogDesc_txt_impl();
  }

  public static String dcHome_retrieveErrorByUserCommandLogDesc_txt(final Locale locale) {
    return getLocaleMessages(locale).dcHome_retrieveErrorByUserCommandLogDesc_txt_impl();
  }

  private String dcHome_retrieveErrorByUserCommandLogDesc_txt_impl() {
    return this.dcHome_retrieveErrorByUserCommandLogDesc_txt;
  }

  /**
   * Fallback page title text; like every accessor here it returns null if its field was never set.
   */
  public static String global_unknownPageTitle_txt() {
    return getLocaleMessages(defaultLocale).global_unknownPageTitle_txt_impl();
  }

  public static String global_unknownPageTitle_txt(final Locale locale) {
    return getLocaleMessages(locale).global_unknownPageTitle_txt_impl();
  }

  private String global_unknownPageTitle_txt_impl() {
    return this.global_unknownPageTitle_txt;
  }

  /**
   * Run code column header of the command monitor.
   */
  public static String commandStat_commandMonitor_colRunCode_txt() {
    return getLocaleMessages(defaultLocale).commandStat_commandMonitor_colRunCode_txt_impl();
  }

  public static String commandStat_commandMonitor_colRunCode_txt(final Locale locale) {
    return getLocaleMessages(locale).commandStat_commandMonitor_colRunCode_txt_impl();
  }

  private String commandStat_commandMonitor_colRunCode_txt_impl() {
    return this.commandStat_commandMonitor_colRunCode_txt;
  }

  /**
   * Not-available text of the runtime statistics view.
   */
  public static String runtimeStatisticsView_notAvailable_txt() {
    return getLocaleMessages(defaultLocale).runtimeStatisticsView_notAvailable_txt_impl();
  }

  public static String runtimeStatisticsView_notAvailable_txt(final Locale locale) {
    return getLocaleMessages(locale).runtimeStatisticsView_notAvailable_txt_impl();
  }

  private String runtimeStatisticsView_notAvailable_txt_impl() {
    return this.runtimeStatisticsView_notAvailable_txt;
  }

  /**
   * Navigation filters text of the mart metadata configuration.
   */
  public static String martMetadataConfig_navigationFilters_txt() {
    return getLocaleMessages(defaultLocale).martMetadataConfig_navigationFilters_txt_impl();
  }

  public static String martMetadataConfig_navigationFilters_txt(final Locale locale) {
    return getLocaleMessages(locale).martMetadataConfig_navigationFilters_txt_impl();
  }

  private String martMetadataConfig_navigationFilters_txt_impl() {
    return this.martMetadataConfig_navigationFilters_txt;
  }

  /**
   * Batch runtime statistics text; the interactive one is
   * runtimeStatisticsView_runtimeInteractiveStats_txt.
   */
  public static String runtimeStatisticsView_runtimeBatchStats_txt() {
    return getLocaleMessages(defaultLocale).runtimeStatisticsView_runtimeBatchStats_txt_impl();
  }

  public static String runtimeStatisticsView_runtimeBatchStats_txt(final Locale locale) {
    return getLocaleMessages(locale).runtimeStatisticsView_runtimeBatchStats_txt_impl();
  }

  private String runtimeStatisticsView_runtimeBatchStats_txt_impl() {
    return this.runtimeStatisticsView_runtimeBatchStats_txt;
  }

  /**
   * Heading for the runtime properties.
   */
  public static String configView_runtimeProperties_txt() {
    return getLocaleMessages(defaultLocale).configView_runtimeProperties_txt_impl();
  }

  public static String configView_runtimeProperties_txt(final Locale locale) {
    return getLocaleMessages(locale).configView_runtimeProperties_txt_impl();
  }

  private String configView_runtimeProperties_txt_impl() {
    return this.configView_runtimeProperties_txt;
  }

  /**
   * Log post-processing time label.
   */
  public static String runtimeStatisticsView_logPostProcessTime_txt() {
    return getLocaleMessages(defaultLocale).runtimeStatisticsView_logPostProcessTime_txt_impl();
  }

  public static String runtimeStatisticsView_logPostProcessTime_txt(final Locale locale) {
    return getLocaleMessages(locale).runtimeStatisticsView_logPostProcessTime_txt_impl();
  }

  private String runtimeStatisticsView_logPostProcessTime_txt_impl() {
    return this.runtimeStatisticsView_logPostProcessTime_txt;
  }

  /**
   * Formats the snapshot column heading with value as {0}, for the default locale.
   */
  public static String runtimeStatisticsView_runtimeStats_colSnapshot_fmt_txt(final Object value) {
    return getLocaleMessages(defaultLocale)
        .runtimeStatisticsView_runtimeStats_colSnapshot_fmt_txt_impl(value);
  }

  /**
   * Locale form; value is rendered with JVM default format rules whatever locale is passed.
   */
  public static String runtimeStatisticsView_runtimeStats_colSnapshot_fmt_txt(final Locale locale,
      final Object value) {
    return getLocaleMessages(locale)
        .runtimeStatisticsView_runtimeStats_colSnapshot_fmt_txt_impl(value);
  }

  /**
   * Passes value as the one varargs argument. For a Date value MessageFormat uses a short
   * date-and-time style from the JVM default locale.
   */
  private String runtimeStatisticsView_runtimeStats_colSnapshot_fmt_txt_impl(final Object value) {
    return MessageFormat.format(this.runtimeStatisticsView_runtimeStats_colSnapshot_fmt_txt, value);
  }

  /**
   * Label for the stored process definition location setting.
   */
  public static String configView_storedProcessDefinitionLocation_txt() {
    return getLocaleMessages(defaultLocale)
        .configView_storedProcessDefinitionLocation_txt_impl();
  }

  public static String configView_storedProcessDefinitionLocation_txt(final Locale locale) {
    return getLocaleMessages(locale)
        .configView_storedProcessDefinitionLocation_txt_impl();
  }

  private String configView_storedProcessDefinitionLocation_txt_impl() {
    return this.configView_storedProcessDefinitionLocation_txt;
  }

  /**
   * Valid-from date-time column name of the navigation portlet table.
   */
  public static String martMetadataConfig_navPortletValidFromDateTimeColumnName_txt() {
    return getLocaleMessages(defaultLocale)
        .martMetadataConfig_navPortletValidFromDateTimeColumnName_txt_impl();
  }

  public static String martMetadataConfig_navPortletValidFromDateTimeColumnName_txt(
      final Locale locale) {
    return getLocaleMessages(locale)
        .martMetadataConfig_navPortletValidFromDateTimeColumnName_txt_impl();
  }

  private String martMetadataConfig_navPortletValidFromDateTimeColumnName_txt_impl() {
    return this.martMetadataConfig_navPortletValidFromDateTimeColumnName_txt;
  }

  /**
   * Errors heading of the mart metadata configuration.
   */
  public static String martMetadataConfig_errorsHeading_txt() {
    return getLocaleMessages(defaultLocale).martMetadataConfig_errorsHeading_txt_impl();
  }

  public static String martMetadataConfig_errorsHeading_txt(final Locale locale) {
    return getLocaleMessages(locale).martMetadataConfig_errorsHeading_txt_impl();
  }

  private String martMetadataConfig_errorsHeading_txt_impl() {
    return this.martMetadataConfig_errorsHeading_txt;
  }

  /**
   * Returns the usage text without running MessageFormat, even though fmt is in its name. A caller
   * that needs placeholders filled must format the result itself, and doubled apostrophes in the
   * stored text stay doubled.
   */
  public static String commandFlowListingView_usage_fmt_txt() {
    return getLocaleMessages(defaultLocale).commandFlowListingView_usage_fmt_txt_impl();
  }

  public static String commandFlowListingView_usage_fmt_txt(final Locale locale) {
    return getLocaleMessages(locale).commandFlowListingView_usage_fmt_txt_impl();
  }

  private String commandFlowListingView_usage_fmt_txt_impl() {
    return this.commandFlowListingView_usage_fmt_txt;
  }

  /**
   * Data explorers text of the object ownership view.
   */
  public static String objectOwnershipAcrossUsersView_dataExplorers_txt() {
    return getLocaleMessages(defaultLocale)
        .objectOwnershipAcrossUsersView_dataExplorers_txt_impl();
  }

  public static String objectOwnershipAcrossUsersView_dataExplorers_txt(final Locale locale) {
    return getLocaleMessages(locale).objectOwnershipAcrossUsersView_dataExplorers_txt_impl();
  }

  private String objectOwnershipAcrossUsersView_dataExplorers_txt_impl() {
    return this.objectOwnershipAcrossUsersView_dataExplorers_txt;
  }

  /**
   * User id column header of the command log table.
   */
  public static String commandLogView_logTable_colUserId_txt() {
    return getLocaleMessages(defaultLocale).commandLogView_logTable_colUserId_txt_impl();
  }

  public static String commandLogView_logTable_colUserId_txt(final Locale locale) {
    return getLocaleMessages(locale).commandLogView_logTable_colUserId_txt_impl();
  }

  private String commandLogView_logTable_colUserId_txt_impl() {
    return this.commandLogView_logTable_colUserId_txt;
  }

  /**
   * Median column header of the command type statistics table.
   */
  public static String commandPerformView_commandTypeStatsTable_colMedian_txt() {
    return getLocaleMessages(defaultLocale)
        .commandPerformView_commandTypeStatsTable_colMedian_txt_impl();
  }

  public static String commandPerformView_commandTypeStatsTable_colMedian_txt(final Locale locale) {
    return getLocaleMessages(locale)
        .commandPerformView_commandTypeStatsTable_colMedian_txt_impl();
  }

  private String commandPerformView_commandTypeStatsTable_colMedian_txt_impl() {
    return this.commandPerformView_commandTypeStatsTable_colMedian_txt;
  }

  /**
   * Text for the case with nothing to manage in the orphaned data view.
   */
  public static String orphanedDataView_noneToManage_txt() {
    return getLocaleMessages(defaultLocale).orphanedDataView_noneToManage_txt_impl();
  }

  public static String orphanedDataView_noneToManage_txt(final Locale locale) {
    return getLocaleMessages(locale).orphanedDataView_noneToManage_txt_impl();
  }

  private String orphanedDataView_noneToManage_txt_impl() {
    return this.orphanedDataView_noneToManage_txt;
  }

  /**
   * Navigation code text of the mart metadata configuration.
   */
  public static String martMetadataConfig_navigationCode_txt() {
    return getLocaleMessages(defaultLocale).martMetadataConfig_navigationCode_txt_impl();
  }

  public static String martMetadataConfig_navigationCode_txt(final Locale locale) {
    return getLocaleMessages(locale).martMetadataConfig_navigationCode_txt_impl();
  }

  private String martMetadataConfig_navigationCode_txt_impl() {
    return this.martMetadataConfig_navigationCode_txt;
  }

  /**
   * Wait-to-start time label of the runtime statistics view.
   */
  public static String runtimeStatisticsView_waitToStartTime_txt() {
    return getLocaleMessages(defaultLocale).runtimeStatisticsView_waitToStartTime_txt_impl();
  }

  public static String runtimeStatisticsView_waitToStartTime_txt(final Locale locale) {
    return getLocaleMessages(locale).runtimeStatisticsView_waitToStartTime_txt_impl();
  }

  private String runtimeStatisticsView_waitToStartTime_txt_impl() {
    return this.runtimeStatisticsView_waitToStartTime_txt;
  }

  /**
   * Label for the normal command log expiration setting.
   */
  public static String configView_normalCommandLogExpirationDays_txt() {
    return getLocaleMessages(defaultLocale).configView_normalCommandLogExpirationDays_txt_impl();
  }

  public static String configView_normalCommandLogExpirationDays_txt(final Locale locale) {
    return getLocaleMessages(locale).configView_normalCommandLogExpirationDays_txt_impl();
  }

  private String configView_normalCommandLogExpirationDays_txt_impl() {
    return this.configView_normalCommandLogExpirationDays_txt;
  }

  /**
   * Description of the configuration parameters page.
   */
  public static String dcHome_configParametersDesc_txt() {
    return getLocaleMessages(defaultLocale).dcHome_configParametersDesc_txt_impl();
  }

  public static String dcHome_configParametersDesc_txt(final Locale locale) {
    return getLocaleMessages(locale).dcHome_configParametersDesc_txt_impl();
  }

  private String dcHome_configParametersDesc_txt_impl() {
    return this.dcHome_configParametersDesc_txt;
  }

  /**
   * Label for the batch heavy command concurrency maximum; the standard one has its own accessors.
   */
  public static String configView_batchHeavyCommandConcurrencyMax_txt() {
    return getLocaleMessages(defaultLocale)
        .configView_batchHeavyCommandConcurrencyMax_txt_impl();
  }

  public static String configView_batchHeavyCommandConcurrencyMax_txt(final Locale locale) {
    return getLocaleMessages(locale)
        .configView_batchHeavyCommandConcurrencyMax_txt_impl();
  }

  private String configView_batchHeavyCommandConcurrencyMax_txt_impl() {
    return this.configView_batchHeavyCommandConcurrencyMax_txt;
  }

  /**
   * Title of the orphaned domain objects section.
   */
  public static String orphanedDataView_orphanedDomainObjects_title_txt() {
    return getLocaleMessages(defaultLocale)
        .orphanedDataView_orphanedDomainObjects_title_txt_impl();
  }

  public static String orphanedDataView_orphanedDomainObjects_title_txt(final Locale locale) {
    return getLocaleMessages(locale)
        .orphanedDataView_orphanedDomainObjects_title_txt_impl();
  }

  private String orphanedDataView_orphanedDomainObjects_title_txt_impl() {
    return this.orphanedDataView_orphanedDomainObjects_title_txt;
  }

  /**
   * Heading for the system limit properties.
   */
  public static String configView_systemLimitProperties_txt() {
    return getLocaleMessages(defaultLocale).configView_systemLimitProperties_txt_impl();
  }

  public static String configView_systemLimitProperties_txt(final Locale locale) {
    return getLocaleMessages(locale).configView_systemLimitProperties_txt_impl();
  }

  private String configView_systemLimitProperties_txt_impl() {
    return this.configView_systemLimitProperties_txt;
  }

  /**
   * User id column header of the command monitor.
   */
  public static String commandStat_commandMonitor_colUserId_txt() {
    return getLocaleMessages(defaultLocale).commandStat_commandMonitor_colUserId_txt_impl();
  }

  public static String commandStat_commandMonitor_colUserId_txt(final Locale locale) {
    return getLocaleMessages(locale).commandStat_commandMonitor_colUserId_txt_impl();
  }

  private String commandStat_commandMonitor_colUserId_txt_impl() {
    return this.commandStat_commandMonitor_colUserId_txt;
  }

  /**
   * Error count label of the command flow listing.
   */
  public static String commandFlowListingView_errorCount_txt() {
    return getLocaleMessages(defaultLocale).commandFlowListingView_errorCount_txt_impl();
  }

  public static String commandFlowListingView_errorCount_txt(final Locale locale) {
    return getLocaleMessages(locale).commandFlowListingView_errorCount_txt_impl();
  }

  private String commandFlowListingView_errorCount_txt_impl() {
    return this.commandFlowListingView_errorCount_txt;
  }

  /**
   * Refresh label of the command flow listing.
   */
  public static String commandFlowListingView_refreshLabel_txt() {
    return getLocaleMessages(defaultLocale).commandFlowListingView_refreshLabel_txt_impl();
  }

  public static String commandFlowListingView_refreshLabel_txt(final Locale locale) {
    return getLocaleMessages(locale).commandFlowListingView_refreshLabel_txt_impl();
  }

  private String commandFlowListingView_refreshLabel_txt_impl() {
    return this.commandFlowListingView_refreshLabel_txt;
  }

  /**
   * Title text read from the runDs_title_txt field, default locale.
   */
  public static String runDs_title_txt() {
    return getLocaleMessages(defaultLocale).runDs_title_txt_impl();
  }

  public static String runDs_title_txt(final Locale locale) {
    return getLocaleMessages(locale).runDs_title_txt_impl();
  }

  private String runDs_title_txt_impl() {
    return this.runDs_title_txt;
  }

  /**
   * Processing text of the dashboard bar.
   */
  public static String dashboardBarView_processing_txt() {
    return getLocaleMessages(defaultLocale).dashboardBarView_processing_txt_impl();
  }

  public static String dashboardBarView_processing_txt(final Locale locale) {
    return getLocaleMessages(locale).dashboardBarView_processing_txt_impl();
  }

  private String dashboardBarView_processing_txt_impl() {
    return this.dashboardBarView_processing_txt;
  }

    /**
     * This text is offered only with a Locale parameter. A caller that wants the default must pass
     * one itself, and Locale.getDefault() read later can differ from the locale captured at class
     * load, so it can select a different instance.
     */
    public static String runtimeStatisticsView_noStatisticsAvailable_txt(Locale locale)
    {
        return getLocaleMessages(locale).runtimeStatisticsView_noStatisticsAvailable_txt_impl();
    }
    private String runtimeStatisticsView_noStatisticsAvailable_txt_impl()
    {
        return runtimeStatisticsView_noStatisticsAvailable_txt;
    }

    /**
     * Modified column header of the command log table.
     */
    public static String commandLogView_logTable_colModified_txt()
    {
        return getLocaleMessages(defaultLocale).commandLogView_logTable_colModified_txt_impl();
    }

    public static String commandLogView_logTable_colModified_txt(Locale locale)
    {
        return getLocaleMessages(locale).commandLogView_logTable_colModified_txt_impl();
    }
    private String commandLogView_logTable_colModified_txt_impl()
    {
        return commandLogView_logTable_colModified_txt;
    }

    /**
     * Item name column header of the runtime statistics table.
     */
    public static String runtimeStatisticsView_colStatItemName_txt()
    {
        return getLocaleMessages(defaultLocale).runtimeStatisticsView_colStatItemName_txt_impl();
    }

    public static String runtimeStatisticsView_colStatItemName_txt(Locale locale)
    {
        return getLocaleMessages(locale).runtimeStatisticsView_colStatItemName_txt_impl();
    }
    private String runtimeStatisticsView_colStatItemName_txt_impl()
    {
        return runtimeStatisticsView_colStatItemName_txt;
    }

    /**
     * Navigation table text of the mart metadata configuration.
     */
    public static String martMetadataConfig_navigationTable_txt()
    {
        return getLocaleMessages(defaultLocale).martMetadataConfig_navigationTable_txt_impl();
    }

    public static String martMetadataConfig_navigationTable_txt(Locale locale)
    {
        return getLocaleMessages(locale).martMetadataConfig_navigationTable_txt_impl();
    }
    private String martMetadataConfig_navigationTable_txt_impl()
    {
        return martMetadataConfig_navigationTable_txt;
    }

    /**
     * Action column header of the runtime property table.
     */
    public static String configView_runtimePropertyTable_colAction_txt()
    {
        return getLocaleMessages(defaultLocale).configView_runtimePropertyTable_colAction_txt_impl();
    }

    public static String configView_runtimePropertyTable_colAction_txt(Locale locale)
    {
        return getLocaleMessages(locale).configView_runtimePropertyTable_colAction_txt_impl();
    }
    private String configView_runtimePropertyTable_colAction_txt_impl()
    {
        return configView_runtimePropertyTable_colAction_txt;
    }

    /**
     * Command name column header of the command monitor.
     */
    public static String commandStat_commandMonitor_colCommandName_txt()
    {
        return getLocaleMessages(defaultLocale).commandStat_commandMonitor_colCommandName_txt_impl();
    }

    public static String commandStat_commandMonitor_colCommandName_txt(Locale locale)
    {
        return getLocaleMessages(locale).commandStat_commandMonitor_colCommandName_txt_impl();
    }
    private String commandStat_commandMonitor_colCommandName_txt_impl()
    {
        return commandStat_commandMonitor_colCommandName_txt;
    }

    /**
     * Property column header of the runtime property table.
     */
    public static String configView_runtimePropertyTable_colProperty_txt()
    {
        return getLocaleMessages(defaultLocale).configView_runtimePropertyTable_colProperty_txt_impl();
    }

    public static String configView_runtimePropertyTable_colProperty_txt(Locale locale)
    {
        return getLocaleMessages(locale).configView_runtimePropertyTable_colProperty_txt_impl();
    }
    private String configView_runtimePropertyTable_colProperty_txt_impl()
    {
        return configView_runtimePropertyTable_colProperty_txt;
    }

    /**
     * In-out count label of the command flow listing.
     */
    public static String commandFlowListingView_catInOutCount_txt()
    {
        return getLocaleMessages(defaultLocale).commandFlowListingView_catInOutCount_txt_impl();
    }

    public static String commandFlowListingView_catInOutCount_txt(Locale locale)
    {
        return getLocaleMessages(locale).commandFlowListingView_catInOutCount_txt_impl();
    }
    private String commandFlowListingView_catInOutCount_txt_impl()
    {
        return commandFlowListingView_catInOutCount_txt;
    }

    /**
     * Label for the minutes between statistics snapshots.
     */
    public static String configView_minutesBetweenStatisticsSnapshots_txt()
    {
        return getLocaleMessages(defaultLocale).configView_minutesBetweenStatisticsSnapshots_txt_impl();
    }

    public static String configView_minutesBetweenStatisticsSnapshots_txt(Locale locale)
    {
        return getLocaleMessages(locale).configView_minutesBetweenStatisticsSnapshots_txt_impl();
    }
    private String configView_minutesBetweenStatisticsSnapshots_txt_impl()
    {
        return configView_minutesBetweenStatisticsSnapshots_txt;
    }

    /**
     * Title of the type-ahead text.
     */
    public static String typeAhead_title_txt()
    {
        return getLocaleMessages(defaultLocale).typeAhead_title_txt_impl();
    }

    public static String typeAhead_title_txt(Locale locale)
    {
        return getLocaleMessages(locale).typeAhead_title_txt_impl();
    }
    private String typeAhead_title_txt_impl()
    {
        return typeAhead_title_txt;
    }

    /**
     * Runtime Statistics View: the label of a column in a table, the content of which gives
     * the runtime statistics for interactive commands.
     */
    public static String runtimeStatisticsView_runtimeInteractiveStats_txt()
    {
        // Reads the default-locale instance; the Locale overload below is the one to use for a
        // user whose language differs from the server default.
        return getLocaleMessages(defaultLocale).runtimeStatisticsView_runtimeInteractiveStats_txt_impl();
    }

    public static String runtimeStatisticsView_runtimeInteractiveStats_txt(Locale locale)
    {
        return getLocaleMessages(locale).runtimeStatisticsView_runtimeInteractiveStats_txt_impl();
    }
    private String runtimeStatisticsView_runtimeInteractiveStats_txt_impl()
    {
        return runtimeStatisticsView_runtimeInteractiveStats_txt;
    }

    public static String objectOwnershipAcrossUsersView_tableTitle_overallCounts_txt()
    {
        // Title of the overall counts table.
        return getLocaleMessages(defaultLocale).objectOwnershipAcrossUsersView_tableTitle_overallCounts_txt_impl();
    }

    public static String objectOwnershipAcrossUsersView_tableTitle_overallCounts_txt(Locale locale)
    {
        return getLocaleMessages(locale).objectOwnershipAcrossUsersView_tableTitle_overallCounts_txt_impl();
    }
    private String objectOwnershipAcrossUsersView_tableTitle_overallCounts_txt_impl()
    {
        return objectOwnershipAcrossUsersView_tableTitle_overallCounts_txt;
    }

    /**
     * This text is used to qualify a value of elapsed time. That is, it's the short version of 'Elapsed time'
     */
    public static String commandFlowListingView_elapsedTimeShort_txt()
    {
        // Short elapsed-time text for the default locale.
        return getLocaleMessages(defaultLocale).commandFlowListingView_elapsedTimeShort_txt_impl();
    }

    public static String commandFlowListingView_elapsedTimeShort_txt(Locale locale)
    {
        return getLocaleMessages(locale).commandFlowListingView_elapsedTimeShort_txt_impl();
    }
    private String commandFlowListingView_elapsedTimeShort_txt_impl()
    {
        return commandFlowListingView_elapsedTimeShort_txt;
    }

    /**
     * This is the text shown next to a checkbox that toggles timing suppression. This could show either:
     *   a.  Disabled - command stream timing suppressed 
     *   b.  Enabled - command stream timing suppressed 
     */
    public static String configView_commandStreamTimingsToggleDesc_txt()
    {
        // Toggle description for the default locale; the enabled and disabled states share this
        // one text.
        return getLocaleMessages(defaultLocale).configView_commandStreamTimingsToggleDesc_txt_impl();
    }

    public static String configView_commandStreamTimingsToggleDesc_txt(Locale locale)
    {
        return getLocaleMessages(locale).configView_commandStreamTimingsToggleDesc_txt_impl();
    }
    private String configView_commandStreamTimingsToggleDesc_txt_impl()
    {
        return configView_commandStreamTimingsToggleDesc_txt;
    }

    /**
     * This is the name of a column in the navigation table within the mart.
     *   
     *   The column is used to distinguish navigation used for dashboards vs conventional nav portlets - you can probably
     *   just translate literally the text 'content code'
     */
    public static String martMetadataConfig_contentCode_txt()
    {
        // Content code column name for the default locale.
        return getLocaleMessages(defaultLocale).martMetadataConfig_contentCode_txt_impl();
    }

    public static String martMetadataConfig_contentCode_txt(Locale locale)
    {
        return getLocaleMessages(locale).martMetadataConfig_contentCode_txt_impl();
    }
    private String martMetadataConfig_contentCode_txt_impl()
    {
        return martMetadataConfig_contentCode_txt;
    }

    public static String commandLogView_logFile_title_txt()
    {
        // Title of the log file view of the command log.
        return getLocaleMessages(defaultLocale).commandLogView_logFile_title_txt_impl();
    }

    public static String commandLogView_logFile_title_txt(Locale locale)
    {
        return getLocaleMessages(locale).commandLogView_logFile_title_txt_impl();
    }
    private String commandLogView_logFile_title_txt_impl()
    {
        return commandLogView_logFile_title_txt;
    }

    public static String objectOwnershipAcrossUsersView_countsTable_domainObjectType_txt()
    {
        // Domain object type column header of the counts table.
        return getLocaleMessages(defaultLocale).objectOwnershipAcrossUsersView_countsTable_domainObjectType_txt_impl();
    }

    public static String objectOwnershipAcrossUsersView_countsTable_domainObjectType_txt(Locale locale)
    {
        return getLocaleMessages(locale).objectOwnershipAcrossUsersView_countsTable_domainObjectType_txt_impl();
    }
    private String objectOwnershipAcrossUsersView_countsTable_domainObjectType_txt_impl()
    {
        return objectOwnershipAcrossUsersView_countsTable_domainObjectType_txt;
    }

    /**
     * This is the name of a column in the navigation table within the mart.
     *   
     *   The column is used to distinguish navigation used for dashboards vs conventional nav portlets -you can probably
     *   just translate literally the text 'Content Items' 
     */
    public static String martMetadataConfig_contentItems_txt()
    {
        // Content items column name for the default locale.
        return getLocaleMessages(defaultLocale).martMetadataConfig_contentItems_txt_impl();
    }

    public static String martMetadataConfig_contentItems_txt(Locale locale)
    {
        return getLocaleMessages(locale).martMetadataConfig_contentItems_txt_impl();
    }
    private String martMetadataConfig_contentItems_txt_impl()
    {
        return martMetadataConfig_contentItems_txt;
    }

    /**
     * This is the name of a column used for a transaction list. 
     * This is the the interval of time during which a command is actually active. 
     */
    public static String commandFlowListingView_runTime_txt()
    {
        // Run-time column name for the default locale.
        return getLocaleMessages(defaultLocale).commandFlowListingView_runTime_txt_impl();
    }

    public static String commandFlowListingView_runTime_txt(Locale locale)
    {
        return getLocaleMessages(locale).commandFlowListingView_runTime_txt_impl();
    }
    private String commandFlowListingView_runTime_txt_impl()
    {
        return commandFlowListingView_runTime_txt;
    }

    /**
     * This is the description of a custom setting for a command log. If you have a different command log for each user, 
     * then only the command track clients are logged. Using this log and specifying a username allows one to create a
     * command log for a particular user. 
     * 
     * The description says something like:
     * 
     * This setting will force that only command track statements are logged in the DC sessions for the specified
     * username. This command log setting can be used to view what commands were launched by a specified user - e.g for
     * debugging, diagnostics etc.
     */
    public static String dcHome_retrieveByUserCommandLogDesc_txt()
    {
        // Description for retrieving a user's command log, default locale.
        return getLocaleMessages(defaultLocale).dcHome_retrieveByUserCommandLogDesc_txt_impl();
    }

    public static String dcHome_retrieveByUserCommandLogDesc_txt(Locale locale)
    {
        return getLocaleMessages(locale).dcHome_retrieveByUserCommandLogDesc_txt_impl();
    }
    private String dcHome_retrieveByUserCommandLogDesc_txt_impl()
    {
        return dcHome_retrieveByUserCommandLogDesc_txt;
    }

    public static String commandStat_batchCommands_txt()
    {
        // Batch commands label of the command statistics.
        return getLocaleMessages(defaultLocale).commandStat_batchCommands_txt_impl();
    }

    public static String commandStat_batchCommands_txt(Locale locale)
    {
        return getLocaleMessages(locale).commandStat_batchCommands_txt_impl();
    }
    private String commandStat_batchCommands_txt_impl()
    {
        return commandStat_batchCommands_txt;
    }

    public static String commandPerformView_waitToStartTimeStatsTimings_txt()
    {
        // Wait-to-start timings text of the command performance view.
        return getLocaleMessages(defaultLocale).commandPerformView_waitToStartTimeStatsTimings_txt_impl();
    }

    public static String commandPerformView_waitToStartTimeStatsTimings_txt(Locale locale)
    {
        return getLocaleMessages(locale).commandPerformView_waitToStartTimeStatsTimings_txt_impl();
    }
    private String commandPerformView_waitToStartTimeStatsTimings_txt_impl()
    {
        return commandPerformView_waitToStartTimeStatsTimings_txt;
    }

    /**
     * This is the titling of a column in a table that lists the name of the publish table used in the mart building.
     * The fact table may consist of multiple subject tables - that's what this column lists names of. 
     */
    public static String martMetadataConfig_subjectTableName_txt()
    {
        // Subject table name column header, default locale.
        return getLocaleMessages(defaultLocale).martMetadataConfig_subjectTableName_txt_impl();
    }

    public static String martMetadataConfig_subjectTableName_txt(Locale locale)
    {
        return getLocaleMessages(locale).martMetadataConfig_subjectTableName_txt_impl();
    }
    private String martMetadataConfig_subjectTableName_txt_impl()
    {
        return martMetadataConfig_subjectTableName_txt;
    }

    /**
     * This is a column label for a table that shows statistics from the command track tables. 
     */
    public static String commandStat_commandPerformance_txt()
    {
        // Command performance column label, default locale.
        return getLocaleMessages(defaultLocale).commandStat_commandPerformance_txt_impl();
    }

    public static String commandStat_commandPerformance_txt(Locale locale)
    {
        return getLocaleMessages(locale).commandStat_commandPerformance_txt_impl();
    }
    private String commandStat_commandPerformance_txt_impl()
    {
        return commandStat_commandPerformance_txt;
    }

    /**
     * This is the name of a column appearing in an hierarchical tree listing of commands and nested, auxilliary
     * commands
     * It give the timing for completing a command
     */
    public static String commandFlowListingView_userTransactionTable_colTiming_txt()
    {
        // Timing column name of the user transaction table.
        return getLocaleMessages(defaultLocale).commandFlowListingView_userTransactionTable_colTiming_txt_impl();
    }

    public static String commandFlowListingView_userTransactionTable_colTiming_txt(Locale locale)
    {
        return getLocaleMessages(locale).commandFlowListingView_userTransactionTable_colTiming_txt_impl();
    }
    private String commandFlowListingView_userTransactionTable_colTiming_txt_impl()
    {
        return commandFlowListingView_userTransactionTable_colTiming_txt;
    }

    /**
     * This is the overall title of a set of properties that are managed in an automated 'housekeeping' mode
     * There are a number of things that need proactive time-triggered activities to ensure that disk space and in
     * memory caches are managed.
     */
    public static String configView_housekeepingProperties_txt()
    {
        // Heading for the housekeeping properties.
        return getLocaleMessages(defaultLocale).configView_housekeepingProperties_txt_impl();
    }

    public static String configView_housekeepingProperties_txt(Locale locale)
    {
        return getLocaleMessages(locale).configView_housekeepingProperties_txt_impl();
    }
    private String configView_housekeepingProperties_txt_impl()
    {
        return configView_housekeepingProperties_txt;
    }

    /**
     * The message may look like: As of 3/18/2013 12:15:29 PM
     *     @param asOfDateTime the date and time as of which this table gives counts
     */
    public static String commandStat_interactiveCommands_refreshMessage_fmt_txt(Object asOfDateTime)
    {
        // Passes asOfDateTime unchanged; MessageFormat chooses how to render it from its runtime
        // type, so a Date, a Number and a preformatted String each print differently.
        return getLocaleMessages(defaultLocale).commandStat_interactiveCommands_refreshMessage_fmt_txt_impl(asOfDateTime);
    }

    public static String commandStat_interactiveCommands_refreshMessage_fmt_txt(Locale locale, Object asOfDateTime)
    {
        // Locale form. A Date or Number in asOfDateTime is still rendered with the JVM default
        // format locale, since MessageFormat.format is called without a locale.
        return getLocaleMessages(locale).commandStat_interactiveCommands_refreshMessage_fmt_txt_impl(asOfDateTime);
    }
    private String commandStat_interactiveCommands_refreshMessage_fmt_txt_impl(Object asOfDateTime)
    {
        // Builds the argument array by hand; passing asOfDateTime alone would give the same
        // one-element array, because its static type is Object.
        Object[] args = new Object[] { asOfDateTime };
        return MessageFormat.format(commandStat_interactiveCommands_refreshMessage_fmt_txt, args);
    }

    public static String dcHome_miscellaneous_txt()
    {
        // Miscellaneous section text of the home page.
        return getLocaleMessages(defaultLocale).dcHome_miscellaneous_txt_impl();
    }

    public static String dcHome_miscellaneous_txt(Locale locale)
    {
        return getLocaleMessages(locale).dcHome_miscellaneous_txt_impl();
    }
    private String dcHome_miscellaneous_txt_impl()
    {
        return dcHome_miscellaneous_txt;
    }

    public static String commandStat_commandMonitor_colSubjectType_txt()
    {
        // Subject type column header of the command monitor.
        return getLocaleMessages(defaultLocale).commandStat_commandMonitor_colSubjectType_txt_impl();
    }

    public static String commandStat_commandMonitor_colSubjectType_txt(Locale locale)
    {
        return getLocaleMessages(locale).commandStat_commandMonitor_colSubjectType_txt_impl();
    }
    private String commandStat_commandMonitor_colSubjectType_txt_impl()
    {
        return commandStat_commandMonitor_colSubjectType_txt;
    }

    /**
     * This is the name of a column in the navigation table within the mart.  It finds use in pre and post publish
     * 'batch' commands that execute against a portlet table as part of the data publish operation
     */
    public static String martMetadataConfig_navPortletTableName_txt()
    {
        // Navigation portlet table name column header, default locale.
        return getLocaleMessages(defaultLocale).martMetadataConfig_navPortletTableName_txt_impl();
    }

    public static String martMetadataConfig_navPortletTableName_txt(Locale locale)
    {
        return getLocaleMessages(locale).martMetadataConfig_navPortletTableName_txt_impl();
    }
    private String martMetadataConfig_navPortletTableName_txt_impl()
    {
        return martMetadataConfig_navPortletTableName_txt;
    }

    /**
     * This is the name of a column used for a transaction list. 
     * This is the stop date and time for a command 
     */
    public static String commandFlowListingView_commandStopDateTime_txt()
    {
        // Stop date-time column name, default locale; its start counterpart is
        // commandFlowListingView_commandStartDateTime_txt.
        return getLocaleMessages(defaultLocale).commandFlowListingView_commandStopDateTime_txt_impl();
    }

    public static String commandFlowListingView_commandStopDateTime_txt(Locale locale)
    {
        return getLocaleMessages(locale).commandFlowListingView_commandStopDateTime_txt_impl();
    }
    private String commandFlowListingView_commandStopDateTime_txt_impl()
    {
        return commandFlowListingView_commandStopDateTime_txt;
    }

    /**
     * This is a column label for the table that summarizes statistics about transactions for interactive commands
     */
    public static String commandPerformView_interactivePerformance_txt()
    {
        // Interactive performance column label, default locale.
        return getLocaleMessages(defaultLocale).commandPerformView_interactivePerformance_txt_impl();
    }

    public static String commandPerformView_interactivePerformance_txt(Locale locale)
    {
        return getLocaleMessages(locale).commandPerformView_interactivePerformance_txt_impl();
    }
    private String commandPerformView_interactivePerformance_txt_impl()
    {
        return commandPerformView_interactivePerformance_txt;
    }

    /**
     * This set of statistics is probably found in a table that gives some descriptions of the SAS log file for a DC
     * session. 
     * One such statistic is the log file size
     * This column presents the value, presented in 'number of bytes'
     */
    public static String dashboardBarView_logFileSizeColHead_txt()
    {
        // Log file size column head, default locale; no size value passes through it.
        return getLocaleMessages(defaultLocale).dashboardBarView_logFileSizeColHead_txt_impl();
    }

    public static String dashboardBarView_logFileSizeColHead_txt(Locale locale)
    {
        return getLocaleMessages(locale).dashboardBarView_logFileSizeColHead_txt_impl();
    }
    private String dashboardBarView_logFileSizeColHead_txt_impl()
    {
        return dashboardBarView_logFileSizeColHead_txt;
    }

    /**
     * This is the label of a column in a table of statistics.
     */
    public static String commandStat_interactiveCommands_txt()
    {
        // Interactive commands column label, default locale.
        return getLocaleMessages(defaultLocale).commandStat_interactiveCommands_txt_impl();
    }

    public static String commandStat_interactiveCommands_txt(Locale locale)
    {
        return getLocaleMessages(locale).commandStat_interactiveCommands_txt_impl();
    }
    private String commandStat_interactiveCommands_txt_impl()
    {
        return commandStat_interactiveCommands_txt;
    }

    /**
     * This is the name of a column in a table that summarizes commands over a time interval
     */
    public static String commandStat_runCount_txt()
    {
        // Run count column name; the maximum run count label is commandStat_runCountMax_txt.
        return getLocaleMessages(defaultLocale).commandStat_runCount_txt_impl();
    }

    public static String commandStat_runCount_txt(Locale locale)
    {
        return getLocaleMessages(locale).commandStat_runCount_txt_impl();
    }
    private String commandStat_runCount_txt_impl()
    {
        return commandStat_runCount_txt;
    }

    /**
     * This is the text shown next to a checkbox that toggles timing suppression. This could show either:
     *   a.  Disabled - interactive command timing suppressed 
     *   b.  Enabled - interactive command timings suppressed  
     */
    public static String dcHome_commandFlowTimingsToggleDesc_txt()
    {
        // Command flow timings toggle description, default locale.
        return getLocaleMessages(defaultLocale).dcHome_commandFlowTimingsToggleDesc_txt_impl();
    }

    public static String dcHome_commandFlowTimingsToggleDesc_txt(Locale locale)
    {
        return getLocaleMessages(locale).dcHome_commandFlowTimingsToggleDesc_txt_impl();
    }
    private String dcHome_commandFlowTimingsToggleDesc_txt_impl()
    {
        return dcHome_commandFlowTimingsToggleDesc_txt;
    }

    /**
     * This is a column label for the table that summarizes statistics about transactions for batch commands
     */
    public static String commandPerformView_batchPerformance_txt()
    {
        // Batch performance column label, default locale.
        return getLocaleMessages(defaultLocale).commandPerformView_batchPerformance_txt_impl();
    }

    public static String commandPerformView_batchPerformance_txt(Locale locale)
    {
        return getLocaleMessages(locale).commandPerformView_batchPerformance_txt_impl();
    }
    private String commandPerformView_batchPerformance_txt_impl()
    {
        return commandPerformView_batchPerformance_txt;
    }

    public static String configView_temporaryDatasetExpirationHours_txt()
    {
        // Label for the temporary dataset expiration setting.
        return getLocaleMessages(defaultLocale).configView_temporaryDatasetExpirationHours_txt_impl();
    }

    public static String configView_temporaryDatasetExpirationHours_txt(Locale locale)
    {
        return getLocaleMessages(locale).configView_temporaryDatasetExpirationHours_txt_impl();
    }
    private String configView_temporaryDatasetExpirationHours_txt_impl()
    {
        return configView_temporaryDatasetExpirationHours_txt;
    }

    /**
     * A setting under control of housekeeping relates to triggering of periodic pre-processing that determines if
     * warehouse tables have been refreshed.  
     *   
     * If a base warehouse table is refreshed (the last modification time stamp is newer than the previous date
     * refresh-date check), then those update date values are propagated to favorites, pins, and shortcut objects that
     * reference those warehouse tables.
     *   
     * The text here describes the setting that dictates how many minutes between the refresh date checks.
     */
    public static String configView_minutesBetweenWarehouseRefreshDateChecks_txt()
    {
        // Label for the minutes between warehouse refresh date checks, default locale.
        return getLocaleMessages(defaultLocale).configView_minutesBetweenWarehouseRefreshDateChecks_txt_impl();
    }

    public static String configView_minutesBetweenWarehouseRefreshDateChecks_txt(Locale locale)
    {
        return getLocaleMessages(locale).configView_minutesBetweenWarehouseRefreshDateChecks_txt_impl();
    }
    private String configView_minutesBetweenWarehouseRefreshDateChecks_txt_impl()
    {
        return configView_minutesBetweenWarehouseRefreshDateChecks_txt;
    }

    /**
     * This is the name of a column in the navigation table within the mart.
     * The column indicates the ending timespan (date/time) for the navigation entry.
     */
    public static String martMetadataConfig_navPortletValidToDateTimeColumnName_txt()
    {
        // Valid-to date-time column name, default locale.
        return getLocaleMessages(defaultLocale).martMetadataConfig_navPortletValidToDateTimeColumnName_txt_impl();
    }

    public static String martMetadataConfig_navPortletValidToDateTimeColumnName_txt(Locale locale)
    {
        return getLocaleMessages(locale).martMetadataConfig_navPortletValidToDateTimeColumnName_txt_impl();
    }
    private String martMetadataConfig_navPortletValidToDateTimeColumnName_txt_impl()
    {
        return martMetadataConfig_navPortletValidToDateTimeColumnName_txt;
    }

    /**
     * This is the column label for the column that presents the percentage that a category represents of a total
     * or some whole thing.  Earlier columns may list counts but here the entries are all percentages.
     */
    public static String runtimeStatisticsView_colStatItemPercent_txt()
    {
        // Percent column label, default locale.
        return getLocaleMessages(defaultLocale).runtimeStatisticsView_colStatItemPercent_txt_impl();
    }

    /**
     * This block names the locale parameter target; it is used only as the cache key, like locale
     * and pLocale in earlier blocks.
     */
    public static String runtimeStatisticsView_colStatItemPercent_txt(Locale target) {
        return getLocaleMessages(target).runtimeStatisticsView_colStatItemPercent_txt_impl();
    }

    private String runtimeStatisticsView_colStatItemPercent_txt_impl() {
        return runtimeStatisticsView_colStatItemPercent_txt;
    }

    public static String commandFlowListingView_timingsHeaderTable_colOperationsTable_txt() {
        // Operations table column of the timings header table.
        return getLocaleMessages(defaultLocale).commandFlowListingView_timingsHeaderTable_colOperationsTable_txt_impl();
    }

    public static String commandFlowListingView_timingsHeaderTable_colOperationsTable_txt(Locale target) {
        return getLocaleMessages(target).commandFlowListingView_timingsHeaderTable_colOperationsTable_txt_impl();
    }

    private String commandFlowListingView_timingsHeaderTable_colOperationsTable_txt_impl() {
        return commandFlowListingView_timingsHeaderTable_colOperationsTable_txt;
    }

    public static String configView_runtimePropertyTable_colLimitValue_txt() {
        // Limit value column header of the runtime property table.
        return getLocaleMessages(defaultLocale).configView_runtimePropertyTable_colLimitValue_txt_impl();
    }

    public static String configView_runtimePropertyTable_colLimitValue_txt(Locale target) {
        return getLocaleMessages(target).configView_runtimePropertyTable_colLimitValue_txt_impl();
    }

    private String configView_runtimePropertyTable_colLimitValue_txt_impl() {
        return configView_runtimePropertyTable_colLimitValue_txt;
    }

    public static String copyright_txt() {
        return getLocaleMessages(defaultLocale).copyright_txt_impl();
    }

    public static String copyright_txt(Locale target) {
        return getLocaleMessages(target).copyright_txt_impl();
    }

    private String copyright_txt_impl() {
        return copyright_txt;
    }

    public static String martMetadataConfig_configurationHeading_txt() {
        // Configuration heading of the mart metadata configuration.
        return getLocaleMessages(defaultLocale).martMetadataConfig_configurationHeading_txt_impl();
    }

    public static String martMetadataConfig_configurationHeading_txt(Locale target) {
        return getLocaleMessages(target).martMetadataConfig_configurationHeading_txt_impl();
    }

    private String martMetadataConfig_configurationHeading_txt_impl() {
        return martMetadataConfig_configurationHeading_txt;
    }

    public static String configView_minutesBetweenCommandFinishedCountsDataWrites_txt() {
        // Label for the minutes between finished-command count data writes.
        return getLocaleMessages(defaultLocale).configView_minutesBetweenCommandFinishedCountsDataWrites_txt_impl();
    }

    public static String configView_minutesBetweenCommandFinishedCountsDataWrites_txt(Locale target) {
        return getLocaleMessages(target).configView_minutesBetweenCommandFinishedCountsDataWrites_txt_impl();
    }

    private String configView_minutesBetweenCommandFinishedCountsDataWrites_txt_impl() {
        return configView_minutesBetweenCommandFinishedCountsDataWrites_txt;
    }

    public static String commandFlowListingView_detailsTable_colCommandWait_txt() {
        // Wait column header of the details table.
        return getLocaleMessages(defaultLocale).commandFlowListingView_detailsTable_colCommandWait_txt_impl();
    }

    public static String commandFlowListingView_detailsTable_colCommandWait_txt(Locale target) {
        return getLocaleMessages(target).commandFlowListingView_detailsTable_colCommandWait_txt_impl();
    }

    private String commandFlowListingView_detailsTable_colCommandWait_txt_impl() {
        return commandFlowListingView_detailsTable_colCommandWait_txt;
    }

    public static String runtimeStatisticsView_finishToRemoveTime_txt() {
        // Finish-to-remove time label of the runtime statistics view.
        return getLocaleMessages(defaultLocale).runtimeStatisticsView_finishToRemoveTime_txt_impl();
    }

    public static String runtimeStatisticsView_finishToRemoveTime_txt(Locale target) {
        return getLocaleMessages(target).runtimeStatisticsView_finishToRemoveTime_txt_impl();
    }

    private String runtimeStatisticsView_finishToRemoveTime_txt_impl() {
        return runtimeStatisticsView_finishToRemoveTime_txt;
    }

    public static String runtimeStatisticsView_runtimeStats_colNoSnapshot_txt() {
        // Heading used when there is no snapshot. It takes no argument, unlike the colSnapshot
        // heading, which formats a value into {0}.
        return getLocaleMessages(defaultLocale).runtimeStatisticsView_runtimeStats_colNoSnapshot_txt_impl();
    }

    public static String runtimeStatisticsView_runtimeStats_colNoSnapshot_txt(Locale target) {
        return getLocaleMessages(target).runtimeStatisticsView_runtimeStats_colNoSnapshot_txt_impl();
    }

    private String runtimeStatisticsView_runtimeStats_colNoSnapshot_txt_impl() {
        return runtimeStatisticsView_runtimeStats_colNoSnapshot_txt;
    }

    public static String commandFlowListingView_sasCodeCount_txt() {
        // Code count label of the command flow listing.
        return getLocaleMessages(defaultLocale).commandFlowListingView_sasCodeCount_txt_impl();
    }

    public static String commandFlowListingView_sasCodeCount_txt(Locale target) {
        return getLocaleMessages(target).commandFlowListingView_sasCodeCount_txt_impl();
    }

    private String commandFlowListingView_sasCodeCount_txt_impl() {
        return commandFlowListingView_sasCodeCount_txt;
    }

    public static String runtimeStatisticsView_commandOptimizedTime_txt() {
        // Optimized time label of the runtime statistics view.
        return getLocaleMessages(defaultLocale).runtimeStatisticsView_commandOptimizedTime_txt_impl();
    }

    public static String runtimeStatisticsView_commandOptimizedTime_txt(Locale target) {
        return getLocaleMessages(target).runtimeStatisticsView_commandOptimizedTime_txt_impl();
    }

    private String runtimeStatisticsView_commandOptimizedTime_txt_impl() {
        return runtimeStatisticsView_commandOptimizedTime_txt;
    }

    /**
     * Fills {0} of the user command flow pattern with arg0 for the default locale.
     */
    public static String commandFlowListingView_userCommandFlow_fmt_txt(Object arg0) {
        return getLocaleMessages(defaultLocale).commandFlowListingView_userCommandFlow_fmt_txt_impl(arg0);
    }

    /**
     * Locale form; arg0 is inserted unchanged, and only the pattern is translated.
     */
    public static String commandFlowListingView_userCommandFlow_fmt_txt(Locale target, Object arg0) {
        return getLocaleMessages(target).commandFlowListingView_userCommandFlow_fmt_txt_impl(arg0);
    }

    private String commandFlowListingView_userCommandFlow_fmt_txt_impl(Object arg0) {
        // The array uses the shorthand initializer, which is the same as the new Object[] { arg0 }
        // form used elsewhere.
        Object[] args  = { arg0 };
        return MessageFormat.format(commandFlowListingView_userCommandFlow_fmt_txt, args);
    }

    /**
     * Type column header of the user transaction table.
     */
    public static String commandFlowListingView_userTransactionTable_colType_txt() {
        return getLocaleMessages(defaultLocale).commandFlowListingView_userTransactionTable_colType_txt_impl();
    }

    public static String commandFlowListingView_userTransactionTable_colType_txt(Locale target) {
        return getLocaleMessages(target).commandFlowListingView_userTransactionTable_colType_txt_impl();
    }

    private String commandFlowListingView_userTransactionTable_colType_txt_impl() {
        return commandFlowListingView_userTransactionTable_colType_txt;
    }

    /**
     * Enable label; configView_disableLabel_txt is its counterpart field.
     */
    public static String configView_enableLabel_txt() {
        return getLocaleMessages(defaultLocale).configView_enableLabel_txt_impl();
    }

    public static String configView_enableLabel_txt(Locale target) {
        return getLocaleMessages(target).configView_enableLabel_txt_impl();
    }

    private String configView_enableLabel_txt_impl() {
        return configView_enableLabel_txt;
    }

    /**
     * Description for retrieving all command logs.
     */
    public static String dcHome_retrieveAllCommandLogDesc_txt() {
        return getLocaleMessages(defaultLocale).dcHome_retrieveAllCommandLogDesc_txt_impl();
    }

    public static String dcHome_retrieveAllCommandLogDesc_txt(Locale target) {
        return getLocaleMessages(target).dcHome_retrieveAllCommandLogDesc_txt_impl();
    }

    private String dcHome_retrieveAllCommandLogDesc_txt_impl() {
        return dcHome_retrieveAllCommandLogDesc_txt;
    }

    /**
     * Runtime text of the runtime statistics view.
     */
    public static String runtimeStatisticsView_runtime_txt() {
        return getLocaleMessages(defaultLocale).runtimeStatisticsView_runtime_txt_impl();
    }

    public static String runtimeStatisticsView_runtime_txt(Locale target) {
        return getLocaleMessages(target).runtimeStatisticsView_runtime_txt_impl();
    }

    private String runtimeStatisticsView_runtime_txt_impl() {
        return runtimeStatisticsView_runtime_txt;
    }

    /**
     * Label for run-procedure options.
     */
    public static String dcHome_runProcOptionsLabel_txt() {
        return getLocaleMessages(defaultLocale).dcHome_runProcOptionsLabel_txt_impl();
    }

    public static String dcHome_runProcOptionsLabel_txt(Locale target) {
        return getLocaleMessages(target).dcHome_runProcOptionsLabel_txt_impl();
    }

    private String dcHome_runProcOptionsLabel_txt_impl() {
        return dcHome_runProcOptionsLabel_txt;
    }

    /**
     * Command cumulative heading of the runtime statistics view.
     */
    public static String runtimeStatisticsView_commandCumulativeHeading_txt() {
        return getLocaleMessages(defaultLocale).runtimeStatisticsView_commandCumulativeHeading_txt_impl();
    }

    public static String runtimeStatisticsView_commandCumulativeHeading_txt(Locale target) {
        return getLocaleMessages(target).runtimeStatisticsView_commandCumulativeHeading_txt_impl();
    }

    private String runtimeStatisticsView_commandCumulativeHeading_txt_impl() {
        return runtimeStatisticsView_commandCumulativeHeading_txt;
    }

    /**
     * User group name text; it is display text only and checks no membership.
     */
    public static String configView_userGroupName_txt() {
        return getLocaleMessages(defaultLocale).configView_userGroupName_txt_impl();
    }

    public static String configView_userGroupName_txt(Locale target) {
        return getLocaleMessages(target).configView_userGroupName_txt_impl();
    }

    private String configView_userGroupName_txt_impl() {
        return configView_userGroupName_txt;
    }

    /**
     * Domain object count column header of the counts table.
     */
    public static String objectOwnershipAcrossUsersView_countsTable_domainObjectCount_txt() {
        return getLocaleMessages(defaultLocale).objectOwnershipAcrossUsersView_countsTable_domainObjectCount_txt_impl();
    }

    public static String objectOwnershipAcrossUsersView_countsTable_domainObjectCount_txt(Locale target) {
        return getLocaleMessages(target).objectOwnershipAcrossUsersView_countsTable_domainObjectCount_txt_impl();
    }

    private String objectOwnershipAcrossUsersView_countsTable_domainObjectCount_txt_impl() {
        return objectOwnershipAcrossUsersView_countsTable_domainObjectCount_txt;
    }

    /**
     * Priority column header of the command monitor.
     */
    public static String commandStat_commandMonitor_colPriority_txt() {
        return getLocaleMessages(defaultLocale).commandStat_commandMonitor_colPriority_txt_impl();
    }

    public static String commandStat_commandMonitor_colPriority_txt(Locale target) {
        return getLocaleMessages(target).commandStat_commandMonitor_colPriority_txt_impl();
    }

    private String commandStat_commandMonitor_colPriority_txt_impl() {
        return commandStat_commandMonitor_colPriority_txt;
    }

    /**
     * Cumulative totals label; cumulative averages is the separate text near the middle of the
     * class.
     */
    public static String commandFlowListingView_cumulativeTotals_txt() {
        return getLocaleMessages(defaultLocale).commandFlowListingView_cumulativeTotals_txt_impl();
    }

    public static String commandFlowListingView_cumulativeTotals_txt(Locale target) {
        return getLocaleMessages(target).commandFlowListingView_cumulativeTotals_txt_impl();
    }

    private String commandFlowListingView_cumulativeTotals_txt_impl() {
        return commandFlowListingView_cumulativeTotals_txt;
    }

    /**
     * Capability name for the data selection workspace.
     */
    public static String configView_dataSelectionWorkspaceCapabilityName_txt() {
        return getLocaleMessages(defaultLocale).configView_dataSelectionWorkspaceCapabilityName_txt_impl();
    }

    public static String configView_dataSelectionWorkspaceCapabilityName_txt(Locale target) {
        return getLocaleMessages(target).configView_dataSelectionWorkspaceCapabilityName_txt_impl();
    }

    private String configView_dataSelectionWorkspaceCapabilityName_txt_impl() {
        return configView_dataSelectionWorkspaceCapabilityName_txt;
    }

    /**
     * Generic error text; it returns the stored text only and neither logs nor throws anything.
     */
    public static String error_txt() {
        return getLocaleMessages(defaultLocale).error_txt_impl();
    }

    public static String error_txt(Locale target) {
        return getLocaleMessages(target).error_txt_impl();
    }

    private String error_txt_impl() {
        return error_txt;
    }

    /**
     * Description of interactive runtime statistics.
     */
    public static String dcHome_runtimeInteractiveStatsDesc_txt() {
        return getLocaleMessages(defaultLocale).dcHome_runtimeInteractiveStatsDesc_txt_impl();
    }

    public static String dcHome_runtimeInteractiveStatsDesc_txt(Locale target) {
        return getLocaleMessages(target).dcHome_runtimeInteractiveStatsDesc_txt_impl();
    }

    private String dcHome_runtimeInteractiveStatsDesc_txt_impl() {
        return dcHome_runtimeInteractiveStatsDesc_txt;
    }

    /**
     * Title of the object ownership across users view.
     */
    public static String objectOwnershipAcrossUsersView_title_txt() {
        return getLocaleMessages(defaultLocale).objectOwnershipAcrossUsersView_title_txt_impl();
    }

    public static String objectOwnershipAcrossUsersView_title_txt(Locale target) {
        return getLocaleMessages(target).objectOwnershipAcrossUsersView_title_txt_impl();
    }

    private String objectOwnershipAcrossUsersView_title_txt_impl() {
        return objectOwnershipAcrossUsersView_title_txt;
    }

    /**
     * Text for the operation that creates metadata for orphaned domain objects.
     */
    public static String orphanedDataView_createMetadataForOrphanedDomainObjectsOperation_txt() {
        return getLocaleMessages(defaultLocale).orphanedDataView_createMetadataForOrphanedDomainObjectsOperation_txt_impl();
    }

    public static String orphanedDataView_createMetadataForOrphanedDomainObjectsOperation_txt(Locale target) {
        return getLocaleMessages(target).orphanedDataView_createMetadataForOrphanedDomainObjectsOperation_txt_impl();
    }

    private String orphanedDataView_createMetadataForOrphanedDomainObjectsOperation_txt_impl() {
        return orphanedDataView_createMetadataForOrphanedDomainObjectsOperation_txt;
    }

    /**
     * Operational label, the counterpart of configView_notOperationalLabel_txt.
     */
    public static String configView_operationalLabel_txt() {
        return getLocaleMessages(defaultLocale).configView_operationalLabel_txt_impl();
    }

    public static String configView_operationalLabel_txt(Locale target) {
        return getLocaleMessages(target).configView_operationalLabel_txt_impl();
    }

    private String configView_operationalLabel_txt_impl() {
        return configView_operationalLabel_txt;
    }

    /**
     * Label for command flow timings.
     */
    public static String dcHome_commandFlowTimingsLabel_txt() {
        return getLocaleMessages(defaultLocale).dcHome_commandFlowTimingsLabel_txt_impl();
    }

    public static String dcHome_commandFlowTimingsLabel_txt(Locale target) {
        return getLocaleMessages(target).dcHome_commandFlowTimingsLabel_txt_impl();
    }

    private String dcHome_commandFlowTimingsLabel_txt_impl() {
        return dcHome_commandFlowTimingsLabel_txt;
    }

    /**
     * Function label of the navigation portlet configuration.
     */
    public static String martMetadataConfig_navPortletFunctionLabel_txt() {
        return getLocaleMessages(defaultLocale).martMetadataConfig_navPortletFunctionLabel_txt_impl();
    }

    public static String martMetadataConfig_navPortletFunctionLabel_txt(Locale target) {
        return getLocaleMessages(target).martMetadataConfig_navPortletFunctionLabel_txt_impl();
    }

    private String martMetadataConfig_navPortletFunctionLabel_txt_impl() {
        return martMetadataConfig_navPortletFunctionLabel_txt;
    }

    /**
     * Batch refresh message with arg0 as {0} for the default locale; it mirrors the interactive
     * refresh accessor, which names its argument asOfDateTime.
     */
    public static String commandStat_batchCommands_refreshMessage_fmt_txt(Object arg0) {
        return getLocaleMessages(defaultLocale).commandStat_batchCommands_refreshMessage_fmt_txt_impl(arg0);
    }

    /**
     * Locale form; a Date in arg0 is still formatted with JVM default rules.
     */
    public static String commandStat_batchCommands_refreshMessage_fmt_txt(Locale target, Object arg0) {
        return getLocaleMessages(target).commandStat_batchCommands_refreshMessage_fmt_txt_impl(arg0);
    }

    private String commandStat_batchCommands_refreshMessage_fmt_txt_impl(Object arg0) {
        // Array shorthand as in the user command flow formatter; a null arg0 prints as null.
        Object[] args  = { arg0 };
        return MessageFormat.format(commandStat_batchCommands_refreshMessage_fmt_txt, args);
    }

    /**
     * Executor sequence count label of the runtime statistics view.
     */
    public static String runtimeStatisticsView_executorSequenceCount_txt() {
        return getLocaleMessages(defaultLocale).runtimeStatisticsView_executorSequenceCount_txt_impl();
    }

    public static String runtimeStatisticsView_executorSequenceCount_txt(Locale target) {
        return getLocaleMessages(target).runtimeStatisticsView_executorSequenceCount_txt_impl();
    }

    private String runtimeStatisticsView_executorSequenceCount_txt_impl() {
        return runtimeStatisticsView_executorSequenceCount_txt;
    }

    /**
     * Wait count label; the maximum variant is commandStat_waitCountMax_txt.
     */
    public static String commandStat_waitCount_txt() {
        return getLocaleMessages(defaultLocale).commandStat_waitCount_txt_impl();
    }

    public static String commandStat_waitCount_txt(Locale target) {
        return getLocaleMessages(target).commandStat_waitCount_txt_impl();
    }

    private String commandStat_waitCount_txt_impl() {
        return commandStat_waitCount_txt;
    }

    /**
     * Label for retrieving the error command log.
     */
    public static String dcHome_retrieveErrorCommandLogLabel_txt() {
        return getLocaleMessages(defaultLocale).dcHome_retrieveErrorCommandLogLabel_txt_impl();
    }

    public static String dcHome_retrieveErrorCommandLogLabel_txt(Locale target) {
        return getLocaleMessages(target).dcHome_retrieveErrorCommandLogLabel_txt_impl();
    }

    private String dcHome_retrieveErrorCommandLogLabel_txt_impl() {
        return dcHome_retrieveErrorCommandLogLabel_txt;
    }

    /**
     * Label for the system command log expiration setting.
     */
    public static String configView_systemCommandLogExpirationHours_txt() {
        return getLocaleMessages(defaultLocale).configView_systemCommandLogExpirationHours_txt_impl();
    }

    public static String configView_systemCommandLogExpirationHours_txt(Locale target) {
        return getLocaleMessages(target).configView_systemCommandLogExpirationHours_txt_impl();
    }

    private String configView_systemCommandLogExpirationHours_txt_impl() {
        return configView_systemCommandLogExpirationHours_txt;
    }

    /**
     * User activity text of the per-user finished-commands page.
     */
    public static String finishedCmds_whatsUpPerUser_userActivity_txt() {
        return getLocaleMessages(defaultLocale).finishedCmds_whatsUpPerUser_userActivity_txt_impl();
    }

    public static String finishedCmds_whatsUpPerUser_userActivity_txt(Locale target) {
        return getLocaleMessages(target).finishedCmds_whatsUpPerUser_userActivity_txt_impl();
    }

    private String finishedCmds_whatsUpPerUser_userActivity_txt_impl() {
        return finishedCmds_whatsUpPerUser_userActivity_txt;
    }

    /**
     * Label for the interactive command concurrency maximum.
     */
    public static String configView_interactiveCommandConcurrencyMax_txt() {
        return getLocaleMessages(defaultLocale).configView_interactiveCommandConcurrencyMax_txt_impl();
    }

    public static String configView_interactiveCommandConcurrencyMax_txt(Locale target) {
        return getLocaleMessages(target).configView_interactiveCommandConcurrencyMax_txt_impl();
    }

    private String configView_interactiveCommandConcurrencyMax_txt_impl() {
        return configView_interactiveCommandConcurrencyMax_txt;
    }

    /**
     * Tooltip text for a failed get in the command monitor, returned unformatted.
     */
    public static String commandStat_commandMonitor_failedGetToolTip_txt() {
        return getLocaleMessages(defaultLocale).commandStat_commandMonitor_failedGetToolTip_txt_impl();
    }

    public static String commandStat_commandMonitor_failedGetToolTip_txt(Locale target) {
        return getLocaleMessages(target).commandStat_commandMonitor_failedGetToolTip_txt_impl();
    }

    private String commandStat_commandMonitor_failedGetToolTip_txt_impl() {
        return commandStat_commandMonitor_failedGetToolTip_txt;
    }

    /**
     * Last accessor pair. Like every accessor, it resolves the instance first and then reads one
     * field, so a new text follows the same layout of field, private reader and two static forms.
     */
    public static String commandStat_runCountMax_txt() {
        return getLocaleMessages(defaultLocale).commandStat_runCountMax_txt_impl();
    }

    public static String commandStat_runCountMax_txt(Locale target) {
        return getLocaleMessages(target).commandStat_runCountMax_txt_impl();
    }

    private String commandStat_runCountMax_txt_impl() {
        return commandStat_runCountMax_txt;
    }
}
