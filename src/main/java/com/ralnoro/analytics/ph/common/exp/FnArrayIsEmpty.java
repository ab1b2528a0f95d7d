package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

import java.util.List;

/**
 * This tests whether an array is empty.
 */
public class FnArrayIsEmpty extends FunctionCallBuiltin
{
	private static final long serialVersionUID = 1L;

	public FnArrayIsEmpty (Token tok)
	{
		super(tok);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.ph.common.exp.ParseTree#getBooleanValue(com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext)
	 */
	@Override
	protected boolean getBooleanValue (ParseTreeExecutionContext cxt) throws EvaluationException
	{
		// Normalized to {"arrayisempty", list}
		List<Object> values = left().getArrayValue(cxt);
		// Only the size counts, so an array holding only null elements is not empty.
		return values.isEmpty();
	}
}
