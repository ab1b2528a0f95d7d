package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

import java.util.List;

/**
 * This removes all values from an array.
 */
public class FnArrayClear extends FunctionCallBuiltin
{
	private static final long serialVersionUID = 1L;

	public FnArrayClear (Token tok)
	{
		super(tok);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.ph.common.exp.ParseTree#getVoidValue(com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext)
	 */
	@Override
	protected void getVoidValue (ParseTreeExecutionContext cxt) throws EvaluationException
	{
		// Normalized to {"arrayclear", list}
		List<Object> values = left().getArrayValue(cxt);
		// Empties the list from the first argument in place; nothing is returned, and an already
		// empty list is left as is.
		values.clear();
	}
}
