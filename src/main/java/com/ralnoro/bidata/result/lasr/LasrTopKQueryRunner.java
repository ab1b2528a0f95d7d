/*
 * Runs a top-N or bottom-N ranking query against an in-memory LASR table through the client's TopK
 * call and presents the answer as a two-column grid of ranked category and measure. The
 * constructor captures the query state. initialize builds the data elements, picks out the ranked
 * category and measure, builds the request with createLasrTopKOptions and keeps the first table
 * that comes back. The column count, row counts and cells are zero or null until initialize has
 * stored that table, so initialize must run before any of them. Server and I/O failures are
 * recorded in the query's error handler and are not thrown.
 */
package com.ralnoro.bidata.result.lasr;

import com.ralnoro.bidata.datasource.DataSourceInterface;
import com.ralnoro.bidata.datasource.LasrDataSource;
import com.ralnoro.bidata.datasource.LasrDataSourceInterface;
import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.ErrorType;
import com.ralnoro.bidata.query.NamedColumnInterface;
import com.ralnoro.bidata.query.QueryHelper;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.query.RankForGroupBy;
import com.ralnoro.bidata.query.filter.ExpressionHelper;
import com.ralnoro.bidata.query.filter.Filter;
import com.ralnoro.bidata.query.lasr.LasrColumnSet;
import com.ralnoro.bidata.query.lasr.LasrQueryDataElement;
import com.ralnoro.bidata.query.lasr.LasrQueryRunnerHelper;
import com.ralnoro.bidata.query.sort.LasrSortInformation;
import com.ralnoro.bidata.result.ColumnInfoInterface;
import com.ralnoro.bidata.result.RowMetadata;
import com.ralnoro.bidata.result.invalid.InvalidColumnInfo;
import com.ralnoro.bidata.result.rank.RankHelper;
import com.ralnoro.bidata.util.LasrUtil;
import com.ralnoro.bidata.util.MathUtil;
import com.ralnoro.bidata.util.StringUtil;
import com.ralnoro.lasr.LASRClient;
import com.ralnoro.lasr.LASRException;
import com.ralnoro.lasr.LASRTopKOptions;
import com.ralnoro.lasr.Tasks;
import com.ralnoro.lasr.messages.LASRTopKInfo;
import com.ralnoro.lasr.messages.TKTab;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LasrTopKQueryRunner extends AbstractLasrQueryRunner {
	/**
	 * Gives the direction (top or bottom) and the number of rows wanted; initialize,
	 * createLasrTopKOptions and getCellAt all read isTop from it.
	 */
	private RankForGroupBy _rankForGroupBy = null;
	private LasrQueryDataElement _categoryLasrQueryDataElement = null;
	private LasrQueryDataElement _measureLasrQueryDataElement = null;
	/**
	 * The first table of the first TopK result. It stays null if the source is not LASR, the
	 * client is null, the call fails or nothing comes back, and each data accessor checks it.
	 */
	private TKTab _tkTable = null;
	/**
	 * These are the runner's own output positions (category 0, measure 1), distinct from the table
	 * columns 2 and 3 that getCellAt reads.
	 */
	private static int CATEGORY_COLUMN_INDEX = 0;
	private static int MEASURE_COLUMN_INDEX = 1;
	
	/***************************************************
	 * LasrTopKQueryRunner
	 ***************************************************/
	public LasrTopKQueryRunner(QueryProperties queryProperties, RankForGroupBy rankForGroupBy){
		super(queryProperties);
		_rankForGroupBy = rankForGroupBy;
		if( queryProperties != null ){
			_romDataDefinition = queryProperties.getRomDataDefinition();
			_dataProvider = queryProperties.getDataSource();
			// Data source items are fetched with the fast socket timeout, while the TopK call
			// itself uses the normal socket timeout.
			_dataSourceItems = queryProperties.getDataSourceItems(queryProperties.getQueryLimits().getFastSocketTimeout());
			// This runs in the constructor, before initialize builds the data element lists from
			// these same properties.
			queryProperties.convertCountDistinctToFrequency();
			// The error handler is replaced only when the properties carry one; otherwise the
			// inherited handler stays in use.
			if( queryProperties.getDataErrorHandler() != null ){
				_dataErrorHandler = queryProperties.getDataErrorHandler();
			}
		}
	}
	
	/***************************************************
	 * initialize
	 ***************************************************/
	@Override
	public void initialize(){
		// A stopped query leaves the table and the ranked elements null, so the accessors report
		// no columns, no rows and invalid column info.
		if( QueryHelper.shouldQueryStopExecution(_queryProperties) ){
			return;
		}
		_queryDataElementList = LasrQueryRunnerHelper.buildLasrRelationalQueryDataElementList(_queryProperties);
		_referencedColumnList = LasrQueryRunnerHelper.buildReferencedColumnList(_queryProperties);
		LasrColumnSet lasrColumnSet = new LasrColumnSet(_queryDataElementList, _queryProperties.getMeasureList(), _queryProperties.getHierarchyList(), _referencedColumnList);
		// The filter is cleaned against the column set before a calculated measure may be derived
		// from it.
		ExpressionHelper.cleanFilterForUsage(_queryProperties.getDataDetailFilter(), _queryProperties, lasrColumnSet, _queryProperties.getDataErrorHandler());
		NamedColumnInterface newMeasureColumn = ExpressionHelper.createCalculatedMeasureAndAddToQueryFromFilterIfNeeded(_queryProperties, lasrColumnSet, true);
		if( newMeasureColumn != null ){
			// The new measure goes into the referenced list, so the options built below receive it
			// with the other referenced columns.
			_referencedColumnList.add(newMeasureColumn);
		}
		
		// getColumnInfo and getCellAt use these two elements to describe and convert the output
		// columns.
		_categoryLasrQueryDataElement = LasrQueryRunnerHelper.getCategoryBeingRanked(_queryDataElementList, _rankForGroupBy);
		_measureLasrQueryDataElement = LasrQueryRunnerHelper.getMeasureBeingRanked(_queryDataElementList, _rankForGroupBy);
		//execute LASR TopK API
		DataSourceInterface dataSource = getDataProvider();
		
		
		LASRTopKInfo lasrTopKInfoArray[] = null;
		if( dataSource instanceof LasrDataSourceInterface ){
			LasrDataSourceInterface lasrDataSource = (LasrDataSourceInterface)dataSource;
			String tableName = lasrDataSource.getTableName();
			LASRClient lasrClient = lasrDataSource.getLasrClient(_queryProperties.getQueryLimits().getSocketTimeout());
			LASRTopKOptions lasrTopKOptions = createLasrTopKOptions(_queryDataElementList, _referencedColumnList, _queryProperties, _rankForGroupBy);
			if( lasrClient != null ){
				// Registering lets a cancelled query reach this client while getTopK is running;
				// the finally block undoes it on every exit path.
				LasrQueryRunnerHelper.registerForCancellation(lasrClient, _queryProperties);
				try{
					lasrTopKInfoArray = lasrClient.getTopK(tableName, lasrTopKOptions);
					if( lasrTopKInfoArray != null && lasrTopKInfoArray.length > 0 ){
						TKTab tablesArray[] = lasrTopKInfoArray[0].getTables();
						// Both branches take the first table, so direction makes no difference
						// here; it matters only in getCellAt, where bottom rows are read in
						// reverse.
						if( _rankForGroupBy.isTop() ){
							//this is the table
							if( tablesArray != null && tablesArray.length > 0 ){
								_tkTable = tablesArray[0];
							}
						}
						else{
							//this is the table
							if( tablesArray != null && tablesArray.length > 0 ){
								_tkTable = tablesArray[0];
							}
						}
					}
				}
				catch(LASRException e){
					// The failure is recorded as a severe QueryFailed error and _tkTable stays
					// null, so the runner then reports zero rows.
					DataError error = LasrUtil.createSevereErrorFromException(e, ErrorType.QueryFailed);
					_queryProperties.getDataErrorHandler().addError(error);
				}
				catch(IOException e){
					DataError error = LasrUtil.createSevereErrorFromException(e, ErrorType.QueryFailed);
					_queryProperties.getDataErrorHandler().addError(error);
				}
				finally{
					// The client is deregistered however the request ends.
					LasrQueryRunnerHelper.deregisterForCancellation(lasrClient, _queryProperties);
				}
			}
		}
	}
	
	/***************************************************
	 * createLasrTopKOptions
	 ***************************************************/
	public LASRTopKOptions createLasrTopKOptions(List<LasrQueryDataElement> queryDataElementList, List<NamedColumnInterface> referencedColumnList, QueryProperties queryProperties, RankForGroupBy rankForGroupBy){
		// Bare options with no variables or counts are returned when the source is not a
		// LasrDataSource or the element list or rank is null.
		LasrSortInformation lasrSortInformation = new LasrSortInformation(queryProperties, queryDataElementList);
		Filter filter = queryProperties.getDataDetailFilter();
		byte authorizationSignature[] = null;
		DataSourceInterface dataSource = getDataProvider();
		LASRTopKOptions lasrTopKOptions = new LASRTopKOptions();
		if( dataSource instanceof LasrDataSource && queryDataElementList != null && rankForGroupBy != null ){
			authorizationSignature = ((LasrDataSource)dataSource).getAuthorizationSignature(Tasks.TASK_TOPK);
			LASRClient lasrClient = ((LasrDataSourceInterface)dataSource).getLasrClient(queryProperties.getQueryLimits().getSocketTimeout());
			if( lasrClient != null ){
				String[] groupByVarNames = null;
				String[] groupByFormatNames = null;
				List<String> groupByNamesList = new ArrayList<String>();
				List<String> groupByFormatNamesList = new ArrayList<String>();
				lasrTopKOptions.setSignature(authorizationSignature);
				for( LasrQueryDataElement queryDataElement : queryDataElementList ){
					String columnName = queryDataElement.getBinnedColumnName();
					// Only elements that are the ranked category and are present, not drilled past
					// and not rolled up become group-by variables.
					if( LasrQueryRunnerHelper.isRankedCategory(queryDataElement, rankForGroupBy ) && !queryDataElement.isAbsent() && !queryDataElement.isDrilledPast() && !queryDataElement.isRolledUp() ){
						//Can't do Rank on something that is absent, drilled past or rolled up
						groupByNamesList.add(columnName);
						groupByFormatNamesList.add(queryDataElement.getExecutionFormat());
						// lastIndexOf gives the position just added, so the first eligible element
						// gets index 0, and a repeated column name gets its newest position.
						int groupByIndex = groupByNamesList.lastIndexOf(columnName);
						queryDataElement.setQueryIndex(groupByIndex);//this is used later for identify this column's data 
					}
				}
				
				groupByVarNames = StringUtil.constructStringArray(groupByNamesList);
				groupByFormatNames = StringUtil.constructStringArray(groupByFormatNamesList);
				
				lasrTopKOptions.setVarNames(groupByVarNames);
				lasrTopKOptions.setFormatNames(groupByFormatNames);
				// Only the first sort variable becomes the weight variable, and only the first
				// aggregator is applied.
				if( lasrSortInformation != null && lasrSortInformation.isSortingOn() ){
					String orderByVariableArray[] = lasrSortInformation.getOrderByVarName();
					if( orderByVariableArray != null && orderByVariableArray.length > 0 ){
						String weightVar = orderByVariableArray[0];
						lasrTopKOptions.setWeightVar(weightVar);
					}
					
					int aggregatorArray[] = lasrSortInformation.getOrderByAggregators();
					if( aggregatorArray != null && aggregatorArray.length > 0 ){
						int aggregator = aggregatorArray[0];
						lasrTopKOptions.setAggregatorFlags(aggregator);
					}
				}
				lasrTopKOptions.setOrder(2);
				//temporary computed columns used by the query
				String computedColumnString = LasrQueryRunnerHelper.getComputedColumnExpressionString(queryDataElementList, referencedColumnList);
				// Computed column expressions and their names are set together, and only when
				// there is a non-empty expression string.
				if( computedColumnString != null && computedColumnString.length() > 0 ){
					lasrTopKOptions.setTempComputedColumnExpression(computedColumnString);
					lasrTopKOptions.setTempComputedColumnNames(LasrQueryRunnerHelper.getComputedColumnNames(queryDataElementList, referencedColumnList));
				}
				
				LasrColumnSet lasrColumnSet = new LasrColumnSet(queryDataElementList, queryProperties.getMeasureList(), queryProperties.getHierarchyList(), referencedColumnList);
				ExpressionHelper.cleanFilterForUsage(filter, queryProperties, lasrColumnSet, queryProperties.getDataErrorHandler());
				// The where clause combines the interactive, data source and hierarchy drilling
				// filters, and it is set only when Filter judges it valid.
				String whereClause = ExpressionHelper.constructWhereClauseWithInteractiveAndDataSourceFiltersAndHierarchyDrillingFilters(filter, lasrColumnSet, queryProperties.getDataErrorHandler());
				if( Filter.isWhereClauseValid(whereClause) ){
					lasrTopKOptions.setWhereClause(whereClause);
				}
				
				LasrQueryRunnerHelper.modifyFlagsForMissing(lasrTopKOptions, queryProperties);
			}
			
			// This block runs even when the client is null. Example: a top 5 with up to 2 ties
			// gives 5 + 2 + 1 = 8 rows. The extra row shows whether the last kept value ties with
			// the next one.
			int count = RankHelper.getNumberOfRowsToRetrieve(rankForGroupBy);//top x or bottom x
			int maxTies = RankHelper.getMaxNumberOfTies(rankForGroupBy, queryProperties);
			count += maxTies;//need to add back the ties we want top/bottom and plus 1 more so we could see the tie (otherwise can't render the tie mark) 
			count++;
			// Top requests use K1 and bottom requests use K2, with the other count set to 0.
			if( rankForGroupBy.isTop() ){
				lasrTopKOptions.setK1(count);
				lasrTopKOptions.setK2(0);
			}
			else{
				lasrTopKOptions.setK1(0);
				lasrTopKOptions.setK2(count);
			}
		}
		return lasrTopKOptions;
	}

	/***************************************************
	 * getColumnCount
	 ***************************************************/
	@Override
	public int getColumnCount() {
		int result = 0;
		if( _tkTable != null ){
			// Exactly two columns exist once a table is stored: the category and the measure.
			result = 2;
		}
		return result;
	}


	/***************************************************
	 * getColumnInfo
	 ***************************************************/
	@Override
	public ColumnInfoInterface getColumnInfo(int columnIndex) {
		// Any other index, or a ranked element that was never found, gets an InvalidColumnInfo.
		ColumnInfoInterface columnInfo = new InvalidColumnInfo();
		// This is always false, because hasDataBeenAggregated returns true.
		boolean detail = !hasDataBeenAggregated();
		if( columnIndex == CATEGORY_COLUMN_INDEX && _categoryLasrQueryDataElement != null ){
			columnInfo = new LasrColumnInfo(_categoryLasrQueryDataElement, detail, _queryProperties.outputHierarchyWithLevelName());
		}
		if( columnIndex == MEASURE_COLUMN_INDEX && _measureLasrQueryDataElement != null ){
			columnInfo = new LasrColumnInfo(_measureLasrQueryDataElement, detail, _queryProperties.outputHierarchyWithLevelName());
		}
		return columnInfo;
	}

	/***************************************************
	 * getActualDataRowCount
	 ***************************************************/
	@Override
	public long getActualDataRowCount() {
		long result = 0;
		if( _tkTable != null ){
			// The count is the table's full row count, which can include the extra tie rows
			// requested in createLasrTopKOptions.
			result = _tkTable.getNrows();
		}
		return result;
	}

	/***************************************************
	 * getTotalRowCount
	 ***************************************************/
	@Override
	public long getTotalRowCount() {
		long result = 0;
		if( _tkTable != null ){
			// This is the same value as getActualDataRowCount, since the TopK table is the whole
			// result.
			result = _tkTable.getNrows();
		}
		return result;
	}

	/***************************************************
	 * getCellAt
	 ***************************************************/
	@Override
	public Object getCellAt(long row, int column) {
		Object result = null;
		if( _tkTable != null ){
			//bottom ranks come back in reverse order
			if( !_rankForGroupBy.isTop()){
				// The row is mirrored so callers still see rank order. Example: with 8 rows, row 0
				// maps to 7 and row 7 maps to 0.
				row = getTotalRowCount() - 1 - row;
			}
			// The range check runs after the mirroring, so any out-of-range row returns null.
			if( row >= 0 && row < getTotalRowCount() ){
				if( column == CATEGORY_COLUMN_INDEX ){
					try{
						// Table column 2 holds the category value as a string.
						result = _tkTable.getStringAt((int)row, 2);
					}
					catch(IOException e){
						DataError error = LasrUtil.createSevereErrorFromException(e, ErrorType.QueryFailed);
						_queryProperties.getDataErrorHandler().addError(error);
					}
					// A category whose output is numeric is converted from the string to a double,
					// with the runner's error handler given to the parser.
					if( _categoryLasrQueryDataElement.isOutputColumnNumeric() ){
						result = MathUtil.parseObjectIntoDouble(result, _dataErrorHandler);
					}
				}
				else if( column == MEASURE_COLUMN_INDEX ){
					try{
						// Table column 3 holds the ranked measure as a double; a read failure
						// leaves the cell null after recording the error.
						result = _tkTable.getDoubleAt((int)row, 3);
					}
					catch(IOException e){
						DataError error = LasrUtil.createSevereErrorFromException(e, ErrorType.QueryFailed);
						_queryProperties.getDataErrorHandler().addError(error);
					}
				}
			}
		}
		return result;
	}

	/***************************************************
	 * hasDataBeenAggregated
	 ***************************************************/
	@Override
	public boolean hasDataBeenAggregated() {
		// The values come back already grouped by the category with the measure aggregated by the
		// LASR server, so they are never detail rows.
		return true;//the data is aggregated - group by is category that uses measure calculated from aggregated lasr api
	}

	/***************************************************
	 * getRowMetadata
	 ***************************************************/
	@Override
	public RowMetadata getRowMetadata(long row) {
		// Every row shares the same metadata, and the row argument is ignored.
		return _queryProperties.getMetadataApplicableAcrossAllRows();
	}
	
	/***************************************************
	 * getProperty
	 ***************************************************/
	@Override
	public Object getProperty(String name) {
		// The map is built new and empty on each call, so this returns null for every name.
		return getPropertyMap().get(name);
	}

	/***************************************************
	 * getPropertyMap
	 ***************************************************/
	@Override
	public Map<String, Object> getPropertyMap() {
		Map<String, Object> propertyMap = new HashMap<String, Object>();
		
		return propertyMap;
	}

}
