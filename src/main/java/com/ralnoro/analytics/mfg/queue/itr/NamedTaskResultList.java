package com.ralnoro.analytics.mfg.queue.itr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class holds a list of Objects which were all originally
 * inserted into the same named slot of a collection of NamedTaskResult
 * objects.
 */
public class NamedTaskResultList extends NamedTaskResult
{

	private List<Object> _values = new ArrayList();

	public NamedTaskResultList(String name)
	{
		super(name);
	}

	public void addValue(Object value)
	{
		_values.add(value);
	}

	public List<Object> getValues()
	{
		// A read-only view. Values added later through addValue show through it.
		return Collections.unmodifiableList(_values);
	}

	public Object getLastValue()
	{
		Object obj = null;
		// Null for an empty list, and also when the last value stored is null.
		if (_values.size() > 0)
			obj = _values.get(_values.size()-1);

		return obj;
	}

}
