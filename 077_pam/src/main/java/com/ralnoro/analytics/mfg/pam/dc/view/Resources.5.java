package com.ralnoro.analytics.mfg.pam.dc.view;

import com.ralnoro.text.util.NLS;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * Static accessors for localized view strings. Most keys have two forms: one uses the locale
 * captured at class load, the other takes an explicit locale. Both forms get an instance from
 * getLocaleMessages and read one field through a private _impl method. Because private members
 * cannot be reached through a supertype or subtype, that call must be typed as Resources.
 */
public class Resources extends NLS {

  /**
   * Read once, when the class initializes. A later Locale.setDefault does not change what the
   * no-argument accessors return. To follow the current default, pass it to the locale-taking
   * form.
   */
  private static final Locale defaultLocale = Locale.getDefault();

  /**
   * Nothing in this class assigns these fields, so each stays null unless set from outside. In
   * that case the plain accessors return null, and the snapshot formatter throws.
   */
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
   * Holds a MessageFormat pattern rather than finished text. It is read only through the
   * formatting accessor, never returned raw.
   */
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

  /**
   * This key has only a locale-taking form, so callers must always supply a locale.
   */
  public static String commandFlowListingView_userTransactionTable_colName_txt(final Locale locale) {
    return getLocaleMessages(locale).commandFlowListingView_userTransactionTable_colName_txt_impl();
  }

  /**
   * Plain field read; the result is null when the field was never set.
   */
  private String commandFlowListingView_userTransactionTable_colName_txt_impl() {
    return this.commandFlowListingView_userTransactionTable_colName_txt;
  }

  /**
   * Uses defaultLocale as it was at class load, not the JVM default at call time.
   */
  public static String runtimeStatisticsView_executorCumulativeHeading_txt() {
    return getLocaleMessages(defaultLocale)
        .runtimeStatisticsView_executorCumulativeHeading_txt_impl();
  }

  /**
   * Reads the same field as the no-argument form, taken from the instance returned for the given
   * locale. Every call invokes getLocaleMessages again, so hold the result when the text is needed
   * many times.
   */
  public static String runtimeStatisticsView_executorCumulativeHeading_txt(final Locale locale) {
    return getLocaleMessages(locale)
        .runtimeStatisticsView_executorCumulativeHeading_txt_impl();
  }

  private String runtimeStatisticsView_executorCumulativeHeading_txt_impl() {
    return this.runtimeStatisticsView_executorCumulativeHeading_txt;
  }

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

  public static String commandStat_doneCount_txt() {
    return getLocaleMessages(defaultLocale).commandStat_doneCount_txt_impl();
  }

  public static String commandStat_doneCount_txt(final Locale locale) {
    return getLocaleMessages(locale).commandStat_doneCount_txt_impl();
  }

  private String commandStat_doneCount_txt_impl() {
    return this.commandStat_doneCount_txt;
  }

  public static String commandStat_commandMonitor_colCommandType_txt() {
    return getLocaleMessages(defaultLocale).commandStat_commandMonitor_colCommandType_txt_impl();
  }

  public static String commandStat_commandMonitor_colCommandType_txt(final Locale locale) {
    return getLocaleMessages(locale).commandStat_commandMonitor_colCommandType_txt_impl();
  }

  private String commandStat_commandMonitor_colCommandType_txt_impl() {
    return this.commandStat_commandMonitor_colCommandType_txt;
  }

  public static String configView_housekeepingThreadHasNotRun_txt() {
    return getLocaleMessages(defaultLocale).configView_housekeepingThreadHasNotRun_txt_impl();
  }

  public static String configView_housekeepingThreadHasNotRun_txt(final Locale locale) {
    return getLocaleMessages(locale).configView_housekeepingThreadHasNotRun_txt_impl();
  }

  private String configView_housekeepingThreadHasNotRun_txt_impl() {
    return this.configView_housekeepingThreadHasNotRun_txt;
  }

  public static String dcHome_runtimeBatchStatsLabel_txt() {
    return getLocaleMessages(defaultLocale).dcHome_runtimeBatchStatsLabel_txt_impl();
  }

  public static String dcHome_runtimeBatchStatsLabel_txt(final Locale locale) {
    return getLocaleMessages(locale).dcHome_runtimeBatchStatsLabel_txt_impl();
  }

  private String dcHome_runtimeBatchStatsLabel_txt_impl() {
    return this.dcHome_runtimeBatchStatsLabel_txt;
  }

  public static String runtimeStatisticsView_runtimeStats_colCum_txt() {
    return getLocaleMessages(defaultLocale).runtimeStatisticsView_runtimeStats_colCum_txt_impl();
  }

  public static String runtimeStatisticsView_runtimeStats_colCum_txt(final Locale locale) {
    return getLocaleMessages(locale).runtimeStatisticsView_runtimeStats_colCum_txt_impl();
  }

  private String runtimeStatisticsView_runtimeStats_colCum_txt_impl() {
    return this.runtimeStatisticsView_runtimeStats_colCum_txt;
  }

  public static String dcHome_commandStatusBatchDesc_txt() {
    return getLocaleMessages(defaultLocale).dcHome_commandStatusBatchDesc_txt_impl();
  }

  public static String dcHome_commandStatusBatchDesc_txt(final Locale locale) {
    return getLocaleMessages(locale).dcHome_commandStatusBatchDesc_txt_impl();
  }

  private String dcHome_commandStatusBatchDesc_txt_impl() {
    return this.dcHome_commandStatusBatchDesc_txt;
  }

  public static String dcHome_commandFlowTimingsDesc_txt() {
    return getLocaleMessages(defaultLocale).dcHome_commandFlowTimingsDesc_txt_impl();
  }

  public static String dcHome_commandFlowTimingsDesc_txt(final Locale locale) {
    return getLocaleMessages(locale).dcHome_commandFlowTimingsDesc_txt_impl();
  }

  private String dcHome_commandFlowTimingsDesc_txt_impl() {
    return this.dcHome_commandFlowTimingsDesc_txt;
  }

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

  public static String dcHome_retrieveErrorByUserCommandLogDesc_txt() {
    return getLocaleMessages(defaultLocale).dcHome_retrieveErrorByUserCommandLogDesc_txt_impl();
  }

  public static String dcHome_retrieveErrorByUserCommandLogDesc_txt(final Locale locale) {
    return getLocaleMessages(locale).dcHome_retrieveErrorByUserCommandLogDesc_txt_impl();
  }

  private String dcHome_retrieveErrorByUserCommandLogDesc_txt_impl() {
    return this.dcHome_retrieveErrorByUserCommandLogDesc_txt;
  }

  public static String global_unknownPageTitle_txt() {
    return getLocaleMessages(defaultLocale).global_unknownPageTitle_txt_impl();
  }

  public static String global_unknownPageTitle_txt(final Locale locale) {
    return getLocaleMessages(locale).global_unknownPageTitle_txt_impl();
  }

  private String global_unknownPageTitle_txt_impl() {
    return this.global_unknownPageTitle_txt;
  }

  public static String commandStat_commandMonitor_colRunCode_txt() {
    return getLocaleMessages(defaultLocale).commandStat_commandMonitor_colRunCode_txt_impl();
  }

  public static String commandStat_commandMonitor_colRunCode_txt(final Locale locale) {
    return getLocaleMessages(locale).commandStat_commandMonitor_colRunCode_txt_impl();
  }

  private String commandStat_commandMonitor_colRunCode_txt_impl() {
    return this.commandStat_commandMonitor_colRunCode_txt;
  }

  public static String runtimeStatisticsView_notAvailable_txt() {
    return getLocaleMessages(defaultLocale).runtimeStatisticsView_notAvailable_txt_impl();
  }

  public static String runtimeStatisticsView_notAvailable_txt(final Locale locale) {
    return getLocaleMessages(locale).runtimeStatisticsView_notAvailable_txt_impl();
  }

  private String runtimeStatisticsView_notAvailable_txt_impl() {
    return this.runtimeStatisticsView_notAvailable_txt;
  }

  public static String martMetadataConfig_navigationFilters_txt() {
    return getLocaleMessages(defaultLocale).martMetadataConfig_navigationFilters_txt_impl();
  }

  public static String martMetadataConfig_navigationFilters_txt(final Locale locale) {
    return getLocaleMessages(locale).martMetadataConfig_navigationFilters_txt_impl();
  }

  private String martMetadataConfig_navigationFilters_txt_impl() {
    return this.martMetadataConfig_navigationFilters_txt;
  }

  public static String runtimeStatisticsView_runtimeBatchStats_txt() {
    return getLocaleMessages(defaultLocale).runtimeStatisticsView_runtimeBatchStats_txt_impl();
  }

  public static String runtimeStatisticsView_runtimeBatchStats_txt(final Locale locale) {
    return getLocaleMessages(locale).runtimeStatisticsView_runtimeBatchStats_txt_impl();
  }

  private String runtimeStatisticsView_runtimeBatchStats_txt_impl() {
    return this.runtimeStatisticsView_runtimeBatchStats_txt;
  }

  public static String configView_runtimeProperties_txt() {
    return getLocaleMessages(defaultLocale).configView_runtimeProperties_txt_impl();
  }

  public static String configView_runtimeProperties_txt(final Locale locale) {
    return getLocaleMessages(locale).configView_runtimeProperties_txt_impl();
  }

  private String configView_runtimeProperties_txt_impl() {
    return this.configView_runtimeProperties_txt;
  }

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
   * Fills {0} of the snapshot pattern chosen for defaultLocale. Example: a pattern "Snapshot {0}"
   * with value 3 gives "Snapshot 3".
   */
  public static String runtimeStatisticsView_runtimeStats_colSnapshot_fmt_txt(final Object value) {
    return getLocaleMessages(defaultLocale)
        .runtimeStatisticsView_runtimeStats_colSnapshot_fmt_txt_impl(value);
  }

  /**
   * The locale chooses only which pattern is used. How value itself is rendered is decided inside
   * the _impl method.
   */
  public static String runtimeStatisticsView_runtimeStats_colSnapshot_fmt_txt(final Locale locale,
      final Object value) {
    return getLocaleMessages(locale)
        .runtimeStatisticsView_runtimeStats_colSnapshot_fmt_txt_impl(value);
  }

  /**
   * MessageFormat.format builds its formatter with the JVM default FORMAT locale, not the locale
   * that picked the pattern. So numbers and dates in value follow that default: 1234 prints as
   * "1.234" when the default is Locale.GERMANY, even if the pattern came from an English instance.
   * value is declared Object, so it is always wrapped as the single argument {0}, even when it is
   * an array at run time. A null value prints as "null". Any {1} or higher in the pattern is left
   * in the output unfilled. Single quotes in the pattern quote text, so a literal apostrophe must
   * be written as two. If the field is null, the call throws NullPointerException instead of
   * returning null.
   */
  private String runtimeStatisticsView_runtimeStats_colSnapshot_fmt_txt_impl(final Object value) {
    return MessageFormat.format(this.runtimeStatisticsView_runtimeStats_colSnapshot_fmt_txt, value);
  }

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
   * Despite the _fmt_ in its name, this returns the stored text without applying MessageFormat.
   * Any {n} markers and doubled quotes come back unchanged for the caller to format.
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

  public static String commandLogView_logTable_colUserId_txt() {
    return getLocaleMessages(defaultLocale).commandLogView_logTable_colUserId_txt_impl();
  }

  public static String commandLogView_logTable_colUserId_txt(final Locale locale) {
    return getLocaleMessages(locale).commandLogView_logTable_colUserId_txt_impl();
  }

  private String commandLogView_logTable_colUserId_txt_impl() {
    return this.commandLogView_logTable_colUserId_txt;
  }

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

  public static String orphanedDataView_noneToManage_txt() {
    return getLocaleMessages(defaultLocale).orphanedDataView_noneToManage_txt_impl();
  }

  public static String orphanedDataView_noneToManage_txt(final Locale locale) {
    return getLocaleMessages(locale).orphanedDataView_noneToManage_txt_impl();
  }

  private String orphanedDataView_noneToManage_txt_impl() {
    return this.orphanedDataView_noneToManage_txt;
  }

  public static String martMetadataConfig_navigationCode_txt() {
    return getLocaleMessages(defaultLocale).martMetadataConfig_navigationCode_txt_impl();
  }

  public static String martMetadataConfig_navigationCode_txt(final Locale locale) {
    return getLocaleMessages(locale).martMetadataConfig_navigationCode_txt_impl();
  }

  private String martMetadataConfig_navigationCode_txt_impl() {
    return this.martMetadataConfig_navigationCode_txt;
  }

  public static String runtimeStatisticsView_waitToStartTime_txt() {
    return getLocaleMessages(defaultLocale).runtimeStatisticsView_waitToStartTime_txt_impl();
  }

  public static String runtimeStatisticsView_waitToStartTime_txt(final Locale locale) {
    return getLocaleMessages(locale).runtimeStatisticsView_waitToStartTime_txt_impl();
  }

  private String runtimeStatisticsView_waitToStartTime_txt_impl() {
    return this.runtimeStatisticsView_waitToStartTime_txt;
  }

  public static String configView_normalCommandLogExpirationDays_txt() {
    return getLocaleMessages(defaultLocale).configView_normalCommandLogExpirationDays_txt_impl();
  }

  public static String configView_normalCommandLogExpirationDays_txt(final Locale locale) {
    return getLocaleMessages(locale).configView_normalCommandLogExpirationDays_txt_impl();
  }

  private String configView_normalCommandLogExpirationDays_txt_impl() {
    return this.configView_normalCommandLogExpirationDays_txt;
  }

  public static String dcHome_configParametersDesc_txt() {
    return getLocaleMessages(defaultLocale).dcHome_configParametersDesc_txt_impl();
  }

  public static String dcHome_configParametersDesc_txt(final Locale locale) {
    return getLocaleMessages(locale).dcHome_configParametersDesc_txt_impl();
  }

  private String dcHome_configParametersDesc_txt_impl() {
    return this.dcHome_configParametersDesc_txt;
  }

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

  public static String configView_systemLimitProperties_txt() {
    return getLocaleMessages(defaultLocale).configView_systemLimitProperties_txt_impl();
  }

  public static String configView_systemLimitProperties_txt(final Locale locale) {
    return getLocaleMessages(locale).configView_systemLimitProperties_txt_impl();
  }

  private String configView_systemLimitProperties_txt_impl() {
    return this.configView_systemLimitProperties_txt;
  }

  public static String commandStat_commandMonitor_colUserId_txt() {
    return getLocaleMessages(defaultLocale).commandStat_commandMonitor_colUserId_txt_impl();
  }

  public static String commandStat_commandMonitor_colUserId_txt(final Locale locale) {
    return getLocaleMessages(locale).commandStat_commandMonitor_colUserId_txt_impl();
  }

  private String commandStat_commandMonitor_colUserId_txt_impl() {
    return this.commandStat_commandMonitor_colUserId_txt;
  }

  public static String commandFlowListingView_errorCount_txt() {
    return getLocaleMessages(defaultLocale).commandFlowListingView_errorCount_txt_impl();
  }

  public static String commandFlowListingView_errorCount_txt(final Locale locale) {
    return getLocaleMessages(locale).commandFlowListingView_errorCount_txt_impl();
  }

  private String commandFlowListingView_errorCount_txt_impl() {
    return this.commandFlowListingView_errorCount_txt;
  }

  public static String commandFlowListingView_refreshLabel_txt() {
    return getLocaleMessages(defaultLocale).commandFlowListingView_refreshLabel_txt_impl();
  }

  public static String commandFlowListingView_refreshLabel_txt(final Locale locale) {
    return getLocaleMessages(locale).commandFlowListingView_refreshLabel_txt_impl();
  }

  private String commandFlowListingView_refreshLabel_txt_impl() {
    return this.commandFlowListingView_refreshLabel_txt;
  }

  public static String runDs_title_txt() {
    return getLocaleMessages(defaultLocale).runDs_title_txt_impl();
  }

  public static String runDs_title_txt(final Locale locale) {
    return getLocaleMessages(locale).runDs_title_txt_impl();
  }

  private String runDs_title_txt_impl() {
    return this.runDs_title_txt;
  }

  public static String dashboardBarView_processing_txt() {
    return getLocaleMessages(defaultLocale).dashboardBarView_processing_txt_impl();
  }

  public static String dashboardBarView_processing_txt(final Locale locale) {
    return getLocaleMessages(locale).dashboardBarView_processing_txt_impl();
  }

  private String dashboardBarView_processing_txt_impl() {
    return this.dashboardBarView_processing_txt;
  }

}
