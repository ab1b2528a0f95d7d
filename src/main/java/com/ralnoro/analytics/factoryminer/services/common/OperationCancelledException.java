package com.ralnoro.analytics.factoryminer.services.common;

/**
 * A FactoryMinerException that tells that the operation was cancelled before it ended.
 */
public class OperationCancelledException extends FactoryMinerException {
	private static final long serialVersionUID = 1L;

	public OperationCancelledException() {
		super();
	}

	public OperationCancelledException(String message, Throwable cause) {
		super(message, cause);
	}

	public OperationCancelledException(String message) {
		super(message);
	}

	public OperationCancelledException(Throwable cause) {
		super(cause);
	}
}
