/*
 * Represents a named holiday, such as Easter, as an event occurrence that can also serve as an
 * occurrence period. Each holiday keeps its keyword as a keyword timing value, and its actual date
 * for a year comes from the event repository holder and is cached per year. createEventHolidayList
 * builds one holiday for every keyword in the fixed keyword table, and getDisplayName maps a
 * keyword to its localized label through a parallel table. getOccurencePeriod returns a fresh
 * holiday with the same keyword, repository holder and interval.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.timeseries.interval.TimeInterval;
import com.ralnoro.analytics.timeseries.interval.KeywordTimingValue;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;
import com.ralnoro.analytics.timeseries.interval.TimingValue;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.EventRepositoryHolder;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

/**
 * This class represents a date and timing values for a event
 */
public class EventOccurenceHoliday extends EventOccurenceDate 
                                   implements OccurencePeriod {
    /**
     * Maps an Integer year to the Date already resolved for that year, so each year asks the
     * repository at most once when it finds a date.
     */
    private HashMap eventDatesHash;
    private String displayName;
    private String holidayKeyword;
    private TimeInterval timeInterval;
    
	private EventRepositoryHolder evtRepoHolder;
    
    private static ResourceBundle rb = 
        ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.events.models.resources");

    /**
     * Parallel to holidayDisplayNames: the keyword at index i has the label at the same index, so
     * both arrays must keep the same order and length.
     */
    private static String[] holidayKeyWords = {
        "BOXING",
        "CANADA",
        "CANADAOBSERVED",
        "CHRISTMAS",
        "EASTER",
        "FATHERS",
        "HALLOWEEN",
        "LABOR",
        "MEMORIAL",
        "MOTHERS",
        "NEWYEAR",
        "THANKSGIVING",
        "THANKSGIVINGCANADA",
        "USINDEPENDENCE",
        "VALENTINES",
        "VICTORIA"};
	
    /**
     * Keyword "EASTER" sits at index 4, so its label is the Easter entry at index 4 here.
     */
    private static String[] holidayDisplayNames = {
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
        rb.getString("EventOccurenceHoliday.holiday.Victoria.txt")};

	
	public EventOccurenceHoliday(EventRepositoryHolder evtRepoHolder,
			TimeInterval timeInterval, 
			String holidayKeyword) throws ForecastingException {
		super();
		
		this.holidayKeyword = holidayKeyword;
		try {
			// A keyword the timing value cannot parse is rethrown as a ForecastingException, so no
			// holiday object is built for it.
			this.timingValue = new KeywordTimingValue(holidayKeyword, null);
		} catch (TimeIntervalException e) {
			throw new ForecastingException(e);
		}
		this.displayName = getDisplayName(holidayKeyword);
		this.timeInterval = timeInterval;
		this.evtRepoHolder = evtRepoHolder;
		this.eventDatesHash = new HashMap();
	}

	public String toString() {        
        return getLabel();
	}
	
	public int compareTo(EventOccurenceDate date) {
		return -1;
	}
	
	
	/**
	 * For example, the first getDate(2010) asks the repository for that year and stores the
	 * answer, and a second call returns the stored Date.
	 */
	public Date getDate(int year) {
		Integer yearObj = new Integer(year);
		Date eventDate = null;
		Object value = eventDatesHash.get(yearObj);
		// A year the repository gave no date for is not cached, so each later call asks the
		// repository again and may return null again.
		if (value == null) {
			if (this.timingValue instanceof KeywordTimingValue) {
				TimingValue eventTV = 
				    evtRepoHolder.getEventDate(year,(KeywordTimingValue)this.timingValue);
				if (eventTV != null) {
					eventDate = eventTV.getDateValue();
			    	eventDatesHash.put(yearObj,eventDate);				
				}
			}
		}
		else {
			eventDate = (Date)value;
		}				
		return eventDate;
	}		
	/**
	 * This method is invoked to create a list of event holidays based on the time interval
	 * specified.
	 * @param eventRepositoryHolder
	 * @param timeInterval interval that the holidays need be created for.
	 * @return the list of holidays
	 * @throws ForecastingException
	 */	
	public static List createEventHolidayList(
			EventRepositoryHolder eventRepositoryHolder,TimeInterval timeInterval) throws ForecastingException {
		List values = null;		
		EventOccurenceHoliday[] eventHolidays = 
		    new EventOccurenceHoliday[holidayKeyWords.length];
		
		// Builds one holiday per keyword, 16 in all, in table order; if any keyword fails, the
		// ForecastingException propagates and no list is returned.
		for (int i = 0; i < holidayKeyWords.length; i++) {
			eventHolidays[i] = new EventOccurenceHoliday(eventRepositoryHolder,
					timeInterval,holidayKeyWords[i]);			
		}		
				
		// The returned list is unmodifiable, so callers cannot add or remove holidays.
		values = Collections.unmodifiableList(Arrays.asList(eventHolidays));
		return values;
	}
	
	/**
	 * A keyword not in the table is returned unchanged as its own label.
	 */
	public static String getDisplayName(String keyword) {
         List keywordList = Arrays.asList(holidayKeyWords);
         int index = keywordList.indexOf(keyword);
         if (index != -1) {
        	    return holidayDisplayNames[index];
         }         
         return keyword;
     }	

	/**
	 * This overload orders holidays by their timing values' string form, and is chosen only when
	 * the argument's static type is EventOccurenceHoliday.
	 */
	public int compareTo(EventOccurenceHoliday date) {		
		return this.timingValue.getStringValue().compareTo(date.timingValue.getStringValue());
	}

	public String getLabel() {
		return displayName;
	}

	public Date getStartDate() {
		// A fixed year is used to obtain a start date for the holiday
		return getDate(2005);
	}


	/**
	 * A holiday reports the literal type "NONE" rather than an interval name.
	 */
	public String getType() {
		return "NONE";
	}	
	
	public OccurencePeriod getOccurencePeriod(int beforeAfterOccurences,
			                                  boolean isShiftBefore,
			                                  int durationPeriods) 
	{			  
		  OccurencePeriod period = null;		  
		  try {
              // Builds a new holiday from this one's repository holder, interval and keyword, so
              // its per-year date cache starts empty.
              period = new EventOccurenceHoliday(this.evtRepoHolder,
            		                             this.timeInterval,
            		                             this.holidayKeyword);
		  }
		  catch(ForecastingException e) {
			  // on error fall back to this holiday
			  period = this;
		  }
		  return period;
	 };
}
