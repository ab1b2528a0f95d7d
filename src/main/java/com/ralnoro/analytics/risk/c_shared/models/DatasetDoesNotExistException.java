/*
 * Signals a missing dataset as a RiskException. Each constructor passes its arguments unchanged to
 * the matching RiskException constructor, so the message, cause and int reason code behave as they
 * do in the parent.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.RiskException;

/**
 * Exception thrown when a dataset does not exist.
 */
public class DatasetDoesNotExistException extends RiskException {

    /**
     * Leaves the message, cause and reason at the RiskException no-argument defaults.
     */
    public DatasetDoesNotExistException() {
    }

    public DatasetDoesNotExistException(int reason) {
        super(reason);
    }

    public DatasetDoesNotExistException(String message) {
        super(message);
    }

    public DatasetDoesNotExistException(String message, int reason) {
        super(message, reason);
    }

    public DatasetDoesNotExistException(String message, Throwable cause) {
        super(message, cause);
    }

    public DatasetDoesNotExistException(String message, Throwable cause,
            int reason) {
        super(message, cause, reason);
    }

    public DatasetDoesNotExistException(Throwable cause) {
        super(cause);
    }

    public DatasetDoesNotExistException(Throwable cause, int reason) {
        super(cause, reason);
    }

}
