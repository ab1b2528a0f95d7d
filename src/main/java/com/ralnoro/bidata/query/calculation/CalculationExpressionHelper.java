package com.ralnoro.bidata.query.calculation;

import com.ralnoro.bidata.util.StringUtil;

/**
 * Helpers of the calculation expressions that the server computes.
 */
public class CalculationExpressionHelper
{
	private CalculationExpressionHelper()
	{
	}

	/**
	 * A server column as it is named in an expression: a name literal, the name in single quotes
	 * (each one in the name doubled) followed by n, e.g. 'Sales Region'n.
	 */
	public static String quoteLasrColumnForUsage(String columnName)
	{
		return StringUtil.encodeSingleQuoteString(columnName) + "n";
	}
}
