package com.ralnoro.analytics.mfg.queue.itr;

/**
 * A result that one task of a job hands on to the tasks after it: a name and a value.
 */
public class NamedTaskResult
{
	private final String _name;

	private Object _value;

	public NamedTaskResult(String name)
	{
		_name = name;
	}

	public NamedTaskResult(String name, Object value)
	{
		_name = name;
		_value = value;
	}

	public String getName()
	{
		return _name;
	}

	public Object getValue()
	{
		return _value;
	}
}
