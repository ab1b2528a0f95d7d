package com.ralnoro.analytics.ph.common.exp.exception;

import com.ralnoro.analytics.ph.common.exp.ParseTreeType;

/**
 * Carries a returned value and its type out of evaluation as an exception. It has no nested
 * exception and no message arguments.
 */
public class ReturnEvaluationException extends EvaluationException
{
    /** Constructor for ReturnEvaluationException */
    public ReturnEvaluationException(final ParseTreeType type, final Object returnValue)
    {
        // Both values are stored as given without checks, so either may be null.
        _type = type;
        _value = returnValue;
    }

    /** Get the data type of the return value, if any. */
    public ParseTreeType getType()
    {
        return _type;
    }
    
    /** Get the return value, if any. */
    public Object getValue()
    {
        return _value;
    }
    /** returned value, if any */
    private final Object _value;

    /** returned value type, if any */
    private final ParseTreeType _type;

    /** Class-Specific Serial Version UID for the ReturnEvaluationException */
    static final long serialVersionUID   = -1;
}
