/*
 * Holds the shared constants: snapshot step values, dashboard refresh intervals, table column
 * counts, the platform line separator, and the string names of request parameters, model and
 * session attributes, housekeeper jobs and run status codes. Every int and String literal here is
 * a compile-time constant, so it is inlined into the classes that use it. After changing one,
 * recompile those classes too, or they keep the old value.
 */
package com.ralnoro.analytics.mfg.pam.dc.util;

/**
 * {@code DCConst} contains the Constants that will be used throughout the different modules
 */
public class DCConst {

    // snapshot operation values
    public static final int SNAPSHOT_SAME = 0;
    /**
     * PREV and NEXT are minus one and plus one around SNAPSHOT_SAME's zero, so each is a single
     * step in one direction.
     */
    public static final int SNAPSHOT_PREV = -1;
    public static final int SNAPSHOT_NEXT = 1;

    //dashboard view page refresh rates in seconds for the ajax dashboard instances
    public static final int INTERVAL_REFRESH_SELF_DIAGNOSTICS_SECONDS               = 5;
    public static final int INTERVAL_REFRESH_EXECUTION_QUEUE_VIEW_SECONDS           = 5;
    public static final int INTERVAL_REFRESH_INTERACTIVE_STATS_SECONDS              = 5;
    /**
     * Batch statistics refresh every 30 seconds, which is six times the 5 seconds used by the
     * three views above.
     */
    public static final int INTERVAL_REFRESH_BATCH_STATS_SECONDS                    = 30;

    // metrics table column counts
    public static final int COMMAND_STAT_COLUMN_COUNT       = 15;
    /**
     * These are plain literals, so changing a table's columns does not change these counts by
     * itself.
     */
    public static final int COMMAND_PERFORM_COLUMN_COUNT    = 8;
    public static final int REPORT_COLUMN_COUNT             = 9;
    public static final int PROC_OPTION_COLUMN_COUNT        = 4;

    //dashboard card view inputs
    public static final String AJAX_DASHBOARD_REFRESH_LINK_NAME = "refreshAJAXDashboardContent";

    /**
     * Read once when the class is initialised, so it is the running platform's separator, for
     * example \n on Linux or \r\n on Windows. Unlike the other constants it is not a compile-time
     * constant and is not inlined.
     */
    public static final String EL = System.getProperty("line.separator");

    /* WEB Constants -------------------------------------------------------- */
    /*
     * Request parameter names.
     */
    public static final String WEBPARAM_TITLE_KEY = "TitleKey";
    /**
     * Only the string value travels in requests, and it is spelled 'MesgKey', not like the
     * constant name.
     */
    public static final String WEBPARAM_MESSAGE_KEY = "MesgKey";


    /*
     * Model attribute names or Java bean attribute names
     */
    public static final String MODELATTR_MESSAGE_PAGE_CONTENT_KEY  = "modattrMessagePageContentKey";
    public static final String MODELATTR_REDIRECT_OVERRIDE         = "modattrRedirectOverride";
    /**
     * Its value starts with 'modelattr' rather than 'modattr', so the attribute names in this
     * group do not all share one prefix.
     */
    public static final String MODELATTR_ERROR_THROWABLE           = "modelattrErrorThrowable";

    public static final String MODELATTR_IMPLEMENTATION_VERSION    = "modattrImplementationVersion";
    public static final String MODELATTR_VIEW_TITLE_KEY            = "modattrViewTitleKey";
    public static final String MODELATTR_USER_UNIQUE_NAME          = "modattrUserUniqueName";
    public static final String MODELATTR_USER_DISPLAY_NAME         = "modattrUserDisplayName";

    public static final String MODELATTR_CONFIG_PROVIDER           = "modattrConfigProvider";
    public static final String MODELATTR_USER_LOCALE               = "modattrUserLocale";

    public static final String MODELATTR_SERVER_NAME               = "modattrServerName";
    public static final String MODELATTR_SERVER_PORT               = "modattrServerPort";
    public static final String MODELATTR_CONTEXT_PATH              = "modattrContextPath";
    /**
     * The value begins with 'modelattr' and says ServerProtocol, while the constant says
     * HTTP_PROTOCOL, so lookups must use the value as written.
     */
    public static final String MODELATTR_HTTP_PROTOCOL             = "modelattrServerProtocol";

    // Dashboard related -----------------------------------------------------------
    public static final String MODELATTR_VIEW_REFRESH_SECONDS      = "modattrViewRefreshSeconds";
    /**
     * The value ends in 'URL' even though the constant says PAGE_NAME.
     */
    public static final String MODELATTR_VIEW_REFRESH_PAGE_NAME    = "modattrViewRefreshURL";

    // Self Diagnostics Dashboard data
    public static final String MODELATTR_JOB_DENSITY_SLOW_CUTOFF         = "modattrJobDensitySlowCutoff";
    /**
     * The value says 'Slower' where the constant says REALLY_SLOW. The same pair of words appears
     * in the WEBOPP_SLOW and WEBOPP_SLOWER values.
     */
    public static final String MODELATTR_JOB_DENSITY_REALLY_SLOW_CUTOFF  = "modattrJobDensitySlowerCutoff";

    public static final String METADATATYPE_SERVER_OBJECTS = "ServerObjects";
    public static final String METADATATYPE_DOMAIN_OBJECTS = "DomainObjects";

    public static final String WEBPARAM_CLEAR_JOB_STREAM_DATA = "ClearJobStreamData";
    public static final String WEBPARAM_BATCHFLAG   = "batchFlag";
    public static final String WEBPARAM_REPORTTYPE  = "reportType";

    public static final String WEBPARAM_NAME_FILTER         = "NameFilter";
    public static final String WEBPARAM_NAME_FILTER_MATCH   = "NameFilterMatch";
    public static final String WEBPARAM_SNAPSHOT_OP         = "SnapshotOp";
    //next and prev are just literal values, see DCConst.SNAPSHOT_NEXT and DCConst.SNAPSHOT_PREV
    public static final String WEBVALUE_NEXT = "next";
    public static final String WEBVALUE_PREV = "prev";

    public static final String WEBPARAM_COMMANDID               = "commandId";
    public static final String WEBPARAM_COMMANDNAME             = "commandName";

    public static final String WEBPARAM_ANALYSISTYPE            = "analysisType";
    public static final String WEBPARAM_ANALYSISID              = "analysisId";

    public static final String WEBPARAM_XMLFILE                 = "xmlFile";

    public static final String WEBPARAM_LOGFILE                 = "LogFile";

    public static final String WEBPARAM_COMMAND_STREAM_TIMINGS      = "CommandStreamTimings";
    /**
     * The two capture values do not repeat their constant names, so look for the value strings,
     * not the names, when tracing requests.
     */
    public static final String WEBPARAM_INTERACTIVE_LOG_PROCESS     = "AOXMLCapture";
    public static final String WEBPARAM_BATCH_LOG_PROCESS           = "SQLCapture";
    public static final String WEBPARAM_LOGGING_LEVEL               = "LoggingLevel";
    public static final String WEBPARAM_RESET_CACHE                 = "ResetCache";

    public static final String SESSIONPARAM_INTERACTIVE_SNAPSHOT_INDEX  = "InteractiveSnapshotIdx";
    /**
     * These are two separate keys, so the interactive and batch snapshot positions are stored
     * independently in a session.
     */
    public static final String SESSIONPARAM_BATCH_SNAPSHOT_INDEX        = "BatchSnapshotIdx";

    public static final String WEBPARAM_FORCECONFIGREFRESH      = "ForceRefresh";
    /**
     * This is the single uppercase letter 'Y', unlike the lowercase 'yes' in WEBVALUE_YES.
     */
    public static final String WEBPARAMVALUE_FORCEREFRESH       = "Y";

    public static final String WEBVALUE_ON      = "on";
    public static final String WEBVALUE_OFF     = "off";
    /**
     * All three values are lowercase words.
     */
    public static final String WEBVALUE_YES     = "yes";

    public static final String SESSIONPARAMVAL_JCT_BYOWNER      = "ByOwner";
    public static final String SESSIONPARAMVAL_JCT_BYJOBTRAIN   = "ByJobTrain";
    public static final String SESSIONPARAMVAL_JCT_BYCATEGORY   = "ByCategory";
    public static final String SESSIONPARAM_JCT_DISPLAY_TYPE    = "JCTViewType";

    public static final String WEBOPP_DATE          = "date";
    public static final String WEBPARAM_TIMESLOT    = "timeSlot";
    public static final String WEBOPP_TARGETDATE    = "targetDate";

    public static final String WEBOPP_ALL    = "all";
    public static final String WEBOPP_SLOW   = "slow";
    /**
     * These are three filter values: 'all', plus two levels whose words match the slow and slower
     * cutoff attribute names above.
     */
    public static final String WEBOPP_SLOWER = "slower";

    public static final String WEBPARAM_FIXUP = "FixUp";
    /**
     * FixUp and Reset start with a capital letter, unlike the lowercase 'sascode' and 'sqlquery'
     * below.
     */
    public static final String WEBPARAM_RESET = "Reset";
    
    public static final String WEBPARAM_SASCODE              = "sascode";
    public static final String WEBPARAM_SQLQUERY              = "sqlquery";
    /**
     * This value is camel case, unlike the two all-lowercase names above it.
     */
    public static final String WEBPARAM_NAMEVALUEPAIRS     = "nameValuePairs";

    /* Housekeeper job names --------------------------------------------------------------------------------------------------------*/
    public static final String HOUSEKEEPNAME_COMMAND_LOG_PRUNER                 = "commandLogPruner";
    public static final String HOUSEKEEPNAME_STATISTICS_SNAPSHOT_TAKER          = "statsSnapshotTaker";
    public static final String HOUSEKEEPNAME_TEMP_DATASET_DELETER               = "tempDatasetDeleter";
    public static final String HOUSEKEEPNAME_WAREHOUSE_REFRESH_DATE_CHECKER     = "warehouseRefreshDateChecker";

    public static final String HOUSEKEEPNAME_COMMAND_PERFORMANCE_DATA_WRITER       = "commandPerformanceDataWriter";
    /**
     * All six housekeeper names are distinct strings, so no two jobs share a name.
     */
    public static final String HOUSEKEEPNAME_COMMAND_FINISHED_COUNTS_DATA_WRITER   = "commandFinishedCountsDataWriter";

    /* Statistics "Run" status codes -------------------------------------------------------------------------------- */
    public static final String RUNCODE_LATER        = "LATER";
    public static final String RUNCODE_NOW          = "NOW";
    public static final String RUNCODE_SUBMITTED    = "SUBMITTED";
    /**
     * The value is 'SUBMITERROR' with no underscore, unlike the constant name.
     */
    public static final String RUNCODE_SUBMIT_ERROR = "SUBMITERROR";
    public static final String RUNCODE_RUNNING      = "RUNNING";
    public static final String RUNCODE_FINISHED     = "FINISHED";
    /**
     * There are seven status codes, all uppercase strings.
     */
    public static final String RUNCODE_RESET        = "RESET";
}
