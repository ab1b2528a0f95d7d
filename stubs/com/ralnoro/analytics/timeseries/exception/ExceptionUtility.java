/*
 * Stand-in for the time-series platform's exception helpers: finding the root cause of a
 * chain and wrapping a throwable in a given exception type.
 */
package com.ralnoro.analytics.timeseries.exception;

import java.lang.reflect.Constructor;

/**
 * Helpers for exception chains.
 */
public final class ExceptionUtility
{
    private ExceptionUtility()
    {
    }

    /**
     * The innermost cause of the chain that starts at t.
     */
    public static Throwable rootCause(Throwable t)
    {
        if (t == null)
        {
            return null;
        }
        while (t.getCause() != null && t.getCause() != t)
        {
            t = t.getCause();
        }
        return t;
    }

    /**
     * Returns t itself when it already is of the given type; else a new
     * exception of that type, made with a (String, Throwable), a (Throwable)
     * or a (String) constructor, that carries t.
     */
    public static Throwable wrap(Class type, Throwable t)
    {
        if (type.isInstance(t))
        {
            return t;
        }
        String message = t == null ? null : t.getMessage();
        try
        {
            Constructor c = type.getConstructor(new Class[] { String.class, Throwable.class });
            return (Throwable) c.newInstance(new Object[] { message, t });
        }
        catch (Exception e)
        {
            // try the next form
        }
        try
        {
            Constructor c = type.getConstructor(new Class[] { Throwable.class });
            return (Throwable) c.newInstance(new Object[] { t });
        }
        catch (Exception e)
        {
            // try the next form
        }
        try
        {
            Constructor c = type.getConstructor(new Class[] { String.class });
            Throwable wrapped = (Throwable) c.newInstance(new Object[] { message });
            wrapped.initCause(t);
            return wrapped;
        }
        catch (Exception e)
        {
            throw new IllegalArgumentException("Cannot wrap in " + type.getName() + ": " + e);
        }
    }
}
