package com.ralnoro.analytics.forecasting.client.impl.events;

import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.client.api.events.EventException;
import com.ralnoro.analytics.forecasting.client.api.events.EventPeriodicity;
import com.ralnoro.analytics.forecasting.client.api.events.ForecastingEvent;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.timeseries.interval.Alignment;
import com.ralnoro.analytics.timeseries.interval.BaseTimeInterval;
import com.ralnoro.analytics.timeseries.interval.DateTimeValue;
import com.ralnoro.analytics.timeseries.interval.DateValue;
import com.ralnoro.analytics.timeseries.interval.ObservationValue;
import com.ralnoro.analytics.timeseries.interval.TimeInterval;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalMessage;
import com.ralnoro.analytics.timeseries.interval.TimingValue;
import com.ralnoro.analytics.timeseries.interval.impl.CustomInterval;
import com.ralnoro.analytics.timeseries.interval.impl.CustomIntervalsCollection;
import com.ralnoro.analytics.timeseries.interval.impl.PredefinedTimeInterval;
import com.ralnoro.analytics.timeseries.interval.impl.SASDate;
import com.ralnoro.analytics.timeseries.interval.impl.TimeIntervalFactory;
import com.ralnoro.analytics.timeseries.interval.impl.TimeIntervalUtility;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;

/**
 * This object represents the intended occurrence pattern for a repeating event. The period designation indicates how 
 * the intended time interval of the event (determined, for example, by the data intervals in the intended affected 
 * series of the event) is related to a longer time interval which contains periods of occurrence of the event.
 * The period intervals are of a time interval which normally should contain only one intended occurrence of the event.  
 * In other words, the date interval is fixed, and the period is larger.  For example "interval = month;" with 
 * "period = year;".  
 */
public class EventPeriodicityImpl implements Serializable, EventPeriodicity {
    private static final long serialVersionUID = 1L;
    
	private String _rangeIntervalName = null;
    private String _periodIntervalName;
    /**
     * -1 means no occurrence count has been set.
     */
    private int _numberOccurrences = -1;
    private TimingValue _startTime = null;
    private TimingValue _endTime = null;
    
    // reference to the containing event
    private ForecastingEvent _event = null;
    
    // since _startTime, _endTime are abstract TimingValues, we hold this here for convenience
    private Boolean _dateOnly = null;


    //----------------
    // Public methods
    //----------------

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.client.api.events.EventPeriodicity#getEnd()
	 */
	public TimingValue getEnd() {
		return _endTime;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.client.api.events.EventPeriodicity#isEndSpecified()
	 */
	public boolean isEndSpecified() {
		if (_endTime==null)
			return false;
		return _endTime.isSpecified();
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.client.api.events.EventPeriodicity#computeEnd(com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecification)
	 */
	public TimingValue computeEnd (DataSpecification dataspec) throws TimeIntervalException {
		Date startTime = _startTime == null ? null :  _startTime.getDateValue();
		Date endDate = null;
		boolean dateonly = true;
		if (null != startTime && _rangeIntervalName != null) {
			// A negative count means no count was ever set, so it defaults to 99 occurrences. The
			// default is stored in the field, so later calls to getNumberOccurrences and
			// getValuesAsListString see 99 rather than -1.
			if (_numberOccurrences < 0)
				_numberOccurrences = 99;
			// A shifted interval name found for the start value replaces _rangeIntervalName for
			// good, so every later call works from the shifted name.
			String intervalName = dataspec.getShiftedInterval(_rangeIntervalName, _startTime.getNumericValue());
			if (intervalName != null) {
				// use the shifted interval from now on
				setRangeIntervalName(intervalName);
			}
			if (intervalName == null)
				intervalName = _rangeIntervalName;
			// The end is the beginning of the interval lying _numberOccurrences intervals after
			// the start. For a month interval with 12 occurrences, that is the first day of the
			// month twelve months after the start month.
			double end;
			try {
				end = dataspec.intnx(intervalName, startTime, _numberOccurrences, Alignment.BEGINNING);
			} catch (ForecastingException e) {
				throw new TimeIntervalException(e);
			}
			endDate = SASDate.fromSASDateOrDateTime(end);
			
			// This throws when neither a Date-with-flag setter nor setDateOnly has run. The
			// Timestamp and java.sql.Date setters leave the flag unset.
			try {
				dateonly = isDateOnly();
			} catch (EventException e) {
				throw new TimeIntervalException(e);
			}
		}
		// The result is null when there is no start or no range interval name.
		if (endDate==null)
			return null;

		return (dateonly ? new DateValue(endDate) : new DateTimeValue(endDate));
	}


	/**
	 * Set the start for the event.
	 * @param startTime TimingValue
	 * @see DateValue, DateTimeValue, ObservationValue
	 */
	public void setStartTime (TimingValue startTime) {
		_startTime = startTime;
	}

	/**
	 * Set the end for the event.
	 * @param endTime TimingValue
	 * @see DateValue, DateTimeValue, ObservationValue
	 */
	public void setEndTime (TimingValue endTime) {
		_endTime = endTime;
	}
	
	/**
	 * Return whether this event uses date only, as opposed to date-time.
	 * @return true if date only
	 * @throws EventException if flags not set yet
	 */
	public boolean isDateOnly () throws EventException {
		// The flag is null until setDateOnly or a Date-with-flag setter has run.
		if (_dateOnly == null)
			throw new EventException (215);
		return _dateOnly.booleanValue();
	}
	
	/**
	 * Set the date only flag
	 * @param dateOnly
	 */
	public void setDateOnly (boolean dateOnly) {
		_dateOnly = Boolean.valueOf (dateOnly);
	}


	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.client.api.events.EventPeriodicity#getPeriodIntervalName()
	 */
	public String getPeriodIntervalName() {
		return _periodIntervalName;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.client.api.events.EventPeriodicity#setPeriodIntervalName(java.lang.String)
	 */
	public void setPeriodIntervalName(String periodInterval) {
		_periodIntervalName = periodInterval;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.client.api.events.EventPeriodicity#getRangeIntervalName()
	 */
	public String getRangeIntervalName() {
		return _rangeIntervalName;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.client.api.events.EventPeriodicity#setRangeIntervalName(java.lang.String)
	 */
	public void setRangeIntervalName(String rangeInterval) {
		_rangeIntervalName = rangeInterval;
	}


	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.client.api.events.EventPeriodicity#setPeriodicFromStart(java.lang.String, com.ralnoro.analytics.timeseries.interval.TimingValue)
	 */
	public void setPeriodicFromStart (String timeIntervalName, TimingValue start) {
		_rangeIntervalName = timeIntervalName;
		_startTime = start;
		// The end is a new instance of the same timing value type as the start, marked unspecified
		// rather than null. A null start throws here.
		TimingValue endTime = _startTime.getInstance();
		endTime.setToUnspecified();
		setEndTime(endTime);
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.client.api.events.EventPeriodicity#setPeriodicFromStart(java.lang.String, java.util.Date, boolean)
	 */
	public void setPeriodicFromStart(String timeIntervalName, Date startDate, boolean isDateOnly) {
		if (null == startDate) {
			throw new NullPointerException();
		}
		setRangeIntervalName(timeIntervalName);
		setStart (startDate, isDateOnly);
		
		TimingValue end = isDateOnly ? new DateValue() : new DateTimeValue();
		end.setToUnspecified();
		
		setEndTime (end);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.client.api.events.EventPeriodicity#getStart()
	 */
	public TimingValue getStart() {
		return _startTime;
	}

	/**
	 * Return the start for the event.
	 * @return start TimingValue
	 */
	public TimingValue getStartTime() {
		return _startTime;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.client.api.events.EventPeriodicity#setStart(double)
	 */
	public void setStart(double observationNumber) {
		_startTime = new ObservationValue (observationNumber);
	}
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.client.api.events.EventPeriodicity#setStart(java.util.Date, boolean)
	 */
	public void setStart(Date dateTime, boolean dateOnly) {
		setDateOnly (dateOnly);
		if (dateOnly)
			_startTime = new DateValue (dateTime);
		else
			_startTime = new DateTimeValue (dateTime);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.client.api.events.EventPeriodicity#setStart(java.sql.Timestamp)
	 */
	public void setStart(Timestamp timestamp) {
		setDateOnly (false);
		_startTime = new DateTimeValue (SASDate.toSASDateTime(timestamp));
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.client.api.events.EventPeriodicity#setStart(java.sql.Date)
	 */
	public void setStart(java.sql.Date date) {
		setDateOnly (true);
		_startTime = new DateValue (SASDate.toSASDate(date));
	}

	/**
	 * This is a convenience method to set the start time, end time, and interval
	 * for an event.
	 */
	public void setRange(int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay, String rangeInterval) {
		Calendar calendar = Calendar.getInstance();
		// Clearing drops the current time of day and all other fields, so only the year, month and
		// day given are set. Months are zero based, as Calendar uses them.
		calendar.clear();
	
		calendar.set(startYear, startMonth, startDay);
		Date dateValue = calendar.getTime();
		setStart(dateValue,true);
	
		// The same calendar is reused. Setting year, month and day replaces the start values, and
		// the cleared time fields stay zero.
		calendar.set(endYear, endMonth, endDay);
		dateValue = calendar.getTime();
		setEnd(dateValue,true);
	
		setRangeIntervalName(rangeInterval);
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.client.api.events.EventPeriodicity#setEnd(double)
	 */
	public void setEnd(double observation) {
		_endTime = new ObservationValue (observation);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.client.api.events.EventPeriodicity#setEnd(java.util.Date, boolean)
	 */
	public void setEnd(Date endTime, boolean dateOnly) {
		setDateOnly (dateOnly);
		if (dateOnly)
			_endTime = new DateValue (endTime);
		else
			_endTime = new DateTimeValue (endTime);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.client.api.events.EventPeriodicity#setEnd(java.sql.Timestamp)
	 */
	public void setEnd(Timestamp timestamp) {
		_endTime = new DateTimeValue (SASDate.toSASDateTime(timestamp));
	}
	/**
	 * Set the end for the event from a SQL date.
	 * @param date end date
	 */
	public void setEnd(java.sql.Date date) {
		_endTime = new DateValue (SASDate.toSASDate(date));
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer ("EventPeriodicityRmi (");
	    sb.append(hashCode());
	    sb.append (")\n  _rangeIntervalName=");
	    sb.append(_rangeIntervalName);
	    sb.append ("\n  _periodIntervalName=");
	    sb.append(_periodIntervalName);
	    sb.append ("\n  _numberOccurrences=");
	    sb.append(getNumberOccurrences());
	    sb.append ("\n  _startTime=");
	    sb.append(getStart());
	    sb.append (": ");
	    sb.append ("\n  _endTime=");
	    sb.append(_endTime);
	    sb.append ("\n _dateOnly=");
	    sb.append (_dateOnly);
	    sb.append ("\n  -+-End of EventPeriodicityRmi-+-");
	    return sb.toString();
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.client.api.events.EventPeriodicity#setNumberOccurrences(int)
	 */
	public void setNumberOccurrences(int numberOccurrences) {
		_numberOccurrences = numberOccurrences;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.client.api.events.EventPeriodicity#getNumberOccurrences()
	 */
	public int getNumberOccurrences() {
		return _numberOccurrences;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.client.api.events.EventPeriodicity#computeNumberOccurrences()
	 */
	public int computeNumberOccurrences () throws TimeIntervalException, EventException  {	
		Date endTime = _endTime == null ? null :  _endTime.getDateValue();
		Date startTime = _startTime == null ? null :  _startTime.getDateValue();
		int numberOccurrences = -1;
		// The result is -1 when the start, the end or a range interval name longer than one
		// character is missing.
		if (null != startTime && null != endTime && null != _rangeIntervalName && _rangeIntervalName.length() > 1) {
			// Throws EventException when the date-only flag is unset. The flag decides whether SAS
			// date values are passed on or the date-time values are counted directly.
			if (isDateOnly())
				numberOccurrences = getNumberOccurrences (_rangeIntervalName, 
						SASDate.toSASDate(startTime), 
						SASDate.toSASDate(endTime));
			else
				numberOccurrences = TimeIntervalUtility.countOccurrences(
						TimeIntervalFactory.createInstance(PredefinedTimeInterval.getBaseIntervalNamed(
								TimeIntervalUtility.getAttrsFromString(_rangeIntervalName)[1])),
						startTime, endTime);
		}
		return numberOccurrences;
	}

	
	//------------------
	// Package methods
	//------------------
	
	/**
	 * Set the reference to the containing event.  
	 * 
	 * @param event 
	 */
	void setEventRef (ForecastingEvent event) {
		_event = event;
	}
	
	/**
	 * Returns the SAS code to represent the events
	 * @param dataspec
	 * @return SAS code for events
	 * @throws ForecastingException
	 */
	String getSASCode (DataSpecification dataspec) throws ForecastingException {
		
		if (null == _startTime)
			return null;
		
		// for a custom interval, extend an earlier end to the interval's last timing value
		if (_rangeIntervalName != null) {
			BaseTimeInterval bti = CustomIntervalsCollection.INSTANCE.getCustomIntervalNamed(_rangeIntervalName);
			if (bti != null) {
				TimingValue maxTV = ((CustomInterval)bti).getMaxTimingValue();
				// This changes _endTime itself, so the extended end stays after this call. A null
				// end is left alone and is computed below instead.
				if (_endTime != null && _endTime.compareTo(maxTV) < 0) {
					// add explicit end date
					setEndTime (maxTV);
				}
			}
		}
		
		TimingValue end = null;
		try {
			// A failure to compute the end counts the same as having no end, and no SAS code is
			// produced.
			end = (_endTime == null || !_endTime.isSpecified() ? computeEnd(dataspec) : _endTime);
		} catch(TimeIntervalException e) {
			end = null;
		}
		if (null == end)
			return null;

		if (_rangeIntervalName == null)
			return null;

		StringBuffer sb  = new StringBuffer(_startTime.toString());
		// A range interval name of one character or less yields only the start value, with no "to
		// ... by" part.
		if (null != end && null != end.toString() && null != _rangeIntervalName && _rangeIntervalName.length() > 1) {
			sb.append(" to ").append(end.toString()).append(" by ").append(_rangeIntervalName);
		}
		return sb.toString();
	}
	
	/**
	 * Represent the occurrence values for this periodic specification
	 * @return list value string, possibly null
	 */
	private String getValuesAsListString() throws TimeIntervalException {
		if (_startTime == null || _rangeIntervalName == null || _rangeIntervalName.length() <= 1)
			return null;
		
		StringBuffer sb = new StringBuffer();
		Date computedDate;
		Date startDate = _startTime.getDateValue();

		computedDate = startDate;
		boolean dateOnly;
		try {
			dateOnly = isDateOnly();
		} catch (EventException e1) {
			throw new TimeIntervalException (e1);
		}
		
		// A stored count, including a defaulted one, takes precedence and _endTime is ignored. A
		// count of zero yields an empty string.
		if (_numberOccurrences>-1) {
			for (int i=1; i <= _numberOccurrences; i++) {
				if (dateOnly) {
					sb.append(SASDate.dateLiteralFromDouble(SASDate.toSASDate(computedDate))).append(" ");
				}
				else {
					sb.append(SASDate.dateTimeLiteralFromDouble(SASDate.toSASDateTime(computedDate))).append(" ");
				}
				// Each later occurrence is the start advanced by i intervals, so a count of n
				// gives the start plus n-1 advanced values.
				computedDate = TimeIntervalUtility.advanceDate (_startTime, _rangeIntervalName, i);
			}
		}
		else {
			TimingValue endTime = getEnd();
			if (null != endTime) {
				Date endDate = _endTime.getDateValue();
				// Iteration starts at i = 0, so the start itself is listed. The loop stops at the
				// first value that is not before the end, and that value is still appended, so the
				// end itself is included.
				for (int i=0; computedDate.compareTo(endDate) < 0; i++)	{
					computedDate = TimeIntervalUtility.advanceDate (startDate, _rangeIntervalName, i);	
					// Advanced values earlier than the start are skipped, not listed.
					if (computedDate.compareTo(startDate) < 0)
						continue;
					if (dateOnly) {
						sb.append(SASDate.dateLiteralFromDouble(SASDate.toSASDate(computedDate))).append(" ");
					}
					else {
						sb.append(SASDate.dateTimeLiteralFromDouble(SASDate.toSASDateTime(computedDate))).append(" ");
					}	
				}
			}
		}

		return sb.toString();
	}
	

	
	public boolean equals(Object obj) {
		if (obj instanceof EventPeriodicity) {
			EventPeriodicity periodicity = (EventPeriodicity) obj;
			String mismatch = compare (periodicity);
	
			boolean result = (mismatch == null);
			return result;
		}
		// Anything that is not an EventPeriodicity falls back to identity equality.
		return super.equals(obj);
	}

	public int hashCode() {
		// The hash covers the period interval name and the listed occurrence values. The two
		// objects are matched through compare.
		int result = hash(_periodIntervalName,17); //The '17' is arbitrarily chosen for the initial result.
		try {
			// If the values cannot be listed, including when the date-only flag is unset, the hash
			// rests on the period interval name alone.
			String valuStr = getValuesAsListString();
			result = hash(valuStr,result);
		}
		catch (TimeIntervalException e) {
			
		}
		return result;
	}

	/**
	 * Returns the integer-size result of adding the given hash value to the current
	 * 'result.'
	 * <P>
	 * This method is invoked during the execution of hashCode().
	 */
	protected int hash(Object obj, int result) {
		return (obj != null ? 37 * result + obj.hashCode() : result );
	}

	/**
	 * Returns the int-size result of adding the given ' double' value to the current
	 * 'result.'
	 */
	protected int hash(double d, int result) {
		long bits = Double.doubleToLongBits(d);
		// This folds the 64-bit pattern into 32 bits the way Double.hashCode does.
		return 37 * result + (int)(bits ^ (bits >>> 32));
	}
	
	/**
	 * Compare this object with the given one
	 * 
	 * @param periodicity, not null.
	 * @return string comprising differences, or null if no differences
	 */
	String compare (EventPeriodicity periodicity){
		String result=null;
		
		// The first difference found is returned. Later fields are not checked once one differs.
		String mismatch = ForecastingEventImpl.baseIntervalNameEqual(_periodIntervalName, periodicity.getPeriodIntervalName());
		if (mismatch!=null)
			return "EventPeriodicity compare: _periodIntervalName "+_periodIntervalName+" vs. "+periodicity.getPeriodIntervalName();
		
		mismatch = ForecastingEventImpl.baseIntervalNameEqual(_rangeIntervalName, periodicity.getRangeIntervalName());
		if (mismatch!=null)
			return "EventPeriodicity compare: _rangeIntervalName "+_rangeIntervalName+" vs. "+periodicity.getRangeIntervalName();
		
		TimingValue otherStart = periodicity.getStart();
		if (_startTime == null ? otherStart != null : !_startTime.equals(otherStart))
			return "EventPeriodicity compare: _startTime "+_startTime+" vs. "+otherStart;
		
		int otherOccurrences = periodicity.getNumberOccurrences();
		try {
			int computedOcc = computeNumberOccurrences();
			// The counts differ only when the other count is positive and matches neither the
			// stored count nor the count computed from start, end and range interval.
			if (otherOccurrences > 0 && otherOccurrences != _numberOccurrences && otherOccurrences != computedOcc)
				return "EventPeriodicity compare: _numberOccurrences "+_numberOccurrences +" vs. "+ periodicity.getNumberOccurrences();
		} catch (TimeIntervalException tie) {
			// An interval that is not simple cannot be counted, so it is not treated as a
			// mismatch. Any other interval error is.
			if (tie.getTimeIntervalMessage() != TimeIntervalMessage.NOT_SIMPLE_INTERVAL)
				return "EventPeriodicity compare: _numberOccurrences "+_numberOccurrences +" vs. unknown";
		}
		catch (EventException ee) {
			return "EventPeriodicity compare: _numberOccurrences "+_numberOccurrences +" vs. unknown";
		}
		
		TimingValue otherEnd = periodicity.getEnd();
		// The end is compared only when the other periodicity has one.
		if (otherEnd !=null && !otherEnd.equals(getEnd()))
			return "EventPeriodicity compare: _endTime "+_endTime +" vs. "+ periodicity.getEnd();
		
		return result;
	}

	/**
	 * Validate the object
	 * @throws EventException
	 */
	public void validate() throws EventException {
		
		if ((_startTime==null)&&(_endTime==null)&&(_rangeIntervalName==null))
			// nothing specified
			return;
		
		if (_startTime==null)
			throw new EventException(152);
		
		// An end needs a range interval so that occurrences can be stepped between the start and
		// the end.
		if (_endTime!=null && (_rangeIntervalName==null))
			throw new EventException (153);
	}

	public boolean containsTimingValue(TimingValue tv) {
		try {
			// Both bounds are inclusive.
			if (_startTime.compareTo(tv) > 0)
				return false;
			if (_endTime != null && _endTime.compareTo(tv) < 0)
				return false;
			return true;
		} catch (ClassCastException cce) {
			// not comparable time values
			return false;
		}
	}

	// utility methods
	
	/**
	 * Computes number of actual forecasts that would be generated for an
	 * EventPeriodicity with given start, end and intervalName
	 *
	 * @param intervalName
	 * @param sasStDate
	 * @param sasEndDate
	 * @return numOccurrences
	 * @throws TimeIntervalException
	 */
	public static int getNumberOccurrences(String intervalName, double sasStDate, double sasEndDate) throws TimeIntervalException {
		Date st  = SASDate.fromSASDate(sasStDate);
		Date en = SASDate.fromSASDate(sasEndDate);
		// Only element 1 of the parsed interval attributes is used to look up a predefined base
		// interval.
		String baseIntervalName = TimeIntervalUtility.getAttrsFromString (intervalName)[1];
		BaseTimeInterval bti = PredefinedTimeInterval.getBaseIntervalNamed(baseIntervalName);
		TimeInterval intvl = TimeIntervalFactory.createInstance (bti);
		return TimeIntervalUtility.countOccurrences(intvl, st, en);
	}

	/**
	 * Computes number of actual forecasts that would be generated for an
	 * EventPeriodicity with given start, end and intervalName
	 *
	 * @param dataspec
	 * @param intervalName
	 * @param sasStDate
	 * @param sasEndDate
	 * @return numOccurrences
	 * @throws TimeIntervalException
	 */
	public static int getNumberOccurrences(DataSpecification dataspec, String intervalName, double sasStDate, double sasEndDate)
	throws TimeIntervalException {
		Date st  = SASDate.fromSASDate(sasStDate);
		Date en = SASDate.fromSASDate(sasEndDate);
		// The interval count from dataspec is narrowed to int.
		try {
			return (int) dataspec.intck(intervalName, st, en);
		} catch (DataSpecificationException e) {
			throw new TimeIntervalException(e);
		}
	}

}
