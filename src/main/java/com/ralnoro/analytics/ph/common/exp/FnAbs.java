/*
 * Evaluates the absolute-value builtin on its left operand, with an integer path and a
 * floating-point path.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

public class FnAbs extends FunctionCallBuiltin {
    private static final long serialVersionUID = 1L;
    
    public FnAbs(Token t)
    { super(t); }
    
    protected long getLongValue(ParseTreeExecutionContext cxt)
        throws EvaluationException
    {
        // Math.abs returns Long.MIN_VALUE unchanged, since its positive counterpart does not fit
        // in a long.
        return Math.abs(left().getLongValue(cxt));
    }

    protected double getDoubleValue(ParseTreeExecutionContext cxt)
        throws EvaluationException
    {
        return Math.abs(left().getDoubleValue(cxt));
    }
}
