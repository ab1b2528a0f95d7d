package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

import java.util.List;

/**
 * This finds a value in an array using a sequential search.
 */
public class FnArrayContains extends FunctionCallBuiltin
{
	private static final long serialVersionUID = 1L;

	public FnArrayContains (Token tok)
	{
		super(tok);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.ph.common.exp.ParseTree#getBooleanValue(com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext)
	 */
	@Override
	protected boolean getBooleanValue (ParseTreeExecutionContext cxt) throws EvaluationException
	{
		// Normalized to {"arraycontains", list, value}
		List<Object> valuesToSearch = left().getArrayValue(cxt);
		
		// Returning here means the value expression is never evaluated for an empty array.
		if (valuesToSearch.isEmpty())
		{
			/**
			 * Empty lists are a special case.
			 */
			return false;
		}
		
		ParseTree valueToFindNode = right();
		
		/**
		 * Now we search for the value. Remember that NULL is a valid key to search for.
		 */
		Object valueToFind = execAndAllowNull(valueToFindNode, cxt); 
		// findObject returns a one-based position, zero meaning absent; a NULL key matches a null
		// element.
		return (0 != FnArrayIndex.findObject(valuesToSearch, valueToFindNode, valueToFind));
	}
}
