/*
 * Wraps one occurrence date as a TimingValue and shows it through a SASFormat. The constructor
 * picks a date-only or a date-time value; toString formats it, and compareTo orders occurrences by
 * their dates. The three duration format strings are read from the resource bundle when the class
 * loads. The protected no-argument constructor leaves every field unset, so a subclass must assign
 * timingValue itself.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.forecasting.TimeInterval;
import com.ralnoro.analytics.forecasting.events.DateTimeValue;
import com.ralnoro.analytics.forecasting.events.DateValue;
import com.ralnoro.analytics.forecasting.events.TimingValue;
import com.ralnoro.text.SASFormat;

import java.util.Date;
import java.util.ResourceBundle;

public class EventOccurenceDate {
	private SASFormat dtFormat;
	private TimeInterval timeInterval;

	protected TimingValue timingValue;

	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.events.models.resources");

	protected static String BEFORE_DURATION_FMT = rb.getString("EventOccurenceDate.beforeDuration.fmt.txt"); 

	protected static String AFTER_DURATION_FMT = rb.getString("EventOccurenceDate.afterDuration.fmt.txt"); 

	protected static String ONLY_DURATION_FMT = rb.getString("EventOccurenceDate.onlyDuration.fmt.txt"); 

	/**
	 * isDateOnly chooses DateValue when true and DateTimeValue when false; the same Date feeds
	 * either one.
	 */
	public EventOccurenceDate(Date date, TimeInterval timeInterval, SASFormat dtFormat, boolean isDateOnly) {

		if (isDateOnly) {
			timingValue = new DateValue(date);
		}
		else {
			timingValue = new DateTimeValue(date);
		}
		this.timeInterval = timeInterval;
		this.dtFormat = dtFormat;
	}

	// Only for subclass
	protected EventOccurenceDate() {};

	/**
	 * Formats through dtFormat and trims any padding. A subclass built with the no-argument
	 * constructor has no dtFormat, so it needs its own toString, as EventOccurenceHoliday has.
	 */
	public String toString() {
		Date date = timingValue.getDateValue();
		String fmtDate = dtFormat.format(date).toString().trim();
		return(fmtDate);
	}

	public Date getDate() {
		return(timingValue.getDateValue());
	}

	public TimingValue getTimingValue() {
		return(timingValue);
	}

	/**
	 * When either side has a null date the two count as equal (0), so null dates never make this
	 * throw.
	 */
	public int compareTo(EventOccurenceDate date) {
		Date thisDate = getDate();
		Date argDate = date.getDate();
		if (thisDate != null && argDate != null) {
			return(getDate().compareTo(date.getDate()));
		}
		else {
			return(0);
		}
	}
}
