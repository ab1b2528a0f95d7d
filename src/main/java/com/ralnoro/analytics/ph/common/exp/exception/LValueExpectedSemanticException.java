package com.ralnoro.analytics.ph.common.exp.exception;

import com.ralnoro.analytics.ph.common.exp.ParseTree;

/**
 * Single-case semantic error with no message arguments. The message text is fixed, and only the
 * location from the parse node varies.
 */
public class LValueExpectedSemanticException
    extends SemanticException
{
    /**
     * Constructs a LValueExpectedSemanticException without a nested exception.
     */
    public LValueExpectedSemanticException(final ParseTree parseNode)
    {
        // Delegates with a null nested exception, so the location comes only from parseNode.
        this(parseNode, null);
    }

    /**
     * Constructs an LValueExpectedSemanticException
     *
     * @param nestedException  the exception related to this exception.  May be null.
     */
    public LValueExpectedSemanticException(final ParseTree parseNode, final Throwable nestedException)
    {
        super(parseNode, nestedException);
        // Notice, there's nothing to do in the constructor since there is only one case;
        // therefore the arguments are "hard-coded", i.e. not passed in.
    }

    static final long serialVersionUID = -1;
}
