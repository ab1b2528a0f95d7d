/*
 * Shared constants for the export code: numeric output type codes; string codes for line item
 * types, datatypes, quoting and sorting; keywords for seeds, labels, functions and delimiters;
 * file suffixes; and table and column names. ExportDO switches on the output type codes, and
 * compares a definition's delimiter with the comma keyword, to decide a file suffix. The one
 * method, isExportTypeValid, checks an int against the output type codes.
 */
package com.ralnoro.analytics.crm.export.client;

public class ExportConst {
	
	/* Export definition types */
	public static final int EXPDEF_OUTPUT_TO_EXCEL 		= 2;
	/**
	 * The output type codes run from 2 to 8 with no gaps. isExportTypeValid lists each of them, so
	 * a new code must be added there as well or it will be rejected.
	 */
	public static final int EXPDEF_OUTPUT_TO_TABLE 		= 3;
	public static final int EXPDEF_OUTPUT_TO_BLANK 		= 4;
	public static final int EXPDEF_OUTPUT_TO_SAS 		= 5;
	public static final int EXPDEF_OUTPUT_TO_XML 		= 6;
	public static final int EXPDEF_OUTPUT_TO_DELIMITED 	= 7;
	public static final int EXPDEF_OUTPUT_TO_SDM 		= 8;
	
	
	
	/* Export line item types */
	public static final String EXPORT_TYPE_DATAITEM 		= "0";
	/**
	 * Line item type codes are one-digit strings from "0" to "9", so they are compared by string
	 * value rather than as numbers.
	 */
	public static final String EXPORT_TYPE_TEXT 			= "1";
	public static final String EXPORT_TYPE_NUMERIC 			= "2";
	public static final String EXPORT_TYPE_DATE 			= "3";
	public static final String EXPORT_TYPE_CCC_TEXT 		= "4";
	public static final String EXPORT_TYPE_CCC_NUMERIC 		= "5";
	public static final String EXPORT_TYPE_CCC_DATE 		= "6";
	public static final String EXPORT_TYPE_SPECIAL 			= "7";
	public static final String EXPORT_TYPE_CCC_DATELIST		= "8";
	public static final String EXPORT_TYPE_CCC_NUMERICLIST	= "9";
	
	
	
	/* Export datatypes */
	public static final String EXPORT_DATATYPE_CHAR 		= "C";
	/**
	 * The date-time code "DT" begins with the same letter as the date code "D", so matching on the
	 * first character alone cannot tell them apart.
	 */
	public static final String EXPORT_DATATYPE_NUMERIC 		= "N";
	public static final String EXPORT_DATATYPE_DATE 		= "D";
	public static final String EXPORT_DATATYPE_DATETIME 	= "DT";
	public static final String EXPORT_DATATYPE_TIME 		= "T";
	public static final String EXPORT_DATATYPE_UNKNOWN 		= "U";
	
	
	
	/* Field resorting types */
	public static final int EXPORT_SORT_STANDARD 			= 0;
	public static final int EXPORT_SORT_CUSTOM 				= 1;
	
	
	
	/* Seeds type keywords */
	public static final String SEEDS_TO_TYPE_EXPORTAPPEND 	= "exportAppend";
	public static final String SEEDS_TO_TYPE_EXPORTRANDOM 	= "exportRandom";
	public static final String SEEDS_TO_TYPE_SEEDSFILE 		= "seedsFile";
	
	
	
	/* Export labels */
	public static final String EXPORT_LABEL_CAMP_NAME 	= "campname";
	public static final String EXPORT_LABEL_COMM_NAME 	= "commname";
	public static final String EXPORT_LABEL_CAMP_CODE 	= "campcode";
	public static final String EXPORT_LABEL_COMM_CODE 	= "commcode";
	public static final String EXPORT_LABEL_EXPORT_DATE = "expdate";
	
	
	
	/* Keywords for UDF functions */
	public static final String EXPORT_UDF_COMM_FIELDS 	= "commFields";
	public static final String EXPORT_UDF_STEP_MAP		= "stepMap";
	public static final String EXPORT_UDF_CAMP_BRIEF 	= "campBrief";
	public static final String EXPORT_UDF_STEP_NAMES 	= "stepNames";
	
	
	
	/* Delimiter types */
	public static final String EXPORT_DELIMITER_COMMA 	= "export_delimiter_comma";
	/**
	 * These are keywords, not the delimiter characters. In ExportDO only the comma keyword leads
	 * to a "csv" suffix, and the tab keyword gets none.
	 */
	public static final String EXPORT_DELIMITER_TAB 	= "export_delimiter_tab";
	
	
	
	/* Quoting specifications */ 
	public static final String EXPORT_QUOTE_ALWAYS		= "A";
	public static final String EXPORT_QUOTE_NEVER		= "N";
	public static final String EXPORT_QUOTE_SASCHOOSE	= "S";
	
	
	
	/* Export suffixes */
	public static final String EXPORT_SUFFIX_COMMA_SEPARATED = "csv";
	/**
	 * The suffixes carry no leading dot, so code that builds a file name adds the dot itself.
	 */
	public static final String EXPORT_SUFFIX_XML	 	= "xml";
	public static final String EXPORT_SUFFIX_EXCEL	 	= "xls";
	public static final String EXPORT_SUFFIX_SAS	 	= "sas7bdat";
	
	
	
	/* Export types */
	public static final String CAMPAIGN_EXPORT_FILTERED 	= "camp_x_filtered";
	public static final String CAMPAIGN_EXPORT_USER_SELECTED= "camp_x_user_selected";
	
	
	
	/* SDM tags */
	public final static String SDM_EMAIL_COLUMN = "EMAIL";
	public final static String SDM_SMS_COLUMN = "SMS";
	public final static String SDM_RESPONSE_TRACKING_COLUMN = "RESPTRACKING_CD";
	public final static String SDM_SUBJECT_ID_COLUMN = "SUBJECT_ID";
	/**
	 * Defined as SDM_SUBJECT_ID_COLUMN, so both constants name the same column.
	 */
	public final static String SDM_SUBJECT_TO_MANY_COLUMN = SDM_SUBJECT_ID_COLUMN;
	
	
	//MO datamart tables
	public final static String MOMA_NAME_CUSTOMERTABLE = "CustomerExportDOForMO";
	public final static String MOMA_NAME_COMMUNICATIONTABLE = "CommunicationExportDOForMO";
	
	public final static String PRIORITY_COLUMN_NAME = "priority";
	
	
	// history table names
	public final static String MOMA_CONTACT_HISTORY_TABLE = "historic_contacts";
	public final static String MOMA_COMMUNICATION_HISTORY_TABLE = "historic_communications";
	
		
	
	public final static String EXPORT_TODAYS_DATE = "Today's Date";	
	
	/**
	 * Tells whether the given value is one of the known export definition output types.
	 * @param type
	 * @return boolean
	 */
	public static boolean isExportTypeValid(int type) {	
		// Compares with each of the seven output codes. Any other value, such as 0, 1, 9 or a
		// negative number, gives false, while 6 gives true.
		if (   type==EXPDEF_OUTPUT_TO_EXCEL
			|| type==EXPDEF_OUTPUT_TO_TABLE 
			|| type==EXPDEF_OUTPUT_TO_BLANK 
			|| type==EXPDEF_OUTPUT_TO_SAS 
			|| type==EXPDEF_OUTPUT_TO_DELIMITED
			|| type==EXPDEF_OUTPUT_TO_XML
			|| type==EXPDEF_OUTPUT_TO_SDM ) {
			return true;
		} else {
			return false;
		}
		
		
	}
}
