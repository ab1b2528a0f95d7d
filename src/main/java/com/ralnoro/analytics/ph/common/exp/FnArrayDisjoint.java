package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

import java.util.Collections;
import java.util.List;

/**
 * This tests whether two arrays are mutually disjoint (they contain no values in common).
 */
public class FnArrayDisjoint extends FunctionCallBuiltin
{
	private static final long serialVersionUID = 1L;

	public FnArrayDisjoint (Token tok)
	{
		super(tok);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.ph.common.exp.ParseTree#getBooleanValue(com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext)
	 */
	@Override
	protected boolean getBooleanValue (ParseTreeExecutionContext cxt) throws EvaluationException
	{
		// Normalized to {"arraydisjoint", list1, list2}
		List<Object> values1 = left().getArrayValue(cxt);
		List<Object> values2 = right().getArrayValue(cxt);
		// Collections.disjoint matches with equals, not the date comparison findObject uses; it
		// gives true when either array is empty.
		return Collections.disjoint(values1, values2);
	}
}
