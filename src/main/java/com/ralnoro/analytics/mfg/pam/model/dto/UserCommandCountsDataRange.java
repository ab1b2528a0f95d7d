/*
 * Builds one user's day-by-day list of CommandFinishedInfo entries with no missing dates between a
 * start and an end date. setRange must run first: it records the end date and seeds the list with
 * a zero-count entry for the start date, which addDayInfo and topOffData both read. addDayInfo is
 * then fed days in ascending order and pads any gap with zero-count placeholders. topOffData
 * finally extends the list to the end date.
 */
package com.ralnoro.analytics.mfg.pam.model.dto;

import com.ralnoro.analytics.mfg.pam.dc.dto.CommandFinishedInfo;

import java.util.ArrayList;
import java.util.List;

public class UserCommandCountsDataRange {
	private String userId;
	private List<CommandFinishedInfo> days = new ArrayList<>();
	private int maxYear;
	private int maxDayOfYear;
	/**
	 * Date of the last entry appended; zero until setRange runs.
	 */
	private int currentYear = 0;
	private int currentDayOfYear = 0;
	
	public UserCommandCountsDataRange(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	public List<CommandFinishedInfo> getDays() {
		return days;
	}
	
	public void setRange(int minYear, int maxYear, int minDayOfYear, int maxDayOfYear) {
		this.maxYear = maxYear;
		this.maxDayOfYear = maxDayOfYear;
		currentYear = minYear;
		currentDayOfYear = minDayOfYear;
		days.add(new CommandFinishedInfo(userId, minYear, minDayOfYear, 0, 0));
	}
	
	public void addDayInfo(CommandFinishedInfo jfi) {
		int year = jfi.getYear();
		int dayOfYear = jfi.getDayOfYear();
		// A match with the current date only rewrites the counts on the first entry, the one
		// setRange seeded, and nothing is appended.
		if (year == currentYear && dayOfYear == currentDayOfYear) {
			// replace the counts of the first entry if meant for the same day
			CommandFinishedInfo first = days.get(0);
			first.setJobCountInteractive(jfi.getJobCountInteractive());
			first.setJobCountBatch(jfi.getJobCountBatch());
		} else {
			// ensure all dates have a counts object appended
			int placeHoldersToAdd = 0;
			
			// For example, current day 10 and incoming day 14 give 3 placeholders for days 11 to
			// 13; the next day or an earlier day adds none.
			if (year == currentYear) {
				// just the difference between days in the same year
				if (dayOfYear - currentDayOfYear > 1) {
					placeHoldersToAdd = dayOfYear - currentDayOfYear - 1;
				}
			} else {
				// there has to be a new year so last day of current year
				int daysInCurrentYear = isLeapYear(currentYear) ? 366 : 365;
				// in almost sure impossible case that years were skipped
				int veryUnlikelyDaysToAddFromInBetweenYears = 0;
				int loopYear = currentYear + 1;
				// Sums the full lengths of the years strictly between the current and incoming
				// years.
				for (int i = 1; i <= year - currentYear - 1; i++) {
					int daysInYear = isLeapYear(loopYear) ? 366 : 365;
					loopYear++;
					veryUnlikelyDaysToAddFromInBetweenYears += daysInYear;
				}
				// For example, current 2023 day 364 and incoming 2024 day 2 give 365 - 364 + 0 + 2
				// - 1 = 2 placeholders.
				placeHoldersToAdd = daysInCurrentYear - currentDayOfYear + veryUnlikelyDaysToAddFromInBetweenYears + dayOfYear - 1;
			}
			
			int fillYear = currentYear;
			int fillDayOfYear = currentDayOfYear;
			
			// Each pass advances one day before appending and rolls to day 1 of the next year
			// after the last day; in the example above it appends 2023 day 365, then 2024 day 1.
			for (int i = 1; i <= placeHoldersToAdd; i++) {
				int daysInYear = isLeapYear(fillYear) ? 366 : 365;
				if (fillDayOfYear == daysInYear) {
					fillYear++;
					fillDayOfYear = 1;
				} else {
					fillDayOfYear++;
				}
				days.add(new CommandFinishedInfo(userId, fillYear, fillDayOfYear, 0, 0));
			}
			
			days.add(jfi);
			
			currentYear = year;
			currentDayOfYear = dayOfYear;
		}
	}
	
	/**
	 * If the last entry is not already the end date, a zero-count entry for the end date goes
	 * through addDayInfo so the gap is padded; that final entry carries a null user id, unlike the
	 * placeholders.
	 */
	public void topOffData() {
		CommandFinishedInfo lastData = days.get(days.size() - 1);
		if (lastData.getYear() != maxYear || lastData.getDayOfYear() != maxDayOfYear) {
			CommandFinishedInfo jfi = new CommandFinishedInfo(null, maxYear, maxDayOfYear, 0, 0);
			addDayInfo(jfi);
		}
	}
	
	/**
	 * Gregorian rule: 2024 and 2000 are leap years, 1900 is not.
	 */
	private boolean isLeapYear(int year) {
		return (((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0));
	}
}
