package com.ralnoro.bidata.query;

import com.ralnoro.bidata.util.EqualsUtil;

/**
 * A data item (a hierarchy or a category) with the range of its levels that one aggregation of the
 * query shows: from the lowest to the highest numeric level, where level 0 rolls the item up
 * completely.
 */
public class DataItemWithLevel
{
	private String _dataItemIdentifier;
	private int _highestNumericLevel = 0;
	private int _lowestNumericLevel = 0;

	public DataItemWithLevel(String dataItemIdentifier)
	{
		_dataItemIdentifier = dataItemIdentifier;
	}

	/**
	 * copy constructor
	 */
	public DataItemWithLevel(DataItemWithLevel that)
	{
		_dataItemIdentifier = that._dataItemIdentifier;
		_highestNumericLevel = that._highestNumericLevel;
		_lowestNumericLevel = that._lowestNumericLevel;
	}

	public String getDataItemIdentifier()
	{
		return _dataItemIdentifier;
	}

	public int getHighestNumericLevel()
	{
		return _highestNumericLevel;
	}

	public void setHighestNumericLevel(int highestNumericLevel)
	{
		_highestNumericLevel = highestNumericLevel;
	}

	public int getLowestNumericLevel()
	{
		return _lowestNumericLevel;
	}

	public void setLowestNumericLevel(int lowestNumericLevel)
	{
		_lowestNumericLevel = lowestNumericLevel;
	}

	@Override
	public boolean equals(Object object)
	{
		if (this == object)
			return true;
		if (!(object instanceof DataItemWithLevel))
			return false;
		DataItemWithLevel that = (DataItemWithLevel) object;
		return EqualsUtil.areEquals(_dataItemIdentifier, that._dataItemIdentifier)
				&& _highestNumericLevel == that._highestNumericLevel
				&& _lowestNumericLevel == that._lowestNumericLevel;
	}

	@Override
	public int hashCode()
	{
		int result = _dataItemIdentifier == null ? 0 : _dataItemIdentifier.hashCode();
		return result * 31 * 31 + _highestNumericLevel * 31 + _lowestNumericLevel;
	}

	/**
	 * e.g. "Product:1-3"
	 */
	@Override
	public String toString()
	{
		return _dataItemIdentifier + ":" + _lowestNumericLevel + "-" + _highestNumericLevel;
	}
}
