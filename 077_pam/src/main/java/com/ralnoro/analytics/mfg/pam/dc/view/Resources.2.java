package com.ralnoro.analytics.mfg.pam.dc.view;

import com.ralnoro.text.util.NLS;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * These are static accessors for localised view strings. Every key follows one shape: a
 * no-argument form that uses the locale fixed at class load, a form taking an explicit Locale, and
 * a private _impl. The _impl reads the field from whichever instance getLocaleMessages returns for
 * that locale. To follow the pattern, a new key needs its field plus all three methods under the
 * same base name.
 */
public class Resources extends NLS {
	/**
	 * This is captured once, when the class is initialised. Later calls to Locale.setDefault do
	 * not reach the no-argument accessors, which keep using this value for the life of the class.
	 * Pass a Locale explicitly when the current default matters.
	 */
	private static final Locale defaultLocale = Locale.getDefault();
	/**
	 * There is one field per key, named exactly as its accessors. The fields are only ever read
	 * through an instance obtained from getLocaleMessages, never from a static reference.
	 */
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

	/**
	 * This key has only the Locale form. Callers must supply a locale because there is no
	 * default-locale shortcut for it.
	 */
	public static String dcHome_summaryPerformanceStatsDesc_txt( Locale locale ) {
		return getLocaleMessages( locale ).dcHome_summaryPerformanceStatsDesc_txt_impl();
	}
	/**
	 * The stored text is returned unchanged, with no fallback. A null field comes back as null,
	 * and the other plain _impl methods behave the same way.
	 */
	private String dcHome_summaryPerformanceStatsDesc_txt_impl() {
		return dcHome_summaryPerformanceStatsDesc_txt;
	}
	public static String commandStat_detailStats_txt() {
		return getLocaleMessages( defaultLocale ).commandStat_detailStats_txt_impl();
	}
	/**
	 * The locale is passed to getLocaleMessages unchanged. Which instance it resolves to,
	 * including for a locale with no matching text, is decided there, not here.
	 */
	public static String commandStat_detailStats_txt( Locale locale ) {
		return getLocaleMessages( locale ).commandStat_detailStats_txt_impl();
	}
	private String commandStat_detailStats_txt_impl() {
		return commandStat_detailStats_txt;
	}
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
	 * This returns the stored pattern with userName substituted for {0}. For example, a pattern
	 * "Finished commands for {0}" with userName "user1" gives "Finished commands for user1".
	 */
	public static String finishedCmds_whatsUpPerSpecificUser_fmt_txt(Object userName) {
		return getLocaleMessages( defaultLocale ).finishedCmds_whatsUpPerSpecificUser_fmt_txt_impl(userName);
	}
	/**
	 * The locale only selects which stored pattern is used. It is not handed to MessageFormat, so
	 * the argument itself is still formatted with the JVM default.
	 */
	public static String finishedCmds_whatsUpPerSpecificUser_fmt_txt( Locale locale, Object userName) {
		return getLocaleMessages( locale ).finishedCmds_whatsUpPerSpecificUser_fmt_txt_impl(userName);
	}
	/**
	 * MessageFormat.format builds its formatter in the JVM default format locale, not the locale
	 * chosen by the caller. So a Number or Date passed as userName is formatted by that default,
	 * even through the Locale overload. A null userName prints as "null". Single quotes in the
	 * pattern act as MessageFormat escapes and must be doubled to appear literally. A malformed
	 * pattern throws IllegalArgumentException.
	 */
	private String finishedCmds_whatsUpPerSpecificUser_fmt_txt_impl(Object userName) {
		return MessageFormat.format( finishedCmds_whatsUpPerSpecificUser_fmt_txt, new Object[] { userName });
	}
	public static String objectOwnershipAcrossUsersView_tableTitle_dataExplorersByUser_txt() {
		return getLocaleMessages( defaultLocale ).objectOwnershipAcrossUsersView_tableTitle_dataExplorersByUser_txt_impl();
	}
	public static String objectOwnershipAcrossUsersView_tableTitle_dataExplorersByUser_txt( Locale locale ) {
		return getLocaleMessages( locale ).objectOwnershipAcrossUsersView_tableTitle_dataExplorersByUser_txt_impl();
	}
	private String objectOwnershipAcrossUsersView_tableTitle_dataExplorersByUser_txt_impl() {
		return objectOwnershipAcrossUsersView_tableTitle_dataExplorersByUser_txt;
	}
	public static String runtimeStatisticsView_submitToStartTime_txt() {
		return getLocaleMessages( defaultLocale ).runtimeStatisticsView_submitToStartTime_txt_impl();
	}
	public static String runtimeStatisticsView_submitToStartTime_txt( Locale locale ) {
		return getLocaleMessages( locale ).runtimeStatisticsView_submitToStartTime_txt_impl();
	}
	private String runtimeStatisticsView_submitToStartTime_txt_impl() {
		return runtimeStatisticsView_submitToStartTime_txt;
	}
	public static String dcHome_interactive_txt() {
		return getLocaleMessages( defaultLocale ).dcHome_interactive_txt_impl();
	}
	public static String dcHome_interactive_txt( Locale locale ) {
		return getLocaleMessages( locale ).dcHome_interactive_txt_impl();
	}
	private String dcHome_interactive_txt_impl() {
		return dcHome_interactive_txt;
	}
	public static String dcHome_runProcOptionsDesc_txt() {
		return getLocaleMessages( defaultLocale ).dcHome_runProcOptionsDesc_txt_impl();
	}
	public static String dcHome_runProcOptionsDesc_txt( Locale locale ) {
		return getLocaleMessages( locale ).dcHome_runProcOptionsDesc_txt_impl();
	}
	private String dcHome_runProcOptionsDesc_txt_impl() {
		return dcHome_runProcOptionsDesc_txt;
	}
	public static String commandFlowListingView_detailsTable_colCommandLogLink_txt() {
		return getLocaleMessages( defaultLocale ).commandFlowListingView_detailsTable_colCommandLogLink_txt_impl();
	}
	public static String commandFlowListingView_detailsTable_colCommandLogLink_txt( Locale locale ) {
		return getLocaleMessages( locale ).commandFlowListingView_detailsTable_colCommandLogLink_txt_impl();
	}
	private String commandFlowListingView_detailsTable_colCommandLogLink_txt_impl() {
		return commandFlowListingView_detailsTable_colCommandLogLink_txt;
	}
	public static String logFileSizeUsageView_colCommandLogSize_txt() {
		return getLocaleMessages( defaultLocale ).logFileSizeUsageView_colCommandLogSize_txt_impl();
	}
	public static String logFileSizeUsageView_colCommandLogSize_txt( Locale locale ) {
		return getLocaleMessages( locale ).logFileSizeUsageView_colCommandLogSize_txt_impl();
	}
	private String logFileSizeUsageView_colCommandLogSize_txt_impl() {
		return logFileSizeUsageView_colCommandLogSize_txt;
	}
	public static String orphanedDataView_colName_txt() {
		return getLocaleMessages( defaultLocale ).orphanedDataView_colName_txt_impl();
	}
	public static String orphanedDataView_colName_txt( Locale locale ) {
		return getLocaleMessages( locale ).orphanedDataView_colName_txt_impl();
	}
	private String orphanedDataView_colName_txt_impl() {
		return orphanedDataView_colName_txt;
	}
	public static String commandPerformView_refreshMessage_txt() {
		return getLocaleMessages( defaultLocale ).commandPerformView_refreshMessage_txt_impl();
	}
	public static String commandPerformView_refreshMessage_txt( Locale locale ) {
		return getLocaleMessages( locale ).commandPerformView_refreshMessage_txt_impl();
	}
	private String commandPerformView_refreshMessage_txt_impl() {
		return commandPerformView_refreshMessage_txt;
	}
	public static String logFileSizeUsageView_colUserName_txt() {
		return getLocaleMessages( defaultLocale ).logFileSizeUsageView_colUserName_txt_impl();
	}
	public static String logFileSizeUsageView_colUserName_txt( Locale locale ) {
		return getLocaleMessages( locale ).logFileSizeUsageView_colUserName_txt_impl();
	}
	private String logFileSizeUsageView_colUserName_txt_impl() {
		return logFileSizeUsageView_colUserName_txt;
	}
	public static String commandFlowListingView_refreshListingLabel_txt() {
		return getLocaleMessages( defaultLocale ).commandFlowListingView_refreshListingLabel_txt_impl();
	}
	public static String commandFlowListingView_refreshListingLabel_txt( Locale locale ) {
		return getLocaleMessages( locale ).commandFlowListingView_refreshListingLabel_txt_impl();
	}
	private String commandFlowListingView_refreshListingLabel_txt_impl() {
		return commandFlowListingView_refreshListingLabel_txt;
	}
	public static String commandFlowListingView_commandCount_txt() {
		return getLocaleMessages( defaultLocale ).commandFlowListingView_commandCount_txt_impl();
	}
	public static String commandFlowListingView_commandCount_txt( Locale locale ) {
		return getLocaleMessages( locale ).commandFlowListingView_commandCount_txt_impl();
	}
	private String commandFlowListingView_commandCount_txt_impl() {
		return commandFlowListingView_commandCount_txt;
	}
	public static String commandStat_commandMonitor_colSubjectId_txt() {
		return getLocaleMessages( defaultLocale ).commandStat_commandMonitor_colSubjectId_txt_impl();
	}
	public static String commandStat_commandMonitor_colSubjectId_txt( Locale locale ) {
		return getLocaleMessages( locale ).commandStat_commandMonitor_colSubjectId_txt_impl();
	}
	private String commandStat_commandMonitor_colSubjectId_txt_impl() {
		return commandStat_commandMonitor_colSubjectId_txt;
	}
	public static String martMetadataConfig_noConfigurationErrors_txt() {
		return getLocaleMessages( defaultLocale ).martMetadataConfig_noConfigurationErrors_txt_impl();
	}
	public static String martMetadataConfig_noConfigurationErrors_txt( Locale locale ) {
		return getLocaleMessages( locale ).martMetadataConfig_noConfigurationErrors_txt_impl();
	}
	private String martMetadataConfig_noConfigurationErrors_txt_impl() {
		return martMetadataConfig_noConfigurationErrors_txt;
	}
	public static String commandStat_performanceLinks_txt() {
		return getLocaleMessages( defaultLocale ).commandStat_performanceLinks_txt_impl();
	}
	public static String commandStat_performanceLinks_txt( Locale locale ) {
		return getLocaleMessages( locale ).commandStat_performanceLinks_txt_impl();
	}
	private String commandStat_performanceLinks_txt_impl() {
		return commandStat_performanceLinks_txt;
	}
	public static String martMetadataConfig_contentTable_txt() {
		return getLocaleMessages( defaultLocale ).martMetadataConfig_contentTable_txt_impl();
	}
	public static String martMetadataConfig_contentTable_txt( Locale locale ) {
		return getLocaleMessages( locale ).martMetadataConfig_contentTable_txt_impl();
	}
	private String martMetadataConfig_contentTable_txt_impl() {
		return martMetadataConfig_contentTable_txt;
	}
	public static String commandFlowListingView_goToCommandDetailsLabel_txt() {
		return getLocaleMessages( defaultLocale ).commandFlowListingView_goToCommandDetailsLabel_txt_impl();
	}
	public static String commandFlowListingView_goToCommandDetailsLabel_txt( Locale locale ) {
		return getLocaleMessages( locale ).commandFlowListingView_goToCommandDetailsLabel_txt_impl();
	}
	private String commandFlowListingView_goToCommandDetailsLabel_txt_impl() {
		return commandFlowListingView_goToCommandDetailsLabel_txt;
	}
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
	 * The same formatting rules as finishedCmds_whatsUpPerSpecificUser_fmt_txt apply: userName
	 * fills {0}, and MessageFormat formats it in the JVM default format locale.
	 */
	public static String finishedCmds_whatsUpPerUser_interactiveCommands_fmt_txt(Object userName) {
		return getLocaleMessages( defaultLocale ).finishedCmds_whatsUpPerUser_interactiveCommands_fmt_txt_impl(userName);
	}
	public static String finishedCmds_whatsUpPerUser_interactiveCommands_fmt_txt( Locale locale, Object userName) {
		return getLocaleMessages( locale ).finishedCmds_whatsUpPerUser_interactiveCommands_fmt_txt_impl(userName);
	}
	/**
	 * Only argument {0} is supplied. If the pattern holds another placeholder such as {1},
	 * MessageFormat leaves it in the output as written, so a pattern "{0} ran {1} commands" would
	 * come back as "user1 ran {1} commands".
	 */
	private String finishedCmds_whatsUpPerUser_interactiveCommands_fmt_txt_impl(Object userName) {
		return MessageFormat.format( finishedCmds_whatsUpPerUser_interactiveCommands_fmt_txt, new Object[] { userName });
	}
	public static String configView_batchStandardCommandConcurrencyMax_txt() {
		return getLocaleMessages( defaultLocale ).configView_batchStandardCommandConcurrencyMax_txt_impl();
	}
	public static String configView_batchStandardCommandConcurrencyMax_txt( Locale locale ) {
		return getLocaleMessages( locale ).configView_batchStandardCommandConcurrencyMax_txt_impl();
	}
	private String configView_batchStandardCommandConcurrencyMax_txt_impl() {
		return configView_batchStandardCommandConcurrencyMax_txt;
	}
	public static String dcHome_retrieveErrorCommandLogDesc_txt() {
		return getLocaleMessages( defaultLocale ).dcHome_retrieveErrorCommandLogDesc_txt_impl();
	}
	public static String dcHome_retrieveErrorCommandLogDesc_txt( Locale locale ) {
		return getLocaleMessages( locale ).dcHome_retrieveErrorCommandLogDesc_txt_impl();
	}
	private String dcHome_retrieveErrorCommandLogDesc_txt_impl() {
		return dcHome_retrieveErrorCommandLogDesc_txt;
	}
	public static String commandFlowListingView_detailsTable_colCommandLog_txt() {
		return getLocaleMessages( defaultLocale ).commandFlowListingView_detailsTable_colCommandLog_txt_impl();
	}
	public static String commandFlowListingView_detailsTable_colCommandLog_txt( Locale locale ) {
		return getLocaleMessages( locale ).commandFlowListingView_detailsTable_colCommandLog_txt_impl();
	}
	private String commandFlowListingView_detailsTable_colCommandLog_txt_impl() {
		return commandFlowListingView_detailsTable_colCommandLog_txt;
	}
	public static String commandFlowListingView_catalogRead_txt() {
		return getLocaleMessages( defaultLocale ).commandFlowListingView_catalogRead_txt_impl();
	}
	public static String commandFlowListingView_catalogRead_txt( Locale locale ) {
		return getLocaleMessages( locale ).commandFlowListingView_catalogRead_txt_impl();
	}
	private String commandFlowListingView_catalogRead_txt_impl() {
		return commandFlowListingView_catalogRead_txt;
	}
	public static String commandFlowListingView_commandUser_txt() {
		return getLocaleMessages( defaultLocale ).commandFlowListingView_commandUser_txt_impl();
	}
	public static String commandFlowListingView_commandUser_txt( Locale locale ) {
		return getLocaleMessages( locale ).commandFlowListingView_commandUser_txt_impl();
	}
	private String commandFlowListingView_commandUser_txt_impl() {
		return commandFlowListingView_commandUser_txt;
	}
	public static String commandStat_commandMonitor_colLocale_txt() {
		return getLocaleMessages( defaultLocale ).commandStat_commandMonitor_colLocale_txt_impl();
	}
	public static String commandStat_commandMonitor_colLocale_txt( Locale locale ) {
		return getLocaleMessages( locale ).commandStat_commandMonitor_colLocale_txt_impl();
	}
	private String commandStat_commandMonitor_colLocale_txt_impl() {
		return commandStat_commandMonitor_colLocale_txt;
	}
	public static String commandStat_waitCountMax_txt() {
		return getLocaleMessages( defaultLocale ).commandStat_waitCountMax_txt_impl();
	}
	public static String commandStat_waitCountMax_txt( Locale locale ) {
		return getLocaleMessages( locale ).commandStat_waitCountMax_txt_impl();
	}
	private String commandStat_waitCountMax_txt_impl() {
		return commandStat_waitCountMax_txt;
	}

	public static String noData_txt() {
		return getLocaleMessages( defaultLocale ).noData_txt_impl();
	}
	public static String noData_txt( Locale locale ) {
		return getLocaleMessages( locale ).noData_txt_impl();
	}
	private String noData_txt_impl() {
		return noData_txt;
	}
	public static String commandFlowListingView_elapsedTime_txt() {
		return getLocaleMessages( defaultLocale ).commandFlowListingView_elapsedTime_txt_impl();
	}
	public static String commandFlowListingView_elapsedTime_txt( Locale locale ) {
		return getLocaleMessages( locale ).commandFlowListingView_elapsedTime_txt_impl();
	}
	private String commandFlowListingView_elapsedTime_txt_impl() {
		return commandFlowListingView_elapsedTime_txt;
	}
	public static String commandFlowListingView_notAvailable_txt() {
		return getLocaleMessages( defaultLocale ).commandFlowListingView_notAvailable_txt_impl();
	}
	public static String commandFlowListingView_notAvailable_txt( Locale locale ) {
		return getLocaleMessages( locale ).commandFlowListingView_notAvailable_txt_impl();
	}
	private String commandFlowListingView_notAvailable_txt_impl() {
		return commandFlowListingView_notAvailable_txt;
	}
	public static String runtimeStatisticsView_navigate_previous_txt() {
		return getLocaleMessages( defaultLocale ).runtimeStatisticsView_navigate_previous_txt_impl();
	}
	public static String runtimeStatisticsView_navigate_previous_txt( Locale locale ) {
		return getLocaleMessages( locale ).runtimeStatisticsView_navigate_previous_txt_impl();
	}
	private String runtimeStatisticsView_navigate_previous_txt_impl() {
		return runtimeStatisticsView_navigate_previous_txt;
	}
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
	 * The same formatting rules as finishedCmds_whatsUpPerSpecificUser_fmt_txt apply: userName
	 * fills {0}, and the Locale overload changes only which pattern is picked.
	 */
	public static String finishedCmds_whatsUpPerUser_batchCommands_fmt_txt(Object userName) {
		return getLocaleMessages( defaultLocale ).finishedCmds_whatsUpPerUser_batchCommands_fmt_txt_impl(userName);
	}
	public static String finishedCmds_whatsUpPerUser_batchCommands_fmt_txt( Locale locale, Object userName) {
		return getLocaleMessages( locale ).finishedCmds_whatsUpPerUser_batchCommands_fmt_txt_impl(userName);
	}
	/**
	 * userName is wrapped in a one-element array, so it is always argument {0}, and {0} is the
	 * only index the pattern can fill.
	 */
	private String finishedCmds_whatsUpPerUser_batchCommands_fmt_txt_impl(Object userName) {
		return MessageFormat.format( finishedCmds_whatsUpPerUser_batchCommands_fmt_txt, new Object[] { userName });
	}
	public static String dcHome_retrieveAllCommandLogLabel_txt() {
		return getLocaleMessages( defaultLocale ).dcHome_retrieveAllCommandLogLabel_txt_impl();
	}
	public static String dcHome_retrieveAllCommandLogLabel_txt( Locale locale ) {
		return getLocaleMessages( locale ).dcHome_retrieveAllCommandLogLabel_txt_impl();
	}
	private String dcHome_retrieveAllCommandLogLabel_txt_impl() {
		return dcHome_retrieveAllCommandLogLabel_txt;
	}
	public static String commandPerformView_commandTypeStatsTable_colCommandType_txt() {
		return getLocaleMessages( defaultLocale ).commandPerformView_commandTypeStatsTable_colCommandType_txt_impl();
	}
	public static String commandPerformView_commandTypeStatsTable_colCommandType_txt( Locale locale ) {
		return getLocaleMessages( locale ).commandPerformView_commandTypeStatsTable_colCommandType_txt_impl();
	}
	private String commandPerformView_commandTypeStatsTable_colCommandType_txt_impl() {
		return commandPerformView_commandTypeStatsTable_colCommandType_txt;
	}
	public static String orphanedDataView_colId_txt() {
		return getLocaleMessages( defaultLocale ).orphanedDataView_colId_txt_impl();
	}
	public static String orphanedDataView_colId_txt( Locale locale ) {
		return getLocaleMessages( locale ).orphanedDataView_colId_txt_impl();
	}
	private String orphanedDataView_colId_txt_impl() {
		return orphanedDataView_colId_txt;
	}
	public static String objectOwnershipAcrossUsersView_analyticCases_txt() {
		return getLocaleMessages( defaultLocale ).objectOwnershipAcrossUsersView_analyticCases_txt_impl();
	}
	public static String objectOwnershipAcrossUsersView_analyticCases_txt( Locale locale ) {
		return getLocaleMessages( locale ).objectOwnershipAcrossUsersView_analyticCases_txt_impl();
	}
	private String objectOwnershipAcrossUsersView_analyticCases_txt_impl() {
		return objectOwnershipAcrossUsersView_analyticCases_txt;
	}
	public static String commandFlowListingView_cumulativeAverages_txt() {
		return getLocaleMessages( defaultLocale ).commandFlowListingView_cumulativeAverages_txt_impl();
	}
	public static String commandFlowListingView_cumulativeAverages_txt( Locale locale ) {
		return getLocaleMessages( locale ).commandFlowListingView_cumulativeAverages_txt_impl();
	}
	
}
