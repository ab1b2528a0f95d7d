/*
 * Reports that evaluation overflowed the stack inside the named function, whose name is the only
 * message argument; the short constructor passes a null nested exception.
 */
package com.ralnoro.analytics.ph.common.exp.exception;

public class StackOverflowEvaluationException
    extends EvaluationException
{
    public StackOverflowEvaluationException(final String fnName)
    {
        this(fnName, null);
    }

    public StackOverflowEvaluationException(final String fnName, final Throwable nestedException)
    {
        super(nestedException);
        setMessageArguments(new Object[] {fnName});
    }

    static final long serialVersionUID = -1;
}
