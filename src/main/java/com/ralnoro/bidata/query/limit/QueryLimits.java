/*
 * Holds the tunable limits and switches that govern query execution: group-by cardinality caps,
 * row and page sizes, period-calculation counts, rank tie counts, socket timeouts, a numeric
 * comparison epsilon and a marker string. Most values start from a public DEFAULT_ constant and
 * can be overridden through the Properties constructor, which reads "va."-prefixed keys plus one
 * "vad." key, or through the setters afterwards. The copy constructor carries one instance's
 * settings into another, including its data source and error handler references. Two answers are
 * computed rather than stored: getFastSocketTimeout picks a timeout from the responsive-user flag,
 * and shouldWeConsiderBlockingExecution compares the data source's row count with a size
 * threshold, so a data source must be set before that check can see a real count.
 */
package com.ralnoro.bidata.query.limit;

import com.ralnoro.bidata.datasource.DataSourceInterface;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;

import java.util.Properties;

public class QueryLimits {
	
	/**
	 * Default threshold for shouldWeConsiderBlockingExecution: tables with more rows than this are
	 * flagged once the pre-query cardinality check is on.
	 */
	public static final long DEFAULT_ALLOW_ANY_QUERY_TO_RUN_ON_DATASETS_SMALLER_THAN = 1000000;
	public static final int DEFAULT_DETAIL_TABLE_SORT_RESULT_LIMIT = 50000;
	public static final double DEFAULT_COMPARISON_EPSILON = 0.000000000001d;
	public static final int DEFAULT_CARDINALITY_SHOWN_ON_CLIENT = 5000;
	public static final int DEFAULT_MAX_PERIOD_CALCULATIONS = 800;
	public static final int DEFAULT_STRING_EXPRESSION_RESULT_LENGTH= 200;
	public static final int DEFAULT_CARDINALITY_LIMIT_ON_GROUP_BY = 50000;
	public static final int DEFAULT_EXTENDED_SEARCH_CARDINALITY_LIMIT_ON_GROUP_BY = 5000000;
	/**
	 * Stored and returned as is; this class gives a negative value no special handling, so any
	 * meaning of -1 lies with callers.
	 */
	public static final int DEFAULT_DISTINCT_COUNT_SERVER_LIMIT = -1;
	public static final boolean DEFAULT_RANK_BEFORE_DRILL = false; 
	public static final boolean DEFAULT_SUPPORT_MULTIPLE_TIMEFRAMES_IN_PERIOD_CALCULATIONS = false;
	public static final int DEFAULT_DETAIL_PAGE_SIZE = 50000;
	public static final int DEFAULT_MAX_DETAIL_PAGE_SIZE = 500000;
	/**
	 * Also the fallback that getReturnedFromServerSummarizedRowLimit returns whenever the stored
	 * limit is zero or negative.
	 */
	public static final int DEFAULT_RETURNED_FROM_SERVER_SUMMARIZED_ROW_LIMIT = 50000;
	public static final int DEFAULT_SOCKET_TIMEOUT = 600000;
	public static final int DEFAULT_RESPONSIVE_USER_FAST_SOCKET_TIMEOUT = 60000;
	public static final int DEFAULT_MAX_SPARK_TABLES = 300;
	public static final String DEFAULT_UNIQUE_STRING = "[vad:uQIa%]";
	
	public static final boolean DEFAULT_CHECK_CARDINALITY_WITHIN_QUERY = true;
	/**
	 * Unlike most flags, its default is a literal rather than a DEFAULT_ constant;
	 * va.OptimizePeriodCalculationsWithFirstRun overrides it.
	 */
	private boolean _optimizePeriodCalculationsWithFirstRun = true;
	private boolean _rankBeforeDrill=DEFAULT_RANK_BEFORE_DRILL;
	private boolean _supportMultipleTimeframesInPeriodCalculations=DEFAULT_SUPPORT_MULTIPLE_TIMEFRAMES_IN_PERIOD_CALCULATIONS;
	private int _defaultStringExpressionResultLength = DEFAULT_STRING_EXPRESSION_RESULT_LENGTH;
	/**
	 * Replaceable through va.UniqueString or setUniqueString, both of which skip null, so this
	 * field never becomes null through them.
	 */
	private String _uniqueString = DEFAULT_UNIQUE_STRING;
	private int _maxSparkTables = DEFAULT_MAX_SPARK_TABLES;
	public static final int DEFAULT_MAX_TIES_TO_INCLUDE_ON_RANK = 100;
	public static final int DEFAULT_MAX_DEPTH_FOR_RECURSIVE_SEARCH = 100;
	
	private double _comparisonEpsilon = DEFAULT_COMPARISON_EPSILON;
	private int _distinctCountDataPanelLimit = DEFAULT_CARDINALITY_SHOWN_ON_CLIENT;
	private int _maxPeriodCalculations = DEFAULT_MAX_PERIOD_CALCULATIONS;
	private long _allowAnyQueryToRunOnDatasetsSmallerThan = DEFAULT_ALLOW_ANY_QUERY_TO_RUN_ON_DATASETS_SMALLER_THAN;
	private long _cardinalityLimitOnGroupBy = DEFAULT_CARDINALITY_LIMIT_ON_GROUP_BY;
	/**
	 * Starts from the same default as _cardinalityLimitOnGroupBy but is set on its own, from
	 * va.NormalRankCardinalityServerLimit, so the two can differ.
	 */
	private long _normalRankCardinalityLimitOnGroupBy = DEFAULT_CARDINALITY_LIMIT_ON_GROUP_BY;
	private long _extendedSearchCardinalityLimitOnGroupBy = DEFAULT_EXTENDED_SEARCH_CARDINALITY_LIMIT_ON_GROUP_BY;
	private int _returnedFromServerSummarizedRowLimit = DEFAULT_RETURNED_FROM_SERVER_SUMMARIZED_ROW_LIMIT;
	private int _detailTableSortResultLimit = DEFAULT_DETAIL_TABLE_SORT_RESULT_LIMIT;
	private int _maxTiesToIncludeOnRank = DEFAULT_MAX_TIES_TO_INCLUDE_ON_RANK;
	private int _maxDepthForRecursiveSearch = DEFAULT_MAX_DEPTH_FOR_RECURSIVE_SEARCH;
	
	public static final int DEFAULT_MIDTIER_CELL_LIMIT = 500000;
	private int _midTierCellLimit = DEFAULT_MIDTIER_CELL_LIMIT; 
	/**
	 * Off by default, which makes shouldWeConsiderBlockingExecution return false until
	 * va.CheckCardinalityBeforeQuery=true or the setter turns it on.
	 */
	private boolean _checkCardinalityBeforeQuery = false;
	private boolean _aggregateLatitudeAndLongitude = false;
	private boolean _checkCardinalityWithinQuery = DEFAULT_CHECK_CARDINALITY_WITHIN_QUERY;
	
	/**
	 * Chooses which timeout getFastSocketTimeout returns; no property key sets it, only the setter
	 * or the copy constructor.
	 */
	private boolean _responsiveUserAttached = false;
	/**
	 * Starts at zero and has no property key; only the setter and the copy constructor change it.
	 */
	private long _maxRowsConsumedByClient = 0;
	private int _distinctCountServerLimit = DEFAULT_DISTINCT_COUNT_SERVER_LIMIT;
	private int _detailPageSize = DEFAULT_DETAIL_PAGE_SIZE;
	private int _maxDetailPageSize = DEFAULT_MAX_DETAIL_PAGE_SIZE;
	/**
	 * Supplies the row count for the blocking check; while null, that count is taken as zero.
	 */
	private DataSourceInterface _dataSource; 
	private DataErrorHandlerInterface _dataErrorHandler;
	private int _socketTimeout = DEFAULT_SOCKET_TIMEOUT;
	
	// this is the server timeout for a fast user
	private int _responsiveUserFastSocketTimeout = DEFAULT_RESPONSIVE_USER_FAST_SOCKET_TIMEOUT;
	/**
	 * No property key reads this; it changes only through its setter or the copy constructor.
	 */
	private boolean _extendedSearchForQueryResult = false;  // default is false
	
	/**
	 * Every limit keeps its field default, and the data source and error handler stay null until
	 * set.
	 */
	public QueryLimits() {
		
	}
	
	/**
	 * Each key is looked up in turn; a missing key leaves the field default. Numeric values that
	 * fail to parse are dropped silently and the default stays. Boolean values go through
	 * Boolean.parseBoolean, which yields false for anything but "true" in any case, so a value
	 * such as "yes" for va.CheckCardinalityWithinQuery turns that flag off although its default is
	 * true. A null Properties leaves every default in place.
	 */
	public QueryLimits(Properties applicationProperties) {
		if (applicationProperties != null) {
			// The key name differs from the field: va.SortResultServerLimit feeds the detail table
			// sort result limit.
			String sortResultLimitString = applicationProperties.getProperty("va.SortResultServerLimit");
			if (sortResultLimitString != null) {
				try {
					setDetailTableSortResultLimit(Integer.parseInt(sortResultLimitString));
				} catch (NumberFormatException e) { // default values
		    			  
				}
			}
			// The same local variable is reused for several unrelated keys; each lookup overwrites
			// it before use.
			sortResultLimitString = applicationProperties.getProperty("va.OptimizePeriodCalculationsWithFirstRun");
			if (sortResultLimitString != null) {
				try {
					setOptimizePeriodCalculationsWithFirstRun(Boolean.parseBoolean(sortResultLimitString));
				} catch (NumberFormatException e) { // default values
		    			  
				}
			}
			
			sortResultLimitString = applicationProperties.getProperty("va.maxPeriodCalculations");
			if (sortResultLimitString != null) {
				try {
					setMaxPeriodCalculations(Integer.parseInt(sortResultLimitString));
				} catch (NumberFormatException e) { // default values
		    			  
				}
			}
			
			sortResultLimitString = applicationProperties.getProperty("va.DefaultStringExpressionResultLength");
			if (sortResultLimitString != null) {
				try {
					setDefaultStringExpressionResultLength(Integer.parseInt(sortResultLimitString));
				} catch (NumberFormatException e) { // default values
					  
				}
			}
			
			// Double.parseDouble accepts forms such as "1e-9", so the epsilon can be given in
			// scientific notation.
			sortResultLimitString = applicationProperties.getProperty("va.ComparisonEpsilon");
			if (sortResultLimitString != null) {
				try {
					setComparisonEpsilon(Double.parseDouble(sortResultLimitString));
				} catch (NumberFormatException e) { // default values
		    			  
				}
			}
			
			// Any string, including an empty one, is accepted; only an absent key leaves the
			// default marker.
			String uniqueString = applicationProperties.getProperty("va.UniqueString");
			if (uniqueString != null) {
				setUniqueString(uniqueString);
			}
			
			String maxTiesToConsider = applicationProperties.getProperty("va.MaxTiesToIncludeOnRank");
			if (maxTiesToConsider != null) 
			{
				try {
					setMaxTiesToIncludeOnRank(Integer.parseInt(maxTiesToConsider));
				} catch (NumberFormatException e) { // default values
		    			  
				}
			}
			
			// The only key read with the "vad." prefix instead of "va.".
			String maxDepthForRecursiveSearch = applicationProperties.getProperty("vad.MaxDepthForRecursiveSearch");
			if (maxDepthForRecursiveSearch != null) 
			{
				try {
					setMaxDepthForRecursiveSearch(Integer.parseInt(maxDepthForRecursiveSearch));
				} catch (NumberFormatException e) { // default values
		    			  
				}
			}
							
			String checkCard = applicationProperties.getProperty("va.CheckCardinalityBeforeQuery");
			if (checkCard != null) {
				try {
					setCheckCardinalityBeforeQuery((Boolean.parseBoolean(checkCard)));
				} catch (NumberFormatException e) { // default values
			 			  
				}
			}
				 		
			String agg = applicationProperties.getProperty("va.AggregateLatitudeAndLongitude");
			if (agg != null) {
				try {
					setAggregateLatitudeAndLongitude((Boolean.parseBoolean(agg)));
				} catch (NumberFormatException e) { // default values
			 			  
				}
			}
			
			checkCard = applicationProperties.getProperty("va.CheckCardinalityWithinQuery");
			if (checkCard != null) {
				try {
					setCheckCardinalityWithinQuery((Boolean.parseBoolean(checkCard)));
				} catch (NumberFormatException e) { // default values
			 			  
				}
			}
			
			// Only the maximum page size has a key; the detail page size itself keeps its default
			// unless setDetailPageSize is called.
			sortResultLimitString = applicationProperties.getProperty("va.MaxDetailPageSize");
			if (sortResultLimitString != null)
			{
				try {
					setMaxDetailPageSize(Integer.parseInt(sortResultLimitString));
				} 
				catch (NumberFormatException e) 
				{ // default values
			    			  
				}
			}
			  
			String distinctValuesCountLimitString = applicationProperties.getProperty("va.DistinctCountServerLimit");
			if (distinctValuesCountLimitString != null) {
				try {
					setDistinctCountServerLimit(Integer.parseInt(distinctValuesCountLimitString));
				} catch (NumberFormatException e) { // default value 
			    			  
				}
			}
				 		
			// va.CategoryCardinalityServerLimit sets the ordinary group-by cardinality limit and
			// is parsed as a long; the extended-search limit has no key and stays at its default
			// here.
			String categoryCardinalityServerLimitString = applicationProperties.getProperty("va.CategoryCardinalityServerLimit");
			if (categoryCardinalityServerLimitString != null) {
				try {
					setCardinalityLimitOnGroupBy(Long.parseLong(categoryCardinalityServerLimitString));
				} catch (NumberFormatException e) { // default value 
			    			  
				}
			}
			String normalRankCardinalityServerLimitString = applicationProperties.getProperty("va.NormalRankCardinalityServerLimit");
			if (normalRankCardinalityServerLimitString != null) {
				try {
					setNormalRankCardinalityLimitOnGroupBy(Long.parseLong(normalRankCardinalityServerLimitString));
				} catch (NumberFormatException e) { // default value 		    			  
				}
			}
			// Parsed as an int, so a value above Integer.MAX_VALUE fails to parse and the default
			// of 5000 stays.
			String distinctCountDataPanelLimitString = applicationProperties.getProperty("va.DistinctCountDataPanelLimit");
			if (distinctCountDataPanelLimitString != null) {
				try {
					setDistinctCountDataPanelLimit(Integer.parseInt(distinctCountDataPanelLimitString));
				} catch (NumberFormatException e) { // default values
				}
			}
			
			String distinctCountDataRankBeforeDrillString = applicationProperties.getProperty("va.RankBeforeDrill");
			if (distinctCountDataRankBeforeDrillString != null) {
				try {
					setRankBeforeDrill(Boolean.parseBoolean(distinctCountDataRankBeforeDrillString));
				} catch (NumberFormatException e) { // default values
				}
			}
			
			String supportMultipleTimeframesInPeriodCalculationsString = applicationProperties.getProperty("va.SupportMultipleTimeframesInPeriodCalculations");
			if (supportMultipleTimeframesInPeriodCalculationsString != null) {
				try {
					setSupportMultipleTimeframesInPeriodCalculations(Boolean.parseBoolean(supportMultipleTimeframesInPeriodCalculationsString));
				} catch (NumberFormatException e) { // default values
				}
			}

			String summaryServerRowLimitString = applicationProperties.getProperty("va.SummaryServerRowLimit");
			if (summaryServerRowLimitString != null) {
				try {
					setReturnedFromServerSummarizedRowLimit(Integer.parseInt(summaryServerRowLimitString));
				} catch (NumberFormatException e) { // default value
				}
			}
			
			String midtierCellLimitString = applicationProperties.getProperty("va.MidtierCellLimit");
			if (midtierCellLimitString != null) {
				try {
					setMidTierCellLimit(Integer.parseInt(midtierCellLimitString));
				} catch (NumberFormatException e) { // default value
				}
			}
			
			// va.MaxSparkTables replaces the default cap of 300 when it parses as an int.
			String maxSparkTablesString = applicationProperties.getProperty("va.MaxSparkTables");
			if (maxSparkTablesString != null) {
				try {
					setMaxSparkTables(Integer.parseInt(maxSparkTablesString));
				} catch (NumberFormatException e) { // default value   			  
				}
			}
			 
			// Parsed as a long, so values beyond the int range are accepted; for example "2000000"
			// lets tables of up to two million rows skip blocking.
			String allowAnyQueryToRunOnDatasetsSmallerThanString = applicationProperties.getProperty("va.AllowAnyQueryToRunOnDatasetsSmallerThan");
			if (allowAnyQueryToRunOnDatasetsSmallerThanString != null) {
				try {
					setAllowAnyQueryToRunOnDatasetsSmallerThan(Long.parseLong(allowAnyQueryToRunOnDatasetsSmallerThanString));
				} catch (NumberFormatException e) { // default values   			  
				}
			}
			
			// The general timeout and the responsive-user timeout come from two separate keys;
			// getFastSocketTimeout later chooses between them.
			String webSocketServerTimeoutString= applicationProperties.getProperty("va.WebSocketServerTimeout");
			if (webSocketServerTimeoutString != null) {
				try {
					setSocketTimeout(Integer.parseInt(webSocketServerTimeoutString));
				} catch (NumberFormatException e) {  // default
				}
			}
			 
			webSocketServerTimeoutString= applicationProperties.getProperty("va.ResponsiveUserFastSocketServerTimeout");
			if (webSocketServerTimeoutString != null) {
				try {
					setResponsiveUserFastSocketTimeout(Integer.parseInt(webSocketServerTimeoutString));
				} catch (NumberFormatException e) {  // default
				}
			}
		}
	}
	
	/**
	 * Replaces both references together; either argument may be null, and a null data source makes
	 * the blocking check see zero rows.
	 */
	public void setDataSourceAndErrorHandler(DataSourceInterface dataSource, DataErrorHandlerInterface dataErrorHandler) {
		this._dataSource = dataSource;
		this._dataErrorHandler = dataErrorHandler;
	}
	
	/**
	 * Only the error handler is set; every limit keeps its field default and no properties are
	 * read.
	 */
	public QueryLimits(DataErrorHandlerInterface dataErrorHandler) {
		this._dataErrorHandler = dataErrorHandler;
	}
	
	public void setDataSource(DataSourceInterface dataSource) {
		this._dataSource = dataSource;
	}
	
	public int getDistinctCountServerLimit() {
		return _distinctCountServerLimit;
	}

	public void setDistinctCountServerLimit(int distinctCountServerLimit) {
		this._distinctCountServerLimit = distinctCountServerLimit;
	}

	/**
	 * The setters here store any int; nothing in this class keeps the page size at or below the
	 * maximum page size.
	 */
	public int getDetailPageSize() {
		return _detailPageSize;
	}
	
	public void setDetailPageSize(int detailPageSize) {
		this._detailPageSize = detailPageSize;
	}

	public int getMaxDetailPageSize() {
		return _maxDetailPageSize;
	}
	public void setMaxDetailPageSize(int maxDetailPageSize) {
		this._maxDetailPageSize = maxDetailPageSize;
	}

	public void setMidTierCellLimit(int midTierCellsLimit) {
		this._midTierCellLimit = midTierCellsLimit; 
	}
	
	public int getMidTierCellLimit() {
		return _midTierCellLimit; 
	}
	
	/**
	 * A null argument leaves a fully default instance. Otherwise every field is assigned from the
	 * other instance; the data source and error handler are object references, so both instances
	 * then share the same objects, while the primitive limits can be changed on either side
	 * without affecting the other.
	 */
	public QueryLimits(QueryLimits otherQueryLimits) {
		if (otherQueryLimits != null) {
			_cardinalityLimitOnGroupBy = otherQueryLimits._cardinalityLimitOnGroupBy;
			_normalRankCardinalityLimitOnGroupBy = otherQueryLimits._normalRankCardinalityLimitOnGroupBy;
			_distinctCountDataPanelLimit = otherQueryLimits._distinctCountDataPanelLimit;
			_rankBeforeDrill = otherQueryLimits._rankBeforeDrill;
			_supportMultipleTimeframesInPeriodCalculations = otherQueryLimits._supportMultipleTimeframesInPeriodCalculations;
			_extendedSearchCardinalityLimitOnGroupBy = otherQueryLimits._extendedSearchCardinalityLimitOnGroupBy;
			_allowAnyQueryToRunOnDatasetsSmallerThan = otherQueryLimits._allowAnyQueryToRunOnDatasetsSmallerThan;
			_returnedFromServerSummarizedRowLimit = otherQueryLimits._returnedFromServerSummarizedRowLimit;
			_detailTableSortResultLimit = otherQueryLimits._detailTableSortResultLimit;
			_defaultStringExpressionResultLength = otherQueryLimits._defaultStringExpressionResultLength;
			_uniqueString = otherQueryLimits._uniqueString;
			_maxPeriodCalculations = otherQueryLimits._maxPeriodCalculations;
			_responsiveUserAttached = otherQueryLimits._responsiveUserAttached;
			_dataSource = otherQueryLimits._dataSource;
			_dataErrorHandler = otherQueryLimits._dataErrorHandler;
			_maxSparkTables = otherQueryLimits._maxSparkTables;
			_socketTimeout = otherQueryLimits._socketTimeout;
			_responsiveUserFastSocketTimeout = otherQueryLimits._responsiveUserFastSocketTimeout;
			_midTierCellLimit = otherQueryLimits._midTierCellLimit; 
			_distinctCountServerLimit = otherQueryLimits._distinctCountServerLimit;
			_detailPageSize = otherQueryLimits._detailPageSize;
			_maxDetailPageSize = otherQueryLimits._maxDetailPageSize;
			_checkCardinalityBeforeQuery = otherQueryLimits._checkCardinalityBeforeQuery;
			_aggregateLatitudeAndLongitude = otherQueryLimits._aggregateLatitudeAndLongitude;
			_checkCardinalityWithinQuery = otherQueryLimits._checkCardinalityWithinQuery;
			_maxRowsConsumedByClient = otherQueryLimits._maxRowsConsumedByClient;
			_extendedSearchForQueryResult = otherQueryLimits._extendedSearchForQueryResult;				
			_maxTiesToIncludeOnRank = otherQueryLimits._maxTiesToIncludeOnRank;
			_maxDepthForRecursiveSearch = otherQueryLimits._maxDepthForRecursiveSearch;
			_comparisonEpsilon = otherQueryLimits._comparisonEpsilon;
			_optimizePeriodCalculationsWithFirstRun = otherQueryLimits._optimizePeriodCalculationsWithFirstRun;
		}
	}
	
	public void setSocketTimeout(int socketTimeout) {
		this._socketTimeout = socketTimeout;
	}
	
	public int getSocketTimeout() {
		return _socketTimeout;
	}
	
	public void setResponsiveUserFastSocketTimeout(int responsiveUserFastSocketTimeout) {
		this._responsiveUserFastSocketTimeout = responsiveUserFastSocketTimeout;
	}
	
	public int getResponsiveUserFastSocketTimeout() {
		return _responsiveUserFastSocketTimeout;
	}
	
	public void setResponsiveUserAttached(boolean value) {
		this._responsiveUserAttached = value;
	}
	
	public boolean getResponsiveUserAttached() {
		return _responsiveUserAttached;
	}
	
	/**
	 * With default values, an attached responsive user gets 60000 and anyone else gets 600000;
	 * changing either timeout changes only its own branch.
	 */
	public int getFastSocketTimeout() {
		if (_responsiveUserAttached) return _responsiveUserFastSocketTimeout;
		else return _socketTimeout; 
	}
	
	public int getMaxSparkTables() {
		return _maxSparkTables; 
	}
	
	public void setMaxSparkTables(int maxSparkTables) {
		this._maxSparkTables = maxSparkTables; 
	}

	public void setMaxRowsConsumedByClient(long maxRowsConsumedByClient) {
		this._maxRowsConsumedByClient = maxRowsConsumedByClient; 
	}

	public long getMaxRowsConsumedByClient() {
		return _maxRowsConsumedByClient; 
	}

	public long getCardinalityLimitOnGroupBy() {
		return _cardinalityLimitOnGroupBy;
	}

	/**
	 * Stored without a range check; zero or negative values pass through unchanged.
	 */
	public void setCardinalityLimitOnGroupBy(long desiredSize) {
		this._cardinalityLimitOnGroupBy = desiredSize;
	}

	public void setNormalRankCardinalityLimitOnGroupBy(long desiredSize) {
		this._normalRankCardinalityLimitOnGroupBy = desiredSize;
	}

	public long getNormalRankCardinalityLimitOnGroupBy() {
		return _normalRankCardinalityLimitOnGroupBy;
	}
	
	public int getDistinctCountDataPanelLimit() {
		return _distinctCountDataPanelLimit;
	}
	public void setDistinctCountDataPanelLimit(int distinctCountDataPanelLimit) {
		this._distinctCountDataPanelLimit = distinctCountDataPanelLimit;
	}
	
	public boolean getRankBeforeDrill() {
		return _rankBeforeDrill;
	}
	public void setRankBeforeDrill(boolean rankBeforeDrill) {
		this._rankBeforeDrill = rankBeforeDrill;
	}
	
	public boolean getSupportMultipleTimeframesInPeriodCalculations() {
		return _supportMultipleTimeframesInPeriodCalculations;
	}
	public void setSupportMultipleTimeframesInPeriodCalculations(boolean supportMultipleTimeframesInPeriodCalculations) {
		this._supportMultipleTimeframesInPeriodCalculations = supportMultipleTimeframesInPeriodCalculations;
	}

	public void setMaxTiesToIncludeOnRank(int maxTiesToIncludeOnRank) {
		this._maxTiesToIncludeOnRank = maxTiesToIncludeOnRank;
	}
	
	public int getMaxTiesToIncludeOnRank() {
		return _maxTiesToIncludeOnRank;
	}
	
	/**
	 * Stored without validation, as with the other numeric setters.
	 */
	public void setMaxDepthForRecursiveSearch(int maxDepthForRecursiveSearch) {
	this._maxDepthForRecursiveSearch = maxDepthForRecursiveSearch;
	}
	
	public int getMaxDepthForRecursiveSearch() {
		return _maxDepthForRecursiveSearch;
	}

	public void setDetailTableSortResultLimit(int sortLimit) {
		this._detailTableSortResultLimit = sortLimit;
	}	

	public void setComparisonEpsilon(double comparisonEpsilon) {
		this._comparisonEpsilon = comparisonEpsilon;
	}	
	
	public void setMaxPeriodCalculations(int maxPeriodCalculations) {
		this._maxPeriodCalculations = maxPeriodCalculations;
	}	
	
	public void setDefaultStringExpressionResultLength(int defaultStringExpressionResultLength) {
		this._defaultStringExpressionResultLength = defaultStringExpressionResultLength;
	}
	
	
	public int getDefaultStringExpressionResultLength() {
		return _defaultStringExpressionResultLength;
	}
	
	public int getMaxPeriodCalculations() {
		return _maxPeriodCalculations;
	}
	
	public void setOptimizePeriodCalculationsWithFirstRun(boolean optimizePeriodCalculationsWithFirstRun) {
		this._optimizePeriodCalculationsWithFirstRun=optimizePeriodCalculationsWithFirstRun;
	}
	
	public boolean getOptimizePeriodCalculationsWithFirstRun() {
		return _optimizePeriodCalculationsWithFirstRun;
	}
	
	public int getDetailTableSortResultLimit() {
		return _detailTableSortResultLimit;
	}
	
	/**
	 * A null argument is ignored so the current marker is kept.
	 */
	public void setUniqueString(String string) {
		if (string != null) {
			_uniqueString = string;
		}
	}
	
	public String getUniqueString() {
		return _uniqueString;
	}
	
		
	public void setAllowAnyQueryToRunOnDatasetsSmallerThan(long size) {
		_allowAnyQueryToRunOnDatasetsSmallerThan = size;
	}
	
	/**
	 * Returns zero both when no data source is set and when the source itself reports zero rows;
	 * callers cannot tell these apart.
	 */
	private long getNumberOfRowsInTable() {
		long result = 0;
		if (_dataSource != null) {
			result = _dataSource.getNumberOfRowsInTable();
		}
		return result;
	}
	
	/**
	 * Zero or negative stored values fall back to the default: a stored 0 or -5 returns 50000,
	 * while a stored 100 returns 100.
	 */
	public int getReturnedFromServerSummarizedRowLimit() {
		int result = _returnedFromServerSummarizedRowLimit;
		if (result <=0) {
			result = DEFAULT_RETURNED_FROM_SERVER_SUMMARIZED_ROW_LIMIT;
		}
		return result;
	}
	
	public void setReturnedFromServerSummarizedRowLimit(int value) {
		_returnedFromServerSummarizedRowLimit = value;
	}
	
	
	/**
	 * The decision runs in order: flag off returns false at once; a row count of zero, including
	 * no data source, returns true; otherwise true only if the count is strictly above the
	 * threshold. With the default threshold of 1000000, a table of 1000001 rows returns true and
	 * one of exactly 1000000 rows returns false.
	 */
	public boolean shouldWeConsiderBlockingExecution() {
		boolean result = false;
		if (!_checkCardinalityBeforeQuery) {
			return false;
		}
		// The row count is asked of the data source again in the next branch, so a count that
		// changes between the calls can affect the result.
		if (this.getNumberOfRowsInTable() == 0) {
			// no row count available, so assume blocking
			result = true;
		}
		else if (this.getNumberOfRowsInTable() > _allowAnyQueryToRunOnDatasetsSmallerThan) {
			result =true;
		}

		return result;		
	}
	
	public void setCheckCardinalityBeforeQuery(boolean checkCardinalityBeforeQuery) {
		_checkCardinalityBeforeQuery = checkCardinalityBeforeQuery;
	}
	
	public boolean getCheckCardinalityBeforeQuery() {
		return _checkCardinalityBeforeQuery;
	}
	
	public void setAggregateLatitudeAndLongitude(boolean aggregateLatitudeAndLongitude) {
		_aggregateLatitudeAndLongitude = aggregateLatitudeAndLongitude;
	}
	
	public boolean getAggregateLatitudeAndLongitude() {
		return _aggregateLatitudeAndLongitude;
	}

	public void setCheckCardinalityWithinQuery(boolean checkCardinalityWithinQuery) {
		_checkCardinalityWithinQuery = checkCardinalityWithinQuery;
	}

	public boolean getCheckCardinalityWithinQuery() {
		return _checkCardinalityWithinQuery;
	}
	
	public boolean getExtendedSearchForQueryResult() {
		return this._extendedSearchForQueryResult;
	}
	
	public void setExtendedSearchForQueryResult(boolean extendedSearchForQueryResult)
	{ 
		this._extendedSearchForQueryResult=extendedSearchForQueryResult;
	}
	
	public long getExtendedSearchCardinalityLimitOnGroupBy() {
		return _extendedSearchCardinalityLimitOnGroupBy;
	}

	public void setExtendedSearchCardinalityLimitOnGroupBy(long desiredSize) {
		this._extendedSearchCardinalityLimitOnGroupBy = desiredSize;
	}
	
	/**
	 * Whatever was last set is returned without a range check, including zero or a negative
	 * epsilon.
	 */
	public double getComparisonEpsilon() {
		return _comparisonEpsilon;
	}
	
}
