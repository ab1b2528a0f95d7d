/*
 * Gathers the string constants that publish code shares: the names of field types, the CI_ table
 * names and two pseudo table names, the tags for changed codes and deleted communications, column
 * names for package fields and one-letter column values. It has no state and no logic. The arrays
 * group some of these names so that callers can go through them in one loop.
 */
package com.ralnoro.analytics.crm.cm.client;

/**
 * Holds constants values that may be shared amongst publish data objects.
 */
public class PublishConst {
	
	//field types
	public static final String FIELD_TYPE_STRING = "String";
	/**
	 * Each value equals the simple class name of the Java type it stands for, as with
	 * FIELD_TYPE_STRING above.
	 */
	public static final String FIELD_TYPE_INTEGER = "Integer";
	public static final String FIELD_TYPE_LONG = "Long";
	public static final String FIELD_TYPE_FLOAT = "Float";
	public static final String FIELD_TYPE_DOUBLE = "Double";
	public static final String FIELD_TYPE_DATE = "Date";

	/**
	 * Starts with an underscore because it is appended to another name rather than used alone.
	 */
	public static final String APPEND_STATUS = "_STATUS";
	
	//table name constants
	public static final String TABLE_NAME_CHANGE_LOG = "CI_CHANGE_LOG";
	public static final String TABLE_NAME_RESPONSE = "CI_RESPONSE";
	public static final String TABLE_NAME_MARKETING_CELL = "CI_MARKETING_CELL";
	public static final String TABLE_NAME_CELL_PACKAGE = "CI_CELL_PACKAGE";
	public static final String TABLE_NAME_RESPONSE_X_CHANNEL_RESPONSE = "CI_RESPONSE_CHANNEL_RESPONSE";
	public static final String TABLE_NAME_RESPONSE_X_CELL_PACKAGE = "CI_RESPONSE_X_CELL_PACKAGE";
	public static final String TABLE_NAME_COMMUNICATION = "CI_COMMUNICATION";
	public static final String TABLE_NAME_CAMPAIGN_GROUP = "CI_CAMPAIGN_GROUP";
	public static final String TABLE_NAME_TREATMENT_CAMPAIGN_SET = "CI_TREATMENT_CAMPAIGN_SET";
	
	public static final String DELETED_COMMUNICATION_PSEUDO_TABLE = "DELETED_COMMUNICATION";
	public static final String CHANGED_CODE_PSEUDO_TABLE = "NEWCODES";
	/**
	 * Built from the two constants above, so each entry holds the same string; a new pseudo table
	 * is in this array only if it is added here as well, and neither name carries the CI_ prefix
	 * of the real tables.
	 */
	public static final String[] PUBLISH_PSEUDO_TABLES = 
		new String[]{DELETED_COMMUNICATION_PSEUDO_TABLE, CHANGED_CODE_PSEUDO_TABLE};
	
	/**
	 * Declared apart from the table list above, though it uses the same CI_ prefix.
	 */
	public static final String TABLE_NAME_CHANNEL = "CI_CHANNEL";
	public static final String DELETED_COMMUNICATION_TAG = "COMMUNICATION_SK";
	
	//changed code tags
	public static final String CHANGED_COMMUNICATION_CODE_TAG = "COMMUNICATION";
	public static final String CHANGED_MARKETING_CELL_CODE_TAG = "MARKETING_CELL";
	public static final String CHANGED_CAMPAIGN_CODE_TAG = "CAMPAIGN";
	/**
	 * Holds campaign, communication and marketing cell in that order, which differs from the
	 * declaration order of the three tags above, so code that depends on position must follow this
	 * array.
	 */
	public static final String[] CHANGED_OBJECT_TYPE_CODE_TAGS = 
		new String[]{
		CHANGED_CAMPAIGN_CODE_TAG, CHANGED_COMMUNICATION_CODE_TAG, CHANGED_MARKETING_CELL_CODE_TAG
			};
	
	public static final String CHANGED_CODE_SK_TAG = "SK";
	public static final String CHANGED_CODE_CODE_TAG = "CD";
	
	public static final String PACKAGE_HASH_VAL = "PACKAGE_HASH_VAL";
	
	//package fields
	public static final String CAMPAIGN_TYPE_CD = "CAMPAIGN_TYPE_CD";
	public static final String DELETED_FLG = "DELETED_FLG";
	public static final String SUBJECT_TYPE_NM = "SUBJECT_TYPE_NM";
	public static final String ESTIMATED_RESPONSE_RT = "ESTIMATED_RESPONSE_RT";
	
	public static final String CHANNEL_CD = "CHANNEL_CD";
	public static final String CHANNEL_NM = "CHANNEL_NM";
	public static final String CHANNEL_DESC = "CHANNEL_DESC";
	
	public static final String CONTROL_GROUP_TYPE_CD = "CONTROL_GROUP_TYPE_CD";
	/**
	 * Unlike most of its neighbours, the name does not repeat the string it holds, so code refers
	 * to the column by the name and the string can change here alone.
	 */
	public static final String OPTIMIZATION_SCENARIO = "MO_OPT_SCENARIO_HORIZON";
	public static final String COMMUNICATION_RECURR_TYPE_CD = "COMMUNICATION_RECURR_TYPE_CD";
	
	public static final String BUDGET_UNIT_USAGE_AMT = "BUDGET_UNIT_USAGE_AMT";
	public static final String BUDGET_UNIT_COST_AMT = "BUDGET_UNIT_COST_AMT";
	public static final String COMMUNICATION_STATUS_CD = "COMMUNICATION_STATUS_CD";
	
	public static final String MIN_BUDGET_AMT = "MIN_BUDGET_AMT";
	public static final String MAX_BUDGET_AMT = "MAX_BUDGET_AMT";
	public static final String MIN_BUDGET_OFFER_AMT = "MIN_BUDGET_OFFER_AMT";
	public static final String MAX_BUDGET_OFFER_AMT = "MAX_BUDGET_OFFER_AMT";
	
								
	//values
	public static final String COL_VAL_STATIC = "S";
	/**
	 * All five values are single letters and no two are the same.
	 */
	public static final String COL_VAL_DYNAMIC = "X";
	public static final String COL_VAL_CAMPAIGN_TYPE_OUTBOUND = "O";
	public static final String COL_VAL_CAMPAIGN_TYPE_INBOUND = "I";
	public static final String COL_VAL_CAMPAIGN_TYPE_TREATMENT = "T";
	
	//attribute name
	public static final String VAL_ATTRIBUTE_TAG = "VAL";

	/** The types of the flow nodes whose data carries a publish state: communications, marketing cells, replies. */
	public static final int[] PUBLISHABLE_NODE_TYPES = {
		com.ralnoro.analytics.crm.flow.client.NodeTypes.COMMUNICATION,
		com.ralnoro.analytics.crm.flow.client.NodeTypes.MARKETINGCELLNODE,
		com.ralnoro.analytics.crm.flow.client.NodeTypes.REPLY };
}
