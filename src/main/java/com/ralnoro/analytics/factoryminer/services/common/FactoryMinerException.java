package com.ralnoro.analytics.factoryminer.services.common;

/**
 * The generic FactoryMiner exception
 * <p>
 * <table border="1" cellspacing="0" cellpadding="3">
 *   <tr><th><div align="left">Usage</div></th></tr>
 *   <tr><td>Call the appropriate constructor</td></tr>
 * </table>
 */
public class FactoryMinerException extends Exception {
	/**
	 * A fixed serial version keeps serialized instances readable across builds. Each subclass
	 * declares its own value.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Default constructor
	 */
	public FactoryMinerException() {

		// The four constructors mirror those of Exception, so message and cause are kept as the
		// standard library keeps them.
		super();
	}

	/**
	 * Constructs an exception with the specified message and cause
	 * @param message The message to use for the exception
	 * @param cause The user defined throwable
	 */
	public FactoryMinerException(String message, Throwable cause) {

		super(message, cause);
	}

	/**
	 * Constructs an exception with the specified message
	 * @param message The custom message to use for the exception
	 */
	public FactoryMinerException(String message) {

		super(message);
	}

	/**
	 * Constructs an exception with the specified cause
	 * @param cause The custom throwable
	 */
	public FactoryMinerException(Throwable cause) {

		super(cause);
	}
}
