/*
 * A PlatformException subtype whose constructors pass a message, a cause or both straight to the
 * superclass, adding no state.
 */
package com.ralnoro.apps.session;

public class AdminOperationException
	extends com.ralnoro.apps.session.PlatformException {
	
	// Generated class revision
	static final long serialVersionUID = 3788733328163350094L;

	public AdminOperationException(String message) {
		super(message);
	}
	
	public AdminOperationException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public AdminOperationException(Throwable cause) {
		super(cause);
	}

}
