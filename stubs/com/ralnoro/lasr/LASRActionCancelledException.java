package com.ralnoro.lasr;

/**
 * Stand-in for the platform's client of its LASR in-memory analytics server: LASRActionCancelledException.
 * Only the members that the suite calls; no server is reached here.
 */
public class LASRActionCancelledException extends com.ralnoro.lasr.LASRException {

    private static final long serialVersionUID = 1L;

    public LASRActionCancelledException() {
        super();
    }

    public LASRActionCancelledException(String message) {
        super(message);
    }

    public LASRActionCancelledException(String message, Throwable cause) {
        super(message, cause);
    }

    public LASRActionCancelledException(Throwable cause) {
        super(cause);
    }
}
