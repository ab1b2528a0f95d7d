package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.nls.collator.SASStringComparator;

import java.util.Collections;
import java.util.List;

/**
 * This sorts a list of values.
 */
public class FnArraySort extends FunctionCallBuiltin
{
	private static final long serialVersionUID = 1L;

	public FnArraySort (Token tok)
	{
		super(tok);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.ph.common.exp.ParseTree#getVoidValue(com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext)
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void getVoidValue (ParseTreeExecutionContext cxt) throws EvaluationException
	{
		// Normalized to {"arraysort", list}
		List inValues = left().getArrayValue(cxt);
		// The first element alone picks the comparator, so the array is assumed to hold one type;
		// the emptiness test guards get(0).
		if (!inValues.isEmpty() && inValues.get(0) instanceof String)
		{
			// Special case: strings are sorted with the SAS collator
			SASStringComparator stringComparator = RTDMSASCollatorFactory.createCollator();
			Collections.sort(inValues, stringComparator);
		}
		else
		{
			// Natural ordering needs mutually Comparable elements, otherwise Collections.sort
			// throws ClassCastException.
			Collections.sort(inValues);
		}
	}
}
