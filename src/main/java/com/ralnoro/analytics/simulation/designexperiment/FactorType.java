package com.ralnoro.analytics.simulation.designexperiment;

import java.text.NumberFormat;
import java.text.ParsePosition;

/**
 * A design-experiment factor: name, label, role, value type, value levels and a default value
 * converted to the value type.
 */
public final class FactorType {
	private String _name;
	private String _label;
	private FactorRoleType _roleType = FactorRoleType.CONTINUOUS;
	private FactorValueType _valueType = FactorValueType.DOUBLE;
	/**
	 * Starts with two Integer levels, 0 and 1, and the default value starts as the first of these.
	 */
	private Object[] _valueLevels = new Object[]{new Integer(0),new Integer(1)};
	
	/**
	 * The default value for the factor value type.
	 */
	private Object _defaultValue = _valueLevels[0];

	public FactorType(String name)
	{
		this(null, name);
	}

	/**
	 * With a null candidate only the name is set, and every other field keeps its initial value.
	 */
	public FactorType(FactorCandidate candidate, String name)
	{
		setName(name);
		if (candidate != null)
		{
			setLabel(candidate.getLabel());
			setRoleType(candidate.getRoleType());
			setValueType(candidate.getValueType());
			setValueLevels(candidate.getValueLevels());
			// The default is set after the value type so it is converted with the candidate's
			// type, not the initial DOUBLE.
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
	
	/**
	 * Sets the key for the parameter factor
	 * @param name The key
	 */
	public void setName(String name)
	{
		_name = name;
	}
	/**
	 * Returns the key for the parameter factor
	 * @return The key
	 */
	public String getName()
	{
		return _name;
	}

	/**
	 * Sets the label for the parameter factor
	 * @param label The label
	 */
	public void setLabel(String label)
	{
		_label = label;
	}
	
	/**
	 * Returns the label for the parameter factor
	 * @return The label
	 */
	 
	public String getLabel()
	{
		return _label;
	}
	
	/**
	 * Sets the role type for the parameter factor
	 * @param roleType The role type
	 */
	public void setRoleType(FactorRoleType roleType)
	{
		_roleType = roleType;
	}
	
	/**
	 * Returns the role type for the parameter factor
	 * @return The role type
	 */
	 
	public FactorRoleType getRoleType()
	{
		return _roleType;
	}

	/**
	 * Sets the value type for the parameter factor
	 * @param valueType The value type
	 */
	public void setValueType(FactorValueType valueType)
	{
		_valueType = valueType;
	}
	
	/**
	 * Returns the value type for the parameter factor
	 * @return The value type
	 */
	 
	public FactorValueType getValueType()
	{
		return _valueType;
	}

	/**
	 * Sets the value levels for the parameter factor
	 * @param values The value levels
	 */
	public void setValueLevels(Object[] values)
	{
		// A null array becomes an empty level array. The array is copied, but its elements are
		// shared with the caller.
		int length = (values == null) ? 0 : values.length;
		_valueLevels = new Object[length];
		if (length > 0)
		{
			System.arraycopy(values,0,_valueLevels,0,values.length);
		}
	}
	
	/**
	 * Returns the value levels for the parameter factor
	 * @return The value levels
	 */
	 
	public Object[]getValueLevels()
	{
		// Returns the internal array; validate() writes converted levels back into it.
		return _valueLevels;
	}

	/**
	 * Sets the default value for the parameter factor
	 * @param data The default value
	 */
	public void setDefaultValue(Object data)
	{
		// The value travels in a one-element array so validateValue can hand back the converted
		// value.
		Object valueHolder[] =new Object[]{data};
		boolean isValid = validateValue(valueHolder);
		// A value that fails validation is stored, coerced, only while no default exists yet;
		// otherwise the previous default stays.
		if (isValid || (_defaultValue == null))
		{
			_defaultValue = valueHolder[0];
		}
	}
	
	/**
	 * Converts valueHolder[0] in place to the current value type and returns false when it cannot
	 * be read. A null element throws NullPointerException for the DOUBLE, INTEGER, BOOLEAN and
	 * TEXT types.
	 */
	protected boolean validateValue(Object valueHolder[])
	{
		boolean isValid = true;
		Object value;
		Object data = valueHolder[0];
		switch (getValueType())
		{
		case DOUBLE:
			value = data;
			if (data.getClass() != Double.class)
			{
				// NumberFormat follows the default locale's separators and returns a Long or a
				// Double, so "3" is stored as Long 3, not a Double.
				NumberFormat nf = NumberFormat.getInstance();
				String valueStr = data.toString();
				ParsePosition pos = new ParsePosition(0);
				try
				{
					value = nf.parseObject(valueStr, pos);
				}
				catch (Throwable e)
				{
					if ((pos.getIndex() < valueStr.length()) || (pos.getErrorIndex() >= 0))
					{
						if (data.equals("Infinity"))
						{
							value = new Double(java.lang.Double.POSITIVE_INFINITY);
						}
						else if (data.equals("NaN"))
						{
							value = new Double(java.lang.Double.NaN);
						}
						else
						{
							isValid = false;
							value = new Double(0);
						}
					}
					throw e;
				}
				// Unparsed trailing text counts as failure: "12abc" stops at index 2. Only the
				// exact strings "Infinity" and "NaN" are then accepted; anything else becomes 0
				// and is reported invalid.
				if ((pos.getIndex() < valueStr.length()) || (pos.getErrorIndex() >= 0))
				{
					if (data.equals("Infinity"))
					{
						value = new Double(java.lang.Double.POSITIVE_INFINITY);
					}
					else if (data.equals("NaN"))
					{
						value = new Double(java.lang.Double.NaN);
					}
					else
					{
						isValid = false;
						value = new Double(0);
					}
				}
			}
			break;

		case INTEGER:
			value = data;
			if (data.getClass() != Integer.class)
			{
				NumberFormat nf = NumberFormat.getInstance();
				String valueStr = data.toString();
				ParsePosition pos = new ParsePosition(0);
				try
				{
					value = nf.parseObject(valueStr, pos);
				}
				catch (Throwable e)
				{
					Integer.toString(Integer.MAX_VALUE);
					if ((pos.getIndex() < valueStr.length()) || (pos.getErrorIndex() >= 0))
					{
						if (data.equals("Infinity"))
						{
							value = new Integer(Integer.MAX_VALUE);
						}
						else if ((valueStr.length() > 2) && valueStr.startsWith("0x"))
						{
							value = Integer.parseInt(valueStr.substring(2), 16);
						}
						else
						{
							isValid = false;
							value = new Integer(0);
						}
					}
					throw e;
				}
				Integer.toString(Integer.MAX_VALUE);
				// "0x1F" stops parsing at the 'x', so the hex branch reads "1F" as 31. Bad hex
				// digits become 0 and are reported invalid. A fully parsed "2.5" is cut
				// to the Integer 2.
				if ((pos.getIndex() < valueStr.length()) || (pos.getErrorIndex() >= 0))
				{
					if (data.equals("Infinity"))
					{
						value = new Integer(Integer.MAX_VALUE);
					}
					else if ((valueStr.length() > 2) && valueStr.startsWith("0x"))
					{
						try
						{
							value = Integer.parseInt(valueStr.substring(2), 16);
						}
						catch (NumberFormatException e)
						{
							isValid = false;
							value = new Integer(0);
						}
					}
					else
					{
						isValid = false;
						value = new Integer(0);
					}
				}
				value = new Integer(((Number) value).intValue());
			}
			break;

		case BOOLEAN:
			value = data;
			if (data.getClass() != Boolean.class)
			{
				// Integer 0 maps to false, and any other Integer maps to true.
				if (data.getClass() == Integer.class)
				{
					value = (data.equals(0)) ? Boolean.FALSE : Boolean.TRUE;
				}
				else
				{
					String valueStr = data.toString().trim();
					// Blank text, "0" and "0.0" are false; after that only "false", in any case,
					// is false, so "no" becomes true.
					if ((valueStr.length() == 0) || valueStr.equals("0") || valueStr.equals("0.0"))
					{
						value = Boolean.FALSE;
					}
					else
					{
						valueStr = valueStr.toLowerCase();
						value = (valueStr.equals("false") ? Boolean.FALSE : Boolean.TRUE);
					}
				}
			}
			break;

		case TEXT:
			value = data.toString();
			break;

		default:
			// Other value types pass through unchanged and always count as valid.
			value = data;
			break;
		}
		valueHolder[0] = value;
		return isValid;
	}

	/**
	 * Returns the default value for the parameter factor
	 * @return The default value
	 */
	 
	public Object getDefaultValue()
	{
		return _defaultValue;
	}

	/**
	 * A method for testing the validity of the factor type
	 * 
	 * @return
	 *    <ol>
	 *    <li>A non-zero length string enoding the error if invalid</li>
	 *    <li>Otherwise null</li>
	 *    </ol>
	 */
	public String validate()
	{
		// Stops at the first bad level and returns its message. Levels before it are already
		// replaced by their converted values.
		String errorMsg = null;
		Object levels[] = getValueLevels();
		Object valueHolder[] = new Object[1];
		for (int i = 0; i < levels.length; i++)
		{
			Object value = levels[i];
			if (value != null)
			{
				valueHolder[0] = value;
				boolean isValid = validateValue(valueHolder);
				if (isValid)
				{
					levels[i] = valueHolder[0];
				}
				else
				{
					if (!value.toString().isEmpty())
					{
						errorMsg = "Invalid factor level:   " + value.toString();
					}
					else
					{
						errorMsg = "Invalid factor level:   value missing";
					}
				}
			}
			else
			{
				errorMsg = "Invalid factor level:   value missing";
			}
			if (errorMsg != null)
			{
				break;
			}
		}
		return errorMsg;
	}
}
