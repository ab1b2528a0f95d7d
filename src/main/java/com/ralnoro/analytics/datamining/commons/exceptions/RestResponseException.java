package com.ralnoro.analytics.datamining.commons.exceptions;

import com.ralnoro.commons.rest.exceptions.ResourceException;

/**
 * {@code RestResponseException} represents a REST response error.
 */
public class RestResponseException extends DataminingCommonsException {
    /**
     * Constructs a new RestResponseException with {@code null} as its detail message.
     */
    public RestResponseException()
    {
        // Leaves the message and cause null, the error code 0 and the remediation null.
        super();
    }
    
    /**
     * Constructs a new RestResponseException with its associated cause.
     * 
     * Initializes the errorCode and remediation data from the cause if it is not {@code null}.
     *
     * @param cause the cause (which is saved for later retrieval by the {@link #getCause()} method).
     */
    public RestResponseException(final ResourceException cause)
    {
        // Error code and remediation are taken from the ResourceException by the base class. A
        // null cause gives code 0, null remediation and no message.
        super(cause);
    }

    /**
     * Constructs a new RestResponseException with the specified detail message and error code and
     * remediation.
     *
     * @param message the detail message. The detail message is saved for later retrieval by the {@link #getMessage()} method.
     * @param errorCode a numerical error code for this error
     * @param remediation remediation text to fix this error
     */
    public RestResponseException(final String message, final int errorCode, final String remediation)
    {
        super(message, errorCode, remediation);
    }

    /**
     * Constructs a new RestResponseException with the specified detail message, cause, error code, and remediation.
     *
     * @param message the detail message. The detail message is saved for later retrieval by the {@link #getMessage()} method.
     * @param cause the cause (which is saved for later retrieval by the {@link #getCause()} method). (A {@code null} value is 
     *              permitted, and indicates that the cause is nonexistent or unknown.)
     * @param errorCode a numerical error code for this error
     * @param remediation remediation text to fix this error
     */
    public RestResponseException(final String message, final int errorCode, final String remediation, final Throwable cause)
    {
        // Even if the Throwable is a ResourceException, its code and remediation are not read
        // here. Only these arguments count.
        super(message, errorCode, remediation, cause);
    }
}
