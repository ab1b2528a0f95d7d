package com.ralnoro.analytics.mfg.pam.dc.view;

import com.ralnoro.text.util.NLS;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * A class that provides externalized strings for the view.
 */
public class Resources extends NLS {
	/**
	 * This is read once, when the class initializes, so every overload without a Locale uses the
	 * default in force at that moment. A later Locale.setDefault call never reaches those
	 * overloads; callers that need the current default must pass it through the Locale overloads.
	 */
	private static final Locale defaultLocale = Locale.getDefault();

	//Methods to access MessageBundle
	public static String configView_resetCache_action_txt() {
		// Each message has two public entry points that differ only in which locale's message set
		// is asked. Both reach the same private accessor, so for a given locale the text is
		// identical whichever overload is called.
		return getLocaleMessages(defaultLocale).configView_resetCache_action_txt_impl();
	}
	/**
	 * Locale overloads take the locale first, ahead of any message arguments, so p0, p1 and p2
	 * keep the same positions in both overloads of a formatted message.
	 */
	public static String configView_resetCache_action_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).configView_resetCache_action_txt_impl();
	}

	public static String runtimeStatisticsView_colStatItemCount_txt() {
		return getLocaleMessages(defaultLocale).runtimeStatisticsView_colStatItemCount_txt_impl();
	}
	public static String runtimeStatisticsView_colStatItemCount_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).runtimeStatisticsView_colStatItemCount_txt_impl();
	}

	public static String configView_viewDiagnosticsCapabilityName_txt() {
		return getLocaleMessages(defaultLocale).configView_viewDiagnosticsCapabilityName_txt_impl();
	}
	public static String configView_viewDiagnosticsCapabilityName_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).configView_viewDiagnosticsCapabilityName_txt_impl();
	}

	public static String configView_adminGroupName_txt() {
		return getLocaleMessages(defaultLocale).configView_adminGroupName_txt_impl();
	}
	public static String configView_adminGroupName_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).configView_adminGroupName_txt_impl();
	}

	/**
	 * The pattern text decides which of the three arguments appear. A placeholder with no matching
	 * argument stays in the result as written, for example "{2}". An argument the pattern never
	 * names is silently dropped, so adding or removing a placeholder needs no change to this
	 * signature.
	 */
	public static String runtimeStatisticsView_snapshotRefreshRate_note_fmt_txt(Object p0, Object p1, Object p2) {
		return getLocaleMessages(defaultLocale).runtimeStatisticsView_snapshotRefreshRate_note_fmt_txt_impl(p0, p1, p2);
	}
	/**
	 * pLocale only picks which pattern text is used. Numbers and dates passed as p0 to p2 are
	 * formatted by MessageFormat.format with the JVM default formatting locale. So a pattern
	 * chosen for German but filled with 1234 under an English default prints "1,234", not "1.234".
	 */
	public static String runtimeStatisticsView_snapshotRefreshRate_note_fmt_txt(Locale pLocale, Object p0, Object p1, Object p2) {
		return getLocaleMessages(pLocale).runtimeStatisticsView_snapshotRefreshRate_note_fmt_txt_impl(p0, p1, p2);
	}

	public static String martMetadataConfig_navigationUILabel_txt() {
		return getLocaleMessages(defaultLocale).martMetadataConfig_navigationUILabel_txt_impl();
	}
	public static String martMetadataConfig_navigationUILabel_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).martMetadataConfig_navigationUILabel_txt_impl();
	}

	/**
	 * The single argument replaces {0}. A null argument shows up as the text "null" rather than
	 * causing a failure, so callers that want a blank must pass an empty string themselves.
	 */
	public static String commandFlowListingView_commandStreamTransactionDetailsForUserLabel_fmt_txt(Object p0) {
		return getLocaleMessages(defaultLocale).commandFlowListingView_commandStreamTransactionDetailsForUserLabel_fmt_txt_impl(p0);
	}
	public static String commandFlowListingView_commandStreamTransactionDetailsForUserLabel_fmt_txt(Locale pLocale, Object p0) {
		return getLocaleMessages(pLocale).commandFlowListingView_commandStreamTransactionDetailsForUserLabel_fmt_txt_impl(p0);
	}

	public static String objectOwnershipAcrossUsersView_cumTotal_txt() {
		return getLocaleMessages(defaultLocale).objectOwnershipAcrossUsersView_cumTotal_txt_impl();
	}
	public static String objectOwnershipAcrossUsersView_cumTotal_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).objectOwnershipAcrossUsersView_cumTotal_txt_impl();
	}

	public static String runtimeStatisticsView_colStatItemTime_txt() {
		return getLocaleMessages(defaultLocale).runtimeStatisticsView_colStatItemTime_txt_impl();
	}
	public static String runtimeStatisticsView_colStatItemTime_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).runtimeStatisticsView_colStatItemTime_txt_impl();
	}

	public static String dashboardBarView_memoryCacheSizeColHead_txt() {
		return getLocaleMessages(defaultLocale).dashboardBarView_memoryCacheSizeColHead_txt_impl();
	}
	public static String dashboardBarView_memoryCacheSizeColHead_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).dashboardBarView_memoryCacheSizeColHead_txt_impl();
	}

	public static String runtimeStatisticsView_executorFullLifecycleTime_txt() {
		return getLocaleMessages(defaultLocale).runtimeStatisticsView_executorFullLifecycleTime_txt_impl();
	}
	public static String runtimeStatisticsView_executorFullLifecycleTime_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).runtimeStatisticsView_executorFullLifecycleTime_txt_impl();
	}

	public static String dcHome_objectOwnershipAcrossUsersDesc_txt() {
		return getLocaleMessages(defaultLocale).dcHome_objectOwnershipAcrossUsersDesc_txt_impl();
	}
	public static String dcHome_objectOwnershipAcrossUsersDesc_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).dcHome_objectOwnershipAcrossUsersDesc_txt_impl();
	}

	public static String dcHome_batch_txt() {
		return getLocaleMessages(defaultLocale).dcHome_batch_txt_impl();
	}
	public static String dcHome_batch_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).dcHome_batch_txt_impl();
	}

	public static String configView_runtimePropertyTable_colStatus_txt() {
		return getLocaleMessages(defaultLocale).configView_runtimePropertyTable_colStatus_txt_impl();
	}
	public static String configView_runtimePropertyTable_colStatus_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).configView_runtimePropertyTable_colStatus_txt_impl();
	}

	public static String commandStat_batchCommands_row_txt() {
		return getLocaleMessages(defaultLocale).commandStat_batchCommands_row_txt_impl();
	}
	public static String commandStat_batchCommands_row_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).commandStat_batchCommands_row_txt_impl();
	}

	public static String configView_minutesBetweenTempDatasetsDeletion_txt() {
		return getLocaleMessages(defaultLocale).configView_minutesBetweenTempDatasetsDeletion_txt_impl();
	}
	public static String configView_minutesBetweenTempDatasetsDeletion_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).configView_minutesBetweenTempDatasetsDeletion_txt_impl();
	}

	public static String dcHome_objectOwnershipAcrossUsersLabel_txt() {
		return getLocaleMessages(defaultLocale).dcHome_objectOwnershipAcrossUsersLabel_txt_impl();
	}
	public static String dcHome_objectOwnershipAcrossUsersLabel_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).dcHome_objectOwnershipAcrossUsersLabel_txt_impl();
	}

	public static String commandStat_commandMonitor_colWaitOnCommandType_txt() {
		return getLocaleMessages(defaultLocale).commandStat_commandMonitor_colWaitOnCommandType_txt_impl();
	}
	public static String commandStat_commandMonitor_colWaitOnCommandType_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).commandStat_commandMonitor_colWaitOnCommandType_txt_impl();
	}

	public static String commandFlowListingView_detailsTable_colCommandViewTime_txt() {
		return getLocaleMessages(defaultLocale).commandFlowListingView_detailsTable_colCommandViewTime_txt_impl();
	}
	public static String commandFlowListingView_detailsTable_colCommandViewTime_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).commandFlowListingView_detailsTable_colCommandViewTime_txt_impl();
	}

	/**
	 * p0 fills {0} and p1 fills {1}. With a pattern of "{0}: {1}", the arguments "Count" and 1234
	 * give "Count: 1,234" under an English default locale, because numeric arguments get locale
	 * grouping while strings are inserted unchanged.
	 */
	public static String commandStat_commandMonitor_nameValuePair_fmt_txt(Object p0, Object p1) {
		return getLocaleMessages(defaultLocale).commandStat_commandMonitor_nameValuePair_fmt_txt_impl(p0, p1);
	}
	/**
	 * This behaves like the overload above except that pLocale chooses the pattern. The formatting
	 * locale for numbers in p0 and p1 is still the JVM default, as for every formatted message in
	 * this class.
	 */
	public static String commandStat_commandMonitor_nameValuePair_fmt_txt(Locale pLocale, Object p0, Object p1) {
		return getLocaleMessages(pLocale).commandStat_commandMonitor_nameValuePair_fmt_txt_impl(p0, p1);
	}

	public static String configView_manageContentCapabilityName_txt() {
		return getLocaleMessages(defaultLocale).configView_manageContentCapabilityName_txt_impl();
	}
	public static String configView_manageContentCapabilityName_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).configView_manageContentCapabilityName_txt_impl();
	}

	public static String objectOwnershipAcrossUsersView_countsTable_domainObjectSharedCount_txt() {
		return getLocaleMessages(defaultLocale).objectOwnershipAcrossUsersView_countsTable_domainObjectSharedCount_txt_impl();
	}
	public static String objectOwnershipAcrossUsersView_countsTable_domainObjectSharedCount_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).objectOwnershipAcrossUsersView_countsTable_domainObjectSharedCount_txt_impl();
	}

	public static String commandFlowListingView_clearLabel_txt() {
		return getLocaleMessages(defaultLocale).commandFlowListingView_clearLabel_txt_impl();
	}
	public static String commandFlowListingView_clearLabel_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).commandFlowListingView_clearLabel_txt_impl();
	}

	public static String runtimeStatisticsView_logHarvestTime_txt() {
		return getLocaleMessages(defaultLocale).runtimeStatisticsView_logHarvestTime_txt_impl();
	}
	public static String runtimeStatisticsView_logHarvestTime_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).runtimeStatisticsView_logHarvestTime_txt_impl();
	}

	public static String commandFlowListingView_commandStreamFlowViewLabel_txt() {
		return getLocaleMessages(defaultLocale).commandFlowListingView_commandStreamFlowViewLabel_txt_impl();
	}
	public static String commandFlowListingView_commandStreamFlowViewLabel_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).commandFlowListingView_commandStreamFlowViewLabel_txt_impl();
	}

	public static String commandFlowListingView_detailsTable_colCommandThink_txt() {
		return getLocaleMessages(defaultLocale).commandFlowListingView_detailsTable_colCommandThink_txt_impl();
	}
	public static String commandFlowListingView_detailsTable_colCommandThink_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).commandFlowListingView_detailsTable_colCommandThink_txt_impl();
	}

	public static String objectOwnershipAcrossUsersView_tableTitle_dataSelectionsByUser_txt() {
		return getLocaleMessages(defaultLocale).objectOwnershipAcrossUsersView_tableTitle_dataSelectionsByUser_txt_impl();
	}
	public static String objectOwnershipAcrossUsersView_tableTitle_dataSelectionsByUser_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).objectOwnershipAcrossUsersView_tableTitle_dataSelectionsByUser_txt_impl();
	}

	public static String logFileSizeUsageView_title_txt() {
		return getLocaleMessages(defaultLocale).logFileSizeUsageView_title_txt_impl();
	}
	public static String logFileSizeUsageView_title_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).logFileSizeUsageView_title_txt_impl();
	}

	public static String commandFlowListingView_detailsTable_colCommandQueries_txt() {
		return getLocaleMessages(defaultLocale).commandFlowListingView_detailsTable_colCommandQueries_txt_impl();
	}
	public static String commandFlowListingView_detailsTable_colCommandQueries_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).commandFlowListingView_detailsTable_colCommandQueries_txt_impl();
	}

	public static String configView_navigationPortletCapabilityName_txt() {
		return getLocaleMessages(defaultLocale).configView_navigationPortletCapabilityName_txt_impl();
	}
	public static String configView_navigationPortletCapabilityName_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).configView_navigationPortletCapabilityName_txt_impl();
	}

	public static String finishedCmds_errorLogs_title_txt() {
		return getLocaleMessages(defaultLocale).finishedCmds_errorLogs_title_txt_impl();
	}
	public static String finishedCmds_errorLogs_title_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).finishedCmds_errorLogs_title_txt_impl();
	}

	public static String commandFlowListingView_userTransactionTable_colUserId_txt() {
		return getLocaleMessages(defaultLocale).commandFlowListingView_userTransactionTable_colUserId_txt_impl();
	}
	public static String commandFlowListingView_userTransactionTable_colUserId_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).commandFlowListingView_userTransactionTable_colUserId_txt_impl();
	}

	public static String runtimeStatisticsView_commandsProcessed_txt() {
		return getLocaleMessages(defaultLocale).runtimeStatisticsView_commandsProcessed_txt_impl();
	}
	public static String runtimeStatisticsView_commandsProcessed_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).runtimeStatisticsView_commandsProcessed_txt_impl();
	}

	public static String runtimeStatisticsView_navigate_next_txt() {
		return getLocaleMessages(defaultLocale).runtimeStatisticsView_navigate_next_txt_impl();
	}
	public static String runtimeStatisticsView_navigate_next_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).runtimeStatisticsView_navigate_next_txt_impl();
	}

	public static String configView_resetCache_txt() {
		return getLocaleMessages(defaultLocale).configView_resetCache_txt_impl();
	}
	public static String configView_resetCache_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).configView_resetCache_txt_impl();
	}

	public static String commandFlowListingView_goToCommandDetails_txt() {
		return getLocaleMessages(defaultLocale).commandFlowListingView_goToCommandDetails_txt_impl();
	}
	public static String commandFlowListingView_goToCommandDetails_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).commandFlowListingView_goToCommandDetails_txt_impl();
	}

	public static String commandLogView_errorByInteractive_title_txt() {
		return getLocaleMessages(defaultLocale).commandLogView_errorByInteractive_title_txt_impl();
	}
	public static String commandLogView_errorByInteractive_title_txt(Locale pLocale) {
		return getLocaleMessages(pLocale).commandLogView_errorByInteractive_title_txt_impl();
	}
	//Implementations of message access methods
	private String configView_resetCache_action_txt;
	/**
	 * The instance returned by getLocaleMessages must be a Resources, since only this class can
	 * call its private _impl accessors. Each message is one private field paired with one
	 * accessor, and this class never assigns the fields. Plain accessors return the field
	 * untouched, with no formatting pass, so braces and apostrophes show exactly as written and an
	 * unset field comes back as null.
	 */
	private String configView_resetCache_action_txt_impl() {
		return configView_resetCache_action_txt;
	}

	private String runtimeStatisticsView_colStatItemCount_txt;
	private String runtimeStatisticsView_colStatItemCount_txt_impl() {
		return runtimeStatisticsView_colStatItemCount_txt;
	}

	private String configView_viewDiagnosticsCapabilityName_txt;
	private String configView_viewDiagnosticsCapabilityName_txt_impl() {
		return configView_viewDiagnosticsCapabilityName_txt;
	}

	private String configView_adminGroupName_txt;
	private String configView_adminGroupName_txt_impl() {
		return configView_adminGroupName_txt;
	}

	private String runtimeStatisticsView_snapshotRefreshRate_note_fmt_txt;
	private String runtimeStatisticsView_snapshotRefreshRate_note_fmt_txt_impl(Object p0, Object p1, Object p2) {
		// The field holds a MessageFormat pattern, not finished text. A literal apostrophe has to
		// be written twice, as in "it''s", because a single one opens a quoted section and any
		// braces after it are then printed instead of replaced.
		return MessageFormat.format(runtimeStatisticsView_snapshotRefreshRate_note_fmt_txt, p0, p1, p2);
	}

	private String martMetadataConfig_navigationUILabel_txt;
	private String martMetadataConfig_navigationUILabel_txt_impl() {
		return martMetadataConfig_navigationUILabel_txt;
	}

	private String commandFlowListingView_commandStreamTransactionDetailsForUserLabel_fmt_txt;
	private String commandFlowListingView_commandStreamTransactionDetailsForUserLabel_fmt_txt_impl(Object p0) {
		// The pattern is parsed again on every call, because the static MessageFormat.format
		// builds a new formatter each time; nothing here caches the parsed form or the result.
		return MessageFormat.format(commandFlowListingView_commandStreamTransactionDetailsForUserLabel_fmt_txt, p0);
	}

	private String objectOwnershipAcrossUsersView_cumTotal_txt;
	private String objectOwnershipAcrossUsersView_cumTotal_txt_impl() {
		return objectOwnershipAcrossUsersView_cumTotal_txt;
	}

	private String runtimeStatisticsView_colStatItemTime_txt;
	private String runtimeStatisticsView_colStatItemTime_txt_impl() {
		return runtimeStatisticsView_colStatItemTime_txt;
	}

	private String dashboardBarView_memoryCacheSizeColHead_txt;
	private String dashboardBarView_memoryCacheSizeColHead_txt_impl() {
		return dashboardBarView_memoryCacheSizeColHead_txt;
	}

	private String runtimeStatisticsView_executorFullLifecycleTime_txt;
	private String runtimeStatisticsView_executorFullLifecycleTime_txt_impl() {
		return runtimeStatisticsView_executorFullLifecycleTime_txt;
	}

	private String dcHome_objectOwnershipAcrossUsersDesc_txt;
	private String dcHome_objectOwnershipAcrossUsersDesc_txt_impl() {
		return dcHome_objectOwnershipAcrossUsersDesc_txt;
	}

	private String dcHome_batch_txt;
	private String dcHome_batch_txt_impl() {
		return dcHome_batch_txt;
	}

	private String configView_runtimePropertyTable_colStatus_txt;
	private String configView_runtimePropertyTable_colStatus_txt_impl() {
		return configView_runtimePropertyTable_colStatus_txt;
	}

	private String commandStat_batchCommands_row_txt;
	private String commandStat_batchCommands_row_txt_impl() {
		return commandStat_batchCommands_row_txt;
	}

	private String configView_minutesBetweenTempDatasetsDeletion_txt;
	private String configView_minutesBetweenTempDatasetsDeletion_txt_impl() {
		return configView_minutesBetweenTempDatasetsDeletion_txt;
	}

	private String dcHome_objectOwnershipAcrossUsersLabel_txt;
	private String dcHome_objectOwnershipAcrossUsersLabel_txt_impl() {
		return dcHome_objectOwnershipAcrossUsersLabel_txt;
	}

	private String commandStat_commandMonitor_colWaitOnCommandType_txt;
	private String commandStat_commandMonitor_colWaitOnCommandType_txt_impl() {
		return commandStat_commandMonitor_colWaitOnCommandType_txt;
	}

	private String commandFlowListingView_detailsTable_colCommandViewTime_txt;
	private String commandFlowListingView_detailsTable_colCommandViewTime_txt_impl() {
		return commandFlowListingView_detailsTable_colCommandViewTime_txt;
	}

	private String commandStat_commandMonitor_nameValuePair_fmt_txt;
	private String commandStat_commandMonitor_nameValuePair_fmt_txt_impl(Object p0, Object p1) {
		// Both arguments are passed on in the same order they arrive. Swapping p0 and p1 at a call
		// site swaps their places in the output, and the pattern alone decides which one comes
		// first in the text.
		return MessageFormat.format(commandStat_commandMonitor_nameValuePair_fmt_txt, p0, p1);
	}

	private String configView_manageContentCapabilityName_txt;
	private String configView_manageContentCapabilityName_txt_impl() {
		return configView_manageContentCapabilityName_txt;
	}

	private String objectOwnershipAcrossUsersView_countsTable_domainObjectSharedCount_txt;
	private String objectOwnershipAcrossUsersView_countsTable_domainObjectSharedCount_txt_impl() {
		return objectOwnershipAcrossUsersView_countsTable_domainObjectSharedCount_txt;
	}

	private String commandFlowListingView_clearLabel_txt;
	private String commandFlowListingView_clearLabel_txt_impl() {
		return commandFlowListingView_clearLabel_txt;
	}

	private String runtimeStatisticsView_logHarvestTime_txt;
	private String runtimeStatisticsView_logHarvestTime_txt_impl() {
		return runtimeStatisticsView_logHarvestTime_txt;
	}

	private String commandFlowListingView_commandStreamFlowViewLabel_txt;
	private String commandFlowListingView_commandStreamFlowViewLabel_txt_impl() {
		return commandFlowListingView_commandStreamFlowViewLabel_txt;
	}

	private String commandFlowListingView_detailsTable_colCommandThink_txt;
	private String commandFlowListingView_detailsTable_colCommandThink_txt_impl() {
		return commandFlowListingView_detailsTable_colCommandThink_txt;
	}

	private String objectOwnershipAcrossUsersView_tableTitle_dataSelectionsByUser_txt;
	private String objectOwnershipAcrossUsersView_tableTitle_dataSelectionsByUser_txt_impl() {
		return objectOwnershipAcrossUsersView_tableTitle_dataSelectionsByUser_txt;
	}

	private String logFileSizeUsageView_title_txt;
	private String logFileSizeUsageView_title_txt_impl() {
		return logFileSizeUsageView_title_txt;
	}

	private String commandFlowListingView_detailsTable_colCommandQueries_txt;
	private String commandFlowListingView_detailsTable_colCommandQueries_txt_impl() {
		return commandFlowListingView_detailsTable_colCommandQueries_txt;
	}

	private String configView_navigationPortletCapabilityName_txt;
	private String configView_navigationPortletCapabilityName_txt_impl() {
		return configView_navigationPortletCapabilityName_txt;
	}

	private String finishedCmds_errorLogs_title_txt;
	private String finishedCmds_errorLogs_title_txt_impl() {
		return finishedCmds_errorLogs_title_txt;
	}

	private String commandFlowListingView_userTransactionTable_colUserId_txt;
	private String commandFlowListingView_userTransactionTable_colUserId_txt_impl() {
		return commandFlowListingView_userTransactionTable_colUserId_txt;
	}

	private String runtimeStatisticsView_commandsProcessed_txt;
	private String runtimeStatisticsView_commandsProcessed_txt_impl() {
		return runtimeStatisticsView_commandsProcessed_txt;
	}

	private String runtimeStatisticsView_navigate_next_txt;
	private String runtimeStatisticsView_navigate_next_txt_impl() {
		return runtimeStatisticsView_navigate_next_txt;
	}

	private String configView_resetCache_txt;
	private String configView_resetCache_txt_impl() {
		return configView_resetCache_txt;
	}

	private String commandFlowListingView_goToCommandDetails_txt;
	private String commandFlowListingView_goToCommandDetails_txt_impl() {
		return commandFlowListingView_goToCommandDetails_txt;
	}

	private String commandLogView_errorByInteractive_title_txt;
	private String commandLogView_errorByInteractive_title_txt_impl() {
		return commandLogView_errorByInteractive_title_txt;
	}
}
