package com.ralnoro.analytics.factoryminer.services.common;

/**
 * A FactoryMinerException that represents when a resource attempted to be updated by a read only user
 * <p>
 * <table border="1" cellspacing="0" cellpadding="3">
 *   <tr><th><div align="left">Usage</div></th></tr>
 *   <tr><td>Use to indicate that resource can't be updated because it is readonly</td></tr>
 * </table>
 */
public class ResourceReadOnlyException extends FactoryMinerException {
	/**
	 * Signals an update attempt on a read-only resource. Catch it before FactoryMinerException if
	 * it must be handled separately.
	 */
	private static final long serialVersionUID = -5696482105267566749L;

	/**
	 * Default constructor
	 */
	public ResourceReadOnlyException() {

		super();
	}

	/**
	 * Constructor.
	 * @param message The message
	 * @param cause The user defined throwable
	 */
	public ResourceReadOnlyException(String message, Throwable cause) {

		super(message, cause);
	}

	/**
	 * Constructor.
	 * @param message The message
	 */
	public ResourceReadOnlyException(String message) {

		super(message);
	}

	/**
	 * Constructor.
	 * @param cause The user defined throwable
	 */
	public ResourceReadOnlyException(Throwable cause) {

		super(cause);
	}
}
