package com.ralnoro.dcsv.rest.exceptions;

/**
 * The global variable was changed by another user since it was read (HTTP 409).
 */
public class UnableToUpdateVariableValueException extends RESTException
{
    private static final long serialVersionUID = 1L;

    public UnableToUpdateVariableValueException(String id)
    {
        super(409, "unableToUpdateVariableValue.txt", new Object[] { id }, null);
    }
}
