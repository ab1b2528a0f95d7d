package com.ralnoro.analytics.factoryminer.services.common;

/**
 * A FactoryMinerException that tells that the resource must be locked first.
 */
public class ResourceNotLockedException extends FactoryMinerException {
	private static final long serialVersionUID = 1L;

	public ResourceNotLockedException() {
		super();
	}

	public ResourceNotLockedException(String message, Throwable cause) {
		super(message, cause);
	}

	public ResourceNotLockedException(String message) {
		super(message);
	}

	public ResourceNotLockedException(Throwable cause) {
		super(cause);
	}
}
