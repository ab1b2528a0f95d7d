package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

import java.util.Collections;
import java.util.List;

/**
 * This reverses the order of the values in an array.
 */
public class FnArrayReverse extends FunctionCallBuiltin
{
	private static final long serialVersionUID = 1L;

	public FnArrayReverse (Token tok)
	{
		super(tok);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.ph.common.exp.ParseTree#getVoidValue(com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext)
	 */
	@Override
	protected void getVoidValue (ParseTreeExecutionContext cxt) throws EvaluationException
	{
		// Normalized to {"arrayreverse", list}
		List<Object> inValues = left().getArrayValue(cxt);
		// Reverses the list from the first argument in place and returns nothing; empty and
		// single-element arrays are unchanged.
		Collections.reverse(inValues);
	}
}
