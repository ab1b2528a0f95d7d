/*
 * Holds query settings as a string-keyed HashMap: each typed setter boxes its argument under one
 * of the key constants below, and the matching getter reads that key back. A getter accepts a
 * stored value only if it has the exact wrapper type its setter stores (Long, Integer, Boolean,
 * List or QueryLimits); otherwise it returns a fallback, usually 0, false or null. The no-argument
 * constructor seeds three entries. The Properties constructor runs it first and then adds a
 * QueryLimits built from those properties. Because the class is itself the map, callers can also
 * put, remove or clear entries directly, bypassing the typed setters and their types.
 */
package com.ralnoro.bidata.packager;

import com.ralnoro.bidata.query.limit.QueryLimits;

import java.util.HashMap;
import java.util.List;
import java.util.Properties;

/**
 * Instances are not synchronized, as HashMap is not, so setters and getters called from several
 * threads need outside locking.
 */
public class PackageRelationalQueryProperties extends HashMap<String, Object> implements PackageQueryPropertiesInterface {

	private static final long serialVersionUID = 1L;

	/**
	 * The no-argument constructor seeds this into MAX_CELLS_PRODUCED, so a fresh instance reports
	 * 250000 cells rather than the getter's fallback of 0.
	 */
	public static final long DEFAULT_MAX_CELLS_PRODUCED = 250000;
	public static final long DEFAULT_MAX_VALUES_IN_CATEGORY = 50000;
	/**
	 * getInteractiveOfflineDrillDepth returns this when no Integer is stored under its key; it is
	 * never put into the map, so the key stays absent until the setter runs.
	 */
	public static final int DEFAULT_INTERACTIVE_OFFLINE_DRILL_DEPTH = 3;
	
	/**
	 * Map keys; each constant's value equals its own name, so a lookup by constant and a lookup by
	 * the same literal string reach the same entry.
	 */
	public static final String OUTPUT_MULTIPLE_COLUMNS = "OUTPUT_MULTIPLE_COLUMNS";
	public static final String OUTPUT_HIDDEN_INTERACTION_COLUMNS = "OUTPUT_HIDDEN_INTERACTION_COLUMNS";
	public static final String OUTPUT_COUNT_WITH_MISSING_COLUMN = "OUTPUT_COUNT_WITH_MISSING_COLUMN";
	public static final String MAX_CELLS_PRODUCED = "MAX_CELLS_PRODUCED";
	public static final String CARDINALITY_LIMIT_ON_GROUP_BY  = "CARDINALITY_LIMIT_ON_GROUP_BY";
	public static final String NUMBER_OF_CONCURRENT_LASR_ACTIONS = "NUMBER_OF_CONCURRENT_LASR_ACTIONS";
	public static final String RETURNED_FROM_SERVER_SUMMARIZED_ROW_LIMIT = "RETURNED_FROM_SERVER_SUMMARIZED_ROW_LIMIT";
	public static final String CHECK_CARDINALITY_BEFORE_QUERY = "CHECK_CARDINALITY_BEFORE_QUERY";
	public static final String CHECK_CARDINALITY_WITHIN_QUERY = "CHECK_CARDINALITY_WITHIN_QUERY";
	public static final String EXTENDED_SEARCH_FOR_QUERY_RESULT = "EXTENDED_SEARCH_FOR_QUERY_RESULT";
	public static final String DISTINCT_COUNT_SERVER_LIMIT = "DISTINCT_COUNT_SERVER_LIMIT";
	public static final String DETAIL_TABLE_SORT_RESULT_LIMIT = "DETAIL_TABLE_SORT_RESULT_LIMIT";
	public static final String MID_TIER_CELL_LIMIT = "MID_TIER_CELL_LIMIT";
	public static final String SOCKET_TIMEOUT = "SOCKET_TIMEOUT";
	public static final String DATA_DETAIL_FILTER = "DATA_DETAIL_FILTER";
	public static final String BRUSH_DETAIL_FILTER = "BRUSH_DETAIL_FILTER";
	public static final String DATA_STEPS = "DATA_STEPS";
	public static final String DEFAULT_STATE = "DEFAULT_STATE";
	public static final String INTERACTIVE_OFFLINE_DATA = "INTERACTIVE_OFFLINE_DATA";
	public static final String RESPONSIVE_USER_ATTACHED = "RESPONSIVE_USER_ATTACHED";
	/**
	 * Unlike the other keys, this one holds a QueryLimits object rather than a boxed scalar or a
	 * list.
	 */
	public static final String QUERY_LIMITS = "QUERY_LIMITS"; 
	public static final String INTERACTIVE_OFFLINE_DRILL_DEPTH = "INTERACTIVE_OFFLINE_DRILL_DEPTH"; 
	public static final String MAX_SPARK_TABLES = "MAX_SPARK_TABLES";
	
	/**
	 * Two setters write this key: setAllowAnyQueryToRunOnDatasetsSmallerThan and the deprecated
	 * setMaxAcceptableMidTierQueryResultSize, so whichever runs last wins.
	 */
	public static final String ALLOW_ANY_QUERY_TO_RUN_ON_DATASETS_SMALLER_THAN = "ALLOW_ANY_QUERY_TO_RUN_ON_DATASETS_SMALLER_THAN";

	/**
	 * 1000 * 1000 is computed in int arithmetic as 1000000, which fits, and is then widened to
	 * long.
	 */
	public static final long DEFAULT_MAX_ACCEPTABLE_MID_TIER_QUERY_RESULT_SIZE = 1000 * 1000;

	public PackageRelationalQueryProperties() {
		super();
		// Only these three keys are seeded; every other getter returns its own fallback until its
		// setter runs. Storing true here matters because getOutputHiddenInteractionColumns falls
		// back to false.
		setOutputMultipleColumns(false); 
		setOutputHiddenInteractionColumns(true); 
		setMaxCellsProduced(DEFAULT_MAX_CELLS_PRODUCED); 
	}
		
	public PackageRelationalQueryProperties(Properties applicationProperties) {
		// this() must run first so the three seeded defaults exist before the QueryLimits entry is
		// added.
		this();
		QueryLimits queryLimits = new QueryLimits(applicationProperties);
		setQueryLimits(queryLimits);
	}

	/**
	 * Returns null for instances built with the no-argument constructor, or when the key holds
	 * something other than a QueryLimits, such as after a raw put of a String.
	 */
	public QueryLimits getQueryLimits() {
		Object possibleQueryLimitObject = this.get(QUERY_LIMITS);
		if(possibleQueryLimitObject instanceof QueryLimits) {
			return (QueryLimits) possibleQueryLimitObject;
		} else {
			return null;
		}
	}

	public void setQueryLimits(QueryLimits queryLimits) {
		this.put(QUERY_LIMITS, queryLimits);
	}

	public void setResponsiveUserAttached(boolean responsiveUserAttached) {
		put(RESPONSIVE_USER_ATTACHED, responsiveUserAttached);
	}

	public void setInteractiveOfflineData(boolean interactiveOfflineData) {
		put(INTERACTIVE_OFFLINE_DATA, interactiveOfflineData);
	}

	public void setInteractiveOfflineDrillDepth(int interactiveOfflineDrillDepth) {
		put(INTERACTIVE_OFFLINE_DRILL_DEPTH, interactiveOfflineDrillDepth);
	}

	public void setDefaultState(boolean defaultState) {
		put(DEFAULT_STATE, defaultState);
	}

	public void setOutputMultipleColumns(boolean outputMultipleColumns) {
		put(OUTPUT_MULTIPLE_COLUMNS, outputMultipleColumns);
	}

	public void setOutputHiddenInteractionColumns(boolean outputHiddenInteractionColumns) {
		put(OUTPUT_HIDDEN_INTERACTION_COLUMNS, outputHiddenInteractionColumns);
	}

	public void setMaxCellsProduced(long maxCellsProduced) {
		put(MAX_CELLS_PRODUCED, maxCellsProduced);
	}

	public void setCardinalityLimitOnGroupBy(long cardinalityLimitOnGroupBy) {
		put(CARDINALITY_LIMIT_ON_GROUP_BY, cardinalityLimitOnGroupBy);
	}
	
	public void setMaxSparkTables(int tables) {
		put(MAX_SPARK_TABLES, tables);
	}
	
	/**
	 * Writes the same key as setCardinalityLimitOnGroupBy, so getCardinalityLimitOnGroupBy returns
	 * whichever of the two was called last.
	 */
	@Deprecated
	public void setMaxDistinctValuesInCategory(long deprecatedCardinalityLimitOnGroupBy) {
		put(CARDINALITY_LIMIT_ON_GROUP_BY, deprecatedCardinalityLimitOnGroupBy);
	}
	
	/**
	 * Stores an Integer, which is the only type getReturnedFromServerSummarizedRowLimit accepts.
	 */
	public void setReturnedFromServerSummarizedRowLimit(int returnedFromServerSummarizedRowLimit) {
		put(RETURNED_FROM_SERVER_SUMMARIZED_ROW_LIMIT, returnedFromServerSummarizedRowLimit);
	}
	
	public void setCheckCardinalityBeforeQuery(boolean checkCardinalityBeforeQuery) {
		put(CHECK_CARDINALITY_BEFORE_QUERY, checkCardinalityBeforeQuery);
	}
	
	public void setCheckCardinalityWithinQuery(boolean checkCardinalityWithinQuery) {
		put(CHECK_CARDINALITY_WITHIN_QUERY, checkCardinalityWithinQuery);
	}
	
	public void setNumberOfConcurrentLasrActions(int numberOfConcurrentLasrActions) {
		put(NUMBER_OF_CONCURRENT_LASR_ACTIONS, numberOfConcurrentLasrActions);
	}

	public void setDetailTableSortResultLimit(int detailTableSortResultLimit) {
		put(DETAIL_TABLE_SORT_RESULT_LIMIT, detailTableSortResultLimit);
	}
	
	/**
	 * Writes the ALLOW_ANY_QUERY_TO_RUN_ON_DATASETS_SMALLER_THAN key rather than a key of its own,
	 * so its value can only be read through getAllowAnyQueryToRunOnDatasetsSmallerThan.
	 */
	@Deprecated
	public void setMaxAcceptableMidTierQueryResultSize(long deprecatedAcceptableMidTierQueryResultSize) {
		put(ALLOW_ANY_QUERY_TO_RUN_ON_DATASETS_SMALLER_THAN, deprecatedAcceptableMidTierQueryResultSize);
	}

	public void setAllowAnyQueryToRunOnDatasetsSmallerThan(long allowAnyQueryToRunOnDatasetsSmallerThan) {
		put(ALLOW_ANY_QUERY_TO_RUN_ON_DATASETS_SMALLER_THAN, allowAnyQueryToRunOnDatasetsSmallerThan);
	}

	public void setMidTierCellLimit(int midTierCellLimit) {
		put(MID_TIER_CELL_LIMIT, midTierCellLimit);
	}

	/**
	 * Stores the caller's list reference itself, so later changes the caller makes to that list
	 * show through getInteractiveDetailFilter.
	 */
	public void setDataDetailFilter(List<String> filterStringList) {
		put(DATA_DETAIL_FILTER, filterStringList);
	}

	public void setDataSteps(List<String> dataStepStringList) {
		put(DATA_STEPS, dataStepStringList);
	}

	public void setBrushDetailFilter(List<String> filterStringList) {
		put(BRUSH_DETAIL_FILTER, filterStringList);
	}
	
	
	public void setDistinctCountServerLimit(int distinctCountServerLimit) {
		put(DISTINCT_COUNT_SERVER_LIMIT, distinctCountServerLimit);
	}

	/**
	 * Shared pattern for the getters below: read the key and unbox it only if it holds the wrapper
	 * type the setter stores; a missing key, a null value or any other type yields the fallback.
	 */
	public boolean getInteractiveOfflineData() {
		boolean result = false;
		Object output = get(INTERACTIVE_OFFLINE_DATA);

		if (output instanceof Boolean) {
			result = (boolean) output;
		}

		return result;
	}
	
	public boolean getResponsiveUserAttached() {
		boolean result = false;
		Object output = get(RESPONSIVE_USER_ATTACHED);

		if (output instanceof Boolean) {
			result = (boolean) output;
		}

		return result;
	}
	
	/**
	 * Only a Long counts: a raw put(MAX_CELLS_PRODUCED, 5) boxes an Integer, fails the instanceof
	 * test and makes this return 0, not 5. A fresh instance returns 250000 from the constructor's
	 * seed.
	 */
	public long getMaxCellsProduced() {
		long result = 0;
		Object maxCellsProduced = get(MAX_CELLS_PRODUCED);

		if (maxCellsProduced instanceof Long) {
			result = (long) maxCellsProduced;
		}

		return result;
	}
	
	public long getAllowAnyQueryToRunOnDatasetsSmallerThan() {
		long result = 0;
		Object maxSize = get(ALLOW_ANY_QUERY_TO_RUN_ON_DATASETS_SMALLER_THAN);

		if (maxSize instanceof Long) {
			result = (long) maxSize;
		}

		return result;
	}
	
	/**
	 * A Long stored here through a raw put fails the Integer test, so this returns 0.
	 */
	public int getReturnedFromServerSummarizedRowLimit() {
		int result = 0;
		Object maxSize = get(RETURNED_FROM_SERVER_SUMMARIZED_ROW_LIMIT);

		if (maxSize instanceof Integer) {
			result = (int) maxSize;
		}

		return result;
	}
	
	/**
	 * Tells an unset key apart from an explicit false, which getCheckCardinalityBeforeQuery cannot
	 * do on its own because both cases make it return false.
	 */
	public boolean getCheckCardinalityBeforeQueryDefined() {
		
		Object testObject = get(CHECK_CARDINALITY_BEFORE_QUERY);

		if (testObject instanceof Boolean) {
			return true;
		}

		return false;
	}
	
	public boolean getCheckCardinalityBeforeQuery() {
		boolean result = false;
		Object testObject = get(CHECK_CARDINALITY_BEFORE_QUERY);

		if (testObject instanceof Boolean) {
			result = (boolean) testObject;
		}

		return result;
	}
	
	/**
	 * Same check as getCheckCardinalityBeforeQueryDefined, applied to the within-query key.
	 */
	public boolean getCheckCardinalityWithinQueryDefined() {
		Object testObject = get(CHECK_CARDINALITY_WITHIN_QUERY);

		if (testObject instanceof Boolean) {
			return true;
		}

		return false;
	}
	
	public boolean getCheckCardinalityWithinQuery() {
		boolean result = false;
		Object testObject = get(CHECK_CARDINALITY_WITHIN_QUERY);

		if (testObject instanceof Boolean) {
			result = (boolean) testObject;
		}

		return result;
	}
	
	public int getDistinctCountServerLimit() {
		int result = 0;
		Object maxSize = get(DISTINCT_COUNT_SERVER_LIMIT);

		if (maxSize instanceof Integer) {
			result = (int) maxSize;
		}

		return result;
	}
	
	public int getDetailTableSortResultLimit() {
		int result = 0;
		Object maxSize = get(DETAIL_TABLE_SORT_RESULT_LIMIT);

		if (maxSize instanceof Integer) {
			result = (int) maxSize;
		}

		return result;
	}
	
	public int getNumberOfConcurrentLasrActions() {
		int result = 0;
		Object maxSize = get(NUMBER_OF_CONCURRENT_LASR_ACTIONS);

		if (maxSize instanceof Integer) {
			result = (int) maxSize;
		}

		return result;
	}

	public int getInteractiveOfflineDrillDepth() {
		// Starts from 3 rather than 0, so an unset or non-Integer entry yields 3, while an
		// explicitly stored 0 returns 0.
		int result = DEFAULT_INTERACTIVE_OFFLINE_DRILL_DEPTH;
		Object value = get(INTERACTIVE_OFFLINE_DRILL_DEPTH);

		if (value instanceof Integer) {
			result = (int) value;
		}

		return result;
	}
	
	/**
	 * Returns a value written by either setCardinalityLimitOnGroupBy or the deprecated
	 * setMaxDistinctValuesInCategory; it falls back to 0 when neither has run.
	 */
	public long getCardinalityLimitOnGroupBy() {
		long result = 0;
		Object maxDistinctValuesInCategory = get(CARDINALITY_LIMIT_ON_GROUP_BY);

		if (maxDistinctValuesInCategory instanceof Long) {
			result = (long) maxDistinctValuesInCategory;
		}

		return result;
	}
	
	/**
	 * @return	socket timeout or 0 if none specified
	 */
	public int getSocketTimeout() {
		// Only an Integer counts, so a Long placed here through a raw put is ignored and the
		// result is 0.
		int result = 0;
		Object socketTimeoutObject = get(SOCKET_TIMEOUT);
		if (socketTimeoutObject instanceof Integer) {
			result = (int) socketTimeoutObject;
		}
		return result;
	}

	public void setSocketTimeout(int socketTimeoutInMilliseconds) {
		put(SOCKET_TIMEOUT, socketTimeoutInMilliseconds);
	}
	
	public void setOutputCountWithMissingColumn(boolean outputCountWithMissingColumn) {
		put(OUTPUT_COUNT_WITH_MISSING_COLUMN, outputCountWithMissingColumn);
	}

	public boolean getDefaultState() {
		// Unlike the other boolean getters, this one falls back to true, so only an explicit
		// setDefaultState(false) makes it return false.
		boolean result = true; // default to default state
		Object output = get(DEFAULT_STATE);

		if (output instanceof Boolean) {
			result = (boolean) output;
		}

		return result;
	}

	public boolean getOutputMultipleColumns() {
		boolean result = false;
		Object outputMultipleColumns = get(OUTPUT_MULTIPLE_COLUMNS);

		if (outputMultipleColumns instanceof Boolean) {
			result = (boolean) outputMultipleColumns;
		}

		return result;
	}

	public boolean getOutputHiddenInteractionColumns() {
		// The fallback is false, but the no-argument constructor stores true, so a fresh instance
		// returns true unless the entry is overwritten or removed.
		boolean result = false;
		Object outputMultipleColumns = get(OUTPUT_HIDDEN_INTERACTION_COLUMNS);

		if (outputMultipleColumns instanceof Boolean) {
			result = (boolean) outputMultipleColumns;
		}

		return result;
	}

	public boolean getOutputCountWithMissingColumn() {
		boolean result = false;
		Object outputMultipleColumns = get(OUTPUT_COUNT_WITH_MISSING_COLUMN);

		if (outputMultipleColumns instanceof Boolean) {
			result = (boolean) outputMultipleColumns;
		}

		return result;
	}

	/**
	 * Reads the DATA_DETAIL_FILTER key that setDataDetailFilter writes. The cast is unchecked: any
	 * List passes the instanceof test, so a list holding non-String elements is returned as is and
	 * fails only when an element is used as a String.
	 */
	@SuppressWarnings("unchecked")
	public List<String> getInteractiveDetailFilter() {
		List<String> result = null;
		Object outputFilter = get(DATA_DETAIL_FILTER);

		if (outputFilter instanceof List) {
			result = (List<String>) outputFilter;
		}

		return result;
	}
	
	/**
	 * Returns null when BRUSH_DETAIL_FILTER is unset, so callers must check for null before
	 * iterating.
	 */
	@SuppressWarnings("unchecked")
	public List<String> getInteractiveBrushDetailFilter() {
		List<String> result = null;
		Object outputFilter = get(BRUSH_DETAIL_FILTER);

		if (outputFilter instanceof List) {
			result = (List<String>) outputFilter;
		}

		return result;
	}

	/**
	 * Returns the same list reference that setDataSteps stored, or null if none was stored.
	 */
	@SuppressWarnings("unchecked")
	public List<String> getDataSteps() {
		List<String> result = null;
		Object outputSteps = get(DATA_STEPS);

		if (outputSteps instanceof List) {
			result = (List<String>) outputSteps;
		}

		return result;
	}

	/**
	 * Falls back to 0 when setMidTierCellLimit has not run or the entry is not an Integer.
	 */
	public int getMidTierCellLimit() {
		int result = 0;
		Object valueObject = get(MID_TIER_CELL_LIMIT);

		if (valueObject instanceof Integer) {
			result = (int) valueObject;
		}

		return result;
	}
	
	/**
	 * Falls back to 0 when setMaxSparkTables has not run or the entry is not an Integer.
	 */
	public int getMaxSparkTables() {
		int result = 0;
		Object valueObject = get(MAX_SPARK_TABLES);

		if (valueObject instanceof Integer) {
			result = (int) valueObject;
		}

		return result;
	}
}
