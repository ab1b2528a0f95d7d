package com.ralnoro.bidata.result.lasr;

import com.ralnoro.bidata.datasource.DataSourceInterface;
import com.ralnoro.bidata.datasource.LasrDataSource;
import com.ralnoro.bidata.datasource.LasrTempTableDataSource;
import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.error.ErrorType;
import com.ralnoro.bidata.query.CategoryColumn;
import com.ralnoro.bidata.query.ColumnUsage;
import com.ralnoro.bidata.query.Hierarchy;
import com.ralnoro.bidata.query.Measure.MeasureColumn;
import com.ralnoro.bidata.query.NamedColumnInterface;
import com.ralnoro.bidata.query.QueryHelper;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.query.UniqueIdentifierProvider;
import com.ralnoro.bidata.query.calculation.CalculationOperation;
import com.ralnoro.bidata.query.calculation.CalculationSupportInfo;
import com.ralnoro.bidata.query.filter.ExpressionHelper;
import com.ralnoro.bidata.query.filter.Filter;
import com.ralnoro.bidata.query.lasr.LasrColumnSet;
import com.ralnoro.bidata.query.lasr.LasrCommand;
import com.ralnoro.bidata.query.lasr.LasrQueryDataElement;
import com.ralnoro.bidata.query.lasr.LasrQueryRunnerHelper;
import com.ralnoro.bidata.query.limit.QueryLimits;
import com.ralnoro.bidata.result.AbstractSingleResultComposite;
import com.ralnoro.bidata.result.CategoryColumnInfo;
import com.ralnoro.bidata.result.ColumnInfoInterface;
import com.ralnoro.bidata.result.GrandTotalHelper;
import com.ralnoro.bidata.result.invalid.InvalidQueryRunner;
import com.ralnoro.bidata.result.postAggregate.IntervalType;
import com.ralnoro.bidata.util.LasrUtil;
import com.ralnoro.bidata.util.MathUtil;
import com.ralnoro.bireport.models.rom.data.live.RomDataDefinition;
import com.ralnoro.lasr.LASRActionOptions;
import com.ralnoro.lasr.LASRClient;
import com.ralnoro.lasr.LASRDistinctCountOptions;
import com.ralnoro.lasr.LASRException;
import com.ralnoro.lasr.LASRGroupByOptions;
import com.ralnoro.lasr.LASRSchemaDefinitionOptions;
import com.ralnoro.lasr.LASRScoringOptions;
import com.ralnoro.lasr.LASRSummaryOptions;
import com.ralnoro.lasr.messages.LASRColInfo;
import com.ralnoro.lasr.messages.LASRDistinctCountInfo;
import com.ralnoro.lasr.messages.LASRGroupByInfo;
import com.ralnoro.lasr.messages.LASRSchemaDefinitionInfo;
import com.ralnoro.lasr.messages.LASRScoringInfo;
import com.ralnoro.lasr.messages.LASRVarInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * This is a specific type of query runner which uses the 3 stage GroupBy on the LASR server.
 * It only supports queries where no Period Calculations are defined.
 * 
 * When the query can run, the result is a LasrDetailQueryRunner against the final temp table,
 * otherwise an InvalidQueryRunner.
 *
 */
public class GroupByQueryRunner extends AbstractSingleResultComposite {
	
	private String _finalResultTableName = null; //Name of the temporary table that LasrDetailQueryRunner will use.
	
	private QueryProperties _queryProperties = null; // This is the original query properties which is used in creating secondary query.
	private QueryProperties _postAggregateQueryProperties = new QueryProperties(); // This is query used for secondary query.
	/**
	 * These lists are filled in parallel by
	 * addPostAggregateCategoriesAndMeasuresToPostAggregateQuery and read by index in getCellAt and
	 * getColumnInfo.
	 */
	private List<CategoryColumn> _originalPostAggregateCategoryColumnList = new ArrayList<CategoryColumn>();
	private List<Hierarchy> _originalPostAggregateHieararchyList = new ArrayList<Hierarchy>();
	
	public GroupByQueryRunner(QueryProperties queryProperties) {
		// This must be assigned before prepareResult, which reads the field throughout.
		_queryProperties = queryProperties; // Initialize query properties to be used later in chain.
		prepareResult();
	}
	
	/**
	 * This method returns true if this query runner can support the query in the query properties.  If the query
	 * properties has things that don't work with this query runner we will return false.
	 *
	 * @param queryProperties the user's query.
	 * @return true if this query runner can support this query
	 */
	public static boolean supportsRunningQuery(QueryProperties queryProperties) {
		boolean result = true;
		// Period calculations are the only thing that rules out this runner.
		if (queryProperties.isPeriodCalculationDefined()) {
			result = false;
		}
		return result;
	}
	
	@Override
	public void initialize() {
		// A query that has already been stopped is not initialized further.
		if (QueryHelper.shouldQueryStopExecution(_queryProperties)) {
			return;
		}
		if (_result != null) {
			_result.initialize();
		}
	}
	
	/**
	 * This creates a new hierarchy "compoundGroupByKey" which is used to concatenate
	 * all the category columns for this query together.  This creates a single category column
	 * key that can be used to uniquely identify all the other categories.
	 * 
	 */
	public Hierarchy createHierarchyToServeAsGroupByKey(QueryProperties queryProperties) {
		
		DataErrorHandlerInterface dataErrorHandler = queryProperties.getDataErrorHandler();
		List<String> visibleCategoryColumnList = queryProperties.getVisibleCategoryColumnList();
		
		// The compound key is built from the names of all visible category columns, so each
		// distinct combination of their values gives one key value. Its length is resolved before
		// the key column is created from it.
		CalculationOperation calculation = CalculationOperation.getInstanceForStringCompoundColumnKey(visibleCategoryColumnList, dataErrorHandler);
		calculation.recursivelyResolveLength(queryProperties.getCalculationSupportInfo());
		
		UniqueIdentifierProvider uniqueIdentifierProvider = queryProperties.getUniqueIdentifierProvider();
		String newGroupByKeyColumnIdentifier = uniqueIdentifierProvider.getUniqueCalcColumnIdentifier(calculation);
		
		String format = "$.";
		String label = "compoundGroupByKey";
		String dataType = "string";
		String timeframe = null;
		String innerInterval = IntervalType.unknown.toString();
		String outerInterval = IntervalType.unknown.toString();
		CategoryColumn categoryColumn = CategoryColumn.getInstanceForCalculation(queryProperties.getCalculationSupportInfo(), newGroupByKeyColumnIdentifier, "column",
				label, format, dataType, calculation, timeframe, innerInterval, outerInterval);
		// This property marks the compound key as a join-only column.
		// addPostAggregateCategoriesAndMeasuresToPostAggregateQuery skips columns carrying it, so
		// the key never becomes a category of the secondary query and never shifts the category
		// column indexes.
		categoryColumn.addProperty("addedJoinColumn", Boolean.TRUE.toString());
		Hierarchy groupByKeyHierarchy = new Hierarchy(categoryColumn, "column");
		groupByKeyHierarchy.setFullVisible();
		
		
		
		return groupByKeyHierarchy;
		
	}
	
	/**
	 * This returns the first category column from the query which is visible.
	 */
	public CategoryColumn getFirstCategoryColumnForGrouping(QueryProperties queryProperties) {
		
		List<CategoryColumn> categoryColumnList = queryProperties.getCategoryColumnList();
		for (CategoryColumn categoryColumn : categoryColumnList) {
			ColumnUsage columnUsage = categoryColumn.getColumnUsage();
			if (columnUsage.isVisible()) {
				return categoryColumn;
			}
		}
		
		return null;
	}
	
	/**
	 * This method returns true if this queryProperties has more than one category column which is visible. 
	 *
	 * @param queryProperties
	 * @return true if we find more than 1 visible category column
	 */
	public boolean hasMultipleVisibleCategoryColumns(QueryProperties queryProperties) {
		
		boolean result = false;
		int groupedColumnCount = 0;
		
		 List<CategoryColumn> categoryColumnList = queryProperties.getCategoryColumnList();
		 for (CategoryColumn categoryColumn : categoryColumnList) {
			 ColumnUsage columnUsage = categoryColumn.getColumnUsage();
			 if (columnUsage.isVisible()) {
				 groupedColumnCount++;
			 }
		 }
		 if (groupedColumnCount > 1) {
			 result = true;
		 }
		 return result;
	}
	
	/**
	 * This method returns a string which is the actual LASR column name which is used to group for a particular category.
	 *
	 * @param categoryColumn
	 * @return null if the category column is null, otherwise the binned column name with "_f" appended
	 */
	public String getLasrGroupByKeyNameFromCategoryColumn(CategoryColumn categoryColumn) {
		String groupByKey = null;
		
		if (categoryColumn != null) {
			groupByKey = categoryColumn.getBinnedColumnName();
			// For example, a binned column name of "region" gives the key "region_f".
			groupByKey = groupByKey + "_f";
		}
		
		return groupByKey;
	}
	
	/**
	 * This method returns a string which is the actual LASR column name which is used to group for a particular category.
	 * When more than one category column is visible, a compound grouping key column is built from their values and
	 * added to the query.  Otherwise the single visible column is used.
	 *
	 * @param queryProperties
	 * @return null if no category column is visible, otherwise the binned column name with "_f" appended
	 */
	public String determineOrCreateGroupByKey2(QueryProperties queryProperties) {
		
		CategoryColumn categoryColumnBeingGroupedOn = null;
		int groupedColumnCount = 0;
		String groupByKey = null;
		List<String> categoryColumnsBeingGroupedList = new ArrayList<String>();
		
		// First see how many category columns are visible and collect their names.
		 List<CategoryColumn> categoryColumnList = queryProperties.getCategoryColumnList();
		 for (CategoryColumn categoryColumn : categoryColumnList) {
			 ColumnUsage columnUsage = categoryColumn.getColumnUsage();
			 if (columnUsage.isVisible()) {
				 groupedColumnCount++;
				 categoryColumnBeingGroupedOn = categoryColumn;
				 categoryColumnsBeingGroupedList.add(categoryColumn.getName());
			 }
		 }
		 if (groupedColumnCount > 1) {
			 DataErrorHandlerInterface dataErrorHandler = queryProperties.getDataErrorHandler();
			 // The compound key is only built for two or more visible columns. With exactly one,
			 // that column's own key is used, and with none the result is null.
			 CalculationOperation calculation = CalculationOperation.getInstanceForStringCompoundColumnKey(categoryColumnsBeingGroupedList, dataErrorHandler);
			 calculation.recursivelyResolveLength(queryProperties.getCalculationSupportInfo());
			 
			 UniqueIdentifierProvider uniqueIdentifierProvider = queryProperties.getUniqueIdentifierProvider();
			 String newGroupByKeyColumnIdentifier = uniqueIdentifierProvider.getUniqueCalcColumnIdentifier(calculation);
			 
			 
			String format = "$.";
			String label = "compoundGroupByKey";
			String dataType = "string";
			String timeframe = null;
			String innerInterval = IntervalType.unknown.toString();
			String outerInterval = IntervalType.unknown.toString();
			CategoryColumn categoryColumn = CategoryColumn.getInstanceForCalculation(queryProperties.getCalculationSupportInfo(), newGroupByKeyColumnIdentifier, "column",
					label, format, dataType, calculation, timeframe, innerInterval, outerInterval);
			categoryColumnBeingGroupedOn = categoryColumn;
			Hierarchy groupByKeyHierarchy = new Hierarchy(categoryColumn, "column");
			groupByKeyHierarchy.setFullVisible();
			// The new hierarchy is added straight to the query passed in. Unlike
			// createHierarchyToServeAsGroupByKey, its column does not get the addedJoinColumn
			// property, so the post aggregate query would keep it as a category.
			queryProperties.addHierarchy(groupByKeyHierarchy);
			
			
		 }
			  
		if (categoryColumnBeingGroupedOn != null) {
			groupByKey = categoryColumnBeingGroupedOn.getBinnedColumnName();
			groupByKey = groupByKey + "_f";
		}			
				
		return groupByKey;
	}
	
	/**
	 * This method returns true if the query has normal aggregate measures and also uses count distinct.
	 *
	 * @param queryProperties
	 * @return true if we need to join the summary and count distinct results
	 */
	public boolean needToJoinSummaryAndCountDistinctTempTables(QueryProperties queryProperties) {
		boolean result = false;
        
       // This is true only when a normal aggregate measure exists and count distinct is also used.
       // Then two scored tables exist and must be joined on the compound key.
       if (queryProperties.hasNormalAggregateMeasure() && _queryProperties.usesCountDistinct()) {
		  result = true;
	   }
       return result;
	}
	
	/**
	 * This builds out category hierarchies and does the group by, summary call, and when needed count distinct call.
	 */
	public void prepareResult() {
		
		// The result starts as an InvalidQueryRunner so that every early return below leaves an
		// invalid runner in place. Only the last statement of this method replaces it with a
		// LasrDetailQueryRunner.
		_result = new InvalidQueryRunner();
		 if (QueryHelper.shouldQueryStopExecution(_queryProperties)) {
				return;
		}
		 
        String groupByKey = null;
        
        _queryProperties.addMeasureIfNoneAndHierarchiesExist();
        if (needToJoinSummaryAndCountDistinctTempTables(_queryProperties)) {
        	CategoryColumn groupByCategoryColumn = null;
        	Hierarchy groupByKeyHierarchy = createHierarchyToServeAsGroupByKey(_queryProperties);
        	// The hierarchy built above has exactly one level, the compound key column.
        	groupByCategoryColumn = groupByKeyHierarchy.getCategoryColumnLevelList().get(0);
        	groupByKey = this.getLasrGroupByKeyNameFromCategoryColumn(groupByCategoryColumn);
        	// The compound key hierarchy must be added before the data element list and column set
        	// are built below. That way the group by, summary and count distinct stages all carry
        	// the key column that the later join matches on.
        	_queryProperties.addHierarchy(groupByKeyHierarchy);
        }
		 
		List<LasrQueryDataElement> queryDataElementList = LasrQueryRunnerHelper.buildLasrRelationalQueryDataElementList(_queryProperties);
		List<NamedColumnInterface> referencedColumnList = LasrQueryRunnerHelper.buildReferencedColumnList(_queryProperties);
		
	    //Setup the column set so filters labels can be properly converted.
		LasrColumnSet lasrColumnSet = new LasrColumnSet(queryDataElementList, _queryProperties.getMeasureList(), _queryProperties.getHierarchyList(), referencedColumnList);
		
		// The detail filter is cleaned against the column set before any server call, because
		// every stage's options are built from it. A calculated measure needed by the filter is
		// added to the referenced columns, so the group by options include it.
		ExpressionHelper.cleanFilterForUsage(_queryProperties.getDataDetailFilter(), _queryProperties, lasrColumnSet, _queryProperties.getDataErrorHandler());
		NamedColumnInterface newMeasureColumn = ExpressionHelper.createCalculatedMeasureAndAddToQueryFromFilterIfNeeded(_queryProperties, lasrColumnSet, false);
		if (newMeasureColumn != null) {
			referencedColumnList.add(newMeasureColumn);
		}
	    
	    
		
		 String scoredSummarizedTableName = null;
		 String scoredCountDistinctTableName = null;
		 //Do the group by call to the server.
		 String groupByTempTableName = setupGroupByTempTable(queryDataElementList, referencedColumnList);
		 
		 //Call the summary.
		if (this._queryProperties.hasNormalAggregateMeasure()) {
			 String summaryTempTableName = setupSummaryTempTable(groupByTempTableName, queryDataElementList, referencedColumnList);
			 // Server failures are added to the error handler instead of being thrown. So after
			 // each stage, this check is what stops the chain.
			 if (QueryHelper.shouldQueryStopExecution(_queryProperties)) {
				 return;
			 }
			 
			 //Do the scoring call on the summary results.
			 String scoredTempTableName = setupScoredTempTable(LasrCommand.SUMMARY, summaryTempTableName, queryDataElementList, referencedColumnList);
			 if (QueryHelper.shouldQueryStopExecution(_queryProperties)) {
				 return;
			 }
			 
			scoredSummarizedTableName = scoredTempTableName;
			// The final table is overwritten stage by stage. The summary result is replaced by the
			// count distinct result, and both are replaced by the joined table when a join runs.
			_finalResultTableName = scoredSummarizedTableName; // Set temporary table name which is used to create secondary query downstream.
		}
		 
		 //Only do this if count distinct is needed for a query.
		 if (_queryProperties.usesCountDistinct()) {
			 
			//Call the distinct count
			String countDistinctTempTableName = setupCountDistinctTempTable(groupByTempTableName, queryDataElementList, referencedColumnList);
			if (QueryHelper.shouldQueryStopExecution(_queryProperties)) {
				return;
			}
			 
			//Do the scoring call on the count distinct results.
			String scoredTempTableName = setupScoredTempTable(LasrCommand.COUNT_DISTINCT, countDistinctTempTableName, queryDataElementList, referencedColumnList);
			if (QueryHelper.shouldQueryStopExecution(_queryProperties)) {
				return;
			}
			scoredCountDistinctTableName = scoredTempTableName;
			_finalResultTableName = scoredCountDistinctTableName; // Set temporary table name which is used to create secondary query downstream.
		 }
		
		 // If both summary and count distinct are executed we need to join them.
		 if (needToJoinSummaryAndCountDistinctTempTables(_queryProperties)) {
			 
			 String joinedSchemaTableName = setupCountDistinctJoinedToSummaryTempTable(groupByKey, scoredSummarizedTableName, scoredCountDistinctTableName, queryDataElementList);
			  if (QueryHelper.shouldQueryStopExecution(_queryProperties)) {
			 		return;
			  }
			  _finalResultTableName = joinedSchemaTableName; // Set temporary table name which is used to create secondary query downstream.
		 }
		 	
		//Now we can just pull out all the data.
		
		// Set up the secondary query with the original query limits
		_postAggregateQueryProperties.setQueryLimits(new QueryLimits(_queryProperties.getQueryLimits()));
		addPostAggregateCategoriesAndMeasuresToPostAggregateQuery(_postAggregateQueryProperties); // Add in post aggregate objects like measures and set total values
		// The secondary query runs against the aggregated temp table. There, the original
		// aggregate filter is applied as a row level detail filter.
		addPostAggregateFiltersToPostAggregateQuery(_queryProperties,_postAggregateQueryProperties); 
		
		
		if (QueryHelper.shouldQueryStopExecution(_queryProperties)) {
			return;
	    }
		  
		  
		// Create new LasrTempTableDataSource for temporary query
		LasrTempTableDataSource lasrTempTableDataSource = new LasrTempTableDataSource(_finalResultTableName, (LasrDataSource)_queryProperties.getDataSource());
		
		// Add and set needed objects that temporary query will use
		RomDataDefinition romDataDefinition = _queryProperties.getRomDataDefinition();
		_postAggregateQueryProperties.setRomDataDefinition(romDataDefinition);
		_postAggregateQueryProperties.setDataSource(lasrTempTableDataSource);
	    _postAggregateQueryProperties.setDataErrorHandler(_queryProperties.getDataErrorHandler());
		// The original sort definition is passed on so that rows from the temp table are ordered
		// as the user asked.
		_postAggregateQueryProperties.setSortDefinition(_queryProperties.getSortDefinition());
		
		// Create secondary query that query runners will use
		_result =  new LasrDetailQueryRunner(_postAggregateQueryProperties);
		
	}
	
	/**
	 * This adds the aggregate filter of the original query to the secondary query as a data detail filter.
	 *
	 * @param originalQuery the original user query for GroupBy analysis
	 * @param postAggregateQueryProperties the second query that will be used to retrieve detail
	 * although it's ran against a temp table.
	 */
	public void addPostAggregateFiltersToPostAggregateQuery(QueryProperties originalQuery, QueryProperties postAggregateQueryProperties) {
		
		Filter filter = originalQuery.getAggregateFilter();
		postAggregateQueryProperties.addDataDetailFilter(filter);
	
		
	}
	
	/**
	 * This selects the category columns and measures which need to run on the final detail query, so the summary measures and
	 * post aggregate calculations get computed.
	 */
	public void addPostAggregateCategoriesAndMeasuresToPostAggregateQuery(QueryProperties postAggregateQueryProperties) {
		List<Hierarchy> hierarchyList = _queryProperties.getHierarchyList();
		UniqueIdentifierProvider uniqueIdentifierProvider = _queryProperties.getUniqueIdentifierProvider();
		DataErrorHandlerInterface dataErrorHandler = _queryProperties.getDataErrorHandler();
		List<NamedColumnInterface> namedColumnList = new ArrayList<NamedColumnInterface>();
		for (Hierarchy hierarchy : hierarchyList) {
			String axis = hierarchy.getAxis();
			List<CategoryColumn> categoryColumnList = hierarchy.getCategoryColumnLevelList();
			List<CategoryColumn> postAggregateCategoryColumnList = new ArrayList<CategoryColumn>();
			for (CategoryColumn categoryColumn : categoryColumnList) {
				if (categoryColumn != null) {
					// Join key columns are left out here. This keeps the secondary query's
					// categories, and the two parallel lists used by getCellAt and getColumnInfo,
					// limited to the user's own visible columns.
					if (categoryColumn.getProperty("addedJoinColumn") != null) {
						continue;
					}
					String label = categoryColumn.getLabel();
					String name = categoryColumn.getName();
					String externalColumnName = categoryColumn.getHighCardinalityTempTableColumnName();
					// Category values are read from the temp table as character data with a $CHAR.
					// format, whatever their original type. getCellAt turns numeric and time based
					// values back into doubles.
					String externalColumnDataType = "character";
					String format = "$CHAR.";
					String binOption = null;
					String timeframe = categoryColumn.getTimeframe();
					String innerInterval = categoryColumn.getInnerIntervalType().toString();
					String outerInterval = categoryColumn.getOuterIntervalType().toString();
					Number columnLength = categoryColumn.getColumnLength();
					String formatToApplyByClient = categoryColumn.getFormatToApplyByClient();
					
					// A copy is used, so setting it on the secondary column does not tie the two
					// queries to one ColumnUsage object.
					ColumnUsage columnUsage = categoryColumn.getColumnUsage().getCopy();
					if (columnUsage.isVisible()) {
						// These two lists grow together, one entry per visible category column in
						// hierarchy order. getCellAt and getColumnInfo treat a column index below
						// their size as a category column and read both lists at that same index,
						// so they must never be appended to separately.
						_originalPostAggregateCategoryColumnList.add(categoryColumn);
						_originalPostAggregateHieararchyList.add(hierarchy);
						
						CategoryColumn postAggregateCategoryColumn = new CategoryColumn(name, label, externalColumnName, externalColumnDataType, format, binOption, uniqueIdentifierProvider,
								timeframe, innerInterval, outerInterval, dataErrorHandler, columnLength, false);
						postAggregateCategoryColumn.setFormatToApplyByClient(formatToApplyByClient);
						postAggregateCategoryColumn.setColumnUsage(columnUsage);
						postAggregateCategoryColumnList.add(postAggregateCategoryColumn);
						namedColumnList.add(postAggregateCategoryColumn);
					}
				}
				
			}
			// A hierarchy with no visible category columns is not carried into the secondary
			// query.
			if (postAggregateCategoryColumnList.size() > 0) {
				String name = hierarchy.getName();
				String label = hierarchy.getLabel();

				Hierarchy postAggregateHierarchy = new Hierarchy(postAggregateCategoryColumnList, axis, label, name);
				postAggregateHierarchy.setAxis(axis);
				postAggregateQueryProperties.addHierarchy(postAggregateHierarchy);
				
				// The columns are linked back to the new hierarchy only after it exists, because
				// its constructor takes the finished column list.
				for (CategoryColumn categoryColumn : postAggregateCategoryColumnList) {
					categoryColumn.setHierarchy(postAggregateHierarchy);
				}
			}

		}
		
		// Build out all the measures
		List<MeasureColumn> measureColumnList = _queryProperties.getMeasureList();
		for (MeasureColumn measureColumn : measureColumnList) {
			if (measureColumn.isPostAggregateCalculation()) {
				continue;
			}
			String name = measureColumn.getName();
			String axis = measureColumn.getAxis();
			String format = measureColumn.getFormatToApplyByClient();
			String dataType = measureColumn.getDataType();
			String label = measureColumn.getLabel();
			// Every base measure is summed over the temp table column. The original aggregation is
			// kept separately as the applied aggregation, for the client.
			String aggregation = "sum";
			String externalColumnName = measureColumn.getHighCardinalityTempTableColumnName();
			String binOption = null;
			boolean userChosenFormat = true;
			
			// Measures that are marked as not for transfer are only included if they need a post aggregate result
			if (measureColumn.isNotForTransfer() && !measureColumn.needPostAggregateResult()) {
				continue;
			}
			
			MeasureColumn postAggregateMeasure = new MeasureColumn(name, axis, format, dataType, label, aggregation, externalColumnName, binOption, userChosenFormat, uniqueIdentifierProvider, 
					dataErrorHandler);
			// Tell the client the original aggregation of the measure.
			postAggregateMeasure.setAppliedAggregation(measureColumn.getAppliedAggregation());
			
			if (measureColumn.isNotForTransfer()) {
				postAggregateMeasure.setNotForTransfer();
			}
			
			// Carry over the need for a post aggregate result
			if (measureColumn.needPostAggregateResult()) {
				postAggregateMeasure.setNeedPostAggregateResult(true);
			}
			
			
			
			postAggregateQueryProperties.addMeasure(postAggregateMeasure);
			namedColumnList.add(postAggregateMeasure);
		}
		
		// Post aggregate calculations are added only after every base measure is in place. Their
		// calculations resolve against namedColumnList, which must already hold the secondary
		// query's categories and measures.
		List<MeasureColumn> postAggregateMeasureColumnList = new ArrayList<MeasureColumn>();
		for (MeasureColumn measureColumn : measureColumnList) {
			if (measureColumn.isPostAggregateCalculation()) {
				postAggregateMeasureColumnList.add(measureColumn);
			}
		}
		
		if (postAggregateMeasureColumnList.size() > 0) {
			// The list is reordered before the loop, and each new measure is appended to
			// namedColumnList. A later calculation can therefore reference an earlier one.
			postAggregateMeasureColumnList = LasrQueryRunnerHelper.rearrangePostAggregateMeasureColumnListSoMidTierCanComputeCorrectly(postAggregateMeasureColumnList);
			for (MeasureColumn measureColumn : postAggregateMeasureColumnList) {
				
				// Set up the measure that wasn't set up because it was a post aggregate calculation
				if (measureColumn.isPostAggregateCalculation()) {
					String name = measureColumn.getName();
					String axis = measureColumn.getAxis();
					String format = measureColumn.getFormat();
					String label = measureColumn.getLabel();
					String aggregation = null;
					
					CalculationOperation calculation = GrandTotalHelper.rebuildPostAggregateCalculation(measureColumn.getCalculationOperation(), _queryProperties.getGrandTotalResult(),
							_queryProperties.getDataErrorHandler());
					CalculationSupportInfo calculationSupportInfo = _queryProperties.getCalculationSupportInfo();
					//Update the referenced columns with the columns added to the secondary query so far.
					calculationSupportInfo.setNamedColumnList(namedColumnList);
					MeasureColumn postAggregateMeasure = MeasureColumn.getInstanceForCalculation(calculationSupportInfo, name, axis, label, format,
							aggregation, calculation);
					if (measureColumn.isNotForTransfer()) {
						postAggregateMeasure.setNotForTransfer();
					} else {
						postAggregateMeasure.setForTransfer();
					}
					// Both aggregations are cleared, so the calculated measure is not reported or
					// executed with an aggregation of its own.
					postAggregateMeasure.setExecutionAggregation(null);
					postAggregateMeasure.setAppliedAggregation(null);
					postAggregateQueryProperties.addMeasure(postAggregateMeasure);
					namedColumnList.add(postAggregateMeasure);
					
				}
			}
		}
		
		
		
	}
	
	/**
	 * This calls the server to run the score action on the summary or count distinct results.
	 */
	public String setupScoredTempTable(LasrCommand lasrCommand, String summaryTempTableName, List<LasrQueryDataElement> queryDataElementList,
			List<NamedColumnInterface> referencedColumnList) {
		
		String scoredTempTableName = null;
		
		if (summaryTempTableName != null) {
			LASRScoringOptions lasrScoringOptions = LasrQueryRunnerHelper.createHighCardinalityScoreOptions(lasrCommand, summaryTempTableName, queryDataElementList, referencedColumnList,
					_queryProperties.getDataDetailFilter(), _queryProperties);
			
			DataErrorHandlerInterface dataErrorHandler = _queryProperties.getDataErrorHandler();
			DataSourceInterface dataSource = _queryProperties.getDataSource();
			if (dataSource instanceof LasrDataSource) {
				LasrDataSource lasrDataSource = (LasrDataSource) dataSource;
				LASRClient lasrClient = lasrDataSource.getLasrClient(_queryProperties.getQueryLimits().getSocketTimeout());
				// The client is registered only for the length of the server call, so a cancel of
				// the query can reach it.
				LasrQueryRunnerHelper.registerForCancellation(lasrClient, _queryProperties); //So the query can be cancelled
				try {
					LASRScoringInfo lasrScoringInfo = lasrClient.score(summaryTempTableName,lasrScoringOptions);
					
					List<String> tempTableNamesList = lasrScoringInfo.getTempTableNamesAsList();
					// Every returned temp table, not only the first, is marked short lived, queued
					// for deletion and introspected. The first name is the one passed to the next
					// stage.
					if (tempTableNamesList != null && tempTableNamesList.size() > 0) {
						scoredTempTableName = tempTableNamesList.get(0);
						markTempTablesAsShortLived(tempTableNamesList, lasrDataSource, dataErrorHandler);
						markTempTablesToDelete(tempTableNamesList, _queryProperties);
						introspectTempTables(tempTableNamesList, lasrDataSource);
					}
					
				} catch (LASRException e) {
					DataError error = LasrUtil.createSevereErrorFromException(e, ErrorType.QueryFailed);
					_queryProperties.getDataErrorHandler().addError(error);
				} catch (IOException e) {
					DataError error = LasrUtil.createSevereErrorFromException(e, ErrorType.QueryFailed);
					_queryProperties.getDataErrorHandler().addError(error);
				} finally {
					LasrQueryRunnerHelper.deregisterForCancellation(lasrClient, _queryProperties);
				}
			}
		}
		
		return scoredTempTableName;
	}
	
	/**
	 * This calls the server to run the summary against the source table with aggregate measures.
	 */
	public String setupSummaryTempTable(String groupByTempTableName, List<LasrQueryDataElement> queryDataElementList, List<NamedColumnInterface> referencedColumnList) {
		
		 // don't run the summary action if we didn't group any data.
		String summaryTempTableName = null;
		if (groupByTempTableName != null) {
			
			//Call the summary and check for returned temp tables
			LASRSummaryOptions lasrSummaryOptions = LasrQueryRunnerHelper.createHighCardinalitySummaryOptions(groupByTempTableName, queryDataElementList, referencedColumnList,  _queryProperties.getDataDetailFilter(),
					_queryProperties);
			DataErrorHandlerInterface dataErrorHandler = _queryProperties.getDataErrorHandler();
			DataSourceInterface dataSource = _queryProperties.getDataSource();
			if (dataSource instanceof LasrDataSource) {
				LasrDataSource lasrDataSource = (LasrDataSource) dataSource;
				LASRClient lasrClient = lasrDataSource.getLasrClient(_queryProperties.getQueryLimits().getSocketTimeout());
				String tableName = ((LasrDataSource) dataSource).getTableName();
				LasrQueryRunnerHelper.registerForCancellation(lasrClient, _queryProperties); //So the query can be cancelled
				try {
					// The summary runs against the source table, while its options point at the
					// group by temp table. Only the temp tables of the first returned entry are
					// used.
					LASRVarInfo[] lasrSummaryInfoArray = lasrClient.getSummary(tableName, lasrSummaryOptions);
					List<String> tempTableNamesList = lasrSummaryInfoArray[0].getTempTableNamesAsList();
					if (tempTableNamesList != null && tempTableNamesList.size() > 0) {
						summaryTempTableName = tempTableNamesList.get(0);
						markTempTablesAsShortLived(tempTableNamesList, lasrDataSource, dataErrorHandler);
						markTempTablesToDelete(tempTableNamesList, _queryProperties);
						introspectTempTables(tempTableNamesList, lasrDataSource);
					}
					
				} catch (LASRException e) {
					DataError error = LasrUtil.createSevereErrorFromException(e, ErrorType.QueryFailed);
					_queryProperties.getDataErrorHandler().addError(error);
				} catch (IOException e) {
					DataError error = LasrUtil.createSevereErrorFromException(e, ErrorType.QueryFailed);
					_queryProperties.getDataErrorHandler().addError(error);
				} finally {
					LasrQueryRunnerHelper.deregisterForCancellation(lasrClient, _queryProperties);
				}
			}
			
		}
	
		return summaryTempTableName;
	}
	
	/**
	 * This calls the server to join the summary temp table and count distinct temp table into one join table.
	 */
	public String setupCountDistinctJoinedToSummaryTempTable(String groupByKey, String scoredSummarizedTableName, String scoredCountDistinctTableName, 
			List<LasrQueryDataElement> queryDataElementList) {
		
		String joinedTempTableName = null;
		LASRSchemaDefinitionOptions lasrSchemaOptions = LasrQueryRunnerHelper.createHighCardinalityJoinCountDistinctToSummaryOptions(groupByKey, scoredSummarizedTableName,
				scoredCountDistinctTableName, queryDataElementList);
		
		//Call the define schema and check for returned temp tables
		DataErrorHandlerInterface dataErrorHandler = _queryProperties.getDataErrorHandler();
		DataSourceInterface dataSource = _queryProperties.getDataSource();
		if (dataSource instanceof LasrDataSource) {
			LasrDataSource lasrDataSource = (LasrDataSource) dataSource;
			LASRClient lasrClient = lasrDataSource.getLasrClient(_queryProperties.getQueryLimits().getSocketTimeout());
			LasrQueryRunnerHelper.registerForCancellation(lasrClient, _queryProperties); //So the query can be canceled
			try {
				// The join is defined on the scored summary table. The count distinct table and
				// the join key are passed in through the options.
				LASRSchemaDefinitionInfo lasrSchemaDefinitionInfo = lasrClient.defineSchema(scoredSummarizedTableName, lasrSchemaOptions);
				lasrSchemaDefinitionInfo.getTempTableNamesAsList();
								
				List<String> tempTableNamesList = lasrSchemaDefinitionInfo.getTempTableNamesAsList();
				if (tempTableNamesList != null && tempTableNamesList.size() > 0) {
					joinedTempTableName = tempTableNamesList.get(0);
					markTempTablesAsShortLived(tempTableNamesList, lasrDataSource, dataErrorHandler);
					markTempTablesToDelete(tempTableNamesList, _queryProperties);
					introspectTempTables(tempTableNamesList,lasrDataSource);
				}
				
			} catch (LASRException e) {
				DataError error = LasrUtil.createSevereErrorFromException(e, ErrorType.QueryFailed);
				_queryProperties.getDataErrorHandler().addError(error);
			} catch (IOException e) {
				DataError error = LasrUtil.createSevereErrorFromException(e, ErrorType.QueryFailed);
				_queryProperties.getDataErrorHandler().addError(error);
			} finally {
				LasrQueryRunnerHelper.deregisterForCancellation(lasrClient, _queryProperties);
			}
		}
						
		return joinedTempTableName;
	}
	
	/**
	 * This calls the server to join the summary count distinct table and the original group by table.
	 */
	public String setupJoinedToGroupBySchemaTempTable(String groupByKey, String groupByTempTableName, String scoredSummarizedTableName, String scoredCountDistinctTableName, 
			List<LasrQueryDataElement> queryDataElementList) {
		
		LASRSchemaDefinitionOptions lasrSchemaOptions = LasrQueryRunnerHelper.createHighCardinalityJoinSummaryCountDistinctToGroupByOptions(groupByKey, scoredSummarizedTableName,
				scoredCountDistinctTableName, queryDataElementList);
		String joinedTempTableName = null;
		
		DataErrorHandlerInterface dataErrorHandler = _queryProperties.getDataErrorHandler();
		DataSourceInterface dataSource = _queryProperties.getDataSource();
		if (dataSource instanceof LasrDataSource) {
			LasrDataSource lasrDataSource = (LasrDataSource) dataSource;
			LASRClient lasrClient = lasrDataSource.getLasrClient(_queryProperties.getQueryLimits().getSocketTimeout());
			LasrQueryRunnerHelper.registerForCancellation(lasrClient, _queryProperties); // So the query can be cancelled
			try {
				// Here the join is defined on the group by temp table, with both scored tables and
				// the key passed through the options.
				LASRSchemaDefinitionInfo lasrSchemaDefinitionInfo = lasrClient.defineSchema(groupByTempTableName, lasrSchemaOptions);
				lasrSchemaDefinitionInfo.getTempTableNamesAsList();
							
				List<String> tempTableNamesList = lasrSchemaDefinitionInfo.getTempTableNamesAsList();
				if (tempTableNamesList != null && tempTableNamesList.size() > 0) {
					joinedTempTableName = tempTableNamesList.get(0);
					markTempTablesAsShortLived(tempTableNamesList, lasrDataSource, dataErrorHandler);
					markTempTablesToDelete(tempTableNamesList, _queryProperties);
					introspectTempTables(tempTableNamesList,lasrDataSource);
				}
		
			} catch (LASRException e) {
				DataError error = LasrUtil.createSevereErrorFromException(e, ErrorType.QueryFailed);
				_queryProperties.getDataErrorHandler().addError(error);
			} catch (IOException e) {
				DataError error = LasrUtil.createSevereErrorFromException(e, ErrorType.QueryFailed);
				_queryProperties.getDataErrorHandler().addError(error);
			} finally {
				LasrQueryRunnerHelper.deregisterForCancellation(lasrClient, _queryProperties);
			}
		}
		return joinedTempTableName;
	}
	
	
	
	/**
	 * This calls the server to run the count distincts.
	 */
	public String setupCountDistinctTempTable(String groupByTempTableName, List<LasrQueryDataElement> queryDataElementList, List<NamedColumnInterface> referencedColumnList) {
		
		 // don't run the count distinct action if we didn't group any data.
		String summaryTempTableName = null;
		if (groupByTempTableName != null) {
			LASRDistinctCountOptions lasrDistinctCountOptions = LasrQueryRunnerHelper.createHighCardinalityCountDistinctOptions(groupByTempTableName, queryDataElementList, referencedColumnList, _queryProperties.getDataDetailFilter(),
					_queryProperties);
			
		    
			//Call the count distinct and check for returned temp tables
			DataErrorHandlerInterface dataErrorHandler = _queryProperties.getDataErrorHandler();
			DataSourceInterface dataSource = _queryProperties.getDataSource();
			if (dataSource instanceof LasrDataSource) {
				LasrDataSource lasrDataSource = (LasrDataSource) dataSource;
				LASRClient lasrClient = lasrDataSource.getLasrClient(_queryProperties.getQueryLimits().getSocketTimeout());
				String tableName = ((LasrDataSource) dataSource).getTableName();
				LasrQueryRunnerHelper.registerForCancellation(lasrClient, _queryProperties); //So the query can be cancelled
				try {
					// Like the summary, the count distinct runs against the source table, with
					// options built from the group by temp table. Only the first entry's temp
					// tables are used.
					LASRDistinctCountInfo[] lasrDistinctCountInfoArray = lasrClient.getDistinctCount(tableName,lasrDistinctCountOptions);
					List<String> tempTableNamesList = lasrDistinctCountInfoArray[0].getTempTableNamesAsList();
					if (tempTableNamesList != null && tempTableNamesList.size() > 0) {
						summaryTempTableName = tempTableNamesList.get(0);
						markTempTablesAsShortLived(tempTableNamesList, lasrDataSource, dataErrorHandler);
						markTempTablesToDelete(tempTableNamesList, _queryProperties);
						introspectTempTables(tempTableNamesList,lasrDataSource);
					}
					
				} catch (LASRException e) {
					DataError error = LasrUtil.createSevereErrorFromException(e, ErrorType.QueryFailed);
					_queryProperties.getDataErrorHandler().addError(error);
				} catch (IOException e) {
					DataError error = LasrUtil.createSevereErrorFromException(e, ErrorType.QueryFailed);
					_queryProperties.getDataErrorHandler().addError(error);
				} finally {
					LasrQueryRunnerHelper.deregisterForCancellation(lasrClient, _queryProperties);
				}
			}
		}
					
		return summaryTempTableName;
	}
	
	
	
	
	/**
	 * This calls the server to run the group by.
	 * This can be cancelled so the call is registered.
	 */
	public String setupGroupByTempTable(List<LasrQueryDataElement> queryDataElementList, List<NamedColumnInterface> referencedColumnList) {
		
		String tempTableName = null;
		
		LASRGroupByOptions lasrGroupByOptions = LasrQueryRunnerHelper.createHighCardinalityGroupByOptions(queryDataElementList, referencedColumnList,_queryProperties.getDataDetailFilter(),
				_queryProperties);
		
		//Call execute group by and check for returned temp table
		DataErrorHandlerInterface dataErrorHandler = _queryProperties.getDataErrorHandler();
		DataSourceInterface dataSource = _queryProperties.getDataSource();
		if (dataSource instanceof LasrDataSource) {
			LasrDataSource lasrDataSource = (LasrDataSource) dataSource;
			LASRClient lasrClient = lasrDataSource.getLasrClient(_queryProperties.getQueryLimits().getSocketTimeout());
			String tableName = ((LasrDataSource) dataSource).getTableName();
			LasrQueryRunnerHelper.registerForCancellation(lasrClient, _queryProperties); //So the query can be cancelled
			try {
				LASRGroupByInfo lasrGroupByInfo = lasrClient.groupBy(tableName, lasrGroupByOptions);
				List<String> tempTableNamesList = lasrGroupByInfo.getTempTableNamesAsList();
				if (tempTableNamesList != null && tempTableNamesList.size() > 0) {
					tempTableName = tempTableNamesList.get(0);
					markTempTablesAsShortLived(tempTableNamesList, lasrDataSource, dataErrorHandler);
					markTempTablesToDelete(tempTableNamesList, _queryProperties);
					introspectTempTables(tempTableNamesList,lasrDataSource);
				}
				
			} catch (LASRException e) {
				DataError error = LasrUtil.createSevereErrorFromException(e, ErrorType.QueryFailed);
				_queryProperties.getDataErrorHandler().addError(error);
			} catch (IOException e) {
				DataError error = LasrUtil.createSevereErrorFromException(e, ErrorType.QueryFailed);
				_queryProperties.getDataErrorHandler().addError(error);
			} finally {
				LasrQueryRunnerHelper.deregisterForCancellation(lasrClient, _queryProperties); // Remove this query from LASR cancel tracking at this time.
			}
		}
				
		return tempTableName;
	}
	
	
	/**
	 * This runs a column info request on all the temp tables.
	 */
	public void introspectTempTables(List<String> tempTableNamesList, LasrDataSource lasrDataSource) {
		
		// A failed column info request is only printed. It is not added to the error handler, so
		// it never stops the query.
		for (String tempTableName : tempTableNamesList) {
			LASRClient lasrClient = lasrDataSource.getLasrClient(_queryProperties.getQueryLimits().getSocketTimeout());
			LASRColInfo[] lasrColumnInfoArray = null;
			try {
				lasrColumnInfoArray = lasrClient.getColumnInfo(tempTableName);
			} catch (LASRException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * This loops through the temp tables that come back from all the calls and marks them as something which will be deleted.
	 */
	public void markTempTablesToDelete(List<String> tempTablesToDeleteList, QueryProperties queryProperties) {
		// The names are recorded on the query so the temp tables can be deleted later along with
		// it.
		for (String tempTableName : tempTablesToDeleteList) {
			queryProperties.addTempTableToDelete(tempTableName);
		}
	}
	
	/**
	 * This loops through the table names and marks those tables as short lived on the server.
	 */
	public void markTempTablesAsShortLived(List<String> tempTablesToMarkShortLivedList, LasrDataSource lasrDataSource, DataErrorHandlerInterface dataErrorHandler) {
		LASRClient lasrClient = lasrDataSource.getLasrClient(_queryProperties.getQueryLimits().getSocketTimeout());
		LASRActionOptions lasrActionOptions = new LASRActionOptions();
		// The same lifetime option is applied to every table in the list.
		lasrActionOptions.setIparm0(-1800);
		
		for (String tableNameToMark : tempTablesToMarkShortLivedList) {
			try {
				lasrClient.setTableLifetime(tableNameToMark, lasrActionOptions);
			} catch (LASRException e) {
				DataError error = LasrUtil.createSevereErrorFromException(e, ErrorType.QueryFailed);
				dataErrorHandler.addError(error);
			} catch (IOException e) {
				DataError error = LasrUtil.createSevereErrorFromException(e, ErrorType.QueryFailed);
				dataErrorHandler.addError(error);
			}
		}
	}
	
	
	/**
	 * This returns the value of a cell from the secondary query, converting category values to doubles when the
	 * original category column is numeric or time based.
	 */
	@Override
	public Object getCellAt(long row, int column) {
		// This delegates to the secondary query, or to the InvalidQueryRunner when preparation
		// stopped early.
		Object value =  _result.getCellAt(row, column);
		
		//Make numbers into doubles if they were of numeric or time based type.
		if (column < this._originalPostAggregateCategoryColumnList.size()) {
			CategoryColumn originalCategoryColumn = this._originalPostAggregateCategoryColumnList.get(column);
			
			if (originalCategoryColumn.isNumericOrTimeBased()) {
				value = MathUtil.parseObjectIntoDouble(value, _queryProperties.getDataErrorHandler());
			}
		}
		
		
		return value;
	}
	
	/**
	 * This returns the metadata for a given column in the table returned.
	 */
	@Override
	public ColumnInfoInterface getColumnInfo(int columnIndex) {
		ColumnInfoInterface columnInfo = _result.getColumnInfo(columnIndex);
		
		// For category columns the metadata is rebuilt from the original column and its hierarchy,
		// not the temp table's character column. Measure columns keep the secondary query's
		// metadata.
		if (columnIndex < this._originalPostAggregateCategoryColumnList.size()) {
			CategoryColumn originalCategoryColumn  = this._originalPostAggregateCategoryColumnList.get(columnIndex);
			Hierarchy originalHierarchy = this._originalPostAggregateHieararchyList.get(columnIndex);
			columnInfo = new CategoryColumnInfo(originalCategoryColumn, originalHierarchy);
		}
		
		return columnInfo;
	}

}
