/*
 * Read-only description of a possible response: its name, label, goal, target values and the
 * getter that reads it. The constructor assigns every field, so the field initializers are always
 * replaced. Null targets become an empty array, and the goal may be any object.
 */
package com.ralnoro.analytics.simulation.designexperiment;

import java.lang.reflect.Method;

public final class ResponseCandidate
{
	private String _name;
	private String _label;
	private Method _getter;
	private Object _goalType = "Match Target";
	private double[] _targetValues = { Double.NaN, Double.NaN };

	public ResponseCandidate(String name, String label, Object goalType, double[] targetValues, Method getter)
	{
		_name = name;
		_label = label;
		_getter = getter;
		_goalType = goalType;
		setTargetValues(targetValues);
	}

	@Override
	public String toString()
	{
		return getName();
	}

	public String getName()
	{
		return _name;
	}

	public String getLabel()
	{
		return _label;
	}

	public Method getGetter()
	{
		return _getter;
	}

	public Object getGoalType()
	{
		return _goalType;
	}

	private void setTargetValues(double[] values)
	{
		int length = (values == null ? 0 : values.length);
		_targetValues = new double[length];
		if (length > 0)
			System.arraycopy(values, 0, _targetValues, 0, values.length);
	}

	/**
	 * Returns the stored array itself, not a copy.
	 */
	public double[] getTargetValues()
	{
		return _targetValues;
	}
}
