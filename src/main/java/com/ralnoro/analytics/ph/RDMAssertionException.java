package com.ralnoro.analytics.ph;

/**
 * An internal error of the decision services code: a state that the code does not expect to
 * reach.
 */
public class RDMAssertionException extends RTDMException
{
    private static final long serialVersionUID = 1L;

    public RDMAssertionException(String message)
    {
        super(message);
    }

    public RDMAssertionException(Throwable cause)
    {
        super(cause);
    }

    public RDMAssertionException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
