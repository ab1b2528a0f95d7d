/*
 * Presents the rows of a wrapped result in sorted order without copying any cell data.
 * initialize() first initializes the wrapped result, then fills a list with row positions 0..n-1
 * and sorts that list with ResultComparator. The comparator walks every column from left to right:
 * it uses a locale collator for pairs of strings and the outer compareTo for other values. Cell,
 * row-metadata and total-type reads map the requested row through the sorted list; counts, column
 * info and properties pass straight through to the wrapped result.
 */
package com.ralnoro.bidata.result.postAggregate;

import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.query.QueryHelper;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.result.ColumnInfoInterface;
import com.ralnoro.bidata.result.InternalResultInterface;
import com.ralnoro.bidata.result.ResultHelper;
import com.ralnoro.bidata.result.RowMetadata;
import com.ralnoro.bidata.result.rank.OtherObject;
import com.ralnoro.nls.collator.SASCollatorFactory;
import com.ralnoro.nls.collator.SASStringComparator;
import com.ralnoro.util.Comparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implement a Results interface which sorts rows by data item.
 *
 */
public class SimpleResultSorter implements InternalResultInterface
{
	private InternalResultInterface			_result							= null;
	/**
	 * Position i holds the wrapped-result row shown as row i. The list is filled only by
	 * initialize, so it stays empty until then or when the query is cancelled.
	 */
	private List<Integer>					_sortedListIndices				= new ArrayList<Integer>();
	private QueryProperties					_queryProperties;
	/**
	 * Decides whether a null cell, which stands for a total, sorts after (true) or before (false)
	 * other values; only the three-argument constructor sets it.
	 */
	private boolean							_totalsOnBottom 				= false;
	
	public SimpleResultSorter(InternalResultInterface result, QueryProperties queryProperties)
	{
		_result = result;
		this._queryProperties = queryProperties;
	}

	public SimpleResultSorter(InternalResultInterface result, QueryProperties queryProperties, boolean totalsOnBottom)
	{
		_result = result;
		this._queryProperties = queryProperties;
		this._totalsOnBottom = totalsOnBottom;
	}
	
	/**
	 * Same-type Double or String pairs use natural order and two nulls are equal. An OtherObject
	 * sorts after any other value, null included. A single null goes first or last by
	 * _totalsOnBottom; for example compareTo(null, 5.0) with totals on bottom returns 1. Pairs
	 * matching no branch, such as a Double against a String, return 0.
	 */
	public int compareTo(Object firstObject, Object secondObject)
	{
		int result = 0;
		if (firstObject instanceof Double && secondObject instanceof Double) 
		{
			result = ((Double)firstObject).compareTo((Double)secondObject);
		}
		else if (firstObject instanceof String && secondObject instanceof String) 
		{
			result = ((String)firstObject).compareTo((String)secondObject);
		}
		else if (firstObject == null && secondObject == null)
		{
			result = 0;	
		}
		// Do not include the Totals and Other values in the overall sort.
		// Other values go last; totals (null) go to the top or bottom
		// depending on the totals setting.
		else if (firstObject instanceof OtherObject && secondObject instanceof OtherObject)
		{
			result = 0;
		}
		else if (firstObject instanceof OtherObject) 
		{
			result = 1;
		}
		else if (secondObject instanceof OtherObject)
		{
			result = -1;
		}
		else if (firstObject == null)
		{
			if (_totalsOnBottom) {
				result = 1;
			}
			else {
				result = -1;
			}
		}
		else if (secondObject == null)
		{
			if (_totalsOnBottom) {
				result = -1;
			}
			else {
				result = 1;
			}
		}
		return result;
	}	
	
	/**
	 * Compares two row indices given as Integers, column by column, and stops at the first nonzero
	 * result; non-Integer arguments compare as 0.
	 */
	public class ResultComparator implements Comparator
	{
		private InternalResultInterface			_result;
		private int								_columnCount		= 0;
		private Locale 							_locale;
		private SASStringComparator				_stringComparator;
		
		public ResultComparator(InternalResultInterface result, Locale locale)
		{
			this._result = result;
			this._locale = locale;
			// The column count is read once here, so the wrapped result must already be
			// initialized when this comparator is built.
			_columnCount = _result.getColumnCount();
			this._stringComparator = SASCollatorFactory.createCollator(_locale);
		}

		@Override
		public int compare(Object arg0, Object arg1)
		{
			int result = 0;
			if (arg0 instanceof Integer && arg1 instanceof Integer)
			{
				Integer firstRow = (Integer)arg0;
				Integer secondRow = (Integer)arg1;
				if (_result != null)
				{
					for (int columnIndex = 0; result == 0 && columnIndex < _columnCount; columnIndex++) {
						Object firstObject = _result.getCellAt(firstRow, columnIndex);
						Object secondObject = _result.getCellAt(secondRow, columnIndex);
						if (firstObject instanceof String && secondObject instanceof String)
						{
							// With no collator, a String pair compares as 0 and the loop moves on
							// to the next column.
							if (_stringComparator != null) {
								result = _stringComparator.compare((String)firstObject, (String)secondObject);
							}
						}
						else
						{
							// Non-String pairs go to the outer instance, so nulls and OtherObject
							// values follow that instance's totals setting.
							result = SimpleResultSorter.this.compareTo(firstObject, secondObject);
						}
					}
					
				}
			}
			return result;
		}
	}

	@Override
	public void initialize()
	{
		// Runs first because the row count and cell values read below come from the wrapped
		// result.
		this._result.initialize();
		
		// Do not process this if the query has been cancelled.
		if (QueryHelper.shouldQueryStopExecution(_queryProperties))
			return;
		
		long start = System.currentTimeMillis();
		{
			long totalRow = _result.getTotalRowCount();
			for (int index = 0; index < totalRow; index++) 
			{
				_sortedListIndices.add(index);
			}
			ResultComparator resultComparator = new ResultComparator(_result, _queryProperties.getDataSourceLocale());
			// Collections.sort is stable, so rows that are equal in every column keep their
			// original relative order.
			Collections.sort(_sortedListIndices, resultComparator);
		}
		long end = System.currentTimeMillis();
		_queryProperties.debugLogTime(start, end, this.getClass());
	}
	
	@Override
	public long getTotalRowCount()
	{
		return this._result.getTotalRowCount();
	}

	@Override
	public long getActualDataRowCount()
	{
		return this._result.getActualDataRowCount();
	}
	
	@Override
	public int getColumnCount()
	{
		return this._result.getColumnCount();
	}

	@Override
	public Object getCellAt(long row, int column)
	{
		// Rows at or beyond the list size, including every row before initialize, give null
		// instead of throwing.
		if (row < _sortedListIndices.size())
		{
			int sortedRowIndex = _sortedListIndices.get((int)row);
			return this._result.getCellAt(sortedRowIndex, column);
		}
		return null;
	}

	@Override
	public RowMetadata getRowMetadata(long row)
	{
		if (row < _sortedListIndices.size())
		{
			int sortedRowIndex = _sortedListIndices.get((int)row);
			return this._result.getRowMetadata(sortedRowIndex);
		}
		return null;
	}

	@Override
	public DataErrorHandlerInterface getDataErrorHandler()
	{
		return this._result.getDataErrorHandler();
	}

	@Override
	public ColumnInfoInterface getColumnInfo(int columnIndex)
	{
		return this._result.getColumnInfo(columnIndex);
	}
	
	@Override
	public Date getLastKnownDataUpdate()
	{
		return this._result.getLastKnownDataUpdate();
	}

	public String getName()
	{
		return this._result.getName();
	}
	
	public String toString()
	{
		return ResultHelper.toStringHiddenAndVisible(this);
	}

	@Override
	public boolean totalsExist()
	{
		// Taken from the query properties, not from the wrapped result.
		return this._queryProperties.totalsExist();
	}

	@Override
	public List<TotalType> getListOfRequestedTotalsToRemoveFromRows()
	{
		return null;
	}

	@Override
	public boolean isRowTotalOfType(long row, TotalType totalType)
	{
		// Same row mapping as getCellAt; unmapped rows report false.
		if (row < _sortedListIndices.size())
		{
			int sortedRowIndex = _sortedListIndices.get((int)row);
			return this._result.isRowTotalOfType(sortedRowIndex, totalType);
		}
		return false;
	}

	@Override
	public Locale getDataSourceLocale()
	{
		return _queryProperties.getDataSourceLocale();
	}

	@Override
	public Object getProperty(String key)
	{
		return _result.getProperty(key);
	}

	@Override
	public Map<String, Object> getPropertyMap()
	{
		return this._result.getPropertyMap();
	}
}
