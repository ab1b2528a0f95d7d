package com.ralnoro.analytics.mfg.pam.common.sasexec.metadata;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstracts a parameter to pass to JES, either for reading or writing
 */
public class JESParameter
{
	/**
	 * Required only by the input constructors; the output constructor does not check it.
	 */
	private String name;       // Required
	/**
	 * Stays null for output parameters, so getValue and getValues are only meaningful for inputs.
	 */
	private List<String> values;
	boolean isInputParam;
	boolean isParamList;
	
	
	/**
	 * Defines an output parameter-type variable<br>
	 * @param name Name of output parameter to return - it must map to a macro variable name in EG code
	 */
	public JESParameter(String name)
	{
		// isParamList is left at its default of false.
		this.name = name;
		isInputParam = false;
	}
	
	
	/**
	 * Defines an input parameter-type variable with just one value<br>
	 * When passing arrays or delimited strings, use the constructor that takes a list instead
	 */
	public JESParameter(String name, String value)
	{
		if (name == null || name.length() == 0)
			throw new IllegalArgumentException("Must specify a non-empty parameter name");
		this.name = name;
		// The single value may itself be null.
		this.values = new ArrayList<String>(1);
		this.values.add(value);
		isInputParam = true;
		isParamList = false;
	}

	/**
	 * Defines an input parameter-type variable with one or more values in a list
	 * @throws IllegalArgumentException if name is null or an empty (length == 0) string
	 */
	public JESParameter(String name, List<String> values)
	{
		if (name == null || name.length() == 0)
			throw new IllegalArgumentException("Must specify a non-empty parameter name");

		this.name = name;
		// The caller's list is kept by reference, so later changes to it show through. An empty
		// list makes getValue throw.
		this.values = values;
		isInputParam = true;
		isParamList = true;
	}
	

	
	/**
	 * Gets the parameter's name
	 * @return name of parameter - matches a macro variable name in EG code
	 */
	public String getName()
	{
		return name;
	}
	
	/**
	 * Gets the first value passed to this parameter
	 * @return String value
	 */
	public String getValue()
	{
		// Throws IndexOutOfBoundsException for an empty list.
		return values.get(0);
	}
	
	/**
	 * Gets the list of values assigned to this parameter
	 * @return List<String> values
	 */
	public List<String> getValues()
	{
		return values;
	}
	
	// Not a getter since "Input" seemed odd ?
	// This could be deduced from the presence (or lack of) value content anyway!
	/**
	 * Determines if this is an input or output parameter?
	 * @return true if input parameter, false if output parameter
	 */
	public boolean isInput()
	{
		return isInputParam;
	}

	/**
	 * Determines if the created parameter is a scalar value or list
	 * @return true if parameter is a list, otherwise it's a scalar
	 */
	public boolean isList()
	{
		return isParamList;
	}

}
