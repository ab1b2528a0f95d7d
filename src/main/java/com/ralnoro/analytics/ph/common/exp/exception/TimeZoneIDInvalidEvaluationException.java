package com.ralnoro.analytics.ph.common.exp.exception;

public class TimeZoneIDInvalidEvaluationException extends EvaluationException
{
    /**
     * Constructs an TimeZoneIDInvalidEvaluationException without a nested exception.
     */
    public TimeZoneIDInvalidEvaluationException(final String fnName, final int argPosition, final String argValue)
    {
        // Delegates with a null nested exception, so both constructors set the same message
        // arguments.
        this (fnName, argPosition, argValue, null);
    }

    /**
     * Constructs an TimeZoneIDInvalidEvaluationException with a nested exception.
     */
    public TimeZoneIDInvalidEvaluationException(final String fnName, final int argPosition, final String argValue, Throwable nestedException)
    {
        super(nestedException);
        // Message arguments are positional: function name, argument position, then the time zone
        // ID text that was rejected.
        setMessageArguments(new Object[] {fnName, new Integer(argPosition), argValue});
    }

    // Serial ID for this exception
    static final long serialVersionUID = -1;
}
