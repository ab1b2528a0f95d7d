package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * This finds a value in a sorted array using a binary search.
 */
public class FnArrayBinarySearch extends FunctionCallBuiltin
{
	private static final long serialVersionUID = 1L;

	public FnArrayBinarySearch (Token tok)
	{
		super(tok);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.ph.common.exp.ParseTree#getLongValue(com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext)
	 */
	@SuppressWarnings("null")
	@Override
	protected long getLongValue (ParseTreeExecutionContext cxt) throws EvaluationException
	{
		// Normalized to {"arraybinarysearch", list, key}
		List listValues = left().getArrayValue(cxt);
		ParseTree keyNode = right();
		
		/**
		 * First we calculate the value that we will search for.
		 */
		Object key = keyNode.execSelf(cxt);
		
		/**
		 * Now we search for the value.
		 */
		long index = 0;
		// The list must already be sorted by the ordering used here: the date comparator for
		// Calendar keys, the SAS collator for strings, natural order otherwise.
		if (key instanceof Calendar)
		{
			List<Calendar> calValues = listValues;
			Calendar calKey = (Calendar) key;
			index = Collections.binarySearch(calValues, calKey, new DateTimeNodeComparator(null, keyNode));
		}
		else if (key instanceof String)
		{
			List<String> calValues = listValues;
			String calKey = (String) key;
			index = Collections.binarySearch(calValues, calKey, RTDMSASCollatorFactory.createCollator());
		}
		else
		{
			index = Collections.binarySearch(listValues, key);
		}
		// Converts to one-based, so a match at position 0 returns 1. A miss returns minus the
		// insertion point: -3 becomes -2.
		return index+1;
	}
}
