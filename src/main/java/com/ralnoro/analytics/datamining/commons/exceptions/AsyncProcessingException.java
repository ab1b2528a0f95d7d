package com.ralnoro.analytics.datamining.commons.exceptions;

/**
 * Base exception for errors that occur during asynchronous processing.
 **/
public class AsyncProcessingException extends Exception {

    /**
     * Creates the exception with a single message String.
     */
    public AsyncProcessingException(String clientLocaleMessage) {
        // The message is kept as is and returned by getMessage().
        super(clientLocaleMessage);
    }

    /**
     * Creates the exception with a clientLocaleMessage String and a cause.
     */
    public AsyncProcessingException(String clientLocaleMessage, Throwable cause) {
        // Keeps the cause for stack traces.
        super(clientLocaleMessage, cause);
    }

}
