package com.ralnoro.bidata.result.rank;

/**
 * The bounds of one data item in a piece of a subdivided category space: values above the bottom
 * value and up to the top value; a null bound leaves that side open.
 */
public class FilterSubdivisionBounds
{
	private final String _dataItemIdentifier;

	private final Object _bottomValue;

	private final Object _topValue;

	public FilterSubdivisionBounds(String dataItemIdentifier, Object bottomValue, Object topValue)
	{
		_dataItemIdentifier = dataItemIdentifier;
		_bottomValue = bottomValue;
		_topValue = topValue;
	}

	public String getDataItemIdentifier()
	{
		return _dataItemIdentifier;
	}

	public Object getBottomValue()
	{
		return _bottomValue;
	}

	public Object getTopValue()
	{
		return _topValue;
	}

	@Override
	public String toString()
	{
		return _dataItemIdentifier + " (" + _bottomValue + ", " + _topValue + "]";
	}
}
