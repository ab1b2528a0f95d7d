package com.ralnoro.analytics.factoryminer.services.common;

/**
 * An FactoryMinerException that represents when a parameter is not valid (type, length, etc.)
 * <p>
 * <table border="1" cellspacing="0" cellpadding="3">
 *   <tr><th><div align="left">Usage</div></th></tr>
 *   <tr><td>Use to indicate the the parameter isn't valid</td></tr>
 * </table>
 */
public class ParameterInvalidException extends FactoryMinerException {
	/**
	 * Callers that catch FactoryMinerException also catch this, unless a narrower catch clause
	 * comes first.
	 */
	private static final long serialVersionUID = -7458147294354279532L;

	/**
	 * Default constructor
	 */
	public ParameterInvalidException() {

		super();
	}

	/**
	 * Constructor.
	 * @param message The parameter message
	 * @param cause The user defined throwable
	 */
	public ParameterInvalidException(String message, Throwable cause) {

		super(message, cause);
	}

	/**
	 * Constructor.
	 * @param message The parameter message
	 */
	public ParameterInvalidException(String message) {

		super(message);
	}

	/**
	 * Constructor.
	 * @param cause The custom throwable
	 */
	public ParameterInvalidException(Throwable cause) {

		super(cause);
	}
}
