package com.ralnoro.analytics.timeseries.interval;

import com.ralnoro.analytics.timeseries.interval.impl.PredefinedTimeInterval;

import java.util.Map;

/**
 * An interval is a base interval qualified by multiplier, shift, alignment and weekend days.
 * Setters taking text or numbers declare IntervalParsingException, while the alignment setters
 * take the Alignment enum and declare none. setInterval(String) also declares
 * NumberFormatException, which is not a TimeIntervalException and must be caught on its own.
 * Implementations overriding equals must also override hashCode so equal intervals hash alike.
 */
public interface TimeInterval {

	/**
	 * Initializes the values of a TimeIntervalBean. Only attributes that are not the default value (e.g. null) will
	 * be set to the supplied value.
	 */
	public void initializeDefaultValues();
	
	/**
	 * Gets the name of the time interval that does not contain multiplier, shift, alignment, or weekend days.
	 * 
	 * @return the interval name that does not contain multiplier, shift, alignment, or weekend days.
	 */
	public String getBaseIntervalName();
	
	/**
	 * Gets this TimeIntervalBean's base interval, which is an enumeration instance.
	 * 
	 * @return the base interval bean
	 */
	public BaseTimeInterval getBaseInterval();
		
	/**
	 * Sets the base interval of a TimeIntervalBean.
	 * 
	 * @param baseIntervalName name such as day, month, or qtr
	 * 
	 */
	public void setBaseInterval(String baseIntervalName) throws IntervalParsingException;
	

	/**
	 * Gets the multiplier of the TimeIntervalBeam. The multiplier qualifies the base interval 
	 * by specifying a number of base intervals. For example, suppose the multiplier is 2. Then 
	 * if the base interval is day, the time ID is defined every two days. If the base interval is
	 * month, the time ID is defined every two months.
	 * 
	 * @return the multiplier of the interval
	 */
	public int getMultiplier();
	
	/**
	 * Sets the multiplier of the TimeIntervalBeam. The multiplier qualifies the base
	 * interval by specifying a number of base intervals. For example, suppose the
	 * multiplier is 2. Then if the base interval is day, the time ID is defined
	 * every two days. If the base interval is month, the time ID is defined every
	 * two months.
	 * 
	 * @param multiplier the interval multiplier
	 */
	public void setMultiplier(int multiplier) throws IntervalParsingException;
	

	/**
	 * Gets the interval alignment.
	 * If defaulted, it returns null.
	 * 
	 * @return name of the alignment for this interval, or null if defaulted
	 */
	public String getAlignment();	
	
	/**
	 * Sets the alignment for a TimeIntervalBean.
	 * 
	 * @param alignmentName the name of the alignment for this interval, or null to default.
	 */
	public void setAlignment(Alignment alignmentName);
		
	/**
	 * Sets the interval alignment to default.
	 * Currently, the default is BEGINNING.
	 */
	public void setAlignmentToDefault();
	
	/**
	 * Sets the interval alignment to BEGINNING.
	 */
	public void setAlignmentToBeginning();
	
	/**
	 * Sets the interval alignment to ENDING.
	 */
	public void setAlignmentToEnding();
	
	/**
	 * Sets the interval alignment to MIDDLE.
	 */
	public void setAlignmentToMiddle();			
	
	/**
	 * Gets the time ID interval shift value.
	 * 
	 * @return shift period for interval
	 */
	public int getShift();

	/**
	 * Sets the shift of a time ID interval. The time ID intervals are shifted relative to the natural beginning of time.
	 * For example, if the base interval is MONTH and the shift is 7, then the time ID intervals begin in July and end in
	 * the following June. If the the base interval is DAY and the shift is 4, then the time ID intervals begin on day 4
	 * of each month.
	 * 
	 * @param shift shift value for interval
	 */
	public void setShift(int shift) throws IntervalParsingException;
	

	/**
	 * Gets the interval weekend days. The intervals do not include the weekend. 
	 * This attribute is permitted only when the base interval  is DAY. The weekend attribute
	 * value is a bit mask that indicates the days that are not business days.
	 * 
	 * @return specifies the days that are not business days
	 */
	public String getWeekendDays();
	
	/**
	 * Sets the weekend days of a time ID interval. This property is only permitted for day intervals. 
	 * The value of the property indicates the days that are not business days.
	 * 
	 * @param weekend specifies the days that are not business days
	 */
	public void setWeekendDays(String weekend) throws IntervalParsingException;
	
	
	/**
	 * This returns the DateTime enum, so UNKNOWN is possible. isDateTime below reduces it to a
	 * boolean and may throw IntervalParsingException.
	 */
	public DateTime getDateTime();		
	
	public boolean isDateTime() throws IntervalParsingException;
	/**
	 * Sets the TimeIntervalBean to a date or datetime interval.
	 * 
	 * @param dateTime DateTime tse.dateTime
	 */
	public void setDateTime(DateTime dateTime);

	/**
	 * Gets the time ID interval name.
	 * 
	 * This method returns the predefined or custom time ID interval name. The name represents the time ID interval. 
	 * Examples of time ID interval names are DAY, WEEKDAY, and MONTH. Name is based upon its attributes, and is
	 * generated if it does not exist.
	 * 
	 * @return  predefined or custom time ID interval name
	 */
	public String getName() throws TimeIntervalException;
	
	/**
	 * Sets the time ID interval name.
	 * 
	 * This method sets the predefined or custom time ID interval name. The name represents the time ID interval. 
	 * Examples of time ID interval names are DAY, WEEKDAY, and MONTH. 
	 * 
	 * @param value interval name
	 */

	public void setInterval(String value) throws TimeIntervalException, NumberFormatException;
	
	/**
	 * This takes an already built base interval and, unlike the String and TimeInterval overloads,
	 * declares no checked exception.
	 */
	public void setInterval(BaseTimeInterval bti);
	
	/** 
	 * Creates an interval instance from a name and returns the instance.
	 * 
	 * @param intervalName Name of interval.
	 */
		
	public void setIntervalFromName(String intervalName) throws TimeIntervalException;
			
    /**
     * Copies the attributes of the TimingInterval onto this instance.
     * @param ti 
     */
    
    public void setInterval(TimeInterval ti) throws IntervalParsingException;
   
	/**
	 * This is the overload of setBaseInterval(String) for an already built BaseTimeInterval, and
	 * it still declares IntervalParsingException.
	 */
	public void setBaseInterval(BaseTimeInterval base) throws IntervalParsingException;
	
	/**
	 * Sets the time ID interval name.
	 * 
	 * This method sets the predefined time ID interval. 
	 * Examples of time ID interval names are DAY, WEEKDAY, and MONTH. 
	 * 
	 * @param basePti predefined interval
	 */
	public void setBaseTimeInterval(PredefinedTimeInterval basePti);
	
	/**
	 * Sets the time ID interval name.
	 * 
	 * This method sets the predefined or custom time ID interval name. The name represents the time ID interval. 
	 * Examples of time ID interval names are DAY, WEEKDAY, and MONTH. 
	 */
	public void setInterval(String baseInterval, String weekendDays, int multiplier, 
			int shift, DateTime dateTime, Alignment alignment) throws TimeIntervalException;

	/**
	 * This sets the interval from what an inspector found in a Time ID data set; validate takes
	 * the same inspector type.
	 */
	public void setInterval(TimeIdIntervalData inspector) throws TimeIntervalException;
	
	/**
	 * The Map is a raw type, so its keys and values get no compile-time type checking.
	 */
	public void setInterval(Map inspector) throws TimeIntervalException;
	
	/**
	 * Validates the interval definition.
	 */
	public void validate(TimeIdIntervalData inspector) throws IntervalParsingException;
	
	/**
	 * Return the maximum value of the shift.
	 * @return maxShift
	 */
	public int getMaxShift();
	
	/**
	 * Compares two time interval beans. Return true if the are identical and
	 * false otherwize. Two time interval beans are not identical, if one is a compound
	 * interval and the other is simple. 
	 * 
	 * @param o the object we are comparing with
	 * @return true if the two objects are the same type and have the same attributes.
	 * If they are not the same type false is returned.
	 * 
	 * Some example cases:
	 * "MONTH" equals "MONTH" returns true
	 * "GERMANY/thedays" equals "GERMANY/theDays" returns true
	 */
	public boolean equals(Object o);
	
	/**
	 * Gets whether the interval is NONE.
	 * @return true if the interval is NONE, false otherwise
	 */
	public boolean isNone();
	
	/**
	 * Gets whether the interval is the second interval.
	 * @return true if the interval is SECOND, false otherwise
	 */
	public boolean isSecond();
	
	/**
	 * Gets whether the interval is the minute interval.
	 * @return true if the interval is MINUTE, false otherwise
	 */
	public boolean isMinute();
	
	/**
	 * Gets whether the interval is the hour interval.
	 * @return true if the interval is HOUR, false otherwise
	 */
	public boolean isHour();

	/**
	 * Gets whether the interval is the day interval. 
	 * @return true if the interval is DAY, false otherwise
	 */
	public boolean isDay();

	/**
	 * Gets whether the interval is WEEKDAY. 
	 * @return true if the interval is WEEKDAY, false otherwise
	 */
	public boolean isWeekday();
	
	/**
	 * Gets whether the interval is the week interval. 
	 * @return true if the interval is a WEEK, false otherwise
	 */
	public boolean isWeek();
	
	/**
	 * Gets whether the interval is WEEKLY. 
	 * @return true if the interval is WEEKLY, false otherwise
	 */
	public boolean isWeekly();
	
	/**
	 * Gets whether the interval is the tenday interval. 
	 * @return true if the interval is a TENDAY, false otherwise
	 */
	public boolean isTenday();
	
	/**
	 * Gets whether the interval is the semimonth interval. 
	 * @return true if the interval is SEMIMONTH, false otherwise
	 */
	public boolean isSemimonth();
	
	/**
	 * Gets whether the interval is the month interval. 
	 * @return true if the interval is a MONTH, false otherwise
	 */
	public boolean isMonth();
	
	/**
	 * Gets whether the interval is MONTHLY. 
	 * @return true if the interval is MONTHLY, false otherwise
	 */
	public boolean isMonthly();
	
	/**
	 * Gets whether the interval is the quarter interval. 
	 * @return true if the interval is a QUARTER, false otherwise
	 */
	public boolean isQuarter();
	
	/**
	 * Gets whether the interval is QUARTERLY. 
	 * @return true if the interval is QUARTERLY, false otherwise
	 */
	public boolean isQuarterly();
	
	/**
	 * Gets whether the interval is the semiyear interval. 
	 * @return true if the interval is a SEMIYEAR, false otherwise
	 */
	public boolean isSemiyear();
	
	/**
	 * Gets whether the interval is the year interval. 
	 * @return true if the interval is a YEAR, false otherwise
	 */
	public boolean isYear();
	
	/**
	 * Gets whether the interval is YEARLY. 
	 * @return true if the interval is YEARLY, false otherwise
	 */
	public boolean isYearly();
		
    /**
     * Gets the seasonality based on the type of interval.
     * 
     * @return the seasonality based on the type of interval.
     */
    public int getSeasonality();
    
    /**
     * Gets the default format (with width and decimal value) of the interval.
     * 
     * @return the default format (with width and decimal value) of the interval.
     */
    public String getDefaultFormat();
    
    /**
     * Gets the interval format, which is the default format without a width or decimal value.
     * 
     * @return the interval format, which is the default format without a width or decimal value.
     */
    public String getIntervalFormat();
    
    /**
     * Gets the shift formatted as a date or date-time string. Use this string for SAS default times.
     * If the base interval is DAY or WEEKDAY, then the returned string is independent of the current
     * shift value. Otherwise, the shift value is used. If the shift value is illegal, then an empty string is returned.
     
     * @return a formatted string shift value or a empty string.
     */
    public String getShiftInterval();
    
    /**
     * Returns whether the interval is simple or not.
     * @return true if the interval is simple, false otherwise
     */
    public boolean isSimple();
    
    /**
     * Gets whether this interval is a custom interval or a predefined interval.
     * @return true if this interval is a custom time ID interval, false
     * if this interval is a predefined interval.
     */
    public boolean isCustom();
    
    /**
     * Sets the default format of the interval.
     * The default format is the format used to display the variable values used by the interval
     * representation.
     * @param format - date-time format
     */            
    public void setDefaultFormat(String format) 
            throws TimeIntervalException;
    
}
