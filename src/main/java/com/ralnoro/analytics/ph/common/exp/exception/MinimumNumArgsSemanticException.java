package com.ralnoro.analytics.ph.common.exp.exception;

import com.ralnoro.analytics.ph.common.exp.ParseTree;

/**
 * MinimumNumArgsSemanticException
 */
public class MinimumNumArgsSemanticException
    extends SemanticException
{

    /**
     * Constructs a MinimumNumArgsSemanticException without a nested exception.
     */
    public MinimumNumArgsSemanticException(final ParseTree parseNode, final int minExpectedArgs, final int actualArgs)
    {
        // Delegates with a null nested exception, so both constructors set the same message
        // arguments.
        this(parseNode, minExpectedArgs, actualArgs, null);
    }

    /**
     * Constructs a MinimumNumArgsSemanticException
     *
     * @param nestedException  the exception related to this exception.  May be null.
     */
    public MinimumNumArgsSemanticException(final ParseTree parseNode, final int minExpectedArgs, final int actualArgs,
                                           final Throwable nestedException)
    {
        super(parseNode, nestedException);
        // Minimum first, actual count second. A call with one argument where two are required
        // gives (2, 1).
        setMessageArguments(new Object[] {new Integer(minExpectedArgs), new Integer(actualArgs)});
    }

    // Serial ID for this Exception
    static final long serialVersionUID = -1;
}
