package com.ralnoro.analytics.ph.common.exp.exception;

import com.ralnoro.analytics.ph.common.exp.ParseTree;

/**
 * NumArgsSemanticException
 */
public class NumArgsSemanticException extends SemanticException
{
    /**
     * Constructs a NumArgsSemanticException without a nested exception.
     */
    public NumArgsSemanticException(final ParseTree parseNode, final int expectedArgs, final int actualArgs)
    {
        // Delegates with a null nested exception, so both constructors set the same message
        // arguments.
        this(parseNode, expectedArgs, actualArgs, null);
    }

    /**
     * Constructs an NumArgsSemanticException
     *
     * @param nestedException  the exception related to this exception.  May be null.
     */
    public NumArgsSemanticException(final ParseTree parseNode, final int expectedArgs, final int actualArgs, final Throwable nestedException)
    {
        super(parseNode, nestedException);
        // Exact expected count first, actual count second. A call with three arguments where two
        // are required gives (2, 3).
        setMessageArguments(new Object[] {new Integer(expectedArgs), new Integer(actualArgs)});
    }

    // Serial ID for this exception
    static final long serialVersionUID = -1;
}
