/*
 * A PlatformException subtype with four constructors forwarding a message, a cause or both; the
 * no-argument one sets neither.
 */
package com.ralnoro.apps.session;

public class CoreServicesException extends PlatformException {

    // Generated class revision
    static final long serialVersionUID = 9020970738945483631L;

    /**
     * Constructor
     */
    public CoreServicesException() {}
    
    /**
     * Constructor
     */
    public CoreServicesException(String message) { super(message); }
    
    public CoreServicesException(String message, Throwable cause) {
        super(message, cause);
    }
    
    public CoreServicesException(Throwable cause) {
        super(cause);
    }

}
