/*
 * Pairs a result fetched through the cache with the same result fetched without it, so the two can
 * be compared. The string constants name retrieval cases and argument keys; they are literal
 * identifiers, and the class itself compares nothing. Both results are untyped and mutable, so
 * serialization succeeds only when the held objects are themselves serializable.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.client;

import java.io.Serializable;

public class CacheTestResultsToCompare implements Serializable 
{
	
	// Case names used for cache testing.
	public static final String RETRIEVECASE_ANALYSIS_OPTIONS = "AnalysisOptions";
	public static final String RETRIEVECASE_DATA_SOURCE_GROUPS = "DataSourceGroups";
	public static final String RETRIEVECASE_DATA_SOURCES_FOR_GROUPS = "DataSourcesForGroups";
	public static final String RETRIEVECASE_DATA_TYPES = "DataTypes";
	public static final String RETRIEVECASE_ANALYSIS_IDS = "AvailableAnalysisIds";
	public static final String RETRIEVECASE_ANALYSIS_OBJECT = "AvailableAnalysisObject";
	public static final String RETRIEVECASE_SHARE_AND_THEN_WSPS = "CompareSHAREJdbcToWspsJdbcSeparately";
	public static final String RETRIEVECASE_SHARE_WITH_WSPS = "CompareSHAREJdbcToWspsJdbcTogether";
	
	/**
	 * Argument key strings; each constant's value is the literal key.
	 */
	public static final String ARGNAME_DATA_SOURCE = "DataSource";
	public static final String ARGNAME_DATA_SELECTION_TYPE = "DataSelectionType";
	public static final String ARGNAME_ANALYSIS_ID = "AnalysisId";
	
	private static final long serialVersionUID = 1L;

	/**
	 * Both results start null and stay null unless passed to the constructor or set later.
	 */
	private Object cachedResult = null;
	private Object nonCachedResult = null;

	
	public CacheTestResultsToCompare(Object cachedResult,
			Object nonCachedResult) {

		this.cachedResult = cachedResult;
		this.nonCachedResult = nonCachedResult;
	}

	/**
	 * @return the cachedResult
	 */
	public Object getCachedResult() {
		return cachedResult;
	}

	/**
	 * @param cachedResult the cachedResult to set
	 */
	public void setCachedResult(Object cachedResult) {
		this.cachedResult = cachedResult;
	}

	/**
	 * @return the nonCachedResult
	 */
	public Object getNonCachedResult() {
		return nonCachedResult;
	}

	/**
	 * @param nonCachedResult the nonCachedResult to set
	 */
	public void setNonCachedResult(Object nonCachedResult) {
		this.nonCachedResult = nonCachedResult;
	}
	
	
}
