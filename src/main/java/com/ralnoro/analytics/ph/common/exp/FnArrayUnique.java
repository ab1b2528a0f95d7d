/*
 * Removes repeated values from the array argument in place, keeping each value's first occurrence.
 * An optional boolean second argument declares the input already sorted, which selects a single
 * pass comparing each element only with the last one kept; otherwise every element is checked
 * against all values kept so far.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * This finds unique values in the array.
 */
public class FnArrayUnique extends FunctionCallBuiltin
{
	private static final long serialVersionUID = 1L;

	public FnArrayUnique (Token tok)
	{
		super(tok);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.ph.common.exp.ParseTree#getVoidValue(com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext)
	 */
	@Override
	@SuppressWarnings("unchecked")
	protected void getVoidValue (ParseTreeExecutionContext cxt) throws EvaluationException
	{
		// Normalized to {"arrayunique", list []}
		List inValues = left().getArrayValue(cxt);
		
		boolean inputIsSorted = false;
		// When right(true) yields null the second argument is absent and the input is treated as
		// unsorted.
		if (null != right(true))
		{
			inputIsSorted = right().getBooleanValue(cxt);
		}
		if (inputIsSorted)
		{
			/**
			 * This is by far the more efficient method.
			 */
			Object prevObj = null;
			for (ListIterator<Object> it = inValues.listIterator(); it.hasNext(); )
			{
				Object curObj = it.next();
				// prevObj starts null, so the first element is always kept; only adjacent repeats
				// go, for example [1,1,2,2] becomes [1,2].
				if (curObj.equals(prevObj))
				{
					it.remove();
				}
				else
				{
					prevObj = curObj;
				}
			}
		}
		else
		{
			// contains scans the kept values linearly, so this path grows quadratically with list
			// size; [2,1,2] becomes [2,1].
			List<Object> valuesSeen = new ArrayList<Object>();
			for (ListIterator<Object> it = inValues.listIterator(); it.hasNext(); )
			{
				Object curObj = it.next();
				if (valuesSeen.contains(curObj))
				{
					it.remove();
				}
				else
				{
					valuesSeen.add(curObj);
				}
			}
		}
	}
}
