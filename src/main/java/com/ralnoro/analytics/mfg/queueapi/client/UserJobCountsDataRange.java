package com.ralnoro.analytics.mfg.queueapi.client;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * This class is a Java bean.  It is designed to manage a list of JobFinishedInfo objects, each
 * representing a single day worth of information for a user - their interactive and batch
 * jobs submitted for that day.
 *
 */
public class UserJobCountsDataRange {
	private String userId;
	private List<JobFinishedInfo> days = new ArrayList<JobFinishedInfo>();

	private int maxYear;
	private int maxDayOfYear;
	private int currentYear = 0;
	private int currentDayOfYear = 0;
	
	/**
	 * UserJobCountsDataRange
	 * 
	 * Construct a UserJobCountsDataRange object
	 * @param userId The user id to identify the user represented in this bean
	 */
	public UserJobCountsDataRange(String userId) {
		this.userId = userId;
	}

	/**
	 * getUserId
	 * 
	 * This method returns the user id of the user associated with this bean
	 * @return The user id to identify the user represented in this bean
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * getDays
	 * 
	 * This method returns the list of JobFinishedInfo objects contained in the bean
	 * @return A List of JobFinishedInfo objects
	 */
	public List<JobFinishedInfo> getDays() {
		return days;
	}
	
	
	/**
	 * setRange
	 * 
	 * This method is used to set the "limits" of the list of days represented by the
	 * bean
	 * @param minYear The starting year
	 * @param maxYear The ending year
	 * @param minDayOfYear The starting day in the minYear
	 * @param maxDayOfYear The ending day in the maxYear
	 */
	public void setRange(int minYear, int maxYear, int minDayOfYear, int maxDayOfYear) {
		// Must be called before addDayInfo or topOffData. It adds a zero-count entry for the start
		// day, and the cursor starts on that day.
		this.maxYear = maxYear;
		this.maxDayOfYear = maxDayOfYear;
		this.currentYear = minYear;
		this.currentDayOfYear = minDayOfYear;
		days.add( new JobFinishedInfo(this.userId, minYear, minDayOfYear, 0, 0) );
	}


	/**
	 * addDayInfo
	 * 
	 * This method is used to populate the data in the UserJobCountsDataRange list container.  It
	 * will prevent empty data spots from appearing in the list container.  Empty days will be
	 * backfilled with a JobFinishedInfo object loaded with zeros in the counts.
	 * @param jfi the day's job counts to add
	 */
	public void addDayInfo(JobFinishedInfo jfi) {
		int year = jfi.getYear();
		int dayOfYear = jfi.getDayOfYear();
		// The counts are copied into the list's first entry; jfi itself is not stored.
		if (year == currentYear && dayOfYear == currentDayOfYear) {
			//The first day of the range is special, because it is added when setRange is called, but hasn't 
			//any data associated with it yet.  So, just set the counts into the first record in the list
			JobFinishedInfo first = days.get(0);
			first.setJobCountInteractive( jfi.getJobCountInteractive() );
			first.setJobCountBatch( jfi.getJobCountBatch() );
		} else {
			// Records must arrive in ascending date order. In the same year, an earlier day adds
			// no placeholders and is appended as is.
			int placeHoldersToAdd = 0;
			// Example: cursor at day 10 and a record for day 14 give 3 placeholders, for days 11
			// to 13.
			if (year == currentYear) {
				//same year
				//Is the difference between the current day in the list and the passed in day greater than 1?
				if ( dayOfYear - currentDayOfYear > 1) {
					//going to have to manufacture holders
					placeHoldersToAdd = dayOfYear - currentDayOfYear - 1;
				}
			} else {
				//new year
				//How many days in the current year
				int daysInCurrentYear = isLeapYear(currentYear) ? 366 : 365;
				int veryUnlikelyDaysToAddFromInBetweenYears = 0;
				int loopYear = currentYear + 1;
				// Counts the whole years strictly between the cursor year and the record year.
				// Cursor in 2010 and record in 2013 add 365 + 366 = 731 days, for 2011 and 2012.
				for (int i=1; i<=year - currentYear - 1; i++) {
				    int daysInYear = isLeapYear(loopYear) ? 366 : 365;
				    loopYear++;
				    veryUnlikelyDaysToAddFromInBetweenYears += daysInYear;
				}
				// Example: cursor at 2012 day 365 (2012 has 366 days) and record at 2013 day 2
				// give 366 - 365 + 0 + 2 - 1 = 2 placeholders: 2012 day 366 and 2013 day 1.
				placeHoldersToAdd = daysInCurrentYear - currentDayOfYear + veryUnlikelyDaysToAddFromInBetweenYears + dayOfYear - 1;
			}
			
			//place any place holders needed to fill in the gaps
			int fillYear = currentYear;
			int fillDayOfYear = currentDayOfYear;
			for (int i=1; i<=placeHoldersToAdd; i++) {
				int daysInYear = isLeapYear(fillYear) ? 366 : 365;
				// After the last day of a year, the fill date rolls over to day 1 of the next
				// year.
				if (fillDayOfYear == daysInYear) {
					fillYear++;
					fillDayOfYear = 1;
				} else {
					fillDayOfYear++;
				}
				days.add( new JobFinishedInfo(this.userId, fillYear, fillDayOfYear, 0, 0) );
			}
			
			//OK.  Now the gaps are all filled.  now add the actual data record
			days.add( jfi );

			//Now update the current data
			currentYear = year;
			currentDayOfYear = dayOfYear;
		}
	}
		
	//Data only gets added when a JobInfo record pops.  The time between job completions is unpredictable.
	//So, when you are finished adding all the data, call this so that if the last recorded data isn't for the current day
	//empty day recorders are put in for the days between the last day recorded and the current day.
	//If the last recorded day for this user is the current day, do nothing.
	public void topOffData() {
		// Needs at least one entry, so setRange must have run first; on an empty list this throws
		// IndexOutOfBoundsException.
		JobFinishedInfo lastData = days.get( days.size() - 1);
		if (lastData.getYear() != maxYear || lastData.getDayOfYear() != maxDayOfYear) {
			// Passes through addDayInfo so the gap is filled, and the range end gets its own
			// zero-count entry.
			JobFinishedInfo jfi = new JobFinishedInfo(this.userId, maxYear, maxDayOfYear, 0, 0);
			addDayInfo( jfi );
		}
	}
	
	private boolean isLeapYear(int year) {
        // Gregorian rule: 2012 and 2000 are leap years, 1900 is not.
        return ((year % 4 == 0) && (year % 100 != 0) || (year % 400 == 0));
	}
	
	
	
}
