/*
 * Has no state of its own: each constructor hands its message and cause unchanged to
 * FactoryMinerException, so a locked resource is told apart only by this type.
 */
package com.ralnoro.analytics.factoryminer.services.common;

/**
 * A FactoryMinerException that tells that the resource is locked.
 */
public class ResourceLockedException extends FactoryMinerException {
	private static final long serialVersionUID = 1L;

	public ResourceLockedException() {
		super();
	}

	public ResourceLockedException(String message, Throwable cause) {
		super(message, cause);
	}

	public ResourceLockedException(String message) {
		super(message);
	}

	public ResourceLockedException(Throwable cause) {
		super(cause);
	}
}
