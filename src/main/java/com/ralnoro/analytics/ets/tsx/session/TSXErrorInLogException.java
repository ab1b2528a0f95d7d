/*
 * Session error type constructed from a message alone, with no cause.
 */
package com.ralnoro.analytics.ets.tsx.session;

public class TSXErrorInLogException extends TSXSessionException{
	
	private static final long serialVersionUID = 1L;

	public TSXErrorInLogException(String message) {
		super(message);
	}
}
