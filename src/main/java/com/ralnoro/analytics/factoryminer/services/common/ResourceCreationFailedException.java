package com.ralnoro.analytics.factoryminer.services.common;

/**
 * A FactoryMinerException that represents when some type of resources cannot be created.
 * <p>
 *
 */
public class ResourceCreationFailedException extends FactoryMinerException {
	/**
	 * A subclass of FactoryMinerException, so the generic service catch blocks also handle
	 * creation failures.
	 */
	private static final long serialVersionUID = -6088896615431117874L;

	/**
	 * Default constructor
	 */
	public ResourceCreationFailedException() {

		super();
	}

	/**
	 * Constructor.
	 * @param message The message
	 * @param cause The user defined throwable
	 */
	public ResourceCreationFailedException(String message, Throwable cause) {

		super(message, cause);
	}

	/**
	 * Constructor.
	 * @param message The message
	 */
	public ResourceCreationFailedException(String message) {

		super(message);
	}

	/**
	 * Constructor.
	 * @param cause The user defined throwable
	 */
	public ResourceCreationFailedException(Throwable cause) {

		super(cause);
	}
}
