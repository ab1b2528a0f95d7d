package com.ralnoro.analytics.factoryminer.services.common;

/**
 * A FactoryMinerException that represents when a resource is locked by a different user
 * <p>
 * <table border="1" cellspacing="0" cellpadding="3">
 *   <tr><th><div align="left">Usage</div></th></tr>
 *   <tr><td>Use to indicate that resource can't be updated because it is locked by different user</td></tr>
 * </table>
 */
public class ResourceLockedByDifferentUserException extends FactoryMinerException {
	/**
	 * Signals a lock held by another user. Because it extends FactoryMinerException, a catch of
	 * the parent also swallows it unless it is caught first.
	 */
	private static final long serialVersionUID = -179654755434515852L;

	/**
	 * Default constructor
	 */
	public ResourceLockedByDifferentUserException() {

		super();
	}

	/**
	 * Constructor.
	 * @param message The message
	 * @param cause The user defined throwable
	 */
	public ResourceLockedByDifferentUserException(String message, Throwable cause) {

		super(message, cause);
	}

	/**
	 * Constructor.
	 * @param message The message
	 */
	public ResourceLockedByDifferentUserException(String message) {

		super(message);
	}

	/**
	 * Constructor.
	 * @param cause The user defined throwable
	 */
	public ResourceLockedByDifferentUserException(Throwable cause) {

		super(cause);
	}
}
