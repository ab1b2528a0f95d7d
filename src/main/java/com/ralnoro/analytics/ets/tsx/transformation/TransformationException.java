/*
 * Reports transformation failures as a TSXException. Neither constructor accepts a cause alone;
 * each forwards its message, and any cause, directly to the superclass constructor.
 */
package com.ralnoro.analytics.ets.tsx.transformation;

import com.ralnoro.analytics.ets.tsx.exception.TSXException;

/**
 * The exception thrown by a transformation.
 */
public class TransformationException extends TSXException
{
    private static final long serialVersionUID = 1L;

    public TransformationException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public TransformationException(String message)
    {
        super(message);
    }
}
