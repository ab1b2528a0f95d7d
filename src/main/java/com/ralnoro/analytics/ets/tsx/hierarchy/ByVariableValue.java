package com.ralnoro.analytics.ets.tsx.hierarchy;

import com.ralnoro.analytics.ets.tsx.varspec.ByVariable;

/**
 * The interface which specifies the name and the value of a By-variable
 */
public interface ByVariableValue
{
	/**
	 * @return The By-variable specification of the ByVariableValue
	 * 
	 * @throws HierarchyException
	 */
	ByVariable getByVariable() throws HierarchyException;
	
	/**
	 * @return The value of the ByVariableValue. 
	 * 
	 * The data type of the value corresponds to the data type of the By-variable.
	 * 
	 * @throws HierarchyException
	 */
	Object getValue() throws HierarchyException;
	
    /**
     * Returns a formatted representation of the value according to the DataType of the By variable.
     */
    String getFormattedValue() throws HierarchyException;
}
