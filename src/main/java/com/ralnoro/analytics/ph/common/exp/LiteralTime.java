package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.exp.exception.ArgumentOutOfRangeEvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.DateFormatInvalidSemanticException;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.SemanticException;

/**
 * A time literal.
 */
public class LiteralTime
	extends ParseTree
{
	private static final long serialVersionUID = 1L;
    private long[] m_timeParts;

    public LiteralTime(Token tok)
    {
	    super(tok);
    }

    @Override
    protected ParseTreeType computeNodeType(ParseTreeCompileContext cxt)
    {
        // Parsed at compile time. Accepted forms are 'hh:mm't or 'hh:mm:ss't, with either quote
        // kind.
        m_timeParts = parseTimeLiteral(this, getText());
        return setDataType(ParseTreeType.TIME);
    }

    /**
     * Parse a time literal into a time value.
	 * @param strVal String representation of time value.
     * @return Time value parsed from the string.
     */
    public static TimeValue getTimeValue(String strVal)
    	throws SemanticException
    {
    	// A null parseNode means errors from this path carry no parse node.
    	long[] timeParts = parseTimeLiteral(null, strVal);
    	try
    	{
    		return new TimeValue(computeAbsoluteSeconds(timeParts));
    	}
    	catch (EvaluationException ex)
    	{
    		throw new RDMAssertionException("Unexpected exception in LiteralTime.parseTimeLiteral()");
    	}
    }

    @Override
    protected TimeValue getTimeValue(ParseTreeExecutionContext cxt)
	throws EvaluationException
    {
        // Recomputed on each call, and can throw ArgumentOutOfRangeEvaluationException for
        // out-of-range parts.
        return new TimeValue(computeAbsoluteSeconds(m_timeParts));
    }

    /**
     * Utility method to parse a time literal.
	 * 
	 * @param parseNode ParseTree for semantic error reporting.
     * @param strVal Value of the string literal.
     * @return Array containing hours, minutes, and seconds.
     * @throw SemanticException Literal was not valid.
     */
    private static long[] parseTimeLiteral(ParseTree parseNode, String strVal)
			throws SemanticException
    {
    	long[] resultParts = new long[3];
    	int len = strVal.length();

    	// && binds tighter than ||, so this rejects text lacking an opening quote or lacking a
    	// closing quote followed by t.
    	if (!strVal.startsWith("'") && !strVal.startsWith("\"") ||
    		!strVal.endsWith("'t") && !strVal.endsWith("\"t"))
    	{    	
    		throw new DateFormatInvalidSemanticException(parseNode, strVal);
    	}

    	// Strip time literal characters
    	strVal = strVal.substring(1, len - 2);

    	// split drops trailing empty strings, so "10:" yields one part and fails. "10:30" gives
    	// 10, 30, 0.
    	String[] timeParts = strVal.split(":");
    	if (timeParts.length < 2 || timeParts.length > 3)
			throw new DateFormatInvalidSemanticException(parseNode, strVal);
    	
    	// Convert strings to numbers
    	try
    	{
    		// Integer.valueOf accepts a leading sign, so a value like "-1" parses and is rejected
    		// by the range check below.
    		resultParts[0] = Integer.valueOf(timeParts[0]);
    		resultParts[1] = Integer.valueOf(timeParts[1]);
    		resultParts[2] = (timeParts.length == 3) ? Integer.valueOf(timeParts[2]) : 0;
    	}
    	catch (NumberFormatException ex)
    	{
			throw new DateFormatInvalidSemanticException(parseNode, strVal, ex);
    	}
    	
    	// Validate parts
    	if (resultParts[0] < 0 || resultParts[0] > 23 ||
    		resultParts[1] < 0 || resultParts[1] > 59 ||
    		resultParts[2] < 0 || resultParts[2] > 59)
    	{
			throw new DateFormatInvalidSemanticException(parseNode, strVal);
    	}
    	
    	return resultParts;
    }

    /**
     * Utility method to compute time since midnight in seconds.
     * @param timeParts Array of hours, minutes, and seconds.
     * @return Seconds since midnight.
     */
    protected static long computeAbsoluteSeconds(long[] timeParts)
    	throws ArgumentOutOfRangeEvaluationException
	{
		// The array order is hours, minutes, seconds.
		return computeAbsoluteSeconds(timeParts[0], timeParts[1], timeParts[2]);
	}

	public static long computeAbsoluteSeconds(
		long clientHours, long clientMinutes, long clientSeconds
		)
			throws ArgumentOutOfRangeEvaluationException
    {
			if (clientHours < 0 || clientHours > 23)
				throw new ArgumentOutOfRangeEvaluationException("", 1, Long.toString(clientHours), Long.toString(0), Long.toString(23));
			if (clientMinutes < 0 || clientMinutes > 59)
				throw new ArgumentOutOfRangeEvaluationException("", 2, Long.toString(clientMinutes), Long.toString(0), Long.toString(59));
			if (clientSeconds < 0 || clientSeconds > 59)
				throw new ArgumentOutOfRangeEvaluationException("", 3, Long.toString(clientSeconds), Long.toString(0), Long.toString(59));
	
			// For example, 10:30:15 gives 36000 + 1800 + 15 = 37815.
			long result = clientHours * (60 * 60) + clientMinutes * 60 + clientSeconds;
			
			return result;
    }
}
