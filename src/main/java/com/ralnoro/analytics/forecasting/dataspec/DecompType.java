package com.ralnoro.analytics.forecasting.dataspec;

/**
 * Contains the list of the possible dependent variable transformations.
 * <br>
 * <ul>  
 * <li>(-1) the dependent variable can be transformed and can be negative
 * </ul>
 * <ul>  
 * <li>0 the dependent variable with this transformation should have positive values only
 * </ul>
 * <ul>  
 * <li> 1 the dependent variable with this transformation should have non-negative values only
 * </ul>
 */
public enum DecompType {
	/**
	 * The argument is the allowed sign of dependent values: -1 any sign, 0 non-negative, 1
	 * positive only. LOGADD and MULT need positive values, and PSEUDOADD needs non-negative values.
	 */
	ADD(-1), LOGADD(1), MULT(1), PSEUDOADD(0), MULTORADD(-1), NONE(-1), PROMPT(-1);
	private int _valuesAllowed;
	
	DecompType(int valuesAllowed) {
		this._valuesAllowed = valuesAllowed;
	}
	
	/**
	 * Returns -1, 0 or 1 as listed in the type comment.
	 */
	public int getValuesAllowed(){
		return _valuesAllowed;
	}
}
