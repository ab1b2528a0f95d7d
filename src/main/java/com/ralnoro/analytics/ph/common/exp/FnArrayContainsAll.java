package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

import java.util.List;

/**
 * This tests whether all of the values of one array are contained in another.
 */
public class FnArrayContainsAll extends FunctionCallBuiltin
{
	private static final long serialVersionUID = 1L;

	public FnArrayContainsAll (Token tok)
	{
		super(tok);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.ph.common.exp.ParseTree#getBooleanValue(com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext)
	 */
	@Override
	protected boolean getBooleanValue (ParseTreeExecutionContext cxt) throws EvaluationException
	{
		// Normalized to {"arraycontainsall", list, array}
		List<Object> values = left().getArrayValue(cxt);
		List<Object> valuesToTest = right().getArrayValue(cxt);
		
		// An empty second array gives true. Duplicates are checked one by one, not counted.
		for (Object curObj: valuesToTest)
		{
			// No key node is passed, so date comparisons in findObject receive null for it.
			if (0 == FnArrayIndex.findObject(values, null, curObj))
			{
				return false;
			}
		}
		return true;
	}
}
