/*
 * Describes one response: its name, label, goal and target values. The goal starts as "maximize"
 * and the targets as two NaNs. setTargetValues stores a copy, and a null argument gives an empty
 * array.
 */
package com.ralnoro.analytics.simulation.designexperiment;

public final class ResponseType
{
	private String _name;
	private String _label;
	private Object _goalType = "maximize";
	private double[] _targetValues = { Double.NaN, Double.NaN };

	public ResponseType(String name)
	{
		this(null, name);
	}

	/**
	 * Takes the label and target values from the candidate but not its goal type, so the goal
	 * stays "maximize".
	 */
	public ResponseType(ResponseCandidate candidate, String name)
	{
		setName(name);
		if (candidate != null) {
			setLabel(candidate.getLabel());
			setTargetValues(candidate.getTargetValues());
		}
	}

	/**
	 * The copy shares the goal object but gets its own target array.
	 */
	public ResponseType(ResponseType type)
	{
		setName(type.getName());
		setLabel(type.getLabel());
		setGoalType(type.getGoalType());
		setTargetValues(type.getTargetValues());
	}

	@Override
	public String toString()
	{
		return getName();
	}

	public void setName(String name)
	{
		_name = name;
	}

	public String getName()
	{
		return _name;
	}

	public void setLabel(String label)
	{
		_label = label;
	}

	public String getLabel()
	{
		return _label;
	}

	public void setGoalType(Object goalType)
	{
		_goalType = goalType;
	}

	public Object getGoalType()
	{
		return _goalType;
	}

	public void setTargetValues(double[] values)
	{
		int length = (values == null ? 0 : values.length);
		_targetValues = new double[length];
		if (length > 0)
			System.arraycopy(values, 0, _targetValues, 0, values.length);
	}

	/**
	 * Returns the stored array itself, so changing its elements changes this type's targets.
	 */
	public double[] getTargetValues()
	{
		return _targetValues;
	}
}
