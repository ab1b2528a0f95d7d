package com.ralnoro.analytics.ph.common.exp.exception;

import com.ralnoro.analytics.ph.common.exp.ParseTree;

/**
 * Semantic error that records an argument number and a function name as message arguments. The
 * source location is taken from the parse node.
 */
public class InOutParameterMustBeLValueSemanticException
    extends SemanticException
{
    /**
     * Constructs a InOutParameterMustBeLValueSemanticException without a nested exception.
     */
    public InOutParameterMustBeLValueSemanticException(final ParseTree parseNode, final int argNum, final String fnName)
    {
        // Passes a null nested exception, so both constructors set the same message arguments.
        this(parseNode, argNum, fnName, null);
    }

    /**
     * Constructs a InOutParameterMustBeLValueSemanticException
     *
     * @param nestedException  the exception related to this exception.  May be null.
     */
    public InOutParameterMustBeLValueSemanticException(final ParseTree parseNode, final int argNum, final String fnName, final Throwable nestedException)
    {
        super(parseNode, nestedException);
        // Message arguments are positional: argument number first, then function name.
        setMessageArguments(new Object[] {argNum, fnName});
    }

    static final long serialVersionUID = -1;
}
