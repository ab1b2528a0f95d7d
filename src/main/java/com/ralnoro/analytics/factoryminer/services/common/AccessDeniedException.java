package com.ralnoro.analytics.factoryminer.services.common;

/**
 * A FactoryMinerException that tells that the user may not reach the resource.
 */
public class AccessDeniedException extends FactoryMinerException {
	private static final long serialVersionUID = 1L;

	public AccessDeniedException() {
		super();
	}

	public AccessDeniedException(String message, Throwable cause) {
		super(message, cause);
	}

	public AccessDeniedException(String message) {
		super(message);
	}

	public AccessDeniedException(Throwable cause) {
		super(cause);
	}
}
