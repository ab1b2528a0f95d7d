package com.ralnoro.analytics.ph.common.exp.exception;

import com.ralnoro.analytics.ph.common.exp.ParseTree;

/**
 * InvalidEscapeSequenceSemanticException
 */
public class InvalidEscapeSequenceSemanticException extends SemanticException
{
    /**
     * Constructs an InvalidEscapeSequenceSemanticException without a nested exception.
     */
    public InvalidEscapeSequenceSemanticException(final ParseTree parseNode, final int argPosition, final String argValue)
    {
        // Delegates with a null nested exception, so both constructors set the same message
        // arguments.
        this(parseNode, argPosition, argValue, null);
    }

    /**
     * Constructs an InvalidEscapeSequenceSemanticException with a nested exception.
     */
    public InvalidEscapeSequenceSemanticException(final ParseTree parseNode, final int argPosition, final String argValue, final Throwable nestedException)
    {
        super(parseNode, nestedException);

        // There is no function name here, unlike the evaluation variant. The location comes from
        // the parse node, so only position and argument text are substituted.
        setMessageArguments(new Object[] {new Integer(argPosition), argValue});
    }

    // Serial ID for this exception
    static final long serialVersionUID = -1;
}
