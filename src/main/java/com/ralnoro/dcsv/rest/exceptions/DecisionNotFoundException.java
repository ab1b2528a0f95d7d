/*
 * Carries a 404 whose message names the missing decision id.
 */
package com.ralnoro.dcsv.rest.exceptions;

/**
 * No decision of the id (HTTP 404).
 */
public class DecisionNotFoundException extends RESTException
{
    private static final long serialVersionUID = 1L;

    public DecisionNotFoundException(String id)
    {
        // The id fills the message's first argument.
        super(404, "decisionNotFound.txt", new Object[] { id }, null);
    }
}
