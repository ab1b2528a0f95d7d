/*
 * Unchecked error for an invalid session, so callers need not declare it.
 */
package com.ralnoro.analytics.ets.tsx.session;

public class InvalidTSXSessionException extends RuntimeException{
	
	public InvalidTSXSessionException(Throwable cause) {
		super(cause);
	}
	public InvalidTSXSessionException(String msg) {
		super(msg);
	}

	public InvalidTSXSessionException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
