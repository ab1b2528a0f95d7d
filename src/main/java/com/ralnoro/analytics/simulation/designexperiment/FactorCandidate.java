/*
 * Read-only description of a possible factor, including the setter method that would receive its
 * values; FactorType copies its fields when built from it. The constructor assigns every field, so
 * the field initializers are always replaced, and null levels become an empty array rather than -1
 * and 1. The default value is stored as given, and FactorType converts it when copying.
 */
package com.ralnoro.analytics.simulation.designexperiment;

import java.lang.reflect.Method;

public final class FactorCandidate
{
	private String _name;
	private String _label;
	private FactorRoleType _roleType = FactorRoleType.CONTINUOUS;
	private FactorValueType _valueType = FactorValueType.DOUBLE;
	private Method _setter;
	private Object[] _valueLevels = { new Integer(-1), new Integer(1) };
	private Object _defaultValue;

	public FactorCandidate(String name, String label, FactorRoleType roleType, FactorValueType valueType, Object[] valueLevels, Object defaultValue, Method setter)
	{
		_name = name;
		_label = label;
		_setter = setter;
		_roleType = roleType;
		setValueType(valueType);
		setValueLevels(valueLevels);
		_defaultValue = defaultValue;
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

	public FactorRoleType getRoleType()
	{
		return _roleType;
	}

	private void setValueType(FactorValueType valueType)
	{
		_valueType = valueType;
	}

	public FactorValueType getValueType()
	{
		return _valueType;
	}

	private void setValueLevels(Object[] values)
	{
		int length = (values == null ? 0 : values.length);
		_valueLevels = new Object[length];
		if (length > 0)
			System.arraycopy(values, 0, _valueLevels, 0, values.length);
	}

	/**
	 * Returns the stored array itself, not a copy.
	 */
	public Object[] getValueLevels()
	{
		return _valueLevels;
	}

	public Object getDefaultValue()
	{
		return _defaultValue;
	}

	public Method getSetter()
	{
		return _setter;
	}
}
