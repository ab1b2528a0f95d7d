/*
 * Removes one element, chosen by a one-based position, from the array given as the first argument,
 * changing that list in place.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

import java.util.List;

/**
 * Functions that remove values from an array.
 */
public class FnArrayRemove extends FunctionCallBuiltin
{
	private static final long serialVersionUID = 1L;

	public FnArrayRemove (Token tok)
	{
		super(tok);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.ph.common.exp.ParseTree#getVoidValue(com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext)
	 */
	@Override
	protected void getVoidValue (ParseTreeExecutionContext cxt) throws EvaluationException
	{
		// Normalized to {"arrayremove", list, index}
		List<Object> values = left().getArrayValue(cxt);
		ParseTree indexNode = right();
		
		// The position is narrowed to an int, so the positional remove(int) overload is called,
		// not remove(Object); position 1 removes the first element.
		int index = (int) indexNode.getLongValue(cxt);
		values.remove(index - 1);
	}
}
