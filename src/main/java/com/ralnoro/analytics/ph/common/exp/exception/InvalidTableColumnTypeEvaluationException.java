package com.ralnoro.analytics.ph.common.exp.exception;

/**
 * InvalidTableColumnTypeEvaluationException
 */
public class InvalidTableColumnTypeEvaluationException extends EvaluationException
{
    /**
     * Constructs an InvalidTableColumnTypeEvaluationException without a nested exception.
     */
    public InvalidTableColumnTypeEvaluationException(final String string)
    {
        // Delegates with a null nested exception, so both constructors set the same message
        // arguments.
        this (string, null);
    }

    /**
     * Constructs an InvalidTableColumnTypeEvaluationException with a nested exception.
     */
    public InvalidTableColumnTypeEvaluationException(final String string, Throwable nestedException)
    {
        super(nestedException);
        // The only message argument is the given string, stored as passed.
        setMessageArguments(new Object[] {string});
    }

    /** Seed the serialVersionUID */
    static final long serialVersionUID = -1L;
}
