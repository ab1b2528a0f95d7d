/*
 * Presents a multi-result as one internal result by passing nearly every call on to the first
 * result it holds, at index 0. Each of these getters first checks that the wrapped multi-result is
 * non-null and holds at least one result, and otherwise returns 0, null or false. There are three
 * exceptions. Initialization goes to the whole multi-result. The locale comes from the
 * multi-result itself. Properties are merged from every held result.
 */
package com.ralnoro.bidata.result.multiResult;

import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.result.ColumnInfoInterface;
import com.ralnoro.bidata.result.InternalResultInterface;
import com.ralnoro.bidata.result.ResultHelper;
import com.ralnoro.bidata.result.RowMetadata;
import com.ralnoro.bidata.result.postAggregate.TotalType;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MultiResultToSingleResult implements InternalResultInterface
{
	/**
	 * Wrapped multi-result that all queries read from; it is set only by the constructor.
	 */
	private MultiResultInterface _multiResult;
	
	public MultiResultToSingleResult(MultiResultInterface multiResult)
	{
		_multiResult = multiResult;
	}

	@Override
	public void initialize()
	{
		_multiResult.initialize();
	}

	@Override
	public long getTotalRowCount() 
	{
		// Only result 0's rows are counted, so results holding 10 and 5 rows report 10, not 15.
		if (_multiResult != null && _multiResult.getResultCount() > 0)
		{
			return _multiResult.getInternalResult(0).getTotalRowCount();
		}
		return 0;
	}

	@Override
	public long getActualDataRowCount() 
	{
		if (_multiResult != null && _multiResult.getResultCount() > 0)
		{
			return _multiResult.getInternalResult(0).getActualDataRowCount();
		}
		return 0;
	}

	@Override
	public int getColumnCount() 
	{
		if (_multiResult != null && _multiResult.getResultCount() > 0)
		{
			return _multiResult.getInternalResult(0).getColumnCount();
		}
		return 0;
	}

	@Override
	public Object getCellAt(long row, int column) 
	{
		if (_multiResult != null && _multiResult.getResultCount() > 0)
		{
			return _multiResult.getInternalResult(0).getCellAt(row,column);
		}
		return null;
	}

	@Override
	public RowMetadata getRowMetadata(long row) 
	{
		if (_multiResult != null && _multiResult.getResultCount() > 0)
		{
			return _multiResult.getInternalResult(0).getRowMetadata(row);
		}
		return null;
	}

	@Override
	public DataErrorHandlerInterface getDataErrorHandler() 
	{
		if (_multiResult != null && _multiResult.getResultCount() > 0)
		{
			// grab the first in the list, default to it
			return _multiResult.getInternalResult(0).getDataErrorHandler();
		}
		return null;
	}

	@Override
	public ColumnInfoInterface getColumnInfo(int columnIndex) 
	{
		if (_multiResult != null && _multiResult.getResultCount() > 0)
		{
			return _multiResult.getInternalResult(0).getColumnInfo(columnIndex);
		}
		return null;
	}

	@Override
	public Date getLastKnownDataUpdate () 
	{
		if (_multiResult != null && _multiResult.getResultCount() > 0)
		{
			return _multiResult.getInternalResult(0).getLastKnownDataUpdate();
		}
		return null;
	}


	@Override
	public String getName() 
	{
		if (_multiResult != null && _multiResult.getResultCount() > 0)
		{
			return _multiResult.getInternalResult(0).getName();
		}
		return null;
	}
	
	@Override
	public String toString()
	{
		return ResultHelper.toStringHiddenAndVisible(this);
	}

	@Override
	public boolean totalsExist() 
	{
		if (_multiResult != null && _multiResult.getResultCount() > 0)
		{
			// grab the first in the list, default to it
			return _multiResult.getInternalResult(0).totalsExist();
		}
		// An empty wrapper reports no totals, so callers skip totals handling rather than failing.
		return false;
	}
	
	/**
	 * This list is to track what totals are requested for cleanup to remove from row labels
	 * @return null if there is no result to delegate to
	 */
	@Override
	public List<TotalType> getListOfRequestedTotalsToRemoveFromRows()
	{
		if (_multiResult != null && _multiResult.getResultCount() > 0)
		{
			// grab the first in the list, default to it
			return _multiResult.getInternalResult(0).getListOfRequestedTotalsToRemoveFromRows();
		}
		return null;
	}
	
	@Override
	public boolean isRowTotalOfType(long row,TotalType totalType)
	{
		if (_multiResult != null && _multiResult.getResultCount() > 0)
		{
			// grab the first in the list, default to it
			return _multiResult.getInternalResult(0).isRowTotalOfType(row, totalType); 
		}
		return false;
	}
	
	@Override
	public Locale getDataSourceLocale()
	{
		if (_multiResult != null && _multiResult.getResultCount() > 0)
		{
			// The locale is asked of the multi-result rather than of result 0; the JVM default
			// locale is used only when there are no results.
			return _multiResult.getDataSourceLocale();
		}
		return java.util.Locale.getDefault();
	}
	
	@Override
	public Object getProperty(String name) 
	{
		// The merged map is rebuilt on every lookup, so a name resolves with the same precedence
		// as in getPropertyMap.
		Map<String,Object> propertyMap = getPropertyMap();
		return propertyMap.get(name);
	}

	@Override
	public Map<String, Object> getPropertyMap() 
	{
		// The map is new on each call, so adding or removing keys in it leaves each result's own
		// map untouched; it stays empty when there is nothing to merge.
		Map<String,Object> propertyMap = new HashMap<String, Object>(); 
		if (_multiResult != null)
		{
			for (int index = 0; index < _multiResult.getResultCount();index++)
			{
				InternalResultInterface result = _multiResult.getInternalResult(index);
				// Merging runs in index order, so on a duplicate key the later result wins: result
				// 0 with "a"=1 and result 1 with "a"=2 yield "a"=2.
				propertyMap.putAll(result.getPropertyMap());
			}
		}
		return propertyMap;
	}
	
}
