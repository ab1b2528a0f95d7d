package com.ralnoro.analytics.mo.exceptions;

/**
 * Thrown when an input data refresh is already running for the input data named.
 */
public class RefreshInProgressException extends MOException
{
    private static final long serialVersionUID = 1L;
    private String inputDataName;

    public RefreshInProgressException () {}

    public RefreshInProgressException (String inputDataName)
    {
        super(inputDataName);
        this.inputDataName = inputDataName;
    }

    public String getInputDataName ()
    {
        return inputDataName;
    }
}
