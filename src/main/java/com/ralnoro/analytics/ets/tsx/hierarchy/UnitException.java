package com.ralnoro.analytics.ets.tsx.hierarchy;

/**
 * The exception thrown by a unit of a hierarchy level. It is unchecked: unit operations raise it
 * from methods that do not declare it.
 */
public class UnitException extends RuntimeException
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
