/*
 * Reports that the variable named by id has no value during evaluation; the name is kept in a
 * final field and is the only message argument.
 */
package com.ralnoro.analytics.ph.common.exp.exception;

public class NullValueEvaluationException extends EvaluationException
{
    /**Constructor for a NullValueEvaluationException*/
    public NullValueEvaluationException(final String id)
    {
        this(id, null);
    }

    /**Constructor for a NullValueEvaluationException with a nested exception*/
    public NullValueEvaluationException(final String id, final Throwable nestedException)
    {
        super(nestedException);

        // A null id is stored and passed on as is.
        m_variableName = id;
        setMessageArguments(new Object[] { m_variableName});
    }

    private final String m_variableName;
    static final long serialVersionUID = -1;
}
