package com.ralnoro.analytics.forecasting;

import com.ralnoro.analytics.forecasting.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.events.TimingValue;
import com.ralnoro.analytics.forecasting.rmi.TimeIntervalRmi;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Class to provide methods for working with date arithmetic and
 * access to {@link TimeInterval} related information.
 */
public class TimeIntervalUtility {
	
	/**
	 * Constructor made private, since we never make instances for this class. Only use static methods.
	 */
    private TimeIntervalUtility() {}
    
	/**
	 * Enumeration of date and date-time values.
	 */
    public enum DateTime implements Serializable {	
    	/** Date value */
    	DATE, 
        /** Date-time value */
    	DATETIME, 
        /** Unknown date/date-time value - used like an error exception. */
    	UNKNOWN
    }
    
	/**
	 * Enumeration of date alignment values.
	 *
	 * Given a basic time interval, it is not always clear which epoch to align the dategenerated from
	 * that interval to. For example, a monthly interval could align the date value to the beginning of
	 * the month, the middle of the month, or the end of the month.
	 * <p>
	 * Note that some dates are obviously a precise date value and no alignment is needed.
	 * These would include dates as SASDATE (though not SASDATETIME), quarterly intervals, and yearly
	 * intervals. When given, these intervals may have SAMe as the alignment. The TimeInterval class
	 * will use that as a hint if the interval is turned into a SASDATETIME value.
	 */
    public enum Alignment implements Serializable {
        /** Use the SAS default if available. */
    	DEFAULT,
    	/** The beginning of the interval; i.e., the 1st day of the month for monthly intervals */
    	BEGINNING, 
        /** The middle of the interval; i.e., the 15th day of the month for monthly intervals */
    	MIDDLE, 
        /** The ending of the interval; i.e., the last day of the month for monthly intervals */
    	ENDING, 
        /** Like SAMe epoch value. */
    	SAME};
    	

	/**
	 * Advance a given date by the given number of intervals.
	 * @param date Starting date value.
	 * @param interval Time interval value defining the step increment, such as "MONTH".
	 * @param nbrPeriods Number of intervals to add or subtract. Use a negative value to subtract.
	 * @return The new date value after advancing nbrPeriods from date.
	 * @throws TimeIntervalException Thrown if the interval string is invalid.
	 */
    public static Date advanceDate(Date date, String interval, int nbrPeriods)
               throws TimeIntervalException {
    	// The name is parsed on every call. Null or one-character names throw
    	// IllegalArgumentException from the factory.
    	TimeInterval ti = TimeIntervalFactory.createInstance(interval);
        return advanceDate(date, ti, nbrPeriods);
    }
    
	/**
	 * Advance a given date by the given number of intervals.
	 * @param timingValue Starting date value.
	 * @param interval Time interval value defining the step increment, such as "MONTH".
	 * @param nbrPeriods Number of intervals to add or subtract. Use a negative value to subtract.
	 * @return The new date value after advancing nbrPeriods from dateValue.
	 * @throws TimeIntervalException Thrown if the interval string is invalid.
	 */
    public static Date advanceDate(TimingValue timingValue, String interval, int nbrPeriods)
    throws TimeIntervalException {
    	TimeInterval ti = TimeIntervalFactory.createInstance(interval);
        return advanceDate(timingValue.getDateValue(), ti, nbrPeriods);
    }
    
    /**
     * Count the number of time units within a time interval.
     * <p>
     * For example, for a MONTH interval, countOccurrences(Jan 1 1960, Feb 28 1960) returns 1.
     * What this means is that after advancing from Jan 1 by 2 months, the resulting time is
     * after the end date of Feb 28.
     * @param interval Time interval of the incremental structure (e.g., MONTH).
     * @param start Start date value.
     * @param end Ending date value.
     * @return Number of occurrences of interval units between start and end.
     */
    public static int countOccurrences(TimeInterval interval, Date start, Date end) throws TimeIntervalException {
    	// Greedy count: advance from start in chunks of 100000, 10000, and so on down to 1
    	// interval. Each chunk that does not pass end is kept, and the kept chunks add up to the
    	// result. An end at or before start gives 0.
    	if(start==null)
    		throw new NullPointerException();
    	if(end==null)
    		throw new NullPointerException();
    	if(interval==null)
    		throw new NullPointerException();
    	// Rejected with NOT_SIMPLE_INTERVAL here, while advanceDate uses INVALID_INTERVAL for the
    	// same case.
    	if(!interval.isSimple()) {
    		throw new TimeIntervalException(TimeIntervalException.NOT_SIMPLE_INTERVAL);
    	} 

    	int n=0;
    	// GMT has no daylight-saving shifts, so hour and day steps are exact.
    	Calendar cal =  Calendar.getInstance(TimeZone.getTimeZone("GMT"));
    	Date stDate = start;
    	int increment = 100000;
    	while(increment>=1) {
    		Date nextdate = calcDate(interval, increment, cal, stDate);
    		// Uses <= so a step landing exactly on end is counted.
    		while(nextdate.compareTo(end)<=0) {
    			// Each step starts from the date already reached, and the interval's multiplier is
    			// not applied, so n counts base units. Month clamping compounds: Jan 31 1960 plus
    			// one month gives Feb 29, and the next step gives Mar 29.
    			stDate = nextdate;
    			n += increment;
    			nextdate = calcDate(interval, increment, cal, stDate);
    		}
    		increment /= 10;
    	}
    	
    	return n;
    }
    
    
	/**
	 * Advance a given date by the given number of intervals.
	 * @param date Starting date.
	 * @param timeInterval Time interval value defining the step increment, such as "MONTH".
	 * @param nbrPeriods Number of periods to add or subtract. Use a negative value to subtract.
	 * @return the same date, advanced nbrPeriods periods.
	 * @throws TimeIntervalException
	 */
	public static double advanceDate(double date, TimeInterval timeInterval, int nbrPeriods)
		throws TimeIntervalException
	{
		// The result type follows the input. Values above 86400 (the seconds in one day) are taken
		// as SAS date-times, so a value of 86400 or less comes back as a SAS date.
		Date jdate = advanceDate(SASDate.fromSASDateOrDateTime(date), timeInterval, nbrPeriods);
		// From a SAS date-time, return a SAS date-time, otherwise, a SAS date
		return (date > 86400.0) ? SASDate.toSASDateTime(jdate) : SASDate.toSASDate(jdate);
	}
    
	/**
	 * Turn a given date to the advanced date of the next period.
	 * @param date Starting date value.
	 * @param timeInterval Time interval advance time increments of the incremental structure (e.g., MONTH).
	 * @param nbrPeriods Number of periods to add or subtract. Use a negative value to subtract.
	 * @return the same date, advanced nbrPeriods periods.
	 * @throws TimeIntervalException
	 */
    public static Date advanceDate(Date date, TimeInterval timeInterval, int nbrPeriods)
    throws TimeIntervalException {
    	if(date==null)
    		throw new NullPointerException();
    	if(timeInterval==null)
    		throw new NullPointerException();
    	if(!timeInterval.isSimple()) {
    		throw new TimeIntervalException(TimeIntervalException.INVALID_INTERVAL);
    	} 

    	Calendar cal =  Calendar.getInstance(TimeZone.getTimeZone("GMT"));
    	// This cast needs the implementation to also implement TimeIntervalRmi. It runs before the
    	// zero check, so it applies even when nbrPeriods is 0.
    	TimeIntervalRmi interval = (TimeIntervalRmi) timeInterval;

        // Zero periods return the argument itself, not a new Date.
        if (nbrPeriods==0)
            return date;

    	// The multiplier scales the step: MONTH with multiplier 3 and nbrPeriods -2 moves -6
    	// months.
    	int increment = interval.getMultiplier()*nbrPeriods;
    	return calcDate(timeInterval, increment, cal, date);
    }
    
    /**
     * cal is reset to date on every call, so one Calendar can serve repeated calls. Month-based
     * units use Calendar.add, which clamps the day to the target month: Jan 31 1960 plus one month
     * gives Feb 29.
     */
    private static Date calcDate(TimeInterval timeInterval, int increment, Calendar cal , Date date) 
    throws TimeIntervalException {
    	cal.setTime(date);
    	if(timeInterval.isYear()) {
    		cal.add(Calendar.YEAR, increment);
    		return cal.getTime();
    	} else if (timeInterval.isSemiyear()) {
    		cal.add(Calendar.MONTH, 6*increment);
    		return cal.getTime();
    	} else if (timeInterval.isQuarter()) {
    		cal.add(Calendar.MONTH, 3*increment);
    		return cal.getTime();
    	} else if (timeInterval.isMonth()) {
    		cal.add(Calendar.MONTH, increment);
    		return cal.getTime();
    	} else if (timeInterval.isSemimonth()) {
    		// SEMIMONTH and TENDAY add a fixed 15 and 10 days, not calendar half-months or thirds.
    		cal.add(Calendar.DAY_OF_MONTH, 15*increment);
    		return cal.getTime();
    	} else if (timeInterval.isTenday()) {
    		cal.add(Calendar.DAY_OF_MONTH, 10*increment);
    		return cal.getTime();
    	} else if (timeInterval.isWeek()) {
    		cal.add(Calendar.WEEK_OF_MONTH, increment);
    		return cal.getTime();
    	} else if (timeInterval.isWeekday()) {
    		// Weekend days are digits, 1=Sunday to 7=Saturday, matching Calendar.DAY_OF_WEEK.
    		// Digits outside 1 to 7 are skipped, and a non-digit makes parseInt throw
    		// NumberFormatException.
    		String wknd = ((TimeIntervalRmi) timeInterval).getWeekendDays();
    		// Seven characters are taken to mean every day is a weekend day.
    		if(wknd.length()==7)
    			throw new TimeIntervalException(TimeIntervalException.ALL_DAYS_DEFINED_AS_WEEKEND);
        	boolean wdays[] = {false, false, false, false, false, false, false};
    		// mark days defined as weekend
    		int nWkndDays = wknd.length();
    		for(int i=0;i<nWkndDays; i++) {
    			int index = Integer.parseInt(wknd.substring(i,i+1))-1;
    			if(index<0 || index>6)
    				continue;
    			wdays[index] = true;
    		}
    		int step = increment<0 ? -1 : 1;
    		int i = 1;
    		int j;
    		// Moves one day at a time and counts only non-weekend days, so the result is a working
    		// day. With weekend "17", Friday plus one gives Monday.
    		while(i<=Math.abs(increment)) {
    			cal.add(Calendar.DAY_OF_MONTH, step);
    			j=cal.get(Calendar.DAY_OF_WEEK)-1;
    			if(wdays[j]==true)
    				continue;
    			else
    				i++;
    		}
    		return cal.getTime();
    	} else if (timeInterval.isDay()) {
    		cal.add(Calendar.DAY_OF_MONTH, increment);
    		return cal.getTime();
    	} else if (timeInterval.isHour()) {
    		cal.add(Calendar.HOUR, increment);
    		return cal.getTime();
    	} else if (timeInterval.isMinute()) {
    		cal.add(Calendar.MINUTE, increment);
    		return cal.getTime();
    	} else if (timeInterval.isSecond()) {
    		cal.add(Calendar.SECOND, increment);
    		return cal.getTime();
    	} 
    	
    	// we should never get here, since the check on isSimple would catch a bad interval
    	return null;
    	
    }
    
    /**
     * Return one of the string constants that identifies the basic interval,
     * e.g. "MONTH", "YEAR". If the interval name doesn't contain any of the valid
     * interval values, then null is returned. 
     */
    public static final String getBaseIntervalName(String name)
    {
    	if(name==null)
    		throw new NullPointerException();
    	String biName = null;
    	
    	// Matching is by substring, and the first hit in array order wins. Names containing a
    	// shorter name must therefore come first: WEEKDAY before DAY, WEEKV before WEEK, SEMIMONTH
    	// before MONTH, SEMIYEAR and YEARV before YEAR. So "WEEKDAY17W" gives WEEKDAY. Matching is
    	// case-sensitive, so "month" gives null.
    	String[] baseIntervalNames = { "SECOND", "MINUTE", "HOUR",
    			"WEEKDAY", "TENDAY", "DAY", "WEEKV", "WEEK", "SEMIMONTH", "MONTH",
    			"R445MON", "R454MON", "R544MON", "R445QTR", "R454QTR", "R544QTR", "QTR",
    			"SEMIYEAR", "YEARV", "YEAR", "R445YR", "R454YR", "R544YR", "NONE"};

    	for(String bi : baseIntervalNames) {
    		if(name.lastIndexOf(bi)>=0) {
    			biName = bi;
    			break;
    		}
    	}
    	
    	return biName;
    }
    
    /**
     * Given a date, find the interval shift value and return the shifted
     * interval name. For example, if the date is May 1, 2002 and intervalName
     * is MONTH, then the shifted interval value will be MONTH(5).
     */
    public static String getShiftedInterval(DataSpecification dataspec, String baseIntervalName,
    		double sasStDate) throws TimeIntervalException
    {
    	// Tries shifts 0 to getMaxShift and returns the name of the first shifted interval whose
    	// beginning ("B", zero increments) equals sasStDate exactly. Returns null if none matches.
    	// Shift 0 is tried first, so an already aligned date keeps the unshifted interval.
    	TimeInterval intrvl =  TimeIntervalFactory.createInstance(baseIntervalName);
    	double end = Double.NaN;
    	
    	int maxshift = intrvl.getMaxShift();
    	String newIntervalName = null;
    	for (int shift=0; shift<=maxshift; shift++) {
    		intrvl.setShift(shift);
    		try {
				end = dataspec.intnx(intrvl, sasStDate, 0, "B");
			} catch (ForecastingException e) {
				// Wrapped without an error code, so getCode returns 0.
				throw new TimeIntervalException(e);
			}
			if(end==sasStDate) {
				newIntervalName = intrvl.getName();
				break;
			}
    	}
    	
    	return newIntervalName;
    }
    
    /**
     * Return true is interval is less granular than the baseIntervalName.
     */
    public static boolean isLessThan(TimeInterval interval, String baseIntervalName)
    {
    	String baseIntv1 = interval.getBaseIntervalName();
    	
    	return isLessThan(baseIntv1, baseIntervalName);
    }
    
    /**
     * Return true is interval is less granular than the baseIntervalName
     */
    public static boolean isLessThan(String baseInterval1, String baseInterval2)
    {
    	// Names BaseTimeInterval.fromString does not recognise throw IllegalArgumentException
    	// carrying that name.
    	BaseTimeInterval base1 = BaseTimeInterval.fromString(baseInterval1);
    	if(base1==null)
    		throw new IllegalArgumentException(baseInterval1);
    	
    	BaseTimeInterval base2 = BaseTimeInterval.fromString(baseInterval2);
    	if(base2==null)
    		throw new IllegalArgumentException(baseInterval2);
    	
    	// NONE on either side gives false. Otherwise the result follows the declaration order of
    	// the BaseTimeInterval constants, via compareTo.
    	if(base1==BaseTimeInterval.NONE)
    		return false;
    	else if(base2==BaseTimeInterval.NONE)
    		return false;
    	if(base1.compareTo(base2)<0)
    		return true;
    	else
    		return false;
    }
    
    /**
     * Return the interval as a string of the form BASE
     * (if there is no shift and no multiplier and no alignment) or the form:
     * BASE(mmm.sss <Align>). For example, MONTH(2/3 Start), YEAR(1 Mid)
     * 
     * @param baseName Identifies the base interval, e.g. MONTH
     * 
     * @param weekendDays Given a WEEKDAY interval, this contains the string id
     * of weekend days, as 1=Sunday to 7=Saturday, e.g. "17" means that
     * Sunday and Saturday are weekend days. Null is passed on as an empty string.
     * @param multiplier Non-zero multiplier value if not equal to 1.
     * @param shift Shift value.
     * @param alignment Alignment value like BEGINNING or MIDDLE
     */
    public static String getTimeIntervalName(String baseName,
                                             String weekendDays, int multiplier, int shift, String alignment)
    		throws ForecastingException
    {
    	String keyword = null;
    	
    	// Convert to upper case without leading/trailing whitespace and validate the name.
    	String upperName = baseName.trim().toUpperCase();
    	// The lookup uses the trimmed, upper-cased name, so case and surrounding spaces do not
    	// matter.
    	BaseTimeInterval bi = BaseTimeInterval.fromString(upperName);
    	if(bi==null)
    		throw new IntervalParsingException(baseName, 0);

    	// use the factory to create a time interval for us
    	TimeInterval interval = TimeIntervalFactory.createInstance();
    	// The returned name comes from the built interval, so it reflects how TimeInterval formats
    	// the parts, not the raw arguments.
    	interval.setInterval(upperName, weekendDays==null ? "" : weekendDays, multiplier, shift, alignment);

    	// return the interval name
    	return interval.getName();
    }
    
    /**
     * Given an interval name, look up its base interval and test whether it is
     * a date-only or date-time interval.
     */
    public static boolean isDateTime(String intervalName)
    {
    	// The name is reduced by substring match first, so "WEEKDAY17W" resolves through WEEKDAY.
    	// A null name throws NullPointerException. The three methods below repeat this lookup.
    	String biName = getBaseIntervalName(intervalName);
    	BaseTimeInterval bi = BaseTimeInterval.fromString(biName);
    	if(bi==null)
    		throw new IllegalArgumentException(intervalName);
    	
    	return bi.dateTime();
    }
    
    /**
     * Given an interval name, return the default seasonality value.
     */
    public static int getDefaultSeasonality(String intervalName)
    {
    	String biName = getBaseIntervalName(intervalName);
    	BaseTimeInterval bi = BaseTimeInterval.fromString(biName);
    	if(bi==null)
    		throw new IllegalArgumentException(intervalName);
    	
    	return bi.seasonality();
    }
    
    /**
     * Given an interval name, return the default format. 
     */
    public static String getDefaultFormat(String intervalName)
    {
    	String biName = getBaseIntervalName(intervalName);
    	BaseTimeInterval bi = BaseTimeInterval.fromString(biName);
    	if(bi==null)
    		throw new IllegalArgumentException(intervalName);
    	
    	return bi.format();
    }

    /**
     * Given an interval name, return the interval used to get all shift values
     * for an interval.
     */
    public static String getShiftInterval(String intervalName)
    {
    	String biName = getBaseIntervalName(intervalName);
    	BaseTimeInterval bi = BaseTimeInterval.fromString(biName);
    	if(bi==null)
    		throw new IllegalArgumentException(intervalName);
    	
    	return bi.shiftInterval();
    }
    
    /**
     * Given an interval name, return max shift value for the interval.
     */
    public static int getMaxShift(String intervalName)
    {
    	String biName = getBaseIntervalName(intervalName);
    	BaseTimeInterval bi = BaseTimeInterval.fromString(biName);
    	if(bi==null)
    		throw new IllegalArgumentException(intervalName);
    	
    	return bi.maxShift();
    }
    
    /**
     * Return the names of all base intervals.
     */
    public static String[] getBaseIntervalNames()
    {
    	return BaseTimeInterval.getBaseIntervalNames();
    }
}
