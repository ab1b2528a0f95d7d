/*
 * Marks a failure to generate SAS code; it adds nothing to TSXException beyond a fixed serial
 * version and constructors taking a cause, a message, or both.
 */
package com.ralnoro.analytics.ets.tsx.code;

import com.ralnoro.analytics.ets.tsx.exception.TSXException;

/**
 * The exception thrown when SAS code cannot be generated.
 */
public class CodeGeneratorException extends TSXException
{
    private static final long serialVersionUID = 1L;

    public CodeGeneratorException(Throwable cause)
    {
        super(cause);
    }

    public CodeGeneratorException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public CodeGeneratorException(String message)
    {
        super(message);
    }
}
