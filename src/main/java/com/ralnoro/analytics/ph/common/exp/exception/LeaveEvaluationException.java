package com.ralnoro.analytics.ph.common.exp.exception;

/**
 * Has no message arguments and no nested exception.
 */
public class LeaveEvaluationException extends EvaluationException
{
    /** Constructor for LeaveEvaluationException */
    public LeaveEvaluationException()
    {
        // Notice, there's nothing to do in the constructor
    }

    /** Class-Specific Serial Version UID for the LeaveEvaluationException */
    static final long serialVersionUID   = -1;
}
