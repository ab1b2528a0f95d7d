/*
 * Represents a null literal. The node is typed NULL at compile time and always reports itself as
 * missing, while every typed getter and execSelf throw NullValueEvaluationException. Evaluating it
 * for a value therefore always fails, and only the missing check succeeds.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.NullValueEvaluationException;

import java.util.Calendar;
import java.util.List;

/**
 * Represents a literal null.
 */
public class LiteralNull
	extends ParseTree
{
	private static final long serialVersionUID = 1L;

    public LiteralNull(Token tok)
    {
	    super(tok);
    }

    @Override
    protected ParseTreeType computeNodeType(ParseTreeCompileContext cxt)
    {
        return setDataType(ParseTreeType.NULL);
    }

    /**
     * Always true, so code that checks for a missing value before reading one handles this node
     * without reaching the exceptions below.
     */
    protected boolean isMissing(ParseTreeExecutionContext cxt)
    {
        return true;
    }

    @Override
    protected long getLongValue(ParseTreeExecutionContext cxt) throws EvaluationException
    {
        // The exception is built with a null argument, the same as in each getter below.
        throw new NullValueEvaluationException(null);
    }

    @Override
    protected double getDoubleValue(ParseTreeExecutionContext cxt) throws EvaluationException
    {
        throw new NullValueEvaluationException(null);
    }

    @Override
    protected boolean getBooleanValue(ParseTreeExecutionContext cxt) throws EvaluationException
    {
        throw new NullValueEvaluationException(null);
    }

    @Override
    protected String getStringValue(ParseTreeExecutionContext cxt) throws EvaluationException
    {
        throw new NullValueEvaluationException(null);
    }

    @Override
    protected Calendar getDateValue(ParseTreeExecutionContext cxt)
		throws EvaluationException
    {
        throw new NullValueEvaluationException(null);
    }

    @Override
    protected List<Object> getArrayValue(ParseTreeExecutionContext cxt) throws EvaluationException
    {
        throw new NullValueEvaluationException(null);
    }

    @Override
    public java.lang.Object execSelf(ParseTreeExecutionContext cxt) throws EvaluationException
    {
        // Even the untyped execSelf fails the same way, so no evaluation path yields a value for
        // this node.
        throw new NullValueEvaluationException(null);
    }
}
