package com.ralnoro.bidata.storage;

import java.util.ArrayList;
import java.util.List;

/**
 * The values of one column, kept in row order.
 */
public class Column
{
	private final List<Object> _objectList = new ArrayList<Object>();

	public void clear()
	{
		_objectList.clear();
	}

	public void addObject(Object object)
	{
		_objectList.add(object);
	}

	public int size()
	{
		return _objectList.size();
	}

	public Object getObject(int index)
	{
		return _objectList.get(index);
	}
}
