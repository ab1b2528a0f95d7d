/*
 * Marks a failure raised by an exporter; it adds nothing to TSXException beyond a fixed serial
 * version and two constructors, with or without cause.
 */
package com.ralnoro.analytics.ets.tsx.export;

import com.ralnoro.analytics.ets.tsx.exception.TSXException;

/**
 * The exception thrown by an exporter.
 */
public class ExportException extends TSXException
{
    private static final long serialVersionUID = 1L;

    public ExportException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public ExportException(String message)
    {
        super(message);
    }
}
