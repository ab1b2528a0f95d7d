/*
 * Evaluates the array-equality builtin as a boolean: both argument arrays are fetched, then
 * compared position by position, so the same values in a different order are not equal.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * This tests whether two arrays contain the same values in the same order.
 */
public class FnArrayEquals extends FunctionCallBuiltin
{
	private static final long serialVersionUID = 1L;

	public FnArrayEquals (Token tok)
	{
		super(tok);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.ph.common.exp.ParseTree#getBooleanValue(com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext)
	 */
	@Override
	protected boolean getBooleanValue (ParseTreeExecutionContext cxt) throws EvaluationException
	{
		// Normalized to {"arrayequals", list1, list2}
		List<Object> values1 = left().getArrayValue(cxt);
		List<Object> values2 = right().getArrayValue(cxt);
		
		// Checking sizes first lets the loop step both iterators together without it2 running out;
		// for example [1,2] against [1,2,3] returns false here.
		if (values1.size() != values2.size())
		{
			return false;
		}
		Iterator<Object> it1 = values1.iterator();
		Iterator<Object> it2 = values2.iterator();
		while (it1.hasNext())
		{
			// Objects.equals treats two nulls as equal.
			if (!Objects.equals(it1.next(), it2.next()))
			{
				return false;
			}
		}
		return true;
	}
}
