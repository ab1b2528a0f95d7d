/*
 * Holds the integer and string codes that export definitions use: output targets, column types and
 * data types, sort modes, delimiters, quoting, file suffixes, table and column names, icon types
 * and macro names. Every field is a public static final constant, so callers compare against them
 * directly. The only logic is isExportTypeValid, which accepts an int only when it equals one of
 * the seven EXPDEF_OUTPUT_TO_* values.
 */
package com.ralnoro.analytics.crm.export.client;

/**
 * This class contains the string and integer constants used for exports.
 */
public class ExportConst {

	/**
	 * Output targets are numbered 2 through 8 with no value 1; isExportTypeValid lists each value
	 * rather than testing a range, so it must be kept in step if a target is added.
	 */
	public static final int EXPDEF_OUTPUT_TO_EXCEL = 2;
	public static final int EXPDEF_OUTPUT_TO_TABLE = 3;
	public static final int EXPDEF_OUTPUT_TO_BLANK = 4;
	public static final int EXPDEF_OUTPUT_TO_SAS = 5;
	public static final int EXPDEF_OUTPUT_TO_XML = 6;
	public static final int EXPDEF_OUTPUT_TO_DELIMITED = 7;
	public static final int EXPDEF_OUTPUT_TO_SDM = 8;
	
	/**
	 * Export column types are digit strings, not ints, so a caller holding a number must compare
	 * against its string form, e.g. "7" for EXPORT_TYPE_SPECIAL rather than 7.
	 */
	public static final String EXPORT_TYPE_DATAITEM = "0";
	public static final String EXPORT_TYPE_TEXT = "1";
	public static final String EXPORT_TYPE_NUMERIC = "2";
	public static final String EXPORT_TYPE_DATE = "3";
	public static final String EXPORT_TYPE_CCC_TEXT = "4";
	public static final String EXPORT_TYPE_CCC_NUMERIC = "5";
	public static final String EXPORT_TYPE_CCC_DATE = "6";
	public static final String EXPORT_TYPE_SPECIAL = "7";
	public static final String EXPORT_TYPE_CCC_DATELIST = "8";
	public static final String EXPORT_TYPE_CCC_NUMERICLIST = "9";
	
	/**
	 * Data type codes are one letter except EXPORT_DATATYPE_DATETIME, which is two, so code must
	 * compare whole strings; testing only the first character would read "DT" as a date.
	 */
	public static final String EXPORT_DATATYPE_CHAR = "C";
	public static final String EXPORT_DATATYPE_NUMERIC = "N";
	public static final String EXPORT_DATATYPE_DATE = "D";
	public static final String EXPORT_DATATYPE_DATETIME = "DT";
	public static final String EXPORT_DATATYPE_TIME = "T";	
	public static final String EXPORT_DATATYPE_UNKNOWN = "U";
	
	/**
	 * These share the ints 0 and 1 with SORT_TYPE_USE_DEFAULT and SORT_TYPE_ASCENDING, so a stored
	 * value alone does not show which group it came from.
	 */
	public static final int EXPORT_SORT_STANDARD = 0;
	public static final int EXPORT_SORT_CUSTOM = 1;
	
	public static final String SEEDS_TO_TYPE_EXPORTAPPEND = "exportAppend";
	public static final String SEEDS_TO_TYPE_EXPORTRANDOM = "exportRandom";
	public static final String SEEDS_TO_TYPE_SEEDSFILE    = "seedsFile";

	public static final String EXPORT_LABEL_CAMP_NAME = "campname";
	public static final String EXPORT_LABEL_COMM_NAME = "commname";
	public static final String EXPORT_LABEL_CAMP_CODE = "campcode";
	public static final String EXPORT_LABEL_COMM_CODE = "commcode";
	public static final String EXPORT_LABEL_EXPORT_DATE = "expdate";
	public static final String EXPORT_UDF_COMM_FIELDS = "commFields";
	public static final String EXPORT_UDF_STEP_MAP = "stepMap";
	public static final String EXPORT_UDF_CAMP_BRIEF = "campBrief";
	public static final String EXPORT_UDF_STEP_NAMES = "stepNames";
	
	/**
	 * The delimiter values are names, not the characters they stand for; code that writes a file
	 * has to map each one to its comma, tab or space.
	 */
	public static final String EXPORT_DELIMITER_COMMA = "export_delimiter_comma";
	public static final String EXPORT_DELIMITER_TAB = "export_delimiter_tab";
	public static final String EXPORT_DELIMITER_SPACE = "export_delimiter_space";
	
	public static final String EXPORT_QUOTE_ALWAYS = "A";
	public static final String EXPORT_QUOTE_NEVER = "N";
	public static final String EXPORT_QUOTE_SASCHOOSE = "S";
	
	/**
	 * Suffixes carry no leading dot, so building a file name needs one added, e.g. "report" + "."
	 * + EXPORT_SUFFIX_SAS gives "report.sas7bdat".
	 */
	public static final String EXPORT_SUFFIX_COMMA_SEPARATED = "csv";
	public static final String EXPORT_SUFFIX_XML = "xml";
	public static final String EXPORT_SUFFIX_EXCEL = "xls";
	public static final String EXPORT_SUFFIX_EXCEL_X = "xlsx";
	public static final String EXPORT_SUFFIX_SAS = "sas7bdat";

    public static final String CAMPAIGN_EXPORT_FILTERED = "camp_x_filtered";
    public static final String CAMPAIGN_EXPORT_USER_SELECTED = "camp_x_user_selected";
    
    public static final String SDM_EMAIL_COLUMN = "EMAIL";
    public static final String SDM_SMS_COLUMN = "SMS";
    public static final String SDM_RESPONSE_TRACKING_COLUMN = "RESPTRACKING_CD";
    /**
     * SDM_SUBJECT_ID_COLUMN and SDM_SUBJECT_TO_MANY_COLUMN hold the same string, so a column
     * matching one also matches the other.
     */
    public static final String SDM_SUBJECT_ID_COLUMN = "SUBJECT_ID";
    public static final String SDM_SUBJECT_TO_MANY_COLUMN = "SUBJECT_ID";
    
    public static final String MOMA_NAME_CUSTOMERTABLE = "CustomerExportDOForMO";
    public static final String MOMA_NAME_COMMUNICATIONTABLE = "CommunicationExportDOForMO";
    public static final String PRIORITY_COLUMN_NAME = "priority";
    public static final String MOMA_CONTACT_HISTORY_TABLE = "historic_contacts";
    public static final String MOMA_COMMUNICATION_HISTORY_TABLE = "historic_communications";
    public static final String MOMA_AGENTS_TABLE = "agents";
	
	// Icon types for data item selections

	public static final String ICON_TYPE_DATE_DATA_ITEM = "dateDataItem";
	public static final String ICON_TYPE_DISCRETE_DATA_ITEM = "discreteDataItem";
	public static final String ICON_TYPE_INTERVAL_DATA_ITEM = "intervalDataItem";
	public static final String ICON_TYPE_LINK = "link";
	public static final String ICON_TYPE_CAMPAIGN = "campaign";
	public static final String ICON_TYPE_COMMUNICATION = "communication";
	public static final String ICON_TYPE_OPTIMIZATION = "optimization";
	public static final String ICON_TYPE_CELL = "cell";
	public static final String ICON_TYPE_TREATMENT = "treatment";
	public static final String ICON_TYPE_CUSTOM_DETAIL = "customDetail";
	public static final String ICON_TYPE_CUSTOM_DETAIL_TAG = "customDetailTag";
    public static final String ICON_TYPE_TEXT = "text";
    public static final String ICON_TYPE_TODAYS_DATE = "todaysDate";
    
    public static final int SORT_TYPE_USE_DEFAULT = 0;
    public static final int SORT_TYPE_ASCENDING = 1;
    public static final int SORT_TYPE_DESCENDING = 2;

	/**
	 * The USERVAR forms wrap a macro name in SAS macro-variable reference syntax, an ampersand
	 * before and a dot after, e.g. CAMPAIGN_CODE_MACRO "CAMPCD" becomes "&CAMPCD."; only five of
	 * the names below have such a form here.
	 */
	public static final String USERVAR_CAMPAIGN_CODE_MACRO = "&CAMPCD.";
	public static final String USERVAR_CAMPAIGN_REPORTING_VERSION = "&CAMPVER.";
	public static final String USERVAR_COMMUNICATION_CODE_MACRO = "&COMMCD.";
	public static final String USERVAR_OCCURRENCE_NUMBER_MACRO = "&OCCURNBR.";
	public static final String USERVAR_EXECUTION_USERNAME_MACRO = "&MAUSER.";
	public static final String FOLDER_NAME_MACRO = "FOLDERNM";
	public static final String CAMPAIGN_NAME_MACRO = "CAMPNM";
	public static final String CAMPAIGN_CODE_MACRO = "CAMPCD";
	public static final String CAMPAIGN_REPORTING_VERSION = "CAMPVER";
	public static final String COMMUNICATION_NAME_MACRO = "COMMNM";
	public static final String COMMUNICATION_CODE_MACRO = "COMMCD";
	public static final String OCCURRENCE_NUMBER_MACRO = "OCCURNBR";
	public static final String EXECUTION_USERNAME_MACRO = "MAUSER";
	public static final String EXPORT_DATE_MACRO = "EXPDATE";
	public static final String EXPORT_TIME_MACRO = "EXPTIME";
    /**
     * Unlike the macro names above, this is display text containing a space and an apostrophe.
     */
    public static final String EXPORT_TODAYS_DATE = "Today's Date";	
    
    /**
     * Verifies that an export to type is valid
     * @param exportType the export output type to check
     * @return true if the type is one of the EXPDEF_OUTPUT_TO_* values
     */
    public static boolean isExportTypeValid(int exportType){
    	// Each accepted value is checked by equality, so 7 returns true while 1, 0 or 9 fall
    	// through to false.
    	if (exportType == EXPDEF_OUTPUT_TO_EXCEL ||
    			exportType == EXPDEF_OUTPUT_TO_TABLE ||
    			exportType == EXPDEF_OUTPUT_TO_BLANK ||
    			exportType == EXPDEF_OUTPUT_TO_SAS ||
    			exportType == EXPDEF_OUTPUT_TO_DELIMITED ||
    			exportType == EXPDEF_OUTPUT_TO_XML ||
    			exportType == EXPDEF_OUTPUT_TO_SDM){
    		return true;
    	}
    	return false;
    }
}
