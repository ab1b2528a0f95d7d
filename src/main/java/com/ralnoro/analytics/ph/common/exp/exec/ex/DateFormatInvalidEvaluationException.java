package com.ralnoro.analytics.ph.common.exp.exec.ex;

import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

/**
 * Raised when a string that an expression turns into a date is in none of the date formats.
 */
public class DateFormatInvalidEvaluationException extends EvaluationException
{
    static final long serialVersionUID = -1;

    public DateFormatInvalidEvaluationException (String dtString)
    {
        setMessageArguments(new Object[] {dtString});
    }
}
