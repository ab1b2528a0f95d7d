package com.ralnoro.analytics.simulation.data;

/**
 * This interface represents a container for data.  It contains a set of
 * named accessors which will make it more evident to the
 * reader of a code block where the data values are coming from.
 */
public interface Observation {
	/**
	 * @return the number of variables in this observation
	 */
	public int getVariableCount();
	
	/**
	 * @param varName name of the variable (case IN-sensitive)
	 * @return the index of the specified variable, or <code>-1</code> if the
	 * variable does not exist in this observation
	 */
	public int getVariableIndex(String varName);
	
	/**
	 * @param varIndex
	 * @return the name of the variable at the given index.  If the variable
	 * exists, this will return the proper name value, in the proper case.
	 * @throws IndexOutOfBoundsException if <code>varIndex</code> is a value
	 * less than zero, or a value greater than or equal to the number of
	 * variables in this observation.
	 */
	public String getVariableName(int varIndex);
	
	/**
	 * @param varIndex
	 * @return <code>true</code> if the variable value is an numeric type.
	 * @throws IndexOutOfBoundsException if <code>varIndex</code> is a value
	 * less than zero, or a value greater than or equal to the number of
	 * variables in this observation.
	 */
	public boolean isNumeric(int varIndex);
	
	/**
	 * @param varIndex
	 * @return <code>true</code> if the variable value is a string type.
	 * @throws IndexOutOfBoundsException if <code>varIndex</code> is a value
	 * less than zero, or a value greater than or equal to the number of
	 * variables in this observation.
	 */
	public boolean isString(int varIndex);
	
	/**
	 * Returns a generic value stored in the simulation data table.
	 * @param varIndex the integer index of the variable whose
	 * value is to be returned.
	 * @return the value of the variable.  This is guaranteed to be an
	 * instance of {@link Double}, {@link String}, {@link Boolean}, or <code>null</code>.
	 * @throws IndexOutOfBoundsException if <code>varIndex</code> is a value
	 * less than zero, or a value greater than or equal to the number of
	 * variables in this observation.
	 */
	public Object getValue(int varIndex);
	
	/**
	 * Returns a double-valued representation of the value in the simulation
	 * data, at the specified index. 
	 * If the stored value is not a numeric type (such as {@link String} or
	 * {@link Boolean}), the type will be converted to a double.
	 * @param varIndex the integer index of the variable whose
	 * value is to be returned.
	 * @return a double representation of the value of the variable
	 * @throws IndexOutOfBoundsException if <code>varIndex</code> is a value
	 * less than zero, or a value greater than or equal to the number of
	 * variables in this observation.
	 */
	public double getDoubleValue(int varIndex);
	
	/**
	 * Method intended to return the String-valued representation stored 
	 * in the simulation data model.
	 * @param varIndex the integer index of the variable whose
	 * value is to be returned.
	 * @return the String representation of the value in the simulation
	 * data, or <code>null</code> if the value is missing.
	 * @throws IndexOutOfBoundsException if <code>varIndex</code> is a value
	 * less than zero, or a value greater than or equal to the number of
	 * variables in this observation.
	 */
	public String getStringValue(int varIndex);
	
	/**
	 * Method intended to return the Boolean-valued representation stored
	 * in the simulation data model.
	 * @param varIndex the integer index of the variable whose
	 * value is to be returned.
	 * @return the boolean-valued representation stored in the simulation data.
	 * If the value is a missing value, <code>false</code> will be returned.
	 * @throws IndexOutOfBoundsException if <code>varIndex</code> is a value
	 * less than zero, or a value greater than or equal to the number of
	 * variables in this observation.
	 */
	public boolean getBooleanValue(int varIndex);
}
