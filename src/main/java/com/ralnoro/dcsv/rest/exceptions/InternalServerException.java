/*
 * Reports a 500, with or without the failure behind it.
 */
package com.ralnoro.dcsv.rest.exceptions;

/**
 * The server failed on the request (HTTP 500).
 */
public class InternalServerException extends RESTException
{
    private static final long serialVersionUID = 1L;

    public InternalServerException()
    {
        super(500, "internalServerError.txt", null, null);
    }

    public InternalServerException(Throwable cause)
    {
        // The cause fills the message's argument and is also chained as the cause.
        super(500, "internalServerErrorCause.txt", new Object[] { cause }, cause);
    }
}
