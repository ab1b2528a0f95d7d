package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

import java.util.List;

/**
 * A function that returns the high and low bounds of an array.
 */
public class FnArrayBound extends FunctionCallBuiltin
{
	private static final long serialVersionUID = 1L;

	public FnArrayBound (Token tok)
	{
		super(tok);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.ph.common.exp.ParseTree#getLongValue(com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext)
	 */
	@Override
	protected long getLongValue (ParseTreeExecutionContext cxt) throws EvaluationException
	{
		// Arrays are one-based, so the low bound is always 1 and the array argument is never
		// evaluated.
		if (_fnType == FnType.LBOUND)
		{
			return 1;
		}
		else if (_fnType == FnType.HBOUND || _fnType == FnType.ARRAYSIZE || _fnType == FnType.DIM)
		{
			// Normalized to {"hbound", list}
			List<Object> values = left().getArrayValue(cxt);
			// HBOUND, ARRAYSIZE and DIM coincide because the last one-based index equals the size.
			return values.size();
		}
		else
		{
			throw new RDMAssertionException("Invalid function");
		}
	}
}
