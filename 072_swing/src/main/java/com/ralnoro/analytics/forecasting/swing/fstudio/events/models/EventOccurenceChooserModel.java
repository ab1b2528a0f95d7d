package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.forecasting.IntervalParsingException;
import com.ralnoro.analytics.forecasting.TimeInterval;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view.GMTCalendar;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.EventRepositoryHolder;
import com.ralnoro.text.SASFormat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Holds the interval, date format, date range and candidate holidays for choosing event
 * occurrences. The list and dates are kept as the references passed in.
 */
public class EventOccurenceChooserModel implements SelectableEventOccurence {
	private TimeInterval timeInterval;
	private SASFormat dtFormat;
	private List holidayList;
	private Date startDate, endDate;
	private EventRepositoryHolder eventRepositoryHolder;

	public EventOccurenceChooserModel(EventRepositoryHolder eventRepositorHolder, TimeInterval timeInterval, 
			SASFormat dtFormat, Date startDate, Date endDate, List holidayList) {
		this.timeInterval = timeInterval;
		this.dtFormat = dtFormat;
		this.startDate = startDate;
		this.endDate = endDate;
		this.eventRepositoryHolder = eventRepositorHolder;
		this.holidayList = holidayList;
	}

	/**
	 * Create the occurence period matching the given time interval for the given date
	 * @param date date the period is created for
	 * @param timeInterval
	 * @param dtFormat
	 * @return the period, or null if the interval is not supported
	 */
	public static OccurencePeriod createPeriod(Date date, TimeInterval timeInterval, SASFormat dtFormat) {

		// The tests run from coarsest to finest and the first match wins, so an interval that
		// reports more than one kind gets the coarser period.
		OccurencePeriod period = null;

		if (timeInterval.isYearly()) {
			period = new YearPeriod(date, timeInterval, dtFormat);
		}
		else if (timeInterval.isSemiyear()) {
			period = new SemiYearPeriod(date, timeInterval, dtFormat);
		}
		else if (timeInterval.isQuarterly()) {
			period = new QtrPeriod(date, timeInterval, dtFormat);
		}
		else if (timeInterval.isMonthly()) {
			period = new MonthPeriod(date, timeInterval, dtFormat);
		}
		else if (timeInterval.isSemimonth()) {
			period = new SemiMonthPeriod(date, timeInterval, dtFormat);
		}
		else if (timeInterval.isTenday()) {
			period = new TenDayPeriod(date, timeInterval, dtFormat);
		}
		else if (timeInterval.isWeekly()) {
			period = new WeekPeriod(date, timeInterval, dtFormat);
		}
		else if (timeInterval.isWeekday()) {
			period = new WeekDayPeriod(date, timeInterval, dtFormat);
		}
		else if (timeInterval.isDay()) {
			period = new DayPeriod(date, timeInterval, dtFormat);
		}
		else if (timeInterval.isHour()) {
			period = new HourPeriod(date, timeInterval, dtFormat);
		}
		else if (timeInterval.isMinute()) {
			period = new MinutePeriod(date, timeInterval, dtFormat);
		}
		else if (timeInterval.isSecond()) {
			period = new SecondPeriod(date, timeInterval, dtFormat);
		}

		return(period);
	}

	/**
	 * Create list of holidays that could possibly occur in the current date range
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private List getAvailableHolidays() {

		List availableHolidays = new ArrayList();
		// Years are read with a GMT calendar, so for a date near New Year the year can differ from
		// the local-time year.
		Calendar calendar = GMTCalendar.getInstance();
		calendar.setTime(getStartDate());
		int startYear = calendar.get(Calendar.YEAR);
		calendar.setTime(getEndDate());
		int endYear = calendar.get(Calendar.YEAR);

		try {
			// Datetime intervals get no holidays, and the returned list stays empty.
			if (!timeInterval.isDateTime()) {
				// If the range spans more than a year, return all possible holidays.
				if (endYear - startYear > 1) {
					// This returns the caller's list itself, not a copy. The year difference must
					// exceed one, e.g. 2003 to 2005, so a 2004 to 2005 range still goes through
					// the per-holiday check below.
					availableHolidays = holidayList;
				}
				else {
					// Enumerate all holidays.  Add only those that can occur in the given date range.
					for (int i = 0; i < holidayList.size(); i++) {
						EventOccurenceHoliday holidayElement = (EventOccurenceHoliday)holidayList.get(i);
						// Each holiday caches its date per year, so repeating these lookups for
						// the same years does not go back to the repository.
						Date hdate1 = holidayElement.getDate(startYear);
						Date hdate2 = holidayElement.getDate(endYear);
						if (hdate1.compareTo(startDate) >= 0 ||
							hdate2.compareTo(endDate) <= 0) {
							availableHolidays.add(holidayElement);
						}
					}
				}
			}
		}
		catch (IntervalParsingException e) {
			;
		}

		return(availableHolidays);
	}

	public String getPeriodType() {
		return(timeInterval.getBaseIntervalName());
	}

	public Date getStartDate() {
		return(startDate);
	}

	public Date getEndDate() {
		return(endDate);
	}

}
