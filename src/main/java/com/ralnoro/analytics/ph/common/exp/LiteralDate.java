package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.exp.exception.ArgumentOutOfRangeEvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.DateFormatInvalidSemanticException;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.SemanticException;
import com.ralnoro.analytics.ph.common.exp.exception.TimeZoneIDInvalidEvaluationException;
import com.ralnoro.analytics.ph.common.util.TimeUtilities;

import java.io.IOException;
import java.io.StringReader;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * A date literal.
 */
public class LiteralDate
	extends ParseTree
{
	private static final long serialVersionUID = 1L;
    private Calendar m_value;

    public LiteralDate(Token tok)
    {
	    super(tok);
    }

    @Override
    protected ParseTreeType computeNodeType(ParseTreeCompileContext cxt)
    {
        // The literal is parsed once, at compile time, and cached. getDateValue returns this same
        // Calendar instance on every evaluation.
        m_value = parseDateLiteral(this, getText());
        return setDataType(ParseTreeType.DATE);
    }

    @Override
    protected Calendar getDateValue(ParseTreeExecutionContext cxt)
	   throws EvaluationException
    {
        return m_value;
    }

    /**
     * m_value must already be set by computeNodeType. The parsed wall-clock fields are rebuilt in
     * the client time zone, not converted. For example, 2020-01-15T10:00:00 stays 10:00 in the
     * client zone.
     */
    protected Calendar execForAssignment(ParseTreeExecutionContext cxt)
	throws TimeZoneIDInvalidEvaluationException
    {
        TimeZone tz = getTimeZone("", 0, cxt.getClientTimeZoneID());
        try
        {
	        // Construct the value in the client time zone
        	return createCalendar(this, null, m_value.get(Calendar.YEAR), m_value.get(Calendar.MONTH),
				m_value.get(Calendar.DAY_OF_MONTH), m_value.get(Calendar.HOUR_OF_DAY),
				m_value.get(Calendar.MINUTE), m_value.get(Calendar.SECOND), 
				tz);
        }
        catch (SemanticException ex)
        {
        	// The values were valid once, so a failure here means the wall-clock time falls in a
        	// daylight-saving gap of the client zone; resolve it leniently.
        	Calendar result = new GregorianCalendar(tz);
        	result.clear();
        	result.set(m_value.get(Calendar.YEAR), m_value.get(Calendar.MONTH),
				m_value.get(Calendar.DAY_OF_MONTH), m_value.get(Calendar.HOUR_OF_DAY),
				m_value.get(Calendar.MINUTE), m_value.get(Calendar.SECOND));
        	result.getTimeInMillis();
        	result.setLenient(false);
        	return result;
        }
    }

    /**
     * Utility method to parse a date literal.
	 * 
	 * @param parseNode ParseTree for semantic error reporting.
     * @param strVal Value of the string literal.
     * @return Date value parsed from the string, or <code>null</code> if it was not a valid literal. 
     * @throw SemanticException Literal was not valid.
     */
    public static Calendar parseDateLiteral(ParseTree parseNode, String strVal)
    		throws SemanticException
    {
    	// Text that does not start with a quote returns null without an exception. So does quoted
    	// text of two characters or fewer.
    	Calendar result = null;
    	Exception exception = null;
    	int len = strVal.length();
    	
    	// Accepted shape: an opening quote, the date text, a closing quote of either kind, then a
    	// d/D or dt/DT suffix. For example, '2020-01-15'd gives 2020-01-15.
    	if (strVal.startsWith("'") || strVal.startsWith("\""))
    	{
    		if (len > 2)
    			strVal = strVal.substring(1, len);
    		len = strVal.length();

    		if (len > 2)
    		{
    			if (strVal.endsWith("'dt") || strVal.endsWith("\"dt") ||
    			     strVal.endsWith("'DT") || strVal.endsWith("\"DT"))
    			{
    				// len - 3 removes the closing quote plus the two-letter suffix. The d branch
    				// below removes the quote plus one letter.
    				strVal = strVal.substring(0, len - 3);
    			}
    			else if (strVal.endsWith("'d") || strVal.endsWith("\"d") ||
    					 strVal.endsWith("'D") || strVal.endsWith("\"D"))
    			{
    				strVal = strVal.substring(0, len - 2);
    			}
    			else
    				throw new DateFormatInvalidSemanticException(parseNode, strVal);
    			
    			// Parsed datetime literals are all in GMT
    			TimeZone tz;
    			try
    			{
    				// Mapping this failure to an assertion keeps this method's throws clause
    				// limited to SemanticException.
    				tz = getTimeZone("", 0, "GMT");
    			}
    			catch (TimeZoneIDInvalidEvaluationException ex)
    			{
    				throw new RDMAssertionException("Unexpected error constructing time zone");
    			}
    			
    			// Parse as XML
                try
                {
        			// Formats are tried in order: XML, then SAS datetime, then SAS date. A later
        			// format runs only when the earlier one threw IOException. A SemanticException
        			// from createCalendar (well-formed text with out-of-range values) is not
        			// caught, so it stops the fallback.
        			result = parseTimeAsXML(parseNode, strVal, tz);
                }
                catch (IOException ex)
                {
                	exception = ex;
                }
                	
    			// Parse as SAS datetime
    			if (exception != null)
    			{
    				// Cleared so that success in this attempt leaves no stale error to report.
    				exception = null;
    				try
    				{
    					result = parseTimeAsSASDatetime(parseNode, strVal, tz);
    				}
    				catch (IOException ex)
    				{
    					exception = ex;
    				}
    			}
    			
    			// Parse as SAS date
    			if (exception != null)
    			{
    				exception = null;
    				try
    				{
    					result = parseTimeAsSASDate(parseNode, strVal, tz);
    				}
    				catch (IOException ex)
    				{
    					exception = ex;
    				}
    			}
    		}
    	}
    	
    	// A non-null exception here means all three formats failed, and only the last format's
    	// error is attached.
    	if (exception != null)
    		throw new DateFormatInvalidSemanticException(parseNode, strVal, exception);

    	return result;
    }

	/**
	 * Utility to create a Calendar object with time zone support.
	 * 
	 * @param parseNode ParseTree for sematic error reporting.
	 * @param strVal Original text for semantic error reporting.
	 * @param year Year.
	 * @param month Month (January = 0).
	 * @param day Day.
	 * @param hour Hour.
	 * @param minute Minute.
	 * @param second Second.
	 * @param tz Time zone to use.
	 * @return Calendar set to the given values in the given time zone.
	 */ 
	protected static Calendar createCalendar(ParseTree parseNode, String strVal,
		int year, int month, int day, int hour, int minute, int second,
		TimeZone tz)
			throws SemanticException
	{
        // Non-lenient, so an impossible combination throws when the time is computed instead of
        // rolling over. For example, April 31 fails rather than becoming May 1.
        Calendar result = new GregorianCalendar();
        result.setLenient(false);
        
        // We need to handle the time zone explicity since any parse exceptions thrown
        // by the surrounding code must be semantic errors.  That is, we need to accept
        // these time-zone-adjusted numbers as literal, so we just set the output time
        // zone in the calendar to GMT, then reset it at the end of this method.
        result.setTimeZone(TimeZone.getTimeZone("GMT"));
        
        // A new GregorianCalendar starts at the current time. Clearing milliseconds keeps equal
        // literals equal.
        result.set(Calendar.MILLISECOND, 0);
        
        if (year == 0)
            throw new DateFormatInvalidSemanticException(parseNode, strVal);
        result.set(Calendar.YEAR, year);
        
        // -1 arrives when a parsed month of 00 has 1 subtracted by the caller.
        if (month == -1)
            throw new DateFormatInvalidSemanticException(parseNode, strVal);
        if (month < result.getActualMinimum(Calendar.MONTH) ||
            month > result.getActualMaximum(Calendar.MONTH))
            throw new DateFormatInvalidSemanticException(parseNode, strVal);
        result.set(Calendar.MONTH, month);
        
        if (day == -1)
            throw new DateFormatInvalidSemanticException(parseNode, strVal);
        // This bound is read after YEAR and MONTH are set, because it depends on them. The final
        // non-lenient computation below also catches a day the month lacks.
        if (day < result.getActualMinimum(Calendar.DAY_OF_MONTH) ||
            day > result.getActualMaximum(Calendar.DAY_OF_MONTH))
            throw new DateFormatInvalidSemanticException(parseNode, strVal);
        result.set(Calendar.DAY_OF_MONTH, day);
        
        if (hour == -1)
            throw new DateFormatInvalidSemanticException(parseNode, strVal);
        if (hour < result.getActualMinimum(Calendar.HOUR_OF_DAY) ||
            hour > result.getActualMaximum(Calendar.HOUR_OF_DAY))
            throw new DateFormatInvalidSemanticException(parseNode, strVal);
        result.set(Calendar.HOUR_OF_DAY, hour);
        
        if (minute == -1)
            throw new DateFormatInvalidSemanticException(parseNode, strVal);
        if (minute < result.getActualMinimum(Calendar.MINUTE) ||
            minute > result.getActualMaximum(Calendar.MINUTE))
            throw new DateFormatInvalidSemanticException(parseNode, strVal);
        result.set(Calendar.MINUTE, minute);
        
        if (second == -1)
            throw new DateFormatInvalidSemanticException(parseNode, strVal);
        if (second < result.getActualMinimum(Calendar.SECOND) ||
            second > result.getActualMaximum(Calendar.SECOND))
            throw new DateFormatInvalidSemanticException(parseNode, strVal);
        result.set(Calendar.SECOND, second);
        
        // The fields set above are interpreted in tz when the time is next computed. The
        // wall-clock values are kept, not shifted from GMT.
        result.setTimeZone(tz);
        
        // Non-lenient computation throws IllegalArgumentException for an invalid field
        // combination. It is reported as a semantic error.
        try
        {
        	// This statement is just to detect errors, it does not contribute to the return value
        	result.getTimeInMillis();
        }
        catch (IllegalArgumentException ex)
        {
            throw new DateFormatInvalidSemanticException(parseNode, strVal);
        }

        return result;
	}

    /**
     * Parse date as XML string.  This is ISO8601, but without the year
     * multiplier.
     * 
     * @param strVal Date string to be parsed.
     * @return Parsed date value.
     */
    private static Calendar parseTimeAsXML(ParseTree parseNode, String strVal, TimeZone tz)
    		throws IOException, SemanticException
    {
    	// Accepted: yyyy-mm-dd, optionally followed by Thh:mm:ss and then an optional dot with
    	// three characters. The fraction is consumed but discarded, so milliseconds stay 0.
    	StringReader reader = new StringReader(strVal);

        int year = 0;
        int month = 0;
        int day = 0;
        int hour = 0;
        int minute = 0;
        int second = 0;
        
    	year = readDigits(reader, 4);
    	readChar(reader, '-');
    	month = readDigits(reader, 2);
    	readChar(reader, '-');
    	day = readDigits(reader, 2);
        
    	// Mark before peeking, so reset() can put back a character that is not 'T'.
    	reader.mark(1);
    	if (reader.read() == 'T')
    	{
	    	hour = readDigits(reader, 2);
	    	readChar(reader, ':');
	    	minute = readDigits(reader, 2);
	    	readChar(reader, ':');
	    	second = readDigits(reader, 2);
	    	
	    	// Optional three-character fraction of a second
	    	reader.mark(1);
	    	if (reader.read() == '.')
	    	{
	    		if (reader.read() == -1 ||
	    			reader.read() == -1 ||
	    			reader.read() == -1)
	    		{
	    			throw new IOException("Unsupported characters in LiteralDate");
	    		}
	    	}
	    	else
	    	{
	    		reader.reset();
	    	}
    	}
    	else
    	{
    		reader.reset();
    	}

    	// Any leftover text makes this attempt fail, so the caller moves on to the next format.
    	if (reader.read() != -1)
    		throw new IOException("Unsupported characters in LiteralDate");

    	// Subtracting 1 converts the 1-based month to Calendar's 0-based month. For example, 01
    	// becomes 0.
    	return createCalendar(parseNode, strVal, year, month - 1, day, hour, minute, second, tz);
    }
    
    /**
     * Get month corresponding to month string.
     */
    private static int getMonthFromString(String strMonth)
    	throws IOException
    {
    	// The match ignores case and returns a 1-based month. For example, "feb" gives 2.
    	final String[] monthNames = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
    	
    	for (int ndx = 0; ndx < monthNames.length; ndx++)
    	{
    		if (strMonth.equalsIgnoreCase(monthNames[ndx]))
    			return ndx + 1;
    	}
    	
    	throw new IOException("Unsupported month name in LiteralDate");
    }
    
    /**
     * Reads a ddMONyyyy format date.
     *  
     * @param reader Reader positioned at a date.
     * @return { year, month, day }
     */
    private static int[] readSASDate(StringReader reader)
		throws IOException
    {
        int year = 0;
        int month = 0;
        int day = 0;
        
    	// The day must be exactly two digits. For example, 05Jan2020 is accepted but 5Jan2020
    	// fails.
    	day = readDigits(reader, 2);
    	
    	char[] strMonth = new char[3];
    	// A short read leaves '\0' characters in the array, which match no month name.
    	if (reader.read(strMonth, 0, 3) == -1)
    		throw new IOException("Unable to retrieve month in LiteralDate");
    	month = getMonthFromString(String.copyValueOf(strMonth));
    	
    	year = readDigits(reader, 4);

    	return new int[] { year, month, day };
    }
    
    /**
     * Parse date using SAS ddMONyyyy:hh:mm:ss format.
     * 
     * @param parseNode ParseTree for error reporting.
     * @param strVal Date string to be parsed.
     * @param tz TimeZone.
     * @return Parsed date value.
     */
    private static Calendar parseTimeAsSASDatetime(ParseTree parseNode, String strVal, TimeZone tz)
		throws IOException, SemanticException
    {
    	StringReader reader = new StringReader(strVal);

        int year = 0;
        int month = 0;
        int day = 0;
        int hour = 0;
        int minute = 0;
        int second = 0;
        
        // Expected form: ddMONyyyy:hh:mm:ss, for example 15Jan2020:10:30:00.
        int[] dateParts = readSASDate(reader);
    	year = dateParts[0];
    	month = dateParts[1];
    	day = dateParts[2];
        
    	readChar(reader, ':');
    	hour = readDigits(reader, 2);
    	readChar(reader, ':');
    	minute = readDigits(reader, 2);
    	readChar(reader, ':');
    	second = readDigits(reader, 2);
    	
    	if (reader.read() != -1)
    		throw new IOException("Unexpected characters in LiteralDate");

    	return createCalendar(parseNode, strVal, year, month - 1, day, hour, minute, second, tz);
    }

    /**
     * Parse date using SAS ddMONyyyy format.
     * 
     * @param parseNode ParseTree for error reporting.
     * @param strVal Date string to be parsed.
     * @param tz TimeZone.
     * @return Parsed date value.
     */
    private static Calendar parseTimeAsSASDate(ParseTree parseNode, String strVal, TimeZone tz)
		throws IOException, SemanticException
    {
    	StringReader reader = new StringReader(strVal);

        int year = 0;
        int month = 0;
        int day = 0;
        int hour = 0;
        int minute = 0;
        int second = 0;
        
        int[] dateParts = readSASDate(reader);
    	year = dateParts[0];
    	month = dateParts[1];
    	day = dateParts[2];
        
    	// The time fields stay 0, so a SAS date means midnight.
    	if (reader.read() != -1)
    		throw new IOException("Unexpected characters in LiteralDate");

    	return createCalendar(parseNode, strVal, year, month - 1, day, hour, minute, second, tz);
    }
    
    /**
     * Read specified number of digits and return the number they represent.
     */
    private static int readDigits(StringReader reader, int nDigits)
    	throws IOException
    {
    	int result = 0;
    	int index = 1;
    	
    	// index starts at 10^(nDigits-1), for example 1000 for four digits. "2020" gives 2*1000 +
    	// 0*100 + 2*10 + 0.
    	int remaining = nDigits;
    	while (--remaining > 0)
    		index *= 10;
    	
    	// Exactly nDigits characters are consumed. A non-digit or end of input before that fails.
    	for (; index > 0; index /= 10)
    	{
    		int curInt;
    		char curChar;
    		if ((curInt = reader.read()) == -1 ||
                !Character.isDigit((curChar = (char)curInt)))
            {
    			throw new IOException("Unable to read " + nDigits + " digits");
    		}
    		
    		result += Character.digit(curChar, 10) * index;
    	}
    	
    	return result;
    }
    
    /**
     * Read specified character.
     */
    private static void readChar(StringReader reader, char expectedChar)
    	throws IOException
    {
    	int curInt;
    	char curChar;

    	if ((curInt = reader.read()) == -1 ||
            (curChar = (char)curInt) != expectedChar)
        {
    		throw new IOException("Unable to read expected character " + expectedChar);
    	}
    }

	/**
	 * A date string (no quotes, no suffix) in the given time zone: tried as ISO 8601, then as a
	 * datetime, then as a date, as parseDateLiteral does.
	 */
	public static Calendar parseDateString(ParseTree parseNode, String strVal, TimeZone tz)
		throws SemanticException
	{
		try
		{
			return parseTimeAsXML(parseNode, strVal, tz);
		}
		catch (IOException ex)
		{
		}
		try
		{
			return parseTimeAsSASDatetime(parseNode, strVal, tz);
		}
		catch (IOException ex)
		{
		}
		try
		{
			return parseTimeAsSASDate(parseNode, strVal, tz);
		}
		catch (IOException ex)
		{
			throw new DateFormatInvalidSemanticException(parseNode, strVal, ex);
		}
	}

	/**
	 * A Calendar set to the given values (January = 0) in the given time zone, or null if they do
	 * not form a valid date.
	 */
	public static Calendar createCalendar(int year, int month, int day, int hour, int minute, int second,
		TimeZone tz)
	{
		try
		{
			return createCalendar(null, null, year, month, day, hour, minute, second, tz);
		}
		catch (SemanticException ex)
		{
			return null;
		}
	}

	/**
	 * The time zone of an identifier, or null if it names none (as getTimeZone tells them apart).
	 */
	public static TimeZone findTimeZone(String id)
	{
		if (null == id)
			return null;
		TimeZone tz = TimeZone.getTimeZone(id);
		if (false == tz.getID().equals("GMT") || -1 != id.indexOf("GMT"))
			return tz;
		return null;
	}

	/**
	 * Get the timezone associated to a timezone identifier.
	 */
	protected static TimeZone getTimeZone(String fnName, int argPosition, String id)
		throws TimeZoneIDInvalidEvaluationException
	{
		// Null is invalid
		if (null == id)
			throw new TimeZoneIDInvalidEvaluationException(fnName, argPosition, id);

		// TimeZone.getTimeZone returns GMT for unknown IDs. A GMT result is accepted only if the
		// ID text contains "GMT", so "GMT" passes and "XYZ" is rejected.
		TimeZone tz = TimeZone.getTimeZone(id);

		// If valid known ID, use it, else it might be GMT, so see if it is
		if (false == tz.getID().equals("GMT"))
			return tz;
		else if (-1 == id.indexOf("GMT"))
			throw new TimeZoneIDInvalidEvaluationException(fnName, argPosition, id);
		else
			return tz;
	}

	/**
	 * Determine if a year is in the supported range.
	 * 
	 * @param year Value to check.
	 * @param fnName Function or operator name.
	 * @param argNumber Argument number for the exception to report.
	 * @return Value from year adjusted for 2 digit shorthand, if true.
	 * @throws ArgumentOutOfRangeEvaluationException If the value is out of range.
	 */
	protected static int rangeCheckYear(int year, java.lang.String fnName, int argNumber)
		throws ArgumentOutOfRangeEvaluationException
	{
		final int YEAR_MIN = 1900;
		final int YEAR_MAX = 9900;
		
		// The 1900 to 9900 bounds apply to the value after adjustYear, not the raw input.
		year = DateTimeFunctions.adjustYear(year);
		if (year < YEAR_MIN || year > YEAR_MAX)
			throw new ArgumentOutOfRangeEvaluationException(fnName, argNumber, Long.toString(year),
				Long.toString(YEAR_MIN), Long.toString(YEAR_MAX));

		return year;
	}

	/**
	 * Determine if a month is in the supported range.
	 * 
	 * @param month Value to check.
	 * @param fnName Function or operator name.
	 * @param argNumber Argument number for the exception to report.
	 * @throws ArgumentOutOfRangeEvaluationException If the value is out of range.
	 */
	protected static void rangeCheckMonth(int month, java.lang.String fnName, int argNumber)
		throws ArgumentOutOfRangeEvaluationException
	{
		if (month < 1 || month > 12)
			throw new ArgumentOutOfRangeEvaluationException(fnName, argNumber, Long.toString(month),
				Long.toString(1), Long.toString(12));
	}

	/**
	 * Determine if a day is in the supported range for the specified month and year.
	 * 
	 * @param day Value to check.
	 * @param month Month value. 
	 * @param year Year value.
	 * @param fnName Function or operator name.
	 * @param argNumber Argument number for the exception to report.
	 * @throws ArgumentOutOfRangeEvaluationException If the value is out of range.
	 */
	protected static void rangeCheckDay(int day, int month, int year, java.lang.String fnName, int argNumber)
		throws ArgumentOutOfRangeEvaluationException
	{
		final int[] daysPerMonth =
			new int[] { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
		// month must already be 1 to 12, for example via rangeCheckMonth; otherwise indexing
		// throws. February gets 29 days in leap years.
		int dayMax = daysPerMonth[month - 1];
		if (month == 2 && TimeUtilities.isLeapYear(year))
			++dayMax;
		
		if (day < 1 || day > dayMax)
			throw new ArgumentOutOfRangeEvaluationException(fnName, argNumber, Long.toString(day),
				Long.toString(1), Long.toString(dayMax));
	}

}
