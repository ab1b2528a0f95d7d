package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

import java.util.List;
import java.util.ListIterator;

/**
 * This removes any instances of any of the values in one array from another array.
 */
public class FnArrayRemoveAll extends FunctionCallBuiltin
{
	private static final long serialVersionUID = 1L;

	public FnArrayRemoveAll (Token tok)
	{
		super(tok);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.ph.common.exp.ParseTree#getVoidValue(com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext)
	 */
	@Override
	protected void getVoidValue (ParseTreeExecutionContext cxt) throws EvaluationException
	{
		// Normalized to {"arrayremoveall", list, array}
		List<Object> values = left().getArrayValue(cxt);
		List<Object> valuesToTest = right().getArrayValue(cxt);
		
		// Every element of the first array found in the second is removed, including repeats;
		// removing through the iterator keeps the loop valid while the list shrinks.
		for (ListIterator<Object> it = values.listIterator(); it.hasNext(); )
		{
			Object curObj = it.next();
			if (0 != FnArrayIndex.findObject(valuesToTest, null, curObj))
			{
				it.remove();
			}
		}
	}
}
