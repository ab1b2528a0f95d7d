package com.ralnoro.analytics.mfg.pam.dc.view;

import com.ralnoro.text.util.NLS;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * Each message key follows one four-part pattern: a public static accessor that uses the default
 * locale, an overload that takes a Locale, a private field with the same name as the key, and a
 * private _impl method that reads that field. Adding or renaming a key means changing all four
 * names together, because the static accessors reach the field only through the matching _impl
 * method.
 */
public class Resources extends NLS {

	/**
	 * Locale.getDefault() is read once, when the class initializes. A later call to
	 * Locale.setDefault does not change which locale the no-argument accessors use; only a restart
	 * or the Locale overloads pick up a different one.
	 */
	private static final Locale defaultLocale = Locale.getDefault() ;

	/**
	 * The no-argument form always looks up messages for the locale captured at class load, not the
	 * caller's current default. Use the Locale overload when the text must follow a request or
	 * user locale.
	 */
	public static String dcHome_runtimeBatchStatsDesc_txt(){
		return getLocaleMessages(defaultLocale).dcHome_runtimeBatchStatsDesc_txt_impl() ;
	}

	/**
	 * The locale is passed to getLocaleMessages without a check, so a null locale is handled
	 * however that inherited lookup handles it. The private _impl method can be called on the
	 * result only because the result is typed as this class.
	 */
	public static String dcHome_runtimeBatchStatsDesc_txt(Locale locale){
		return getLocaleMessages(locale).dcHome_runtimeBatchStatsDesc_txt_impl() ;
	}

	/**
	 * No code in this class assigns these fields, so each one stays null until it is set from
	 * outside. The accessor then returns null rather than an empty string, and callers that
	 * concatenate or measure the text must allow for that.
	 */
	private String dcHome_runtimeBatchStatsDesc_txt ;


	/**
	 * This is an instance method, so it reads the field of the per-locale object that
	 * getLocaleMessages returned, not the field of any shared instance. Keeping it private ensures
	 * the static overloads are the only entry points.
	 */
	private String dcHome_runtimeBatchStatsDesc_txt_impl(){
		return dcHome_runtimeBatchStatsDesc_txt ;
	}

	public static String martMetadataConfig_portletNavigationItems_txt(){
		return getLocaleMessages(defaultLocale).martMetadataConfig_portletNavigationItems_txt_impl() ;
	}

	public static String martMetadataConfig_portletNavigationItems_txt(Locale locale){
		return getLocaleMessages(locale).martMetadataConfig_portletNavigationItems_txt_impl() ;
	}

	private String martMetadataConfig_portletNavigationItems_txt ;


	private String martMetadataConfig_portletNavigationItems_txt_impl(){
		return martMetadataConfig_portletNavigationItems_txt ;
	}

	public static String dashboardBarView_failedCommands_interactiveCommandsColHead_txt(){
		return getLocaleMessages(defaultLocale).dashboardBarView_failedCommands_interactiveCommandsColHead_txt_impl() ;
	}

	public static String dashboardBarView_failedCommands_interactiveCommandsColHead_txt(Locale locale){
		return getLocaleMessages(locale).dashboardBarView_failedCommands_interactiveCommandsColHead_txt_impl() ;
	}

	private String dashboardBarView_failedCommands_interactiveCommandsColHead_txt ;


	private String dashboardBarView_failedCommands_interactiveCommandsColHead_txt_impl(){
		return dashboardBarView_failedCommands_interactiveCommandsColHead_txt ;
	}

	public static String commandFlowListingView_detailsTable_colCommandCatalogAccesses_txt(){
		return getLocaleMessages(defaultLocale).commandFlowListingView_detailsTable_colCommandCatalogAccesses_txt_impl() ;
	}

	public static String commandFlowListingView_detailsTable_colCommandCatalogAccesses_txt(Locale locale){
		return getLocaleMessages(locale).commandFlowListingView_detailsTable_colCommandCatalogAccesses_txt_impl() ;
	}

	private String commandFlowListingView_detailsTable_colCommandCatalogAccesses_txt ;


	private String commandFlowListingView_detailsTable_colCommandCatalogAccesses_txt_impl(){
		return commandFlowListingView_detailsTable_colCommandCatalogAccesses_txt ;
	}

	public static String configView_minutesBetweenCommandPerformanceDataWrites_txt(){
		return getLocaleMessages(defaultLocale).configView_minutesBetweenCommandPerformanceDataWrites_txt_impl() ;
	}

	public static String configView_minutesBetweenCommandPerformanceDataWrites_txt(Locale locale){
		return getLocaleMessages(locale).configView_minutesBetweenCommandPerformanceDataWrites_txt_impl() ;
	}

	private String configView_minutesBetweenCommandPerformanceDataWrites_txt ;


	private String configView_minutesBetweenCommandPerformanceDataWrites_txt_impl(){
		return configView_minutesBetweenCommandPerformanceDataWrites_txt ;
	}

	public static String runtimeStatisticsView_executorExecutionTime_txt(){
		return getLocaleMessages(defaultLocale).runtimeStatisticsView_executorExecutionTime_txt_impl() ;
	}

	public static String runtimeStatisticsView_executorExecutionTime_txt(Locale locale){
		return getLocaleMessages(locale).runtimeStatisticsView_executorExecutionTime_txt_impl() ;
	}

	private String runtimeStatisticsView_executorExecutionTime_txt ;


	private String runtimeStatisticsView_executorExecutionTime_txt_impl(){
		return runtimeStatisticsView_executorExecutionTime_txt ;
	}

	public static String logOff_txt(){
		return getLocaleMessages(defaultLocale).logOff_txt_impl() ;
	}

	public static String logOff_txt(Locale locale){
		return getLocaleMessages(locale).logOff_txt_impl() ;
	}

	private String logOff_txt ;


	private String logOff_txt_impl(){
		return logOff_txt ;
	}

	public static String commandFlowListingView_queryCount_txt(){
		return getLocaleMessages(defaultLocale).commandFlowListingView_queryCount_txt_impl() ;
	}

	public static String commandFlowListingView_queryCount_txt(Locale locale){
		return getLocaleMessages(locale).commandFlowListingView_queryCount_txt_impl() ;
	}

	private String commandFlowListingView_queryCount_txt ;


	private String commandFlowListingView_queryCount_txt_impl(){
		return commandFlowListingView_queryCount_txt ;
	}

	public static String dcHome_manageOrphanedDomainObjectTableContentDesc_txt(){
		return getLocaleMessages(defaultLocale).dcHome_manageOrphanedDomainObjectTableContentDesc_txt_impl() ;
	}

	public static String dcHome_manageOrphanedDomainObjectTableContentDesc_txt(Locale locale){
		return getLocaleMessages(locale).dcHome_manageOrphanedDomainObjectTableContentDesc_txt_impl() ;
	}

	private String dcHome_manageOrphanedDomainObjectTableContentDesc_txt ;


	private String dcHome_manageOrphanedDomainObjectTableContentDesc_txt_impl(){
		return dcHome_manageOrphanedDomainObjectTableContentDesc_txt ;
	}

	public static String dcHome_retrieveErrorByUserCommandLogLabel_txt(){
		return getLocaleMessages(defaultLocale).dcHome_retrieveErrorByUserCommandLogLabel_txt_impl() ;
	}

	public static String dcHome_retrieveErrorByUserCommandLogLabel_txt(Locale locale){
		return getLocaleMessages(locale).dcHome_retrieveErrorByUserCommandLogLabel_txt_impl() ;
	}

	private String dcHome_retrieveErrorByUserCommandLogLabel_txt ;


	private String dcHome_retrieveErrorByUserCommandLogLabel_txt_impl(){
		return dcHome_retrieveErrorByUserCommandLogLabel_txt ;
	}

	public static String martMetadataConfig_navPortletCodeColumnName_txt(){
		return getLocaleMessages(defaultLocale).martMetadataConfig_navPortletCodeColumnName_txt_impl() ;
	}

	public static String martMetadataConfig_navPortletCodeColumnName_txt(Locale locale){
		return getLocaleMessages(locale).martMetadataConfig_navPortletCodeColumnName_txt_impl() ;
	}

	private String martMetadataConfig_navPortletCodeColumnName_txt ;


	private String martMetadataConfig_navPortletCodeColumnName_txt_impl(){
		return martMetadataConfig_navPortletCodeColumnName_txt ;
	}

	public static String martMetadataConfig_navPortletFunctionCode_txt(){
		return getLocaleMessages(defaultLocale).martMetadataConfig_navPortletFunctionCode_txt_impl() ;
	}

	public static String martMetadataConfig_navPortletFunctionCode_txt(Locale locale){
		return getLocaleMessages(locale).martMetadataConfig_navPortletFunctionCode_txt_impl() ;
	}

	private String martMetadataConfig_navPortletFunctionCode_txt ;


	private String martMetadataConfig_navPortletFunctionCode_txt_impl(){
		return martMetadataConfig_navPortletFunctionCode_txt ;
	}

	public static String commandFlowListingView_timingsHeaderTable_colFlowTable_txt(){
		return getLocaleMessages(defaultLocale).commandFlowListingView_timingsHeaderTable_colFlowTable_txt_impl() ;
	}

	public static String commandFlowListingView_timingsHeaderTable_colFlowTable_txt(Locale locale){
		return getLocaleMessages(locale).commandFlowListingView_timingsHeaderTable_colFlowTable_txt_impl() ;
	}

	private String commandFlowListingView_timingsHeaderTable_colFlowTable_txt ;


	private String commandFlowListingView_timingsHeaderTable_colFlowTable_txt_impl(){
		return commandFlowListingView_timingsHeaderTable_colFlowTable_txt ;
	}

	public static String finishedCmds_allLogs_title_txt(){
		return getLocaleMessages(defaultLocale).finishedCmds_allLogs_title_txt_impl() ;
	}

	public static String finishedCmds_allLogs_title_txt(Locale locale){
		return getLocaleMessages(locale).finishedCmds_allLogs_title_txt_impl() ;
	}

	private String finishedCmds_allLogs_title_txt ;


	private String finishedCmds_allLogs_title_txt_impl(){
		return finishedCmds_allLogs_title_txt ;
	}

	/**
	 * This is the only accessor here that formats its text. It takes one argument that fills
	 * placeholder {0} of the stored pattern. For example, the pattern "Version {0}" with the
	 * argument "9.4" yields "Version 9.4".
	 */
	public static String global_version_fmt_txt(Object arg0){
		return getLocaleMessages(defaultLocale).global_version_fmt_txt_impl(arg0) ;
	}

	/**
	 * The locale selects which pattern is used, but MessageFormat.format(String, Object...)
	 * formats numbers and dates with the JVM's default format locale, not this parameter. For
	 * example, an Integer 1234 may come out as "1,234" under one default and "1.234" under
	 * another, whatever locale was passed. Pass a pre-formatted String to control the output.
	 */
	public static String global_version_fmt_txt(Locale locale, Object arg0){
		return getLocaleMessages(locale).global_version_fmt_txt_impl(arg0) ;
	}

	/**
	 * This field holds a java.text.MessageFormat pattern, not plain text. A single quote starts
	 * quoted literal text, so a literal apostrophe must be written as two quotes (''). A brace
	 * that is not part of a valid placeholder makes format throw IllegalArgumentException.
	 */
	private String global_version_fmt_txt ;


	/**
	 * arg0 has static type Object, so Java wraps it as the single element of the varargs array. An
	 * array passed as arg0 therefore fills {0} as one value and is not spread across {0}, {1} and
	 * so on. Placeholders beyond {0} have no argument and appear in the output as literal text,
	 * such as "{1}". If the pattern field is null, MessageFormat.format throws
	 * NullPointerException instead of returning null the way the plain accessors do.
	 */
	private String global_version_fmt_txt_impl(Object arg0){
		return MessageFormat.format(global_version_fmt_txt,arg0 ) ;
	}

	public static String dcHome_whatsUpByUserLabel_txt(){
		return getLocaleMessages(defaultLocale).dcHome_whatsUpByUserLabel_txt_impl() ;
	}

	public static String dcHome_whatsUpByUserLabel_txt(Locale locale){
		return getLocaleMessages(locale).dcHome_whatsUpByUserLabel_txt_impl() ;
	}

	private String dcHome_whatsUpByUserLabel_txt ;


	private String dcHome_whatsUpByUserLabel_txt_impl(){
		return dcHome_whatsUpByUserLabel_txt ;
	}

	public static String dcError_title_txt(){
		return getLocaleMessages(defaultLocale).dcError_title_txt_impl() ;
	}

	public static String dcError_title_txt(Locale locale){
		return getLocaleMessages(locale).dcError_title_txt_impl() ;
	}

	private String dcError_title_txt ;


	private String dcError_title_txt_impl(){
		return dcError_title_txt ;
	}

	public static String configView_midMetadataTierContentLocation_txt(){
		return getLocaleMessages(defaultLocale).configView_midMetadataTierContentLocation_txt_impl() ;
	}

	public static String configView_midMetadataTierContentLocation_txt(Locale locale){
		return getLocaleMessages(locale).configView_midMetadataTierContentLocation_txt_impl() ;
	}

	private String configView_midMetadataTierContentLocation_txt ;


	private String configView_midMetadataTierContentLocation_txt_impl(){
		return configView_midMetadataTierContentLocation_txt ;
	}

	public static String commandLogView_errorByBatch_title_txt(){
		return getLocaleMessages(defaultLocale).commandLogView_errorByBatch_title_txt_impl() ;
	}

	public static String commandLogView_errorByBatch_title_txt(Locale locale){
		return getLocaleMessages(locale).commandLogView_errorByBatch_title_txt_impl() ;
	}

	private String commandLogView_errorByBatch_title_txt ;


	private String commandLogView_errorByBatch_title_txt_impl(){
		return commandLogView_errorByBatch_title_txt ;
	}

	public static String dashboardBarView_cacheRefreshDate_txt(){
		return getLocaleMessages(defaultLocale).dashboardBarView_cacheRefreshDate_txt_impl() ;
	}

	public static String dashboardBarView_cacheRefreshDate_txt(Locale locale){
		return getLocaleMessages(locale).dashboardBarView_cacheRefreshDate_txt_impl() ;
	}

	private String dashboardBarView_cacheRefreshDate_txt ;


	private String dashboardBarView_cacheRefreshDate_txt_impl(){
		return dashboardBarView_cacheRefreshDate_txt ;
	}

	public static String configView_interactiveLogCaptureToggleDesc_txt(){
		return getLocaleMessages(defaultLocale).configView_interactiveLogCaptureToggleDesc_txt_impl() ;
	}

	public static String configView_interactiveLogCaptureToggleDesc_txt(Locale locale){
		return getLocaleMessages(locale).configView_interactiveLogCaptureToggleDesc_txt_impl() ;
	}

	private String configView_interactiveLogCaptureToggleDesc_txt ;


	private String configView_interactiveLogCaptureToggleDesc_txt_impl(){
		return configView_interactiveLogCaptureToggleDesc_txt ;
	}

	public static String commandFlowListingView_executorCount_txt(){
		return getLocaleMessages(defaultLocale).commandFlowListingView_executorCount_txt_impl() ;
	}

	public static String commandFlowListingView_executorCount_txt(Locale locale){
		return getLocaleMessages(locale).commandFlowListingView_executorCount_txt_impl() ;
	}

	private String commandFlowListingView_executorCount_txt ;


	private String commandFlowListingView_executorCount_txt_impl(){
		return commandFlowListingView_executorCount_txt ;
	}

	public static String commandPerformView_commandTypeStatsTable_colNum_txt(){
		return getLocaleMessages(defaultLocale).commandPerformView_commandTypeStatsTable_colNum_txt_impl() ;
	}

	public static String commandPerformView_commandTypeStatsTable_colNum_txt(Locale locale){
		return getLocaleMessages(locale).commandPerformView_commandTypeStatsTable_colNum_txt_impl() ;
	}

	private String commandPerformView_commandTypeStatsTable_colNum_txt ;


	private String commandPerformView_commandTypeStatsTable_colNum_txt_impl(){
		return commandPerformView_commandTypeStatsTable_colNum_txt ;
	}

	public static String runtimeStatisticsView_commandsWithErrors_txt(){
		return getLocaleMessages(defaultLocale).runtimeStatisticsView_commandsWithErrors_txt_impl() ;
	}

	public static String runtimeStatisticsView_commandsWithErrors_txt(Locale locale){
		return getLocaleMessages(locale).runtimeStatisticsView_commandsWithErrors_txt_impl() ;
	}

	private String runtimeStatisticsView_commandsWithErrors_txt ;


	private String runtimeStatisticsView_commandsWithErrors_txt_impl(){
		return runtimeStatisticsView_commandsWithErrors_txt ;
	}

	public static String commandFlowListingView_basicFlowTable_colStatValue_txt(){
		return getLocaleMessages(defaultLocale).commandFlowListingView_basicFlowTable_colStatValue_txt_impl() ;
	}

	public static String commandFlowListingView_basicFlowTable_colStatValue_txt(Locale locale){
		return getLocaleMessages(locale).commandFlowListingView_basicFlowTable_colStatValue_txt_impl() ;
	}

	private String commandFlowListingView_basicFlowTable_colStatValue_txt ;


	private String commandFlowListingView_basicFlowTable_colStatValue_txt_impl(){
		return commandFlowListingView_basicFlowTable_colStatValue_txt ;
	}

	public static String dcHome_manageOrphanedMetadataServerObjectsLabel_txt(){
		return getLocaleMessages(defaultLocale).dcHome_manageOrphanedMetadataServerObjectsLabel_txt_impl() ;
	}

	public static String dcHome_manageOrphanedMetadataServerObjectsLabel_txt(Locale locale){
		return getLocaleMessages(locale).dcHome_manageOrphanedMetadataServerObjectsLabel_txt_impl() ;
	}

	private String dcHome_manageOrphanedMetadataServerObjectsLabel_txt ;


	private String dcHome_manageOrphanedMetadataServerObjectsLabel_txt_impl(){
		return dcHome_manageOrphanedMetadataServerObjectsLabel_txt ;
	}

	public static String commandLogView_logTable_colFileName_txt(){
		return getLocaleMessages(defaultLocale).commandLogView_logTable_colFileName_txt_impl() ;
	}

	public static String commandLogView_logTable_colFileName_txt(Locale locale){
		return getLocaleMessages(locale).commandLogView_logTable_colFileName_txt_impl() ;
	}

	private String commandLogView_logTable_colFileName_txt ;


	private String commandLogView_logTable_colFileName_txt_impl(){
		return commandLogView_logTable_colFileName_txt ;
	}

	public static String commandPerformView_runTimeStatsTimings_txt(){
		return getLocaleMessages(defaultLocale).commandPerformView_runTimeStatsTimings_txt_impl() ;
	}

	public static String commandPerformView_runTimeStatsTimings_txt(Locale locale){
		return getLocaleMessages(locale).commandPerformView_runTimeStatsTimings_txt_impl() ;
	}

	private String commandPerformView_runTimeStatsTimings_txt ;


	private String commandPerformView_runTimeStatsTimings_txt_impl(){
		return commandPerformView_runTimeStatsTimings_txt ;
	}

	public static String commandFlowListingView_noItems_txt(){
		return getLocaleMessages(defaultLocale).commandFlowListingView_noItems_txt_impl() ;
	}

	public static String commandFlowListingView_noItems_txt(Locale locale){
		return getLocaleMessages(locale).commandFlowListingView_noItems_txt_impl() ;
	}

	private String commandFlowListingView_noItems_txt ;


	private String commandFlowListingView_noItems_txt_impl(){
		return commandFlowListingView_noItems_txt ;
	}

	public static String commandStat_commandMonitor_colApp_txt(){
		return getLocaleMessages(defaultLocale).commandStat_commandMonitor_colApp_txt_impl() ;
	}

	public static String commandStat_commandMonitor_colApp_txt(Locale locale){
		return getLocaleMessages(locale).commandStat_commandMonitor_colApp_txt_impl() ;
	}

	private String commandStat_commandMonitor_colApp_txt ;


	private String commandStat_commandMonitor_colApp_txt_impl(){
		return commandStat_commandMonitor_colApp_txt ;
	}

	public static String dcHome_runtimeInteractiveStatsLabel_txt(){
		return getLocaleMessages(defaultLocale).dcHome_runtimeInteractiveStatsLabel_txt_impl() ;
	}

	public static String dcHome_runtimeInteractiveStatsLabel_txt(Locale locale){
		return getLocaleMessages(locale).dcHome_runtimeInteractiveStatsLabel_txt_impl() ;
	}

	private String dcHome_runtimeInteractiveStatsLabel_txt ;


	private String dcHome_runtimeInteractiveStatsLabel_txt_impl(){
		return dcHome_runtimeInteractiveStatsLabel_txt ;
	}

	public static String unauthorized_closeLinkLabel_txt(){
		return getLocaleMessages(defaultLocale).unauthorized_closeLinkLabel_txt_impl() ;
	}

	public static String unauthorized_closeLinkLabel_txt(Locale locale){
		return getLocaleMessages(locale).unauthorized_closeLinkLabel_txt_impl() ;
	}

	private String unauthorized_closeLinkLabel_txt ;


	private String unauthorized_closeLinkLabel_txt_impl(){
		return unauthorized_closeLinkLabel_txt ;
	}

	public static String commandFlowListingView_detailsTable_colCommandSASCodeTime_txt(){
		return getLocaleMessages(defaultLocale).commandFlowListingView_detailsTable_colCommandSASCodeTime_txt_impl() ;
	}

	public static String commandFlowListingView_detailsTable_colCommandSASCodeTime_txt(Locale locale){
		return getLocaleMessages(locale).commandFlowListingView_detailsTable_colCommandSASCodeTime_txt_impl() ;
	}

	private String commandFlowListingView_detailsTable_colCommandSASCodeTime_txt ;


	private String commandFlowListingView_detailsTable_colCommandSASCodeTime_txt_impl(){
		return commandFlowListingView_detailsTable_colCommandSASCodeTime_txt ;
	}

	public static String dcHome_commandStatusInteractiveLabel_txt(){
		return getLocaleMessages(defaultLocale).dcHome_commandStatusInteractiveLabel_txt_impl() ;
	}

	public static String dcHome_commandStatusInteractiveLabel_txt(Locale locale){
		return getLocaleMessages(locale).dcHome_commandStatusInteractiveLabel_txt_impl() ;
	}

	private String dcHome_commandStatusInteractiveLabel_txt ;


	private String dcHome_commandStatusInteractiveLabel_txt_impl(){
		return dcHome_commandStatusInteractiveLabel_txt ;
	}

	public static String objectOwnershipAcrossUsersView_tableTitle_analyticCasesByUser_txt(){
		return getLocaleMessages(defaultLocale).objectOwnershipAcrossUsersView_tableTitle_analyticCasesByUser_txt_impl() ;
	}

	public static String objectOwnershipAcrossUsersView_tableTitle_analyticCasesByUser_txt(Locale locale){
		return getLocaleMessages(locale).objectOwnershipAcrossUsersView_tableTitle_analyticCasesByUser_txt_impl() ;
	}

	private String objectOwnershipAcrossUsersView_tableTitle_analyticCasesByUser_txt ;


	private String objectOwnershipAcrossUsersView_tableTitle_analyticCasesByUser_txt_impl(){
		return objectOwnershipAcrossUsersView_tableTitle_analyticCasesByUser_txt ;
	}

	public static String commandStat_commandMonitor_colRunDate_txt(){
		return getLocaleMessages(defaultLocale).commandStat_commandMonitor_colRunDate_txt_impl() ;
	}

	public static String commandStat_commandMonitor_colRunDate_txt(Locale locale){
		return getLocaleMessages(locale).commandStat_commandMonitor_colRunDate_txt_impl() ;
	}

	private String commandStat_commandMonitor_colRunDate_txt ;


	private String commandStat_commandMonitor_colRunDate_txt_impl(){
		return commandStat_commandMonitor_colRunDate_txt ;
	}

	public static String dashboardBarView_failedCommands_batchCommandsColHead_txt(){
		return getLocaleMessages(defaultLocale).dashboardBarView_failedCommands_batchCommandsColHead_txt_impl() ;
	}

	public static String dashboardBarView_failedCommands_batchCommandsColHead_txt(Locale locale){
		return getLocaleMessages(locale).dashboardBarView_failedCommands_batchCommandsColHead_txt_impl() ;
	}

	private String dashboardBarView_failedCommands_batchCommandsColHead_txt ;


	private String dashboardBarView_failedCommands_batchCommandsColHead_txt_impl(){
		return dashboardBarView_failedCommands_batchCommandsColHead_txt ;
	}

	public static String martMetadataConfig_navigationItems_txt(){
		return getLocaleMessages(defaultLocale).martMetadataConfig_navigationItems_txt_impl() ;
	}

	public static String martMetadataConfig_navigationItems_txt(Locale locale){
		return getLocaleMessages(locale).martMetadataConfig_navigationItems_txt_impl() ;
	}

	private String martMetadataConfig_navigationItems_txt ;


	private String martMetadataConfig_navigationItems_txt_impl(){
		return martMetadataConfig_navigationItems_txt ;
	}

	public static String commandFlowListingView_userTransactionTable_colName_txt(){
		return getLocaleMessages(defaultLocale).commandFlowListingView_userTransactionTable_colName_txt_impl() ;
	}

	private String commandFlowListingView_userTransactionTable_colName_txt ;

}
