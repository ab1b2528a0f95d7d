package com.ralnoro.analytics.datamining.commons.exceptions;

import com.ralnoro.commons.rest.exceptions.ResourceException;

/**
 * {@code LinkNotFoundException} represents a link not found or link not accessible error.
 */
public class LinkNotFoundException extends DataminingCommonsException {
    /**
     * Constructs a new LinkNotFoundException with {@code null} as its detail message.
     */
    public LinkNotFoundException()
    {
        // Leaves the message and cause null, the error code 0 and the remediation null.
        super();
    }
    
    /**
     * Constructs a new LinkNotFoundException with its associated cause.
     * 
     * Initializes the errorCode and remediation data from the cause if it is not {@code null}.
     *
     * @param cause the cause (which is saved for later retrieval by the {@link #getCause()} method).
     */
    public LinkNotFoundException(final ResourceException cause)
    {
        // The base class copies the cause's error code and remediation. A null cause gives code 0,
        // null remediation and no message.
        super(cause);
    }

    /**
     * Constructs a new LinkNotFoundException with the specified detail message and error code and
     * remediation.
     *
     * @param message the detail message. The detail message is saved for later retrieval by the {@link #getMessage()} method.
     * @param errorCode a numerical error code for this error
     * @param remediation remediation text to fix this error
     */
    public LinkNotFoundException(final String message, final int errorCode, final String remediation)
    {
        super(message, errorCode, remediation);
    }

    /**
     * Constructs a new LinkNotFoundException with the specified detail message, cause, error code, and remediation.
     *
     * @param message the detail message. The detail message is saved for later retrieval by the {@link #getMessage()} method.
     * @param cause the cause (which is saved for later retrieval by the {@link #getCause()} method). (A {@code null} value is 
     *              permitted, and indicates that the cause is nonexistent or unknown.)
     * @param errorCode a numerical error code for this error
     * @param remediation remediation text to fix this error
     */
    public LinkNotFoundException(final String message, final int errorCode, final String remediation, final Throwable cause)
    {
        // The cause is a plain Throwable, so its error code and remediation are never copied. Only
        // the explicit arguments are used.
        super(message, errorCode, remediation, cause);
    }
}
