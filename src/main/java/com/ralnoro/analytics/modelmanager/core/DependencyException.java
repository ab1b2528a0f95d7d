package com.ralnoro.analytics.modelmanager.core;

import com.ralnoro.services.ServiceException;

/**
 * Thrown when a dependency error occurs.
*/
public class DependencyException extends ServiceException {

	/**
	 * Keep fixed at 1; changing it makes previously serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 0x01; // 1L;

	/**
	 * Constructor for DependencyException.
	 */
	public DependencyException() {
		super();
	}

	/**
	 * Constructor for DependencyException.
	 * @param msg the detail message
	 */
	public DependencyException( String msg ) {
		super( msg );
	}

	/**
	 * Constructor for DependencyException.
	 * @param cause the underlying error
	 * @param msg the detail message
	 */
	public DependencyException( Throwable cause, String msg ) {
		super(cause, msg);
	}

}
