/*
 * Reports reduction failures as a TSXException. Both constructors require a message and hand it,
 * with any cause, unchanged to the superclass.
 */
package com.ralnoro.analytics.ets.tsx.reduction;

import com.ralnoro.analytics.ets.tsx.exception.TSXException;

/**
 * The exception thrown by a reduction.
 */
public class ReductionException extends TSXException
{
    private static final long serialVersionUID = 1L;

    public ReductionException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public ReductionException(String message)
    {
        super(message);
    }
}
