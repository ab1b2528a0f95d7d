package com.ralnoro.analytics.crm.client;

import com.ralnoro.framework.commons.holders.LocaleHolder;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats properties for display on the client and other methods to help 
 * clients format properties.
 */
public class TextFormatter {
	
	/** Defines the maximum number of digits allowed to the right of
	 * the decimal point.
	 */
	public static final int MAX_FRACTION_DIGITS = 7;

	/**
	 * These localized texts are read once, when the class initializes. Boolean parsing compares
	 * input against them ignoring case.
	 */
	private static final String TRUE_VALUE = CRMResources.getResource("TextFormatter.trueValue.txt");
	private static final String YES_VALUE = CRMResources.getResource("TextFormatter.yesValue.txt");
	private static final String NO_VALUE = CRMResources.getResource("TextFormatter.noValue.txt");
    private static final String MISSING_VALUE = CRMResources.getResource("TextFormatter.missingValue.txt");
	
    /**
     * Bounds are in milliseconds since the epoch. assertValidSASDate rejects parsed dates outside
     * them.
     */
    private static final long MIN_DATE = -12243225600000L; // 01JAN1582:00:00:00
    private static final long MAX_DATE = 565847683199999L; // 31DEC19900:23:59:59

    /**
     * No grouping and at most two fraction digits; used only to test whether a parsed number is
     * whole. Example: 12.5 formats as "12.5" and fails the test, while 3.001 rounds to "3" and
     * passes.
     */
    private static final DecimalFormat WHOLE_NUMBER_FORMAT = new DecimalFormat("###0.##");
    
    public static final String ERROR_NOT_WHOLE_NUM = "notWholeNumber";
    public static final String ERROR_DATE_BEFORE_MIN = "dateBeforeMin";
    public static final String ERROR_DATE_AFTER_MAX = "dateAfterMax";
    public static final String ERROR_EXCEEDS_INTEGER = "exceedsInteger";
    public static final String ERROR_EXCEEDS_LONG = "exceedsLong";

    /**
     * Static, so it holds the outcome of the most recent parse by any caller in the JVM. Each
     * public parse method resets it to null on entry, and nested parse calls reset it again.
     */
    private static String _lastParseError = null;
    
	/**
    * Converts a Date into a string, using the default display formatting for 
    * long dates.
    * 
    * @param date The Date to convert.
    * @return The formatted date string.
    */
    public static String formatDate(Date date) {
    	return formatDate(date, null);
    }
    /**
     * Converts a Date into a string, using the default display formatting for 
     * long dates.
     * 
     * @param date The Date to convert.
     * @param timeZone null for client
     * @return The formatted date string.
     */
    public static String formatDate(Date date, TimeZone timeZone) {
        String rval = "";
        if (date != null) {
            DateFormat dateFormat = getLongDateFormat(timeZone);
            rval = dateFormat.format(date);
        }
        return rval;
    }

    /**
    * Converts a Date into a string, using the default display formatting for 
    * long datetime.
    * 
    * @param dateTime The Date to convert.
    * @return The formatted datetime string.
    */
    public static String formatDateTime(Date dateTime) {
    	return formatDateTime(dateTime, null );
    }
    /**
     * Converts a Date into a string, using the default display formatting for 
     * long datetime.
     * 
     * @param dateTime The Date to convert.
     * @param timeZone null for client
     * @return The formatted datetime string.
     */
    public static String formatDateTime(Date dateTime, TimeZone timeZone) {
        String rval = "";
        if (dateTime != null) {
            DateFormat dateTimeFormat = getLongDateTimeFormat(timeZone);
            rval = dateTimeFormat.format(dateTime);
        }
        return rval;
    }

    public static String formatTimeStamp(Date d) {
    	return formatTimeStamp(d,null); 
    }
    
    /**
     * Converts a Date into a string, using the default display formatting for 
     * for audit trail timestamps.
     * 
     * @param date The Date to convert.
     * @param timeZone null for client
     * @return The formatted date string.
     */
    public static String formatTimeStamp(Date date, TimeZone timeZone ) {
        String rval = "";
        if (date != null) {
            DateFormat dateFormat = getTimeStampFormat( timeZone );
            rval = dateFormat.format(date);
        }
        return rval;
    }

    /**
     * Converts a Date into a string, using the default display formatting for 
     * time of day.
     * 
     * @param dateTime The Date to convert.
     * @return The formatted time string.
     */
     public static String formatTime(Date dateTime) {
         return formatTime(dateTime, null);
     }

    /**
     * Converts a Date into a string, using the default display formatting for 
     * time of day.
     * 
     * @param dateTime The Date to convert.
     * @param timeZone null for client
     * @return The formatted time string.
     */
     public static String formatTime(Date dateTime, TimeZone timeZone ) {
         String rval = "";
         if (dateTime != null) {
             DateFormat dateFormat = getTimeFormat(timeZone);
             rval = dateFormat.format(dateTime);
         }
         return rval;
     }

	/**
     * Parses a date string and returns a Date.
     * <p>
     * First, we try short date format. If that fails, we try long date format.
     * 
     * @param dateString The date string.
     * @return The resulting Date.
     * @throws ParseException if the string doesn't represent a valid date.
     */
    public static Date parseDate(String dateString) throws ParseException {
        return parseDate(dateString, null);
    }
    
    /**
     * Parses a date string and returns a Date.
     * <p>
     * First, we try short date format. If that fails, we try long date format.
     * 
     * @param dateString The date string.
     * @param timeZone null for client
     * @return The resulting Date.
     * @throws ParseException if the string doesn't represent a valid date.
     */
    public static Date parseDate(String dateString, TimeZone timeZone) throws ParseException {
        _lastParseError = null;
        Date d = null;
        
        try {
            // The short format is tried first, and only its ParseException triggers the long
            // format. A ParseException from the long format reaches the caller. The bounds check
            // runs on whichever result succeeded.
            d = getShortDateFormat(timeZone).parse(dateString);
        } catch (ParseException p) {
            d = getLongDateFormat(timeZone).parse(dateString);
        }
        assertValidSASDate(d);
	    return d;
    }

    /**
     * Parses a datetime string and returns a Date.
     * <p>
     * First, we try short datetime format. If that fails, we try long 
     * datetime format.
     * 
     * @param dateTimeString The datetime string.
     * @return The resulting Date.
     * @throws ParseException if the string doesn't represent a valid date.
     */
    public static Date parseDateTime(String dateTimeString) throws ParseException {
    	return parseDateTime(dateTimeString, null);
    }
    /**
     * Parses a datetime string and returns a Date.
     * <p>
     * First, we try short datetime format. If that fails, we try long 
     * datetime format.
     * 
     * @param dateTimeString The datetime string.
     * @param timeZone null for client
     * @return The resulting Date.
     * @throws ParseException if the string doesn't represent a valid date.
     */
    public static Date parseDateTime(String dateTimeString, TimeZone timeZone) throws ParseException {
    	_lastParseError = null;
    	Date d = null;

        try {
    		// Same fallback as parseDate: short datetime first, then long date with short time.
    		d = getShortDateTimeFormat(timeZone).parse(dateTimeString);	
    	} catch (ParseException p) {
    		d = getLongDateTimeFormat(timeZone).parse(dateTimeString);
    	}
    	assertValidSASDate(d);
        return d;
    }

    /**
     * Parses a time string and returns a Date.
     * 
     * @param timeString The time string.
     * @return The resulting Date.
     * @throws ParseException if the string doesn't represent a valid time.
     */
    public static Date parseTime(String timeString) throws ParseException {
        return parseTime(timeString, null);
    }
    /**
     * Parses a time string and returns a Date.
     * 
     * @param timeString The time string.
     * @param timeZone null for client
     * @return The resulting Date.
     * @throws ParseException if the string doesn't represent a valid time.
     */
    public static Date parseTime(String timeString, TimeZone timeZone) throws ParseException {
    	_lastParseError = null;
        // Unlike dates, parsed times get no bounds check.
        return getTimeFormat(timeZone).parse(timeString);
    }
    
    /**
     * Formats long values as currency.
     * 
     * @param number value to format
     * @return String representing currency format.
     */
    public static String formatCurrency(long number) {
    	return getCurrencyFormat().format(number);
    }
    
    /**
     * Formats doubles values as currency.
     * 
     * @param number value to format
     * @return String representing currency format.
     */
    public static String formatCurrency(double number) {
        return getCurrencyFormat().format(number);
    }
    
    /**
     * Formats a double using the default Java number format.
     * 
     * @param number The double to be formatted.
     * @return String representing number format
     */
    public static String formatNumber(double number) {
        return getNumberFormat().format(number);
    }

    /**
     * Formats a long using the default Java number format.
     * 
     * @param number The long to be formatted.
     * @return String representing number format
     */
    public static String formatNumber(long number) {
        return getNumberFormat().format(number);
    }
    
    /**
     * Formats a int using the default Java number format.
     * 
     * @param number The int to be formatted.
     * @return String representing number format
     */
    public static String formatNumber(int number) {
        return getNumberFormat().format(number);
    }    

    /**
     * Formats a Number using the default Java number format.
     * 
     * @param number The Number to be formatted.
     * @return String representing number format
     */
    public static String formatNumber(Number number) {    	
    	return getNumberFormat().format(number);
    }

    /**
     * Formats a Number using the default Java number format with at most the given number of
     * fraction digits.
     */
    public static String formatNumber(Number number, int maximumFractionDigits) {
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMaximumFractionDigits(maximumFractionDigits);
        return format.format(number);
    }
    
    /**
     * Parses a string and returns a number.
     * 
     * @param numberString a string representing a numeric value.
     * @returns a Number object.
     * @throws ParseException if the string is not a valid numeric format.
     */
    public static Number parseNumber(String numberString) throws ParseException {
		_lastParseError = null;
        // NumberFormat.parse reads a leading number and ignores trailing text, so "12abc" parses
        // as 12. A fresh formatter per call means callers never share one instance.
        return getNumberFormat().parse(numberString);
    }
    
    /**
     * Parses a string and returns a double.
     * 
     * @param numberString a string representing a double value.
     * @return Double the converted value.
     * @throws ParseException if the string is not a valid numeric format.
     */
    public static Double parseDouble(String numberString) throws ParseException {
    	_lastParseError = null;
        return new Double(parseNumber(numberString).doubleValue());
    }

    /**
     * Parses a string and returns an integer.
     * 
     * @param numberString a string representing an integer value.
     * @return Integer the converted value.
     * @throws ParseException if the string is not a valid numeric format.
     */
    public static Integer parseInteger(String numberString) throws ParseException {
    	_lastParseError = null;
        Number n = parseNumber(numberString);
        // Compared as a double before narrowing. Example: "2147483648" sets ERROR_EXCEEDS_INTEGER
        // and throws.
        if (n.doubleValue() > Integer.MAX_VALUE || n.doubleValue() < Integer.MIN_VALUE) {
        	_lastParseError = ERROR_EXCEEDS_INTEGER;
        	throw new ParseException(numberString + " is outside the Integer range " + Integer.MIN_VALUE + " to " + Integer.MAX_VALUE, 0);
        }

        // Runs after the range test, so an oversized value with a fraction reports the range error
        // rather than the whole-number error.
        if (!isWholeNumber(formatWholeNumber(n))) {
            _lastParseError = ERROR_NOT_WHOLE_NUM;
            throw new ParseException(numberString + " is not a whole number.", 0);
        }
    	return new Integer(n.intValue());
    }

    /**
     * Parses a string and returns an long.
     * 
     * @param numberString a string representing a long value.
     * @return Long the converted value.
     * @throws ParseException if the string is not a valid numeric format.
     */
    public static Long parseLong(String numberString) throws ParseException {
    	_lastParseError = null;
        Number n = parseNumber(numberString);
        if (n.doubleValue() > Long.MAX_VALUE || n.doubleValue() < Long.MIN_VALUE) {
        	_lastParseError = ERROR_EXCEEDS_LONG;
        	throw new ParseException(numberString + " is outside the Long range " + Long.MIN_VALUE + " to " + Long.MAX_VALUE, 0);
        }

        if (!isWholeNumber(formatWholeNumber(n))) {
            _lastParseError = ERROR_NOT_WHOLE_NUM;
            throw new ParseException(numberString + " is not a whole number.", 0);
        }
        return new Long(n.longValue());
    }
    
    /**
     * Parses a string and return a boolean value. This method uses
     * a list of accepted truth values to determine the correct
     * interpretation of values.
     * 
     * @param value the string representation of an boolean value.
     * @return a boolean value.
     */
    public static Boolean parseBoolean(String value) {
    	_lastParseError = null;
        // Returns TRUE for the localized true or yes text, ignoring case, or for a number whose
        // integer part is non-zero. Every other input gives FALSE.
        return (TRUE_VALUE.equalsIgnoreCase(value) || YES_VALUE.equalsIgnoreCase(value) || isNonZeroNumber(value))?Boolean.TRUE : Boolean.FALSE;
    }

    /**
     * Parses a string and return a boolean value. This method uses
     * a list of accepted truth values to determine the correct
     * interpretation of values. The missing value yields null.
     * 
     * @param value the string representation of an boolean value.
     * @return a boolean value, or null for the missing value.
     */
    public static Boolean parseBooleanAllowMissing(String value) {
        _lastParseError = null;
        // The true test runs first, then the missing text. Only the missing text yields null;
        // anything else is FALSE.
        if (TRUE_VALUE.equalsIgnoreCase(value) || YES_VALUE.equalsIgnoreCase(value) || isNonZeroNumber(value)) 
            return Boolean.TRUE;
        if (MISSING_VALUE.equalsIgnoreCase(value)) 
            return null;
        return Boolean.FALSE;
    }

    /**
     * Foramts a boolean value to a localized string..
     * 
     * @param value a boolean to format.
     * @return a formatted boolean value (i.e. Y / N).
     */
    public static String formatBoolean(Boolean value) {
    	String rval = "";
    	// null formats as "", unlike formatBooleanAllowMissing, which returns the missing text.
    	if (value != null)
    		rval = (value.booleanValue()) ?  YES_VALUE : NO_VALUE;
    	return rval;
    }
    
    /**
     * Formats a boolean value to a localized string.  If 
     * 'value' is null, the localized missing value is returned.
     * 
     * @param value a boolean to format.
     * @return a formatted boolean value (i.e. Y / N).
     */
    public static String formatBooleanAllowMissing(Boolean value) {
        String rval = MISSING_VALUE;
        if (value != null)
            rval = (value.booleanValue()) ?  YES_VALUE : NO_VALUE;
        return rval;
    }

    /**
     * Parses a given string into a numeric, date, or string primitive type.
     * 
     * @param value the string value
     * @param type the value type, e.g. "Numeric" or "Date"
     * @param subType the value format, e.g. "Boolean", "Integer" or "Time"
     * @return a java object that can be casted into one of the following:
     *         Boolean Double Integer Date String
     * @throws ParseException if the string cannot be parsed
     */
    public static Object parseValue(String value, String type, String subType) throws ParseException {
    	return parseValue(value, type, subType, null);
    }
    /**
     * Parses a given string into a numeric, date, or string primitive type.
     * 
     * @param value the string value
     * @param type the value type, e.g. "Numeric" or "Date"
     * @param subType the value format, e.g. "Boolean", "Integer" or "Time"
     * @param timeZone null for client
     * @return a java object that can be casted into one of the following:
     *         Boolean Double Integer Date String
     * @throws ParseException if the string cannot be parsed
     */
    public static Object parseValue(String value, String type, String subType, TimeZone timeZone) throws ParseException {
    	Object rval;
    	_lastParseError = null;
    	
    	// type must not be null, but subType may be. With a null subType, numbers parse as Double
    	// and dates as datetime, then date.
    	if (type.equals("Numeric")) {
    		if ("Boolean".equals(subType)) {
    			rval = parseBoolean(value);
    		} else if ("Integer".equals(subType)) {
    			rval = parseInteger(value);
    		} else {
    			rval = parseDouble(value);
    		}
    	} else if (type.equals("Date")) {
    		if ("Time".equals(subType)) {
    			rval = parseTime(value, timeZone);
    		} else {
    			// Datetime is tried first, then date, so date-only input still parses. When both
    			// fail, the caller gets the date attempt's exception.
    			try{
    				rval = parseDateTime(value,timeZone);
    			}catch(ParseException pe){
    				rval = parseDate(value,timeZone);
    			}
    		}
    	} else { 
    		rval = value;
    	}
    	return rval;
    }
    
    public static Object parseValue(String value, int type) throws ParseException {
        return parseValue(value, type, null);
    }
    
    /**
     * Parses a string representing a value into an object.
     * 
     * @param value the string value
     * @param type the numeric type code of the value
     * @param timeZone null for client
     * @return the value.
     * @throws ParseException if the string cannot be parsed.
     */
    public static Object parseValue(String value, int type, TimeZone timeZone) throws ParseException {
    	Object rval;
    	_lastParseError = null;
    	
    	// An empty string yields null for every type code, before the switch is reached.
    	if (value.equals("")) {
    		return null;
    	}
    	
    	switch (type) {
    		// integer types are parsed as Long
    		case 0:
    		case 5:
    			rval =  parseLong(value);
    			break;
    		case 3:
    		case 7:
    			rval = parseDouble(value);
    			break;
    		case 2:
    		case 9:
    			rval = parseBoolean(value);
    			break;
    		case 4:
    		case 8:
    			try {
    				rval = parseDateTime(value, timeZone);
    			} catch (ParseException e) {
    				rval = parseDate(value, timeZone);
    			}
    			break;
    		// Codes not listed return the string unchanged.
    		default:
    			rval = value;
    	}
    	return rval;
    }
    
    /**
     * Format a value for display, in the following order:
     * <p><ul>
     * <li>Lists - the elements are delimited by semicolons</li>
     * <li>Numbers</li>
     * <li>Dates</li>
     * <li>Booleans</li>
     * <li>All other types are formatted using toString</li>
     * </ul>
     * 
     * @param value
     * @return the formatted value.s
     */
    public static String formatValue(Object value) {
    	return formatValue(value, null);
    }

    /**
     * A value of a date read by its month: a month number (1 to 12) as the month's name, any other
     * value as formatValue gives it.
     */
    public static String formatValueAsMonth(Object value) {
        if (value instanceof Number) {
            double month = ((Number) value).doubleValue();
            if (month >= 1 && month <= 12 && month == Math.floor(month)) {
                Locale locale = LocaleHolder.getLocale() == null ? Locale.getDefault() : LocaleHolder.getLocale();
                return new java.text.DateFormatSymbols(locale).getMonths()[(int) month - 1];
            }
        }
        return formatValue(value);
    }
    
    /**
     * Format a value for display, in the following order:
     * <p><ul>
     * <li>Lists - the elements are delimited by semicolons</li>
     * <li>Numbers</li>
     * <li>Dates</li>
     * <li>Booleans</li>
     * <li>All other types are formatted using toString</li>
     * </ul>
     * 
     * @param value
     * @param timeZone null for client
     * @return the formatted value.s
     */
    public static String formatValue(Object value, TimeZone timeZone) {
        String rval;
	    // List is tested first, so a list is never passed to toString. Date values get date-only
	    // formatting here, not datetime.
	    if (value instanceof java.util.List) {
            rval = formatList((List) value, ";");
	    } 
        else if (value instanceof Number) {
	        rval = formatNumber((Number) value);
	    } 
        else if (value instanceof Date) {
	        rval = formatDate((Date) value, timeZone);
	    } 
        else if (value instanceof Boolean) {
	        rval = formatBoolean((Boolean) value);
	    } 
        else {
            rval = (value != null) ? value.toString() : "";
        }
        return  rval;
	}
	
    /**
     * Converts the specified list into a string. The result is the concatenation
     * of all the members in the specified list using the specified delimiter. Each
     * object is converted to a string using the formatValue method.
     * 
     * @param values the List object containing the members you want to combine.
     * @param delimiter the symbol to use to separate objects. This method appends
     * a space after the delimiter.
     * @return the concatenated string of values.
     */
    public static String formatList(List values, String delimiter) {
        // Each element goes through formatValue with the default zone and is trimmed. The
        // separator is the delimiter plus one space. Example: [1, true] with ";" gives "1; Y" when
        // the yes text is Y.
        StringBuffer buf = new StringBuffer();
        if (values != null) {
            for(Iterator iter = values.iterator(); iter.hasNext();) {
                Object val = iter.next();
                if (buf.length() > 0) {
                    buf.append(delimiter).append(" ");
                }
                buf.append(formatValue(val).trim());
            }
        }
        return buf.toString();
    }

    /**
     * Each getter builds a fresh, non-lenient format, so out-of-range fields such as day 32 are
     * rejected instead of rolled over. A null zone leaves the JVM default zone in place.
     */
    private static DateFormat getLongDateFormat(TimeZone timeZone) {
    	DateFormat f = DateFormat.getDateInstance(DateFormat.LONG);
    	fixDateFormat(f);
    	f.setLenient(false);
    	if ( timeZone != null ) {
    		f.setTimeZone( timeZone );
    	}
    	return f;
    }
    
    private static DateFormat getShortDateFormat(TimeZone timeZone) {
    	DateFormat f = DateFormat.getDateInstance(DateFormat.SHORT);
    	fixDateFormat(f);
    	f.setLenient(false);
    	if ( timeZone != null ) {
    		f.setTimeZone( timeZone );
    	}
    	return f;
    }
    
    private static DateFormat getShortDateTimeFormat(TimeZone timeZone) {
    	DateFormat f = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
    	fixDateFormat(f);
    	f.setLenient(false);
    	if ( timeZone != null ) {
    		f.setTimeZone( timeZone );
    	}
    	return f;
    }
    
    private static DateFormat getLongDateTimeFormat(TimeZone timeZone) {
    	DateFormat f = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT);
    	fixDateFormat(f);
    	f.setLenient(false);
    	if ( timeZone != null ) {
    		f.setTimeZone(timeZone);
    	}
    	return f;
    }

    private static DateFormat getTimeStampFormat(TimeZone timeZone) {
        DateFormat f = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.MEDIUM);
        fixDateFormat(f);
        f.setLenient(false);
        if ( timeZone != null ) {
            f.setTimeZone(timeZone);
        }
        return f;
    }

    private static DateFormat getTimeFormat(TimeZone timeZone) {
        DateFormat f = DateFormat.getTimeInstance(DateFormat.SHORT);
        fixDateFormat(f);
        f.setLenient(false);
        if ( timeZone != null ) {
            f.setTimeZone(timeZone);
        }
        return f;
    }
    
    private static NumberFormat getCurrencyFormat() {
    	return NumberFormat.getCurrencyInstance();
    }
    
    /**
     * Seven fraction digits cap formatting only: 1.123456789 displays as 1.1234568, while parsing
     * is not limited by it.
     */
    private static NumberFormat getNumberFormat() {
        NumberFormat rval = NumberFormat.getNumberInstance();
        rval.setMaximumFractionDigits(MAX_FRACTION_DIGITS);
    	return rval;
    }
    
    private static boolean isNonZeroNumber(String value) {
    	boolean rval = true;
    	Double dVal;
    	try {
    		dVal = parseDouble(value);
    		// Only the integer part counts: "0.5" gives false, while "1.9" and "-2" give true.
    		// Unparseable text gives false.
    		rval = (dVal.intValue() != 0) ? true : false;
    	} catch (ParseException pe) {
    		rval = false;
    	}
    	
    	return rval;
    }
    
    /**
     * A null date passes. _lastParseError is set before throwing so callers can tell which bound
     * failed.
     */
    private static void assertValidSASDate(Date d) throws ParseException {
    	if (d != null) {
    		long ms = d.getTime();
    		
    		if (ms < MIN_DATE) {
				_lastParseError = ERROR_DATE_BEFORE_MIN;
    			throw new ParseException("Date if before the min SAS date 01Jan1582.", 0);
    		}
    		
    		if (ms > MAX_DATE) {
				_lastParseError = ERROR_DATE_AFTER_MAX;
    			throw new ParseException("Date if after the max SAS date 31Dec19900.", 0);
    		}
    		
    	}
    }
    
    /**
     * Adjusts only under the en_ZA default locale, read from Locale.getDefault rather than from
     * the format's own locale. hh is a 12-hour field, so without the appended am/pm marker,
     * afternoon times would format and parse the same as morning ones.
     */
    private static DateFormat fixDateFormat(DateFormat df) {
        if ( df instanceof SimpleDateFormat ) {
            SimpleDateFormat sdf = (SimpleDateFormat)df;
            
            // Get the current locale
            Locale locale = Locale.getDefault();
            
            // Look for locales that format dates wrong
            if ( locale.getLanguage().equals("en") && 
                 locale.getCountry().equals("ZA") ) {
                
                // Get the current pattern
                String pattern = sdf.toPattern();
                if ( pattern.endsWith("hh:mm") ||
                     pattern.endsWith("hh:mm:ss") ) {
                
                    // Add the am/pm
                    sdf.applyPattern(pattern + " a");
                }
            }
        }
        return df;
    }
    
    /**
     * Get the last parse error.
     * 
     * @return the last parse error.
     */
    public static String getLastParseError() {
    	return _lastParseError;
    }
    
    /**
     * Convert a date from one timezone to another. Used for user-entered dates.
     * 
     * @param date the date to convert
     * @param fromTimeZone the zone the date was entered in
     * @param toTimeZone the zone to reinterpret the date in
     * @return the converted date, or null if date is null
     */
    public static Date convertTimeZone(Date date, TimeZone fromTimeZone, TimeZone toTimeZone){
    	Date rval =null;
    	if (date != null) {
    		// Format the wall-clock time in the source zone, then reparse it in the target zone.
            DateFormat f = getTimeStampFormat(fromTimeZone);
            // Example: 09:00 wall-clock time in fromTimeZone becomes the instant of 09:00 in
            // toTimeZone. The text round trip drops sub-second precision, and if reparsing fails
            // the input date is returned unchanged.
            String dateAsString = f.format(date);
    		f.setTimeZone(toTimeZone);
    		try {
                return f.parse(dateAsString);
            } 
            catch (ParseException e) {
                rval= date;
            }
    	}
    	return rval;
    }

    private static String formatWholeNumber(Number n) {
        synchronized (WHOLE_NUMBER_FORMAT) {
            return WHOLE_NUMBER_FORMAT.format(n);
        }
    }

    private static boolean isWholeNumber(String n) {
        try {
          // Any text Long.parseLong rejects, including a decimal point or a localized separator,
          // counts as not whole.
          Long.parseLong(n);
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    /**
     * The value as shown: a date as a time, a date and time, or a date as the date type ("TIME",
     * "TIMESTAMP", else a date) says, any other value as formatValue shows it.
     */
    public static String getFormattedValue(Object value, String dateType) {
        if (value instanceof Date) {
            if ("TIME".equalsIgnoreCase(dateType)) {
                return formatTime((Date) value);
            }
            if ("TIMESTAMP".equalsIgnoreCase(dateType) || "DATETIME".equalsIgnoreCase(dateType)) {
                return formatDateTime((Date) value);
            }
            return formatDate((Date) value);
        }
        return formatValue(value);
    }

    /** The long date, in the default locale or in the user's. */
    public static String formatDate(boolean useDefaultLocale, Date date) {
        if (date == null) {
            return "";
        }
        Locale locale = useDefaultLocale || LocaleHolder.getLocale() == null ? Locale.getDefault() : LocaleHolder.getLocale();
        return DateFormat.getDateInstance(DateFormat.LONG, locale).format(date);
    }

    /** The date and time with the name of the time zone (the default one where timeZone is null). */
    public static String formatDateTimeShowTimeZone(boolean useDefaultLocale, Date dateTime, TimeZone timeZone) {
        if (dateTime == null) {
            return "";
        }
        TimeZone zone = timeZone != null ? timeZone : TimeZone.getDefault();
        Locale locale = useDefaultLocale || LocaleHolder.getLocale() == null ? Locale.getDefault() : LocaleHolder.getLocale();
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.MEDIUM, locale);
        format.setTimeZone(zone);
        return format.format(dateTime) + " " + zone.getDisplayName(zone.inDaylightTime(dateTime), TimeZone.SHORT, locale);
    }

    /** The date and time in the user's locale with the name of the default time zone. */
    public static String getLocalizedDateWithTimezone(Date dateTime) {
        return formatDateTimeShowTimeZone(false, dateTime, null);
    }
}
