package com.ralnoro.analytics.datamining.commons.exceptions;

/**
 * Thrown when an event handler cannot process an event.
 */
public class EventProcessingException extends RuntimeException {

    public EventProcessingException(String message) {
        super(message);
    }

    public EventProcessingException(Throwable cause) {
        super(cause);
    }

    public EventProcessingException(String message, Throwable cause) {
        super(message, cause);
    }
}
