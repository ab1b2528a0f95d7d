package com.ralnoro.analytics.forecasting.rmi.events;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.SASDate;
import com.ralnoro.analytics.forecasting.TimeInterval;
import com.ralnoro.analytics.forecasting.TimeIntervalException;
import com.ralnoro.analytics.forecasting.TimeIntervalFactory;
import com.ralnoro.analytics.forecasting.TimeIntervalUtility;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.events.DateTimeValue;
import com.ralnoro.analytics.forecasting.events.DateValue;
import com.ralnoro.analytics.forecasting.events.EventException;
import com.ralnoro.analytics.forecasting.events.EventPeriodicity;
import com.ralnoro.analytics.forecasting.events.ForecastingEvent;
import com.ralnoro.analytics.forecasting.events.ObservationValue;
import com.ralnoro.analytics.forecasting.events.TimingValue;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.rmi.dataspec.DataSpecificationRmi;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;

/**
 * The Class EventPeriodicityRmi.
 * 
 * <br>
 * Holds the combination of timing values (start, end, range interval and
 * number of occurrences) that describes the periodic range of an event.
 */
public class EventPeriodicityRmi implements EventPeriodicity, Serializable {

	/**
	 * Return number of occurrences of the passed time interval in the range.
	 * 
	 * @param intervalName
	 * @param sasStDate
	 * @param sasEndDate
	 * @throws TimeIntervalException
	 */
	public static int getNumberOccurrences(String intervalName, double sasStDate, double sasEndDate) throws TimeIntervalException {
		Date st = SASDate.fromSASDate(sasStDate);
		Date en = SASDate.fromSASDate(sasEndDate);
		TimeInterval intvl = TimeIntervalFactory.createInstance(intervalName);
		return TimeIntervalUtility.countOccurrences(intvl, st, en);
	}
	/**
	 * Return number of occurrences of the interval in the range, computed by
	 * the data specification.
	 * @param dataspec
	 * @param intervalName
	 * @param sasStDate
	 * @param sasEndDate
	 * @return
	 * @throws EventException
	 */
	public static int getNumberOccurrences(DataSpecification dataspec, String intervalName, double sasStDate, double sasEndDate) throws EventException {
		Date st = SASDate.fromSASDate(sasStDate);
		Date en = SASDate.fromSASDate(sasEndDate);
		try {

			// The interval count is cast to int, dropping any fraction.
			return (int) dataspec.intck(intervalName, st, en);
		} catch (DataSpecificationException tie) {
			// The data-specification failure is replaced by an EventException that does not carry
			// the original cause.
			throw new EventException();
		}
	}
	/** The name of the interval which defines the range of the event period. */
	private String _rangeIntervalName = null;

	/** The _interval name used to compute occurrences. */
	private String _periodIntervalName;

	/** The number of occurrences of the an event during the _range interval. */
	private int _numberOccurrences = -1;

	/** The start time of the event in the range. */
	private TimingValue _startTime = null;

	/** The end time of the event in the range or null if not specified. */
	private TimingValue _endTime = null;

	/**
	 * Reference to the event to which this occurrence belongs.
	 */
	private ForecastingEvent _event = null;

	/** Does this timing value use Date only or Date and Time. */
	private Boolean _dateOnly = null;

	/**
	 * End.
	 */
	public TimingValue getEnd() {
		return _endTime;
	}

	public boolean isEndSpecified() {
		// A present end marked unspecified also counts as not specified.
		if (_endTime == null) {
			return false;
		}
		return _endTime.isSpecified();
	}

	/**
	 * Compute end.
	 * 
	 * @throws TimeIntervalException the time interval exception
	 */
	public TimingValue computeEnd(DataSpecification dataspec) throws DataSpecificationException, TimeIntervalException {
		Date startTime = (_startTime == null) ? null : _startTime.getDateValue();
		Date endDate = null;
		if (startTime != null && _rangeIntervalName != null) {
			if (_numberOccurrences < 0) {
				// A negative count means unset, so 99 occurrences is used and stored in the field;
				// later calls and getValuesAsListString see 99, not -1.
				_numberOccurrences = 99;
			}
			// A shifted interval name, when one comes back, replaces the stored range interval
			// name as a side effect.
			String intervalName = TimeIntervalUtility.getShiftedInterval(dataspec, _rangeIntervalName, _startTime.getNumericValue());
			if (intervalName != null) {
				setRangeIntervalName(intervalName);
			}
			if (intervalName == null) {
				intervalName = _rangeIntervalName;
			}
			// Steps _numberOccurrences intervals from the start with "B" alignment, giving the
			// start of the target interval; with MONTH, 3 occurrences and a start of 15 Jan, the
			// end is 1 Apr.
			double end = dataspec.intnx(intervalName, startTime, _numberOccurrences, "B"); //$NON-NLS-1$
			endDate = SASDate.fromSASDateOrDateTime(end);
		}
		boolean dateonly = true;
		try {
			// If date type can't be found, a date-only value is returned.
			dateonly = isDateOnly();
		} catch (EventException e) {
			e.printStackTrace();
		}
		if (endDate == null) {
			return null;
		}
		return dateonly ? new DateValue(endDate) : new DateTimeValue(endDate);
	}

	/**
	 * Start.
	 */
	public void setStartTime(TimingValue startTime) {
		_startTime = startTime;
	}

	/**
	 * End.
	 */
	public void setEndTime(TimingValue endTime) {
		_endTime = endTime;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralnoro.analytics.forecasting.events.EventPeriodicity#isDateOnly()
	 */
	public boolean isDateOnly() throws EventException {

		// get the date type based on the interval
		if (_dateOnly == null && _rangeIntervalName != null) {
			boolean dtflag = !TimeIntervalUtility.isDateTime(_rangeIntervalName);
			_dateOnly = Boolean.valueOf(dtflag);
		}
		if (_dateOnly == null && _periodIntervalName != null) {
			boolean dtflag = !TimeIntervalUtility.isDateTime(_periodIntervalName);
			_dateOnly = Boolean.valueOf(dtflag);
		}
		if (_dateOnly == null) {
			// Neither interval is known yet, so a date and a datetime can't be told apart.
			throw new EventException(215);
		}
		return _dateOnly.booleanValue();

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralnoro.analytics.forecasting.events.EventPeriodicity#setDateOnly(boolean)
	 */
	public void setDateOnly(boolean dateOnly) {
		_dateOnly = Boolean.valueOf(dateOnly);
	}

	/**
	 * Gets the interval name.
	 * 
	 * @return the interval name
	 */
	public String getPeriodIntervalName() {
		return _periodIntervalName;
	}

	/**
	 * Sets the interval name.
	 * 
	 * @param periodInterval the base interval name to set
	 */
	public void setPeriodIntervalName(String periodInterval) {
		_periodIntervalName = periodInterval;
	}

	/**
	 * Gets the interval name.
	 * 
	 * @return the interval name
	 */
	public String getRangeIntervalName() {
		return _rangeIntervalName;
	}

	/**
	 * Sets the interval name.
	 * 
	 * @param rangeInterval the base interval name to set
	 */
	public void setRangeIntervalName(String rangeInterval) {
		_rangeIntervalName = rangeInterval;
	}

	/**
	 * Sets the periodic from start.
	 * 
	 * @param timeIntervalName the range interval name to set
	 * @param start the start to set
	 */
	public void setPeriodicFromStart(String timeIntervalName, TimingValue start) {
		_rangeIntervalName = timeIntervalName;
		_startTime = start;
		// The end takes the same TimingValue type as the start but is marked unspecified, so
		// getEnd is non-null while isEndSpecified is false. The start must not be null.
		TimingValue endTime = _startTime.getInstance();
		endTime.setToUnspecified();
		setEndTime(endTime);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ralnoro.analytics.forecasting.events.EventPeriodicity#setPeriodicFromStart
	 * (java.lang.String, java.util.Date, boolean)
	 */
	public void setPeriodicFromStart(String timeIntervalName, Date startDate, boolean isDateOnly) {
		setRangeIntervalName(timeIntervalName);
		setStart(startDate, isDateOnly);
		TimingValue value;
		if (isDateOnly) {
			value = new DateValue();
			TimingValue end = value;
		} else {
			value = new DateTimeValue();
		}
		TimingValue end = value;
		end.setToUnspecified();
		setEndTime(end);
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.events.EventPeriodicity#getStart()
	 */
	public TimingValue getStart() {
		return _startTime;
	}

	/**
	 * Gets the start time.
	 * 
	 * @return the start time
	 */
	public TimingValue getStartTime() {
		return _startTime;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralnoro.analytics.forecasting.events.EventPeriodicity#setStart(double)
	 */
	public void setStart(double observationNumber) {
		_startTime = new ObservationValue(observationNumber);
	}

	/**
	 * Start.
	 */
	public void setStart(Date dateTime, boolean dateOnly) {
		// This explicit flag replaces any date type derived from the interval names.
		setDateOnly(dateOnly);
		if (dateOnly) {
			_startTime = new DateValue(dateTime);
		} else {
			_startTime = new DateTimeValue(dateTime);
		}
	}

	public void setStart(Date date) throws EventException {
		// Throws EventException 215 if the date type is not set and can't be derived from an
		// interval.
		setStart(date, this.isDateOnly());
	}

	/**
	 * Sets the start.
	 * 
	 * @param timestamp the timestamp
	 */
	public void setStart(Timestamp timestamp) {
		// Unlike setStart(Date, boolean), this leaves the date-only flag unchanged.
		_startTime = new DateTimeValue(SASDate.toSASDateTime(timestamp));
	}

	/**
	 * Sets the start.
	 * 
	 * @param date
	 */
	public void setStart(java.sql.Date date) {
		_startTime = new DateValue(SASDate.toSASDate(date));
	}

	/**
	 * Set the periodic range with a start and end times.
	 * 
	 * @param startYear
	 * @param startMonth
	 * @param startDay
	 * @param endYear
	 * @param endMonth
	 * @param endDay
	 * @param rangeInterval
	 */
	public void setRange(int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay, String rangeInterval) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();

		// Calendar months are zero-based, so 0 is January; clear() left the time fields at zero,
		// giving midnight.
		calendar.set(startYear, startMonth, startDay);
		Date dateValue = calendar.getTime();
		setStart(dateValue, true);

		// The same calendar is reused; all three date fields are set again, so nothing carries
		// over from the start date.
		calendar.set(endYear, endMonth, endDay);
		dateValue = calendar.getTime();
		// Both ends are stored as date-only values, and the date-only flag is set to true.
		setEnd(dateValue, true);

		setRangeIntervalName(rangeInterval);
	}

	/**
	 * @param observation
	 */
	public void setEnd(double observation) {
		_endTime = new ObservationValue(observation);
	}

	public void setEnd(Date endDate) throws EventException {
		setEnd(endDate, this.isDateOnly());
	}

	/**
	 * @param endTime
	 * @param dateOnly boolean flag for date only
	 */
	public void setEnd(Date endTime, boolean dateOnly) {
		setDateOnly(dateOnly);
		if (dateOnly) {
			_endTime = new DateValue(endTime);
		} else {
			_endTime = new DateTimeValue(endTime);
		}
	}

	/**
	 * @param timestamp
	 */
	public void setEnd(Timestamp timestamp) {
		_endTime = new DateTimeValue(SASDate.toSASDateTime(timestamp));
	}

	/**
	 * @param date
	 */
	public void setEnd(java.sql.Date date) {
		_endTime = new DateValue(SASDate.toSASDate(date));
	}

	/**
	 * String representation of object.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer("EventPeriodicityRmi ("); //$NON-NLS-1$
		// hashCode rests on the start time.
		sb.append(hashCode());
		sb.append(")\n  _rangeIntervalName="); //$NON-NLS-1$
		sb.append(_rangeIntervalName);
		sb.append("\n  _periodIntervalName="); //$NON-NLS-1$
		sb.append(_periodIntervalName);
		sb.append("\n  _numberOccurrences="); //$NON-NLS-1$
		sb.append(this.getNumberOccurrences());
		sb.append("\n  _startTime="); //$NON-NLS-1$
		sb.append(this.getStart());
		sb.append(": "); //$NON-NLS-1$
		sb.append("\n  _endTime="); //$NON-NLS-1$
		sb.append(_endTime);
		sb.append("\n _dateOnly="); //$NON-NLS-1$
		sb.append(_dateOnly);
		sb.append("\n  -+-End of EventPeriodicityRmi-+-"); //$NON-NLS-1$
		return sb.toString();
	}

	/**
	 * Sets the number occurrences.
	 * 
	 * @param numberOccurrences the number occurrences to set
	 */
	public void setNumberOccurrences(int numberOccurrences) {
		_numberOccurrences = numberOccurrences;
	}

	/**
	 * Gets the number occurrences.
	 * 
	 * @return the number occurrences
	 */
	public int getNumberOccurrences() {
		return _numberOccurrences;
	}

	/**
	 * Compute number of occurrences based on range and interval.
	 * 
	 * @return Number of occurrences of the interval of the range in the
	 *  periodicity
	 * @exception TimeIntervalException
	 * @exception EventException
	 */
	public int computeNumberOccurrences() throws TimeIntervalException, EventException {
		Date endTime = (_endTime == null) ? null : _endTime.getDateValue();
		Date startTime = (_startTime == null) ? null : _startTime.getDateValue();
		int numberOccurrences = -1;
		// Returns -1 when the start, end or range interval is missing or the name is shorter than
		// two characters.
		if (startTime != null && endTime != null && _rangeIntervalName != null && _rangeIntervalName.length() > 1) {
			// The dates are converted to SAS dates or SAS datetimes to match the date type before
			// counting.
			if (this.isDateOnly()) {
				numberOccurrences = getNumberOccurrences(_rangeIntervalName, SASDate.toSASDate(startTime), SASDate.toSASDate(endTime));
			} else {
				numberOccurrences = getNumberOccurrences(_rangeIntervalName, SASDate.toSASDateTime(startTime), SASDate.toSASDateTime(endTime));
			}
		}
		return numberOccurrences;
	}

	/**
	 * Record reference to the event to which this occurrence belongs.
	 * 
	 * @param event the event this belongs to
	 */
	void setEventRef(ForecastingEvent event) {
		_event = event;

	}

	/**
	 * Gets the lead option from the project preferences, multiplied by three.
	 * 
	 * @return the lead of the specific dataspecification
	 */
	private int getLead(DataSpecification dataspec) throws ForecastingProjectException {
		int intLead = 12;
		// The data specification must be a DataSpecificationRmi, or the cast throws.
		ForecastingProject proj = ((DataSpecificationRmi) dataspec).getCurrentProject();
		String lead;
		lead = proj.openProjectPreferences().getProcedureSettings().getProcedureSettingValue("LeadOption"); //$NON-NLS-1$
		// A LeadOption of 12 gives a lead of 36; a non-numeric preference throws
		// NumberFormatException.
		intLead = Integer.valueOf(lead).intValue();
		intLead *= 3;
		return intLead;
	}

	/**
	 * Builds the SAS code for the range: "start to end by interval".
	 * 
	 * @return the SAS code or null if the range is incomplete
	 */
	String getSASCode(DataSpecification dataspec) throws EventException {
		TimingValue end;
		if (_startTime == null) {
			return null;
		}
		try {
			// With no stored end, one is derived from the start and the occurrence count; interval
			// or data-specification failures yield no SAS code.
			end = (_endTime == null) ? computeEnd(dataspec) : _endTime;
		} catch (TimeIntervalException e) {
			end = null;
		} catch (DataSpecificationException e) {
			end = null;
		}
		if (end == null) {
			return null;
		}
		if (_rangeIntervalName == null) {
			return null;
		}
		String start = _startTime.toString();
		StringBuffer sb = new StringBuffer(start);
		if (_startTime instanceof DateTimeValue) {
			// Datetime starts need a DT-prefixed interval, e.g. MONTH becomes DTMONTH; the stored
			// range interval name is changed in place.
			if (!_rangeIntervalName.startsWith("DT")) { //$NON-NLS-1$
				_rangeIntervalName = "DT" + _rangeIntervalName; //$NON-NLS-1$
			}
		}
		// A one-character interval name gives just the start, with no "to ... by" part.
		if (end != null && end.toString() != null && _rangeIntervalName != null && _rangeIntervalName.length() > 1) {
			sb.append(" to "); //$NON-NLS-1$
			sb.append(end.toString());
			sb.append(" by "); //$NON-NLS-1$
			sb.append(_rangeIntervalName);
		}
		return sb.toString();
	}

	/**
	 * Get timing value appropriate for Date only or Date-Time.
	 * 
	 * @param date
	 * @return
	 * @throws EventException
	 */
	private TimingValue getTimingValue(Date date) throws EventException {
		if (this.isDateOnly()) {
			return new DateValue(date);
		} else {
			return new DateTimeValue(date);
		}
	}

	/**
	 * Gets a string listing the date literals of the values in the range.
	 * 
	 * @return the space-separated literals, or null if the start or range
	 *  interval is not specified.
	 */
	private String getValuesAsListString() throws ForecastingException {
		if (_startTime != null && _rangeIntervalName != null && _rangeIntervalName.length() > 1) {
			StringBuffer sb = new StringBuffer();
			Date startDate = _startTime.getDateValue();
			Date computedDate = startDate;
			boolean dateOnly = isDateOnly();
			// With a known count, exactly that many literals are written: the start first, then
			// the start advanced by 1 to count-1 intervals. A count of 0 gives an empty string.
			if (_numberOccurrences > -1) {
				for (int i = 1; i <= _numberOccurrences; i++) {
					if (dateOnly) {
						sb.append(SASDate.dateLiteralFromDouble(SASDate.toSASDate(computedDate))).append(" "); //$NON-NLS-1$
					} else {
						sb.append(SASDate.dateTimeLiteralFromDouble(SASDate.toSASDateTime(computedDate))).append(" "); //$NON-NLS-1$
					}
					computedDate = TimeIntervalUtility.advanceDate(_startTime, _rangeIntervalName, i);
				}
			} else {
				// go to the end of the range
				TimingValue endTime = getEnd();
				if (endTime != null) {
					Date endDate = _endTime.getDateValue();
					int i = 0;
					// Without a count, dates are advanced from the start until one reaches the
					// end; i starts at 0 so the start itself is written first.
					while (computedDate.compareTo(endDate) < 0) {
						computedDate = TimeIntervalUtility.advanceDate(startDate, _rangeIntervalName, i);
						int result = computedDate.compareTo(startDate);
						// Dates that fall before the start after advancing are left out of the
						// list.
						if (result < 0) {
							// low date
						} else {
							if (dateOnly) {
								sb.append(SASDate.dateLiteralFromDouble(SASDate.toSASDate(computedDate))).append(" "); //$NON-NLS-1$
							} else {
								sb.append(SASDate.dateTimeLiteralFromDouble(SASDate.toSASDateTime(computedDate))).append(" "); //$NON-NLS-1$
							}
						}
						i++;
					}
				}
			}

			return sb.toString();
		} else {
			return null;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof EventPeriodicity)) {
			return super.equals(obj);
		}
		EventPeriodicity periodicity = (EventPeriodicity) obj;
		String st = compare(periodicity);
		boolean result = (st == null) ? true : false;
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {

		int result = 17;
		// Only the start is hashed, since equal periodicities always share it.
		result = hash(_startTime, result);
		return result;
	}

	/**
	 * Hash.
	 * 
	 * @param obj the obj
	 * @param initValu the init valu
	 * @return the int
	 */
	protected int hash(Object obj, int initValu) {
		return obj != null ? 37 * initValu + obj.hashCode() : initValu;
	}

	/**
	 * Hash.
	 * 
	 * @param d the d
	 * @param initValu the init valu
	 * @return the int
	 */
	protected int hash(double d, int initValu) {
		long l = Double.doubleToLongBits(d);
		// Folds the 64 bits of the double into an int by XORing the high and low halves.
		return 37 * initValu + (int) (l ^ l >>> 32);
	}

	/**
	 * Compare this object to the passed one and report differences.
	 * 
	 * @param periodicity
	 * @return Null if no difference (descrip of diff if diff)
	 */
	String compare(EventPeriodicity periodicity) {
		String result = null;
		// Differences are reported in order: start, period interval, range interval, count, end;
		// the first one found is returned.
		TimingValue start1 = periodicity.getStart();
		if (start1 == null ? _startTime != null : !start1.equals(_startTime)) {
			return "EventPeriodicity compare: _startTime " + _startTime + " vs. " + start1;
		}
		String str = ForecastingEventRmi.baseIntervalNameEqual(_periodIntervalName, periodicity.getPeriodIntervalName());
		if (str != null) {
			return "EventPeriodicity compare: _periodIntervalName " + _periodIntervalName + " vs. " + periodicity.getPeriodIntervalName();
		}
		str = ForecastingEventRmi.baseIntervalNameEqual(_rangeIntervalName, periodicity.getRangeIntervalName());
		if (str != null) {
			return "EventPeriodicity compare: _rangeIntervalName " + _rangeIntervalName + " vs. " + periodicity.getRangeIntervalName();
		}

		int nocc1 = periodicity.getNumberOccurrences();
		try {
			int computedOcc = computeNumberOccurrences();
			// Counts are compared only when the other side has a positive count, and they match if
			// it equals either the stored or the freshly computed count.
			if (nocc1 > 0 && (nocc1 != _numberOccurrences && nocc1 != computedOcc)) {
				return "EventPeriodicity compare: _numberOccurrences " + _numberOccurrences + " vs. " + periodicity.getNumberOccurrences();
			}
		} catch (TimeIntervalException tie) {
			// error code 4 is tolerated
			if (tie.getCode() != 4) {
				return "EventPeriodicity compare: _numberOccurrences " + _numberOccurrences + " vs. unknown";
			}
		} catch (EventException ee) {
			return "EventPeriodicity compare: _numberOccurrences " + _numberOccurrences + " vs. unknown";
		}

		TimingValue end1 = periodicity.getEnd();
		// The end is compared only when the other periodicity has one.
		if (end1 != null) {
			if (!end1.equals(this.getEnd())) {
				return "EventPeriodicity compare: _endTime " + _endTime + " vs. " + periodicity.getEnd();
			}
		}

		return result;
	}

	/**
	 * Validate periodicity.
	 * 
	 * @throws EventException
	 */
	public void validate() throws EventException {
		// all null is ok
		if (_startTime == null && _endTime == null && _rangeIntervalName == null) {
			return;
		}
		// Apart from the all-null case, a start is required, and an end needs a range interval.
		if (_startTime == null) {
			throw new EventException(152);
		}
		if (_endTime != null && _rangeIntervalName == null) {
			throw new EventException(153);
		}

	}

	/**
	 * Tests if passed timing value in range is of periodicity. Uses less-than -
	 * greater-than to allow for use of special less than or greater than
	 * timing value objects. This would allow matching of dates not strictly in
	 * the range but below it or above it.
	 * 
	 * @param tv
	 * @return true if in range.
	 */
	public boolean containsTimingValue(TimingValue tv) {
		boolean contains = true;
		try {
			// Both bounds are inclusive. Timing values of kinds that can't be compared throw
			// ClassCastException, which counts as outside the range.
			if (_startTime.compareTo(tv) > 0) {
				return false;
			}
			if (_endTime != null && _endTime.compareTo(tv) < 0) {
				return false;
			}
		} catch (ClassCastException cce) {
			contains = false;
		}
		return contains;
	}
}
