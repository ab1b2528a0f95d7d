package com.ralnoro.analytics.ph.common.exp.exception;

/**
 * InvalidEscapeSequenceEvaluationException
 * The message represents the error string with the escape-sequence Token.
 */
public class InvalidEscapeSequenceEvaluationException extends EvaluationException
{
    /**
     * Constructs an InvalidEscapeSequenceEvaluationException without a nested exception.
     */
    public InvalidEscapeSequenceEvaluationException(final String fnName, final int argPosition, final String argValue)
    {
        // Delegates with a null nested exception, so both constructors set the same message
        // arguments.
        this (fnName, argPosition, argValue, null);
    }

    /**
     * Constructs an InvalidEscapeSequenceEvaluationException with a nested exception.
     */
    public InvalidEscapeSequenceEvaluationException(final String fnName, final int argPosition, final String argValue, Throwable nestedException)
    {
        super(nestedException);
        // Message arguments are positional: function name, argument position, then the argument
        // text that held the bad escape sequence.
        setMessageArguments(new Object[] {fnName, new Integer(argPosition), argValue});
    }

    /** Seed the serialVersionUID */
    static final long serialVersionUID = -1L;
}
