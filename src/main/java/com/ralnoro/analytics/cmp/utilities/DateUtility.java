package com.ralnoro.analytics.cmp.utilities;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.ui.messages.UserMessage;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

import javax.swing.JTextField;

/**
 * Utility to manage standard and non-standard conversion of date and times for SAS.
 * This class track both and allows easy access to a variety of conversion.
 * Also included are functions to query the distribution jar file for 
 * the creation date.
 */
public class DateUtility {
	
	/**
	 * Built in the static block from the system manager's standard pattern, and shared by every
	 * call to getDateTimeAsStringForLocale.
	 */
	private static SimpleDateFormat _dateFormat;
	/**
	 * The millis are formatted as an instant, so only the minutes and seconds of a duration show.
	 * In a zone whose offset is whole hours, 125000 ms gives "02:05", and so does 3725000 ms (1 h
	 * 2 min 5 s).
	 */
	private static SimpleDateFormat _durationFormat = new SimpleDateFormat("mm:ss");
	
	/**
	 * 3653 days from JAN 1, 1960 to the Java epoch (three leap years) times 86400000 ms. Adding it
	 * moves Java epoch millis onto the SAS epoch.
	 */
	private static final long JAVA_TO_SAS_EPOCH = 315619200000L;
	private static final long MILLSECS_TO_DAYS = 86400000L;
	private static final long MILLSECS_TO_SECS = 1000L;
	
    private static String[] MONTH_NAMES;

    static {
        // The bundle must be loaded before the month names below are read from it.
        ResourceManager.loadBundle(CMPUtilityKeys.class);
        // AbstractSystemManager must be set up before this class is first used.
        _dateFormat = new SimpleDateFormat(AbstractSystemManager.getInstance().getStandardDateFormat());
        // The order follows Calendar.MONTH, so index 0 is January.
        MONTH_NAMES = new String[] {
                ResourceManager.getString(CMPUtilityKeys.MONTH_JAN),
                ResourceManager.getString(CMPUtilityKeys.MONTH_FEB),
                ResourceManager.getString(CMPUtilityKeys.MONTH_MAR),
                ResourceManager.getString(CMPUtilityKeys.MONTH_APR),
                ResourceManager.getString(CMPUtilityKeys.MONTH_MAY),
                ResourceManager.getString(CMPUtilityKeys.MONTH_JUN),
                ResourceManager.getString(CMPUtilityKeys.MONTH_JUL),
                ResourceManager.getString(CMPUtilityKeys.MONTH_AUG),
                ResourceManager.getString(CMPUtilityKeys.MONTH_SEP),
                ResourceManager.getString(CMPUtilityKeys.MONTH_OCT),
                ResourceManager.getString(CMPUtilityKeys.MONTH_NOV),
                ResourceManager.getString(CMPUtilityKeys.MONTH_DEC)                
                
        };
    }

	private DateUtility() {}
	
	/**
	 * Prevent our client from working with minor accuracy issues with respect to times.
	 * @param inDate a Date object of unknown contents
	 * @return the date passed in less hours, minutes, seconds and millis.
	 */
	public static Date clearTime(Date inDate) {
		// Uses the default time zone, so the result is local midnight of that day. The Date passed
		// in is not changed.
		Calendar c = Calendar.getInstance();
		c.setTime(inDate);
		c.set(Calendar.HOUR_OF_DAY,0);
		c.set(Calendar.MINUTE,0);
		c.set(Calendar.SECOND,0);
		c.set(Calendar.MILLISECOND,0);
		return c.getTime();
	}
	
	/**
	 * Convert from a Java date and time value to a SAS date.
	 * @param date date and time value, time ignored
	 * @return number of whole days since JAN 1, 1960
	 */
	public static long toSasDate(long date) {
		// Integer division drops the time of day, and the day boundary is UTC midnight because
		// epoch millis are UTC. Example: 0 gives 315619200000 / 86400000 = 3653.
		return (date + JAVA_TO_SAS_EPOCH) / MILLSECS_TO_DAYS;
	}
	
	/**
	 * Convert from a date and time value to SAS date and time format.
	 * @param date date and time value
	 * @return number of seconds since JAN 1, 1960
	 */
	public static long toSasDatetime(long date) {
		// Example: 0 gives 315619200. Sub-second millis are dropped.
		return (date + JAVA_TO_SAS_EPOCH) / MILLSECS_TO_SECS;
	}
	
	/**
	 * Convert from SAS days since JAN 1, 1960 to java date & time value.
	 * @param date number of days since JAN 1, 1960
	 * @return date and time value
	 */
	public static long fromSasDate(double date) {
		// A fraction of a day carries through as time. Example: 3653.5 gives 43200000, which is
		// noon UTC of the Java epoch day.
		return (long)(date * MILLSECS_TO_DAYS) - JAVA_TO_SAS_EPOCH;
	}

	/**
	 * Convert from SAS datetime to Java datetime
	 * @param date number of seconds since JAN 1, 1960
	 * @return date and time value in milliseconds
	 */
	public static long fromSasDatetime(double date) {
		// Example: 315619200.5 gives 500.
		return (long)(date * (double)MILLSECS_TO_SECS) - JAVA_TO_SAS_EPOCH;
	}
	
    /**
     * Return the date and time as a formatted string of year, month name, day,
     * an underscore, then hours, minutes and seconds.
     * @param date the date and time to format
     * @return formatted date and time
     */
    public static String getDateTimeAsStringForFilename(Date date) 
    {
    	Calendar calendar = Calendar.getInstance();
    	calendar.setTime(date);
    	String strDate = "";
    	
    	// Only the underscore separates the parts: year, month name, two-digit day, "_", then
    	// HHmmss with hours 0-23. For example, 9:30:07 becomes 093007.
    	strDate += "" + calendar.get(Calendar.YEAR) + getMonthName(calendar.get(Calendar.MONTH)) 
    		+ checkForZero(calendar.get(Calendar.DAY_OF_MONTH)) + "_";
    	
    	strDate += checkForZero(calendar.get(Calendar.HOUR_OF_DAY))
    		+ checkForZero(calendar.get(Calendar.MINUTE)) 
    		+ checkForZero(calendar.get(Calendar.SECOND));
    	
    	return strDate;
    }
    
    /**
     * Format a date and time into a string using the format specifically the 
     * month names are used to uniquely identify the month
     * 
     * @param date the date and time to format
     * @param dashAsDateSep use dash between day, month and year, otherwise use space and comma as the separators
     * @return a formatted date time string
     */
    public static String getDateTimeAsStringUnambiguousMonth(Date date, boolean dashAsDateSep)
    {
    	Calendar calendar = Calendar.getInstance();
    	calendar.setTime(date);
    	// With dashes this gives "05-<month>-<year> 09:30:07", otherwise "05 <month>, <year>
    	// 09:30:07". The time is always 24-hour.
    	String strDate = "";
    	
    	// day, month name, year
    	strDate += checkForZero(calendar.get(Calendar.DAY_OF_MONTH)) + (dashAsDateSep ? "-" : " ")
    		+ getMonthName(calendar.get(Calendar.MONTH)) + (dashAsDateSep ? "-" : ", " )
    		+ calendar.get(Calendar.YEAR) + " ";
    	
    	strDate += checkForZero(calendar.get(Calendar.HOUR_OF_DAY)) + ":"
    		+ checkForZero(calendar.get(Calendar.MINUTE)) + ":"
    		+ checkForZero(calendar.get(Calendar.SECOND));
    	
    	return strDate;
    	
    }
    
    /**
     * Format a date and time into a string using the format specifically the 
     * month names are used to uniquely identify the month
     * 
     * @param ts the timestamp to format, null is treated as time 0
     * @param dashAsDateSep use dash between day, month and year
     * @return a formatted date time string
     */
    public static String getDateTimeAsStringUnambiguousMonth(Timestamp ts, boolean dashAsDateSep)
    {
        // A null timestamp becomes the Java epoch, shown in the local time zone.
        if (ts == null) ts = new Timestamp(0);
        return getDateTimeAsStringUnambiguousMonth(new Date(ts.getTime()), dashAsDateSep);
    }
    
    /**
     * Convert a date and time into a string based on the current locale and format.
     * @param date the date and time to be formatted
     * @return formatted date as a string
     */
    public static String getDateTimeAsStringForLocale(Date date) {
    	Calendar calendar = Calendar.getInstance();
    	calendar.setTime(date);
    	String strDate = "";
    	
    	// Only the date part comes from the standard pattern. The time is always added as 24-hour
    	// HH:mm:ss, whatever that pattern holds.
    	strDate += _dateFormat.format(date) + " ";
    	
    	strDate += checkForZero(calendar.get(Calendar.HOUR_OF_DAY)) + ":"
    		+ checkForZero(calendar.get(Calendar.MINUTE)) + ":"
    		+ checkForZero(calendar.get(Calendar.SECOND));
    	
    	return strDate;

    }
    
    /**
     * Format a timestamp into a date and time format as indicated by the locale
     * @param ts the timestamp to format, null is treated as time 0
     * @return a formatted date and time
     */
    public static String getDateTimeAsStringForLocale(Timestamp ts)
    {
        // A null timestamp becomes the Java epoch, shown in the local time zone.
        if (ts == null) ts = new Timestamp(0);
        return getDateTimeAsStringForLocale(new Date(ts.getTime()));
    }
    
    /**
     * Return the time as a string formatted mm:ss
     * @param millis the number of millisecond that the duration represents 
     * @return formatted elapsed time
     */
    public static String getTimeAsDuration(final long millis){
    	Date date = new Date(millis);
    	return _durationFormat.format(date);
    }
    
    /**
     * Evaluate input into a <tt>Date</tt> field and return
     * valid if it meets the requirements.
     */
    public static boolean validateDateInput(Component pSource) {
        JTextField lField = null;
        Integer lCurrentYear = new Integer(Calendar.getInstance().get(Calendar.YEAR));
        Integer lOldestYear = new Integer(1950);
        String lMessageText = null;

        // validate source object
        if (pSource instanceof JTextField) {
            lField = (JTextField) pSource;
        }

        // Only JTextField sources are checked. Any other component, or null, returns false with no
        // dialog.
        if(lField == null)
            return false;

        if(lField.getText().length() > 0) {
            Character character = new Character((lField.getText()).charAt(0));
            if(Character.isLetter(character.charValue()))
                lMessageText = ResourceManager.getString(CMPUtilityKeys.DATE_ERR_CHARS);
        }

        // Each branch of this chain overwrites lMessageText, so it replaces the letter message set
        // above and only one message is shown.
        if(lField.getText().length() == 0) {
            lMessageText = ResourceManager.getString(CMPUtilityKeys.DATE_ERR_EMPTY);
        } else if (lField.getText().compareTo(lCurrentYear.toString())>0) {
            lMessageText = ResourceManager.getString(CMPUtilityKeys.DATE_ERR_CURRYEAR);
        } else if(lField.getText().compareTo(lOldestYear.toString())<0) {
            lMessageText = ResourceManager.getString(CMPUtilityKeys.DATE_ERR_CURRYEAR);
        } else if(lField.getText().length() > 4) {
            lMessageText = ResourceManager.getString(CMPUtilityKeys.DATE_ERR_LENGTH);
        } else if(lField.getText().length() < 4 && lField.getText().length()>0) {
            lMessageText = ResourceManager.getString(CMPUtilityKeys.DATE_ERR_FORMAT);
        } else {
            for(int i = 0; i < (lField.getText()).length(); i++) {
                String lStr = lField.getText();
                if(lStr.charAt(i)=='-' || Character.isDigit(lStr.charAt(i))!=true){
                    lMessageText = ResourceManager.getString(CMPUtilityKeys.DATE_ERR_INVCHAR);
                }
            }
        }

        // On failure the user is warned, the field is cleared and focus is returned, so after a
        // false result the field is empty.
        if(lMessageText != null) {
            UserMessage.showWarningDialog(null, lMessageText);
            lField.setText("");
            lField.requestFocusInWindow();
        }

        return lMessageText == null;
    }

    /**
     * Verify that the field is a valid coefficient.
     * Coefficeint must be [0..1]
     */
    public static boolean validateCoeffInput(Component pSource) {
        // 0 means valid, 1 means not a number, 2 means outside [0..1].
        byte lResult = 0;
        JTextField lField = null;

        // validate source object
        if (pSource instanceof JTextField) {
            lField = (JTextField) pSource;
        }

        // Sources that are not a JTextField are rejected with no dialog.
        if (null == lField) {
            return false;
        }

        try {
            Double lCoeffValue =
                        StringUtility.getDoubleFromLocalized(lField.getText());

            // Both ends are inclusive, so 0 and 1 are accepted.
            if (lCoeffValue < 0.0 ||
                    lCoeffValue > 1.0) {
                lResult = 2;
            }
        } catch (NumberFormatException nfe) {
            lResult = 1;
        }

        if (lResult > 0) {
            String lMessageText = null;

            switch (lResult) {
                case 1:
                    lMessageText = ResourceManager.getString(CMPUtilityKeys.COEFF_ERR_NUM);
                     break;
                case 2:
                    lMessageText = ResourceManager.getString(CMPUtilityKeys.COEFF_ERR_RANGE);
                     break;

            }

            // The same recovery as validateDateInput: warn, clear the field and refocus it.
            UserMessage.showWarningDialog(null, lMessageText);
            lField.setText("");
            lField.requestFocusInWindow();
        }

        return (lResult == 0);
    }
    
    /**
     * Validate the value of a text field is a valid double and not negative
     *
     *
     * @param pValue - value to be tested
     * @param pMessage - text placed in the error message
     * @return true if the parm is valid
     *
     **/
    public static boolean validateDoubleValue(Object pValue, String pMessage) 
    {
        // Null or empty input leaves this at 0.0, which counts as valid.
        double lPercentage = 0.0;
        byte lResult = 0;

        try 
        {
        	if (pValue != null && pValue.toString().length() > 0)
        	{
        		lPercentage = StringUtility.getDoubleFromLocalized(pValue.toString());
        	}
        	// Zero passes; only negative values are rejected.
        	if (lPercentage < 0.0) { lResult = 2; }
        } 
        catch (Exception e) { lResult = 1; }  // value could not be read as a number
        
        if (lResult > 0) 
        {
            String lMessageText = null;
            switch (lResult) 
            {
                case 1:
                    lMessageText = ResourceManager.getString(CMPUtilityKeys.CMP_UTILITY_M1,
                    		pMessage, ResourceManager.getString(CMPUtilityKeys.DOUBLE_ERR_INVALID));
                     break;
                case 2:
                    lMessageText = ResourceManager.getString(CMPUtilityKeys.CMP_UTILITY_M1,
                    		pMessage, ResourceManager.getString(CMPUtilityKeys.NUMBER_ERR_POS));
                     break;
            }

            // pMessage is combined with the reason through CMP_UTILITY_M1. Nothing is cleared here
            // because there is no field.
            UserMessage.showErrorMessage(null, lMessageText);
        }
        return (lResult == 0);
    }

	/**
	 * Return the build date of the jar that holds the given class, read from the
	 * Implementation-Version line of the jar's manifest file.
	 * If the param is null or the date can't be read, a default date of
	 * 1/1/1900 (offset by a few seconds telling why it failed) is returned.
	 *
	  * @param anchorClassInJar -- A pointer to a class in the jar
	 * @return the build time that can be determined
	 */
	@SuppressWarnings("unchecked")
	public static final long getBuildDate(final Class anchorClassInJar)
	{
	// default to 1/1/1900
	Calendar cal = Calendar.getInstance();
	// set() leaves MILLISECOND alone, so the fallback keeps the current millisecond value.
	cal.set(1900, 0, 1, 0, 0, 1);
	// Codes added below, in seconds past the default: 1 too few version fields, 2 no
	// Implementation-Version line, 3 read error, 4 unparsable date, 5 class resource not found.
	long time = cal.getTime().getTime();
	
	if ( null == anchorClassInJar ) return time;
	
	// For example, a.b.C becomes "/a/b/C.class".
	String path = "/" + anchorClassInJar.getName().replace('.', '/') + ".class"; //NOI18N
	URL url = anchorClassInJar.getResource(path);
	
	if ( url != null )
	{
	InputStream stream = null;
	BufferedReader in = null;
	try
	{
	    // build the manifest file URL relative to the class file
	    StringTokenizer st1 = new StringTokenizer(path, "/");
	    String newRelPath = "/../";
	    // One more "../" per path token after the first. "/a/b/C.class" has 3 tokens and gives
	    // "/../../../", climbing from the class file to the root that holds META-INF.
	    int i = st1.countTokens();
	    while (--i > 0) newRelPath = newRelPath + "../";
	    url = new URL(url, newRelPath + "META-INF/MANIFEST.MF");
	    // look for the Implementation-Version line
	    stream = url.openStream();
	    in = new BufferedReader(new InputStreamReader(stream));
	    String buildDateString = in.readLine();
	    // The first line with this prefix is used.
	    while (null != buildDateString && !buildDateString.startsWith("Implementation-Version: "))  //NOI18N
	    	buildDateString = in.readLine();
	    if ( null != buildDateString )
	    {
	    // The first token still holds the "Implementation-Version: " prefix. At least four tokens
	    // are needed, as in "x.y.z.<14 digits>_suffix".
	    st1 = new StringTokenizer(buildDateString, ".");
	    if ( st1.countTokens() >= 4 )
	    { // MATCHES -- compute the build date of the jar
	    // strip all preceeding tokens
	    st1.nextToken();
	    st1.nextToken();
	    st1.nextToken();
	
	    // keep the part of this token before the first underscore
	    String dateAndTimeAndGoop = st1.nextToken();
	    // Anything from the first underscore on is dropped before parsing.
	    int sep = dateAndTimeAndGoop.indexOf("_");
	    if ( -1 != sep )
	    {
		dateAndTimeAndGoop = dateAndTimeAndGoop.substring(0, sep);
	    }
	
	    // convert to a date
	    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	    // Parsed in the default time zone. Text the pattern can't read throws ParseException,
	    // giving the +4 s result.
	    Date buildDate = dateFormat.parse(dateAndTimeAndGoop);
	    cal = Calendar.getInstance();
	    cal.setTime(buildDate);
	    time = cal.getTime().getTime();
	    }
	    else // doesn't match
	    {
	    time += 1000;
	    }
	    }
	    else // had no Implementation-Version line
	    {
	    time += 2000;
	    }
	}
	catch (java.io.IOException e)
	{
	    time += 3000;
	}
	catch (ParseException e)
	{
	time += 4000;
	}
	finally
	{
	    try
	    {
	    if ( null != stream )   stream.close();
	    if ( null != in )   in.close();
	    }
	    catch ( IOException e )
	    {
	    // A failed close leaves the result unchanged.
	    time += 0;
	    }
	}
	}
	else // class file not found
	{
	time += 5000;
	}
	
	return time;
	}
	
	/**
	 * Get a month name from a zero based index.
	 * @param index index to use -- locale or otherwise
	 * @return the name of the month
	 */
	public static String getMonthName(final int index) {
		// The index must be 0-11, as Calendar.MONTH gives; anything else throws
		// ArrayIndexOutOfBoundsException.
		return MONTH_NAMES[index];
	}
	
	/**
	 * Pad value with a leading zero if there is on to be had.
	 * @param value integer value of minute or seconds (type doesn't matter)
	 * @return value and leading zero if needed.
	 */
	private static String checkForZero(final int value) {
		String s = String.valueOf(value);
		// Adds one leading zero below 10: 7 gives "07", 12 stays "12".
		if (value <= 9) {
			s = "0" + s;
		}
		return s;
	}
	
}
