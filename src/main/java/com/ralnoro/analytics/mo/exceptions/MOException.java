/*
 * Checked exception that can be built with no argument, a cause or a message.
 */
package com.ralnoro.analytics.mo.exceptions;

public class MOException extends Exception
{
    private static final long serialVersionUID = 1L;
    public MOException () {}
    public MOException (Throwable cause)
    {
        super(cause);
    }
    public MOException (String message)
    {
        super(message);
    }

}
