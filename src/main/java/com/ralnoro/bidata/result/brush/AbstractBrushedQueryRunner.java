/*
 * Wraps the unbrushed result so that every accessor delegates to it, except at the total count
 * column. Subclass constructors must set _dataFilterResult, and may set _brushedFilterResult.
 * initialize then runs both results, finds the total count column in each by name, and fills
 * _brushedColumn with one ratio per unbrushed row. getCellAt serves that ratio at the total count
 * column only when a brushed result exists. Otherwise the raw count passes through, and
 * getColumnInfo reports a "totalCount" aggregation for that column.
 */
package com.ralnoro.bidata.result.brush;

import com.ralnoro.bidata.datasource.DataSourceInterface;
import com.ralnoro.bidata.error.DataErrorHandler;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.query.QueryHelper;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.result.ColumnInfoInterface;
import com.ralnoro.bidata.result.InternalResultInterface;
import com.ralnoro.bidata.result.ResultHelper;
import com.ralnoro.bidata.result.RowMetadata;
import com.ralnoro.bidata.result.postAggregate.TotalType;
import com.ralnoro.bidata.storage.Column;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

//Runs an unbrushed and a brushed query and replaces the total count column of the
//unbrushed result with the brushed percentage, matching rows by a composite key.
public abstract class AbstractBrushedQueryRunner implements InternalResultInterface
{
	protected InternalResultInterface _dataFilterResult = null;
	protected InternalResultInterface _brushedFilterResult = null;
	
	//holds the brushed percentage per row of _dataFilterResult
	protected Column _brushedColumn = new Column();

	/**
	 * Index of the total count column in each result. It stays 0 when no column carries the total
	 * count name, so column 0 is then treated as the brush column.
	 */
	protected int _visibleAndHiddenTotalCountColumnIndexOnUnbrushedData = 0;
	protected int _visibleAndHiddenTotalCountColumnIndexOnBrushedData = 0;
	
	/**
	 * Replaced in the constructor by the query's own handler when one is set, so errors are
	 * recorded where the caller reads them.
	 */
	private DataErrorHandlerInterface _dataErrorHandler = new DataErrorHandler();
	
	@Override
	public DataErrorHandlerInterface getDataErrorHandler()
	{
		return _dataErrorHandler;
	}
	private QueryProperties _queryProperties;
	
	public AbstractBrushedQueryRunner(QueryProperties queryProperties)
	{
		if(queryProperties != null)
		{
			_queryProperties = queryProperties;
			
			if(queryProperties.getDataErrorHandler() != null)
			{
				_dataErrorHandler = queryProperties.getDataErrorHandler();
			}
		}
	}
	
	@Override
	public Date getLastKnownDataUpdate()
	{
		if(_queryProperties != null)
		{
			DataSourceInterface dataSource = _queryProperties.getDataSource();
			if(dataSource != null)
			{
				// The data source is asked for its update time, bounded by the fast socket
				// timeout; with no properties or data source, the current time is returned
				// instead.
				return dataSource.getLastKnownUpdate(_queryProperties.getQueryLimits().getFastSocketTimeout());
			}
		}
		return new Date();
	}
	
	@Override
	public void initialize()
	{
		// When the query is told to stop, nothing runs and _brushedColumn stays empty, so every
		// brush cell reads as 0.0.
		if(QueryHelper.shouldQueryStopExecution(_queryProperties))
		{
			return;
		}
		
		long startTime = System.currentTimeMillis();
		
		// _dataFilterResult is dereferenced without a check, so the subclass constructor must have
		// set it.
		_dataFilterResult.initialize();

		if(_brushedFilterResult != null)
		{
			_brushedFilterResult.initialize();
		}
		
		// Both indexes must be set before buildBrushedColumnData, which reads the unbrushed index
		// through getBrushedPercentage.
		_visibleAndHiddenTotalCountColumnIndexOnUnbrushedData = getVisibleAndHiddentTotalCountColumnIndex(_dataFilterResult);
		_visibleAndHiddenTotalCountColumnIndexOnBrushedData = getVisibleAndHiddentTotalCountColumnIndex(_brushedFilterResult);	
		
		buildBrushedColumnData();
		
		long endTime = System.currentTimeMillis();
		_queryProperties.debugLogTime(startTime, endTime, getClass());
	}
	
	
	/**
	 * Scans the columns left to right for the first whose name equals the total count identifier.
	 * Returns 0 when none matches or the result is null.
	 */
	private int getVisibleAndHiddentTotalCountColumnIndex(
			InternalResultInterface dataResult) {
		
		int result = 0;
		if(dataResult!= null)
		{	
			int columnCount = dataResult.getColumnCount();
			for(int columnIndex=0;columnIndex < columnCount;columnIndex++)
			{	
				String potentialMatch = dataResult.getColumnInfo(columnIndex).getName();
				
				if (BrushColumnInfo.TOTAL_COUNT_COLUMN_IDENTIFIER.equals(potentialMatch))
				{
					result = columnIndex;
					break;
				}
			}
		}
		return result;
	}

	private void buildBrushedColumnData() 
	{
		if(_brushedFilterResult != null)
		{
			// Cleared so that a repeated initialize does not append a second set of ratios.
			_brushedColumn.clear();
			//map each unique row key of the brushed result to its total count
			Map<UniqueColumnRow, Double> uniqueRowKeyToDouble = buildWithBrushHashMap(_brushedFilterResult);
			
			long numberOfRows = _dataFilterResult.getTotalRowCount();
			// One entry per unbrushed row, in row order, so an index into _brushedColumn equals
			// the row index that getCellAt receives.
			for(long rowIndex = 0; rowIndex < numberOfRows; rowIndex++)
			{
				Double percentage = getBrushedPercentage(rowIndex, _dataFilterResult, uniqueRowKeyToDouble);
				_brushedColumn.addObject(percentage);
			}
		}
	}

	/**
	 * Ratio of brushed to unbrushed total count for the row, matched by the row's key; for
	 * example, 25 brushed out of 100 gives 0.25. Returns 0.0 when the key is absent or the
	 * unbrushed count is not a Double or Long or is 0 or less. A count between 0 and 1 is returned
	 * unchanged.
	 */
	public Double getBrushedPercentage(long rowIndex,
			InternalResultInterface nonBrushedData,
			Map<UniqueColumnRow, Double> uniqueKeyToDoubleMap) {
		
		Double result = 0.0d;
		UniqueColumnRow ourUniqueKey = new UniqueColumnRow(rowIndex, nonBrushedData);
		if(uniqueKeyToDoubleMap.containsKey(ourUniqueKey))
		{
			Double storedTotalCount = uniqueKeyToDoubleMap.get(ourUniqueKey);
			Object ourTotalCountDouble = nonBrushedData.getCellAt(rowIndex, _visibleAndHiddenTotalCountColumnIndexOnUnbrushedData);
			// Long counts are widened to double so that integer and floating counts follow the
			// same path below.
			if(ourTotalCountDouble instanceof Long)
			{
				ourTotalCountDouble = ((Long)ourTotalCountDouble).doubleValue();
			}
			if(ourTotalCountDouble instanceof Double)
			{
				double ourTotalCount = (Double)ourTotalCountDouble;
				if(ourTotalCount > 0.0d)
				{
					if(ourTotalCount < 1.0d)
					{
						result = ourTotalCount;
					}
				    else
				    {
					   double percentage = storedTotalCount / ourTotalCount;
					   result =  percentage;
				    }
				}
			}
		}
		return result;
	}

	/**
	 * Maps each brushed row's key to its total count, converted from Long to Double. Rows whose
	 * count is neither type are left out, and a later row with an equal key overwrites an earlier
	 * one.
	 */
	public Map<UniqueColumnRow, Double> buildWithBrushHashMap(
			InternalResultInterface brushedDataResult) {
		
		Map<UniqueColumnRow, Double> uniqueRowKeyToDouble = new HashMap<UniqueColumnRow, Double>();
		
		long numberOfRows = brushedDataResult.getTotalRowCount();
		
		int columnIndexOfTotalCount = getVisibleAndHiddentTotalCountColumnIndex(brushedDataResult);
				
		for(long rowIndex = 0; rowIndex < numberOfRows; rowIndex++)
		{
			UniqueColumnRow uniqueKey = new UniqueColumnRow(rowIndex, brushedDataResult);
			
			Object doubleValue = brushedDataResult.getCellAt(rowIndex, columnIndexOfTotalCount);
			if(doubleValue instanceof Long)
			{
				Long longValue = (Long)doubleValue;
				doubleValue = longValue.doubleValue();
			}
			
			if(doubleValue instanceof Double)
			{
				uniqueRowKeyToDouble.put(uniqueKey, (Double)doubleValue);
			}
		}
		return uniqueRowKeyToDouble;
	}

	@Override
	public long getTotalRowCount() 
	{
		return _dataFilterResult.getTotalRowCount();
	}
	
	@Override
	public long getActualDataRowCount()
	{
		return _dataFilterResult.getActualDataRowCount();
	}

	/**
	 * Matches on the unbrushed index only; getCellAt also requires a brushed result before it
	 * substitutes a value.
	 */
	private boolean isBrushColumn(int column) {
		return column==_visibleAndHiddenTotalCountColumnIndexOnUnbrushedData;
	}

	private Double getPercentageBrushed(long row) 
	{
		Double result = 0.0d;
		// Rows past the end of the built column read as 0.0. This covers every row when initialize
		// stopped early.
		if(row < _brushedColumn.size())
		{
			Object potentialResult =_brushedColumn.getObject((int)row); 
			if(potentialResult instanceof Double)
			{
				result = (Double)potentialResult;
			}
		}
		return result;
	}

	private boolean wasPercentageComputed() 
	{
		boolean result = false;
		if(_brushedFilterResult != null)
		{
			result = true;
		}
		return result;
	}

	@Override
	public int getColumnCount() 
	{
		return _dataFilterResult.getColumnCount();
	}
	@Override
	public ColumnInfoInterface getColumnInfo(int columnIndex) 
	{
		// The brush column is described by a BrushColumnInfo under the query's brushed column
		// name, whatever the unbrushed result says about that column.
		if(isBrushColumn(columnIndex))
		{
			boolean percentagePerformed = wasPercentageComputed();
			return new BrushColumnInfo(_queryProperties.getBrushedColumnName(), percentagePerformed);
		}
		else
		{
			return _dataFilterResult.getColumnInfo(columnIndex);
		}
	}
	@Override
	public String getName() 
	{
		if(_queryProperties != null)
		{
			return _queryProperties.getName();
		}
		else
		{
			return null;
		}
	}
	
	@Override
	public String toString()
	{
		return ResultHelper.toStringHiddenAndVisible(this);
	}
	@Override
	public boolean totalsExist() 
	{
		boolean result = false;
		if(_dataFilterResult != null)
		{
			result |= _dataFilterResult.totalsExist();
		}
		if(_brushedFilterResult != null)
		{
			result |= _brushedFilterResult.totalsExist();
		}
		return result;
	}
	@Override
	public Object getCellAt(long row, int column) 
	{
		// Without a brushed result, this column returns the raw unbrushed total count.
		if(wasPercentageComputed() && isBrushColumn(column))
		{
			return getPercentageBrushed(row);
		}
		else
		{
			return _dataFilterResult.getCellAt(row, column);
		}
	}
	

	@Override
	public Object getProperty(String name) 
	{
		return _dataFilterResult.getProperty(name);
	}
	@Override
	public Map<String, Object> getPropertyMap() 
	{
		return _dataFilterResult.getPropertyMap();
	}
	@Override
	public RowMetadata getRowMetadata(long rowIndex) 
	{
		return _dataFilterResult.getRowMetadata(rowIndex);
	}

	/**
	 * Delegates to the unbrushed result.
	 */
	@Override
	public List<TotalType> getListOfRequestedTotalsToRemoveFromRows()
	{
		if(_dataFilterResult != null)
			return _dataFilterResult.getListOfRequestedTotalsToRemoveFromRows();
			
		return null;
	}

	/**
	 * Whether the row of the unbrushed result is a total of the given type.
	 */
	@Override
	public boolean isRowTotalOfType(long row,TotalType totalType) 
	{
		if(_dataFilterResult != null)
			return _dataFilterResult.isRowTotalOfType(row,totalType);
		
		return false;
	}

	@Override
	public Locale getDataSourceLocale() 
	{
		return _queryProperties.getDataSourceLocale();
	}

	
}
