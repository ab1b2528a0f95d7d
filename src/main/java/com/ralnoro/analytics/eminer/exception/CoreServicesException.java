package com.ralnoro.analytics.eminer.exception;

/**
 * The platform's core services could not be reached or refused the request.
 */
public class CoreServicesException extends PlatformException {

    private static final long serialVersionUID = 1L;

    public CoreServicesException() {
        super();
    }

    public CoreServicesException(String message) {
        super(message);
    }

    public CoreServicesException(Throwable cause) {
        super(cause);
    }

    public CoreServicesException(String message, Throwable cause) {
        super(message, cause);
    }
}
