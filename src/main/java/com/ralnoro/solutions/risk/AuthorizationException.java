package com.ralnoro.solutions.risk;

/**
 * Thrown when the user of a session lacks a capability that an operation requires.
 */
public class AuthorizationException extends Exception {
	private static final long serialVersionUID = 1L;

	public AuthorizationException(String message) {
		super(message);
	}
}
