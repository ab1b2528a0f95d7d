/*
 * Defines shared string keys, labels, internal name prefixes, missing-value markers and
 * aggregation names for the query package, plus one helper that decides whether a value-type
 * string counts as numeric. Callers compare these as plain strings, so constants that share a
 * value are interchangeable. For example, CHARACTER and TYPE_CHARACTER, or AGG_TYPE_NDISTINCT,
 * AGG_TYPE_COUNT_DISTINCT and COUNT_DISTINCT, match the same input. DataAggregation reads the
 * AGG_TYPE names to build and reverse its integer codes.
 */
package com.ralnoro.bidata.query;

import com.ralnoro.bidata.util.EqualsUtil;

public class BidataConstants {
	
	/**
	 * Same value as TYPE_CHARACTER, so a check against either constant gives the same answer. This
	 * is also the one type name that isUnderlyingNumericValue reports as non-numeric.
	 */
	public static final String CHARACTER = "character";
	public static final String STRING = "string";
	public static final String DOUBLE = "double";
	public static final String DATE = "date";
	public static final String TIME = "time";
	public static final String DATETIME = "datetime";
	public static final String REFERENCE_DATE_LABEL = "reference date";
	public static final String REFERENCE_DATE_PREFIX = "_ref_date";
	public static final String ONE_TIME_INITIALIZE_PREFIX = "_va_onetime_"; 
	public static final String PERIOD_CALCULATION_LABEL = "period calculation"; 
	public static final String FAUX_TIMEFRAME_PREFIX = "tf_fake_"; 
	public static final String TARGET = "target"; 
	public static final String SOURCE = "source"; 
	public static final String ADDED_JOIN_COLUMN = "addedJoinColumn"; 
	
	/**
	 * Missing values in text form differ by type: a period for numeric values and a single space
	 * for character values. A check must use the marker that matches the column's type.
	 */
	public static final String MISSING_NUMERIC_VALUE = "."; 
	public static final String MISSING_CHARACTER_VALUE = " "; 
	/**
	 * NaN is never equal to itself under ==, so test for this marker with Double.isNaN.
	 * Double.equals, by contrast, does treat two NaN values as equal.
	 */
	public static final Double MISSING_NUMERIC_DOUBLE = Double.NaN;
	
	public static final String INTERNAL_DATA_PERIOD_PREQUERY_LABEL = "period prequery";
	public static final String COMPOUND_COLUMN_GROUPBY_KEY_LABEL = "compoundGroupByKey";
	
	/**
	 * Returns false for null and for "character", and true for every other value, because the
	 * result starts as true and only those two checks clear it. For example, "string" or an
	 * unlisted name such as "numeric" yields true. The double, date, time and datetime checks only
	 * set true again.
	 */
	public static boolean isUnderlyingNumericValue(final String underlyingValueType){
		
		boolean retVal = true;
		if(EqualsUtil.areEquals(BidataConstants.DOUBLE,underlyingValueType)){
			retVal = true;
		}
		if(EqualsUtil.areEquals(BidataConstants.DATE,underlyingValueType)){
			retVal = true;
		}
		if(EqualsUtil.areEquals(BidataConstants.TIME,underlyingValueType)){
			retVal = true;
		}
		if(EqualsUtil.areEquals(BidataConstants.DATETIME,underlyingValueType)){
			retVal = true;
		}
		// This null check runs after the type matches and overrides them, so null always yields
		// false.
		if(underlyingValueType == null){
			retVal = false;
		}
		// This check runs last, so "character" ends as false no matter what the earlier checks
		// did.
		if(EqualsUtil.areEquals(BidataConstants.CHARACTER,underlyingValueType)){
			retVal = false;
		}
		return retVal;
	}
	
	public static final String CATEGORICAL = "categorical";
	public static final String QUANTITATIVE = "quantitative";

	public static final String PARTIALLY_AGGREGATED_AGGREGATION_FOR_CLIENT = "partiallyAggregatedAggregationForClient";
	public static final String UNDERLYING_FACTORS = "underlyingFactors";
	public static final String IS_DETAIL = "isDetail";
	public static final String MESSAGE_LIST = "messageList";
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";
	public static final String INDEPENDENT = "independent";

	public static final String MAP_ID = "mapId";
	public static final String POLYGON_ID = "polygonId";

	public static final String INFO_LEVEL = "info";
	public static final String WARN_LEVEL = "warn";
	public static final String ERROR_LEVEL = "error";

	public static final String EXTERNAL = "external";
	public static final String TYPE_NUMERIC = "numeric";
	public static final String TYPE_CHARACTER = "character";
	public static final String NAME_DELIMITER = "#"; 
	public static final String AGGREGATABLE_DETAIL = "aggregatableDetail";
	public static final String UNFORMATTED = "unformatted";
	//specifies the itembin type
	public static final String ITEM_TYPE_DISCRETE = "discrete";
	public static final String ITEM_TYPE_CONTINUOUS = "continuous";

	public static final String BIN_OPTION_NONE 			= "none";
	public static final String BIN_OPTION_FORMAT_BIN	= "formatBin";

	public static final String RAW_SORT = "raw";

	public static final String CUSTOM_SORT = "custom";
	public static final String FORMATTED_SORT = "formatted";

	public static final String ALL = "all";
	public static final String BOTTOM = "bottom";


	public static final String TRUE = "true";
	public static final String POST_AGGREGATE_CALCULATION = "postAggregateCalculation";
	
	/**
	 * Aggregations
	 */
	public static final String TOTAL_COUNT			= "totalCount";
	public static final String SUM_PERCENT				= "sumPercent";
	public static final String COUNT_PERCENT				= "countPercent";
	public static final String TOTAL_COUNT_PERCENT				= "totalCountPercent";
	public static final String PERCENT_OF_GRAND_TOTAL			= "percentOfGrandTotal";
	public static final String PERCENT_OF_COLUMN_TOTAL			= "percentOfColumnTotal";
	public static final String PERCENT_OF_ROW_TOTAL				= "percentOfRowTotal";
	/**
	 * These share their values with AGG_TYPE_STD and AGG_TYPE_VAR below, so either name matches
	 * the same aggregation string.
	 */
	public static final String STANDARD_DEVIATION = "standardDeviation";
	public static final String VARIANCE = "variance";
	/**
	 * Same value as AGG_TYPE_NDISTINCT and AGG_TYPE_COUNT_DISTINCT, so DataAggregation maps all
	 * three to code 4 and reports all three as integer-valued.
	 */
	public static final String COUNT_DISTINCT = "countDistinct";
	public static final String COUNT_DISTINCT_IN_PERIOD_ITEM_OUT_OF_PERIOD_UNIQUE = "countDistinctInPeriodItemOutOfPeriodUnique";
	public static final String SUM_IN_PERIOD_ZERO_OUT_OF_PERIOD_ONE= "sumInPeriodZeroOutOfPeriodOne";
	public static final String COUNT_DISTINCT_IN_PERIOD_UNIQUE_OUT_OF_PERIOD_DIFFERENT_UNIQUE= "countDistinctInPeriodUniqueOutOfPeriodDifferentUnique";



	public static final String CALCULATION_NAME = "calculationName";
	public static final String COORDINATE_SPACE = "coordinateSpace";
	/**
	 * Same value as AGG_TYPE_NONE and BIN_OPTION_NONE, so one "none" string matches all three.
	 */
	public static final String NONE = "none";

	/**
	 * These equal COLUMN and ROW further down, so a string that matches an axis type also matches
	 * the matching total-area label.
	 */
	public static final String AXIS_TYPE_COLUMN = "column";
	public static final String AXIS_TYPE_ROW	= "row";
	public static final String AXIS_TYPE_PAGE	= "page";

	public static final String ASCENDING = "ascending";
	public static final String DESCENDING = "descending";
	public static final String OTHER_AND_TOTAL_SORT = "OTHER_AND_TOTALS";

	public static final String FIXED_CARDINALITY_BIN = "fixedBinCardinality";
	public static final String TIME_SERIES_AUTO_BIN = "timeSeriesAutoBin";
	public static final String CALENDAR_CARDINALITY_BIN = "calendar";

	public static final String INTERNAL_IDENTIFIER_PREFIX = "_local_id_";
	public static final String INTERNAL_PERIOD_FIRST_QUERY_DATA_GATHER_PREFIX = "_period_first_query_data";
	public static final String INTERNAL_PERIOD_IDENTIFIER_PREFIX = "_period_id_";
	public static final String INTERNAL_CALCULATED_COLUMN_PREFIX= "_vad_calculated_";
	public static final String INTERNAL_DATE_REFERNECE = "_vad_date_ref_";
	public static final String EXTERNAL_DATA_ITEM_GENERIC_IDENTIFIER = "externalDataItem";
	public static final String CELL_TOTAL = "cellTotal";
	public static final String CELL = "cell";
	public static final String GROUP = "group";
	public static final String GRAND = "grand";
	public static final  String GRAND_TOTAL = "grandTotal";
	public static final String ROW_TOTAL = "rowTotal";
	public static final String ROW = "row";
	public static final String COLUMN = "column";
	public static final String COLUMN_TOTAL = "columnTotal";
	public static final String COLUMN_SUBTOTAL = "columnSubtotal";
	public static final String ROW_SUBTOTAL = "rowSubtotal";

	/**
	 * DataAggregation maps both "default" and "none" to code 0 and maps 0 back to "default". As a
	 * result, "none" comes back as "default" after a round trip.
	 */
	public static final String AGG_TYPE_DEFAULT  = "default";

	public static final String AGG_TYPE_NONE     = "none";
	/**
	 * Maps to the same code, 16, as "mean", and code 16 converts back to "mean".
	 */
	public static final String AGG_TYPE_AVERAGE     = "average";
	public static final String AGG_TYPE_N        = "count";
	public static final String AGG_TYPE_NMISS    = "nmiss";
	public static final String AGG_TYPE_NDISTINCT = "countDistinct";
	public static final String AGG_TYPE_SUM      = "sum";
	public static final String AGG_TYPE_MEAN     = "mean";
	public static final String AGG_TYPE_STD      = "standardDeviation";
	public static final String AGG_TYPE_STDERR   = "standardError";
	public static final String AGG_TYPE_VAR      = "variance";
	public static final String AGG_TYPE_USS      = "uss";
	public static final String AGG_TYPE_CSS      = "css";
	public static final String AGG_TYPE_Q1       = "q1";
	public static final String AGG_TYPE_Q2       = "q2";
	public static final String AGG_TYPE_Q3       = "q3";
	public static final String AGG_TYPE_TSTAT    = "tStat";
	public static final String AGG_TYPE_PROBT    = "probT";
	public static final String AGG_TYPE_MIN      = "min";
	public static final String AGG_TYPE_MAX      = "max";
	public static final String AGG_TYPE_CV       = "cv";
	/**
	 * Same value as TOTAL_COUNT. It maps to code 1 like "count", and code 1 converts back to
	 * "count".
	 */
	public static final String AGG_TYPE_TOTAL_COUNT = "totalCount";
	public static final String AGG_TYPE_COUNT_DISTINCT       = "countDistinct";

	/**
	 * Sort direction as byte flags, 0 for ascending and 1 for descending, kept separate from the
	 * ASCENDING and DESCENDING strings.
	 */
	public static final byte LASR_SORTASCENDING = (byte) 0;
	public static final byte LASR_SORTDESCENDING = (byte) 1;
	public static final String BRUSHED_USAGE = "brush";
	
	/**
	 * These limits are compile-time constants, so Java copies their values into each class that
	 * reads them. A changed value takes effect there only after that class is recompiled.
	 */
	public static final int MAX_DEPTH_FOR_POSTAGG_CALCULATION =500;
	public static final int  MAX_DEPTH_FOR_CUSTOM_SORT = 5000;
	public static final int MAX_DEPTH_FOR_CUSTOM_GROUP =5000;
	


}
