/*
 * A checked Exception outside the ApplicationException family, so callers catch it separately;
 * both constructors require a message.
 */
package com.ralnoro.analytics.eminer;

/**
 * Mining results could not be deleted.
 */
public class MiningResultsDeleteException extends Exception {

	private static final long serialVersionUID = 1L;

	public MiningResultsDeleteException(String message) {
		super(message);
	}

	public MiningResultsDeleteException(String message, Throwable cause) {
		super(message, cause);
	}
}
