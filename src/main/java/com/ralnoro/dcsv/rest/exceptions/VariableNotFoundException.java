package com.ralnoro.dcsv.rest.exceptions;

/**
 * No global variable of the id (HTTP 404).
 */
public class VariableNotFoundException extends RESTException
{
    private static final long serialVersionUID = 1L;

    public VariableNotFoundException(String id)
    {
        super(404, "variableNotFound.txt", new Object[] { id }, null);
    }
}
