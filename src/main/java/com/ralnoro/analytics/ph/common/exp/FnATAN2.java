/*
 * Evaluates a two-argument arctangent builtin: the left operand is y and the right is x, so
 * Math.atan2 yields a radian angle with the correct quadrant.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

public class FnATAN2 extends FunctionCallBuiltin {
    private static final long serialVersionUID = 1L;
    
    public FnATAN2(Token t)
    { super(t); }
    
    protected double getDoubleValue(ParseTreeExecutionContext cxt)
        throws EvaluationException
    {
        return Math.atan2(left().getDoubleValue(cxt), 
                            right().getDoubleValue(cxt));
    }
}
