package com.ralnoro.analytics.ph.common.exp.exception;

/**
 * TableColumnNotFoundEvaluationException
 */
public class TableColumnNotFoundEvaluationException extends EvaluationException
{
    /**
     * Constructs an TableColumnNotFoundEvaluationException without a nested exception.
     */
    public TableColumnNotFoundEvaluationException(final String expressionText, final String filterColumnValue)
    {
        // Delegates with a null nested exception, so both constructors set the same message
        // arguments.
        this (expressionText, filterColumnValue, null);
    }

    /**
     * Constructs an TableColumnNotFoundEvaluationException with a nested exception.
     */
    public TableColumnNotFoundEvaluationException(final String expressionText, final String filterColumnValue, Throwable nestedException)
    {
        super(nestedException);
        // Message arguments are positional: expression text first, then the filter column value.
        setMessageArguments(new Object[] {expressionText, filterColumnValue});
    }

    /** Seed the serialVersionUID */
    static final long serialVersionUID = -1L;
}
