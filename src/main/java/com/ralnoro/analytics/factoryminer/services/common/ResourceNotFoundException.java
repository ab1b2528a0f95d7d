package com.ralnoro.analytics.factoryminer.services.common;

/**
 * A FactoryMinerException that tells that the resource asked for does not exist.
 */
public class ResourceNotFoundException extends FactoryMinerException {
	private static final long serialVersionUID = 1L;

	public ResourceNotFoundException() {
		super();
	}

	public ResourceNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}

	public ResourceNotFoundException(String message) {
		super(message);
	}

	public ResourceNotFoundException(Throwable cause) {
		super(cause);
	}
}
