package com.ralnoro.analytics.ph.common.exp.exception;

import com.ralnoro.analytics.ph.common.exp.ParseTree;

/**
 * Single-case semantic error with no message arguments. The message text is fixed, and only the
 * location from the parse node varies.
 */
public class ReturnNotFoundSemanticException
    extends SemanticException
{
    /**
     * Constructs a ReturnNotFoundSemanticException without a nested exception.
     */
    public ReturnNotFoundSemanticException(final ParseTree parseNode)
    {
        // Delegates with a null nested exception, so both constructors give the same message.
        this(parseNode, null);
    }

    /**
     * Constructs an ReturnNotFoundSemanticException
     *
     * @param nestedException  the exception related to this exception.  May be null.
     */
    public ReturnNotFoundSemanticException(final ParseTree parseNode, final Throwable nestedException)
    {
        super(parseNode, nestedException);
        // Notice, there's nothing to do in the constructor since there is only one case;
        // therefore the arguments are "hard-coded", i.e. not passed in.
    }

    static final long serialVersionUID = -1;
}
