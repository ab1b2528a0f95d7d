package com.ralnoro.analytics.crm.util;

/**
 * Three-character codes of numbers: the number written in base 36 (digits, then the upper-case letters
 * A to Z), with leading zeros to three characters. A number outside 0 to 46655 gives a code of another
 * length, which callers that need three characters reject.
 */
public class Char3Code
{
	private static final int RADIX = 36;

	public static String getChar3ForInteger(int number)
	{
		StringBuffer code = new StringBuffer(Integer.toString(number, RADIX).toUpperCase());
		while (code.length() < 3)
		{
			code.insert(0, '0');
		}
		return code.toString();
	}
}
