/*
 * Reports query failures as a TSXException, with constructors taking a cause, a message and cause,
 * or a message, each passed unchanged to the superclass.
 */
package com.ralnoro.analytics.ets.tsx.query;

import com.ralnoro.analytics.ets.tsx.exception.TSXException;

/**
 * The exception thrown by a query.
 */
public class QueryException extends TSXException
{
    /**
     * Fixed serialization version for this serializable exception type.
     */
    private static final long serialVersionUID = 1L;

    public QueryException(Throwable cause)
    {
        super(cause);
    }

    public QueryException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public QueryException(String message)
    {
        super(message);
    }
}
