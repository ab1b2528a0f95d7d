package com.ralnoro.bidata.result.brush;

import com.ralnoro.bidata.result.ColumnInfoInterface;
import com.ralnoro.bidata.result.InternalResultInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * The key of a row of a result: the names and values of its categorical columns, in column order.
 * Rows of two results with the same categories and equal values have equal keys.
 */
public class UniqueColumnRow
{
	private final List<Object> _key = new ArrayList<Object>();

	public UniqueColumnRow(long rowIndex, InternalResultInterface result)
	{
		int columnCount = result.getColumnCount();
		for (int columnIndex = 0; columnIndex < columnCount; columnIndex++)
		{
			ColumnInfoInterface columnInfo = result.getColumnInfo(columnIndex);
			if (columnInfo != null && columnInfo.getIsUsageCategorical())
			{
				_key.add(columnInfo.getName());
				_key.add(result.getCellAt(rowIndex, columnIndex));
			}
		}
	}

	@Override
	public boolean equals(Object other)
	{
		return (other instanceof UniqueColumnRow) && _key.equals(((UniqueColumnRow) other)._key);
	}

	@Override
	public int hashCode()
	{
		return _key.hashCode();
	}

	@Override
	public String toString()
	{
		return _key.toString();
	}
}
