package com.ralnoro.analytics.spkviewer;

/**
 * According to rfc4180 rules: <br>
 * <li>1. Commas separate different fields</li> (also CR or line breaks separate separate records) <br>
 * <li>2. It is ok to leave fields empty</li> <br>
 * <li>3. Fields with embedded line breaks must be enclosed in double-quotes</li> <br>
 * <li>4. Fields with embedded commas or double-quote characters must be quoted</li> <br>
 * <li>5. Each of the embedded double-quote characters must be represented by a pair of double-quote characters.</li> <br>
 */
class ParseCSVException
	extends Exception
{

	/**
	 * Constructs an ParseCSVException with null as its error detail message.
	 */
	public ParseCSVException()
	{
		super();
	}

	/**
	 * Constructs an ParseCSVException with a detailed message.<br>
	 * 
	 */
	public ParseCSVException(String message)
	{
		// Messages from parseCSVLine give a zero-based character position in the line being
		// parsed, after a separator has been appended.
		super(message);
	}
}
