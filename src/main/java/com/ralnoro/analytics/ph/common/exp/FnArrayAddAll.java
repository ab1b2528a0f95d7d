package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

import java.util.List;

/**
 * Functions that add values to an array.
 */
public class FnArrayAddAll extends FunctionCallBuiltin
{
	private static final long serialVersionUID = 1L;

	public FnArrayAddAll (Token tok)
	{
		super(tok);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.ph.common.exp.ParseTree#getVoidValue(com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext)
	 */
	@Override
	protected void getVoidValue (ParseTreeExecutionContext cxt) throws EvaluationException
	{
		// Normalized to {"arrayaddall", list, array}
		List<Object> values = left().getArrayValue(cxt);
		List<Object> valuesToAdd = right().getArrayValue(cxt);
		// Every element of the second array is appended in order to the first; duplicates are kept
		// and the second array is not modified.
		values.addAll(valuesToAdd);
	}
}
