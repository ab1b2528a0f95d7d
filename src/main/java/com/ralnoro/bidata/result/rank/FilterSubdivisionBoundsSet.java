package com.ralnoro.bidata.result.rank;

import java.util.ArrayList;
import java.util.List;

/**
 * The bounds of the data items of one piece of a subdivided category space.
 */
public class FilterSubdivisionBoundsSet
{
	private final List<FilterSubdivisionBounds> _listOfBounds = new ArrayList<FilterSubdivisionBounds>();

	public FilterSubdivisionBoundsSet()
	{
	}

	public FilterSubdivisionBoundsSet(List<FilterSubdivisionBounds> listOfBounds)
	{
		_listOfBounds.addAll(listOfBounds);
	}

	public List<FilterSubdivisionBounds> getListOfBounds()
	{
		return _listOfBounds;
	}

	/**
	 * The bounds of the data item, or null where the piece does not bound it.
	 */
	public FilterSubdivisionBounds getBounds(String dataItemIdentifier)
	{
		for (FilterSubdivisionBounds bounds : _listOfBounds)
		{
			if (bounds.getDataItemIdentifier().equals(dataItemIdentifier))
			{
				return bounds;
			}
		}
		return null;
	}

	@Override
	public String toString()
	{
		return _listOfBounds.toString();
	}
}
