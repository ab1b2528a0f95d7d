package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

import java.util.List;
import java.util.ListIterator;

/**
 * This removes any elements of an array that are not contained in another array.
 */
public class FnArrayRetainAll extends FunctionCallBuiltin
{
	private static final long serialVersionUID = 1L;

	public FnArrayRetainAll (Token tok)
	{
		super(tok);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.ph.common.exp.ParseTree#getVoidValue(com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext)
	 */
	@Override
	protected void getVoidValue (ParseTreeExecutionContext cxt) throws EvaluationException
	{
		// Normalized to {"arrayretainall", list, array}
		List<Object> values = left().getArrayValue(cxt);
		List<Object> valuesToTest = right().getArrayValue(cxt);
		
		for (ListIterator<Object> it = values.listIterator(); it.hasNext(); )
		{
			Object curObj = it.next();
			// Elements absent from the second array are removed; survivors keep their order and
			// duplicates. A null element stays only if the second array holds a null.
			if (0 == FnArrayIndex.findObject(valuesToTest, null, curObj))
			{
				it.remove();
			}
		}
	}
}
