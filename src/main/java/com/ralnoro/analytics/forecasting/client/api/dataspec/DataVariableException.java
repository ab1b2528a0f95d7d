package com.ralnoro.analytics.forecasting.client.api.dataspec;

/**
 * 
 *         This class represents data specification exception related to certain
 *         variable
 * 
 */
public class DataVariableException extends DataSpecificationException {
	
	private static final long serialVersionUID = 1L;

	/**
	 * No root cause is attached.
	 */
	public DataVariableException(String msg, int messageKey,
			String[] messageArgs) {
		super(msg, messageKey, messageArgs);
	}

	/**
	 * 
	 * Constructs data variable exception
	 * 
	 * @param msg Exception message
	 * @param messageKey mnemonic key corresponding to error message
	 * @param messageArgs any arguments that may be needed to make the error message more specific
	 * @param e root exception that caused this particular exception to be thrown
	 * 
	 */
	public DataVariableException(String msg, int messageKey,
			String[] messageArgs, Exception e) {
		super(msg, messageKey, messageArgs, e);
	}

	
	/**
	 * Constructs exception
	 * 
	 * @param t cause
	 * 
	 */
	public DataVariableException(Throwable t) {
		// Wraps any throwable as the cause.
		super(t);
	}

}
