package com.ralnoro.iquery.metadata.expr;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.codepolicy.SubjectToChange;
import com.ralnoro.iquery.metadata.IQMetadataResourceBundle;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessModelResource;
import com.ralnoro.iquery.metadata.expr.parser.StringExpressionUtilImpl;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.sql.Time;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.Format;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * A utility that provides centralized operations to handle StringExpressions,
 * such as creating expressions from text, getting their stored or readable
 * text, and converting between Java and SAS date and time values.
 */
@SASScope
(value="ALL")
@SubjectToChange
public abstract class StringExpressionUtil {

    /** Default format for datetimes, from the resource bundle */
    private static final String DEFAULT_DATETIME_FORMAT = 
        IQMetadataResourceBundle.getMessageString("StringExpressionUtil.DefaultSasFormatForDateTime.lcl");
    /** Default format for dates, from the resource bundle */
    private static final String DEFAULT_DATE_FORMAT =
        IQMetadataResourceBundle.getMessageString("StringExpressionUtil.DefaultSasFormatForDate.lcl");
    /** Default format for times, from the resource bundle */
    private static final String DEFAULT_TIME_FORMAT =
        IQMetadataResourceBundle.getMessageString("StringExpressionUtil.DefaultSasFormatForTime.lcl");
    /** $ is the default format for Strings */
    private static final String DEFAULT_CHARACTER_FORMAT = "$.";
    /** BEST. is the default format for numerics */
    private static final String DEFAULT_NUMERIC_FORMAT = "BEST.";

    
    /**
     * Gets the singleton instance of this class.
     */
    public static StringExpressionUtil getInstance() {
        // The instance is created once during class initialization, after the format constants
        // above, because static fields initialize in textual order. Every caller gets the same
        // object, so a time zone or locale default set on it is seen by all callers.
        return _instance;
    }
    

    /**
     * Creates a new expression object with the specified underlying text and
     * expression type.
     * 
     * @param model   The model containing the text.
     * @param valTxt  The expression text.
     * @param expType The expression type.
     * @param scope   The scope that can be used as a context to determine valTxt.
     * @return The new expression.
     * @throws MetadataException If a member of the expression could not be determined.
     */
    public abstract ExpressionInterface newExpression(BusinessModel model, String valTxt, int expType, ResourceScope scope) 
    throws MetadataException;
    
    /**
     * Provide a new ExpressionInterface object that contains the given text to be
     * evaluated and the type of that expression.
     * 
     * @param model The model containing the text.
     * @param valTxt The expression text.
     * @param expType The expression type.
     * @return The new expression.
     * @throws MetadataException If a member of the expression could not be
     * determined.
     */
    @SASScope
    public abstract ExpressionInterface newExpression(BusinessModel model, String valTxt, int expType)
    throws MetadataException;

    
    /**
     * Provide a new ExpressionInterface object that contains the given text to be
     * evaluated.
     * 
     * @param model The model containing the text.
     * @param valTxt The expression text.
     * @return The new expression.
     * @throws MetadataException If a member of the expression could not be 
     * determined.
     */
    @SASScope
    public abstract ExpressionInterface newExpression(BusinessModel model, String valTxt)
    throws MetadataException;
    
    
    /**
     * Returns an expression's text for storage.
     * 
     * @param expression The expression to get text for.
     * @return The full text of the expression.
     * @throws MetadataException If the text could not be determined.
     * @see #getReadableText(ExpressionInterface)
     */
    @SASScope
    public abstract String getText(ExpressionInterface expression) throws MetadataException;

    
    /**
	 * @param expression The expression to get text for.
     * @param scope The scope that is the context of this expression.
     * @param model  The model in which the expression is defined.
     * @return The full text of the expression.
     * @throws MetadataException If the text could not be determined.
	 */
	public abstract String getText(ExpressionInterface expression, ResourceScope scope, BusinessModel model) throws MetadataException;


    /**
     * Return the text of an expression for display to a user.
     * 
     * @param expression The expression to get the displayed text of.
     * @return The text of the expression as it should be displayed to users.
     * @see #getText(ExpressionInterface)
     */
    @SASScope
    public abstract String getReadableText(ExpressionInterface expression) throws MetadataException;

    
    /**
     * Return the text of an expression for display to a user.
     * 
     * @param expression The expression to get the displayed text of.
     * @param targetTimeZone The time zone to be used to format date and
     * time data types, or null.
     *                       
     * @return The text of the expression as it should be displayed to users.
     * @see #getText(ExpressionInterface)
     */
    @SASScope
    public abstract String getReadableText(ExpressionInterface expression, TimeZone targetTimeZone)
    throws MetadataException;

    /**
     * Return the text of a resource aware string expression.
     * 
     * @param expression The expression to get the text of.
     * @param resourceNames Names for resources used by the expression.
     *                       
     * @return The text of the expression.
     * @see #getText(ExpressionInterface)
     */
    @SASScope
    public abstract String getText(ResourceAwareStringExpression expression, Map<BusinessModelResource, String> resourceNames)
    throws MetadataException;

    /**
     * Get the readable text form of an expression, using the specified
     * SAS format.
     * 
     * @param expression The expression to get the displayed text of.
     * @param sasFormatText The format to apply to the text.
     *                       
     * @return The text of the expression as formatted per the specified
     * SAS format.
     * @see #getText(ExpressionInterface)
     */
    @SASScope
    public abstract String getReadableText(ExpressionInterface expression, String sasFormatText)
    throws MetadataException;


    /**
     * Get the readable text form of an expression, using the specified
     * SAS format and time zone.
     * 
     * @param expression The expression to get the displayed text of.
     * @param sasFormatText The format to apply to the text.
     * @param targetTimeZone The time zone to be used to format date and
     * time data types, or null.
     *                       
     * @return The text of the expression as formatted per the specified
     * SAS format.
     * @see #getText(ExpressionInterface)
     */
    @SASScope
    public abstract String getReadableText(ExpressionInterface expression, String sasFormatText, TimeZone targetTimeZone)
    throws MetadataException;

    
    /**
     * Return the text of an expression for display to a user.
     * 
     * @param expression The expression to get the displayed text of.
     * @param targetLocale The locale that will be used for purposes of 
     * formatting the text of the expression.
     * @return The text of the expression as it should be displayed to users.
     * @see #getText(ExpressionInterface)
     */
    @SASScope
    public abstract String getReadableText(ExpressionInterface expression, Locale targetLocale)
    throws MetadataException;

    /**
     * Return the text of an expression for display to a user.
     * 
     * @param expression The expression to get the displayed text of.
     * @param targetTimeZone The time zone to be used to format date and
     * time data types, or null.
     * @param targetLocale The locale that will be used for purposes of 
     * formatting the text of the expression.
     * @return The text of the expression as it should be displayed to users.
     * @see #getText(ExpressionInterface)
     */
    @SASScope
    public abstract String getReadableText(ExpressionInterface expression, TimeZone targetTimeZone, Locale targetLocale)
    throws MetadataException;

    
    /**
     * Get the readable text form of an expression, using the specified
     * SAS format and locale.
     * 
     * @param expression The expression to get the displayed text of.
     * @param sasFormatText The format to apply to the text.
     * @param targetLocale The locale that will be used for purposes of 
     * formatting the text of the expression.
     *                       
     * @return The text of the expression as formatted per the specified
     * SAS format.
     * @see #getText(ExpressionInterface)
     */
    @SASScope
    public abstract String getReadableText(ExpressionInterface expression, String sasFormatText, 
                                        Locale targetLocale)
    throws MetadataException;


    /**
     * Get the readable text form of an expression, using the specified
     * SAS format, time zone and locale.
     * 
     * @param expression The expression to get the displayed text of.
     * @param sasFormatText The format to apply to the text.
     * @param targetTimeZone The time zone to be used to format date and
     * time data types, or null.
     * @param targetLocale The locale that will be used for purposes of 
     * formatting the text of the expression.
     *                       
     * @return The text of the expression as formatted per the specified
     * SAS format.
     * @see #getText(ExpressionInterface)
     */
    @SASScope
    public abstract String getReadableText(ExpressionInterface expression, String sasFormatText, 
                                           TimeZone targetTimeZone, Locale targetLocale)
    throws MetadataException;


    /**
     * Returns the default time zone for the purpose of formatting expressions.
     */
    @SASScope
    public abstract TimeZone getFormatTimeZone();

    /**
     * Sets the default time zone for the purpose of formatting expressions.
     * Methods that take a time zone parameter use that one instead.
     *
     * @param defaultTimezone The time zone to be used to format datetime values.
     */
    @SASScope
    public abstract void setFormatTimeZone(TimeZone defaultTimezone);


    /**
     * Returns the default locale for the purpose of formatting expressions.
     */
    @SASScope
    public abstract Locale getFormatLocale();

    /**
     * Sets the default locale for the purpose of formatting expressions.
     *
     * @param locale The locale to be used to format values.
     */
    @SASScope
    public abstract void setFormatLocale(Locale locale);

    

    /**
     * The singleton instance of this class.
     */
    private static final StringExpressionUtil _instance = new StringExpressionUtilImpl();
    
    /** Gets a SASFormat instance for the format text, or null if the text is null or blank. */
    @SASScope
    public static SASFormat getSASFormat(String formatText, Locale locale) 
    {
        SASFormat rval = null;
        // Null, empty and whitespace-only text all give null. Only the check uses the trimmed
        // text; SASFormat.getInstance receives the text untrimmed.
        if ((formatText != null) && (!(formatText.trim()).equals("")))
        {
            rval = SASFormat.getInstance(formatText, locale);
        }
        return rval;
    }

    /** Returns default format text for date, time, datetime, string and numeric types. */
    @SASScope
    public static String getDefaultSASFormatText(int expType) {
        String rval;

        // Only type codes 2 to 6 have defaults. Any other code returns null, which callers must
        // handle. Code 6 is also what TimestampValueExpression reports.
        switch (expType)
        {
        case 6: // datetime
            // The three date and time defaults come from the resource bundle, so they can differ
            // by locale; the string and numeric defaults are fixed.
            rval = DEFAULT_DATETIME_FORMAT;
            break;
        case 4: // date
            rval = DEFAULT_DATE_FORMAT;
            break;
        case 5: // time
            rval = DEFAULT_TIME_FORMAT;
            break;
        case 3: // string
            rval = DEFAULT_CHARACTER_FORMAT;
            break;
        case 2: // numeric
            rval = DEFAULT_NUMERIC_FORMAT;
            break;
        default:
            rval = null;
            break;
        }
            
        return rval;
    }
    
    /**
     * Convert from a Java Time to a SAS time value (seconds since midnight).
     * @param javaTimeValue
     * @param timezone 
     * @return the SAS time value, or 0 if the conversion fails
     */
    @SASScope
    public static synchronized double convertJavaTimeToSASTime(Time javaTimeValue,
                                                               TimeZone timezone) {
    	double rval = 0.0;
        double tempSASTime;

        // The zone is swapped on this format instance and always restored in the finally block.
        // Two locks are held: first the method's own lock on StringExpressionUtil.class, then
        // SASDateTimeFormat.class. Other code that takes both must use the same order to avoid
        // deadlock.
        SASDateTimeFormat foo = (SASDateTimeFormat)(Object)SASDateTimeFormat.getInstance("DATETIME.");
        synchronized(SASDateTimeFormat.class)
        {
            TimeZone oldTimeZone = foo.getTimeZone(); 
            // Any exception, including one from a null javaTimeValue, leaves the result at 0.0.
            // That is also midnight, so callers cannot tell a failure from a real midnight value.
            try {
                foo.setTimeZone(timezone);

                // The result is seconds since midnight, e.g. 01:30:00 gives 5400.
                tempSASTime = SASDateTimeFormat.javaDateToSASTime(javaTimeValue.getTime());
                rval = tempSASTime;
            } 
            catch (Exception e) {
                // Left as 0
            }

            finally {

                foo.setTimeZone (oldTimeZone);
            }
        }
        
        return rval;

    }


    /**
     * Convert from a Java Timestamp to a SAS dateTime value (seconds since
     * midnight Jan 1, 1960).
     * @param javaTimestampValue the timestamp to convert
     * @param timezone 
     * @return the sasDateTime value, or 0 if the conversion fails
     */
    @SASScope
    public static synchronized double convertJavaTimestampToSASDateTime(Timestamp javaTimestampValue,
                                                                        TimeZone timezone) {

    	double rval = 0.0;
        double tempSASDateTime;
        SASDateTimeFormat foo = (SASDateTimeFormat)(Object)SASDateTimeFormat.getInstance("DATETIME.");

        synchronized(SASDateTimeFormat.class)
        {
            TimeZone oldTimeZone = foo.getTimeZone(); 
            try {
                foo.setTimeZone(timezone);

                // The result is seconds since 01JAN1960:00:00:00, e.g. 02JAN1960:00:00:00 gives
                // 86400. A failure leaves 0.0, the same as the 1960 epoch itself.
                tempSASDateTime =  SASDateTimeFormat.javaDateToSASDateTime(javaTimestampValue.getTime());
                rval = tempSASDateTime;
            } 
            catch (Exception e) {
                // Left as 0
            }

            finally {

                foo.setTimeZone (oldTimeZone);
            }
        }
        
        return rval;
    }

    /**
     * Convert from a Java Date to a SAS date (days since Jan 1, 1960).
     * @param javaDateValue the date to convert
     * @return the sasDate value, or 0 if the conversion fails
     */
    @SASScope
    public static synchronized double convertJavaDateToSASDate(Date javaDateValue,
                                                               TimeZone timezone) {

        double rval = 0.0;
        double tempSASDate;

        SASDateTimeFormat foo = (SASDateTimeFormat)(Object)SASDateTimeFormat.getInstance("DATETIME.");
        synchronized(SASDateTimeFormat.class)
        {
            TimeZone oldTimeZone = foo.getTimeZone(); 
            try {
                foo.setTimeZone(timezone);

                // The result is days since 01JAN1960, e.g. 02JAN1960 gives 1. A failure leaves 0,
                // which equals 01JAN1960.
                tempSASDate =  SASDateTimeFormat.javaDateToSASDate(javaDateValue.getTime());
                rval = tempSASDate;
            } 
            catch (Exception e) {
                // Left as 0
            }

            finally {

                foo.setTimeZone (oldTimeZone);
            }
        }
        
        return rval;

    }

    /**
     * Get the java.sql.Time for a SAS time value.
     * @param sasTimeValue the SAS time value
     * @param timezone 
     * @return the Java time
     */
    @SASScope
    public static synchronized Time convertSASTimeToJavaTime(double sasTimeValue,
                                                             TimeZone timezone)
    {

        Time tempJavaTime = null;

        SASDateTimeFormat foo = (SASDateTimeFormat)(Object)SASDateTimeFormat.getInstance("DATETIME.");
        synchronized(SASDateTimeFormat.class)
        {
            TimeZone oldTimeZone = foo.getTimeZone(); 
            try {
                foo.setTimeZone(timezone);

                // Unlike the Java-to-SAS conversions, there is no catch here. Exceptions reach the
                // caller, while the finally block still restores the zone. A normal return is
                // never null.
                long tempJavaDate = SASDateTimeFormat.SASTimeToJavaDate(sasTimeValue);
                tempJavaTime = new Time (tempJavaDate);
            } 
            finally {
                foo.setTimeZone (oldTimeZone);
            }
        }
        
        return tempJavaTime;
    }

    /**
     * Get the java.sql.Timestamp for a SAS dateTime value.
     * @param sasDateTimeValue the sasDateTime value in seconds since 1960
     * @param timezone 
     * @return the Java timestamp
     */
    @SASScope
    public static synchronized Timestamp convertSASDateTimeToJavaTimestamp(double sasDateTimeValue, 
                                                                           TimeZone timezone)
    {

        Timestamp tempJavaTimestamp = null;
        
        SASDateTimeFormat foo = (SASDateTimeFormat)(Object)SASDateTimeFormat.getInstance("DATETIME.");
        synchronized(SASDateTimeFormat.class)
        {
            TimeZone oldTimeZone = foo.getTimeZone(); 
            try {
                foo.setTimeZone(timezone);

                long tempJavaDate = SASDateTimeFormat.SASDateTimeToJavaDate(sasDateTimeValue);
                // The Timestamp is built from a long of milliseconds, so its nanoseconds never
                // hold more than millisecond precision.
                tempJavaTimestamp = new Timestamp(tempJavaDate);
            } 
            finally {
                foo.setTimeZone (oldTimeZone);
            }
        }
        
        return tempJavaTimestamp;
    }
    

    /**
     * Get the java.util.Date for a SAS date value.
     * @param sasDateValue the sasDate value in days since 1960
     * @param timezone 
     * @return the Java date
     */
    @SASScope
    public static synchronized Date convertSASDateToJavaDate(double sasDateValue,
                                                             TimeZone timezone)
    {

        Date tempJavaDate = null;
        
        SASDateTimeFormat foo = (SASDateTimeFormat)(Object)SASDateTimeFormat.getInstance("DATETIME.");
        synchronized(SASDateTimeFormat.class)
        {
            TimeZone oldTimeZone = foo.getTimeZone(); 
            try {
                foo.setTimeZone(timezone);
                long javaDateValue = SASDateTimeFormat.SASDateToJavaDate(sasDateValue);
                tempJavaDate = new Date(javaDateValue);
            } 
            finally {
                foo.setTimeZone (oldTimeZone);
            }
        }
        
        return tempJavaDate;

    }
    

    /**
     * Parse a java.util.Date from a String using the specified SAS format
     * and Locale.  A DateFormat is used with the given time zone; a
     * SASDateTimeFormat is used with its own time zone.
     * 
     * @param text  The String to parse
     * @param sasFormatText  The format to use to parse the String
     * @param locale The locale for the format.
     * @param targetTimeZone The time zone used when the format is a DateFormat.
     * @return Date object for the specified String representation, or null
     * if the format is neither a DateFormat nor a SASDateTimeFormat or the
     * parsed value is not a Date.
     * @throws ParseException The specified text could not be parsed per the 
     * specified format.
     */
    @SASScope
    public static synchronized Date parseDateFromString(String text,
                                                        String sasFormatText,
                                                        Locale locale,
                                                        TimeZone targetTimeZone)
    throws ParseException
    {
        // Stays null when the format text is blank, since getSASFormat then returns null and
        // neither branch runs.
        Date rval = null;
        Format sasFormat = getSASFormat(sasFormatText, locale);
        if (sasFormat instanceof DateFormat) {
            // The overload sets targetTimeZone on this format and leaves it set.
            rval = parseDateFromString(text, (DateFormat)sasFormat, targetTimeZone);
        } else if ((Object)sasFormat instanceof SASDateTimeFormat) {
            SASDateTimeFormat dateTimeFormat = (SASDateTimeFormat)(Object)sasFormat;
            synchronized(SASDateTimeFormat.class)
            {
                // targetTimeZone is not applied in this branch. The format parses in its own zone,
                // and that zone is put back afterwards under the SASDateTimeFormat.class lock.
                TimeZone oldTimeZone = dateTimeFormat.getTimeZone(); 
                try {
                    Object formattedValue = dateTimeFormat.parseObject(text);
                    // A parse result that is not a Date leaves null; a ParseException still
                    // propagates to the caller.
                    if (formattedValue instanceof Date) {
                        rval = (Date)formattedValue;
                    }
                } finally {
                    
                    dateTimeFormat.setTimeZone(oldTimeZone);
                }
            }
        }
        
        return rval;
    }


    /**
     * Sets the given time zone on the DateFormat and parses the text with it.
     * 
     * @param text  The String to parse
     * @param dateFormatter the DateFormat to use to parse the String
     * @param targetTimeZone the time zone set on the DateFormat
     * @return Date object for the specified String representation.
     * @throws ParseException The specified text could not be parsed per the
     * specified format.
     */
    @SASScope
    public static synchronized Date parseDateFromString(String text, DateFormat dateFormatter, TimeZone targetTimeZone)
    throws ParseException {

    	// The zone stays set on the caller's formatter after return, so pass only a formatter that
    	// may be changed.
    	dateFormatter.setTimeZone(targetTimeZone);

    	Date rval = dateFormatter.parse(text);

        return rval;
    }


}
