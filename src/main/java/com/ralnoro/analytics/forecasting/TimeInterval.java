package com.ralnoro.analytics.forecasting;

import com.ralnoro.analytics.forecasting.dataspec.TimeIdIntervalData;

import java.util.Map;

/**
 * The single-part setters change one part of the interval at a time and may leave a combination
 * that only validate() rejects. Callers that use them should call validate() after the last
 * change, and after any date-time check. Alignment and shift apply only when isDateTime() is true.
 * getSeasonality() returns 1 for a NONE interval. Because equals(Object) is redeclared here with
 * its own rule, an implementation that overrides it should override hashCode() to match, as
 * java.lang.Object requires.
 */
public interface TimeInterval
{

	/**
	 * Give default values, used by newly created time interval, to 
	 * members of this time interval object and reset any other 
	 * interval that has already been set.
	 *
	 */
	public abstract void initializeDefaultValues();

	/**
	 * gets the base interval name
	 * @return baseIntervalName the base interval name
	 */
	public abstract String getBaseIntervalName();

	/**
	 * gets the base time interval object
	 * @return the base time interval object
	 */
	public abstract BaseTimeInterval getBaseTimeInterval();

	/**
	 * set the base interval name 
	 * @param baseIntervalName the base interval name to be used
	 * @throws IntervalParsingException if the base interval name is illegal
	 */
	public abstract void setBaseIntervalName(String baseIntervalName) throws IntervalParsingException;

	/**
	 * gets the interval multiplier
	 * @return the interval multiplier
	 */
	public abstract int getMultiplier();

	/**
	 * set the interval multiplier
	 * @param multiplier the interval multiplier
	 */
	public abstract void setMultiplier(int multiplier);

	/**
	 * get the interval alignment, this is not used for time interval that is not a date-time interval
	 * @return the interval alignment
	 */
	public abstract String getAlignment();

	/**
	 * set the interval alignment
	 * @param alignment the alignment string to be set
	 */
	public abstract void setAlignment(String alignment);

	/**
	 * encapsulate the operation to set alignment to default value.
	 * 
	 */
	public abstract void setAlignmentToDefault();

	/**
	 * encapsulate the operation to set alignment to beginning.
	 * 
	 */
	public abstract void setAlignmentToBeginning();

	/** 
	 * encapsulate the operation to set alignment to ending
	 */
	public abstract void setAlignmentToEnding();

	/**
	 * encapsulate the operation to set alignment to middle
	 */
	public abstract void setAlignmentToMiddle();

	/**
	 * get the interval shift, this is not used for time interval that is not a date-time interval
	 * @return the interval shift
	 */
	public abstract int getShift();

	/**
	 * set the shift for the interval
	 * @param shift the shift to be set
	 */
	public abstract void setShift(int shift);

	/**
	 * get the weekend days string from this interval
	 * @return the weekend days string
	 */
	public abstract String getWeekendDays();

	/**
	 * set the weekend days string to this interval
	 * @param weekendDays the weekend days string
	 * @throws IntervalParsingException if weekend days string has error, and has to be set to default
	 */
	public abstract void setWeekendDays(String weekendDays) throws IntervalParsingException;

	/**
	 * get the <code>DateTime</code> object representing the calendar provided
	 * in the specified interval.
	 * @return a <code>DateTime</code> object
	 * @see TimeIntervalUtility.DateTime
	 */
	public abstract TimeIntervalUtility.DateTime getDateTime();

	/**
	 * predicate telling whether this instance of <code>TimeInterval</code> object represents a datetime base interval.
	 * @return boolean indicating whether this base interval is DateTime 
	 * @throws IntervalParsingException
	 */
	public abstract boolean isDateTime() throws IntervalParsingException;

	/**
	 * set datetime calendar 
	 * @param dateTime the calendar used in the interval
	 */
	public abstract void setDateTime(TimeIntervalUtility.DateTime dateTime);

	/**
	 * get the interval name of this interval
	 */
	public abstract String getName();

	/**
	 * takes the input interval string, parses it, and sets the respective parts for this object. 
	 * @param intervalName interval name string
	 * @throws TimeIntervalException
	 * @throws NumberFormatException
	 */
	public abstract void setInterval(String intervalName) throws TimeIntervalException, NumberFormatException;

	/**
	 * clone another TimeInterval, and use its members to set members of this object
	 * @param t the other TimeInterval
	 * @throws IntervalParsingException if clone fails, and has to set the baseinterval name to default
	 */
	public abstract void setInterval(TimeInterval t) throws IntervalParsingException;

	/**
	 * set interval given provided TSMD parameter values.
	 * this function doesn't require time string, as that can be derived from the interval name
	 * but not vice versa. It is also more convenient for user of this object to set the values directly
	 * in many cases
	 * 
	 * @param baseIntervalName  base name of interval, DAY, WEEKDAY, etc
	 * @param alignment     value for ALIGN
	 * @param multiplier    value for MULTIPLIER
	 * @param shift         value for SHIFT
	 * @param weekendDays   value for WE
	 * @throws TimeIntervalException
	 */
	public abstract void setInterval(String baseIntervalName, String alignment, int multiplier, int shift, String weekendDays)
			throws TimeIntervalException;

	/**
	 * set interval given provided TimeIdIntervalData parameter value.
	 * this function require time string, as that is not derived from the ID variable interval name
	 * 
	 * set interval data could be used, when ID is set to IntervalData, and currentInterval has not been set
	 *  - the case that one can find time equaling time id variable but in different format.
	 * this function is likely used in automatic setting of ID, not interactive ones
	 * 
	 * @param timeIdIntervalData the TimeIdIntervalData object which contains the time id interval data
	 * @throws TimeIntervalException
	 */
	public abstract void setInterval(TimeIdIntervalData timeIdIntervalData) throws TimeIntervalException;

	/**
	 * Parse the 'args' Map input for the explicitly specified TimeIntervalXXXX arguments and
	 * update the interval accordingly (only except for TimeIntervalName which takes precedence
	 * and is purged in ctor) :
	 * - TimeIntervalBase
	 * - TimeIntervalMultiplier
	 * - TimeIntervalAlignment
	 * - TimeIntervalShift
	 * - TimeIntervalWeekendDays
	 * - TimeIntervalDateTime
	 * - TimeIntervalFormat
	 * @param args the Map containing the attributes to be parsed
	 */
	public abstract void setInterval(Map args) throws TimeIntervalException;

	/**
	 * semantic validation of the time interval object, this object might got constructed
	 * but the attributes themselves might be semantically wrong.
	 * when interval string us used, thru ctor, the sub would likely be set to default when
	 * it hits an error. 
	 * But for interval set API calls, e.g. setName, it might not set the sub attribute
	 * to default when error occurs. This is to give the chance of plumbing to decide
	 * not to change the attribute when change would cause illegal object.
	 * This  method should only be called after the TimeInterval is completely set. (not
	 * before additional processing such as datetime interval check)
	 * @throws IntervalParsingException 
	 */
	public abstract void validate() throws IntervalParsingException;

	/** 
	 * Retrieve the maximum shift allowed for this interval
	 * @return the allowable shift range
	 */
	public abstract int getMaxShift();

	/**
	 * compare this time interval against another object, ignoring fields that are not defined
	 * when the time intervals are datetime. The input object should also be TimeInterval 
	 * @param o the object to be compared
	 */
	public abstract boolean equals(Object o);

	/**
	 * get whether the interval is none interval
	 * @return whether the interval is none interval
	 */
	public abstract boolean isNone();

	/**
	 * get whether the interval is second interval 
	 * @return whether the interval is second interval
	 */
	public abstract boolean isSecond();

	/**
	 * get whether the interval is minute interval 
	 * @return whether the interval is minute interval
	 */
	public abstract boolean isMinute();

	/**
	 * get whether the interval is hour interval 
	 * @return whether the interval is hour interval
	 */
	public abstract boolean isHour();

	/**
	 * get whether the interval is day interval 
	 * @return whether the interval is day interval
	 */
	public abstract boolean isDay();

	/**
	 * get whether the interval is weekday interval 
	 * @return whether the interval is weekday interval
	 */
	public abstract boolean isWeekday();

	/**
	 * get whether the interval is week interval 
	 * @return whether the interval is week interval
	 */
	public abstract boolean isWeek();

	/**
	 * get whether the interval is weekly interval 
	 * @return whether the interval is weekly interval
	 */
	public abstract boolean isWeekly();

	/**
	 * get whether the interval is tenday interval 
	 * @return whether the interval is tenday interval
	 */
	public abstract boolean isTenday();

	/**
	 * get whether the interval is semimonth interval 
	 * @return whether the interval is semimonth interval
	 */
	public abstract boolean isSemimonth();

	/**
	 * get whether the interval is month interval 
	 * @return whether the interval is month interval
	 */
	public abstract boolean isMonth();

	/**
	 * get whether the interval is monthly interval 
	 * @return whether the interval is monthly interval
	 */
	public abstract boolean isMonthly();

	/**
	 * get whether the interval is quarter interval 
	 * @return whether the interval is quarter interval
	 */
	public abstract boolean isQuarter();

	/**
	 * get whether the interval is quarterly interval 
	 * @return whether the interval is quarterly interval
	 */
	public abstract boolean isQuarterly();

	/**
	 * get whether the interval is semiyear interval 
	 * @return whether the interval is semiyear interval
	 */
	public abstract boolean isSemiyear();

	/**
	 * get whether the interval is year interval 
	 * @return whether the interval is year interval
	 */
	public abstract boolean isYear();

	/**
	 * get whether the interval is yearly interval 
	 * @return whether the interval is yearly interval
	 */
	public abstract boolean isYearly();

	/**
	 * Get the recurrence options available for this interval and 
	 * this calendar for SEASONALITY and CYCLE.
	 * Seasonality is available when base interval is a date time 
	 * interval; 
	 * Cycle is available for all intervals
	 * @return a string array of the available recurrence options
	 */
	public abstract String[] getAvailableRecurrenceOptions();

	/**
	 * Return the predefined seasonal cycle (also known as seasonal 
	 * period or seasonal length) for a calendar; 1 for None.
	 * @return seasonality value for this calendar
	 */
	public abstract int getSeasonality();

	/**
	 * Get the name of the default format this time interval uses
	 * @return the name of the default format this time interval uses
	 * @see com.ralnoro.text.SASFormat
	 */
	public abstract String getDefaultFormat();

	/**
	 * Get the interval's native format. This is related to the format in the 
	 * time id, but might not be the same.
	 * @return the interval's native format name
	 */
	public abstract String getIntervalFormat();

	/**
	 * the interval name to be used for shift, this is necessary as for interactions in datetime interval,
	 * the shift is not relative to actual interval, but relative to basedatetime, test interval requires this.
	 * @return the interval name to be used for shift
	 */
	public abstract String getShiftInterval();

	/**
	 * get whether this is a simple interval, excluding interval with multiplier
	 * or alignment set. Only NONE interval could have neither values turned in. 
	 * @return whether this is a simple interval with no multiplier and alignment set
	 */
	public abstract boolean isSimple();

}
