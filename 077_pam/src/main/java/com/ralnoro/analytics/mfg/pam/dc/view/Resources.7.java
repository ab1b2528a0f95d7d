package com.ralnoro.analytics.mfg.pam.dc.view;

import com.ralnoro.text.util.NLS;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * Every message key follows the same three-part pattern: a private String field holding the text,
 * public static accessors, and a private _impl method. The accessors pick the Resources instance
 * for a locale through getLocaleMessages and call _impl on it. A new key should repeat the whole
 * pattern, and keys whose names contain _fmt_ should take arguments and go through MessageFormat
 * like the existing ones.
 */
public class Resources extends NLS {

    /**
     * This is read once, when the class is initialized. A later Locale.setDefault does not change
     * which messages the no-argument accessors return, so pass a Locale explicitly to follow such
     * a change.
     */
    private static final Locale defaultLocale = Locale.getDefault(); 

    /**
     * This key has only the Locale overload and no default-locale accessor, so callers must always
     * supply a locale, for example Locale.getDefault().
     */
    private String runtimeStatisticsView_colStatItemPercent_txt;

    /**
     * The text is whatever the instance returned by getLocaleMessages(target) holds. This method
     * adds no fallback and no null check on target.
     */
    public static String runtimeStatisticsView_colStatItemPercent_txt(Locale target) {
        return getLocaleMessages(target).runtimeStatisticsView_colStatItemPercent_txt_impl();
    }

    /**
     * The field is returned unchanged, so a null field reaches the caller as null rather than as
     * an empty string or the key name.
     */
    private String runtimeStatisticsView_colStatItemPercent_txt_impl() {
        return runtimeStatisticsView_colStatItemPercent_txt;
    }

    private String commandFlowListingView_timingsHeaderTable_colOperationsTable_txt;

    /**
     * This uses the locale captured at class initialization, which may differ from the current JVM
     * default.
     */
    public static String commandFlowListingView_timingsHeaderTable_colOperationsTable_txt() {
        return getLocaleMessages(defaultLocale).commandFlowListingView_timingsHeaderTable_colOperationsTable_txt_impl();
    }

    /**
     * target goes straight to getLocaleMessages, and the result is the field of the instance that
     * call returns.
     */
    public static String commandFlowListingView_timingsHeaderTable_colOperationsTable_txt(Locale target) {
        return getLocaleMessages(target).commandFlowListingView_timingsHeaderTable_colOperationsTable_txt_impl();
    }

    private String commandFlowListingView_timingsHeaderTable_colOperationsTable_txt_impl() {
        return commandFlowListingView_timingsHeaderTable_colOperationsTable_txt;
    }

    private String configView_runtimePropertyTable_colLimitValue_txt;

    public static String configView_runtimePropertyTable_colLimitValue_txt() {
        return getLocaleMessages(defaultLocale).configView_runtimePropertyTable_colLimitValue_txt_impl();
    }

    public static String configView_runtimePropertyTable_colLimitValue_txt(Locale target) {
        return getLocaleMessages(target).configView_runtimePropertyTable_colLimitValue_txt_impl();
    }

    private String configView_runtimePropertyTable_colLimitValue_txt_impl() {
        return configView_runtimePropertyTable_colLimitValue_txt;
    }

    private String copyright_txt;

    /**
     * This uses the locale captured at class initialization. The returned text is whatever the
     * instance from getLocaleMessages holds, including null.
     */
    public static String copyright_txt() {
        return getLocaleMessages(defaultLocale).copyright_txt_impl();
    }

    public static String copyright_txt(Locale target) {
        return getLocaleMessages(target).copyright_txt_impl();
    }

    private String copyright_txt_impl() {
        return copyright_txt;
    }

    private String martMetadataConfig_configurationHeading_txt;

    public static String martMetadataConfig_configurationHeading_txt() {
        return getLocaleMessages(defaultLocale).martMetadataConfig_configurationHeading_txt_impl();
    }

    public static String martMetadataConfig_configurationHeading_txt(Locale target) {
        return getLocaleMessages(target).martMetadataConfig_configurationHeading_txt_impl();
    }

    private String martMetadataConfig_configurationHeading_txt_impl() {
        return martMetadataConfig_configurationHeading_txt;
    }

    private String configView_minutesBetweenCommandFinishedCountsDataWrites_txt;

    public static String configView_minutesBetweenCommandFinishedCountsDataWrites_txt() {
        return getLocaleMessages(defaultLocale).configView_minutesBetweenCommandFinishedCountsDataWrites_txt_impl();
    }

    public static String configView_minutesBetweenCommandFinishedCountsDataWrites_txt(Locale target) {
        return getLocaleMessages(target).configView_minutesBetweenCommandFinishedCountsDataWrites_txt_impl();
    }

    private String configView_minutesBetweenCommandFinishedCountsDataWrites_txt_impl() {
        return configView_minutesBetweenCommandFinishedCountsDataWrites_txt;
    }

    private String commandFlowListingView_detailsTable_colCommandWait_txt;

    public static String commandFlowListingView_detailsTable_colCommandWait_txt() {
        return getLocaleMessages(defaultLocale).commandFlowListingView_detailsTable_colCommandWait_txt_impl();
    }

    public static String commandFlowListingView_detailsTable_colCommandWait_txt(Locale target) {
        return getLocaleMessages(target).commandFlowListingView_detailsTable_colCommandWait_txt_impl();
    }

    private String commandFlowListingView_detailsTable_colCommandWait_txt_impl() {
        return commandFlowListingView_detailsTable_colCommandWait_txt;
    }

    private String runtimeStatisticsView_finishToRemoveTime_txt;

    public static String runtimeStatisticsView_finishToRemoveTime_txt() {
        return getLocaleMessages(defaultLocale).runtimeStatisticsView_finishToRemoveTime_txt_impl();
    }

    public static String runtimeStatisticsView_finishToRemoveTime_txt(Locale target) {
        return getLocaleMessages(target).runtimeStatisticsView_finishToRemoveTime_txt_impl();
    }

    private String runtimeStatisticsView_finishToRemoveTime_txt_impl() {
        return runtimeStatisticsView_finishToRemoveTime_txt;
    }

    private String runtimeStatisticsView_runtimeStats_colNoSnapshot_txt;

    public static String runtimeStatisticsView_runtimeStats_colNoSnapshot_txt() {
        return getLocaleMessages(defaultLocale).runtimeStatisticsView_runtimeStats_colNoSnapshot_txt_impl();
    }

    public static String runtimeStatisticsView_runtimeStats_colNoSnapshot_txt(Locale target) {
        return getLocaleMessages(target).runtimeStatisticsView_runtimeStats_colNoSnapshot_txt_impl();
    }

    private String runtimeStatisticsView_runtimeStats_colNoSnapshot_txt_impl() {
        return runtimeStatisticsView_runtimeStats_colNoSnapshot_txt;
    }

    private String commandFlowListingView_sasCodeCount_txt;

    public static String commandFlowListingView_sasCodeCount_txt() {
        return getLocaleMessages(defaultLocale).commandFlowListingView_sasCodeCount_txt_impl();
    }

    public static String commandFlowListingView_sasCodeCount_txt(Locale target) {
        return getLocaleMessages(target).commandFlowListingView_sasCodeCount_txt_impl();
    }

    private String commandFlowListingView_sasCodeCount_txt_impl() {
        return commandFlowListingView_sasCodeCount_txt;
    }

    private String runtimeStatisticsView_commandOptimizedTime_txt;

    public static String runtimeStatisticsView_commandOptimizedTime_txt() {
        return getLocaleMessages(defaultLocale).runtimeStatisticsView_commandOptimizedTime_txt_impl();
    }

    public static String runtimeStatisticsView_commandOptimizedTime_txt(Locale target) {
        return getLocaleMessages(target).runtimeStatisticsView_commandOptimizedTime_txt_impl();
    }

    private String runtimeStatisticsView_commandOptimizedTime_txt_impl() {
        return runtimeStatisticsView_commandOptimizedTime_txt;
    }

    /**
     * Fields with _fmt_ in the name hold MessageFormat patterns rather than finished text. {0}
     * marks where the argument goes, and a single apostrophe starts quoted text, so a literal
     * apostrophe in a translation must be written as two.
     */
    private String commandFlowListingView_userCommandFlow_fmt_txt;

    /**
     * arg0 fills {0}, and a null arg0 is rendered as the text "null". Placeholders beyond {0} get
     * no argument and stay in the output as written; for example, "{1}" appears literally.
     */
    public static String commandFlowListingView_userCommandFlow_fmt_txt(Object arg0) {
        return getLocaleMessages(defaultLocale).commandFlowListingView_userCommandFlow_fmt_txt_impl(arg0);
    }

    /**
     * The target locale only chooses which pattern is used. The static MessageFormat.format
     * formats arg0 with the JVM's default format locale, not with target. A number argument of
     * 1234.5 therefore takes the grouping and decimal marks of that default, giving "1,234.5"
     * under an English default even when target is German.
     */
    public static String commandFlowListingView_userCommandFlow_fmt_txt(Locale target, Object arg0) {
        return getLocaleMessages(target).commandFlowListingView_userCommandFlow_fmt_txt_impl(arg0);
    }

    /**
     * A null pattern field makes MessageFormat.format throw NullPointerException. A malformed
     * pattern, such as one with an unmatched brace, throws IllegalArgumentException. Either
     * exception passes through both public accessors unchanged.
     */
    private String commandFlowListingView_userCommandFlow_fmt_txt_impl(Object arg0) {
        // The array length fixes the argument count at one, so only {0} in the pattern can be
        // filled.
        Object[] args  = { arg0 };
        // The pattern is parsed again on every call, so a broken translation fails only when this
        // message is first requested, not when the class loads.
        return MessageFormat.format(commandFlowListingView_userCommandFlow_fmt_txt, args);
    }

    private String commandFlowListingView_userTransactionTable_colType_txt;

    public static String commandFlowListingView_userTransactionTable_colType_txt() {
        return getLocaleMessages(defaultLocale).commandFlowListingView_userTransactionTable_colType_txt_impl();
    }

    public static String commandFlowListingView_userTransactionTable_colType_txt(Locale target) {
        return getLocaleMessages(target).commandFlowListingView_userTransactionTable_colType_txt_impl();
    }

    private String commandFlowListingView_userTransactionTable_colType_txt_impl() {
        return commandFlowListingView_userTransactionTable_colType_txt;
    }

    private String configView_enableLabel_txt;

    public static String configView_enableLabel_txt() {
        return getLocaleMessages(defaultLocale).configView_enableLabel_txt_impl();
    }

    public static String configView_enableLabel_txt(Locale target) {
        return getLocaleMessages(target).configView_enableLabel_txt_impl();
    }

    private String configView_enableLabel_txt_impl() {
        return configView_enableLabel_txt;
    }

    private String dcHome_retrieveAllCommandLogDesc_txt;

    public static String dcHome_retrieveAllCommandLogDesc_txt() {
        return getLocaleMessages(defaultLocale).dcHome_retrieveAllCommandLogDesc_txt_impl();
    }

    public static String dcHome_retrieveAllCommandLogDesc_txt(Locale target) {
        return getLocaleMessages(target).dcHome_retrieveAllCommandLogDesc_txt_impl();
    }

    private String dcHome_retrieveAllCommandLogDesc_txt_impl() {
        return dcHome_retrieveAllCommandLogDesc_txt;
    }

    private String runtimeStatisticsView_runtime_txt;

    public static String runtimeStatisticsView_runtime_txt() {
        return getLocaleMessages(defaultLocale).runtimeStatisticsView_runtime_txt_impl();
    }

    public static String runtimeStatisticsView_runtime_txt(Locale target) {
        return getLocaleMessages(target).runtimeStatisticsView_runtime_txt_impl();
    }

    private String runtimeStatisticsView_runtime_txt_impl() {
        return runtimeStatisticsView_runtime_txt;
    }

    private String dcHome_runProcOptionsLabel_txt;

    public static String dcHome_runProcOptionsLabel_txt() {
        return getLocaleMessages(defaultLocale).dcHome_runProcOptionsLabel_txt_impl();
    }

    public static String dcHome_runProcOptionsLabel_txt(Locale target) {
        return getLocaleMessages(target).dcHome_runProcOptionsLabel_txt_impl();
    }

    private String dcHome_runProcOptionsLabel_txt_impl() {
        return dcHome_runProcOptionsLabel_txt;
    }

    private String runtimeStatisticsView_commandCumulativeHeading_txt;

    public static String runtimeStatisticsView_commandCumulativeHeading_txt() {
        return getLocaleMessages(defaultLocale).runtimeStatisticsView_commandCumulativeHeading_txt_impl();
    }

    public static String runtimeStatisticsView_commandCumulativeHeading_txt(Locale target) {
        return getLocaleMessages(target).runtimeStatisticsView_commandCumulativeHeading_txt_impl();
    }

    private String runtimeStatisticsView_commandCumulativeHeading_txt_impl() {
        return runtimeStatisticsView_commandCumulativeHeading_txt;
    }

    private String configView_userGroupName_txt;

    public static String configView_userGroupName_txt() {
        return getLocaleMessages(defaultLocale).configView_userGroupName_txt_impl();
    }

    public static String configView_userGroupName_txt(Locale target) {
        return getLocaleMessages(target).configView_userGroupName_txt_impl();
    }

    private String configView_userGroupName_txt_impl() {
        return configView_userGroupName_txt;
    }

    private String objectOwnershipAcrossUsersView_countsTable_domainObjectCount_txt;

    public static String objectOwnershipAcrossUsersView_countsTable_domainObjectCount_txt() {
        return getLocaleMessages(defaultLocale).objectOwnershipAcrossUsersView_countsTable_domainObjectCount_txt_impl();
    }

    public static String objectOwnershipAcrossUsersView_countsTable_domainObjectCount_txt(Locale target) {
        return getLocaleMessages(target).objectOwnershipAcrossUsersView_countsTable_domainObjectCount_txt_impl();
    }

    private String objectOwnershipAcrossUsersView_countsTable_domainObjectCount_txt_impl() {
        return objectOwnershipAcrossUsersView_countsTable_domainObjectCount_txt;
    }

    private String commandStat_commandMonitor_colPriority_txt;

    public static String commandStat_commandMonitor_colPriority_txt() {
        return getLocaleMessages(defaultLocale).commandStat_commandMonitor_colPriority_txt_impl();
    }

    public static String commandStat_commandMonitor_colPriority_txt(Locale target) {
        return getLocaleMessages(target).commandStat_commandMonitor_colPriority_txt_impl();
    }

    private String commandStat_commandMonitor_colPriority_txt_impl() {
        return commandStat_commandMonitor_colPriority_txt;
    }

    private String commandFlowListingView_cumulativeTotals_txt;

    public static String commandFlowListingView_cumulativeTotals_txt() {
        return getLocaleMessages(defaultLocale).commandFlowListingView_cumulativeTotals_txt_impl();
    }

    public static String commandFlowListingView_cumulativeTotals_txt(Locale target) {
        return getLocaleMessages(target).commandFlowListingView_cumulativeTotals_txt_impl();
    }

    private String commandFlowListingView_cumulativeTotals_txt_impl() {
        return commandFlowListingView_cumulativeTotals_txt;
    }

    private String configView_dataSelectionWorkspaceCapabilityName_txt;

    public static String configView_dataSelectionWorkspaceCapabilityName_txt() {
        return getLocaleMessages(defaultLocale).configView_dataSelectionWorkspaceCapabilityName_txt_impl();
    }

    public static String configView_dataSelectionWorkspaceCapabilityName_txt(Locale target) {
        return getLocaleMessages(target).configView_dataSelectionWorkspaceCapabilityName_txt_impl();
    }

    private String configView_dataSelectionWorkspaceCapabilityName_txt_impl() {
        return configView_dataSelectionWorkspaceCapabilityName_txt;
    }

    private String error_txt;

    public static String error_txt() {
        // This returns the stored text as is, with no formatting step. Braces or apostrophes in
        // this message therefore appear exactly as written, unlike in the _fmt_ messages.
        return getLocaleMessages(defaultLocale).error_txt_impl();
    }

    public static String error_txt(Locale target) {
        return getLocaleMessages(target).error_txt_impl();
    }

    private String error_txt_impl() {
        // Plain _impl readers like this one never throw on a null field. Only the _fmt_ readers,
        // which pass the field to MessageFormat, do.
        return error_txt;
    }

    private String dcHome_runtimeInteractiveStatsDesc_txt;

    public static String dcHome_runtimeInteractiveStatsDesc_txt() {
        return getLocaleMessages(defaultLocale).dcHome_runtimeInteractiveStatsDesc_txt_impl();
    }

    public static String dcHome_runtimeInteractiveStatsDesc_txt(Locale target) {
        return getLocaleMessages(target).dcHome_runtimeInteractiveStatsDesc_txt_impl();
    }

    private String dcHome_runtimeInteractiveStatsDesc_txt_impl() {
        return dcHome_runtimeInteractiveStatsDesc_txt;
    }

    private String objectOwnershipAcrossUsersView_title_txt;

    public static String objectOwnershipAcrossUsersView_title_txt() {
        return getLocaleMessages(defaultLocale).objectOwnershipAcrossUsersView_title_txt_impl();
    }

    public static String objectOwnershipAcrossUsersView_title_txt(Locale target) {
        return getLocaleMessages(target).objectOwnershipAcrossUsersView_title_txt_impl();
    }

    private String objectOwnershipAcrossUsersView_title_txt_impl() {
        return objectOwnershipAcrossUsersView_title_txt;
    }

    private String orphanedDataView_createMetadataForOrphanedDomainObjectsOperation_txt;

    public static String orphanedDataView_createMetadataForOrphanedDomainObjectsOperation_txt() {
        return getLocaleMessages(defaultLocale).orphanedDataView_createMetadataForOrphanedDomainObjectsOperation_txt_impl();
    }

    public static String orphanedDataView_createMetadataForOrphanedDomainObjectsOperation_txt(Locale target) {
        return getLocaleMessages(target).orphanedDataView_createMetadataForOrphanedDomainObjectsOperation_txt_impl();
    }

    private String orphanedDataView_createMetadataForOrphanedDomainObjectsOperation_txt_impl() {
        return orphanedDataView_createMetadataForOrphanedDomainObjectsOperation_txt;
    }

    private String configView_operationalLabel_txt;

    public static String configView_operationalLabel_txt() {
        return getLocaleMessages(defaultLocale).configView_operationalLabel_txt_impl();
    }

    public static String configView_operationalLabel_txt(Locale target) {
        return getLocaleMessages(target).configView_operationalLabel_txt_impl();
    }

    private String configView_operationalLabel_txt_impl() {
        return configView_operationalLabel_txt;
    }

    private String dcHome_commandFlowTimingsLabel_txt;

    public static String dcHome_commandFlowTimingsLabel_txt() {
        return getLocaleMessages(defaultLocale).dcHome_commandFlowTimingsLabel_txt_impl();
    }

    public static String dcHome_commandFlowTimingsLabel_txt(Locale target) {
        return getLocaleMessages(target).dcHome_commandFlowTimingsLabel_txt_impl();
    }

    private String dcHome_commandFlowTimingsLabel_txt_impl() {
        return dcHome_commandFlowTimingsLabel_txt;
    }

    private String martMetadataConfig_navPortletFunctionLabel_txt;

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
     * This key follows the same MessageFormat rules as
     * commandFlowListingView_userCommandFlow_fmt_txt: there is a single argument, only {0} is
     * substituted, and a literal apostrophe in the pattern must be doubled.
     */
    private String commandStat_batchCommands_refreshMessage_fmt_txt;

    /**
     * This uses the locale captured at class initialization to choose the pattern. arg0 is
     * formatted with the JVM's default format locale, which is read at call time.
     */
    public static String commandStat_batchCommands_refreshMessage_fmt_txt(Object arg0) {
        return getLocaleMessages(defaultLocale).commandStat_batchCommands_refreshMessage_fmt_txt_impl(arg0);
    }

    /**
     * target selects the pattern only. Numbers and dates inside arg0 are still formatted with the
     * JVM's default format locale, so a German pattern can show an English-style number.
     */
    public static String commandStat_batchCommands_refreshMessage_fmt_txt(Locale target, Object arg0) {
        return getLocaleMessages(target).commandStat_batchCommands_refreshMessage_fmt_txt_impl(arg0);
    }

    /**
     * A null or malformed pattern throws here, as described for
     * commandFlowListingView_userCommandFlow_fmt_txt_impl, and the exception reaches the caller of
     * either public overload.
     */
    private String commandStat_batchCommands_refreshMessage_fmt_txt_impl(Object arg0) {
        // This is a one-element array, so a pattern referring to {1} or higher leaves those
        // placeholders in the output as literal text.
        Object[] args  = { arg0 };
        return MessageFormat.format(commandStat_batchCommands_refreshMessage_fmt_txt, args);
    }

    private String runtimeStatisticsView_executorSequenceCount_txt;

    public static String runtimeStatisticsView_executorSequenceCount_txt() {
        return getLocaleMessages(defaultLocale).runtimeStatisticsView_executorSequenceCount_txt_impl();
    }

    public static String runtimeStatisticsView_executorSequenceCount_txt(Locale target) {
        return getLocaleMessages(target).runtimeStatisticsView_executorSequenceCount_txt_impl();
    }

    private String runtimeStatisticsView_executorSequenceCount_txt_impl() {
        return runtimeStatisticsView_executorSequenceCount_txt;
    }

    private String commandStat_waitCount_txt;

    public static String commandStat_waitCount_txt() {
        return getLocaleMessages(defaultLocale).commandStat_waitCount_txt_impl();
    }

    public static String commandStat_waitCount_txt(Locale target) {
        return getLocaleMessages(target).commandStat_waitCount_txt_impl();
    }

    private String commandStat_waitCount_txt_impl() {
        return commandStat_waitCount_txt;
    }

    private String dcHome_retrieveErrorCommandLogLabel_txt;

    public static String dcHome_retrieveErrorCommandLogLabel_txt() {
        return getLocaleMessages(defaultLocale).dcHome_retrieveErrorCommandLogLabel_txt_impl();
    }

    public static String dcHome_retrieveErrorCommandLogLabel_txt(Locale target) {
        return getLocaleMessages(target).dcHome_retrieveErrorCommandLogLabel_txt_impl();
    }

    private String dcHome_retrieveErrorCommandLogLabel_txt_impl() {
        return dcHome_retrieveErrorCommandLogLabel_txt;
    }

    private String configView_systemCommandLogExpirationHours_txt;

    public static String configView_systemCommandLogExpirationHours_txt() {
        return getLocaleMessages(defaultLocale).configView_systemCommandLogExpirationHours_txt_impl();
    }

    public static String configView_systemCommandLogExpirationHours_txt(Locale target) {
        return getLocaleMessages(target).configView_systemCommandLogExpirationHours_txt_impl();
    }

    private String configView_systemCommandLogExpirationHours_txt_impl() {
        return configView_systemCommandLogExpirationHours_txt;
    }

    private String finishedCmds_whatsUpPerUser_userActivity_txt;

    public static String finishedCmds_whatsUpPerUser_userActivity_txt() {
        return getLocaleMessages(defaultLocale).finishedCmds_whatsUpPerUser_userActivity_txt_impl();
    }

    public static String finishedCmds_whatsUpPerUser_userActivity_txt(Locale target) {
        return getLocaleMessages(target).finishedCmds_whatsUpPerUser_userActivity_txt_impl();
    }

    private String finishedCmds_whatsUpPerUser_userActivity_txt_impl() {
        return finishedCmds_whatsUpPerUser_userActivity_txt;
    }

    private String configView_interactiveCommandConcurrencyMax_txt;

    public static String configView_interactiveCommandConcurrencyMax_txt() {
        return getLocaleMessages(defaultLocale).configView_interactiveCommandConcurrencyMax_txt_impl();
    }

    public static String configView_interactiveCommandConcurrencyMax_txt(Locale target) {
        return getLocaleMessages(target).configView_interactiveCommandConcurrencyMax_txt_impl();
    }

    private String configView_interactiveCommandConcurrencyMax_txt_impl() {
        return configView_interactiveCommandConcurrencyMax_txt;
    }

    private String commandStat_commandMonitor_failedGetToolTip_txt;

    public static String commandStat_commandMonitor_failedGetToolTip_txt() {
        return getLocaleMessages(defaultLocale).commandStat_commandMonitor_failedGetToolTip_txt_impl();
    }

    public static String commandStat_commandMonitor_failedGetToolTip_txt(Locale target) {
        return getLocaleMessages(target).commandStat_commandMonitor_failedGetToolTip_txt_impl();
    }

    private String commandStat_commandMonitor_failedGetToolTip_txt_impl() {
        return commandStat_commandMonitor_failedGetToolTip_txt;
    }

    private String commandStat_runCountMax_txt;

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
