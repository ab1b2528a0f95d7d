package com.ralnoro.analytics.bootstrap;

/**
 * Thrown when one bootstrap resource cannot be loaded; the loader records it and goes on.
 */
public class BootstrapException extends RuntimeException
{
    public BootstrapException(String message)
    {
        super(message);
    }

    public BootstrapException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
