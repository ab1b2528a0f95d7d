package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.NullValueEvaluationException;

import java.util.List;

/**
 * Functions that add values to an array.
 */
public class FnArrayAdd extends FunctionCallBuiltin
{
	private static final long serialVersionUID = 1L;

	public FnArrayAdd (Token tok)
	{
		super(tok);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.ph.common.exp.ParseTree#getVoidValue(com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext)
	 */
	@Override
	protected void getVoidValue (ParseTreeExecutionContext cxt) throws EvaluationException
	{
		// Normalized to {"arrayadd", list, index, value} or {"arrayadd", list, value}

		/**
		 * Note that index values beyond the current length of the array are not NULL-filled.
		 */
		List<Object> values = left().getArrayValue(cxt);
		// The element type of the target array picks which typed getter evaluates the new value,
		// so an int array always receives a Long and a float array a Double.
		ParseTreeType lhsType = left().getDataType();
		
		// A third argument selects the insert-at-index form; with two arguments the value is
		// appended.
		boolean isAddAtIndex = (null != third(true));
		
		ParseTree valueNode = null;
		ParseTree indexNode = null;
		if (isAddAtIndex)
		{
			indexNode = right();
			valueNode = third();
		}
		else
		{
			valueNode = right();
		}
		
		Object valueToAdd = null;
		try
		{
			if (lhsType.isInt())
			{
				valueToAdd = Long.valueOf(valueNode.getLongValue(cxt));
			}
			else if (lhsType.isFloat())
			{
				valueToAdd = Double.valueOf(valueNode.getDoubleValue(cxt));
			}
			else if (lhsType.isBoolean())
			{
				valueToAdd = Boolean.valueOf(valueNode.getBooleanValue(cxt));
			}
			else if (lhsType.isString())
			{
				valueToAdd = valueNode.getStringValue(cxt);
			}
			else if (lhsType.isDate())
			{
				valueToAdd = valueNode.getDateValue(cxt);
			}
			else if (lhsType.isTable())
			{
				valueToAdd = valueNode.getTableValue(cxt);
			}
			else
			{
				throw new RDMAssertionException("Unrecognized array element type");
			}
		}
		// A NULL value is added as null.
		catch (NullValueEvaluationException ex) { }
		
		if (isAddAtIndex)
		{
			/**
			 * An index exactly one higher than the last index in the array
			 * simply appends the value to the end of the array.
			 */
			long index = indexNode.getLongValue(cxt);
			// Indexes are one-based, so 1 inserts at the front. List.add throws
			// IndexOutOfBoundsException below 1 or above size plus one.
			values.add(((int) index) - 1, valueToAdd);
		}
		else
		{
			values.add(valueToAdd);
		}
	}
}
