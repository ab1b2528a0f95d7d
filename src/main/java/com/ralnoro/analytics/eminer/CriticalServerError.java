package com.ralnoro.analytics.eminer;

/**
 * The connection to the mining server is lost for good: the client cannot go on.
 */
public class CriticalServerError extends Error {

    private static final long serialVersionUID = 1L;

    public CriticalServerError(String message) {
        super(message);
    }

    public CriticalServerError(String message, Throwable cause) {
        super(message, cause);
    }
}
