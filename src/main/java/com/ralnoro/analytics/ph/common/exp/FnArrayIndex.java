package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

import java.util.Calendar;
import java.util.List;
import java.util.ListIterator;

/**
 * This finds the index of a value in an array.
 */
public class FnArrayIndex extends FunctionCallBuiltin
{
	private static final long serialVersionUID = 1L;

	public FnArrayIndex (Token tok)
	{
		super(tok);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.ph.common.exp.ParseTree#getLongValue(com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext)
	 */
	@Override
	protected long getLongValue (ParseTreeExecutionContext cxt) throws EvaluationException
	{
		// Normalized to {"arrayindex", list, value}
		List<Object> valuesToSearch = left().getArrayValue(cxt);
		
		// For an empty array the value expression is never evaluated and 0 is returned.
		if (valuesToSearch.isEmpty())
		{
			/**
			 * Empty lists are a special case.
			 */
			return 0;
		}
		
		ParseTree valueToFindNode = right();
		
		/**
		 * Now we search for the value. Remember that NULL is a valid key to search for.
		 */
		Object valueToFind = execAndAllowNull(valueToFindNode, cxt);
		
		// ARRAYINDEX returns the first match and ARRAYLASTINDEX the last, both one-based, 0 if
		// absent.
		if (_fnType == FunctionCallBuiltin.FnType.ARRAYINDEX)
		{
			return findObject(valuesToSearch, valueToFindNode, valueToFind);
		}
		else if (_fnType == FunctionCallBuiltin.FnType.ARRAYLASTINDEX)
		{
			return findLastObject(valuesToSearch, valueToFindNode, valueToFind);
		}
		else
		{
			throw new RDMAssertionException("Invalid function");
		}
	}
	
	/**
	 * Searches for an object in an array using a sequential search.
	 * @param valuesToSearch list to search
	 * @param valueToFindNode parse tree node for the object to search for, used for date comparisons
	 * @param valueToFind object to search for
	 * @return one-based index if found; else zero
	 */
	protected static long findObject (List<Object> valuesToSearch, ParseTree valueToFindNode, Object valueToFind)
	{
		// found is only ever set to true, and a true result returns at once, so it needs no reset
		// between elements.
		boolean found = false;
		
		int curNdx = 0;
		for (Object curVal: valuesToSearch)
		{
			if (curVal == null && valueToFind == null)
			{
				found = true;
			}
			else if (curVal != null && valueToFind != null)
			{
				// A Calendar key assumes Calendar elements; the cast fails otherwise. A null and a
				// non-null value never match.
				if (valueToFind instanceof Calendar)
				{
					found = OpBooleanBinary.cmpDate(52, null, (Calendar) curVal, valueToFindNode, (Calendar) valueToFind);
				}
				else
				{
					found = valueToFind.equals(curVal);
				}
			}
			
			if (found)
			{
				return curNdx + 1;
			}
			curNdx++;
		}

		return 0;
	}
	
	/**
	 * Searches for an object in an array using a sequential search. Searching is done in reverse mode.
	 * @param valuesToSearch list to search
	 * @param valueToFindNode parse tree node for the object to search for, used for date comparisons
	 * @param valueToFind object to search for
	 * @return one-based index if found; else zero
	 */
	protected static long findLastObject (List<Object> valuesToSearch, ParseTree valueToFindNode, Object valueToFind)
	{
		boolean found = false;
		
		// curNdx mirrors the iterator, which starts past the last element; with three elements a
		// match on the last returns 3.
		int curNdx = valuesToSearch.size() - 1;
		for (ListIterator<Object> it = valuesToSearch.listIterator(valuesToSearch.size()); it.hasPrevious(); )
		{
			Object curVal = it.previous();
			if (curVal == null && valueToFind == null)
			{
				found = true;
			}
			else if (curVal != null && valueToFind != null)
			{
				if (valueToFind instanceof Calendar)
				{
					found = OpBooleanBinary.cmpDate(52, null, (Calendar) curVal, valueToFindNode, (Calendar) valueToFind);
				}
				else
				{
					found = valueToFind.equals(curVal);
				}
			}

			if (found)
			{
				return curNdx + 1;
			}
			curNdx--;
		}

		return 0;
	}
}
