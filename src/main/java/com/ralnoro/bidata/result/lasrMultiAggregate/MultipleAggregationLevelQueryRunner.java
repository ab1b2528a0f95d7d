package com.ralnoro.bidata.result.lasrMultiAggregate;

import com.ralnoro.bidata.datasource.DataSourceInterface;
import com.ralnoro.bidata.error.DataErrorHandler;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.query.DataItemSetWithLevels;
import com.ralnoro.bidata.query.DataItemWithLevel;
import com.ralnoro.bidata.query.QueryHelper;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.query.datastep.DataStepOperators;
import com.ralnoro.bidata.query.datastep.DataSteps;
import com.ralnoro.bidata.query.filter.Filter;
import com.ralnoro.bidata.query.filter.expression.string.FilterExpressionHelper;
import com.ralnoro.bidata.result.ColumnInfoInterface;
import com.ralnoro.bidata.result.InternalResultInterface;
import com.ralnoro.bidata.result.ResultHelper;
import com.ralnoro.bidata.result.RowMetadata;
import com.ralnoro.bidata.result.invalid.InvalidColumnInfo;
import com.ralnoro.bidata.result.lasr.LasrSummarizedQueryRunner;
import com.ralnoro.bidata.result.postAggregate.TotalType;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * @exclude
 * This class takes the queryProperties that are provided at construction,
 * iterates over each aggregate permutation generated from them, and creates
 * a LasrSummarizedQueryRunner for each permutation. The rows of all of these
 * results are exposed one after another as a single result.
 */

public class MultipleAggregationLevelQueryRunner implements InternalResultInterface
{
	/**
	 * The list of results that have to be executed for this query
	 */
	private List<InternalResultInterface> _listOfResults = new ArrayList<InternalResultInterface>();

	/**
	 * This is the hash map of exposed columns to internal columns
	 */
	private Map<Integer, Integer> _exposedColumnToInteralColumnMap = new HashMap<Integer, Integer>();

	/**
	 * The data error handler
	 */
	private DataErrorHandlerInterface _dataErrorHandler = new DataErrorHandler();
	
	/**
	 * Get the data error handler shared by this result.
	 */
	@Override
	public DataErrorHandlerInterface getDataErrorHandler()
	{
		return _dataErrorHandler;
	}
	
	/**
	 * The query properties this result was built from
	 */
	private QueryProperties _queryProperties = null;
	
	/**
	 * This will always be the single parameter constructor, and the queryProperties 
	 * required to initialize must be provided.
	 * 
	 * @param queryProperties The properties used to initialize one or more LasrSummarized query runners
	 */
	public MultipleAggregationLevelQueryRunner(QueryProperties queryProperties)
	{
		// With null properties, no delegate results are built and the default error handler is
		// kept.
		if (queryProperties != null)
		{
			_queryProperties = queryProperties;
			
			//Copy the error handler where appropriate
			// - prefer the provided error handler for the query properties
			if (queryProperties.getDataErrorHandler() != null)
			{
				_dataErrorHandler = queryProperties.getDataErrorHandler();
			}
			
			// This must run before the data steps and permutations are read, so both come from the
			// pruned set.
			queryProperties.eliminateUnusedDataSteps();

			DataSteps dataSteps = queryProperties.getDataSteps();
			
			//Get a list of all possible permutations of data steps (as identifiers grouped by level)
			List<DataItemSetWithLevels> aggregatePermutationList = queryProperties.generateAggregatePermutationList();

			// One delegate query is built for each aggregate permutation.
			for (DataItemSetWithLevels dataItemToLevelMapPermutation : aggregatePermutationList)
			{				
				//Start with the query properties for the query results
				QueryProperties acquireDataQueryProperties = new QueryProperties();
				acquireDataQueryProperties = queryProperties.copyWithoutDataSteps();
					
				//Add only drill operators
				DataSteps newDataSteps = new DataSteps(dataSteps.getListOfDataStepOperationsWithOperator(DataStepOperators.drill));
				// Delegates keep only the drill operators. Every other operator is represented
				// through the filters and level marks below instead.
				acquireDataQueryProperties.setDataSteps(newDataSteps);

				// The reduction filter is built from the full original data steps, not from the
				// drill-only copy.
				Filter expandReductionFilter = FilterExpressionHelper.getFilterForIdentifierLevelState(
						dataSteps, dataItemToLevelMapPermutation, true);

				//This will be a reduction filter that should be applied to all detail data
				acquireDataQueryProperties.addDetailFilterToDataAndBrush(expandReductionFilter);

				// The permutation's own filter is added on top of the reduction filter, so a
				// detail row must pass both.
				acquireDataQueryProperties.addDetailFilterToDataAndBrush(dataItemToLevelMapPermutation.getFilter());
				
				//Mark all rows with the permutation's row metadata
				acquireDataQueryProperties.markAllRowsWithRowMetadata(dataItemToLevelMapPermutation.getRowMetadata());
				
				//Handle the level map and drill populations
				acquireDataQueryProperties.markHierarchyLevelsForLevelMapAndDrill(dataItemToLevelMapPermutation);
				
				//Mark the hierarchy levels for the original data steps
				acquireDataQueryProperties.markHierarchyLevelsForDataSteps(dataSteps);
				
				//Build the LasrSummarized query runner
				InternalResultInterface acquireDataQuery =
					new LasrSummarizedQueryRunner(acquireDataQueryProperties);
				
				// Delegate order follows permutation order. That order is also the order in which
				// their rows appear in this combined result.
				_listOfResults.add(acquireDataQuery);
			}
		}
	}
	
	/**
	 * This method will get a list of identifiers that must be rolled past completely,
	 * that is, the identifiers whose highest numeric level is 0.
	 * 
	 * @param dataItemToLevelMapPermutation The data items with their levels
	 * @return The identifiers to roll past completely
	 */
	public List<String> getIdentifiersToRollPastCompletely(DataItemSetWithLevels dataItemToLevelMapPermutation)
	{
		List<String> dataIdentifiersToRollPastCompletely = new ArrayList<String>();
		
		List<DataItemWithLevel> dataItemWithLevelList = dataItemToLevelMapPermutation.getListOfDataItemsWithLevels();
		
		for (DataItemWithLevel dataItemWithLevel : dataItemWithLevelList)
		{
			// Null entries are skipped. Only items whose highest numeric level is exactly 0 are
			// returned.
			if (dataItemWithLevel != null && dataItemWithLevel.getHighestNumericLevel() == 0)
				dataIdentifiersToRollPastCompletely.add(dataItemWithLevel.getDataItemIdentifier());
		}
		
		return dataIdentifiersToRollPastCompletely;
	}
	
	/**
	 * This static method returns a list of string lists, where each list represents a specific expansion
	 * state. For example, if you provide the input list of identifiers as (x, y), the output of this
	 * method will be the list [(), (x), (y), (x, y)]. This output list can therefore be used to generate
	 * all possible permutations of queries where we have to roll past any identifier, so we roll up on
	 * any combination of them at a single time.
	 * 
	 * @param identiferList The list of string identifiers that you want to generate the list of permutations for
	 */
	public static List<List<String>> generatePermutationListOfIdentifiers(List<String> identiferList)
	{
		List<List<String>> permutationList = new ArrayList<List<String>>();
		
		// The empty combination is always present, so an empty input gives [()].
		permutationList.add(new ArrayList<String>());
		
		for (String identifier : identiferList)
		{
			// The pass walks a snapshot because permutationList grows inside the loop. Iterating
			// the live list would throw ConcurrentModificationException. Each identifier doubles
			// the size, so n identifiers give 2^n lists. A repeated identifier produces repeated
			// combinations.
			List<List<String>> workingPermutationList = new ArrayList<List<String>>(permutationList);
			
			for (List<String> currentList : workingPermutationList)
			{
				List<String> expandedList = new ArrayList<String>(currentList);
				expandedList.add(identifier);
				permutationList.add(expandedList);
			}
		}
		
		return permutationList;
	}
	
	/**
	 * This method allows the calculation to be deferred until a point after the
	 * constructor is called. All sub-calculations should be calculated here, but
	 * the getters should not have to wait for the calculations.
	 */
	@Override
	public void initialize()
	{
		//Prevent this from running if the query should stop
		if (QueryHelper.shouldQueryStopExecution(_queryProperties))
			return;
		
		// The delegates must be initialized before the column map is built, because that map reads
		// their row counts and column info.
		long startTime = System.currentTimeMillis();
		
		for (InternalResultInterface result : _listOfResults)
		{
			result.initialize();
		}
		
    	buildColumnIndexMapForValidColumns();
    	
		//Debug logging
		long endTime = System.currentTimeMillis();
		
		_queryProperties.debugLogTime(startTime, endTime, getClass());
	}

	/**
	 * This method will iterate over the columns provided
	 * and map the external to internal columns. This only needs
	 * to be done for valid columns. This mapping is done exactly
	 * once when the initialization runs.
	 */
	private void buildColumnIndexMapForValidColumns()
	{
		// With no delegates the map stays empty, so getColumnCount reports 0.
		int columnCount = 0;

		//Map only if some results were generated
		if (_listOfResults.size() > 0)
		{
			//The column count should be the same for all results
			columnCount = _listOfResults.get(0).getColumnCount();
			
			int exposedColumnIndex = 0;
			// Exposed indices stay contiguous even when columns are dropped. For example, if
			// internal columns 0, 1 and 2 exist and 1 is dropped, the map is 0→0 and 1→2.
			for (int columnIndex = 0 ; columnIndex < columnCount ; columnIndex++)
			{
				boolean columnHasData = false;
				
				// If we don't have cross-axis, every column is kept. Otherwise a column
				// is kept only if some result with rows has it as a non-rolled-up column.
				if (!_queryProperties.isCrossAxisQuery())
				{
					columnHasData = true;
				}
				else
				{
					//Iterate across all results
					for (int resultIndex = 0 ; resultIndex < _listOfResults.size() ; resultIndex++)
					{
						InternalResultInterface currentResult = _listOfResults.get(resultIndex);
						
						// A result with no rows cannot keep a column, even when that column is not
						// rolled up there.
						if (currentResult.getTotalRowCount() > 0)
						{
							ColumnInfoInterface columnInfo = currentResult.getColumnInfo(columnIndex);
							
							if (!columnInfo.isRolledUpColumn())
							{
								columnHasData = true;
							}
						}
					}
				}

				//If we have cross-axis, but no result has data for a given column, we omit the column
				if (columnHasData)
				{
					_exposedColumnToInteralColumnMap.put(exposedColumnIndex, columnIndex);
					exposedColumnIndex++;
				}
			}
		}
	}
	
	/**
	 * For the given external column index, return the corresponding column in the internal coordinates
	 */
	private int getInternalColumnFromExternalColumnIndex(int externalColumnIndex)
	{
		// An external index with no mapping falls back to internal column 0.
		int result = 0;
		if (_exposedColumnToInteralColumnMap.containsKey(externalColumnIndex))
		{
			result = _exposedColumnToInteralColumnMap.get(externalColumnIndex);
		}
		return result;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * This method always returns null; row metadata is not applied
	 * to this overall result, just the delegate results.
	 */
	@Override
	public RowMetadata getRowMetadata(long row)
	{
		return null;
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * This method adds the total row count from all of the wrapped results together.
	 */
	@Override
	public long getTotalRowCount()
	{
		// Rows are exposed as the delegates' rows laid end to end, so the total is the plain sum.
		long totalRowCount = 0;
		
		for (InternalResultInterface result : _listOfResults)
		{
			totalRowCount += result.getTotalRowCount();
		}
		
		return totalRowCount;
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * This method adds the actual data row count from all of the wrapped results together
	 */
	@Override
	public long getActualDataRowCount()
	{
		long totalRowCount = 0;
		
		for (InternalResultInterface result : _listOfResults)
		{
			totalRowCount += result.getActualDataRowCount();
		}
		
		return totalRowCount;
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * This method returns the number of exposed columns.
	 */
	@Override
	public int getColumnCount()
	{
		return _exposedColumnToInteralColumnMap.size();
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * Note that this method is inefficient - for each call it walks the results
	 * from the first one until it finds the one holding the row. It is thus best
	 * to avoid doing a full iteration over all rows and columns.
	 */
	@Override
	public Object getCellAt(long row, int column)
	{
		Object result = null;
		
		// The column is translated once, and the same internal index is used for whichever
		// delegate holds the row.
		column = getInternalColumnFromExternalColumnIndex(column);

		InternalResultInterface targetResult = null;
		long cumulativeRowCount = 0;

		for (int resultIndex = 0 ; resultIndex < _listOfResults.size() ; resultIndex++)
		{
			InternalResultInterface candidateResult = _listOfResults.get(resultIndex);
			
			// With delegate row counts of 3 and 5, row 4 skips the first delegate (cumulative
			// count 3). It then lands in the second delegate at local row 1. A row past the total
			// of 8 finds no delegate and yields null.
			if (row < (candidateResult.getTotalRowCount() + cumulativeRowCount))
			{
				targetResult = candidateResult;
				break;
			}
			
			cumulativeRowCount += candidateResult.getTotalRowCount();
		}
		
		if (targetResult != null)
		{
			long targetRow = row - cumulativeRowCount;
			result = targetResult.getCellAt(targetRow, column);
		}
		
		return result;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * This method retrieves the column info from the first result that is available,
	 * and returns an invalid column info if none exist.
	 */
	@Override
	public ColumnInfoInterface getColumnInfo(int columnIndex)
	{
		columnIndex = getInternalColumnFromExternalColumnIndex(columnIndex);
		
		if (_listOfResults.size() > 0)
		{
			// All delegates are assumed to share one column layout, so the first delegate answers
			// for every one.
			return _listOfResults.get(0).getColumnInfo(columnIndex);
		}
		
		return new InvalidColumnInfo();
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * This method retrieves the last known data update for the DataSource that is being used,
	 * or the current date if there is none.
	 */
	@Override
	public Date getLastKnownDataUpdate()
	{
		if (_queryProperties != null)
		{
			DataSourceInterface dataSource = _queryProperties.getDataSource();
			
			if (dataSource != null)
			{
				// When a data source is present, getQueryLimits() must also be non-null.
				return dataSource.getLastKnownUpdate(_queryProperties.getQueryLimits().getSocketTimeout());
			}
		}
		
		return new Date();
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * This method returns the name of the query runner, or null if there are no query properties.
	 */
	@Override
	public String getName()
	{
		if (_queryProperties != null)
		{
			return _queryProperties.getName();
		}
		
		return null;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString()
	{
		return ResultHelper.toStringHiddenAndVisible(this);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * This method asks the query properties whether totals exist.
	 */
	@Override
	public boolean totalsExist()
	{
		// Unlike the null-checked getters, this assumes the query properties were provided.
		return _queryProperties.totalsExist();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * This method always returns null for this type of result.
	 */
	@Override
	public List<TotalType> getListOfRequestedTotalsToRemoveFromRows()
	{
		return null;
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * This method always returns false for this type of result.
	 */
	@Override
	public boolean isRowTotalOfType(long row, TotalType totalType)
	{
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getProperty(String name)
	{
		return getPropertyMap().get(name);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Map<String, Object> getPropertyMap()
	{
		// A fresh empty map is returned each call, so getProperty always returns null.
		Map<String, Object> propertyMap = new HashMap<String, Object>();
		return propertyMap;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Locale getDataSourceLocale()
	{
		return _queryProperties.getDataSourceLocale();
	}
}
