package com.ralnoro.bidata.result.postAggregate;

import com.ralnoro.bidata.result.InternalResultInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * The members of one axis on a row of a result: the values of the axis's columns (visible and
 * hidden) on that row. Two rows with equal values are the same axis member; the member then spans
 * the rows from its start row to its last row.
 */
public class UniqueAxisMembers
{
	private final List<Integer> _columnIndexList = new ArrayList<Integer>();

	private final List<Object> _valueList = new ArrayList<Object>();

	private long _startRowIndex = 0;

	private long _lastRowIndex = 0;

	public UniqueAxisMembers(long rowIndex, InternalResultInterface result, List<Integer> hiddenAndVisibleColumnsToConsiderList)
	{
		_startRowIndex = rowIndex;
		_lastRowIndex = rowIndex;
		if (hiddenAndVisibleColumnsToConsiderList != null)
		{
			for (Integer columnIndex : hiddenAndVisibleColumnsToConsiderList)
			{
				if (columnIndex != null)
				{
					_columnIndexList.add(columnIndex);
					_valueList.add(result.getCellAt(rowIndex, columnIndex));
				}
			}
		}
	}

	public long getStartRowIndex()
	{
		return _startRowIndex;
	}

	public long getLastRowIndex()
	{
		return _lastRowIndex;
	}

	public void setLastRowIndex(long lastRowIndex)
	{
		_lastRowIndex = lastRowIndex;
	}

	/**
	 * The rows from the start row to the last row.
	 */
	public long getRowCount()
	{
		return _lastRowIndex - _startRowIndex + 1;
	}

	public boolean containsHiddenAndVisibleColumn(int columnIndex)
	{
		return _columnIndexList.contains(columnIndex);
	}

	/**
	 * The member's value in the column, or null where the member has no such column.
	 */
	public Object getObjectAtVisibleAndHiddenColumn(int columnIndex)
	{
		int index = _columnIndexList.indexOf(columnIndex);
		return (index < 0) ? null : _valueList.get(index);
	}

	@Override
	public boolean equals(Object other)
	{
		if (this == other)
			return true;
		if (!(other instanceof UniqueAxisMembers))
			return false;
		UniqueAxisMembers that = (UniqueAxisMembers) other;
		return _columnIndexList.equals(that._columnIndexList) && _valueList.equals(that._valueList);
	}

	@Override
	public int hashCode()
	{
		return 31 * _columnIndexList.hashCode() + _valueList.hashCode();
	}

	@Override
	public String toString()
	{
		return _valueList + " rows " + _startRowIndex + "-" + _lastRowIndex;
	}
}
