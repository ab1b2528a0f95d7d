/*
 * A PersistenceException subtype that forwards a message, a cause or both unchanged and keeps no
 * other state.
 */
package com.ralnoro.apps.session;

public class AuthorizationException extends PersistenceException {
	
		// Generated class revision
		static final long serialVersionUID = 8214271632797401271L;

		/**
	     * Constructor
	     */
	    public AuthorizationException(String rp0) {
	        super(rp0);
	    }

		/**
	     * Constructor
	     */
	    public AuthorizationException(String message, Throwable cause) {
	        super(message, cause);
	    }

	    /**
	     * Constructor
	     */
	    public AuthorizationException(Throwable cause) {
	        super(cause);
	    }
	}
