package com.ralnoro.analytics.mfg.pam.dc.view;

import com.ralnoro.text.util.NLS;

import java.text.MessageFormat;
import java.util.Locale;

// Message string fields and their public accessor methods; each accessor looks up the
// localized instance for a locale.
public class Resources extends NLS
{
    /**
     * Captured once, when the class is initialised, so a later Locale.setDefault call does not
     * change what the no-argument accessors return. Code that must follow a changed default or a
     * per-user locale has to call the overloads that take a Locale.
     */
    private static final Locale defaultLocale = Locale.getDefault();

    /**
     * Only the Locale overload exists for this message, so every caller has to supply a locale.
     */
    public static String runtimeStatisticsView_noStatisticsAvailable_txt(Locale locale)
    {
        return getLocaleMessages(locale).runtimeStatisticsView_noStatisticsAvailable_txt_impl();
    }

    /**
     * Nothing in this class assigns this field or any other private message field. The value
     * returned is whatever the instance from getLocaleMessages holds, and a field that was never
     * set reads as null.
     */
    private String runtimeStatisticsView_noStatisticsAvailable_txt;
    /**
     * The _impl readers are instance methods. This makes the static accessor read the field of the
     * instance chosen for the locale, not the field of one shared object.
     */
    private String runtimeStatisticsView_noStatisticsAvailable_txt_impl()
    {
        return runtimeStatisticsView_noStatisticsAvailable_txt;
    }

    /**
     * Each message follows the same pattern as this pair. The no-argument form behaves exactly
     * like the Locale form called with defaultLocale. Both read one field through one _impl
     * method, so a renamed or retyped message must change all four members together to keep the
     * two forms returning the same text.
     */
    public static String commandLogView_logTable_colModified_txt()
    {
        return getLocaleMessages(defaultLocale).commandLogView_logTable_colModified_txt_impl();
    }

    public static String commandLogView_logTable_colModified_txt(Locale locale)
    {
        return getLocaleMessages(locale).commandLogView_logTable_colModified_txt_impl();
    }

    private String commandLogView_logTable_colModified_txt;
    private String commandLogView_logTable_colModified_txt_impl()
    {
        return commandLogView_logTable_colModified_txt;
    }

    /**
     * The no-argument form resolves against the locale captured at class initialisation, not the
     * default at the time of the call.
     */
    public static String runtimeStatisticsView_colStatItemName_txt()
    {
        return getLocaleMessages(defaultLocale).runtimeStatisticsView_colStatItemName_txt_impl();
    }

    public static String runtimeStatisticsView_colStatItemName_txt(Locale locale)
    {
        return getLocaleMessages(locale).runtimeStatisticsView_colStatItemName_txt_impl();
    }

    private String runtimeStatisticsView_colStatItemName_txt;
    private String runtimeStatisticsView_colStatItemName_txt_impl()
    {
        return runtimeStatisticsView_colStatItemName_txt;
    }

    public static String martMetadataConfig_navigationTable_txt()
    {
        return getLocaleMessages(defaultLocale).martMetadataConfig_navigationTable_txt_impl();
    }

    public static String martMetadataConfig_navigationTable_txt(Locale locale)
    {
        return getLocaleMessages(locale).martMetadataConfig_navigationTable_txt_impl();
    }

    private String martMetadataConfig_navigationTable_txt;
    private String martMetadataConfig_navigationTable_txt_impl()
    {
        return martMetadataConfig_navigationTable_txt;
    }

    public static String configView_runtimePropertyTable_colAction_txt()
    {
        return getLocaleMessages(defaultLocale).configView_runtimePropertyTable_colAction_txt_impl();
    }

    public static String configView_runtimePropertyTable_colAction_txt(Locale locale)
    {
        return getLocaleMessages(locale).configView_runtimePropertyTable_colAction_txt_impl();
    }

    private String configView_runtimePropertyTable_colAction_txt;
    private String configView_runtimePropertyTable_colAction_txt_impl()
    {
        return configView_runtimePropertyTable_colAction_txt;
    }

    public static String commandStat_commandMonitor_colCommandName_txt()
    {
        return getLocaleMessages(defaultLocale).commandStat_commandMonitor_colCommandName_txt_impl();
    }

    public static String commandStat_commandMonitor_colCommandName_txt(Locale locale)
    {
        return getLocaleMessages(locale).commandStat_commandMonitor_colCommandName_txt_impl();
    }

    private String commandStat_commandMonitor_colCommandName_txt;
    private String commandStat_commandMonitor_colCommandName_txt_impl()
    {
        return commandStat_commandMonitor_colCommandName_txt;
    }

    public static String configView_runtimePropertyTable_colProperty_txt()
    {
        return getLocaleMessages(defaultLocale).configView_runtimePropertyTable_colProperty_txt_impl();
    }

    public static String configView_runtimePropertyTable_colProperty_txt(Locale locale)
    {
        return getLocaleMessages(locale).configView_runtimePropertyTable_colProperty_txt_impl();
    }

    private String configView_runtimePropertyTable_colProperty_txt;
    private String configView_runtimePropertyTable_colProperty_txt_impl()
    {
        return configView_runtimePropertyTable_colProperty_txt;
    }

    /**
     * The returned text is not passed through MessageFormat, so any braces or quotes in it reach
     * the caller unchanged.
     */
    public static String commandFlowListingView_catInOutCount_txt()
    {
        return getLocaleMessages(defaultLocale).commandFlowListingView_catInOutCount_txt_impl();
    }

    public static String commandFlowListingView_catInOutCount_txt(Locale locale)
    {
        return getLocaleMessages(locale).commandFlowListingView_catInOutCount_txt_impl();
    }

    private String commandFlowListingView_catInOutCount_txt;
    private String commandFlowListingView_catInOutCount_txt_impl()
    {
        return commandFlowListingView_catInOutCount_txt;
    }

    /**
     * Like the other configuration labels, this returns the label text only, with no minute count
     * substituted into it.
     */
    public static String configView_minutesBetweenStatisticsSnapshots_txt()
    {
        return getLocaleMessages(defaultLocale).configView_minutesBetweenStatisticsSnapshots_txt_impl();
    }

    public static String configView_minutesBetweenStatisticsSnapshots_txt(Locale locale)
    {
        return getLocaleMessages(locale).configView_minutesBetweenStatisticsSnapshots_txt_impl();
    }

    private String configView_minutesBetweenStatisticsSnapshots_txt;
    private String configView_minutesBetweenStatisticsSnapshots_txt_impl()
    {
        return configView_minutesBetweenStatisticsSnapshots_txt;
    }

    public static String typeAhead_title_txt()
    {
        return getLocaleMessages(defaultLocale).typeAhead_title_txt_impl();
    }

    public static String typeAhead_title_txt(Locale locale)
    {
        return getLocaleMessages(locale).typeAhead_title_txt_impl();
    }

    private String typeAhead_title_txt;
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
        return getLocaleMessages(defaultLocale).runtimeStatisticsView_runtimeInteractiveStats_txt_impl();
    }

    public static String runtimeStatisticsView_runtimeInteractiveStats_txt(Locale locale)
    {
        return getLocaleMessages(locale).runtimeStatisticsView_runtimeInteractiveStats_txt_impl();
    }

    private String runtimeStatisticsView_runtimeInteractiveStats_txt;
    private String runtimeStatisticsView_runtimeInteractiveStats_txt_impl()
    {
        return runtimeStatisticsView_runtimeInteractiveStats_txt;
    }

    public static String objectOwnershipAcrossUsersView_tableTitle_overallCounts_txt()
    {
        return getLocaleMessages(defaultLocale).objectOwnershipAcrossUsersView_tableTitle_overallCounts_txt_impl();
    }

    public static String objectOwnershipAcrossUsersView_tableTitle_overallCounts_txt(Locale locale)
    {
        return getLocaleMessages(locale).objectOwnershipAcrossUsersView_tableTitle_overallCounts_txt_impl();
    }

    private String objectOwnershipAcrossUsersView_tableTitle_overallCounts_txt;
    private String objectOwnershipAcrossUsersView_tableTitle_overallCounts_txt_impl()
    {
        return objectOwnershipAcrossUsersView_tableTitle_overallCounts_txt;
    }

    /**
     * This text is used to qualify a value of elapsed time. That is, it's the short version of 'Elapsed time'
     */
    public static String commandFlowListingView_elapsedTimeShort_txt()
    {
        return getLocaleMessages(defaultLocale).commandFlowListingView_elapsedTimeShort_txt_impl();
    }

    public static String commandFlowListingView_elapsedTimeShort_txt(Locale locale)
    {
        return getLocaleMessages(locale).commandFlowListingView_elapsedTimeShort_txt_impl();
    }

    private String commandFlowListingView_elapsedTimeShort_txt;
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
        return getLocaleMessages(defaultLocale).configView_commandStreamTimingsToggleDesc_txt_impl();
    }

    public static String configView_commandStreamTimingsToggleDesc_txt(Locale locale)
    {
        return getLocaleMessages(locale).configView_commandStreamTimingsToggleDesc_txt_impl();
    }

    private String configView_commandStreamTimingsToggleDesc_txt;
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
        return getLocaleMessages(defaultLocale).martMetadataConfig_contentCode_txt_impl();
    }

    public static String martMetadataConfig_contentCode_txt(Locale locale)
    {
        return getLocaleMessages(locale).martMetadataConfig_contentCode_txt_impl();
    }

    private String martMetadataConfig_contentCode_txt;
    private String martMetadataConfig_contentCode_txt_impl()
    {
        return martMetadataConfig_contentCode_txt;
    }

    public static String commandLogView_logFile_title_txt()
    {
        return getLocaleMessages(defaultLocale).commandLogView_logFile_title_txt_impl();
    }

    public static String commandLogView_logFile_title_txt(Locale locale)
    {
        return getLocaleMessages(locale).commandLogView_logFile_title_txt_impl();
    }

    private String commandLogView_logFile_title_txt;
    private String commandLogView_logFile_title_txt_impl()
    {
        return commandLogView_logFile_title_txt;
    }

    /**
     * The no-argument form reads the instance chosen for the locale captured at startup. Repeated
     * calls therefore return text in that same language for the lifetime of the class.
     */
    public static String objectOwnershipAcrossUsersView_countsTable_domainObjectType_txt()
    {
        return getLocaleMessages(defaultLocale).objectOwnershipAcrossUsersView_countsTable_domainObjectType_txt_impl();
    }

    public static String objectOwnershipAcrossUsersView_countsTable_domainObjectType_txt(Locale locale)
    {
        return getLocaleMessages(locale).objectOwnershipAcrossUsersView_countsTable_domainObjectType_txt_impl();
    }

    private String objectOwnershipAcrossUsersView_countsTable_domainObjectType_txt;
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
        return getLocaleMessages(defaultLocale).martMetadataConfig_contentItems_txt_impl();
    }

    public static String martMetadataConfig_contentItems_txt(Locale locale)
    {
        return getLocaleMessages(locale).martMetadataConfig_contentItems_txt_impl();
    }

    private String martMetadataConfig_contentItems_txt;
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
        return getLocaleMessages(defaultLocale).commandFlowListingView_runTime_txt_impl();
    }

    public static String commandFlowListingView_runTime_txt(Locale locale)
    {
        return getLocaleMessages(locale).commandFlowListingView_runTime_txt_impl();
    }

    private String commandFlowListingView_runTime_txt;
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
        return getLocaleMessages(defaultLocale).dcHome_retrieveByUserCommandLogDesc_txt_impl();
    }

    public static String dcHome_retrieveByUserCommandLogDesc_txt(Locale locale)
    {
        return getLocaleMessages(locale).dcHome_retrieveByUserCommandLogDesc_txt_impl();
    }

    private String dcHome_retrieveByUserCommandLogDesc_txt;
    private String dcHome_retrieveByUserCommandLogDesc_txt_impl()
    {
        return dcHome_retrieveByUserCommandLogDesc_txt;
    }

    public static String commandStat_batchCommands_txt()
    {
        return getLocaleMessages(defaultLocale).commandStat_batchCommands_txt_impl();
    }

    public static String commandStat_batchCommands_txt(Locale locale)
    {
        return getLocaleMessages(locale).commandStat_batchCommands_txt_impl();
    }

    private String commandStat_batchCommands_txt;
    private String commandStat_batchCommands_txt_impl()
    {
        return commandStat_batchCommands_txt;
    }

    public static String commandPerformView_waitToStartTimeStatsTimings_txt()
    {
        return getLocaleMessages(defaultLocale).commandPerformView_waitToStartTimeStatsTimings_txt_impl();
    }

    public static String commandPerformView_waitToStartTimeStatsTimings_txt(Locale locale)
    {
        return getLocaleMessages(locale).commandPerformView_waitToStartTimeStatsTimings_txt_impl();
    }

    private String commandPerformView_waitToStartTimeStatsTimings_txt;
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
        return getLocaleMessages(defaultLocale).martMetadataConfig_subjectTableName_txt_impl();
    }

    public static String martMetadataConfig_subjectTableName_txt(Locale locale)
    {
        return getLocaleMessages(locale).martMetadataConfig_subjectTableName_txt_impl();
    }

    private String martMetadataConfig_subjectTableName_txt;
    private String martMetadataConfig_subjectTableName_txt_impl()
    {
        return martMetadataConfig_subjectTableName_txt;
    }

    /**
     * This is a column label for a table that shows statistics from the command track tables. 
     */
    public static String commandStat_commandPerformance_txt()
    {
        return getLocaleMessages(defaultLocale).commandStat_commandPerformance_txt_impl();
    }

    public static String commandStat_commandPerformance_txt(Locale locale)
    {
        return getLocaleMessages(locale).commandStat_commandPerformance_txt_impl();
    }

    private String commandStat_commandPerformance_txt;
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
        return getLocaleMessages(defaultLocale).commandFlowListingView_userTransactionTable_colTiming_txt_impl();
    }

    public static String commandFlowListingView_userTransactionTable_colTiming_txt(Locale locale)
    {
        return getLocaleMessages(locale).commandFlowListingView_userTransactionTable_colTiming_txt_impl();
    }

    private String commandFlowListingView_userTransactionTable_colTiming_txt;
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
        return getLocaleMessages(defaultLocale).configView_housekeepingProperties_txt_impl();
    }

    public static String configView_housekeepingProperties_txt(Locale locale)
    {
        return getLocaleMessages(locale).configView_housekeepingProperties_txt_impl();
    }

    private String configView_housekeepingProperties_txt;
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
        // The pattern is taken from the instance for defaultLocale. asOfDateTime is then
        // substituted exactly as in the Locale overload.
        return getLocaleMessages(defaultLocale).commandStat_interactiveCommands_refreshMessage_fmt_txt_impl(asOfDateTime);
    }

    /**
     * The locale chooses only which translated pattern is used. The static MessageFormat.format
     * call formats a Date or Number argument with the JVM's default format locale. As a result,
     * the date part follows the default locale's conventions even when a different locale is
     * passed here.
     */
    public static String commandStat_interactiveCommands_refreshMessage_fmt_txt(Locale locale, Object asOfDateTime)
    {
        return getLocaleMessages(locale).commandStat_interactiveCommands_refreshMessage_fmt_txt_impl(asOfDateTime);
    }

    private String commandStat_interactiveCommands_refreshMessage_fmt_txt;
    /**
     * This is the only message in the class that takes an argument. Every other _impl returns its
     * field as stored, without formatting.
     */
    private String commandStat_interactiveCommands_refreshMessage_fmt_txt_impl(Object asOfDateTime)
    {
        // The argument is wrapped in an explicit one-element array so that asOfDateTime is always
        // placeholder {0}. If a caller passed an Object[] as asOfDateTime and it went straight to
        // the varargs form of format, its elements would be spread across {0}, {1} and so on.
        Object[] args = new Object[] { asOfDateTime };
        // Standard MessageFormat rules apply to the translated pattern. A single quote starts
        // quoted text, so a literal apostrophe must be written twice. A pattern with no {0}
        // silently drops the argument. A placeholder such as {1} has no matching argument and is
        // printed as "{1}". A null asOfDateTime is printed as "null". For example, the pattern "As
        // of {0}" with the String argument "noon" gives "As of noon".
        return MessageFormat.format(commandStat_interactiveCommands_refreshMessage_fmt_txt, args);
    }

    public static String dcHome_miscellaneous_txt()
    {
        return getLocaleMessages(defaultLocale).dcHome_miscellaneous_txt_impl();
    }

    public static String dcHome_miscellaneous_txt(Locale locale)
    {
        return getLocaleMessages(locale).dcHome_miscellaneous_txt_impl();
    }

    private String dcHome_miscellaneous_txt;
    private String dcHome_miscellaneous_txt_impl()
    {
        return dcHome_miscellaneous_txt;
    }

    public static String commandStat_commandMonitor_colSubjectType_txt()
    {
        return getLocaleMessages(defaultLocale).commandStat_commandMonitor_colSubjectType_txt_impl();
    }

    public static String commandStat_commandMonitor_colSubjectType_txt(Locale locale)
    {
        return getLocaleMessages(locale).commandStat_commandMonitor_colSubjectType_txt_impl();
    }

    private String commandStat_commandMonitor_colSubjectType_txt;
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
        return getLocaleMessages(defaultLocale).martMetadataConfig_navPortletTableName_txt_impl();
    }

    public static String martMetadataConfig_navPortletTableName_txt(Locale locale)
    {
        return getLocaleMessages(locale).martMetadataConfig_navPortletTableName_txt_impl();
    }

    private String martMetadataConfig_navPortletTableName_txt;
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
        return getLocaleMessages(defaultLocale).commandFlowListingView_commandStopDateTime_txt_impl();
    }

    public static String commandFlowListingView_commandStopDateTime_txt(Locale locale)
    {
        return getLocaleMessages(locale).commandFlowListingView_commandStopDateTime_txt_impl();
    }

    private String commandFlowListingView_commandStopDateTime_txt;
    private String commandFlowListingView_commandStopDateTime_txt_impl()
    {
        return commandFlowListingView_commandStopDateTime_txt;
    }

    /**
     * This is a column label for the table that summarizes statistics about transactions for interactive commands
     */
    public static String commandPerformView_interactivePerformance_txt()
    {
        return getLocaleMessages(defaultLocale).commandPerformView_interactivePerformance_txt_impl();
    }

    public static String commandPerformView_interactivePerformance_txt(Locale locale)
    {
        return getLocaleMessages(locale).commandPerformView_interactivePerformance_txt_impl();
    }

    private String commandPerformView_interactivePerformance_txt;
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
        return getLocaleMessages(defaultLocale).dashboardBarView_logFileSizeColHead_txt_impl();
    }

    public static String dashboardBarView_logFileSizeColHead_txt(Locale locale)
    {
        return getLocaleMessages(locale).dashboardBarView_logFileSizeColHead_txt_impl();
    }

    private String dashboardBarView_logFileSizeColHead_txt;
    private String dashboardBarView_logFileSizeColHead_txt_impl()
    {
        return dashboardBarView_logFileSizeColHead_txt;
    }

    /**
     * This is the label of a column in a table of statistics.
     */
    public static String commandStat_interactiveCommands_txt()
    {
        return getLocaleMessages(defaultLocale).commandStat_interactiveCommands_txt_impl();
    }

    public static String commandStat_interactiveCommands_txt(Locale locale)
    {
        return getLocaleMessages(locale).commandStat_interactiveCommands_txt_impl();
    }

    private String commandStat_interactiveCommands_txt;
    private String commandStat_interactiveCommands_txt_impl()
    {
        return commandStat_interactiveCommands_txt;
    }

    /**
     * This is the name of a column in a table that summarizes commands over a time interval
     */
    public static String commandStat_runCount_txt()
    {
        return getLocaleMessages(defaultLocale).commandStat_runCount_txt_impl();
    }

    public static String commandStat_runCount_txt(Locale locale)
    {
        return getLocaleMessages(locale).commandStat_runCount_txt_impl();
    }

    private String commandStat_runCount_txt;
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
        return getLocaleMessages(defaultLocale).dcHome_commandFlowTimingsToggleDesc_txt_impl();
    }

    public static String dcHome_commandFlowTimingsToggleDesc_txt(Locale locale)
    {
        return getLocaleMessages(locale).dcHome_commandFlowTimingsToggleDesc_txt_impl();
    }

    private String dcHome_commandFlowTimingsToggleDesc_txt;
    private String dcHome_commandFlowTimingsToggleDesc_txt_impl()
    {
        return dcHome_commandFlowTimingsToggleDesc_txt;
    }

    /**
     * This is a column label for the table that summarizes statistics about transactions for batch commands
     */
    public static String commandPerformView_batchPerformance_txt()
    {
        return getLocaleMessages(defaultLocale).commandPerformView_batchPerformance_txt_impl();
    }

    public static String commandPerformView_batchPerformance_txt(Locale locale)
    {
        return getLocaleMessages(locale).commandPerformView_batchPerformance_txt_impl();
    }

    private String commandPerformView_batchPerformance_txt;
    private String commandPerformView_batchPerformance_txt_impl()
    {
        return commandPerformView_batchPerformance_txt;
    }

    /**
     * The number of hours is not part of this text. The method returns only the label, and any
     * value shown beside it is supplied elsewhere.
     */
    public static String configView_temporaryDatasetExpirationHours_txt()
    {
        return getLocaleMessages(defaultLocale).configView_temporaryDatasetExpirationHours_txt_impl();
    }

    public static String configView_temporaryDatasetExpirationHours_txt(Locale locale)
    {
        return getLocaleMessages(locale).configView_temporaryDatasetExpirationHours_txt_impl();
    }

    private String configView_temporaryDatasetExpirationHours_txt;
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
        return getLocaleMessages(defaultLocale).configView_minutesBetweenWarehouseRefreshDateChecks_txt_impl();
    }

    public static String configView_minutesBetweenWarehouseRefreshDateChecks_txt(Locale locale)
    {
        return getLocaleMessages(locale).configView_minutesBetweenWarehouseRefreshDateChecks_txt_impl();
    }

    private String configView_minutesBetweenWarehouseRefreshDateChecks_txt;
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
        return getLocaleMessages(defaultLocale).martMetadataConfig_navPortletValidToDateTimeColumnName_txt_impl();
    }

    public static String martMetadataConfig_navPortletValidToDateTimeColumnName_txt(Locale locale)
    {
        return getLocaleMessages(locale).martMetadataConfig_navPortletValidToDateTimeColumnName_txt_impl();
    }

    private String martMetadataConfig_navPortletValidToDateTimeColumnName_txt;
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
        return getLocaleMessages(defaultLocale).runtimeStatisticsView_colStatItemPercent_txt_impl();
    }

    private String runtimeStatisticsView_colStatItemPercent_txt;
}
