/*
 * Holds the fixed names, expression text and integer codes that runtime generation refers to.
 * Variable names start with an underscore, and most reply treatment values come as a pair: a
 * scalar name and the same name ending in _ARRAY. The BASED_ON int codes identify source kinds.
 * The class has no behaviour beyond building ARBITRATION_VARIABLES when it is first loaded.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import java.util.Arrays;
import java.util.List;

public class RunTimeConst {

	//These constants are used by the runtime generation code
	public static final String UNCONDITIONAL_RULE = "true";
	public static final String FAULT_PATH_NAME = "faultPath";
	public static final String ERROR_ASSIGNMENTS_NAME = "errorAssignments";
	public static final String ERROR_REPLY_NAME = "errorReply";
	public static final String DEFAULT_ASSIGNMENTS_NAME = "defaultAssignments";
	public static final String RANDOM_VAR_NAME = "random";
	/**
	 * This is expression text, not a Java call: it scales UNIFORM() by 100, and SEED_FUNCTION_CALL
	 * holds the same function name without the parentheses or the scaling.
	 */
	public static final String RANDOM_FUNCTION_CALL = "UNIFORM() * 100";
	public static final String SEED_FUNCTION_CALL = "UNIFORM";
	public static final String ANY_ERROR = "AnyException";
	/**
	 * This holds the same value as RANDOM_VAR_NAME, so the two compare equal as strings even
	 * though they are separate constants.
	 */
	public static final String BASED_ON_RANDOM_NODE = "random";
	
	/**
	 * Each of these values begins with an underscore, while the constants above do not.
	 */
	public static final String CELL_CODE_VAR = "_CELL_CODE";
	public static final String CELL_NAME_VAR = "_CELL_NAME";
	public static final String CELL_DESCRIPTION_VAR = "_CELL_DESC";
	public static final String REPLY_NAME_VAR = "_REPLY_NAME";

	public static final String REPLY_CODE_VAR = "_REPLY_CODE";
	public static final String REPLY_DESC_VAR = "_REPLY_DESC";
	public static final String REPLY_TREAT_SEQ_NUMBER_ARRAY_VAR = "_REPLY_TREAT_SEQ_NUMBER_ARRAY";

	public static final String REPLY_TREAT_CODE_VAR = "_REPLY_TREAT_CODE";
	public static final String REPLY_TREAT_CODE_ARRAY_VAR = "_REPLY_TREAT_CODE_ARRAY";

	public static final String REPLY_TREAT_NAME_VAR = "_REPLY_TREAT_NAME";
	public static final String REPLY_TREAT_NAME_ARRAY_VAR = "_REPLY_TREAT_NAME_ARRAY";
	
	public static final String REPLY_TREAT_DESC_VAR = "_REPLY_TREAT_DESC";
	public static final String REPLY_TREAT_DESC_ARRAY_VAR = "_REPLY_TREAT_DESC_ARRAY";

	public static final String REPLY_TREAT_SK_ARRAY_VAR = "_REPLY_TREAT_SK_ARRAY";
	public static final String REPLY_TREAT_CONTRIB_CELL_PACKAGE_SK_ARRAY_VAR = "_REPLY_TREAT_CONTRIB_CELL_PACKAGE_SK_ARRAY";

    public static final String REPLY_TREAT_CHAR_UDF_ARRAY_VAR = "_REPLY_TREAT_CHAR_UDF_ARRAY";
    public static final String REPLY_TREAT_NUMERIC_UDF_ARRAY_VAR = "_REPLY_TREAT_NUMERIC_UDF_ARRAY";
    public static final String REPLY_TREAT_DATE_UDF_ARRAY_VAR = "_REPLY_TREAT_DATE_UDF_ARRAY";

	public static final String REPLY_TREAT_PACKAGE_CODE_VAR = "_REPLY_TREAT_PACKAGE_CODE";

	public static final String REPLY_TREAT_ASSET_URL_VAR = "_REPLY_TREAT_ASSET_URL";
	public static final String REPLY_TREAT_ASSET_URL_ARRAY_VAR = "_REPLY_TREAT_ASSET_URL_ARRAY";

	public static final String REPLY_TREAT_ASSET_TEXT_VAR = "_REPLY_TREAT_ASSET_TEXT";
	public static final String REPLY_TREAT_ASSET_TEXT_ARRAY_VAR = "_REPLY_TREAT_ASSET_TEXT_ARRAY";

	public static final String REPLY_TREAT_TRACKINGCODE_VAR = "_REPLY_TREAT_TRACKINGCODE";
	public static final String REPLY_TREAT_TRACKINGCODE_ARRAY_VAR = "_REPLY_TREAT_TRACKINGCODE_ARRAY";

	public static final String REPLY_TREAT_STARTDATE_VAR = "_REPLY_TREAT_STARTDATE";
	public static final String REPLY_TREAT_STARTDATE_ARRAY_VAR = "_REPLY_TREAT_STARTDATE_ARRAY";

	public static final String REPLY_TREAT_ENDDATE_VAR = "_REPLY_TREAT_ENDDATE";
	public static final String REPLY_TREAT_ENDDATE_ARRAY_VAR = "_REPLY_TREAT_ENDDATE_ARRAY";

	public static final String REPLY_PACKAGE_SK_VAR = "_REPLY_PACK_CODE";
	
	public static final String CAMPAIGN_NAME_VAR = "_CAMPAIGN_NAME";
	public static final String CAMPAIGN_CODE_VAR = "_CAMPAIGN_CODE";
	public static final String CAMPAIGN_DESC_VAR = "_CAMPAIGN_DESC";   

	//comma separated list of the reply treatment tracking codes
	public static final String RESPONSE_TRACKING_CODE_VAR = "_RESPONSE_TRACKING_CODE";

	//total number of available treatments for a request
	public static final String TOTAL_TREATMENTS_VAR = "_TOTAL_TREATMENTS";

	/**
	 * The int codes run from 1 to 19 with no gaps and no repeats, so they can be compared with ==
	 * or used as switch labels.
	 */
	public static final int BASED_ON_REQUEST_VAR = 1;
	public static final int BASED_ON_REPLY_VAR = 2;
	public static final int BASED_ON_SUBREPLY_VAR = 3;
	public static final int BASED_ON_ACTIVITY_VAR_IN = 4;
	public static final int BASED_ON_CALCULATED_ITEM = 5;
	public static final int BASED_ON_CELL_NAME = 6;
	public static final int BASED_ON_CELL_CODE = 7;
	public static final int BASED_ON_CELL_DESCRIPTION = 8;
	public static final int BASED_ON_ACTIVITY_VAR_OUT = 9;
	public static final int BASED_ON_IDENTIFIER = 10;
	public static final int BASED_ON_IMPLICIT_ACTIVITY_IN_VAR = 11;
	public static final int BASED_ON_IMPLICIT_ACTIVITY_OUT_VAR = 12;

	public static final int BASED_ON_GLOBAL_VAR = 13;
	public static final int BASED_ON_SUBREQUEST_VAR = 14;
	public static final int BASED_ON_REPLY_NODE = 15;
	public static final int BASED_ON_CAMPAIGN = 16;
	public static final int BASED_ON_PACKAGE = 17;
	public static final int BASED_ON_CH_RH_SUBJECT = 18;
	public static final int BASED_ON_CROSSTABLE_OUTPUT = 19;

	/**
	 * Each *_METHOD value is call text ending in () and sits beside a *_VAR name. Both are
	 * strings, not methods of this class.
	 */
	public static final String DATETIME_METHOD = "getEventSimulationDate()";
	public static final String DATETIME_VAR = "_TODAYS_DATETIME";
	public static final String EVENT_IDENTITY_METHOD = "getEventIdentity()";
	public static final String EVENT_IDENTITY_VAR = "_EVENT_IDENTITY";
	/**
	 * A single period, kept as text for a missing value.
	 */
	public static final String MISSING_VALUE = ".";

	
	/**
	 * The regex is anchored at both ends. It matches "reply." followed by at least one character,
	 * so reply.code matches while "reply." alone and myreply.code do not.
	 */
	public static final String REPLY_VARIABLE_PATTERN = "^reply\\..+$";

	// User Reply node name
	public static final String REPLY_NAME = "toReply";
	/**
	 * The leading dollar sign is part of the value itself.
	 */
	public static final String SAS_ACTIVITY_RESOURCE = "$SAS_Activity_Resource";
	//Constants for Celebrus Activity
	public static final String CELEBRUS_ACTIVITY_NAME = "ActiveSessionVariables";
	public static final String CELEBRUS_PROCESS_NAME = "Active Session Variables";
	public static final String CELEBRUS_RESOURCE_NAME = "ActiveSessionVariables";
	public static final String CELEBRUS_ACTIVITY_METHOD_NAME = "getCXAData";
	public static final String CODE_NODE_MISSING_VALUES = "CodeNodeMissingValues";
	public static final String REPLY_NODE_MISSING_VALUES = "ReplyNodeMissingValues";

	//Campaign Start Date and End Date
	public static final String CAMPAIGN_START_DATE = "_CAMPAIGN_START_DATE";
	public static final String CAMPAIGN_END_DATE = "_CAMPAIGN_END_DATE";
	
	//Constants for Obsidian Activities
	public static final String OBSIDIAN_ACTIVITY_NAME = "RealtimeMarketingQuery";
	public static final String OBSIDIAN_ACTIVITY_METHOD_NAME = "execute";
	
	// Used to specify the initial transition node on the design canvas
	public static final String INITIAL_TRANSITION_NODE_NAME = "initialTransitionNode";
	
	/**
	 * Arrays.asList gives a fixed-size list backed by the array, so add or remove throws
	 * UnsupportedOperationException but set would still change an entry. The four names keep this
	 * order.
	 */
	public static final List<String> ARBITRATION_VARIABLES = Arrays.asList(
			new String[] { "Treatments", "Treatments_Custom","Treatments_Custom_List", "Arbitration_Count" });
}
