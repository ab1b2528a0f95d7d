package com.ralnoro.analytics.timeseries.exception;

import java.lang.reflect.Constructor;

/**
 * Walking and rewriting chains of causes.
 */
public abstract class ExceptionUtility
{
    /** The first throwable of the chain that is of the class, or null. */
    public static Throwable firstCause(Class<? extends Throwable> cls, Throwable t)
    {
        for (Throwable at = t; at != null; at = at.getCause())
        {
            if (cls.isInstance(at))
            {
                return at;
            }
        }
        return null;
    }

    /** t itself when it is of the class, else a new throwable of the class with t as its cause. */
    public static Throwable wrap(Class<? extends Throwable> cls, Throwable t)
    {
        if (cls.isInstance(t))
        {
            return t;
        }
        try
        {
            Constructor<? extends Throwable> c = cls.getConstructor(String.class, Throwable.class);
            return c.newInstance(t.getMessage(), t);
        }
        catch (ReflectiveOperationException ex)
        {
            throw new IllegalArgumentException(cls.getName() + " cannot wrap a cause", ex);
        }
    }

    /**
     * A copy of the chain in which each throwable that the filter finds unsafe is replaced by a
     * RuntimeException naming its class and message; stack traces are kept.
     */
    public static Throwable mutate(Throwable t, ThrowablePatternFilter filter)
    {
        if (t == null)
        {
            return null;
        }
        Throwable cause = mutate(t.getCause(), filter);
        if (filter.isSafe(t) && cause == t.getCause())
        {
            return t;
        }
        Throwable copy = new RuntimeException(t.getClass().getName() + ": " + t.getMessage(), cause);
        copy.setStackTrace(t.getStackTrace());
        return copy;
    }

    /** The last exception of the chain of causes (the given one when it has no cause). */
    public static Throwable rootCause(Throwable t)
    {
        Throwable root = t;
        while (root != null && root.getCause() != null && root.getCause() != root)
        {
            root = root.getCause();
        }
        return root;
    }
}
