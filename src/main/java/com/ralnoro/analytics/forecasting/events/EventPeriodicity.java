package com.ralnoro.analytics.forecasting.events;

import com.ralnoro.analytics.forecasting.TimeIntervalException;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecificationException;

import java.sql.Timestamp;
import java.util.Date;

/**
 * An EventPeriodicity consists of the information required to
 * automatically create a ForecastingEvent on a periodic basis. All
 * timing values specified must occur within the same TimeInterval.
 *
 */
public interface EventPeriodicity {

	/**
	 * Sets the name of the TimeInterval of each occurring event.
	 * @param periodIntervalName name of the time interval
	 */
	void setPeriodIntervalName(String periodIntervalName);

	/**
	 * Returns the name of the TimeInterval for each occurring event.
	 * @return name of the TimeInterval
	 */
	String getPeriodIntervalName();

	/**
	 * Sets the name of the TimeInterval that covers the time range
	 * containing all events generated with this object. The RangeInterval
	 * must be larger than the PeriodInterval.
	 * @param rangeIntervalName name of the time interval
	 */
	void setRangeIntervalName(String rangeIntervalName);

	/**
	 * Returns the name of the TimeInterval that covers the time range
	 * containing all events generated with this object.
	 * @return name of the TimeInterval
	 */
	String getRangeIntervalName();

	/**
	 * Sets the periodic events to occur at regular intervals starting
	 * from a particular date.
	 * @param periodIntervalName name of the TimeInterval for each event occurrence
	 * @param startDate start date of the event occurrences
	 */
	void setPeriodicFromStart(String periodIntervalName, TimingValue startDate);

	/**
	 * Sets the periodic events to occur at regular intervals starting
	 * from a particular date.
	 * @param periodIntervalName name of the TimeInterval for each event occurrence
	 * @param startDate start date
	 * @param startAtAnnual true if the first instance should start at the beginning of the year
	 */
	void setPeriodicFromStart(String periodIntervalName, Date startDate, boolean startAtAnnual);

	/**
	 * Returns the first timing value that an event starts at. Use the
	 * {@link TimingValue#isSpecified()} method
	 * @return the Date when the first event occurs
	 * @see TimingValue#getValue()
	 */
	TimingValue getStart();

	/**
	 * Sets the date/time of the start of the event. Use the
	 * {@link TimingValue#isSpecified()} method
	 * @param startDate start date/time
	 */
	void setStart(double startDate);

	/**
	 * Sets the date/time of the start of the event.
	 * @param startDate start date/time
	 * @param startAtAnnual use the beginning of the year
	 */
	void setStart(Date startDate, boolean startAtAnnual);

	/**
	 * Sets the date time of the start of the event.
	 * @param startDate start date/time
	 * @throws EventException
	 */
	void setStart(Date startDate) throws EventException;

	/**
	 * Sets the date of the start of the event.
	 * @param startDate start date
	 */
	void setStart(java.sql.Date startDate);
        
        /**
         * Sets the date time of the start of the event.
         * @param startDateTime start date time
         */
        void setStart(Timestamp startDateTime);

	/**
	 * Computes and returns the number of occurrences of this
	 * event using the current settings. If the number of occurrences
	 * is undefined (infinite), a <code>UNSPECIFIED_VALUE</code> will be
	 * returned (see {@link EventConstants EventConstants}).
	 * @return the number of occurrences of this event.
	 * @throws TimeIntervalException
	 * @throws EventException
	 */
	int computeNumberOccurrences() throws TimeIntervalException, EventException;

	/**
	 * Computes and returns the last occurrence of this event using the
	 * current settings. If the range becomes fully defined with this
	 * call, it will be set.
	 *
	 * @param dataSpec specification of the data utilized during the session
	 * @return the last occurrence as a TimingValue
	 * @throws DataSpecificationException
	 * @throws TimeIntervalException
	 */
	TimingValue computeEnd(DataSpecification dataSpec)
		throws DataSpecificationException, TimeIntervalException;

	/**
	 * Returns the last timing value that an event occurs in, or if the
	 * event periodicity is infinite, then an undefined timing value.
	 * The end timing value is undefined either if it has not been set
	 * by {@link #setEnd(Date)}, or {@link #setNumberOccurrences(int)},
	 * or by computing the end value.
	 * @return a timing value of the final event
	 */
	TimingValue getEnd();

	/**
	 * Returns true if the last occurence of this event can be computed
	 * by {@link #computeEnd(DataSpecification)}, false otherwise. True
	 * means that the end is specified in some manner.
	 * @return true if the last occurrence is defined.
	 */
	boolean isEndSpecified();

	/**
	 * Sets the final occurrence of the event.
	 * @param endDate end date
	 * @param endAtAnnual use the ending month and day when the annual TimeInterval is selected
	 */
	void setEnd(Date endDate, boolean endAtAnnual);

	/**
	 * Sets the final occurrence of the event.
	 * @param endDate end date
	 * @throws EventException
	 */
	void setEnd(Date endDate) throws EventException;

	/**
	 * Sets the date/time of the end of the event. Use the
	 * {@link TimingValue#isSpecified()} method to determine if it
	 * was updated
	 * @param endDate end date/time
	 */
	void setEnd(double endDate);

	/**
	 * Sets the date time of the end of the event.
	 * @param endDateTime end date time
	 */
	void setEnd(Timestamp endDateTime);

	/**
	 * Sets the number of events to generate using these settings.
	 * Use -1 for an infinite number of events.
	 * @param numberOccurrences number of occurrences of the event
	 */
	void setNumberOccurrences(int numberOccurrences);

	/**
	 * Returns the number of events to generate using these settings.
	 * A value of -1 means that there is an infinite number of
	 * occurrences of this event.
	 * @return number of occurrences
	 */
	int getNumberOccurrences();

	/**
	 * Returns true if the two periodicities represents the same periodicity,
	 * false otherwise.
	 * @param obj the object to compare to
	 * @return true if the two periodicities are identical
	 */
	boolean equals(Object obj);

	/**
	 * Validates that the attributes are set appropriately for the specified
	 * period and range intervals and throws an EventException if not. These
	 * rules are followed.
	 * <ul>
	 * <li>The start must be specified</li>
	 * <li>The start must only have a datevalue when the period interval is DAY or larger</li>
	 * <li>The start must only have a month and day value when the period interval is DAY1</li>
	 * <li>The start must only have a week value when the period interval is WEEK</li>
	 * <li>The start must only have a year+qtr value when the period interval is QTR</li>
	 * <li>The start must only have a year+month value when the period interval is MON</li>
	 * <li>The start must only have a year value when the period interval is YEAR</li>
	 * <br>
	 * <li>If the end is specified, it must have the same type of timing values as the start</li>
	 * <li>The end cannot be less than the start timing value</li>
	 * <br>
	 * <li>When the start is specified, and the number of occurrences is specified (> 0), the end will not be checked for validation.</li>
	 * </ul>
	 * @throws EventException when the periodicity is invalid
	 */
	void validate() throws EventException;

}
