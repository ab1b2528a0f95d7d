/*
 * Gathers the shared constants that code about variables compares against: types, subtypes,
 * levels, Boolean values, distribution rules, derivation relations, metadata kinds, sources,
 * folder names, variable names, filters, import types, expression types and range types, plus
 * three nested enums. As an interface it holds no state and has no methods. Every field is
 * implicitly public static final, so callers either qualify names with VarConst or implement it to
 * use them unqualified. The String and int fields are compile-time constants, so the compiler
 * copies their values into the classes that use them, and a changed value reaches those classes
 * only after they are recompiled.
 */
package com.ralnoro.analytics.crm.custdata.client;

/**
 * Constants for handling variables.
 */
public interface VarConst {
	// treatment type variable types
	public static final String TYPE_NUMERIC = "Numeric";
	public static final String TYPE_CHAR = "Char";
	public static final String TYPE_DATE = "Date";

	/**
	 * This is the only type value with a space in it, so it must be matched exactly as "Data
	 * Grid".
	 */
	public static final String TYPE_DATA_GRID = "Data Grid";

	// treatment type variable subtypes
	
	public static final String SUBTYPE_NONE = "None";
	/**
	 * TYPE_DATE and SUBTYPE_DATE both hold "Date", so the string alone does not show which set it
	 * came from; the field that stores it has to tell.
	 */
	public static final String SUBTYPE_DATE = "Date";
	public static final String SUBTYPE_TIME = "Time";
	public static final String SUBTYPE_TIMESTAMP = "Timestamp";
	
	// Artifacts subtypes
	public static final String SUBTYPE_INTEGER = "Integer";
	public static final String SUBTYPE_DOUBLE = "Double";
	
	/** 
	 * Special details type for Boolean variables. 
	 */
	public static final String SUBTYPE_BOOLEAN = "Boolean";

	// treatment type variable levels
	public static final String LEVEL_INTERVAL = "Interval";
	public static final String LEVEL_UNARY = "Unary";
	public static final String LEVEL_BINARY = "Binary";
	public static final String LEVEL_NOMINAL = "Nominal";
	public static final String LEVEL_ORDINAL = "Ordinal";
	public static final String LEVEL_ID = "Id";
	/**
	 * "None" is also the value of SUBTYPE_NONE, RULE_NONE, REL_NONE and METADATA_NONE, so all of
	 * these compare equal to one another, whether by equals or as literals under ==.
	 */
	public static final String LEVEL_NONE = "None";

	/**
	 * Boolean values for setting the value of Boolean variables.
	 */
	public static final Double BOOLEAN_TRUE = new Double(1);
	/**
	 * This is built with new Double, so it is a separate object. Compare it with equals or
	 * doubleValue, because == against another Double holding 1 can be false. Because it is not a
	 * compile-time constant, it is not copied into callers.
	 */
	public static final Double BOOLEAN_FALSE = new Double(0);
	/**
	 * A missing value is null, so code that unboxes a Boolean variable's value to double, or calls
	 * equals on it, must check for null first or get a NullPointerException.
	 */
	public static final Double BOOLEAN_MISSING = null;

	// Upstream node variable distribution rules
	public static final String RULE_ALL = "All";
	public static final String RULE_ANY = "Any";
	public static final String RULE_FIRST = "First";
	public static final String RULE_LAST = "Last";
	/**
	 * This is the only rule value made of several words, written in camel case as "MoreThanOne".
	 */
	public static final String RULE_MORE_THAN_ONE = "MoreThanOne";
	public static final String RULE_NONE = "None";
	public static final String RULE_ONE = "One";

	// Campaign variable derivation types
	public static final String REL_ONE_TO_ONE = "OneToOne";
	public static final String REL_ONE_TO_MANY = "OneToMany";
	public static final String REL_MANY_TO_ONE = "ManyToOne";
	public static final String REL_MANY_TO_MANY = "ManyToMany";
	public static final String REL_EQUIVALENT = "Equivalent";
	public static final String REL_NONE = "None";

	// Lookup table variable metadata types
	public static final String METADATA_VALUES = "Values";
	public static final String METADATA_COUNTS = "Counts";
	public static final String METADATA_NONE = "None";

	// Types of variable source
	public static final String SOURCE_DATA_ITEM = "DataItem";
	public static final String SOURCE_NODE = "Node";
	/**
	 * The constant is named for events but its stored text is "Request", so any hand-written match
	 * has to use "Request".
	 */
	public static final String SOURCE_EVENT = "Request";
	public static final String SOURCE_PROCESS = "Process";
	public static final String SOURCE_GLOBAL = "Global";
	public static final String SOURCE_IDENTIFIER = "Identifier";
	public static final String SOURCE_TODAYS_DATE_AND_TIME = "TodaysDateAndTime"; 
	public static final String SOURCE_CALCULATED_DATA_ITEM = "CalculatedDataItem"; 

	// Additional sources
	public static final String SOURCE_CAMPAIGN = "Campaign";
	public static final String SOURCE_CELL = "Cell"; 
	public static final String SOURCE_REPLY = "Reply";
	public static final String SOURCE_REPLY_TAG = "ReplyTag";
	public static final String SOURCE_PACKAGE = "Package";
	public static final String SOURCE_PACKAGE_TAG = "PackageTag";
	public static final String SOURCE_CAMPAIGN_TAG = "CampaignTag";
	/**
	 * The stored value is "StartNode" although the constant is named SOURCE_START.
	 */
	public static final String SOURCE_START = "StartNode"; 

	// Variable folder names
	public static final String UPSTREAM_NODES_FOLDER = "upstreamNodes";
	public static final String EVENTS_FOLDER = "events";
	public static final String GLOBALS_FOLDER = "globals";
	public static final String IDENTIFIERS_FOLDER = "identifiers";
	public static final String CALCULATED_DATA_ITEMS_FOLDER = "calculatedDataItems";
	public static final String CAMPAIGN_FOLDER = "campaign";
	public static final String REPLY_FOLDER = "reply";
	public static final String CELL_FOLDER = "cell";
	public static final String PACKAGE_FOLDER = "package";
	public static final String CUSTOM_DETAILS_FOLDER = "customDetails";
	public static final String CUSTOM_DETAILS_LINK_FOLDER = "customDetailsLink";
    public static final String CAMPAIGN_TAGS_FOLDER = "campaignTags";
    public static final String PACKAGE_TAGS_FOLDER = "packageTags"; 
    public static final String REPLY_TAGS_FOLDER = "replyTags";
    public static final String CUSTOM_DETAILS_LINK_TAGS_FOLDER = "customDetailsLinkTags";
    /**
     * The name says DATA but the value is "dateAndTime"; use the constant rather than retyping the
     * text.
     */
    public static final String DATA_AND_TIME_FOLDER = "dateAndTime";
    /**
     * This is the only value here that contains a dot, "DateAndTime.today", unlike the single-word
     * names and folders around it.
     */
    public static final String DATE_AND_TIME_TODAY = "DateAndTime.today";
    // Variable names
    public static final String CODE_VARIABLE = "code";
    public static final String NAME_VARIABLE = "name";
    public static final String DESCRIPTION_VARIABLE = "description"; 
    public static final String TREATMENT_NAME_VARIABLE = "treatmentName";
    public static final String TREATMENT_CODE_VARIABLE = "treatmentCode";
    public static final String TREATMENT_DESCRIPTION_VARIABLE = "treatmentDescription";
    public static final String TREATMENT_ASSET_VARIABLE = "treatmentAsset";
	public static final String TREATMENT_TRACKING_CODE_VARIABLE = "treatmentTrackingCode"; 
	/**
	 * This one has no _VARIABLE suffix, yet like its neighbours it holds a camel-case variable
	 * name.
	 */
	public static final String TREATMENT_COUNT = "treatmentCount";
	public static final String PACKAGE_CODE_VARIABLE = "packageCode";
	public static final String RESPONSE_TRACKING_CODE_VARIABLE = "responseTrackingCode";

	public static final String CUSTOM_DETAIL_LINK_TEXT_VARIABLE = "customDetailLinkText"; 
	public static final String CUSTOM_DETAIL_LINK_URL_VARIABLE = "customDetailLinkUrl";
	public static final String INPUT_VARIABLES_FOLDER = "inputVariables";
	public static final String CAMPAIGN_DEF_BRIEF_STEP_CUSTOM_DETAILS_FOLDER = "campaignDefinitionBriefStepCustomDetails";
	public static final String CUSTOM_DETAILS_RANGE_FOLDER = "customDetailsRange"; 
    public static final String CUSTOM_DETAILS_RANGE_TAGS_FOLDER = "customDetailsRangeTags";
    public static final String CUSTOM_DETAIL_RANGE_MAXIMUM_VALUE_VARIABLE = "customDetailRangeMaximumValue";
    public static final String CUSTOM_DETAIL_RANGE_MINIMUM_VALUE_VARIABLE = "customDetailRangeMinimumValue";
    
    /**
     * The two variable set names, "report" and "keys", are lower case like the folder names.
     */
    public static final String VARIABLE_SET_REPORT = "report";
    public static final String VARIABLE_SET_KEYS = "keys";
    
    /**
     * Filter values are upper case with underscores, while source values are camel case. So the
     * source "Global" and the filter "GLOBAL_VARIABLES" are different strings and cannot be used
     * in place of each other.
     */
    public static final String FILTER_EVENT = "EVENT";
	public static final String FILTER_GLOBAL_VARIABLES = "GLOBAL_VARIABLES";
	public static final String FILTER_UPSTREAM_NODES = "UPSTREAM_NODES";
	public static final String FILTER_IDENTIFIERS = "IDENTIFIERS";
	public static final String FILTER_MARKETING_CELL = "MARKETING_CELL";
	public static final String FILTER_CAMPAIGN = "CAMPAIGN";
	public static final String FILTER_CAMPAIGN_CUSTOM_DETAILS = "CAMPAIGN_CUSTOM_DETAILS";
	public static final String FILTER_CAMPAIGN_CUSTOM_DETAIL_TAGS = "CAMPAIGN_CUSTOM_DETAIL_TAGS";
	public static final String FILTER_REPLY = "REPLY";
	public static final String FILTER_REPLY_CUSTOM_DETAILS = "REPLY_CUSTOM_DETAILS";
	public static final String FILTER_REPLY_CUSTOM_DETAIL_TAGS = "REPLY_CUSTOM_DETAIL_TAGS";
	public static final String FILTER_PACKAGE = "PACKAGE";
	public static final String FILTER_PACKAGE_CUSTOM_DETAILS = "PACKAGE_CUSTOM_DETAILS";
	public static final String FILTER_PACKAGE_CUSTOM_DETAIL_TAGS = "PACKAGE_CUSTOM_DETAIL_TAGS";
	public static final String FILTER_IMPLICIT_PROCESSES = "IMPLICIT_PROCESSES";
	public static final String FILTER_CALCULATED_VARIABLES = "CALCULATED_VARIABLES";
	public static final String FILTER_TODAYS_DATE_AND_TIME = "TODAYS_DATE_AND_TIME";
	public static final String FILTER_START_NODE_INPUT_VARIABLES = "START_NODE_INPUT_VARIABLES";
	
    /**
     * Import types are numbered from 1, so none of them equals 0, the value an unset int field
     * starts with.
     */
    public static final int IMPORT_TYPE_EVENT_REQUEST_VARIABLES = 1; 
    public static final int IMPORT_TYPE_EVENT_REPLY_VARIABLES = 2;
    public static final int 	IMPORT_TYPE_START_INPUT_VARIABLES = 3;
	
	/**
	 * This is a primitive double, 1.0, the same type as the precision field in VarInfoBriefVO. The
	 * enums that follow get their ordinal() values from declaration order, so reordering their
	 * constants changes those numbers.
	 */
	public static final double EA_PRECISION_DEFAULT = 1.0d;
	
	// types of univariate analysis 
	public static enum UnivariateMethod {Default, InDatabase, AVGMinMax, Summary, NotSet};
	
	// how the metadata of one type of variable is generated: not at all, by SQL queries, or from
	// summary statistics
	public static enum Method {Disabled, SQL, Summary};
	
	// expression types
	public static final int EXP_TYPE_CHARACTER = 0 ;
	/**
	 * Expression types run from 0 (character) to 7 (data grid) with no gaps, so each one maps to a
	 * distinct index in an eight-slot range.
	 */
	public static final int EXP_TYPE_DATE = 1; 
	public static final int EXP_TYPE_TIMESTAMP = 2 ;
	/**
	 * Numeric is the only expression kind split in two, nominal as 3 and interval as 4.
	 */
	public static final int EXP_TYPE_NUMERIC_NOMINAL = 3; 
	public static final int EXP_TYPE_NUMERIC_INTERVAL = 4; 
	public static final int EXP_TYPE_BOOLEAN  = 5;
	public static final int EXP_TYPE_PASSTHRU  = 6;
	public static final int EXP_TYPE_DATAGRID  = 7; 
	
	/**
	 * These are camel-case keys, separate from the CUSTOM_DETAIL_RANGE minimum and maximum
	 * variable names above, even though both pairs describe a range.
	 */
	public static final String RANGE_TYPE_MIN = "rangeTypeMin"; 
	public static final String RANGE_TYPE_MAX = "rangeTypeMax"; 
	
	/**
	 * This is a plain enum with two constants and no fields, so its values can be compared with ==
	 * or used in a switch.
	 */
	public enum CalcItemType { BUSINESS_CONTEXT, SESSION};

}
