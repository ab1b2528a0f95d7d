/*
 * Checked exception that wraps a transport failure's cause, with an optional message, as an
 * InvocationTargetException.
 */
package com.ralnoro.analytics.spkviewer.retrieve;

import java.lang.reflect.InvocationTargetException;

public class TransportException extends InvocationTargetException
{
    public TransportException(Throwable target) 
    {
        super(target);
    }

    public TransportException(Throwable target, String s) 
    {
        super(target, s);
    }
}
