/*
 * Represents a named holiday as an event occurrence. The holiday keyword is wrapped in a
 * KeywordTimingValue, and its display label comes from arrays matched by position. The date in a
 * given year is asked of the event repository only on first use, then kept in a cache per
 * instance. createEventHolidayList builds one instance for each known keyword.
 * EventOccurenceChooserModel calls getDate with a year to decide which holidays fall inside a date
 * range.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.TimeInterval;
import com.ralnoro.analytics.forecasting.events.KeywordTimingValue;
import com.ralnoro.analytics.forecasting.events.TimingValue;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.EventRepositoryHolder;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

public class EventOccurenceHoliday extends EventOccurenceDate implements OccurencePeriod {

	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.events.models.resources");

	/**
	 * Each keyword is passed to KeywordTimingValue and to the repository, and its index picks the
	 * matching label in holidayDisplayNames.
	 */
	private static String[] holidayKeyWords = new String[] {
		"BOXING", "CANADA", "CANADAOBSERVED", "CHRISTMAS", "EASTER", "FATHERS", "HALLOWEEN",
		"LABOR", "MEMORIAL", "MOTHERS", "NEWYEAR", "THANKSGIVING", "THANKSGIVINGCANADA", "USINDEPENDENCE",
		"VALENTINES", "VICTORIA"
	};

	// This list must match holidayKeyWords
	private static String[] holidayDisplayNames = new String[] {

		rb.getString("EventOccurenceHoliday.holiday.Boxing.txt"),              
		rb.getString("EventOccurenceHoliday.holiday.Canada.txt"),              
		rb.getString("EventOccurenceHoliday.holiday.CanadaObserved.txt"),      
		rb.getString("EventOccurenceHoliday.holiday.Christmas.txt"),           
		rb.getString("EventOccurenceHoliday.holiday.Easter.txt"),              
		rb.getString("EventOccurenceHoliday.holiday.Fathers.txt"),             
		rb.getString("EventOccurenceHoliday.holiday.Halloween.txt"),           
		rb.getString("EventOccurenceHoliday.holiday.Labor.txt"),               
		rb.getString("EventOccurenceHoliday.holiday.Memorial.txt"),            
		rb.getString("EventOccurenceHoliday.holiday.Mothers.txt"),             
		rb.getString("EventOccurenceHoliday.holiday.NewYear.txt"),             
		rb.getString("EventOccurenceHoliday.holiday.Thanksgiving.txt"),        
		rb.getString("EventOccurenceHoliday.holiday.ThanksgivingCanada.txt"),  
		rb.getString("EventOccurenceHoliday.holiday.USIndependence.txt"),      
		rb.getString("EventOccurenceHoliday.holiday.Valentines.txt"),          
		rb.getString("EventOccurenceHoliday.holiday.Victoria.txt")            
	};

	private String holidayKeyword;
	private String displayName;
	/**
	 * Maps an Integer year to its Date. Only non-null dates are stored, so a year the repository
	 * cannot resolve is asked for again on every call.
	 */
	private HashMap eventDatesHash;
	private EventRepositoryHolder evtRepoHolder;
	private TimeInterval timeInterval;

	/**
	 * Nothing is fetched from the repository here; dates are looked up later in getDate. A keyword
	 * missing from holidayKeyWords keeps the keyword itself as its label.
	 */
	public EventOccurenceHoliday(EventRepositoryHolder evtRepoHolder, TimeInterval timeInterval, String holidayKeyword) throws ForecastingException {

		this.holidayKeyword = holidayKeyword;
		timingValue = new KeywordTimingValue(holidayKeyword);
		displayName = getDisplayName(holidayKeyword);
		this.timeInterval = timeInterval;
		this.evtRepoHolder = evtRepoHolder;
		eventDatesHash = new HashMap();
	}

	public String toString() {
		return(getLabel());
	}

	public int compareTo(EventOccurenceDate date) {
		return(-1);
	}

	/**
	 * Return the date on which this holiday occurs in the specified year
	 * @param year
	 * @return
	 */
	public Date getDate(int year) {
		// Example: the first getDate(2010) misses the cache, asks the repository, then stores the
		// date it gets. A second getDate(2010) returns the stored Date without asking again.
		Integer yearObj = new Integer(year);
		Date eventDate = null;
		Object value = eventDatesHash.get(yearObj);

		if (value == null) {

			// Without a keyword value the repository is not asked, and the method returns null.
			if (timingValue instanceof KeywordTimingValue) {
				TimingValue eventTV = evtRepoHolder.getEventDate(year, (KeywordTimingValue)timingValue);
				if (eventTV != null) {
					eventDate = eventTV.getDateValue();
					eventDatesHash.put(yearObj, eventDate);
				}
			}
		}
		else {
			eventDate = (Date)value;
		}

		return(eventDate);
	}

	/**
	 * Helper to return a list of the holidays
	 * @return List of EventOccurenceHoliday elements
	 * @throws ForecastingException 
	 */
	public static List createEventHolidayList(EventRepositoryHolder eventRepositoryHolder, TimeInterval timeInterval) throws ForecastingException {

		List values = null;

		EventOccurenceHoliday[] eventHolidays = new EventOccurenceHoliday[holidayKeyWords.length];

		for (int i = 0; i < holidayKeyWords.length; i++) {
			eventHolidays[i] = new EventOccurenceHoliday(eventRepositoryHolder, timeInterval, holidayKeyWords[i]);
		}

		// The list is a fixed view over the array in keyword order, and callers cannot add or
		// remove entries. Each holiday's date cache can still fill as it is used.
		values = Collections.unmodifiableList(Arrays.asList(eventHolidays));

		return(values);
	}

	/**
	 * Finds the keyword by linear search. "EASTER" is at index 4, so it gets the Easter label; a
	 * keyword not in the list is returned unchanged.
	 */
	public static String getDisplayName(String keyword) {
		List keywordList = Arrays.asList(holidayKeyWords);
		int index = keywordList.indexOf(keyword);
		if (index != -1) {
			return(holidayDisplayNames[index]);
		}
		else {
			return(keyword);
		}
	}

	/**
	 * Orders by the keyword string. Java picks this overload or the EventOccurenceDate one from
	 * the argument's declared type, not its runtime type.
	 */
	public int compareTo(EventOccurenceHoliday date) {
		return(this.timingValue.getStringValue().compareTo(date.timingValue.getStringValue()));
	}

	public String getLabel() {
		return(displayName);
	}

	public Date getStartDate() {

		// Return the date on which this holiday occurs in 2005
		return(getDate(2005));
	}

	public String getType() {
		return("NONE");
	}

	/**
	 * Creates a new holiday with the same repository, interval and keyword, and the three
	 * arguments are not read. The copy starts with an empty date cache; if its constructor throws
	 * ForecastingException, this instance is returned.
	 */
	public OccurencePeriod getOccurencePeriod(int beforeAfterOccurences, boolean isShiftBefore, int durationPeriods) {

		OccurencePeriod period = null;
		try {
			period = new EventOccurenceHoliday(this.evtRepoHolder,timeInterval, this.holidayKeyword);
		}
		catch(ForecastingException e) {
			period=this;
		}
		return(period);
	}
}
