package com.ralnoro.analytics.ph.common.exp.exception;

import com.ralnoro.analytics.ph.common.exp.ParseTree;

/**
 * Single-case semantic error with no message arguments. The message text is fixed, and only the
 * location from the parse node varies.
 */
public class NullComparisonSemanticException
    extends SemanticException
{
    /**
     * Constructs a NullComparisonSemanticException without a nested exception.
     */
    public NullComparisonSemanticException(final ParseTree parseNode)
    {
        // Delegates with a null nested exception, so both constructors give the same message.
        this(parseNode, null);
    } 

    /**
     * Constructs an NullComparisonSemanticException
     *
     * @param nestedException  the exception related to this exception.  May be null.
     */
    public NullComparisonSemanticException(final ParseTree parseNode, final Throwable nestedException)
    {
        super(parseNode, nestedException);
        // Notice, there's nothing to do in the constructor since there is only one case;
        // therefore the arguments are "hard-coded", i.e. not passed in.
    }

    static final long serialVersionUID = -1;
}
