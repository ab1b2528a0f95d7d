package com.ralnoro.bidata.query.filter;

/**
 * A filter held in one place that several objects share: a copy of the holder's owner keeps the
 * same instance, so a filter set through one is seen by all.
 */
public class FilterSharedInstance
{
	private Filter _filter;

	public Filter getFilter()
	{
		return _filter;
	}

	public void setFilter(Filter filter)
	{
		_filter = filter;
	}

	public String toString()
	{
		return "FilterSharedInstance: " + _filter;
	}
}
