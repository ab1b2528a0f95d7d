/*
 * Shared constant values for the PAM modules, held in one class with no methods: string codes for
 * job, command and execution types and for reporting and stability-monitor project states, integer
 * codes for unique-naming modes, exception severity, prompt kinds and scoring modes, parameter
 * names exchanged with stored processes, and two shared date formatters. Several groups reuse the
 * same text or the same numbers, so a value alone does not tell which group it belongs to; the
 * field that holds it has to.
 */
package com.ralnoro.analytics.mfg.pam.common.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 
 * description: Global Constants needed across the modules
 * 
 */
public class PAMConst {
    
    /**
     * Read once at class load from the line.separator system property, so text built with it uses
     * the host's line ending rather than a fixed newline.
     */
    public static final String EL = System.getProperty("line.separator");
    
    public static final String OBJTYPE_DATA_SELECTION = "dataSelections";
    
    /**
     * Codes 1, 2 and 3 pick the purpose of a generated unique name (copy, restore or reassign);
     * these numbers also appear in the exception-type and prompt-type groups below.
     */
    public static final int UNIQUE_NAME_FOR_COPY = 1;
    public static final int UNIQUE_NAME_FOR_RESTORE = 2;
    public static final int UNIQUE_NAME_FOR_REASSIGN = 3;
    
    /**
     * Month, day and four-digit year separated by slashes, then a 24-hour time; the time-only
     * pattern below is the same clock part on its own.
     */
    public static final String DATE_ENUS_FORMAT = "MM/dd/yyyy HH:mm:ss";
    public static final String TIME_GENERIC_FORMAT = "HH:mm:ss";
    public static final String GENERIC_DATETIME_FORMAT_NAME = "NLDATM";



    /**
     * Two-digit day, English three-letter month abbreviation and two-digit year, then a 24-hour
     * time after a colon; Locale.ENGLISH fixes the month names so parsing does not depend on the
     * server's default locale. PAMUtil parses its reference date with this formatter.
     */
    public static DateFormat DATEFORMAT_SAS_DATE_AND_TIME = new SimpleDateFormat("ddMMMyy:HH:mm:ss", Locale.ENGLISH);
    /**
     * Same day, month abbreviation and two-digit year as the formatter above, without any time
     * part.
     */
    public static DateFormat DATEFORMAT_SAS_DATE_ONLY = new SimpleDateFormat("ddMMMyy", Locale.ENGLISH);
    
    /**
     * TRUE CHARACTER
     */
    public static final Character FLG_TRUE = 'T';
    
    /**
     * FALSE CHARACTER
     */
    public static final Character FLG_FALSE = 'F';
    
    public static final String PAM_MESSAGING_DEST = "PAMMessagingDestination"; 
    
    public static final String PERCENTAGE_OF_PROGRESS = "PROGRESS_PERC";
    
    /**
     * ********************* Job types *************************
     * 
     */

    public static final String JOBTYPE_UNTYPED = "UNTYPED";
    /**
     * The stored text differs from the constant names, e.g.
     * JOBTYPE_CREATE_FILTER_SUBSET_FOR_SM_PROJ_SCORE holds CREATEFILTERSUBSET_SM_SCORE, so match
     * on the value, not the name.
     */
    public static final String JOBTYPE_CREATE_FILTER_SUBSET = "CREATEFILTERSUBSET";
    public static final String JOBTYPE_CREATE_FILTER_SUBSET_FOR_SM_PROJ_SCORE = "CREATEFILTERSUBSET_SM_SCORE";
    public static final String JOBTYPE_CREATE_FILTER_SUBSET_FOR_SM_PROJ_FIT = "CREATEFILTERSUBSET_SM_FIT";
    public static final String JOBTYPE_FIT_MODELS = "FIT_MODELS";
    public static final String JOBTYPE_SCORE_MODELS_ONDEMAND = "SCORE_MODELS_ONDEMAND";
    public static final String JOBTYPE_SCORE_MODELS_SCHEDULED = "SCORE_MODELS_SCHEDULED";
    

    
    /**
     * Separates interactive commands from standard and heavy batch commands.
     */
    public static final String CMDTYPE_INTERACTIVE = "INTERACTIVE";
    public static final String CMDTYPE_BATCH_STANDARD = "BATCHSTANDARD";
    public static final String CMDTYPE_BATCH_HEAVY = "BATCHHEAVY";
    
    
    /**
     * Defined, submitted and running codes plus two end states; the end states are stored as
     * SUCCESS and FAILURE, not as the words in their names.
     */
    public static final String EXETYPE_DEFINED = "DEFINED";
    public static final String EXETYPE_SUBMITTED = "SUBMITTED";
    public static final String EXETYPE_RUNNING = "RUNNING";
    public static final String EXETYPE_EXECUTED_SUCCESSFULLY = "SUCCESS";
    public static final String EXETYPE_EXECUTED_WITH_ERROR = "FAILURE";

    public static final String JOB_TYPE = "JOB_TYPE";
    public static final String CONSUMER_ID = "CONSUMER_ID";

    /**
     * *********************** Exception types ******************************
     */
    public static final int EXCEPTION_TYPE_ERROR = 1;
    /**
     * Severity codes: 1 error, 2 warning, 3 info.
     */
    public static final int EXCEPTION_TYPE_WARNING = 2;
    public static final int EXCEPTION_TYPE_INFO = 3;

    /**
     * *********************** metadata ******************************
     * 
     */

    public static final String METADATA_FOLDER_TYPE = "(Folder)";
    /**
     * The folder type text includes its parentheses.
     */
    public static final String METADATA_STP_TYPE = "StoredProcess";

    /**
     * *********************** Prompt types supported by PAM ******************************
     */
    public static final int PROMPT_TYPE_NOPROMPT = -1;
    /**
     * -1 marks the absence of a prompt and stays apart from the positive codes 1 to 4 for static,
     * XML, form and flex form prompts.
     */
    public static final int PROMPT_TYPE_STATIC_PROMPT = 1;
    public static final int PROMPT_TYPE_DYNAMIC_XML_PROMPT = 2;
    public static final int PROMPT_TYPE_DYNAMIC_FORM_PROMPT = 3;
    public static final int PROMPT_TYPE_DYNAMIC_FLEX_FORM_PROMPT = 4;

    /**
     * *********************** Prompt names used in the stored process as inputs, outputs, metadata constants ******************************
     */
    public static final String REPORTING_PROJECT_OUTPUT_ERROR_MSG_PARAM = "pam_message";
    /**
     * All names carry the pam_ prefix but differ in case, e.g. pam_projectID against
     * pam_WEBDAV_PWD, so they have to be used exactly as written.
     */
    public static final String PROMPT_NAME_ORDER = "pam_order";
    public static final String PROMPT_NAME_PROMPT_XML_PATH = "pam_promptXML";
    public static final String PROMPT_NAME_PROJECT_ID = "pam_projectID";
    public static final String PROMPT_NAME_WEBDAV_URL = "pam_WEBDAV_URL";
    public static final String PROMPT_NAME_WEBDAV_USER = "pam_WEBDAV_USER";
    public static final String PROMPT_NAME_WEBDAV_PASSWORD = "pam_WEBDAV_PWD";
    public static final String PROMPT_NAME_RESULT_PACKAGE = "pam_resultPackage";
    public static final String PROMPT_NAME_RESULT_FILE = "pam_resultHTML";
    public static final String PROMPT_PAM_DATASELECTION = "pam_dataSelection";

    /**
     * *********************** Reporting Project Status Info *************************
     */
    public static final String RPT_PRJ_STATUS_NOT_STARTED = "NOT_STARTED";
    /**
     * RUNNING and ERROR share their text with the stability monitor states below.
     */
    public static final String RPT_PRJ_STATUS_COMPLETE = "COMPLETE";
    public static final String RPT_PRJ_STATUS_INPROGRESS = "INPROGRESS";
    public static final String RPT_PRJ_STATUS_ERROR = "ERROR";
    public static final String RPT_PRJ_STATUS_RUNNING = "RUNNING";

    /**
     * *********************** Stability Monitor Project Status Info ********************************
     */
    public static final String SM_PRJ_STATUS_COMPLETE = "COMPLETE";
    /**
     * An unfinished stability monitor project is INCOMPLETE rather than NOT_STARTED.
     */
    public static final String SM_PRJ_STATUS_INCOMPLETE = "INCOMPLETE";
    public static final String SM_PRJ_STATUS_ERROR = "ERROR";
    public static final String SM_PRJ_STATUS_RUNNING = "RUNNING";

    /**
     * A failed scoring run is FAILED here, unlike the FAILURE execution code above.
     */
    public static final String SM_PRJ_SCORING_STATUS_NOT_STARTED = "NOT_STARTED";
    public static final String SM_PRJ_SCORING_STATUS_RUNNING = "RUNNING";
    public static final String SM_PRJ_SCORING_STATUS_FAILED = "FAILED";
    public static final String SM_PRJ_SCORING_STATUS_SUCCESS = "SUCCESS";

    /**
     * *********************** Rule Ops **************************************
     */

    public static final String LOGICAL_OP_EQUALS = "=";
    /**
     * Not-equal is written as <>, not !=.
     */
    public static final String LOGICAL_OP_NOT_EQUALS = "<>";

    /**
     * *********************** Miscellaneous **************************************
     */
    public static final String INVALID = "INVALID";

    /**
     * *********************** Alert Parameters *************************
     */

    public static final String RULE_VIOLATION_EVENT = "Rule_Violation_Event";
    public static final String PAM_NOTIFICATION_TEMPLATE = "PAMAlert_default";
    
    /**
     * Stability Monitor scoring modes
     */
    public static final int SM_SCORING_SCHEDULED = 1;
    /**
     * Codes 1 scheduled and 2 on demand, numbers that other integer groups in this class also use.
     */
    public static final int SM_SCORING_ONDEMAND = 2;
}
