package com.ralnoro.analytics.datamining.commons.exceptions;

/**
 * {@code ParsingException} represents a parsing error.
 */
public class ParsingException extends DataminingCommonsException {
    /**
     * Constructs a new ParsingException with {@code null} as its detail message.
     */
    public ParsingException()
    {
        // Message and cause are null, the error code is 0 and the remediation is null until the
        // setters change them.
        super();
    }
    
    /**
     * Constructs a new ParsingException with the specified detail message and error code and
     * remediation.
     *
     * @param message the detail message. The detail message is saved for later retrieval by the {@link #getMessage()} method.
     * @param errorCode a numerical error code for this error
     * @param remediation remediation text to fix this error
     */
    public ParsingException(final String message, final int errorCode, final String remediation)
    {
        // This class has no ResourceException constructor, so the code and remediation come only
        // from these arguments or the setters.
        super(message, errorCode, remediation);
    }

    /**
     * Constructs a new ParsingException with the specified detail message, cause, error code, and remediation.
     *
     * @param message the detail message. The detail message is saved for later retrieval by the {@link #getMessage()} method.
     * @param cause the cause (which is saved for later retrieval by the {@link #getCause()} method). (A {@code null} value is 
     *              permitted, and indicates that the cause is nonexistent or unknown.)
     * @param errorCode a numerical error code for this error
     * @param remediation remediation text to fix this error
     */
    public ParsingException(final String message, final int errorCode, final String remediation, final Throwable cause)
    {
        // The cause is kept for getCause() alone; none of its details are merged in.
        super(message, errorCode, remediation, cause);
    }
}
