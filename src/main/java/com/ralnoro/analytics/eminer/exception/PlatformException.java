package com.ralnoro.analytics.eminer.exception;

/**
 * An error of the platform that the client runs on (the server, its services or the connection to them).
 */
public class PlatformException extends com.ralnoro.apps.session.PlatformException {

    private static final long serialVersionUID = 1L;

    public PlatformException() {
        super();
    }

    public PlatformException(String message) {
        super(message);
    }

    public PlatformException(Throwable cause) {
        super(cause);
    }

    public PlatformException(String message, Throwable cause) {
        super(message, cause);
    }
}
