package com.ralnoro.analytics.ets.tsx.update;

import com.ralnoro.analytics.ets.tsx.exception.TSXException;

/**
 * The exception thrown when an updatable element cannot be brought up to date.
 */
public class UpdateException extends TSXException
{
    private static final long serialVersionUID = 1L;

    public UpdateException(Throwable cause)
    {
        super(cause);
    }

    public UpdateException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public UpdateException(String message)
    {
        super(message);
    }

    /**
     * The error id and parameters are passed to TSXException unchanged.
     */
    public UpdateException(String message, int errid, String[] parms, Throwable cause)
    {
        super(message, errid, parms, cause);
    }
}
