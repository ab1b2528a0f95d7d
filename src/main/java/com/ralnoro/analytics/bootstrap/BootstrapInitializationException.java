/*
 * Unchecked exception that pairs a message and an optional cause with a CommonsErrorCode;
 * bootstrap() copies that code into the tenant's initialization error.
 */
package com.ralnoro.analytics.bootstrap;

import com.ralnoro.analytics.commons.representations.CommonsErrorCode;

/**
 * Exception type to indicate a problem during bootstrap processing of Analytics resources.
 */
public class BootstrapInitializationException extends RuntimeException
{
    /**
     * Set once by either constructor and never changed.
     */
    private final CommonsErrorCode errorCode;

    public BootstrapInitializationException(CommonsErrorCode errorCode, String message)
    {
        super(message);
        this.errorCode = errorCode;
    }

    public BootstrapInitializationException(CommonsErrorCode errorCode, String message, Throwable cause)
    {
        super(message, cause);
        this.errorCode = errorCode;
    }


    public CommonsErrorCode getErrorCode() {
        return errorCode;
    }

}
