package com.ralnoro.analytics.forecasting.dataspec;

/**
 * Thrown when a data specification is invalid (ie: a method is called on the
 * DataSpecification that would invalidate the diagnose or a setting is invalid
 * causing invalidation of the diagnose)
 *
 */
public class DataSpecificationInvalidException extends DataSpecificationException {

	/**
	 * Message key and arguments are passed to DataSpecificationException unchanged.
	 */
	public DataSpecificationInvalidException(String msg, int messageKey, String[] messageArgs) {
		super(msg, messageKey, messageArgs);
	}
	
	public DataSpecificationInvalidException(Throwable t) {
		super(t);
	}
	
	/**
	 * This form has no message key (0) and no arguments; only the code distinguishes it.
	 */
	public DataSpecificationInvalidException(String msg, int code) {
	    super(msg, 0, null);
	    setCode(code);
	}

	public DataSpecificationInvalidException(String msg, int messageKey, String[] messageArgs, Exception root) {
		super(msg, messageKey, messageArgs,root);
	}
	
	/**
	 * The code is set after the superclass constructor, so it overrides any code that constructor
	 * assigns.
	 */
	public DataSpecificationInvalidException(String msg, int messageKey, String[] messageArgs, Exception root, int code) {
		super(msg, messageKey, messageArgs, root);
	    setCode(code);
	}
}
