/*
 * Holds the interval, date format, date range and holiday list used when a user picks when an
 * event occurs, and builds an occurrence period for a given date. The static createPeriod tests
 * the interval's kind from yearly down to seconds and returns the matching period class, falling
 * back to a generic base period. The date range set at construction is what getStartDate and
 * getEndDate return and what the holiday filter compares each holiday's dates against.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.timeseries.interval.IntervalParsingException;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;
import com.ralnoro.analytics.timeseries.interval.TimeInterval;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view.GMTCalendar;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.EventRepositoryHolder;
import com.ralnoro.text.SASFormat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * This class represents a model to select an event occurence period
 *
 */
public class EventOccurenceChooserModel implements SelectableEventOccurence {
	/**
	 * Its kind picks the period class in createPeriod, and it decides whether holidays can be
	 * offered at all.
	 */
	private TimeInterval timeInterval;
	private SASFormat dtFormat;

	private Date startDate;
	private Date endDate;

	/**
	 * Elements are cast to EventOccurenceHoliday when filtered, so any other element type fails
	 * with a ClassCastException.
	 */
	private List holidayList;

	private EventRepositoryHolder eventRepositoryHolder;

	public EventOccurenceChooserModel(EventRepositoryHolder eventRepositorHolder,
									  TimeInterval timeInterval,
			                          SASFormat dtFormat,
                                      Date startDate,
                                      Date endDate,                                    
                                      List holidayList) {
		this.timeInterval = timeInterval;
		this.dtFormat = dtFormat;
		this.startDate = startDate;
		this.endDate = endDate;
		this.eventRepositoryHolder = eventRepositorHolder;	
		this.holidayList = holidayList;		
	}
	
	/**
	 * The checks run from the longest interval to the shortest and the first match wins, so a
	 * monthly interval yields a MonthPeriod. Every branch assigns a period, so the result is never
	 * null unless a constructor throws.
	 */
	public static OccurencePeriod createPeriod(Date date,TimeInterval timeInterval,
	                                           SASFormat dtFormat) {		
		OccurencePeriod period = null;
		// Use the time interval to create the period
	    if (timeInterval.isYearly()) {
			period = new YearPeriod(date,timeInterval,dtFormat);
		}
		else if (timeInterval.isSemiyear()) {
			period = new SemiYearPeriod(date,timeInterval,dtFormat);
		}
		else if (timeInterval.isQuarterly()) {
			period = new QtrPeriod(date,timeInterval,dtFormat);
		}
		else if (timeInterval.isMonthly()) {
			period = new MonthPeriod(date,timeInterval,dtFormat);
		}
		else if (timeInterval.isSemimonth()) {
			period = new SemiMonthPeriod(date,timeInterval,dtFormat);
		}
		else if (timeInterval.isTenday()) {
			period = new TenDayPeriod(date,timeInterval,dtFormat);
		}
		else if (timeInterval.isWeekly()) {
			period = new WeekPeriod(date,timeInterval,dtFormat);
		}
		else if (timeInterval.isWeekday()) {
			period = new WeekDayPeriod(date,timeInterval,dtFormat);
		}
		else if (timeInterval.isDay()) {
			period = new DayPeriod(date,timeInterval,dtFormat);
		}
		else if (timeInterval.isHour()) {
			period = new HourPeriod(date,timeInterval,dtFormat);
		}
		else if (timeInterval.isMinute()) {
			period = new MinutePeriod(date,timeInterval,dtFormat);
		}
		else if (timeInterval.isSecond()) {
			period = new SecondPeriod(date,timeInterval,dtFormat);			
		}		
		else {
		   // Intervals matched by none of the checks above get a plain base period whose type is
		   // named by the interval itself.
		   period = new BasePeriod(date,timeInterval,dtFormat) {
			 public String getType() {
				 // An interval whose full name cannot be built (date type unknown) is typed by
				 // its base interval's name.
				 try {
					 return this.timeInterval.getName();
				 } catch (TimeIntervalException e) {
					 return this.timeInterval.getBaseIntervalName();
				 }
			 }
		   };
		}
		
		return period;
	}
		
	/**
	 * Holidays are only offered for date-only intervals; for a date-time interval the result stays
	 * an empty list.
	 */
	private List getAvailableHolidays() {
		List availableHolidays = new ArrayList();
		// A GMT calendar extracts the years, so a date near midnight on New Year is not moved into
		// a neighbouring year by the local time zone.
		Calendar calendar = GMTCalendar.getInstance();
		calendar.setTime(getStartDate());
		int startYear = calendar.get(Calendar.YEAR);
		calendar.setTime(getEndDate());
		int endYear = calendar.get(Calendar.YEAR);
				
		try {
			if (!this.timeInterval.isDateTime()) {
				// A range spanning more than one full year between its years, for example 2003 to
				// 2006, offers the whole holiday list; the list itself is returned, not a copy.
				if (endYear - startYear > 1) {
					availableHolidays = holidayList;
				}
				else {
					// For a range within one year or two adjacent years, each holiday's date is
					// looked up for the start year and for the end year and compared with the
					// range ends.
					for (int i = 0; i < holidayList.size(); i++) {
						EventOccurenceHoliday holidayElement = 
						    (EventOccurenceHoliday)holidayList.get(i);
						Date hdate1 = holidayElement.getDate(startYear);
						Date hdate2 = holidayElement.getDate(endYear);
						if ((hdate1.compareTo(this.startDate) >= 0) ||
							(hdate2.compareTo(this.endDate) <= 0)) {
							availableHolidays.add(holidayElement);
						}
					}
				}
				
			}
		}
		catch(IntervalParsingException e) {
			// Ignore parsing error
		}
	    return availableHolidays;
	}

	/**
	 * Reports the name of the interval's base interval as the period type.
	 */
	public String getPeriodType() {
		return this.timeInterval.getBaseInterval().getName();
	}



	public Date getStartDate() {
		return startDate;
	}


	public Date getEndDate() {
		return endDate;
	}
}
