package com.ralnoro.analytics.factoryminer.services.common;

/**
 * A FactoryMinerException that tells that a resource of the same name already exists.
 */
public class DuplicateResourceException extends FactoryMinerException {
	private static final long serialVersionUID = 1L;

	public DuplicateResourceException() {
		super();
	}

	public DuplicateResourceException(String message, Throwable cause) {
		super(message, cause);
	}

	public DuplicateResourceException(String message) {
		super(message);
	}

	public DuplicateResourceException(Throwable cause) {
		super(cause);
	}
}
