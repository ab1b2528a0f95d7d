package com.ralnoro.dcsv.rest.exceptions;

import java.text.MessageFormat;

/**
 * An error of the decision services' REST interface: the HTTP status that the request is answered
 * with and the message of the bundle's key, its arguments filled in.
 */
public class RESTException extends Exception
{
    private static final long serialVersionUID = 1L;

    private final int _httpStatus;

    public RESTException(int httpStatus, String key, Object[] args, Throwable cause)
    {
        super(MessageFormat.format(RB.getStringResource(key), args), cause);
        _httpStatus = httpStatus;
    }

    public int getHttpStatus()
    {
        return _httpStatus;
    }
}
