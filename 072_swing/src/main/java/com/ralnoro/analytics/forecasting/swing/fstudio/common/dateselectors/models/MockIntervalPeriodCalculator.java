package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view.GMTCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * IntervalPeriodCalculator implementation for the following types of intervals:
 * <ul>
 * <li>Year
 * <li>Semiyear
 * <li>Quarter
 * <li>Month
 * <li>Semimonth
 * <li>Tenday
 * <li>Week
 * <li>Day
 * <li>Hour
 * <li>Minute
 * <li>Second
 * </ul>
 * </p>
 * 
 */
public class MockIntervalPeriodCalculator implements IntervalPeriodCalculator {

	/** Saves state between method calls. Indicates the period(s) associated with a date (if more than one, the first date is preferred). */
	private Date[] intervalPeriods;

	/**
	 * Each setup method replaces intervalPeriods with a new array built from startDate, and each
	 * get method returns that array.
	 */
	public MockIntervalPeriodCalculator() {
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.IntervalPeriodCalculator#getTimeIntervalPeriods(java.lang.String,
	 * int, int, java.util.Date, java.util.Date)
	 */
	@Override
	public Date[] getTimeIntervalPeriods(String intervalType, int multiplier, int shift, Date startDate,  Date endDate) {
		// The result is read back from the field the setup just wrote, so one instance must not
		// serve two calls at once.
		setupForAllIntervals(intervalType, multiplier, shift, startDate, endDate);
		return intervalPeriods;
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.IntervalPeriodCalculator#getWeekDayIntervalPeriods(int,
	 * int, java.util.Date, java.util.Date, java.lang.String)
	 */
	@Override
	public Date[] getWeekDayIntervalPeriods(int multiplier, int shift, Date startDate, Date endDate, String weekendDays) {
		setupForWeekdayInterval(multiplier, shift, startDate, endDate, weekendDays);
		return intervalPeriods;
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.IntervalPeriodCalculator#getTimeIntervalPeriodsAfter(java.lang.String,
	 * int, int, java.util.Date, int)
	 */
	@Override
	public Date[] getTimeIntervalPeriodsAfter(String intervalType, int multiplier, int shift, Date startDate, int nAfter) {
		// startDate is the reference point; the dates returned lie strictly after its year, in
		// ascending order.
		setupForAllIntervals(intervalType, multiplier, shift, startDate, nAfter, true);
		return intervalPeriods;
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.IntervalPeriodCalculator#getTimeIntervalPeriodsBefore(java.lang.String,
	 * int, int, java.util.Date, int)
	 */
	@Override
	public Date[] getTimeIntervalPeriodsBefore(String intervalType, int multiplier, int shift, Date endDate, int nBefore) {
		// endDate is the reference point; the dates returned lie strictly before its year and end
		// with the year just before it.
		setupForAllIntervals(intervalType, multiplier, shift, endDate, nBefore, false);
		return intervalPeriods;
	}

	/**
	 * Weekday is a weird interval. It requires a weekendDays argument that has nothing to do with any other interval types.
	 * 
	 * @param multiplier
	 * @param shift
	 * @param startDate
	 * @param endDate
	 * @param weekendDays
	 */
	public void setupForWeekdayInterval(int multiplier, int shift, Date startDate, Date endDate, String weekendDays) {
		// Only the 1,1 case lists every weekday of the month; any other pair steps through blocks
		// of calendar days.
		if (multiplier == 1 && shift == 1) {
			setupWeekdayInterval_1_1(startDate, endDate, weekendDays);
		} else {
			setupWeekdayInterval_n_m(startDate, endDate, multiplier, shift, weekendDays);
		}
	}

	/**
	 * Saves {@link Date}(s) of expected granularity depending on what interval type we're pulling Dates relative to.
	 * <p>
	 * Used by {@link #getTimeIntervalPeriods(String, int, int, Date, Date)} to set up to return meaningful {@link Date}(s) for the given input
	 * {@link Date}.
	 * </p>
	 * 
	 * @param intervalType -- interval name as {@link String}
	 * @param multiplier -- size of interval block
	 * @param shift -- where to start on the new interval block
	 * @param startDate -- Date to pull information for
	 * @param endDate -- the end Date.
	 */
	public void setupForAllIntervals(String intervalType, int multiplier, int shift, Date startDate, Date endDate) {
		// Names are matched with equals, so the case must match INTERVAL_NAMES exactly, and a null
		// intervalType throws NullPointerException.
		if (intervalType.equals(DateInterval.INTERVAL_NAMES[0])) {
			throw new IllegalArgumentException("Unimplemented stub for YEAR interval");
		} else if (intervalType.equals(DateInterval.INTERVAL_NAMES[1])) {
			setupSemiYearInterval_1_1(startDate);
		} else if (intervalType.equals(DateInterval.INTERVAL_NAMES[2])) {
			setupQtrYearInterval_1_1(startDate);
		} else if (intervalType.equals(DateInterval.INTERVAL_NAMES[3])) {
			setupMonthInterval(startDate, endDate, multiplier, shift);
		} else if (intervalType.equals(DateInterval.INTERVAL_NAMES[4])) {
			setupSemiMonthInterval(startDate, endDate, multiplier, shift);
		} else if (intervalType.equals(DateInterval.INTERVAL_NAMES[5])) {
			setupTendayInterval(startDate, endDate, multiplier, shift);
		} else if (intervalType.equals(DateInterval.INTERVAL_NAMES[6])) {
			setupWeekInterval(startDate, endDate, multiplier, shift);
		} else if (intervalType.equals(DateInterval.INTERVAL_NAMES[7])) {
			throw new IllegalArgumentException("Unimplemented stub for WEEKDAY interval");
		} else if (intervalType.equals(DateInterval.INTERVAL_NAMES[8])) {
			setupDayInterval(startDate, endDate, multiplier, shift);
		} else if (intervalType.equals(DateInterval.INTERVAL_NAMES[9])) {
			setupHourInterval(startDate, endDate, multiplier, shift);
		} else if (intervalType.equals(DateInterval.INTERVAL_NAMES[10])) {
			setupMinuteInterval(startDate, endDate, multiplier, shift);
		} else if (intervalType.equals(DateInterval.INTERVAL_NAMES[11])) {
			setupSecondInterval(startDate, endDate, multiplier, shift);
		}

	}

	/**
	 * Saves {@link Date}(s) of expected granularity depending on what interval type we're pulling Dates relative to.
	 * <p>
	 * Used by {@link #getTimeIntervalPeriodsAfter(String, int, int, Date, int)} and {@link #getTimeIntervalPeriodsBefore(String, int, int, Date, int)} 
	 * to set up to return meaningful {@link Date}(s) for the given input {@link Date}.
	 * </p>
	 * <p>
	 * Only the first two interval names are handled (both as YEARs); the others throw.
	 * </p>
	 * 
	 * @param intervalType -- interval name as {@link String}
	 * @param multiplier -- size of interval block
	 * @param shift -- where to start on the new interval block
	 * @param startDate -- Date to pull information for
	 * @param n -- number of Dates.
	 * @param isAfter -- boolean to indicate what direction the relative dates should be in
	 */
	public void setupForAllIntervals(String intervalType, int multiplier, int shift, Date startDate, int n, boolean isAfter) {
		// Names are matched with equals, so a null intervalType throws NullPointerException before
		// any branch runs.
		if (intervalType.equals(DateInterval.INTERVAL_NAMES[0])) {
			if (isAfter) {
				setupYearIntervalAfter(startDate, n, multiplier, shift);
			} else {
				setupYearIntervalBefore(startDate, n, multiplier, shift);
			}
		} else if (intervalType.equals(DateInterval.INTERVAL_NAMES[1])) {
			if (isAfter) {
				setupYearIntervalAfter(startDate, n, multiplier, shift);
			} else {
				setupYearIntervalBefore(startDate, n, multiplier, shift);
			}
		} else if (intervalType.equals(DateInterval.INTERVAL_NAMES[2])) {
			throw new IllegalArgumentException("Unimplemented stub for QTR interval");
		} else if (intervalType.equals(DateInterval.INTERVAL_NAMES[3])) {
			throw new IllegalArgumentException("Unimplemented stub for MONTH interval");
		} else if (intervalType.equals(DateInterval.INTERVAL_NAMES[4])) {
			throw new IllegalArgumentException("Unimplemented stub for SEMIMONTH interval");
		} else if (intervalType.equals(DateInterval.INTERVAL_NAMES[5])) {
			throw new IllegalArgumentException("Unimplemented stub for TENDAY interval");
		} else if (intervalType.equals(DateInterval.INTERVAL_NAMES[6])) {
			throw new IllegalArgumentException("Unimplemented stub for WEEK interval");
		} else if (intervalType.equals(DateInterval.INTERVAL_NAMES[7])) {
			throw new IllegalArgumentException("Unimplemented stub for WEEKDAY interval");
		} else if (intervalType.equals(DateInterval.INTERVAL_NAMES[8])) {
			throw new IllegalArgumentException("Unimplemented stub for DAY interval");
		} else if (intervalType.equals(DateInterval.INTERVAL_NAMES[9])) {
			throw new IllegalArgumentException("Unimplemented stub for HOUR interval");
		} else if (intervalType.equals(DateInterval.INTERVAL_NAMES[10])) {
			throw new IllegalArgumentException("Unimplemented stub for MINUTE interval");
		} else if (intervalType.equals(DateInterval.INTERVAL_NAMES[11])) {
			throw new IllegalArgumentException("Unimplemented stub for SECOND interval");
		}

	}

	/**
	 * Sets up n YEARs after <tt>startDate</tt>. <tt>multiplier</tt> and <tt>shift</tt> are currently ignored.
	 * @param startDate -- Date after which we're looking for more Dates
	 * @param nYears -- number of YEARs to add to the internal {@link Date}s
	 * @param multiplier -- number of time units (YEARs) until we do another block
	 * @param shift -- The YEAR within each new block from which to pull
	 */
	private void setupYearIntervalAfter(Date startDate, int nYears, int multiplier, int shift) {
		setupYearInterval_1_1_After(startDate, nYears);
	}

	/**
	 * Sets up n YEARs before <tt>startDate</tt>. <tt>multiplier</tt> and <tt>shift</tt> are currently ignored.
	 * @param startDate -- Date before which we're looking for more Dates
	 * @param nYears -- number of YEARs to add to the internal {@link Date}s
	 * @param multiplier -- number of time units (YEARs) until we do another block
	 * @param shift -- The YEAR within each new block from which to pull
	 */
	private void setupYearIntervalBefore(Date startDate, int nYears, int multiplier, int shift) {
		setupYearInterval_1_1_Before(startDate, nYears);
	}

	/**
	 * Helper method to set up 1-year blocks that occur always.
	 * 
	 * @param startDate -- initial {@link Date}
	 * @param nYears -- number of 1-year blocks to return
	 */
	private void setupYearInterval_1_1_After(Date startDate, int nYears) {
		Calendar cal = GMTCalendar.getInstance();
		cal.setTime(startDate);
		int startYear = cal.get(Calendar.YEAR);
		// nYears 0 gives an empty array; a negative count throws NegativeArraySizeException.
		Date[] dates = new Date[nYears];
		for (int i = 0; i < nYears; i++) {
			// The first entry is the year after startYear, and month, day and time of day are kept
			// from startDate; for startYear 2010 and nYears 2 the result is 2011 and 2012.
			int year = startYear + i + 1;
			cal.set(Calendar.YEAR, year);
			dates[i] = cal.getTime();
		}
		this.intervalPeriods = dates;
	}
	
	/**
	 * Sets up intervals of 6-months (YYYY01 and YYYY02)
	 * @param startDate -- initial {@link Date}
	 */
	private void setupSemiYearInterval_1_1(Date startDate){
		Calendar myCal = GMTCalendar.getInstance();
		myCal.setTime(startDate);
		int cnt = 1;
		int startYear = myCal.get(Calendar.YEAR);
		Date[] dates = new Date[cnt*2];
		myCal.set(Calendar.YEAR, startYear);
		for (int i = 0; i < cnt; i++){
			int month = myCal.get(Calendar.MONTH);
			int idx = 0;	// index into dates[]
			// Stores startDate's month and the month six later, e.g. March and September; day and
			// time of day are kept from startDate.
			for (int j = 0; j < 2; j++){
				myCal.set(Calendar.MONTH, month);
				dates[idx+j] = myCal.getTime();
				month+=6;
			}
			startYear++;
			myCal.set(Calendar.YEAR, startYear);
		}
		this.intervalPeriods = dates;
	}
	
	/**
	 * Sets up intervals of 3-months, starting at the MONTH of <tt>startDate</tt>.
	 * @param startDate -- initial {@link Date}
	 */
	private void setupQtrYearInterval_1_1(Date startDate){
		Calendar myCal = GMTCalendar.getInstance();
		myCal.setTime(startDate);
		int cnt = 1;
		int startYear = myCal.get(Calendar.YEAR);
		Date[] dates = new Date[cnt*4];
		myCal.set(Calendar.YEAR, startYear);
		for (int i = 0; i < cnt; i++){
			int month = myCal.get(Calendar.MONTH);
			int idx = 0;
			// Stores startDate's month and the three that follow at 3-month steps, e.g. a January
			// start gives January, April, July, October.
			for (int j = 0; j < 4; j++){
				myCal.set(Calendar.YEAR, startYear);
				myCal.set(Calendar.MONTH, month);
				dates[idx+j] = myCal.getTime();
				month+=3;
			}
			startYear++;
			myCal.set(Calendar.YEAR, startYear);
		}
		this.intervalPeriods = dates;
		
	}

	/**
	 * Helper method to set up n YEARs before startDate.
	 * @param startDate -- initial {@link Date}
	 * @param nBefore -- number of YEARs before <tt>startDate</tt>
	 */
	private void setupYearInterval_1_1_Before(Date startDate, int nBefore){
		Calendar cal = GMTCalendar.getInstance();
		cal.setTime(startDate);
		int startYear = cal.get(Calendar.YEAR);
		// nBefore 0 gives an empty array; a negative count throws NegativeArraySizeException.
		Date[] dates = new Date[nBefore];
		// Fills from the back: dates[i-1] gets startYear - i, so for startYear 2010 and nBefore 3
		// the array is 2009, 2008, 2007 before the reversal below turns it into 2007, 2008, 2009.
		for (int i = nBefore; i > 0; i--){
			int year = startYear - i;
			cal.set(Calendar.YEAR, year);
			dates[i-1] = cal.getTime();
		}
		// invert the order of output array.
		Date[] tmpDate = new Date[nBefore];
		// i stays at nBefore - 1, so dates is read from its last slot down to the first.
		for (int i = nBefore - 1, j = 0; j < tmpDate.length; j++){
			tmpDate[j] = dates[i-j];
		}
		this.intervalPeriods = tmpDate;
	}	

	/**
	 * Helper method to set up MONTH {@link Date}s for both 1-month and regular blocks of months.
	 * @param startDate -- Date after which we're looking for more Dates
	 * @param endDate -- Date at which we want to start looking for dates.
	 * @param multiplier -- number of time units until we do another block
	 * @param shift -- the MONTH within each new block from which to pull
	 */
	private void setupMonthInterval(Date startDate, Date endDate, int multiplier, int shift){
		if (multiplier==1 && shift == 1) {
			setupMonthInterval_1_1(startDate, endDate);
		} else {
			setupMonthInterval_n_m(startDate, endDate, multiplier, shift);
		}
	}
	
	/**
	 * Sets up all the MONTHS in the year of <tt>startDate</tt>.
	 * @param startDate -- {@link Date} within the period of availability.
	 * @param endDate -- {@link Date} at the end of the period.
	 */
	private void setupMonthInterval_1_1(Date startDate, Date endDate){
		// need 12 dates because that's the number of months we'll have.
		Date[] dates = new Date[12];			
		// set up a calendar to move down the list of dates.
		Calendar cal = GMTCalendar.getInstance();
		cal.setTime(startDate);																
		
		for (int i = 0; i < dates.length; i++){
			cal.set(Calendar.MONTH, i);								// get the month.
			// Resetting the day keeps a startDate on the 31st from carrying that day into shorter
			// months; the time of day is kept from startDate.
			cal.set(Calendar.DAY_OF_MONTH, 1);						// set the day to the first
			dates[i] = cal.getTime();								// store the Date
		}
		
		this.intervalPeriods = dates;			// save the new Dates.

	}
	
	/**
	 * Helper method for MONTH {@link Date}s at intervals greater than 1 month.
	 * <p>
	 * Blocks start at the <tt>shift</tt> MONTH within the block.
	 * </p>
	 * 
	 * @param startDate -- Date after which we're looking for more Dates
	 * @param endDate -- Date at which we want to start looking for dates.
	 * @param multiplier -- number of time units until we do another block
	 * @param shift -- the MONTH within each new block from which to pull
	 */
	private void setupMonthInterval_n_m(Date startDate, Date endDate, int multiplier, int shift){
		if (shift > multiplier) return;					// no Dates available at ```shift``` time within a block at ```multiplier``` spacing.
		
		// Holds for multiplier 1, 2, 3, 4, 6 or 12. Those blocks repeat every year, so they can be
		// laid out directly; any other spacing falls to the walk from 1960 below.
		if (12 % multiplier == 0){						// if we have multiples of 12
			Date[] dates = new Date[12/multiplier];		// set up the spaces for dates.
			Calendar cal = GMTCalendar.getInstance();
			cal.setTime(startDate);
			// Example: multiplier 3, shift 2 sets February and stores 12/3 = 4 dates: February,
			// May, August, November.
			cal.set(Calendar.MONTH, shift-1);               // set MONTH to the enumeration of the shift'th unit of the interval.
			cal.set(Calendar.DAY_OF_MONTH, 1);				// set to start of MONTH
			cal.set(Calendar.HOUR, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			for (int i = 0; i < 12/multiplier; i++){				// for every period that may have been represented
				dates[i] = new Date(cal.getTime().getTime());		// store the Date at the period.
				cal.add(Calendar.MONTH, multiplier);			// advance the MONTH by ```multiplier``` units
			}
			intervalPeriods = dates;							// save the new Dates to return to the caller.
		} else {
			List <Date> dates = new ArrayList<Date>();
			Calendar cal = GMTCalendar.getInstance();
			cal.setTime(startDate);
			int year = cal.get(Calendar.YEAR);				// get the year of startDate
			cal.set(Calendar.YEAR, 1960);					// base year from which the blocks are counted
			cal.set(Calendar.MONTH, 0);						// start with January of the designated year
			cal.set(Calendar.DAY_OF_MONTH, 1);
			cal.set(Calendar.HOUR, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			if (year < 1960){
				multiplier = -multiplier;
			}
			// The loop tests only for equality with the year, so for a year before 1960 the step
			// has been negated above. Example: multiplier 5 for 1961 visits January 1960, June
			// 1960, November 1960 and stops at April 1961.
			while (cal.get(Calendar.YEAR) != year){			// advance to the year represented by startDate
				cal.add(Calendar.MONTH, multiplier);		// (this may alter the hour of the Date)
			}
			if (multiplier > 0){
				// In that example April 1961 is not January, so November 1960 is stored first
				// because its block runs into the start of 1961; the final list is November 1960,
				// April 1961, September 1961.
				if (cal.get(Calendar.MONTH) != Calendar.JANUARY){			// we haven't hit internal end for "previous" year at the beginning of the new one (otherwise, we'd be done with JANUARY) 
					cal.add(Calendar.MONTH, -multiplier);					// move to "previous" year, but with our year unit, not the shifted year unit. 
					dates.add(new Date(cal.getTime().getTime()));		// save the end, and hop over it.
					cal.add(Calendar.MONTH, multiplier);
				}
			} else {									// multiplier is negative...
				// Example for 1959 with multiplier 5: the walk from January 1960 stops at August
				// 1959, this loop goes to March 1959 and then October 1958, and the result is
				// October 1958, March 1959, August 1959 in ascending order.
				while ((cal.get(Calendar.YEAR) == year) && (cal.get(Calendar.MONTH) != Calendar.JANUARY)){		// go until we hit JANUARY of startDate's year.
					cal.add(Calendar.MONTH, multiplier);						// (still works because multiplier is negative)
				}
				if (cal.get(Calendar.YEAR) != year){											// we didn't find January.
					dates.add(new Date(cal.getTime().getTime()));
					cal.add(Calendar.MONTH, -multiplier);
				}
			}
			// Steps by the absolute multiplier so the list is built forward in time whichever
			// direction the search took.
			while (cal.get(Calendar.YEAR) == year){			// while in the year represented by startDate
				dates.add(new Date(cal.getTime().getTime()));		// save the current period of startDate's year
				cal.add(Calendar.MONTH, Math.abs(multiplier));								// get the next interval within the year of correct unit.
			}
			
			Date[] ret = new Date[dates.size()];
			for (int i = 0; i < dates.size(); i++){
				ret[i] = dates.get(i);
			}
			
			intervalPeriods = ret;
		}

	}

	/**
	 * Set up class state to represent SEMIMONTH time periods
	 * @param startDate -- Date after which we're looking for more Dates
	 * @param endDate -- Date at which we want to start looking for dates.
	 * @param multiplier -- number of time units until we do another block
	 * @param shift -- the MONTH within each new block from which to pull
	 */
	private void setupSemiMonthInterval(Date startDate, Date endDate, int multiplier, int shift){
		if (multiplier == 1 && shift == 1){
			setupSemiMonthInterval_1_1(startDate, endDate);
		} 
	}
	
	private void setupSemiMonthInterval_1_1(Date startDate, Date endDate){
		Date[] dates = new Date[24];
		Calendar cal = GMTCalendar.getInstance();
		cal.setTime(startDate);
		
		for (int i = 0; i < 12; i++){
			cal.set(Calendar.MONTH, i);
			cal.set(Calendar.DAY_OF_MONTH, 1);
			dates[2*i] = cal.getTime();
			// Each month gives two starts, the 1st and the 16th, in that order, for 24 dates in
			// all.
			cal.set(Calendar.DAY_OF_MONTH, 16);
			dates[2*i+1] = cal.getTime();
		}
		
		intervalPeriods = dates;
		
	}
	
	/**
	 * Set internal state up to represent HOUR time periods
	 * @param startDate -- Date after which we're looking for more Dates
	 * @param endDate -- Date at which we want to start looking for dates.
	 * @param multiplier -- number of time units until we do another block
	 * @param shift -- the HOUR within each new block from which to pull
	 */
	private void setupHourInterval(Date startDate, Date endDate, int multiplier, int shift){
		if (multiplier == 1 && shift == 1){
			setupHourInterval_1_1(startDate, endDate);
		}	
	}
	
	private void setupHourInterval_1_1(Date startDate, Date endDate){
		Date[] dates = new Date[24];
		Calendar cal = GMTCalendar.getInstance();
		cal.setTime(startDate);

		for (int i = 0; i < 24; i++){
			// HOUR_OF_DAY runs 0 to 23 on startDate's day; minutes and seconds are kept from
			// startDate.
			cal.set(Calendar.HOUR_OF_DAY, i);		// set to current hour
			dates[i] = cal.getTime();				// save date
		}
		intervalPeriods = dates;
	}	

	/**
	 * Set internal state up to represent MINUTE time periods
	 * @param startDate -- Date after which we're looking for more Dates
	 * @param endDate -- Date at which we want to start looking for dates.
	 * @param multiplier -- number of time units until we do another block
	 * @param shift -- the MINUTE within each new block from which to pull
	 */
	private void setupMinuteInterval(Date startDate, Date endDate, int multiplier, int shift){
		if (multiplier == 1 && shift == 1){
			setupMinuteInterval_1_1(startDate, endDate);
		}
	}
	private void setupMinuteInterval_1_1(Date startDate, Date endDate){
		Date[] dates = new Date[60];
		Calendar cal = GMTCalendar.getInstance();
		cal.setTime(startDate);
		
		for (int i = 0; i < 60; i++){
			// Minutes 0 to 59 within startDate's hour; seconds are kept from startDate.
			cal.set(Calendar.MINUTE, i);
			dates[i] = cal.getTime();
		}
		
		
		intervalPeriods = dates;
	}
	
	/**
	 * Set internal state up to represent SECOND time periods
	 * @param startDate -- Date after which we're looking for more Dates
	 * @param endDate -- Date at which we want to start looking for dates.
	 * @param multiplier -- number of time units until we do another block
	 * @param shift -- the SECOND within each new block from which to pull
	 */
	private void setupSecondInterval(Date startDate, Date endDate, int multiplier, int shift){
		if (multiplier == 1 && shift == 1){
			setupSecondInterval_1_1(startDate, endDate);
		}
	}
	
	private void setupSecondInterval_1_1(Date startDate, Date endDate){
		Date[] dates = new Date[60];
		Calendar cal = GMTCalendar.getInstance();
		cal.setTime(startDate);
		
		for (int i = 0; i < 60; i++){
			// Seconds 0 to 59 within startDate's minute; milliseconds are kept from startDate.
			cal.set(Calendar.SECOND, i);
			dates[i] = cal.getTime();
		}
		
		intervalPeriods = dates;
	}
	
	/**
	 * Helper method to set up DAY {@link Date}s for both 1-day and regular blocks of days.
	 * @param startDate -- Date after which we're looking for more Dates
	 * @param endDate -- Date at which we want to start looking for dates.
	 * @param multiplier -- number of time units until we do another block
	 * @param shift -- the DAY within each new block from which to pull
	 */
	public void setupDayInterval(Date startDate, Date endDate, int multiplier, int shift){
		
		if (multiplier == 1 && shift == 1){
			setupDayInterval_1_1(startDate, endDate);
		} else {
			setupDayInterval_n_m(startDate, endDate, multiplier, shift);
		}
	}
	
	/**
	 * Sets up all the DAYS in the MONTH of <tt>startDate</tt>.
	 * @param startDate -- {@link Date} within the period of availability.
	 * @param endDate -- {@link Date} at the end of the period.
	 */
	private void setupDayInterval_1_1(Date startDate, Date endDate){
		Calendar cal = GMTCalendar.getInstance();
		cal.setTime(startDate);
		// Read before the day is moved, so it is the length of startDate's month, e.g. 29 for
		// February 2012.
		Date[] dates = new Date[cal.getActualMaximum(Calendar.DAY_OF_MONTH)];			// get number of DAYS in the specified YEAR and MONTH

		cal.set(Calendar.DAY_OF_MONTH, 1);												// set the DAY portion of Calendar to the 1st of the month.
		for (int i = 0; i < dates.length; i++){
			dates[i] = new Date(cal.getTime().getTime());								// save each DAY from 1st to last of month.
			// The loop runs exactly the month's length, so the last stored date is the final day
			// of startDate's month.
			cal.add(Calendar.DAY_OF_MONTH, 1);
		}

		this.intervalPeriods = dates;

	}

	/**
	 * Helper method for DAY {@link Date}s at intervals greater than 1 DAY.
	 * <p>
	 * Blocks start at the <tt>shift</tt> DAY within the block.
	 * </p>
	 * 
	 * @param startDate -- Date after which we're looking for more Dates
	 * @param endDate -- Date at which we want to start looking for dates.
	 * @param multiplier -- number of time units until we do another block
	 * @param shift -- the DAY within each new block from which to pull
	 */
	private void setupDayInterval_n_m(Date startDate, Date endDate, int multiplier, int shift){
		if (shift > multiplier) return;					// no blocks will be available
		
		Calendar cal = GMTCalendar.getInstance();		// this will keep track of where we are.....
		cal.setTime(startDate);							// ...we start here.
		int month = cal.get(Calendar.MONTH);			// save the MONTH
		int year = cal.get(Calendar.YEAR);  			// save the YEAR.	

		cal.set(Calendar.YEAR, 1960);					// a fixed base YEAR from which the blocks are counted.
		cal.set(Calendar.MONTH, Calendar.JANUARY);      // set MONTH to the enumeration of January
		// Blocks are counted from 1 January 1960 with the shift'th day as the first block start,
		// so shift 2 makes 2 January 1960 the anchor.
		cal.set(Calendar.DAY_OF_MONTH, shift);          // set DAY to the shift'th DAY.
		cal.set(Calendar.HOUR, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		// at this point, our calendar is set with year=1960, month=0 (January), day=shift'th day, time=0.
		// if the year requested is < 1960, we'll advance by negative ```multiplier``` till we get there.
		// ```shift``` is 1-based
		if (year < 1960){		// if we're calling something from the past
			// The search loop below only tests for equality, so it must step toward the target; a
			// forward step from 1960 would never reach an earlier year.
			multiplier = -multiplier;	// step backwards in time.
		}

		// advances the Calendar from the base year to the year and MONTH desired.
		while (cal.get(Calendar.YEAR) != year || cal.get(Calendar.MONTH) != month){
			// Example: multiplier 3, shift 2 visits 2, 5, ..., 29 January 1960 and stops at 1
			// February 1960, which gives ten dates from 1 to 28 February.
			cal.add(Calendar.DAY_OF_MONTH, multiplier);
		}
		// at this point, our calendar will have year=appropriate year, month = appropriate month (regardless of shift), 
		// day = called-for day, hour+min+sec = called-for time (of day)
		// subsequent calls to add ```multiplier```s will not change anything but the DAY portion of the Calendar.

		List <Date> dates = new ArrayList<Date>();			// array of current Dates that we're building.
		// if we're advancing and we start MONTH-based on a different day:
		if (multiplier > 0){						// advancing
			// For March 1960 in that example the walk stops at 2 March, so 28 February is stored
			// first because its block covers 1 March, followed by 2, 5, ..., 29 March.
			if (cal.get(Calendar.DAY_OF_MONTH) != 1){							// the period doesn't start on the 1st
				cal.add(Calendar.DAY_OF_MONTH, -multiplier);					// move to "previous" period
				dates.add(new Date(cal.getTime().getTime()));	// save the end, and hop over it.
				cal.add(Calendar.DAY_OF_MONTH, multiplier);						// advance the DAY back into the MONTH
			} // else we just jump in and start counting by multipliers.
		} else {									// go back multipliers' number of days/units of the shifted period.
			// Stepping backward stops either on the 1st, where no earlier block overlaps the
			// month, or on the last block start before the month, which is then kept as the
			// leading entry.
			while ((cal.get(Calendar.MONTH) == month) && (cal.get(Calendar.DAY_OF_MONTH) != 1)){		// go until we hit the 1st or leave the MONTH.
				cal.add(Calendar.DAY_OF_MONTH, multiplier);										// go back by appropriate DAY/block 
			}
			if (cal.get(Calendar.MONTH) != month){	// we went past the beginning of the MONTH:
				dates.add(new Date(cal.getTime().getTime()));
				cal.add(Calendar.DAY_OF_MONTH, -multiplier);			// put it back, FOR NOW.
			}
		}
		// at this point, we have entries for all relevant previous periods, if they exist.

		while (cal.get(Calendar.MONTH) == month){		// while in the MONTH represented by startDate
			dates.add(new Date(cal.getTime().getTime()));					// save the period
			// The absolute step keeps the list in ascending order even when the search ran
			// backward.
			cal.add(Calendar.DAY_OF_MONTH, Math.abs(multiplier));									// get the next interval within the month.
		}

		Date[] ret = new Date[dates.size()];
		for (int i = 0; i < dates.size(); i++){
			ret[i] = dates.get(i);
		}
		
		this.intervalPeriods = ret;
	}

	/**
	 * Helper method to set up TENDAY {@link Date}s for both 1-tenday and regular blocks of dates.
	 * @param startDate -- Date after which we're looking for more Dates
	 * @param endDate -- Date at which we want to start looking for dates.
	 * @param multiplier -- number of time units until we do another block
	 * @param shift -- the DAY within each new block from which to pull
	 */
	public void setupTendayInterval(Date startDate, Date endDate, int multiplier, int shift){
		
		if (multiplier == 1 && shift == 1){
			setupTendayInterval_1_1(startDate, endDate);
		} else {
			setupTendayInterval_n_m(startDate, endDate, multiplier, shift);
		}
	}
	
	
	/**
	 * Sets up all the TENDAYs in the MONTH of <tt>startDate</tt>.
	 * @param startDate -- {@link Date} within the period of availability.
	 * @param endDate -- {@link Date} at the end of the period.
	 */
	private void setupTendayInterval_1_1(Date startDate, Date endDate){
		Calendar cal = GMTCalendar.getInstance();		// our Calendar
		cal.setTime(startDate);							// initialized at startDate
		Date[] dates = new Date[3];						// 3 possible TENDAYs

		// The starts are fixed at the 1st, 11th and 21st; the third tenday runs to the month's end
		// whatever its length.
		cal.set(Calendar.DAY_OF_MONTH, 1);				// first day of first tenday
		dates[0] = new Date (cal.getTime().getTime());				// set first tenday
		cal.set(Calendar.DAY_OF_MONTH, 11);				// first day of 2nd tenday
		dates[1] = new Date (cal.getTime().getTime());				// set 2nd tenday
		cal.set(Calendar.DAY_OF_MONTH, 21);				// first day of last tenday
		dates[2] = new Date(cal.getTime().getTime());				// set last tenday

		this.intervalPeriods = dates;					// save new Dates
	}

	/**
	 * Helper method for TENDAY {@link Date}s at intervals greater than 1 TENDAY.
	 * @param startDate -- Date after which we're looking for more Dates
	 * @param endDate -- Date at which we want to start looking for dates.
	 * @param multiplier -- number of time units until we do another block
	 * @param shift -- the DAY within each new block from which to pull
	 */
	private void setupTendayInterval_n_m(Date startDate, Date endDate, int multiplier, int shift){
		if (shift > multiplier) return;			// no tendays will be available for the request.
		
		Calendar cal = GMTCalendar.getInstance();		// this will keep track of where we are
		cal.setTime(startDate);							// we start at startDate and move forward
		int month = cal.get(Calendar.MONTH);			// save the month
		int year = cal.get(Calendar.YEAR);  			// save the year.	

		cal.set(Calendar.YEAR, 1960);					// a fixed base year from which the blocks are counted.
		cal.set(Calendar.MONTH, Calendar.JANUARY);      // set month to the enumeration of January
		cal.set(Calendar.DAY_OF_MONTH, 1);          	// set day to 1
		cal.set(Calendar.HOUR, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		// at this point, our calendar is set with year=1960, month=0 (January), day 1, time=0.
		// if the year requested is < 1960, we'll advance by negative ```multiplier``` till we get there.
		// ```shift``` is 1-based
		if (shift > 1){											// set cal to the desired tenday
			// Moves the base from 1 January 1960 to the shift'th tenday, e.g. shift 2 gives 11
			// January and shift 3 gives 21 January, so every later step stays on a tenday start.
			shiftTenday(cal, shift - 1);		// we want 0-based, so subtract 1
		}
		
		// The search loop below only tests for equality, so it must step toward the target year;
		// stepping forward from 1960 would never reach an earlier one.
		if (year < 1960){		// if we're calling something from the past
			multiplier = -multiplier;	// step backwards in time.
		}

		// advances the Calendar from the base year to the year and month desired.
		while (cal.get(Calendar.YEAR) != year || cal.get(Calendar.MONTH) != month){
			// Example: multiplier 3, shift 2 steps three tendays at a time from 11 January 1960,
			// which lands on the 11th of each month; for February 1960 the loop stops at 11
			// February.
			shiftTenday(cal, multiplier);	// advanced by ```multiplier``` tendays (months, years may change)
		}
		// at this point, our calendar will have year=appropriate year, month = appropriate month (regardless of shift), 
		// day = first day of the called-for tenday.
		// subsequent calls to add ```multiplier```s will not change anything but the exact tenday in use within the generated dates.

		List <Date> dates = new ArrayList<Date>();
		// if we're advancing and we start month-based on a different day:
		if (multiplier > 0){					// going forward
			// In that example 11 February is not the 1st, so 11 January is stored first because
			// its block still covers 1 February; the result is 11 January, 11 February.
			if (cal.get(Calendar.DAY_OF_MONTH) != 1){										// we didn't start at the true 1st of the month
				shiftTenday(cal, -multiplier);												// move backwards multipliers
				dates.add(new Date(cal.getTime().getTime()));				// save the end, and hop over it.
				shiftTenday(cal, multiplier);										// go back out to the true unit that starts the necessary period.	
			} // else we just jump in and start counting by multipliers because things are aligned with True periods.
		} else {								// go back multipliers' number of unit/periods of the shifted period.
			while ((cal.get(Calendar.MONTH) == month) && (cal.get(Calendar.DAY_OF_MONTH) != 1)){		// go until we hit the 1st or leave the MONTH.
				shiftTenday(cal, multiplier);																	// backwards --> multiplier < 0 --> it will move backwards
				if (cal.get(Calendar.MONTH) != month){																// we left the month
					dates.add(new Date(cal.getTime().getTime()));								// add the previous period
					shiftTenday(cal, -multiplier);							// go back "forward" to present.
					break;
				}
			}
		}
		// at this point, we have entries for all relevant previous periods, if they exist.

		while (cal.get(Calendar.MONTH) == month){		// while in the MONTH represented by startDate
			dates.add(new Date(cal.getTime().getTime()));					// save the period
			shiftTenday(cal, Math.abs(multiplier));									// get the next interval within the month.
		}

		Date[] ret = new Date[dates.size()];
		for (int i = 0; i < dates.size(); i++){
			ret[i] = dates.get(i);
		}
		
		this.intervalPeriods = ret;
	}	
	
	/**
	 * Move to the 1st day of the appropriate tenday by <tt>s</tt> tenday units.
	 * @param cal	{@link Calendar}
	 * @param s number of tendays required (signed).  Movement.
	 */
	private void shiftTenday(Calendar cal, int s){
		// Only the days 1, 11 and 21 are recognised. On any other day each pass falls through the
		// switch without moving, so callers must first put the Calendar on a tenday start. Each
		// unit of s is one pass: from 21 January, s=2 gives 1 February and then 11 February, and
		// from 1 March, s=-1 gives 21 February.
		for (int i = 0; i < Math.abs(s); i++){
			switch (cal.get(Calendar.DAY_OF_MONTH)){
				case 1:
					if (s > 0){
						cal.set(Calendar.DAY_OF_MONTH, 11);	// from tenday 1 to 11 (2nd tenday).
					} else {
						cal.add(Calendar.MONTH, -1);		// from tenday 1 to 21 (3rd tenday of prev month)
						cal.set(Calendar.DAY_OF_MONTH, 21);
					}
					break;
				case 11:
					if (s > 0){
						cal.set(Calendar.DAY_OF_MONTH, 21);	// from tenday 2 to 21.
					} else {
						cal.set(Calendar.DAY_OF_MONTH, 1);	// from tenday 2 to the 1st of that month.
					}
					break;
				case 21:
					if (s > 0){
						cal.add(Calendar.MONTH, 1);			// from the last tenday to the 1st of next month (1st tenday)
						cal.set(Calendar.DAY_OF_MONTH, 1);
					} else {
						cal.set(Calendar.DAY_OF_MONTH, 11);	// from the last tenday to 11 (2nd tenday).
					}
					break;
			}
		}
	}
	
	/**
	 * Helper method to set up WEEK type {@link Date}s for both 1-week and regular blocks of weeks.
	 * @param startDate -- Date after which we're looking for more Dates
	 * @param endDate -- Date at which we want to start looking for dates.
	 * @param multiplier -- number of time units until we do another block
	 * @param shift -- the WEEKs within each new block from which to pull
	 */
	public void setupWeekInterval(Date startDate, Date endDate, int multiplier, int shift){
		
		if (multiplier == 1 && shift == 1){
			setupWeekInterval_1_1(startDate, endDate);
		} else {
			setupWeekInterval_n_m(startDate, endDate, multiplier, shift);
		}
	}	

	/**
	 * Sets up all the WEEKs in the MONTH of <tt>startDate</tt>.
	 * @param startDate -- initial date
	 * @param endDate -- final date
	 */
	private void setupWeekInterval_1_1(Date startDate, Date endDate){
		Calendar cal = GMTCalendar.getInstance();
		cal.setTime(startDate);
		List <Date> dates = new ArrayList<Date>();
		cal.set(Calendar.DAY_OF_MONTH, 1);
		// Taken while the Calendar is still in startDate's month, before the step back below moves
		// it.
		int limit = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

		// A week that began in the previous month still covers the 1st, so its Sunday is stored
		// first. Example: a month starting on a Wednesday begins with the last Sunday of the
		// previous month, then its own Sundays.
		if (cal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY){			// the month doesn't start on a Sunday
			cal.add(Calendar.MONTH, -1);								// go back a MONTH.
			cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));			// set to the end of the Month, so we can get the last Sunday
			while (cal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY){			// back up to the last Sunday -- starting date for "current" month
				cal.add(Calendar.DAY_OF_MONTH, -1);
			}
			dates.add(new Date(cal.getTime().getTime()));									// save that last Sunday.
			// The day is forced to the 1st right after, so adding one month returns to startDate's
			// month whatever day the last Sunday fell on.
			cal.add(Calendar.MONTH, 1);									// get back our current MONTH
			cal.set(Calendar.DAY_OF_MONTH, 1);							// next time we add Days we actually get somewhere.
		}
		
		for (int i = 0; i < limit; i++){
			if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY){
				dates.add(new Date(cal.getTime().getTime()));
			}
			cal.add(Calendar.DAY_OF_MONTH, 1);
		}

		Date[] ret = new Date[dates.size()];			// convert from List to an array of Dates
		for (int i = 0; i < ret.length; i++){
			ret[i] = dates.get(i);
		}
			
		this.intervalPeriods = ret;
	}

	/**
	 * Helper method for WEEK {@link Date}s at intervals greater than 1 WEEK.
	 * <p>
	 * Blocks start at the <tt>shift</tt> DAY within the block.
	 * </p>
	 * 
	 * @param startDate -- Date after which we're looking for more Dates
	 * @param endDate -- Date at which we want to start looking for dates.
	 * @param multiplier -- number of time units until we do another block
	 * @param shift -- the increment within each new block from which to pull
	 */
	private void setupWeekInterval_n_m(Date startDate, Date endDate, int multiplier, int shift){
		// From here multiplier and shift both count days, so for a 2-week block shift may range
		// from 1 to 14 and still produce dates.
		multiplier = 7 * multiplier;					// convert # of weeks to # of days 
		if (shift > multiplier) return;					// no blocks will be available
		
		Calendar cal = GMTCalendar.getInstance();		// this will keep track of where we are.....
		cal.setTime(startDate);							// ...we start here.
		int month = cal.get(Calendar.MONTH);			// save the MONTH
		int year = cal.get(Calendar.YEAR);  			// save the YEAR.	

		cal.set(Calendar.YEAR, 1960);					// a fixed base YEAR from which the blocks are counted.
		cal.set(Calendar.MONTH, Calendar.JANUARY);      // set MONTH to the enumeration of January
		cal.set(Calendar.DAY_OF_MONTH, 1);          	// set DAY to the 1st.
		cal.set(Calendar.HOUR, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);

		// move back to the prior Sunday
		while (cal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY){			// march back until the prior Sunday.
			cal.add(Calendar.DAY_OF_MONTH, -1);
		}
		if (shift > 1){
			cal.add(Calendar.DAY_OF_MONTH, shift-1);		// advance to the shift'th increment of the week
		}

		// at this point, our calendar is set with year=1960, month=0 (January), day=1st day of whatever week Jan 1 lands in, 
		// time=0.  If the year requested is < 1960, we'll advance by negative ```multiplier``` till we get there (```multiplier``` 
		// is now for the number of DAYS).
		// ```shift``` is 1-based
		if (year < 1960){		// if we're calling something from the past
			// The search loop only tests for equality, so the step must point toward an earlier
			// target year.
			multiplier = -multiplier;	// step backwards in time.
		}

		// advances the Calendar from the base year to the year and MONTH desired.
		while (cal.get(Calendar.YEAR) != year || cal.get(Calendar.MONTH) != month){
			cal.add(Calendar.DAY_OF_MONTH, multiplier);
		}
		// at this point, our calendar will have year=appropriate year, month = appropriate month (regardless of shift), 
		// day = called-for shift of the week that Jan 1 lands in, 
		// subsequent calls to add ```multiplier```s will not change anything but the DAY portion of the Calendar.

		List <Date> dates = new ArrayList<Date>();			// array of current Dates that we're building.
		// if we're advancing and we start MONTH-based on a different day:
		if (multiplier > 0){						// advancing
			// A block that began in the previous month still covers the 1st, so its start is
			// stored ahead of the month's own block starts.
			if (cal.get(Calendar.DAY_OF_MONTH) != 1){							// the period doesn't start on the 1st
				cal.add(Calendar.DAY_OF_MONTH, -multiplier);					// move to "previous" period
				dates.add(new Date(cal.getTime().getTime()));	// save the end, and hop over it.
				cal.add(Calendar.DAY_OF_MONTH, multiplier);						// advance the DAY back into the MONTH
			} // else we just jump in and start counting by multipliers.
		} else {									// go back multipliers' number of days/units of the shifted period.
			while ((cal.get(Calendar.MONTH) == month) && (cal.get(Calendar.DAY_OF_MONTH) != 1)){		// go until we hit the 1st or leave the MONTH.
				cal.add(Calendar.DAY_OF_MONTH, multiplier);										// go back by appropriate DAY/block 
			}
			if (cal.get(Calendar.MONTH) != month){	// we went past the beginning of the MONTH:
				dates.add(new Date(cal.getTime().getTime()));
				cal.add(Calendar.DAY_OF_MONTH, -multiplier);			// put it back, FOR NOW.
			}
		}
		// at this point, we have entries for all relevant previous periods, if they exist.

		while (cal.get(Calendar.MONTH) == month){		// while in the MONTH represented by startDate
			dates.add(new Date(cal.getTime().getTime()));					// save the period
			cal.add(Calendar.DAY_OF_MONTH, Math.abs(multiplier));									// get the next interval within the month.
		}

		Date[] ret = new Date[dates.size()];
		for (int i = 0; i < dates.size(); i++){
			ret[i] = dates.get(i);
		}
		
		this.intervalPeriods = ret;
	}	

	/**
	 * Collects all the valid WEEKDAYS in the month of <tt>startDate</tt>
	 * @param startDate					the instant
	 * @param endDate					the end Date
	 * @param weekendDays				the DAY_OF_WEEK numbers of the weekend days
	 */
	private void setupWeekdayInterval_1_1(Date startDate, Date endDate, String weekendDays){
			
		Calendar cal = GMTCalendar.getInstance();
		cal.setTime(startDate);
	
		boolean weekend [] = new boolean[7];									// turn the weekendDays string into a 
		for (int i = 0; i < weekend.length; i++){							//	lookup array
			// Each weekendDays character that is a digit 1 to 7 marks the Calendar DAY_OF_WEEK
			// with that number, where 1 is Sunday and 7 is Saturday; "17" marks Sunday and
			// Saturday. Order and other characters do not matter, and a null string throws
			// NullPointerException here.
			weekend[i] = weekendDays.indexOf(Integer.toString(i+1)) != -1;	// that correctly indicates if day i is 
		}																	//	a weekend day
	
		List <Date> dates = new ArrayList<Date>();
		cal.set(Calendar.DAY_OF_MONTH, 1);								// get Calendar at 1st day of month
		
		int limit = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		
		for (int i = 0; i < limit; i++){
			if (!weekend[cal.get(Calendar.DAY_OF_WEEK) - 1]){						// remember: DAY_OF_WEEK is 1-based -- this is not.
				dates.add(new Date(cal.getTime().getTime()));							// keep the weekday.
			}
			cal.add(Calendar.DAY_OF_MONTH, 1);
		}

		Date[] ret = new Date[dates.size()];			// convert from List to an array of Dates
		for (int i = 0; i < ret.length; i++){
			ret[i] = dates.get(i);
		}
		
		this.intervalPeriods = ret;			// save the new Dates.

}

	/**
	 * Collects the valid WEEKDAYS, moving with a period greater than 1 WEEKDAY.
	 * 
	 * @param startDate
	 * @param endDate
	 * @param multiplier
	 * @param shift
	 * @param weekendDays
	 */
	private void setupWeekdayInterval_n_m(Date startDate, Date endDate, int multiplier, int shift, String weekendDays){

		if (shift > multiplier) return;				// no weekdays will be available, so we're done
		
		Calendar cal = GMTCalendar.getInstance();
		cal.setTime(startDate);

		boolean weekend [] = new boolean[7];									// turn the weekendDays string into a 
		for (int i = 0; i < weekend.length; i++){							//	lookup array
			// Same lookup as for the 1,1 case: "17" marks Sunday and Saturday as weekend days.
			weekend[i] = weekendDays.indexOf(Integer.toString(i+1)) != -1;	// that correctly indicates if day i is 
		}																	//	a weekend day

		int month = cal.get(Calendar.MONTH);			// save the MONTH
		int year = cal.get(Calendar.YEAR);  			// save the YEAR.	

		cal.set(Calendar.YEAR, 1960);					// a fixed base year from which the blocks are counted.
		cal.set(Calendar.MONTH, Calendar.JANUARY);      // set MONTH to the enumeration of January
		cal.set(Calendar.DAY_OF_MONTH, shift);          // set DAY to the shift'th DAY.
		cal.set(Calendar.HOUR, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		// at this point, our calendar is set with year=1960, month=0 (January), day=shift'th day, time=0.
		// if the year requested is < 1960, we'll advance by negative ```multiplier``` days until we get there.
		// ```shift``` is 1-based
		if (year < 1960){		// if we're calling something from the past
			multiplier = -multiplier;	// step backwards in time.
		}

		// advances the Calendar from the base year to the year and MONTH desired.
		while (cal.get(Calendar.YEAR) != year || cal.get(Calendar.MONTH) != month){
			// Steps count calendar days, not weekdays; weekendDays only filters the block starts
			// found.
			cal.add(Calendar.DAY_OF_MONTH, multiplier);
		}

		// at this point, our calendar will have year=appropriate year, month = appropriate month (regardless of shift), 
		// day = called-for day, hour+min+sec = called-for time (of day)
		// subsequent calls to add ```multiplier``` days will not change anything but the DAY portion of the Calendar.

		List <Date> dates = new ArrayList<Date>();			// Dates available

		// if we're advancing and we start MONTH-based on a different day:
		if (multiplier > 0){					// going forward
			if (cal.get(Calendar.DAY_OF_MONTH) != 1){						// we didn't start at the true 1st of the month			
				cal.add(Calendar.DAY_OF_MONTH, -multiplier);				// move backwards multipliers
				// The block that covers the 1st is kept only if its start is itself a weekday.
				if (!weekend[cal.get(Calendar.DAY_OF_WEEK) - 1]){			// remember: DAY_OF_WEEK is 1-based -- this is not.  skipping weekend dates.
					dates.add(new Date(cal.getTime().getTime()));
				}
				cal.add(Calendar.DAY_OF_MONTH, multiplier);
			} // else we just jump in and start counting by multipliers
		} else {								// go back multiplier number of days/units of the shifted period.
			while ((cal.get(Calendar.MONTH) == month) && (cal.get(Calendar.DAY_OF_MONTH) != 1)){		// go until we hit the 1st or leave the MONTH.
				cal.add(Calendar.DAY_OF_MONTH, multiplier);																	// backwards
			}
			if (cal.get(Calendar.MONTH) != month){															// we went past the beginning of the MONTH
				if (!weekend[cal.get(Calendar.DAY_OF_WEEK) -1]){													// remember: day_of_week is 1-based -- this is not.  skipping weekend days
					dates.add(new Date(cal.getTime().getTime()));														// add the previous period
				}
				cal.add(Calendar.DAY_OF_MONTH, -multiplier);										// go back "forward" to present
			}
		}
		// at this point, we have entries for all relevant previous periods, if they exist.

		while (cal.get(Calendar.MONTH) == month){		// while in the MONTH represented by startDate
			// A block start on a weekend day is dropped rather than moved to the next weekday, so
			// a month can list fewer dates than it has blocks.
			if (!weekend[cal.get(Calendar.DAY_OF_WEEK) - 1]){			// remember: day_of_week is 1-based -- this is not.  skip weekend days
				dates.add(new Date(cal.getTime().getTime()));		// save the period
			}
			cal.add(Calendar.DAY_OF_MONTH, Math.abs(multiplier));							// get the next interval within the month.
		}

		Date[] ret = new Date[dates.size()];
		for (int i = 0; i < dates.size(); i++){
			ret[i] = dates.get(i);
		}
		
		this.intervalPeriods = ret;			// save the new Dates.
	}		

	/**
	 * Retrieves available {@link Date}s from its internal state.  
	 * 
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.IntervalPeriodCalculator#getBoundedTimeIntervalPeriods(java.lang.String,
	 * int, int, java.util.Date, java.util.Date)
	 */
	@Override
	public Date[] getBoundedTimeIntervalPeriods(String intervalType, int multiplier, int shift, Date startDate, Date endDate) {
		// Same dispatch and result as getTimeIntervalPeriods for the same arguments.
		setupForAllIntervals(intervalType, multiplier, shift, startDate, endDate);
		return this.intervalPeriods;
	}


}
