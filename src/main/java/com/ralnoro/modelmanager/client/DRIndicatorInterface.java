package com.ralnoro.modelmanager.client;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Column and key names for the indicator tables. STATUS_ID and STATUS_INFO hold the same string,
 * so either names one column. The action codes ADD, UPDATE and DELETE are ints 1 to 3, while the
 * refresh modes are the strings "0" to "2"; do not compare one kind with the other.
 */
public interface DRIndicatorInterface
{
	//===============================================================
	// Component Infomation
	//===============================================================
	
	// DR library name
	static final public String LIBNAME = "DBRlib";
	//Select Sql key name
	static final public String SELECT = "Select";
	//Indicator id in the Indicator table
	static final public String INDICATOR_NAME = "indicator_name";
	//Project UUID Key
	static final public String PROJECT_UUID = "projectuuid";
	//Indicator Template name
	static final public String INDICATOR_TEMPLATE = "indicator_tmpl";
	//Indicator Description
	static final public String INDICATOR_DESC = "indicator_desc";
	//Indicator Condition
	static final public String INDICATOR_COND = "cond";
	//High range max value
	static final public String RANGE_MAX = "range_max";
	//Middle range max value
	static final public String RANGE_MID_1 = "range_mid_1";
	//Middle range min value
	static final public String RANGE_MID_2 = "range_mid_2";
	//Low range min value
	static final public String RANGE_MIN = "range_min";
	//Category Id
	static final public String CATEGORY_ID = "category_id";
	//Category description
	static final public String CATEGORY_DESC = "category_desc";
	//Category status Key
	static final public String CATEGORY_STATUS = "category_status";
	//Project status key
	static final public String PROJECT_STATUS = "project_status";
	//Project status description
	static final public String PROJECT_STATUS_DESC = "status_desc";
	//Project Template List name
	static final public String TEMPLATE_TABLE = "table";
	//Project Template column name of formula
	static final public String TEMPLATE_FORMULA = "formula";
	//Project Template column name of sub indicator
	static final public String TEMPLATE_SUB_INDICATOR = "sub_indicators";
	//Project Template column name of display flag
	static final public String TEMPLATE_DISPLAY = "display_flg";
	//Project Template column name of big flag
	static final public String TEMPLATE_BIG_FLG = "big_bad_flg";
	//Project Template column name of override flag
	static final public String TEMPLATE_OVERRIDE = "override_flg";
	//Recipient mail address
	static final public String RECIPIENT_MAIL_ADDRESS = "recipient";

	//Recipient status id
	static final public String STATUS_ID = "status_id";
	//Project status id
	static final public String STATUS_INFO = "status_id";
	//Report description
	static final public String REPORT_DESC = "report_desc";
	//Project Report id
	static final public String REPORT_ID = "report_id";
	
	//No Refresh
	static final public String NO_REFRESH = "0";
	//Refresh Report
	static final public String REFRESH_REPORT = "1";
	//Refresh Data
	static final public String REFRESH_DATA = "2";
	
	//===============================================================
	// Customer definition
	//===============================================================	
	
	//Indicator action key
	static final public String ACTION = "ACTION";
	//Indicator insert action
	static final public int ACTION_ADD = 1;
	//Indicator update action
	static final public int ACTION_UPDATE = 2;
	//Indicator delete action
	static final public int ACTION_DELETE = 3;
	
	//===============================================================
	// Indicator key list
	//===============================================================
	
	static public final String[] _INDICATOR_KEYS = new String[] { INDICATOR_NAME, PROJECT_UUID,
														INDICATOR_TEMPLATE, INDICATOR_DESC,
														INDICATOR_COND, RANGE_MAX, 
														RANGE_MID_1, RANGE_MID_2, 
														RANGE_MIN, CATEGORY_ID,
														CATEGORY_STATUS, PROJECT_STATUS,
														ACTION };	
	/**
	 * Read-only view backed by _INDICATOR_KEYS, which stays a public mutable array, so writes to
	 * the array show through this list. It keeps the array's order: 13 keys ending with ACTION.
	 * CATEGORY_DESC is not among them.
	 */
	public static final List<String> INDICATOR_KEYS = Collections.unmodifiableList(Arrays.asList(_INDICATOR_KEYS));
	
	//===============================================================
	// Recipient key list
	//===============================================================
	
	static public final String[] _RECIPIENT_KEYS = new String[] { RECIPIENT_MAIL_ADDRESS, STATUS_ID, PROJECT_STATUS_DESC};	
	/**
	 * Three keys in order: recipient, status_id, status_desc. STATUS_INFO is not listed but shares
	 * the value of STATUS_ID.
	 */
	public static final List<String> RECIPIENT_KEYS = Collections.unmodifiableList(Arrays.asList(_RECIPIENT_KEYS));	
	
	//===============================================================
	// Report key list
	//===============================================================
	
	static public final String[] _REPORT_KEYS = new String[] { REPORT_DESC, REPORT_ID};	
	/**
	 * Built the same way, with two keys: report_desc then report_id.
	 */
	public static final List<String> REPORT_KEYS = Collections.unmodifiableList(Arrays.asList(_REPORT_KEYS));
	
}
