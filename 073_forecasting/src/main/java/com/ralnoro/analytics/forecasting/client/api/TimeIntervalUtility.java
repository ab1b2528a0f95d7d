package com.ralnoro.analytics.forecasting.client.api;

import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecification;
import com.ralnoro.analytics.timeseries.interval.TimingValue;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.impl.CustomInterval;
import com.ralnoro.analytics.forecasting.client.impl.ForecastingSessionImpl;
import com.ralnoro.analytics.forecasting.client.impl.TimeIntervalImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility to perform various operations on time intervals.
 * 
 */
public class TimeIntervalUtility {

	public enum DateTime implements Serializable { 
	    DATE, 
	    DATETIME,
	    UNKNOWN
	}
	
	/**
	 * Each character is one day number and calcDate reads them one digit at a time, so "17" marks
	 * two weekend days.
	 */
	public static final String WEEKENDDAYS_DEFAULT = "17"; // sunday=1, saturday=7
	public static final int MULTIPLIER_DEFAULT = 1; 
	public static final int SHIFT_DEFAULT = 1;
	public static final String ALIGNMENT_DEFAULT = "B"; 

	/**
	 * Private constructor supports only static methods; this class can not
	 * be instantiated.
	 */
	private TimeIntervalUtility() {}

	public static enum Alignment implements Serializable { 
	    	DEFAULT, BEGINNING, MIDDLE, ENDING, SAME; 

	    /**
	     * Only the printed form changes: DEFAULT prints as BEGINNING while name() still returns
	     * "DEFAULT", so valueOf(DEFAULT.toString()) yields BEGINNING.
	     */
	    @Override public String toString() {
	        String name = super.toString();
	        if ("DEFAULT".equals(name))
	            return "BEGINNING";
	        else
	            return name;
	    }    
	};
	
	/**
	 * Convert the provided alignment string to an Alignment enum value.  If
	 * the string is null or blank or does not parse properly, the value
	 * Alignment.BEGINNING is returned.   Case is not significant.
	 * 
	 * @param alignStr
	 * @return Alignment
	 */
	public static Alignment getAlignment(String alignStr) {
		if ("BEGINNING".equalsIgnoreCase(alignStr))
			return Alignment.BEGINNING;
		if ("MIDDLE".equalsIgnoreCase(alignStr))
			return Alignment.MIDDLE;
		if ("ENDING".equalsIgnoreCase(alignStr))
			return Alignment.ENDING;
		if ("SAME".equalsIgnoreCase(alignStr))
			return Alignment.SAME;
		// The one-letter forms are checked after the full words; "B" has no test of its own and
		// reaches the BEGINNING fallback.
		if ("M".equalsIgnoreCase(alignStr))
			return Alignment.MIDDLE;
		if ("E".equalsIgnoreCase(alignStr))
			return Alignment.ENDING;
		if ("S".equalsIgnoreCase(alignStr))
			return Alignment.SAME;
		
		// Null, blank, "DEFAULT" and any unrecognised text all end here, because equalsIgnoreCase
		// returns false for a null argument.
		return Alignment.BEGINNING;
	}
	
	/**
	 * Advance the date by the given interval for the given number of periods.
	 * Composite intervals may not be specified.
	 * <p>
	 * Example:
	 * <pre>
	 * 	interval 	date			nbrPeriods		advanced date
	 * 
	 * 	WEEK		30JUL2013		1			6AUG2013
	 * 	MONTH		30JUL2013 		2 			30SEP2013
	 * 	QRTR.2		01MAY2013 		0 			01MAY2013
	 * 	YEAR		30JUL2010 		-1 			30JUL2009
	 * 	MONTH		01DEC2013		-1 			01NOV2013
	 * 	MONTH		01FEB2013		11 			01JAN2014
	 * </pre>
	 * 
	 * @param date
	 * @param interval
	 * @param nbrPeriods number of periods to advance the date; may be negative
	 * @return
	 * @throws TimeIntervalException
	 */
	public static Date advanceDate(Date date, String interval, int nbrPeriods) 
													throws TimeIntervalException {
		
		// No custom intervals collection is passed, so only predefined interval names can be
		// resolved here.
		TimeInterval ti = TimeIntervalFactory.createInstance(interval, null);
		return advanceDate(date, ti, nbrPeriods);
	}

	
	/**
	 * Advance the date within the given timing value by the given interval for 
	 * the given number of periods.   Composite intervals may not be specified.
	 * <p>
	 * Example:
	 * <pre>
	 * 	interval 	date			nbrPeriods		advanced date
	 * 
	 * 	WEEK		30JUL2013		1			6AUG2013
	 * 	MONTH		30JUL2013 		2 			30SEP2013
	 * 	QRTR.2		01MAY2013 		0 			01MAY2013
	 * 	YEAR		30JUL2010 		-1 			30JUL2009
	 * 	MONTH		01DEC2013		-1 			01NOV2013
	 * 	MONTH		01FEB2013		11 			01JAN2014
	 * </pre>
	 * 
	 * @param timingValue the starting date 
	 * @param interval the name of the time interval
	 * @param nbrPeriods number of periods to advance the date; may be negative
	 * @return advanced date 
	 * @throws TimeIntervalException
	 */
	public static Date advanceDate(TimingValue timingValue, String interval, int nbrPeriods) 
	throws TimeIntervalException {

		TimeInterval ti = TimeIntervalFactory.createInstance(interval, null);
		return advanceDate(timingValue.getDateValue(), ti, nbrPeriods);
	}

	/**
	 * Counts whole steps of the base interval that fit between the aligned start and end; a step
	 * landing exactly on end still counts. Uses the default time zone for both alignment and
	 * stepping.
	 */
	public static int countOccurrences(TimeInterval interval, Date start, Date end) throws TimeIntervalException {
		if (start == null) throw new NullPointerException();
		if (end == null) throw new NullPointerException();
		if (interval == null) throw new NullPointerException();
		// 4: composite intervals are not supported
		if (! interval.isSimple()) throw new TimeIntervalException(4);
		int n=0;
		Calendar cal = Calendar.getInstance(); // system default time zone
		Date stDate = alignDateToInterval(interval, start);
		Date nextdate;
		// count in decreasing steps so large ranges need few calendar calculations
		for (int increment=100000; increment >= 1; increment /= 10) {
			nextdate = calcDate(interval, increment, cal, stDate);
			while (! (nextdate.compareTo(end) > 0)) {
				stDate = nextdate;
				n+= increment;
				nextdate = calcDate(interval, increment, cal, stDate);
			}
		}
		return n;
	}

	/**
	 * Moves the date back to the start of its interval in the default time zone; intervals without
	 * a branch here return null.
	 */
	private static Date alignDateToInterval(TimeInterval interval, Date date) {
		Calendar cal = Calendar.getInstance();
		if (interval.isYear()) {
			cal.setTime(date);
			int year = cal.get(Calendar.YEAR);
			cal.clear();
			// clear() also zeroes milliseconds, so the result is exactly midnight on January 1.
			cal.set(year, 0, 1, 0, 0, 0);
			return cal.getTime();
		}
		if (interval.isSemiyear()) {
			cal.setTime(date);
			int month = cal.get(Calendar.MONTH) > 5 ? 6 : 0;
			cal.set(Calendar.MONTH, month);
			cal.set(Calendar.DATE, 1);
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			return cal.getTime();
		}
		if (interval.isQuarter()) {
			cal.setTime(date);
			int month = cal.get(Calendar.MONTH);
			// January, April, July and October have no case and keep their month, since they
			// already begin a quarter.
			switch (month) {
			case Calendar.FEBRUARY:
			case Calendar.MARCH:
				month = 0;
				break;
			case Calendar.MAY:
			case Calendar.JUNE:
				month = 3;
				break;
			case Calendar.AUGUST:
			case Calendar.SEPTEMBER:
				month = 6;
				break;
			case Calendar.NOVEMBER:
			case Calendar.DECEMBER:
				month = 9;
				break;
			}
			cal.set(Calendar.MONTH, month);
			cal.set(Calendar.DATE, 1);
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			return cal.getTime();
		}
		if (interval.isSemimonth()) {
			cal.setTime(date);
			// Days 15 and later align to the 15th and earlier days to the 1st.
			int day = cal.get(Calendar.DAY_OF_MONTH) > 14 ? 15 : 1;
			cal.set(Calendar.DATE, day);
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			return cal.getTime();
		}
		if (interval.isMonth()) {
			cal.setTime(date);
			cal.set(Calendar.DATE, 1);
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			return cal.getTime();
		}
		if (interval.isWeek()) {
			cal.setTime(date);
			// Sets Sunday within the calendar's current week, which depends on the default
			// locale's first day of the week.
			cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			return cal.getTime();
		}
		if (interval.isDay()) {
			cal.setTime(date);
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			return cal.getTime();
		}
		if (interval.isHour()) {
			cal.setTime(date);
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			return cal.getTime();
		}
		if (interval.isMinute()) {
			cal.setTime(date);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			return cal.getTime();
		}
		if (interval.isSecond()) {
			cal.setTime(date);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			return cal.getTime();
		}
		return null;
	}
	
	/**
	 * Advance the date by the given interval for the given number of periods.
	 * Composite intervals may not be specified.
	 * <p>
	 * Example:
	 * <pre>
	 * 	interval 	date			nbrPeriods		advanced date
	 * 
	 * 	WEEK		30JUL2013		1			6AUG2013
	 * 	MONTH		30JUL2013 		2 			30SEP2013
	 * 	QRTR.2		01MAY2013 		0 			01MAY2013
	 * 	YEAR		30JUL2010 		-1 			30JUL2009
	 * 	MONTH		01DEC2013		-1 			01NOV2013
	 * 	MONTH		01FEB2013		11 			01JAN2014
	 * </pre>
	 * 
	 * @param date
	 * @param timeInterval
	 * @param nbrPeriods
	 * @return advanced SAS date or datetime
	 * @throws TimeIntervalException 
	 */
	public static double advanceDate(double date, TimeInterval timeInterval, int nbrPeriods) throws TimeIntervalException {
		
		Date jdate = advanceDate(SASDate.fromSASDateOrDateTime(date), timeInterval, nbrPeriods);
		// Values above 86400 are taken as datetime seconds and the rest as day counts, so 19000
		// comes back as a date and 1.7e9 as a datetime.
		return date > 86400.0 
			? SASDate.toSASDateTime(jdate)
			: SASDate.toSASDate(jdate);
	}

	
	/**
	 * Advance the date by the given interval for the given number of periods.
	 * Composite intervals may not be specified.
	 * <p>
	 * Example:
	 * <pre>
	 * 	interval 	date			nbrPeriods		advanced date
	 * 
	 * 	WEEK		30JUL2013		1			6AUG2013
	 * 	MONTH		30JUL2013 		2 			30SEP2013
	 * 	QRTR.2		01MAY2013 		0 			01MAY2013
	 * 	YEAR		30JUL2010 		-1 			30JUL2009
	 * 	MONTH		01DEC2013		-1 			01NOV2013
	 * 	MONTH		01FEB2013		11 			01JAN2014
	 * </pre>
	 * 
	 * @param date
	 * @param timeInterval
	 * @param nbrPeriods
	 * @return advanced date
	 * @throws TimeIntervalException 
	 */
	public static Date advanceDate(Date date, TimeInterval timeInterval, int nbrPeriods) throws TimeIntervalException {
		
		if (date == null) throw new NullPointerException();
		if (timeInterval == null) throw new NullPointerException();

		// 4: composite intervals are not supported
		if (! timeInterval.isSimple()) throw new TimeIntervalException(4);
		
		// GMT keeps day and month arithmetic free of daylight-saving shifts, so one day always
		// adds exactly 24 hours.
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		// Only TimeIntervalImpl instances are accepted; any other implementation fails with
		// ClassCastException here.
		TimeIntervalImpl interval = (TimeIntervalImpl) timeInterval;

		// Zero periods returns the same Date unaligned, which is why QRTR.2 with 01MAY2013 stays
		// 01MAY2013.
		if (nbrPeriods == 0)
			return date;
		
		// The multiplier scales the step, e.g. MONTH2 with nbrPeriods 3 adds 6 months.
		int increment = interval.getMultiplier() * nbrPeriods;
		
		return calcDate(timeInterval, increment, cal, date);

	}

	/**
	 * Adds increment steps of the base interval to date using the caller's calendar, which is left
	 * holding the result. Returns null for base intervals not listed.
	 */
	private static Date calcDate(TimeInterval timeInterval, int increment,
			Calendar cal, Date date) throws TimeIntervalException {
		cal.setTime(date);
		if (timeInterval.isYear()) {
			// Calendar.add clamps to the last valid day, so 29FEB plus one year gives 28FEB.
			cal.add(Calendar.YEAR, increment);
			return cal.getTime();
		}
		else if (timeInterval.isSemiyear()) {
			cal.add(Calendar.MONTH, 6 * increment);
			return cal.getTime();
		}
		else if (timeInterval.isQuarter()) {
			cal.add(Calendar.MONTH, 3 * increment);
			return cal.getTime();
		}
		else if (timeInterval.isMonth()) {
			cal.add(Calendar.MONTH, increment);
			return cal.getTime();
		}
		else if (timeInterval.isSemimonth()) {
			// Semimonths are fixed 15-day steps, not calendar half months: one step from the 1st
			// lands on the 16th.
			cal.add(Calendar.DATE, 15 * increment);
			return cal.getTime();
		}
		else if (timeInterval.isTenday()) {
			cal.add(Calendar.DATE, 10 * increment);
			return cal.getTime();
		}
		else if (timeInterval.isWeek()) {
			// One WEEK_OF_MONTH step is seven days.
			cal.add(Calendar.WEEK_OF_MONTH, increment);
			return cal.getTime();
		}
		else if (timeInterval.isWeekday()) {
			String wknd = ((TimeIntervalImpl) timeInterval).getWeekendDays();
			// 2: every day of the week is a weekend day
			if (wknd.length() == 7) throw new TimeIntervalException(2);
			boolean[] wdays = { false, false, false, false, false, false, false };
			int nWkndDays = wknd.length();
			for (int i=0; i < nWkndDays; i++) {
				// Digits 0, 8 and 9 fall outside 1–7 and are ignored; a non-digit character makes
				// parseInt throw NumberFormatException.
				int index = Integer.parseInt(wknd.substring(i, i+1)) - 1;
				if (index >= 0 && index <= 6)
					wdays[index] = true;
			}
			// step day by day, counting only days that are not weekend days
			int step = increment < 0 ? -1 : 1;
			for (int i=1; i <= Math.abs(increment); ) {
				cal.add(Calendar.DATE, step);
				// DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so subtracting one matches the
				// digit-minus-one indexing above.
				int j = cal.get(Calendar.DAY_OF_WEEK) - 1;
				if (wdays[j] == false)
					i++;
			}
			return cal.getTime();
		}
		else if (timeInterval.isDay()) {
			cal.add(Calendar.DATE, increment);
			return cal.getTime();
		}
		else if (timeInterval.isHour()) {
			cal.add(Calendar.HOUR, increment);
			return cal.getTime();
		}
		else if (timeInterval.isMinute()) {
			cal.add(Calendar.MINUTE, increment);
			return cal.getTime();
		}
		else if (timeInterval.isSecond()) {
			cal.add(Calendar.SECOND, increment);
			return cal.getTime();
		}
		return null;
	}

	/**
	 * Splits an interval name into five parts: DT prefix, base name, weekend digits without the W,
	 * multiplier digits and shift digits. Absent parts are "". If nothing matches, the entries
	 * stay null.
	 */
	public final static String[] getAttrsFromString(String intervalString, CustomIntervalsCollection cic) {
		if (intervalString == null) throw new NullPointerException();
		intervalString = intervalString.toUpperCase();
		String[] attrs = new String[5];
		if (cic != null) {
			String customIntName = cic.getCustomIntervalBaseName(intervalString);
			if (customIntName != null) {
				// For a custom interval "H4.2" whose base name is H4, the suffix ".2" yields {"",
				// "H4", "", "", "2"}.
				attrs[0] = "";
				attrs[1] = customIntName;
				attrs[2] = "";
				String suffix = intervalString.substring(customIntName.length());
				Pattern pattern = Pattern.compile("(\\d*)(.\\d*)*");
				Matcher matcher = pattern.matcher(suffix);
				if(matcher.find()) {
					attrs[3] = matcher.group(1);
					String s = matcher.group(2);
					// replaceFirst takes "." as a regex, so it removes the first character, which
					// is the separator.
					attrs[4] = s == null ? "" : s.replaceFirst(".", "");
				}
				return attrs;
			}				
		}
		// Names shorter than three characters are rejected only when they are not custom
		// intervals.
		if (intervalString.length() < 3) throw new IllegalArgumentException(intervalString);
		// "DTWEEKDAY17W2.3" splits as {"DT", "WEEKDAY", "17", "2", "3"}, and "MONTH" as {"",
		// "MONTH", "", "", ""}. The base name needs at least two letters. A leading DT always goes
		// to the prefix. When the shift part repeats, only the last dotted part is kept.
		Pattern pattern = Pattern.compile("(DT)*([A-Z]+(?:[4-5]{3})?[A-Z]+)(([1-7]+W)*)(\\d*)(.\\d*)*");
		Matcher matcher = pattern.matcher(intervalString);
		if(matcher.find()) {
			String s = matcher.group(1);
			attrs[0] = s == null ? "" : s;
			attrs[1] = matcher.group(2);
			attrs[2] = matcher.group(3).replaceFirst("W", "");
			attrs[3] = matcher.group(5);
			s = matcher.group(6);
			attrs[4] = s == null ? "" : s.replaceFirst(".", "");
		}
		return attrs;
	}

	/**
	 * The checks run in order: custom names, empty or null names and names already starting with
	 * DT are returned unchanged, and DT is added only for datetime data.
	 */
	public static String getPrefixedIntervalName(String name, boolean isCustom, boolean isDateTime) {
		if ( isCustom )	
			return name;
		if (name == null || name.length() < 1) 
			return name; // "" and null cannot be prefixed with "DT"
		if (name.startsWith("DT")) 
			return name;
		if (! isDateTime) 
			return name;
		return "DT" + name;
	}

	/**
	 * For a simple interval: 
	 * Checks for valid interval name from predefined names list.  If yes, then
	 * preface with "DT" if the data will be datetime.  They do not have to
	 * specify 'DT', just specify the base interval name, and the DT will
	 * be automatically prepended if the data are datetime.
	 * <p>
	 * For a composite interval: 
	 * Checks base time interval for valid interval name from predefined names list.  
	 * If yes, then preface with "DT" if the data is datetime.  
	 * Otherwise throws an exception.
	 * @param name
	 * @param dataspec
	 * @param isDateTime
	 * @return
	 * @throws IntervalParsingException 
	 */
	public static String getValidatedIntervalName(String name, DataSpecification dataspec, boolean isDateTime) throws IntervalParsingException {
		// dataspec is dereferenced before name is checked, so a null dataspec fails first.
		CustomIntervalsCollection cic = dataspec.getForecastingSession().getCustomIntervalsCollection();
		if (name == null) throw new NullPointerException();
		name = name.toUpperCase();
		String[] attrs = getAttrsFromString(name, cic);
		
		BaseTimeInterval bti = null;
		boolean isCustom = false;
		
		if (cic != null) {
			bti = cic.getCustomIntervalNamed(attrs[1]);
		}
		if (bti != null) {
			isCustom = true;
		}
		else {
			bti = PredefinedTimeInterval.getBaseIntervalNamed(attrs[1]);
		}
		// 0: invalid interval name
		if (bti == null)
			throw new IntervalParsingException(name, 0);
		
		// Returns the upper-cased name. Only the base name is checked against known intervals, not
		// the weekend, multiplier or shift parts.
		return getPrefixedIntervalName(name, isCustom, isDateTime);

	}
	
	/**
	 * Find the first shifted version of a base interval, trying shifts from 1 up to the
	 * interval's maximum shift, for which the given sasStDate is the beginning of an
	 * interval; i.e. INTNX(interval, sasStDate, 0, BEGINNING) == sasStDate.
	 * 
	 * @param dataspec
	 * @param baseIntervalName
	 * @param sasStDate
	 * @return the name of the shifted interval, or <code>null</code> if no shift aligns
	 * @throws TimeIntervalException
	 */
	public static String getShiftedInterval(DataSpecification dataspec, String baseIntervalName, double sasStDate) 
				throws TimeIntervalException {
		
		CustomIntervalsCollection cic = dataspec.getForecastingSession().getCustomIntervalsCollection();
		TimeInterval intrvl = TimeIntervalFactory.createInstance(baseIntervalName, cic);
		
		double end = Double.NaN;
		int maxshift = intrvl.getMaxShift();
		String newIntervalName = null;
		// Tries shifts in ascending order and keeps the first whose interval start equals
		// sasStDate exactly. When maxshift is below 1, no shift is tried and null is returned.
		for (int shift=1; shift <= maxshift; shift++) {
			// setShift changes intrvl in place, so getName reflects the shift being tested.
			intrvl.setShift(shift);
			try {
				end = dataspec.intnx(intrvl, sasStDate, 0, Alignment.BEGINNING);
			}
			catch (ForecastingException e) {
				throw new TimeIntervalException(e);
			}
			if (end == sasStDate) {
				newIntervalName = intrvl.getName();
				break;
			}
		}
		return newIntervalName;
	}
	
	/**
	 * Given a TimeInterval and a base interval name, return true if the interval's 
	 * base interval is smaller than the named one, e.g. WEEK < MNTH.  If either is the 
	 * predefined interval <code>NONE</code> then  
	 * this returns <code>false</code>.
	 * 
	 * @param interval
	 * @param baseIntervalName
	 * @param cic
	 * @return <code>true</code> if the interval's base interval is smaller than baseIntervalName. 
	 * 
	 */
	public static boolean isLessThan(TimeInterval interval, String baseIntervalName, CustomIntervalsCollection cic) {
		String baseIntv1 = interval.getBaseInterval().getName();
		return isLessThan(baseIntv1, baseIntervalName, cic);
	}
	
	/**
	 * Given two TimeInterval names, return true if interval 1 is a smaller interval 
	 * than interval2, e.g. WEEK < MNTH.  If either is the 
	 * predefined interval <code>NONE</code> then  
	 * this returns <code>false</code>.  Unknown names cause an
	 * IllegalArgumentException.
	 * 
	 * @param baseInterval1
	 * @param baseInterval2
	 * @param cic
	 * @return <code>true</code> if baseInterval1 is smaller than baseInterval2. 
	 * 
	 */
	public static boolean isLessThan(String baseInterval1, String baseInterval2, CustomIntervalsCollection cic) {
		// Both names are resolved before the NONE checks, so an unknown name throws even when the
		// other one is NONE.
		BaseTimeInterval base1 = getBaseTimeIntervalNamed(baseInterval1, cic);
		if (base1 == null)
			throw new IllegalArgumentException(baseInterval1);
		BaseTimeInterval base2 = getBaseTimeIntervalNamed(baseInterval2, cic);
		if (base2 == null)
			throw new IllegalArgumentException(baseInterval2);
		if (base1.equals(PredefinedTimeInterval.NONE))
			return false;
		if (base2.equals(PredefinedTimeInterval.NONE))
			return false;
		return base1.isLessThan(base2);
	}
	
	/**
	 * Get the name for the given intervalName and parameters.
	 * 
	 * @param baseName
	 * @param weekendDays
	 * @param multiplier
	 * @param shift
	 * @param alignment
	 * @param cic
	 * @return
	 * @throws ForecastingException
	 */
	public static String getTimeIntervalName(String baseName, String weekendDays, int multiplier, 
						int shift, Alignment alignment, CustomIntervalsCollection cic) throws ForecastingException {
		// TODO Decide what to do if customintervalcollection is null 
		
		String keyword = null;
		// baseName is trimmed and upper-cased before lookup; a null baseName throws
		// NullPointerException.
		String str = baseName.trim().toUpperCase();
		BaseTimeInterval bi = TimeIntervalUtility.getBaseTimeIntervalNamed(str, cic);
		// 0: invalid interval name
		if (bi == null)
			throw new IntervalParsingException(baseName, 0);
		TimeInterval interval = TimeIntervalFactory.createInstance();
		interval.setInterval(str, weekendDays == null ? "" : weekendDays, multiplier, shift, alignment, cic);
		return interval.getName();	
	}
	

	/**
	 * Get the DateTime attribute for this baseIntervalName.   The BaseIntervalName could be
	 * of any form: a base interval (YEAR), a predefined composite interval (YEAR.2) or
	 * a custom interval (H4).  A name prefixed with "DT" is always considered datetime;
	 * otherwise the attribute of the base interval decides.   For example:
	 * <pre>
	 * TimeIntervalUtility.isDateTime('DTDAILY', null) 	// will be true
	 * TimeIntervalUtility.isDateTime('H2', null) 	// will throw IllegalArgumentException
	 * </pre> 
	 * 
	 * @param intervalName
	 * @return
	 */
	public static boolean isDateTime(String intervalName, CustomIntervalsCollection cic) {
		// The prefix test is case-sensitive and comes before any lookup, so any name starting with
		// "DT" returns true without being validated.
		if (intervalName.startsWith("DT"))
			return true;
		String biName = TimeIntervalUtility.getAttrsFromString(intervalName, cic)[1];
		BaseTimeInterval bi = TimeIntervalUtility.getBaseTimeIntervalNamed(biName, cic);
		if (bi == null)
			throw new IllegalArgumentException(intervalName);
		return bi.isDateTime();
	}
	
	/**
	 * Get the Seasonality attribute of the base interval of this intervalName.   The 
	 * intervalName could be of any form: a base interval (YEAR), a predefined composite 
	 * interval (YEAR.2) or a custom interval (H4.2).  An unknown base interval causes an
	 * IllegalArgumentException.
	 * 
	 * @param intervalName
	 * @return the intervalName seasonality number
	 */
	public static int getDefaultSeasonality(String intervalName, CustomIntervalsCollection cic) {
		String biName = TimeIntervalUtility.getAttrsFromString(intervalName, cic)[1];
		BaseTimeInterval bi = TimeIntervalUtility.getBaseTimeIntervalNamed(biName, cic);
		if (bi == null)
			throw new IllegalArgumentException(intervalName);
		return bi.getSeasonality();
	}

	/**
	 * Get the Format attribute of the base interval of this intervalName.   The 
	 * intervalName could be of any form: a base interval (YEAR), a predefined composite 
	 * interval (YEAR.2) or a custom interval (H4).  An unknown base interval causes an
	 * IllegalArgumentException.
	 * 
	 * @param intervalName
	 * @return the intervalName Format
	 */
	public static String getDefaultFormat(String intervalName, CustomIntervalsCollection cic) {
		String biName = TimeIntervalUtility.getAttrsFromString(intervalName, cic)[1];
		BaseTimeInterval bi = TimeIntervalUtility.getBaseTimeIntervalNamed(biName, cic);
		if (bi == null)
			throw new IllegalArgumentException(intervalName);
		return bi.getFormat();
	}

	/**
	 * Get the ShiftInterval attribute of the base interval of this intervalName.   The 
	 * intervalName could be of any form: a base interval (YEAR), a predefined composite 
	 * interval (YEAR.2) or a custom interval (H4).  An unknown base interval causes an
	 * IllegalArgumentException.
	 * 
	 * @param intervalName
	 * @return the intervalName shift interval name
	 */
	public static String getShiftInterval(String intervalName, CustomIntervalsCollection cic) {
		String biName = TimeIntervalUtility.getAttrsFromString(intervalName, cic)[1];
		BaseTimeInterval bi = TimeIntervalUtility.getBaseTimeIntervalNamed(biName, cic);
		if (bi == null)
			throw new IllegalArgumentException(intervalName);
		return bi.getShiftInterval();
	}

	/**
	 * Get the MaxShift attribute of the base interval of this intervalName.   The 
	 * intervalName could be of any form: a base interval (YEAR), a predefined composite 
	 * interval (YEAR.2) or a custom interval (H4).  An unknown base interval causes an
	 * IllegalArgumentException.
	 * 
	 * @param intervalName
	 * @return the maximum shift of the base interval
	 */
	public static int getMaxShift(String intervalName, CustomIntervalsCollection cic) {
		String biName = TimeIntervalUtility.getAttrsFromString(intervalName, cic)[1];
		BaseTimeInterval bi = TimeIntervalUtility.getBaseTimeIntervalNamed(biName, cic);
		if (bi == null)
			throw new IllegalArgumentException(intervalName);
		return bi.getMaxShift();
	}

	
	
	/**
	 * Get a list of all available base intervals for the given session; i.e. the
	 * predefined intervals and any interval in the session's customintervals collection.
	 * 
	 * @param session
	 * @return
	 */
	public static BaseTimeInterval[] getBaseIntervals(ForecastingSession session) {
		return getBaseIntervals(session.getCustomIntervalsCollection());
	}
	
	/**
	 * Get a list of all available intervals from the customintervals collection.
	 * This method includes the base predefined intervals, which are always 
	 * available.  The custom intervals are placed before the last predefined interval.
	 * 
	 * @param cic
	 * @return
	 */
	public static BaseTimeInterval[] getBaseIntervals(CustomIntervalsCollection cic) {
		
		BaseTimeInterval[] pdtis = PredefinedTimeInterval.getPredefinedIntervals();
		if (cic == null)
			return pdtis;
		BaseTimeInterval[] cis = cic.getCustomIntervals();
		if (cis.length == 0)
			return pdtis;

		// The last predefined interval stays last, with the custom ones inserted just before it.
		// Predefined P0–P4 plus customs C0, C1 gives P0 P1 P2 P3 C0 C1 P4.
		int lngth = pdtis.length + cis.length;
		BaseTimeInterval[] intervals = new BaseTimeInterval[lngth];
		int i;
		for (i=0; i < pdtis.length-1; i++)
			intervals[i] = pdtis[i];

		int j=0;
		for (i=pdtis.length-1; i < lngth-1; i++)
			intervals[i] = cis[j++];

		intervals[i] = pdtis[pdtis.length-1];
		return intervals;
	}

	/**
	 * Get base intervals as string names.
	 * 
	 * @param session
	 * @return
	 */
	public static String[] getBaseIntervalNames(ForecastingSession session) {
		
		String[] pdtis = PredefinedTimeInterval.getPredefinedIntervalNames();
		// Unlike getBaseIntervals, this requires the session to have a non-null custom intervals
		// collection.
		String[] cis = session.getCustomIntervalsCollection().getCustomIntervalNames();
		if (cis.length == 0)
			return pdtis;

		int lngth = pdtis.length + cis.length;
		String[] names = new String[lngth];
		int i;
		for (i=0; i < pdtis.length-1; i++)
			names[i] = pdtis[i];

		int j=0;
		for (i=pdtis.length-1; i < lngth-1; i++)
			names[i] = cis[j++];

		names[i] = pdtis[pdtis.length-1];
		return names;
	}

	/**
	 * Returns the given interval and every interval after it in getBaseIntervals order. Returns an
	 * empty array when it is absent; a null bti throws NullPointerException.
	 */
	public static BaseTimeInterval[] getAvailableRecurrenceOptions(ForecastingSession session, BaseTimeInterval bti) {
		BaseTimeInterval[] btis = getBaseIntervals(session);
		int pos = -1;
		for (int i=0; i < btis.length; i++) {
			if (bti.equals(btis[i])) {
				pos = i;
				break;
			}
		}
		if (pos == -1) {
			return new BaseTimeInterval[0];
		}
		
		BaseTimeInterval[] recopts = new BaseTimeInterval[btis.length - pos];
		for (int i=pos; i < btis.length; i++) {
			recopts[i - pos] = btis[i];
		}
		return recopts;
	}

	/**
	 * A custom interval shadows a predefined interval of the same name.
	 */
	public static BaseTimeInterval getBaseTimeIntervalNamed(String name, CustomIntervalsCollection cic) {
		BaseTimeInterval bti = null;
		if (cic != null) {
			bti = cic.getCustomIntervalNamed(name);
			if (bti != null)
				return bti;
		}
		bti = PredefinedTimeInterval.getBaseIntervalNamed(name);
		return bti;
	}

	/**
	 * Get the available base intervals, i.e. the predefined intervals and those
	 * in the session's customintervalscollection, and return their names, each
	 * localized.
	 * 
	 * @param session
	 * @return
	 */
	public static String[] getLocalizedBaseIntervalNames(ForecastingSession session) {
		BaseTimeInterval[] btis = getBaseIntervals(session);
		String[] names = new String[btis.length];
		for (int i=0; i < btis.length; i++) {
			names[i] = btis[i].getLocalizedName();
		}
		return names;
	}

	/**
	 * Get an ordered map of localized names to base names.  The map is ordered
	 * by key, which is the localized interval name.  The base intervals
	 * are predefined intervals combined with the customintervals collection.
	 * @param session
	 * @return
	 */
	public static Map<String,String> getLocalizedNamesMap(ForecastingSession session) {
		return getLocalizedNamesMap(session.getCustomIntervalsCollection());
	}
	
	public static Map<String,String> getLocalizedNamesMap(CustomIntervalsCollection cic) {
		
		// Sorted by localized name; when two intervals share a localized name, the later one's
		// base name wins.
		Map<String,String> constraintMap = new TreeMap<String,String>();
		BaseTimeInterval[] btis = getBaseIntervals(cic);
		for (BaseTimeInterval bti : btis) {
			constraintMap.put(bti.getLocalizedName(), bti.getName());
		}
		return constraintMap;
	}


	/**
	 * This method returns a list of the simple predefined base intervals.
	 * 
	 * @return
	 */
	public static String[] getSimpleBaseIntervalNames() {
		
		BaseTimeInterval[] btis = getBaseIntervals((CustomIntervalsCollection) null);
		ArrayList<String> list = new ArrayList<String>();
		for (BaseTimeInterval bti : btis) {
			if (bti.getIsSimpl())
				list.add(bti.getName());
		}
		return list.toArray(new String[0]);
	}

	/**
	 * This method returns true if the given interval name is a predefined interval;
	 * false for any other intervals. 
	 * @param name
	 * @return <code>true</code> if the name is a predefined interval.
	 */
	public static boolean isPredefinedInterval(String name) {
		// Compares against the enum constant names, ignoring case; a null name throws
		// NullPointerException.
		PredefinedTimeInterval[] ptis = PredefinedTimeInterval.values();
		for (PredefinedTimeInterval pti : ptis) {
			if (name.equalsIgnoreCase(pti.name()))
				return true;
		}
		return false;
	}

	/**
	 * Get the custom intervals defined at the session level through the INTERVALDS option.
	 * <p>
	 * Sample option setting:
	 * <code>INTERVALDS=(H4=psdata.h4overlaps/viewname=pdata.h4overlapsfmt)</code>
	 * 
	 * @return
	 */
	public static CustomIntervalsCollection getIntervaldsOption(ForecastingSession session) 
			throws ForecastingSessionException, IntervalParsingException {
		

		CustomIntervalsCollection cis = new CustomIntervalsCollection();
		String str = session.getSASOption("INTERVALDS");
		if (str.length() == 0)
			return cis;
		
		// Only name=library.member pairs are picked up; entries without a two-level dataset name
		// are skipped silently.
		Pattern pattern = Pattern.compile("(\\w+)=(\\w+\\.\\w+)");
		Matcher matcher = pattern.matcher(str);
		boolean hit = matcher.find();

		ArrayList<String> names = new ArrayList<String>();
		ArrayList<String> dsets = new ArrayList<String>();
		// Accepts 1 to 32 word characters made of letters followed only by digits: "H4" passes,
		// while "4H" and "H4X" are collected as bad names.
		Pattern namePattern = Pattern.compile("(?=\\b\\w{1,32}\\b)[A-Za-z]+\\d*");
		StringBuffer badIntvlNames = new StringBuffer();
		int count=0;
		while (hit) {
			String intervalName = matcher.group(1).toUpperCase();
			Matcher nameMatcher = namePattern.matcher(intervalName);
			if (nameMatcher.matches()) {
				names.add(intervalName);
				dsets.add(matcher.group(2));
				++count;
			}
			else {
				badIntvlNames.append(intervalName).append(" ");
			}
			hit = matcher.find();
		}
		
		// 246: invalid custom interval names
		if (badIntvlNames.length() > 0)
			throw new IntervalParsingException("", 246, 
					new String[] {badIntvlNames.toString()});
		
		String[] dataSets = dsets.toArray(new String[0]);
		// Rows of maxvals follow the order of dataSets, which is kept parallel to names. Column 1
		// becomes the seasonality, truncated to int; column 0 is passed through.
		double[][] maxvals = ((ForecastingSessionImpl) session).getCustomIntervalSeasonality(dataSets);
		
		Map<String,String> fmtmap = 
		((ForecastingSessionImpl) session).getCustomIntervalFormats(names.toArray(new String[0]), dataSets);
		
		// Custom intervals are numbered after the predefined ones: the first one gets the
		// predefined count plus one.
		int order = PredefinedTimeInterval.values().length;
		for (int i=0; i < count; i++) {
			String name = names.get(i);
			String format = fmtmap.get(name);
			CustomInterval interval = new CustomInterval(name, name, (int) maxvals[i][1], 1, format,
					 maxvals[i][0], false, ++order);
			cis.addInterval(interval);
		}
		return cis;
		
	}

	
	// test driver
	public static void main(String[] argsv) {
		
		// Prints BEGINNING, showing the DEFAULT mapping in toString.
		String foofoo = Alignment.DEFAULT.toString();		
		System.out.println(foofoo);
	}

	
}
