package com.ralnoro.bidata.result.postAggregate;

import com.ralnoro.bidata.error.DataErrorHandler;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.result.ColumnInfoInterface;
import com.ralnoro.bidata.result.InternalResultInterface;
import com.ralnoro.bidata.result.ResultHelper;
import com.ralnoro.bidata.result.RowMetadata;
import com.ralnoro.bidata.result.invalid.InvalidColumnInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One result made of several results of the same columns, one after the other: the rows of the
 * first, then those of the second, and so on (a query's rows and its grand total row, say). The
 * subclasses put the results in _listOfResults; the columns are those of the first result.
 */
public abstract class AbstractMultipleSingleResultsCombinedToOne implements InternalResultInterface
{
	protected QueryProperties _queryProperties;

	protected List<InternalResultInterface> _listOfResults = new ArrayList<InternalResultInterface>();

	private DataErrorHandler _dataErrorHandler = new DataErrorHandler();

	/**
	 * A result of the list and a row index in it.
	 */
	public static class ResultAndRowIndex
	{
		private final InternalResultInterface _result;
		private final long _rowIndex;

		public ResultAndRowIndex(InternalResultInterface result, long rowIndex)
		{
			_result = result;
			_rowIndex = rowIndex;
		}

		/** The result that holds the row, or null where no result does. */
		public InternalResultInterface getResult()
		{
			return _result;
		}

		public long getRowIndex()
		{
			return _rowIndex;
		}

		public String toString()
		{
			return _result + "-" + _rowIndex;
		}
	}

	public AbstractMultipleSingleResultsCombinedToOne(QueryProperties queryProperties)
	{
		_queryProperties = queryProperties;
	}

	/** Runs each result and gathers their errors. */
	public void initialize()
	{
		for (InternalResultInterface result : _listOfResults)
		{
			result.initialize();
			_dataErrorHandler.addErrorsFrom(result.getDataErrorHandler());
		}
	}

	/**
	 * The result that holds the row of the combined result, and the row's index in it; past the
	 * last row, no result.
	 */
	protected ResultAndRowIndex getResultAndRowIndex(long rowIndex)
	{
		long firstRow = 0;
		for (InternalResultInterface result : _listOfResults)
		{
			long rowCount = result.getTotalRowCount();
			if (rowIndex >= firstRow && rowIndex < firstRow + rowCount)
			{
				return new ResultAndRowIndex(result, rowIndex - firstRow);
			}
			firstRow += rowCount;
		}
		return new ResultAndRowIndex(null, -1);
	}

	private InternalResultInterface getFirstResult()
	{
		return _listOfResults.isEmpty() ? null : _listOfResults.get(0);
	}

	public String getName()
	{
		InternalResultInterface first = getFirstResult();
		return (first == null) ? null : first.getName();
	}

	public long getTotalRowCount()
	{
		long rowCount = 0;
		for (InternalResultInterface result : _listOfResults)
		{
			rowCount += result.getTotalRowCount();
		}
		return rowCount;
	}

	public long getActualDataRowCount()
	{
		long rowCount = 0;
		for (InternalResultInterface result : _listOfResults)
		{
			rowCount += result.getActualDataRowCount();
		}
		return rowCount;
	}

	public DataErrorHandlerInterface getDataErrorHandler()
	{
		return _dataErrorHandler;
	}

	public int getColumnCount()
	{
		InternalResultInterface first = getFirstResult();
		return (first == null) ? 0 : first.getColumnCount();
	}

	public Object getCellAt(long rowIndex, int columnIndex)
	{
		ResultAndRowIndex resultAndRowIndex = getResultAndRowIndex(rowIndex);
		if (resultAndRowIndex.getResult() == null)
		{
			return null;
		}
		return resultAndRowIndex.getResult().getCellAt(resultAndRowIndex.getRowIndex(), columnIndex);
	}

	public ColumnInfoInterface getColumnInfo(int columnIndex)
	{
		InternalResultInterface first = getFirstResult();
		return (first == null) ? new InvalidColumnInfo() : first.getColumnInfo(columnIndex);
	}

	/** The latest update of the results. */
	public Date getLastKnownDataUpdate()
	{
		Date latest = null;
		for (InternalResultInterface result : _listOfResults)
		{
			Date update = result.getLastKnownDataUpdate();
			if (update != null && (latest == null || update.after(latest)))
			{
				latest = update;
			}
		}
		return latest;
	}

	public String toString()
	{
		return ResultHelper.toStringHiddenAndVisible(this);
	}

	public boolean totalsExist()
	{
		for (InternalResultInterface result : _listOfResults)
		{
			if (result.totalsExist())
			{
				return true;
			}
		}
		return false;
	}

	public List<TotalType> getListOfRequestedTotalsToRemoveFromRows()
	{
		InternalResultInterface first = getFirstResult();
		return (first == null) ? null : first.getListOfRequestedTotalsToRemoveFromRows();
	}

	public boolean isRowTotalOfType(long rowIndex, TotalType totalType)
	{
		ResultAndRowIndex resultAndRowIndex = getResultAndRowIndex(rowIndex);
		return resultAndRowIndex.getResult() != null
			&& resultAndRowIndex.getResult().isRowTotalOfType(resultAndRowIndex.getRowIndex(), totalType);
	}

	public Locale getDataSourceLocale()
	{
		return _queryProperties.getDataSourceLocale();
	}

	public RowMetadata getRowMetadata(long rowIndex)
	{
		ResultAndRowIndex resultAndRowIndex = getResultAndRowIndex(rowIndex);
		if (resultAndRowIndex.getResult() == null)
		{
			return null;
		}
		return resultAndRowIndex.getResult().getRowMetadata(resultAndRowIndex.getRowIndex());
	}

	public Object getProperty(String name)
	{
		return getPropertyMap().get(name);
	}

	/** The properties of the results (a later result's value of a name wins). */
	public Map<String, Object> getPropertyMap()
	{
		Map<String, Object> properties = new HashMap<String, Object>();
		for (InternalResultInterface result : _listOfResults)
		{
			Map<String, Object> resultProperties = result.getPropertyMap();
			if (resultProperties != null)
			{
				properties.putAll(resultProperties);
			}
		}
		return properties;
	}
}
