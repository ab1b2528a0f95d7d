package com.ralnoro.analytics.datamining.commons.exceptions;

import com.ralnoro.commons.rest.exceptions.ResourceException;

/**
 * {@code DataminingCommonsException} is the base class for data mining commons errors.
 */
public class DataminingCommonsException extends Exception {
    /**
     * Stays 0 unless a constructor argument, a non-null ResourceException cause or setErrorCode
     * supplies a code.
     */
    private int errorCode = 0;
    private String remediation;

    /**
     * Constructs a new DataminingCommonsException with {@code null} as its
     * detail message.
     */
    public DataminingCommonsException() {
        super();
    }

    /**
     * Constructs a new DataminingCommonsException with its associated cause.
     * Initializes the errorCode and remediation data from the cause if it is
     * not {@code null}.
     *
     * @param cause the cause (which is saved for later retrieval by the
     * {@link #getCause()} method).
     */
    public DataminingCommonsException(final ResourceException cause) {
        super(cause);
        // A null cause is accepted. The exception then has no cause and no message, error code 0
        // and null remediation. With a non-null cause, the detail message becomes
        // cause.toString().
        if (cause != null) {
            this.errorCode = cause.getErrorCode();
            this.remediation = cause.getRemediation();
        }
    }

    /**
     * Constructs a new DataminingCommonsException with the specified detail
     * message and error code and remediation.
     *
     * @param message the detail message. The detail message is saved for later
     * retrieval by the {@link #getMessage()} method.
     * @param errorCode a numerical error code for this error
     * @param remediation remediation text to fix this error
     */
    public DataminingCommonsException(final String message, final int errorCode,
            final String remediation) {
        super(message);
        this.errorCode = errorCode;
        this.remediation = remediation;
    }

    /**
     * Constructs a new DataminingCommonsException with the specified detail
     * message, cause, error code, and remediation.
     *
     * @param message the detail message. The detail message is saved for later
     * retrieval by the {@link #getMessage()} method.
     * @param cause the cause (which is saved for later retrieval by the
     * {@link #getCause()} method). (A {@code null} value is permitted, and
     * indicates that the cause is nonexistent or unknown.)
     * @param errorCode a numerical error code for this error
     * @param remediation remediation text to fix this error
     */
    public DataminingCommonsException(final String message, final int errorCode,
            final String remediation, final Throwable cause) {
        // Only the explicit arguments set the code and remediation. Nothing is copied from the
        // cause, even when it is a ResourceException.
        super(message, cause);
        this.errorCode = errorCode;
        this.remediation = remediation;
    }

    /**
     * Set the error code
     *
     * @param errorCode a numerical error code for this error
     */
    public void setErrorCode(final int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Get the error code
     *
     * @return a numerical error code for this error
     */
    public int getErrorCode() {
        return this.errorCode;
    }

    /**
     * Set the remediation data
     *
     * @param remediation remediation text to fix this error
     */
    public void remediation(final String remediation) {
        // Replaces any remediation text, including text copied from a ResourceException cause.
        this.remediation = remediation;
    }

    /**
     * Get the remediation data
     *
     * @return remediation text to fix this error
     */
    public String getRemediation() {
        return this.remediation;
    }
}
