/*
 * Holds the string keys and fixed numbers that the web layer shares: request parameter names and
 * values, model and session attribute names, log and metadata type labels, refresh intervals and
 * table column counts. Every member is a public static final constant with no behaviour. A key
 * only works while its string matches the one used by whoever reads or writes it, so the string
 * value, not the constant name, is what must stay stable.
 */
package com.ralnoro.analytics.mfg.queue.dcwebapp;

public class DCConst
{
   /**
    * Attribute name under which a Throwable is stored; it is a plain string key with no type
    * attached.
    */
   public static final String ATTRNAME_THROWABLE                  = "attrThrowable";
   
   /**
    * Three distinct values ordered previous < same < next, with same at zero.
    */
   public static final int    SNAPSHOT_SAME       = 0;
   public static final int    SNAPSHOT_PREV       = -1;
   public static final int    SNAPSHOT_NEXT       = 1;
   
   /**
    * Refresh periods in seconds; the batch statistics view waits 30 seconds, six times the 5
    * seconds used by the other three views.
    */
   public static final int    INTERVAL_REFRESH_SELF_DIAGNOSTICS_SECONDS        = 5;
   public static final int    INTERVAL_REFRESH_EXECUTION_QUEUE_VIEW_SECONDS    = 5;
   public static final int    INTERVAL_REFRESH_INTERACTIVE_STATS_SECONDS       = 5;
   public static final int    INTERVAL_REFRESH_BATCH_STATS_SECONDS             = 30;
   
   /**
    * Plain counts with no link to any column list here, so they must be changed by hand whenever
    * the matching columns change.
    */
   public static final int    JOB_STAT_COLUMN_COUNT                  = 15;
   public static final int    JOB_PERFORM_COLUMN_COUNT               = 8;
   public static final int    REPORT_COLUMN_COUNT                    = 9;
   public static final int    PROC_OPTION_COLUMN_COUNT               = 4;
   
   public static final String LOGTYPE_JOB                      = "JobLog";
   public static final String LOGTYPE_META                     = "MetaLog";   
   /**
    * Read once from the JVM system property when the class loads, so it is the platform line
    * ending, for example "\n" on Unix-like systems and "\r\n" on Windows.
    */
   public static final String EL                               = System.getProperty("line.separator");
   
   public static final String WEBPARAM_TITLE_KEY               = "TitleKey";
   public static final String WEBPARAM_MESSAGE_KEY             = "MesgKey";
   
   /**
    * Most model attribute keys carry the "modattr" prefix, but the protocol and page-load keys use
    * "modelattr" and the two date-time keys have no prefix, so the values must be kept exactly as
    * written.
    */
   public static final String MODELATTR_MESSAGE_PAGE_CONTENT_KEY = "modattrMessagePageContentKey";
   public static final String MODELATTR_REDIRECT_OVERRIDE         = "modattrRedirectOverride";
   public static final String MODELATTR_IMPLEMENTATION_VERSION    = "modattrImplementationVersion";
   public static final String MODELATTR_VIEW_TITLE_KEY            = "modattrViewTitleKey";
   public static final String MODELATTR_USER_UNIQUE_NAME          = "modattrUserUniqueName";
   public static final String MODELATTR_LAST_TIME_JCTSYNCH_RAN = "modattrLastTimeJCTSynchRan";
   public static final String MODELATTR_USER_LOCALE               = "modattrUserLocale";
   public static final String MODELATTR_SERVER_NAME               = "modattrServerName";
   public static final String MODELATTR_SERVER_PORT               = "modattrServerPort";
   public static final String MODELATTR_CONTEXT_PATH              = "modattrContextPath";
   public static final String MODELATTR_HTTP_PROTOCOL             = "modelattrServerProtocol";   
   public static final String MODELATTR_PAGE_LOAD_FUNCTION        = "modelattrPageLoadFunction";
   public static final String MODELATTR_FROM_DATE_TIME            = "fromDateTime";
   public static final String MODELATTR_TO_DATE_TIME              = "toDateTime";
   public static final String MODELATTR_VIEW_REFRESH_SECONDS      = "modattrViewRefreshSeconds";
   /**
    * The constant name says page name while the key string ends in URL; only the string matters to
    * the model.
    */
   public static final String MODELATTR_VIEW_REFRESH_PAGE_NAME    = "modattrViewRefreshURL";   
   public static final String MODELATTR_SHARE_LOG_LOCATION        = "modattrShareLogLocation";
   public static final String MODELATTR_JOB_DENSITY_SLOW_CUTOFF   = "modattrJobDensitySlowCutoff";
   /**
    * Named REALLY_SLOW but keyed "modattrJobDensitySlowerCutoff"; the key string is what readers
    * of the model see.
    */
   public static final String MODELATTR_JOB_DENSITY_REALLY_SLOW_CUTOFF = "modattrJobDensitySlowerCutoff";
   
   public static final String METADATATYPE_SERVER_OBJECTS         = "ServerObjects";
   public static final String METADATATYPE_DOMAIN_OBJECTS         = "DomainObjects";
  
   public static final String WEBPARAM_BATCHFLAG               = "batchFlag";
   
   public static final String WEBPARAM_REPORTTYPE              = "reportType";

   public static final String WEBPARAM_NAME_FILTER             = "NameFilter";
   
   public static final String WEBPARAM_NAME_FILTER_MATCH       = "NameFilterMatch";
   
   public static final String WEBPARAM_SNAPSHOT_OP             = "SnapshotOp";
   /**
    * Lowercase direction words that sit beside the numeric SNAPSHOT_ constants; nothing here ties
    * the two sets together, so changing one does not change the other.
    */
   public static final String WEBVALUE_NEXT                          = "next";
   public static final String WEBVALUE_PREV                          = "prev";
   
   public static final String WEBPARAM_JOBID                   = "jobId";
   
   public static final String WEBPARAM_SUBJECTID               = "subjectId";
   
   public static final String WEBPARAM_SUBJECTTYPE             = "subjectType";
   
   public static final String WEBPARAM_JOBNAME                 = "jobName";
   
   public static final String WEBPARAM_JOBTYPE                 = "jobType";
   
   public static final String WEBPARAM_ANALYSISTYPE            = "analysisType";
   
   public static final String WEBPARAM_ANALYSISID              = "analysisId";
   
   public static final String WEBPARAM_XMLFILE                 = "xmlFile";
   
   public static final String WEBPARAM_LOGFILE                 = "LogFile";
   
   public static final String WEBPARAM_LOG_ANALYSIS_ONLY       = "AnalysisOnly";
   
   public static final String WEBPARAM_JOB_STREAM_TIMINGS      = "JobStreamTimings";
   
   public static final String WEBPARAM_AOXML_CAPTURE           = "AOXMLCapture";
   
   public static final String WEBPARAM_SQL_CAPTURE             = "SQLCapture";
   
   public static final String WEBPARAM_CLEAR_JOB_STREAM_DATA   = "ClearJobStreamData";
   
   public static final String WEBPARAM_PDFGEN_CAPTURE          = "PDFGENCapture";
   
   /**
    * Two separate session keys, so the interactive and batch snapshot indexes are stored
    * independently.
    */
   public static final String SESSIONPARAM_INTERACTIVE_SNAPSHOT_INDEX   = "InteractiveSnapshotIdx";   
   
   public static final String SESSIONPARAM_BATCH_SNAPSHOT_INDEX         = "BatchSnapshotIdx";
   
   public static final String WEBPARAM_FORCECONFIGREFRESH                  = "ForceRefresh";   
   
   /**
    * Expected value of the ForceRefresh parameter: a single uppercase Y, unlike the lowercase on,
    * off and yes values below.
    */
   public static final String WEBPARAMVALUE_FORCEREFRESH                   = "Y";
   
   public static final String WEBVALUE_ON                                  = "on";
   
   public static final String WEBVALUE_OFF                                 = "off";
   
   public static final String WEBVALUE_YES                                 = "yes";   
   
   public static final String SESSIONPARAMVAL_JCT_BYOWNER              = "ByOwner";
   
   public static final String SESSIONPARAMVAL_JCT_BYJOBTRAIN           = "ByJobTrain";
   
   public static final String SESSIONPARAMVAL_JCT_BYCATEGORY           = "ByCategory";   
   
   public static final String SESSIONPARAM_JCT_DISPLAY_TYPE            = "JCTViewType";
 
   public static final String SESSIONPARAMVAL_JCT_WIPERUNDATES         = "WipeRunDates";
   
   public static final String SESSIONPARAM_JCT_ACTION_TYPE             = "JCTActionType";
   
   public static final String WEBOPP_DATE                                  = "date";   
   
   public static final String WEBPARAM_TIMESLOT                            = "timeSlot";
   
   public static final String WEBOPP_TARGETDATE                            = "targetDate";

   public static final String WEBOPP_ALL                                   = "all";

   public static final String WEBOPP_SLOW                                  = "slow";

   public static final String WEBOPP_SLOWER                                = "slower";
   
   public static final String WEBPARAM_FIXUP                   = "FixUp";
   
   public static final String WEBPARAM_RESET                   = "Reset";

   public static final String WEBPARAM_SASCODE                 = "sascode";

   public static final String WEBPARAM_SQLQUERY                = "sqlquery";

   public static final String WEBPARAM_NAMEVALUEPAIRS          = "nameValuePairs";
   
}
