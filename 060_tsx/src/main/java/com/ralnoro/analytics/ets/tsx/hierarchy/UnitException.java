package com.ralnoro.analytics.ets.tsx.hierarchy;

import com.ralnoro.analytics.ets.tsx.exception.TSXException;

/**
 * The exception thrown by a unit of a hierarchy level.
 */
public class UnitException extends TSXException
{
    private static final long serialVersionUID = 1L;

    public UnitException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public UnitException(String message)
    {
        super(message);
    }
}
