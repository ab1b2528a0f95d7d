/*
 * A PlatformException subtype with only a message constructor, so it never carries a cause.
 */
package com.ralnoro.apps.session;

public class ApplicationAuthorizationException extends com.ralnoro.apps.session.PlatformException {
	
	// Generated class revision
	static final long serialVersionUID = -3686466063568839815L;

	/**
	 * Constructor
	 * @param message
	 */
	public ApplicationAuthorizationException(String message) {
		super(message);
	}
		
}
