package com.ralnoro.bidata.result.internalResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The values of one column of a result, row by row.
 */
public class ColumnData
{
	private final List<Object> _values = new ArrayList<Object>();

	/** Adds the value of the next row. */
	public void addDataValue(Object value)
	{
		_values.add(value);
	}

	/** The value of the row; past the last row, null. */
	public Object getDataValue(int rowIndex)
	{
		if (rowIndex < 0 || rowIndex >= _values.size())
		{
			return null;
		}
		return _values.get(rowIndex);
	}

	public int getRowCount()
	{
		return _values.size();
	}
}
