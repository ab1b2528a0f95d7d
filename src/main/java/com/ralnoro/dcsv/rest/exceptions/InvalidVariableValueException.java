package com.ralnoro.dcsv.rest.exceptions;

/**
 * A value that the global variable cannot take (HTTP 400).
 */
public class InvalidVariableValueException extends RESTException
{
    private static final long serialVersionUID = 1L;

    public InvalidVariableValueException(String id, String value, String reason)
    {
        super(400, "invalidVariableValue.txt", new Object[] { value, id, reason }, null);
    }
}
