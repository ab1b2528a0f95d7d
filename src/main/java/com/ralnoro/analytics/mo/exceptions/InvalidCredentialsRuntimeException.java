package com.ralnoro.analytics.mo.exceptions;

/**
 * Unchecked form of a credentials refusal, thrown where a checked exception cannot pass.
 */
public class InvalidCredentialsRuntimeException extends RuntimeException
{
    private static final long serialVersionUID = 1L;
    public InvalidCredentialsRuntimeException () {}
    public InvalidCredentialsRuntimeException (String message)
    {
        super(message);
    }
}
