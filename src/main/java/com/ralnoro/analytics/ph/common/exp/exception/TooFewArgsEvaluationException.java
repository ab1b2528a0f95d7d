/*
 * Reports a call to the named function with fewer arguments than it expects; the name and both
 * counts are kept in final fields and also passed as message arguments.
 */
package com.ralnoro.analytics.ph.common.exp.exception;

public class TooFewArgsEvaluationException extends EvaluationException
{
    public TooFewArgsEvaluationException(final String functionName, final int expectedArgs, final int actualArgs)
    {
        this(functionName, expectedArgs, actualArgs, null);
    }

    public TooFewArgsEvaluationException(final String functionName, final int expectedArgs, final int actualArgs, final Throwable nestedException)
    {
        super(nestedException);

        m_functionName = functionName;
        m_expectedArgs = expectedArgs;
        m_actualArgs = actualArgs;
        // For example ("sum", 2, 1) yields the arguments {"sum", Integer 2, Integer 1}, in that
        // order.
        setMessageArguments(new Object[] {m_functionName, new Integer(m_expectedArgs), new Integer(m_actualArgs)});
    }

    private final String m_functionName;
    private final int m_expectedArgs;
    private final int m_actualArgs;
    static final long serialVersionUID = -1;
}
