package com.ralnoro.bidata.query.abstractExpression;

/**
 * Four independent text modifiers for a constant. Setters only switch a flag on and nothing
 * switches one off, so the flags only accumulate.
 */
public class ConstantModifiers 
{
	/**
	 * Should the constant be in upper case?
	 */
	private boolean _upper;

	/**
	 * Should the constant be trimmed?
	 */
	private boolean _trim;

	/**
	 * Should the constant be reversed?
	 */
	private boolean _reverse;

	/**
	 * Should the constant be in lower case?
	 */
	private boolean _lower;

	/**
	 * Constructs a default ConstantModifier - all fields false (default constant as an operand would have)
	 */
	public ConstantModifiers()
	{
		_upper = _trim = _reverse = _lower = false;
	}
	
	/**
	 * Constructs a ConstantModifiers as a copy of other
	 */
	public ConstantModifiers( ConstantModifiers other ) 
	{
		// The copy holds its own flags, so setting one on the copy leaves the original unchanged.
		_upper = other._upper;
		_trim = other._trim;
		_reverse = other._reverse;
		_lower = other._lower;
	}


	/**
	 * Mark the constant as needing to be upper case
	 */
	public void setUpper() { _upper = true; }
	/**
	 * Mark the constant as needing to be lower case
	 */
	public void setLower() { _lower = true; }
	/**
	 * Mark the constant as needing to be trimmed
	 */
	public void setTrim() { _trim = true; }
	/**
	 * Mark the constant as needing to be reversed
	 */
	public void setReverse() { _reverse = true; }
	
	/**
	 * Returns true if the constant is to be upper case
	 */
	public boolean isUpper() { return _upper; }
	/**
	 * Returns true if the constant is to be lower case
	 */
	public boolean isLower() { return _lower; }
	/**
	 * Returns true if the constant is to be trimmed
	 */
	public boolean isTrim() { return _trim; }
	/**
	 * Returns true if the constant is to be reversed
	 */
	public boolean isReverse() { return _reverse; }


}
