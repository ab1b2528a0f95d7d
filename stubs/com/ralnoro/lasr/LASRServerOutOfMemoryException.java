package com.ralnoro.lasr;

/**
 * Stand-in for the platform's client of its LASR in-memory analytics server: LASRServerOutOfMemoryException.
 * Only the members that the suite calls; no server is reached here.
 */
public class LASRServerOutOfMemoryException extends com.ralnoro.lasr.LASRException {

    private static final long serialVersionUID = 1L;

    public LASRServerOutOfMemoryException() {
        super();
    }

    public LASRServerOutOfMemoryException(String message) {
        super(message);
    }

    public LASRServerOutOfMemoryException(String message, Throwable cause) {
        super(message, cause);
    }

    public LASRServerOutOfMemoryException(Throwable cause) {
        super(cause);
    }
}
