/*
 * Marks a failure raised by an analysis; it adds nothing to TSXException beyond a fixed serial
 * version and two constructors, with or without cause.
 */
package com.ralnoro.analytics.ets.tsx.analysis;

import com.ralnoro.analytics.ets.tsx.exception.TSXException;

/**
 * The exception thrown by an analysis.
 */
public class AnalysisException extends TSXException
{
    private static final long serialVersionUID = 1L;

    public AnalysisException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public AnalysisException(String message)
    {
        super(message);
    }
}
