package com.ralnoro.lasr;

/**
 * Stand-in for the platform's client of its LASR in-memory analytics server: LASRAuthenticationException.
 * Only the members that the suite calls; no server is reached here.
 */
public class LASRAuthenticationException extends com.ralnoro.lasr.LASRException {

    private static final long serialVersionUID = 1L;

    public LASRAuthenticationException() {
        super();
    }

    public LASRAuthenticationException(String message) {
        super(message);
    }

    public LASRAuthenticationException(String message, Throwable cause) {
        super(message, cause);
    }

    public LASRAuthenticationException(Throwable cause) {
        super(cause);
    }
}
