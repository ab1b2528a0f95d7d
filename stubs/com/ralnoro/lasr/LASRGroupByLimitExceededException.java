package com.ralnoro.lasr;

/**
 * Stand-in for the platform's client of its LASR in-memory analytics server: LASRGroupByLimitExceededException.
 * Only the members that the suite calls; no server is reached here.
 */
public class LASRGroupByLimitExceededException extends com.ralnoro.lasr.LASRException {

    private static final long serialVersionUID = 1L;

    public LASRGroupByLimitExceededException() {
        super();
    }

    public LASRGroupByLimitExceededException(String message) {
        super(message);
    }

    public LASRGroupByLimitExceededException(String message, Throwable cause) {
        super(message, cause);
    }

    public LASRGroupByLimitExceededException(Throwable cause) {
        super(cause);
    }
}
