package com.ralnoro.analytics.forecasting.dataspec;

/**
 * Thrown when an operation on a data variable fails because the 
 * data is not in a valid state.
 * 
 */
public class DataVariableException extends DataSpecificationException {

	/**
	 * Message key and arguments are forwarded to DataSpecificationException unchanged.
	 */
	public DataVariableException(String string, int messageKey, String[] messageArgs) {
		super(string, messageKey, messageArgs);
	}

	public DataVariableException(String string, int messageKey, String[] messageArgs, Exception e) {
		super(string, messageKey, messageArgs, e);
	}
	
	/**
	 * Wraps another failure so callers can catch one DataSpecificationException type.
	 */
	public DataVariableException(Throwable t) {
		super(t);
	}
}
