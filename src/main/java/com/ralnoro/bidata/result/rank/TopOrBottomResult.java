/*
 * Merges the rows of several piece results into one ranked result that reads like a single
 * InternalResultInterface. addResult collects the pieces and clears the cached rows. On first
 * read, getRows lists every row of every piece as a pair of piece result and row number, sorts the
 * pairs on the ranked measure and keeps the rank's count. Cell, metadata and row-count reads go
 * through that cached list to the owning piece. Names, column layout and update date come from the
 * first piece only.
 */
package com.ralnoro.bidata.result.rank;

import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.query.RankForGroupBy;
import com.ralnoro.bidata.result.ColumnInfoInterface;
import com.ralnoro.bidata.result.InternalResultInterface;
import com.ralnoro.bidata.result.ResultHelper;
import com.ralnoro.bidata.result.RowMetadata;
import com.ralnoro.bidata.result.invalid.InvalidColumnInfo;
import com.ralnoro.bidata.result.postAggregate.TotalType;
import com.ralnoro.bidata.util.EqualsUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The top (or bottom) rows of a rank gathered from the results of the pieces of a subdivided
 * query: the rows of every piece, ordered on the ranked measure (highest first for a top rank,
 * lowest first for a bottom rank, missing values last), of which the rank's count are kept.
 */
public class TopOrBottomResult implements InternalResultInterface, RankResultInterface
{
	private final QueryProperties _queryProperties;

	private final RankForGroupBy _rankForGroupBy;

	/**
	 * The pieces in the order they were added. That order decides ties, because the sort is
	 * stable.
	 */
	private final List<InternalResultInterface> _resultList = new ArrayList<InternalResultInterface>();

	/** the kept rows: each a piece's result and a row of it */
	private List<Object[]> _rows = null;

	/**
	 * Set only while getRows builds the list, so readers call getRows first.
	 */
	private boolean _wasDataTruncatedForRank = false;

	public TopOrBottomResult(QueryProperties queryProperties, RankForGroupBy rankForGroupBy)
	{
		_queryProperties = queryProperties;
		_rankForGroupBy = rankForGroupBy;
	}

	/**
	 * Adds the rows of a piece's result.
	 */
	public void addResult(InternalResultInterface result)
	{
		_resultList.add(result);
		// Drops the cached ranking so that the next read ranks again with this piece included.
		_rows = null;
	}

	private InternalResultInterface getFirstResult()
	{
		return _resultList.isEmpty() ? null : _resultList.get(0);
	}

	/**
	 * Finds the measure column by name in the first piece, and uses that index for every piece.
	 * Returns -1 when no column matches.
	 */
	private int getMeasureColumnIndex()
	{
		InternalResultInterface first = getFirstResult();
		if (first != null)
		{
			for (int columnIndex = 0; columnIndex < first.getColumnCount(); columnIndex++)
			{
				ColumnInfoInterface columnInfo = first.getColumnInfo(columnIndex);
				if (columnInfo != null && EqualsUtil.areEquals(columnInfo.getName(), _rankForGroupBy.getMeasureDataItemIdentifier()))
				{
					return columnIndex;
				}
			}
		}
		return -1;
	}

	private List<Object[]> getRows()
	{
		if (_rows == null)
		{
			List<Object[]> rows = new ArrayList<Object[]>();
			for (InternalResultInterface result : _resultList)
			{
				for (long row = 0; row < result.getTotalRowCount(); row++)
				{
					// The row number is boxed as a Long, which is why reads cast back to Long.
					rows.add(new Object[] { result, row });
				}
			}
			final int measureColumnIndex = getMeasureColumnIndex();
			final boolean top = _rankForGroupBy.isTop();
			// When no measure column is found, the rows keep piece order and are still cut to the
			// rank's count.
			if (measureColumnIndex >= 0)
			{
				Collections.sort(rows, new Comparator<Object[]>()
				{
					@SuppressWarnings({ "unchecked", "rawtypes" })
					public int compare(Object[] first, Object[] second)
					{
						Object firstValue = ((InternalResultInterface) first[0]).getCellAt((Long) first[1], measureColumnIndex);
						Object secondValue = ((InternalResultInterface) second[0]).getCellAt((Long) second[1], measureColumnIndex);
						if (firstValue == null || secondValue == null)
						{
							// A null value sorts after any value, and two nulls compare equal, for
							// both top and bottom ranks.
							return (firstValue == null ? 1 : 0) - (secondValue == null ? 1 : 0);
						}
						// Cast to Comparable, so measure values from different pieces must be
						// comparable with one another.
						int comparison = ((Comparable) firstValue).compareTo(secondValue);
						return top ? -comparison : comparison;
					}
				});
			}
			int topCount = _rankForGroupBy.getTopCount();
			// For example, pieces of 3 and 4 rows with a count of 5 give 7 sorted rows, of which
			// the first 5 are kept and the flag is true. With 5 or fewer rows, nothing is cut.
			_wasDataTruncatedForRank = rows.size() > topCount;
			// The kept rows are copied out of the subList view, so the cache does not hold the
			// full list.
			_rows = _wasDataTruncatedForRank ? new ArrayList<Object[]>(rows.subList(0, topCount)) : rows;
		}
		return _rows;
	}

	@Override
	public boolean wasDataTruncatedForRank()
	{
		getRows();
		return _wasDataTruncatedForRank;
	}

	public void initialize()
	{
		getRows();
	}

	public String getName()
	{
		InternalResultInterface first = getFirstResult();
		return (first == null) ? null : first.getName();
	}

	public long getTotalRowCount()
	{
		return getRows().size();
	}

	public long getActualDataRowCount()
	{
		return getTotalRowCount();
	}

	public DataErrorHandlerInterface getDataErrorHandler()
	{
		return _queryProperties.getDataErrorHandler();
	}

	public int getColumnCount()
	{
		InternalResultInterface first = getFirstResult();
		return (first == null) ? 0 : first.getColumnCount();
	}

	public Object getCellAt(long rowIndex, int columnIndex)
	{
		List<Object[]> rows = getRows();
		// An index outside the kept rows gives null instead of an exception.
		if (rowIndex < 0 || rowIndex >= rows.size())
			return null;
		Object[] row = rows.get((int) rowIndex);
		return ((InternalResultInterface) row[0]).getCellAt((Long) row[1], columnIndex);
	}

	public ColumnInfoInterface getColumnInfo(int columnIndex)
	{
		InternalResultInterface first = getFirstResult();
		// With no pieces, an InvalidColumnInfo stands in for any column.
		return (first == null) ? new InvalidColumnInfo() : first.getColumnInfo(columnIndex);
	}

	public Date getLastKnownDataUpdate()
	{
		InternalResultInterface first = getFirstResult();
		return (first == null) ? null : first.getLastKnownDataUpdate();
	}

	public String toString()
	{
		return ResultHelper.toStringHiddenAndVisible(this);
	}

	public boolean totalsExist()
	{
		return false;
	}

	public List<TotalType> getListOfRequestedTotalsToRemoveFromRows()
	{
		return new ArrayList<TotalType>();
	}

	public boolean isRowTotalOfType(long rowIndex, TotalType totalType)
	{
		return false;
	}

	public Locale getDataSourceLocale()
	{
		return _queryProperties.getDataSourceLocale();
	}

	public RowMetadata getRowMetadata(long rowIndex)
	{
		List<Object[]> rows = getRows();
		if (rowIndex < 0 || rowIndex >= rows.size())
			return null;
		Object[] row = rows.get((int) rowIndex);
		return ((InternalResultInterface) row[0]).getRowMetadata((Long) row[1]);
	}

	public Object getProperty(String name)
	{
		return getPropertyMap().get(name);
	}

	public Map<String, Object> getPropertyMap()
	{
		// A new empty map each time, so getProperty always returns null.
		return new HashMap<String, Object>();
	}
}
