/*
 * Reports an integer expression whose result left the range of a Java long. The constructor turns
 * the OVERFLOW or UNDERFLOW code into a bound text and stores it, after the expression text, as
 * the message arguments.
 */
package com.ralnoro.analytics.ph.common.exp.exception;

import com.ralnoro.analytics.ph.RDMAssertionException;

public class IntegerOverflowEvaluationException extends EvaluationException
{
    public IntegerOverflowEvaluationException(final String expression, final int errorType)
    {
        this(expression, errorType, null);
    }

    public IntegerOverflowEvaluationException(final String expression, final int errorType, final Throwable nestedException)
    {
        super(nestedException);

        String errorString = null;

        // OVERFLOW yields the text for above Long.MAX_VALUE and UNDERFLOW the text for below
        // Long.MIN_VALUE; for example errorType 2 with expression "a*b" gives arguments {"a*b", "<
        // -9223372036854775808"}.
        if (errorType == OVERFLOW)
        {
            errorString = "> 9223372036854775807";
        }
        else if (errorType == UNDERFLOW)
        {
            errorString = "< -9223372036854775808";
        }
        else
        {
            // Any other code, such as 0, ends construction with an assertion exception.
            throw new RDMAssertionException("Unrecognized error type in IntegerOverflowEvaluationException");
        }
        
        setMessageArguments(new Object[] {expression, errorString});
    }

    static final long serialVersionUID = -1;

    public static final int OVERFLOW = 1;
    public static final int UNDERFLOW = 2;
}
