/*
 * Shared string, integer and enum constants naming variable types, subtypes, measurement levels,
 * rule and relationship kinds, variable sources, tree folder names, variable property names,
 * filter keys and expression type codes. The interface has no methods; code reads the fields
 * directly. Most values are plain strings matched with equals, so the literal text, not the
 * constant name, is what matching code compares. Several of the same texts also appear as bare
 * literals in VarInfoBriefDO, so a value changed here has to be changed there as well.
 */
package com.ralnoro.analytics.crm.custdata.client;

public interface VarConst {
	/**
	 * Two separate enums: the univariate method set has NotSet as an explicit member, while Method
	 * uses Disabled for its off state.
	 */
	public static enum UnivariateMethod {Default, InDatabase, AVGMinMax, Summary, NotSet};
	public static enum Method {Disabled, SQL, Summary};
	/**
	 * Variable type names. TYPE_DATE and SUBTYPE_DATE hold the same text "Date", so a check cannot
	 * tell a type from a subtype by value alone.
	 */
	public static final String TYPE_NUMERIC = "Numeric";
	public static final String TYPE_CHAR = "Char";
	public static final String TYPE_DATE = "Date";
	public static final String TYPE_DATA_GRID = "Data Grid";

	public static final String SUBTYPE_NONE = "None";
	public static final String SUBTYPE_DATE = "Date";
	public static final String SUBTYPE_TIME = "Time";
	public static final String SUBTYPE_TIMESTAMP = "Timestamp";
	public static final String SUBTYPE_INTEGER = "Integer";
	public static final String SUBTYPE_DOUBLE = "Double";
	public static final String SUBTYPE_BOOLEAN = "Boolean";

	/**
	 * VarInfoBriefDO treats only the exact text "Interval" as interval; every other level,
	 * including Id, None or a null level, counts as discrete there.
	 */
	public static final String LEVEL_INTERVAL = "Interval";
	public static final String LEVEL_UNARY = "Unary";
	public static final String LEVEL_BINARY = "Binary";
	public static final String LEVEL_NOMINAL = "Nominal";
	public static final String LEVEL_ORDINAL = "Ordinal";
	public static final String LEVEL_ID = "Id";
	public static final String LEVEL_NONE = "None";
	
	/**
	 * Booleans are carried as Double 1 and 0, with null meaning missing. Each constant is a
	 * separately created Double, so compare with equals, not ==, and null-check before unboxing
	 * BOOLEAN_MISSING.
	 */
	public static final Double BOOLEAN_TRUE = new Double(1);
	public static final Double BOOLEAN_FALSE = new Double(0);
	public static final Double BOOLEAN_MISSING = null;
 
	/**
	 * Rule names; note RULE_NONE, REL_NONE, LEVEL_NONE, METADATA_NONE and SUBTYPE_NONE all share
	 * the text "None", so the value alone does not say which group it came from.
	 */
	public static final String RULE_ALL = "All";
	public static final String RULE_ANY = "Any";
	public static final String RULE_FIRST = "First";
	public static final String RULE_LAST = "Last";
	public static final String RULE_MORE_THAN_ONE = "MoreThanOne";
	public static final String RULE_NONE = "None";
	public static final String RULE_ONE = "One";
 
	
	/**
	 * Relationship kinds, stored as camel-case words with no separator.
	 */
	public static final String REL_ONE_TO_ONE = "OneToOne";
	public static final String REL_ONE_TO_MANY = "OneToMany";
	public static final String REL_MANY_TO_ONE = "ManyToOne";
	public static final String REL_MANY_TO_MANY = "ManyToMany";
	public static final String REL_EQUIVALENT = "Equivalent";
	public static final String REL_NONE = "None";
	
	public static final String METADATA_VALUES = "Values";
	public static final String METADATA_COUNTS = "Counts";
	public static final String METADATA_NONE = "None";

	/**
	 * Source names. SOURCE_CAMPAIGN_CUSTOM_DETAIL, SOURCE_CAMPAIGN_GROUP_CUSTOM_DETAIL,
	 * SOURCE_CAMPAIGN_TAG and SOURCE_DATA_ITEM have the same text as the literals VarInfoBriefDO
	 * compares getSource() against.
	 */
	public static final String SOURCE_DATA_ITEM = "DataItem";
	public static final String SOURCE_CAMPAIGN_CUSTOM_DETAIL = "CampaignCustomDetail";
	public static final String SOURCE_CAMPAIGN_GROUP_CUSTOM_DETAIL = "CampaignGroupCustomDetail";	
	public static final String SOURCE_NODE = "Node";
	/**
	 * The stored text is "Request", not "Event", so data carrying this source holds "Request".
	 */
	public static final String SOURCE_EVENT = "Request";
	public static final String SOURCE_PROCESS = "Process";;
	public static final String SOURCE_GLOBAL = "Global";
	public static final String SOURCE_IDENTIFIER = "Identifier";
	public static final String SOURCE_TODAYS_DATE_AND_TIME = "TodaysDateAndTime";
	public static final String SOURCE_CALCULATED_DATA_ITEM = "CalculatedDataItem";
	public static final String SOURCE_CAMPAIGN = "Campaign";
	public static final String SOURCE_CELL = "Cell";
	public static final String SOURCE_REPLY = "Reply";
	public static final String SOURCE_PACKAGE = "Package";
	public static final String SOURCE_CAMPAIGN_TAG = "CampaignTag";
	public static final String SOURCE_PACKAGE_TAG = "PackageTag";
	public static final String SOURCE_REPLY_TAG = "ReplyTag";
	public static final String SOURCE_START = "StartNode";
	public static final String SOURCE_OBSIDIAN = "Obsidian";

	/**
	 * CalcItemType is an enum, unlike the string source constants around it.
	 */
	public enum CalcItemType {BUSINESS_CONTEXT, SESSION};
	
	public static final String SOURCE_RUNTIME = "Runtime";
	
	/**
	 * Folder keys are lower camel case, unlike the capitalised source names, so a source value
	 * cannot be reused as a folder key.
	 */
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
	public static final String DATA_AND_TIME_FOLDER = "dateAndTime";
	
	
	/**
	 * Dotted path built from a folder prefix, the separator and an item name: "DateAndTime" + "."
	 * + "today".
	 */
	public static final String DATE_AND_TIME_TODAY = "DateAndTime.today";
	
	
	public static final String CODE_VARIABLE = "code";
	public static final String NAME_VARIABLE = "name";
	public static final String DESCRIPTION_VARIABLE = "description";
	public static final String TREATMENT_NAME_VARIABLE = "treatmentName";
	public static final String TREATMENT_CODE_VARIABLE = "treatmentCode";
	public static final String TREATMENT_DESCRIPTION_VARIABLE = "treatmentDescription";
	public static final String TREATMENT_START_DATE_VARIABLE = "treatmentStartDate";
	public static final String TREATMENT_END_DATE_VARIABLE = "treatmentEndDate";
	public static final String TREATMENT_ASSET_VARIABLE = "treatmentAsset";
	public static final String TREATMENT_TRACKING_CODE_VARIABLE = "treatmentTrackingCode";
	public static final String TREATMENT_COUNT = "treatmentCount";
	public static final String PACKAGE_CODE_VARIABLE = "packageCode";
	public static final String RESPONSE_TRACKING_CODE_VARIABLE = "responseTrackingCode";
	public static final String TREATMENT_DETAILS_VARIABLE = "treatmentDetails";
	public static final String TREATMENT_CUSTOM_DETAILS_VARIABLE = "treatmentCustomDetails";
	public static final String TREATMENT_CUSTOM_LIST_DETAILS_VARIABLE = "treatmentCustomListDetails";
	
	public static final String RUNTIME_FOLDER = "runtime";
	/**
	 * Same pattern as the date constant: RUNTIME_FOLDER "runtime", then ".", then "eventIdentity".
	 */
	public static final String RUNTIME_EVENT_IDENTITY = "runtime.eventIdentity";
		
	public static final String CUSTOM_DETAIL_LINK_TEXT_VARIABLE = "customDetailLinkText";
	public static final String CUSTOM_DETAIL_LINK_URL_VARIABLE = "customDetailLinkUrl";
	public static final String INPUT_VARIABLES_FOLDER = "inputVariables";	
	public static final String CAMPAIGN_DEF_BRIEF_STEP_CUSTOM_DETAILS_FOLDER = "campaignDefinitionBriefStepCustomDetails";
	public static final String CUSTOM_DETAILS_RANGE_FOLDER = "customDetailsRange";
	public static final String CUSTOM_DETAILS_RANGE_TAGS_FOLDER = "customDetailsRangeTags";
	public static final String CUSTOM_DETAIL_RANGE_MAXIMUM_VALUE_VARIABLE = "customDetailRangeMaximumValue";
	public static final String CUSTOM_DETAIL_RANGE_MINIMUM_VALUE_VARIABLE = "customDetailRangeMinimumValue";
		
	public static final String ID_VARIABLE = "id";
	public static final String START_DATE_VARIABLE = "startDate";
	public static final String END_DATE_VARIABLE = "endDate";

	public static final String VARIABLE_SET_REPORT = "report";
	public static final String VARIABLE_SET_KEYS = "keys";
	
	/**
	 * Filter keys are upper case with underscores, a separate naming space from the source and
	 * folder strings.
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
	 * Import kinds as small distinct ints 1, 2 and 3; none is 0, so an unset int field matches
	 * none of them.
	 */
	public static final int IMPORT_TYPE_EVENT_REQUEST_VARIABLES = 1;
	public static final int IMPORT_TYPE_EVENT_REPLY_VARIABLES = 2;
	public static final int IMPORT_TYPE_START_INPUT_VARIABLES = 3;
	/**
	 * Precision default of 1.0; VarInfoBriefDO does not apply it, and its precision field starts
	 * at 0.0 unless set.
	 */
	public static final double EA_PRECISION_DEFAULT =  1.0;
	
	/* Expression type flags. */
	public static final int EXP_TYPE_CHARACTER = 0;
	/**
	 * The codes run 0 to 7 in sequence, so they work as single values, not combinable bits: for
	 * example 1 | 2 gives 3, which is already EXP_TYPE_NUMERIC_NOMINAL.
	 */
	public static final int EXP_TYPE_DATE = 1;
	public static final int EXP_TYPE_TIMESTAMP = 2;
	public static final int EXP_TYPE_NUMERIC_NOMINAL = 3;
	public static final int EXP_TYPE_NUMERIC_INTERVAL = 4;
	public static final int EXP_TYPE_BOOLEAN = 5;
	public static final int EXP_TYPE_PASSTHRU = 6;
	public static final int EXP_TYPE_DATAGRID = 7;
	/**
	 * Keys telling the minimum end of a range from the maximum end.
	 */
	public static final String RANGE_TYPE_MIN = "rangeTypeMin";
	public static final String RANGE_TYPE_MAX = "rangeTypeMax";
	
	/**
	 * VarInfoBriefDO.toVarInfoBriefVO searches and rebuilds context names with a literal "." of
	 * the same value, so changing this text does not change that method.
	 */
	public static final String VAR_NAME_WITH_SOURCE_CONTEXT_ELEMENT_SEPARATOR = "."; 
}
