package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.impl.events.Holiday;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view.GMTCalendar;
import com.ralnoro.analytics.timeseries.interval.DateTime;
import com.ralnoro.analytics.timeseries.interval.impl.PredefinedTimeInterval;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Test double that computes period start dates in memory. Every query fills the intervalPeriods
 * field and returns that array. A query that matches no branch, or that returns early, hands back
 * the array from the previous query, or null before the first one.
 */
public class MockIntervalPeriodCalculator implements IntervalPeriodCalculator {

	private Date[] intervalPeriods;

	/**
	 * dateTime is not used.
	 */
	@Override
	public Date[] getTimeIntervalPeriods(String intervalType, int multiplier,
			int shift, Date startDate, Date endDate, DateTime dateTime) {
        	
			setupForAllIntervals(intervalType, multiplier, shift, startDate, endDate);
	    	return intervalPeriods;
	}
	

	/**
	 * bounds is not used, so this behaves exactly like getTimeIntervalPeriods.
	 */
	@Override
	public Date[] getBoundedTimeIntervalPeriods(String interval, int mult,
			int shift, Date start, Date end, DateTime bounds) {
        	
			setupForAllIntervals(interval, mult, shift, start, end);
	    	return intervalPeriods;
	}
	
	@Override
	public Date[] getWeekDayIntervalPeriods(int multiplier, int shift,
			Date startDate, Date endDate, String nonAllowedWeekdays) {

        	setupForWeekdayInterval (multiplier, shift, startDate, endDate, nonAllowedWeekdays);
	    	return intervalPeriods;
	}

	@Override
	public Date[] getTimeIntervalPeriodsAfter(String intervalType,
			int multiplier, int shift, Date startDate, int numberIntervals) {
        	
			// Only YEAR and SEMIYEAR are supported for counted periods.
			setupForAllIntervals(intervalType, multiplier, shift, startDate, numberIntervals, true);
	    	return intervalPeriods;
	}

	@Override
	public Date[] getTimeIntervalPeriodsBefore(String intervalType,
			int multiplier, int shift, Date endDate, int numberIntervals) {
        	
			setupForAllIntervals(intervalType, multiplier, shift, endDate, numberIntervals, false);
	    	return intervalPeriods;
	}
	
	public void setupForWeekdayInterval (int multiplier, int shift, Date startDate, Date endDate, String weekdayNonAllowedList) {
    	if ((multiplier == 1) && (shift == 1)) setupWeekdayInterval_1_1(startDate, endDate, weekdayNonAllowedList);
    	else setupWeekdayInterval_n_m(startDate, endDate, multiplier, shift, weekdayNonAllowedList);
    }
    
    public void setupForAllIntervals(String intervalType, int multiplier, int shift, Date startDate, Date endDate) {
		// A null type throws NullPointerException, and an unknown one leaves the previous result
		// in place. SEMIYEAR and QTR ignore endDate, multiplier and shift. SEMIMONTH, HOUR, MINUTE
		// and SECOND produce dates only when multiplier and shift are both 1.
		if (intervalType.equals(PredefinedTimeInterval.YEAR.toString())) throw new IllegalArgumentException("Unimplemented stub for YEAR interval");
		else if (intervalType.equals(PredefinedTimeInterval.SEMIYEAR.toString())) setupSemiYearInterval_1_1(startDate);
		else if (intervalType.equals(PredefinedTimeInterval.QTR.toString())) setupQtrYearInterval_1_1(startDate);
		else if (intervalType.equals(PredefinedTimeInterval.MONTH.toString())) setupMonthInterval(startDate, endDate, multiplier, shift);
   		else if (intervalType.equals(PredefinedTimeInterval.SEMIMONTH.toString())) setupSemiMonthInterval(startDate, endDate, multiplier, shift);
    	else if (intervalType.equals(PredefinedTimeInterval.TENDAY.toString())) setupTendayInterval(startDate, endDate, multiplier, shift);
    	else if (intervalType.equals(PredefinedTimeInterval.WEEK.toString())) setupWeekInterval(startDate, endDate, multiplier, shift);
    	else if (intervalType.equals(PredefinedTimeInterval.WEEKDAY.toString())) throw new IllegalArgumentException("Unimplemented stub for WEEKDAY interval");
    	else if (intervalType.equals(PredefinedTimeInterval.DAY.toString())) setupDayInterval(startDate, endDate, multiplier, shift);
    	else if (intervalType.equals(PredefinedTimeInterval.HOUR.toString())) setupHourInterval(startDate, endDate, multiplier, shift);
    	else if (intervalType.equals(PredefinedTimeInterval.MINUTE.toString())) setupMinuteInterval(startDate, endDate, multiplier, shift);
    	else if (intervalType.equals(PredefinedTimeInterval.SECOND.toString())) setupSecondInterval(startDate, endDate, multiplier, shift);
    }
    
    public void setupForAllIntervals(String intervalType, int multiplier, int shift, Date startDate, int n, boolean after) 
    {
		// SEMIYEAR shares the yearly builder.
		if (intervalType.equals(PredefinedTimeInterval.YEAR.toString())) {
			if (after) {
				setupYearIntervalAfter (startDate, n, multiplier, shift);
			} else {
				setupYearIntervalBefore(startDate, n, multiplier, shift);
			}
		} else if (intervalType.equals(PredefinedTimeInterval.SEMIYEAR.toString())) {
			if (after) {
				setupYearIntervalAfter (startDate, n, multiplier, shift);
			} else {
				setupYearIntervalBefore(startDate, n, multiplier, shift);
			}
		} else if (intervalType.equals(PredefinedTimeInterval.QTR.toString())) { 
			throw new IllegalArgumentException("Unimplemented stub for QTR interval"); 
		} else if (intervalType.equals(PredefinedTimeInterval.MONTH.toString())) {
			throw new IllegalArgumentException("Unimplemented stub for MONTH interval"); 
		} else if (intervalType.equals(PredefinedTimeInterval.SEMIMONTH.toString())) {
			throw new IllegalArgumentException("Unimplemented stub for SEMIMONTH interval"); 
		} else if (intervalType.equals(PredefinedTimeInterval.TENDAY.toString())) {
			throw new IllegalArgumentException("Unimplemented stub for TENDAY interval"); 
		} else if (intervalType.equals(PredefinedTimeInterval.WEEK.toString())) {
			throw new IllegalArgumentException("Unimplemented stub for WEEK interval"); 
		} else if (intervalType.equals(PredefinedTimeInterval.WEEKDAY.toString())) {
			throw new IllegalArgumentException("Unimplemented stub for WEEKDAY interval"); 
		} else if (intervalType.equals(PredefinedTimeInterval.DAY.toString())) {
			throw new IllegalArgumentException("Unimplemented stub for DAY interval"); 
		} else if (intervalType.equals(PredefinedTimeInterval.HOUR.toString())) {
			throw new IllegalArgumentException("Unimplemented stub for HOUR interval"); 
		} else if (intervalType.equals(PredefinedTimeInterval.MINUTE.toString())) {
			throw new IllegalArgumentException("Unimplemented stub for MINUTE interval"); 
		} else if (intervalType.equals(PredefinedTimeInterval.SECOND.toString())) {
			throw new IllegalArgumentException("Unimplemented stub for SECOND interval"); 
		}
    }

    /**
     * multiplier and shift are ignored; only the yearly 1,1 sequence is built.
     */
    private void setupYearIntervalAfter (Date startDate, int nAfter, int multiplier, int shift) {
    	setupYearInterval_1_1_After (startDate, nAfter);
    }
    
    private void setupYearIntervalBefore (Date startDate, int nBefore, int multiplier, int shift) {
   		setupYearInterval_1_1_Before (startDate, nBefore);
    }
    
    /**
     * One date per year after startDate's year, each keeping its month, day and time; year Y gives
     * Y+1 .. Y+nAfter. Zero gives an empty array, and a negative count throws
     * NegativeArraySizeException.
     */
    private void setupYearInterval_1_1_After (Date startDate, int nAfter) {
    	Calendar cal = GMTCalendar.getInstance ();
    	cal.setTime(startDate);
    	int startYear = cal.get (Calendar.YEAR);
    	Date [] dates = new Date [nAfter];
    	
    	for (int i = 0 ; i < nAfter; i ++) {
    		int year = startYear + i + 1;
    		cal.set (Calendar.YEAR, year);
       		dates [i] = cal.getTime ();
    	}
    	
    	intervalPeriods = dates;
    }
    
    /**
     * Two dates in startDate's year, its month and six months later, both keeping its day and
     * time. Writing dates[j] without i holds only while cnt is 1.
     */
    private void setupSemiYearInterval_1_1 (Date startDate) {
    	Calendar myCal = GMTCalendar.getInstance ();
    	myCal.setTime(startDate);
    	int startYear = myCal.get (Calendar.YEAR);
    	
    	int cnt = 1; // Just 1 year
    	Date [] dates = new Date [2 * cnt];

    	myCal.set (Calendar.YEAR, startYear);
    	
    	for (int i = 0 ; i < cnt; i ++) {
    		int month = myCal.get (Calendar.MONTH);
    		for (int j = 0; j < 2 ; j ++) {
    			myCal.set (Calendar.MONTH, month);
    			dates [j] = myCal.getTime ();
    			month += 6;
    		}
    		
    		startYear ++;
	    	myCal.set (Calendar.YEAR, startYear);
    	}
    	
    	intervalPeriods = dates;
    }
    
    /**
     * Four dates three months apart, starting at startDate's month, with day and time kept. As
     * above, cnt must stay 1 for the j indexing.
     */
    private void setupQtrYearInterval_1_1 (Date startDate) {
    	Calendar myCal = GMTCalendar.getInstance ();
    	myCal.setTime(startDate);
    	int startYear = myCal.get (Calendar.YEAR);
    	
    	int cnt = 1; // Just 1 year
    	Date [] dates = new Date [4 * cnt];

    	myCal.set (Calendar.YEAR, startYear);
    	
    	for (int i = 0 ; i < cnt; i ++) {
    		int month = myCal.get (Calendar.MONTH);
    		for (int j = 0; j < 4 ; j ++) {
    			myCal.set (Calendar.YEAR, startYear);
    			myCal.set (Calendar.MONTH, month);
    			dates [j] = myCal.getTime ();
    			month += 3;
    		}
    		
    		startYear ++;
	    	myCal.set (Calendar.YEAR, startYear);
    	}
    	
    	intervalPeriods = dates;
    }
    
    /**
     * Returns the nBefore years before startDate's year in ascending order, keeping its month, day
     * and time.
     */
    @SuppressWarnings("boxing")
	private void setupYearInterval_1_1_Before (Date startDate, int nBefore) {
    	Calendar cal = GMTCalendar.getInstance();
    	cal.setTime(startDate);
    	int year = cal.get(Calendar.YEAR);
		
    	Date [] dates = new Date [nBefore];
        // Fills dates[0] with year - 1 down to dates[nBefore - 1] with year - nBefore. The copy
        // below reverses this, e.g. nBefore 3 and year Y give Y-3, Y-2, Y-1.
        for (int i = nBefore; i > 0; i --) {
        	int y = year -i;
    		cal.set (Calendar.YEAR, y);	
       		dates [i - 1] = cal.getTime ();        		
        }
        
        Date [] tmpDate = new Date [nBefore];
        int index = nBefore - 1;
        for (int i = 0; i < tmpDate.length; i ++) tmpDate[i] = dates[index - i];
        intervalPeriods = tmpDate;
    }
    
    private void setupMonthInterval (Date startDate, Date endDate, int multiplier, int shift) {
    	if ((multiplier == 1) && (shift == 1)) setupMonthInterval_1_1(startDate, endDate);
    	else setupMonthInterval_n_m(startDate, endDate, multiplier, shift);
    }
    
    /**
     * Twelve dates, the 1st of each month of startDate's year, with time of day kept from
     * startDate.
     */
    private void setupMonthInterval_1_1 (Date startDate, Date endDate) {
    	Date [] dates = new Date [12];
    	
    	Calendar cal = GMTCalendar.getInstance();
    	cal.setTime(startDate);
    	
    	for (int i = 0; i < 12; i ++) {
    		cal.set (Calendar.MONTH, i);
    		cal.set (Calendar.DAY_OF_MONTH, 1);
    		Date d = cal.getTime ();
    		dates [i] = d;
    	}

    	intervalPeriods = dates;
    }    
    
    @SuppressWarnings("boxing")
	private void setupMonthInterval_n_m (Date startDate, Date endDate, int multiplier, int shift) {
    	// When shift exceeds multiplier nothing is computed and the previous result is returned.
    	if (shift > multiplier) return;
    	
    	// Simple case when multiplier divides 12 (1, 2, 3, 4, 6 or 12): 12 / multiplier starts
    	// beginning at month shift - 1. E.g. multiplier 3 and shift 2 give February, May, August
    	// and November.
    	if ((12 % multiplier) == 0) {
    		// *** SIMPLE CASE *****
    		
	    	// The number of dates to record
	    	Date [] dates = new Date [12 / multiplier];
	    	
	    	Calendar cal = GMTCalendar.getInstance();
	    	cal.setTime(startDate);
	    	cal.set (Calendar.MONTH, shift - 1);			// The first month goes with startDate
	    	cal.set (Calendar.DAY_OF_MONTH, 1);
	    	// Calendar.HOUR is the 12-hour field, so AM_PM from startDate is kept. Milliseconds
	    	// are not reset either.
	    	cal.set (Calendar.HOUR, 0);
	    	cal.set (Calendar.MINUTE, 0);
	    	cal.set (Calendar.SECOND, 0);
	    	
	    	for (int i = 0; i < 12 / multiplier; i ++) {
	    		dates [i] = new Date (cal.getTime().getTime ());
	    		cal.add(Calendar.MONTH, multiplier);
	    	}

	    	intervalPeriods = dates;
	    	
    	} else {
		     		
     		// *** COMPLICATED CASE ***
    		
    		List dates = new ArrayList();
	        // Like the other builders, this branch uses GMTCalendar, and shift plays no part.
	        // Steps are counted from January 1960, so the
	        // periods fall in the same phase for every year. Example, multiplier 5 and a start
	        // date in 1961: the anchor steps through Jan 1960, Jun 1960, Nov 1960 and Apr 1961.
	        // April is not January, so the period from Nov 1960 still covers the start of the year
	        // and is added first, giving Nov 1960, Apr 1961 and Sep 1961.
	        Calendar cal = GMTCalendar.getInstance();
	        cal.setTime(startDate);
	        
	        // First get the year of the startDate
	        int year = cal.get(Calendar.YEAR);
	        
	        // Set the date to 1/1/1960 - we like to anchore everything to this date - this way we always know the 
	        // initial intervals
	        cal.set(Calendar.YEAR, 1960);
	        cal.set(Calendar.MONTH, Calendar.JANUARY);
	        cal.set(Calendar.DATE, 1);
	        cal.set (Calendar.HOUR, 0);			// Low frequency data...
	    	cal.set (Calendar.MINUTE, 0);
	    	cal.set (Calendar.SECOND, 0);

	        // Work out whether we have to work backwards or forwards from the anchor date
	        if (year < 1960) {
	            multiplier = -multiplier;
	        }
	
	        // Now move the calender on untill we hit the year of startDate data
	        while (cal.get(Calendar.YEAR) != year) {
	            // Ends only when a step lands inside the target year. Any multiplier up to 12
	            // guarantees that, since no gap between steps can then skip a whole year.
	            cal.add(Calendar.MONTH, multiplier);
	        }
	        
	        if (multiplier > 0) {
	            int monthOfYear = cal.get(Calendar.MONTH);

	            if (monthOfYear != Calendar.JANUARY) {
	                // We can create a period starting before the startDate
	            	cal.add(Calendar.MONTH, -multiplier);
	                dates.add(new Date(cal.getTime().getTime()));
	                cal.add(Calendar.MONTH, +multiplier);
	            }
	        }else {
	            // Backward case, e.g. multiplier 5 and year 1959: stepping back from the anchor
	            // stops at Aug 1959, and this loop walks on to Mar 1959 and then Oct 1958. That
	            // earlier-year start is recorded, the calendar returns to Mar 1959, and the final
	            // loop adds Mar and Aug 1959.
	            int monthOfYear = cal.get(Calendar.MONTH);

	            while ((cal.get(Calendar.YEAR) == year) && (monthOfYear != Calendar.JANUARY)) {
		        	cal.add(Calendar.MONTH, multiplier);
		            monthOfYear = cal.get(Calendar.MONTH);
	            }
	            if (cal.get(Calendar.YEAR) != year) {
	                // Special case where a period starts on startDate
	                dates.add(new Date(cal.getTime().getTime()));
	                cal.add(Calendar.MONTH, -multiplier);
	            }
	
	        }
	
	        
	        // Collects every period start in the year going forward. Math.abs is needed because
	        // multiplier was negated for years before 1960.
	        while(cal.get(Calendar.YEAR) == year){
	        	dates.add(new Date(cal.getTime().getTime()));
	        	cal.add(Calendar.MONTH, Math.abs(multiplier));
	        }
	        
			Date[] ret = new Date[dates.size()];
			for (int i = 0; i < dates.size(); i ++) ret[i] = (Date) dates.get(i);

			intervalPeriods = ret;
    	}
    }
    
    private void setupSemiMonthInterval (Date startDate, Date endDate, int multiplier, int shift) {
    	// Circumspect coding... 
    	if ((multiplier == 1) && (shift == 1)) setupSemiMonthInterval_1_1(startDate, endDate);
    }
    
    /**
     * 24 dates, the 1st and 16th of each month of startDate's year.
     */
    private void setupSemiMonthInterval_1_1 (Date startDate, Date endDate) {
    	
    	Date [] dates = new Date [24];
    	
    	Calendar cal = GMTCalendar.getInstance();
    	cal.setTime(startDate);
    	
    	for (int i = 0; i < 12; i ++) {
    		cal.set (Calendar.MONTH, i);
    		
    		cal.set (Calendar.DAY_OF_MONTH, 1);
    		Date d = cal.getTime ();
    		dates [(2 * i)] = d;
    		
    		cal.set (Calendar.DAY_OF_MONTH, 16);
    		d = cal.getTime ();
    		dates [(2 * i) + 1] = d;
    	}

    	intervalPeriods = dates;
    }
        
    private void setupHourInterval (Date startDate, Date endDate, int multiplier, int shift) {
    	
    	// Circumspect coding sir...
    	if ((multiplier == 1) && (shift == 1)) setupHourInterval_1_1(startDate, endDate);
    }
    
    /**
     * One date per hour of startDate's day; minutes and seconds come from startDate.
     */
    private void setupHourInterval_1_1 (Date startDate, Date endDate) {
    	Date [] dates = new Date [24];
    	
    	Calendar cal = GMTCalendar.getInstance();
    	cal.setTime(startDate);
    	
    	for (int i = 0; i < 24; i ++) {
    		cal.set (Calendar.HOUR_OF_DAY, i);
    		Date d = cal.getTime ();
    		dates [i] = d;
    	}

    	intervalPeriods = dates;
    }
    
    private void setupMinuteInterval (Date startDate, Date endDate, int multiplier, int shift) {
    	// Circumspect coding...
    	if ((multiplier == 1) && (shift == 1)) setupMinuteInterval_1_1(startDate, endDate);
    }
    
    /**
     * One date per minute of startDate's hour; seconds are kept.
     */
    private void setupMinuteInterval_1_1 (Date startDate, Date endDate) {
    	Date [] dates = new Date [60];
    	
    	Calendar cal = GMTCalendar.getInstance();
    	cal.setTime(startDate);
    	
    	for (int i = 0; i < 60; i ++) {
    		cal.set (Calendar.MINUTE, i);
    		Date d = cal.getTime ();
    		dates [i] = d;
    	}

    	intervalPeriods = dates;
    }
    
    private void setupSecondInterval (Date startDate, Date endDate, int multiplier, int shift) {
    	// Circumspect coding...
    	if ((multiplier == 1) && (shift == 1)) setupSecondInterval_1_1(startDate, endDate);
    }
    
    /**
     * One date per second of startDate's minute; milliseconds are kept.
     */
    private void setupSecondInterval_1_1 (Date startDate, Date endDate) {
    	Date [] dates = new Date [60];
    	
    	Calendar cal = GMTCalendar.getInstance();
    	cal.setTime(startDate);
    	
    	for (int i = 0; i < 60; i ++) {
    		cal.set (Calendar.SECOND, i);
    		Date d = cal.getTime ();
    		dates [i] = d;
    	}

    	intervalPeriods = dates;
    }

    public void setupDayInterval (Date startDate, Date endDate, int multiplier, int shift)
    {
    	
    	if ((multiplier == 1) && (shift == 1)) {
    		setupDayInterval_1_1(startDate, endDate);
    	}
    	else {
    		setupDayInterval_n_m(startDate, endDate, multiplier, shift);
    	}
    
    }

    /**
     * Every day of startDate's month from the 1st, with startDate's time of day; the array is
     * sized to the month length.
     */
    @SuppressWarnings("boxing")
	private void setupDayInterval_1_1 (Date startDate, Date endDate)  {
        int i = 0;
		Calendar cal = GMTCalendar.getInstance();
		cal.setTime(startDate);
		
		// First recover the number of days in this month
		
		Date [] dates = new Date [cal.getActualMaximum(Calendar.DATE)];		// Size str dates for this month
		
		cal.set(Calendar.DAY_OF_MONTH, 1);
		
		for (i = 0; i < dates.length; i ++) {
			dates [i] = new Date(cal.getTime().getTime());
			cal.add(Calendar.DAY_OF_MONTH, 1);
		}

    	intervalPeriods = dates;
    }
    
    @SuppressWarnings("boxing")
	private void setupDayInterval_n_m (Date startDate, Date endDate, int multiplier, int shift)  
    {
    	
    	// shift picks the day of January 1960 that anchors the sequence. When it exceeds
    	// multiplier nothing is computed and the previous result stays.
    	if (shift > multiplier) return;

    	Calendar cal = GMTCalendar.getInstance();
    	cal.setTime(startDate);
    	int month = cal.get(Calendar.MONTH);
    	int year = cal.get(Calendar.YEAR);

     	cal.set(Calendar.YEAR, 1960);
    	cal.set(Calendar.MONTH, Calendar.JANUARY);
    	cal.set(Calendar.DAY_OF_MONTH, shift);
    	cal.set (Calendar.HOUR, 0);			// Low frequency data...
    	cal.set (Calendar.MINUTE, 0);
    	cal.set (Calendar.SECOND, 0);
    	
    	// Creates a temporary array list because we don't know the size of this
		List dates = new ArrayList();
		Date[] ret;

    	// Work out whether we have to work backwards or forwards from the archor date
        if (year < 1960) {
            multiplier = -multiplier;
        }
    	 
    	// Now move the calender on untill we hit the year of startDate data
        while ((cal.get(Calendar.YEAR) != year) || (cal.get(Calendar.MONTH) != month)) {
            // Ends only when a step lands in the target month. A step of at most 28 days reaches
            // every month, since no month is shorter. Example, multiplier 10, shift 1, target
            // February 1960: steps run Jan 1, 11, 21, 31, then Feb 10. Feb 10 is not the 1st, so
            // Jan 31 is recorded first, then Feb 10 and Feb 20, and Mar 1 ends the loop.
            cal.add(Calendar.DATE, multiplier);
        }
    	
        // As we may include dates before/after the boundaries of this month we should check for them

        if (multiplier > 0) {
            int dateOfMonth = cal.get(Calendar.DATE);

            if (dateOfMonth != 1) {
                // We can create a period starting before the startDate
            	cal.add(Calendar.DATE, -multiplier);
                dates.add(new Date(cal.getTime().getTime()));
                cal.add(Calendar.DATE, +multiplier);
            }
        }else {

            int dateOfMonth = cal.get(Calendar.DATE);

            while (cal.get(Calendar.MONTH) == month &&  (dateOfMonth != 1)) {
            	cal.add(Calendar.DATE, multiplier);
                dateOfMonth = cal.get(Calendar.DATE);
            }
            if (cal.get(Calendar.MONTH) != month) {
                // Special case where a period starts on startDate
                dates.add(new Date(cal.getTime().getTime()));
                cal.add(Calendar.DATE, -multiplier);
            }

        }
        
        while(cal.get(Calendar.MONTH) == month){
        	dates.add(new Date(cal.getTime().getTime()));
        	cal.add(Calendar.DATE, Math.abs(multiplier));
        }
        
		ret = new Date[dates.size()];
		for (int i = 0; i < dates.size(); i ++) ret[i] = (Date) dates.get(i);

    	intervalPeriods = ret;
    }

    public void setupTendayInterval (Date startDate, Date endDate, int multiplier, int shift)
    {
            	       
       	if ((multiplier == 1) && (shift == 1)) {
    		setupTendayInterval_1_1(startDate, endDate);
    	}
    	else {
    		setupTendayInterval_n_m(startDate, endDate, multiplier, shift);
    	}
    }
     
    /**
     * The 1st, 11th and 21st of startDate's month, with time kept.
     */
    private void setupTendayInterval_1_1 (Date startDate, Date endDate)  
    {
		Calendar cal = GMTCalendar.getInstance();
		cal.setTime(startDate);
		
		// First recover the number of Tendadys in this month which should always be 3 but anyway
		Date [] dates = new Date [3];
		cal.set(Calendar.DAY_OF_MONTH, 1);
		dates [0] = new Date(cal.getTime().getTime());
		cal.set(Calendar.DAY_OF_MONTH, 11);
		dates [1] = new Date(cal.getTime().getTime());
		cal.set(Calendar.DAY_OF_MONTH, 21);
		dates [2] = new Date(cal.getTime().getTime());
	
    	intervalPeriods = dates;
    }
    
    @SuppressWarnings("boxing")
	private void setupTendayInterval_n_m (Date startDate, Date endDate, int multiplier, int shift)  
    {
    	
    	if (shift > multiplier) return;

    	Calendar cal = GMTCalendar.getInstance();
    	cal.setTime(startDate);
    	int month = cal.get(Calendar.MONTH);
    	int year = cal.get(Calendar.YEAR);

     	cal.set(Calendar.YEAR, 1960);
    	cal.set(Calendar.MONTH, Calendar.JANUARY);
    	cal.set(Calendar.DAY_OF_MONTH, 1);
    	cal.set (Calendar.HOUR, 0);			// Low frequency data...
    	cal.set (Calendar.MINUTE, 0);
    	cal.set (Calendar.SECOND, 0);
    	
    	// Creates a temporary array list because we don't know the size of this
		List dates = new ArrayList();
		Date[] ret;
		
		// Shift to the right t-day
		if (shift > 1) {
			// shift - 1 tenday steps from 1 January 1960 pick which of the three starts anchors
			// the sequence.
			shiftTenday(cal, (shift - 1));
		}

    	// Work out whether we have to work backwards or forwards from the archor date
        if (year < 1960) {
            multiplier = -multiplier;
        }
    	 
    	// Now move the calender on untill we hit the year of startDate data
        while ((cal.get(Calendar.YEAR) != year) || (cal.get(Calendar.MONTH) != month)) {
            // Each month holds three tenday starts, so this reaches every month only while
            // multiplier is at most 3.
            shiftTenday(cal, multiplier);
        }
    	
        // As we may include dates before/after the boundaries of this month we should check for them

        if (multiplier > 0) {
            int dateOfMonth = cal.get(Calendar.DATE);

            if (dateOfMonth != 1) {
                // We can create a period starting before the startDate
            	shiftTenday(cal, -multiplier);
                dates.add(new Date(cal.getTime().getTime()));
                shiftTenday(cal, + multiplier);
            }
        }else {

            int dateOfMonth = cal.get(Calendar.DATE);

            while (cal.get(Calendar.MONTH) == month &&  (dateOfMonth != 1)) {
            	shiftTenday(cal,multiplier);
                dateOfMonth = cal.get(Calendar.DATE);
                if (cal.get(Calendar.MONTH) != month) {
                    // Special case where a period starts on startDate
                    dates.add(new Date(cal.getTime().getTime()));
                    shiftTenday(cal, -multiplier);
                    break;
                }
            }
        }
        
        while(cal.get(Calendar.MONTH) == month){
        	dates.add(new Date(cal.getTime().getTime()));
        	shiftTenday(cal, Math.abs(multiplier));
        }
        
		ret = new Date[dates.size()];
		for (int i = 0; i < dates.size(); i ++) ret[i] = (Date) dates.get(i);

    	intervalPeriods = ret;
    }
    
    /**
     * Moves |mult| steps through the tenday starts 1, 11 and 21. E.g. from the 21st one forward
     * step gives the 1st of the next month, and from the 1st one backward step gives the 21st of
     * the previous month. Any other day of month is left unchanged, so the calendar must already
     * sit on 1, 11 or 21. Month changes are made while the day is 1 or 21, which every month has,
     * so the add never clamps the day.
     */
    private void shiftTenday (Calendar cal, int mult) {

    	for (int i = 0; i < Math.abs(mult); i ++) {    	        
	        // Shift to right name day
	        int dateOfMonth = cal.get(Calendar.DATE);
	        
	        switch (dateOfMonth) {
	        case 1:
	    		if (mult > 0) {
	    			cal.set(Calendar.DATE, 11);
	    		} else {
	    	        cal.add(Calendar.MONTH, -1);
	    	        cal.set(Calendar.DATE, 21);
	    		}
	    		break;
	    	case 11: 
	    		if (mult > 0) { 
	    			cal.set(Calendar.DATE, 21);
	    		} else {
	    			cal.set(Calendar.DATE, 1);
	    		}
	    		break;
	    	case 21: 
	    		if (mult > 0) {
	    			cal.add(Calendar.MONTH, 1);
	    			cal.set(Calendar.DATE, 1);
	    		} else {
	    	        cal.set(Calendar.DATE, 11);
	    		}
	    		break;
	    	default: break;
	        }
    	}
    }
    
    public void setupWeekInterval (Date startDate, Date endDate, int multiplier, int shift)
    {
        if ((multiplier == 1) && (shift == 1)) {
    		setupWeekInterval_1_1(startDate, endDate);
    	}
    	else {
    		setupWeekInterval_n_m(startDate, endDate, multiplier, shift);
    	}
    }
        
    private void setupWeekInterval_1_1 (Date startDate, Date endDate)  
    {
    	int limit;
        int i = 0;
		Calendar cal = GMTCalendar.getInstance();
		cal.setTime(startDate);
		
    	// Creates a temporary array list because we don't know the size of this 
		List dates = new ArrayList();
		Date[] ret;
		
		// First recover the number of days in this month
		cal.set(Calendar.DAY_OF_MONTH, 1);
		// limit is read here, before the calendar may leave the month below.
		limit = cal.getActualMaximum(Calendar.DATE);
		
		// When the 1st is not a Sunday, the Sunday that starts the week containing the 1st is
		// recorded first.
		if (cal.get (Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
			
			// Do the preceeding sunday first...
			cal.add (Calendar.MONTH, -1);
			// Walks back from the previous month's last day. The loop below runs at most six
			// times.
			cal.set (Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DATE));
			
			// This loop should not happen more than 6 times
			while (cal.get (Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
				cal.add (Calendar.DAY_OF_MONTH, -1);
			}
			
			dates.add(new Date(cal.getTime().getTime()));
			// Returns to the 1st so the scan below covers exactly this month's days.
			cal.add (Calendar.MONTH, 1);
			cal.set (Calendar.DAY_OF_MONTH, 1);
		}
		
		// DAY_OF_WEEK is compared with SUNDAY directly, so weeks start on Sunday whatever the
		// locale's first day.
		for (i = 0; i < limit; i ++) {
			// Add every sunday until the end of the month
			if (cal.get (Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
				dates.add(new Date(cal.getTime().getTime()));
			}
			cal.add(Calendar.DATE, 1);
		}
		
		ret = new Date [dates.size ()];
		for (i = 0; i < ret.length; i ++) ret [i] = (Date) dates.get(i);
		
    	intervalPeriods = ret;
    }
    
    @SuppressWarnings("boxing")
	private void setupWeekInterval_n_m (Date startDate, Date endDate, int multiplier, int shift)  
    {
    	// Scale up multiplier to days because the code in day interval requires it
    	multiplier = multiplier * 7;
    	
        if (shift > multiplier) return;

    	Calendar cal = GMTCalendar.getInstance();
    	cal.setTime(startDate);
    	int month = cal.get(Calendar.MONTH);
    	int year = cal.get(Calendar.YEAR);

     	cal.set(Calendar.YEAR, 1960);
    	cal.set(Calendar.MONTH, Calendar.JANUARY);
    	cal.set(Calendar.DAY_OF_MONTH, 1);
    	cal.set(Calendar.HOUR, 0);			// Low frequency data...
    	cal.set(Calendar.MINUTE, 0);
    	cal.set(Calendar.SECOND, 0);
    	
		// Shift so that caledar is on any sunday
     	while (cal.get (Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
			cal.add (Calendar.DATE, -1);
		}
		
		// Shift calendar by the shift offset
  		if (shift > 1) {
			cal.add(Calendar.DATE, shift - 1);
		}
    	
    	// Creates a temporary array list because we don't know the size of this
		List dates = new ArrayList();
		Date[] ret;

    	// Work out whether we have to work backwards or forwards from the archor date
        if (year < 1960) {
            multiplier = -multiplier;
        }
    	 
    	// Now move the calender on untill we hit the year of startDate data
        while ((cal.get(Calendar.YEAR) != year) || (cal.get(Calendar.MONTH) != month)) {
            // As in the day version, steps of at most four weeks reach every month; longer ones
            // may skip the target month.
            cal.add(Calendar.DATE, multiplier);
        }
    	
        // As we may include dates before/after the boundaries of this month we should check for them

        if (multiplier > 0) {
            int dateOfMonth = cal.get(Calendar.DATE);

            if (dateOfMonth != 1) {
                // We can create a period starting before the startDate
            	cal.add(Calendar.DATE, -multiplier);
                dates.add(new Date(cal.getTime().getTime()));
                cal.add(Calendar.DATE, +multiplier);
            }
        }else {

            int dateOfMonth = cal.get(Calendar.DATE);

            while (cal.get(Calendar.MONTH) == month &&  (dateOfMonth != 1)) {
            	cal.add(Calendar.DATE, multiplier);
                dateOfMonth = cal.get(Calendar.DATE);
            }
            if (cal.get(Calendar.MONTH) != month) {
                // Special case where a period starts on startDate
                dates.add(new Date(cal.getTime().getTime()));
                cal.add(Calendar.DATE, -multiplier);
            }

        }
        
        while(cal.get(Calendar.MONTH) == month){
        	dates.add(new Date(cal.getTime().getTime()));
        	cal.add(Calendar.DATE, Math.abs(multiplier));
        }
        
		ret = new Date[dates.size()];
		for (int i = 0; i < dates.size(); i ++) ret[i] = (Date) dates.get(i);

    	intervalPeriods = ret;
    }
    
    private void setupWeekdayInterval_1_1 (Date startDate, Date endDate, String weekdayNonAllowedList)  
    {
		Calendar cal = GMTCalendar.getInstance();
		cal.setTime(startDate);
		
		// First setup the excluded days filter - 1 ---> 7;
		
		boolean [] pDays = new boolean [7];
		for (int i = 0; i < 7; i ++) {
			// pDays[i] is true when the string contains the digit i + 1, matching
			// Calendar.DAY_OF_WEEK where 1 is Sunday and 7 is Saturday. E.g. "17" excludes Sundays
			// and Saturdays. Other characters are ignored, and a null list throws
			// NullPointerException.
			pDays [i] = ((weekdayNonAllowedList.indexOf(Integer.toString(i + 1))) == - 1) ? false : true; 
		}
		
    	List dates = new ArrayList();
		
		// First recover the number of days in this month
		cal.set(Calendar.DAY_OF_MONTH, 1);
		int limit = cal.getActualMaximum(Calendar.DATE);
		
		for (int i = 0; i < limit; i ++) {
			
			// Ignore specific week days if not allowed
			int pd = cal.get (Calendar.DAY_OF_WEEK);
			// DAY_OF_WEEK runs 1..7, so pd - 1 stays inside pDays.
			if (!pDays [pd - 1]) {
				dates.add(new Date(cal.getTime().getTime()));
			} 

			cal.add(Calendar.DATE, 1);
		}
		
		Date [] ret = new Date [dates.size ()];
		for (int i = 0; i < ret.length; i ++) {
			ret [i] = (Date) dates.get (i);
		}
		
    	intervalPeriods = ret;
    }
    
    @SuppressWarnings("boxing")
	private void setupWeekdayInterval_n_m (Date startDate, Date endDate, int multiplier, int shift, String weekdayNonAllowedList)  
    {

    	if (shift > multiplier) return;

    	Calendar cal = GMTCalendar.getInstance();
    	cal.setTime(startDate);

    	// First setup the excluded days filter - 1 ---> 7;
		
		boolean [] pDays = new boolean [7];
		for (int i = 0; i < 7; i ++) {
			pDays [i] = ((weekdayNonAllowedList.indexOf(Integer.toString(i + 1))) == - 1) ? false : true; 
		}

		
    	int month = cal.get(Calendar.MONTH);
    	int year = cal.get(Calendar.YEAR);

     	cal.set(Calendar.YEAR, 1960);
    	cal.set(Calendar.MONTH, Calendar.JANUARY);
    	// shift is the day of January 1960 that anchors the grid, as in the day interval.
    	cal.set(Calendar.DAY_OF_MONTH, shift);
    	cal.set (Calendar.HOUR, 0);			// Low frequency data...
    	cal.set (Calendar.MINUTE, 0);
    	cal.set (Calendar.SECOND, 0);
    	
    	// Creates a temporary array list because we don't know the size of this
		List dates = new ArrayList();
		Date[] ret;

    	// Work out whether we have to work backwards or forwards from the archor date
        if (year < 1960) {
            multiplier = -multiplier;
        }
    	 
    	// Now move the calender on untill we hit the year of startDate data
        while ((cal.get(Calendar.YEAR) != year) || (cal.get(Calendar.MONTH) != month)) {
            cal.add(Calendar.DATE, multiplier);
        }
    	
        // As we may include dates before/after the boundaries of this month we should check for them

        if (multiplier > 0) {
            int dateOfMonth = cal.get(Calendar.DATE);

            if (dateOfMonth != 1) {
                // We can create a period starting before the startDate
            	cal.add(Calendar.DATE, -multiplier);
            	int dow = cal.get(Calendar.DAY_OF_WEEK);
            	// The weekday filter is applied after stepping, so excluded days are dropped from
            	// the result and the kept dates stay on the multiplier grid.
            	if (!pDays [dow - 1]) dates.add(new Date(cal.getTime().getTime()));
                cal.add(Calendar.DATE, +multiplier);
            }
        }else {

            int dateOfMonth = cal.get(Calendar.DATE);

            while (cal.get(Calendar.MONTH) == month &&  (dateOfMonth != 1)) {
            	cal.add(Calendar.DATE, multiplier);
                dateOfMonth = cal.get(Calendar.DATE);
            }
            if (cal.get(Calendar.MONTH) != month) {
                // Special case where a period starts on startDate
                int dow = cal.get(Calendar.DAY_OF_WEEK);
                if (!pDays [dow - 1]) dates.add(new Date(cal.getTime().getTime()));
                cal.add(Calendar.DATE, -multiplier);
            }

        }
        
        while(cal.get(Calendar.MONTH) == month){
        	int dow = cal.get(Calendar.DAY_OF_WEEK);
            if (!pDays [dow - 1]) dates.add(new Date(cal.getTime().getTime()));
        	cal.add(Calendar.DATE, Math.abs(multiplier));
        }
        
		ret = new Date[dates.size()];
		for (int i = 0; i < dates.size(); i ++) ret[i] = (Date) dates.get(i);

    	intervalPeriods = ret;
    }

	/**
	 * No custom holidays: callers get null, not an empty list.
	 */
	@Override
	public List<Holiday> getCustomHolidaysList() throws ForecastingException {
		return null;
	}

	@Override
	public boolean useDefaults() throws ForecastingException {
		return false;
	}

}
