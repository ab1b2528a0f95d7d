package com.ralnoro.dcsv.rest.exceptions;

/**
 * No decision flow of the id (HTTP 404).
 */
public class DecisionFlowNotFoundException extends RESTException
{
    private static final long serialVersionUID = 1L;

    public DecisionFlowNotFoundException(String id)
    {
        super(404, "decisionFlowNotFound.txt", new Object[] { id }, null);
    }
}
