/*
 * Holds only string constants, with no behavior. They are the attribute names found on tables and
 * columns in the metadata server, the values those attributes can take, and brace-delimited
 * placeholder tokens.
 */
package com.ralnoro.analytics.mfg.pam.martmeta.dto;

public class PAMTableMetaConst
{

	// constants that relate to a table in the metadata server
	public static final String TABLE_TYPE = "TABLE_TYPE";
	/**
	 * An attribute name, like TABLE_TYPE, rather than one of the type values that follow.
	 */
	public static final String UI_LABEL = "UI_LABEL";

	// possible values of table type attribute in metadata table
	public static final String TABLE_TYPE_SUBJECT = "SUBJECT";

	/**
	 * More possible values of TABLE_TYPE, alongside SUBJECT.
	 */
	public static final String TABLE_TYPE_NAVIGATION = "NAVIGATION";
	public static final String TABLE_TYPE_CONTENT = "CONTENT";
	public static final String TABLE_TYPE_DIMENSION = "DIMENSION";

	public static final String TABLE_TYPE_ROW = "ROW";
	public static final String TABLE_TYPE_COLUMN = "COLUMN";

	public static final String TABLE_TYPE_FILTER = "FILTER";

	/**
	 * An attribute name whose values follow. The values mix upper-case codes with camel-case ones,
	 * so an exact-case comparison must use them as written.
	 */
	public static final String SUBJECT_TYPE = "SUBJECT_TYPE";

	public static final String SUBJECT_TYPE_TAGS = "TAGS";
	public static final String SUBJECT_TYPE_SENSOR = "mainSensorSource";
	public static final String SUBJECT_TYPE_EVENT = "mainEventSource";
	public static final String SUBJECT_TYPE_EVENTS = "EVENTS";
	public static final String SUBJECT_TYPE_ASSET = "mainAssetSource";

	public static final String NAVIGATION_TYPE = "NAVIGATION_TYPE";

	public static final String CONTENT_TYPE = "CONTENT_TYPE";

	/**
	 * Both are table attribute names, not values.
	 */
	public static final String HIERARCHY_LEVELS = "HIERARCHY_LEVELS";
	public static final String HIERARCHY_COLUMN_TEMPLATE = "HIERARCHY_COLUMN_TEMPLATE";

	public static final String FILTERS_NAVIGATION = "FILTERS_NAVIGATION";
	public static final String FILTERS_CONTENT = "FILTERS_CONTENT";

	public static final String UI_ORDER = "UI_ORDER";

	/**
	 * The values include the curly braces, so text meant to match a token must include the braces
	 * too.
	 */
	public static final String LEVEL_INDEX = "{LevelIndex}";
	public static final String SELECT_TABLE = "{SelectTable}";
	public static final String SELECT_ITEMS = "{SelectedItems}";
	public static final String TARGET_TABLE = "{TargetTable}";

	// constants that relate to a column in the metadata server
	public static final String COLUMN_TYPE = "COLUMN_TYPE";

	/**
	 * Possible values of the COLUMN_TYPE attribute.
	 */
	public static final String COLUMN_TYPE_MEASURE_VALUE = "MEASURE_VALUE";
	public static final String COLUMN_TYPE_MEASURE_DTTM = "MEASURE_DTTM";

	public static final String COLUMN_TYPE_BUSINESS_KEY = "BUSINESS_KEY";
	public static final String COLUMN_TYPE_RETAINED_KEY = "RETAINED_KEY";

	public static final String COLUMN_TYPE_BUSINESS_LABEL = "BUSINESS_LABEL";
	public static final String COLUMN_TYPE_BUSINESS_DESCRIPTION = "BUSINESS_DESCRIPTION";

	public static final String COLUMN_TYPE_TRANSPOSE_COLUMN = "TRANSPOSE_COLUMN";

	/**
	 * The constant names differ from their values: COLUMN_TYPE_FUNCTION_CODE holds "CODE_COLUMN".
	 * Match metadata against the value, not the name.
	 */
	public static final String COLUMN_TYPE_FUNCTION_CODE = "CODE_COLUMN";
	public static final String COLUMN_TYPE_FUNCTION_NAME = "NAME_COLUMN";

	/**
	 * These values also end in "_COLUMN", unlike the other column types.
	 */
	public static final String COLUMN_TYPE_FROM_DATE_TIME = "VALID_FROM_DATE_TIME_COLUMN";
	public static final String COLUMN_TYPE_TO_DATE_TIME = "VALID_TO_DATE_TIME_COLUMN";
}
