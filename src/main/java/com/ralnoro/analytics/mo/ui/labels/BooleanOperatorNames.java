/*
 * Two-way mapping between BooleanOperator and the localized labels from Messages. VALUES_ARRAY
 * lists the labels in AND, OR order for choice lists.
 */
package com.ralnoro.analytics.mo.ui.labels;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.operators.BooleanOperator;

public class BooleanOperatorNames
{
	public static String AND_AS_STRING = Messages.BooleanOperatorNames_AND_AS_STRING_txt;
	public static String OR_AS_STRING = Messages.BooleanOperatorNames_OR_AS_STRING_txt;

	/**
	 * Built from the label values at class load, so later reassigning the non-final label fields
	 * does not change this array.
	 */
	public static String[] VALUES_ARRAY = new String[] { AND_AS_STRING, OR_AS_STRING };

	public static String getName(BooleanOperator operator)
	{
		// Stays empty when the operator is neither AND nor OR.
		String value = "";

		if (operator.isAnd())
		{
			value = AND_AS_STRING;
		}
		else if (operator.isOr())
		{
			value = OR_AS_STRING;
		}

		return value;
	}

	public static BooleanOperator getOperator(String value)
	{
		// Returns null for any unrecognized label. Calling equals on the constants means a null
		// label does not throw.
		BooleanOperator operator = null;

		if (AND_AS_STRING.equals(value))
		{
			operator = BooleanOperator.AND;
		}
		else if (OR_AS_STRING.equals(value))
		{
			operator = BooleanOperator.OR;
		}

		return operator;
	}
}
