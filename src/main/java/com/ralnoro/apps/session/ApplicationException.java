/*
 * A checked exception that extends Exception directly, not PlatformException, and forwards a
 * message, a cause or both unchanged.
 */
package com.ralnoro.apps.session;

public class ApplicationException extends Exception {

    /** @serial */
    private static final long serialVersionUID = 6634227996246906397L;
    
    /**
     * Constructor
     */
    public ApplicationException() {
	super();
    }
    
    /**
     * Constructor
     */
    public ApplicationException(String rp0) {
	super(rp0);
    }
    
    public ApplicationException(Throwable cause) {
        super(cause);
    }
    
    public ApplicationException(String message, Throwable cause) {
        super(message, cause);
    }
}
