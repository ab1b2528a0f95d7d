/*
 * A CoreServicesException subtype whose constructors forward their arguments unchanged; the
 * no-argument form leaves both message and cause unset.
 */
package com.ralnoro.apps.session;

public class CoreServicesInitializationException extends
		CoreServicesException {

    // Generated class revision
    static final long serialVersionUID = -5177963912549050723L;

    /**
     * Constructor
     */
    public CoreServicesInitializationException() {
    }

    /**
     * Constructor
     */
    public CoreServicesInitializationException(String message) {
	    super(message);
	}

    /**
     * Keeps both the message and the cause, where the single-argument constructors keep only one.
     */
    public CoreServicesInitializationException(String message, Throwable cause) {
        super(message, cause);
    }
   
    public CoreServicesInitializationException(Throwable cause) {
        super(cause);
    }
}
