/*
 * Holds one factor's settings (name, label, role, value type, allowed levels and default value)
 * and converts raw input into values of the chosen value type. The constructors fill it through
 * the setters, either from a FactorCandidate or from another FactorType. validateValue is the one
 * conversion rule, used by setDefaultValue and by validate, which rewrites the levels in place.
 * Levels and the default are converted only when those two methods run, so calling setValueType
 * alone leaves earlier values in their old types.
 */
package com.ralnoro.analytics.simulation.designexperiment;

import java.text.NumberFormat;
import java.text.ParsePosition;

public final class FactorType
{
	private String _name;
	private String _label;
	private FactorRoleType _roleType = FactorRoleType.CONTINUOUS;
	private FactorValueType _valueType = FactorValueType.DOUBLE;
	/**
	 * The starting levels are the Integers 0 and 1, and they stay Integers until validate converts
	 * them to the current value type.
	 */
	private Object[] _valueLevels = { new Integer(0), new Integer(1) };
	/**
	 * Field initializers run in order, so this reads the levels set just above, and the default
	 * starts as Integer 0.
	 */
	private Object _defaultValue = _valueLevels[0];

	public FactorType(String name)
	{
		this(null, name);
	}

	public FactorType(FactorCandidate candidate, String name)
	{
		setName(name);
		if (candidate != null) {
			setLabel(candidate.getLabel());
			setRoleType(candidate.getRoleType());
			setValueType(candidate.getValueType());
			setValueLevels(candidate.getValueLevels());
			// This runs after setValueType, so the candidate's default is converted with the
			// candidate's type. If that conversion fails, the starting Integer 0 stays as the
			// default.
			setDefaultValue(candidate.getDefaultValue());
		}
	}

	public FactorType(FactorType type)
	{
		setName(type.getName());
		setLabel(type.getLabel());
		setRoleType(type.getRoleType());
		setValueType(type.getValueType());
		setValueLevels(type.getValueLevels());
		setDefaultValue(type.getDefaultValue());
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

	public void setRoleType(FactorRoleType roleType)
	{
		_roleType = roleType;
	}

	public FactorRoleType getRoleType()
	{
		return _roleType;
	}

	public void setValueType(FactorValueType valueType)
	{
		_valueType = valueType;
	}

	public FactorValueType getValueType()
	{
		return _valueType;
	}

	/**
	 * Stores a shallow copy of the array. A null argument gives an empty array, not the starting
	 * levels.
	 */
	public void setValueLevels(Object[] values)
	{
		int length = (values == null ? 0 : values.length);
		_valueLevels = new Object[length];
		if (length > 0)
			System.arraycopy(values, 0, _valueLevels, 0, values.length);
	}

	/**
	 * Returns the stored array itself, so changing its elements changes this type's levels.
	 */
	public Object[] getValueLevels()
	{
		return _valueLevels;
	}

	/**
	 * Input that fails conversion is dropped and the old default is kept. The fallback value is
	 * stored only when there is no default yet. Example: for a DOUBLE type, the input "abc" leaves
	 * a default of 1.5 in place.
	 */
	public void setDefaultValue(Object data)
	{
		Object valueHolder[] = { data };
		boolean isValid = validateValue(valueHolder);
		if (isValid || _defaultValue == null)
			_defaultValue = valueHolder[0];
	}

	/**
	 * Replaces valueHolder[0] with its converted form and reports whether the input was
	 * acceptable. Invalid input still leaves a fallback value in the holder, so the array lets the
	 * caller receive both the value and the flag.
	 */
	protected boolean validateValue(Object[] valueHolder)
	{
		Object data = valueHolder[0];
		Object value = data;
		String valueStr;
		boolean isValid = true;
		ParsePosition pos;
		NumberFormat nf;

		switch (getValueType()) {
			// OBJECT, and any value type without a case here, keeps the input unchanged and
			// reports it valid.
			default:
			case OBJECT:
				break;

			// A Double passes unchanged. Any other input is parsed from its toString with the
			// default-locale NumberFormat.
			case DOUBLE:
				if (data.getClass() == Double.class)
					break;

				nf = NumberFormat.getInstance();
				valueStr = data.toString();
				pos = new ParsePosition(0);
				try {
					value = nf.parseObject(valueStr, pos);
				} finally {
					// Parsing with a ParsePosition does not throw. Failure shows as an error
					// index, or as an index short of the end when text is left over. With a dot
					// decimal separator, "3.5kg" stops at 3 and gives false and 0.0. Only the
					// exact strings "Infinity" and "NaN" are rescued.
					if (pos.getIndex() < valueStr.length() || pos.getErrorIndex() >= 0) {
						if (data.equals("Infinity")) {
							value = new Double(Double.POSITIVE_INFINITY);
						} else if (data.equals("NaN")) {
							value = new Double(Double.NaN);
						} else {
							isValid = false;
							value = new Double(0.0);
						}
					}
				}
				// On success the value keeps whatever Number type the format returned; it is not
				// recast to Double.
				break;

			case INTEGER:
				if (data.getClass() == Integer.class)
					break;

				// Same rule as DOUBLE, then cut to an Integer, so "2.5" gives 2. Text starting with
				// "0x" is read as hexadecimal, so "0x1F" gives 31. Bad hex digits throw
				// NumberFormatException, and "Infinity" maps to Integer.MAX_VALUE.
				nf = NumberFormat.getInstance();
				valueStr = data.toString();
				pos = new ParsePosition(0);
				try {
					value = nf.parseObject(valueStr, pos);
				} finally {
					Integer.toString(Integer.MAX_VALUE);
					if (pos.getIndex() < valueStr.length() || pos.getErrorIndex() >= 0) {
						if (data.equals("Infinity")) {
							value = new Integer(Integer.MAX_VALUE);
						} else if (valueStr.length() > 2 && valueStr.startsWith("0x")) {
							value = Integer.parseInt(valueStr.substring(2), 16);
						} else {
							isValid = false;
							value = new Integer(0);
						}
					}
				}
				value = new Integer(((Number) value).intValue());
				break;

			case BOOLEAN:
				if (data.getClass() == Boolean.class)
					break;

				// An Integer maps 0 to false and any other value to true, so 2 gives true.
				if (data.getClass() == Integer.class) {
					if (data.equals(0)) {
						value = Boolean.FALSE;
					} else {
						value = Boolean.TRUE;
					}
					break;
				}

				valueStr = data.toString().trim();

				// Other input is read from its trimmed text. Empty text, "0", "0.0" and "false" in
				// any letter case give false, and everything else gives true, so "no" gives true.
				// BOOLEAN input is never reported invalid.
				if (valueStr.length() == 0 || valueStr.equals("0") || valueStr.equals("0.0")) {
					value = Boolean.FALSE;
				} else {
					valueStr = valueStr.toLowerCase();
					if (valueStr.equals("false"))
						value = Boolean.FALSE;
					else
						value = Boolean.TRUE;
				}
				break;

			// TEXT always reports valid and stores the input's toString.
			case TEXT:
				value = data.toString();
				break;
		}
		valueHolder[0] = value;
		return isValid;
	}

	public Object getDefaultValue()
	{
		return _defaultValue;
	}

	/**
	 * Checks the levels in order, replacing each valid one with its converted form. It returns a
	 * message at the first null or invalid level, or null when all pass. Earlier levels stay
	 * converted: INTEGER levels {"1", "x", "3"} become {1, "x", "3"}, with a message naming x.
	 */
	public String validate()
	{
		String errorMsg = null;
		Object valueHolder[] = new Object[1];
		for (int idx = 0; idx < _valueLevels.length; idx++) {
			Object value = _valueLevels[idx];
			if (value != null) {
				valueHolder[0] = value;
				boolean isValid = validateValue(valueHolder);
				if (isValid) {
					_valueLevels[idx] = valueHolder[0];
				} else if (!value.toString().isEmpty()) {
					errorMsg = "Invalid factor level:   " + value.toString();
				} else {
					// An invalid level with empty text gets the same missing-value message as a
					// null level.
					errorMsg = "Invalid factor level:   value missing";
				}
			} else {
				errorMsg = "Invalid factor level:   value missing";
			}
			if (errorMsg != null)
				break;
		}
		return errorMsg;
	}
}
