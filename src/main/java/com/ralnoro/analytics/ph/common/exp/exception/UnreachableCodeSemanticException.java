package com.ralnoro.analytics.ph.common.exp.exception;

import com.ralnoro.analytics.ph.common.exp.ParseTree;

/**
 * Semantic error with no message arguments. Only the location taken from the parse node varies.
 */
public class UnreachableCodeSemanticException
    extends SemanticException
{
    /**
     * Constructs a UnreachableCodeSemanticException without a nested exception.
     */
    public UnreachableCodeSemanticException(final ParseTree parseNode)
    {
        // Delegates with a null nested exception, so both constructors give the same message.
        this(parseNode, null);
    }

    /**
     * Constructs an UnreachableCodeSemanticException
     *
     * @param nestedException  the exception related to this exception.  May be null.
     */
    public UnreachableCodeSemanticException(final ParseTree parseNode, final Throwable nestedException)
    {
        super(parseNode, nestedException);
    }

    static final long serialVersionUID = -1;
}
