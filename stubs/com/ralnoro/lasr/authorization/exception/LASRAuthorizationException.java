package com.ralnoro.lasr.authorization.exception;

/**
 * Stand-in for the platform's client of its LASR in-memory analytics server: LASRAuthorizationException.
 * Only the members that the suite calls; no server is reached here.
 */
public class LASRAuthorizationException extends java.lang.Exception {

    private static final long serialVersionUID = 1L;

    public LASRAuthorizationException() {
        super();
    }

    public LASRAuthorizationException(String message) {
        super(message);
    }

    public LASRAuthorizationException(String message, Throwable cause) {
        super(message, cause);
    }

    public LASRAuthorizationException(Throwable cause) {
        super(cause);
    }
}
