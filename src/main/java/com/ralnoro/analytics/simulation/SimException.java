package com.ralnoro.analytics.simulation;

/**
 * A failure of a simulation job (model building, running, reading or writing data).
 */
public class SimException extends RuntimeException {
    public SimException(String message) {
        super(message);
    }

    public SimException(String message, Throwable cause) {
        super(message, cause);
    }
}
