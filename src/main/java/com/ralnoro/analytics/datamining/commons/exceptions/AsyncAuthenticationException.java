package com.ralnoro.analytics.datamining.commons.exceptions;

/**
 * Thrown when a user cannot be authenticated during asynchronous processing.
 **/
public class AsyncAuthenticationException extends AsyncProcessingException {

    /**
     * Creates the exception with a single message String.
     */
    public AsyncAuthenticationException(String message) {
        // No cause is kept; callers log the cause before throwing.
        super(message);
    }
}
