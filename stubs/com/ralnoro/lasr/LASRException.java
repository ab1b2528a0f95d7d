package com.ralnoro.lasr;

/**
 * Stand-in for the platform's client of its LASR in-memory analytics server: LASRException.
 * Only the members that the suite calls; no server is reached here.
 */
public class LASRException extends java.lang.Exception {

    private static final long serialVersionUID = 1L;

    public LASRException() {
        super();
    }

    public LASRException(String message) {
        super(message);
    }

    public LASRException(String message, Throwable cause) {
        super(message, cause);
    }

    public LASRException(Throwable cause) {
        super(cause);
    }
}
